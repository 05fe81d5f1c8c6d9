/*
 * Maps a stored agreement string to its enum entry, and falls back to Unknown when the text
 * matches no entry.
 */
package jp.co.fenrovex.ic.photolayout.model.application

enum class AgreementValues(val value: String) {
    Unknown("Unknown"),
    Agree("Agree"),
    Disagree("Disagree");

    companion object {
        fun toEnum(value: String): AgreementValues {
            return AgreementValues.entries.find { it.value == value } ?: Unknown
        }
    }
}
