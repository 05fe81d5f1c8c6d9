/*
 * Wraps a country code that was trimmed, uppercased and checked to be two characters long. The
 * only way to build one is through from.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region

@JvmInline
value class CountryCode private constructor(val value: String) {
    init {
        // This repeats the check in from as an IllegalArgumentException; from only ever passes
        // values that already pass it.
        require(value.trim().uppercase().length == 2) { "Invalid country code: $value" }
    }

    companion object {
        @Throws(ValidationError.InvalidCountryCode::class)
        fun from(raw: String): CountryCode {
            val normalized = raw.trim().uppercase()
            // Only the length is checked, so " jp " becomes "JP" and "12" is also accepted.
            if (normalized.length != 2) {
                throw ValidationError.InvalidCountryCode(raw)
            }
            return CountryCode(normalized)
        }
    }

    sealed class ValidationError(msg: String) : Exception(msg) {
        class InvalidCountryCode(raw: String) : ValidationError("Invalid country code: $raw")
    }
}
