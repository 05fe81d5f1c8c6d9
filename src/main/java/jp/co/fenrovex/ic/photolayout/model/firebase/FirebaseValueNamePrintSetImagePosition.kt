/*
 * Enum of image-position value names whose strings are compared with ImagePosition values to pick
 * an entry.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition

/**
 * FirebaseValueNamePrintSetImagePosition
 */
enum class FirebaseValueNamePrintSetImagePosition(val value: String) {
    PrtsetImgPosNA("N/A"),
    PrtsetImgPosTop("top"),
    PrtsetImgPosBottom("bottom"),
    PrtsetImgPosLeft("left"),
    PrtsetImgPosRight("right");

    companion object {
        fun toEnum(
            imagePosition: ImagePosition,
        ): FirebaseValueNamePrintSetImagePosition {
            // Matching uses exact, case-sensitive equality with no lowercasing; an ImagePosition
            // value with no equal string gives PrtsetImgPosNA.
            return entries.firstOrNull { it.value == imagePosition.value }
                ?: PrtsetImgPosNA
        }
    }
}
