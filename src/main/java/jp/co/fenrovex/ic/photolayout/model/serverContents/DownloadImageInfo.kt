/*
 * Pairs a server-relative image path with its local save location.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import java.nio.file.Path

data class DownloadImageInfo(
    val relativeImagePathString: String,
    val localSavePath: Path
)
