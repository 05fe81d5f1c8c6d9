/*
 * Shape categories, each keyed by its type string; toEnum returns the matching entry, or null if
 * none matches.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

enum class ShapeType(val type: String) {
    STAMP("stamp"), FRAME("frame"), TEMPLATE("template");

    companion object{
        fun toEnum(type: String): ShapeType? {
            return entries.firstOrNull { it.type == type }
        }
    }
}
