package jp.co.fenrovex.ic.photolayout.model.layout

import rc.r_2

/**
 * 塗りつぶし色のモデル
 */
enum class FillColor(val color: String) {
    Border(""),
    Dot("#FF808080");

    companion object {
        /**
         * Falls back to Border when no entry matches value.
         */
        fun toEnum(value: String) = entries.firstOrNull {
            r_2.L(it.name, value, true)
        } ?: Border
    }
}
