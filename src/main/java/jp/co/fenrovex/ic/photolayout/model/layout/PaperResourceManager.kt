/*
 * Singleton that reads paper.json from the app assets once, at construction, into four lists:
 * papers, print image sizes, croppable sizes and printing guarantee areas. The three size-related
 * lists are keyed by a print image type string matched against PrintImageSize.value. getPaperInfo
 * finds a paper by id and attaches the rect, croppable size and guarantee area for the requested
 * size. getCoveredContentInfo reads just the covered content entry.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

// JSONデータ格納マネージャーのクラス
class PaperResourceManager {
    // シングルトンパターン
    companion object {
        // インスタンス
        @Volatile private var instance: PaperResourceManager? = null
        // インスタンスの取得
        fun getInstance(): PaperResourceManager {
            // Same double-checked locking on the volatile field: only the first caller that finds
            // it null inside the lock builds the instance, and building it runs the asset load in
            // init.
            var inst = instance
            if (inst == null) {
                synchronized(this) {
                    inst = instance ?: PaperResourceManager()
                    instance = inst
                }
            }
            return inst
        }
    }

    // 紙情報リスト
    private val papers = ArrayList<PaperInfo>()
    // 印刷画像サイズリスト
    private val printImageSize = ArrayList<PrintImageInfo>()
    // 切り抜き可能サイズリスト
    private val croppableSize = ArrayList<CroppableSizeInfo>()
    // 印刷保証領域情報リスト
    private val printingGuaranteeArea = ArrayList<PrintingGuaranteeAreaInfo>()

    // JSONデータ取得
    init {
        val context = SPLApplication.applicationContext()
        // With no application context every list stays empty, so all lookups return null. Parse
        // errors here are not caught, so they surface from getInstance.
        if(context != null) {
            val jsonText = context.assets.getJSONFrom("paper.json")
            val jsonRoot = JsonParser.parseString(jsonText).asJsonObject
            // 紙リスト
            val paperData = jsonRoot.get("papers")
            val g1 = Gson()
            val list1: MutableList<PaperInfo> =
                g1.fromJson(paperData, object : TypeToken<List<PaperInfo>>() {}.type)
            papers.addAll(list1)
            // 印刷画像サイズリスト
            val printImageSizeData = jsonRoot.get("print_image_size")
            val g2 = Gson()
            val list2: MutableList<PrintImageInfo> =
                g2.fromJson(printImageSizeData, object : TypeToken<List<PrintImageInfo>>() {}.type)
            printImageSize.addAll(list2)
            // 切り抜き可能サイズリスト
            val croppableSizeData = jsonRoot.get("croppable_size")
            val g3 = Gson()
            val list3: MutableList<CroppableSizeInfo> =
                g3.fromJson(
                    croppableSizeData,
                    object : TypeToken<List<CroppableSizeInfo>>() {}.type
                )
            croppableSize.addAll(list3)
            // 印刷保証領域情報リスト
            val printingGuaranteeAreaData = jsonRoot.get("printing_guarantee_area")
            val g4 = Gson()
            val list4: MutableList<PrintingGuaranteeAreaInfo> =
                g4.fromJson(
                    printingGuaranteeAreaData,
                    object : TypeToken<List<PrintingGuaranteeAreaInfo>>() {}.type
                )
            printingGuaranteeArea.addAll(list4)
        }
    }

    // CoveredContentInfoの取得
    fun getCoveredContentInfo(size: PrintImageSize): CoveredContentInfo? {
        // Null when no print_image_size entry has a type equal to size.value.
        return printImageSize.find { it.printImageType == size.value }?.convertedContentInfo
    }

    // 紙情報の取得
    fun getPaperInfo(paperId: PaperId, size:PrintImageSize?):PaperInfo? {
        // 紙リストから取得
        val paper = papers.find { it.paperType == paperId }
        // nullの場合はreturn
        if (paper == null) {
            return null
        }
        // 印刷画像サイズを取得
        val printImageSizeInfo = printImageSize.find { it.printImageType == size?.value }
        // rectを設定
        if(printImageSizeInfo != null) {
            // The returned PaperInfo is the instance held in papers, so values set on it stay for
            // later callers, and a size with no matching entry leaves whatever an earlier call
            // set. The RectF is a new copy, so edits to printRect do not reach the stored entry.
            paper.printRect = android.graphics.RectF(printImageSizeInfo.imageRect.rect)
        }
        // 切り抜き可能サイズを取得
        val croppableSizeInfo = croppableSize.find { it.printImageType == size?.value }
        if(croppableSizeInfo != null) {
            // copy() gives the paper its own data class instance, separate from the one held in
            // croppableSize.
            paper.croppableSizeInfo = croppableSizeInfo.copy()
        }
        // 印刷保証領域情報を取得
        val printingGuaranteeAreaInfo = printingGuaranteeArea.find { it.printImageType == size?.value }
        if(printingGuaranteeAreaInfo != null) {
            paper.printingGuaranteeAreaInfo = printingGuaranteeAreaInfo.copy()
        }
        return paper
    }
}
