package jp.co.fenrovex.ic.photolayout.ui

/**
 * Each stamp type:
 * - Stamp: Shape file includes cropping info
 * - Image Frame: Shape file includes cropping info
 * - Template: Each template consist two images:
 *   1) Shape File: Default to display template items if there is no image in the slot.
 *   2) Image file: For placing in the template slot.
 */
enum class ShapeType(val type: String) {
    STAMP("stamp"),
    FRAME("frame"),
    TEMPLATE("template");

    companion object {
        fun toEnum(type: String): ShapeType? {
            // Matches case-sensitively. Unknown strings give null, which ShapeResourceManager maps
            // to STAMP.
            return entries.find { it.type == type }
        }
    }
}
