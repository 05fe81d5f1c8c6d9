package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.os.Looper
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.ArrayList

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

    class PagePreviewItem : Serializable {
        val previewBitmap = ObservableField<Bitmap>()
        val isShowDeleteButton = ObservableField(false)
    }

    private fun editFrame() {
        val frameItem = layoutServiceFacade?.getFrameItem(previewPageIndex)
        // The frame's state is saved before it becomes the edit target in FRAME mode.
        layoutItemMemento = frameItem?.saveState()
        setSelectedLayoutItem(itemSelected = frameItem)
        setToolMode(ToolMode.FRAME)
    }

    private fun generateFilterList() {
        val imageId = filterListLiveData.value?.firstOrNull()?.imageId
        // When there is no list and the selection is not an image, both ids are null, so the
        // current value, possibly null, is posted again.
        if (imageId == (selectedItem.value as? ImageItem)?.photo?.id) {
            // The list already belongs to the selected image: publish it again without rebuilding.
            filterListLiveData.postValue(filterListLiveData.value)
        } else {
            // The list is emptied at once, so the previous image's filters are not shown while the
            // IO job runs; this direct assignment needs the main thread.
            filterListLiveData.value = ArrayList()
            // selectedItem is read again on the IO thread, so a selection that changed meanwhile
            // gets its own filters. If it is not an image, the list stays empty.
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
        return when (_toolMode.value) {
            // PAINT_MANIPULATION shares PAINT_MODE with PAINT.
            ToolMode.PAINT, ToolMode.PAINT_MANIPULATION -> EditorMode.PAINT_MODE
            ToolMode.BORDER_EDITOR -> EditorMode.EDIT_BORDER_MODE
            ToolMode.BACKGROUND -> EditorMode.BACKGROUND_MODE
            ToolMode.DRAG_IMAGE -> EditorMode.DRAG_IMAGE_MODE
            else -> EditorMode.DEFAULT_MODE
        }
    }

    private fun getLayoutPageBorder(pageBorder: PageBorder): PageBorder {
        // Rounded becomes Normal when pageBorderModeB is supported and Narrow otherwise; every
        // other border is returned unchanged.
        if (pageBorder == PageBorder.Rounded) {
            return if (decorationList.contains(Decoration.pageBorderModeB))
                PageBorder.Normal
            else
                PageBorder.Narrow
        }
        return pageBorder
    }

    /**
     * The button needs more than one page and no current page. With 1 page this is always false.
     */
    internal fun isShowDeleteButtonPreviewPage() =
        getPageCount() > 1 && currentPageLiveData.value == null


    private fun initPreviewPageData() {
        // This appends without clearing, so one entry per page holds only if the list was empty
        // before.
        repeat(getPageCount()) { _previewPageDataList.add(PagePreviewItem()) }
        previewImageState = PrintPreviewFragmentViewModel.PreviewImageState.AVAILABLE
    }

    private fun isSupportedPageBorderMode(): Boolean {
        return decorationList.contains(Decoration.pageBorderModeA)
                || decorationList.contains(Decoration.pageBorderModeB)
                || decorationList.contains(Decoration.pageBorderModeC)
                || decorationList.contains(Decoration.pageBorderModeD)
                || decorationList.contains(Decoration.pageBorderModeE)
    }

    private fun logFirebaseDownloadContentEvent(item: DownloadContentItem) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplDownloadContent)
        val contentName = DownloadItemManager.instance.getContentName(item)
        // A missing content name is logged as an empty string, so the parameter is always sent.
        event.addStringParam(FirebaseParamName.DownloadFileName, contentName ?: "")
        FirebaseAnalytics.shared.logEvent(event)
    }

    private fun observeCanonIdAccountEvents() {
        viewModelScope.launch {
            accountFacade.events.collect { }
        }
    }

    private fun observeFrameProvider() {
        val frameProvider = FrameProvider.instance
        frameProvider.clearObserverData()
        frameProvider.fetchCategory()
        viewModelScope.launch { }
        viewModelScope.launch { }
    }

    private fun resetConfigImagePiece() {
        // Only adjustment and filter modes have pending config to discard.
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
        // The immediate variant is used only on the main looper; any other thread goes through
        // postSuccess.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            layoutImageLiveData.postSuccessImmediate(bitmap)
        } else {
            layoutImageLiveData.postSuccess(bitmap)
        }
        // Only the entry at pageIndex gets the bitmap; an out-of-range index changes no preview
        // item, though layoutImageLiveData is still updated above.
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
        this.selectedItem.value = itemSelected
        // The adjust/filter flag changes only for image items; for other items it keeps its last
        // value.
        layoutServiceFacade?.setEditTargetLayoutItem(itemSelected, rectType)
        (itemSelected as? ImageItem)?.let { selectedItem ->
            _isSupportedAdjustmentAndFilter.postValue(selectedItem.isSupportAdjustFilter)
        }
    }

    private fun setShowDeleteButtonPreviewPage() {
        previewPageDataList.forEach {
            // A page with no rendered bitmap never shows the delete button, even when the rule
            // above allows it.
            it.isShowDeleteButton.set(
                isShowDeleteButtonPreviewPage() &&
                        it.previewBitmap.get() != null
            )
        }
    }

    private fun setTextConfigForView(textItem: TextItem) {
        _textContent.value = textItem.getText()
        _textColor.value = textItem.getFontAttribute().textColor
        val fontAttribute = textItem.getFontAttribute()
        _textFont.value = TextFont.toEnum(
            fontAttribute.fontName,
            fontAttribute.isBold,
            fontAttribute.isItalic
        )
        _textAlignment.value = textItem.getFontAttribute().alignment
        _textBackgroundColor.value = textItem.getFontAttribute().backgroundColor
    }


    private val layoutImageLiveData = MutableStateLiveData<Bitmap>()

    private fun swapImageItem(
        layoutItemReceiver: ImageItem,
        layoutItemSender: ImageItem,
    ) {
        // The editing flag is set before the swap, and the target rect is cleared after it.
        isEditing = true
        layoutServiceFacade?.swapLayoutItem(
            layoutItemReceiver,
            layoutItemSender,
            previewPageIndex
        )
        targetRectImagePieceLiveData.value = null
    }


    private var isEditing = false

    private val accountFacade: AccountFacade = AccountFacade.instance

    private val _previewPageDataList: MutableList<PagePreviewItem> = mutableListOf()

    var selectedItem = MutableLiveData<LayoutItem?>()
        private set

    private var targetRectImagePieceLiveData = MutableLiveData<LayoutItem?>()

    private val currentPageLiveData = MutableLiveData<Int?>()

    private val _toolMode by lazy { MutableLiveData(ToolMode.DEFAULT) }
    private val _isSupportedAdjustmentAndFilter by lazy { MutableLiveData(false) }

    private val _textToolMode by lazy { MutableLiveData<Any?>() }
    private val _textContent by lazy { MutableLiveData<Any?>() }
    private val _textAlignment by lazy { MutableLiveData<Any?>() }
    private val _textFont by lazy { MutableLiveData<Any?>() }
    private val _textColor by lazy { MutableLiveData<Any?>() }
    private val _textBackgroundColor by lazy { MutableLiveData<Any?>() }

    private val _penSize by lazy { MutableLiveData<Any?>() }
    private val _penInfo by lazy { MutableLiveData<Any?>() }

    private val _canUndo by lazy { MutableLiveData(false) }
    private val _canRedo by lazy { MutableLiveData(false) }

    private val _overcoatColor by lazy { MutableLiveData<Any?>() }

    private var layoutItemMemento: ILayoutItemMemento? = null
}
