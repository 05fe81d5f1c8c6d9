package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolItem

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private var _binding: FragmentPreviewBinding? = null

    /**
     * プレビュー画面ViewModel
     */
    internal lateinit var previewViewModel: PreviewFragmentViewModel

    /**
     * ツールの選択
     */
    private fun handleOnClickToolItem(item: ToolItem) {
        when (item) {
            ToolItem.BACKGROUND -> {
                // Background editing opens directly when any of these holds. Only a collage layout
                // with no blank image, no bookmark layout and no border setting asks for
                // confirmation first.
                if (previewViewModel.hasBlankImageItems()
                    || previewViewModel.isBookmarkLayout()
                    || previewViewModel.hasBorderSetting()
                    || previewViewModel.printerMode != PrintMode.collage
                ) {
                    startEditBackgroundItem()
                } else {
                    showConfirmChangeBorderDialog()
                }
            }
            ToolItem.FRAME -> onClickFrame()
            ToolItem.OVERCOAT -> onOvercoatButtonClick()
            ToolItem.TEXT -> onClickText()
            ToolItem.BORDER -> {
                // 余白編集直接へ
                previewViewModel.startEditBorder()
                // The radio group, the view model mode and the panel are all set to BORDER_WIDTH
                // so the editor opens in border width mode.
                viewBinding.layoutEditBorder.borderRadioGroup.check(R.id.borderRadioButton)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_WIDTH)
                handleOnChangeEditBorderType(EditBorderType.BORDER_WIDTH)
            }
            ToolItem.QR_CODE -> onClickQrCode()
            ToolItem.PAINT -> onClickPaint()
            ToolItem.STAMP -> handleClickAddStamp()
        }
    }

    /**
     * お気に入りカラーの表示位置を選択状態に更新する
     */
    private fun handleScrollToSelectedFavoriteColor() {
        // The observer is bound to viewLifecycleOwner, so it stops when the fragment's view is
        // destroyed.
        previewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner, ScrollToSelectedColorObserver(this))
    }

    /**
     * アイテムの選択ハンドリング
     */
    private fun handleSelectImageItem() {
        val item = previewViewModel.selectedItem.value
        // Only a blank ImageItem starts addImage. Null, filled images and other items do nothing.
        if (item != null && item is ImageItem && item.isBlank()) {
            addImage()
        }
    }

    /**
     * プレビュー画面のサンプルペンビューを非表示にする
     */
    private fun hideSamplePen() {
        viewBinding.samplePenView.hide()
    }

    /**
     * 全てのフレームアイテムを非選択状態に変更する
     */
    private fun hideSelectedFrame() {
        // Returns when _binding is null, so the preview is never touched without a binding.
        if (_binding == null) return
        viewBinding.photoPreviewView.hideSelectedFrame()
    }
}
