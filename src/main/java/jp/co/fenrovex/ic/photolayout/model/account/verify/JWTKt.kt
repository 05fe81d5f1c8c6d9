@file:JvmName("JWTKt")

package jp.co.fenrovex.ic.photolayout.model.account.verify

import org.json.JSONObject

// Converts a JSON object into a map, turning nested objects into maps as well.
internal fun JSONObject.toMap(): Map<String, Any> {
    val out = mutableMapOf<String, Any>()
    for (k in keys().asSequence()) {
        // Only JSONObject values are converted. Arrays and other values are stored as get returns
        // them.
        when (val v = get(k)) {
            is JSONObject -> out[k] = v.toMap()
            else -> out[k] = v
        }
    }
    return out
}
