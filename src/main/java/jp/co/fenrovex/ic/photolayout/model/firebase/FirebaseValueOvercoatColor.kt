/*
 * Converts the app's OvercoatColor setting into the overcoat colour label reported to Firebase.
 * The default is "unuse".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor

// 「上塗りの色」
enum class FirebaseValueOvercoatColor(val value: String) {
    // 上塗り設定無し
    OvercoatColorUnuse("unuse"),

    // 透明
    OvercoatColorClear("clear"),

    // 白
    OvercoatColorWhite("white"),

    // カラー
    OvercoatColorColor("color");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValueOvercoatColor.OvercoatColorUnuse.value
        }

        /**
         * OvercoatColor.BLANK maps to "unuse" and NONE maps to "clear". The when has no else
         * branch, so it must cover every OvercoatColor case, and a new case fails to compile until
         * it is mapped here.
         */
        fun toValue(value: OvercoatColor): String {

            val enumValue = when(value) {
                OvercoatColor.BLANK -> OvercoatColorUnuse

                OvercoatColor.NONE -> OvercoatColorClear

                OvercoatColor.WHITE -> OvercoatColorWhite

                OvercoatColor.COLOR -> OvercoatColorColor
            }
            return enumValue.value
        }
    }
}
