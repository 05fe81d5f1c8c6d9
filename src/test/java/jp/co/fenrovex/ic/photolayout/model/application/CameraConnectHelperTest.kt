/*
 * Feeds CameraConnectHelper.isLaunchedFromCameraConnect intents of several shapes and checks the
 * result code, the stored import data and the accumulated image URI list. An intent without the
 * service action gives NONE. A service intent gives FAILED and stores nothing when it has no text,
 * the wrong format version, or an empty or absent image list. A payload with one image that
 * resolves and one that does not gives the partial-success code and keeps only the real image. A
 * later import does not add that image a second time.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.content.Intent
import android.net.Uri
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper.CameraConnectImportResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J17: what the companion app's CCSERVICE intent must carry to be imported. */
@RunWith(RobolectricTestRunner::class)
class CameraConnectHelperTest {

    /**
     * A null json leaves EXTRA_TEXT out entirely, which gives the no-payload case.
     */
    private fun cc(json: String?) = Intent("jp.co.fenrovex.ic.photolayout.CCSERVICE").apply {
        json?.let { putExtra(Intent.EXTRA_TEXT, it) }
    }

    @Test
    fun rejectsBadRequestsAndDropsImagesOfUnknownType() {
        PhotoJobsHost.passStartGates()
        val helper = CameraConnectHelper.getInstance().apply { initialize() }
        // This inserted image's URI is the only path that resolves, and it is in every payload
        // that should succeed.
        val image = PhotoJobsHost.insertImage("cc.jpg", "DCIM/CameraConnect/", 1_700_000_000_000)
        val images = """[{"Path":"$image"}]"""

        assertEquals(CameraConnectImportResult.NONE, helper.isLaunchedFromCameraConnect(Intent(Intent.ACTION_MAIN)))
        assertEquals(CameraConnectImportResult.FAILED, helper.isLaunchedFromCameraConnect(cc(null)))
        // FormatVersion 1 is refused even with a valid image list.
        assertEquals(CameraConnectImportResult.FAILED, helper.isLaunchedFromCameraConnect(cc("""{"FormatVersion":1,"ImageList":$images}""")))
        assertEquals(CameraConnectImportResult.FAILED, helper.isLaunchedFromCameraConnect(cc("""{"FormatVersion":2,"ImageList":[]}""")))
        assertEquals(CameraConnectImportResult.FAILED, helper.isLaunchedFromCameraConnect(cc("""{"FormatVersion":2}""")))
        assertNull(helper.cameraConnectData)
        assertEquals(emptyList<Uri>(), helper.receiveCcImageUri)

        val partial = helper.isLaunchedFromCameraConnect(
            cc("""{"FormatVersion":2,"ExecutionID":"x1","ImageList":[{"Path":"$image"},{"Path":"content://nowhere/1"}]}"""))
        assertEquals(CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR, partial)
        assertEquals(listOf(image), helper.receiveCcImageUri)
        // With an ExecutionID the import answers a request made from inside the app (type B).
        assertEquals(CameraConnectHelper.SEQUENCE_TYPE_B, helper.getSequenceType(helper.cameraConnectData!!))

        // A second import adds its images once.
        assertEquals(CameraConnectImportResult.SUCCESS, helper.isLaunchedFromCameraConnect(cc("""{"FormatVersion":2,"ImageList":$images}""")))
        assertEquals(listOf(image), helper.receiveCcImageUri)
        assertEquals(CameraConnectHelper.SEQUENCE_TYPE_A, helper.getSequenceType(helper.cameraConnectData!!))
    }
}
