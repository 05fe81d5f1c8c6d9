/*
 * Manages a print history kept on disk as pairs of same-named .jpg and .json files, limited to one
 * printer ID and paper ID. enumerateHistories scans the PrintHistory directory, pairs each JPEG
 * with its JSON settings, keeps the entries that match newest-first by file name, and prunes past
 * maxHistoryCount. addImage writes to the directory picked by isDefaultHistory (PrintHistory or
 * TmpHistory) and puts the new entry first in the same in-memory list. deleteHistories and
 * updateHistories act on listed entries that match by id or by shared group ID. Reading,
 * hasHistories and deleteAllHistories always use the PrintHistory directory.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.history

import android.graphics.Bitmap
import com.google.gson.JsonParser
import jp.co.fenrovex.ic.photolayout.extensions.saveToFile
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrintHistoryConverter
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils

/**
 * 印刷の履歴を表すクラス。
 * @param printerId プリンタID
 * @param paperId 用紙ID
 * @param maxHistoryCount 履歴の最大件数
 */
class PrintHistory(
    private val printerId: PrinterId,
    private val paperId: PaperId,
    private val maxHistoryCount: Int,
    isDefaultHistory:Boolean
) {

    /**
     * The first three helpers each build a new PrintHistoryConverter and hand the work to it; the
     * other two look at group IDs.
     */
    companion object {
        //ファイル名のフォーマット
        private const val FILENAME_FORMAT = "yyyyMMddHHmmssSSS"

        /**
         * 旧バージョンからの履歴を削除する。
         */
        fun deleteNonInheritableHistory() {

            val converter = PrintHistoryConverter()
            converter.delete()
        }

        /**
         * 旧バージョンからの履歴があります。
         */
        fun hasNonInheritableHistory(): Boolean {

            val converter = PrintHistoryConverter()
            return converter.hasNonInheritableHistory()
        }

        /**
         * 旧バージョンからの履歴を継承する。
         */
        fun inheritPastPrintHistory() {

            val converter = PrintHistoryConverter()
            converter.inherit()
        }

        //履歴にグループ印刷のデータが含まれているか
        fun isContainsGroup(histories: List<HistoryImage>): Boolean {
            // Returns true if at least one entry has a group ID; an empty list gives false.
            return histories.any { it.printSetting.groupId != null }
        }

        /**
         * グループIDをもつ写真かどうかを確認する。
         */
        private fun HistoryImage.isSameGroup(photo: HistoryImage): Boolean {

            //グループID
            val isMatchedGroupId =
                (this.printSetting.groupId != null
                        && this.printSetting.groupId ==
                        photo.printSetting.groupId)

            // A receiver without a group ID never matches, so ungrouped entries are matched by id
            // alone in the callers.
            return isMatchedGroupId
        }
    }


    //印刷履歴ディレクトリのパス
    private val historyDirPath = FilePathService.getDirectoryPath(
        if(isDefaultHistory)
            DirectoryKey.PrintHistory
        else
            DirectoryKey.TmpHistory)

    //履歴画像のリスト
    private var printHistories: MutableList<HistoryImage> = mutableListOf()


    /**
     * 画像とJSONファイルから写真データを作成する。
     */
    @Throws(java.io.IOException::class)
    private fun createHistoryImage(imageFile: java.io.File, jsonFile: java.io.File,printSettings:PrintSetting): HistoryImage {

        return HistoryImage(
            jsonFile.canonicalPath,
            imageFile.canonicalPath,
            printSettings,
        ).apply {
            // Overrides the id set by the HistoryImage constructor with the image file name,
            // extension included.
            id = imageFile.name
            imageUri = imageFile.canonicalPath
            thumbnailUri = imageFile.canonicalPath
            dateAdded = imageFile.lastModified()
        }
    }

    /**
     * 印刷設定を作成する。
     * @param jsonFile JSONファイル
     * @return 印刷設定
     */
    private fun createPrintSetting(jsonFile:java.io.File): PrintSetting? {

        // No JSON means no settings, so enumerateHistories skips this JPEG.
        if (jsonFile.exists() == false) {
            return null
        }

        //JSONファイルから印刷設定に変換
        val reader = try {
            java.io.FileReader(jsonFile)
        } catch (ex: Exception) {
            DebugLog.out(ex)
            return null
        }

        try {
            // use closes the reader. The JSON is parsed, written back to a string, then mapped by
            // Gson onto Attributes; a null mapping result gives null.
            return reader.use { r ->
                val obj = JsonParser.parseReader(r)
                val jsonString = obj.toString()

                val attr = JSonUtils.gson.fromJson(jsonString, PrintSetting.Attributes::class.java)

                attr?.let { PrintSetting(it) }
            }
        } catch (ex: Exception) {
            // Any parse or mapping error is logged and the entry is skipped.
            DebugLog.out(ex)

            return null
        }

    }

    /**
     * 印刷履歴数の上限を超えた履歴を削除する。
     */
    private fun deleteOldHistories() {
        //削除対象は、上限を超えた履歴
        val deleteCount = printHistories.count() - maxHistoryCount
        // Example: 12 entries with a limit of 10 gives 2; a zero or negative count returns without
        // deleting anything.
        if (deleteCount <= 0) {
            return
        }

        // The list is newest-first, so the last entries are the oldest. deleteHistories also
        // removes entries in the same group, so more than deleteCount may go.
        val removeTargets: List<HistoryImage> = printHistories.takeLast(deleteCount)
        deleteHistories(removeTargets)

    }

    /**
     * 履歴画像の更新＆ファイル名の変更
     */
    private fun updateHistory(photo: HistoryImage) {

        // A missing parent directory or a failed timestamp leaves the entry as it is.
        val dirPath = java.io.File(photo.jpegPath).parent ?: return
        val baseFilename = DateTimeUtil
            .format(DateTimeUtil.utcNow, FILENAME_FORMAT) ?: return

        //ファイル名を変更
        val newJpegPath = FilePathService.uniquePath(dirPath, baseFilename, ".jpg")
        val newJsonPath = newJpegPath.replace(".jpg", ".json")

        // The paths below are assigned whether or not these renames succeed.
        java.io.File(photo.jpegPath).renameTo(java.io.File(newJpegPath))
        java.io.File(photo.jsonPath).renameTo(java.io.File(newJsonPath))

        // id and the position in the list are not changed, so later id matches still find this
        // entry.
        photo.jpegPath = newJpegPath
        photo.jsonPath = newJsonPath
        photo.imageUri = newJpegPath
        photo.thumbnailUri = newJpegPath
    }

    /**
     * 全ての履歴を削除する。
     */
    fun deleteAllHistories() {

        //旧バージョンからの履歴を削除
        PrintHistory.deleteNonInheritableHistory()

        //履歴フォルダごと削除
        val historyPath = FilePathService.getDirectoryPath(
            DirectoryKey.PrintHistory,
        )
        if (historyPath != null) {
            val historyDir = java.io.File(historyPath)
            if (historyDir.exists()) {
                historyDir.listFiles()?.forEach {
                    it.delete()
                }
                historyDir.delete()
                // The in-memory list is cleared only when the directory existed.
                printHistories.clear()
            }
        }

        deleteTempHistories()
    }

    /**
     * 指定された履歴を削除する。
     * @param histories 削除する履歴
     * @return 写真リスト
     */
    fun deleteHistories(histories: List<HistoryImage>): List<HistoryImage> {

        //削除対象は適用範囲が指定されているもの（idで一致するか、同じグループID）
        val removeTargets = printHistories.filter { h ->
            histories.any { it.id == h.id || it.isSameGroup(h) }
        }

        for (removeTarget in removeTargets) {
            //ファイルを削除し、リストから取り除く
            try {
                val jsonFile = java.io.File(removeTarget.jsonPath)
                if (jsonFile.exists()) {

                    jsonFile.delete()
                }

                val jpgFile = java.io.File(removeTarget.jpegPath)
                if (jpgFile.exists()) {
                    jpgFile.delete()
                }

                // Removes every entry that shares this id.
                printHistories.removeAll { it.id == removeTarget.id }
            }
            catch(ex: Exception) {

                DebugLog.out(ex)
            }
        }

        // Returns the live list itself, so later changes to this object show through it.
        return printHistories

    }

    /**
     * 仮の印刷履歴を削除する。
     */
    fun deleteTempHistories() {

        // Always the TmpHistory directory, whatever isDefaultHistory was.
        val historyPath = FilePathService.getDirectoryPath(
            DirectoryKey.TmpHistory,
        )
        if (historyPath != null) {
            val historyDir = java.io.File(historyPath)
            if (historyDir.exists()) {
                historyDir.listFiles()?.forEach {
                    it.delete()
                }
                historyDir.delete()
            }
        }
    }


    /**
     * 履歴の列挙を行う。
     */
    fun enumerateHistories(): List<HistoryImage> {

        //データをすべてクリア
        printHistories = mutableListOf()

        //印刷履歴ディレクトリが存在しない場合は空を返す。
        val historyPath = FilePathService.getDirectoryPath(
            DirectoryKey.PrintHistory,
        )
        if (historyPath == null) {
            return printHistories
        }
        val historyDir = java.io.File(historyPath)
        if (historyDir.exists() == false || historyDir.isDirectory == false) {
            return printHistories
        }

        //jpgファイルをファイル名の降順で列挙し、対応するJSONファイルと組にする
        (historyDir.listFiles { _, name -> name.endsWith(".jpg") })?.sortedByDescending { it.name }?.map { file ->
            val imageFile = file
            val jsonFile = java.io.File(file.canonicalPath.replace(".jpg", ".json"))

            Pair(imageFile, jsonFile)
        }?.forEach { f ->

            val imageFile = f.first
            val jsonFile = f.second

            //印刷設定
            createPrintSetting(jsonFile)?.let {
                when {
                    //プリンタ・用紙のサイズが現在のプリンタと一致しなければ無視
                    (it.printerId != printerId || it.paperId != paperId) -> null
                    else -> it
                }
            }?.let { setting ->
                //写真を作成する
                createHistoryImage(
                    imageFile = imageFile, jsonFile =  jsonFile,
                    printSettings = setting
                ).let {
                    printHistories.add(it)
                }
            }

        }

        //上限を超えた履歴は削除
        deleteOldHistories()

        return printHistories

    }


    /**
     * 印刷履歴が1つ以上あるか
     */
    fun hasHistories(): Boolean {

        //印刷履歴ディレクトリが存在しない場合はfalseを返す。
        val historyPath = FilePathService.getDirectoryPath(
            DirectoryKey.PrintHistory,
        )
        if (historyPath == null) {
            return false
        }
        val historyDir = java.io.File(historyPath)
        if (historyDir.exists() == false || historyDir.isDirectory == false) {
            return false
        }

        val files = historyDir.listFiles()
        // Counts any file, including a JSON-only file or another printer's entry, so this can be
        // true while enumerateHistories returns an empty list.
        return !files.isNullOrEmpty()
    }

    /**
     * 写真の更新を行う。
     */
    fun updateHistories(histories: List<HistoryImage>): List<HistoryImage> {

        //写真の更新（適用範囲が指定されているもの（idで一致するか、同じグループID）のみ）
        val photos = printHistories.filter { h ->
            histories.any { it.id == h.id  || it.isSameGroup(h)}
        }.reversed()

        for (photo in photos) {
            updateHistory(photo)
        }

        //戻り値は写真リスト
        val updated = photos.filter { p ->
            histories.any { it.id == p.id }
        }
        return updated
    }

    /**
     * 印刷設定を作成する
     */
    fun createDefaultPrintSetting(): PrintSetting {

        // Carries only this instance's printer and paper IDs.
        return PrintSetting(
            printerId = printerId,
            paperId = paperId
        )
    }

    /**
     * プリント履歴を保存する。
     */
    @Throws(java.io.FileNotFoundException::class)
    fun addImage(printSetting:PrintSetting,image: Bitmap): HistoryImage? {

        //印刷履歴ディレクトリが存在しない場合は作成
        if (historyDirPath != null) {
            val historyDir = java.io.File(historyDirPath)
            if (historyDir.exists() == false) {
                historyDir.mkdirs()
            }
        } else {
            // Without a directory path nothing is saved.
            return null
        }

        val baseFilename = DateTimeUtil
            .format(DateTimeUtil.utcNow, FILENAME_FORMAT) ?: return null

        val jpegPath =  FilePathService.uniquePath(historyDirPath, baseFilename, ".jpg")
        val jsonPath = jpegPath.replace(".jpg", ".json")
        //画像の保存
        try {
            // If saving the image or the JSON fails, the JPEG is deleted and the exception is
            // thrown again.
            image.saveToFile(jpegPath, Bitmap.CompressFormat.JPEG)
            //JSONの保存
            val attr = PrintSetting.Attributes(printSetting)
            JSonUtils.serializeToFile(jsonPath, attr)
        }
        catch(ex:Exception) {

            java.io.File(jpegPath).delete()
            throw ex
        }

        //写真を作成する
        val photo = HistoryImage(
            jsonPath = jsonPath,
            jpegPath = jpegPath,
            printSetting = printSetting,
        )

        //印刷履歴を読み込んでいなくても追加する
        printHistories.add(0, photo)

        //上限を超えた履歴は削除
        deleteOldHistories()

        // The new photo was placed first, and pruning takes entries from the tail of the list
        // when it is over the limit.
        return photo
    }
}
