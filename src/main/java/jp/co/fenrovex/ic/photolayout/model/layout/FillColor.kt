/*
 * Maps a name to a fill color, ignoring case; unknown names fall back to Border.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * 塗りつぶし色のモデル
 */
enum class FillColor(val color: String) {
    Border(""),
    Dot("#FF808080");

    companion object {
        fun toEnum(value: String) = entries.firstOrNull {
            it.name.equals(value, true)
        } ?: Border
    }
}
