/*
 * A closed set of frame categories, whose name is CUSTOM, DESIGN, or the id of the download
 * category.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

sealed class FrameCategory private constructor(val name: String) {
    data object CustomFrame : FrameCategory("CUSTOM")
    /**
     * Equality compares only downloadCategoryItem and thumbnailPath, not the name it inherits.
     */
    data class DownloadFrame(
        val downloadCategoryItem: DownloadCategoryItem, val thumbnailPath: String?
    ) : FrameCategory(downloadCategoryItem.id)
    data object DesignFrame : FrameCategory("DESIGN")
}
