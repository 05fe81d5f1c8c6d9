/*
 * Labels whether a custom frame's size was changed as "yes" or "no" for Firebase, with "N/A" as
 * the default.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueMakeCustomFrameSizeChange(val value: String) {

    CustomFrameSizeChangeNA("N/A"),
    CustomFrameSizeChangeYes("yes"),
    CustomFrameSizeChangeNo("no");

    companion object {

        fun getDefaultValue(): String {
            return CustomFrameSizeChangeNA.value
        }

        /**
         * Always returns yes or no, never the N/A default.
         */
        fun toValue(changed: Boolean): String {
            return (if (changed) {
                CustomFrameSizeChangeYes
            } else {
                CustomFrameSizeChangeNo
            }).value
        }
    }
}
