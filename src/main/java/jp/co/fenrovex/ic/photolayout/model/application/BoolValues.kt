/*
 * Converts between Boolean values and the strings True and False. Any string other than exactly
 * True, including null, becomes False.
 */
package jp.co.fenrovex.ic.photolayout.model.application

enum class BoolValues(val value: String) {
    True("True"),
    False("False");

    companion object {
        fun toBoolValues(value: String?): BoolValues {
            return if (value == True.value) {
                True
            } else {
                False
            }
        }

        fun toBoolValues(value: Boolean): BoolValues {
            return if (value) {
                True
            } else {
                False
            }
        }
    }

    val bool: Boolean
        get() = (this == True)
}
