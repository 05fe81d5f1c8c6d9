/*
 * Lists the palette colours by stored string name, with each value matching its entry name, and
 * maps the two monochrome entries to platform colour ints.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.graphics.Color

// 色の種類
enum class ColorValues(val value: String) {
    Yellow("Yellow"),
    LightGreen("LightGreen"),
    Green("Green"),
    LightBlue("LightBlue"),
    Blue("Blue"),
    Purple("Purple"),
    Pink("Pink"),
    Red("Red"),
    Orange("Orange"),
    Cocoa("Cocoa"),
    Black("Black"),
    Gray("Gray"),
    LightGray("LightGray"),
    White("White"),
    PastelGreen("PastelGreen"),
    PastelBlue("PastelBlue"),
    PastelPurple("PastelPurple"),
    PastelPink("PastelPink"),
    Ocher("Ocher"),
    DeepGreen("DeepGreen"),
    DeepBlue("DeepBlue"),
    DeepPurple("DeepPurple"),
    DarkBrown("DarkBrown"),
    Brown("Brown");

    companion object {
        // string -> enum
        fun toEnum(value: String): ColorValues? {
            // Exact, case-sensitive match, so "gray" finds nothing while "Gray" finds Gray; an
            // unknown name yields null.
            return entries.firstOrNull {
                it.value == value
            }
        }
    }

    val toBackgroundBWColor : Int?
        get() {
            // Only Black and White have a background colour; every other entry returns null.
            return when(this) {
                Black -> {
                    Color.BLACK
                }

                White -> {
                    Color.WHITE
                }

                else -> null
            }
        }
}
