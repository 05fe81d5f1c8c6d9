package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * 分割レイアウトの枠線の種類.
 *
 * The value is the "split_border" string of the layout JSON.
 */
enum class SplitBorder(val value: String) {
    /** 枠なし */
    BORDERLESS("borderless"),
    /** 枠あり */
    BORDERED("bordered"),
    /** 間隔をあけた枠あり */
    SPACING_BORDERED("spacingBordered");

    companion object {
        /**
         * Case-sensitive match on value. A string that matches no entry gives BORDERLESS, so a
         * layout file is never rejected for its border.
         */
        fun toEnum(value: String?): SplitBorder {
            return entries.find { it.value == value } ?: BORDERLESS
        }
    }
}
