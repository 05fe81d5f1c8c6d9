/*
 * Holds the decoded country-support reply as raw strings, and its getters turn each string into a
 * typed value on every read.
 */
package jp.co.fenrovex.ic.photolayout.model.account.region

data class CheckSupportCountryResponse(
    val support: String,
    val displayRegistration: String,
    val country: String
) {
    /**
     * Throws InvalidCountryCode unless country trims to exactly two characters.
     */
    val countryCode: CountryCode get() = CountryCode.from(country)

    val supportStatus: CheckSupportCountrySupport
        get() = CheckSupportCountrySupport.from(support)

    val isDisplayRegistration: Boolean
        get() = displayRegistration.equals("true", ignoreCase = true)
}
