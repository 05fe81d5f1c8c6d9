/*
 * Describes one selectable frame by its key and drawable names. The preview resource lookup is
 * delegated to FrameResource, which resolves iconImageName.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import java.io.Serializable

data class Frame(
    val itemKey: String = "",
    val iconImageName: String = "",
    val previewImageName: String = ""
) : Serializable {

    /**
     * プレビュー画像のリソースIDを取得する
     */
    fun getPreviewResourceId(): Int{
        return FrameResource.getFramePreviewResourceId(this)
    }
}
