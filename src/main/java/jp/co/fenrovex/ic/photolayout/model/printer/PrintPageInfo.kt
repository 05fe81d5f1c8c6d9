/*
 * Holds one page to print: its image path, print setting and optional overcoat bytes. clone copies
 * the overcoat bytes into a new stream, so writing to the clone's stream leaves the original
 * unchanged.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

import java.io.ByteArrayOutputStream
import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintSetting

data class PrintPageInfo(
    var imagePath: String,
    var setting: PrintSetting,
    var overcoatStream: ByteArrayOutputStream?
) {
    fun clone(): PrintPageInfo {
        val copied = this.overcoatStream?.let {
            val copy = ByteArrayOutputStream()
            copy.write(it.toByteArray())
            copy
        }
        return PrintPageInfo(
            imagePath = this.imagePath,
            setting = this.setting.copy(),
            overcoatStream = copied
        )
    }
}
