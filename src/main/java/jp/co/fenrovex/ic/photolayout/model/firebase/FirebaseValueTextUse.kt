/*
 * Holds the two strings reported for whether text was used, "use" and "unuse", and getDefaultValue
 * returns "unuse".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 *
 * テキストを使用が行われたかの型定義クラス（列挙型）
 */
enum class FirebaseValueTextUse(val value: String) {

    // テキスト使用あり
    TextUsedUse("use"),

    // テキスト使用なし
    TextUsedUnuse("unuse");

    companion object {

        /**
         * 送信する形式：テキストを使用：デフォルト値
         */
        fun getDefaultValue(): String {
            return TextUsedUnuse.value
        }
    }
}
