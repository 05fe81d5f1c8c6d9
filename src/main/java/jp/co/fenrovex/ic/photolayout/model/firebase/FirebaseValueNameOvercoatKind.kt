/*
 * Converts an OvercoatType into "unuse" or a three-digit label by matching the type's resource
 * name against each entry's value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.OvercoatType

enum class FirebaseValueNameOvercoatKind(val value:String) {
    OvercoatKindUnuse("unuse"),
    OvercoatKind001("001"),
    OvercoatKind002("002"),
    OvercoatKind003("003"),
    OvercoatKind004("004"),
    OvercoatKind005("005"),
    OvercoatKind006("006"),
    OvercoatKind007("007");

    companion object {
        /**
         * Any resource name that equals no value, such as "008", falls back to OvercoatKindUnuse.
         */
        fun toEnum(type: OvercoatType): FirebaseValueNameOvercoatKind {
            return FirebaseValueNameOvercoatKind.entries.find {
                it.value == type.getResourceName()
            } ?: OvercoatKindUnuse
        }
    }
}
