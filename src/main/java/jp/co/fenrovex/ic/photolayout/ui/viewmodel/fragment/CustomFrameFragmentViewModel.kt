/*
 * Backs the custom-frame editor: it builds the selectable frame list with a pen entry first,
 * tracks the chosen shape and tool mode in LiveData, loads the source photo through Glide, saves
 * the finished frame and logs an analytics event. The paper ID stored in preferences feeds three
 * paths: the covered-content lookup, the paper the saved frame belongs to, and the frame count in
 * the log event. Within this class, setClippingShape is the only method that writes shapeLiveData
 * and isSelectPenItem, so the logged event reports whichever shape was last set there.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlin.math.min

import kotlinx.coroutines.launch

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomFrameAspectChange
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomFrameSizeChange
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueMakeCustomShape
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomFrameInfo
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.model.resource.PaperResourceManager
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeResourceManager
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeType
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel

class CustomFrameFragmentViewModel(val app: Application) : BaseViewModel(app) {
    val editMode = MutableLiveData(ToolMode.SHAPE)           //操作モード
    val shapeLiveData = MutableLiveData<ClippingShape>()     //操作形状
    /**
     * Starts true to match a list whose first entry is the pen item, and setClippingShape
     * recomputes it on every shape change.
     */
    val isSelectPenItem = MutableLiveData(true)            //操作パーツ要素
    val canUndo = MutableLiveData(false)
    val canRedo = MutableLiveData(false)

    /**
     * This is a substring test, so any icon name containing "pen" anywhere counts, not only an
     * exact match.
     */
    private fun isPenItem(shape: ClippingShape): Boolean = shape.iconName.contains("pen")

    /* カスタムフレームの用紙情報を取得 */
    fun getCoveredContentInfo(): CoveredContentInfo? {
        //設定されている用紙を取得
        val paperId = PaperId.toEnum(Preferences.getInstance(app)
            .loadString(PreferenceKeys.PAPER_ID)) ?: return null
        //対応用紙リストから該当する用紙を取得
        val paperSize = PrinterService.shared.supportedPapers.firstOrNull { it.first == paperId }
            ?.second ?: return null
        //用紙リソースから記録している内容範囲領域データを返す
        return PaperResourceManager.getInstance().getPaperInfo(paperId, paperSize)
            ?.coveredContentInfo
    }

    /* 選択可能なフレームのリストを返す */
    fun getFrameShapes(): List<ClippingShape> = ArrayList<ClippingShape>().apply {
        // 先頭はPenアイコン
        val type = ShapeType.FRAME
        // The pen entry is built here rather than loaded from resources, so it always sits at
        // index 0, ahead of every FRAME shape from the resource manager.
        this.add(ClippingShape(type, "shape_pen", "shape_pen", null))
        this.addAll(ShapeResourceManager.getShapes(type))
    }

    /*
    * 指定パスの画像をBitmapで読み込みGlide経由で非同期取得する
    * 読み込み完了時にコールバックにデータを渡す
    * @param imagePath 読み込むイメージパス
    * @param width 読み込むイメージの幅 (幅と高さの小さい方のサイズで読み込まれる)
    * @param height 読み込むイメージの高さ (幅と高さの小さい方のサイズで読み込まれる)
    * @param onLoadResourceCompleted 完了時のコールバック
    * */
    fun loadPhoto(imagePath: String, width: Int, height: Int, onLoadResourceCompleted: (Bitmap) -> Unit) {
        // The coroutine only reads the application context and starts the request, and Glide loads
        // asynchronously, so this method returns before the bitmap exists; with no application
        // context the callback is never called.
        viewModelScope.launch {
            //Activityコンテキスト無しにGlideでイメージを読み込む
            val context = SPLApplication.applicationContext() ?: return@launch
            // Both sides are requested at the smaller of the two sizes, so width 1200 and height
            // 800 give a request of 800 by 800. The request times out after 15000 milliseconds,
            // and because onLoadFailed is not overridden the callback is then never invoked.
            Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .timeout(15000)
                .override(min(width, height))   //最小サイズで読み込み
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        //読み込み完了、コールバックでパラメータ指定して完了通知
                        onLoadResourceCompleted(resource)
                    }

                    // CustomTarget requires this method, and since the target keeps no reference
                    // to the bitmap there is nothing to release here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }

    // カスタムフレーム作成イベントをログ記録する
    fun logMakeCustomFrameEvent(sizeChanged: Boolean, aspectChanged: Boolean) {
        val event = FirebaseAnalyticsEvent(FirebaseEventName.SplMakeCustomFrame)
        // 選択された形状名をセット
        val shapeName = shapeLiveData.value?.shapeName ?: ""
        // With no shape set, an empty name is passed to the conversion.
        val shapeValue = FirebaseValueMakeCustomShape.toFrameValue(shapeName)
        event.addStringParam(FirebaseParamName.MakeCustomShape, shapeValue)

        // For the finger shape, both size and aspect are logged as not applicable, and the flags
        // passed in are ignored.
        if (shapeValue == FirebaseValueMakeCustomShape.CustomShapeFinger.value) {
            // "指"モード時はデフォルト値セット
            event.addStringParam(FirebaseParamName.MakeCustomFrameSizeChange, FirebaseValueMakeCustomFrameSizeChange.CustomFrameSizeChangeNA.value)
            event.addStringParam(FirebaseParamName.MakeCustomFrameAspectChange, FirebaseValueMakeCustomFrameAspectChange.CustomFrameAspectChangeNA.value)
        } else {
            // サイズ変更フラグ
            val sizeValue = FirebaseValueMakeCustomFrameSizeChange.toValue(sizeChanged)
            event.addStringParam(FirebaseParamName.MakeCustomFrameSizeChange, sizeValue)

            // アスペクト比変更フラグ
            val aspectValue = FirebaseValueMakeCustomFrameAspectChange.toValue(aspectChanged)
            event.addStringParam(FirebaseParamName.MakeCustomFrameAspectChange, aspectValue)
        }
        // 設定されている用紙情報を取得
        val paperId = PaperId.toEnum(
            Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID))
        // カスタムフレームの保存数をセット
        val customFrameSaveCount = if(paperId != null) {
            // Counts the saved frames for the selected printer and the stored paper, and with no
            // stored paper the logged count is 0.
            CustomItemManager.getInstance().getFrameCount(PrinterService.shared.selectedPrinter, paperId)
        } else 0
        event.addIntParam(FirebaseParamName.NumMakeCustomTotal, customFrameSaveCount)

        // ログ記録
        FirebaseAnalytics.shared.logEvent(event)
    }

    /*
    * 編集したカスタムフレームを保存する
    * フレームリストに追加しアイテムIDを返す
    */
    fun saveCustomFrame(
        frameEditedBitmap: Bitmap,
        thumbBitmap: Bitmap
    ): String {
        //保存先用紙IDを選択用紙IDから取得
        val targetPaperId =
            PaperId.toEnum(Preferences.getInstance(app).loadString(PreferenceKeys.PAPER_ID))
        //保存先プリンタIDは選択プリンタIDから取得
        val targetPrinterId =
            PrinterId.toEnum(Preferences.getInstance(app).loadString(PreferenceKeys.PRINTER_ID))
        //エラーチェック、用紙IDが無い場合は空文字列で返す
        if (targetPaperId == null) {
            // An empty string tells the caller the save failed. The printer ID is not checked and
            // is passed on as it is.
            return ""
        }
        //フレームデータ作成
        val newFrame = CustomFrameInfo(
            image = frameEditedBitmap,
            printerId = targetPrinterId,
            paperId = targetPaperId
        )
        //カスタムフレームリストへ保存、生成したアイテムIDを返す
        return CustomItemManager.getInstance().addFrame(newFrame, thumbBitmap)
    }

    /*
    * 設定されたShapeから操作パーツ情報を更新
    * @params shape 操作形状情報
    * */
    fun setClippingShape(shape: ClippingShape) {
        // The shape is set before isSelectPenItem, so observers of the pen flag already see the
        // new shape.
        shapeLiveData.value = shape
        isSelectPenItem.value = isPenItem(shape)
    }

    enum class ToolMode {
        SHAPE,      //形状選択モード
        SIZE        //サイズ調整モード
    }

    companion object {
        const val PEN = "pen"
    }
}
