/*
 * Maps the layout Alignment setting to the lowercase string sent as an analytics value, which each
 * constant holds in value. toValue converts an Alignment, and getDefaultValue returns "unuse" for
 * when no alignment applies.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment

/**
 *
 * テキストの配置の型定義クラス（列挙型）
 *
 * アラインメントのenumに対応する
 */
enum class FirebaseValueTextAlignment(val value: String) {

    // テキスト配置 未使用
    TextAlignmentUnuse("unuse"),

    // テキスト配置 ：左
    TextAlignmentLeft("left"),

    // テキスト配置 ：中央
    TextAlignmentCenter("center"),

    // テキスト配置 ：右
    TextAlignmentRight("right");

    companion object {

        /**
         * 送信する形式：テキスト配置：デフォルト値
         */
        fun getDefaultValue(): String {
            return TextAlignmentUnuse.value
        }

        /**
         * 入力されたアラインメントに対応したアナリティクスの値を返す.
         *
         * @param value Alignment
         * @return String
         */
        fun toValue(value: Alignment): String {
            // This when has no else branch, so it must cover every Alignment case;
            // TextAlignmentUnuse is reached only through getDefaultValue.
            val type = when (value) {
                Alignment.Left -> {
                    TextAlignmentLeft
                }
                Alignment.Center -> {
                    TextAlignmentCenter
                }
                Alignment.Right -> {
                    TextAlignmentRight
                }
            }
            return type.value
        }
    }
}
