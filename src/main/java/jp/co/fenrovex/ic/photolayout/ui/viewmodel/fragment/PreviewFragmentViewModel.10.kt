package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustProvider
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.FrameProvider
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Transformable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel() {

    var currentOrientation: Int = Configuration.ORIENTATION_UNDEFINED

    var isEditing: Boolean = false

    var editBorderTypeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /** 選択中のレイアウトアイテム */
    private var selectedItem: MutableLiveData<LayoutItem?> = MutableLiveData()

    var currentImagePieceBitmap: MutableLiveData<Bitmap?> = MutableLiveData()

    private val _penStyle: MutableLiveData<Any?> = MutableLiveData()

    private val ribbonInfo: MutableLiveData<Any?> = MutableLiveData()

    private val customBackgroundType: MutableLiveData<BackgroundItem.CustomBackgroundType?> =
        MutableLiveData()

    private val customBackground: MutableLiveData<CustomBackgroundInfo?> =
        MutableLiveData()

    private val _overcoatType: MutableLiveData<String?> = MutableLiveData()

    var isCanDeleteImageLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val currentFrameInfoLiveData: MutableLiveData<FrameInfo?> =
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
        // Ignored unless a text item is selected. The live data is updated before the item itself.
        val layoutItem = selectedItem.getValue()
        if (layoutItem is TextItem) {
            _textContent.setValue(text)
            layoutItem.setText(text)
            getLayoutImage()
        }
    }

    fun prepareLoadPage(index: Int, callback: (() -> Unit)?) {
        // The page is rendered on the IO dispatcher. The callback is passed through to
        // getLayoutImage.
        viewModelScope.launch(Dispatchers.IO) {
            getLayoutImage(index, false, callback)
        }
    }

    fun removeQrCodeItem() {
        // Removing the QR code also clears the selection and returns to DEFAULT mode.
        layoutServiceFacade?.removeQrCodeItem(previewPageIndex)
        setSelectedLayoutItem(item = null)
        setToolMode(ToolMode.DEFAULT)
        getLayoutImage()
    }

    fun setCustomBackground(customBackgroundName: String) {
        val info: CustomBackgroundInfo? =
            CustomItemManager.getInstance().loadBackground(customBackgroundName)
        customBackground.setValue(info)
        getLayoutImage()
    }

    fun setCustomBackgroundType(type: BackgroundItem.CustomBackgroundType) {
        customBackgroundType.setValue(type)
    }

    fun resizeToSmallQrCode() {
        // If the page has no QR code, this only re-renders.
        layoutServiceFacade?.getQrCodeItem(this.previewPageIndex)?.resizeToSmallQrCode()
        getLayoutImage()
    }

    /*
     * すでに編集中のLayoutItemの状態反映
     */
    fun restoreStateLayoutItem() {
        val layoutServiceFacade = this.layoutServiceFacade
        val overcoatItem: OvercoatItem? =
            layoutServiceFacade?.getOvercoatItem(this.previewPageIndex)
        if (overcoatItem != null) {
            _overcoatColor.setValue(overcoatItem.getOvercoatColor())
            _overcoatType.setValue(overcoatItem.getOvercoatName())
        }

        val paintItem =
            this.layoutServiceFacade?.getPaintItem(this.previewPageIndex)
        if (paintItem != null) {
            _penSize.setValue(paintItem.getPenInfo().getPenSize())
            _penInfo.setValue(paintItem.getPenInfo())
            _penStyle.setValue(paintItem.getPenStyle())
            ribbonInfo.setValue(paintItem.getPenInfo().getRibbonInfo())
        }
        val backgroundItem =
            this.layoutServiceFacade?.getBackgroundItem(this.previewPageIndex)
        // A NONE background leaves the previous customBackgroundType value in place.
        if ((backgroundItem != null) &&
            backgroundItem.getType() != BackgroundItem.CustomBackgroundType.NONE
        ) {
            customBackgroundType.setValue(backgroundItem.getType())
        }
        val frameItem = this.layoutServiceFacade?.getFrameItem(this.previewPageIndex)
        if (frameItem != null) {
            val frameType = frameItem.getFrameType()
            // Frame state is restored only when the frame has an image. A Design frame is matched
            // by its icon image name and a Custom frame by its content image name. If no entry
            // matches, the category is still set and the frame info becomes null.
            if (frameItem.getFrameImage() != null) {
                if (frameType == FrameItem.FrameType.Design) {
                    var info: FrameInfo? = null
                    for (loopInfo in this.frameList) {
                        if (loopInfo.getId() == frameItem.getIconImageName()) {
                            info = loopInfo
                            break
                        }
                    }
                    currentFrameCategory.setValue(FrameCategory.DesignFrame)
                    currentFrameInfoLiveData.setValue(info)
                } else if (frameType == FrameItem.FrameType.Custom) {
                    var info: FrameInfo? = null
                    for (loopInfo in this.customFrameList) {
                        if (loopInfo.getId() == frameItem.getContentImageName()) {
                            info = loopInfo
                            break
                        }
                    }
                    currentFrameCategory.setValue(FrameCategory.CustomFrame)
                    currentFrameInfoLiveData.setValue(info)
                } else if (frameType is FrameItem.FrameType.Download) {
                    val category: FrameCategory? =
                        FrameProvider.getInstance().getCategory(frameType.getCategoryId())
                    if (category != null) {
                        val info: FrameInfo? = FrameProvider.getInstance()
                            .getFrameInfoById(category.getName(), frameItem.getContentImageName())
                        currentFrameCategory.setValue(category)
                        currentFrameInfoLiveData.setValue(info)
                    }
                }
            }
        }
    }

    fun removeFrame(isDeselect: kotlin.Boolean) {
        this.layoutServiceFacade?.removeFrame(this.previewPageIndex)
        // Selection is cleared only when isDeselect is true.
        if (isDeselect) {
            deselectItems()
        }
        getLayoutImage()
    }

    fun scaleItem(x1: Float, y1: Float, x2: Float, y2: Float, scaleFactor: Float) {
        val item = this.selectedItem.getValue()

        // Image items can be scaled only while isAllowableResizableImage holds; other items always
        // pass. A selected item that is not Transformable is left unchanged but still marks
        // editing and triggers a re-render.
        if (item != null && (item !is ImageItem || isAllowableResizableImage)) {
            // 拡大縮小操作はTransformableのみ
            val transformable = (item as? Transformable)
            if (transformable != null) {
                transformable.scale(PointF(x1, y1), PointF(x2, y2), scaleFactor)
            }

            // テキストアイテムの場合、リサイズ済みとしておく
            val textItem = (item as? TextItem)
            if (textItem != null) {
                textItem.setResize(true)
            }

            this.isEditing = true
            getLayoutImage()
        }
    }

    fun rotateItem(degrees: Float) {
        val item = this.selectedItem.getValue()

        // Same gate as scaleItem: image items rotate only while isAllowableResizableImage holds.
        if (item != null && (item !is ImageItem || isAllowableResizableImage)) {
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
        // When a QR code gesture ends, its ratio and orientation are recomputed before rendering.
        if (layoutItem is QrCodeItem) {
            layoutItem.updateRatio()
            layoutItem.updateOrientation()

            getLayoutImage()
            return
        }
        if (layoutItem is TextItem) {
            // A text item is flagged for re-rendering only if it was resized during the gesture,
            // as set by scaleItem.
            if (layoutItem.isResize()) {
                layoutItem.setNeedToRender(true)
            }

            getLayoutImage()
            return
        }
        if (layoutItem is ImageItem) {
            // Clears the moving flag on an image item. Other item types are not re-rendered.
            layoutItem.setMoving(false)

            getLayoutImage()
        }
        // Note: Can ignore other items
    }

    fun removeOvercoat() {
        this.layoutServiceFacade?.removeOvercoat(this.previewPageIndex)
        // Removing the overcoat always clears the selection.
        deselectItems()
        getLayoutImage()
    }

    fun sendToBack() {
        // In paint-manipulation mode the whole paint item is sent to the back, whatever is
        // selected. If the page has no paint item, nothing is moved or re-rendered.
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

        // With no selection nothing is removed, but the selection is still cleared and the page
        // re-rendered.
        if (layoutItem != null) {
            this.layoutServiceFacade?.removeItem(layoutItem, this.previewPageIndex)
        }
        this.deselectItems()
        getLayoutImage()
    }

    /**
     * The frame item stays on the page; only its image and image names are cleared. The page is
     * re-rendered even if the selection is not a frame.
     */
    fun removeFrameImage() {
        val layoutItem = this.selectedItem.getValue()
        val frameItem = (layoutItem as? FrameItem)

        if (frameItem != null) {
            frameItem.setFrameImage(null)
            frameItem.setContentImageName("")
            frameItem.setIconImageName("")
        }
        getLayoutImage()
    }

    fun redoPaint() {
        // After redo, the undo and redo flags are read back from the paint item so the buttons
        // match its history.
        val paintItem: PaintItem? = layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            paintItem.redo()
            _canUndo.setValue(paintItem.canUndo())
            _canRedo.setValue(paintItem.canRedo())
        }

        getLayoutImage()
    }

    fun onPaintMove(x: Float, y: Float) {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        // Each move adds a quadratic segment to the current stroke.
        paintItem?.quadToPoint(PointF(x, y))

        getLayoutImage()
    }

    fun onPaintUp() {
        val paintItem: PaintItem? =
            layoutServiceFacade?.getPaintItem(previewPageIndex)
        if (paintItem != null) {
            // Ends the stroke with a straight line to the paint item's current point.
            paintItem.lineToPoint(paintItem.getPaintPoint())
        }

        getLayoutImage()
    }

    /**
     * Only custom stamps whose stamp name is in the list are removed. If none match, this returns
     * before clearing the layer cache or re-rendering.
     */
    fun removeCustomStamps(listCustomStamp: List<String>) {
        layoutServiceFacade?.let {
            val customStampItems =
                it.getPageLayout(previewPageIndex)
                    ?.getLayoutItems { layoutItem -> layoutItem is CustomStampItem }
                    ?.map { item -> item as CustomStampItem }?.filter { item ->
                        return@filter listCustomStamp.any { name -> name == item.getStampName() }
                    }
            if (customStampItems.isNullOrEmpty()) {
                return
            }
            customStampItems.forEach { item ->
                it.removeItem(item, previewPageIndex)
            }

            val selectedItem = this.selectedItem.getValue() as? CustomStampItem
            // A selection that is not a custom stamp yields a null name, which never matches
            // because the list holds only non-null names.
            if (listCustomStamp.contains(selectedItem?.getStampName())) {
                setSelectedLayoutItem(previewPageIndex, null)
            }

            // The layer cache is cleared before rendering, after all matching stamps are removed.
            it.clearLayerCache()
            getLayoutImage()
        }
    }

    /**
     * Returns FAILURE when no image item is selected. Only SUCCESS rebuilds the thumbnails and
     * selects the new adjustment; any other result is returned with no UI change.
     */
    fun registerFavoriteColor(): ColorAdjustProvider.RegisterResult {
        val imageItem = selectedItem.getValue() as? ImageItem ?:
            return ColorAdjustProvider.RegisterResult.FAILURE

        val colorAdjustProvider: ColorAdjustProvider = getColorAdjustProvider()
        val registerResult: ColorAdjustProvider.RegisterResult =
            colorAdjustProvider.registerFavorite(imageItem)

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
            this.setSelectFavoriteColor(colorInfo)
            getColorAdjustProvider().setFavorite(imageItem, colorInfo.getName())
            getLayoutImage()
        }
    }

    fun resetFavoriteColor() {
        val imageItem = selectedItem.getValue() as? ImageItem

        if (imageItem != null) {
            setResetFavoriteColor()
            getColorAdjustProvider().clearColorAdjustment(imageItem)
            getLayoutImage()
        }
    }
}
