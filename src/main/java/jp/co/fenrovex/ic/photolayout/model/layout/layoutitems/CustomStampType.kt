package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

/**
 * Stamp type.
 */
enum class CustomStampType(val type: String) {
    // 写真を含むもの
    PHOTO("photo"),

    // 文字のみ
    TEXT("text"),

    // 輪郭のみ
    EDGE("edge");

    companion object {
        /**
         * Convert from string to enum.
         */
        fun toEnum(type: String): CustomStampType {
            // The match is exact and case-sensitive. An unknown string falls back to PHOTO instead
            // of throwing.
            CustomStampType.entries.forEach { enum ->
                if (enum.type == type) {
                    return enum
                }
            }

            // デフォルトは PHOTO
            return PHOTO
        }
    }
}
