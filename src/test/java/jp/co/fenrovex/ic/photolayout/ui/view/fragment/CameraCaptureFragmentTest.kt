package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.Rect
import android.media.Image
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.EFFECT_CONFIGS
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.CanonIdLoginPopupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * J19: Home › snapshot opens the camera and binds the device's back camera (Robolectric's camera
 * shadows); a frame from it reaches the screen's view model as the analyzer hands it on; with a
 * filter picked, "Shoot" opens the Preview holding the shot, turned upright and cropped, with
 * that filter.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraCaptureFragmentTest {

    /** A YUV frame as CameraX delivers it; its pixels are [picture] (the sensor's landscape view). */
    private class Frame(private val picture: Bitmap) : ImageProxy {
        private var crop = Rect(0, 0, picture.width, picture.height)
        override fun close() = Unit
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = picture.height
        override fun getWidth() = picture.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        override fun getImage(): Image? = null
        override fun toBitmap(): Bitmap = picture.copy(Bitmap.Config.ARGB_8888, false)
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 90
            override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
        }
    }

    private fun camera(activity: MainActivity) = PhotoJobsHost.topFragment(activity) as? CameraCaptureFragment

    /** The back camera (see [addBackCamera]), then Home › snapshot, until the camera screen has bound it. */
    private fun openCamera(): MainActivity {
        addBackCamera()
        AppStart.reset(*AppStart.pastFirstRun)
        val activity = AppStart.launch().get()
        PhotoJobsHost.openPrintMode(activity, R.string.gl_Print_Mode_SnapPrint)
        PhotoJobsHost.runUntil(activity) { camera(it)?.let { screen -> ReflectionHelpers.getField<Any?>(screen, "camera") } != null }
        return activity
    }

    @Test
    fun shotFromHomeSnapshotOpensThePreviewWithThePhoto() {
        val activity = openCamera()
        val screen = camera(activity)!!

        // Sensor picture 640x480: left half red, right half blue.
        val picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).apply { drawColor(Color.RED); drawRect(320f, 0f, 640f, 480f, Paint().apply { color = Color.BLUE }) }
        }
        // No camera HAL fills the analysis stream here, so the frame is handed on as the screen's
        // analyzer does (its display lookup needs a display context, which Robolectric's activity
        // context is not): with the bound camera's lens and sensor rotation, display upright.
        val camera: Camera = ReflectionHelpers.getField(screen, "camera")
        screen.cameraCaptureViewModel.processCameraImage(Frame(picture), CameraSelector.LENS_FACING_BACK,
            camera.cameraInfo.sensorRotationDegrees, Surface.ROTATION_0)
        PhotoJobsHost.runUntil(activity) { screen.cameraCaptureViewModel.previewBitmapLiveData.value != null }

        // Filter: the user picks the second effect by its name and applies it.
        val view = screen.requireView()
        view.findViewById<View>(R.id.filterButton).performClick()
        val filterPanel = view.findViewById<View>(R.id.cameraImageFilter)
        val filterName = activity.getString(R.string.gl_Setting_Filter_Number, 1)
        PhotoJobsHost.runUntil(activity) { PhotoJobsHost.findText(filterPanel, filterName) != null }
        PhotoJobsHost.tapText(filterPanel, filterName)
        filterPanel.findViewById<View>(R.id.applyImageView).performClick()

        view.findViewById<View>(R.id.captureImageView).performClick()
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }

        val item = PreviewScreen.preview(activity)!!.previewViewModel.layoutServiceFacade!!.getImageItem(0).single()
        assertEquals(EFFECT_CONFIGS[1], item.filterName)
        val photo = item.photo!!
        val shot = android.graphics.BitmapFactory.decodeFile(photo.imageUri)
        assertTrue(File(photo.imageUri!!).isFile)
        // Turned upright: the sensor's left (red) is on top, its right (blue) below.
        assertTrue("portrait ${shot.width}x${shot.height}", shot.height > shot.width)
        assertEquals(Color.RED, shot.getPixel(shot.width / 2, 2))
        assertEquals(Color.BLUE, shot.getPixel(shot.width / 2, shot.height - 3))
    }

    @Test
    fun aSignInOnlyFrameAsksToSignInWhileAFreeOneIsApplied() {
        val activity = openCamera()
        val screen = camera(activity)!!
        val view = screen.requireView()
        view.findViewById<View>(R.id.frameButton).performClick()
        // The contents server's category c01 holds frame01 (free) and frame02 (sign-in only).
        val categories = view.findViewById<RecyclerView>(R.id.frameCategoryRecyclerView)
        val c01 = { (categories.adapter as FrameCategoryAdapter).currentList.indexOfFirst { (it as? FrameCategory.DownloadFrame)?.downloadCategoryItem?.id == "c01" } }
        PhotoJobsHost.runUntil(activity) { c01() >= 0 }
        PhotoJobsHost.tapRow(activity, categories, c01())
        val frames = view.findViewById<RecyclerView>(R.id.downloadFrameRecyclerView)
        val frame = { id: String -> (frames.adapter as DownloadFrameAdapter).currentList.indexOfFirst { it.id == id } }
        PhotoJobsHost.runUntil(activity) { frame("frame02") >= 0 }

        PhotoJobsHost.tapRow(activity, frames, frame("frame02"))
        PhotoJobsHost.runUntil(activity) { screen.childFragmentManager.fragments.any { it is CanonIdLoginPopupFragment } }
        assertNull(screen.cameraCaptureViewModel.currentFrameInfoLiveData.value)

        (screen.childFragmentManager.fragments.single { it is CanonIdLoginPopupFragment } as CanonIdLoginPopupFragment).dismiss()
        PhotoJobsHost.tapRow(activity, frames, frame("frame01"))
        PhotoJobsHost.runUntil(activity) { screen.cameraCaptureViewModel.currentFrameInfoLiveData.value?.id == "frame01" }
    }

    companion object {
        /**
         * The host's part: a device with one back camera (sensor mounted at 90°, 4:3 outputs for
         * preview and analysis) whose use is allowed.
         */
        fun addBackCamera() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
            val back = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(back).apply {
                set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
                set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                    intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                // HAL formats: 0x21 BLOB (JPEG), 0x22 PRIVATE (preview), 0x23 YUV_420_888 (analysis).
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(0x21, Size(640, 480)).addOutputSize(0x22, Size(320, 240))
                    .addOutputSize(0x23, Size(640, 480)).addOutputSize(0x23, Size(320, 240)).build())
            }
            shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        }
    }
}
