/*
 * Lists the kinds of stamp category: two fixed local ones, and downloaded ones that carry their
 * item and an optional icon path.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.layout.DownloadCategoryItem

sealed class StampCategory {
    data object OriginalStamp : StampCategory()

    data object CustomStamp : StampCategory()

    data class DownloadStamp(
        val downloadCategoryItem: DownloadCategoryItem,
        val iconPath: String?,
    ) : StampCategory()
}
