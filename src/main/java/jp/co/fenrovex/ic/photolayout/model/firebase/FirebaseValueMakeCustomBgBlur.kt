/*
 * Labels a custom background blur amount for Firebase as "+10" down to "0", with "0" also serving
 * as the default.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueMakeCustomBgBlur(val value: String) {

    CustomBgBlurP10("+10"),
    CustomBgBlurP9("+9"),
    CustomBgBlurP8("+8"),
    CustomBgBlurP7("+7"),
    CustomBgBlurP6("+6"),
    CustomBgBlurP5("+5"),
    CustomBgBlurP4("+4"),
    CustomBgBlurP3("+3"),
    CustomBgBlurP2("+2"),
    CustomBgBlurP1("+1"),
    CustomBgBlur0("0");

    companion object {

        fun getDefaultValue(): String {
            return CustomBgBlur0.value
        }

        /**
         * The amount is truncated to an integer first, so 3.8 gives "+3". Negatives and values
         * above 10 match nothing and return "0", the same label as a zero blur.
         */
        fun toValue(amount: Float): String {
            return entries.firstOrNull {
                it.value == FirebaseValueConverter.formatSignedInt(amount)
            }?.value ?: getDefaultValue()
        }
    }
}
