/*
 * Provides debug-only print output, switched on per operation by a debug.json file in the
 * application's Debug directory. The lazily created shared instance reads that file once in its
 * constructor and keeps the enabled operations in a list. outputPespXml and outputPrintImage each
 * check that list first and return at once when their operation is off. Otherwise they create a
 * subfolder of the Debug directory as needed and write there, swallowing any Exception so that it
 * never reaches the caller.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.nio.file.Files
import java.nio.file.Paths

/**
 * プリンタデバッグ処理。
 */
class PrinterDebugUtil {

    /** デバッグ処理用列挙子。 */
    enum class Operation(val value: String) {
        OUT_PRINT_IMAGE("out-print-image"),
        OUT_PESP_XML("out-pesp-xml");

        companion object {
            fun toEnum(value: String): Operation? {
                // Matching ignores case, so a key "OUT-PESP-XML" selects OUT_PESP_XML; any other
                // key yields null and the loader skips it.
                return entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
            }
        }
    }

    /**
     * Filled only by init, so the shared instance reads debug.json once and later edits to the
     * file do not reach it.
     */
    private val operations: MutableList<Operation> = mutableListOf()

    init {
        val debugDir = FilePathService.getDirectoryPath(DirectoryKey.Debug)
        if (debugDir != null && File(debugDir).exists()) {
            val jsonFile = File("$debugDir/debug.json")
            val gson = Gson()
            if (jsonFile.exists()) {
                try {
                    FileReader(jsonFile.absoluteFile).use { reader ->
                        val mapType = object : TypeToken<Map<String, Any>>() {}.type
                        // The JSON root must be an object; Gson reads a JSON true as Boolean, so
                        // {"out-print-image": true} enables image output while the string "true"
                        // or the number 1 leaves it off.
                        val readMap: Map<String, Any>? = gson.fromJson(reader, mapType)
                        readMap?.forEach { (key, value) ->
                            val op = Operation.toEnum(key)
                            if (op != null) {
                                val enabled = value as? Boolean
                                if (enabled == true) {
                                    operations.add(op)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // デバッグファイルの読込に失敗しても、無視する。
                }
            }
        }
    }

    /** インスタンスのゲッター。 */
    companion object {
        /** インスタンス。 */
        val instance: PrinterDebugUtil by lazy { PrinterDebugUtil() }
    }

    /**
     * Pespに送信するXMLをデバッグ保存する。
     *
     * @param xml [String] Pespに送信するXML。
     * @param fileName [String] ファイル名。
     */
    fun outputPespXml(xml: String, fileName: String) {
        if (!operations.contains(Operation.OUT_PESP_XML)) {
            return
        }

        // デバッグ用設定ファイルのディレクトリを取得
        val debugDir =
            FilePathService.getDirectoryPath(DirectoryKey.Debug) ?: return

        try {
            val outputDir = "$debugDir/PESP"
            val outputDirFile = File(outputDir)
            if (!outputDirFile.exists()) {
                Files.createDirectories(Paths.get(outputDir))
            }

            // Only the last name segment is kept, its extension is dropped and .xml appended, e.g.
            // fileName "job/print.dat" becomes PESP/print.xml; an existing file of that name is
            // overwritten.
            val outputFile = File(outputDir, File("$outputDir/$fileName").nameWithoutExtension + ".xml")
            outputFile.writeText(xml, Charsets.UTF_8)
        } catch (e: Exception) {
            // デバッグ処理でエラーが発生しても、無視する。
        }
    }

    /**
     * 印刷イメージを出力する。
     *
     * @param outputStream [ByteArrayOutputStream] 印刷イメージのOutputStream。
     */
    fun outputPrintImage(outputStream: ByteArrayOutputStream?) {
        if (!operations.contains(Operation.OUT_PRINT_IMAGE)) {
            return
        }

        // デバッグ用設定ファイルのディレクトリを取得
        val debugDir =
            FilePathService.getDirectoryPath(DirectoryKey.Debug) ?: return

        try {
            val outputDir = "$debugDir/PrintImage"
            val outputDirFile = File(outputDir)
            if (!outputDirFile.exists()) {
                Files.createDirectories(Paths.get(outputDir))
            }
            // The stream is passed on unchanged even when null, and any exception from the write
            // is swallowed below.
            PrintImageUtil.outputImage(outputStream, outputDir)
        } catch (e: Exception) {
            // デバッグ処理でエラーが発生しても、無視する。
        }
    }
}
