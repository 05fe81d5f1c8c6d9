/*
 * Represents one print-history entry as a BasePhoto that knows the paths of its JSON settings file
 * and its JPEG, its print settings, and an optional thumbnail and preview callback. On
 * construction, id is set to the JSON file name without its last extension, so "dir/a.b.json"
 * gives "a.b". Any exception there is logged and id is left as it was.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.history

import android.graphics.Bitmap
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

/**
 * プリント履歴を表す写真データ。
 * @param jsonPath JSONファイルのパス
 * @param jpegPath jpegファイルのパス
 * @param printSetting 印刷設定
 * @param thumbnailBitmap サムネイル画像
 * @param onGeneratePreviewBitmap プレビューBitmapを生成するときのコールバック
 *
 */
class HistoryImage(
    var jsonPath: String,
    var jpegPath: String,
    var printSetting: PrintSetting,
    var thumbnailBitmap: Bitmap? = null,
    var onGeneratePreviewBitmap: (() -> Bitmap?)? = null,
) : BasePhoto() {

    companion object {
        //サムネイル画像の大きさ
        const val THUMBNAIL_SIZE = 200
    }

    init {
        try {
            val filename = File(jsonPath).name
            id = filename.substringBeforeLast(".")

        } catch (ex: Exception) {
            DebugLog.out(ex)
        }

    }

}
