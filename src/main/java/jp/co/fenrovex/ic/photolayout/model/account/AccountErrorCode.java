/*
 * Enumerates the failure kinds of the account login flow, each paired with a lowercase string
 * code. They cover redirect and callback checks, ID token parsing and claim checks, OpenID and
 * JWKS fetching, RSA key building and the supported-country lookup. getCode returns the string,
 * and getEntries exposes the constants as a Kotlin EnumEntries list. getUserMessage returns the
 * same localized login-failure text for every constant, read through the application context.
 */
package jp.co.fenrovex.ic.photolayout.model.account;

import android.content.Context;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication;

import kotlin.enums.EnumEntries;

public enum AccountErrorCode {
    INVALID_LOGIN_URL("invalid_login_url"),
    MISSING_LOGIN_CONTEXT("missing_login_context"),
    MISSING_NONCE("missing_nonce"),
    VERIFY_FAILED("verify_failed"),
    SERVER_CHECK_FAILED("server_check_failed"),
    INVALID_SCHEME("invalid_scheme"),
    INVALID_HOST("invalid_host"),
    INVALID_CALLBACK("invalid_callback"),
    MISSING_STATE("missing_state"),
    STATE_MISMATCH("state_mismatch"),
    MISSING_ID_TOKEN("missing_id_token"),
    INVALID_JWT_FORMAT("invalid_jwt_format"),
    JWT_HEADER_BASE64_DECODE_FAILED("jwt_header_base64_decode_failed"),
    JWT_PAYLOAD_BASE64_DECODE_FAILED("jwt_payload_base64_decode_failed"),
    JWT_SIGNATURE_BASE64_DECODE_FAILED("jwt_signature_base64_decode_failed"),
    JWT_HEADER_JSON_DECODE_FAILED("jwt_header_json_decode_failed"),
    JWT_PAYLOAD_JSON_DECODE_FAILED("jwt_payload_json_decode_failed"),
    NONCE_MISMATCH("nonce_mismatch"),
    ISS_MISMATCH("iss_mismatch"),
    AUD_MISMATCH("aud_mismatch"),
    TOKEN_EXPIRED("token_expired"),
    IAT_IN_FUTURE("iat_in_future"),
    MISSING_AUD("missing_aud"),
    UNSUPPORTED_ALG("unsupported_alg"),
    MISSING_KID("missing_kid"),
    INVALID_SIGNATURE("invalid_signature"),
    MISSING_SUB("missing_sub"),
    OPENID_URL_INVALID("openid_url_invalid"),
    OPENID_NETWORK_ERROR("openid_network_error"),
    OPENID_HTTP_ERROR("openid_http_error"),
    OPENID_JSON_DECODE_FAILED("openid_json_decode_failed"),
    JWKS_URL_INVALID("jwks_url_invalid"),
    JWKS_NETWORK_ERROR("jwks_network_error"),
    JWKS_HTTP_ERROR("jwks_http_error"),
    JWKS_JSON_DECODE_FAILED("jwks_json_decode_failed"),
    JWKS_KEY_NOT_FOUND("jwks_key_not_found"),
    RSA_MODULUS_BASE64_DECODE_FAILED("rsa_modulus_base64_decode_failed"),
    RSA_EXPONENT_BASE64_DECODE_FAILED("rsa_exponent_base64_decode_failed"),
    RSA_KEY_BUILD_FAILED("rsa_key_build_failed"),
    COUNTRY_SUPPORT_URL_INVALID("country_support_url_invalid"),
    COUNTRY_SUPPORT_HTTP_ERROR("country_support_http_error"),
    COUNTRY_SUPPORT_JSON_DECODE_FAILED("country_support_json_decode_failed");

    /**
     * Built once from values() when the enum class initializes, so getEntries returns the same
     * list, in declaration order, on every call.
     */
    private static final EnumEntries<AccountErrorCode> entries = EnumEntriesKt.enumEntries(values());
    /**
     * Stable string form of the constant, in lowercase snake case that mirrors the constant name.
     */
    private final String code;

    AccountErrorCode(String code) {
        this.code = code;
    }

    public static EnumEntries<AccountErrorCode> getEntries() {
        return entries;
    }

    public final String getCode() {
        return this.code;
    }

    /**
     * The text does not depend on the constant, because every code maps to ms_Login_Auth_Failed.
     * It returns null while SPLApplication has no application context, so callers must handle a
     * missing message.
     */
    public final String getUserMessage() {
        Context applicationContext = SPLApplication.Companion.applicationContext();
        if (applicationContext != null) {
            return applicationContext.getString(R.string.ms_Login_Auth_Failed);
        }
        return null;
    }
}
