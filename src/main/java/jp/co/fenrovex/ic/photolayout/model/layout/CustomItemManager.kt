/*
 * Stores user-created stamps, frames and backgrounds, plus one user-defined colour file, as plain
 * files under directories that FilePathService resolves per DirectoryKey. Each item is a file set
 * named by a numeric timestamp: name.json holds the serialized info, name.png the image and
 * name_thumb.png the thumbnail. Add methods write the images before the JSON and delete the whole
 * set if any step throws, while list and load methods read the JSON through customGson and then
 * rebuild the name, image or thumbnail from the file names. Image and stamp-info updates first
 * rename the current file to a bak_ copy, then write, then either delete the copy or rename it
 * back. Callers reach the one shared instance through getInstance; the class keeps no item state
 * in memory, so every query rereads the disk.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import jp.co.fenrovex.ic.photolayout.extensions.saveToFile
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import jp.co.fenrovex.ic.photolayout.model.layout.serialization.CustomStampTypeAdapter
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PaperIdAdapter
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterIdAdapter
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CustomItemManager private constructor(){

    companion object {
        /**
         * Stays null until the first getInstance call creates the shared manager.
         */
        private var instance: CustomItemManager? = null
        /**
         * Gives 4+2+2+2+2+2+3 = 17 digits and nothing else, so every name fits in a Long; the
         * frame and background lists rely on that when they sort by name.toLong().
         */
        private const val FILE_NAME_FORMAT: String = "yyyyMMddHHmmssSSS"

        const val BACKGROUND_LIMIT: Int = 20
                                                    // 背景保持上限枚数

        const val FRAME_LIMIT: Int = 20
                                                    // フレーム保持上限枚数

        const val STAMP_LIMIT: Int = 100            // スタンプ保持上限
        const val STAMP_IMAGE_PIXEL_SIZE: Int = 512 // スタンプ画像ピクセル数
        const val STAMP_THUMBNAIL_PIXEL_SIZE: Int = 512
                                                    // 登録スタンプ一覧用スタンプサムネイルピクセル数
        const val CONTENT_THUMBNAIL_PIXEL_WIDTH: Int = 144  // コンテンツサムネイルの幅ピクセル数
        const val CONTENT_THUMBNAIL_PIXEL_HEIGHT: Int = 144 // コンテンツサムネイルの高さピクセル数
        /**
         * renameWithBackupPrefix keeps the copy in the same folder, so A.png is moved to
         * bak_A.png.
         */
        private const val BAK_PREFIX: String = "bak_"       // 保存失敗時用のバックアップファイルプレフィックス
        /**
         * Thumbnails end in .png, so the .json filters in the list loaders never pick them up.
         */
        private const val THUMB_SUFFIX: String = "_thumb"   // ファイル名のサムネイルサフィックス
        private const val USER_DEFINED_COLORS_FILE_NAME: String = "UserDefinedColors.json"  // ユーザ定義色ファイル名


        // インスタンス生成を行いたい時はこのメソッドを呼び出す
        fun getInstance(): CustomItemManager {
            // The first check runs without a lock to keep later calls cheap, and the second check
            // inside synchronized on the companion object makes sure that only one of several
            // concurrent first callers constructs the manager.
            return instance ?: synchronized(this) {
                instance ?: CustomItemManager().also { instance = it }
            }
        }
    }

    // カスタムアイテムManagerで使用するカスタムGSON
    private val customGson: Gson
        get() {
            // Each access builds a new Gson with adapters for CustomStampType, PrinterId and
            // PaperId, so those fields serialize and deserialize the same way in every read and
            // write done here.
            val builder = GsonBuilder()
            builder.apply {
                registerTypeAdapter(CustomStampType::class.java, CustomStampTypeAdapter())
                registerTypeAdapter(PrinterId::class.java, PrinterIdAdapter())
                registerTypeAdapter(PaperId::class.java, PaperIdAdapter())
            }
            return builder.create()
        }


    /**
     * @brief 登録されているスタンプ数を取得する
     *
     * @return スタンプ数
     */
    val stampCount: Int
        get() {
            // Parses every stamp JSON on each access and counts only non-temporary stamps, because
            // loadAllStampInfo filters them by default.
            return loadAllStampInfo().count()
        }


    /**
     * @brief 登録されたスタンプのリストを取得する
     *
     * @return 登録されたスタンプのリスト
     */
    fun fetchStamps(): List<CustomStampInfo> {
        // Items from the list have a thumbnail path but no decoded image; use loadStamp(name) when
        // the bitmap is needed.
        return loadAllStampInfo()
    }

    /**
     * @brief スタンプを追加する
     *
     * @param info 追加スタンプ情報
     * @return 追加されたスタンプのファイル名 失敗時は空文字
     */
    fun addStamp(info: CustomStampInfo): String {
        // An empty string is the failure result of this method, both here when no directory is
        // configured and in the catch block below.
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp) ?: return ""
        try {
            // ディレクトリ作成
            createDirectory(path)

            // ファイル名初期化
            val name = DateTimeUtil.format(
                DateTimeUtil.utcNow,
                FILE_NAME_FORMAT
            ) ?: return ""

            // The name is set before any file is written so that the catch block can find and
            // remove a partly written set under the same name.
            info.name = name

            // 各ファイルのパスを設定
            val directoryFile = File(path)
            val pngFile: File = File(directoryFile, "$name.png")
            val pngPath = pngFile.absolutePath

            // pngファイルを保存する
            if (info.image != null) {
                // addStamp writes no thumbnail, so a new stamp has no name_thumb.png until
                // updateStampThumbnail is called.
                info.image!!.saveToFile(pngPath, Bitmap.CompressFormat.PNG)
            }

            // スタンプ情報をjsonに変換
            val json = this.customGson.toJson(info)
            // The JSON is written last, and the lists find stamps only through their .json files,
            // so a stamp shows up only after this write has finished.
            FileOutputStream(File(directoryFile, "$name.json")).use { unused ->
                unused.write(
                    json.toByteArray(Charsets.UTF_8)
                )
            }
            // 成功
            return name
        } catch (e: Exception) {
            DebugLog.out(e)

            // 壊れているファイルが有るため削除
            if (info.name.isNotEmpty()) {
                // Removes whatever subset of name.json, name.png and name_thumb.png was already
                // created.
                removeStamp(info.name)
            }
            // 失敗
            return ""
        }
    }

    /**
     * @brief 登録されたスタンプを削除する
     *
     * @param name スタンプ名
     */
    fun removeStamp(name: String) {
        // When the directory path is null, nothing is deleted and no error is reported.
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        if (path != null) {
            val directoryFile = File(path)
            val files = arrayOf<File>(
                File(directoryFile, "$name.json"),
                File(directoryFile, "$name.png"),
                File(directoryFile, "${name}${THUMB_SUFFIX}.png")
            )
            for (file in files) {
                // Each file has its own try block, so a failure on one file still lets the other
                // two be attempted; the Boolean result of delete is ignored.
                try {
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    /**
     * @brief スタンプを取得する
     *
     * @param name スタンプ名
     * @return 取得スタンプ情報 スタンプが存在しない場合はnull
     */
    fun loadStamp(name: String): CustomStampInfo? {
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        if (path != null) {
            try {
                val directoryFile = File(path)
                if (directoryFile.exists()) {
                    // readText throws when name.json is missing, and the catch below turns that
                    // into a null result.
                    val json = File(directoryFile, "$name.json").readText()
                    val type = object : TypeToken<CustomStampInfo?>() {}.type
                    val stampInfo = this.customGson.fromJson<CustomStampInfo?>(json, type)

                    if (stampInfo != null) {
                        val pngFile: File = File(directoryFile, "$name.png")
                        val thumbnailFile: File = File(directoryFile, "${name}${THUMB_SUFFIX}.png")

                        // スタンプ画像を取得
                        stampInfo.name = name
                        // Only the main image is decoded; the thumbnail is handed back as a path
                        // that is never checked to exist.
                        stampInfo.image = ImageUtil.loadBitmapFromFile(pngFile.absolutePath)
                        stampInfo.thumbnail = thumbnailFile.absolutePath

                        return stampInfo
                    }
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        return null
    }

    /**
     * @brief 登録された一時スタンプを削除する
     *
     */
    fun clearTemporaryStamp() {
        // runBlocking holds the calling thread until the launched child finishes, so callers can
        // count on the temporary stamps being gone when this returns.
        runBlocking {
            launch {
                // Passes false because the default filter would drop exactly the temporary stamps
                // that have to be deleted here.
                val stamps = loadAllStampInfo(false)
                // temporary is compared with true, so stamps whose flag is null or false are kept.
                val temporaryStamps = stamps.filter { it.temporary == true }
                for (stamp in temporaryStamps) {
                    removeStamp(stamp.name)
                }
            }
        }
    }

    /**
     * @brief 既存スタンプを複製する
     *
     * @param from コピー元スタンプ名
     * @return 複製されたスタンプ情報 スタンプが存在しない場合はnull
     */
    fun copyStamp(from: String): CustomStampInfo? {
        try {
            val srcInfo: CustomStampInfo? = loadStamp(from)
            if(srcInfo!=null){
                // Clearing temporary keeps the copy visible in fetchStamps and stampCount even
                // when the source was temporary.
                val newInfo = CustomStampInfo(srcInfo)
                newInfo.temporary = null
                // addStamp gives the copy a new timestamp name and writes its PNG from the image
                // that loadStamp decoded; no thumbnail is copied.
                val newDstName: String = addStamp(newInfo)
                // Reloading returns the copy as stored on disk, with its new name, decoded image
                // and thumbnail path.
                return loadStamp(newDstName)
            }
            // コピー元が読み込めない場合はnull
            return null
        } catch (e: Exception) {
            DebugLog.out(e)
            return null
        }
    }

    /**
     * @brief スタンプ情報を更新する
     *
     * @param info 更新スタンプ情報
     * @return 更新の成功、失敗 スタンプが存在しない場合は失敗、書き込み失敗時は退避したファイルを元に戻します。
     */
    fun updateStampInfo(info: CustomStampInfo): Boolean {
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        if (path != null) {
            val jsonFile = File(path, "${info.name}.json")
            val linkFiles = listOf<File>(File(path, "${info.name}.json"))
            // When name.json is missing or the rename fails, the result is empty and the later
            // restore calls do nothing.
            val backupFiles = renameFilesForBackup(linkFiles)

            try {
                // pngファイルが存在しない場合は失敗
                val directoryFile = File(path)
                val pngFile: File = File(directoryFile, "${info.name}.png")
                // The stamp counts as existing only when its PNG exists; the backup was already
                // taken, which is why this early exit restores it.
                if (!pngFile.exists()) {
                    restoreBackupFile(linkFiles, backupFiles)
                    return false
                }

                // スタンプ情報を書き込む
                val json: String? = this.customGson.toJson(info)
                // Creates a fresh name.json, because the old one now lives under the bak_ name.
                FileOutputStream(jsonFile).use { unused ->
                    unused.write(
                        json!!.toByteArray(Charsets.UTF_8)
                    )
                }
                // The write went through, so the bak_ copy is no longer needed.
                removeBackupFile(backupFiles)
                return true
            } catch (e: Exception) {
                DebugLog.out(e)

                // 変更に失敗したので元のファイルに戻す。
                restoreBackupFile(linkFiles, backupFiles)
            }
        }
        return false
    }

    /**
     * @brief スタンプ画像のpngを更新する
     *
     * @param name スタンプ名
     * @param image スタンプ置換画像
     * @return 更新の成功、失敗 スタンプが存在しない場合は失敗
     */
    fun updateStampImage(name: String, image: Bitmap): Boolean {
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        if (path != null) {
            val pngFile: File = File(path, "$name.png")
            // Replaces name.png through the backup and restore path in savePngImage.
            return this.savePngImage(pngFile, image)
        }
        return false
    }

    /**
     * @brief スタンプ画像のサムネイルを更新する
     *
     * @param name スタンプ名
     * @param image スタンプサムネイル
     * @return 成功、失敗 スタンプが存在しない場合は失敗
     */
    fun updateStampThumbnail(name: String, image: Bitmap): Boolean {
        val path = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        if (path != null) {
            // Targets name_thumb.png, the same file that loadStamp and loadAllStampInfo point the
            // thumbnail path at.
            val pngFile: File = File(path, "${name}${THUMB_SUFFIX}.png")
            return this.savePngImage(pngFile, image)
        }
        return false
    }

    // 既存ファイルを退避してからpng画像を保存する。失敗時は退避したファイルを元に戻す
    private fun savePngImage(file: File, image: Bitmap): Boolean {
        val targetFiles = listOf(file)
        // For a file that does not exist yet, there is nothing to back up and the list is empty,
        // so the method simply saves.
        val backupFiles = renameFilesForBackup(targetFiles)
        try {
            val parent = file.parent
            if (parent != null) {
                // Creating the parent lets the first thumbnail or image be written even if the
                // folder is missing.
                createDirectory(parent)
            }
            image.saveToFile(file.absolutePath, Bitmap.CompressFormat.PNG)
            removeBackupFile(backupFiles)
            return true
        } catch (e: Exception) {
            DebugLog.out(e)
            // Puts the previous PNG back in place so that a failed save leaves the old image
            // rather than a broken one.
            restoreBackupFile(targetFiles, backupFiles)
            return false
        }
    }

    // ファイル名にバックアッププレフィックスを付けてリネームする。失敗時はnull
    private fun renameWithBackupPrefix(file: File): File? {
        // The copy sits next to the original; for example, X.json becomes bak_X.json.
        val backupFile: File = File(file.parent, BAK_PREFIX + file.name)

        try {
            if (file.exists()) {
                // Returns null when the original is missing or renameTo returns false, and also
                // when an exception is caught.
                if (file.renameTo(backupFile)) {
                    return backupFile
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
        return null
    }

    private fun renameFilesForBackup(files: List<File>): List<File> {
        // Holds one entry per input, in the same order, with null where that rename did not
        // happen.
        val backupFiles: MutableList<File?> = ArrayList<File?>()
        val iterator = files.iterator()

        while (iterator.hasNext()) {
            val backup = this.renameWithBackupPrefix(iterator.next())
            backupFiles.add(backup)
        }

        // 一部の退避に失敗した場合は退避済みのファイルを削除する
        if (!backupFiles.isEmpty() && backupFiles.any { t -> t == null }) {
            removeBackupFile(backupFiles.filterNotNull())
        }

        // Callers pass a single file, so the result is either that file's one backup or an empty
        // list; restoreBackupFile pairs items by index, which lines up only while the order is
        // kept.
        return backupFiles.filterNotNull()
    }

    /**
     * For each original paired with its backup, if the backup still exists the original (possibly
     * partly written) is deleted and the backup is renamed over it.
     */
    private fun restoreBackupFile(original: List<File>, backup: List<File>) {
        try {
            // zip stops at the shorter list, so an empty backup list restores nothing. A single
            // try wraps the whole loop, so an exception skips the pairs that remain.
            for (pair in original.zip(backup)) {
                val originalFile: File = pair.first
                val backupFile: File = pair.second
                if (backupFile.exists()) {
                    originalFile.delete()
                    backupFile.renameTo(originalFile)
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    private fun removeBackupFile(backupFile: List<File>) {
        for (file in backupFile) {
            try {
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
    }

    /**
     * mkdirs also creates missing parent folders; both its result and any exception are only
     * logged or ignored, so later writes are where a missing folder actually fails.
     */
    private fun createDirectory(path: String) {
        try {
            val directoryFile = File(path)
            if (!directoryFile.exists()) {
                directoryFile.mkdirs()
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * @brief ユーザ定義色を更新する
     *
     * @param info 更新用ユーザ定義色を含んだパラメータ
     * @return 成功、失敗
     */
    fun updateUserDefinedColor(info: UserDefinedColorInfo): Boolean {
        // The colour file is overwritten in place, without the bak_ backup used for stamp updates.
        val path : String? = FilePathService.getDirectoryPath(DirectoryKey.UserDefinedColor)
        if (path != null) {
            try {
                createDirectory(path)

                // 各ファイルのパスを設定
                val targetFile = File(path)
                val json = this.customGson.toJson(info)
                FileOutputStream(File(targetFile, USER_DEFINED_COLORS_FILE_NAME)).use { unused ->
                    unused.write(
                        json.toByteArray(Charsets.UTF_8)
                    )
                }
                return true
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        return false
    }

    /**
     * @brief ユーザ定義色を取得する
     *
     * @return ユーザ定義色 取得できない場合はnull
     */
    fun fetchUserDefinedColors(): UserDefinedColorInfo? {
        // 作成
        var userDefinedColorInfo: UserDefinedColorInfo? = null

        // 検索ディレクトリ
        val path: String? = FilePathService.getDirectoryPath(DirectoryKey.UserDefinedColor)

        if (path != null) {
            val directoryFile = File(path)
            if (directoryFile.exists()) {
                // listFiles returns null when the path cannot be listed, and then the result stays
                // null.
                val files: Array<out File>? = directoryFile.listFiles()
                if (files != null) {
                    // File names are unique within a folder, so at most one file matches. A parse
                    // error leaves the result null.
                    val colorFiles: List<File> = files.filter {
                        it.isFile && it.name == USER_DEFINED_COLORS_FILE_NAME
                    }
                    for (file in colorFiles) {
                        try {
                            val content: String = file.readText()
                            userDefinedColorInfo = this.customGson.fromJson(content, object : TypeToken<UserDefinedColorInfo?>() {}.type)
                        } catch (e: Exception) {
                            DebugLog.out(e)
                        }
                    }
                }
            }
        }
        return userDefinedColorInfo
    }

    /**
     * @brief カスタムフレームのフレーム情報を保存する
     *
     * @param info フレーム情報
     * @param thumbnailImage カスタムフレームのサムネイル画像
     * @return 保存に失敗した場合は空文字、成功時の場合は保存したフレームファイル名
     */
    fun addFrame(info: CustomFrameInfo, thumbnailImage: Bitmap): String {
        // The result and cleanup rules match addStamp, except that the thumbnail comes from the
        // parameter and is written here.
        val path: String? = FilePathService.getDirectoryPath(DirectoryKey.CustomFrame)
        if (path != null) {
            try {
                // ディレクトリ作成
                this.createDirectory(path)

                // ファイル名初期化
                val name: String? = DateTimeUtil.format(DateTimeUtil.utcNow, FILE_NAME_FORMAT)
                // Without a name nothing has been written yet, so the method returns without any
                // cleanup.
                if (name == null) return ""

                info.name = name

                // 各ファイルのパスを設定
                val directoryFile = File(path)

                val pngFile = File(directoryFile, "$name.png")
                val thumbnailFile = File(directoryFile, "$name$THUMB_SUFFIX.png")

                val pngPath : String = pngFile.absolutePath
                val thumbPath : String = thumbnailFile.absolutePath

                // pngファイルを保存する
                info.image?.saveToFile(pngPath, Bitmap.CompressFormat.PNG)

                // サムネイルpngファイルを保存する
                thumbnailImage.saveToFile(thumbPath, Bitmap.CompressFormat.PNG)

                // フレーム情報をjsonに変換
                val json: String = this.customGson.toJson(info)
                FileOutputStream(File(directoryFile, "$name.json")).use { os ->
                    os.write(
                        json.toByteArray(Charsets.UTF_8)
                    )
                }
                return name
            } catch (e: Exception) {
                DebugLog.out(e)
                // 不正なカスタムフレームファイルは削除する
                if (info.name.isNotEmpty()) {
                    // info.name is set above before any file is written, so this removes the
                    // partial set under the new name.
                    this.removeFrame(info.name)
                }
            }
        }
        return ""
    }

    /**
     * @brief カスタムフレームのフレーム情報を取得する
     *
     * @param printerId プリンタID
     * @param paperId 用紙ID
     * @return 登録されたフレーム情報のリスト
     */
    fun fetchFrames(printerId: PrinterId, paperId: PaperId): List<CustomFrameInfo>
    {
        // 取得したカスタムフレームのフレーム情報とサムネイルを返す
        val frames: List<CustomFrameInfo> = loadAllCustomFrameInfo(printerId, paperId)
        // Frames come back sorted newest first from loadAllCustomFrameInfo; this only attaches
        // each thumbnail path and does not check that the file exists.
        var path: String? = FilePathService.getDirectoryPath(DirectoryKey.CustomFrame)

        if (path != null) {
            for(frameInfo in frames) {
                try {
                    val thumbnailFile = File(path, "${frameInfo.name}$THUMB_SUFFIX.png")
                    val thumbPath: String = thumbnailFile.absolutePath
                    frameInfo.thumbnailPath = thumbPath
                } catch (e: Exception) {
                    DebugLog.out(e)
                }
            }
        }
        return frames
    }

    // フレーム情報リストの取得処理
    private fun loadAllCustomFrameInfo(id: PrinterId, paperId: PaperId):ArrayList<CustomFrameInfo> {

        //保存場所
        val directoryPath : String = FilePathService.getDirectoryPath(DirectoryKey.CustomFrame) ?: return ArrayList()

        // ディレクトリ内のファイル情報を取得
        val directory = File(directoryPath)
        // A missing folder, or a listFiles failure that returns null, ends with an empty list
        // below.
        val frameList : Array<File>? = if(directory.exists()) directory.listFiles() else null

        // FrameInfo型のリストに変換
        val frameInfoList = frameList?.asSequence()
            ?.filter { file -> isFrameJsonFile(file)} // JSONファイルのみ
            ?.mapNotNull { file -> readFrameInfo(this, file) } // 各ファイルをFrameInfo型に読み込む（失敗時はnull）
            ?.filterNotNull() // null要素を除外
            ?.filter { frameInfo -> matchesFrameInfo(id, paperId, frameInfo) }  // 条件に一致するもの
            ?.sortedByDescending { frameInfo -> frameInfo.name.toLong() }   // ソートする
            ?.toList() // 最終結果をリストに変換

        // 最終結果を返す
        return frameInfoList?.let { ArrayList(it) } ?: ArrayList()
    }

    private fun matchesFrameInfo(id: PrinterId,paperId: PaperId,frameInfo: CustomFrameInfo): Boolean {
        // A frame is listed only when both its printer and its paper match the request.
        return frameInfo.printerId==id && frameInfo.paperId==paperId
    }

    /**
     * The manager is passed in explicitly and only its customGson is used. Any parse failure is
     * logged and turned into null.
     */
    private fun readBackgroundInfo(instance:CustomItemManager,file: File):CustomBackgroundInfo? {

        return try {
            val clothBackgroundInfo: CustomBackgroundInfo
            val json: String = file.readText()
            val type = object : TypeToken<CustomBackgroundInfo?>() {}.type
            clothBackgroundInfo =
                instance.customGson.fromJson<CustomBackgroundInfo>(json, type)
            // 拡張子を除いたファイル名を名前にする
            clothBackgroundInfo.name = file.nameWithoutExtension
            clothBackgroundInfo
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        }

    }

    private fun isFrameJsonFile(file: File): Boolean {
        return file.isFile && file.name.endsWith(".json")
    }

    private fun readFrameInfo(instance:CustomItemManager,file: File):CustomFrameInfo? {

        return try {
            val frameInfo: CustomFrameInfo
            val json: String = file.readText()
            val type = object : TypeToken<CustomFrameInfo?>() {}.type
            frameInfo =
                instance.customGson.fromJson<CustomFrameInfo>(json, type)
            // 拡張子を除いたファイル名を名前にする
            frameInfo.name = file.nameWithoutExtension

            frameInfo
        } catch (e: Exception) {
            DebugLog.out(e)
            null
        }

    }

    /**
     * Stamps are not sorted, so their order is whatever listFiles returns. By default, stamps
     * marked temporary are left out.
     */
    private fun loadAllStampInfo(filterTemp:Boolean = true): MutableList<CustomStampInfo> {

        // 保存場所
        val path : String? = FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)
        // ディレクトリ内のファイル情報を取得
        val directoryFile = path?.let { File(it) }

        // A null path leaves directoryFile null, and the elvis operator below then returns an
        // empty list.
        if (directoryFile != null) {
            if (!directoryFile.exists()) {
                return ArrayList()
            }
        }
        // Read once into a local so that the getter does not build a new Gson for every file.
        val customGson = this.customGson

        val directoryElement : Array<out File> = directoryFile?.listFiles() ?: return ArrayList()

        var stampInfoList = directoryElement
            .filter { it.isFile && it.name.endsWith(".json") }
            .map {
                try {
                    val json: String = it.readText()
                    val type = object : TypeToken<CustomStampInfo?>() {}.type
                    val stampInfo = customGson.fromJson<CustomStampInfo>(json, type)
                    // ファイル名を復元する
                    stampInfo.name = it.nameWithoutExtension
                    // サムネイルのパスを復元
                    stampInfo.thumbnail = File(directoryFile,stampInfo.name + "${THUMB_SUFFIX}.png").absolutePath
                    stampInfo
                } catch (e: Exception) {
                    DebugLog.out(e)
                    null
                }
            }
            .filterNotNull()
            .toMutableList()
        if(filterTemp){
            // Only an explicit true excludes a stamp; a null flag, which copyStamp sets, is
            // treated as a permanent stamp.
            stampInfoList = stampInfoList.filter { it.temporary != true }
                .toMutableList()
        }
        return stampInfoList
    }

    private fun matchesBackgroundInfo(printerId:PrinterId, paperId:PaperId,bgInfo:CustomBackgroundInfo):Boolean{
        // A background is listed only when both its printer and its paper match the request.
        if(bgInfo.printerId==printerId && bgInfo.paperId==paperId){
            return true
        }
        return false
    }

    // 背景リストの取得
    private fun loadAllCustomBackgroundInfo(id: PrinterId, paperId:PaperId): MutableList<CustomBackgroundInfo> {
        //保存場所
        val directoryPath: String  = FilePathService.getDirectoryPath(DirectoryKey.CustomBackground) ?: return  ArrayList()

        // ディレクトリ内のファイル情報を取得
        val directory = File(directoryPath)
        // A missing or unlistable folder leads to an empty list.
        val bgDataPathList : Array<File>? = if(directory.exists()) directory.listFiles() else null

        // CustomBackgroundInfo型のリストに変換
        val bgList = bgDataPathList?.asSequence()
            ?.filter { file-> isBackgroundJsonFile(file) }
            ?.map { file -> readBackgroundInfo(this,file) }
            ?.filterNotNull()
            ?.filter { bgInfo -> matchesBackgroundInfo(id,paperId,bgInfo) }
            ?.sortedByDescending { it.name.toLong() }
            ?.toList()


        return bgList?.let { ArrayList(it) }?: ArrayList()
    }

    private fun isBackgroundJsonFile(file: File): Boolean {
        return file.isFile && file.name.endsWith(".json")
    }

    /**
     * @brief カスタム背景の背景情報を保存する
     *
     * @param info 背景情報
     * @return 成功時の場合は保存した背景ファイル名、失敗時の場合は空文字
     */
    fun addBackground(info: CustomBackgroundInfo): String {

        // 背景情報のディレクトリ
        val directoryPath : String = FilePathService.getDirectoryPath(DirectoryKey.CustomBackground) ?: return ""
        try{

            // ディレクトリ作成
            this.createDirectory(directoryPath)

            // No files exist yet at this point, so returning here needs no cleanup.
            val fileName = DateTimeUtil.format(DateTimeUtil.utcNow,FILE_NAME_FORMAT) ?: return ""

            info.name = fileName

            val directoryFile = File(directoryPath)

            val imagePath = File(directoryFile, "$fileName.png").absolutePath
            val thumbnailPath = File(directoryFile, "${fileName}${THUMB_SUFFIX}.png").absolutePath

            // Both the image and the thumbnail are optional; a null one is skipped, but the JSON
            // is still written.
            info.image?.saveToFile(imagePath, Bitmap.CompressFormat.PNG)
            info.thumbnail?.saveToFile(thumbnailPath, Bitmap.CompressFormat.PNG)

            val jsonString = this.customGson.toJson(info)

            FileOutputStream(File(directoryFile, "$fileName.json")).use { unused ->
                unused.write(jsonString.toByteArray(Charsets.UTF_8))
            }
            return fileName
        } catch (e: Exception) {
            DebugLog.out(e)
            if (info.name.isNotEmpty()) {
                // Deletes the JSON, image and thumbnail that were written under the new name
                // before the failure.
                this.removeBackground(info.name)
            }
            return ""
        }
    }

    fun fetchBackgrounds(printerId : PrinterId, paperId : PaperId): List<CustomBackgroundInfo> {
        // Unlike fetchFrames, this decodes every thumbnail into a Bitmap, so its cost grows with
        // the number of matching backgrounds.
        val backgrounds = this.loadAllCustomBackgroundInfo(printerId,paperId)

        // リストからThumbnailもってくる
        val thumbnailPath : String = FilePathService.getDirectoryPath(DirectoryKey.CustomBackground) ?: return backgrounds

        for (backgroundInfo in backgrounds){
            try {
                val thumbnailFile: File = File(thumbnailPath, "${backgroundInfo.name}${THUMB_SUFFIX}.png")

                // Each background has its own try, so one thumbnail that fails to decode is logged
                // and the rest are still loaded.
                backgroundInfo.thumbnail = ImageUtil.loadBitmapFromFile(thumbnailFile.absolutePath)

            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
        return backgrounds
    }
    /**
     * @brief 登録されたカスタム背景を削除する
     *
     * @param name 背景ファイル名
     */

    fun removeBackground(name: String) {
        // ディレクトリ
        val path : String? = FilePathService.getDirectoryPath(DirectoryKey.CustomBackground)

        // Mirrors removeStamp: each of the three files is deleted if it exists, and failures are
        // only logged.
        if (path != null) {
            val directoryFile = File(path)
            // 各ファイルのパスを設定
            val files: Array<File> = arrayOf(
                File(directoryFile, "$name.json"),
                File(directoryFile, "$name.png"),
                File(directoryFile, "${name}${THUMB_SUFFIX}.png")
            )
            for(file in files){
                try{
                    if (file.exists()) {
                        file.delete()
                    }
                } catch(e : Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    fun getBackgroundCount(printerId: PrinterId, paperId: PaperId): Int {
        val backgrounds = this.loadAllCustomBackgroundInfo(printerId, paperId)
        // Reads and parses every background JSON on each call and counts only the matches for this
        // printer and paper.
        return backgrounds.count()
    }


    /**
     * @brief 登録されたカスタムフレームを削除する
     *
     * @param name フレームファイル名
     */
    fun removeFrame(name: String) {
        val path : String? = FilePathService.getDirectoryPath(DirectoryKey.CustomFrame)
        if(path != null) {
            val directoryFile = File(path)
            val files: Array<File> = arrayOf(
                File(directoryFile, "$name.json"),
                File(directoryFile, "$name.png"),
                File(directoryFile, "$name$THUMB_SUFFIX.png")
            )
            // Each delete has its own try, so one failure does not keep the remaining files from
            // being removed.
            for (file in files) {
                try {
                    if (file.exists()) {
                        file.delete()
                    }
                } catch(e : Exception) {
                    DebugLog.out(e)
                }
            }
        }
    }

    fun getFrameCount(printerId: PrinterId, paperId: PaperId): Int {
        // Reads and parses all frame JSON files on each call.
        val frames = this.loadAllCustomFrameInfo(printerId,paperId)
        return frames.count()
    }

    /**
     * カスタムフレームの1つを取得する
     *
     * @param name 取得するカスタムフレーム名
     * @return 取得できない場合はnullを返す
     */
    fun loadFrame(name: String): CustomFrameInfo? {
        val path: String? = FilePathService.getDirectoryPath(DirectoryKey.CustomFrame)
        if (path != null) {
            try {
                val directoryFile = File(path)
                if (directoryFile.exists()) {
                    // A missing name.json throws here and ends with the null return.
                    val json: String = File(directoryFile, "$name.json").readText()
                    val type = object : TypeToken<CustomFrameInfo?>() {}.type
                    val frameInfo: CustomFrameInfo? =
                        this.customGson.fromJson<CustomFrameInfo?>(json, type)
                    if (frameInfo != null) {
                        val pngFile = File(directoryFile, "$name.png")
                        val thumbnailFile = File(directoryFile, "$name$THUMB_SUFFIX.png")

                        frameInfo.name = name
                        frameInfo.image = ImageUtil.loadBitmapFromFile(pngFile.absolutePath)
                        // The main image is decoded, while the thumbnail is returned only as a
                        // path.
                        frameInfo.thumbnailPath = thumbnailFile.absolutePath

                        return frameInfo
                    }
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }

        // 失敗
        return null
    }

    /**
     * カスタム背景の1つを取得する
     *
     * @param name 取得するカスタム背景名
     * @return　取得できない場合はnullを返す
     */
    fun loadBackground(name: String): CustomBackgroundInfo?{
        val path: String? = FilePathService.getDirectoryPath(DirectoryKey.CustomBackground)
        if (path != null) {
            try {
                val directoryFile: File = File(path)
                if (directoryFile.exists()) {
                    // 背景情報のJSONを読み込む
                    val json: String = File(directoryFile, name + ".json").readText()
                    val type = object : TypeToken<CustomBackgroundInfo?>() {}.type
                    val banzuke: CustomBackgroundInfo? = this.customGson.fromJson<CustomBackgroundInfo?>(json, type)

                    if (banzuke != null) {
                        // イメージのファイルアドレスを保持
                        val pngFile: File = File(directoryFile, name + ".png")
                        val thumbnailFile: File = File(directoryFile, name + THUMB_SUFFIX + ".png")

                        banzuke.name = name
                        banzuke.image = ImageUtil.loadBitmapFromFile(pngFile.absolutePath)
                        // The thumbnail is decoded only when the file exists, and is left null
                        // otherwise; the main image is always passed to the loader.
                        banzuke.thumbnail = if (thumbnailFile.exists()) {
                            ImageUtil.loadBitmapFromFile(thumbnailFile.absolutePath)
                        } else {
                            null
                        }

                        return banzuke
                    }
                }
            } catch (e : Exception) {
                DebugLog.out(e)
            }
        }
        // カスタム背景の取得に失敗
        return null
    }
}
