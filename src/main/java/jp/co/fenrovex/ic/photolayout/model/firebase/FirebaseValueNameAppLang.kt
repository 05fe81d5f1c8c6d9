/*
 * Lists the language codes reported by the app, each held as a string in value, and looks an entry
 * up by its code.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNameAppLang(val value: String) {
    AppLangJa("ja"),
    AppLangEn("en"),
    AppLangFr("fr"),
    AppLangIt("it"),
    AppLangDe("de"),
    AppLangEs("es"),
    AppLangZhCn("zh-cn"),
    AppLangZhTw("zh-tw"),
    AppLangRu("ru"),
    AppLangKo("ko"),
    AppLangTr("tr"),
    AppLangPtBR("pt-BR"),
    AppLangUk("uk");

    companion object {
        /**
         * The match is exact and case-sensitive, so "zh-CN" or "pt-br" find no entry and the
         * result is null.
         */
        fun toEnum(langString: String): FirebaseValueNameAppLang? {
            return FirebaseValueNameAppLang.entries.find {
                it.value == langString
            }
        }
    }
}
