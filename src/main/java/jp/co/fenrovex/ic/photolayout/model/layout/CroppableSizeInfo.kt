/*
 * Gson-mapped entry tying a print image type to RangeInfo values for millimetres and inches, under
 * the "print_image_type", "mm" and "inch" keys.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.annotations.SerializedName

data class CroppableSizeInfo(
    @SerializedName("print_image_type")
    val printImageType: String,
    @SerializedName("mm")
    val mm: RangeInfo,
    @SerializedName("inch")
    val inch: RangeInfo
)
