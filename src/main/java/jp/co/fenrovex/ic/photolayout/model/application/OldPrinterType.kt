/*
 * Maps a legacy printer string to its PrinterId and to the prefix used for keys; toEnum matches
 * the stored value exactly.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

/**
 * 旧形式のプリンター種別
 *
 */
internal enum class OldPrinterType(val value: String) {
    QX("QX10"), // 1st
    CP("CP"), // 1st
    CP2ndG("CP2ndG"), // 2nd
    ;

    val printerId: PrinterId?
        get() = mapOf(
            CP to PrinterId.gen1CP,
            CP2ndG to PrinterId.gen2CP,
            QX to PrinterId.gen1QX,
        )[this]

    /**
     * QX stores "QX10" but its prefix is "QX"; CP and CP2ndG use their value unchanged.
     */
    val keyPrefix: String
        get() = when (this) {
            CP, CP2ndG -> value
            QX -> "QX"
        }

    companion object {
        fun toEnum(s: String?) = OldPrinterType.entries.find { it.value == s }
    }
}
