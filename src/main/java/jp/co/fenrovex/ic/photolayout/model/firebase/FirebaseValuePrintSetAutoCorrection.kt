/*
 * Records whether automatic correction was enabled as "on" or "off" for Firebase. toValue reduces
 * the Boolean directly to one of those two entries. "N/A" is reachable only through defaultValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePrintSetAutoCorrection
 *
 * Firebase記録値の定義（プリント設定 - 自動補正）.
 */
enum class FirebaseValuePrintSetAutoCorrection(val value: String) {
    PrtsetAutoCorrectionNA("N/A"),    // N/A
    PrtsetAutoCorrectionOn("on"),     // on
    PrtsetAutoCorrectionOff("off");   // off

    companion object {
        val defaultValue: String
            get() = PrtsetAutoCorrectionNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param correction 変換する自動補正の有無
         * @return 変換後の文字列
         */
        fun toValue(correction: Boolean): String {
            // This branch never yields "N/A"; true gives "on" and false gives "off".
            return if (correction) {
                PrtsetAutoCorrectionOn.value
            } else {
                PrtsetAutoCorrectionOff.value
            }
        }

    }

}
