package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import callbacks.l_2
import jp.co.fenrovex.ic.photolayout.model.account.AccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.AccountFeaturePresentationState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdProtectedActionPolicy
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType
import xc.b0_2
import xc.f0_2

@SuppressLint("NullSafeMutableLiveData")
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
        FRAME
    }

    private val currentFrameInfoLiveData : MutableLiveData<FrameInfo?> = MutableLiveData()

    private var isEditing = false

    private val accountFacade : AccountFacade
    private val frameSection : FrameSelectionSession

    private var currentOrientation: Int = 0

    private val customBackgroundType: MutableLiveData<BackgroundItem.CustomBackgroundType?> = MutableLiveData(null)
    private val customBackground: MutableLiveData<SelectableBackground?> = MutableLiveData()
    private var editBorderTypeLiveData: MutableLiveData<EditBorderType?> = MutableLiveData(EditBorderType.BORDER_WIDTH)
    private val app: Application

    private var selectedItem: MutableLiveData<LayoutItem?> = MutableLiveData()
    private var targetRectImagePieceLiveData: MutableLiveData<ImageRect?> = MutableLiveData()
    private var currentImagePieceBitmap: MutableLiveData<Bitmap?> = MutableLiveData()

    private val frameErrorSharedFlow: b0_2

    private val currentPageLiveData: MutableLiveData<Pair<Int, Boolean>?> = MutableLiveData()

    private var layoutItemMemento: ILayoutItemMemento? = null

    private val currentFrameCategory: MutableLiveData<FrameCategory?> = MutableLiveData()
    /**
     * Does nothing when no category is selected.
     */
    fun fetchCurrentCategory() = FrameProvider.getInstance().changeCategory(currentFrameCategory.value ?: return)

    private val canonIdUiEvent: f0_2
    enum class CanonIdAction {
        SHOW_SIGNIN,
        SELECT_FRAME,
        SUPPRESS,
    }

    enum class TextToolMode {
        NONE,
        KEYBOARD,
        TEXT_COLOR,
        TEXT_FONT,
        TEXT_STYLE,
        BACKGROUND_COLOR
    }

    fun fillImage() {
        val item = selectedItem.value
        if (item != null && item is ImageItem) {
            // isEditing is set only when the resize is allowed, so a refused fill or fit does not
            // mark the layout as changed.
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
            val adjustInfo = getSelectedFavoriteColor().value
            if (adjustInfo != null) {
                val name = adjustInfo.name
                getColorAdjustProvider().deleteFavorite(listOf(name))
                // 2. お気に入りカラーのサムネイルを再生成
                createFavoriteColorThumbnails()
                // 3. 選択中の色味初期化， 現在選択の解除
                getColorAdjustProvider().restoreColorAdjustment(item)
                // The default is read from the item after restoreColorAdjustment, so this must
                // follow the restore or the deleted color would stay selected.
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
            // If the saved undo state still points at the frame just removed, restoring it would
            // re-apply a frame whose image no longer exists.
            val memento = layoutItemMemento as? FrameItem.FrameItemMemento
            if (memento != null && memento.contentImageName == imageName) {
                // The saved state is replaced by that of an empty frame, so a later restore
                // removes the frame.
                layoutItemMemento = FrameItem(null, "", "", null).saveState()
                frameSection.deleteFrame(FrameCategory.CustomFrame)
            }
        }

        // Runs even when the selection is not a frame item.
        removeFrameImage() // 適用されている同じフレームをはずす
    }

    fun deleteBackgroundPhoto(selectableBackground: SelectableBackground) {
        selectableBackground.customBackgroundInfo?.name?.let { imageName ->
            CustomItemManager.getInstance().removeBackground(imageName)
        }
        // Redraws even when the background has no custom image name to remove.
        getLayoutImage()
    }

    fun deletePaint() {
        val paint = getLayoutServiceFacade()?.getPaintItem(getPreviewPageIndex())
        if (paint != null) {
            paint.delete() // 全削除
            // Undo and redo flags are read again after the delete so the buttons match the emptied
            // paint item.
            get_canUndo().value = paint.canUndo()
            get_canRedo().value = paint.canRedo()
        }
        getLayoutImage()
        setSelectedLayoutItem(layoutItem = null)
        setToolMode(ToolMode.DEFAULT)
    }

    fun deletePage(index: Int) {
        isEditing = true
        getPreviewPageDataList().removeAt(index)
        getLayoutServiceFacade()?.removePage(index)
        // After the removal the page count has shrunk by one, so index equal to the count means
        // the last page was deleted. Step back one page so the preview index stays in range; with
        // a single remaining page at index 0 it is left alone.
        if (index == getPageCount() && getPreviewPageIndex() > 0) {
            setPreviewPageIndex(getPreviewPageIndex() - 1)
        }
        setShowDeleteButtonPreviewPage()
    }

    fun deselectAllDecorationItem() {
        setSelectedLayoutItem(layoutItem = null)
    }

    fun deselectItems() {
        setToolMode(ToolMode.DEFAULT)
        setSelectedLayoutItem(layoutItem = null)
    }

    fun dropImageItem() {
        val paintData = targetRectImagePieceLiveData.value
        if (paintData != null) {
            val selectedItem = selectedItem.value
            if (selectedItem is ImageItem) {

                val imageItem = getLayoutServiceFacade()?.findImageItemAtLocation(
                    paintData.baseRect.rect,
                    getPreviewPageIndex()
                )
                if (imageItem != null) {
                    swapImageItem(selectedItem, imageItem)
                }
            }
        }
        // The tool mode is reset and the layout redrawn even when nothing was dropped or no image
        // lies under the drop rect.
        setToolMode(ToolMode.DEFAULT)
        getLayoutImage()
    }

    fun editOvercoat() {
        val overcoatItem = getLayoutServiceFacade()?.getOvercoatItem(getPreviewPageIndex())
        // Kept so the overcoat can be restored if the edit is cancelled. It is null when the page
        // has no overcoat item.
        layoutItemMemento = overcoatItem?.saveState()
        setSelectedLayoutItem(layoutItem = overcoatItem)
        setToolMode(ToolMode.OVERCOAT)
        getLayoutImage()
    }

    fun editTextItem() {
        (selectedItem.value as? TextItem)?.let { textItem ->
            // テキスト編集の準備として前の体裁を保持
            layoutItemMemento = textItem.saveState()
            setTextConfigForView(textItem)
        }
        // Text mode and the keyboard are opened even when the selection is not a text item. In
        // that case no prior state is saved.
        setToolMode(ToolMode.TEXT)
        get_textToolMode().value = TextToolMode.KEYBOARD
    }

    fun existLayoutItem(layoutItem: l_2): Boolean {
        getLayoutServiceFacade()?.let {
            return it.existLayoutItem(getPreviewPageIndex(), layoutItem)
        }
        // Without a layout service facade no item is reported as existing.
        return false
    }

    fun flipStamp() {
        val item = selectedItem.value
        if (item is StampItem) {
            item.flip()
            getLayoutImage()
        }
    }

    override fun getApp(): Application {
        return app
    }

    fun getBackgroundImageItem(): ImageItem? {
        var result: ImageItem? = null
        getPaper()?.let { paper ->
            paper.coveredContentInfo?.let { covered ->
                val rect = RectF(
                    0.0f, 0.0f,
                    covered.size.width.toFloat(),
                    covered.size.height.toFloat()
                )
                // A new item is built on every call and is not taken from the layout.
                val item = ImageItem(null)
                item.setTransformRect(rect)
                result = item
            }
        }
        return result
    }

    fun getBackgroundPhotoList(): List<SelectableBackground> {
        // カスタム背景写真情報の取得
        val paperId = PaperId.toEnum(Preferences.getInstance(getApp()).loadString(PreferenceKeys.PAPER_ID))
        val printerId = PrinterId.toEnum(Preferences.getInstance(getApp()).loadString(PreferenceKeys.PRINTER_ID))
        // An unrecognized or missing paper ID gives an empty list instead of a lookup.
        return if (paperId != null) {
            CustomItemManager.getInstance().fetchBackgrounds(printerId, paperId).map {
                SelectableBackground(
                    customBackgroundInfo = it, //カスタム背景を反映
                    customBackgroundType = BackgroundItem.CustomBackgroundType.PHOTO,
                )
            }.toMutableList()
        } else {
            mutableListOf()
        }
    }

    fun getBorderByType(): Float {
        // An unset border type is read as width. A page without a border item reports 0.
        val borderType = editBorderTypeLiveData.value ?: EditBorderType.BORDER_WIDTH
        return when (borderType) {
            EditBorderType.BORDER_WIDTH -> getBorderItem()?.width ?: 0.0f
            EditBorderType.BORDER_CORNER -> getBorderItem()?.round ?: 0.0f
        }
    }

    fun getBorderItem(): BorderItem? {
        return getLayoutServiceFacade()?.getBorderItems(getPreviewPageIndex())
    }

    fun getBorderRect(): RectF? {
        return getLayoutServiceFacade()?.let { facade ->
            return facade.getBorderRect(
                selectedItem.value as? ImageItem,
                getPreviewPageIndex()
            )
        }
    }

    fun getCanRedo(): LiveData<Boolean> = get_canRedo()

    fun getCanUndo(): LiveData<Boolean> = get_canUndo()

    fun getCanonIdAction(): CanonIdAction {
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

    fun getCanonIdUiEvent(): f0_2 = canonIdUiEvent

    fun getCurrentBackgroundItem(): BackgroundItem? {
        return getLayoutServiceFacade()?.getBackgroundItem(getPreviewPageIndex())
    }

    fun getCurrentFrameCategory() = currentFrameCategory

    fun getCurrentFrameInfoLiveData(): MutableLiveData<FrameInfo?> {
        return currentFrameInfoLiveData
    }

    fun getCurrentImagePieceBitmap(): MutableLiveData<Bitmap?> = currentImagePieceBitmap

    fun getCurrentIndexFilter(): Int {
        // A missing list or no match (indexOfFirst gives -1) both fall back to index 0. With no
        // image selected the name compared is null, so only a filter with a null name can match.
        return (getFilterListLiveData().value?.indexOfFirst { filterItem ->
            filterItem.filterName == when (val item = selectedItem.value) {
                is ImageItem -> item.filterName
                else -> null
            }
        } ?: 0).let { if (it >= 0) it else 0}
    }

    fun getCurrentOrientation(): Int {
        return currentOrientation
    }

    fun getCurrentPageLiveData(): MutableLiveData<Pair<Int, Boolean>?> = currentPageLiveData

    fun getCurrentSelectableBackground(): SelectableBackground? {
        return (getCurrentBackgroundItem()?.let { SelectableBackground().copyBackgroundItem(it) })
    }

    fun getCustomBackground(): MutableLiveData<SelectableBackground?> = customBackground

    fun getCustomBackgroundType(): MutableLiveData<BackgroundItem.CustomBackgroundType?> = customBackgroundType

    fun getCustomFrameList(): List<FrameInfo> {
        return FrameProvider.getInstance().customFrameList
    }

    fun getDrawingPenSize(): Float? {
        // パターンにスケール値を適用する。
        val penStyle = getPenStyle().value
        val penSize = getPenSize().value
        if (penStyle != null && penSize != null) {
            return when (penStyle) {
                // Ribbon strokes use the pattern size scaled from the pen size, and give null if
                // no pen info is set. The other styles draw at the raw pen size.
                PenStyle.RIBBON -> {
                    getPenInfo().value?.getPatternSize(penSize)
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

    fun getEditBorderTypeLiveData(): MutableLiveData<EditBorderType?> = editBorderTypeLiveData

    fun getFrameErrorSharedFlow(): b0_2 = frameErrorSharedFlow

    fun getFrameItem(): FrameItem? {
        return getPaper()?.let { paper ->
            paper.coveredContentInfo?.let { covered ->

                val rect = RectF(
                    0.0f, 0.0f,
                    covered.size.width.toFloat(),
                    covered.size.height.toFloat()
                )
                val result: FrameItem? = getLayoutServiceFacade()?.getFrameItem(getPreviewPageIndex())
                // A fresh image item covers the whole covered-content area from the origin, for
                // example 0,0 to 1200,1800 for a 1200 by 1800 area, and is attached to the page's
                // frame. The result is null when there is no paper, no covered content or no frame
                // item on the page.
                ImageItem(null).apply {
                    setTransformRect(rect)
                    result?.setImageItem(this)
                }
                result
            }
        }
    }

    fun getFrameList(): List<FrameInfo> = FrameProvider.getInstance().getDesignFrame()
}
