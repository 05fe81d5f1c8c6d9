package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBinding
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.getIconMax
import jp.co.fenrovex.ic.photolayout.ui.getIconMin
import jp.co.fenrovex.ic.photolayout.ui.view.removeClipToPadding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ToolAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.SharedViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

/**
 * プレビュー画面
 */
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private var _binding: FragmentPreviewBinding? = null

    internal val viewBinding: FragmentPreviewBinding
        get() {
            // Throws if used before the view is created or after it is released, so handlers that
            // can run then check _binding first and return.
            return _binding!!
        }

    private var toolsAdapter: ToolAdapter? = null

    private var previewPageAdapter: PreviewPageAdapter? = null

    internal lateinit var previewViewModel: PreviewFragmentViewModel

    private val sharedViewModel: SharedViewModel by activityViewModels()

    private val previewRect = RectF()

    private fun deletePage() {
        // Read before deleting so the adapter and the view model remove the same page index.
        val previewPageIndex = previewViewModel.previewPageIndex
        previewPageAdapter?.deletePage(previewPageIndex)
        previewViewModel.deletePage(previewPageIndex)
        // 残り1ページならパディング外への描画を解除
        if (previewViewModel.pageCount == 1) {
            viewBinding.previewPageRecycler.removeClipToPadding()
        }
        updateUICopyNumber()
    }

    private fun dismissPopupWindow() {
        popupWindow.dismiss()
    }

    private fun editingCompleted() {
        previewViewModel.deselectAllDecorationItem()
        showDefaultToolView()
    }

    private fun favoriteColor() {
        _binding ?: return
        val subEditLayoutBinding = viewBinding.layoutEditFavoriteColor
        // Apply-for-all starts unchecked each time favorite color editing begins.
        subEditLayoutBinding.applyForAllCheckbox.isChecked = false
        previewViewModel.startEditFavoriteColor()
        handleScrollToSelectedFavoriteColor()
    }

    private fun filterImage() {
        _binding ?: return
        previewViewModel.startFilterImage()
    }

    private fun flipStamp() {
        previewViewModel.flipStamp()
    }

    private fun getCurrentOrientation() {
        val layoutOrientation = resources.configuration.orientation
        previewViewModel.setCurrentOrientation(layoutOrientation)
    }

    private fun getDataBundle() {
        // Set listSelectedImage from parent(sharedViewModel)
        var listItem = previewViewModel.listSelectedImage
        // Copies from the shared view model only while this fragment's own list is empty, then
        // clears the shared copy. A later call, after recreation, keeps the existing list instead
        // of reading the now empty shared one.
        if (listItem.isEmpty()) {
            listItem = ArrayList(sharedViewModel.listSelectedImage.value ?: emptyList())
            previewViewModel.setListSelectedImage(listItem)

            // remove listSelectedImage(sharedViewModel)
            sharedViewModel.clearListSelectedImage()
        }

        val rotatePhotos = arguments?.getBoolean(BundleKeys.ROTATE_PHOTOS.value, false) ?: false
        val paperInfo =
            arguments?.getParcelable(BundleKeys.PAPER_INFO.value, PaperInfo::class.java)
        // Unchecked casts: a missing or differently typed argument becomes an empty list rather
        // than throwing.
        val layoutInfoList = arguments?.getSerializable(
            BundleKeys.LAYOUT_INFO_LIST.value,
            ArrayList::class.java
        ) as? ArrayList<LayoutItem> ?: ArrayList()
        val reuseDecorations = arguments?.getSerializable(
            BundleKeys.REUSE_DECORATIONS.value,
            ArrayList::class.java
        ) as? ArrayList<*> ?: emptyList<Any>()
        val cameraLayoutItem = arguments?.getString("CAMERA_LAYOUT_ITEM")
        // Without paper info, or with no layout items, this returns before the scale ratio,
        // current page, preview load and layout item restore, so nothing is initialized.
        if (paperInfo != null) {
            if (layoutInfoList.isNotEmpty()) {
                previewViewModel.initFacade(
                    paperInfo,
                    layoutInfoList,
                    ArrayList(listItem.map { it.photo }),
                    rotatePhotos,
                    reuseDecorations,
                    cameraLayoutItem,
                )
            } else {
                return
            }

            // Calculate previewScaleRatio
            calculatePreviewScaleRatio(paperInfo)

            // Set current page
            previewViewModel.setupCurrentPage()

            // Load preview pages when not yet initialized
            if (previewViewModel.previewImageState == PrintPreviewFragmentViewModel.PreviewImageState.INITIALIZE) {
                previewViewModel.loadPreviewPage()
            }

            // 画像削除ボタンを表示
            previewViewModel.canDeleteImage()

            // レイアウトアイテムの状態を復元
            previewViewModel.restoreStateLayoutItem()
        } else {
            return
        }
    }

    private fun getToolsItems() {
        previewViewModel.getToolItems()
    }

    private fun handleAdjustConfig(adjustConfig: AdjustImageConfig) {
        _binding ?: return
        viewBinding.layoutEditAdjust.sliderView.minImageView.setImageResource(getIconMin(adjustConfig))
        viewBinding.layoutEditAdjust.sliderView.maxImageView.setImageResource(getIconMax(adjustConfig))
        updateProgressAdjust(intensityAdjustByType)
    }

    private fun handleCanDeleteImage(canDelete: Boolean?) {
        if (_binding == null) {
            return
        }

        // A null value leaves the delete button as it is.
        canDelete?.let {
            viewBinding.photoPreviewView.updateShowButtonDeleteImage(canDelete)
        }
    }

    private fun handleClickAddStamp() {
        // Past the stamp and text limit, a dialog is shown instead of the stamp picker.
        if (previewViewModel.canAddStampOrText()) {
            showSelectStamp()
            return
        }
        showStampTextLimitDialog()
    }

    private fun handleClickDeleteButton() {
        // With no selection the delete button does nothing. Images ask for confirmation first,
        // while QR codes and other items are removed at once.
        previewViewModel.selectedItem.value?.let {
            if (it is ImageItem) {
                showDialogDeleteImage()
            } else if (it is QrCodeItem) {
                previewViewModel.removeQrCodeItem()
            } else {
                previewViewModel.removeItem()
            }
        }
    }

    /**
     * プレビュー画像を取得後、画面を更新
     */
    private fun handleGetPreviewPageBitmap(): Observer<StateData<Bitmap>> = Observer { stateBitmap ->
        if (stateBitmap.status == StateData.DataStatus.SUCCESS) {
            // プレビュー画面を更新
            stateBitmap.data?.let {
                // Every preview draw is passed this same previewRect instance.
                viewBinding.photoPreviewView.setPreviewBitmap(
                    it,
                    previewRect
                )

                // 証明写真モードで必要ならトリミング
                if (previewViewModel.printerMode == PrintMode.idPhoto
                    && needsShowTrimming()
                ) {
                    trimming()
                }
            }
        }
    }

    /**
     * 選択しているレイアウトを取得
     */
    private fun handleGetSelectedItem(): Observer<LayoutItem?> = Observer { item ->
        when (previewViewModel.printerMode) {
            // In ID photo mode selection changes do not redraw the preview.
            PrintMode.idPhoto -> {}
            else -> {
                if (item != null) {
                    // Non-image items and non-blank images get the image rect and a selection
                    // frame. Blank image slots only get the page bitmap redrawn, with no frame.
                    if (item is ImageItem && !item.isBlank() || item !is ImageItem) {
                        viewBinding.photoPreviewView.setImageRect(previewViewModel.imageRect)
                        previewViewModel.getPreviewPageBitmap()?.let {
                            viewBinding.photoPreviewView.setPreviewBitmap(
                                it,
                                previewRect
                            )
                        }
                        viewBinding.photoPreviewView.drawSelectedFrame(item)
                    } else if (item is ImageItem && item.isBlank()) {
                        previewViewModel.getPreviewPageBitmap()?.let {
                            viewBinding.photoPreviewView.setPreviewBitmap(
                                it,
                                previewRect
                            )
                        }
                    }
                } else {
                    hideSelectedFrame()
                    // Clearing the selection returns to the page list only in photo mode.
                    if (previewViewModel.printerMode == PrintMode.photo) {
                        showPreviewPageCollection()
                    }
                }
            }
        }
    }

    private fun handleGetTargetRectImagePiece(): Observer<ImageRect?> = Observer { imageRect ->
        if (imageRect != null) {
            viewBinding.photoPreviewView.showWrapImageState(imageRect)
        } else {
            viewBinding.photoPreviewView.hideBorderImagePieceWrapRect()
        }
    }

    private fun handleGetToolsItems(items: List<PreviewFragmentViewModel.ToolItem>?) {
        if (_binding == null) {
            return
        }
        // A null or empty list hides the tool row, and the adapter then gets an empty list rather
        // than null.
        viewBinding.decorationArea.toolsRecyclerView.isVisible = items?.isNotEmpty() == true
        toolsAdapter?.data = items ?: emptyList()
    }

    private fun handleOnBack() {
        // Unsaved edits show a discard confirmation instead of leaving the screen.
        if (previewViewModel.isEditing()) {
            showMessageBoxDiscardChanges()
            return
        }
        back()
    }

    private fun handleOnChangeEditBorderType(type: EditBorderType) {
        if (_binding == null) {
            return
        }
        val sliderView: LayoutSliderBinding = viewBinding.layoutEditBorder.sliderView
        val seekBar: ProgressBar = sliderView.seekBar
        // The stored border value is ten times the slider step, e.g. 250 sets progress 25, and
        // toInt truncates 257 to 25.
        seekBar.progress = (previewViewModel.getBorderByType() / 10).toInt()
        sliderView.minImageView.setImageResource(type.iconMin)
        sliderView.maxImageView.setImageResource(type.iconMax)
    }
}
