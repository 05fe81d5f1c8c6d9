package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePrintSetGrid
 *
 * Firebase記録値の定義（プリント設定 - グリッド）.
 */
enum class FirebaseValuePrintSetGrid(val value: String) {
    PrtsetGridNA("N/A"),    // N/A
    PrtsetGridOn("on"),     // on
    PrtsetGridOff("off");   // off

    companion object {
        val defaultValue: String
            get() = PrtsetGridNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param isGridDispOn 変換するグリッド表示
         * @return 変換後の文字列
         */
        fun toValue(isGridDispOn: Boolean): String {
            // Only "on" or "off" comes out of toValue; "N/A" is reachable only through
            // defaultValue.
            return if (isGridDispOn) {
                PrtsetGridOn.value
            } else {
                PrtsetGridOff.value
            }
        }

    }

}
