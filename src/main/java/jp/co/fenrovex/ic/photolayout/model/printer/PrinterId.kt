/*
 * Lists printer identifiers with their string ids. toEnum matches on id rather than constant name
 * and falls back to unknown.
 */
package jp.co.fenrovex.ic.photolayout.model.printer

enum class PrinterId(val id: String) {
    unknown("unknown"),
    gen1CP("gen1CP"),
    gen2CP("gen2CP"),
    gen1QX("gen1QX"),
    gen2QX("gen2QX");

    companion object {
        // String conversion
        fun toEnum(value: String): PrinterId =
            entries.firstOrNull { it.id == value } ?: unknown
    }
}
