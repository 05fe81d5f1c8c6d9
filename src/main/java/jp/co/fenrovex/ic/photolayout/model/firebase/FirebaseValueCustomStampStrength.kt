/*
 * Labels a custom stamp strength for Firebase as one of "+10" down to "0", with "N/A" when there
 * is no value or the value falls outside that range.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueCustomStampStrength(val value: String) {

    CustomStampStrengthNA("N/A"),
    CustomStampStrengthP10("+10"),
    CustomStampStrengthP9("+9"),
    CustomStampStrengthP8("+8"),
    CustomStampStrengthP7("+7"),
    CustomStampStrengthP6("+6"),
    CustomStampStrengthP5("+5"),
    CustomStampStrengthP4("+4"),
    CustomStampStrengthP3("+3"),
    CustomStampStrengthP2("+2"),
    CustomStampStrengthP1("+1"),
    CustomStampStrength0("0");

    companion object {

        fun getDefaultValue(): String {
            return CustomStampStrengthNA.value
        }

        /**
         * For a null input, let yields null, which matches no label. So null, negatives such as
         * -3, and values above 10 all return N/A, while 7 becomes "+7".
         */
        fun toValue(integer: Int?): String {
            return entries.firstOrNull {
                it.value == integer?.let { number ->
                    FirebaseValueConverter.formatSignedInt(number)
                }
            }?.value ?: getDefaultValue()
        }
    }
}
