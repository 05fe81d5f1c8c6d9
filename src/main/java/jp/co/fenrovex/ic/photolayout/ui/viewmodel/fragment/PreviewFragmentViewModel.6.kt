package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel() {

    /**
     * Holds the chosen index for each background picker type. It is emptied when a background edit
     * is cancelled.
     */
    private val selectedPositions: MutableMap<BackgroundPickerType, Int> = mutableMapOf()

    private lateinit var pagePreviewMode: PagePreviewMode
    private lateinit var selectedItem: MutableLiveData<Any?>

    private lateinit var editBorderTypeLiveData: MutableLiveData<EditBorderType>

    private var originImageItem: ImageItem? = null
    private var layoutItemMemento: ILayoutItemMemento? = null

    private val _previewPageDataList = mutableListOf<PagePreviewItem>()

    private lateinit var frameSection: FrameSelectionSession
    private lateinit var isCanDeleteImageLiveData: MutableLiveData<Boolean>

    private var printerMode: PrintMode? = null

    enum class PagePreviewMode {
        SINGLE_PAGE,
        MULTIPLE_PAGE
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
        FRAME,
    }

    class PagePreviewItem(): Serializable {

        val previewBitmap = ObservableField<Bitmap>()
        val isShowDeleteButton = ObservableField(false)
    }

    // 当前工具模式下是否可以在预览上进行触摸操作
    fun canTouchOnPreview(): Boolean {
        // Panel-driven modes block touch on the preview, and ID photo mode never allows it.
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
        val layoutInfo =
            layoutServiceFacade?.getPageLayout(previewPageIndex)?.layoutInfo
        // Long press works only on N-up layouts and never in photo print mode.
        return printerMode != PrintMode.photo && layoutInfo != null
                && layoutInfo.isNupLayout
    }

    // 是否可以添加文本,贴纸 true 可以添加
    fun canAddStampOrText(): Boolean {
        // Each page holds at most 20 stamps and text items combined. Without a facade the count is
        // taken as 0, so adding stays allowed.
        return (layoutServiceFacade?.countStampAndTextItems(previewPageIndex) ?: 0) < 20
    }

    // 当前选中的自定义贴纸,照片类型的情况下不能进行编辑
    fun canEditStamp(): Boolean {
        // True only for a selected CustomStampItem whose type is not PHOTO. No selection, a plain
        // StampItem or any other item gives false.
        return (selectedItem.value as? CustomStampItem)?.let {
            return it.type != CustomStampType.PHOTO
        } ?: return false
    }

    // 带有图片的预览页里面的图片是否可以删除
    fun canDeleteImage() {
        // With more than one page, images are always deletable. On a single page, deletion needs
        // more than one non-blank image item: two gives true, one gives false. If the facade or
        // the list is null, the live value is left unchanged.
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
        if (toolMode.value == PreviewFragmentViewModel.ToolMode.PAINT_MANIPULATION) {
            layoutServiceFacade?.getPaintItem(previewPageIndex)?.also {
                // The edit target is cleared before reordering, and the preview is re-rendered
                // afterwards so the new stacking order shows.
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                layoutServiceFacade?.bringToFront(it, previewPageIndex)
                getLayoutImage()
            }
        } else {
            selectedItem.value?.also {
                it as LayoutItem
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                layoutServiceFacade?.bringToFront(it, previewPageIndex)
                getLayoutImage()
                // The moved item is selected again after the re-render so its selection stays on
                // the preview.
                setSelectedLayoutItem(previewPageIndex, it)
            }
        }
    }

    ///
    /// Cancel edit task
    ///

    fun cancelEditBorder() {
        if (selectedItem.value is BorderItem) {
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
            // Cancelling stamp mode only deselects. Modes not listed here have nothing to restore.
            ToolMode.STAMP -> deselectItems() // 贴纸
            else -> {

            }

        }
    }

    fun cancelEditFavoriteColor() {
        if (toolMode.value == ToolMode.FAVORITE_COLOR) {
            val selectedItem = selectedItem.value as? ImageItem
            selectedItem?.also {
                // The item is restored first, and the favorite color selection is then rebuilt
                // from the restored values so the picker matches the image.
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
            layoutItemMemento?.also { memento ->
                var tempMemento: ILayoutItemMemento = memento
                currentBackgroundItem?.also { bgItem ->
                    if (memento is BackgroundItem.BackgroundItemMemento
                        && memento.backgroundType == BackgroundItem.CustomBackgroundType.PHOTO
                    ) {
                        // The memento points at a photo background. If no entry in
                        // backgroundPhotoList still has that name, that photo can no longer be
                        // restored, so the item falls back to its default state instead. For
                        // example, a memento named "a" with a list of only "b" and "c" restores
                        // the default.
                        val isChanged = backgroundPhotoList.all {
                            it.customBackgroundInfo?.name != memento.customBackgroundInfo?.name
                        }
                        if (isChanged) {
                            tempMemento = bgItem.defaultState
                        }
                    }
                }
                layoutServiceFacade
                    ?.getBackgroundItem(previewPageIndex)
                    ?.restoreState(tempMemento)
            }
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
            layoutItemMemento?.also {
                originImageItem?.restoreState(it)
                getLayoutImage()
                // Both the memento and the original image are dropped after restoring, so a second
                // cancel cannot restore a stale state. The mode returns to the image editor even
                // when nothing was restored.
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
                _canUndo.value = it.canUndo()
                _canRedo.value = it.canRedo()
                getLayoutImage()
                setSelectedLayoutItem(layoutItem = null)
                // After the restore, any remaining paint history keeps the paint manipulation
                // tools open. With nothing to undo, the mode goes back to the default.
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
        var frame = frameSection.getFrame(categoryType)

        frame?.also {
            if (it.downloadInfo?.isExpired() == true) {
                // An expired downloaded frame is treated as no frame, so setFrame receives null
                // and nothing expired is applied.
                frame = null
            }
        }
        setFrame(categoryType, frame)
        // A null category still clears or sets the frame above, but returns before the provider's
        // category is changed.
        FrameProvider.instance.changeCategory(categoryType ?: return)
    }



        fun changeFilterConfig(filter: String) {

            val curImage = selectedItem.value as? ImageItem
            // The selected image is captured and loading is posted before the work moves to
            // Dispatchers.Default, so the task works on the item that was selected when the call
            // was made.
            loadingStateEditImageLiveData.postLoading(curImage)
            viewModelScope.launch(Dispatchers.Default) {
                jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.changeFilterConfigTask(
                    curImage,
                    this@PreviewFragmentViewModel,
                    filter)
            }
        }

    fun clearSelectedPosition() {
        selectedPositions.clear()
    }

    // 复制贴纸功能，需要先选中一个贴纸
    fun copyStamp(): Boolean {
        if (canAddStampOrText()) {
            val stampItem = selectedItem.value as? StampItem
            stampItem?.also {
                val dupStamp = layoutServiceFacade?.duplicateStampItem(previewPageIndex, stampItem)
                dupStamp?.also {
                    setSelectedLayoutItem(layoutItem = it)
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
        // The gradient runs from the top-left to the bottom-right.
        return GradientDrawable(GradientDrawable.Orientation.TL_BR, colors)
    }

    override fun createSaveLayoutImage(): List<Bitmap> {
        // Single page mode returns at most the current page as a one-element list. Multiple page
        // mode returns every page, and a missing facade gives an empty list.
        return when (pagePreviewMode) {
            PagePreviewMode.SINGLE_PAGE -> {
                layoutServiceFacade?.getSaveImage(previewPageIndex, false)?.let {
                    listOf(it)
                } ?: mutableListOf()

            }
            PagePreviewMode.MULTIPLE_PAGE -> {
                layoutServiceFacade?.allSaveLayoutImage ?: mutableListOf()
            }
        }
    }

    // 清除缓存的位图
    fun clearCacheBitmap(position: Int) {
        layoutServiceFacade?.clearCacheBitmap(position);
    }

    fun clearPreviewPages(decorationSetting: String) {

        // Every page's bitmap and delete button are reset before the cache is cleared, so stale
        // previews are not shown.
        _previewPageDataList.forEach {
            it.previewBitmap.set(null)
            it.isShowDeleteButton.set(false)
        }

        val type = object : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>() {}.type
        val decorationSettingList: List<PrintSettingFragmentViewModel.DecorationSetting> =
            Gson().fromJson(decorationSetting, type)

        // 判断是否包含 pageBorder, 如果是，清除所有图片的平移
        decorationSettingList.find {
            listOf(
                Decoration.pageBorderModeA,
                Decoration.pageBorderModeB,
                Decoration.pageBorderModeC,
                Decoration.pageBorderModeD,
                Decoration.pageBorderModeE,
            ).contains(Decoration.valueOf(it.decoration))
        }?.also {
            // Any page border decoration (modes A to E) resets the translation on all image items.
            layoutServiceFacade?.clearAllImageItemTranslate()
        }

        layoutServiceFacade?.clearLayerCache()

    }
}
