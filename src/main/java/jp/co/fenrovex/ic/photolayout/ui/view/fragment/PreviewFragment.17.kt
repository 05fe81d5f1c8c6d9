package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

/**
 * Routes every click in the preview screen by view id. The when has no else branch, so unknown ids
 * and a null view are ignored.
 */
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    lateinit var previewViewModel: PreviewFragmentViewModel
    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    /**
     * The photo adapter is created up front, while the color and design adapters start null; until
     * they are set, those tabs use the None placeholder and position 0.
     */
    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.backImageView -> {
                handleOnBack()
            }

            R.id.closeImageView -> {
                // 長押し中は終了しない
                if (viewBinding.photoPreviewView.isLongPress()) {
                    return
                }
                editingCompleted()
            }

            R.id.adjustButton -> {
                adjustImage()
            }

            R.id.filterButton -> {
                filterImage()
            }

            R.id.favoriteColorButton -> {
                // お気に入りの色
                favoriteColor()
            }

            R.id.editUrlImageView -> {
                showGenerateQrCodeDialog(
                    previewViewModel.qrCodeContent
                )
            }

            // Both close buttons end the current tool by clearing the selection.
            R.id.closeToolImageView,
            R.id.closeStampImageView -> {
                previewViewModel.deselectItems()
            }

            R.id.rotateButton -> {
                // 回転・トリミング
                trimming()
            }

            R.id.shareImageView -> {
                showDialogSaveImage()
                // The share event is logged as soon as the save dialog is shown, before the user
                // chooses anything.
                previewViewModel.logShareEvent()
            }

            R.id.penImageView -> {
                previewViewModel.setPenStyle(PenStyle.NORMAL)
            }

            R.id.blurPenImageView -> {
                previewViewModel.setPenStyle(PenStyle.BLUR)
            }

            R.id.ribbonBrushImageView -> {
                previewViewModel.setPenStyle(PenStyle.RIBBON)
            }

            R.id.eraserImageView -> {
                previewViewModel.setPenStyle(PenStyle.ERASER)
            }

            R.id.eraseAllView -> {
                // The erase runs only in the dialog callback, but hideSamplePen below runs at
                // once, whether or not the user confirms.
                showDialogClearAllPaint {
                    previewViewModel.eraseAllPaint()
                }
                hideSamplePen()
            }

            R.id.cancelImageView -> {
                previewViewModel.cancelPainting()
                hideSamplePen()
            }

            R.id.applyImageView -> {
                previewViewModel.applyPainting()
                hideSamplePen()
            }

            R.id.editPaintView -> {
                // 編集モードを開く
                previewViewModel.startPainting()
            }

            R.id.clearView -> {
                // Unlike eraseAllView, this branch leaves the sample pen visible.
                showDialogClearAllPaint {
                    previewViewModel.eraseAllPaint()
                }
            }

            R.id.undoImageView -> {
                previewViewModel.undoPaint()
                hideSamplePen()
            }

            R.id.redoImageView -> {
                previewViewModel.redoPaint()
                hideSamplePen()
            }

            // The pen color and ribbon brush controls both open the same color selection action.
            R.id.penColorView, R.id.ribbonBrushView -> {
                previewViewModel.setPaintAction(
                    PreviewFragmentViewModel.PaintAction.SelectColor
                )
            }

            R.id.penWidthView -> {
                previewViewModel.setPaintAction(
                    PreviewFragmentViewModel.PaintAction.AdjustPenSize
                )
            }

            R.id.bringToFrontView -> {
                previewViewModel.bringToFront()
            }

            R.id.sendToBackView -> {
                previewViewModel.sendToBack()
            }

            R.id.addTextView -> {
                // テキスト編集モードを開く
                onClickText()
            }

            R.id.editTextView -> {
                previewViewModel.editTextItem()
            }

            R.id.keyboardImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.KEYBOARD
                )
            }

            R.id.textColorImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_COLOR
                )
            }

            R.id.textFontTextView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_FONT
                )
            }

            R.id.textStyleLayout -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.TEXT_STYLE
                )
            }

            R.id.textBackgroundImageView -> {
                previewViewModel.setTextToolMode(
                    PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR
                )
            }

            R.id.alignLeftImageView -> {
                previewViewModel.setTextAlignment(Alignment.Left)
            }

            R.id.alignCenterImageView -> {
                previewViewModel.setTextAlignment(Alignment.Center)
            }

            R.id.alignRightImageView -> {
                previewViewModel.setTextAlignment(Alignment.Right)
            }

            R.id.printSettingImageView -> {
                showPrintSetting(false)
            }

            R.id.printTextView -> {
                print()
            }

            R.id.copyNumberTextView -> {
                // The menu opens only when the view model allows it; otherwise the tap does
                // nothing.
                if (previewViewModel.canShowCopyNumberMenu()) {
                    showCopyNumberMenu(view)
                }
            }

            R.id.replaceButton -> {
                swapImage()
            }

            R.id.addStampView -> {
                // スタンプ追加
                handleClickAddStamp()
            }

            R.id.copyView -> {
                // スタンプコピー
                if (!previewViewModel.copyStamp()) {
                    showStampTextLimitDialog()
                }
            }

            R.id.flipView -> {
                // スタンプ反転
                flipStamp()
            }

            R.id.overcoatNormalImageView -> {
                selectOvercoatColor(OvercoatColor.BLANK)
            }

            R.id.overcoatClearTextView -> {
                selectOvercoatColor(OvercoatColor.NONE)
            }

            R.id.overcoatWhiteTextView -> {
                selectOvercoatColor(OvercoatColor.WHITE)
            }

            R.id.overcoatColorTextView -> {
                selectOvercoatColor(OvercoatColor.COLOR)
            }

            R.id.editCustomStamp -> {
                // 登録数チェック
                if (!previewViewModel.isAllowedAddCustomStamp()) {
                    showSnackbar(getString(R.string.gl_Registration_Limit))
                    return
                }

                // 編集するスタンプ项目を取得
                val stampItem = previewViewModel.selectedItem.value as? CustomStampItem ?: return

                // StampPreviewFragmentで編集する
                val bundle = Bundle().apply {
                    // Only the stamp name is passed in the bundle; the destination has to look the
                    // stamp up by that name.
                    putString(BundleKeys.STAMP_NAME.value, stampItem.stampName)
                }
                findNavController().navigate(R.id.to_stampPreviewFragment, bundle)
            }

            R.id.deleteCustomFrameButton -> {
                showDialogDeleteCustomFrame {
                    previewViewModel.deleteSelectedCustomFrame()
                }
            }

            R.id.backgroundNoneImageView -> {
                // None
                val noneItem = SelectableBackground(
                    BackgroundItem.BackgroundColorInfo(-1, false),
                    customBackgroundType = CustomBackgroundType.NONE
                )
                previewViewModel.updateBackgroundItem(noneItem)
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.NONE)
            }

            R.id.backgroundColorTextView -> {
                // Color
                val currentColor = backgroundColorAdapter?.getCurrentColor()
                    ?: SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        customBackgroundType = CustomBackgroundType.NONE
                    )
                previewViewModel.updateBackgroundItem(currentColor)

                // 現在選択中の色にスクロール
                val selectedPosition = backgroundColorAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.COLOR)
            }

            R.id.backgroundDesignTextView -> {
                // Design
                val currentDesign = backgroundDesignAdapter?.getCurrentDesign()
                    ?: SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        customBackgroundType = CustomBackgroundType.NONE
                    )
                previewViewModel.updateBackgroundItem(currentDesign)

                // 現在選択中のデザインにスクロール
                val selectedPosition = backgroundDesignAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundDesignRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.DESIGN)
            }

            R.id.backgroundPhotoTextView -> {
                // Photo
                viewBinding.editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled =
                    previewViewModel.backgroundPhotoList.isNotEmpty() && backgroundPhotoAdapter?.getCurrentPosition() != null

                // 現在選択中の写真にスクロール
                val selectedPosition = backgroundPhotoAdapter?.getCurrentPosition() ?: 0
                if (selectedPosition > -1) {
                    viewBinding.editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(
                        selectedPosition, true
                    )
                }

                // With no current photo the None placeholder becomes the background item, yet the
                // type below is still set to PHOTO.
                val currentPhoto = backgroundPhotoAdapter?.getCurrentPhoto()
                if (currentPhoto != null) {
                    previewViewModel.updateBackgroundItem(currentPhoto)
                } else {
                    val noneItem = SelectableBackground(
                        BackgroundItem.BackgroundColorInfo(-1, false),
                        customBackgroundType = CustomBackgroundType.NONE
                    )
                    previewViewModel.updateBackgroundItem(noneItem)
                }
                previewViewModel.setCustomBackgroundType(CustomBackgroundType.PHOTO)
            }

            R.id.deleteBackgroundPhotoButton -> {
                showDialogDeletePhotoBackground {
                    previewViewModel.deleteSelectedBackgroundPhoto()
                }
            }
        }
    }
}
