/*
 * Gson-mapped pair of a size and its edge extras, read from the "size" and "edge_extras" keys.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.annotations.SerializedName

data class CoveredContentInfo(
    @SerializedName("size")
    val size: Size,
    @SerializedName("edge_extras")
    val edgeExtras: Inflate
)
