package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.lang.reflect.Type
import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.Cutline
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.FrameSelectionSession
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ILayoutItemMemento
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon

class PreviewFragmentViewModel(application: Application) :
    PrintPreviewFragmentViewModel(application) {

    /**
     * プレビュー表示用のデータクラス
     */
    class PagePreviewItem : Serializable {
        val previewBitmap: ObservableField<Bitmap?> = ObservableField<Bitmap?>()
        val isShowDeleteButton: ObservableField<Boolean> = ObservableField(false)
    }

    enum class TextToolMode() {
        NONE,
        KEYBOARD,
        TEXT_COLOR,
        TEXT_FONT,
        TEXT_STYLE,
        BACKGROUND_COLOR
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

    private val previewPageExecutor = PreviewPageExecutor()
    /**
     * プレビューページのデータ
     */
    private val _previewPageDataList = mutableListOf<PagePreviewItem>()


    /**
     * Typed Any?, so each apply method checks the runtime type before acting.
     */
    private var selectedItem = MutableLiveData<Any?>()
    private var previousSelectedTextItem: TextItem? = null
    private var layoutItemMemento: ILayoutItemMemento? = null
    private var originImageItem: ImageItem? = null

    private var isEditing: Boolean = true
    private val ribbonInfo = MutableLiveData<ResourceRibbon?>()


    private val frameSection = FrameSelectionSession()
    private val currentFrameInfoLiveData = MutableLiveData<Any?>()

    private val currentFrameCategory = MutableLiveData<Any?>()


    fun applyDecorationSetting(decorationSetting: String) {
        var isPageBorderSet: Boolean
        val type: Type =
            object : TypeToken<List<PrintSettingFragmentViewModel.DecorationSetting>>() {}.type
        // Decoration.valueOf throws IllegalArgumentException for a name that is not a Decoration
        // constant. Every lookup below calls it, so each entry must name an existing constant.
        val decorationSettingList =
            Gson().fromJson<List<PrintSettingFragmentViewModel.DecorationSetting>>(
                decorationSetting,
                type
            )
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
            updateLayoutInfo()
        }

        val imagePosition =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.imagePosition }
        if (imagePosition != null) {
            layoutServiceFacade?.updateImagePosition(
                ImagePosition.toEnum(imagePosition.selectedItem) ?: ImagePosition.TOP
            )
        }

        val dot = decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.dot }
        if (dot != null) {
            // toBoolean() gives true only for "true", ignoring case; any other value turns the dot
            // off.
            layoutServiceFacade?.updateDotItem(dot.selectedItem.toBoolean())
        }

        val backgroundColor =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.backgroundBW }
        if (backgroundColor != null) {
            // A value that is not a ColorValues, or has no background BW color, leaves the
            // background unchanged.
            val backgroundColorInfo = ColorValues.toEnum(backgroundColor.selectedItem)
                ?.toBackgroundBWColor?.let { BackgroundItem.BackgroundColorInfo(it, false) }
            if (backgroundColorInfo != null) {
                layoutServiceFacade?.updateBackgroundItem(
                    backgroundColorInfo
                )
            }
        }

        val dateItem = decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.date }?.selectedItem
        val datePositionItem =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.datePosition }?.selectedItem
                ?: Preferences.getInstance(app).loadString(PreferenceKeys.DATE_POSITION)
        // The date is applied only when the list has a date entry and decorationList also contains
        // Decoration.date.
        if (dateItem != null && decorationList.contains(Decoration.date)) {
            layoutServiceFacade?.updateDateItem(dateItem, datePositionItem)
        }

        val surfaceFinish =
            decorationSettingList.find { Decoration.valueOf(it.decoration) == Decoration.surfaceFinish }
        surfaceFinish?.let {
            // An unrecognized finish falls back to the first SurfaceFinish entry.
            val finish = SurfaceFinish.toEnum(it.selectedItem) ?: SurfaceFinish.entries.first()

            // オーバーコートが表示されている場合、SurfaceFinish が Gloss 以外に変更されたらオーバーコートを削除する
            if (finish != SurfaceFinish.Gloss) {
                if (overcoatColor != null && overcoatColor != OvercoatColor.BLANK) {
                    // The overcoat is cleared before updateSurfaceFinishItem runs, so a non-Gloss
                    // finish is never applied with a non-BLANK overcoat still set.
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
            layoutServiceFacade?.setCutline(
                Cutline.toEnum(it.selectedItem) ?: Cutline.None
            )
        }

        // The preview is reloaded once, after every setting in the list has been applied.
        loadPreviewPage()
    }

    /**
     * ボーダー編集の適用
     */
    fun applyEditBorder() {
        // Does nothing unless a BorderItem is selected.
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
                // This return leaves applyEditFavoriteColor itself, not just the let block, so
                // with no favorite chosen the tool mode stays FAVORITE_COLOR and the snapshot is
                // already discarded.
                val selectedFavoriteColorInfo: ColorAdjustmentInfo =
                    selectedFavoriteColor.value ?: return

                if (applyForAllPages) {
                    // A null facade gives zero pages, so nothing outside the current page is
                    // changed.
                    val pageCount = layoutServiceFacade?.getPageCount() ?: 0
                    for (index in 0 until pageCount) {
                        layoutServiceFacade?.getImageItemNotBlank(index)
                            ?.filter { it.isSupportAdjustFilter }?.forEach {
                                // A favorite without changes clears any adjustment rather than
                                // applying an empty favorite. Only items with
                                // isSupportAdjustFilter are touched.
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
                            // getOrNull skips pages that have no preview entry yet; the bitmap is
                            // still reloaded for them.
                            _previewPageDataList.getOrNull(index)?.apply {
                                previewBitmap.set(null)
                                isShowDeleteButton.set(false)
                            }
                            previewPageExecutor.loadPreviewBitmap(index)
                        }
                    }
                }

                // The edit target is cleared while the current page reloads, then set back to the
                // same image item.
                layoutServiceFacade?.setEditTargetLayoutItem(null, previewPageIndex)
                // 選択しているレイアウトからロードしなおす
                getLayoutImage(previewPageIndex)
                layoutServiceFacade?.setEditTargetLayoutItem(selectedImageItem, previewPageIndex)


            }
            // Runs whenever the mode is FAVORITE_COLOR, even if the selection is not an ImageItem.
            setToolMode(ToolMode.IMAGE_EDITOR)
        }
    }

    /**
     * トリミング編集の適用
     */
    fun applyTrimming() {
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
                // A null frameImage means the frame was removed during editing.
                if (it.frameImage == null) {
                    // フレーム削除
                    removeFrame(true)
                } else {
                    deselectItems()
                }
                // The category is cleared only when no frame info is current.
                if (currentFrameInfoLiveData.value == null) {
                    currentFrameCategory.value = null
                }

                // Session state is discarded on both the remove and keep paths.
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
        val overcoat = selectedItem.value as? OvercoatItem
        overcoat?.let {
            isEditing = true
            // The overcoat is kept only when its color is not BLANK and it has a name.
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
                setSelectedLayoutItem(item = null)
                setToolMode(ToolMode.PAINT_MANIPULATION)
            }

            // 最後の操作ここで適用する
            penInfo.value?.let {
                paintItem.penInfo = it
            }
            penSize.value?.let {
                paintItem.penInfo.penSize = it.toFloat()
            }
            ribbonInfo.value?.let {
                paintItem.penInfo.ribbonInfo = it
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
        val textItem = selectedItem.value as? TextItem
        textItem?.let {
            previousSelectedTextItem = null
            isEditing = true
            // Empty text removes the item instead of keeping a blank text box.
            if (textItem.text.isEmpty()) {
                removeItem()
            } else {
                setToolMode(ToolMode.TEXT_MANIPULATION)
            }
            // The text sub-mode is reset on both paths.
            _textToolMode.value = TextToolMode.NONE
        }
    }
}
