/*
 * Lists the custom stamp colour labels reported as Firebase values. It checks an incoming colour
 * name against them and falls back to "N/A" when the name is not one of the labels.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

//カスタムスタンプの色
enum class FirebaseValueMakeCustomStampColor(val value: String) {
    // null値
    CustomStampColorNA("N/A"),

    //カスタムスタンプの色
    CustomStampColorYellow("yellow"),
    CustomStampColorLightGreen("light_green"),
    CustomStampColorGreen("green"),
    CustomStampColorLightBlue("light_blue"),
    CustomStampColorBlue("blue"),
    CustomStampColorPurple("purple"),
    CustomStampColorPink("pink"),
    CustomStampColorRed("red"),
    CustomStampColorOrange("orange"),
    CustomStampColorCocoa("cocoa"),
    CustomStampColorBlack("black"),
    CustomStampColorGray("gray"),
    CustomStampColorLightGray("light_gray"),
    CustomStampColorWhite("white"),
    CustomStampColorPastelGreen("pastel_green"),
    CustomStampColorPastelBlue("pastel_blue"),
    CustomStampColorPastelPurple("pastel_purple"),
    CustomStampColorPastelPink("pastel_pink"),
    CustomStampColorOcher("ocher"),
    CustomStampColorDeepGreen("deep_green"),
    CustomStampColorDeepBlue("deep_blue"),
    CustomStampColorDeepPurple("deep_purple"),
    CustomStampColorDarkBrown("dark_brown"),
    CustomStampColorBrown("brown");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValueMakeCustomStampColor.CustomStampColorNA.value
        }

        /**
         * Scans the entries in declaration order for one whose value equals colorName exactly, so
         * the result is either colorName itself or "N/A". Matching is case-sensitive, so "Yellow"
         * or "light green" gives "N/A", while "light_green" comes back unchanged.
         */
        fun toValue(colorName: String): String {

            val color = FirebaseValueMakeCustomStampColor.entries.firstOrNull {
                colorName == it.value
            }
            color?.let {
                return color.value
            }
            return getDefaultValue()
        }
    }
}
