/*
 * Wraps a BasePhoto with selection and validity flags, optional load callbacks, and an
 * ObservableField that holds the wrapper itself for data binding. The callbacks and that field are
 * transient, so Java serialization skips them.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import androidx.databinding.ObservableField
import java.io.Serializable
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

data class ContentWrapPhoto(
    val photo: BasePhoto,
    var isSelected: Boolean,
    var isValidPhoto: Boolean = false,
    @Transient var onLoadImageCompleted: (() -> Unit)? = null,
    @Transient var onLoadImageFail: (() -> Unit)? = null,
) : Serializable {
    @Transient
    val bindingContent = ObservableField(this)

    /**
     * Deserialization does not run field initializers, so this rebuilds the object through the
     * constructor to restore bindingContent. The callbacks come back null.
     */
    private fun readResolve(): Any = ContentWrapPhoto(photo, isSelected, isValidPhoto)

    fun changeSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    /**
     * Keeps the photo and isValidPhoto but drops both callbacks.
     */
    fun copy(isSelected: Boolean): ContentWrapPhoto {
        val copyContent = ContentWrapPhoto(photo, isSelected = isSelected)
        copyContent.bindingContent.set(copyContent)
        copyContent.isValidPhoto = isValidPhoto
        return copyContent
    }
}
