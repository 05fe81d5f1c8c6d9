package jp.co.fenrovex.ic.photolayout.model.firebase

// [tag] FirebaseValuePaintColor
// 「色」
enum class FirebaseValuePaintColor (val value: String) {
    // 書き込み無し
    PaintColorUnuse("unuse"),

    // レインボー01
    PaintColorRainbow01("rainbow_01"),

    // レインボー02
    PaintColorRainbow02("rainbow_02"),

    // レインボー03
    PaintColorRainbow03("rainbow_03"),

    // 黄色
    PaintColorYellow("yellow"),

    // 黄緑色
    PaintColorLightGreen("light_green"),

    // 緑色
    PaintColorGreen("green"),

    // 水色
    PaintColorLightBlue("light_blue"),

    // 青色
    PaintColorBlue("blue"),

    // 紫色
    PaintColorPurple("purple"),

    // ピンク色
    PaintColorPink("pink"),

    // 赤色
    PaintColorRed("red"),

    // オレンジ色
    PaintColorOrange("orange"),

    // 茶色（肌色）
    PaintColorCocoa("cocoa"),

    // 黒色
    PaintColorBlack("black"),

    // 濃い灰色
    PaintColorGray("gray"),

    // 薄い灰色
    PaintColorLightGray("light_gray"),

    // 白色
    PaintColorWhite("white"),

    // パステル緑色
    PaintColorPastelGreen("pastel_green"),

    // パステル青色
    PaintColorPastelBlue("pastel_blue"),

    // パステル紫色
    PaintColorPastelPurple("pastel_purple"),

    // パステルピンク
    PaintColorPastelPink("pastel_pink"),

    // オークル色
    PaintColorOcher("ocher"),

    // 濃い緑色
    PaintColorDeepGreen("deep_green"),

    // 濃い青色
    PaintColorDeepBlue("deep_blue"),

    // 濃い紫色
    PaintColorDeepPurple("deep_purple"),

    // 濃い茶色
    PaintColorDarkBrown("dark_brown"),

    // 日焼け色
    PaintColorBrown("brown");

    /**
     * Apart from "unuse" and the rainbow entries, these strings match
     * FirebaseValueMakeCustomStampColor exactly. Keep the two lists in step if a shared colour's
     * string changes.
     */
    companion object {

        /**
         * No conversion is defined here; "unuse" is the only value this type itself supplies.
         */
        fun  getDefaultValue(): String {

            return FirebaseValuePaintColor.PaintColorUnuse.value
        }
    }
}
