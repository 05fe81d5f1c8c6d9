package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Resources
import android.graphics.RectF
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.RibbonAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextFontAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ToolAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

// Preview screen fragment: manages its adapters, view model and dialog and observer callbacks.
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    companion object {
        private const val SCROLL_EVENT_THRESHOLD_PX = 2
        private const val USER_DEFINED_COLOR_MAX_COUNT = 5
        private const val PEN_SIZE_MAX_IMAGE_SIZE = 20f
        private const val PEN_SIZE_MIN_IMAGE_SIZE = 4f
    }

    private var _binding: FragmentPreviewBinding? = null

    private var toolsAdapter: ToolAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var backgroundPhotoAdapter = BackgroundPhotoAdapter()
    private var frameAdapter: FrameAdapter? = null
    private var frameCategoryAdapter: FrameCategoryAdapter? = null
    private var ribbonAdapter: RibbonAdapter? = null
    private var textFontAdapter: TextFontAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null
    private var previewPageAdapter: PreviewPageAdapter? = null
    private var customFrameAdapter: CustomFrameAdapter? = null
    private var downloadFrameAdapter: DownloadFrameAdapter? = null
    var previewPageRecyclerViewPadding = 0

    private val previewRect = RectF()

    private var needsShowTrimmingFragment = false
    private var isFirstShowTrimmingFragment = true
    val permissionChecker = PermissionChecker(this)

    lateinit var previewViewModel: PreviewFragmentViewModel
    private val sharedViewModel: SharedViewModel by activityViewModels()

    private val photoPermissionClient = PhotoPermissionClient(this)

    private fun addImage() {
        // Open image selection marked as coming from preview, with the full layout rather than the
        // simplified one.
        val bundle = bundleOf(
            BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
            BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false
        )
        findNavController()
            .navigate(R.id.to_select_image_fragment, bundle)
    }

    private fun adjustImage() {
        // Return when no binding exists, for example after the view is gone, so the adjust
        // controls are never touched.
        if (_binding == null) return
        previewViewModel.startAdjustImage()
        viewBinding.layoutEditAdjust.adjustRadioGroup.check(R.id.brightnessButton)
        previewViewModel.adjustImageConfig = AdjustImageConfig.BRIGHTNESS
        updateProgressAdjust(intensityAdjustByType)
    }

    private fun createScrollListener(performEndAction: () -> Unit): RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Run the end action once the list has come to rest
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    performEndAction()
                }
            }
        }

    private fun confirmResetPrintFinishDialogNoAction() {
        // Reset the finish to Gloss, then apply the overcoat again so the preview shows the reset
        // choice.
        previewViewModel.surfaceFinish = SurfaceFinish.Gloss
        previewViewModel.applyOvercoat()
    }


    private fun calculatePreviewScaleRatio(paperInfo: PaperInfo) {
        // These are whole-screen system metrics, not the size of this fragment's view, so the
        // fixed header, footer and margin heights are subtracted by hand.
        val displayMetrics = Resources.getSystem().displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels
        val statusBarHeight = 148f.px.toInt()
        val footerHeight = 64f.px
        val pageIndicatorHeight = 24f.px
        val paperMargin = 72f.px

        val topSpace = paperMargin + pageIndicatorHeight
        // Leave a 24 margin on each side of the width.
        val availableWidth = displayWidth - 24f.px * 2
        val availableHeight = displayHeight - footerHeight - statusBarHeight - topSpace

        val paperRect = paperInfo.paperSize.rect
        val paperWidth = paperRect.width()

        // A ratio of width to height, so a portrait page gives a value below 1.
        val paperAspectRatio = paperWidth / paperRect.height()

        // If fitting the full width would make the paper taller than the space left, fit the
        // height instead. Example: available 1000 x 1200 and paper 400 x 600 give a ratio of 0.667
        // and a needed height of 1500, which exceeds 1200. The fitted width is then 1200 * 0.667 =
        // 800, so the scale is 800 / 400 = 2.
        val exceedsHeight = availableWidth / paperAspectRatio > availableHeight

        // The scale is the fitted on-screen width divided by the paper width, so the paper width
        // times this ratio gives its preview width.
        previewViewModel.previewScaleRatio =
            (if (exceedsHeight) availableHeight * paperAspectRatio
            else availableWidth) / paperWidth
    }

    private fun changeMaxBorderValue(maxBorder: Int) {
        // Return when no binding exists, so the slider is never touched without a view.
        if (_binding == null) return
        viewBinding.layoutEditBorder.sliderView.seekBar.max = maxBorder
    }
}
