package jp.co.fenrovex.ic.photolayout.model.account.verify

import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountErrorCode
import org.json.JSONException
import org.json.JSONObject

/**
 * A parsed JWT suitable for signature verification and claim validation.
 *
 * The token is expected to be a standard **JWS Compact Serialization**
 * (`base64url(header).base64url(payload).base64url(signature)`).
 *
 * @property header Decoded header fields (alg/kid/typ).
 * @property claims Decoded payload claims.
 */
data class JWT(
    val header: Header,
    val claims: Map<String, Any?>,
    // For signature verification
    private val headerPart: String,
    private val payloadPart: String,
    private val signaturePart: String
) {

    /**
     * Parsed JWT header values required for signature verification and selecting the JWK.
     */
    data class Header(
        val alg: String,
        val kid: String?,
        val typ: String?
    )

    /**
     * Build the signing input bytes for signature verification per JWS:
     * `ASCII(base64url(header)) + '.' + ASCII(base64url(payload))`.
     *
     * **Important:** Do **not** Base64-decode header/payload here. The signature is computed over
     * the **original Base64url strings** concatenated with a dot (`'.'`).
     *
     * @return Raw bytes to pass to `Signature.update(...)`.
     */
    fun getSigningInputData(): ByteArray = "$headerPart.$payloadPart".toByteArray(Charsets.UTF_8)

    /**
     * Return the decoded signature bytes (from Base64URL).
     *
     * @return Decoded signature bytes to be used with `Signature.verify(...)`.
     *
     * @throws AccountError(JWT_SIGNATURE_BASE64_DECODE_FAILED) if decoding fails.
     */
    fun getSignatureData(): ByteArray = Base64URL.decode(signaturePart) ?: throw AccountError(AccountErrorCode.JWT_SIGNATURE_BASE64_DECODE_FAILED)

    /**
     * Parsing never checks the signature. A badly encoded signature part only fails later, in
     * getSignatureData.
     */
    companion object {

        /**
         * Parse a JWS **Compact Serialization** JWT: `header.payload.signature`.
         *
         * Implementation details / contract:
         * - Splits token into exactly 3 Base64URL parts.
         * - Decodes header/payload (no signature decoding here).
         * - Parses JSON header and payload. Payload keys become `claims`; nested objects become maps.
         * - Keeps the **raw Base64URL parts** (`headerPart`, `payloadPart`, `signaturePart`)
         *   so verification can use the exact signing input:
         *   `ASCII(header_b64u) + '.' + ASCII(payload_b64u)`.
         *
         * @param token The full JWT string (`header.payload.signature`).
         * @return Parsed [JWT] value (header/claims + raw parts).
         *
         * @throws AccountError(INVALID_JWT_FORMAT) if the token does not have 3 parts.
         * @throws AccountError(JWT_HEADER_BASE64_DECODE_FAILED) if Base64URL decode fails for header.
         * @throws AccountError(JWT_PAYLOAD_BASE64_DECODE_FAILED) if Base64URL decode fails for payload.
         * @throws AccountError(JWT_HEADER_JSON_DECODE_FAILED) if header JSON is invalid.
         * @throws AccountError(JWT_PAYLOAD_JSON_DECODE_FAILED) if payload JSON is invalid.
         */
        fun parse(token: String): JWT {
            // Kotlin split keeps empty segments, so "a..c" yields 3 parts with an empty payload,
            // while "a.b.c.d" yields 4 and fails.
            val parts = token.split(".")
            if (parts.size != 3) throw AccountError(AccountErrorCode.INVALID_JWT_FORMAT)

            val headerBytes = Base64URL.decode(parts[0])
            val payloadBytes = Base64URL.decode(parts[1])
            // Both parts are decoded first, but when both fail the header error is the one
            // reported.
            if (headerBytes == null) throw AccountError(AccountErrorCode.JWT_HEADER_BASE64_DECODE_FAILED)
            if (payloadBytes == null) throw AccountError(AccountErrorCode.JWT_PAYLOAD_BASE64_DECODE_FAILED)

            // JWT header and payload JSON are UTF-8 encoded.
            val headerJsonString = String(headerBytes, Charsets.UTF_8)
            val payloadJsonString = String(payloadBytes, Charsets.UTF_8)

            val header = try {
                val headerJsonObject = JSONObject(headerJsonString)
                // A missing alg becomes an empty string here instead of failing. Absent kid and
                // typ stay null so callers can tell them apart from present values.
                Header(
                    alg = headerJsonObject.optString("alg"),
                    kid = if (headerJsonObject.has("kid")) headerJsonObject.optString("kid") else null,
                    typ = if (headerJsonObject.has("typ")) headerJsonObject.optString("typ") else null
                )
            } catch (_: JSONException) {
                throw AccountError(AccountErrorCode.JWT_HEADER_JSON_DECODE_FAILED)
            }

            val claims = try {
                val payloadJsonObject = JSONObject(payloadJsonString)
                // An empty payload decodes to zero bytes, and JSONObject("") then throws, ending
                // in JWT_PAYLOAD_JSON_DECODE_FAILED.
                payloadJsonObject.toMap()
            } catch (_: JSONException) {
                throw AccountError(AccountErrorCode.JWT_PAYLOAD_JSON_DECODE_FAILED)
            }

            // The raw parts are kept exactly as received, not re-encoded. Re-serializing the
            // parsed JSON could change key order or spacing and break the signing input.
            return JWT(
                header = header,
                claims = claims,
                headerPart = parts[0],
                payloadPart = parts[1],
                signaturePart = parts[2]
            )
        }
    }
}
