/*
 * Lets the user crop, move, scale and rotate one image item inside a layout border, then returns
 * the edited item to the previous screen. onViewCreated first loads the arguments into the view
 * model, because initUI reads them to set up the ImageEditorView. Edits from the editor callbacks
 * and the rotation seekbar all go through updateImageItem into the view model. Once the editor
 * view is measured, a display bitmap is requested, and its LiveData drives a progress overlay, the
 * bitmap, or an error dialog. Apply posts the view model's image item as a fragment result and
 * pops the back stack; cancel, including system back, calls cancelTrimming and then pops.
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
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTrimmingBinding
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.customview.ImageEditorView
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.toGone
import jp.co.fenrovex.ic.photolayout.ui.view.toVisible
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TrimmingFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import kotlin.math.abs

/**
 * Display trimming view and process trimming image
 */
class TrimmingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Seekbar progress 0..100 maps linearly to -180..180 degrees, so progress 50 means no
     * rotation.
     */
    companion object {

        /**
         * middle value of the rotation seekbar
         */
        const val MIDDLE_PROGRESS = 50

    }

    private var _binding: FragmentTrimmingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; callbacks that can run outside that
     * window check _binding for null first, because this getter would throw.
     */
    private val binding: FragmentTrimmingBinding get() = _binding!!

    lateinit var viewModel: TrimmingFragmentViewModel
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Last angle in degrees applied by the seekbar, an editor rotate gesture, or the 90-degree
     * button; rotateImage steps forward from this value.
     */
    private var currentRotation = 0F

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        _binding = FragmentTrimmingBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the view model and its image item stay alive across
        // configuration changes but are cleared when the fragment is popped.
        viewModel = ViewModelProvider(this)[TrimmingFragmentViewModel::class.java]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Removes the back callback together with the view, so a recreated view registers a fresh
        // one instead of stacking callbacks.
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /**
     * Order matters: getDataBundle fills the view model before initUI reads it, and initUI sets
     * the seekbar progress before initListener attaches the change listener, so that initial value
     * does not trigger updateImageItem.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getDataBundle()
        initUI()
        initListener()
        initObserver()
        getDisplayBitmap()
        registerOnBackPressedCallback()
    }

    /**
     * get image item from bundle
     */
    private fun getDataBundle() {
        val args = arguments
        if (args != null) {
            val imgItem = args.getParcelable(BundleKeys.IMAGE_ITEM.value, ImageItem::class.java)
            val borderItem = args.getParcelable("BORDER_ITEM", BorderItem::class.java)
            val isLandscape = args.getBoolean("IS_LANDSCAPE", false)
            val borderRect = args.getParcelable("BORDER_RECT", RectF::class.java)
            val isLayoutPassport = args.getBoolean("IS_LAYOUT_PASSPORT", false)
            val imageRect = args.getParcelable("IMAGE_RECT", ImageRect::class.java)
            val original = args.getParcelable("IMAGE_SIZE", Size::class.java)

            // With no arguments, initData is never called and initUI works with whatever the view
            // model holds by default.
            viewModel.initData(imgItem, borderItem, isLandscape, borderRect, isLayoutPassport, imageRect, original)
        }
    }

    /**
     * init value UI
     */
    private fun initUI() {
        binding.printPreviewView.apply {

            viewModel.borderItem?.let {
                this.setCornerRadius(it.round.toInt())
            }
            // set border rect
            if (viewModel.borderRect != null) {
                this.setBorderRectF(viewModel.borderRect!!)
            } else {
                viewModel.imageItem?.let {
                    if (it.transform != null) {
                        if (it.transform.rect != null) {
                            this.setBorderRectF(it.transform.rect!!)
                        }
                    }
                }
            }
            // set image item
            viewModel.imageItem?.let {
                this.imageItem = it
                // Example: a stored rotate of 90 gives progress 75 through getProgressByAngle.
                binding.rotationSliderView.seekBar.progress =
                    getProgressByAngle(it.transform.rotate)
                currentRotation = it.transform.rotate
                settingFillFitButton(it.fillFitState)
            }
            if (viewModel.imageRect != null) {
                this.setImageRect(viewModel.imageRect!!)
            }

            viewModel.originalImageSize?.let {
                this.setOriginImageSize(it)
            }
            this.setIsDrawGuide(viewModel.isLayoutPassport) // set flag draw guideline

            this.setEnableRotationGesture(false) // disable rotate view

            // A single view model decision controls both the alignment guides and the dotted
            // rotation guides.
            this.setShowsAlignmentGuides(viewModel.showGuideLines()) // set flag draw alignment guides
            this.setShowsRotationGuides(viewModel.showGuideLines()) // set flag dotted line rotation view
        }
        binding.guideImageView.visibility =
            if (viewModel.isLayoutPassport) View.VISIBLE else View.GONE
    }

    /**
     * init listener
     */
    private fun initListener() {
        binding.confirmEditLayout.cancelImageView.setOnClickListener(this)
        binding.confirmEditLayout.applyImageView.setOnClickListener(this)
        binding.fillFitButton.setOnClickListener(this)
        binding.rotate90Button.setOnClickListener(this)

        binding.printPreviewView.setCallback(imageEditorCallback)

        binding.rotationSliderView.seekBar.onSeekBarChangeListener(onProgressChanged)

        // progress overlay consumes clicks and does nothing
        binding.progressBarOverlayView.root.setOnClickListener {}
    }

    /**
     * init view model observe
     */
    private fun initObserver() {
        // LOADING shows the overlay, which swallows clicks; SUCCESS hides it and shows the bitmap,
        // and if data is null the editor keeps no new image.
        viewModel.displayBitmapLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                StateData.DataStatus.LOADING -> binding.progressBarOverlayView.root.toVisible()
                StateData.DataStatus.SUCCESS -> {
                    binding.progressBarOverlayView.root.toGone()
                    it.data?.let { bitmap ->
                        binding.printPreviewView.setImageBitmap(bitmap)
                    }
                }
                StateData.DataStatus.ERROR -> {
                    binding.progressBarOverlayView.root.toGone()
                    // The error path only navigates back. It does not call cancelTrimming the way
                    // the cancel button does.
                    showAlertError(getString(R.string.ms_Unknown_Error)) {
                        back()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * get display bitmap
     */
    private fun getDisplayBitmap() {
        // Waits until the editor has been laid out, so the requested bitmap size is the view's
        // real width and height instead of 0 x 0; the action runs once.
        binding.printPreviewView.doOnPreDraw {
            val size = Pair(it.width, it.height)
            viewModel.getDisplayBitmap(size)
        }
    }

    /**
     * handle button clicks
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // cancel trimming
            R.id.cancelImageView -> {
                cancel()
            }
            // call apply callback trimming image
            R.id.applyImageView -> {
                apply()
            }
            // Fill/Fit button
            R.id.fillFitButton -> {
                // Chooses the opposite of the view model's current state. The editor then reports
                // onFillImage or onFitImage, which relabels the button and saves the new state.
                if (viewModel.imageItem?.fillFitState == FillFitState.FILL) {
                    binding.printPreviewView.fitImage()
                } else {
                    binding.printPreviewView.fillImage()
                }
            }
            // rotate 90 degrees button
            R.id.rotate90Button -> {
                rotateImage()
            }
        }
    }

    /**
     * cancel trimming
     */
    private fun cancel() {
        viewModel.cancelTrimming()
        back()
    }

    /**
     * apply trimming
     */
    private fun apply() {
        // The item sent here has already been kept up to date by updateImageItem on every move,
        // scale, rotate and fill/fit change.
        setFragmentResult(
            RequestKeys.TRIMMING_COMPLETED.value,
            bundleOf(BundleKeys.IMAGE_ITEM.value to viewModel.imageItem)
        )
        back()
    }

    /**
     * back
     */
    private fun back() {
        findNavController().popBackStack()
    }

    /**
     * rotate image to the next 90 degrees step
     */
    private fun rotateImage() {
        if (_binding == null) return
        // normalize angle to 0-360
        val angle = if (currentRotation >= 0f) {
            currentRotation % 360
        } else {
            360 - abs(currentRotation % 360)
        }

        // Steps to the next quarter turn. 45 becomes 90, 120 becomes 180, 200 becomes -90 (not
        // 270), and 330 or 270 wraps to 0.
        currentRotation = when (angle) {
            in 0f..<90f -> 90f
            in 90f..<180f -> 180f
            in 180f..<270f -> -90f
            else -> 0f
        }
        binding.printPreviewView.setAngle(currentRotation)
    }

    /**
     * rotation trimming view
     *
     */
    private val onProgressChanged: (SeekBar, Int) -> Unit = { _, progress ->
        val degrees = (progress - MIDDLE_PROGRESS).times(360) / 100f
        currentRotation = degrees
        binding.printPreviewView.updateAngle(degrees)
        updateImageItem()
    }

    /**
     * convert angle to progress[0;100]
     *
     * @param angle rotation angle
     * @return progress of seekbar
     */
    private fun getProgressByAngle(angle: Float): Int {
        // The inverse of the seekbar mapping, with wrap-around. 90 gives 25 + 50 = 75, and -90
        // gives 25. For 200, 55.6 + 50 = 105.6 drops by 100 to 5.6, which means about -160
        // degrees, equivalent to 200.
        var average = angle % 360 * 100 / 360 + MIDDLE_PROGRESS
        if (average < 0) {
            average += 100f
        } else if (average > 100f) {
            average -= 100f
        }
        // toInt truncates, so a round trip through the seekbar can lose up to 3.6 degrees.
        return average.toInt()
    }

    /**
     * click one of fill fit change visible
     *
     * @param state fill or fit
     */
    private fun settingFillFitButton(state: FillFitState) {
        if (_binding == null) return
        val isVisible = viewModel.canFitFill()
        // INVISIBLE rather than GONE keeps the button's space in the layout when fill/fit is not
        // allowed.
        binding.fillFitButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        // The label and icon show the action the button will perform: when the image is filled,
        // the button offers Fit, and when it is fitted, it offers Fill.
        when (state) {
            FillFitState.FILL -> {
                binding.fillFitButtonTxt.text = context?.getString(R.string.gl_Trimming_Image_Fit)
                binding.fillFitButtonImg.setImageResource(R.drawable.fit_image_selector)
            }

            FillFitState.FIT -> {
                binding.fillFitButtonTxt.text = context?.getString(R.string.gl_Trimming_Image_Fill)
                binding.fillFitButtonImg.setImageResource(R.drawable.fill_image_selector)
            }
        }
    }

    /**
     * update image item
     */
    private fun updateImageItem() {
        if (_binding == null) return
        val printPreviewView = binding.printPreviewView

        // Angle, scale and fill/fit state are read from the editor's own image item, and the
        // offset from its imageTranslate, so the view model mirrors what the editor is showing.
        val angle = printPreviewView.imageItem.transform.rotate
        val scale = printPreviewView.imageItem.transform.scaleRatio
        val offset =
            printPreviewView.imageTranslate

        viewModel.applyImageItem(
            angle,
            scale,
            offset.x,
            offset.y,
            printPreviewView.imageItem.fillFitState
        )
    }

    /**
     * Every editor event ends in updateImageItem, so the view model's image item follows each
     * gesture.
     */
    private val imageEditorCallback = object : ImageEditorView.ImageEditorCallback {

        override fun onMove() {
            updateImageItem()
        }

        override fun onScale() {
            updateImageItem()
        }

        override fun onRotate(rotate: Float) {
            if (_binding == null) return

            val seekBar = binding.rotationSliderView.seekBar

            // Detaching the listener stops setting the progress from firing onProgressChanged.
            // That would call updateAngle back into the editor and replace the exact gesture angle
            // with the truncated seekbar angle.
            seekBar.setOnSeekBarChangeListener(null)
            val progress = getProgressByAngle(rotate)
            seekBar.progress = progress
            currentRotation = rotate
            // Reattached with the same lambda instance, so later slider drags rotate the image
            // again.
            seekBar.onSeekBarChangeListener(onProgressChanged)

            updateImageItem()

        }

        override fun onFillImage() {
            settingFillFitButton(FillFitState.FILL)
            updateImageItem()
        }

        override fun onFitImage() {
            settingFillFitButton(FillFitState.FIT)
            updateImageItem()
        }
    }

    /**
     * register onBack press
     */
    private fun registerOnBackPressedCallback() {
        // Enabled from the start, so system back always goes through cancel, just like the cancel
        // button.
        backPressedCallback =
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    cancel()
                }

            }
        // Bound to viewLifecycleOwner, so the dispatcher also drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    private fun showAlertError(msg: String, onAction: () -> Unit) {
        val fragment = MessageFragment.newInstance(message = msg)
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary) {
                onAction()
            }
        )
        // The dialog cannot be dismissed by tapping outside it or by pressing back. Its OK button
        // is the only way out and it runs onAction.
        fragment.isCancelable = false
        fragment.show(childFragmentManager, null)
    }

}
