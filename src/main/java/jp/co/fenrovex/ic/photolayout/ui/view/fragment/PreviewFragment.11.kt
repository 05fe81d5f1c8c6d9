package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.setFragmentResult
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    internal lateinit var previewViewModel: PreviewFragmentViewModel

    private var needsShowTrimmingFragment: Boolean = false
    private var isFirstShowTrimmingFragment: Boolean = true  // トリミングフラグメントを初回のみ表示するためのフラグ

    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null

    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()
    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null

    private var customFrameAdapter: CustomFrameAdapter? = null

    // --------------------------------------------------
    // initViewListener で設定するリスナーの処理
    // --------------------------------------------------
    private fun onPrintButtonClick(view: View) {
        print()
    }

    private fun onCopyNumberButtonClick(view: View) {
        if (previewViewModel.canShowCopyNumberMenu()) {
            showCopyNumberMenu(view)
        }
    }

    // ペンサイズのシークバー（進捗 × 6 をペンサイズとする）
    private fun setUpPenSizeSeekBar(bar: AppCompatSeekBar) {
        bar.onSeekBarChangeListener({ _, progress ->
            val penSize = progress * 6.0f
            previewViewModel.setPenSize(penSize)
            showSamplePen(penSize)
        })
        // The listener is attached before the range is set. With min 1 and max 11 the pen size
        // runs from 6 to 66, and the default progress of 6 gives 36.
        bar.progress = 6
        bar.min = 1
        bar.max = 11
    }

    private fun onCancelOvercoatClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyOvercoatClick(view: View) {
        val overcoatColor = previewViewModel.overcoatColorLiveData.value
        // 光沢以外の仕上げでオーバーコートを付ける場合は仕上げのリセットを確認する
        if (previewViewModel.surfaceFinish != SurfaceFinish.Gloss && overcoatColor != OvercoatColor.NONE) {
            showDialogConfirmResetPrintFinish()
            return
        }
        previewViewModel.applyOvercoat()
    }

    private fun onCancelTextClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyTextClick(view: View) {
        previewViewModel.applyTextItem()
    }

    private fun onCancelEditFrameClick(view: View) {
        previewViewModel.cancelDecorationSetting()
    }

    private fun onApplyEditFrameClick(view: View) {
        previewViewModel.applyEditFrame()
    }

    private fun onApplyBackgroundClick(view: View) {
        previewViewModel.applyBackground()
    }

    private fun onCancelEditBackgroundClick(view: View) {
        previewViewModel.cancelEditBackground()
    }

    private fun onCancelEditBorderClick(view: View) {
        previewViewModel.cancelEditBorder()
    }

    private fun onApplyEditBorderClick(view: View) {
        previewViewModel.applyEditBorder()
    }

    private fun onBorderProgressChanged(seekBar: SeekBar, progress: Int) {
        // Border values move in steps of 10, so progress 5 gives 50.
        previewViewModel.updateBorder(progress * 10)
    }

    private fun onBorderModeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.borderRadioButton -> {
                // Width mode caps the bar at 10 (a value of 100). Corner mode takes its cap from
                // the view model.
                changeMaxBorderValue(10)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_WIDTH)
            }
            R.id.cornerRadioButton -> {
                changeMaxBorderValue(previewViewModel.maxBorderCorner)
                previewViewModel.changeBorderMode(EditBorderType.BORDER_CORNER)
            }
        }
    }

    // --------------------------------------------------
    // トリミング表示フラグを返す
    // トリミング表示フラグがtrueの場合は一度だけフラグをfalseに戻してtrueを返す
    // --------------------------------------------------
    private fun needsShowTrimming(): Boolean {
        // This returns true at most once per fragment instance. Both flags are cleared, so later
        // calls return false even if needsShowTrimmingFragment is set again.
        if (isFirstShowTrimmingFragment && needsShowTrimmingFragment) {
            isFirstShowTrimmingFragment = false
            needsShowTrimmingFragment = false

            return true
        }
        return false
    }

    // --------------------------------------------------
    // onClick の確認ダイアログで実行する処理
    // --------------------------------------------------
    private fun onClearAllPaintConfirmed() {
        previewViewModel.clearAllPaint()
    }

    private fun onDeletePaintConfirmed() {
        previewViewModel.deletePaint()
    }

    private fun onDeleteCustomFrameConfirmed() {
        // The frame is removed from the list and the view model, and the selection is cleared with
        // null. Listeners then get an empty result under DELETED_CUSTOM_FRAME.
        customFrameAdapter?.removeCurrentCustomFrame()
        previewViewModel.deleteCustomFrame()
        previewViewModel.setFrame(FrameCategory.CustomFrame, null)
        setFragmentResult(RequestKeys.DELETED_CUSTOM_FRAME.value, Bundle(0))
    }

    private fun onDeleteBackgroundPhotoConfirmed() {
        backgroundPhotoAdapter?.let { adapter ->
            val currentPhoto = adapter.currentPhoto
            if (currentPhoto != null) {
                adapter.removeCurrentPhoto()
                previewViewModel.deleteBackgroundPhoto(currentPhoto)
                // With the current photo gone there is nothing left to delete, so the button is
                // turned off.
                viewBinding.editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = false
                // 背景を単色・白に戻す
                val backgroundColorInfo = BackgroundItem.BackgroundColorInfo(-1, false)
                previewViewModel.updateBackgroundItem(
                    SelectableBackground(
                        backgroundColorInfo,
                        customBackgroundType = BackgroundItem.CustomBackgroundType.NONE
                    )
                )
            }
        }
    }

    private fun onClickFrame() {
        previewViewModel.startEditFrame()
        previewViewModel.fetchCurrentCategory()
    }

    private fun onClickPaint() {
        when {
            // If paint already exists, it is edited. Otherwise a new painting starts. Either way
            // the color list scrolls to the current pen.
            previewViewModel.hasPainted() -> previewViewModel.setPaintManipulation()
            else -> previewViewModel.startPainting()
        }
        paintColorPickerAdapter?.also {
            val currentPosition = it.penInfoIndex
            viewBinding.layoutPaint.colorRecyclerView.smoothScrollToPosition(
                    currentPosition,
                    needsAnimate = true
            )
        }
    }

    private fun onClickQrCode() {
        // An existing QR item is selected instead of adding a second one. Without one, the
        // generate dialog opens.
        val isQrStampEnabled = previewViewModel.existLayoutItem { it is QrCodeItem }
        if (isQrStampEnabled) {
            previewViewModel.setQrCodeSelected()
        } else {
            showGenerateQrCodeDialog()
        }
    }

    private fun onClickText() {
        val succeded = previewViewModel.addTextItem()
        // When the text item is not added, the limit dialog is shown.
        if (!succeded) {
            showStampTextLimitDialog()
        }
    }

    private fun onOvercoatButtonClick() {
        previewViewModel.startEditOvercoat()
        overcoatTypeAdapter?.also {
            // A null position falls back to the first item. A position of -1 skips the scroll.
            val currentPosition = it.currentPosition ?: 0
            if (currentPosition > -1) {
                viewBinding.layoutOvercoat.overcoatListRecyclerView.smoothScrollToPosition(
                    currentPosition,
                    needsAnimate = true
                )
            }
        }
    }

    // 容量不足の結果を受け取ったら警告を表示する
    private fun handleStorageErrorResult(requestKey: String, bundle: Bundle) {
        // The request key is not checked. Only the exact "STORAGE_ERROR" value shows the warning,
        // so a missing entry shows nothing.
        if (bundle.getString("FRAGMENT_RESULT") == "STORAGE_ERROR") {
            showInsufficientStorageWarning()
        }
    }
}
