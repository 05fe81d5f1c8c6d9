/*
 * Loads the bundled paper.json asset once, when the shared instance is built, into four lists:
 * papers, plus per-print-image-type image rectangles and covered-content info, croppable sizes and
 * printing guarantee areas. getPaperInfo finds a paper by id. For the given print image type, it
 * sets that paper's print rectangle, covered content, croppable size and guarantee area from the
 * first matching entry in each of the other lists. Instances come only through getInstance. If the
 * application context is null at construction, every list stays empty and every lookup returns
 * null.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import android.graphics.RectF

import jp.co.fenrovex.ic.photolayout.extensions.getJSONFrom
import jp.co.fenrovex.ic.photolayout.model.layout.CroppableSizeInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PrintingGuaranteeAreaInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class PaperResourceManager {
    private val papers: MutableList<PaperInfo> = ArrayList()
    private val printImageSize: MutableList<PrintImageInfo> = ArrayList()
    private val croppableSize: MutableList<CroppableSizeInfo> = ArrayList()
    private val printingGuaranteeArea: MutableList<PrintingGuaranteeAreaInfo> = ArrayList()

    // 初期化
    init{
        // With a null context the let block is skipped, so nothing is loaded and this instance
        // stays empty for the life of the process.
        val context = SPLApplication.applicationContext()
        context?.let {
            val json = JsonParser.parseString(
                it.assets.getJSONFrom(
                    "paper.json")).asJsonObject

            // papers
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PaperInfo objects instead of generic maps.
                val papersObj: List<PaperInfo> = gson.fromJson(json.getAsJsonArray("papers"),
                    object : TypeToken<List<PaperInfo>>(){}.type)
                papers.addAll(papersObj)

            // print_image_size
                val printImageSizeObj: List<PrintImageInfo> = gson.fromJson(json.getAsJsonArray("print_image_size"),
                    object : TypeToken<List<PrintImageInfo>>(){}.type)
                printImageSize.addAll(printImageSizeObj)

            // croppable_size
                val croppableSizeObj: List<CroppableSizeInfo> = gson.fromJson(json.getAsJsonArray("croppable_size"),
                    object : TypeToken<List<CroppableSizeInfo>>(){}.type)
                croppableSize.addAll(croppableSizeObj)

            // printing_guarantee_area
                val printingGuaranteeAreaObj: List<PrintingGuaranteeAreaInfo> = gson.fromJson(json.getAsJsonArray("printing_guarantee_area"),
                    object : TypeToken<List<PrintingGuaranteeAreaInfo>>(){}.type)
                printingGuaranteeArea.addAll(printingGuaranteeAreaObj)
        }
    }

    fun getPaperInfo(paperId: PaperId, printImageType: PrintImageSize?): PaperInfo? {
        // The first paper whose paperType equals paperId wins if the JSON lists duplicates.
        val paper = papers.firstOrNull { it.paperType == paperId }
        paper?.let {
            // printRectの設定
            val printImageSize = printImageSize.firstOrNull {
                // If printImageType is null the target is null, so entries that carry a type
                // string do not match and the paper's fields are left untouched.
                it.printImageType == printImageType?.value
            }
            printImageSize?.let { pis ->
                it.printRect = RectF(pis.imageRect.rect)
            }

            // coveredContentInfoの設定
            val coveredContent = this.printImageSize.firstOrNull {
                it.printImageType == printImageType?.value
            }
            coveredContent?.let { pis ->
                it.coveredContentInfo = pis.convertedContentInfo.copy()
            }

            // croppableSizeInfoの設定
            val croppableSize = croppableSize.firstOrNull {
                it.printImageType == printImageType?.value
            }
            croppableSize?.let { pa ->
                it.croppableSizeInfo = pa.copy()
            }

            // printingGuaranteeAreaInfoの設定
            val printingGuaranteeArea = printingGuaranteeArea.firstOrNull {
                it.printImageType == printImageType?.value
            }
            printingGuaranteeArea?.let { pga ->
                it.printingGuaranteeAreaInfo = pga.copy()
            }
        }
        // The returned object is the stored one, changed in place. Every caller shares it, and a
        // later call with another type overwrites these fields, while fields with no match keep
        // what an earlier call set.
        return paper
    }

    // コンパニオンオブジェクト（シングルトン管理）
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads doing the
         * unlocked null check.
         */
        @Volatile private var instance: PaperResourceManager? = null

        /**
         * Double-checked locking: only the first callers take the lock, and the JSON parse runs on
         * whichever thread calls first.
         */
        fun getInstance(): PaperResourceManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = PaperResourceManager()
                    return instance as PaperResourceManager
                }
            }
            return instance as PaperResourceManager
        }
    }
}
