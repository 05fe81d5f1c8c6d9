/*
 * Gson model of a category list response, holding version, update and type fields plus its
 * ServerCategoryItem entries.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.annotations.SerializedName

data class ServerCategoryResponse(
    @SerializedName("version")
    val version: Float,
    @SerializedName("updated")
    val updated: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("categoryItems")
    val categoryItems: List<ServerCategoryItem>
)
