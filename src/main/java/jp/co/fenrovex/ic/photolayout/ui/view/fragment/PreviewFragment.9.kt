package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PaintAction
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.ToolMode

class PreviewFragment(
) : PrintPreviewFragment(), View.OnClickListener {

    // プレビュー画面のViewModel
    private lateinit var previewViewModel: PreviewFragmentViewModel

    // 枠カテゴリー用のリストアダプタ
    private var frameCategoryAdapter: FrameCategoryAdapter? = null

    //-------------------------------------------------------------------------
    // Observer
    //-------------------------------------------------------------------------

    /**
     * paintActionを監視
     */
    private fun observePaintAction(paintAction: PaintAction?) {
        // Redraws with the current pen style together with the new action, which may be null.
        updateLayoutPaint(previewViewModel.penStyle.value, paintAction)
    }

    /**
     * editBorderTypeを監視
     */
    private fun observeEditBorderType(borderType: EditBorderType) {
        handleOnChangeEditBorderType(borderType)
    }
    /**
     *  お気に入り色リストを監視
     */
    private fun observeFavoriteColorList(data: List<ColorAdjustmentInfo>?) {
        // Nothing is submitted while the adapter has not been created.
        favoriteColorAdapter?.let {
            it.submitList(data)
        }
    }

    /**
     *  お気に入り色の選択を監視
     */
    private fun observeFavoriteColorSelect(data: ColorAdjustmentInfo) {
        favoriteColorAdapter?.let {
            it.updateSelect(data)
        }
    }

    /**
     *  ツールモードを監視
     */
    private fun observeToolMode(toolMode: ToolMode) {
        // Touch on the preview follows the view model's rule for the current mode, so each mode
        // change re-evaluates it.
        val canEnable = previewViewModel.canTouchOnPreview()
        viewBinding.photoPreviewView.setEnableTouchEvent(canEnable)

        // Any mode not matched below falls back to the common editor layout, so a new ToolMode
        // needs its own branch here or it animates the default panel.
        var targetLayout: ViewGroup = viewBinding.decorationArea.commonEditorBaseLayout
        if(ToolMode.DEFAULT == toolMode) {
            targetLayout = viewBinding.decorationArea.commonEditorBaseLayout
        } else if (ToolMode.IMAGE_EDITOR == toolMode) {
            targetLayout = viewBinding.layoutEditImage.editImageBaseLayout
        } else if (ToolMode.BORDER_EDITOR == toolMode) {
            targetLayout = viewBinding.layoutEditBorder.bottomLayout
        } else if (ToolMode.QR_CODE == toolMode) {
            targetLayout = viewBinding.layoutEditQr.editQrBaseLayout
        } else if (ToolMode.PAINT == toolMode) {
            targetLayout = viewBinding.layoutPaint.paintBaseLayout
        } else if (ToolMode.BACKGROUND == toolMode) {
            targetLayout = viewBinding.editBackgroundLayout.editBackgroundBaseLayout
        } else if (ToolMode.IMAGE_FILTER == toolMode) {
            targetLayout = viewBinding.layoutEditFilter.editFilterBaseLayout
        } else if (ToolMode.IMAGE_ADJUSTMENT == toolMode) {
            targetLayout = viewBinding.layoutEditAdjust.layoutBottom
        } else if (ToolMode.FAVORITE_COLOR == toolMode) {
            targetLayout = viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout
        } else if (ToolMode.PAINT_MANIPULATION == toolMode) {
            targetLayout = viewBinding.layoutEditPaint.paintManipulationBaseLayout
        } else if (ToolMode.OVERCOAT == toolMode) {
            targetLayout = viewBinding.layoutOvercoat.overcoatBaseLayout
        } else if (ToolMode.STAMP == toolMode) {
            targetLayout = viewBinding.layoutStamp.stampBaseLayout
        } else if (ToolMode.TEXT == toolMode) {
            targetLayout = viewBinding.layoutText.textBaseLayout
        } else if (ToolMode.TEXT_MANIPULATION == toolMode) {
            targetLayout = viewBinding.layoutTextManipulation.textManipulationBaseLayout
        } else if (ToolMode.FRAME == toolMode) {
            targetLayout = viewBinding.layoutFrame.frameBaseLayout
        }
        // The chosen panel starts its enter animation before the other panels are hidden for this
        // mode.
        startEnterAnimation(targetLayout)

        setInvisibleWithAnimation(toolMode)
    }

    /**
     *  枠カテゴリーリストを監視
     */
    private fun observeFrameCategoryList(data: MutableList<FrameCategoryInfo>?) {
        // Nothing is submitted while the adapter has not been created.
        frameCategoryAdapter?.let {
            it.submitList(data)
        }
    }

    //-------------------------------------------------------------------------
    // Init View
    //-------------------------------------------------------------------------

    /**
     * 画面初期化
     */
    private fun initView() {
        // プリント設定ボタンが必要ない場合は非表示とする
        val isPrintSettingButtonHidden = previewViewModel.printSettingDecoration.isEmpty()

        // Both footers show the print setting button only when printSettingDecoration has entries.
        viewBinding?.decorationArea?.layoutFooter?.printSettingImageView?.isVisible = !isPrintSettingButtonHidden

        viewBinding?.layoutEditImage?.layoutFooter?.printSettingImageView?.isVisible = !isPrintSettingButtonHidden

        // タイトルを設定
        viewBinding.titleTextView.text = previewViewModel.printerModeTitle

        updateUICopyNumber()

        (viewBinding.printPreviewFrameArea.layoutParams as ConstraintLayout.LayoutParams).apply {
            // ボトムビュー分のマージンを設定
            if (previewViewModel.printerMode == PrintMode.photo) {
                // Photo mode leaves a smaller bottom gap (60) than other modes (148), each
                // converted with getPx before truncating to an Int.
                bottomMargin = 60f.getPx().toInt()
            } else {
                bottomMargin = 148f.getPx().toInt()
            }
        }.let {
            // Assigning the params back makes the view apply the changed margin.
            viewBinding.printPreviewFrameArea.layoutParams = it
        }

        // 枠設定画面でカスタム画像を削除するボタンの制御
        viewBinding.layoutFrame?.deleteCustomFrameButton?.isEnabled = false

        //プレビュー領域の回転を可能に
        viewBinding.photoPreviewView?.setEnableRotationGesture(true)
    }
}
