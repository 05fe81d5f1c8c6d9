/*
 * Gson model of one category entry, with JSON keys matching the property names.
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents

import com.google.gson.annotations.SerializedName

/**
 * Only limited and supportedSizes are declared nullable.
 */
data class ServerCategoryItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("iconPath")
    val iconPath: String,
    @SerializedName("limited")
    val limited: String?,
    @SerializedName("supportedSizes")
    val supportedSizes: List<String>?,
    @SerializedName("contentInfosPath")
    val contentInfosPath: String
)
