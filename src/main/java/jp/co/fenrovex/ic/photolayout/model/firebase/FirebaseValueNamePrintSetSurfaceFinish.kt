/*
 * Enum of surface-finish value names, converted one-to-one from SurfaceFinish.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish

/**
 * FirebaseValueNamePrintSetSurfaceFinish
 */
enum class FirebaseValueNamePrintSetSurfaceFinish(val value: String) {
    PrtsetSurfaceFinishNA("N/A"),
    PrtsetSurfaceFinishGlossy("glossy"),
    PrtsetSurfaceFinishSemiGloss("semi_gloss"),
    PrtsetSurfaceFinishSatin("satin");

    companion object {
        fun toEnum(
            surfaceFinish: SurfaceFinish,
        ): FirebaseValueNamePrintSetSurfaceFinish {
            // The when has no else branch, so it must list every SurfaceFinish entry; a new entry
            // there stops this compiling until a branch is added. PrtsetSurfaceFinishNA is never
            // returned.
            return when (surfaceFinish) {
                SurfaceFinish.Gloss -> PrtsetSurfaceFinishGlossy
                SurfaceFinish.SemiGloss -> PrtsetSurfaceFinishSemiGloss
                SurfaceFinish.Satin -> PrtsetSurfaceFinishSatin
            }
        }
    }
}
