/*
 * Builds a PrinterColors for a printer model from one of two fixed color tables, either for an
 * explicit id or for the printer currently selected in PrinterService. Both generations of a model
 * family share one table. The two tables hold the same 24 keys and differ only in DeepGreen, so a
 * lookup such as toColorValues(Color.rgb(2, 102, 5)) finds DeepGreen under the QX table but
 * returns null under the CP table.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.graphics.Color
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService

object PrinterColorsFactory {

    /**
     * Reads the selection at call time, so the result follows whichever printer is selected then;
     * null when it is unknown.
     */
    fun create() : PrinterColors? {
        return create(PrinterService.shared.selectedPrinter)
    }

    fun create(id: PrinterId) : PrinterColors? {
        // A when expression with no else branch, so adding a PrinterId value makes this fail to
        // compile until it is handled.
        return when(id) {
            PrinterId.gen1CP, PrinterId.gen2CP -> PrinterColors(cpAvailableColors)
            PrinterId.gen1QX, PrinterId.gen2QX -> PrinterColors(qxAvailableColors)
            PrinterId.unknown -> null
        }
    }

    /**
     * mapOf keeps insertion order, and drawableColors in PrinterColors exposes values in that
     * order, so reordering entries here reorders the paint, stamp and text palettes.
     */
    private val cpAvailableColors = mapOf(
        ColorValues.Yellow to Color.rgb(250, 235, 106),
        ColorValues.LightGreen to Color.rgb(185, 207, 60),
        ColorValues.Green to Color.rgb(101, 172, 104),
        ColorValues.LightBlue to Color.rgb(146, 221, 247),
        ColorValues.Blue to Color.rgb(31, 69, 134),
        ColorValues.Purple to Color.rgb(130, 78, 152),
        ColorValues.Pink to Color.rgb(200, 59, 138),
        ColorValues.Red to Color.rgb(198, 30, 49),
        ColorValues.Orange to Color.rgb(237, 139, 74),
        ColorValues.Cocoa to Color.rgb(112, 86, 73),
        ColorValues.Black to Color.rgb(0, 0, 0),
        ColorValues.Gray to Color.rgb(119, 119, 119),
        ColorValues.LightGray to Color.rgb(175, 175, 175),
        ColorValues.White to Color.rgb(255, 255, 255),
        ColorValues.PastelGreen to Color.rgb(213, 229, 164),
        ColorValues.PastelBlue to Color.rgb(202, 233, 236),
        ColorValues.PastelPurple to Color.rgb(199, 174, 213),
        ColorValues.PastelPink to Color.rgb(237, 200, 207),
        ColorValues.Ocher to Color.rgb(185, 124, 35),
        ColorValues.DeepGreen to Color.rgb(46, 91, 41),
        ColorValues.DeepBlue to Color.rgb(15, 35, 96),
        ColorValues.DeepPurple to Color.rgb(69, 53, 118),
        ColorValues.DarkBrown to Color.rgb(80, 50, 41),
        ColorValues.Brown to Color.rgb(116, 48, 49)
    )

    /**
     * Every key of cpAvailableColors is here too, so backgroundColors finds all nine of its
     * entries for both families.
     */
    private val qxAvailableColors = mapOf(
        ColorValues.Yellow to Color.rgb(250, 235, 106),
        ColorValues.LightGreen to Color.rgb(185, 207, 60),
        ColorValues.Green to Color.rgb(101, 172, 104),
        ColorValues.LightBlue to Color.rgb(146, 221, 247),
        ColorValues.Blue to Color.rgb(31, 69, 134),
        ColorValues.Purple to Color.rgb(130, 78, 152),
        ColorValues.Pink to Color.rgb(200, 59, 138),
        ColorValues.Red to Color.rgb(198, 30, 49),
        ColorValues.Orange to Color.rgb(237, 139, 74),
        ColorValues.Cocoa to Color.rgb(112, 86, 73),
        ColorValues.Black to Color.rgb(0, 0, 0),
        ColorValues.Gray to Color.rgb(119, 119, 119),
        ColorValues.LightGray to Color.rgb(175, 175, 175),
        ColorValues.White to Color.rgb(255, 255, 255),
        ColorValues.PastelGreen to Color.rgb(213, 229, 164),
        ColorValues.PastelBlue to Color.rgb(202, 233, 236),
        ColorValues.PastelPurple to Color.rgb(199, 174, 213),
        ColorValues.PastelPink to Color.rgb(237, 200, 207),
        ColorValues.Ocher to Color.rgb(185, 124, 35),
        ColorValues.DeepGreen to Color.rgb(2, 102, 5),
        ColorValues.DeepBlue to Color.rgb(15, 35, 96),
        ColorValues.DeepPurple to Color.rgb(69, 53, 118),
        ColorValues.DarkBrown to Color.rgb(80, 50, 41),
        ColorValues.Brown to Color.rgb(116, 48, 49)
    )
}
