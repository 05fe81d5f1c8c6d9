/*
 * Holds a min and max Size pair for Gson.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.annotations.SerializedName

data class RangeInfo(
    @SerializedName("min") val min : Size,
    @SerializedName("max") val max : Size
)
