/*
 * Checks how the app handles intents from the companion camera app and its own requests to that
 * app, running MainActivity under Robolectric with native graphics and a fixed screen size. Each
 * test stores images with insertImage and puts the returned content URIs into the JSON that
 * ccIntent places in EXTRA_TEXT. It then starts the activity or re-delivers an intent, waits with
 * runUntil, and checks the image-selection view model. The import tests check which album opens,
 * the order of its images and the snackbar text. The last test checks the companion version gate,
 * the store link, the outgoing request JSON, and that an answer carrying the same ExecutionID
 * opens the imported album.
 */
package jp.co.fenrovex.ic.photolayout

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.model.photo.CCAlbum
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageLocationFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J17: photos sent by the companion camera app (action CCSERVICE) open in photo mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CameraConnectImportTest {

    /**
     * passStartGates and grantPhotoAccess run before each test, so they come ahead of every start
     * call.
     */
    @Before
    fun passGates() {
        PhotoJobsHost.passStartGates()
        PhotoJobsHost.grantPhotoAccess()
    }

    /** The intent the companion app sends: FormatVersion 2 and the content URIs of its images. */
    private fun ccIntent(vararg uris: Uri, executionId: String? = null) = Intent("jp.co.fenrovex.ic.photolayout.CCSERVICE")
        .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(Intent.EXTRA_TEXT, JSONObject()
            .put("FormatVersion", 2)
            .apply { executionId?.let { put("ExecutionID", it) } }
            .put("ImageList", JSONArray(uris.map { JSONObject().put("Path", it.toString()) }))
            .toString())

    @Test
    fun launchWithImportedImagesOpensThemInPhotoMode() {
        // This image is not in the intent but has the newest time, and it is absent from the
        // expected list below, so only the sent images appear.
        PhotoJobsHost.insertImage("not-sent.jpg", "DCIM/Camera/", 1_700_300_000_000)
        val first = PhotoJobsHost.insertImage("cc1.jpg", "DCIM/CameraConnect/", 1_700_000_000_000)
        val second = PhotoJobsHost.insertImage("cc2.jpg", "DCIM/CameraConnect/", 1_700_100_000_000)

        val activity = PhotoJobsHost.start(ccIntent(first, second)) { PhotoJobsHost.galleryLoaded(it, 2) }.get()

        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertTrue(viewModel.getCurrentAlbumLiveData().value is CCAlbum)
        // The expected order is second, then first. cc2 is later (1_700_100_000_000 against
        // 1_700_000_000_000), so the list runs newest first even though the intent sends first
        // before second.
        assertEquals(listOf(second.toString(), first.toString()), viewModel.getListImages().map { it.photo.imageUri })
        assertTrue(viewModel.isSimplePrintMode())
    }

    @Test
    fun importWithAnUnreadableImageWhileOnHomeOpensTheRestAndSaysSo() {
        val image = PhotoJobsHost.insertImage("cc.jpg", "DCIM/CameraConnect/", 1_700_000_000_000)
        // Starting with no intent and waiting until HomeFragment is on top gives an already
        // running app for the later newIntent.
        val controller = PhotoJobsHost.start { PhotoJobsHost.topFragment(it) is HomeFragment }
        val activity = controller.get()

        // The companion app brings the running app to the front with its images.
        controller.pause().newIntent(ccIntent(image, Uri.parse("content://nowhere/1"))).resume()
        // The second URI in the intent points to no stored image, so only one image is expected to
        // load.
        runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 1) }

        assertEquals(listOf(image.toString()), selectImage(activity)!!.selectImageFragmentViewModel.getListImages().map { it.photo.imageUri })
        // The unreadable URI brings up this snackbar message while the readable image still opens.
        assertEquals(activity.getString(R.string.ms_Invalid_Files_Recieved), PhotoJobsHost.snackbarText(activity))
    }

    @Test
    fun getFromCameraNeedsCompanionAppVersion80ElseOffersTheStoreAndReceivesTheAnswer() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // installCompanion registers the companion package with a given version in the shadow
        // package manager, so one test can check both sides of the gate: 79 fails it and 80 passes
        // it.
        fun installCompanion(versionCode: Long) = pm.installPackage(PackageInfo().apply {
            packageName = "jp.co.fenrovex.ic.cameraconnect"
            longVersionCode = versionCode
        })
        installCompanion(79)
        PhotoJobsHost.insertImage("a.jpg", "DCIM/Camera/", 1_700_000_000_000)
        val controller = PhotoJobsHost.start { PhotoJobsHost.topFragment(it) is HomeFragment }
        val activity = controller.get()
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 1) }

        // The camera button is reached through the location screen and then its Camera Connect
        // entry. runUntil waits after each tap because the next views appear only after the main
        // looper runs.
        selectImage(activity)!!.requireView().findViewById<View>(R.id.locationRelativeLayout).performClick()
        runUntil(activity) { PhotoJobsHost.topFragment(it) is SelectImageLocationFragment }
        val location = PhotoJobsHost.topFragment(activity) as SelectImageLocationFragment
        runUntil(activity) { PhotoJobsHost.findText(location.requireView(), it.getString(R.string.gl_Camera_Connect)) != null }
        PhotoJobsHost.tapText(location.requireView(), activity.getString(R.string.gl_Camera_Connect))
        runUntil(activity) { location.requireView().findViewById<View>(R.id.getImageFromCameraBtn).isShown }

        // Version 79: no import request; the install notice leads to the store page.
        location.requireView().findViewById<View>(R.id.getImageFromCameraBtn).performClick()
        runUntil(activity) { PhotoJobsHost.dialogShows(location, it.getString(R.string.gl_CC_Install_Description)) }
        // single() also asserts that exactly one dialog is shown.
        val notice = location.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        PhotoJobsHost.tapText(notice.dialog!!.window!!.decorView, activity.getString(R.string.gl_Store))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=jp.co.fenrovex.ic.cameraconnect", store.dataString)
        // Waiting until no dialog remains means the next click starts a fresh flow rather than
        // landing on the notice.
        runUntil(activity) { location.childFragmentManager.fragments.none { it is DialogFragment } }

        // Version 80: the import request goes to the companion app.
        installCompanion(80)
        location.requireView().findViewById<View>(R.id.getImageFromCameraBtn).performClick()
        // nextStartedActivity takes each started intent once. The store intent was already read
        // above, so this one is the import request, read with no wait after the click.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals("jp.co.fenrovex.ic.cameraconnect.action.IMPORT", request.action)
        val json = JSONObject(request.getStringExtra(Intent.EXTRA_TEXT)!!)
        assertEquals(1, json.getInt("FormatVersion"))
        assertEquals("jp.co.fenrovex.ic.photolayout", json.getString("FromAppName"))
        // Only the prefix of ExecutionID is fixed. The full value is reused below as the
        // ExecutionID of the companion app's answer.
        assertTrue(json.getString("ExecutionID").startsWith("jp.co.fenrovex.ic.photolayout.EXECUTION_ID_"))

        // The companion app answers the request with the photo it took; the imported album opens.
        val taken = PhotoJobsHost.insertImage("taken.jpg", "DCIM/CameraConnect/", 1_700_500_000_000)
        controller.pause().newIntent(ccIntent(taken, executionId = json.getString("ExecutionID"))).resume()
        runUntil(activity) {
            PhotoJobsHost.topFragment(it) is SelectImageFragment &&
                selectImage(it)!!.selectImageFragmentViewModel.getCurrentAlbumLiveData().value is CCAlbum
        }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        // The list is polled, since the album can switch to CCAlbum before its image list holds
        // the taken photo.
        runUntil(activity) { viewModel.getListImages().map { p -> p.photo.imageUri } == listOf(taken.toString()) }
    }
}
