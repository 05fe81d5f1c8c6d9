/*
 * Maps a legacy finish string, found by exact match in toEnum, to the current SurfaceFinish; the
 * map is rebuilt on each read of surfaceFinish.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish

/**
 * 旧形式の仕上げ種別
 *
 */
enum class OldPrintFinishValues(val value: String) {
    GlossyPrint("GlossyPrint"),
    Pattern2("Pattern2"),
    Pattern3("Pattern3"),
    ;
    val surfaceFinish: SurfaceFinish?
        get() = mapOf(
            GlossyPrint to SurfaceFinish.Gloss,
            Pattern2 to SurfaceFinish.SemiGloss,
            Pattern3 to SurfaceFinish.Satin,
        )[this]
    companion object {
        /**
         * Null or an unmatched string yields null.
         */
        fun toEnum(s: String?) = OldPrintFinishValues.entries.find { it.value == s }
    }
}
