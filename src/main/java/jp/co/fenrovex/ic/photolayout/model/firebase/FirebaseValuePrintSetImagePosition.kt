/*
 * Translates an ImagePosition into a lowercase Firebase string: "top", "bottom", "left" or
 * "right". toValue covers each of the four ImagePosition cases and nothing else. "N/A" is
 * available only as defaultValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition

/**
 * enum class FirebaseValuePrintSetImagePosition
 *
 * Firebase記録値の定義（プリント設定 - 写真の配置）.
 */
enum class FirebaseValuePrintSetImagePosition(val value: String) {
    PrtsetImgPosNA("N/A"),     // N/A
    PrtsetImgPosTop("top"),    // 写真上
    PrtsetImgPosBottom("bottom"), // 写真下
    PrtsetImgPosLeft("left"),  // 写真左
    PrtsetImgPosRight("right"); // 写真右

    companion object {
        val defaultValue: String
            get() = PrtsetImgPosNA.value

        /**
         * 引数を変換して文字列で返す
         *
         * @param imagePosition 変換するImagePosition
         * @return 変換後の文字列
         */
        fun toValue(imagePosition: ImagePosition): String {
            // The when has no else, so it must cover every case. Adding a constant to
            // ImagePosition stops this from compiling until a matching branch and entry exist.
            return when (imagePosition) {
                ImagePosition.LEFT -> PrtsetImgPosLeft.value
                ImagePosition.TOP -> PrtsetImgPosTop.value
                ImagePosition.RIGHT -> PrtsetImgPosRight.value
                ImagePosition.BOTTOM -> PrtsetImgPosBottom.value
            }
        }

    }

}
