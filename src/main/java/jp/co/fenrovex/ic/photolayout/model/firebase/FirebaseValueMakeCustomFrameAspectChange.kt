/*
 * Labels whether a custom frame's aspect was changed as "yes" or "no" for Firebase, with "N/A" as
 * the default.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueMakeCustomFrameAspectChange(val value: String) {

    CustomFrameAspectChangeNA("N/A"),
    CustomFrameAspectChangeYes("yes"),
    CustomFrameAspectChangeNo("no");

    companion object {

        fun getDefaultValue(): String {
            return CustomFrameAspectChangeNA.value
        }

        /**
         * Never returns N/A; that label is reachable only through getDefaultValue.
         */
        fun toValue(changed: Boolean): String {
            return (if (changed) {
                CustomFrameAspectChangeYes
            } else {
                CustomFrameAspectChangeNo
            }).value
        }
    }
}
