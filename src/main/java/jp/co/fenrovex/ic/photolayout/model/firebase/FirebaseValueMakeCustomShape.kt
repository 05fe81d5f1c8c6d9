/*
 * Maps the ids of custom frames and custom stamps to the shape labels sent as Firebase values, and
 * each entry holds its label in value. Frames and stamps use separate lookups with different
 * fallbacks: an unknown frame id becomes "finger" and an unknown stamp id becomes "N/A". Circle is
 * reachable from both lookups, while every other shape label is reachable from only one of them.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

// カスタムフレーム／スタンプの型
enum class FirebaseValueMakeCustomShape(val value: String) {
    // null値
    CustomShapeNA("N/A"),

    // カスタムフレーム／スタンプの型
    CustomShapeCircle("circle"),
    CustomShapeRoundedSquare("rounded_square"),
    CustomShapeStar("star"),
    CustomShapeHeart("heart"),
    CustomShapeTriangle("triangle"),
    CustomShapeFinger("finger"),
    CustomShapeSquare("square"),
    CustomShapeFlower("flower"),
    CustomShapeOctagon("octagon"),
    CustomShapeDoor("door");

    companion object {

        fun  getDefaultValue(): String {

            return FirebaseValueMakeCustomShape.CustomShapeNA.value
        }

        /**
         * Matches the frame id exactly and case-sensitively. Any id outside custom_frame_01 to 05,
         * including an empty string, yields "finger"; for example, "custom_frame_06" gives
         * "finger". This method therefore never returns "N/A".
         */
        fun  toFrameValue(shape: String): String {
            val enum: FirebaseValueMakeCustomShape
            when (shape) {
                "custom_frame_01" -> {
                    enum = CustomShapeCircle
                }

                "custom_frame_02" -> {
                    enum = CustomShapeSquare
                }

                "custom_frame_03" -> {
                    enum = CustomShapeFlower
                }

                "custom_frame_04" -> {
                    enum = CustomShapeOctagon
                }

                "custom_frame_05" -> {
                    enum = CustomShapeDoor
                }

                else -> {
                    // 上記以外のフレームは指型として扱う
                    enum = CustomShapeFinger
                }
            }
            return enum.value
        }

        /**
         * Uses the same exact matching for stamp ids, but falls back to "N/A". For example,
         * "custom_stamp_02" gives "rounded_square", while a frame id such as "custom_frame_01"
         * gives "N/A".
         */
        fun  toStampValue(shape: String): String {
            val enum: FirebaseValueMakeCustomShape
            when (shape) {
                "custom_stamp_01" -> {
                    enum = CustomShapeCircle
                }

                "custom_stamp_02" -> {
                    enum = CustomShapeRoundedSquare
                }

                "custom_stamp_03" -> {
                    enum = CustomShapeStar
                }

                "custom_stamp_04" -> {
                    enum = CustomShapeHeart
                }

                "custom_stamp_05" -> {
                    enum = CustomShapeTriangle
                }

                else -> {
                    enum = CustomShapeNA
                }
            }
            return enum.value
        }
    }
}
