package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 *
 * テキストフォントの色の型定義クラス（列挙型）
 */
enum class FirebaseValueTextFontColor(val value: String) {

    // フォントの色 未使用
    TextFontColorUnuse("unuse"),

    // フォントの色 黄
    TextFontColorYellow("yellow"),

    // フォントの色 薄緑
    TextFontColorLightGreen("light_green"),

    // フォントの色 緑
    TextFontColorGreen("green"),

    // フォントの色 水色
    TextFontColorLightBlue("light_blue"),

    // フォントの色 青
    TextFontColorBlue("blue"),

    // フォントの色 紫
    TextFontColorPurple("purple"),

    // フォントの色 ピンク
    TextFontColorPink("pink"),

    // フォントの色 赤
    TextFontColorRed("red"),

    // フォントの色 橙
    TextFontColorOrange("orange"),

    // フォントの色 ベージュ
    TextFontColorCocoa("cocoa"),

    // フォントの色 黒
    TextFontColorBlack("black"),

    // フォントの色 灰
    TextFontColorGray("gray"),

    // フォントの色 薄灰
    TextFontColorLightGray("light_gray"),

    // フォントの色 白
    TextFontColorWhite("white"),

    // フォントの色 萌黄
    TextFontColorPastelGreen("pastel_green"),

    // フォントの色 薄青
    TextFontColorPastelBlue("pastel_blue"),

    // フォントの色 薄紫
    TextFontColorPastelPurple("pastel_purple"),

    // フォントの色 薄桃
    TextFontColorPastelPink("pastel_pink"),

    // フォントの色 黄土
    TextFontColorOcher("ocher"),

    // フォントの色 深緑
    TextFontColorDeepGreen("deep_green"),

    // フォントの色 紺
    TextFontColorDeepBlue("deep_blue"),

    // フォントの色 深紫
    TextFontColorDeepPurple("deep_purple"),

    // フォントの色 焦茶
    TextFontColorDarkBrown("dark_brown"),

    // フォントの色 茶
    TextFontColorBrown("brown");

    companion object {

        /**
         * 送信する形式：テキストフォントの色：デフォルト値
         */
        fun getDefaultValue(): String {
            return TextFontColorUnuse.value
        }

        /**
         * 入力された色の名前に対応したアナリティクスの値を返す.
         *
         * 該当する値が見つからない場合は未使用で返す
         *
         * @param colorName String
         */
        fun toValue(colorName: String): String {
            // Exact, case-sensitive match against the stored strings. There is no "transparent"
            // entry here, so "transparent" and "" both give "unuse".
            return FirebaseValueTextFontColor.entries.firstOrNull { colorName == it.value }?.value ?: getDefaultValue()
        }
    }
}
