/*
 * String-keyed paper rotation; toEnum maps null or unknown values to none.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

enum class PaperRotation(val value: String) {
    none("none"),
    rotateLeft90("rotateLeft90");

    companion object {
        fun toEnum(value: String?): PaperRotation {
            return entries.find { it.value == value } ?: none
        }
    }
}
