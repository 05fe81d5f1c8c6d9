package jp.co.fenrovex.ic.photolayout.model.resource

import ba.b_2

import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.CoveredContentInfo

/**
 * One print_image_size entry of paper.json. getPaperInfo matches printImageType against
 * PrintImageSize.value.
 */
internal data class PrintImageInfo(
    @b_2("print_image_type")
    val printImageType: String,

    @b_2("image_rect")
    val imageRect: BaseRect,

    @b_2("covered_content_info")
    val convertedContentInfo: CoveredContentInfo,
)
