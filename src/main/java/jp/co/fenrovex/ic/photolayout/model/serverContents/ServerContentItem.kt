/*
 * Gson model of one content entry within a category, with JSON keys matching the property names.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.annotations.SerializedName

/**
 * contentPath and contentPathSet are both nullable, so a reader must check each.
 */
data class ServerContentItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("thumbnailPath")
    val thumbnailPath: String,
    @SerializedName("contentPath")
    val contentPath: String?,
    @SerializedName("contentPathSet")
    val contentPathSet: Map<String, String>?,
    @SerializedName("limited")
    val limited: String?,
    @SerializedName("canonId")
    val canonId: Boolean?
)
