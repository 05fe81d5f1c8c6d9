/*
 * Defines the four strings reported for how trimming was used: "both", "selected_view" only,
 * "trimming_view" only, or "unuse", which getDefaultValue returns when nothing is recorded.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 *
 * 画像1枚選択レイアウトでトリミングが行われたかの型定義クラス（列挙型）
 */
enum class FirebaseValueUseTrimming(val value: String) {

    // トリミングが選択中のバリューもトリミングも使用された
    UseTrimmingBoth("both"),

    // トリミングが選択中のバリューのみ使用された
    UseTrimmingSelectedView("selected_view"),

    // トリミングがトリミングのバリューのみ使用された
    UseTrimmingTrimmingView("trimming_view"),

    // トリミング不使用
    UseTrimmingUnuse("unuse");

    companion object {

        /**
         * 送信する形式：トリミングを使用.：デフォルト値
         */
        fun getDefaultValue(): String {
            return UseTrimmingUnuse.value
        }
    }
}
