/*
 * Turns a custom stamp strength level into a text label kept in value, so levels 0 to 10 become
 * "0" and "+1" through "+10". The when in toEnum picks the entry.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueMakeCustomStampStrength(val value: String) {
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
        /**
         * The parameter is Int?, so null falls to else along with any number outside 0..10; for
         * example 11 or -1 both yield CustomStampStrengthNA with its "N/A" label.
         */
        fun toEnum(integer: Int?): FirebaseValueMakeCustomStampStrength {
            return when(integer) {
                10 -> CustomStampStrengthP10
                9 -> CustomStampStrengthP9
                8 -> CustomStampStrengthP8
                7 -> CustomStampStrengthP7
                6 -> CustomStampStrengthP6
                5 -> CustomStampStrengthP5
                4 -> CustomStampStrengthP4
                3 -> CustomStampStrengthP3
                2 -> CustomStampStrengthP2
                1 -> CustomStampStrengthP1
                0 -> CustomStampStrength0
                else -> CustomStampStrengthNA
            }
        }
    }

}
