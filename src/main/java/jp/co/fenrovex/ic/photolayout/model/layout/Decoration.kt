/*
 * Lists the decoration kinds a layout can carry, with a lookup from a string name.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

enum class Decoration {
    imagePosition,
    pageBorderModeA,
    pageBorderModeB,
    pageBorderModeC,
    pageBorderModeD,
    pageBorderModeE,
    surfaceFinish,
    printerAutoImageCorrection,
    background,
    dot,
    template,
    date,
    datePosition,
    frame,
    customFrame,
    paint,
    stamp,
    text,
    cutline,
    overcoat,
    qrCode,
    backgroundBW,
    border;

    companion object {
        /**
         * Scans for an exact, case-sensitive name match and returns null instead of throwing:
         * "dot" gives dot, "Dot" gives null.
         */
        fun toEnum(value: String): Decoration? {
            Decoration.values().forEach { deco ->
                if (deco.name == value) {
                    return deco
                }
            }
            return null
        }
    }
}
