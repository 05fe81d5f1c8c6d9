/*
 * Hosts the screen for editing a custom print background: it reads a layout item, photo, paper
 * info and a preview image path from the arguments and hands them to EditCustomBackgroundView,
 * then loads the photo once that view has been laid out. Rotation comes from a seek bar, a
 * 90-degree button and the view's own callbacks, and blur comes from a second seek bar. A radio
 * group writes the view model's editMode, whose observer switches the view's touch mode. Saving
 * passes the edited and original bitmaps to the view model and, on a non-empty file name, posts a
 * fragment result and returns to the preview screen.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomBackgroundBinding
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.customview.EditCustomBackgroundView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel
import kotlin.math.abs

class CustomBackgroundFragment: BaseFragment() {
    private lateinit var viewModel: CustomBackgroundFragmentViewModel
    /**
     * Throws if read while _binding is null, so code that can run late (layout posts, load
     * callbacks) checks _binding instead.
     */
    private val binding: FragmentCustomBackgroundBinding get() = _binding!!
    private var _binding: FragmentCustomBackgroundBinding? = null

    /**
     * Kept so onDestroy can unregister it, because it is added to the activity's dispatcher
     * without a lifecycle owner.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Handle rotate change.
     */
    private val onRotateProgressChanged: (seekBar: SeekBar, progress: Int) -> Unit = { _, progress ->
        val angle = if (progress <= PROGRESS_DEFAULT) {
            // Splits the bar around PROGRESS_DEFAULT: progress 0 gives 180, 25 gives 270 and 50
            // gives 360; above it, 75 gives 90. rotateSeekbarValueFromAngle performs the reverse
            // mapping.
            progress * 3.6f + 180f
        } else {
            (progress - PROGRESS_DEFAULT) * 3.6f
        }
        binding.editBackgroundView.updateAngle(angle)
    }

    /**
     * Handle blur change.
     */
    private val onBlurProgressChanged: (seekBar: SeekBar, progress: Int) -> Unit = { _, progress ->
        binding.editBackgroundView.updateBlur(progress.toFloat())
    }

    /**
     * Pops everything above preview_fragment and keeps preview_fragment itself, unlike the
     * back-press callback, which pops a single entry.
     */
    private fun back() {
        findNavController().popBackStack(R.id.preview_fragment, false)
    }

    /**
     * Get data from the previous screen.
     */
    private fun getDataBundle() {
        val imageItem = arguments?.getParcelable(BundleKeys.IMAGE_ITEM.value, ImageItem::class.java)
        val photo = arguments?.getSerializable(BundleKeys.PHOTO.value, ContentWrapPhoto::class.java)
        val paperInfo = arguments?.getParcelable(BundleKeys.PAPER_INFO.value, PaperInfo::class.java)
        val path = arguments?.getString(BundleKeys.PRINT_IMAGE.value)

        // Copies the photo out of its wrapper into the item before the item is passed to the edit
        // view.
        imageItem?.photo = photo?.photo

        // The crop rect, preview bitmap and item are set only when all three arguments are
        // present; the post below runs in every case.
        if (imageItem != null && paperInfo != null && path != null) {
            val coveredContentInfo = viewModel.getCoveredContentInfo()

            // Setup content bounds.
            if (coveredContentInfo != null) {
                val cropRect = RectF(0f, 0f, coveredContentInfo.size.width.toFloat(), coveredContentInfo.size.height.toFloat())
                val contentRect = RectF(cropRect)

                // Excluding the blank margin of the layout item.
                contentRect.left += coveredContentInfo.edgeExtras.left.toFloat()
                // Example: content size 1000x800 with edgeExtras left 10, right 20 gives a
                // contentRect whose left is 10 and whose right is 980.
                contentRect.top += coveredContentInfo.edgeExtras.top.toFloat()
                contentRect.right -= coveredContentInfo.edgeExtras.right.toFloat()
                contentRect.bottom -= coveredContentInfo.edgeExtras.bottom.toFloat()

                binding.editBackgroundView.setCropRect(contentRect)
                binding.editBackgroundView.setCoveredContentInfo(coveredContentInfo)
            }

            // Set background image
            val bitmap = ImageUtil.loadBitmapFromFile(path)
            // A file that fails to load leaves the view without a preview bitmap, and no error is
            // raised.
            bitmap?.let {
                binding.editBackgroundView.setPreviewBitmap(it)
            }

            // Set preview information
            binding.editBackgroundView.setImageItem(imageItem)
        }

        // Deferred until after layout so that onEditViewLaidOut reads the view's real width and
        // height rather than zero.
        binding.editBackgroundView.post {
            onEditViewLaidOut(this, photo, imageItem)
        }
    }

    /**
     * Initialize a back press callback
     */
    private fun initBackPressedCallback() {
        // Enabled from the start, so system back pops one back-stack entry instead of running the
        // activity's default handling.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    /**
     * Initialize the event listener.
     */
    private fun initListener() {
        // Any checked id other than rotateButton selects BLUR; the observer in initObserver
        // applies the change to the view.
        binding.modeRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            onToolModeChecked(this, radioGroup, checkedId)
        }

        binding.navigateBarLayout.cancelImageView.setOnClickListener {
            onCancelClicked(this, it)
        }

        binding.navigateBarLayout.applyImageView.setOnClickListener {
            onSaveClicked(this, it)
        }

        binding.rotate90Button.setOnClickListener {
            onRotateClicked(this, it)
        }

        binding.rotationSliderView.seekBar.apply {
            // Progress is set before the listener is attached, so this initial value does not send
            // an angle to the view.
            progress = PROGRESS_DEFAULT
            onSeekBarChangeListener(onRotateProgressChanged)
        }

        binding.editBackgroundView.setCallback(object : EditCustomBackgroundView.EditBackgroundCallback {
            override fun onFitImage() {
                settingFillFitButton(FillFitState.FIT)
            }

            override fun onFillImage() {
                settingFillFitButton(FillFitState.FILL)
            }

            override fun onRotate(angle: Float) {
                // The listener is detached while progress is written so that this programmatic
                // change does not run onRotateProgressChanged and push a re-quantized angle back
                // into the view; it is reattached afterwards.
                binding.rotationSliderView.seekBar.apply {
                    setOnSeekBarChangeListener(null)
                    progress = rotateSeekbarValueFromAngle(angle)
                    onSeekBarChangeListener(onRotateProgressChanged)
                }
            }

            override fun onStartTouch() {
                // Hides the slider panel while the user drags; onToolModeChanged and onStopTouch
                // make it visible again.
                binding.draggableLayout.visibility = View.GONE
            }

            override fun onStopTouch() {
                binding.draggableLayout.visibility = View.VISIBLE
            }
        })

        binding.fillFitButton.setOnClickListener {
            onFillFitClicked(this, it)
        }

        binding.blurSliderView.seekBar.onSeekBarChangeListener(onBlurProgressChanged)
    }

    /**
     * Initialize the observer.
     */
    private fun initObserver() {
        // Observed with the view lifecycle, so mode changes stop reaching the binding after the
        // view is destroyed.
        viewModel.editMode.observe(viewLifecycleOwner) {
            onToolModeChanged(this, it)
        }
    }

    /**
     * Initialize the UI.
     */
    private fun initUI() {
        // Starts the button in the FILL presentation, which offers the Fit action.
        settingFillFitButton(FillFitState.FILL)
        binding.editBackgroundView.setEnableRotationGesture(false)
    }

    /**
     * Manage background logging for Firebase Analytics.
     */
    private fun logFirebaseCustomBackgroundEvent() {
        viewModel.logFirebaseCustomBackgroundEvent(
            binding.editBackgroundView.blurValue
        )
    }

    /**
     * Rotate the image when 90deg is clicked.
     */
    private fun rotateImage() {
        // Normalizes the angle to [0, 360]: -30 becomes 330, and -360 becomes 360, which falls
        // into the else branch below.
        val angle =
            binding.editBackgroundView.getAngle().let {
                if (it >= 0f) {
                    it % 360
                } else {
                    360 - abs(it % 360)
                }
            }

        // Snaps forward to the next quarter turn: 45 gives 90, exactly 90 gives 180, and 330 wraps
        // to 0.
        val newAngle = when (angle) {
            in 0f..<90f -> { 90f }
            in 90f..<180f -> { 180f }
            in 180f..<270f -> { 270f }
            else -> { 0f }
        }

        binding.editBackgroundView.setAngle(newAngle)
    }

    /**
     * Rotate seek bar angle value.
     */
    private fun rotateSeekbarValueFromAngle(angle: Float): Int {
        var angle = angle
        var offset = 50
        // The Kotlin remainder keeps the sign, so an input of -270 stays -270 and is handled by
        // the second branch.
        angle %= 360
        if (180 < angle) {
            angle = -angle
            offset = 0
        } else if (angle < -180) {
            angle = -angle
            offset = -100
        } else if (angle == 180f) {
            offset = 100
        }
        // Worked examples: 90 gives 25+50=75; 270 becomes -270 with offset 0, giving -25 and then
        // 25; -270 becomes 270 with offset -100, giving 25-100, so 75; 180 gives 0+100=100; 0
        // gives 50. Each result matches the forward mapping in onRotateProgressChanged.
        val progress = (angle % 180 * 100 / 360f + offset).toInt()
        return abs(progress)
    }

    /**
     * Save the edited image as a background.
     */
    private fun saveCustomBackground() {
        val bitmap = binding.editBackgroundView.getBackgroundEditedBitmap()
        val originalBitmap = binding.editBackgroundView.getOriginalBackgroundBitmap()

        // Returns without any message when either bitmap is missing.
        if (bitmap == null || originalBitmap == null) {
            return
        }

        // The thumbnail is built from the original background bitmap, not the edited one.
        val editedThumbnail = originalBitmap.getResizedBitmap(144, 144)

        val fileName = viewModel.saveCustomBackground(
            bitmap,
            editedThumbnail,
            binding.editBackgroundView.blurValue
        )

        // The view model signals failure with an empty name, and that case is reported as
        // insufficient storage.
        if(fileName.isNotEmpty()) {
            val bundle = bundleOf(BundleKeys.CUSTOM_BACKGROUND_NAME.value to fileName)
            parentFragmentManager.setFragmentResult(RequestKeys.CREATE_CUSTOM_BACKGROUND_COMPLETED.value, bundle)
            findNavController().popBackStack(R.id.preview_fragment, false)
        } else {
            // Error message
            showInsufficientStorageWarning()
        }
    }

    /**
     * Fit Fill Setting.
     * @param state Fill Fit Status
     */
    private fun settingFillFitButton(state: FillFitState) {
        // Guards against view callbacks arriving after the binding has been cleared.
        if (_binding == null) {
            return
        }
        // INVISIBLE keeps the button's space in the layout, so nearby views do not shift when
        // fit/fill is unavailable.
        binding.fillFitButton.visibility = if (binding.editBackgroundView.canFitFill()) View.VISIBLE else  View.INVISIBLE

        when (state) {
            // The button shows the opposite action: in FIT state it offers Fill, and in FILL state
            // it offers Fit.
            FillFitState.FIT -> {
                binding.fillFitButtonTxt.text = context?.getString(R.string.gl_Trimming_Image_Fill)
                binding.fillFitButtonImg.setImageResource(R.drawable.fill_image_selector)
            }
            FillFitState.FILL -> {
                binding.fillFitButtonTxt.text = context?.getString(R.string.gl_Trimming_Image_Fit)
                binding.fillFitButtonImg.setImageResource(R.drawable.fit_image_selector)
            }
        }
    }

    /**
     * The handlers take the fragment as an explicit argument and reach its private members through
     * it.
     */
    companion object {
        const val PROGRESS_DEFAULT = 50

        /**
         * Apply the selected tool mode to the edit view.
         */
        private fun onToolModeChanged(fragment: CustomBackgroundFragment, state: CustomBackgroundFragmentViewModel.ToolMode?) {
            fragment.binding.apply {
                // A null mode falls back to BLUR, as does any mode other than ROTATE.
                when (state) {
                    CustomBackgroundFragmentViewModel.ToolMode.ROTATE -> {
                        editBackgroundView.setTouchMode(EditCustomBackgroundView.TouchMode.ROTATE)
                    }
                    else -> {
                        editBackgroundView.setTouchMode(EditCustomBackgroundView.TouchMode.BLUR)
                    }
                }
                draggableLayout.visibility = View.VISIBLE
            }
        }

        /**
         * Handle selection clicks on the tool screen.
         */
        private fun onToolModeChecked(fragment: CustomBackgroundFragment, group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                // Rotation
                R.id.rotateButton -> {
                    fragment.viewModel.editMode.value = CustomBackgroundFragmentViewModel.ToolMode.ROTATE
                }
                // Blur
                else -> {
                    fragment.viewModel.editMode.value = CustomBackgroundFragmentViewModel.ToolMode.BLUR
                }
            }
        }

        /**
         * Load the photo once the edit view has been laid out.
         */
        private fun onEditViewLaidOut(fragment: CustomBackgroundFragment, photo: ContentWrapPhoto?, imageItem: ImageItem?) {
            val layoutWidth = fragment.binding.editBackgroundView.width
            val layoutHeight = fragment.binding.editBackgroundView.height

            photo?.photo?.let {
                // The photo is requested at the size needed to fill the laid-out view rather than
                // at full resolution.
                val fillSize = it.adjustedFillSize(layoutWidth.toFloat(), layoutHeight.toFloat())
                it.imageUri?.let { uri ->
                    fragment.viewModel.loadPhoto(uri, fillSize.width, fillSize.height) { imageBitmap ->
                        onPhotoBitmapLoaded(imageItem, fragment, imageBitmap)
                    }
                }
            }
        }

        /**
         * Process steps after the image is loaded completely.
         */
        private fun onPhotoBitmapLoaded(imageItem: ImageItem?, fragment: CustomBackgroundFragment, imageBitmap: Bitmap) {
            // The loaded bitmap is stored on the layout item that was given to the edit view, and
            // invalidate makes the view redraw with it.
            imageItem?.apply {
                originalBitmap = imageBitmap
            }
            // Uses _binding because the load completes asynchronously and may finish after the
            // binding has been cleared.
            fragment._binding?.editBackgroundView?.invalidate()
        }

        /**
         * Handle 90deg rotation clicks.
         */
        private fun onRotateClicked(fragment: CustomBackgroundFragment, view: View) {
            fragment.rotateImage()
        }

        /**
         * Handle cancel clicks.
         */
        private fun onCancelClicked(fragment: CustomBackgroundFragment, view: View) {
            fragment.back()
        }

        /**
         * Handle clicks saving changes.
         */
        private fun onSaveClicked(fragment: CustomBackgroundFragment, view: View) {
            fragment.saveCustomBackground()
            // Logging runs after the save attempt, whether or not the save succeeded.
            fragment.logFirebaseCustomBackgroundEvent()
        }

        /**
         * Handle fillfit clicks.
         */
        private fun onFillFitClicked(fragment: CustomBackgroundFragment, view: View) {
            // Toggles between fit and fill; the button's label and icon change through the view's
            // onFitImage and onFillImage callbacks.
            if (fragment.binding.editBackgroundView.getFillFitState() == FillFitState.FILL) {
                fragment.binding.editBackgroundView.fitImage()
            } else {
                fragment.binding.editBackgroundView.fillImage()
            }
        }
    }

    /**
     * Lifecycle, Fragment callback : onCreateView()
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_background, container, false)
        // Scoped to this fragment, so the view model, and the editMode it holds, lives as long as
        // this fragment.
        viewModel =  ViewModelProvider(this)[CustomBackgroundFragmentViewModel::class]
        binding.viewModel = viewModel
        // Lets the data-bound layout observe the view model's LiveData with the view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Lifecycle, Fragment callback : onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        // The callback and binding are released in onDestroy, not in onDestroyView.
        backPressedCallback?.remove()
        backPressedCallback = null

        _binding = null
    }

    /**
     * Lifecycle, Fragment callback : onViewCreated()
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: arguments are loaded before the UI reads canFitFill, and listeners
        // are attached before observation begins.
        try {
            initBackPressedCallback()
            getDataBundle()
            initUI()
            initListener()
            initObserver()
        } catch (e: Exception) {
            DebugLog.out(e)

            // Any setup failure is reported to the parent as STORAGE_ERROR, and the app then
            // returns to the preview screen.
            val bundle = bundleOf("FRAGMENT_RESULT" to "STORAGE_ERROR")
            parentFragmentManager.setFragmentResult("FRAGMENT_RESULT_REQUEST", bundle)
            back()
        }
    }
}
