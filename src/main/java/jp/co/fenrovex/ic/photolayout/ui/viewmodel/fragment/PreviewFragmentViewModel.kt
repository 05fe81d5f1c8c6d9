/*
 * Backs the preview and editing screen of a print layout: initFacade builds a LayoutServiceFacade
 * that holds the pages, and each user action edits a layout item through it and then calls
 * getLayoutImage, which renders the current page into layoutImageLiveData. The item being edited
 * lives in selectedItem and the active panel in a ToolMode; setSelectedLayoutItem and setToolMode
 * keep the facade's edit target and the navigation bar state in step with them. Edits follow a
 * start, apply and cancel pattern: a start method saves a memento of the item (or a colour
 * snapshot or a frame session), an apply method commits the edit, and a cancel method restores
 * from what was saved. In photo mode all pages are shown at once, and PreviewPageExecutor renders
 * their thumbnails one at a time in the background into the page list. Frame categories and
 * account login events are collected from construction for as long as the view model lives.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Stack
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountEvent
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.AccountFeaturePresentationState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdProtectedActionPolicy
import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.Cutline
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomFrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutServiceFacade
import jp.co.fenrovex.ic.photolayout.model.layout.PageLayout
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DownloadStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItemOrder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenColorType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Transformable
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.LayoutSerializer
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResource
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResource
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel.PreviewImageState
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class Outline     : プレビュー画面のVMクラス.
 */
class PreviewFragmentViewModel(override val app: Application) : PrintPreviewFragmentViewModel(app) {

    /**
     * ダウンロードスタンプ追加時のUI設定処理.
     *
     * @param downloadStampItem ダウンロードスタンプアイテム
     */
    fun addDownloadStampInternal(downloadStampItem: DownloadStampItem) {
        // Selects the stamp first so the facade's edit target is the new item, then switches to
        // stamp mode, marks the layout as edited and re-renders; addDownloadStamp runs the same
        // steps inline on the main thread.
        this.setSelectedLayoutItem(itemSelected = downloadStampItem)
        this.setToolMode(ToolMode.STAMP)
        this.isEditing = true
        this.getLayoutImage()
    }

    /**
     * 写真編集（フィルター）時の適用処理.
     */
    fun changeFilterConfigInternal(imageItem: ImageItem?, filter: String) {
        // A null image skips the filter change, but the layout is still re-rendered and success is
        // still posted, carrying null.
        if(imageItem != null) {
            colorAdjustProvider.changeFilterConfig(imageItem, filter)
        }

        this.getLayoutImage()

        // 編集完了LiveDataをセット
        loadingStateEditImageLiveData.postSuccess(imageItem)
    }

    /**
     * フレームカテゴリー取得処理.
     *
     * @param provider フレームプロバイダー
     */
    private suspend fun observeFrameProviderInternal(provider: FrameProvider) {
        // Suspends for as long as the categories flow keeps emitting; each emitted list reaches
        // listFameCategoryLiveData through FrameCategoriesCollector.
        provider.getCategories().collect(FrameCategoriesCollector())
    }

    /**
     * フレームカテゴリーLiveData処理格納.
     */
    private inner class FrameCategoriesCollector : FlowCollector<List<FrameCategory>> {
        override suspend fun emit(value: List<FrameCategory>) {
            // postValue works from whatever thread the flow emits on.
            listFameCategoryLiveData.postValue(value)
        }
    }

    /**
     * CanonIDイベント処理管理.
     */
    private inner class CanonIdEventCollector : FlowCollector<AccountEvent> {
        /**
         * Login-page and failure events are passed on to the fragment as UiEvent values, a
         * successful login only refreshes the frame provider's sign-in state, and any other event
         * kind is ignored.
         */
        override suspend fun emit(value: AccountEvent) {
            // イベント種別ごとの処理
            when (value) {
                is AccountEvent.PresentLogin -> {
                    // ブラウザ起動をPreviewFragmentに通知
                    _canonIdUiEvent.emit(UiEvent.OpenBrowser(value.request.loginURL))
                }
                is AccountEvent.LoginSucceeded -> {
                    // FrameProviderにサインイン状態の更新を通知
                    FrameProvider.getInstance().updateSignInStatus()
                }
                is AccountEvent.LoginFailed -> {
                    // ログイン失敗を通知
                    _canonIdUiEvent.emit(UiEvent.LoginFailed(value.error.message))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Supertypes that capture the generic type of decoration setting lists.
     */
    private object ApplyDecorationSettingType : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>()

    private object ClearPreviewPagesType : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>()

    companion object {
        private const val PASSPORT_LAYOUT_INDEX = 2
    }

    /**
     * Keys for selectedPositions, so each background picker tab keeps its own remembered position.
     */
    enum class BackgroundPickerType {
        COLOR,
        DESIGN,
    }

    /**
     * Derived from the tool mode by getPreviewNavigationBarState and published through
     * previewNavigationBarState on every setToolMode call.
     */
    enum class PreviewNavigationBarState {
        ENABLE,
        DISABLE,
        GONE,
    }

    enum class PagePreviewMode {
        SINGLE_PAGE, // single page for seeing one of preview pages
        MULTIPLE_PAGE // multiple page for seeing all in the same time
    }

    /**
     * Which paint sub-panel is open; choosing the eraser style forces AdjustPenSize (see
     * setPenStyle).
     */
    enum class PaintAction {
        AdjustPenSize,
        SelectColor,
        ClearBrush,
    }

    /**
     * Which text sub-panel is open; addTextItem and editTextItem open KEYBOARD, and both apply and
     * cancel reset it to NONE.
     */
    enum class TextToolMode {
        NONE,
        KEYBOARD,
        TEXT_COLOR,
        TEXT_FONT,
        TEXT_STYLE,
        BACKGROUND_COLOR,
    }

    /**
     * Saved state of the selected item, restored when its edit is cancelled.
     */
    private var layoutItemMemento: ILayoutItemMemento? = null

    private var oldCustomBackground: CustomBackgroundInfo? = null

    /**
     * The image item the memento was taken from during a filter or adjustment edit; cancel
     * restores this item even if the selection has moved since then.
     */
    private var originImageItem: ImageItem? = null

    /**
     * The text item that was selected before addTextItem created a new one; it is selected again
     * when the new text is cancelled while empty.
     */
    private var previousSelectedTextItem: TextItem? = null

    /**
     * Read from preferences once. pagePreviewMode and reusableDecorationList are computed from it
     * only at construction, so setPrinterMode does not change them; it must stay declared above
     * them because Kotlin runs property initializers in declaration order.
     */
    var printerMode: PrintMode? = Preferences.getInstance(app.applicationContext).printMode
        private set

    /**
     * Photos chosen for the layout; setListSelectedImage replaces the whole list.
     */
    var listSelectedImage = ArrayList<ContentWrapPhoto>()
        private set
    /**
     * The frame provider's error flow, handed to the fragment unchanged by
     * getFrameErrorSharedFlow.
     */
    private val frameErrorSharedFlow = FrameProvider.getInstance().getFrameError()

    /**
     * A missing key and a stored null both read back as null from getSelectedPosition;
     * applyBackground and cancelEditBackground clear every entry.
     */
    private val selectedPositions: MutableMap<BackgroundPickerType, Int?> = LinkedHashMap()

    /**
     * Photo mode shows all pages at once, and every other mode, a null mode included, shows one
     * page; loadPreviewPage and createSaveLayoutImage branch on this value.
     */
    private var pagePreviewMode =
        if (printerMode == PrintMode.photo) PagePreviewMode.MULTIPLE_PAGE else PagePreviewMode.SINGLE_PAGE

    /**
     * Holds the frame chosen per category during one frame edit: startEditFrame saves the state,
     * cancelEditFrame restores it and applyEditFrame discards it.
     */
    private val frameSection = FrameSelectionSession()

    /**
     * The cast needs the application object to be SPLApplication; any other Application type makes
     * construction fail with a ClassCastException.
     */
    val accountFacade: AccountFacade = (app as SPLApplication).accountFacade

    // Decorations which can be reused on other pages.
    private val reusableDecorationList: List<Decoration> = when (printerMode) {
        // Only photo mode has reusable decorations; for every other mode the list is empty, so
        // hasReusableDecoration returns false there.
        PrintMode.photo -> listOf(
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
     * Preview page are controlled by this list.
     */
    private val _previewPageDataList: MutableList<PagePreviewItem> = ArrayList()

    /**
     * The lazy LiveData holders are created on first access with these starting values, while
     * _penStyle is created eagerly.
     */
    private val _toolMode by lazy { MutableLiveData(ToolMode.DEFAULT) }
    private val _isSupportedAdjustmentAndFilter by lazy { MutableLiveData(false) }
    private val _textToolMode by lazy { MutableLiveData(TextToolMode.NONE) }
    private val _textContent by lazy { MutableLiveData("") }
    private val _textAlignment by lazy { MutableLiveData(Alignment.Left) }
    private val _textFont by lazy { MutableLiveData(TextFont.MONOSPACE_NORMAL) }
    private val _textColor by lazy { MutableLiveData(Color.BLACK) }
    private val _textBackgroundColor by lazy { MutableLiveData(Color.TRANSPARENT) }

    private val _penStyle = MutableLiveData(PenStyle.NORMAL)
    private val _penSize by lazy { MutableLiveData(36.0f) }
    private val _penInfo by lazy { MutableLiveData(PenInfo()) }
    /**
     * These mirror the paint item's undo and redo availability; each call that changes strokes
     * refreshes both from the paint item.
     */
    private val _canUndo by lazy { MutableLiveData(false) }
    private val _canRedo by lazy { MutableLiveData(false) }
    val paintAction = MutableLiveData(PaintAction.AdjustPenSize)

    /**
     * The ribbon that is copied into the pen info on the next stroke (onPaintDown) and when
     * painting is applied.
     */
    val ribbonInfo = MutableLiveData(ResourceRibbon.BG_001)

    private val _overcoatColor by lazy { MutableLiveData(OvercoatColor.BLANK) }

    val listFameCategoryLiveData = MutableLiveData<List<FrameCategory>>()
    val framesLiveData = MutableLiveData<List<FrameInfo>>()

    /**
     * A MutableSharedFlow with no replay and no buffer: emit waits for active collectors, and an
     * event emitted while nothing collects is dropped.
     */
    private val _canonIdUiEvent = MutableSharedFlow<Any>()
    val canonIdUiEvent = _canonIdUiEvent.asSharedFlow()

    /**
     * True while updateFrameItem loads a frame image, and set back to false when the load ends,
     * whatever the outcome.
     */
    val loadingOverlay = MutableLiveData(false)

    private fun clearSelectedFrameIfExpired() {
        // An expired downloaded frame is removed from the selected frame item; setFrame does
        // nothing unless a FrameItem is selected.
        val downloadInfo = currentFrameInfoLiveData.value?.downloadInfo
        if (downloadInfo?.isExpired() == true) {
            setFrame(null, null)
        }
    }

    private fun cancelOvercoat() {
        // Restores the overcoat from the memento taken by addOvercoat or editOvercoat. If the
        // restored colour is BLANK the overcoat item is removed; any other colour keeps the item
        // and only ends the edit.
        val overcoatItem = selectedItem.value as? OvercoatItem
        if (overcoatItem != null) {
            layoutItemMemento?.let {
                overcoatItem.restoreState(it)
            }
            val updatedOvercoatColor = overcoatItem.overcoatColor
            if (updatedOvercoatColor == OvercoatColor.BLANK) {
                removeOvercoat()
            } else {
                deselectItems()
                getLayoutImage()
            }
        }
    }

    private fun cancelTextItem() {
        // After the restore, an item whose text is empty is removed, and the text item that was
        // selected before addTextItem, if any, is selected again in manipulation mode; a non-empty
        // text stays selected in manipulation mode.
        val textItem = selectedItem.value as? TextItem
        if (textItem != null) {
            layoutItemMemento?.let {
                textItem.restoreState(it)
            }
            if (textItem.text.isEmpty()) {
                removeItem()
                previousSelectedTextItem?.let {
                    setSelectedLayoutItem(itemSelected = it)
                    setToolMode(ToolMode.TEXT_MANIPULATION)
                }
            } else {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
            // Reset after both branches, so the keyboard panel closes whichever way the cancel
            // went.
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
            // frameSection hands back the category and frame that were saved when the edit
            // started.
            var (savedCategory, savedInfo) = frameSection.restoreState()
            // A saved frame whose download has expired is not restored.
            if (savedInfo?.downloadInfo?.isExpired() == true) {
                savedInfo = null
                savedCategory = null
            }
            // The category is passed only together with a frame, so a dropped or missing frame
            // also clears the category. setFrame applies its change on a background coroutine, so
            // the frameImage check below can run before that change and see the state restored
            // from the memento.
            setFrame(if (savedInfo == null) null else savedCategory, savedInfo)
            // A frame item left without an image after the restore is removed from the page.
            if (frameItem.frameImage == null) {
                removeFrame(false)
            }
            deselectItems()
            getLayoutImage()
        }
    }

    private fun addBlankFrame() {
        // Adds a frame item with no image and empty names to the current page, so startEditFrame
        // always has a frame item to edit.
        layoutServiceFacade?.addFrameItem(null, "", "", previewPageIndex)
    }

    private fun addCustomStamp(customStampInfo: CustomStampInfo) {
        // Over the stamp and text limit (see canAddStampOrText) the call does nothing.
        if (canAddStampOrText()) {
            setSelectedLayoutItem(
                // Add new custom stamp
                itemSelected = layoutServiceFacade?.addCustomStamp(customStampInfo.name, previewPageIndex)
            )
            setToolMode(ToolMode.STAMP)
            isEditing = true
            getLayoutImage()
        }
    }

    private fun createFavoriteColorThumbnails() {
        // Thumbnails are built on the IO dispatcher and posted; if no image item is selected when
        // the coroutine runs, nothing is posted.
        viewModelScope.launch(Dispatchers.IO) {
            (selectedItem.value as? ImageItem)?.let { imageItem ->
                favoriteColorLiveData.postValue(colorAdjustProvider.createThumbnails(imageItem))
            }
        }
    }

    private fun editFrame() {
        // The memento is taken before the selection changes, so cancelEditFrame can restore the
        // frame as it was when editing began; with no facade or no frame item the memento becomes
        // null.
        val frameItem = layoutServiceFacade?.getFrameItem(previewPageIndex)
        layoutItemMemento = frameItem?.saveState()
        setSelectedLayoutItem(itemSelected = frameItem)
        setToolMode(ToolMode.FRAME)
    }

    private fun generateFilterList() {
        // The cached list is tagged by the image id of its first entry. When both ids are null,
        // for example with an empty list and no selected image, the list is published again as it
        // is.
        val imageId = filterListLiveData.value?.firstOrNull()?.imageId
        if (imageId == (selectedItem.value as? ImageItem)?.photo?.id) {
            // The list already belongs to the selected image: publish it again without rebuilding.
            filterListLiveData.postValue(filterListLiveData.value)
        } else {
            // Clears the list on the calling thread first, which must be the main thread because
            // the value setter is used, so the old image's filters are not shown while the new
            // ones load.
            filterListLiveData.value = ArrayList()
            viewModelScope.launch(Dispatchers.IO) {
                (selectedItem.value as? ImageItem)?.let {
                    filterListLiveData.postValue(
                        colorAdjustProvider.getFilters(it)
                    )
                }
            }
        }
    }

    private fun getEditorMode(): EditorMode {
        // Collapses the tool modes into the rendering variants that getLayoutImage needs; both
        // paint modes render the same way.
        return when (_toolMode.value) {
            ToolMode.PAINT, ToolMode.PAINT_MANIPULATION -> EditorMode.PAINT_MODE
            ToolMode.BORDER_EDITOR -> EditorMode.EDIT_BORDER_MODE
            ToolMode.BACKGROUND -> EditorMode.BACKGROUND_MODE
            ToolMode.DRAG_IMAGE -> EditorMode.DRAG_IMAGE_MODE
            else -> EditorMode.DEFAULT_MODE
        }
    }

    private fun getLayoutPageBorder(pageBorder: PageBorder): PageBorder {
        // Example: Rounded maps to Normal when pageBorderModeB is among the decorations and to
        // Narrow otherwise; any other border is returned unchanged.
        if (pageBorder == PageBorder.Rounded) {
            return if (decorationList.contains(Decoration.pageBorderModeB))
                PageBorder.Normal
            else
                PageBorder.Narrow
        }
        return pageBorder
    }

    /**
     * True in the multi-page view, where updateCurrentPageIndex has set no current page, and only
     * when there is more than one page; a single page can never be deleted.
     */
    internal fun isShowDeleteButtonPreviewPage() =
        pageCount > 1 && currentPageLiveData.value == null

    private fun initPreviewPageData() {
        // Adds one entry per page, so it has to run after the facade has its pages; entries are
        // appended to whatever the list already holds.
        repeat(pageCount) { _previewPageDataList.add(PagePreviewItem()) }
        previewImageState = PrintPreviewFragmentViewModel.PreviewImageState.AVAILABLE
    }

    private fun isSupportedPageBorderMode(): Boolean {
        // True when any one of the five page border modes is supported for the paper.
        return decorationList.contains(Decoration.pageBorderModeA)
                || decorationList.contains(Decoration.pageBorderModeB)
                || decorationList.contains(Decoration.pageBorderModeC)
                || decorationList.contains(Decoration.pageBorderModeD)
                || decorationList.contains(Decoration.pageBorderModeE)
    }

    private fun logFirebaseDownloadContentEvent(item: DownloadContentItem) {
        // Logs the download content analytics event with the item's content name, or with an empty
        // name when none is found.
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplDownloadContent)
        val contentName = DownloadItemManager.getInstance().getContentName(item)
        event.addStringParam(FirebaseParamName.DownloadFileName, contentName ?: "")
        FirebaseAnalytics.shared.logEvent(event)
    }

    private fun observeCanonIdAccountEvents() {
        viewModelScope.launch {
            // Collected in viewModelScope, so collection stops when the view model is cleared.
            accountFacade.events.collect(CanonIdEventCollector())
        }
    }

    private fun observeFrameProvider() {
        val frameProvider = FrameProvider.getInstance()
        // Clears earlier observer data and requests the categories, then starts the two collectors
        // in separate coroutines, since each collection suspends for as long as its flow runs.
        frameProvider.clearObserverData()
        frameProvider.fetchCategory()
        viewModelScope.launch { observeFrameProviderInternal(frameProvider) }
        viewModelScope.launch { PreviewFragmentViewModelObserveFrameProvider(frameProvider, this@PreviewFragmentViewModel) }
    }

    private fun resetConfigImagePiece() {
        // Leaving an image through a hit test cancels a pending adjustment or filter edit, so its
        // memento is restored instead of being left half applied.
        when (_toolMode.value) {
            ToolMode.IMAGE_ADJUSTMENT -> {
                cancelAdjustConfig()
            }

            ToolMode.IMAGE_FILTER -> {
                cancelFilterConfig()
            }

            else -> {}
        }
    }

    private fun setPreviewPageBitmap(
        pageIndex: Int,
        bitmap: Bitmap?,
    ) {
        // Uses the immediate variant on the main thread and the posting variant elsewhere, then
        // stores the bitmap in the matching page entry; an index outside the list updates no
        // entry.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            layoutImageLiveData.postSuccessImmediate(bitmap)
        } else {
            layoutImageLiveData.postSuccess(bitmap)
        }
        _previewPageDataList.forEachIndexed { index, it ->
            if (index == pageIndex) {
                it.previewBitmap.set(bitmap)
            }
        }
    }

    private fun setSelectedLayoutItem(
        rectType: Int = 0,
        itemSelected: LayoutItem?,
    ) {
        // The LiveData value setter must run on the main thread, so background coroutines switch
        // to Dispatchers.Main before calling this (see addDownloadStamp). The facade is told the
        // new edit target, and for an image item the adjustment and filter support flag is posted;
        // for any other item that flag keeps its last value.
        this.selectedItem.value = itemSelected
        layoutServiceFacade?.setEditTargetLayoutItem(itemSelected, rectType)
        (itemSelected as? ImageItem)?.let { selectedItem ->
            _isSupportedAdjustmentAndFilter.postValue(selectedItem.isSupportAdjustFilter())
        }
    }

    private fun setShowDeleteButtonPreviewPage() {
        // A page shows its delete button only when deletion is allowed and its preview bitmap has
        // already been rendered.
        previewPageDataList.forEach {
            it.isShowDeleteButton.set(
                isShowDeleteButtonPreviewPage() &&
                        it.previewBitmap.get() != null
            )
        }
    }

    private fun setTextConfigForView(textItem: TextItem) {
        // Pushes the item's text, colours, font and alignment into the text LiveData, so the
        // panels open showing the item's current values.
        _textContent.value = textItem.text
        _textColor.value = textItem.fontAttribute.textColor
        val fontAttribute = textItem.fontAttribute
        _textFont.value = TextFont.toEnum(
            fontAttribute.fontName,
            fontAttribute.isBold,
            fontAttribute.isItalic
        )
        _textAlignment.value = textItem.fontAttribute.alignment
        _textBackgroundColor.value = textItem.fontAttribute.backgroundColor
    }

    private fun swapImageItem(
        layoutItemReceiver: ImageItem,
        layoutItemSender: ImageItem,
    ) {
        // Swaps the places of the two images on the current page and clears the drop target
        // highlight.
        isEditing = true
        layoutServiceFacade?.swapLayoutItem(
            layoutItemReceiver,
            layoutItemSender,
            previewPageIndex
        )
        targetRectImagePieceLiveData.value = null
    }

    /**
     * The item currently being edited; setSelectedLayoutItem keeps it in step with the facade's
     * edit target.
     */
    var selectedItem = MutableLiveData<LayoutItem?>()
        private set

    //endregion

    private fun updateLayoutInfo() {
        // Nothing happens without a facade, or when the saved border preference is not a known
        // PageBorder.
        val layoutServiceFacade = layoutServiceFacade ?: return
        Preferences.getInstance(app).loadString(PreferenceKeys.BORDER_WIDTH_TYPE).let {
            (PageBorder.Companion.toEnum(it))?.let { pageBorder ->
                layoutServiceFacade?.updateFixedBorderItem(pageBorder)
                // Example: a saved Rounded border together with pageBorderModeB selects the first
                // layout whose pageBorder is Normal; when no layout matches, the current layout is
                // kept.
                val layoutInfo =
                    getLayoutPageBorder(pageBorder).let { layoutPageBorder ->
                        listLayoutInfo.firstOrNull {
                            PageBorder.Companion.toEnum(it.pageBorder) == layoutPageBorder
                        }
                    }
                layoutInfo?.let { layoutInfo -> layoutServiceFacade.setLayoutInfo(layoutInfo) }
            }
        }
    }
    //endregion

    //region Events
    fun applyBackground() {
        // Only acts in background mode. A non-photo background clears customBackground, and a
        // background item with no changes is reset to type NONE after the picker positions are
        // cleared.
        if (toolMode.value == ToolMode.BACKGROUND) {
            isEditing = true
            if (customBackgroundType.value != BackgroundItem.CustomBackgroundType.PHOTO) {
                customBackground.value = null
            }
            setToolMode(ToolMode.DEFAULT)
            setSelectedLayoutItem(previewPageIndex, null)
            getLayoutImage()
            clearSelectedPosition()
            currentBackgroundItem?.let { information ->
                if (!information.hasChanged()) {
                    //非選択時、背景の色選択状態を写真・透過にする
                    customBackgroundType.value = BackgroundItem.CustomBackgroundType.NONE
                }
            }
        }
    }

    /**
     * Commits the adjustment by dropping the memento and the original item, so a later cancel has
     * nothing to restore.
     */
    fun applyAdjustConfig() {
        if (toolMode.value == ToolMode.IMAGE_ADJUSTMENT) {
            isEditing = true
            setToolMode(ToolMode.IMAGE_EDITOR)
            layoutItemMemento = null
            originImageItem = null
        }
    }

    fun allowLongPressImageItem(): Boolean {
        // Long press is refused in photo mode and allowed in every other mode.
        return printerMode != PrintMode.photo
    }

    fun addStamp(resourceStamp: ResourceStamp): Boolean {
        // Returns false only when the page has reached the stamp and text limit; otherwise it adds
        // the stamp, selects it and returns true.
        if (canAddStampOrText()) {
            val resource = app.applicationContext.resources
            // get bitmap for the given resource id
            val bitmap = BitmapFactory.decodeResource(resource, resourceStamp.resourceId)
            val stamp = layoutServiceFacade?.addStamp(
                previewPageIndex,
                bitmap!!,
                resourceStamp.getStampName()
            )

            setSelectedLayoutItem(itemSelected = stamp)
            setToolMode(ToolMode.STAMP)
            isEditing = true
            getLayoutImage()
        } else {
            return false
        }
        return true
    }

    fun addDownloadStamp(
        categoryId: String,
        stampSourceData: StampSourceData,
        onError: (Exception) -> Unit
    ) {
        // Returns without doing any work when the source has no downloadable content.
        val stamp = stampSourceData.downloadContent ?: return

        viewModelScope.launch(Dispatchers.IO) {
            // The limit is checked inside the coroutine, so a refused stamp reports no error and
            // leaves the loading flag untouched.
            if (!canAddStampOrText()) return@launch

            try {
                // Signals loading; every path below, failures included, sets the flag back to
                // true.
                loadImagesCompletedMutableLiveData.postValue(false)

                // read before loading, the load may fetch the image
                val isDownloaded = stamp.hasImage
                val bitmap =
                    DownloadItemManager.getInstance().loadStamp(categoryId, stamp)

                if (bitmap != null) {
                    val stampItem = layoutServiceFacade?.addDownloadStamp(previewPageIndex, bitmap, stampSourceData.name)
                    // Selection and tool mode go through LiveData setters, so these steps run on
                    // the main thread.
                    withContext(Dispatchers.Main) {
                        setSelectedLayoutItem(itemSelected = stampItem)
                        setToolMode(ToolMode.STAMP)
                        isEditing = true
                        getLayoutImage()
                    }

                    // The analytics event is logged only for a stamp that had no image before this
                    // load.
                    if (!isDownloaded) {
                        logFirebaseDownloadContentEvent(stamp)
                    }
                }

                loadImagesCompletedMutableLiveData.postValue(true)
            } catch (e: Exception) {
                // onError runs on the IO dispatcher thread, not on the main thread.
                onError.invoke(e)
                DebugLog.out(e)
                loadImagesCompletedMutableLiveData.postValue(true)
            }
        }
    }

    fun addTextItem(): Boolean {
        // Returns false when the limit is reached or when the facade returned no item.
        if (canAddStampOrText()) {
            val textItem = layoutServiceFacade?.addTextItem(previewPageIndex)
            if (textItem != null) {
                // Remembered before the new item is selected, so cancelTextItem can go back to it.
                previousSelectedTextItem = selectedItem.value as? TextItem
                setSelectedLayoutItem(itemSelected = textItem)
                // Saved after selection, so the memento holds the new item's initial state for
                // cancelTextItem.
                layoutItemMemento = textItem.saveState()
                setTextConfigForView(textItem)
                setToolMode(ToolMode.TEXT)
                _textToolMode.value = TextToolMode.KEYBOARD
                getLayoutImage()
                return true
            }
        }

        return false
    }

    fun addQrCodeItem(qrCodeUrl: String) {
        // QR code items are not counted against the canAddStampOrText limit.
        isEditing = true
        val qrCodeItem =
            layoutServiceFacade?.addQrCodeItem(qrCodeUrl, previewPageIndex)
        setSelectedLayoutItem(itemSelected = qrCodeItem)
        setToolMode(ToolMode.QR_CODE)
        getLayoutImage()
    }

    fun addOvercoat() {
        val layoutServiceFacade = layoutServiceFacade
        val overcoatItem =
            layoutServiceFacade?.addOvercoatItem(previewPageIndex)
        // The memento of a newly added overcoat lets cancelOvercoat restore it; a restored BLANK
        // colour then removes the item.
        layoutItemMemento = overcoatItem?.saveState()
        // と、このあと 重ね焼背景の選択状態を parameter item(上記の内容) に変更する
        setSelectedLayoutItem(itemSelected = overcoatItem)
        setToolMode(ToolMode.OVERCOAT)
        getLayoutImage()
    }
    //endregion
    //endregion

    /**
     * プレビュー表示用のデータクラス
     */
    class PagePreviewItem : Serializable {
        /**
         * Observable fields let the page list update through data binding when a page bitmap or
         * its delete button changes.
         */
        val previewBitmap: ObservableField<Bitmap?> = ObservableField<Bitmap?>()
        val isShowDeleteButton: ObservableField<Boolean> = ObservableField(false)
    }

    fun applyDecorationSetting(decorationSetting: String) {
        var isPageBorderSet: Boolean
        // The setting string is a JSON list of DecorationSetting, parsed with Gson through a
        // TypeToken so the element type of the list is kept.
        val type: Type =
            object : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>() {}.type
        val decorationSettingList =
            Gson().fromJson<List<PrintSettingFragmentViewModel.DecorationSetting>>(
                decorationSetting,
                type
            )
        // True when any entry names one of the five page border modes.
        isPageBorderSet = if (decorationSettingList.find {
                listOf(
                    Decoration.pageBorderModeA,
                    Decoration.pageBorderModeB,
                    Decoration.pageBorderModeC,
                    Decoration.pageBorderModeD,
                    Decoration.pageBorderModeE
                ).contains(Decoration.valueOf(it.decoration))
            } != null) {
            true
        } else {
            false
        }

        // ページボーダー設定がある場合はレイアウト情報を更新する
        if (isPageBorderSet) {
            // Runs first, so the page layout matches the saved border before the other settings
            // are applied to it.
            updateLayoutInfo()
        }

        val imagePosition =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.imagePosition }
        // An unknown image position falls back to TOP.
        if (imagePosition != null) {
            layoutServiceFacade?.updateImagePosition(
                ImagePosition.toEnum(imagePosition.selectedItem) ?: ImagePosition.TOP
            )
        }

        val dot = decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.dot }
        if (dot != null) {
            // toBoolean gives true only for the string "true", in any letter case; any other value
            // turns the dot item off.
            layoutServiceFacade?.updateDotItem(dot.selectedItem.toBoolean())
        }

        val backgroundColor =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.backgroundBW }
        if (backgroundColor != null) {
            // Only a known colour that has a black-and-white background mapping updates the
            // background item.
            val backgroundColorInfo = ColorValues.toEnum(backgroundColor.selectedItem)
                ?.toBackgroundBWColor?.let { BackgroundItem.BackgroundColorInfo(it, false) }
            if (backgroundColorInfo != null) {
                layoutServiceFacade?.updateBackgroundItem(
                    backgroundColorInfo
                )
            }
        }

        val dateItem = decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.date }?.selectedItem
        // The position falls back to the saved date position preference when the list has none;
        // the date itself is applied only when the paper supports the date decoration.
        val datePositionItem =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.datePosition }?.selectedItem
                ?: Preferences.getInstance(app).loadString(PreferenceKeys.DATE_POSITION)
        if (dateItem != null && decorationList.contains(Decoration.date)) {
            layoutServiceFacade?.updateDateItem(dateItem, datePositionItem)
        }

        val surfaceFinish =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.surfaceFinish }
        surfaceFinish?.let {
            // An unknown finish falls back to the first SurfaceFinish entry.
            val finish = SurfaceFinish.toEnum(it.selectedItem) ?: SurfaceFinish.entries.first()

            // オーバーコートが表示されている場合、SurfaceFinish が Gloss 以外に変更されたらオーバーコートを削除する
            if (finish != SurfaceFinish.Gloss) {
                // A non-gloss finish drops a visible overcoat: the colour is reset to BLANK and
                // the overcoat item removed before the new finish is stored.
                if (overcoatColor != null && overcoatColor != OvercoatColor.BLANK) {
                    setOvercoatColor(OvercoatColor.BLANK)
                    removeOvercoat()
                }
            }

            layoutServiceFacade?.updateSurfaceFinishItem(finish)
        }

        val printerAutoImageCorrection =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.printerAutoImageCorrection }
        printerAutoImageCorrection?.let {
            val isEnable = BoolValues.toBoolValues(it.selectedItem).bool
            layoutServiceFacade?.updatePrinterAutoImageCorrectionItem(isEnable)
        }

        val pageBorder = decorationSettingList.find {
            listOf(
                Decoration.pageBorderModeA,
                Decoration.pageBorderModeB,
                Decoration.pageBorderModeC,
                Decoration.pageBorderModeD,
                Decoration.pageBorderModeE
            ).contains(Decoration.valueOf(it.decoration))
        }
        pageBorder?.let {
            val pageLayoutBorderSetting =
                PageBorder.toEnum(it.selectedItem) ?: PageBorder.Borderless
            layoutServiceFacade?.updatePageLayoutBorderSetting(pageLayoutBorderSetting)
        }

        val cutline = decorationSettingList.find {
            Decoration.valueOf(it.decoration) == Decoration.cutline
        }

        cutline?.let {
            // An unknown cutline falls back to None.
            layoutServiceFacade?.setCutline(
                Cutline.toEnum(it.selectedItem) ?: Cutline.None
            )
        }

        // Renders only in single-page mode; in multi-page mode this call renders nothing.
        loadPreviewPage()
    }

    /**
     * ボーダー編集の適用
     */
    fun applyEditBorder() {
        // Commits by ending border mode with the item left as edited; nothing is restored here.
        if (selectedItem.value is BorderItem) {
            isEditing = true
            setToolMode(ToolMode.DEFAULT)
            setSelectedLayoutItem(previewPageIndex, null)
            getLayoutImage()
        }
    }

    /**
     * お気に入り色の適用
     */
    fun applyEditFavoriteColor(applyForAllPages: Boolean) {
        if (toolMode.value == ToolMode.FAVORITE_COLOR) {
            val imageItem = selectedItem.value as? ImageItem
            imageItem?.let { selectedImageItem ->

                colorAdjustProvider.discardSnapshot()
                // The restore snapshot is discarded before anything else, so the colour can no
                // longer be cancelled. With no favourite selected, the return leaves the whole
                // method and the tool mode stays FAVORITE_COLOR.
                val selectedFavoriteColorInfo: ColorAdjustmentInfo =
                    selectedFavoriteColor.value ?: return

                if (applyForAllPages) {
                    val pageCount = layoutServiceFacade?.pageCount ?: 0
                    // On every page, the current one included, each image that supports adjustment
                    // gets the favourite by name when it has changes, or has its colour adjustment
                    // cleared otherwise.
                    for (index in 0 until pageCount) {
                        layoutServiceFacade?.getImageItemNotBlank(index)
                            ?.filter { it.isSupportAdjustFilter() }?.forEach {
                                if (selectedFavoriteColorInfo.hasChanges) {
                                    colorAdjustProvider.setFavorite(
                                        it,
                                        selectedFavoriteColorInfo.name
                                    )
                                } else {
                                    colorAdjustProvider.clearColorAdjustment(it)
                                }
                            }

                        // 現在表示中ページについては、選択レイアウトから画像をロードし直す。
                        // それ以外のページについては、プレビューページをクリアすることで明示的にロードし直す。
                        if (index != previewPageIndex) {
                            // Other pages lose their bitmap and delete button and are queued for
                            // rendering by previewPageExecutor; the current page is rendered below
                            // instead.
                            _previewPageDataList.getOrNull(index)?.apply {
                                previewBitmap.set(null)
                                isShowDeleteButton.set(false)
                            }
                            previewPageExecutor.loadPreviewBitmap(index)
                        }
                    }
                }

                // The edit target is cleared for this render and set back afterwards, so the
                // current page is drawn with no item as the edit target.
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                // 選択しているレイアウトからロードしなおす
                getLayoutImage(previewPageIndex)
                layoutServiceFacade?.setEditTargetLayoutItem(selectedImageItem, previewPageIndex)


            }
            // Reached even when no image item is selected.
            setToolMode(ToolMode.IMAGE_EDITOR)
        }
    }

    /**
     * トリミング編集の適用
     */
    fun applyTrimming() {
        // The trimming is already held by the item; this only marks the layout as edited and
        // re-renders.
        isEditing = true
        getLayoutImage()
    }

    /**
     * フレーム編集の適用
     */
    fun applyEditFrame() {
        isEditing = true

        selectedItem.value?.let {
            if (it is FrameItem) {
                if (it.frameImage == null) {
                    // フレーム削除
                    removeFrame(true)
                } else {
                    deselectItems()
                }
                // With no applied frame info the category is cleared as well.
                if (currentFrameInfoLiveData.value == null) {
                    currentFrameCategory.value = null
                }

                // Ends the frame session, so a later cancel can no longer restore the saved frame.
                frameSection.discardState()
            }
        }
    }

    /**
     * フィルター編集の適用
     */
    fun applyFilterConfig() {
        if (toolMode.value == ToolMode.IMAGE_FILTER) {
            isEditing = true
            setToolMode(ToolMode.IMAGE_EDITOR)
            layoutItemMemento = null
            originImageItem = null
        }
    }

    /**
     * オーバーコートの適用
     * BLANK または名前なし：削除
     * その他：確定
     */
    fun applyOvercoat() {
        // Keeps the overcoat only when it has a non-BLANK colour and a name; otherwise it is
        // removed from the page.
        val overcoat = selectedItem.value as? OvercoatItem
        overcoat?.let {
            isEditing = true
            if (it.overcoatColor != OvercoatColor.BLANK && it.overcoatName != null) {
                deselectItems()
            } else {
                removeOvercoat()
            }
        }
    }

    /**
     * ペイント編集の適用
     */
    fun applyPainting() {
        // Only acts while the paint item is the selection.
        val paintItem =
            if (selectedItem.value is PaintItem) layoutServiceFacade?.getPaintItem(
                previewPageIndex
            ) else null

        if (paintItem != null) {
            isEditing = true
            // ベースが空の場合描画を全削除し、空白を維持
            if (!paintItem.canUndo() || paintItem.isClearStroke()) {
                deletePaint()
            } else {
                setSelectedLayoutItem(itemSelected = null)
                setToolMode(ToolMode.PAINT_MANIPULATION)
            }

            // 最後の操作ここで適用する
            penInfo.value?.let {
                // The panel's current values are then written into the paint item: first the whole
                // pen info, then its size, ribbon and style.
                paintItem.penInfo = it
            }
            penSize.value?.let {
                paintItem.penInfo.penSize = it.toFloat()
            }
            ribbonInfo.value?.let {
                paintItem.penInfo.setRibbonInfo(it)
            }
            penStyle.value?.let {
                paintItem.penInfo.penStyle = it
            }
            paintItem.resetRibbonBrush()
        }
    }

    /**
     * テキスト・バックグランド編集の適用
     */
    fun applyTextItem() {
        // Empty text removes the item; otherwise the text stays selected in manipulation mode.
        // hitTest calls this when the selection moves away from a text item.
        val textItem = selectedItem.value as? TextItem
        textItem?.let {
            previousSelectedTextItem = null
            isEditing = true
            if (textItem.text.isEmpty()) {
                removeItem()
            } else {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
            _textToolMode.value = TextToolMode.NONE
        }
    }

    // 当前工具模式下是否可以在预览上进行触摸操作
    fun canTouchOnPreview(): Boolean {
        // Touch is refused in these panel modes, and always in ID photo mode.
        return !listOf(
            ToolMode.BORDER_EDITOR,
            ToolMode.BACKGROUND,
            ToolMode.FRAME,
            ToolMode.OVERCOAT,
            ToolMode.IMAGE_FILTER,
            ToolMode.IMAGE_ADJUSTMENT,
            ToolMode.FAVORITE_COLOR
        ).contains(_toolMode.value)
                && printerMode != PrintMode.idPhoto
    }

    // 是否可以长按操作 true可以使用
    fun canLongPress(): Boolean {
        // Long press needs a non-photo mode and an N-up layout on the current page.
        val layoutInfo =
            layoutServiceFacade?.getPageLayout(previewPageIndex)?.layoutInfo
        return printerMode != PrintMode.photo && layoutInfo != null
                && layoutInfo.isNupLayout()
    }

    // 是否可以添加文本,贴纸 true 可以添加
    fun canAddStampOrText(): Boolean {
        // Example: 19 stamps and texts on the page allow one more and 20 refuse it; without a
        // facade the count is 0.
        return (layoutServiceFacade?.countStampAndTextItems(previewPageIndex) ?: 0) < 20
    }

    // 当前选中的自定义贴纸,照片类型的情况下不能进行编辑
    fun canEditStamp(): Boolean {
        // Only a custom stamp of a non-photo type can be edited; any other selection returns
        // false.
        return (selectedItem.value as? CustomStampItem)?.let {
            return it.type != CustomStampType.PHOTO
        } ?: return false
    }

    // 带有图片的预览页里面的图片是否可以删除
    fun canDeleteImage() {
        // With several pages an image can always be deleted; on a single page it needs at least
        // two non-blank images. Without a facade the LiveData keeps its old value.
        if (pageCount > 1) {
            return isCanDeleteImageLiveData.setValue(true)
        }
        layoutServiceFacade?.getImageItemNotBlank(
            previewPageIndex
        )?.let {
            isCanDeleteImageLiveData.value = it.size > 1
        }

    }

    ///
    /// Tool mode task
    ///

    // 放到最前面
    fun bringToFront() {
        // In paint manipulation the whole paint item is raised. The edit target is cleared before
        // reordering, and in the other branch the item is selected again afterwards so editing
        // continues on it.
        if (toolMode.value == PreviewFragmentViewModel.ToolMode.PAINT_MANIPULATION) {
            layoutServiceFacade?.getPaintItem(previewPageIndex)?.also {
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                layoutServiceFacade?.bringToFront(it, previewPageIndex)
                getLayoutImage()
            }
        } else {
            selectedItem.value?.also {
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                layoutServiceFacade?.bringToFront(it, previewPageIndex)
                getLayoutImage()
                setSelectedLayoutItem(previewPageIndex, it)
            }
        }
    }

    ///
    /// Cancel edit task
    ///

    fun cancelEditBorder() {
        if (selectedItem.value is BorderItem) {
            // Restores the page's border item from the memento taken by startEditBorder.
            layoutItemMemento?.also {
                borderItem?.restoreState(it)
            }
            setToolMode(ToolMode.DEFAULT)
            setSelectedLayoutItem(previewPageIndex, null)
            getLayoutImage()
        }
    }

    // 根据当前的工具模式进行取消的动作，还原item的状态
    fun cancelDecorationSetting() {
        // STAMP has no memento, so cancelling only deselects; modes that are not listed do
        // nothing.
        when (toolMode.value) {

            ToolMode.BORDER_EDITOR -> cancelEditBorder() // 边框
            ToolMode.PAINT -> cancelPainting() // 涂鸦
            ToolMode.BACKGROUND -> cancelEditBackground() // 背景
            ToolMode.IMAGE_ADJUSTMENT -> cancelAdjustConfig() // 图片调整
            ToolMode.IMAGE_FILTER -> cancelFilterConfig() // 图片滤镜
            ToolMode.FRAME -> cancelEditFrame() // 框
            ToolMode.OVERCOAT -> cancelOvercoat() // 覆膜
            ToolMode.FAVORITE_COLOR -> cancelEditFavoriteColor() // 收藏色彩
            ToolMode.TEXT -> cancelTextItem() // 文本
            ToolMode.STAMP -> deselectItems() // 贴纸
            else -> {

            }

        }
    }

    fun cancelEditFavoriteColor() {
        // Restores the adjustment from the snapshot taken by startEditFavoriteColor and makes the
        // restored adjustment the selected favourite.
        if (toolMode.value == ToolMode.FAVORITE_COLOR) {
            val selectedItem = selectedItem.value as? ImageItem
            selectedItem?.also {
                colorAdjustProvider.restoreColorAdjustment(it)
                setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(it))
                getLayoutImage()
                setToolMode(ToolMode.IMAGE_EDITOR)
            }
        }
    }

    // 取消背景的编辑，还原背景的状态
    fun cancelEditBackground() {
        if (toolMode.value == ToolMode.BACKGROUND) {
            // A saved photo background whose photo name no longer appears in backgroundPhotoList
            // is replaced by the item's default state. Example: the memento holds photo A and the
            // list holds B and C, so every name differs and the default is restored.
            layoutItemMemento?.also { memento ->
                var tempMemento: ILayoutItemMemento = memento
                currentBackgroundItem?.also { bgItem ->
                    if (memento is BackgroundItem.BackgroundItemMemento
                        && memento.backgroundType == BackgroundItem.CustomBackgroundType.PHOTO
                    ) {
                        val isChanged = backgroundPhotoList.all {
                            it.customBackgroundInfo?.name != memento.customBackgroundInfo?.name
                        }
                        if (isChanged) {
                            tempMemento = bgItem.getDefaultState()
                        }
                    }
                }
                layoutServiceFacade
                    ?.getBackgroundItem(previewPageIndex)
                    ?.restoreState(tempMemento)
            }
            // Afterwards the picker type follows the restored item, the mode returns to DEFAULT
            // and the picker positions are cleared.
            currentBackgroundItem?.also {
                val backgroundType = it.type
                setCustomBackgroundType(backgroundType)
                setToolMode(ToolMode.DEFAULT)
                setSelectedLayoutItem(previewPageIndex, null)
                getLayoutImage()
                clearSelectedPosition()
            }
        }
    }

    // 取消图片滤镜的设置，还原图片的状态
    fun cancelFilterConfig() {
        if (toolMode.value == ToolMode.IMAGE_FILTER) {
            // Restores the item the memento came from, not the current selection; with no memento
            // only the mode changes.
            layoutItemMemento?.also {
                originImageItem?.restoreState(it)
                getLayoutImage()
                layoutItemMemento = null
                originImageItem = null
            }
            setToolMode(ToolMode.IMAGE_EDITOR)
        }
    }

    // 取消图片调整的设置，还原图片的状态
    fun cancelAdjustConfig() {
        if (toolMode.value == ToolMode.IMAGE_ADJUSTMENT) {
            layoutItemMemento?.also {
                originImageItem?.restoreState(it)
                getLayoutImage()
                layoutItemMemento = null
                originImageItem = null
            }
            setToolMode(ToolMode.IMAGE_EDITOR)
        }
    }

    // 取消涂鸦，还原涂鸦的状态
    fun cancelPainting() {
        if (selectedItem.value is PaintItem) {
            layoutServiceFacade?.getPaintItem(previewPageIndex)?.also {
                layoutItemMemento?.also { memento ->
                    it.restoreState(memento)
                }
                // Undo and redo states are refreshed after the restore; the mode becomes
                // PAINT_MANIPULATION when strokes remain and DEFAULT otherwise.
                _canUndo.value = it.canUndo()
                _canRedo.value = it.canRedo()
                getLayoutImage()
                setSelectedLayoutItem(itemSelected = null)
                if (it.canUndo()) {
                    setToolMode(ToolMode.PAINT_MANIPULATION)
                } else {
                    setToolMode(ToolMode.DEFAULT)
                }
            }
        }
    }

    // 清除所有画笔
    fun clearAllPaint() {
        // Clears the strokes but keeps the paint item, unlike deletePaint; the tool mode is left
        // unchanged.
        layoutServiceFacade
            ?.getPaintItem(previewPageIndex)
            ?.also {
                it.clear()
                _canUndo.value = it.canUndo()
                _canRedo.value = it.canRedo()
            }
        getLayoutImage()
    }

    ///
    /// others
    /// 边框的模式变化
    fun changeBorderMode(borderType: EditBorderType) {
        editBorderTypeLiveData.value = borderType
    }

    // 切换边框的分类，已过期的边框不再使用
    fun changeFrameCategory(categoryType: FrameCategory?) {
        // Example: switching to a category whose remembered frame has expired applies no frame. A
        // null category clears the frame and skips the provider update.
        var frame = frameSection.getFrame(categoryType)

        frame?.also {
            if (it.downloadInfo?.isExpired() == true) {
                frame = null
            }
        }
        setFrame(categoryType, frame)
        FrameProvider.getInstance().changeCategory(categoryType ?: return)
    }

        fun changeFilterConfig(filter: String) {

            // Loading is posted with the current image before the filter runs on the Default
            // dispatcher; changeFilterConfigInternal posts success after rendering.
            val curImage = selectedItem.value as? ImageItem
            loadingStateEditImageLiveData.postLoading(curImage)
            viewModelScope.launch(Dispatchers.Default) {
                changeFilterConfigInternal(
                    curImage,
                    filter)
            }
        }

    fun clearSelectedPosition() {
        selectedPositions.clear()
    }

    // 复制贴纸功能，需要先选中一个贴纸
    fun copyStamp(): Boolean {
        // Returns true only when a stamp is selected, the limit allows one more item and the
        // facade returned a copy; the copy becomes the selection.
        if (canAddStampOrText()) {
            val stampItem = selectedItem.value as? StampItem
            stampItem?.also {
                val dupStamp = layoutServiceFacade?.duplicateStampItem(previewPageIndex, stampItem)
                dupStamp?.also {
                    setSelectedLayoutItem(itemSelected = it)
                    getLayoutImage()
                    return true
                }

            }
        }
        return false
    }

    /**
     * 创建渐变色
     */
    fun createGradientColor(colors: IntArray): GradientDrawable {
        // A gradient running from top left to bottom right over the given colours.
        return GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
    }

    override fun createSaveLayoutImage(): List<Bitmap> {
        // Single-page mode saves only the current page, giving an empty list when the facade
        // returns no image; multi-page mode saves every page.
        return when (pagePreviewMode) {
            PagePreviewMode.SINGLE_PAGE -> {
                layoutServiceFacade?.getSaveImage(previewPageIndex, false)?.let {
                    listOf(it)
                } ?: mutableListOf()

            }
            PagePreviewMode.MULTIPLE_PAGE -> {
                layoutServiceFacade?.getAllSaveLayoutImage() ?: mutableListOf()
            }
        }
    }

    // 清除缓存的位图
    fun clearCacheBitmap(position: Int) {
        layoutServiceFacade?.clearCacheBitmap(position);
    }

    fun clearPreviewPages(decorationSetting: String) {

        // Every page loses its bitmap and delete button before the settings change.
        _previewPageDataList.forEach {
            it.previewBitmap.set(null)
            it.isShowDeleteButton.set(false)
        }

        val type = object : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>() {}.type
        val decorationSettingList: List<PrintSettingFragmentViewModel.DecorationSetting> =
            Gson().fromJson(decorationSetting, type)

        // 判断是否包含 pageBorder, 如果是，清除所有图片的平移
        decorationSettingList.find {
            // A page border change also resets the translation of every image.
            listOf(
                Decoration.pageBorderModeA,
                Decoration.pageBorderModeB,
                Decoration.pageBorderModeC,
                Decoration.pageBorderModeD,
                Decoration.pageBorderModeE,
            ).contains(Decoration.valueOf(it.decoration))
        }?.also {
            layoutServiceFacade?.clearAllImageItemTranslate()
        }

        // Layer caches are cleared in every case, so the pages are rendered fresh.
        layoutServiceFacade?.clearLayerCache()

    }

    /**
     * The frame applied to the frame item, or null when there is none; setFrame posts a value only
     * after a successful apply.
     */
    val currentFrameInfoLiveData : MutableLiveData<FrameInfo?> = MutableLiveData()

    val customBackgroundType: MutableLiveData<BackgroundItem.CustomBackgroundType?> = MutableLiveData(null)
    /**
     * The edit border type for selected item
     */
    var editBorderTypeLiveData: MutableLiveData<EditBorderType?> = MutableLiveData(EditBorderType.BORDER_WIDTH)
    /**
     * Does nothing while no category is selected.
     */
    fun fetchCurrentCategory() { FrameProvider.getInstance().changeCategory(currentFrameCategory.value ?: return) }
    enum class CanonIdAction {
        SHOW_SIGNIN,
        SELECT_FRAME,
        SUPPRESS,
    }

    fun fillImage() {
        val item = selectedItem.value
        if (item != null && item is ImageItem) {
            // Snapshot mode does not allow resizing images, so fill and fit do nothing there.
            if (isAllowableResizableImage()) {
                item.fillImage()
                isEditing = true
                getLayoutImage()
            }
        }
    }

    fun fitImage() {
        val item = selectedItem.value
        if (item != null && item is ImageItem) {
            if (isAllowableResizableImage()) {
                item.fitImage()
                isEditing = true
                getLayoutImage()
            }
        }
    }

    fun deleteFavoriteColor() {
        // 1. お気に入りカラーから選択している色を削除
        val item = selectedItem.value
        if (item != null && item is ImageItem) {
            val adjustInfo = selectedFavoriteColor.value
            if (adjustInfo != null) {
                val name = adjustInfo.name
                colorAdjustProvider.deleteFavorite(listOf(name))
                // 2. お気に入りカラーのサムネイルを再生成
                createFavoriteColorThumbnails()
                // 3. 選択中の色味初期化， 現在選択の解除
                colorAdjustProvider.restoreColorAdjustment(item)
                val defaultColor = ColorAdjustProvider.toColorAdjustment(item)
                setSelectFavoriteColor(defaultColor)
                getLayoutImage()
            }
        }
    }

    fun deleteCustomFrame() {
        val item = selectedItem.value
        (item as? FrameItem)?.let { frameItem ->
            val imageName = frameItem.contentImageName
            CustomItemManager.getInstance().removeFrame(imageName)
            // If the memento holds the deleted frame, it is replaced by a blank frame's state and
            // the saved custom frame choice is dropped, so cancelling does not bring back a
            // deleted frame.
            val memento = layoutItemMemento as? FrameItem.FrameItemMemento
            if (memento != null && memento.contentImageName == imageName) {
                layoutItemMemento = FrameItem(null, "", "", null).saveState()
                frameSection.deleteFrame(FrameCategory.CustomFrame)
            }
        }

        // Runs even when no frame item is selected, in which case removeFrameImage only
        // re-renders.
        removeFrameImage() // 適用されている同じフレームをはずす
    }

    fun deleteBackgroundPhoto(selectableBackground: SelectableBackground) {
        // Removes the stored photo by name; a background without custom info removes nothing but
        // still re-renders.
        selectableBackground.customBackgroundInfo?.name?.let { imageName ->
            CustomItemManager.getInstance().removeBackground(imageName)
        }
        getLayoutImage()
    }

    fun deletePaint() {
        val paint = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paint != null) {
            paint.delete() // 全削除
            _canUndo.value = paint.canUndo()
            _canRedo.value = paint.canRedo()
        }
        getLayoutImage()
        setSelectedLayoutItem(itemSelected = null)
        setToolMode(ToolMode.DEFAULT)
    }

    fun deletePage(index: Int) {
        isEditing = true
        // The page entry and the facade page are removed at the same index, so the two lists stay
        // aligned.
        _previewPageDataList.removeAt(index)
        layoutServiceFacade?.removePage(index)
        // After the removal the page count has shrunk by one. Step back one page when a page
        // before the shown one was deleted, or when the shown page is now past the end, so the
        // preview index keeps the same page or stays in range; at index 0 it is left alone.
        if ((previewPageIndex > index || previewPageIndex >= pageCount) && previewPageIndex > 0) {
            previewPageIndex = previewPageIndex - 1
        }
        setShowDeleteButtonPreviewPage()
    }

    fun deselectAllDecorationItem() {
        // Clears the selection but keeps the tool mode, unlike deselectItems.
        setSelectedLayoutItem(itemSelected = null)
    }

    fun deselectItems() {
        setToolMode(ToolMode.DEFAULT)
        setSelectedLayoutItem(itemSelected = null)
    }

    fun dropImageItem() {
        // Swaps the dragged image with the image at the highlighted target when one was found. The
        // mode returns to DEFAULT and the page re-renders in every case, which ends drag mode.
        val paintData = targetRectImagePieceLiveData.value
        if (paintData != null) {
            val selectedItem = selectedItem.value
            if (selectedItem is ImageItem) {

                val imageItem = layoutServiceFacade?.findImageItemAtLocation(
                    paintData.baseRect.rect,
                    previewPageIndex
                )
                if (imageItem != null) {
                    swapImageItem(selectedItem, imageItem)
                }
            }
        }
        setToolMode(ToolMode.DEFAULT)
        getLayoutImage()
    }

    fun editOvercoat() {
        // Takes a memento of the existing overcoat for cancelOvercoat.
        val overcoatItem = layoutServiceFacade?.getOvercoatItem(previewPageIndex)
        layoutItemMemento = overcoatItem?.saveState()
        setSelectedLayoutItem(itemSelected = overcoatItem)
        setToolMode(ToolMode.OVERCOAT)
        getLayoutImage()
    }

    fun editTextItem() {
        (selectedItem.value as? TextItem)?.let { textItem ->
            // テキスト編集の準備として前の体裁を保持
            layoutItemMemento = textItem.saveState()
            setTextConfigForView(textItem)
        }
        // Opens the keyboard even when no text item is selected.
        setToolMode(ToolMode.TEXT)
        _textToolMode.value = TextToolMode.KEYBOARD
    }

    /**
     * Searches the current page only, and returns false without a facade.
     */
    fun existLayoutItem(layoutItem: (LayoutItem) -> Boolean): Boolean {
        layoutServiceFacade?.let {
            return it.existLayoutItem(previewPageIndex, layoutItem)
        }
        return false
    }

    fun flipStamp() {
        val item = selectedItem.value
        if (item is StampItem) {
            item.flip()
            getLayoutImage()
        }
    }

    val backgroundImageItem: ImageItem? get() {
        // Null without a paper or covered content; otherwise a photo-less image item sized to the
        // covered content, created anew on each read.
        var result: ImageItem? = null
        getPaper()?.let { paper ->
            paper.coveredContentInfo?.let { covered ->
                val rect = RectF(
                    0.0f, 0.0f,
                    covered.size.width.toFloat(),
                    covered.size.height.toFloat()
                )
                val item = ImageItem(null)
                item.setTransformRect(rect)
                result = item
            }
        }
        return result
    }

    val backgroundPhotoList: List<SelectableBackground> get() {
        // カスタム背景写真情報の取得
        val paperId = PaperId.toEnum(Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID))
        val printerId = PrinterId.toEnum(Preferences.getInstance(app).loadString(PreferenceKeys.PRINTER_ID))
        return if (paperId != null) {
            CustomItemManager.getInstance().fetchBackgrounds(printerId, paperId).map {
                SelectableBackground(
                    customBackgroundInfo = it, //カスタム背景を反映
                    type = BackgroundItem.CustomBackgroundType.PHOTO,
                )
            }.toMutableList()
        } else {
            mutableListOf()
        }
    }

    fun getBorderByType(): Float {
        // Example: in corner mode with a border item whose round is 4 this returns 4; without a
        // border item it returns 0.
        val borderType = editBorderTypeLiveData.value ?: EditBorderType.BORDER_WIDTH
        return when (borderType) {
            EditBorderType.BORDER_WIDTH -> borderItem?.width ?: 0.0f
            EditBorderType.BORDER_CORNER -> borderItem?.round ?: 0.0f
        }
    }

    val borderItem: BorderItem? get() {
        return layoutServiceFacade?.getBorderItems(previewPageIndex)
    }

    val borderRect: RectF? get() {
        return layoutServiceFacade?.let { facade ->
            return facade.getBorderRect(
                selectedItem.value as? ImageItem,
                previewPageIndex
            )
        }
    }

    val canRedo: LiveData<Boolean> get() = _canRedo

    val canUndo: LiveData<Boolean> get() = _canUndo

    /**
     * Maps the account's protected-content policy to the action the screen takes: prompt for
     * sign-in, select the frame directly, or suppress.
     */
    val canonIdAction: CanonIdAction get() {
        val accountState: AccountFeaturePresentationState = accountFacade.getAccountFeaturePresentationState().value
        val policy = accountState.protectedContentPolicy
        return when (policy) {
            CanonIdProtectedActionPolicy.PromptForLogin -> {
                CanonIdAction.SHOW_SIGNIN
            }
            CanonIdProtectedActionPolicy.ContinueWithoutLogin -> {
                CanonIdAction.SELECT_FRAME
            }
            CanonIdProtectedActionPolicy.Suppress -> {
                CanonIdAction.SUPPRESS
            }
        }
    }

    val currentBackgroundItem: BackgroundItem? get() {
        return layoutServiceFacade?.getBackgroundItem(previewPageIndex)
    }

    val currentIndexFilter: Int get() {
        // Example: when the selected image's filter is third in the list the result is 2. A filter
        // that is not found (-1) or a null list both give 0.
        return (filterListLiveData.value?.indexOfFirst { filterItem ->
            filterItem.filterName == when (val item = selectedItem.value) {
                is ImageItem -> item.filterName
                else -> null
            }
        } ?: 0).let { if (it >= 0) it else 0}
    }

    fun getCurrentSelectableBackground(): SelectableBackground? {
        // A new SelectableBackground copied from the page's background item, or null when there is
        // none.
        return (currentBackgroundItem?.let { SelectableBackground().copyBackgroundItem(it) })
    }

    val customFrameList: List<FrameInfo> get() {
        return FrameProvider.getInstance().getCustomFrameList()
    }

    val drawingPenSize: Float? get() {
        // パターンにスケール値を適用する。
        val penStyle = penStyle.value
        val penSize = penSize.value
        if (penStyle != null && penSize != null) {
            return when (penStyle) {
                PenStyle.RIBBON -> {
                    penInfo.value?.getPatternSize(penSize)
                }

                PenStyle.NORMAL,
                PenStyle.BLUR,
                PenStyle.ERASER -> {
                    penSize
                }
            }
        }
        return null
    }

    fun getFrameErrorSharedFlow(): MutableSharedFlow<Throwable?> = frameErrorSharedFlow

    val frameItem: FrameItem? get() {
        // Attaches a new photo-less image item spanning the covered content to the page's frame
        // item on every read, then returns that frame item; null without paper or covered content.
        return getPaper()?.let { paper ->
            paper.coveredContentInfo?.let { covered ->

                val rect = RectF(
                    0.0f, 0.0f,
                    covered.size.width.toFloat(),
                    covered.size.height.toFloat()
                )
                val result: FrameItem? = layoutServiceFacade?.getFrameItem(previewPageIndex)
                ImageItem(null).apply {
                    setTransformRect(rect)
                    result?.imageItem = this
                }
                result
            }
        }
    }

    val frameList: List<FrameInfo> get() = FrameProvider.getInstance().getDesignFrame()

    val previewPageDataList: List<PagePreviewItem>
        get() {
            return _previewPageDataList
        }
    /**
     * The whole layout image preview data
     */
    val layoutImageLiveData: MutableStateLiveData<Bitmap?> = MutableStateLiveData()

    // ツールアイテム配列
    var toolsLiveData: MutableLiveData<List<ToolItem>> = MutableLiveData()
        private set
    /**
     * Renders the multi-page thumbnails in the background, one page at a time.
     */
    val previewPageExecutor = PreviewPageExecutor()

    val framePreviewImage: Bitmap?
        get() {
            // フレーム（枠）レイヤーのみの画像を取得
            val image = layoutServiceFacade?.getPreviewImage(previewPageIndex, null, LayoutItemOrder.Frame)

            // 画像をプリント範囲で切り取って返す
            val paper = getPaper(previewPageIndex)
            // The frame-only layer is cut to the intersection of the print and paper rects.
            // Example: print rect (-10, -10, 610, 410) and paper rect (0, 0, 600, 400) give a 600
            // by 400 crop at the origin.
            if (paper != null) {
                val printRectF = paper.printRect
                val paperRectF = paper.paperSize.rect
                val intersectingRect = RectF().apply {
                    setIntersect(printRectF, paperRectF)
                }
                return Bitmap.createBitmap(image!!, intersectingRect.left.toInt(), intersectingRect.top.toInt(), intersectingRect.width().toInt(), intersectingRect.height().toInt())
            }

            return null
        }

    /**
     * 空白でない画像アイテムを取得.
     */
    fun getImageItems(): List<ImageItem>? {
        // Blank placeholder images are left out.
        return layoutServiceFacade?.getImageItemNotBlank(previewPageIndex)
    }

    val maxBorderCorner: Int get() {
        // Falls back to 10 when no facade exists.
        return layoutServiceFacade?.getMaxBorderCorner(previewPageIndex) ?: 10
    }

    val overcoatType: LiveData<OvercoatType?> get() = _overcoatType

    val overcoatColorLiveData: LiveData<OvercoatColor> get() = _overcoatColor

    val overcoatImages: List<OvercoatType> get() = OvercoatResource.getSupportedOvercoatTypes()

    val textToolMode: LiveData<TextToolMode> get() = _textToolMode
    val textFont: LiveData<TextFont> get() = _textFont
    val textColor: LiveData<Int> get() = _textColor
    val textContent: LiveData<String> get() = _textContent
    val textBackgroundColor: LiveData<Int> get() = _textBackgroundColor
    val textAlignment: LiveData<Alignment> get() = _textAlignment

    val imageRect: ImageRect?
        get() {
            val item = selectedItem.value as? ImageItem ?: return null
            return layoutServiceFacade?.getImageRect(previewPageIndex, item)
        }

    val layoutInfo: LayoutInfo?
        get() = layoutServiceFacade?.getLayoutInfo(previewPageIndex)

    fun getPreviewPageBitmap(position: Int): Bitmap? {
        // Returns null for an index outside the page list, or for a page that has not been
        // rendered yet.
        if (position >= 0 && position < _previewPageDataList.size) {
            return _previewPageDataList[position].previewBitmap.get()
        }
        return null
    }

    val printerModeTitle: String get() {
        // Modes without a title, and a null mode, give an empty string.
        return when (printerMode) {
            PrintMode.collage -> {
                app.getString(R.string.gl_Print_Mode_Collage)
            }
            PrintMode.shuffle -> {
                app.getString(R.string.gl_Print_Mode_Shuffle)
            }
            PrintMode.sealSquare -> {
                app.getString(R.string.gl_Print_Mode_SquareLabel)
            }
            PrintMode.seal8Up -> {
                app.getString(R.string.gl_Print_Mode_MiniLabel)
            }
            PrintMode.freeSize -> {
                app.getString(R.string.gl_Print_Mode_Free_Size)
            }
            PrintMode.bookmark -> {
                app.getString(R.string.gl_Print_Mode_Bookmark)
            }
            PrintMode.photo -> {
                app.getString(R.string.gl_Print_Mode_Photo)
            }
            PrintMode.idPhoto -> {
                app.getString(R.string.gl_Print_Mode_IdPhoto)
            }
            PrintMode.snapshot -> {
                app.getString(R.string.gl_Print_Mode_SnapPrint)
            }
            PrintMode.template -> {
            app.getString(R.string.gl_Print_Mode_Template)
            }
            else -> {
                // 対応する表示文字列が無い場合は空文字
                ""
            }
        }
    }
    fun getLayoutImage(position: Int = previewPageIndex, isSave: Boolean = false, onCompleted: (() -> Unit)? = null) {
        // Drag mode renders without decorations and borders, and paint, border and background
        // modes render the full preview. Only the default path hands onCompleted to the facade, so
        // in the other modes this method never passes the callback on.
        var bitmap: Bitmap?

        when(getEditorMode()) {
            EditorMode.DRAG_IMAGE_MODE -> {
                bitmap = layoutServiceFacade?.getPreviewImageWithoutDecorationAndBorder(position)
            }
            EditorMode.PAINT_MODE, EditorMode.EDIT_BORDER_MODE, EditorMode.BACKGROUND_MODE -> {
                bitmap = layoutServiceFacade?.getPreviewImage(position)
            }
            else -> {
                bitmap = layoutServiceFacade?.getPreviewImage(position, onCompleted)
            }
        }

        // 保存指定時のみプレビューページの画像を更新する
        if (isSave && bitmap != null) {
            // With isSave the bitmap also goes into the page list; otherwise only the main
            // LiveData is updated. A null render changes nothing.
            setPreviewPageBitmap(position, bitmap)
        } else if (bitmap != null) {
            layoutImageLiveData.postSuccess(bitmap)
        }
    }
    /**
     * Decorations on the current page that can be reused on other pages; empty without a facade.
     */
    val resusableDecoration: List<LayoutItem> get() {
        // リユースする情報を取得
        return layoutServiceFacade?.getReusingDecorations(previewPageIndex) ?: arrayListOf()
    }

    /**
     * Zero without a facade.
     */
    override val pageCount : Int
        get() = layoutServiceFacade?.pageCount ?: 0
    // endRegion

    // 選択中の描画ペン種類。
    val penStyle: LiveData<PenStyle> get() = _penStyle

    // ペンサイズ
    val penSize: LiveData<Float> get() = _penSize

    // リボンスケール
    val ribbonScale: Float
        get() {
            val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
            // Falls back to 1.0 when there is no paint item.
            return paintItem?.penInfo?.ribbonScale ?: 1.0f
        }

    // ペン情報
    val penInfo: LiveData<PenInfo> get() = _penInfo

    val overcoatColor: OvercoatColor?
        get() = layoutServiceFacade?.getOvercoatColor(previewPageIndex)

    // 読み込み状態
    val loadingImageState: StateData.DataStatus?
        get() = (loadingStateEditImageLiveData.value as StateData<*>?)?.status

    // ペイントの編集有無
    fun hasPainted(): Boolean {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        return paintItem?.isEdited() ?: false
    }

    /**
     * ボーダーを持つか。
     */
    fun hasBorderSetting(): Boolean {
        // Example: width 0 and round 3 count as a border setting; both 0, or no border item, do
        // not.
        val sizeB = borderItem?.width ?: 0.0f
        val sizeR = borderItem?.round ?: 0.0f

        return sizeB != 0.0f || sizeR != 0.0f
    }

    // 空白の画像アイテムがあるか。
    fun hasBlankImageItems(): Boolean {
        // True when the current page has at least one blank image placeholder.
        val blankItems = layoutServiceFacade?.getImageItem(previewPageIndex)?.filter { it.isBlank() } ?: arrayListOf()
        return !blankItems.isEmpty()
    }

    // リユース対象のDecorationがあるか。
    fun hasReusableDecoration(): Boolean {
        // True when any supported decoration is reusable; only photo mode has reusable ones.
        return decorationList.any { reusableDecorationList.contains(it) }
    }

    fun hasTrimmingImageItems(): Boolean {
        return layoutServiceFacade?.hasTrimmingImageItems() ?: false
    }

    val qrCodeContent: String? get() {
        return layoutServiceFacade?.getQrCodeItem(previewPageIndex)?.content
    }

    // 選択中の画像の色調整値を変更し、レイアウト画像を更新する。
    fun handleProgressChange(progress: Float) {
        // Applies the progress to the active adjustment of the selected image; with no image or no
        // config only a re-render happens.
        val config = adjustImageConfig.value as AdjustImageConfig?
        val item = selectedItem.value as? ImageItem
        if (item != null && config != null) {
            colorAdjustProvider.changeColorAdjust(item, config, progress)
        }
        getLayoutImage()
    }

    fun getSelectedPosition(type: BackgroundPickerType): Int? {
        return selectedPositions[type]
    }

    // 保存された仕上げ種類を取得し、無ければ光沢を返す。
    fun getSurfaceFinish(): SurfaceFinish {
        // An unsaved or unknown finish counts as Gloss here, while isSurfaceFinishGlossy returns
        // false for it.
        val preference = Preferences.getInstance(app)
        val finishType = preference.loadString(PreferenceKeys.PRINT_FINISH_TYPE)

        val sf = SurfaceFinish.toEnum(finishType)
        if (sf != null) {
            return sf
        }
        return SurfaceFinish.Gloss
    }

    // region プリント設定に関するDecoration一覧を取得
    override val printSettingDecoration: List<Decoration> get() {
        // Keeps only the print setting decorations, in their original order.
        val decorationList = decorationList
        val filterDecoration = mutableListOf<Decoration>()
        for (item in decorationList) {
            when (item) {
                Decoration.date,
                Decoration.pageBorderModeA,
                Decoration.pageBorderModeB,
                Decoration.pageBorderModeC,
                Decoration.pageBorderModeD,
                Decoration.pageBorderModeE,
                Decoration.backgroundBW,
                Decoration.printerAutoImageCorrection,
                Decoration.surfaceFinish,
                Decoration.imagePosition,
                Decoration.dot,
                Decoration.cutline,
                -> filterDecoration.add(item)

                else ->{

                }

            }
        }
        return filterDecoration
    }
    // endregion

    // ツールアイテム取得
    fun getToolItems() {

        val deco = decorationList
        // Order follows decorationList. frame and customFrame both map to the one FRAME tool,
        // which shows the design and the custom frames.
        val li = deco.map {
            when (it) {
                Decoration.background -> {
                    // 背景
                    ToolItem.BACKGROUND
                }

                Decoration.frame, Decoration.customFrame -> {
                    // フレーム
                    ToolItem.FRAME
                }

                Decoration.text -> {
                    // テキスト
                    ToolItem.TEXT
                }

                Decoration.paint -> {
                    // ペイント
                    ToolItem.PAINT
                }

                Decoration.border -> {
                    // ボーダー
                    ToolItem.BORDER
                }

                Decoration.qrCode -> {
                    // QRコード
                    ToolItem.QR_CODE
                }

                Decoration.stamp -> {
                    // スタンプ
                    ToolItem.STAMP
                }

                Decoration.overcoat -> {
                    // オーバーコート
                    ToolItem.OVERCOAT
                }

                else -> {
                    null
                }
            }
        }.filterNotNull().distinct()

        // postValue lets this run off the main thread; observers receive the list later.
        toolsLiveData.postValue(li)
    }

    val toolMode: LiveData<ToolMode> get() = _toolMode

    /**
     * Only ever set to true in this class, by edits and by initFacade when saved items exist.
     */
    var isEditing: Boolean = false
        private set
    /**
     * True for ID photo mode with the passport layout, set by initFacade or setLayoutPassport.
     */
    var isLayoutPassport: Boolean = false
        private set
    /**
     * The highlighted drop target while an image is dragged; null when there is none.
     */
    var targetRectImagePieceLiveData = MutableLiveData<ImageRect?>()
        private set
    var isCanDeleteImageLiveData = MutableLiveData<Boolean>()
        private set

    /**
     * Update the state of the interactive layout item based on a hit test
     * Set selected item to null if hit test fails
     */
    fun hitTest(x: Float, y: Float) {
        // Hit testing is off while editing the border or the background.
        if (_toolMode.value == ToolMode.BORDER_EDITOR || _toolMode.value == ToolMode.BACKGROUND) {
            return
        }
        val hitTestItem = layoutServiceFacade?.findItemAtLocation(PointF(x, y), previewPageIndex)
        val previousItem: LayoutItem? = selectedItem.value
        if (previousItem != null && previousItem != hitTestItem) {
            // Leaving a text item commits it first, which removes it when its text is empty.
            if (previousItem is TextItem) {
                applyTextItem()
            }
        }
        // Hitting any other item kind, such as a frame or the paint item, selects it and keeps the
        // current tool mode.
        setSelectedLayoutItem(itemSelected = hitTestItem)
        val currentItem = selectedItem.value
        if (currentItem is ImageItem) {
            // Pending adjustment or filter edits are cancelled before images are switched; a blank
            // placeholder gets DEFAULT mode and a real image gets IMAGE_EDITOR.
            resetConfigImagePiece()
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
            // An item hit while typing keeps TEXT mode.
            if (toolMode.value != ToolMode.TEXT) {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
        } else if (currentItem == null) {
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
        // Held weakly, so the photo list can be collected once nothing else references it.
        this.selectedImages = WeakReference(listSelectedImage)
        this.listLayoutInfo = listLayoutInfo
        // Decorations are reset for the paper on every call, even when the facade already exists.
        decorationList.clear()
        decorationList.addAll(this.getSupportedDecorations(paperInfo.paperType))

        // The facade and its pages are built only once; later calls update the decorations and the
        // ID photo selection only.
        if (layoutServiceFacade == null) {
            val printerMode = this.printerMode
            if (printerMode != null) {
                var layoutInfo: LayoutInfo? = null
                if (isSupportedPageBorderMode()) {
                    // The saved border preference picks the layout. Example: a saved Rounded
                    // border without pageBorderModeB looks for a Narrow layout.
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
                        // With no matching layout the last layout is used and its border is saved
                        // as the new preference. last() throws on an empty list, so listLayoutInfo
                        // must not be empty here.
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
                // A passport layout means ID photo mode with a layout index of 2.
                isLayoutPassport =
                    printerMode == PrintMode.idPhoto && layoutInfo != null && layoutInfo.layoutIndex == 2
                // Without a chosen layout no facade is built, so pageCount stays 0 and the page
                // list stays empty.
                layoutInfo?.let {
                    layoutServiceFacade = LayoutServiceFacade(decorationList, saveLayoutItem)
                    layoutServiceFacade?.setIsLandscape(isLandscape)
                    it.preloadAllShapes()
                    // Snapshot mode rebuilds its page from the serialized layout items using the
                    // last layout, and adds no page without serialized data. Other modes add one
                    // page from the selected photos with a copy of the chosen layout.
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
                        layoutServiceFacade?.addPageLayout(
                            listSelectedImage,
                            paperInfo,
                            it.copy()
                        )
                    }
                }
                if (printerMode == PrintMode.photo) {
                    // Runs after the pages are added, because the number of entries comes from
                    // pageCount.
                    initPreviewPageData()
                }
                maxNumberOfCopies = (
                    this.getMaxPrintablePaperCount(
                        paperInfo.paperType,
                        printerMode
                    )
                )
            }
        }

        // In ID photo mode the first image of the current page is selected for editing at once.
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

        // Saved layout items mean the layout already carries edits.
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
        // ID photo allows replacement only on N-up layouts; square seal and snapshot modes, and a
        // null mode, never allow it.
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
        // Counts every stored custom stamp, with no printer or paper filter.
        return CustomItemManager.getInstance().stampCount < 100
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
        // False when the saved paper id is unknown; otherwise the stored backgrounds for this
        // printer and paper are counted against a limit of 20.
        return paperId != null
                && CustomItemManager.getInstance().getBackgroundCount(printerId, paperId) >= 20
    }

    /**
     * Returns whether a bookmark layout is among the layouts.
     */
    fun isBookmarkLayout(): Boolean {
        // Matches the two bookmark layout names exactly.
        val topLayoutInfo =
            listLayoutInfo.firstOrNull { it.layoutName == "collage_cp_bookmark_top" }
        val bottomLayoutInfo =
            listLayoutInfo.firstOrNull { it.layoutName == "collage_cp_bookmark_bottom" }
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
        // False when the saved paper id is unknown; otherwise the stored frames for this printer
        // and paper are counted against a limit of 20.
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
        // An unsaved or unknown finish returns false.
        return SurfaceFinish.toEnum(paperSurfaceFinishStr) ==
                SurfaceFinish.Gloss
    }

    /**
     * Returns whether the QR code on the current page has a valid size.
     */
    fun isValidQrCodeSize(): Boolean {
        // False when the page has no QR code item.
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
        // 画像生成中
        previewImageState = PreviewImageState.GENERATING
        // The page's images are loaded first, then the page is rendered. The callback runs once
        // the state is back to AVAILABLE, on the thread that finished loading.
        loadImageJob = viewModelScope.launch(Dispatchers.IO) {
            PreviewFragmentViewModelPrepareLoadPage(this@PreviewFragmentViewModel, previewPageIndex) {
                getLayoutImage()
                // 画像生成可能
                previewImageState = PreviewImageState.AVAILABLE
                callback?.invoke()
            }
        }
    }

    fun loadPreviewPage() {
        // In multi-page mode nothing is loaded by this call.
        if (pagePreviewMode == PagePreviewMode.SINGLE_PAGE) {
            loadPhotos()
        }
    }

    fun longPressItem(pointF: PointF) {
        // Enters drag mode on the first long press and renders the page without decorations.
        if (getEditorMode() != EditorMode.DRAG_IMAGE_MODE) {
            // switch to drag image mode
            setToolMode(ToolMode.DRAG_IMAGE)
            getLayoutImage()
        }
        val imageItem = selectedItem.value as? ImageItem
        if (imageItem != null) {
            imageItem.isMoving = false
            currentImagePieceBitmap.value = imageItem.displayBitmap
            val newTargetRectImagePiece =
                layoutServiceFacade?.findImageRect(pointF, previewPageIndex)
            if (newTargetRectImagePiece != null) {
                // When the found rect lies inside the dragged image's own rect there is no other
                // target, so the highlight is cleared.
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
        // The overlay is rendered first; without paper data it is discarded and null is returned.
        // The crop uses the same print and paper intersection as framePreviewImage.
        val paperData = getPaper(previewPageIndex) ?: return null
        val printRect = paperData.printRect
        val paperRect =  paperData.paperSize.rect
        val resultRect = RectF()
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
            // Images cannot move in snapshot mode.
            if (layoutItem is ImageItem && !isAllowableResizableImage()) {
                return
            }
            val transformableItem = layoutItem as? Transformable
            transformableItem?.move(PointF(newX, newY))
            val textItem: TextItem? = layoutItem as? TextItem
            // isMoving is cleared again for images in onTouchUp; text items keep the flag here.
            textItem?.isMoving = true
            val imageItem: ImageItem? = layoutItem as? ImageItem
            imageItem?.isMoving = true
            isEditing = true
            getLayoutImage()
        }
    }

    override fun onCleared() {
        // Frees the facade's cached bitmaps when the view model is destroyed.
        layoutServiceFacade?.clearAllCacheBitmap()
    }

    fun onPaintDown(x: Float, y: Float) {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            val penStyle = _penStyle.value
            // A stroke is started only when style, size and pen info are all set; the ribbon is
            // copied into the pen info, and the paint item's own ribbon scale is used.
            if (penStyle != null) {
                val penSize = _penSize.value
                if (penSize != null) {
                    _penInfo.value?.also {
                        val ribbonScale = paintItem.penInfo.ribbonScale
                        ribbonInfo.value?.also { inkRibbon -> it.setRibbonInfo(inkRibbon) }
                        paintItem.appendStroke(penStyle, penSize, it, ribbonScale)
                    }
                }
            }
            // The first point starts the path at the touch position; onPaintMove extends it with
            // quadratic segments and onPaintUp ends it with a line to the last point.
            _canUndo.value = paintItem.canUndo()
            _canRedo.value = paintItem.canRedo()
            paintItem.addPoint(PointF(x, y))
            paintItem.quadToPoint(PointF(x, y))
            getLayoutImage()
        }
    }

    /**
     * Stays undefined until the screen stores an orientation.
     */
    var currentOrientation: Int = Configuration.ORIENTATION_UNDEFINED

    var currentImagePieceBitmap: MutableLiveData<Bitmap?> = MutableLiveData()

    val customBackground: MutableLiveData<CustomBackgroundInfo?> =
        MutableLiveData()

    val currentFrameCategory: MutableLiveData<FrameCategory?> =
        MutableLiveData()

    /** 編集対象の画面 */
    enum class ToolMode {
        DEFAULT,   // デフォルト
        QR_CODE,   // QRコード編集
        PAINT,     // 落書き
        PAINT_MANIPULATION, // 落書き変形
        IMAGE_EDITOR, // 画像(トリミングトリミング、回転、反転、変形中)画面
        BORDER_EDITOR, // 枠線編集画面
        IMAGE_FILTER, // 画像フィルター編集画面
        IMAGE_ADJUSTMENT, // 色調補正編集画面
        FAVORITE_COLOR,   // お気に入りカラー編集画面
        DRAG_IMAGE, // 画像にスクロール可能画像のドラッグ処理
        OVERCOAT, // オーバーコート項目選択
        BACKGROUND, // 背景項目選択
        STAMP,    // スタンプ編集
        TEXT, // テキスト選択
        TEXT_MANIPULATION, // テキスト編集
        FRAME, // フレーム選択
    }

    fun setContentTextItem(text: String) {
        // Only a selected text item takes the text; otherwise the content LiveData is left
        // unchanged.
        val layoutItem = selectedItem.getValue()
        if (layoutItem is TextItem) {
            _textContent.setValue(text)
            layoutItem.text = text
            getLayoutImage()
        }
    }

    fun prepareLoadPage(index: Int, callback: (() -> Unit)?) {
        // The page's images are loaded first (the page list drops them once it has drawn the
        // page), then the page is rendered without the layers cached while they were missing,
        // and the callback runs.
        viewModelScope.launch(Dispatchers.IO) {
            PreviewFragmentViewModelPrepareLoadPage(this@PreviewFragmentViewModel, index) {
                layoutServiceFacade?.clearLayerCache()
                getLayoutImage(index)
                callback?.invoke()
            }
        }
    }

    fun removeQrCodeItem() {
        // Removes the page's QR code and ends QR editing.
        layoutServiceFacade?.removeQrCodeItem(previewPageIndex)
        setSelectedLayoutItem(itemSelected = null)
        setToolMode(ToolMode.DEFAULT)
        getLayoutImage()
    }

    fun setCustomBackground(customBackgroundName: String) {
        // A name with no stored background sets null.
        val info: CustomBackgroundInfo? =
            CustomItemManager.getInstance().loadBackground(customBackgroundName)
        customBackground.setValue(info)
        getLayoutImage()
    }

    fun setCustomBackgroundType(type: BackgroundItem.CustomBackgroundType) {
        customBackgroundType.setValue(type)
    }

    fun resizeToSmallQrCode() {
        layoutServiceFacade?.getQrCodeItem(this.previewPageIndex)?.resizeToSmallQrCode()
        getLayoutImage()
    }

    /*
     * すでに編集中のLayoutItemの状態反映
     */
    fun restoreStateLayoutItem() {
        // Copies the current page's overcoat, pen, background type and frame choice into the
        // LiveData, so the panels show the stored state.
        val layoutServiceFacade = this.layoutServiceFacade
        val overcoatItem: OvercoatItem? =
            layoutServiceFacade?.getOvercoatItem(this.previewPageIndex)
        if (overcoatItem != null) {
            _overcoatColor.setValue(overcoatItem.overcoatColor)
            _overcoatType.setValue(overcoatItem.overcoatName)
        }

        val paintItem =
            this.layoutServiceFacade?.getPaintItem(this.previewPageIndex)
        if (paintItem != null) {
            _penSize.setValue(paintItem.penInfo.penSize)
            _penInfo.setValue(paintItem.penInfo)
            _penStyle.setValue(paintItem.getPenStyle())
            ribbonInfo.setValue(paintItem.penInfo.getRibbonInfo())
        }
        val backgroundItem =
            this.layoutServiceFacade?.getBackgroundItem(this.previewPageIndex)
        // A background of type NONE leaves customBackgroundType as it was.
        if ((backgroundItem != null) &&
            backgroundItem.type != BackgroundItem.CustomBackgroundType.NONE
        ) {
            customBackgroundType.setValue(backgroundItem.type)
        }
        val frameItem = this.layoutServiceFacade?.getFrameItem(this.previewPageIndex)
        if (frameItem != null) {
            val frameType = frameItem.frameType
            // Only a frame with an image sets the choice: design frames are found by icon name,
            // custom frames by content name and download frames through their category. An unknown
            // category leaves both LiveData untouched, while an unknown frame id sets null info.
            if (frameItem.frameImage != null) {
                if (frameType == FrameItem.FrameType.Design) {
                    var info: FrameInfo? = null
                    for (loopInfo in this.frameList) {
                        if (loopInfo.id == frameItem.iconImageName) {
                            info = loopInfo
                            break
                        }
                    }
                    currentFrameCategory.setValue(FrameCategory.DesignFrame)
                    currentFrameInfoLiveData.setValue(info)
                } else if (frameType == FrameItem.FrameType.Custom) {
                    var info: FrameInfo? = null
                    for (loopInfo in this.customFrameList) {
                        if (loopInfo.id == frameItem.contentImageName) {
                            info = loopInfo
                            break
                        }
                    }
                    currentFrameCategory.setValue(FrameCategory.CustomFrame)
                    currentFrameInfoLiveData.setValue(info)
                } else if (frameType is FrameItem.FrameType.Download) {
                    val category: FrameCategory? =
                        FrameProvider.getInstance().getCategory(frameType.categoryId)
                    if (category != null) {
                        val info: FrameInfo? = FrameProvider.getInstance()
                            .getFrameInfoById(category.name, frameItem.contentImageName)
                        currentFrameCategory.setValue(category)
                        currentFrameInfoLiveData.setValue(info)
                    }
                }
            }
        }
    }

    fun removeFrame(isDeselect: kotlin.Boolean) {
        // The frame item is removed from the page; isDeselect also ends frame editing.
        this.layoutServiceFacade?.removeFrame(this.previewPageIndex)
        if (isDeselect) {
            deselectItems()
        }
        getLayoutImage()
    }

    fun scaleItem(x1: Float, y1: Float, x2: Float, y2: Float, scaleFactor: Float) {
        val item = this.selectedItem.getValue()

        // Non-image items always scale, and images only when resizing is allowed.
        if (item != null && (item !is ImageItem || isAllowableResizableImage())) {
            // 拡大縮小操作はTransformableのみ
            val transformable = (item as? Transformable)
            if (transformable != null) {
                transformable.scale(PointF(x1, y1), PointF(x2, y2), scaleFactor)
            }

            // テキストアイテムの場合、リサイズ済みとしておく
            val textItem = (item as? TextItem)
            if (textItem != null) {
                // Marks the text as resized, so onTouchUp flags it for rendering.
                textItem.isResize = true
            }

            this.isEditing = true
            getLayoutImage()
        }
    }

    fun rotateItem(degrees: Float) {
        val item = this.selectedItem.getValue()

        if (item != null && (item !is ImageItem || isAllowableResizableImage())) {
            // 回転操作はTransformableのみ
            val transformable = (item as? Transformable)
            if (transformable != null) {
                transformable.rotate(degrees)
            }
            getLayoutImage()
            this.isEditing = true
        }
    }

    /*
     * LayoutItemに対して行われる編集操作
     */
    fun onTouchUp() {
        val layoutItem = selectedItem.getValue()

        if (layoutItem == null) {
            return
        }
        // QR codes recompute their ratio and orientation after a gesture.
        if (layoutItem is QrCodeItem) {
            layoutItem.updateRatio()
            layoutItem.updateOrientation()

            getLayoutImage()
            return
        }
        if (layoutItem is TextItem) {
            if (layoutItem.isResize) {
                layoutItem.needToRender = true
            }

            getLayoutImage()
            return
        }
        if (layoutItem is ImageItem) {
            layoutItem.isMoving = false

            getLayoutImage()
        }
        // Note: Can ignore other items
    }

    fun removeOvercoat() {
        this.layoutServiceFacade?.removeOvercoat(this.previewPageIndex)
        deselectItems()
        getLayoutImage()
    }

    fun sendToBack() {
        // Mirrors bringToFront: paint manipulation moves the whole paint layer to the back;
        // otherwise the selected item moves back and is selected again.
        if (this.toolMode.getValue() == ToolMode.PAINT_MANIPULATION) {
            // 落書き変形モード

            // 落書き変形モードの場合は、落書き全体を最背面へ移動する。
            val paintItem =
                this.layoutServiceFacade?.getPaintItem(this.previewPageIndex)
            if (paintItem != null) {
                this.layoutServiceFacade?.setEditTargetLayoutItem(
                    null,
                    this.previewPageIndex
                )
                this.layoutServiceFacade?.sendToBack(paintItem, this.previewPageIndex)
                getLayoutImage()

                return
            }
        } else {
            val layoutItem = this.selectedItem.getValue()

            // 選択中アイテムの最背面化
            if (layoutItem != null) {
                this.layoutServiceFacade?.setEditTargetLayoutItem(
                    null,
                    this.previewPageIndex
                )
                this.layoutServiceFacade?.sendToBack(layoutItem, this.previewPageIndex)
                getLayoutImage()
                // 選択を維持する
                this.setSelectedLayoutItem(this.previewPageIndex, layoutItem)
            }
        }
    }

    fun removeItem() {
        val layoutItem = this.selectedItem.getValue()

        if (layoutItem != null) {
            // Deselects and re-renders even when nothing was selected.
            this.layoutServiceFacade?.removeItem(layoutItem, this.previewPageIndex)
        }
        this.deselectItems()
        getLayoutImage()
    }

    fun removeFrameImage() {
        val layoutItem = this.selectedItem.getValue()
        val frameItem = (layoutItem as? FrameItem)

        if (frameItem != null) {
            // Only the image and names are cleared and the frame item stays on the page;
            // applyEditFrame then sees the missing image and removes the frame.
            frameItem.frameImage = null
            frameItem.contentImageName = ""
            frameItem.iconImageName = ""
        }
        getLayoutImage()
    }

    fun redoPaint() {
        val paintItem: PaintItem? = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            // The undo and redo flags are refreshed from the paint item after each step.
            paintItem.redo()
            _canUndo.setValue(paintItem.canUndo())
            _canRedo.setValue(paintItem.canRedo())
        }

        getLayoutImage()
    }

    fun onPaintMove(x: Float, y: Float) {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        paintItem?.quadToPoint(PointF(x, y))

        getLayoutImage()
    }

    fun onPaintUp() {
        val paintItem: PaintItem? =
            layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            // Ends the stroke with a straight segment to the paint item's last point.
            paintItem.lineToPoint(paintItem.paintPoint)
        }

        getLayoutImage()
    }

    fun removeCustomStamps(listCustomStamp: List<String>) {
        layoutServiceFacade?.let {
            // Finds the custom stamps on the current page whose name is in the list; when there
            // are none the method returns without re-rendering.
            val customStampItems =
                it.getPageLayout(previewPageIndex)
                    ?.getLayoutItems { layoutItem -> layoutItem is CustomStampItem }
                    ?.map { item -> item as CustomStampItem }?.filter { item ->
                        return@filter listCustomStamp.any { name -> name == item.stampName }
                    }
            if (customStampItems.isNullOrEmpty()) {
                return
            }
            customStampItems.forEach { item ->
                it.removeItem(item, previewPageIndex)
            }

            val selectedItem = this.selectedItem.getValue() as? CustomStampItem
            // The selection is cleared when it was one of the removed stamps.
            if (listCustomStamp.contains(selectedItem?.stampName)) {
                setSelectedLayoutItem(previewPageIndex, null)
            }

            it.clearLayerCache()
            getLayoutImage()
        }
    }

    fun registerFavoriteColor(): ColorAdjustProvider.RegisterResult {
        val imageItem = selectedItem.getValue() as? ImageItem ?:
            return ColorAdjustProvider.RegisterResult.FAILURE

        val colorAdjustProvider: ColorAdjustProvider = colorAdjustProvider
        val registerResult: ColorAdjustProvider.RegisterResult =
            colorAdjustProvider.registerFavorite(imageItem)

        // On success the thumbnails are rebuilt and the new favourite is selected; any other
        // result changes nothing.
        if (registerResult === ColorAdjustProvider.RegisterResult.SUCCESS) {
            createFavoriteColorThumbnails()
            val colorInfo =
                ColorAdjustProvider.toColorAdjustment(imageItem)
            setSelectFavoriteColor(colorInfo)
        }

        return registerResult
    }

    fun setFavoriteColor(colorInfo: ColorAdjustmentInfo) {
        val imageItem = this.selectedItem.getValue() as? ImageItem

        if (imageItem != null) {
            // Selects the favourite, applies it to the image by name and re-renders.
            this.setSelectFavoriteColor(colorInfo)
            colorAdjustProvider.setFavorite(imageItem, colorInfo.name)
            getLayoutImage()
        }
    }

    fun resetFavoriteColor() {
        val imageItem = selectedItem.getValue() as? ImageItem

        if (imageItem != null) {
            setResetFavoriteColor()
            colorAdjustProvider.clearColorAdjustment(imageItem)
            getLayoutImage()
        }
    }

    /**
     * The overcoat type shown in the panel, set by startEditOvercoat, setOvercoatImage and
     * restoreStateLayoutItem.
     */
    private val _overcoatType = MutableLiveData<OvercoatType?>()
    fun startAdjustImage() {
        // The mode switches even without an image; the memento and the original item are taken
        // only for an image, for cancelAdjustConfig.
        setToolMode(ToolMode.IMAGE_ADJUSTMENT)
        if (selectedItem.value is ImageItem) {
            layoutItemMemento = selectedItem.value?.saveState()
            originImageItem = selectedItem.value as? ImageItem
        }
    }

    fun startEditFavoriteColor() {
        // The mode switches even when no image is selected; with an image a restore snapshot is
        // taken for cancelEditFavoriteColor.
        setToolMode(ToolMode.FAVORITE_COLOR)
        val selectedImageItem = selectedItem.value as? ImageItem ?: return
        colorAdjustProvider.createRestoreSnapshot(selectedImageItem)
        createFavoriteColorThumbnails()
        setSelectFavoriteColor(ColorAdjustProvider.toColorAdjustment(selectedImageItem))
    }

    fun startEditBorder() {
        // The border item is selected and its memento saved for cancelEditBorder.
        setToolMode(ToolMode.BORDER_EDITOR)
        setSelectedLayoutItem(previewPageIndex, borderItem)
        layoutItemMemento = borderItem?.saveState()
        getLayoutImage()
    }

    fun startEditBackgroundItem(): BackgroundItem? {
        // Nothing is selected during background editing; the background item's memento serves
        // cancelEditBackground.
        setToolMode(ToolMode.BACKGROUND)
        val backgroundItem = currentBackgroundItem
        setSelectedLayoutItem(previewPageIndex, null)
        layoutItemMemento = backgroundItem?.saveState()
        getLayoutImage()
        return backgroundItem
    }

    fun setListSelectedImage(listSelectedImage: ArrayList<ContentWrapPhoto>) {
        this.listSelectedImage = listSelectedImage
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setFrame(category: FrameCategory?, frameInfo: FrameInfo?, ){
        // Needs a selected FrameItem. The category is set at once because updateFrameItem reads
        // it; the info is published and recorded in frameSection only when applied, and a failed
        // apply clears the frame image.
        val frameItem = (selectedItem.value as? FrameItem)?: return
        currentFrameCategory.value = category
        viewModelScope.launch(Dispatchers.IO) {
            val isFrameApplied = updateFrameItem(frameItem, frameInfo)
            currentFrameInfoLiveData.postValue( frameInfo?.takeIf { isFrameApplied })
            frameSection.setFrame(category, frameInfo?.takeIf { isFrameApplied })
            if (isFrameApplied.not()){
                removeFrameImage()
            }
        }
    }

    fun setOvercoatColor(overcoatColor: OvercoatColor) {
        // Stores the colour, applies it to a selected overcoat, clears the facade's edit target
        // and re-renders.
        _overcoatColor.value = overcoatColor

        (selectedItem.value as? OvercoatItem)?.let {
            it.overcoatColor = overcoatColor
        }
        // reset selected item
        layoutServiceFacade?.setEditTargetLayoutItem(layoutItem = null, previewPageIndex)
        getLayoutImage()
    }

    fun setOvercoatImage(overcoatType: OvercoatType) {
        // Stores the type, applies it to a selected overcoat, clears the facade's edit target and
        // re-renders.
        _overcoatType.value = overcoatType

        (selectedItem.value as? OvercoatItem)?.let {
            it.overcoatName = overcoatType
        }
        // reset selected item
        layoutServiceFacade?.setEditTargetLayoutItem(layoutItem = null, previewPageIndex)
        getLayoutImage()
    }

    fun setPaintAction(action: PaintAction){
        paintAction.value = action
    }

    fun setPaintManipulation() {
        setToolMode(ToolMode.PAINT_MANIPULATION)
    }
    fun setPenStyle(penStyle: PenStyle) {
        // Choosing the eraser returns the paint panel to pen size.
        if (penStyle == PenStyle.ERASER) {
            setPaintAction(PaintAction.AdjustPenSize)
        }
        // A copy of the pen info gets the colour type. Example: a two-colour pen with a non-ribbon
        // style becomes GRADIENT and a one-colour pen MONO_CHROME; with no pen info only the style
        // changes.
        penInfo.value?.copy()?.apply {
            when (penStyle) {
                PenStyle.RIBBON -> {
                    penColorType = PenColorType.RIBBON
                }

                else -> {
                    penColorType =
                        if (penColor.size > 1) {
                            // multiple color
                            PenColorType.GRADIENT
                        } else {
                            // single color
                            PenColorType.MONO_CHROME
                        }
                }
            }
            setPenInfo(this)
        }
        _penStyle.value = penStyle
    }

    fun setPenColor(penColor: IntArray, penColorType: PenColorType) {
        // Set color to pen
        penInfo.value?.copy()?.apply {
            this.penColor = penColor
            this.penColorType = penColorType
            setPenInfo(this)
        }
    }

    fun setPenInfo(penInfo: PenInfo) {
        _penInfo.value = penInfo
        // The ribbon brush is reset so the next stroke picks up the new pen.
        layoutServiceFacade?.getPaintItem(previewPageIndex)?.resetRibbonBrush()
    }

    fun setPenSize(size: Float) {
        _penSize.value = size
        layoutServiceFacade?.getPaintItem(previewPageIndex)?.resetRibbonBrush()
    }


    fun setToolMode(mode: ToolMode) {
        // The navigation bar state is recomputed on every mode change.
        _toolMode.value = mode
        previewNavigationBarState.value = getPreviewNavigationBarState(mode)
    }

    // Text Editing Item

    fun setTextToolMode(mode: TextToolMode) {
        _textToolMode.value = mode
    }

    fun setTextColor(color: Int) {
        // The text setters change the item only while a text item is selected.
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
                setBold(textFont.isBold())
                setItalic(textFont.isItalic())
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
        // The alignment LiveData updates even when no text item is selected.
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
        // Selects the page's QR code item, or null when there is none.
        val frameItem = layoutServiceFacade?.getQrCodeItem(previewPageIndex)
        setToolMode(ToolMode.QR_CODE)
        setSelectedLayoutItem(itemSelected = frameItem)
    }

    fun setQrCodeContent(qrCodeUrl: String) {
        layoutServiceFacade?.getQrCodeItem(previewPageIndex)?.updateQrContent(qrCodeUrl)
        getLayoutImage()
    }

    fun setSurfaceFinishGlossy() {
        // Only saves the preference; setSurfaceFinish also updates the layout.
        app.let { context ->
            Preferences.getInstance(context)
                .save(PreferenceKeys.PRINT_FINISH_TYPE, SurfaceFinish.Gloss.value)
        }
    }

    fun setPreviewScaleRatio(scaleRatio: Float) {
        layoutServiceFacade?.previewScaleRatio = scaleRatio
    }

    fun setSurfaceFinish(surfaceFinish: SurfaceFinish) {
        app.let { context ->
            Preferences.getInstance(context)
                .save(PreferenceKeys.PRINT_FINISH_TYPE, surfaceFinish.value)
        }

        layoutServiceFacade?.updateSurfaceFinishItem(surfaceFinish)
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
        // Non-photo modes always start from the first page.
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
        // True when exactly one non-blank image remains; false without a facade.
        return layoutServiceFacade?.getImageItem(previewPageIndex)
            ?.filter { !it.isBlank() }
            ?.size == 1
    }
    fun setSelectedPosition(type: BackgroundPickerType, value: Int?) {
        selectedPositions[type] = value
    }
    fun setRibbonInfo(ribbon: ResourceRibbon) {
        ribbonInfo.value = ribbon
        layoutServiceFacade?.getPaintItem(previewPageIndex)?.resetRibbonBrush()
    }

    /**
     * Initialized from DEFAULT at construction, which relies on printerMode being initialized
     * above; setToolMode updates it afterwards.
     */
    val previewNavigationBarState =
        MutableLiveData<PreviewNavigationBarState>(getPreviewNavigationBarState(ToolMode.DEFAULT))

    val currentPageLiveData = MutableLiveData<PageLayout?>()

    fun startEditFrame() {
        // A blank frame is added when the page has none and then edited; the frame list is
        // emptied, an expired frame is cleared and the current choice is saved in frameSection
        // before categories are fetched.
        if (!existLayoutItem<FrameItem>()) {
            addBlankFrame()
        }
        editFrame()
        framesLiveData.value = listOf()
        clearSelectedFrameIfExpired()
        frameSection.saveState(
            currentFrameCategory.value,
            currentFrameInfoLiveData.value
        )
        FrameProvider.getInstance().fetchCategory()
    }

    fun startEditOvercoat() {
        // Edits the page's overcoat when one exists, otherwise adds one, then syncs the panel
        // LiveData from it.
        if (existLayoutItem { it is OvercoatItem }) {
            editOvercoat()
        } else {
            addOvercoat()
        }
        val overcoatItem = selectedItem.value as? OvercoatItem
        if (overcoatItem != null) {
            _overcoatColor.value = overcoatItem.overcoatColor
            _overcoatType.value = overcoatItem.overcoatName
        }
    }

    fun startFilterImage() {
        // The memento, the filter list and the original item are prepared only for a selected
        // image.
        setToolMode(ToolMode.IMAGE_FILTER)
        if (selectedItem.value is ImageItem) {
            layoutItemMemento = selectedItem.value?.saveState()
            generateFilterList()
            originImageItem = selectedItem.value as? ImageItem
        }
    }

    // ================================================
    // Paint manager
    fun startPainting() {
        // Syncs the pen panel from the paint item, saves a memento for cancelPainting and selects
        // the item in PAINT mode. An unedited paint item is brought to the front; bringToFront
        // takes the selected-item branch here because the mode is PAINT.
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            val penInfo = paintItem.penInfo
            _canUndo.value = paintItem.canUndo()
            _canRedo.value = paintItem.canRedo()
            _penSize.value = penInfo.penSize
            _penInfo.value = penInfo
            _penStyle.value = penInfo.penStyle
            ribbonInfo.value = penInfo.getRibbonInfo()
            layoutItemMemento = paintItem.saveState()
            setSelectedLayoutItem(itemSelected = paintItem)
            setToolMode(ToolMode.PAINT)
            if (!paintItem.isEdited()) {
                bringToFront()
            }
        }
        getLayoutImage()
    }

    fun undoPaint() {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            paintItem.undo()
            _canUndo.value = paintItem.canUndo()
            _canRedo.value = paintItem.canRedo()
        }
        getLayoutImage()
    }

    // ================================================
    // Background
    fun updateBackgroundItem(item: SelectableBackground) {
        // Photo backgrounds load their stored info by name and take its blur radius, while other
        // types clear the info and the blur. Colour, design and type are always copied.
        val backgroundItem = currentBackgroundItem
        if (backgroundItem != null) {
            if (item.type == BackgroundItem.CustomBackgroundType.PHOTO) {
                val info = item.customBackgroundInfo
                if (info != null) {
                    val backgroundInfo = CustomItemManager
                        .getInstance()
                        .loadBackground(info.name)

                    backgroundItem.customBackgroundInfo = backgroundInfo
                    if (backgroundInfo != null) backgroundItem.blurRadius = backgroundInfo.blurRadius
                }
            } else {
                backgroundItem.customBackgroundInfo = null
                backgroundItem.blurRadius = 0f
            }
            backgroundItem.backgroundColorInfo = item.backgroundColorInfo
            backgroundItem.designResource = item.designResource
            backgroundItem.type = item.type
        }
        getLayoutImage()
    }

    fun updateBorder(value: Int) {
        // Sends the slider value to width or corner radius by edit border type; with no type set
        // only a re-render happens.
        if (editBorderTypeLiveData.value == EditBorderType.BORDER_WIDTH) {
            layoutServiceFacade?.updateBorderWidth(value.toFloat(), previewPageIndex)
        } else if (editBorderTypeLiveData.value == EditBorderType.BORDER_CORNER) {
            layoutServiceFacade?.updateCornerRadius(value.toFloat(), previewPageIndex)
        }
        getLayoutImage(previewPageIndex)
    }

    fun updateBorderWidth(value: Int) {
        layoutServiceFacade?.updateBorderWidth(value.toFloat(), previewPageIndex)
        getLayoutImage(previewPageIndex)
    }

    fun updateCurrentPageIndex(pageIndex: Int) {
        // Setting currentPageLiveData hides the delete buttons, since
        // isShowDeleteButtonPreviewPage needs it to be null.
        previewPageIndex = pageIndex
        currentPageLiveData.value = layoutServiceFacade?.getPageLayout(pageIndex)
        setShowDeleteButtonPreviewPage()
    }

    fun updateCustomStamp(stampName: String) {
        val stampItem = selectedItem.value as? CustomStampItem
        if (stampItem != null) {
            // Keeps the old image when the stored stamp has none; a stamp that is not stored
            // changes nothing.
            val info = CustomItemManager.getInstance().loadStamp(stampName)
            if (info != null) {
                val image = info.image
                if (image != null) stampItem.stampImage = image
                stampItem.stampName = info.name
                stampItem.opacity = info.opacity
                stampItem.color = info.color
                isEditing = true
                getLayoutImage()
            }
        }
    }

    suspend fun updateFrameItem(frameItem: FrameItem, frameInfo: FrameInfo?) : Boolean {
        // A null frame clears the image and counts as applied; without a category nothing is
        // applied.
        if (frameInfo == null) {
            removeFrameImage()
            return true
        }
        val frameCategory = currentFrameCategory.value ?: return false
        return withContext(Dispatchers.IO) {
            try {
                // The overlay shows while loading; finally hides it and re-renders on every exit,
                // early returns and failures included.
                loadingOverlay.postValue(true)
                when (frameCategory) {
                    FrameCategory.DesignFrame -> {
                        // Each category fills the image, names and frame type; missing data for
                        // the category returns false.
                        val designInfo = frameInfo.designInfo ?: return@withContext false
                        frameItem.frameImage = FrameResource.getFrameBitmap(designInfo)
                        frameItem.iconImageName = designInfo.iconImageName
                        frameItem.contentImageName = designInfo.previewImageName
                        frameItem.frameType = FrameItem.FrameType.Design
                        true
                    }

                    FrameCategory.CustomFrame -> {
                        val frameItemInfo = CustomItemManager
                            .getInstance()
                            .loadFrame(frameInfo.id) ?: return@withContext false
                        frameItem.frameImage = frameItemInfo.image
                        frameItem.contentImageName = frameItemInfo.name
                        frameItem.iconImageName = ""
                        frameItem.frameType = FrameItem.FrameType.Custom
                        true
                    }

                    is FrameCategory.DownloadFrame -> {
                        val downloadInfo = frameInfo.downloadInfo ?: return@withContext false
                        val image = FrameProvider.getInstance()
                            .getDownloadFrameImage(frameCategory, frameInfo.id) ?: return@withContext false
                        // Logs the download analytics event only when the frame's hasImage flag
                        // read here is false.
                        val flag = downloadInfo.hasImage
                        frameItem.frameImage = image
                        frameItem.contentImageName = downloadInfo.id
                        frameItem.iconImageName = ""
                        frameItem.frameType = FrameItem.FrameType.Download(
                            frameCategory.downloadCategoryItem.id
                        )
                        if (!flag) {
                            logFirebaseDownloadContentEvent(downloadInfo)
                        }
                        true
                    }
                }
            } catch (e: Exception) {
                // Failures are logged and reported as not applied.
                DebugLog.out(e)
                false
            } finally {
                loadingOverlay.postValue(false)
                getLayoutImage()
            }
        }
    }

    fun updateImageItem(image: ContentWrapPhoto?, isFrameImage: Boolean) {
        // A new image item with the chosen photo takes the old item's rect and clip inset. It is
        // selected in IMAGE_EDITOR mode only for a frame image; otherwise the selection clears and
        // the mode returns to DEFAULT. The delete flag is recomputed and the photos reload.
        val layoutItem = selectedItem.value
        if (layoutItem != null) {
            isEditing = true
            if (layoutItem is ImageItem) {
                val imageItem = ImageItem(image?.photo)
                imageItem.transform.rect = layoutItem.transform.rect
                imageItem.clipInflateRect = layoutItem.clipInflateRect
                setSelectedLayoutItem(itemSelected = if (isFrameImage) imageItem else null)
                setToolMode(if (isFrameImage) ToolMode.IMAGE_EDITOR else ToolMode.DEFAULT)
                layoutServiceFacade?.replaceItem(previewPageIndex, layoutItem, imageItem)
                canDeleteImage()
                loadPhotos()
            }
        }
    }

    // ================================================
    private inline fun <reified T : LayoutItem> existLayoutItem(): Boolean {
        // A reified check for an item of type T on the current page; false without a facade or a
        // page.
        return layoutServiceFacade?.getPageLayout(previewPageIndex)?.layoutItems?.firstOrNull { it is T } != null
    }

    /**
     * Events sent to the fragment through canonIdUiEvent.
     */
    sealed class UiEvent {
        data class LoginFailed(val errorMsg: String?) : UiEvent()

        data class OpenBrowser(val url: String) : UiEvent()
    }

    inner class PreviewPageExecutor {

        /**
         * Pages waiting to render, taken last in, first out, and pages that are rendering now.
         */
        private val pendingStack = Stack<Int>()
        internal val loadingList =  mutableListOf<Int>()

        /**
         * At most this many pages render at once.
         */
        private var maxPageCount = 1

        fun loadPreviewBitmap(index: Int) {
            // Repeated requests for a queued or rendering page are ignored. Example: requests for
            // 0, 1 and 2 in a row start 0 at once, then 2 renders after 0 and 1 renders last.
            if (pendingStack.contains(index) || loadingList.contains(index)) {
                return
            }

            pendingStack.add(index)
            if (loadingList.size < maxPageCount) {
                createNextPreviewBitmap()
            }
        }

        internal fun createNextPreviewBitmap() {
            // Removal from loadingList and the next start run on the main thread, so each finished
            // page chains the next one.
            if (pendingStack.empty()) {
                return
            }

            val nextPage = pendingStack.pop()
            loadingList.add(nextPage)

            // Render the page in the background, then continue with the next pending page
            viewModelScope.launch(Dispatchers.IO) {
                updatePagePreviewBitmap(nextPage)
                withContext(Dispatchers.Main) {
                    loadingList.remove(nextPage)
                    createNextPreviewBitmap()
                }
            }
        }

        /**
         * True once nothing is queued or rendering.
         */
        fun isPreviewBitmapLoaded() = pendingStack.isEmpty() && loadingList.isEmpty()
    }

    // プレビュー表示のループ処理
    /**
     * プレビュー画像生成
     */
    private suspend fun updatePagePreviewBitmap(previewIndex: Int) {
        // 画像生成中
        previewImageState = PreviewImageState.GENERATING

        // Waits until the page's images are loaded; with no facade there is nothing to render.
        val previewBitmap = suspendCoroutine { cont ->
            layoutServiceFacade?.loadImages(previewIndex) {
                // プレビュー画像を取得する
                cont.resume(layoutServiceFacade?.getPreviewImageWithoutCache(previewIndex))
            } ?: cont.resume(null)
        }

        // The call above suspends until the facade has loaded the page's images and rendered
        // without cache; with no facade the result is null. A null bitmap leaves the state at
        // GENERATING and the page list unchanged.
        if (previewBitmap != null) {
            // The page entry is set on the main thread, and the page's cache is freed afterwards
            // because the bitmap is now kept in the list.
            withContext(Dispatchers.Main) {
                // Adapterでのプレビュー画像生成
                previewPageDataList[previewIndex].previewBitmap.set(previewBitmap)
                previewPageDataList[previewIndex].isShowDeleteButton.set(isShowDeleteButtonPreviewPage())
                // 画像生成可能
                previewImageState = PreviewImageState.AVAILABLE
            }
            // キャッシュ画像をクリア
            layoutServiceFacade?.clearCacheBitmap(previewIndex)
        }
    }

    /**
     * Toolbar entries with normal and pressed icons and a title string, built from the decorations
     * by getToolItems.
     */
    enum class ToolItem(
        val drawableNormal: Int,
        val drawablePressed: Int,
        @StringRes val toolName: Int
    ) {
        BORDER(R.drawable.deco_border_nml, R.drawable.deco_border_dwn, R.string.gl_Setting_Border_Width),
        FRAME(R.drawable.deco_frame_nml, R.drawable.deco_frame_dwn, R.string.gl_Setting_Frame),
        PAINT(R.drawable.deco_paint_nml, R.drawable.deco_paint_dwn, R.string.gl_Setting_Paint),
        STAMP(R.drawable.deco_stamp_nml, R.drawable.deco_stamp_dwn, R.string.gl_Setting_Stamp),
        TEXT(R.drawable.deco_text_nml, R.drawable.deco_text_dwn, R.string.gl_Setting_Text),
        OVERCOAT(R.drawable.deco_overcoat_nml, R.drawable.deco_overcoat_dwn, R.string.gl_Setting_Overcoat),
        QR_CODE(R.drawable.deco_qr_nml, R.drawable.deco_qr_dwn, R.string.gl_Setting_QRCode),
        BACKGROUND(R.drawable.edit_background_nml, R.drawable.edit_background_dwn, R.string.gl_Setting_Background)
    }

    enum class VerifyPrintResult {
        LAYOUT_SPACE,
        PHOTO_ADJUSTED,
        APP_NOT_INSTALLED
    }

    enum class PrintProcess {
        NONE,
        PREPARE_IMAGE,
        CONNECTING,
        CONNECTED,
        PRINTING,
        DISCONNECTED
    }

    /**
     * Returns the navigation bar state for the given tool mode
     *
     * @param mode ToolMode
     *
     * @return PreviewNavigationBarState
     */
    private fun getPreviewNavigationBarState(mode: ToolMode): PreviewNavigationBarState {
        // Special case to handle print mode, IdPhoto
        if (this.printerMode == PrintMode.idPhoto && mode == ToolMode.IMAGE_EDITOR) {
            // In ID photo mode the image editor keeps navigation enabled.
            return PreviewNavigationBarState.ENABLE
        }

        // Panel modes hide the bar, manipulation modes disable it and DEFAULT enables it.
        return when (mode) {
            // Hidden states
            ToolMode.TEXT,
            ToolMode.IMAGE_FILTER,
            ToolMode.BACKGROUND,
            ToolMode.PAINT,
            ToolMode.FRAME,
            ToolMode.OVERCOAT,
            ToolMode.BORDER_EDITOR,
            ToolMode.IMAGE_ADJUSTMENT,
            ToolMode.FAVORITE_COLOR -> PreviewNavigationBarState.GONE

            // Disabled navigation states
            ToolMode.PAINT_MANIPULATION,
            ToolMode.QR_CODE,
            ToolMode.IMAGE_EDITOR,
            ToolMode.TEXT_MANIPULATION,
            ToolMode.STAMP,
            ToolMode.DRAG_IMAGE -> PreviewNavigationBarState.DISABLE

            else -> PreviewNavigationBarState.ENABLE
        }
    }

    fun addCustomStamp(stampName: String) {
        // Nothing happens when no stamp with that name is stored.
        CustomItemManager.getInstance().loadStamp(stampName)?.let { addCustomStamp(it) }
    }

    /**
     * Change the item size
     *
     * @param sizeRate scale rate
     */
    fun scaleItem(sizeRate: Float) {
        // Scales any transformable selection by the ratio, without the resize restriction that the
        // gesture version applies to images.
        selectedItem.value?.let { item ->
            (item as? Transformable)?.scale(ratio = sizeRate)
            (item as? TextItem)?.isResize = true
            getLayoutImage()
            isEditing = true
        }
    }

    init {
        // Runs after every property has been initialized, because the init block comes last in the
        // class; both observers live in viewModelScope.
        observeFrameProvider()
        observeCanonIdAccountEvents()
    }
}
