/*
 * Maps a shape name to a shape entry by comparing it with each entry's value, and uses "N/A" for
 * any name that is not listed.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNameMakeCustomShape(val value: String) {
    CustomShapeNA("N/A"),
    CustomShapeCircle("circle"),
    CustomShapeRoundedSquare("rounded_square"),
    CustomShapeStar("star"),
    CustomShapeHeart("heart"),
    CustomShapeTriangle("triangle"),
    CustomShapeFinger("finger"),
    CustomShapeSquare("square"),
    CustomShapeFlower("flower"),
    CustomShapeHexagon("hexagon"),
    CustomShapeDoor("door");

    companion object {
        /**
         * A null name matches no entry because no value is null, so it yields CustomShapeNA, and
         * so does any unlisted or differently cased name.
         */
        fun toEnum(shapeName: String?): FirebaseValueNameMakeCustomShape {
            return FirebaseValueNameMakeCustomShape.entries.find {
                it.value == shapeName
            } ?: CustomShapeNA
        }
    }

}
