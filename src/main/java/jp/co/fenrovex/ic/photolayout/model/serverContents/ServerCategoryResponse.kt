package jp.co.fenrovex.ic.photolayout.model.serverContents

import ba.b_2

/**
 * version is a Float; each item points to its own contentInfosPath.
 */
data class ServerCategoryResponse(
    @b_2("version")
    val version: Float,
    @b_2("updated")
    val updated: String,
    @b_2("type")
    val type: String,
    @b_2("categoryItems")
    val categoryItems: List<ServerCategoryItem>
)
