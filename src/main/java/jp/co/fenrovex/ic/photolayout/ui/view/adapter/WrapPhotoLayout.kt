package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo

/**
 * レイアウト項目 (one layout of the strip, with the paper and the photos to show in it)
 */
data class WrapPhotoLayout(
    val paper: PaperInfo,
    val layout: LayoutInfo,
    val listImages: List<ContentWrapPhoto>,
    val isLandscape: Boolean,
) : IPhotoLayout {
    /**
     * Type 2 is a layout item (PhotoLayoutAdapter.ITEM_PHOTO_VIEW).
     */
    override fun getType(): Int = 2
}
