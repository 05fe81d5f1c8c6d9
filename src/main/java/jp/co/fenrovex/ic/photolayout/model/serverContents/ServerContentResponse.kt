/*
 * Gson model of one category's content list, identified by categoryId, holding its subcategory
 * entries.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.annotations.SerializedName

/**
 * The JSON key subcategoryInfos maps to the property subcategoryItems.
 */
data class ServerContentResponse(
    @SerializedName("version")
    val version: Float,
    @SerializedName("updated")
    val updated: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("categoryId")
    val categoryId: String,
    @SerializedName("canonId")
    val canonId: Boolean?,
    @SerializedName("subcategoryInfos")
    val subcategoryItems: List<SubcategoryItem>
)
