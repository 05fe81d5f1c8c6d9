package jp.co.fenrovex.ic.photolayout.model.serverContents

import ba.b_2

/**
 * limited and supportedSizes are nullable; id, iconPath and contentInfosPath are not.
 */
data class ServerCategoryItem(
    @b_2("id")
    val id: String,
    @b_2("iconPath")
    val iconPath: String,
    @b_2("limited")
    val limited: String?,
    @b_2("supportedSizes")
    val supportedSizes: List<String>?,
    @b_2("contentInfosPath")
    val contentInfosPath: String
)
