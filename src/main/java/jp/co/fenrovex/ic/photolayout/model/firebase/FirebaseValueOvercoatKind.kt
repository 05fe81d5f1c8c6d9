/*
 * Converts an OvercoatType into a three-digit overcoat kind code for Firebase. "unuse" serves only
 * as the default, because the conversion never produces it.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType

// 「上塗りの種類」
enum class FirebaseValueOvercoatKind(val value: String) {
    // 上書き無し
    OvercoatKindUnuse("unuse"),

    OvercoatKind001("001"),

    OvercoatKind002("002"),

    OvercoatKind003("003"),

    OvercoatKind004("004"),

    OvercoatKind005("005"),

    OvercoatKind006("006"),

    OvercoatKind007("007");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValueOvercoatKind.OvercoatKindUnuse.value
        }

        /**
         * Each of the seven types maps to its own code in the order listed; for example, Heart
         * gives "004" and Footprints gives "007". The when has no else branch, so any added
         * OvercoatType needs a code here before this compiles.
         */
        fun  toValue(type: OvercoatType): String {

            val enumValue = when(type) {
                OvercoatType.IntensiveLine -> OvercoatKind001

                OvercoatType.Snow -> OvercoatKind002

                OvercoatType.Star -> OvercoatKind003

                OvercoatType.Heart -> OvercoatKind004

                OvercoatType.HeartRotate -> OvercoatKind005

                OvercoatType.Flower -> OvercoatKind006

                OvercoatType.Footprints -> OvercoatKind007
            }
            return enumValue.value
        }
    }
}
