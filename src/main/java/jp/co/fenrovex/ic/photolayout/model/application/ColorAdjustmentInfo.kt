/*
 * Holds the four slider values and the optional filter name of one colour adjustment; zero means
 * an untouched slider.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil

/**
 * 色調補正含むフィルター情報
 */
data class ColorAdjustmentInfo(
    val name: String = now(),
    var brightness: Float = 0f,
    var contrast: Float = 0f,
    var saturation: Float = 0f,
    var temperature: Float = 0f,
    var filterName: String? = null,
) {
    // 明るさのデフォルト状態
    val isDefaultBrightness get() = brightness == 0f

    // コントラストのデフォルト状態
    val isDefaultContrast get() = contrast == 0f

    // 彩度のデフォルト状態
    val isDefaultSaturation get() = saturation == 0f

    // 色味のデフォルト状態
    val isDefaultTemperature get() = temperature == 0f

    // 変更ありかなしのチェック
    val hasChanges: Boolean
        get() = !(
                isDefaultBrightness &&
                        isDefaultContrast &&
                        isDefaultSaturation &&
                        isDefaultTemperature &&
                        filterName.isNullOrBlank()
                )

    companion object {
        // UTCの現在の日時を使用する
        private fun now(): String {
            // The default name is the UTC creation time to the millisecond; if formatting yields
            // null, the name becomes an empty string.
            val formatted = DateTimeUtil.format(DateTimeUtil.utcNow, "yyyyMMddHHmmssSSS")
            return formatted ?: ""
        }
    }

    // 同一判定（name以外の値が同じ場合は排除する）
    fun isDuplicate(other: ColorAdjustmentInfo): Boolean {
        // Compares every field except name, so two entries created at different times with
        // identical settings count as duplicates, whereas data-class equality would treat them as
        // different.
        return  this.brightness == other.brightness &&
                this.contrast == other.contrast &&
                this.saturation == other.saturation &&
                this.temperature == other.temperature &&
                this.filterName == other.filterName
    }
}
