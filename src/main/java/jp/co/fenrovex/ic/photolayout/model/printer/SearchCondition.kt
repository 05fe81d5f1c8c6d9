package jp.co.fenrovex.ic.photolayout.model.printer

import jp.co.fenrovex.ic.photolayout.model.network.SecurityType

/**
 * Printer search condition.
 */
data class SearchCondition constructor(

    /**
     * Printer ID.
     */
    var printerId: PrinterId = PrinterId.unknown,
    /**
     * SSID.
     */
    var ssid: String = "",

    /**
     * Password.
     */
    var password: String = "",

    /**
     * Security type.
     */
    var securityType: SecurityType = SecurityType.WPA2,

    /**
     * Manual setting execution flag.
     */
    var isManual: Boolean = false
)
