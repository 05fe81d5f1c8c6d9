/*
 * Holds the aspect-ratio labels that FirebaseValueConverter.toImageAspect picks for a photo, with
 * "others" as the default.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueImageAspect(val value: String) {

    ImgAspect1x1("1:1"),
    ImgAspect3x4("3:4"),
    ImgAspect2x3("2:3"),
    ImgAspectOthers("others");

    companion object {

        fun getDefaultValue(): String {
            return ImgAspectOthers.value
        }
    }
}
