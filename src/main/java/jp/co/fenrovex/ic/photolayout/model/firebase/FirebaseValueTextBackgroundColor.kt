package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 *
 * テキストの背景色の型定義クラス（列挙型）
 *
 * 送信する形式 テキスト背景色：は以下の色の名前が配置する
 *
 *  unuse 未使用
 *  transparent 透明
 *  yellow 黄
 *  light_green 薄緑
 *  green 緑
 *  light_blue 水色
 *  blue 青
 *  purple 紫
 *  pink ピンク
 *  red 赤
 *  orange 橙
 *  cocoa ベージュ
 *  black 黒
 *  gray 灰
 *  light_gray 薄灰
 *  white 白
 *  pastel_green 萌黄
 *  pastel_blue 薄青
 *  pastel_purple 薄紫
 *  pastel_pink 薄桃
 *  ocher 黄土
 *  deep_green 深緑
 *  deep_blue 紺
 *  deep_purple 深紫
 *  dark_brown 焦茶
 *  brown 茶
 */
enum class FirebaseValueTextBackgroundColor(val value: String) {

    // BG　未使用
    TextBgColorUnuse("unuse"),

    // BG　透明
    TextBgColorTransparent("transparent"),

    // BG　黄
    TextBgColorYellow("yellow"),

    // BG　薄緑
    TextBgColorLightGreen("light_green"),

    // BG　緑
    TextBgColorGreen("green"),

    // BG　水色
    TextBgColorLightBlue("light_blue"),

    // BG　青
    TextBgColorBlue("blue"),

    // BG　紫
    TextBgColorPurple("purple"),

    // BG　ピンク
    TextBgColorPink("pink"),

    // BG　赤
    TextBgColorRed("red"),

    // BG　橙
    TextBgColorOrange("orange"),

    // BG　ベージュ
    TextBgColorCocoa("cocoa"),

    // BG　黒
    TextBgColorBlack("black"),

    // BG　灰
    TextBgColorGray("gray"),

    // BG　薄灰
    TextBgColorLightGray("light_gray"),

    // BG　白
    TextBgColorWhite("white"),

    // BG　萌黄
    TextBgColorPastelGreen("pastel_green"),

    // BG　薄青
    TextBgColorPastelBlue("pastel_blue"),

    // BG　薄紫
    TextBgColorPastelPurple("pastel_purple"),

    // BG　薄桃
    TextBgColorPastelPink("pastel_pink"),

    // BG　黄土
    TextBgColorOcher("ocher"),

    // BG　深緑
    TextBgColorDeepGreen("deep_green"),

    // BG　紺
    TextBgColorDeepBlue("deep_blue"),

    // BG　深紫
    TextBgColorDeepPurple("deep_purple"),

    // BG　焦茶
    TextBgColorDarkBrown("dark_brown"),

    // BG　茶
    TextBgColorBrown("brown");

    companion object {

        /**
         * 送信する形式：テキスト背景色：デフォルト値
         */
        fun getDefaultValue(): String {
            return TextBgColorUnuse.value
        }

        /**
         * 入力された色の名前に対応したアナリティクスの値を返す.
         *
         * 色の名前がnullの場合は透明で返す.
         * 該当する色が見つからない場合は未使用で返す.
         *
         * @param colorName String
         * @return String
         */
        fun toValue(colorName: String?): String {
            // A null name is reported as "transparent", while an unknown name is reported as
            // "unuse"; the two cases stay distinct.
            if (colorName == null) {
                return TextBgColorTransparent.value
            }
            // Matching is an exact, case-sensitive comparison with the stored strings. For
            // example, "light_green" gives "light_green", while "Light_Green" or "" gives "unuse".
            return FirebaseValueTextBackgroundColor.entries.firstOrNull { colorName == it.value }?.value ?: getDefaultValue()
        }
    }
}
