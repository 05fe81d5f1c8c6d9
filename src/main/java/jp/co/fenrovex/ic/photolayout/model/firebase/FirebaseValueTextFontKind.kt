/*
 * Lists the font kinds reported to analytics, each constant holding the string sent as value.
 * toValue maps the twelve TextFont cases in its when onto sans-serif, monospace, cursive and
 * casual kinds, and reports the TextFont italic variants as oblique. The Helvetica, Snell
 * Roundhand, Courier and Noteworthy constants are never returned by toValue. getDefaultValue
 * returns "unuse" for when no font is recorded.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont

/**
 *
 * テキストフォントの種類の型定義クラス（列挙型）
 */
enum class FirebaseValueTextFontKind(val value: String) {

    // フォントの種類、未使用
    TextFontKindUnuse("unuse"),

    // フォントの種類 Helvetica
    TextFontKindHelvetica("helvetica"),

    // フォントの種類 Helvetica-Bold
    TextFontKindHelveticaBold("helvetica_bold"),

    // フォントの種類 Helvetica-Oblique
    TextFontKindHelveticaOblique("helvetica_oblique"),

    // フォントの種類 Helvetica-BoldOblique
    TextFontKindHelveticaBoldOblique("helvetica_bold_oblique"),

    // フォントの種類 Snell Roundhand, Scriptなし
    TextFontKindSnellRoundhand("snell-roundhand"),

    // フォントの種類 Snell Roundhand, Script Bold
    TextFontKindSnellRoundhandBold("snell-roundhand_bold"),

    // フォントの種類 Courier
    TextFontKindCourier("courier"),

    // フォントの種類 Courier-Bold
    TextFontKindCourierBold("courier_bold"),

    // フォントの種類 Courier-Oblique
    TextFontKindCourierOblique("courier_oblique"),

    // フォントの種類 Courier-BoldOblique
    TextFontKindCourierBoldOblique("courier_bold_oblique"),

    // フォントの種類 Noteworthy-Bold
    TextFontKindNoteworthyBold("noteworthy_bold"),

    // フォントの種類 Noteworthy-Light
    TextFontKindNoteworthyLight("noteworthy_light"),

    // フォントの種類 sans-serif
    TextFontKindSansSerif("sans-serif"),

    // フォントの種類 sans-serif bold
    TextFontKindSansSerifBold("sans-serif_bold"),

    // フォントの種類 sans-serif oblique
    TextFontKindSansSerifOblique("sans-serif_oblique"),

    // フォントの種類 cursive
    TextFontKindCursive("cursive"),

    // フォントの種類 cursive bold
    TextFontKindCursiveBold("cursive_bold"),

    // フォントの種類 cursive oblique
    TextFontKindCursiveOblique("cursive_oblique"),

    // フォントの種類 monospace
    TextFontKindMonospace("monospace"),

    // フォントの種類 monospace bold
    TextFontKindMonospaceBold("monospace_bold"),

    // フォントの種類 monospace oblique
    TextFontKindMonospaceOblique("monospace_oblique"),

    // フォントの種類 casual
    TextFontKindCasual("casual"),

    // フォントの種類 casual bold
    TextFontKindCasualBold("casual_bold"),

    // フォントの種類 casual oblique
    TextFontKindCasualOblique("casual_oblique");


    /**
     * These helpers are called on the enum type itself and hand back plain strings, so callers
     * never hold a constant.
     */
    companion object {

        /**
         * 送信する形式：テキストフォントの種類：デフォルト値
         */
        fun getDefaultValue(): String {
            return TextFontKindUnuse.value
        }

        /**
         * 入力されたフォント形式に対応したアナリティクスの値を返す.
         *
         * @param value TextFont
         */
        fun toValue(value: TextFont): String {
            // This when is an expression with no else branch, so it must cover every TextFont
            // case; each new TextFont constant needs a branch here. For example,
            // TextFont.CURSIVE_ITALIC selects TextFontKindCursiveOblique, and "cursive_oblique" is
            // returned.
            val type = when (value) {
                TextFont.SANS_SERIF_NORMAL -> {
                    TextFontKindSansSerif
                }
                // Variant strings keep the base name with its own hyphen and add an underscore
                // suffix, so bold sans-serif is sent as "sans-serif_bold" rather than
                // "sans_serif_bold".
                TextFont.SANS_SERIF_BOLD -> {
                    TextFontKindSansSerifBold
                }
                // ITALIC on the TextFont side is always sent with the "_oblique" suffix.
                TextFont.SANS_SERIF_ITALIC -> {
                    TextFontKindSansSerifOblique
                }
                TextFont.MONOSPACE_NORMAL -> {
                    TextFontKindMonospace
                }
                TextFont.MONOSPACE_BOLD -> {
                    TextFontKindMonospaceBold
                }
                TextFont.MONOSPACE_ITALIC -> {
                    TextFontKindMonospaceOblique
                }
                TextFont.CURSIVE_NORMAL -> {
                    TextFontKindCursive
                }
                TextFont.CURSIVE_BOLD -> {
                    TextFontKindCursiveBold
                }
                TextFont.CURSIVE_ITALIC -> {
                    TextFontKindCursiveOblique
                }
                TextFont.CASUAL_NORMAL -> {
                    TextFontKindCasual
                }
                TextFont.CASUAL_BOLD -> {
                    TextFontKindCasualBold
                }
                TextFont.CASUAL_ITALIC -> {
                    TextFontKindCasualOblique
                }
            }
            // Only the wire string leaves this method.
            return type.value
        }
    }
}
