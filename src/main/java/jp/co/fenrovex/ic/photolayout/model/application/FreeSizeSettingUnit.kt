/*
 * Maps stored unit strings such as "mm" or "inch" to enum constants and to string resource keys.
 */
package jp.co.fenrovex.ic.photolayout.model.application

enum class FreeSizeSettingUnit(
    val value: String
) {
    Mm("mm"),
    Inch("inch");

    companion object {
        fun toEnum(value: String?) =
            entries.firstOrNull { it.value == value }

        /**
         * Null or unrecognised values fall back to the millimetre key.
         */
        fun toStringResourceKey(value: String?): String =
            when (toEnum(value)) {
                Inch -> "gl_Inch"
                else -> "gl_Mm"
            }
    }
}
