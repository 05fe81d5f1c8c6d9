package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel() {

    //region Properties/MutableLiveData
    private var isEditing = false
    private var printerMode: PrintMode? = null
    private var layoutItemMemento: ILayoutItemMemento? = null
    private var originImageItem: ImageItem? = null
    private var previousSelectedTextItem: TextItem? = null
    private var selectedItem = MutableLiveData<LayoutItem?>()
    private val customBackgroundType = MutableLiveData<BackgroundItem.CustomBackgroundType>()
    private val customBackground = MutableLiveData<Bitmap?>()
    //endregion

    //region Getter/Setter
    enum class TextToolMode {
        NONE, KEYBOARD, TEXT_COLOR, TEXT_FONT, TEXT_STYLE, BACKGROUND_COLOR
    }

    enum class ToolMode {
        DEFAULT, QR_CODE, PAINT, PAINT_MANIPULATION, IMAGE_EDITOR, BORDER_EDITOR, IMAGE_FILTER,
        IMAGE_ADJUSTMENT, FAVORITE_COLOR, DRAG_IMAGE, OVERCOAT, BACKGROUND, STAMP, TEXT, TEXT_MANIPULATION, FRAME
    }

    private fun updateLayoutInfo() {
        val layoutServiceFacade = getLayoutServiceFacade() ?: return
        Preferences.getInstance(app).loadString(PreferenceKeys.BORDER_WIDTH_TYPE).let {
            (PageBorder.Companion.toEnum(it))?.let { pageBorder ->
                getLayoutServiceFacade()?.updateFixedBorderItem(pageBorder)
                val layoutInfo =
                    getLayoutPageBorder(pageBorder).let { layoutPageBorder ->
                        getListLayoutInfo().firstOrNull {
                            PageBorder.Companion.toEnum(it.pageBorder) == layoutPageBorder
                        }
                    }
                // Layout info is set only when the stored border maps to a page border and a
                // listed layout matches it.
                layoutInfo?.let { layoutInfo -> layoutServiceFacade.setLayoutInfo(layoutInfo) }
            }
        }
    }
    //endregion

    //region Events
    fun applyBackground() {
        // Has no effect unless the background tool is open.
        if (getToolMode().value == ToolMode.BACKGROUND) {
            isEditing = true
            // A custom bitmap is kept only for the photo background type. Any other type clears
            // it.
            if (customBackgroundType.value != BackgroundItem.CustomBackgroundType.PHOTO) {
                customBackground.value = null
            }
            setToolMode(ToolMode.DEFAULT)
            setSelectedLayoutItem(getPreviewPageIndex(), null)
            getLayoutImage()
            clearSelectedPosition()
            getCurrentBackgroundItem()?.let { information ->
                if (!information.hasChanged()) {
                    //非選択時、背景の色選択状態を写真・透過にする
                    customBackgroundType.value = BackgroundItem.CustomBackgroundType.NONE
                }
            }
        }
    }

    fun applyAdjustConfig() {
        // Has no effect unless the adjustment tool is open. It returns to the image editor, not to
        // the default mode.
        if (getToolMode().value == ToolMode.IMAGE_ADJUSTMENT) {
            isEditing = true
            setToolMode(ToolMode.IMAGE_EDITOR)
            // Applying the adjustment drops the saved state and the original item.
            layoutItemMemento = null
            originImageItem = null
        }
    }

    fun allowLongPressImageItem(): Boolean {
        // Long press is allowed in every print mode except photo, including when no mode is set.
        return printerMode != PrintMode.photo
    }

    fun addStamp(resourceStamp: ResourceStamp): Boolean {
        if (canAddStampOrText()) {
            val resource = app.applicationContext.resources
            // get bitmap for the given resource id
            val bitmap = BitmapFactory.decodeResource(resource, resourceStamp.resourceId)
            val stamp = getLayoutServiceFacade()?.addStamp(
                getPreviewPageIndex(),
                bitmap!!,
                resourceStamp.getStampName()
            )

            setSelectedLayoutItem(item = stamp)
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
        // With no download content this returns without calling onError.
        val stamp = stampSourceData.getDownloadContent() ?: return

        viewModelScope.launch(Dispatchers.IO) {
            if (!canAddStampOrText()) return@launch

            try {
                // Marks images as loading. Every path after this resets the flag to true: success,
                // a null bitmap or an exception. A refused add returns before this line, so the
                // flag is left unchanged.
                getLoadImagesCompletedMutableLiveData().postValue(false)

                // read before loading, the load may fetch the image
                val isDownloaded = stamp.hasImage
                val bitmap =
                    DownloadItemManager.getInstance().loadStamp(categoryId, stamp)

                if (bitmap != null) {
                    val stampItem = getLayoutServiceFacade()?.addDownloadStamp(getPreviewPageIndex(), bitmap, stampSourceData.getName())
                    // Selection, tool mode and the editing flag are UI state, so they are set on
                    // the main thread. The stamp itself is added on the IO thread.
                    withContext(Dispatchers.Main) {
                        setSelectedLayoutItem(item = stampItem)
                        setToolMode(ToolMode.STAMP)
                        isEditing = true
                        getLayoutImage()
                    }

                    // Only the first fetch of a stamp is logged; stamps loaded from storage that
                    // were already there are not.
                    if (!isDownloaded) {
                        logFirebaseDownloadContentEvent(stamp)
                    }
                }

                getLoadImagesCompletedMutableLiveData().postValue(true)
            } catch (e: Exception) {
                // Runs on the IO dispatcher, not on the main thread.
                onError.invoke(e)
                DebugLog.out(e)
                getLoadImagesCompletedMutableLiveData().postValue(true)
            }
        }
    }

    fun addTextItem(): Boolean {
        if (canAddStampOrText()) {
            val textItem = getLayoutServiceFacade()?.addTextItem(getPreviewPageIndex())
            if (textItem != null) {
                // Read before the new item becomes the selection, or it would capture the new item
                // itself. It is null when the current selection is not a text item.
                previousSelectedTextItem = selectedItem.value as? TextItem
                setSelectedLayoutItem(item = textItem)
                // Snapshot of the new item's state, taken right after it is created.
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
        isEditing = true
        val qrCodeItem =
            getLayoutServiceFacade()?.addQrCodeItem(qrCodeUrl, getPreviewPageIndex())
        setSelectedLayoutItem(item = qrCodeItem)
        setToolMode(ToolMode.QR_CODE)
        getLayoutImage()
    }

    fun addOvercoat() {
        val layoutServiceFacade = getLayoutServiceFacade()
        val overcoatItem =
            layoutServiceFacade?.addOvercoatItem(getPreviewPageIndex())
        layoutItemMemento = overcoatItem?.saveState()
        // と、このあと 重ね焼背景の選択状態を parameter item(上記の内容) に変更する
        setSelectedLayoutItem(item = overcoatItem)
        setToolMode(ToolMode.OVERCOAT)
        getLayoutImage()
    }
    //endregion

    //region Companion
    companion object
    //endregion
}
