/*
 * Holds a frame's key and image resource names, and getPreviewResourceId hands the name-to-ID
 * lookup to FrameResource.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import java.io.Serializable

data class Frame (
    val itemKey: String = "",
    val iconImageName: String = "",
    val previewImageName: String = ""
) : Serializable {

    fun getPreviewResourceId(): Int {
        return FrameResource.getFramePreviewResourceId(this)
    }
}
