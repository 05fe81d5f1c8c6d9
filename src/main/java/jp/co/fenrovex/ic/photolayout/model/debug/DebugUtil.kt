/*
 * Reads debug settings from debug.json in the debug directory the first time `operation` is used,
 * and falls back to a default DebugOperation when the file is absent or cannot be read. Each
 * public method then checks those settings. configureData rewrites or deletes downloaded content
 * folders, the two output methods save print data under the debug directory, and storageFill
 * writes filler files until free space drops to a set amount. One Gson instance both parses the
 * settings and writes rewritten content JSON back. Most file work catches and ignores its
 * exceptions, so the caller carries on.
 */
package jp.co.fenrovex.ic.photolayout.model.debug

import android.os.StatFs
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.ZonedDateTime
import java.util.UUID
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadCategoryItem
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadCategoryList
import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentList
import jp.co.fenrovex.ic.photolayout.model.printer.internal.utility.PrintImageUtil
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import jp.co.fenrovex.ic.photolayout.model.util.serialization.ZonedDateTimeAdapter
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlin.io.path.absolutePathString
import kotlin.io.path.exists
import kotlin.io.path.nameWithoutExtension
import kotlin.io.path.readText
import kotlin.io.path.writeText

/**
 * デバッグ用ユーティリティ
 */
object DebugUtil {

    /** デバッグ用フォルダ */
    private val debugPath = FilePathService.getDirectoryPath(DirectoryKey.Debug)?.let {
        // debugPath is null when FilePathService has no Debug directory; the debug.json lookup and
        // both debug outputs then do nothing.
        Paths.get(it)
    }

    /** デバッグ設定 */
    private val operation by lazy { loadOperation() }

    /** Jsonセーバー */
    private val gson = GsonBuilder()
        .apply {
            // DateTimeAdapterの登録
            registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
            // With HTML escaping off, characters such as <, > and = stay literal in the JSON this
            // Gson writes back.
            disableHtmlEscaping()
        }.let { it.create() }


    /**
     * デバッグ設定を読み込む
     */
    private fun loadOperation(): DebugOperation {
        // A read or parse failure and a missing file both give a default DebugOperation, so later
        // calls never see a null setting.
        try {
            // デバッグ設定はファイルから読み込む
            val path = debugPath?.resolve("debug.json")?.takeIf { it.exists() }
            // Gson returns null for empty input, and the elvis also turns that into defaults.
            return path?.let { p ->
                Files.newBufferedReader(p, StandardCharsets.UTF_8).use { reader ->
                    gson.fromJson(reader, TypeToken.get(DebugOperation::class.java))
                }
            } ?: DebugOperation()
        } catch (e: Exception) {
            return DebugOperation()
        }
    }

    /**
     * ダウンロードコンテンツの内容を変更する
     */
    private fun configureDownloadContents() {

        if (operation.downloadContents.isEmpty()) {
            return
        }

        // Each setting is handled on its own. A null key, an unknown directory or a missing folder
        // skips only that entry, and the per-entry catch lets later settings still run.
        operation.downloadContents.forEach { setting ->
            try {
                // 対象のフォルダ
                val saveDirectoryKey = setting.saveDirectoryKey
                if (saveDirectoryKey == null) {
                    return@forEach
                }
                val saveDirectoryPath = FilePathService.getDirectoryPath(saveDirectoryKey)
                if (saveDirectoryPath == null) {
                    return@forEach
                }
                val targetPath = Paths.get(saveDirectoryPath).takeIf { it.exists() } ?: return@forEach

                // deleteCategory wins over rewriteJson: when both are set, the folder is removed
                // and nothing is rewritten.
                if (setting.deleteCategory) {
                    // フォルダごと削除
                    targetPath.toFile().deleteRecursively()
                } else if (setting.rewriteJson) {
                    // カテゴリ配下を更新
                    rewriteDownloadContents(targetPath, setting)
                }
            } catch (e: Exception) {
                // 失敗した設定は無視する
            }
        }
    }

    /**
     * ダウンローコンテンツの内容を変更する
     */
    private fun rewriteDownloadContents(targetPath: Path, setting: DebugDownloadContents) {

        // The category JSON must sit directly in the target folder; if it is absent, nothing below
        // it is touched.
        val categoryPath = targetPath.resolve(setting.categoryJsonName)?.takeIf { it.exists() }
        if (categoryPath != null) {
            // カテゴリJson の更新
            val contents = categoryPath.readText()
            val type = object : TypeToken<DownloadCategoryList>() {}.type
            // The top-level list gets savedDate and is saved again before its items are walked.
            // With a null savedDate the file is still re-serialized with unchanged values.
            val categories: List<DownloadCategoryItem> = gson.fromJson<DownloadCategoryList>(contents, type)?.let { category ->
                // 保存日時を変更
                setting.savedDate?.let { category.saved = it }
                // 再保存する
                JSonUtils.serializeToFile(categoryPath, gson, category)

                // 配下のデータも変更する
                return@let category.categoryItems ?: emptyList()
            } ?: emptyList()

            // 配下のカテゴリJsonを更新
            categories.forEach { item ->
                val contentInfo = item.contentInfo?: return@forEach
                // Each item's content list is at target/<id>/<contentInfo>, so id a1 with
                // contentInfo list.json reads target/a1/list.json. Items with no contentInfo were
                // skipped just above.
                val subCategoryPath = targetPath.resolve(item.id).resolve(contentInfo)?.takeIf { it.exists() }
                if (subCategoryPath != null) {
                    val subConents = subCategoryPath.readText()
                    val subType = object : TypeToken<DownloadContentList>() {}.type
                    // The same savedDate rewrite is applied to each content list that parses to
                    // non-null.
                    gson.fromJson<DownloadContentList>(subConents, subType)?.let { subCategory ->
                        // 保存日時を変更
                        setting.savedDate?.let { subCategory.saved = it }
                        // 再保存する
                        JSonUtils.serializeToFile(subCategoryPath, gson, subCategory)
                    }
                }
            }
        }
    }

    /**
     * データの設定
     */
    fun configureData() {

        // ダウンロードコンテンツの変更
        configureDownloadContents()
    }

   /**
    * プリント時の表示を行うか
    */
    fun isShowPrintDesign() = operation.showPrintDesign

    /**
     * PESP の XMLを出力する
     */
    fun outputPespXML(xml: String, fileName: String) {
        // Runs only when the setting is on and debugPath exists.
        if (operation.outputPespXML) {
            try {
                debugPath?.let { path ->
                    // PESP の XML 出力
                    path.resolve("PESP")?.let { print ->
                        if (!Files.exists(print)) {
                            Files.createDirectories(print)
                        }
                        // PESPファイルの名前と同じでXMLファイルを保存
                        val xmlFileName = "${print.resolve(fileName).nameWithoutExtension}.xml"
                        print.resolve(xmlFileName).let { file ->
                            file.writeText(xml)
                        }
                    }
                }
            } catch (e: Exception) {
                // 出力に失敗しても処理を続ける
            }
        }
    }

    /**
     * 印刷イメージを出力する
     */
    fun outputPrintImage(baos: ByteArrayOutputStream) {
        if (operation.outputPrintImage) {
            try {
                // PrintImageUtil chooses the file name; this code only makes sure the PrintImage
                // folder exists first.
                debugPath?.let { path ->
                    // PESP のイメージ
                    path.resolve("PrintImage")?.let { dir ->
                        if (!Files.exists(dir)) {
                            Files.createDirectories(dir)
                        }
                        // フォルダ配下に出力
                        PrintImageUtil.outputImage(baos, dir.normalize().toString())
                    }
                }
            } catch (e: Exception) {
                // 出力に失敗しても処理を続ける
            }
        }
    }

    /**
     * ストレージを埋める
     */
    fun storageFill() {
        // Without an application context the fill does nothing and logs nothing.
        val filesDir = SPLApplication.applicationContext()?.filesDir?.toPath() ?: return
        val dustPath = filesDir.resolve("dust")
        val junkPath = filesDir.resolve("junk")

        // All three settings must allow it; a zero or negative threshold or chunk size turns the
        // fill off.
        if (operation.enableStorageFill && operation.storageFillRemainMB > 0 && operation.storageFillChunkSize > 0) {
            try {
                val dustDir = dustPath.toFile()
                if (!dustDir.exists()) {
                    dustDir.mkdirs()
                }
                val junkDir = junkPath.toFile()
                if (!junkDir.exists()) {
                    junkDir.mkdirs()
                }

                DebugLog.outObjectMethod(0, this, "storageFill", "===== start storage fill =====")

                // For example, storageFillRemainMB 500 means 524,288,000 bytes should stay free.
                val remainBytes = operation.storageFillRemainMB * 1024L * 1024L

                // 前回ログ出力後に書き込んだバイト数
                var flush = 0L

                while (true) {
                    // Free space is measured again on every pass, so each check sees the files
                    // written so far.
                    val freeBytes = StatFs(dustPath.absolutePathString()).availableBytes
                    val freeMiB = freeBytes / 1024L / 1024L

                    // Progress is logged about once for each GiB written, and then the counter is
                    // reset.
                    if (flush > (1024L * 1024L * 1024L)) {
                        val freeGib = freeBytes / 1024L / 1024L / 1024L
                        DebugLog.outObjectMethod(0, this, "storageFill", "free: ${freeMiB} MB (${freeGib} GB)")
                        flush = 0L
                    }


                    if (freeBytes <= remainBytes) {
                        break
                    }

                    // While a full chunk is smaller than the free MiB, chunk-sized files go to
                    // dust; otherwise 10 MiB files go to junk. For example, a 1024 MiB chunk with
                    // 800 MiB free picks junk and 10 MiB.
                    val target = if (operation.storageFillChunkSize < freeMiB) {
                        dustPath.resolve("${UUID.randomUUID()}.dat").toFile() to (operation.storageFillChunkSize * 1024L * 1024L)
                    } else {
                        junkPath.resolve("${UUID.randomUUID()}.dat").toFile() to (10L * 1024L * 1024L)
                    }

                    val (file, bytesToWrite) = target

                    // The buffer is all zeros, so every filler file contains only zero bytes.
                    val buffer = ByteArray(100 * 1024 * 1024) // 100MiB buffer

                    FileOutputStream(file).use { fos ->
                        var remaining = bytesToWrite
                        while (remaining > 0) {
                            // Files are written in slices no larger than the buffer; a 250 MiB
                            // chunk goes out as 100, 100 and 50 MiB.
                            val size = minOf(remaining, buffer.size.toLong()).toInt()
                            fos.write(buffer, 0, size)
                            remaining -= size
                        }
                    }

                    // Only whole files are counted, because a failed write jumps to the catch
                    // before this line.
                    flush += bytesToWrite
                }

            } catch (e: Exception) {
                // 書き込めなくなった時点で終了する
            } finally {
                // The closing log runs whether the loop stopped at the threshold or ended through
                // an exception.
                val freeBytes = StatFs(dustPath.absolutePathString()).availableBytes
                val freeMiB = freeBytes / 1024L / 1024L
                DebugLog.outObjectMethod(0, this, "storageFill", "===== end storage fill free: ${freeMiB} MB =====")
            }
        }
    }
}
