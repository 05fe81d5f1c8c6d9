/*
 * Owns one android.hardware.Camera and drives its lifecycle: openDriver opens the camera, sets the
 * display orientation and records the screen and preview resolutions; startPreview attaches a
 * surface, starts the preview and schedules periodic autofocus; closeDriver tears all of that
 * down. Frames are requested one at a time through requestPreviewFrame, which arms the shared
 * PreviewCallback with a Handler and a message id. A centered scan frame is computed lazily in
 * screen pixels and mapped into preview coordinates. buildLuminanceSource uses it to crop frames
 * for ZXing decoding. openDriver must run first, since the framing rects, crop and preview all
 * depend on state it sets.
 */
package jp.co.fenrovex.ic.photolayout.model.camera

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import com.google.zxing.PlanarYUVLuminanceSource
import java.util.Timer
import java.util.TimerTask
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
class CameraManager() {
    /**
     * The scan frame is 260 per side before getPx conversion; autofocus first fires 500 ms after
     * preview starts, then every 2000 ms.
     */
    companion object{
        private const val FRAME_WIDTH = 260F
        private const val FRAME_HEIGHT = 260F

        private const val AUTO_FOCUS_DELAY = 500L
        private const val AUTO_FOCUS_PERIOD = 2000L
    }

    /**
     * Returned by openDriver and startPreview; NO_ERROR is the only success value.
     */
    enum class CameraError{
        NO_ERROR,
        NOT_FOUND_BACK_CAMERA,
        INVALID_CAMERA
    }

    /**
     * Null until openDriver succeeds and again after closeDriver; camera calls go through safe
     * calls, so most methods do nothing while it is null.
     */
    private var camera: Camera? = null

    /**
     * Non-null only while the periodic autofocus task is scheduled; startPreview checks it so a
     * second timer is not created.
     */
    private var autoFocusTimer:Timer? = null

    /**
     * Window size in pixels minus navigation bar and cutout insets, set by
     * initFromCameraParameters; (0,0) if the window metrics could not be read.
     */
    private var screenResolution:Point? = null
    /**
     * Preview size reported by the camera parameters, width in x and height in y; PreviewCallback
     * sends it along with each frame.
     */
    var cameraResolution: Point? = null
        private set

    var framingRect: Rect? = null
        get() {
            synchronized(this) {
                // Computed once and cached until closeDriver, openDriver or resetFramingRect
                // clears it; null before openDriver has set screenResolution.
                if (field == null) {
                    val display: Point = screenResolution ?: return null

                    val width = getPx(FRAME_WIDTH).toInt()
                    val height = getPx(FRAME_HEIGHT).toInt()
                    // Centers the frame; e.g. a 1080x2000 display and a 780 px frame from getPx
                    // give left 150, top 610, rect (150,610,930,1390).
                    val left = (display.x - width) / 2
                    val top = (display.y - height) / 2
                    field = Rect(left, top, left + width, top + height)
                }
                return field
            }
        }
        private set

    var framingRectInCamera: Rect? = null
        @Synchronized
        get() {
            // Maps the screen frame into preview coordinates with the axes swapped: screen y
            // scales to camera x and screen x to camera y. The preview buffer is thus treated as
            // turned 90 degrees from the screen. Null while either resolution is unknown.
            if (field == null) {
                val framingRect: Rect = framingRect ?: return null
                val camera: Point = cameraResolution ?: return null
                val display: Point = screenResolution ?: return null

                val rect = Rect()
                // Integer math multiplies before dividing and truncates; e.g. rect
                // (150,610,930,1390), display 1080x2000, camera 1920x1080 give (585,150,1334,930).
                rect.left = framingRect.top * camera.x / display.y
                rect.top = framingRect.left * camera.y / display.x
                rect.right = framingRect.bottom * camera.x / display.y
                rect.bottom = framingRect.right * camera.y / display.x
                field = rect
            }
            return field
        }
        private set

    /**
     * Crops the frame to framingRectInCamera so ZXing only scans the area under the on-screen
     * frame; null before openDriver, which DecodeHandler reports as a failed decode. width and
     * height are the full preview buffer size, and the crop must lie inside them or ZXing's
     * constructor throws.
     */
    fun buildLuminanceSource(data: ByteArray?, width: Int, height: Int): PlanarYUVLuminanceSource? {
        val rect: Rect = framingRectInCamera ?: return null
        return PlanarYUVLuminanceSource(
            data, width, height,
            rect.left, rect.top, rect.width(), rect.height(), false
        )
    }

    /**
     * Null while no camera is open.
     */
    val cameraParameter: Camera.Parameters?
        get() = camera?.parameters

    /**
     * Closes the camera driver if still in use.
     */
    @Synchronized
    fun closeDriver() {
        // The timer is cancelled and the callback handler cleared before release, so no further
        // scheduled autofocus runs and no late frame is posted.
        autoFocusTimer?.apply {
            cancel()
            autoFocusTimer = null
        }
        previewCallback.setHandler(null, 0)

        // Detaches the one-shot callback and stops the preview before release; camera is nulled so
        // the next openDriver opens a fresh instance.
        camera?.apply {
            setOneShotPreviewCallback(null)
            stopPreview()
            release()
            camera = null
        }
        // Cached rects are dropped so the next open recomputes them.
        framingRect = null
        framingRectInCamera = null
    }

    /**
     * カメラのデバイスを開き、ディスプレイの回転状態を設定
     * @param activity
     * @return カメラのオープン処理に問題がなければ [CameraError.NO_ERROR] を返す
     */
    @Synchronized
    fun openDriver(activity: Activity) : CameraError {
        // An already open camera is reused, so a second call only refreshes orientation,
        // resolutions and rects.
        var openCamera: Camera? = camera
        if (openCamera == null) {
            // Camera.open() opens the first back-facing camera; a throw (camera busy or
            // unavailable) maps to INVALID_CAMERA, a null result to NOT_FOUND_BACK_CAMERA.
            openCamera = try {
                Camera.open()
            }  catch (e : Throwable){
                return CameraError.INVALID_CAMERA
            }
            if (openCamera == null) {
                return CameraError.NOT_FOUND_BACK_CAMERA
            }
            camera = openCamera
        }

        // カメラの台数が0ならエラーを返す
        if(Camera.getNumberOfCameras() <= 0){
            return CameraError.NOT_FOUND_BACK_CAMERA
        }

        // ディスプレイの回転状態を設定
        setCameraDisplayOrientation(activity)
        
        // Runs after camera is assigned because it reads its parameters; the rects are then
        // cleared so they are rebuilt from the new resolutions.
        initFromCameraParameters()
        framingRect = null
        framingRectInCamera = null
        return CameraError.NO_ERROR
    }

    /**
     * 表示サイズ、カメラ解像度を取得
     */
    private fun initFromCameraParameters() {
        // Leaves both resolutions unchanged when no camera is open.
        val parameters: Camera.Parameters = camera?.parameters ?: return

        val display = getDisplaySize(SPLApplication.applicationContext())

        screenResolution = display

        // Takes whatever preview size the camera currently reports; no size is chosen here.
        cameraResolution = Point(parameters.previewSize.width, parameters.previewSize.height)
    }

    /**
     * ディスプレイの回転を設定
     * @param activity
     */
    private fun setCameraDisplayOrientation(activity: Activity) {
        // Orientation info is read for camera id 0.
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        // E.g. back camera with orientation 90: ROTATION_0 gives (90-0+360)%360 = 90, ROTATION_90
        // gives 0. Front camera with orientation 270 at ROTATION_0: 270, then (360-270)%360 = 90.
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera?.setDisplayOrientation(result)
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    @Synchronized
    fun startPreview(holder: SurfaceHolder): CameraError {
        // A surface error returns INVALID_CAMERA without starting the preview; with no camera open
        // all calls are skipped and NO_ERROR is still returned.
        try{
            camera?.setPreviewDisplay(holder)
        }catch (e : Exception){
            return CameraError.INVALID_CAMERA
        }

        camera?.startPreview()
        // タイマーでオートフォーカス実行
        if(hasFeatureAutoFocus() && autoFocusTimer == null){
            // Non-daemon timer; the task calls autoFocus(null) and logs any exception rather than
            // letting it end the timer thread. Only closeDriver cancels it.
            autoFocusTimer = Timer(false)
            autoFocusTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    try{
                        camera?.autoFocus(null)
                    } catch (ex:Exception){
                        DebugLog.out(ex)
                    }
                }
            },
             AUTO_FOCUS_DELAY,AUTO_FOCUS_PERIOD
            )
        }
        return CameraError.NO_ERROR
    }

    /**
     * Only framingRect is cleared; its next read recomputes it from screenResolution.
     */
    fun resetFramingRect() {
        framingRect = null
    }


    ///////////////////////////////////////////////////////////////////////////
    // 各種イベントのハンドリング
    ///////////////////////////////////////////////////////////////////////////

    private val previewCallback: PreviewCallback = PreviewCallback(this)

    /**
     * Arms one frame: the callback posts one message and then drops its handler, so the caller
     * must call this again for every frame it wants.
     */
    @Synchronized
    fun requestPreviewFrame(previewHandler: Handler?, previewMessageId: Int) {
        val theCamera = camera
        if (theCamera != null) {
            previewCallback.setHandler(previewHandler, previewMessageId)
            theCamera.setOneShotPreviewCallback(previewCallback)
        }
    }

    /**
     * Turns a touch on a view of width x height into a focus area in the camera's -1000..1000
     * space, swapping axes (x from touch y, y from width minus touch x). Returns without focusing
     * if there is no camera, no autofocus feature, or no support for focus areas.
     */
    fun touchAutoFocus(event: MotionEvent, width:Int, height:Int){
        if(camera == null || !hasFeatureAutoFocus()){
            return
        }
        val parameters: Camera.Parameters = camera?.parameters ?: return
        if(parameters.maxNumFocusAreas <= 0){
            return
        }

        val x = event.y.toInt()
        val y = width - event.x.toInt()
        val tmpWidth = height
        val tmpHeight = width

        val FOCUS_AREA_LEN = 20
        val FOCUS_SLIDE_WEIGHT = 1000

        // E.g. view 1080x1920, touch at (540,960): x = 960, y = 540, focusX = 960*2000/1920-1000 =
        // 0, then -10; focusY is likewise -10, giving the area (-10,-10,10,10).
        var focusX: Int = (x * 2000 / tmpWidth) - 1000
        focusX -= FOCUS_AREA_LEN / 2;
        // Left edge is kept at -1000 or more; 1000 or more is pulled back to 980 so the 20-wide
        // area still fits.
        if(focusX < -FOCUS_SLIDE_WEIGHT) {
            focusX = -FOCUS_SLIDE_WEIGHT
        }
        else if(focusX >= FOCUS_SLIDE_WEIGHT){
            focusX = FOCUS_SLIDE_WEIGHT - FOCUS_AREA_LEN;
        }

        var focusY = (y * 2000 / tmpHeight) - 1000
        focusY -= FOCUS_AREA_LEN / 2
        if(focusY < -FOCUS_SLIDE_WEIGHT) {
            focusY = -FOCUS_SLIDE_WEIGHT
        }
        else if(focusY >= FOCUS_SLIDE_WEIGHT){
            focusY = FOCUS_SLIDE_WEIGHT - FOCUS_AREA_LEN;
        }

        var right = focusX + FOCUS_AREA_LEN
        var bottom = focusY + FOCUS_AREA_LEN
        // Covers starts of 981..999, which pass the clamps above but would push the far edge past
        // 1000.
        if(right >= FOCUS_SLIDE_WEIGHT){
            right = FOCUS_SLIDE_WEIGHT
        }
        if(bottom >= FOCUS_SLIDE_WEIGHT){
            bottom = FOCUS_SLIDE_WEIGHT
        }

        // A single area with the largest weight, 1000.
        val areas: MutableList<Camera.Area> = ArrayList()
        areas.add(
            Camera.Area(
                Rect(
                    focusX,
                    focusY,
                    right,
                    bottom
                ),FOCUS_SLIDE_WEIGHT
            )
        )
        // Parameters are a copy, so the area only applies once written back; autoFocus then
        // restarts focusing on it.
        parameters.focusAreas = areas
        camera?.parameters = parameters
        autoFocus()
    }

    /**
     * Cancels any focus in progress so the new focus areas are used.
     */
    private fun autoFocus(){
        if(hasFeatureAutoFocus()){
            camera?.cancelAutoFocus()
            camera?.autoFocus(null)
        }
    }

    /**
     * ピントのフォーカスの機能の有無を取得
     */
    private fun hasFeatureAutoFocus():Boolean{
        // False when the application context is unavailable, which disables the timer, touch focus
        // and autoFocus.
        val packageManager: PackageManager? = SPLApplication.applicationContext()?.packageManager
        return packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) ?: false
    }

    /**
     * Moves zoom one level per gesture callback whatever the scale size, clamped to 0..maxZoom,
     * after cancelling autofocus. E.g. zoom 5 with scaleFactor 1.08 becomes 6. Returns the raw
     * scale factor, or 1 with no camera.
     */
    fun scaleZoom(detector: ScaleGestureDetector): Float {
        val camera = camera ?: return 1f
        val parameters: Camera.Parameters = camera.parameters ?: return 1f
        this.camera?.cancelAutoFocus()

        var scale = detector.scaleFactor
        var zoom: Int = parameters.zoom
        if (scale > 1) {
            zoom++
        } else if (scale < 1) {
            zoom--
        }
        if (zoom > parameters.maxZoom) {
            zoom = parameters.maxZoom
        } else if (zoom <= 0) {
            zoom = 0
        }
        parameters.zoom = zoom
        this.camera?.parameters = parameters
        return scale
    }

    /**
     * ディスプレイサイズ取得
     * @param context
     * @return ディスプレイサイズ
     */
    private fun getDisplaySize(context: Context?): Point {
        // (0,0) when window metrics could not be read.
        val display = getDisplaySizeFromWI(context)
        return Point(display.width, display.height)
    }

    // ナビゲーションバーとディスプレイカットアウトを除いた表示領域のサイズを取得
    private fun getDisplaySizeFromWI(context: Context?): Size {

        val display = Size(0, 0)

        context ?: return display
        val windowManager = context.getSystemService(WindowManager::class.java) ?: return display

        try {
            // Insets are subtracted even while hidden, so the size does not change as the
            // navigation bar shows or hides; e.g. bounds 1080x2400 with a 132 px bottom bar give
            // 1080x2268.
            val metrics: WindowMetrics = windowManager.currentWindowMetrics
            val insets: Insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars()
                        or WindowInsets.Type.displayCutout()
            )
            val insetsWidth = insets.right + insets.left
            val insetsHeight = insets.top + insets.bottom
            return Size(metrics.bounds.width() - insetsWidth, metrics.bounds.height() - insetsHeight)
        } catch (e: UnsupportedOperationException) {
            DebugLog.out(e)
        } catch (e: IllegalArgumentException) {
            DebugLog.out(e)
        }

        return display
    }
}
