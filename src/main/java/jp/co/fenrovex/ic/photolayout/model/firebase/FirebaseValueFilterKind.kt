/*
 * Labels an image effect for Firebase by its position in EFFECT_CONFIGS as "#1" to "#9", or
 * "unuse" otherwise.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.EFFECT_CONFIGS

enum class FirebaseValueFilterKind(val value: String) {

    FilterKindUnuse("unuse"),
    FilterKind1("#1"),
    FilterKind2("#2"),
    FilterKind3("#3"),
    FilterKind4("#4"),
    FilterKind5("#5"),
    FilterKind6("#6"),
    FilterKind7("#7"),
    FilterKind8("#8"),
    FilterKind9("#9");

    companion object {

        fun getDefaultValue(): String {
            return FilterKindUnuse.value
        }

        fun toValue(effect: String): String {
            // indexOf gives -1 for an unknown effect. The value -1, index 0 and indices above 9
            // have no label, so they return unuse.
            val index = EFFECT_CONFIGS.indexOf(effect)
            return entries.firstOrNull {
                it.value == "#$index"
            }?.value ?: getDefaultValue()
        }
    }
}
