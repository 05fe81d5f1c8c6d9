/*
 * Holds one print_image_size entry from paper.json, mapped by Gson through the serialized names: a
 * type string, its image rectangle and covered-content info.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import com.google.gson.annotations.SerializedName

import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo

internal data class PrintImageInfo(
    @SerializedName("print_image_type")
    val printImageType: String,

    @SerializedName("image_rect")
    val imageRect: BaseRect,

    @SerializedName("covered_content_info")
    val convertedContentInfo: CoveredContentInfo,
)
