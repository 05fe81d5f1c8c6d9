package jp.co.fenrovex.ic.photolayout.model.account.verify

import android.util.Base64

/**
 * Base64URL decoder for JWT.
 */
object Base64URL {

    /**
     * Decode a Base64URL-safe string (no padding) into raw bytes.
     *
     * This converts `-`→`+`, `_`→`/`, and adds padding as needed before
     * decoding via [Base64.decode].
     *
     * @param input Input Base64URL string. Padding is optional.
     * @return Decoded bytes, or `null` if decoding fails.
     */
    fun decode(input: String): ByteArray? {
        var t = input.replace("-", "+").replace("_", "/")
        // Base64 input must be a multiple of 4 characters. For example, a 6-character part gets
        // "==" appended to make 8.
        val m = t.length % 4
        if (m != 0) t += "=".repeat(4 - m)
        return try {
            Base64.decode(t, Base64.DEFAULT)
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
