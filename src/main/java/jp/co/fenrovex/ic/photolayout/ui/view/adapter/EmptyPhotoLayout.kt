/*
 * Marks a photo slot with no image chosen yet. The creation timestamp keeps separately created
 * instances from comparing equal.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

/**
 * 画像未選択項目
 */
internal data class EmptyPhotoLayout(
    val createTime: Long = System.nanoTime()
) : IPhotoLayout {
    override fun getType(): Int = 1
}
