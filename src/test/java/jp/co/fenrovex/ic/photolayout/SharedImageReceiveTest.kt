/*
 * Checks how MainActivity handles images handed over by other apps. A JPEG sent with ACTION_SEND
 * is copied byte for byte into TempShareManager's temp share folder, announced in a snackbar and
 * offered as a SharedAlbum when a print mode opens. A GIF opened with ACTION_VIEW and a stream
 * whose type cannot be told are refused with the unsupported-image snackbar, and nothing is
 * written. Before each test, passGates sets the stored start gates and photo permission; the tests
 * then add MediaStore entries through PhotoJobsHost and poll with runUntil.
 */
package jp.co.fenrovex.ic.photolayout

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.topFragment
import jp.co.fenrovex.ic.photolayout.model.photo.SharedAlbum
import jp.co.fenrovex.ic.photolayout.model.photo.TempShareManager
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J18: an image shared from another app (ACTION_SEND / ACTION_VIEW) becomes the "Shared photos" album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class SharedImageReceiveTest {

    /**
     * Runs before each test, so the launch reaches Home, which both tests wait for, with the
     * MediaStore readable.
     */
    @Before
    fun passGates() {
        PhotoJobsHost.passStartGates()
        PhotoJobsHost.grantPhotoAccess()
    }

    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Yields an empty list when the folder is null or holds no files, so both cases compare equal
     * to emptyList.
     */
    private fun sharedFiles(): List<File> = TempShareManager.getInstance().getTempShareDir()?.listFiles()?.toList().orEmpty()

    @Test
    fun sharedImageIsSavedAndOffered() {
        // The shared photo sits outside DCIM/Camera and is older than the gallery photo inserted
        // next.
        val image = PhotoJobsHost.insertImage("shared.jpg", "Pictures/Other/", 1_700_000_000_000)
        // The newer camera photo means a count of 1 later proves the album is limited to the
        // shared image, not the whole gallery.
        PhotoJobsHost.insertImage("gallery.jpg", "DCIM/Camera/", 1_700_100_000_000)
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)

        // Waiting until Home is on top gives the share time to be handled before the snackbar and
        // folder are checked.
        val activity = PhotoJobsHost.start(share) { topFragment(it) is HomeFragment }.get()
        assertEquals(activity.getString(R.string.ms_Shared_Photos_Available), PhotoJobsHost.snackbarText(activity))
        // single fails unless exactly one file was saved; its bytes must equal the shared content.
        val saved = sharedFiles().single()
        assertArrayEquals(resolver.openInputStream(image)!!.use { it.readBytes() }, saved.readBytes())

        // The next print mode opens on the shared album, which holds only the shared image.
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        runUntil(activity) { PhotoJobsHost.galleryLoaded(it, 1) }
        val viewModel = selectImage(activity)!!.selectImageFragmentViewModel
        assertTrue(viewModel.getCurrentAlbumLiveData().value is SharedAlbum)
        // The album's image points at the saved copy's file path, not the original content URI.
        assertEquals(listOf(saved.absolutePath), viewModel.getListImages().map { it.photo.imageUri })
    }

    @Test
    fun imagesOfOtherTypesAreRefused() {
        // A MediaStore entry typed image/gif, with only the GIF header as its bytes.
        val gif = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "anim.gif")
            put(MediaStore.Images.Media.MIME_TYPE, "image/gif")
        })!!
        resolver.openOutputStream(gif)!!.use { it.write("GIF89a".toByteArray()) }
        // Launched plainly; the refused intents then arrive at the running activity through pause,
        // newIntent and resume.
        val controller = PhotoJobsHost.start { topFragment(it) is HomeFragment }
        val activity = controller.get()

        // Opened from another app as a GIF: refused, nothing saved.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(gif, "image/gif")).resume()
        runUntil(activity) { PhotoJobsHost.snackbarText(it) == it.getString(R.string.ms_Unsupported_Image) }
        assertEquals(emptyList<File>(), sharedFiles())

        // Shared from a provider that cannot say what it is: refused too.
        val first = PhotoJobsHost.snackbar(activity)
        // The intent has no type and a provider authority nothing serves, so the image's type
        // cannot be resolved.
        controller.pause().newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://nowhere/1"))).resume()
        runUntil(activity) {
            PhotoJobsHost.snackbar(it) !== first && PhotoJobsHost.snackbarText(it) == it.getString(R.string.ms_Unsupported_Image)
        }
        assertEquals(emptyList<File>(), sharedFiles())

        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_Photo)
        runUntil(activity) { selectImage(it) != null }
        // Nothing was saved, so the print mode opens on an ordinary album rather than the shared
        // one.
        assertTrue(selectImage(activity)!!.selectImageFragmentViewModel.getCurrentAlbumLiveData().value !is SharedAlbum)
    }
}
