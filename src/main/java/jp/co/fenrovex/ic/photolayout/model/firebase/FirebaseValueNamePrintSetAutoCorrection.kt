/*
 * Turns an on/off flag into the "on" or "off" label kept in value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNamePrintSetAutoCorrection(val value: String) {
    /**
     * toEnum never returns this entry, since a Boolean has only the two cases handled there. It
     * can be reached only by naming it directly.
     */
    PrtsetAutoCorrectionNA("N/A"),
    PrtsetAutoCorrectionOn("on"),
    PrtsetAutoCorrectionOff("off");

    companion object {
        fun toEnum(onOff: Boolean): FirebaseValueNamePrintSetAutoCorrection {
            return when(onOff) {
                true -> {
                    FirebaseValueNamePrintSetAutoCorrection.PrtsetAutoCorrectionOn
                }
                false -> {
                    FirebaseValueNamePrintSetAutoCorrection.PrtsetAutoCorrectionOff
                }
            }
        }
    }

}
