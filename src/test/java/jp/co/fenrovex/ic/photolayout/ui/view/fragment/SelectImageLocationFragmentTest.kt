package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.TextView
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.findText
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.topFragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.photo.RemotePhoto
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.CloudLinkServer
import standin.StandIns

/** J16: choose photos from a cloud service of the cloud-link broker (stubs/standin/CloudLinkServer) into the layout. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class SelectImageLocationFragmentTest {

    private val broker: CloudLinkServer get() = StandIns.shared().cloudLink
    private var seen = 0
    private val beach = jpeg(Color.BLUE, 120, 90)
    private val harbour = jpeg(Color.YELLOW, 90, 120)
    private val sunset = png(Color.RED, 100, 100)
    private val garden = jpeg(Color.MAGENTA, 80, 64)

    /** A photo of one colour, as the user's camera made it. */
    private fun jpeg(color: Int, width: Int, height: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray =
        ByteArrayOutputStream().also { out ->
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(format, 90, out)
        }.toByteArray()

    private fun png(color: Int, width: Int, height: Int) = jpeg(color, width, height, Bitmap.CompressFormat.PNG)

    @Before
    fun passGates() {
        AppStart.reset(*AppStart.pastFirstRun)
        // The user's photos on the two services: two at the top of the browse-type one and one in its
        // folder "Trip 2025"; two in the picker-type one.
        broker.reset()
        broker.photo(CloudLinkServer.SERVICE_ID, "", "beach-id", "beach.jpg", beach)
            .photo(CloudLinkServer.SERVICE_ID, "", "forest-id", "forest.jpg", jpeg(Color.GREEN, 120, 90))
            .folder(CloudLinkServer.SERVICE_ID, "", "trip-id", "Trip 2025")
            .photo(CloudLinkServer.SERVICE_ID, "trip-id", "harbour-id", "harbour.jpg", harbour)
            .photo(CloudLinkServer.PICKER_SERVICE_ID, "", "sunset-id", "sunset.png", sunset)
            .photo(CloudLinkServer.PICKER_SERVICE_ID, "", "garden-id", "garden.jpg", garden)
        seen = broker.requests().size
        // The host's part: the device is on Wi-Fi.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /** Home › Photo › the location list › "web services": the broker's services are listed. */
    private fun startInCloudLocations(): ActivityController<MainActivity> {
        PhotoJobsHost.insertImage("local.jpg", "DCIM/Camera/", 1_700_000_000_000)
        PhotoJobsHost.grantPhotoAccess()
        val controller = PhotoJobsHost.start { topFragment(it) is HomeFragment }
        val activity = controller.get()
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 1) }
        selectImage(activity)!!.requireView().findViewById<View>(R.id.locationRelativeLayout).performClick()
        runUntil(activity) { topFragment(it) is SelectImageLocationFragment && visibleView(it, R.id.showWebServiceLayout) != null }
        visibleView(activity, R.id.showWebServiceLayout)!!.performClick()
        runUntil(activity) { findText(it.window.decorView, "Stand-in Image") != null }
        return controller
    }

    private fun visibleView(activity: MainActivity, id: Int): View? {
        fun find(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view.id == id -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    /** Applies the selection, [photos] (id to bytes): photo mode shows its print settings first, which the user closes; then each photo is laid out on a page. */
    private fun applyIntoTheLayout(activity: MainActivity, vararg photos: Pair<String, ByteArray>) {
        val selected = selectImage(activity)!!.selectImageFragmentViewModel.getListSelectedPhotos().map { it.photo as RemotePhoto }
        assertEquals(photos.map { it.first }, selected.map { it.id })
        selectImage(activity)!!.requireView().findViewById<View>(R.id.applyButton).performClick()
        runUntil(activity) { topFragment(it) is PrintSettingFragment }
        // The photos downloaded from the URLs the broker gave are the user's own.
        photos.forEachIndexed { i, (_, bytes) -> assertArrayEquals(bytes, File(selected[i].path!!).readBytes()) }
        topFragment(activity)!!.requireView().findViewById<View>(R.id.cancelImageView).performClick()
        runUntil(activity) { PreviewScreen.ready(it) }
        val layout = PreviewScreen.preview(activity)!!.previewViewModel.layoutServiceFacade!!
        photos.forEachIndexed { i, (id, _) -> assertEquals(id, layout.getImageItem(i).single().photo?.id) }
    }

    /** The browser's part: it opens [url] and is redirected back to the app's callback. */
    private fun browse(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    @Test
    fun cloudPhotoChosenAfterTermsAndBrowserLoginIsDownloadedWhenApplied() {
        val controller = startInCloudLocations()
        val activity = controller.get()
        PhotoJobsHost.tapText(activity.window.decorView, "Stand-in Image")

        // The broker's terms come first; agreeing stores their version.
        runUntil(activity) {
            topFragment(it) is TextFileFragment && it.findViewById<TextView>(R.id.contentTextView)?.text
                ?.contains("Stand-in web service terms") == true
        }
        activity.findViewById<View>(R.id.agreeButton).performClick()
        runUntil(activity) { shadowOf(it).peekNextStartedActivityForResult() != null }
        assertEquals(CloudLinkServer.TERMS_VERSION,
            Preferences.getInstance(activity).loadString(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION))

        // Sign-in in the Custom Tab; the broker sends the browser back to the app's callback.
        val customTab = shadowOf(activity).nextStartedActivityForResult.intent
        assertTrue(customTab.data.toString().startsWith(broker.baseUrl() + "/login/" + CloudLinkServer.SERVICE_ID))
        controller.pause().stop()
        val callback = browse(customTab.data.toString())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(callback))).restart().resume()

        // Signed in: the user's folder is listed; the photos at the service's top level form "Photo".
        runUntil(activity) { topFragment(it) is SelectImageLocationFragment && findText(it.window.decorView, "Photo") != null }
        assertTrue(findText(activity.window.decorView, "Trip 2025") != null)
        PhotoJobsHost.tapText(activity.window.decorView, "Photo")
        runUntil(activity) { topFragment(it) is SelectImageFragment && PhotoJobsHost.galleryLoaded(it, 2) }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertEquals(listOf("beach-id", "forest-id"), viewModel.getListImages().map { it.photo.id })
        PhotoJobsHost.tapInGallery(activity, 0)
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 1 }

        // Applying the choice downloads the photo and lays it out.
        applyIntoTheLayout(activity, "beach-id" to beach)
        val sent = broker.requests().drop(seen).map { it.toString() }
        assertTrue(sent.toString(), "GET /api/services/${CloudLinkServer.SERVICE_ID}/file?entryId=beach-id" in sent)
    }

    @Test
    fun photosPickedInTheBrowserPickerAreImportedAsPickedImages() {
        Preferences.getInstance(RuntimeEnvironment.getApplication())
            .save(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION, CloudLinkServer.TERMS_VERSION)
        browse(broker.baseUrl() + "/login/" + CloudLinkServer.PICKER_SERVICE_ID)
        val controller = startInCloudLocations()
        val activity = controller.get()
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photoLocationsRecyclerView).scrollToPosition(4)
        runUntil(activity) { findText(it.window.decorView, "Stand-in Photos") != null }
        PhotoJobsHost.tapText(activity.window.decorView, "Stand-in Photos")
        runUntil(activity) { visibleView(it, R.id.getImageFromGooglePhotosBtn) != null }
        visibleView(activity, R.id.getImageFromGooglePhotosBtn)!!.performClick()

        // The picker opens in a Custom Tab; the user picks there while the app polls the broker.
        var opened: Intent? = null
        runUntil(activity) { opened = shadowOf(it).nextStartedActivityForResult?.intent?.takeIf { i -> i.data != null }; opened != null }
        val customTab = opened!!
        controller.pause().stop()
        val picker = URL(customTab.data.toString().substringBefore("?") + "/select?ids=sunset-id,garden-id").openConnection() as HttpURLConnection
        assertEquals(200, picker.responseCode)

        // Once the poll says "done", the app brings itself back over the browser, which closes.
        runUntil(activity) { shadowOf(it).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        shadowOf(activity).receiveResult(customTab, android.app.Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        runUntil(activity) { topFragment(it) is SelectImageFragment && PhotoJobsHost.galleryLoaded(it, 2) }
        assertTrue(findText(activity.window.decorView, activity.getString(R.string.gl_Picked_Out_Image)) != null)
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertEquals(listOf("sunset-id", "garden-id"), viewModel.getListImages().map { it.photo.id })
        // The picked photos come selected; both download at once.
        applyIntoTheLayout(activity, "sunset-id" to sunset, "garden-id" to garden)
    }

    @Test
    fun expiredBrokerAccessWhenApplyingShowsTheTimeoutAndDownloadsNothing() {
        // Terms agreed and signed in to the service on an earlier visit: the albums come at once.
        Preferences.getInstance(RuntimeEnvironment.getApplication())
            .save(PreferenceKeys.CLOUD_LINK_AGREED_TERMS_VERSION, CloudLinkServer.TERMS_VERSION)
        browse(broker.baseUrl() + "/login/" + CloudLinkServer.SERVICE_ID)
        val activity = startInCloudLocations().get()
        PhotoJobsHost.tapText(activity.window.decorView, "Stand-in Image")
        runUntil(activity) { topFragment(it) is SelectImageLocationFragment && findText(it.window.decorView, "Trip 2025") != null }
        PhotoJobsHost.tapText(activity.window.decorView, "Trip 2025")
        runUntil(activity) { topFragment(it) is SelectImageFragment && PhotoJobsHost.galleryLoaded(it, 1) }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        PhotoJobsHost.tapInGallery(activity, 0)
        runUntil(activity) { viewModel.getListSelectedPhotos().size == 1 }

        // The broker's access has expired by the time the photo is fetched: it answers "2403".
        broker.expireTokens()
        selectImage(activity)!!.requireView().findViewById<View>(R.id.applyButton).performClick()
        runUntil(activity) { PhotoJobsHost.dialogShows(selectImage(it)!!, it.getString(R.string.ms_WebService_FileAccess_Timeout)) }
        assertEquals(null, (viewModel.getListSelectedPhotos().single().photo as RemotePhoto).path)
        assertTrue(broker.requests().drop(seen).none { it.path.startsWith("/content/") })
    }
}
