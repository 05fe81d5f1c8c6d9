/*
 * Lists the signed corner values reported to analytics, from "+11" down to "0"; no conversion is
 * provided here, and the default is "0".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueBorderCorner(val value: String) {
    BorderCornerP11("+11"),
    BorderCornerP10("+10"),
    BorderCornerP9("+9"),
    BorderCornerP8("+8"),
    BorderCornerP7("+7"),
    BorderCornerP6("+6"),
    BorderCornerP5("+5"),
    BorderCornerP4("+4"),
    BorderCornerP3("+3"),
    BorderCornerP2("+2"),
    BorderCornerP1("+1"),
    BorderCorner0("0");

    companion object {
        val defaultValue = BorderCorner0.value
    }
}
