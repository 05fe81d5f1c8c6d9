package jp.co.fenrovex.ic.photolayout.model.printer

/**
 * List of Paper IDs
 */
enum class PaperId(val value: String) {
    /** Postcard */
    cpPostcard("cpPostcard"),
    /** L size */
    cpL("cpL"),
    /** Card size */
    cpCard("cpCard"),
    /** Square size */
    qxSquare("qxSquare"),
    /** Card size */
    qxCard("qxCard");

    companion object {
        /**
         * Exact, case-sensitive match on value; returns null for any unknown string, including an
         * empty one.
         */
        fun toEnum(value: String): PaperId? {
            for (item in PaperId.entries) {
                if (item.value == value) {
                    return item
                }
            }
            return null
        }
    }
}
