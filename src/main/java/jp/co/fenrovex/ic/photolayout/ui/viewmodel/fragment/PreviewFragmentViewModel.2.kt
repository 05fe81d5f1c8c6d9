package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap

import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PreviewFragmentViewModel(override val app: Application) : PrintPreviewFragmentViewModel(app) {

    companion object {
        private const val PASSPORT_LAYOUT_INDEX = 2
    }

    enum class BackgroundPickerType {
        COLOR,
        DESIGN,
    }

    enum class PreviewNavigationBarState {
        ENABLE,
        DISABLE,
        GONE,
    }

    enum class PagePreviewMode {
        SINGLE_PAGE, // single page for seeing one of preview pages
        MULTIPLE_PAGE // multiple page for seeing all in the same time
    }

    enum class PaintAction {
        AdjustPenSize,
        SelectColor,
        ClearBrush,
    }

    enum class TextToolMode {
        NONE,
        KEYBOARD,
        TEXT_COLOR,
        TEXT_FONT,
        TEXT_STYLE,
        BACKGROUND_COLOR,
    }

    class PagePreviewItem : Serializable {
        val previewBitmap = ObservableField<Bitmap?>()
        val isShowDeleteButton = ObservableField(false)
    }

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

    private var currentOrientation = 0

    private var isEditing = false

    private var isLayoutPassport = false

    /**
     * Saved state of the selected item, restored when its edit is cancelled.
     */
    private var layoutItemMemento: ILayoutItemMemento? = null

    private var oldCustomBackground: CustomBackgroundInfo? = null

    private var originImageItem: ImageItem? = null

    private var previousSelectedTextItem: TextItem? = null

    /**
     * Read once when the view model is built; pagePreviewMode and reusableDecorationList are
     * derived from it and must stay declared after it.
     */
    private var printerMode: PrintMode? = Preferences.getInstance(app.applicationContext).printMode

    private var listSelectedImage = ArrayList<ContentWrapPhoto>()

    private val previewPageExecutor = PreviewPageExecutor()
    private val frameErrorSharedFlow = FrameProvider.getInstance().frameError

    private val selectedPositions: MutableMap<BackgroundPickerType, Int> = LinkedHashMap()

    /**
     * Photo mode starts by showing every page at once; all other modes show one page.
     */
    private var pagePreviewMode =
        if (printerMode == PrintMode.photo) PagePreviewMode.MULTIPLE_PAGE else PagePreviewMode.SINGLE_PAGE

    private val frameSection = FrameSelectionSession()

    val accountFacade: AccountFacade = (app as SPLApplication).accountFacade

    // Decorations which can be reused on other pages.
    private val reusableDecorationList: List<Decoration> = when (printerMode) {
        // Any other print mode gets an empty list, so no decoration is reused on other pages.
        PrintMode.postcard, PrintMode.photo -> listOf(
            Decoration.background,
            Decoration.border,
            Decoration.stamp,
            Decoration.frame,
            Decoration.overcoat,
            Decoration.text,
            Decoration.paint,
            Decoration.qrCode,
        )
        else -> listOf()
    }

    /**
     * The edit border type for selected item
     */
    private var editBorderTypeLiveData = MutableLiveData(EditBorderType.BORDER_WIDTH)

    /**
     * The whole layout image preview data
     */
    private val layoutImageLiveData = MutableStateLiveData<Bitmap>()

    /**
     * Preview page are controlled by this list.
     */
    private val _previewPageDataList: MutableList<PagePreviewItem> = ArrayList()

    /**
     * Only this view model may replace the LiveData instance; observers update through its value.
     */
    var selectedItem = MutableLiveData<LayoutItem>()
        private set

    private val _toolMode by lazy { MutableLiveData(ToolMode.DEFAULT) }
    private val _isSupportedAdjustmentAndFilter by lazy { MutableLiveData(false) }
    private val _textToolMode by lazy { MutableLiveData(TextToolMode.NONE) }
    private val _textContent by lazy { MutableLiveData("") }
    private val _textAlignment by lazy { MutableLiveData(Alignment.Left) }
    private val _textFont by lazy { MutableLiveData(TextFont.MONOSPACE_NORMAL) }
    private val _textColor by lazy { MutableLiveData(Color.BLACK) }
    private val _textBackgroundColor by lazy { MutableLiveData(Color.TRANSPARENT) }

    private var targetRectImagePieceLiveData = MutableLiveData<RectF>()
    private var currentImagePieceBitmap = MutableLiveData<Bitmap>()

    private val _penStyle = MutableLiveData(PenStyle.NORMAL)
    private val _penSize by lazy { MutableLiveData(36.0f) }
    private val _penInfo by lazy { MutableLiveData(PenInfo()) }
    private val _canUndo by lazy { MutableLiveData(false) }
    private val _canRedo by lazy { MutableLiveData(false) }
    private val paintAction = MutableLiveData(PaintAction.AdjustPenSize)

    private val ribbonInfo = MutableLiveData(ResourceRibbon.BG_001)
    private val customBackgroundType = MutableLiveData(BackgroundItem.CustomBackgroundType.NONE)
    private val customBackground = MutableLiveData<CustomBackgroundInfo>()

    private val _overcoatColor by lazy { MutableLiveData(OvercoatColor.BLANK) }
    private val _overcoatType = MutableLiveData<Any>()

    private val previewNavigationBarState = MutableLiveData(PreviewNavigationBarState.ENABLE)
    private val currentPageLiveData = MutableLiveData<Int>()
    private var toolsLiveData = MutableLiveData<Any>()

    private var isCanDeleteImageLiveData = MutableLiveData<Boolean>()

    private val listFameCategoryLiveData = MutableLiveData<List<FrameCategory>>()
    private val framesLiveData = MutableLiveData<List<FrameInfo>>()
    private val currentFrameInfoLiveData = MutableLiveData<FrameInfo>()
    private val currentFrameCategory = MutableLiveData<FrameCategory>()

    private val _canonIdUiEvent = MutableSharedFlow<Any>()
    /**
     * Read-only view for the UI. With the default replay of 0, events emitted while nothing
     * collects are dropped.
     */
    val canonIdUiEvent = _canonIdUiEvent.asSharedFlow()

    private val loadingOverlay = MutableLiveData(false)

    /**
     * Runs after every property above is initialised, because Kotlin runs initialisers in
     * declaration order; the observers can then use the LiveData fields safely.
     */
    init {
        observeFrameProvider()
        observeCanonIdAccountEvents()
    }

    /**
     * Does nothing when no frame is selected or it has no download info.
     */
    private fun clearSelectedFrameIfExpired() {
        val downloadInfo = currentFrameInfoLiveData.value?.downloadInfo
        if (downloadInfo?.isExpired() == true) {
            setFrame(null, null)
        }
    }

    private fun cancelOvercoat() {
        val overcoatItem = selectedItem.value as? OvercoatItem
        if (overcoatItem != null) {
            layoutItemMemento?.let {
                overcoatItem.restoreState(it)
            }
            val updatedOvercoatColor = overcoatItem.getOvercoatColor()
            // A restored BLANK colour means no overcoat was set before this edit, so the item is
            // removed instead of kept empty.
            if (updatedOvercoatColor == OvercoatColor.BLANK) {
                removeOvercoat()
            } else {
                deselectItems()
                getLayoutImage()
            }
        }
    }

    private fun cancelTextItem() {
        val textItem = selectedItem.value as? TextItem
        if (textItem != null) {
            layoutItemMemento?.let {
                textItem.restoreState(it)
            }
            // Text that is still empty after restoring means the item was added in this edit, so
            // it is removed and the previously selected text item, if any, is selected again.
            if (textItem.getText().isEmpty()) {
                removeItem()
                previousSelectedTextItem?.let {
                    setSelectedLayoutItem(item = it)
                    setToolMode(ToolMode.TEXT_MANIPULATION)
                }
            } else {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
            // Reset on both paths so the next text edit starts with no sub-tool open and no stale
            // previous item.
            _textToolMode.value = TextToolMode.NONE
            previousSelectedTextItem = null
            getLayoutImage()
        }
    }

    private fun cancelEditFrame() {
        val frameItem = selectedItem.value as? FrameItem
        if (frameItem != null) {
            layoutItemMemento?.let {
                frameItem.restoreState(it)
            }
            // Frame selection goes back to what the session saved when editing began, separate
            // from the item's own memento.
            var (savedCategory, savedInfo) = frameSection.restoreState()
            // A saved frame whose download has expired is not restored.
            if (savedInfo?.downloadInfo?.isExpired() == true) {
                savedInfo = null
                savedCategory = null
            }
            // Pass the category only with a frame, so a cleared frame never leaves a category set
            // on its own.
            setFrame(if (savedInfo == null) null else savedCategory, savedInfo)
            // Checked after the memento is restored: a frame that had no image before editing is
            // removed rather than left blank on the page.
            if (frameItem.getFrameImage() == null) {
                removeFrame()
            }
            deselectItems()
            getLayoutImage()
        }
    }

    private fun addBlankFrame() {
        // Adds the frame item to the current preview page only; the returned item is not selected.
        layoutServiceFacade?.addFrameItem(null, "", "", previewPageIndex)
    }

    private fun addCustomStamp(customStampInfo: CustomStampInfo) {
        // When no more stamps or text can be added, nothing is selected and the tool mode does not
        // change.
        if (canAddStampOrText()) {
            setSelectedLayoutItem(
                // Add new custom stamp
                item = layoutServiceFacade?.addCustomStamp(customStampInfo.name, previewPageIndex)
            )
            setToolMode(ToolMode.STAMP)
            // Marks the page as being edited once the new stamp is selected and the stamp tool is
            // open.
            isEditing = true
            getLayoutImage()
        }
    }

    private fun createFavoriteColorThumbnails() {
        // Thumbnails are built off the main thread, so the result is posted rather than set.
        // Nothing is posted when the selected item is not an image.
        viewModelScope.launch(Dispatchers.IO) {
            (selectedItem.value as? ImageItem)?.let { imageItem ->
                favoriteColorLiveData.postValue(colorAdjustProvider.createThumbnails(imageItem))
            }
        }
    }
}
