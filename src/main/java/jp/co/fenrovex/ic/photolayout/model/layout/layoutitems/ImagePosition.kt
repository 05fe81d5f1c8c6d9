/*
 * Four image placements keyed by lowercase strings, where toEnum returns the entry whose string
 * matches exactly, or null.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

enum class ImagePosition(
    val value: String
) {
    LEFT("left"),
    TOP("top"),
    RIGHT("right"),
    BOTTOM("bottom");

    companion object {
        fun toEnum(value: String): ImagePosition? {
            return entries.find { it.value == value }
        }
    }
}
