/*
 * Gives each category a Long id that stays the same when only a download entry's icon path
 * changes.
 */
@file:JvmName("StampFragmentViewModelKt")

package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

fun StampCategory.stableId(): Long =
    when (this) {
        StampCategory.OriginalStamp -> 1L
        StampCategory.CustomStamp -> 2L
        is StampCategory.DownloadStamp -> this.downloadCategoryItem.id.hashCode().toLong()
    }
