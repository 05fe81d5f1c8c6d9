package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValueStampKind
 *
 * Firebase記録値の定義（画像加工 - スタンプ種別）.
 */
enum class FirebaseValueStampKind(val value: String) {
    StampKindUnuse("unuse"),    // Nothing
    Custom("custom"),           // Custom
    Download("download");       // Download

    companion object {
        val defaultValue: String
            get() = StampKindUnuse.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param iconCategory 変換するアイコンカテゴリ名
         * @return 変換後の文字列
         */
        fun toValue(iconCategory: String?): String {
            // The category name is passed through unchecked, so it need not be "custom" or
            // "download"; only null becomes "unuse".
            return iconCategory ?: StampKindUnuse.value
        }

    }

}
