/*
 * Represents one saved print-history entry: its paired JSON and JPEG file paths, their print
 * settings, an optional cached thumbnail and an optional callback that yields a preview bitmap.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

class HistoryImage(
    var jsonPath: String,  // JsonファイルのFullPath
    var jpegPath: String,  // JpegファイルのFullPath
    var printSetting: PrintSetting,  // 印刷設定
    var thumbnailBitmap: Bitmap? = null,
    var onGeneratePreviewBitmap: (() -> Bitmap?)? = null,
) : BasePhoto() {
    companion object {
        // サムネイルのサイズ
        const val THUMBNAIL_SIZE: Int = 200
    }
}
