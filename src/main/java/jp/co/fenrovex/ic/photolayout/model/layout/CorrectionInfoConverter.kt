/*
 * Converts image corrections between two linear scales: CorrectionInfo keeps brightness, contrast,
 * saturation and color temperature each in 0 to 1, while ColorAdjustmentInfo keeps them in -5 to
 * 5. toColorAdjustment scales every value up and also turns the filter string into an optional
 * filter name, while toCorrectionInfo scales back down and has no filter to carry. Both directions
 * clamp, so out-of-range input ends at the nearest bound.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CorrectionInfo

class CorrectionInfoConverter {

    fun toColorAdjustment(correction: CorrectionInfo, filter: String): ColorAdjustmentInfo {
        val brightness = toColorAdjustmentValue(correction.brightness)
        val contrast = toColorAdjustmentValue(correction.contrast)
        val saturation = toColorAdjustmentValue(correction.saturation)
        val temperature = toColorAdjustmentValue(correction.colorTemperature)
        // 空白のフィルタ、またはEFFECT_CONFIGSの先頭と同じフィルタはnullとする
        return ColorAdjustmentInfo(
            brightness = brightness,
            contrast = contrast,
            saturation = saturation,
            temperature = temperature,
            filterName = filter
                .takeUnless { it.isBlank() }
                ?.takeIf { it != EFFECT_CONFIGS.first() }
        )
    }

    /**
     * The filter name is dropped here, so a round trip through toColorAdjustment and back keeps
     * only the four values.
     */
    fun toCorrectionInfo(colorAdjustmentInfo: ColorAdjustmentInfo): CorrectionInfo {
        val brightness = toCorrectionValue(colorAdjustmentInfo.brightness)
        val contrast = toCorrectionValue(colorAdjustmentInfo.contrast)
        val saturation = toCorrectionValue(colorAdjustmentInfo.saturation)
        val colorTemperature = toCorrectionValue(colorAdjustmentInfo.temperature)
        return CorrectionInfo(
            brightness = brightness,
            contrast = contrast,
            saturation = saturation,
            colorTemperature = colorTemperature
        )
    }

    /**
     * Shifts by the minimum, divides by the span of 10, then clamps: 2.5 gives 7.5 / 10 = 0.75,
     * and 7 gives 1.2, which is clamped to 1.
     */
    private fun toCorrectionValue(value: Float): Float {
        val interval = COLOR_ADJUSTMENT_INFO_MAX - COLOR_ADJUSTMENT_INFO_MIN
        val exchanged = (value - COLOR_ADJUSTMENT_INFO_MIN)
        return (exchanged / interval).coerceIn(CORRECTION_INFO_MIN, CORRECTION_INFO_MAX)
    }

    /**
     * Clamps before scaling: 0.5 gives 0.5 * 10 - 5 = 0, while -0.3 first becomes 0 and then gives
     * -5.
     */
    private fun toColorAdjustmentValue(value: Float): Float {
        val interval = COLOR_ADJUSTMENT_INFO_MAX - COLOR_ADJUSTMENT_INFO_MIN
        val exchanged = value.coerceIn(CORRECTION_INFO_MIN, CORRECTION_INFO_MAX) * interval
        return exchanged + COLOR_ADJUSTMENT_INFO_MIN
    }

    /**
     * The two ranges map end to end, so -5 pairs with 0 and 5 pairs with 1.
     */
    companion object {
        private const val COLOR_ADJUSTMENT_INFO_MAX = 5f
        private const val COLOR_ADJUSTMENT_INFO_MIN = -5f
        private const val CORRECTION_INFO_MAX = 1f
        private const val CORRECTION_INFO_MIN = 0f
    }

}
