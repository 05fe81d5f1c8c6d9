/*
 * Enum of grid-display value names; toEnum turns the grid flag into PrtsetGridOn or PrtsetGridOff,
 * so it never returns PrtsetGridNA.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * FirebaseValueNamePrintSetGrid
 */
enum class FirebaseValueNamePrintSetGrid(val value: String) {
    PrtsetGridNA("N/A"),
    PrtsetGridOn("on"),
    PrtsetGridOff("off");

    companion object {
        fun toEnum(showGrid: Boolean): FirebaseValueNamePrintSetGrid {
            return if (showGrid) {
                PrtsetGridOn
            } else {
                PrtsetGridOff
            }
        }
    }
}
