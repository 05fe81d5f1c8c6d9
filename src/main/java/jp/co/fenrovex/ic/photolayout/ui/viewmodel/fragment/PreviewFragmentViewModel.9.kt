package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import java.util.ArrayList
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.CustomFrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacade
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Transformable
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutSerializer
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewFragmentViewModel(
    app: Application,
) : PrintPreviewFragmentViewModel(app) {

    var isEditing: Boolean = false
        private set
    var isLayoutPassport: Boolean = false
        private set
    var printerMode: PrintMode? = null
    var pagePreviewMode: PagePreviewMode? = null
    private var selectedItem = MutableLiveData<LayoutItem?>()
    private var targetRectImagePieceLiveData = MutableLiveData<ImageRect?>()
    private var currentImagePieceBitmap = MutableLiveData<Bitmap?>()
    private val _penStyle = MutableLiveData<PenStyle>()
    private val ribbonInfo = MutableLiveData<ResourceRibbon>()
    var isCanDeleteImageLiveData = MutableLiveData<Boolean>()
        private set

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
        FRAME
    }

    /**
     * Update the state of the interactive layout item based on a hit test
     * Set selected item to null if hit test fails
     */
    fun hitTest(x: Float, y: Float) {
        // In border-editor and background modes a tap never changes the selection or the tool
        // mode.
        if (_toolMode.value == ToolMode.BORDER_EDITOR || _toolMode.value == ToolMode.BACKGROUND) {
            return
        }
        val hitTestItem = layoutServiceFacade?.findItemAtLocation(PointF(x, y), previewPageIndex)
        val previousItem: LayoutItem? = selectedItem.value
        // Pending text edits are applied before the selection moves to a different item or to
        // nothing, so they are not lost when the text item is deselected.
        if (previousItem != null && previousItem != hitTestItem) {
            if (previousItem is TextItem) {
                applyTextItem()
            }
        }
        setSelectedLayoutItem(item = hitTestItem)
        val currentItem = selectedItem.value
        if (currentItem is ImageItem) {
            resetConfigImagePiece()
            // A blank image item has nothing to edit, so it leaves the tool in default mode
            // instead of opening the image editor.
            if ((selectedItem.value as ImageItem).isBlank()) {
                setToolMode(ToolMode.DEFAULT)
            } else {
                setToolMode(ToolMode.IMAGE_EDITOR)
            }
        } else if (currentItem is QrCodeItem) {
            setToolMode(ToolMode.QR_CODE)
        } else if (currentItem is StampItem) {
            setToolMode(ToolMode.STAMP)
        } else if (currentItem is TextItem) {
            // Tapping a text item while in text mode keeps text mode, so an open text edit is not
            // switched to manipulation.
            if (toolMode.value != ToolMode.TEXT) {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
        } else if (currentItem == null) {
            // Types not handled above leave the tool mode unchanged, but tapping empty space
            // resets both the image-piece state and the tool mode.
            resetConfigImagePiece()
            setToolMode(ToolMode.DEFAULT)
        }
    }

    fun initFacade(
        paperInfo: PaperInfo,
        listLayoutInfo: ArrayList<LayoutInfo>,
        listSelectedImage: ArrayList<BasePhoto>,
        isLandscape: Boolean,
        saveLayoutItem: List<LayoutItem>,
        serializedSnapLayout: String?,
    ) {
        this.selectedImages = WeakReference(listSelectedImage)
        this.listLayoutInfo = listLayoutInfo
        listSupportedDecoration = this.getSupportedDecorations(paperInfo.paperType)

        // The facade is built only once. Later calls only refresh the image list, the layout list
        // and the supported decorations. If printerMode is null, no facade is built at all.
        if (layoutServiceFacade == null) {
            val printerMode = this.printerMode
            if (printerMode != null) {
                var layoutInfo: LayoutInfo? = null
                if (isSupportedPageBorderMode()) {
                    val pageBorderStr =
                        Preferences.getInstance(app).loadString(PreferenceKeys.BORDER_WIDTH_TYPE)
                    val pageBorder = PageBorder.toEnum(pageBorderStr)
                    val matchingTypeLayout =
                        if (pageBorder != null) getLayoutPageBorder(pageBorder) else null
                    layoutInfo =
                        listLayoutInfo.firstOrNull { PageBorder.toEnum(it.pageBorder) == matchingTypeLayout }
                    if (layoutInfo == null) {
                        DebugLog.outObjectMethod(
                            2,
                            this,
                            "initFacade",
                            "no matching $matchingTypeLayout layout"
                        )
                        // Fallback: use the last layout and save its border to preferences so the
                        // next call matches it directly. This throws if listLayoutInfo is empty.
                        // If the last layout's border does not parse, layoutInfo stays null and no
                        // facade is created.
                        val defaultPageBorderType =
                            listLayoutInfo.last().pageBorder
                        val defaultPageBorder =
                            PageBorder.toEnum(defaultPageBorderType)
                        if (defaultPageBorder != null) {
                            layoutInfo = listLayoutInfo.last()
                            Preferences.getInstance(app).save(
                                PreferenceKeys.BORDER_WIDTH_TYPE,
                                defaultPageBorder.value
                            )
                        }
                    }
                } else {
                    // get simple layout
                    layoutInfo = listLayoutInfo.last()
                }
                isLayoutPassport =
                    printerMode == PrintMode.idPhoto && layoutInfo != null && layoutInfo.layoutIndex == 2
                layoutInfo?.let {
                    // The facade and its page exist only when a layout was resolved above.
                    layoutServiceFacade = LayoutServiceFacade(decorationList, saveLayoutItem)
                    layoutServiceFacade?.setIsLandscape(isLandscape)
                    it.preloadAllShapes()
                    // Snapshot pages are rebuilt from the serialized layout on top of the last
                    // layout info. Without a serialized layout, no page is created.
                    if (printerMode == PrintMode.snapshot) {
                        if (serializedSnapLayout != null) {
                            val deserializeLayoutItems =
                                LayoutSerializer.deserialize(serializedSnapLayout)
                            layoutServiceFacade?.createNewPage(
                                paperInfo,
                                listLayoutInfo.last(),
                                deserializeLayoutItems
                            )
                        }
                    } else {
                        // A copy is passed rather than the instance held in listLayoutInfo.
                        layoutServiceFacade?.addPageLayout(
                            listSelectedImage,
                            paperInfo,
                            it.copy()
                        )
                    }
                }
                if (printerMode == PrintMode.photo) {
                    initPreviewPageData()
                }
                // The copy limit is set only on the call that builds the facade.
                setMaxNumberOfCopies(
                    this.getMaxPrintablePaperCount(
                        paperInfo.paperType,
                        printerMode
                    )
                )
            }
        }

        // Unlike the block above, this runs on every call. In ID-photo mode it selects the first
        // image item and opens the image editor.
        if (printerMode == PrintMode.idPhoto) {
            val firstSelectedImageItem = layoutServiceFacade
                ?.getPageLayout(previewPageIndex)
                ?.getLayoutItems { it is ImageItem }?.map { it as ImageItem }
                ?.firstOrNull()
            if (firstSelectedImageItem != null) {
                setSelectedLayoutItem(previewPageIndex, firstSelectedImageItem)
                setToolMode(ToolMode.IMAGE_EDITOR)
            }
        }

        // Saved items mark the session as edited. This never resets isEditing to false.
        if (saveLayoutItem.isNotEmpty()) {
            isEditing = true
        }
    }

    /**
     * Returns a condition that allows you to replace images
     */
    fun isAllowableReplaceImage(): Boolean {
        val allowPrintModeList = arrayListOf(
            PrintMode.photo,
            PrintMode.collage,
            PrintMode.seal8Up,
            PrintMode.shuffle,
            PrintMode.freeSize,
            PrintMode.bookmark,
            PrintMode.template
        )
        // In ID-photo mode, replacement depends on the current page's layout being N-up. Without a
        // facade or layout it is not allowed.
        return when (printerMode) {
            PrintMode.idPhoto -> {
                val layoutInfo = layoutServiceFacade?.getLayoutInfo(previewPageIndex)
                layoutInfo?.isNupLayout() ?: false
            }

            else -> allowPrintModeList.contains(printerMode)
        }
    }

    /**
     * Returns a condition that allows you to resize the image
     */
    fun isAllowableResizableImage(): Boolean {
        return printerMode != PrintMode.snapshot
    }

    /**
     * Returns a condition that allows you to add custom stamp.
     */
    fun isAllowedAddCustomStamp(): Boolean {
        // At most 100 custom stamps: a count of 99 still allows one more.
        return CustomItemManager.getInstance().getStampCount() < 100
    }

    /**
     * Returns whether the number of saved backgrounds has reached the limit.
     */
    fun isBackgroundPhotoLimit(): Boolean {
        val paperId = PaperId.toEnum(
            Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
        )
        val printerId = PrinterId.toEnum(
            Preferences.getInstance(app).loadString(PreferenceKeys.PRINTER_ID)
        )
        // The limit is 20 saved backgrounds for the stored printer and paper pair. An unparsable
        // paper ID reports no limit.
        return paperId != null
                && CustomItemManager.getInstance().getBackgroundCount(printerId, paperId) >= 20
    }

    /**
     * Returns whether a bookmark layout is among the layouts.
     */
    fun isBookmarkLayout(): Boolean {
        val topLayoutInfo =
            listLayoutInfo.firstOrNull { it.layoutName == "collage_cp_bookmark_top" }
        val bottomLayoutInfo =
            listLayoutInfo.firstOrNull { it.layoutName == "collage_cp_bookmark_bottom" }
        // Either bookmark variant, top or bottom, is enough.
        return topLayoutInfo != null || bottomLayoutInfo != null
    }

    /**
     * Returns whether the number of saved custom frames has reached the limit.
     */
    fun isCustomFrameLimit(): Boolean {
        val paperId = PaperId.toEnum(
            Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID)
        )
        val printerId = PrinterId.toEnum(
            Preferences.getInstance(app).loadString(PreferenceKeys.PRINTER_ID)
        )
        // Same rule as backgrounds: 20 frames per printer and paper pair, and no limit when the
        // paper ID does not parse.
        return paperId != null
                && CustomItemManager.getInstance().getFrameCount(printerId, paperId) >= 20
    }

    fun isSupportedAdjustmentAndFilter(): LiveData<Boolean> {
        return this._isSupportedAdjustmentAndFilter
    }

    /**
     * Returns a condition that allows you to add custom frame.
     */
    fun isSupportedCustomFrame(): Boolean {
        return decorationList.contains(Decoration.customFrame)
    }

    /**
     * Returns a condition that allows you to add fixed frame.
     */
    fun isSupportedFrame(): Boolean {
        return decorationList.contains(Decoration.frame)
    }

    /**
     * Returns if the paper surface finish is Glossy or not.
     */
    fun isSurfaceFinishGlossy(): Boolean {
        val paperSurfaceFinishStr = Preferences.getInstance(app)
            .loadString(PreferenceKeys.PRINT_FINISH_TYPE)
        return SurfaceFinish.toEnum(paperSurfaceFinishStr) ==
                SurfaceFinish.Gloss
    }

    /**
     * Returns whether the QR code on the current page has a valid size.
     */
    fun isValidQrCodeSize(): Boolean {
        // With no facade or no QR code item on the page, the size counts as invalid.
        val layoutItems = layoutServiceFacade?.getQrCodeItem(previewPageIndex) ?: return false
        return layoutItems.isValidQrCodeSize()
    }

    /**
     * Load the Custom Frame
     *
     * @param frameName
     * @return Custom Frame Info
     */
    fun loadCustomFrameInfo(frameName: String): CustomFrameInfo? {
        return CustomItemManager.getInstance().loadFrame(frameName)
    }

    fun loadPhotos(callback: (() -> Unit)? = null) {
        // Both updates use postValue, so observers may only ever see the final true. The callback
        // runs on the IO dispatcher, not the main thread.
        loadImagesCompletedMutableLiveData.postValue(false)
        loadImageJob = viewModelScope.launch(Dispatchers.IO) {
            loadImagesCompletedMutableLiveData.postValue(true)
            callback?.invoke()
        }
    }

    fun loadPreviewPage() {
        if (pagePreviewMode == PagePreviewMode.SINGLE_PAGE) {
            loadPhotos()
        }
    }

    fun longPressItem(pointF: PointF) {
        // A long press switches to drag mode only once. Repeated presses while dragging just
        // retarget the piece.
        if (editorMode != EditorMode.DRAG_IMAGE_MODE) {
            // switch to drag image mode
            setToolMode(ToolMode.DRAG_IMAGE)
            getLayoutImage()
        }
        val imageItem = selectedItem.value as? ImageItem
        if (imageItem != null) {
            // The drag starts stationary. moveItem sets isMoving back to true.
            imageItem.isMoving = false
            currentImagePieceBitmap.value = imageItem.displayBitmap
            val newTargetRectImagePiece =
                layoutServiceFacade?.findImageRect(pointF, previewPageIndex)
            if (newTargetRectImagePiece != null) {
                // When the image already covers the rectangle under the finger, there is no piece
                // left to drop it into, so the target is cleared.
                if (imageItem.imageTransformRect.contains(
                        newTargetRectImagePiece.baseRect.rect
                    )
                ) {
                    // no image piece remaining
                    targetRectImagePieceLiveData.value = null
                } else {
                    targetRectImagePieceLiveData.value = newTargetRectImagePiece
                }
            } else {
                // no image piece remaining
                targetRectImagePieceLiveData.value = null
            }
        }
    }

    fun makeCurrentPagePlacedImagesOverlay(): Bitmap? {
        val bitmap = layoutServiceFacade?.makePlacedImagesOverlayPreview(previewPageIndex)
        val paperData = getPaper(previewPageIndex) ?: return null
        val printRect = paperData.printRect
        val paperRect =  paperData.paperSize.rect
        val resultRect = RectF()
        // Crops the overlay to the printable part of the paper. Example: a print rect
        // (10,10,110,160) on paper (0,0,100,150) gives (10,10,100,150), a 90×140 crop. Coordinates
        // are truncated to whole pixels.
        resultRect.setIntersect(printRect, paperRect)
        return Bitmap.createBitmap(
            bitmap!!,
            resultRect.left.toInt(),
            resultRect.top.toInt(),
            resultRect.width().toInt(),
            resultRect.height().toInt()
        )
    }

    /**
     * Change of position of selected object by holding it down
     */
    fun moveItem(newX: Float, newY: Float) {
        val layoutItem = selectedItem.value
        if (layoutItem != null) {
            // In snapshot mode image items stay fixed, while other item types can still be moved.
            if (layoutItem is ImageItem && !isAllowableResizableImage()) {
                return
            }
            val transformableItem = layoutItem as? Transformable
            transformableItem?.move(PointF(newX, newY))
            val textItem: TextItem? = layoutItem as? TextItem
            textItem?.isMoving = true
            val imageItem: ImageItem? = layoutItem as? ImageItem
            imageItem?.isMoving = true
            // Any move marks the layout as edited.
            isEditing = true
            getLayoutImage()
        }
    }

    override fun onCleared() {
        layoutServiceFacade?.clearAllCacheBitmap()
    }

    fun onPaintDown(x: Float, y: Float) {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            val penStyle = _penStyle.value
            // A new stroke is started only when pen style, size and pen info are all set.
            // Otherwise no stroke is appended, yet the point below is still added.
            if (penStyle != null) {
                val penSize = _penSize.value
                if (penSize != null) {
                    _penInfo.value?.also {
                        val ribbonScale = paintItem.getPenInfo().getRibbonScale()
                        // The current ribbon is applied to the pen info before the stroke is
                        // created from it.
                        ribbonInfo.value?.also { inkRibbon -> it.setRibbonInfo(inkRibbon) }
                        paintItem.appendStroke(penStyle, penSize, it, ribbonScale)
                    }
                }
            }
            // Undo and redo state is read right after the stroke is appended and before its first
            // point is added.
            _canUndo.value = paintItem.canUndo()
            _canRedo.value = paintItem.canRedo()
            paintItem.addPoint(PointF(x, y))
            paintItem.quadToPoint(PointF(x, y))
            getLayoutImage()
        }
    }

    enum class PagePreviewMode {
        SINGLE_PAGE,
        MULTIPLE_PAGE
    }
}
