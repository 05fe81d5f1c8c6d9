package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import java.io.IOException
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FilterItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CustomFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadFrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.FrameCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaintColorPickerAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.RibbonAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextFontAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

class PreviewFragment: PrintPreviewFragment(), View.OnClickListener {
    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()


    private var frameCategoryAdapter: FrameCategoryAdapter? = null

    private var frameAdapter: FrameAdapter? = null

    private var customFrameAdapter: CustomFrameAdapter? = null

    private var downloadFrameAdapter: DownloadFrameAdapter? = null

    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null

    private var textColorAdapter: TextColorAdapter? = null

    private var textFontAdapter: TextFontAdapter? = null

    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null

    private var paintColorPickerAdapter: PaintColorPickerAdapter? = null

    private var ribbonAdapter: RibbonAdapter? = null


    private lateinit var previewViewModel: PreviewFragmentViewModel


    private fun observeDownloadFrames(list: List<FrameInfo>?) {
        downloadFrameAdapter?.submitList(list)
    }

    private fun showPreviewBitmap(bitmap: Bitmap?) {
        viewBinding.photoPreviewView.setImagePieceBitmap(bitmap)
    }

    /**
     * The success message goes through the single event, so it is shown once even when the state
     * is re-delivered. The exception branch has no such guard and runs on every delivery that
     * carries one.
     */
    private fun handleExportState(stateData: StateData<SingleEvent<Unit>>?) {
        stateData?.data?.getContentIfNotHandled()?.let {
            when(stateData.status) {
                StateData.DataStatus.SUCCESS -> {
                    showMessageOk( getString(R.string.ms_Export_Complete) )
                }
                else -> {
                    // none
                }
            }
        }

        stateData?.exception?.let { ex ->
            when(ex) {
                is IOException -> {
                    showInsufficientStorageWarning()
                }
                else -> {
                    showMessageOk( getString(R.string.ms_Unknown_Error) )
                }
            }
        }
    }

    /**
     * Clicks on filters are blocked while a filter is being applied, so a second request cannot
     * start before the first ends; any other status reopens them.
     */
    private fun handleFilterState(stateData: StateData<ImageItem>) {
        filterAdapter?.enableClick(stateData.status != StateData.DataStatus.LOADING)
        when(stateData.status) {
            StateData.DataStatus.LOADING -> {
                showPopupWindow(stateData.data)
            }
            else -> {
                dismissPopupWindow()
            }
        }
    }

    private fun updatePenWidthSlider(penWidth: Float) {
        viewBinding.layoutPaint.penWidthSlider.seekBar.let { seekBar ->
            val progress = (penWidth / 6f).toInt()
            seekBar.progress = progress
        }
    }

    private fun updatePenColor(penInfo: PenInfo) {
        // A monochrome pen shows its first colour, and a gradient pen shows its drawable. Any
        // other type leaves the preview as it was, but the picker selection is still updated.
        if ( penInfo.penColorType == PenColorType.MONO_CHROME ) {
            viewBinding.layoutPaint.colorImageView
                .setBackgroundColor(penInfo.penColor.first())
        }
        else if ( penInfo.penColorType == PenColorType.GRADIENT ) {
            viewBinding.layoutPaint.colorImageView
                .background = penInfo.gradientDrawable
        }

        paintColorPickerAdapter?.setSelectedColor(penInfo)
    }

    private fun updateRibbon(ribbon: ResourceRibbon?) {
        ribbon?.let { r ->
            ribbonAdapter?.setSelectedRibbon(r)
            viewBinding.layoutPaint.ribbonThumbImageView.setBackgroundResource(r.thumbResourceId)
        }
    }

    private fun updateUndoEnabled(enabled: Boolean) {
        viewBinding.layoutPaint.paintNavigateBarLayout
            .undoImageView.isEnabled = enabled
    }

    private fun updateRedoEnabled(enabled: Boolean) {
        viewBinding.layoutPaint.paintNavigateBarLayout
            .redoImageView.isEnabled = enabled
    }

    private fun updateFrameCategory(frameCategory: FrameCategory) {
        frameCategoryAdapter?.setSelectedCategory(frameCategory)
        // With no adapter, the list scrolls to the first item; -1 means the category was not
        // found, so no scroll happens.
        val position: Int = frameCategoryAdapter?.currentPosition ?: 0
        if (position > -1) {
            viewBinding.layoutFrame.frameCategoryRecyclerView
                .smoothScrollToPosition(position, true)
        }
    }

    private fun updateFrameInfo(frameInfo: FrameInfo?) {
        // Deleting is enabled whenever any frame is selected, whatever its type.
        viewBinding.layoutFrame.deleteCustomFrameButton.isEnabled = (frameInfo != null)

        when(frameInfo) {
            //none frame
            null -> {
                // With no frame, the selection is cleared in all three adapters and every list
                // jumps to the top without animation.
                frameAdapter?.setFrame(null)
                customFrameAdapter?.setCustomFrame(null)
                downloadFrameAdapter?.setDownloadFrame(null)
                //Move scroll to top
                viewBinding.layoutFrame.designFrameRecyclerView
                    .smoothScrollToPosition(0, false)
                viewBinding.layoutFrame.customFrameRecyclerView
                    .smoothScrollToPosition(0, false)
                viewBinding.layoutFrame.downloadFrameRecyclerView
                    .smoothScrollToPosition(0, false)
            }
            else -> {
                // Only the adapter for the frame's own type gets the selection; the other two keep
                // theirs.
                when(frameInfo.type) {
                    //Design Frame
                    FrameItem.FrameType.Design -> {
                        frameAdapter?.setFrame(frameInfo)
                        // The position is read after setFrame, so it reflects the new selection;
                        // -1 means the frame is not in the list.
                        frameAdapter?.currentPosition?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.designFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                    //Custom Frame
                    FrameItem.FrameType.Custom -> {
                        customFrameAdapter?.setCustomFrame(frameInfo)
                        customFrameAdapter?.currentPosition?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.customFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                    //Download Frame
                    is FrameItem.FrameType.Download -> {
                        downloadFrameAdapter?.setDownloadFrame(frameInfo)
                        downloadFrameAdapter?.currentPosition?.let { position ->
                            if ( position > -1 ) {
                                viewBinding.layoutFrame.downloadFrameRecyclerView
                                    .smoothScrollToPosition(position, true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateBackgroundPhoto(customBackgroundInfo: CustomBackgroundInfo?) {
        // A null background is ignored, which leaves the current selection and the delete button
        // unchanged.
        customBackgroundInfo?.let { customBackgroundInfo ->
            val layoutBinding = viewBinding.editBackgroundLayout
            val selectableBackground =
                SelectableBackground(
                    customBackground = customBackgroundInfo,
                    type = BackgroundItem.CustomBackgroundType.PHOTO)
            // The adapter must be updated before its currentPosition is read for scrolling and for
            // the delete button.
            backgroundPhotoAdapter?.setPhotoBackground(selectableBackground)
            previewViewModel.updateBackgroundItem(selectableBackground)
            backgroundPhotoAdapter?.currentPosition?.let {
                layoutBinding.backgroundPhotoRecyclerView.smoothScrollToPosition(it, false)
            }
            val layerImages = previewViewModel.backgroundPhotoList
            val selected = (backgroundPhotoAdapter?.currentPosition != null)
            // Deleting needs at least one background photo and a selected position in the adapter.
            layoutBinding.deleteBackgroundPhotoButton.isEnabled = (layerImages.isNotEmpty() && selected)
        }
    }

    private fun onOvercoatColor(overcoatColor: OvercoatColor) {
        settingOvercoatTabs(overcoatColor)
    }

    private fun updateOvercoatType(overcoatType: OvercoatType) {
        overcoatTypeAdapter?.setOvercoatType(overcoatType)
    }

    private fun onToolsItems(items: List<PreviewFragmentViewModel.ToolItem>) {
        handleGetToolsItems(items)
    }

    private fun onCanDeleteImage(canDelete: Boolean?) {
        handleCanDeleteImage(canDelete)
    }

    private fun onPrintProcess(printProcess: PreviewFragmentViewModel.PrintProcess?) {
        // A null print process throws here; the observed data is expected never to be null.
        updatePrintProcess(printProcess!!)
    }

    /**
     * A null printer status throws here.
     */
    private fun onPrintingStatus(printerStatus: PrinterStatus?) {
        updatePrintingStatus(printerStatus!!)
    }

    /**
     * A null result throws here.
     */
    private fun onPrintResult(result: PrintResult?) {
        printCompleted(result!!)
    }

    private fun onPrintError(singleEvent: SingleEvent<PrintPreviewFragmentViewModel.Error>) {
        // The error is shown once; later deliveries of the same event are skipped.
        singleEvent.getContentIfNotHandled()
            ?.let {
                showError(it)
            }
    }

    private fun onTextToolMode(textToolMode: PreviewFragmentViewModel.TextToolMode?) {
        settingTextToolMode(textToolMode!!)
    }

    private fun onTextAlignment(alignment: Alignment?) {
        settingTextAlignment(alignment!!)
    }

    private fun onTextInput(text: String?) {
        // A null text throws; an empty string disables Apply.
        text!!.let { txt ->
            // If input text, enable "Apply" button
            val enabled = (txt.length > 0)
            viewBinding.layoutText.navigateBarLayout.applyImageView.enable(enabled)
        }
    }

    private fun onTextColor(textColor: Int) {
        viewBinding.layoutText.textToolBarLayout.textColorImageView
            .setBackgroundColor(textColor)
        textColorAdapter?.setSelectedColor(textColor)
    }

    private fun onTextFont(textFont: TextFont) {
        textFont.let { font ->
            viewBinding.layoutText.textToolBarLayout.textFontTextView
                .typeface = Typeface.create(font.fontName, font.textStyle)
            textFontAdapter?.setSelectedTextFont(font)
        }
    }

    private fun onTextBackgroundColor(backgroundColor: Int) {
        viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
            .setBackgroundColor(backgroundColor)
        textBackgroundColorAdapter?.setSelectedColor(backgroundColor)
        // A transparent background shows the "no fill" icon instead of the fill icon.
        if (backgroundColor == Color.TRANSPARENT) {
            viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
                .setImageResource(R.drawable.tab_fill_color_none_selector)

        } else {
            viewBinding.layoutText.textToolBarLayout.textBackgroundImageView
                .setImageResource(R.drawable.tab_fill_color_selector)
        }
    }

    private fun onAdjustConfig(config: AdjustImageConfig?) {
        // A null config throws here.
        config!!.let { adjustImageConfig ->
            handleAdjustConfig(adjustImageConfig)
        }
    }

    private fun onFilterList(items: ArrayList<FilterItem>?) {
        // A null filter list throws here.
        items!!.let { list ->
            updateListFilter(list)
        }
    }

    private fun onPaintStyle(penStyle: PenStyle?) {
        // The paint action is read when the style changes, not observed, so it may be null if
        // nothing has been set yet.
        val action = previewViewModel.paintAction.value
        updateLayoutPaint(penStyle, action)
    }
}
