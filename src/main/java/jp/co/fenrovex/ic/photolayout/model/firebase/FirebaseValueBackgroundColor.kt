/*
 * Maps background color names to the strings reported to analytics.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueBackgroundColor(val value: String) {
    BackgroundColorYellow("yellow"),
    BackgroundColorGreen("green"),
    BackgroundColorBlue("blue"),
    BackgroundColorPurple("purple"),
    BackgroundColorPink("pink"),
    BackgroundColorRed("red"),
    BackgroundColorOrange("orange"),
    BackgroundColorBlack("black"),
    BackgroundColorLightGray("light_gray"),
    BackgroundColorUnuse("unuse");

    companion object {
        val defaultValue = FirebaseValueBackgroundColor.BackgroundColorUnuse.value

        /**
         * Returns the matching value string, or "unuse" for an unknown name; for example
         * "light_gray" stays "light_gray" and "white" becomes "unuse".
         */
        fun toValue(colorName: String): String = FirebaseValueBackgroundColor.entries
            .firstOrNull { it.value == colorName }?.value ?: BackgroundColorUnuse.value
    }

}
