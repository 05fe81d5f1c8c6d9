/*
 * Sorts an aspect-ratio string into one of three known ratios or a catch-all, and keeps the
 * matching label in value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNameImageAspect(val value: String) {
    ImgAspect1x1("1:1"),
    ImgAspect3x4("3:4"),
    ImgAspect2x3("2:3"),
    ImgAspectOthers("others");

    companion object {
        fun toEnum(aspect: String): FirebaseValueNameImageAspect {
            // Only the exact listed strings match. "4:3", "1:1.0" or "1 : 1" differ from the
            // listed text, so each one returns ImgAspectOthers.
            return when(aspect) {
                "1:1" -> {
                    FirebaseValueNameImageAspect.ImgAspect1x1
                }
                "3:4" -> {
                    FirebaseValueNameImageAspect.ImgAspect3x4
                }
                "2:3" -> {
                    FirebaseValueNameImageAspect.ImgAspect2x3
                }
                else -> {
                    FirebaseValueNameImageAspect.ImgAspectOthers
                }
            }
        }
    }

}
