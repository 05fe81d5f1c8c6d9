package jp.co.fenrovex.ic.photolayout.model.serverContents

import ba.b_2

/**
 * contentPath and contentPathSet are both nullable; contentPathSet maps string keys to paths.
 */
data class ServerContentItem(
    @b_2("id")
    val id: String,
    @b_2("thumbnailPath")
    val thumbnailPath: String,
    @b_2("contentPath")
    val contentPath: String?,
    @b_2("contentPathSet")
    val contentPathSet: Map<String, String>?,
    @b_2("limited")
    val limited: String?,
    @b_2("canonId")
    val canonId: Boolean?
)
