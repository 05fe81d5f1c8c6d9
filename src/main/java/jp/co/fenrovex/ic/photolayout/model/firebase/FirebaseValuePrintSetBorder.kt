package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * enum class FirebaseValuePrintSetBorder
 *
 * Firebase記録値の定義（プリント設定 - 枠線種別）.
 */
enum class FirebaseValuePrintSetBorder(val value: String) {
    PrtsetBorderNA("N/A"),                  // N/A
    PrtsetBorderBorderless("borderless"),   // 縁無し
    PrtsetBorderBorderlessMin("borderless_min"), // ミニマム縁無し
    PrtsetBorderBordered("bordered"),       // 縁付き
    PrtsetBorderNarrow("narrow"),           // 細枠
    PrtsetBorderNormal("normal"),           // 標準
    PrtsetBorderWide("wide"),               // 太枠
    PrtsetBorderRounded("rounded");         // 角丸

    companion object {
        /**
         * There is no converter here, so this enum offers only its value strings and "N/A" as the
         * default.
         */
        val defaultValue: String
            get() = PrtsetBorderNA.value
    }

}
