/*
 * Shows a live camera feed in which each frame is processed by the view model, lets the user pick
 * a stamp type, strength and clipping shape, and turns one frame into a custom stamp.
 * onViewCreated builds the UI and checks the camera permission; a grant calls initCamera, which
 * waits for layout and then suspends in setUpCamera to pick a lens and bind a preview and an image
 * analysis use case. Analysis frames are converted and rotated on a single background thread, then
 * posted to the UI thread, where showPreviewBitmap displays them. Pressing capture only sets
 * isCapturing, so the next displayed frame is cropped to the crop view's shape, saved through the
 * view model, and handed to the stamp preview screen.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await
import androidx.core.graphics.withSave
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCaptureStampBinding
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.photo.CameraCropInfo
import jp.co.fenrovex.ic.photolayout.model.photo.CameraImageProcessor
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ShapeAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CreateStampFragmentViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CaptureStampFragment :
    BaseFragment(),
    View.OnClickListener {

    /**
     * Internal so that CaptureStampCameraPermissionClient can call showPermissionDeniedMessage on
     * it.
     */
    internal val permissionChecker = PermissionChecker(this)
    private val cameraPermissionClient = CaptureStampCameraPermissionClient(this)
    /**
     * Non-null only between onCreateView and onDestroyView; late camera callbacks and posted
     * runnables check _binding first, because reading binding after teardown throws.
     */
    private var _binding: FragmentCaptureStampBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: CreateStampFragmentViewModel
    private var adapter: ShapeAdapter? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Created only after the permission is granted, in initCamera, so onDestroyView checks whether
     * it was initialized before shutting it down.
     */
    private lateinit var cameraExecutor: ExecutorService

    private var camera: Camera? = null
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null

    /**
     * -1 means no lens chosen; setUpCamera picks one only while the value is still -1, so a lens
     * chosen by switchCamera survives a later setUpCamera.
     */
    private var lensFacing = -1
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set when the camera reports OPEN and read on the analysis thread by rotateImageFromCamera to
     * mirror front-camera frames.
     */
    private var flipImage = false
    /**
     * Set by the capture button and cleared by handleCaptureImage; while it is true, the next
     * frame shown becomes the stamp.
     */
    private var isCapturing = false

    // Used to rotate the output media to match device orientation
    private var displayId: Int = -1
    /**
     * Lazy, so the context is only required on first use, which is initCamera or onDestroyView.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_capture_stamp, container, false
        )

        // Scoped to this fragment rather than its view, so the stamp type, shape and threshold
        // survive the view being rebuilt.
        viewModel = ViewModelProvider(this)[CreateStampFragmentViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The permission check comes last so the UI, listeners and observers exist before the
        // client can start the camera.
        initBackPressedCallback()
        initUI()
        initListener()
        initObserver()
        permissionChecker.checkCameraPermission(cameraPermissionClient)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shut down our background executor
        if (this::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
        // Unregister the display listener
        displayManager.unregisterDisplayListener(displayListener)
        backPressedCallback?.remove()
        backPressedCallback = null
        adapter = null
        // Cleared last; camera frames that still arrive afterwards then stop at the _binding null
        // checks.
        _binding = null
    }

    private fun initBackPressedCallback() {
        // Enabled from the start, so every back press goes through back() until onDestroyView
        // removes the callback.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }
        backPressedCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(callback)
    }

    private fun initListener() {
        binding.cancelImageView.setOnClickListener(this)
        binding.cameraSwitchImageView.setOnClickListener(this)

        binding.layoutTool.stampColorTextView.setOnClickListener(this)
        binding.layoutTool.stampTextTextView.setOnClickListener(this)
        binding.layoutTool.stampEdgeTextView.setOnClickListener(this)

        // Only progress changes are handled; the start and stop tracking callbacks are passed as
        // null.
        binding.layoutTool.layoutStrength.seekBar.onSeekBarChangeListener(
            { _, progress ->
                onThresholdChanged(progress)
            },
            null,
            null
        )

        binding.layoutTool.layoutStrength.invertImageView.setOnClickListener(this)
        binding.captureImageView.setOnClickListener(this)
    }

    /**
     * Forwards the slider position unchanged as the new threshold.
     */
    private fun onThresholdChanged(progress: Int) {
        viewModel.updateThreshold(progress)
    }

    private fun initObserver() {
        viewModel.stampType.observe(viewLifecycleOwner) {
            handleStampTypeChanged(it)
        }

        viewModel.selectedShape.observe(viewLifecycleOwner) { shape ->
            handleShapeChanged(shape)
        }
    }

    /**
     * Brings the slider to the view model's current intensity, shows or hides the crop shape
     * depending on whether the stamp type needs clipping, and swaps the strength icons for the
     * type.
     */
    private fun handleStampTypeChanged(stampType: CustomStampType?) {
        viewModel.getCurrentFilterIntensity()?.let {
            binding.layoutTool.layoutStrength.seekBar.progress = it.toInt()
        }

        if (viewModel.isShapeClippingRequired()) {
            // Show Crop View
            // Re-assign latest selected when show or hide Crop view
            val shape = viewModel.selectedShape.value
            if (shape != null) {
                binding.cropView.shape = shape
            }
        } else {
            // Hide Crop View
            binding.cropView.shape = null
        }

        changeUIStampMinMax(stampType!!)
    }

    /**
     * The shape is pushed to the crop view only while clipping is required; otherwise
     * handleStampTypeChanged reads selectedShape again when the type changes.
     */
    private fun handleShapeChanged(shape: ClippingShape?) {
        adapter?.setSelectedShape(shape!!)
        if (viewModel.isShapeClippingRequired()) {
            binding.cropView.shape = shape
        }
    }

    /**
     * Shape taps in the adapter go to the view model, and its selectedShape LiveData feeds back
     * into handleShapeChanged, which highlights the choice.
     */
    private fun initUI() {
        adapter = ShapeAdapter()
        binding.layoutTool.layoutShape.shapeRecycleView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CaptureStampFragment.adapter
        }
        val shapes = viewModel.getStampShapes()
        adapter?.setShapes(shapes)
        adapter?.onShapeSelected = { type ->
            onShapeSelected(type)
        }

        // After the crop view's first layout, its default rectangle is copied to
        // thresholdImageView; the listener removes itself so later layouts do not overwrite that
        // rectangle.
        binding.cropView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // callback only called once
                v.removeOnLayoutChangeListener(this)

                val cropRect = binding.cropView.getDefaultCropRect()
                binding.thresholdImageView.setCropRect(cropRect)
                binding.thresholdImageView.allowDrawCropArea(false)
            }
        })
    }

    private fun onShapeSelected(shape: ClippingShape) {
        viewModel.setSelectedShape(shape)
    }

    /**
     * Called by the permission client after a grant, and returns if the view is already gone.
     * Posting to viewFinder defers the work until the view is attached, so that its display can be
     * read.
     */
    internal fun initCamera() {
        if (_binding == null) return

        cameraExecutor = Executors.newSingleThreadExecutor()

        // Every time the orientation of device changes, update rotation for use cases
        displayManager.registerDisplayListener(displayListener, null)

        // Wait for the views to be properly laid out
        binding.viewFinder.post {
            // Keep track of the display in which this view is attached
            displayId = binding.viewFinder.display.displayId
            // Set up the camera and its use cases
            updateCameraUi()
            // setUpCamera suspends while it awaits the camera provider future, so it runs in a
            // coroutine.
            lifecycleScope.launch {
                setUpCamera()
            }
        }
    }

    /**
     * Lens choice: a device with only a front camera gets LENS_FACING_FRONT, and one with neither
     * camera keeps -1. In that case binding is skipped and an error dialog is shown, whose OK
     * button navigates back.
     */
    internal suspend fun setUpCamera() {
        cameraProvider = ProcessCameraProvider.getInstance(requireContext()).await()

        // Select lensFacing depending on the available cameras (-1: no camera selected/available)
        if (lensFacing == -1) {
            lensFacing = when {
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                else -> -1
            }
        }
        // Build and bind the camera use cases
        if (lensFacing != -1) {
            bindCameraUseCases()
            // Runs after binding and replaces the disabled state that updateCameraUi set.
            updateCameraSwitchButton()
        } else {
            val errorMsg = getString(R.string.ms_Unknown_Error)
            showMessageOk(errorMsg) {
                dismissOnCameraError()
            }
        }

    }

    private fun dismissOnCameraError() {
        back()
    }

    /**
     * Rebuilds both use cases for the current lensFacing and display rotation, unbinds everything,
     * and drops the state observers of the previous camera. It then binds the group to this
     * fragment's lifecycle, attaches the preview surface and observes the new camera. Any
     * exception is logged and otherwise ignored.
     */
    private fun bindCameraUseCases() {
        if (_binding == null) return

        val rotation = binding.viewFinder.display.rotation

        // CameraProvider
        val curCameraProvider = cameraProvider

        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        // UseCoseGroup
        val groupBuilder = UseCaseGroup.Builder()

        // Preview and analysis share this selector, so both ask for 4:3 first.
        val resolutionSelector = ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
            .build()

        // Preview
        val previewBuilder = Preview.Builder()
        previewBuilder.setResolutionSelector(resolutionSelector)
        previewBuilder.setTargetRotation(rotation)
        preview = previewBuilder.build()

        // ImageAnalysis
        val imageAnalysisBuilder = ImageAnalysis.Builder()
        imageAnalysisBuilder.setTargetRotation(rotation)
        imageAnalysisBuilder.setResolutionSelector(resolutionSelector)
        val analysis = imageAnalysisBuilder.build()
        // Runs on cameraExecutor for every frame. imageProxy is closed even when conversion
        // returns null, because ImageAnalysis delivers no new frames while the current one stays
        // open.
        analysis.setAnalyzer(cameraExecutor) { imageProxy: ImageProxy ->
            val bitmap = viewModel.convertToCameraViewImage(imageProxy)
            if (bitmap != null) {
                // convert to rotated bitmap
                val rotatedBitmap = rotateImageFromCamera(bitmap, imageProxy)


                // When the fragment is detached, activity is null and the frame is dropped.
                activity?.runOnUiThread {
                    showPreviewBitmap(rotatedBitmap)
                }
            }
            imageProxy.close()
        }
        imageAnalyzer = analysis

        // Must unbind the use-cases before rebinding them.
        curCameraProvider?.unbindAll()

        // Remove old stateObservers
        camera?.cameraInfo?.let {
            // Remove previous camera CameraState
            removeCameraStateObservers(it)
        }

        // Binding happens after unbindAll and after the old observers are removed, so a camera
        // switch leaves exactly one camera and one state observer active.
        try {
            preview?.let { groupBuilder.addUseCase(it) }
            imageAnalyzer?.let { groupBuilder.addUseCase(it) }
            camera =
                curCameraProvider?.bindToLifecycle(this, cameraSelector, groupBuilder.build())
            // The surface provider is attached after binding, once the camera that feeds the
            // preview exists.
            preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)

            // Observe camera state
            observeCameraState(camera?.cameraInfo!!)
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * Observed with the view's lifecycle, so the observer ends with the view.
     */
    private fun observeCameraState(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.observe(viewLifecycleOwner) {
            onCameraStateChanged(it)
        }
    }

    /**
     * Removes every observer that this fragment's view lifecycle registered on that camera's
     * state.
     */
    private fun removeCameraStateObservers(cameraInfo: CameraInfo) {
        cameraInfo.cameraState.removeObservers(viewLifecycleOwner)
    }

    /**
     * Only OPEN has an effect: flipImage becomes true for the front lens and false for the back
     * lens. Frames that arrive between a switch and the new OPEN still use the previous value.
     */
    private fun onCameraStateChanged(cameraState: CameraState) {
        when (cameraState.type) {
            CameraState.Type.OPEN -> {
                flipImage = (lensFacing == CameraSelector.LENS_FACING_FRONT)
            }
            CameraState.Type.OPENING -> {}
            CameraState.Type.PENDING_OPEN -> {}
            CameraState.Type.CLOSING -> {}
            CameraState.Type.CLOSED -> {}
        }
    }

    /**
     * Returns null when no camera is bound or the fragment is detached. The angle is the sensor
     * rotation minus the display rotation index times 90. For example, a sensor at 90 gives 90
     * degrees with the display at ROTATION_0 (index 0), 0 degrees at ROTATION_90 (index 1), and
     * -180 at ROTATION_270 (index 3), which rotates the same as 180. For the front lens, preScale
     * mirrors vertically before the rotation, and filtering is turned on.
     */
    private fun rotateImageFromCamera(inBitmap: Bitmap, image: ImageProxy): Bitmap? {
        val camera = camera ?: return null
        val nRotationAngle = (context ?: return null).display.rotation * 90
        val nRotationDegrees =
            camera.cameraInfo.sensorRotationDegrees - nRotationAngle
        val matrix: Matrix = Matrix()
        matrix.postRotate(nRotationDegrees.toFloat())
        if (flipImage) {
            matrix.preScale(1f, -1f)
        }
        val nPreviewWidth = if (image.width > image.width) image.width else image.width
        val nPreviewHeight = if (image.height > image.height) image.height else image.height
        return Bitmap.createBitmap(inBitmap, 0, 0, nPreviewWidth, nPreviewHeight, matrix, flipImage)
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * Any value other than front, including -1, becomes front; the button is enabled only when
     * both lenses exist. The use cases are rebound without checking that the new lens is present.
     */
    private fun switchCamera() {
        // Change the LensFacing (value) and rebind camera useCases
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        // Re-bind use cases to update selected camera
        bindCameraUseCases()
    }

    private fun updateCameraSwitchButton() {
        // Disable the button if there is no camera on the device
        // or disable it when the front or back camera is not found
        if (_binding == null) return
        // Both lenses must exist; with one or none, the button stays disabled.
        binding.cameraSwitchImageView.isEnabled = hasBackCamera() && hasFrontCamera()
    }

    /**
     * Disables the switch button from the start of camera setup until updateCameraSwitchButton
     * runs after binding, so no switch can rebind in the meantime.
     */
    private fun updateCameraUi() {
        if (_binding == null) return
        // Disable click listener to prevent multiple requests simultaneously
        // in flight while camera is not bound yet
        binding.cameraSwitchImageView.isEnabled = false
    }

    // Updates the analyzer's target rotation when the display is rotated
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Only the analysis use case gets the new rotation; the preview keeps the rotation it was
        // built with. Changes on other displays are ignored.
        override fun onDisplayChanged(changedDisplayId: Int) {
            val view = this@CaptureStampFragment.view ?: return
            if (changedDisplayId == displayId) {
                imageAnalyzer?.targetRotation = view.display.rotation
            }
        }
    }

    /**
     * Runs on the UI thread. When a capture is pending, the same frame that was just displayed is
     * the one cropped and saved.
     */
    private fun showPreviewBitmap(bitmap: Bitmap?) {
        if (_binding == null) return
        binding.thresholdImageView.apply {
            if (bitmap != null) {
                setPreviewImage(bitmap)

                if (isCapturing) {
                    handleCaptureImage(bitmap)
                }
            }
        }
    }

    /**
     * Captures nothing directly; the next frame that reaches showPreviewBitmap is used. onClick
     * and showPreviewBitmap both run on the UI thread, so one press captures one frame.
     */
    private fun captureImage() {
        isCapturing = true
    }

    /**
     * Only TEXT and EDGE change the icons; any other type keeps the icons set most recently.
     */
    private fun changeUIStampMinMax(stampType: CustomStampType) {
        if (_binding == null) return
        when (stampType) {
            CustomStampType.TEXT -> {
                binding.layoutTool.layoutStrength.minImageView.setImageResource(R.drawable.text_min)

                binding.layoutTool.layoutStrength.maxImageView.setImageResource(R.drawable.text_max)
            }
            CustomStampType.EDGE -> {
                binding.layoutTool.layoutStrength.minImageView.setImageResource(R.drawable.edge_min)

                binding.layoutTool.layoutStrength.maxImageView.setImageResource(R.drawable.edge_max)
            }
            else -> {}
        }
    }

    /**
     * The single exit path, used by the cancel button, the back press, a permission denial and a
     * camera error.
     */
    internal fun back() {
        findNavController().navigateUp()
    }

    /**
     * The color button selects the PHOTO stamp type.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancelImageView -> {
                back()
            }
            R.id.cameraSwitchImageView -> {
                switchCamera()
            }
            R.id.stampColorTextView -> {
                viewModel.setStampType(CustomStampType.PHOTO)
            }
            R.id.stampTextTextView -> {
                viewModel.setStampType(CustomStampType.TEXT)
            }
            R.id.stampEdgeTextView -> {
                viewModel.setStampType(CustomStampType.EDGE)
            }
            R.id.invertImageView -> {
                handleInvert()
            }
            R.id.captureImageView -> {
                captureImage()
            }
        }
    }

    private fun handleInvert() {
        if (_binding == null) return
        // Inversion happens entirely in the view model; the returned early exit only guards a
        // torn-down view.
        viewModel.invertImage()
    }

    // Image Processing
    // --------------------------------------------------------------
    private fun handleCaptureImage(capturedBitmap: Bitmap?) {
        // Cleared before the early returns, so a failed crop does not leave a capture pending for
        // the following frames.
        isCapturing = false

        val capturedBitmap = capturedBitmap ?: return

        // The preview scale and rectangle come from thresholdImageView, and the crop rectangle
        // comes from the crop view's default rectangle. The visible rectangle is a copy of the
        // crop rectangle, and CameraCropInfo combines all three for the crop.
        val previewScale = binding.thresholdImageView.getPreviewScale()
        val previewRect = binding.thresholdImageView.getPreviewRect()
        val cropRect = binding.cropView.getDefaultCropRect()
        val cropViewVisibleRect = RectF(cropRect)
        val cameraCropInfo =
            CameraCropInfo(previewRect, cropRect, cropViewVisibleRect)

        // Crop
        val cameraImageProcessor = CameraImageProcessor()
        cameraImageProcessor.updateImage(capturedBitmap)

        val cropImage = cameraImageProcessor.getCroppedImage(cameraCropInfo, previewScale)
        // A failed crop stops silently; the user can press capture again.
        cropImage ?: return

        // Crop final bitmap
        val finalBitmap = Bitmap.createBitmap(cropImage.width, cropImage.height, Bitmap.Config.ARGB_8888)
        val cropBounds = RectF(0f, 0f, cropImage.width.toFloat(), cropImage.height.toFloat())
        val croppedCanvas = Canvas(finalBitmap)

        val shape = binding.cropView.shape
        // Without a shape, the path covers the whole crop; for a 200×100 crop it is the rectangle
        // (0,0)–(200,100), which copies the image unchanged.
        val clippingPath = shape?.getBezierPath(cropBounds) ?: Path().apply {
            addRect(cropBounds, Path.Direction.CW)
        }
        // Draw cropped image with crop area
        croppedCanvas.withSave {
            // The clip must be set before drawing; withSave restores the canvas afterwards.
            clipPath(clippingPath)
            drawBitmap(cropImage, 0f, 0f, Paint())
        }

        saveCustomStamp(finalBitmap)
    }

    /**
     * The slider constants give a range of 0 to 10 in steps of 1, which is 11 positions.
     */
    companion object {
        const val MIN_SLIDER = 0F
        const val MAX_SLIDER = 10F
        const val STEP_SIZE = 1F
    }

    /**
     * An empty name from the view model counts as a failed save and shows the storage warning.
     * Otherwise the preview screen receives the name, stamp kind, shape name (empty without a
     * shape) and current strength.
     */
    private fun saveCustomStamp(bitmap: Bitmap) {
        val stampName = viewModel.saveCustomStamp(bitmap)
        val stampKind = viewModel.stampType.value?.type
        val shape = binding.cropView.shape?.shapeName.orEmpty()
        val strength = viewModel.getCurrentFilterIntensity()

        if (stampName.isNotEmpty()) {
            val bundle = bundleOf(
                BundleKeys.SOURCE_SCREEN.value to SourceScreen.CAPTURE_STAMP,
                BundleKeys.STAMP_NAME.value to stampName,
                BundleKeys.STAMP_KIND.value to stampKind,
                BundleKeys.CUSTOM_STAMP_SHAPE.value to shape,
                BundleKeys.CUSTOM_STAMP_STRENGTH.value to strength
            )
            findNavController().navigate(
                R.id.to_stampPreviewFragment,
                bundle
            )
        } else {
            showInsufficientStorageWarning()
        }
    }
}
