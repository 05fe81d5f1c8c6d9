/*
 * Pairs an analytics event name with a mutable Bundle of parameters keyed by FirebaseParamName
 * values, which FirebaseAnalytics.logEvent sends unchanged.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import android.os.Bundle

class FirebaseAnalyticsEvent {
    val name: FirebaseEventName
    var params: Bundle
        private set

    constructor (name: FirebaseEventName) {
        this.name = name
        params = Bundle(0)
    }

    /**
     * Deep-copies the Bundle, so later parameter changes on either event do not reach the other.
     */
    constructor (event: FirebaseAnalyticsEvent) {
        name = event.name
        params = event.params.deepCopy()
    }

    fun addIntParam (paramName: FirebaseParamName, value: Int) {
        params.putInt(paramName.value, value)
    }

    fun addIntParamDefault (paramName: FirebaseParamName) {
        addIntParam (paramName, 0)
    }

    fun addStringParam (paramName: FirebaseParamName, value: String) {
        params.putString(paramName.value, value)
    }

    /**
     * Returns 0 when the parameter is absent, per Bundle.getInt.
     */
    fun getIntValue(paramName: FirebaseParamName): Int {
        return params.getInt(paramName.value)
    }

    fun getStringValue(paramName: FirebaseParamName): String {
        // A missing parameter reads as an empty string.
        return params.getString(paramName.value) ?: ""
    }

    /**
     * An absent parameter counts from 0, so the first call stores 1.
     */
    fun incrementIntValue(paramName: FirebaseParamName) {
        addIntParam (paramName, params.getInt(paramName.value) + 1)
    }

    fun isSameValue(paramName: FirebaseParamName, value: String): Boolean {
        return value == getStringValue(paramName)
    }
}
