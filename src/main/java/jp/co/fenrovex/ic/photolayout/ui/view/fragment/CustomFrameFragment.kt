/*
 * Hosts a screen for building a custom photo frame: the user picks a clipping shape, resizes or
 * trims the crop area, rotates the image and erases parts with a pen. Setup in onViewCreated reads
 * the arguments into EditCustomFrameView, then wires the sliders, buttons and view callbacks, then
 * observes the view model's mode, shape and pen selection to switch the view's touch mode. The
 * edit view reports fill/fit, rotation, touch and undo/redo changes back through its callback, and
 * the fragment mirrors them into its controls and the view model. On apply, the edited bitmap plus
 * a 144×144 thumbnail are saved through the view model and the new frame name is returned as a
 * fragment result before navigating back.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomFrameBinding
import jp.co.fenrovex.ic.photolayout.extensions.existFragmentBackStack
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ShapeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomFrameView
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel
import kotlin.math.abs
import kotlin.math.roundToInt

class CustomFrameFragment : BaseFragment() {

    companion object {
        /**
         * Eraser stroke width range in frame pixels; the default is the midpoint, (6 + 206) / 2 =
         * 106.
         */
        const val MIN_STROKE = 6f
        const val MAX_STROKE = 206f
        const val DEFAULT_STROKE = (MIN_STROKE + MAX_STROKE) / 2f

        /**
         * Rotation slider position that stands for no rotation (0/360 degrees).
         */
        const val PROGRESS_DEFAULT = 50
    }

    private var _binding: FragmentCustomFrameBinding? = null
    /**
     * Throws once _binding is cleared in onDestroy, so code that can run late checks _binding
     * first.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: CustomFrameFragmentViewModel
    private var shapeAdapter: ShapeAdapter? = null
    private var backPressedCallback: OnBackPressedCallback? = null

    private fun initUI() {
        shapeAdapter = ShapeAdapter()
        binding.shapeRecyclerView.adapter = shapeAdapter
        shapeAdapter?.onShapeSelected = { shape ->
            viewModel.setClippingShape(shape)
        }
        val shapes = viewModel.getFrameShapes()
        shapeAdapter?.setShapes(shapes)
        // shapes.first() throws on an empty list; that exception is caught by the try block in
        // onViewCreated, which reports an error and navigates back.
        val defaultShape = shapes.first()
        shapeAdapter?.setSelectedShape(shapes.first())
        viewModel.setClippingShape(defaultShape)

        settingFillFitButton(FillFitState.FILL)

        binding.sliderView.seekBar.run {
            // Deferred with post so the slider is configured after layout.
            post {
                val minProgress = 1
                val maxProgress = 11
                // Maps the default stroke to an integer slider step: (11 - 1) * (106 - 6) / (206 -
                // 6) + 1 = 6, the middle of 1..11.
                progress = ((maxProgress - minProgress) * (DEFAULT_STROKE - MIN_STROKE) / (MAX_STROKE - MIN_STROKE) + minProgress).roundToInt()
                min = minProgress
                max = maxProgress
                binding.editFrameView.setPaintSize(DEFAULT_STROKE)
                onSeekBarChangeListener(
                    { _, progress ->
                        val strokeWidth = (progress - minProgress) * (MAX_STROKE - MIN_STROKE) / (maxProgress - minProgress) + MIN_STROKE
                        binding.editFrameView.setPaintSize(strokeWidth)
                        showSampleEraser(strokeWidth)
                    },
                    null,
                    null
                )
            }
        }
        binding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Eraser)

        binding.editFrameView.setEnableRotationGesture(false)
    }

    private fun showSampleEraser(strokeWidth: Float) {
        // Scales the stroke width by the preview ratio so the sample matches the on-screen size,
        // e.g. 106 * 0.5 = 53.
        val paperScale = strokeWidth * binding.editFrameView.previewScaleRatio
        binding.samplePenView.setPenSize(paperScale)
        binding.samplePenView.show()
    }

    /**
     * The clear action runs only from the Yes button; No and a touch outside just dismiss the
     * dialog.
     */
    private fun showDialogConfirmClearStroke(onOk: () -> Unit) {
        val confirm = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Frame_Editing_Clear)
        )
        confirm.addButtonAction(
            MessageFragment.MessageAction.init(
                title = getString(R.string.gl_Yes),
                style = MessageFragment.CapsuleButton.Primary,
                callback = { onOk() }
            )
        )
        confirm.addButtonAction(
            MessageFragment.MessageAction.init(
                title = getString(R.string.gl_No),
                style = MessageFragment.CapsuleButton.Secondary
            )
        )
        confirm.onOnTouchOutside = { confirm.dismiss() }
        confirm.show(childFragmentManager, null)
    }

    private fun hideSampleEraser() {
        binding.samplePenView.hide()
    }

    // Progress 0..50 maps to 180..360 degrees, 50..100 to 0..180 degrees.
    private val onProgressChanged = { _: SeekBar, progress: Int ->
        val angle = if (progress <= PROGRESS_DEFAULT) {
            180f + 3.6f * progress
        } else {
            3.6f * (progress - PROGRESS_DEFAULT)
        }
        binding.editFrameView.updateAngle(angle)
    }

    private fun initListener() {
        // Any checked button other than shapeButton selects SIZE mode; the observer in
        // initObserver reacts to the change.
        binding.modeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.editMode.value = if (checkedId == R.id.shapeButton) CustomFrameFragmentViewModel.ToolMode.SHAPE else CustomFrameFragmentViewModel.ToolMode.SIZE
        }

        binding.navigateBarLayout.cancelImageView.setOnClickListener { back() }
        binding.navigateBarLayout.applyImageView.setOnClickListener { saveCustomFrame() }
        binding.rotate90Button.setOnClickListener { rotateImage() }
        binding.rotationSliderView.seekBar.run {
            progress = PROGRESS_DEFAULT
            onSeekBarChangeListener(
                onProgressChanged = onProgressChanged
            )
        }

        // The edit view calls back here so the fill/fit button, rotation slider, drag panel and
        // undo/redo state follow gestures made directly on the image.
        binding.editFrameView.setCallback(object : EditCustomFrameView.EditFrameCallback {
            override fun onFillImage() { settingFillFitButton(FillFitState.FILL) }
            override fun onFitImage() { settingFillFitButton(FillFitState.FIT) }
            override fun onRotate(angle: Float) {
                binding.rotationSliderView.seekBar.apply {
                    // Removes the listener before setting progress so onProgressChanged does not
                    // feed the angle back into updateAngle, then attaches it again.
                    setOnSeekBarChangeListener(null)
                    progress = rotateSeekbarValueFromAngle(angle)
                    onSeekBarChangeListener(
                        onProgressChanged = onProgressChanged
                    )
                }
            }
            override fun onStartTouch() {
                // In SIZE mode the draggable panel is hidden while a finger is down and shown
                // again in onStopTouch.
                if (viewModel.editMode.value == CustomFrameFragmentViewModel.ToolMode.SIZE) binding.draggableLayout.visibility = View.GONE
                hideSampleEraser()
            }
            override fun onStopTouch() {
                if (viewModel.editMode.value == CustomFrameFragmentViewModel.ToolMode.SIZE) binding.draggableLayout.visibility = View.VISIBLE
            }
            override fun onStrokeChanged(canUndo: Boolean, canRedo: Boolean) {
                viewModel.canUndo.value = canUndo
                viewModel.canRedo.value = canRedo
            }
        })

        binding.fillFitButton.setOnClickListener {
            if (binding.editFrameView.fillFitState == FillFitState.FILL) {
                binding.editFrameView.fitImage()
            } else {
                binding.editFrameView.fillImage()
            }
        }
        binding.undoImageView.setOnClickListener {
            binding.editFrameView.undo()
            hideSampleEraser()
        }
        binding.redoImageView.setOnClickListener {
            binding.editFrameView.redo()
            hideSampleEraser()
        }
        // The sample eraser is hidden at once, even if the user later answers No.
        binding.clearButton.setOnClickListener {
            showDialogConfirmClearStroke(onOk = {
                binding.editFrameView.clearStroke()
            })
            hideSampleEraser()
        }
        // The instruction message is hidden while the sample eraser is shown, and shown again when
        // it hides.
        binding.samplePenView.setOnVisibilityChangeListener { enable ->
            binding.editFrameView.setShowsInstructionMessage(!enable)
        }
    }

    private fun initObserver() {
        // SIZE always means TRIMMING; otherwise the pen selection decides between PEN and RESIZE,
        // matching the isSelectPenItem observer below.
        viewModel.editMode.observe(viewLifecycleOwner) { mode ->
            if (mode == CustomFrameFragmentViewModel.ToolMode.SIZE) {
                binding.editFrameView.setTouchMode(EditCustomFrameView.TouchMode.TRIMMING)
            } else {
                if (viewModel.isSelectPenItem.value == true) {
                    binding.editFrameView.setTouchMode(EditCustomFrameView.TouchMode.PEN)
                } else {
                    binding.editFrameView.setTouchMode(EditCustomFrameView.TouchMode.RESIZE)
                }
            }
            binding.draggableLayout.visibility = if (mode == CustomFrameFragmentViewModel.ToolMode.SIZE) View.VISIBLE else View.GONE
            if (mode != CustomFrameFragmentViewModel.ToolMode.SHAPE) {
                hideSampleEraser()
            }
        }

        viewModel.shapeLiveData.observe(viewLifecycleOwner) { clippingShape ->
            binding.editFrameView.setClippingShape(clippingShape!!)
        }
        viewModel.isSelectPenItem.observe(viewLifecycleOwner) { isSelectPenItem ->
            if (isSelectPenItem) {
                binding.editFrameView.setTouchMode(EditCustomFrameView.TouchMode.PEN)
            } else {
                binding.editFrameView.setTouchMode(EditCustomFrameView.TouchMode.RESIZE)
                hideSampleEraser()
            }
        }
    }

    private fun getDataBundle() {
        // The data needed is the frame item, the photo, the paper info and a print image path;
        // preview setup runs only when frame item, paper info and print image path are all
        // present.
        val frameItem = arguments?.getParcelable(BundleKeys.FRAME_ITEM.value, FrameItem::class.java)
        val photo = arguments?.getSerializable(BundleKeys.PHOTO.value, ContentWrapPhoto::class.java)
        val paperInfo = arguments?.getParcelable(BundleKeys.PAPER_INFO.value, PaperInfo::class.java)
        val printImage = arguments?.getString(BundleKeys.PRINT_IMAGE.value)

        // Attaches the passed photo to the frame's image item before the view receives it.
        frameItem?.imageItem?.photo = photo?.photo

        if (frameItem != null && paperInfo != null && printImage != null) {
            viewModel.getCoveredContentInfo()?.let { info ->
                val previewRect = RectF(0f, 0f, info.size.width.toFloat(), info.size.height.toFloat())
                val cropRect = RectF(previewRect)

                // Insets the preview rectangle by the edge extras, e.g. a 1000×1500 area with 20
                // on the left and right becomes a crop from x=20 to x=980.
                cropRect.left += info.edgeExtras.left.toFloat()
                cropRect.top += info.edgeExtras.top.toFloat()
                cropRect.right -= info.edgeExtras.right.toFloat()
                cropRect.bottom -= info.edgeExtras.bottom.toFloat()

                binding.editFrameView.setCropRect(cropRect)
                binding.editFrameView.setCoveredContentInfo(info)
            }

            ImageUtil.loadBitmapFromFile(printImage)?.let { bitmap ->
                binding.editFrameView.setPreviewBitmap(bitmap)
            }
            binding.editFrameView.setImageItem(frameItem.imageItem)
        }

        // Posted so the view has its measured size, which the photo is loaded at a fill size for.
        binding.editFrameView.post {
            val viewW = binding.editFrameView.width
            val viewH = binding.editFrameView.height

            photo?.photo?.let { content ->
                val size = content.adjustedFillSize(viewW.toFloat(), viewH.toFloat())
                content.imageUri?.let { uri ->
                    viewModel.loadPhoto(uri, size.width, size.height) { bitmap ->
                        frameItem?.imageItem?.originalBitmap = bitmap
                        binding.editFrameView.invalidate()
                    }
                }
            }
        }
    }

    private fun settingFillFitButton(fillFitState: FillFitState) {
        // Called from edit view callbacks, which may arrive after onDestroy has cleared the
        // binding.
        if (_binding == null) return
        val visibility = if (binding.editFrameView.canFitFill()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.fillFitButton.visibility = visibility

        // The label and icon name the action the next tap performs: in FIT state the button offers
        // Fill, in FILL state it offers Fit.
        when (fillFitState) {
            FillFitState.FIT -> {
                binding.fillFitButtonTxt.text = this.context?.getString(R.string.gl_Trimming_Image_Fill)
                binding.fillFitButtonImg.setImageResource(R.drawable.fill_image_selector)
            }
            FillFitState.FILL -> {
                binding.fillFitButtonTxt.text = this.context?.getString(R.string.gl_Trimming_Image_Fit)
                binding.fillFitButtonImg.setImageResource(R.drawable.fit_image_selector)
            }
        }
    }

    /**
     * Converts an angle to a rotation slider position, the inverse of onProgressChanged. Examples:
     * 90 takes the last branch, 50 + 100 * 90 / 360 = 75; 270 takes the first, value -270, mod
     * -90, 0 - 25 = -25, absolute 25; -270 takes the second, value 270, mod 90, -100 + 25 = -75,
     * absolute 75; 180 gives 100.
     */
    private fun rotateSeekbarValueFromAngle(angle: Float): Int {
        val value: Float
        val startProgress: Int

        val ang = angle % 360f
        when {
            ang > 180f -> { value = -ang; startProgress = 0 }
            ang < -180f -> { value = -ang; startProgress = -100 }
            ang == 180f -> { value = ang; startProgress = 100 }
            else -> { value = ang; startProgress = 50 }
        }
        val mod = value % 180
        val progress = (startProgress + 100f * mod / 360f).toInt()
        return abs(progress)
    }

    private fun rotateImage() {
        val angle = binding.editFrameView.angle
        // Normalizes to 0..360, e.g. -30 becomes 360 - 30 = 330.
        val currentAngle = if (angle >= 0) {
            angle % 360
        } else {
            360 - abs(angle % 360)
        }
        // Snaps to the next quarter turn clockwise: 95 becomes 180, 330 wraps to 0.
        val nextAngle = when {
            currentAngle < 90f -> 90f
            currentAngle < 180f -> 180f
            currentAngle < 270f -> 270f
            else -> 0f
        }
        binding.editFrameView.angle = nextAngle
    }

    private fun saveCustomFrame() {
        // Saving is skipped silently if either bitmap is not available.
        val editFrameBitmap = binding.editFrameView.getFrameEditedBitmap() ?: return
        val originFrameBitmap = binding.editFrameView.originalFrameBitmap ?: return

        originFrameBitmap.getResizedBitmap(144, 144).let { resizedOriginFrameBitmap ->
            val frameName = viewModel.saveCustomFrame(editFrameBitmap, resizedOriginFrameBitmap)
            // An empty name from the view model is treated as a failed save and shown as
            // insufficient storage.
            if (frameName.isNotEmpty()) {
                logMakeCustomFrameEvent()
                // The parent screen receives the new frame's name under
                // CREATE_CUSTOM_FRAME_COMPLETED.
                val resultBundle = BundleKeys.CUSTOM_FRAME_NAME.value to frameName
                setFragmentResult(
                    RequestKeys.CREATE_CUSTOM_FRAME_COMPLETED.value,
                    bundleOf(resultBundle)
                )
                back()
            } else {
                showInsufficientStorageWarning()
            }
        }
    }

    private fun logMakeCustomFrameEvent() {
        val isCutAreaChanged = binding.editFrameView.isCutAreaSizeChanged
        val isCutAreaShapeChanged = binding.editFrameView.isCutAreaAspectChanged
        viewModel.logMakeCustomFrameEvent(isCutAreaChanged, isCutAreaShapeChanged)
    }

    private fun initBackPressedCallback() {
        // Enabled from creation, so the system back action uses the same navigation as the cancel
        // button; removed in onDestroy.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    private fun back() {
        // Returns to the preview screen if it is on the back stack, otherwise to camera capture;
        // if neither is on the stack nothing happens.
        if (findNavController().existFragmentBackStack(R.id.preview_fragment)) {
            findNavController().popBackStack(R.id.preview_fragment, inclusive = false)
        } else if (findNavController().existFragmentBackStack(R.id.camera_capture_fragment)) {
            findNavController().popBackStack(R.id.camera_capture_fragment, inclusive = false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_frame, container, false)
        // Scoped to this fragment, so the view model lives as long as the fragment.
        viewModel = ViewModelProvider(this)[CustomFrameFragmentViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback?.remove()
        backPressedCallback = null
        shapeAdapter = null
        _binding = null
    }

    /**
     * Order matters: the arguments are loaded into the edit view before the controls, listeners
     * and observers are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initBackPressedCallback()
            getDataBundle()
            initUI()
            initListener()
            initObserver()
        } catch (e: Exception) {
            DebugLog.out(e)
            val result = "FRAGMENT_RESULT" to "STORAGE_ERROR"
            parentFragmentManager.setFragmentResult(
                "FRAGMENT_RESULT_REQUEST",
                bundleOf(result)
            )
            back()
        }
    }
}
