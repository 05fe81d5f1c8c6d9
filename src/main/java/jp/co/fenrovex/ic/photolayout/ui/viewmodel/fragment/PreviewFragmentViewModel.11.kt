package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel() {
    enum class ToolMode {
        DEFAULT,
        QR_CODE,
        PAINT,
        PAINT_MANIPULATION,
        IMAGE_EDITOR,
        BORDER_EDITOR,
        IMAGE_FILTER,
        IMAGE_ADJUSTMENT,
        FAVORITE_COLOR,
        DRAG_IMAGE,
        OVERCOAT,
        BACKGROUND,
        STAMP,
        TEXT,
        TEXT_MANIPULATION,
        FRAME,
    }

    enum class TextToolMode {
        NONE,
        KEYBOARD,
        TEXT_COLOR,
        TEXT_FONT,
        TEXT_STYLE,
        BACKGROUND_COLOR,
    }

    private var originImageItem: ImageItem? = null
    private var layoutItemMemento: ILayoutItemMemento? = null

    private val _penStyle = MutableLiveData<PenStyle>()

    private lateinit var toolsLiveData: MutableLiveData<Any>

    private val paintAction = MutableLiveData<PaintAction>()

    enum class PaintAction {
        AdjustPenSize, SelectColor, ClearBrush
    }

    private lateinit var targetRectImagePieceLiveData: MutableLiveData<Any>
    /**
     * Must be set through setSelectedItem before any edit method runs, because they read it
     * directly.
     */
    private lateinit var selectedItem: MutableLiveData<Any>

    private var printerMode: PrintMode? = null
    private var isLayoutPassport = false
    private var listSelectedImage = arrayListOf<ContentWrapPhoto>()
    private val _overcoatType = MutableLiveData<OvercoatType>()
    fun startAdjustImage() {
        setToolMode(ToolMode.IMAGE_ADJUSTMENT)
        // Tool mode switches unconditionally. The memento and original item are captured only for
        // an ImageItem; otherwise the earlier values remain.
        if (selectedItem.value is ImageItem) {
            layoutItemMemento = (selectedItem.value as LayoutItem?)?.saveState()
            originImageItem = selectedItem.value as? ImageItem
        }
    }

    fun startEditFavoriteColor() {
        setToolMode(ToolMode.FAVORITE_COLOR)
        // Tool mode switches even when no image is selected, but the snapshot, thumbnails and
        // selected colour are then skipped.
        val selectedImageItem = selectedItem.value as? ImageItem ?: return
        // The snapshot is taken from the item's current adjustment before thumbnails are built and
        // the selection is set.
        getColorAdjustProvider().createRestoreSnapshot(selectedImageItem)
        createFavoriteColorThumbnails()
        setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(selectedImageItem))
    }

    fun startEditBorder() {
        setToolMode(ToolMode.BORDER_EDITOR)
        setSelectedLayoutItem(getPreviewPageIndex(), getBorderItem())
        layoutItemMemento = getBorderItem()?.saveState()
        getLayoutImage()
    }

    fun startEditBackgroundItem(): BackgroundItem? {
        setToolMode(ToolMode.BACKGROUND)
        val backgroundItem = getCurrentBackgroundItem()
        // Background editing clears the selected item. The memento is null when the page has no
        // background item.
        setSelectedLayoutItem(getPreviewPageIndex(), null)
        layoutItemMemento = backgroundItem?.saveState()
        getLayoutImage()
        return backgroundItem
    }

    fun setListSelectedImage(listSelectedImage: ArrayList<ContentWrapPhoto>) {
        // Keeps the caller's list instance rather than a copy.
        this.listSelectedImage = listSelectedImage
    }

    private lateinit var frameSection: FrameSelectionSession

    @Suppress("MemberVisibilityCanBePrivate")
    fun setFrame(category: FrameCategory?, frameInfo: FrameInfo?, ){
        // Nothing changes, not even the category, unless the current selection is a FrameItem.
        val frameItem = (selectedItem.value as? FrameItem)?: return
        currentFrameCategory.value = category
        // The frame is applied on the IO dispatcher, so results go out through postValue. The
        // category was already set on the calling thread before this launch.
        viewModelScope.launch(Dispatchers.IO) {
            val isFrameApplied = updateFrameItem(frameItem, frameInfo)
            // Observers receive the frame info only when updateFrameItem reports success.
            // Otherwise they receive null and the frame image is removed below.
            getCurrentFrameInfoLiveData().postValue( frameInfo?.takeIf { isFrameApplied })
            frameSection.setFrame(category, frameInfo?.takeIf { isFrameApplied })
            if (isFrameApplied.not()){
                removeFrameImage()
            }
        }
    }

    fun setOvercoatColor(overcoatColor: OvercoatColor) {
        _overcoatColor.value = overcoatColor

        (selectedItem.value as? OvercoatItem)?.let {
            it.setOvercoatColor(overcoatColor)
        }
        // reset selected item
        getLayoutServiceFacade()?.setEditTargetLayoutItem(targetItem = null, getPreviewPageIndex())
        // The edit target is cleared before the layout image is redrawn.
        getLayoutImage()
    }

    fun setOvercoatImage(overcoatType: OvercoatType) {
        _overcoatType.value = overcoatType

        (selectedItem.value as? OvercoatItem)?.let {
            it.setOvercoatName(overcoatType)
        }
        // reset selected item
        getLayoutServiceFacade()?.setEditTargetLayoutItem(targetItem = null, getPreviewPageIndex())
        getLayoutImage()
    }

    fun setPaintAction(action: PaintAction){
        paintAction.value = action
    }

    fun setPaintManipulation() {
        setToolMode(ToolMode.PAINT_MANIPULATION)
    }

    enum class PagePreviewMode {
        SINGLE_PAGE,
        MULTIPLE_PAGE,
    }

    private lateinit var pagePreviewMode: PagePreviewMode
    fun setPenStyle(penStyle: PenStyle) {
        // Choosing the eraser also switches the paint action to pen-size adjustment before the
        // style is stored.
        if (penStyle == PenStyle.ERASER) {
            setPaintAction(PaintAction.AdjustPenSize)
        }
        // The pen info is copied, changed and passed back through setPenInfo, so observers get a
        // new PenInfo and the ribbon brush is reset. If no pen info is set yet, only the pen style
        // is updated.
        getPenInfo().value?.copy()?.apply {
            when (penStyle) {
                PenStyle.RIBBON -> {
                    setPenColorType(PenColorType.RIBBON)
                }

                else -> {
                    // Two or more colours give GRADIENT, for example penColor of size 2. One
                    // colour (or none) gives MONO_CHROME.
                    setPenColorType(
                        if (penColor.size > 1) {
                            // multiple color
                            PenColorType.GRADIENT
                        } else {
                            // single color
                            PenColorType.MONO_CHROME
                        }
                    )
                }
            }
            setPenInfo(this)
        }
        _penStyle.value = penStyle
    }

    fun setPenColor(penColor: IntArray, penColorType: PenColorType) {
        // Set color to pen
        getPenInfo().value?.copy()?.apply {
            setPenColor(penColor)
            setPenColorType(penColorType)
            setPenInfo(this)
        }
    }

    fun setPenInfo(penInfo: PenInfo) {
        _penInfo.value = penInfo
        // Any change to pen info, pen size or ribbon resets the page's ribbon brush, so the next
        // stroke is built from the new settings.
        getLayoutServiceFacade()?.getPaintItem(getPreviewPageIndex())?.resetRibbonBrush()
    }

    fun setPenSize(size: Float) {
        _penSize.value = size
        getLayoutServiceFacade()?.getPaintItem(getPreviewPageIndex())?.resetRibbonBrush()
    }

    fun setTargetRectImagePieceLiveData(livedata: MutableLiveData<Any>) {
        targetRectImagePieceLiveData = livedata
    }
    fun setSelectedItem(selectedItem: MutableLiveData<Any>) {
        this.selectedItem = selectedItem
    }
    fun setToolsLiveData(liveData: MutableLiveData<Any>) {
        toolsLiveData = liveData
    }

    fun setToolMode(mode: ToolMode) {
        // Tool mode and navigation bar state are always updated together, so the bar matches the
        // active tool.
        _toolMode.value = mode
        previewNavigationBarState.value = getPreviewNavigationBarState(mode)
    }

    // Text Editing Item

    fun setTextToolMode(mode: TextToolMode) {
        _textToolMode.value = mode
    }

    fun setTextColor(color: Int) {
        if (selectedItem.value is TextItem) {
            (selectedItem.value as TextItem).setTextColor( color)
            getLayoutImage()
            _textColor.value = color
        }
    }

    fun setTextFont(textFont: TextFont) {
        if (selectedItem.value is TextItem) {
            (selectedItem.value as TextItem).apply {
                setFontName(textFont.fontName)
                setBold(textFont.isBold)
                setItalic(textFont.isItalic)
            }
            getLayoutImage()
            _textFont.value = textFont
        }
    }

    fun setTextAlignment(alignment: Alignment) {
        if (selectedItem.value is TextItem) {
            (selectedItem.value as TextItem).setAlignment(alignment)
            getLayoutImage()
        }
        // Unlike colour, font and background colour, the alignment value is published even when no
        // TextItem is selected.
        _textAlignment.value = alignment
    }

    fun setTextBackgroundColor(color: Int) {
        if (selectedItem.value is TextItem) {
            (selectedItem.value as TextItem).setBackgroundColor(color)
            getLayoutImage()
            _textBackgroundColor.value = color
        }
    }

    fun setQrCodeSelected() {
        val frameItem = getLayoutServiceFacade()?.getQrCodeItem(getPreviewPageIndex())
        setToolMode(ToolMode.QR_CODE)
        setSelectedLayoutItem(targetItem = frameItem)
    }

    fun setQrCodeContent(qrCodeUrl: String) {
        getLayoutServiceFacade()?.getQrCodeItem(getPreviewPageIndex())?.updateQrContent(qrCodeUrl)
        getLayoutImage()
    }

    fun setSurfaceFinishGlossy() {
        getApp().let { context ->
            Preferences.getInstance(context)
                .save(PreferenceKeys.PRINT_FINISH_TYPE, SurfaceFinish.Gloss.value)
        }
    }

    fun setPreviewScaleRatio(scaleRatio: Float) {
        getLayoutServiceFacade()?.setPreviewScaleRatio(scaleRatio)
    }

    /**
     * Saves the finish as the print preference and also updates the layout's surface-finish item.
     * setSurfaceFinishGlossy only saves the preference.
     */
    fun setSurfaceFinish(surfaceFinish: SurfaceFinish) {
        getApp().let { context ->
            Preferences.getInstance(context)
                .save(PreferenceKeys.PRINT_FINISH_TYPE, surfaceFinish.value)
        }

        getLayoutServiceFacade()?.updateSurfaceFinishItem(surfaceFinish)
    }

    /**
     *
     *  General function
     *
     */
    fun signInToCanonId() {
        accountFacade.startLogin()
    }

    fun setupCurrentPage() {
        // A null printer mode counts as non-photo, so it also resets to page 0.
        if(printerMode !=  PrintMode.photo) {
            // non-photo print: start from the first page
            updateCurrentPageIndex(0)
        }
    }

    fun setPrinterMode(printerMode: PrintMode?) {
        this.printerMode = printerMode
    }

    fun setLayoutPassport(isLayoutPassport: Boolean) {
        this.isLayoutPassport = isLayoutPassport
    }

    fun setPreviewMode(pagePreviewMode: PagePreviewMode) {
        this.pagePreviewMode = pagePreviewMode
    }

    fun shouldDeletePage(): Boolean {
        // True only when exactly one non-blank image item is on the preview page. No facade, or
        // zero or several images, gives false.
        return getLayoutServiceFacade()?.getImageItem(getPreviewPageIndex())
            ?.filter { !it.isBlank() }
            ?.size == 1
    }

    enum class BackgroundPickerType { COLOR, DESIGN }

    private val selectedPositions = mutableMapOf<BackgroundPickerType, Int?>()
    fun setSelectedPosition(type: BackgroundPickerType, value: Int?) {
        selectedPositions[type] = value
    }

    private lateinit var accountFacade: AccountFacade

    private val ribbonInfo = MutableLiveData<ResourceRibbon>()
    fun setRibbonInfo(ribbon: ResourceRibbon) {
        ribbonInfo.value = ribbon
        getLayoutServiceFacade()?.getPaintItem(getPreviewPageIndex())?.resetRibbonBrush()
    }

    /**
     * Starts with the DEFAULT tool's bar state, matching the initial tool before setToolMode is
     * first called.
     */
    private val previewNavigationBarState =
        MutableLiveData<PreviewNavigationBarState>(getPreviewNavigationBarState(ToolMode.DEFAULT))

    private val currentFrameCategory = MutableLiveData<FrameCategory?>()

}
