/*
 * Models the rows of a subcategory list as either a plain category entry or a stamp entry. A stamp
 * built from a downloaded content item gets its flags from that item and the caller's sign-in
 * state.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.layout.DownloadContentItem

sealed class SubcategoryItem {
    data class CategoryItem(val id: String, val name: String) : SubcategoryItem()
    data class StampData(
        val type: StampType,
        val name: String,
        val selected: Boolean = false,
        var thumbnailPath: String? = null,
        val signedInToCanonId: Boolean = false,
        val downloaded: Boolean = false,
        val limited: Boolean = false,
    ) : SubcategoryItem() {
        /**
         * The stamp counts as signed in when the user is signed in or the item's canonId flag is
         * false; it is limited whenever the item lacks an unlimited use period.
         */
        constructor(id: String, contentItem: DownloadContentItem, signedIn: Boolean) : this(
            type = StampType.Download(id),
            name = contentItem.id,
            selected = false,
            thumbnailPath = contentItem.thumbnailSavePath,
            signedInToCanonId = signedIn || !contentItem.canonId,
            downloaded = contentItem.hasImage,
            limited = !contentItem.isUnlimitedUsePeriod(),
        )
    }
}
