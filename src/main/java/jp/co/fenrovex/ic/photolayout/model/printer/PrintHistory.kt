/*
 * Stores print history on disk as pairs of files that share a UTC-timestamp base name: a .jpg
 * image and a .json file of print-setting attributes. enumHistoryImage rebuilds the in-memory
 * historyImageList from disk, newest first, keeping only pairs for this printer and paper.
 * addImage, removeHistoryImage and dropLastHistoryImage keep that list and the files in step.
 * Trimming removes from the tail, so it depends on the list staying newest-first, which
 * enumHistoryImage sets up and addImage keeps by inserting at the head. The companion functions
 * pass the non-inheritable history work to a new PrintHistoryConverter on each call.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import android.graphics.Bitmap
import com.google.gson.JsonParser
import jp.co.fenrovex.ic.photolayout.extensions.saveToFile
import jp.co.fenrovex.ic.photolayout.model.application.BoolValues
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.PaperRotation
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrintHistoryConverter
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import java.io.File
import java.io.FileReader

/**
 * isPrintHistory picks the folder addImage writes to: PrintHistory when true, TmpHistory when
 * false. enumHistoryImage and clearAllHistoryImage always use PrintHistory.
 */
class PrintHistory(
    private val printerId: PrinterId,
    private val paperId: PaperId,
    private val maxHistoryImageCount: Int,
    isPrintHistory: Boolean,
) {

    ///////////////////////////////////////////////////////////////////////////
    // public

    fun enumHistoryImage(): List<HistoryImage> {

        // The list is replaced on every call, so in-memory entries that have no files on disk are
        // dropped.
        historyImageList = mutableListOf()

        // 印刷履歴を取得
        val historyDir = FilePathService.getDirectoryPath(DirectoryKey.PrintHistory)
        // If the folder path is null or the folder is missing, the method returns an empty list.
        if (historyDir != null) {
            val dirFile = File(historyDir)
            if (dirFile.exists() && dirFile.isDirectory()) {

                // 拡張子が.jpgのファイルを取得
                var jpgList = dirFile.listFiles(::isJpgName)
                // listFiles returns null if the folder cannot be read.
                if (jpgList != null) {
                    // ファイル名をキーに降順ソート
                    jpgList.sortWith { file1, file2 -> file2.name.compareTo(file1.name) }

                    // The sort above puts base names, which are fixed-width timestamps, in
                    // descending order, so the newest file comes first.
                    for (jpg in jpgList) {
                        // Jpegパス
                        val jpegPath = jpg.canonicalPath

                        // Jsonパス
                        val jsonPath = jpegPath.replace(".jpg", ".json")
                        val jsonFile = File(jsonPath)
                        // A .jpg without a matching .json is skipped and left on disk.
                        if (!jsonFile.exists()) {
                            continue
                        }

                        // If a JSON file cannot be read or parsed, the error is logged and only
                        // that pair is skipped.
                        try {
                            val printSetting = createPrintSetting(jsonFile)

                            // Pairs for every printer and paper share one folder, so they are
                            // filtered here.
                            if (printSetting.printerId != printerId) {
                                // プリンタが違う
                                continue
                            }

                            if (printSetting.paperId != paperId) {
                                // 用紙が違う
                                continue
                            }

                            // 履歴情報を生成
                            historyImageList.add(createHistoryImage(jpg, jsonFile, printSetting))
                        } catch (e: Exception) {
                            DebugLog.out(e)
                        }
                    }
                }
            }
        }

        // 履歴数を制限する 
        if (historyImageList.size > maxHistoryImageCount) {
            // For example, with 12 matching entries and a maximum of 10, the two oldest entries
            // are dropped, and their files are deleted too.
            dropLastHistoryImage(historyImageList.size - maxHistoryImageCount)
        }

        return historyImageList
    }

    /**
     * Returns null if the folder path is null or the timestamp cannot be formatted. If saving
     * fails, the exception is rethrown.
     */
    fun addImage(printSetting: PrintSetting, bitmap: Bitmap): HistoryImage? {
        val historyDir = historyDirPath
        if (historyDir == null) {
            // 履歴保存フォルダがnull
            return null
        }

        // 履歴保存フォルダが無ければ作成
        if (!File(historyDir).exists()) {
            File(historyDir).mkdirs()
        }

        // ファイルパスを生成する
        val now = DateTimeUtil.format(DateTimeUtil.utcNow, FILENAME_FORMAT) ?: return null
        // The base name is the current UTC time to the millisecond, so a new file sorts as the
        // newest.
        val jpgPath = FilePathService.uniquePath(historyDir, now, ".jpg")
        // The JSON file shares the JPEG's base name, which is how enumHistoryImage pairs the two
        // files.
        val jsonPath = jpgPath.replace(".jpg", ".json")

        try {
            // Jpg保存
            bitmap.saveToFile(jpgPath, Bitmap.CompressFormat.JPEG)

            // Json保存
            val attr = PrintSetting.Attributes(printSetting)
            JSonUtils.serializeToFile(jsonPath, attr)

        } catch (e: Exception) {
            // Jpegファイル破棄
            File(jpgPath).delete()
            // Before rethrowing, the JPEG is deleted so that no image is left without its settings
            // file.
            throw e
        }

        // 履歴に追加する
        val item = HistoryImage(jsonPath, jpgPath, printSetting)
        // Inserted at the head of the list (newest first), so a trim right after this targets the oldest.
        historyImageList.add(0, item)

        // 履歴数を制限する 
        if (historyImageList.size > maxHistoryImageCount) {
            // addImage adds only one item, so one drop is enough. It removes the tail item, the
            // oldest, and deletes its files.
            dropLastHistoryImage(1)
        }

        return item
    }

    // 履歴削除
    fun removeHistoryImage(list: List<HistoryImage>) {

        // 削除するファイル
        for (i: Int in list.size - 1 downTo 0) {
            // Both files are deleted even when no list entry matches. In the list, only the first
            // entry with the same id is removed.
            val deleteItem = list[i]

            // json削除
            if (File(deleteItem.jsonPath).exists()) {
                File(deleteItem.jsonPath).delete()
            }
            // jpg削除
            if (File(deleteItem.jpegPath).exists()) {
                File(deleteItem.jpegPath).delete()
            }

            // 画像リストからも削除
            val indexToRemove = historyImageList.indexOfFirst { it.id == deleteItem.id }
            if (indexToRemove != -1) {
                historyImageList.removeAt(indexToRemove)
            }
        }
    }

    // 全履歴削除
    fun clearAllHistoryImage() {
        // 非継承履歴削除
        deleteNonInheritableHistory()

        // 履歴フォルダ情報を取得
        val historyDir = FilePathService.getDirectoryPath(DirectoryKey.PrintHistory) ?: return
        // Deletes every file in the folder, whatever its printer or paper, and also clears the
        // converter's non-inheritable history first.
        val dirFile = File(historyDir)
        if (!dirFile.exists()) {
            // 履歴フォルダが無い
            return
        }

        // ファイル削除
        dirFile.listFiles()?.forEach {
            it.delete()
        }
        // フォルダ削除
        dirFile.delete()

        // 履歴保持しているリストも空にする
        historyImageList.clear()
    }

    /**
     * Empties and removes the TmpHistory folder. historyImageList is left unchanged.
     */
    fun clearTmpImage() {
        // 一時履歴フォルダ情報を取得
        val tmpHistoryDir = FilePathService.getDirectoryPath(DirectoryKey.TmpHistory) ?: return
        val dirFile = File(tmpHistoryDir)
        if (!dirFile.exists()) {
            // 一時履歴フォルダが無い
            return
        }

        // ファイル削除
        dirFile.listFiles()?.let {
            for (i in it.indices.reversed()) {
                val file = it[i]
                file.delete()
            }
        }
        // フォルダ削除
        dirFile.delete()
    }

    /**
     * Renames the pair to a new current-time base name so it sorts as the newest on the next
     * enumHistoryImage. The object's id is not changed.
     */
    fun updateHistoryImage(historyImage: HistoryImage) {
        // フォルダはそのまま
        val dst = File(historyImage.jpegPath).parent ?: return

        // ファイル名は現在日時に変更する
        val now = DateTimeUtil.format(DateTimeUtil.utcNow, FILENAME_FORMAT) ?: return

        // Jpegファイル名生成
        val jpegPath = FilePathService.uniquePath(dst, now, ".jpg")

        // Jsonファイル名生成
        val jsonPath = jpegPath.replace(".jpg", ".json")

        // Jpegファイル名を変更
        val oldJpeg = File(historyImage.jpegPath)
        oldJpeg.renameTo(File(jpegPath))

        // Jsonファイル名を変更
        val oldJson = File(historyImage.jsonPath)
        oldJson.renameTo(File(jsonPath))

        // Prop設定
        historyImage.jpegPath = jpegPath
        historyImage.jsonPath = jsonPath
        // The image and thumbnail URIs follow the renamed JPEG.
        historyImage.imageUri = jpegPath
        historyImage.thumbnailUri = jpegPath

    }

    fun createDefaultPrintSetting(): PrintSetting {
        // The image size is null if this printer does not list the paper as supported.
        return PrintSetting(printerId, paperId, convertImageSize(paperId))
    }

    companion object {
        // ファイル名形式
        private const val FILENAME_FORMAT = "yyyyMMddHHmmssSSS"     // UTC

        fun deleteNonInheritableHistory() {
            val converter = PrintHistoryConverter()
            converter.delete()
        }

        // 非継承の印刷履歴が存在するか
        fun hasNonInheritableHistory(): Boolean {
            val converter = PrintHistoryConverter()
            return converter.hasNonInheritableHistory()
        }

        // 過去の印刷履歴を継承する
        fun inheritPastPrintHistory() {

            val converter = PrintHistoryConverter()
            converter.inherit()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // private

    private var historyDirPath = FilePathService.getDirectoryPath(if (isPrintHistory) DirectoryKey.PrintHistory else DirectoryKey.TmpHistory)

    private var historyImageList = mutableListOf<HistoryImage>()// 履歴一覧

    /**
     * The supported papers are read once, at construction, as pairs of paper id and image size.
     */
    private val papers = PrinterSupportInfo.getInstance().getSupportedPapers(printerId)

    private fun convertImageSize(paperId: PaperId): PrintImageSize? {
        val targetPaper = papers.firstOrNull { it.first == paperId }
        return targetPaper?.second
    }

    /**
     * Used as a listFiles filter. The match is case-sensitive, so files ending in ".JPG" are not
     * listed.
     */
    private fun isJpgName(dir: File, filePath: String): Boolean {
        return filePath.endsWith(".jpg")
    }

    private fun createHistoryImage(jpgFile: File, jsonFile: File, printSetting: PrintSetting): HistoryImage {
        val historyImage = HistoryImage(
            jsonFile.canonicalPath,
            jpgFile.canonicalPath,
            printSetting)

        // ソース
        historyImage.id = jpgFile.name
        historyImage.imageUri = jpgFile.canonicalPath
        historyImage.thumbnailUri = jpgFile.canonicalPath

        // 日時
        historyImage.dateAdded = jpgFile.lastModified()
        return historyImage
    }

    private fun createPrintSetting(jsonFile: File): PrintSetting {
        // Json読み込み
        val json = FileReader(jsonFile).use { JsonParser.parseReader(it) }.toString()
        val attr: PrintSetting.Attributes? = JSonUtils.gson.fromJson(json, PrintSetting.Attributes::class.java)
        // Missing fields are passed to toEnum as empty strings. Surface finish then falls back to
        // Gloss and image position to TOP.
        val paperId = PaperId.toEnum(attr?.paperId ?: "")

        // 印刷設定
        return PrintSetting(
            PrinterId.toEnum(attr?.printerId ?: ""),
            paperId,
            convertImageSize(paperId),
            attr?.overcoatType,
            attr?.overcoatColor,
            SurfaceFinish.toEnum(attr?.surfaceFinish ?: "") ?: SurfaceFinish.Gloss,
            BoolValues.toBoolValues(attr?.autoCorrectionOnPrinterSide).bool,
            ImagePosition.toEnum(attr?.imagePosition ?: "") ?: ImagePosition.TOP,
            PaperRotation.toEnum(attr?.paperRotation),
            PageBorder.toEnum(attr?.pageBorder ?: ""),
            attr?.printId
        )
    }

    private fun dropLastHistoryImage(count: Int) {
        // The count is capped at the list size. takeLast then picks the oldest entries; for
        // example, with 11 entries and a count of 1, only the last entry is removed.
        val removeCount = count.coerceAtMost(historyImageList.size)
        val removeList = historyImageList.takeLast(removeCount)

        // 履歴削除
        removeHistoryImage(removeList)
    }

}
