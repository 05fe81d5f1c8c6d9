/*
 * Holds four image-correction values: brightness, contrast, saturation and color temperature, each
 * 0.5 unless given. A second constructor copies another instance field by field, and hasChanges
 * reports whether any value is no longer 0.5.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

class CorrectionInfo {

    companion object {
        const val DEFAULT_VALUE = 0.5f
        const val BORDER_STROKE_WIDTH = 1f
    }

    // 明るさ
    var brightness: Float = DEFAULT_VALUE

    // コントラスト
    var contrast: Float = DEFAULT_VALUE

    // 彩度
    var saturation: Float = DEFAULT_VALUE

    // 色温度
    var colorTemperature: Float = DEFAULT_VALUE

    constructor(brightness:Float = DEFAULT_VALUE,contrast:Float = DEFAULT_VALUE,saturation:Float = DEFAULT_VALUE,colorTemperature:Float = DEFAULT_VALUE)
    {
        this.brightness = brightness
        this.contrast = contrast
        this.saturation = saturation
        this.colorTemperature = colorTemperature
    }


    constructor(info: CorrectionInfo) {
        this.brightness = info.brightness
        this.contrast = info.contrast
        this.saturation = info.saturation
        this.colorTemperature = info.colorTemperature
    }

    /**
     * Uses exact float equality: 0.5 is exactly representable, so a value set back to 0.5 reads as
     * unchanged, while 0.5000001 reads as changed.
     */
    val hasChanges: Boolean
        // 補正値に変更があるか
        get() = (
            brightness != DEFAULT_VALUE ||
            contrast != DEFAULT_VALUE ||
            saturation != DEFAULT_VALUE ||
            colorTemperature != DEFAULT_VALUE
        )
}
