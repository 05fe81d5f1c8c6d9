/*
 * Translates the layout's CustomBackgroundType into the background kind string sent to analytics.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem.CustomBackgroundType

enum class FirebaseValueBackgroundKind(val value: String) {
    BackgroundKindUnuse("unuse"),
    ReceiveViewHomColor("color"),
    ReceiveViewHomDesign("design"),
    ReceiveViewHomPhoto("photo");

    companion object {
        val defaultValue = FirebaseValueBackgroundKind.BackgroundKindUnuse.value

        fun toValue(value: CustomBackgroundType): String {
            // The when has no else, so a new CustomBackgroundType fails to compile until it is
            // mapped here; for example COLOR gives "color" and NONE gives "unuse".
            val result = when(value) {
                CustomBackgroundType.NONE -> BackgroundKindUnuse
                CustomBackgroundType.COLOR -> ReceiveViewHomColor
                CustomBackgroundType.DESIGN -> ReceiveViewHomDesign
                CustomBackgroundType.PHOTO -> ReceiveViewHomPhoto
            }
            return result.value
        }
    }
}
