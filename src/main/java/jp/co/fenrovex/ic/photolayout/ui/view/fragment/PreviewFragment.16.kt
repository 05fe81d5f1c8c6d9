package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.BitmapFactory
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SamplePenView
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    /**
     * Must be assigned before any method here reads it.
     */
    internal lateinit var previewViewModel: PreviewFragmentViewModel
    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null
    private var previewPageAdapter: PreviewPageAdapter? = null

    private fun trimming() {
        // 画像アイテムじゃない場合、または画像がない場合は抜ける
        val selectedItem = previewViewModel.selectedItem.value
        // Only an image item that still has its original image can be trimmed, otherwise nothing
        // happens.
        val imageItem = (selectedItem as? ImageItem) ?: return
        val originImage = imageItem.originImage ?: return

        val bundle = bundleOf(
            BundleKeys.IMAGE_ITEM.value to previewViewModel.selectedItem.value,
            BundleKeys.PAPER_INFO.value to previewViewModel.getPaper(),
            "BORDER_ITEM" to previewViewModel.borderItem,
            "IS_LANDSCAPE" to imageItem.isRotate90,
            "BORDER_RECT" to previewViewModel.borderRect,
            "IS_LAYOUT_PASSPORT" to previewViewModel.isLayoutPassport,
            "IMAGE_RECT" to previewViewModel.imageRect,
            "IMAGE_SIZE" to Size(originImage.width, originImage.height),
        )

        findNavController().navigate(R.id.to_trimmingFragment, bundle)
    }

    /**
     * ペイントパネルの表示を更新する
     */
    private fun updateLayoutPaint(penStyle: PenStyle?, paintAction: PreviewFragmentViewModel.PaintAction) {
        // 各ボタンの状態処理
        viewBinding.layoutPaint.apply {
            penImageView.isSelected = (penStyle == PenStyle.NORMAL)
            blurPenImageView.isSelected = (penStyle == PenStyle.BLUR)
            ribbonBrushImageView.isSelected = (penStyle == PenStyle.RIBBON)
            eraserImageView.isSelected = (penStyle == PenStyle.ERASER)

            // Normal and blur pens share the color picker, so both show it.
            penColorView.visibility = if (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR) View.VISIBLE else View.GONE
            ribbonBrushView.visibility = if (penStyle == PenStyle.RIBBON) View.VISIBLE else View.GONE
            eraseAllView.visibility = if (penStyle == PenStyle.ERASER) View.VISIBLE else View.GONE

            // The pen width highlight follows the action alone, whatever the pen style.
            penWidthLabelTextView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.AdjustPenSize)
            penWidthView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.AdjustPenSize)

            ribbonLabelTextView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && penStyle == PenStyle.RIBBON)
            ribbonBrushView.isSelected = (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && penStyle == PenStyle.RIBBON)
            penColorLabelTextView.isSelected =
                (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR))
            penColorView.isSelected =
                (paintAction == PreviewFragmentViewModel.PaintAction.SelectColor && (penStyle == PenStyle.NORMAL || penStyle == PenStyle.BLUR))

            // 選択中の色までスクロール
            if (viewBinding.layoutPaint.colorRecyclerView.visibility == View.VISIBLE) {
                // Scrolls only while the color list is on screen, and only when the adapter has a
                // selected index.
                paintColorPickerAdapter?.penInfoIndex?.let {
                    viewBinding.layoutPaint.colorRecyclerView.smoothScrollToPosition(it, true)
                }
            }
        }

        // サンプル表示処理
        when (penStyle) {
            PenStyle.ERASER -> {
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Eraser)
            }

            PenStyle.NORMAL, PenStyle.BLUR -> {
                val penColor = (previewViewModel.penInfo.value as PenInfo?)?.penColor
                // Without a pen color the sample keeps its previous type.
                penColor ?: return
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Color(penColor))
            }

            PenStyle.RIBBON -> {
                val ribbonResId = (previewViewModel.ribbonInfo.value as ResourceRibbon?)?.image1
                ribbonResId ?: return
                val bitmap = BitmapFactory.decodeResource(requireContext().resources, ribbonResId)
                viewBinding.samplePenView.setSamplePenType(SamplePenView.SamplePenType.Image(bitmap!!))
            }

            // Returning here, or above when no pen color or ribbon is set, skips hideSamplePen, so
            // the sample stays as it was.
            null -> return
        }

        // 一時的に隠す
        hideSamplePen()
    }

    /** フィルターリストを更新 */
    private fun updateListFilter(listFilterImg: List<FilterItem>) {
        getFilterAdapter()?.setFiltersBitmap(listFilterImg)
        // The same index drives both the highlighted filter and the scroll target; offset 0 puts
        // that item at the start edge.
        val index = previewViewModel.currentIndexFilter
        getFilterAdapter()?.setItemSelected(index)
        // 選択したアイテムまでスクロール
        val recyclerView = viewBinding.layoutEditFilter.filterRecycleView
        (recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(index, 0)
    }

    private fun updateProgressAdjust(nIntensity: Float) {
        // Maps the intensity onto the seek bar at ten steps per unit; toInt truncates toward zero,
        // so 2.57 gives 25 and -0.57 gives -5.
        viewBinding.layoutEditAdjust.sliderView.seekBar.progress = (10 * nIntensity).toInt()
    }

    // 調整項目に応じた強度を返す
    fun getIntensityAdjustByType(): Float {
        val imageItem = previewViewModel.selectedItem.value as? ImageItem
        // With no adjustment type chosen yet, brightness is used; a missing image item or
        // correction info gives 0.
        return when (previewViewModel.adjustImageConfig.value ?: AdjustImageConfig.BRIGHTNESS) {
            AdjustImageConfig.BRIGHTNESS -> imageItem?.correctionInfo?.brightness ?: 0f
            AdjustImageConfig.CONTRAST -> imageItem?.correctionInfo?.contrast ?: 0f
            AdjustImageConfig.SATURATION -> imageItem?.correctionInfo?.saturation ?: 0f
            AdjustImageConfig.COLOR_TEMPERATURE -> imageItem?.correctionInfo?.colorTemperature ?: 0f
        }
    }

    override fun isPreviewBitmapLoaded(): Boolean {
        // Reports false until the page adapter exists.
        return previewPageAdapter?.isPreviewBitmapLoaded() ?: false
    }
}
