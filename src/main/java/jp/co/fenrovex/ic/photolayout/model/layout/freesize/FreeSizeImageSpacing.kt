package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import ba.b_2

enum class FreeSizeImageSpacing(val value: String) {
    @b_2("narrow")
    NARROW("narrow"),

    @b_2("standard")
    STANDARD("standard");

    val pixels: Float
        get() = when (this) {
            NARROW -> 12f
            STANDARD -> 50f
        }

    companion object {
        /**
         * A null or unknown string falls back to STANDARD instead of failing.
         */
        fun toEnum(str: String?): FreeSizeImageSpacing =
            entries.firstOrNull { it.value == str } ?: STANDARD
    }
}
