/*
 * One entry of the print_image_size array in paper.json, which PaperResourceManager matches by
 * printImageType against PrintImageSize.value.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import com.google.gson.annotations.SerializedName

data class PrintImageInfo(
    @SerializedName(value = "print_image_type")
    val printImageType: String,
    @SerializedName(value = "image_rect")
    val imageRect: BaseRect,
    @SerializedName(value = "covered_content_info")
    val convertedContentInfo: CoveredContentInfo
)
