package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.Serializable
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItemOrder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatResource
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.MutableStateLiveData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData

class PreviewFragmentViewModel : PrintPreviewFragmentViewModel(){

    // region property
    class PagePreviewItem : Serializable {
        val previewBitmap: ObservableField<Bitmap> = ObservableField<Bitmap>()
        val isShowDeleteButton: ObservableField<Boolean> = ObservableField(false)
    }
    private val _previewPageDataList: MutableList<PagePreviewItem> = ArrayList()

    val previewPageDataList: List<PagePreviewItem>
        get() {
            // This returns the backing list itself, not a copy, so callers see later additions and
            // removals.
            return _previewPageDataList
        }
    val layoutImageLiveData: MutableStateLiveData<Bitmap> = MutableStateLiveData()

    // プリントモード
    var printerMode: PrintMode? = null

    val loadingOverlay: MutableLiveData<Any?> = MutableLiveData()

    // 選択中のアイテム。
    var selectedItem: MutableLiveData<Any?> = MutableLiveData()

    // ペイン設定
    private val _penStyle: MutableLiveData<Any?> = MutableLiveData()

    val paintAction: MutableLiveData<Any?> = MutableLiveData()

    // リボン情報
    val ribbonInfo: MutableLiveData<Any?> = MutableLiveData()

    val previewNavigationBarState: MutableLiveData<Any?> = MutableLiveData()

    // ツールアイテム配列
    var toolsLiveData: MutableLiveData<List<ToolItem>> = MutableLiveData()

    private val _overcoatType: MutableLiveData<Any?> = MutableLiveData()

    var targetRectImagePieceLiveData: MutableLiveData<Any?> = MutableLiveData()

    val listFameCategoryLiveData: MutableLiveData<Any?> = MutableLiveData()

    val framesLiveData: MutableLiveData<Any?> = MutableLiveData()

    private val selectedPositions: MutableMap<BackgroundPickerType, Int> = mutableMapOf()
    val previewPageExecutor = PreviewPageExecutor()
    private lateinit var reusableDecorationList: List<Decoration>

    var listSelectedImage: ArrayList<ContentWrapPhoto> = arrayListOf()

    val framePreviewImage: Bitmap?
        get() {
            // フレーム（枠）レイヤーのみの画像を取得
            val image = layoutServiceFacade?.getPreviewImage(previewPageIndex, null, LayoutItemOrder.Frame)

            // 画像をプリント範囲で切り取って返す
            val paper = getPaper(previewPageIndex)
            // With no paper for the current page, no crop is made and null is returned.
            if (paper != null) {
                val printRectF = paper.printRect
                val paperRectF = paper.paperSize.rect
                val intersectingRect = RectF().apply {
                    setIntersect(printRectF, paperRectF)
                }
                // Cropping uses the overlap of the print rect and the paper rect, truncated to
                // whole pixels by toInt(). A null frame image throws here whenever the paper is
                // found.
                return Bitmap.createBitmap(image!!, intersectingRect.left.toInt(), intersectingRect.top.toInt(), intersectingRect.width().toInt(), intersectingRect.height().toInt())
            }

            return null
        }

    /**
     * 空白でない画像アイテムを取得.
     */
    fun getImageItems(): List<ImageItem>? {
        return layoutServiceFacade?.getImageItemNotBlank(previewPageIndex)
    }

    fun getMaxBorderCorner(): Int {
        // Falls back to 10 when there is no layout service.
        return layoutServiceFacade?.getMaxBorderCorner(previewPageIndex) ?: 10
    }

    val overcoatType: LiveData<Any?> get() = _overcoatType

    val overcoatColorLiveData: LiveData<Any?> get() = _overcoatColor

    val overcoatImages: List<OvercoatType> get() = OvercoatResource.getSupportedOvercoatTypes()

    val textToolMode: LiveData<Any?> get() = _textToolMode
    val textFont: LiveData<Any?> get() = _textFont
    val textColor: LiveData<Any?> get() = _textColor
    val textContent: LiveData<Any?> get() = _textContent
    val textBackgroundColor: LiveData<Any?> get() = _textBackgroundColor
    val textAlignment: LiveData<Any?> get() = _textAlignment

    val imageRect: ImageRect?
        get() {
            // This is null unless the current selection is an ImageItem.
            val item = selectedItem.value as? ImageItem ?: return null
            return layoutServiceFacade?.getImageRect(previewPageIndex, item)
        }

    val layoutInfo: LayoutInfo?
        get() = layoutServiceFacade?.getLayoutInfo(previewPageIndex)

    fun getPreviewPageBitmap(position: Int): Bitmap? {
        // An out-of-range position yields null instead of throwing.
        if (position >= 0 && position < _previewPageDataList.size) {
            return _previewPageDataList[position].previewBitmap.get()
        }
        return null
    }

    fun getPrinterModeTitle(): String {
        // A null printerMode, or a mode not listed here, falls through to the empty string.
        return when (printerMode) {
            PrintMode.PRINT_MODE_COLLAGE_PRINT -> {
                app.getString(R.string.gl_Print_Mode_Collage)
            }
            PrintMode.PRINT_MODE_PHOTO_PRINT -> {
                app.getString(R.string.gl_Print_Mode_Shuffle)
            }
            PrintMode.PRINT_MODE_STICKER -> {
                app.getString(R.string.gl_Print_Mode_SquareLabel)
            }
            PrintMode.PRINT_MODE_SNAP -> {
                app.getString(R.string.gl_Print_Mode_MiniLabel)
            }
            PrintMode.PRINT_MODE_WIDE -> {
                app.getString(R.string.gl_Print_Mode_Free_Size)
            }
            PrintMode.PRINT_MODE_BOOKMARK -> {
                app.getString(R.string.gl_Print_Mode_Bookmark)
            }
            PrintMode.PRINT_MODE_OTHER -> {
                app.getString(R.string.gl_Print_Mode_Photo)
            }
            PrintMode.PRINT_MODE_ID_PHOTO -> {
                app.getString(R.string.gl_Print_Mode_IdPhoto)
            }
            PrintMode.PRINT_MODE_SNAP_CHEKI -> {
                app.getString(R.string.gl_Print_Mode_SnapPrint)
            }
            PrintMode.PRINT_MODE_TEMPLATE -> {
            app.getString(R.string.gl_Print_Mode_Template)
            }
            else -> {
                // 対応する表示文字列が無い場合は空文字
                ""
            }
        }
    }
    fun getLayoutImage(position: Int = 0, isSave: Boolean = false, onCompleted: (() -> Unit)? = null) {
        var bitmap: Bitmap?

        when(editorMode) {
            EditorMode.DRAG_IMAGE_MODE -> {
                // Drag mode renders without decorations and borders. onCompleted is passed only in
                // the default branch, so this method never forwards it in the drag, paint, border
                // or background modes.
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
            setPreviewPageBitmap(position, bitmap)
        }
    }
    fun getResusableDecoration(): List<LayoutItem> {
        // リユースする情報を取得
        return layoutServiceFacade?.getReusingDecorations(previewPageIndex) ?: arrayListOf()
    }

    override val pageCount : Int
        get() = layoutServiceFacade?.getPageCount() ?: 0
    // endRegion

    // 選択中の描画ペン種類。
    val penStyle: LiveData<Any?> get() = _penStyle

    // ペンサイズ
    val penSize: LiveData<Any?> get() = _penSize

    // リボンスケール
    val ribbonScale: Float
        get() {
            val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
            // Defaults to a scale of 1.0 when there is no paint item or pen info.
            return paintItem?.penInfo?.ribbonScale ?: 1.0f
        }

    // ペン情報
    val penInfo: LiveData<Any?> get() = _penInfo

    val overcoatColor: OvercoatColor?
        get() = layoutServiceFacade?.getOvercoatColor(previewPageIndex)

    // 読み込み状態
    val loadingImageState: StateData.DataStatus?
        get() = (loadingStateEditImageLiveData.value as StateData<*>?)?.status

    // ペイントの編集有無
    fun hasPainted(): Boolean {
        val paintItem = layoutServiceFacade?.getPaintItem(previewPageIndex)
        // Reports false when there is no paint item for the page.
        return paintItem?.isEdited ?: false
    }

    /**
     * ボーダーを持つか。
     */
    fun hasBorderSetting(): Boolean {
        val sizeB = getBorderItem()?.width ?: 0.0f
        val sizeR = getBorderItem()?.round ?: 0.0f

        // A border counts as set if either its width or its corner rounding is nonzero. A missing
        // border item counts as zero for both.
        return sizeB != 0.0f || sizeR != 0.0f
    }

    // 空白の画像アイテムがあるか。
    fun hasBlankImageItems(): Boolean {
        // A missing layout service or item list counts as having no blank items.
        val blankItems = layoutServiceFacade?.getImageItem(previewPageIndex)?.filter { it.isBlank } ?: arrayListOf()
        return !blankItems.isEmpty()
    }

    // リユース対象のDecorationがあるか。
    fun hasReusableDecoration(): Boolean {
        // reusableDecorationList is lateinit. Calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        return decorationList.any { reusableDecorationList.contains(it) }
    }

    fun hasTrimmingImageItems(): Boolean {
        return layoutServiceFacade?.hasTrimmingImageItems() ?: false
    }

    fun getQrCodeContent(): String? {
        return layoutServiceFacade?.getQrCodeItem(previewPageIndex)?.content
    }

    // 選択中の画像の色調整値を変更し、レイアウト画像を更新する。
    fun handleProgressChange(progress: Float) {
        val config = adjustImageConfig.value as AdjustImageConfig?
        val item = selectedItem.value as? ImageItem
        if (item != null && config != null) {
            colorAdjustProvider.changeColorAdjust(item, config, progress)
        }
        // The layout image is redrawn even when no image item is selected or no adjust config is
        // set.
        getLayoutImage()
    }

    fun getSelectedPosition(type: BackgroundPickerType): Int? {
        // Returns null for a picker type whose position has never been recorded.
        return selectedPositions[type]
    }

    // 保存された仕上げ種類を取得し、無ければ光沢を返す。
    fun getSurfaceFinish(): SurfaceFinish {
        val preference = Preferences.getInstance(app)
        val finishType = preference.loadString(PreferenceKeys.PRINT_FINISH_TYPE)

        // A missing or unrecognised stored value falls back to Gloss below.
        val sf = SurfaceFinish.toEnum(finishType)
        if (sf != null) {
            return sf
        }
        return SurfaceFinish.Gloss
    }

    // region プリント設定に関するDecoration一覧を取得
    override fun getPrintSettingDecoration(): List<Decoration> {
        // Only the decorations listed below are kept, in their order within decorationList.
        // Everything else is dropped.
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

    enum class BackgroundPickerType { COLOR, DESIGN }


    // ツールアイテム取得
    fun getToolItems() {

        val deco = decorationList
        // Order follows decorationList. frame and customFrame both map to FRAME, so FRAME can
        // appear twice when both are present.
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
        }.filterNotNull()

        // postValue can be called from any thread. If several values are posted before the main
        // thread runs, only the last one is delivered.
        toolsLiveData.postValue(li)
    }

    val toolMode: LiveData<Any?> get() = _toolMode

}
