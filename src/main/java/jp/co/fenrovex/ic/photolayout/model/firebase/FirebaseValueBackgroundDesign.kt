/*
 * Gives the analytics value for a background design, which is the design's file path itself.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueBackgroundDesign(val value: String) {
    BackgroundDesignUnuse("unuse");

    companion object {
        val defaultValue = FirebaseValueBackgroundDesign.BackgroundDesignUnuse.value

        /**
         * A null path yields "unuse"; any other path is returned unchanged.
         */
        fun toValue(filePath: String?): String {
            return if (filePath == null) {
                BackgroundDesignUnuse.value
            } else {
                filePath
            }
        }
    }
}
