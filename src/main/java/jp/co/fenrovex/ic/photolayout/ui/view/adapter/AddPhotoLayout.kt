/*
 * A list entry of view type 3. Its nanosecond creation time keeps data-class equality distinct
 * between instances.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

data class AddPhotoLayout(
    val createTime: Long = System.nanoTime(),
) : IPhotoLayout {
    override fun getType(): Int = 3
}
