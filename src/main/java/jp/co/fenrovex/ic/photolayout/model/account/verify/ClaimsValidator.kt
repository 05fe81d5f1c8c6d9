package jp.co.fenrovex.ic.photolayout.model.account.verify

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * Validates required JWT claims for an ID Token:
 * - Signature/format validation is the caller's responsibility.
 * - Time-based claims (exp/iat) are epoch seconds.
 */
object ClaimsValidator {

    /**
     * Ensure the `aud` claim is present (String or array of Strings) and return it as a list.
     *
     * Rules/behavior:
     * - If `aud` is a non-empty String → returns listOf(String).
     * - If `aud` is a List<*> → filters only non-empty Strings and returns them.
     * - If no valid audience is found → throws [AccountError] with code `MISSING_AUD`.
     *
     * Notes:
     * - This function only checks presence and basic shape; membership check is done later
     *   by comparing against the expected audience with `contains`.
     *
     * @param claims JWT payload claims.
     * @return Non-empty list of audience strings.
     * @throws AccountError if `aud` is missing or empty.
     */
    private fun requireAudienceClaim(claims: Map<String, Any?>): List<String> {
        // Both shapes reduce to one list so the caller can test membership the same way. A list
        // with no non-empty strings fails as MISSING_AUD, not AUD_MISMATCH.
        return when (val aud = claims["aud"]) {
            is String -> if (aud.isNotEmpty()) listOf(aud) else emptyList()
            is List<*>  -> aud.filterIsInstance<String>().filter { it.isNotEmpty() }
            else -> emptyList()
        }.takeIf { it.isNotEmpty() }
            ?: throw AccountError(AccountErrorCode.MISSING_AUD)
    }

    /**
     * Require a numeric time claim and return it as seconds (`Double`).
     *
     * Accepts only `Number` values (Int/Long/Double/etc.) and converts them to `Double`.
     * For other types (String/Object/etc.), throws an [AccountError] with code
     * `missing_<key>` and a localized message fallback.
     *
     * Typically used for `exp` and `iat` (epoch seconds).
     *
     * @param key The claim key to read (e.g., "exp", "iat").
     * @param claims JWT payload claims.
     * @return The time as seconds since epoch (`Double`).
     * @throws AccountError if the claim is missing or not a `Number`.
     */
    private fun requireNumericTimeClaim(key: String, claims: Map<String, Any?>): Double {
        (claims[key] as? Number)?.let { return it.toDouble() }
        // A time sent as a String, such as "1700000000", is not a Number and is reported as
        // missing.
        throw AccountError(
            "missing_${key}",
            SPLApplication.applicationContext()?.getString(R.string.ms_Login_Auth_Failed) ?: ""
        )
    }

    /**
     * Read a non-empty String claim by key.
     * Throws AccountError (key: "missing_<key>") if the claim is missing or empty.
     */
    private fun requireStringClaim(key: String, claims: Map<String, Any?>): String {
        // An empty string counts as missing, so it fails here rather than as a mismatch.
        return (claims[key] as? String)?.takeIf { it.isNotEmpty() }
            ?: throw AccountError(
                "missing_${key}",
                SPLApplication.applicationContext()?.getString(R.string.ms_Login_Auth_Failed) ?: ""
            )
    }

    /**
     * Validate that required JWT claims match the expectations.
     *
     * Checks performed (order matters; fail-fast):
     * 1) `nonce`: must exactly equal [expectedNonce]; otherwise throw `NONCE_MISMATCH`.
     * 2) `iss`: must exactly equal [expectedIss]; otherwise throw `ISS_MISMATCH`.
     * 3) `aud`: must contain [expectedAud]; otherwise throw `AUD_MISMATCH`.
     * 4) `exp`: current epoch seconds must be ≤ `exp`, else throw `TOKEN_EXPIRED`.
     * 5) `iat`: must not be in the future beyond [leewaySeconds], else throw `IAT_IN_FUTURE`.
     *
     * Time checks use epoch seconds; only the `iat` check applies [leewaySeconds].
     *
     * @param claims Parsed JWT payload map.
     * @param expectedNonce The nonce value sent in the authorization request.
     * @param expectedAud The expected client_id (aud member).
     * @param expectedIss The expected issuer.
     * @param leewaySeconds Clock skew tolerance in seconds.
     * @throws AccountError with the above codes on the first validation failure.
     */
    fun validate(
        claims: Map<String, Any?>,
        expectedNonce: String,
        expectedAud: String,
        expectedIss: String,
        leewaySeconds: Double
    ) {
        // Checks fail fast in this order. A token with both a wrong nonce and a wrong issuer
        // reports NONCE_MISMATCH.
        if (requireStringClaim("nonce", claims) != expectedNonce) throw AccountError(AccountErrorCode.NONCE_MISMATCH)

        if (requireStringClaim("iss", claims) != expectedIss) throw AccountError(AccountErrorCode.ISS_MISMATCH)

        // Exact, case-sensitive match against any one entry. Other entries in the list are
        // ignored.
        if (expectedAud !in requireAudienceClaim(claims)) throw AccountError(AccountErrorCode.AUD_MISMATCH)

        // Division by a Double keeps fractions, so 1,700,000,123,456 ms becomes 1,700,000,123.456
        // seconds.
        val now = System.currentTimeMillis() / 1000.0
        val exp = requireNumericTimeClaim("exp", claims)
        // No leeway applies here. With exp 1000, the token is accepted at now 1000.0 but rejected
        // at 1000.001.
        if (now > exp) throw AccountError(AccountErrorCode.TOKEN_EXPIRED)

        val iat = requireNumericTimeClaim("iat", claims)
        // The leeway only tolerates an issue time ahead of the local clock. With leeway 60 and now
        // 1000, iat 1060 passes and 1060.5 fails.
        if (iat > now + leewaySeconds) throw AccountError(AccountErrorCode.IAT_IN_FUTURE)
    }
}
