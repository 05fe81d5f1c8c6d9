/*
 * Legacy On/Off setting values; toEnum matches the exact string or returns null, and boolValues
 * maps each value to BoolValues.
 */
package jp.co.fenrovex.ic.photolayout.model.application

/**
 * 旧形式の有効/無効
 *
 */
enum class OldOnOffValues(val value: String) {
    On("On"),
    Off("Off"),
    ;
    /**
     * A new map is built on every access, and it holds both entries, so the lookup always finds a
     * value.
     */
    val boolValues: BoolValues?
        get() = mapOf(
            On to BoolValues.True,
            Off to BoolValues.False,
        )[this]
    companion object {
        fun toEnum(s: String?) = OldOnOffValues.entries.find { it.value == s }
    }
}
