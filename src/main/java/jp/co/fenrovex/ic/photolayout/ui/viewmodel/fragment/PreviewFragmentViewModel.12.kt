package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import androidx.lifecycle.MutableLiveData
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.PageLayout
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.resource.FrameResource
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel() {

    companion object {}

    enum class ToolMode {
        DEFAULT, QR_CODE, PAINT, PAINT_MANIPULATION, IMAGE_EDITOR, BORDER_EDITOR,
        IMAGE_FILTER, IMAGE_ADJUSTMENT, FAVORITE_COLOR, DRAG_IMAGE, OVERCOAT,
        BACKGROUND, STAMP, TEXT, TEXT_MANIPULATION, FRAME
    }

    private var isEditing = false
    private var layoutItemMemento: ILayoutItemMemento? = null
    private var originImageItem: ImageItem? = null
    private var editBorderTypeLiveData = MutableLiveData<EditBorderType>()
    private var selectedItem = MutableLiveData<LayoutItem>()
    private val _penStyle = MutableLiveData<Any?>()
    private val ribbonInfo = MutableLiveData<Any?>()
    private val _overcoatType = MutableLiveData<String>()
    private val currentPageLiveData = MutableLiveData<PageLayout?>()
    private val framesLiveData = MutableLiveData<List<FrameInfo>>()
    private val currentFrameInfoLiveData = MutableLiveData<FrameInfo?>()
    private val currentFrameCategory = MutableLiveData<FrameCategory?>()

    // ================================================
    // Frame management
    private val frameSection = FrameSelectionSession()

    fun startEditFrame() {
        // A blank frame is added first so that editFrame always has a FrameItem to work on.
        if (!existLayoutItem<FrameItem>()) {
            addBlankFrame()
        }
        editFrame()
        // The frame list is emptied before the category fetch so frames from an earlier session
        // are not shown.
        framesLiveData.value = listOf()
        clearSelectedFrameIfExpired()
        // The state is saved after expired selections are cleared, so a later restore cannot bring
        // them back.
        frameSection.saveState(
            currentFrameCategory.value,
            currentFrameInfoLiveData.value
        )
        FrameProvider.getInstance().fetchCategory()
    }

    fun startEditOvercoat() {
        if (existLayoutItem { it is OvercoatItem }) {
            editOvercoat()
        } else {
            addOvercoat()
        }
        val overcoatItem = selectedItem.value as? OvercoatItem
        // Color and type are copied only when the selected item is an OvercoatItem.
        if (overcoatItem != null) {
            _overcoatColor.value = overcoatItem.overcoatColor
            _overcoatType.value = overcoatItem.overcoatName
        }
    }

    fun startFilterImage() {
        // The tool mode changes even when the selection is not an ImageItem.
        setToolMode(ToolMode.IMAGE_FILTER)
        if (selectedItem.value is ImageItem) {
            // The memento is taken before the filter list is built, giving a restore point for the
            // unfiltered image.
            layoutItemMemento = selectedItem.value?.saveState()
            generateFilterList()
            originImageItem = selectedItem.value as? ImageItem
        }
    }

    // ================================================
    // Paint manager
    fun startPainting() {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            val penInfo = paintItem.penInfo
            _canUndo.value = paintItem.canUndo()
            _canRedo.value = paintItem.canRedo()
            _penSize.value = penInfo.penSize
            _penInfo.value = penInfo
            _penStyle.value = penInfo.penStyle
            ribbonInfo.value = penInfo.ribbonInfo
            // The memento is saved before editing begins so paint changes can be rolled back as a
            // whole.
            layoutItemMemento = paintItem.saveState()
            setSelectedLayoutItem(item = paintItem)
            setToolMode(ToolMode.PAINT)
            // The paint item is brought to the front only while it has not been edited yet.
            if (!paintItem.isEdited) {
                bringToFront()
            }
        }
        // The layout is redrawn even when the page has no paint item.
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
        val backgroundItem = getCurrentBackgroundItem()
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
                // Non-photo backgrounds drop custom info and reset the blur to 0.
                backgroundItem.blurRadius = 0f
            }
            backgroundItem.backgroundColorInfo = item.backgroundColorInfo
            backgroundItem.designResource = item.designResource
            backgroundItem.type = item.type
        }
        getLayoutImage()
    }

    fun updateBorder(value: Int) {
        // Only the width and corner modes change the border; any other mode just redraws.
        if (editBorderTypeLiveData.value == EditBorderType.BORDER_WIDTH) {
            layoutServiceFacade?.updateBorderWidth(value, previewPageIndex)
        } else if (editBorderTypeLiveData.value == EditBorderType.BORDER_CORNER) {
            layoutServiceFacade?.updateCornerRadius(value, previewPageIndex)
        }
        getLayoutImage(previewPageIndex)
    }

    fun updateBorderWidth(value: Int) {
        layoutServiceFacade?.updateBorderWidth(value, previewPageIndex)
        getLayoutImage(previewPageIndex)
    }

    fun updateCurrentPageIndex(pageIndex: Int) {
        // The index is stored first so that calls relying on previewPageIndex use the new page.
        previewPageIndex = pageIndex
        currentPageLiveData.value = layoutServiceFacade?.getPageLayout(pageIndex)
        setShowDeleteButtonPreviewPage()
    }

    fun updateCustomStamp(stampName: String) {
        val stampItem = selectedItem.value as? CustomStampItem
        if (stampItem != null) {
            val info = CustomItemManager.getInstance().loadStamp(stampName)
            if (info != null) {
                val image = info.image
                // A loaded stamp without an image keeps the current image but still takes the new
                // name, opacity and color.
                if (image != null) stampItem.stampImage = image
                stampItem.stampName = info.name
                stampItem.opacity = info.opacity
                stampItem.color = info.color
                isEditing = true
                getLayoutImage()
            }
        }
    }

    /**
     * A null frameInfo removes the frame and counts as success; a missing category returns false
     * before any loading starts.
     */
    suspend fun updateFrameItem(frameItem: FrameItem, frameInfo: FrameInfo?) : Boolean {
        if (frameInfo == null) {
            removeFrameImage()
            return true
        }
        val frameCategory = currentFrameCategory.value ?: return false
        // Loading runs on the IO dispatcher, so the overlay is set with postValue rather than
        // value.
        return withContext(Dispatchers.IO) {
            try {
                loadingOverlay.postValue(true)
                when (frameCategory) {
                    FrameCategory.DesignFrame -> {
                        // An early return@withContext false still runs the finally block, so the
                        // overlay is hidden and the layout redrawn on every exit path.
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
                        // hasImage is read before the item is changed; the download event is
                        // logged only when it is false.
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
                DebugLog.out(e)
                false
            } finally {
                loadingOverlay.postValue(false)
                getLayoutImage()
            }
        }
    }

    fun updateImageItem(image: ContentWrapPhoto?, isFrameImage: Boolean) {
        val layoutItem = selectedItem.value
        if (layoutItem != null) {
            // isEditing is set for any selected item, even though only an ImageItem is replaced.
            isEditing = true
            if (layoutItem is ImageItem) {
                // The replacement copies the old rect and clipInflateRect so the new photo fills
                // the same slot.
                val imageItem = ImageItem(image?.photo)
                imageItem.transform.rect = layoutItem.transform.rect
                imageItem.clipInflateRect = layoutItem.clipInflateRect
                // The new item stays selected, in image-editor mode, only when isFrameImage is
                // true; otherwise selection is cleared and the tool mode returns to DEFAULT.
                setSelectedLayoutItem(item = if (isFrameImage) imageItem else null)
                setToolMode(if (isFrameImage) ToolMode.IMAGE_EDITOR else ToolMode.DEFAULT)
                layoutServiceFacade?.replaceItem(previewPageIndex, layoutItem, imageItem)
                canDeleteImage()
                loadPhotos()
            }
        }
    }

    // ================================================
    private inline fun <reified T : LayoutItem> existLayoutItem(): Boolean {
        // Returns false when the facade or the page layout is null.
        return layoutServiceFacade?.getPageLayout(previewPageIndex)?.layoutItems?.firstOrNull { it is T } != null
    }
}
