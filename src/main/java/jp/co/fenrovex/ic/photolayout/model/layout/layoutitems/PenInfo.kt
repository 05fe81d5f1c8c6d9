/*
 * Holds the pen settings, which are size, colours, colour type, style, ribbon and ribbon scale.
 * PaintItem keeps one of these and snapshots it with copy when saving state.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon

class PenInfo(
    var penSize: Float = PaintItem.DEFAULT_STROKE,
    var penColor: IntArray = intArrayOf(Color.BLACK),
    var penColorType: PenColorType = PenColorType.MONO_CHROME,
    var penStyle: PenStyle = PenStyle.NORMAL,
    private var ribbonInfo: ResourceRibbon? = null,
    var ribbonScale: Float = PaintItem.DEFAULT_STROKE,
) {
    fun copy(): PenInfo {
        // The penColor array is shared with the copy, not duplicated.
        return PenInfo(penSize, penColor, penColorType, penStyle, ribbonInfo, ribbonScale)
    }

    fun getGradientDrawable(): GradientDrawable {
        return GradientDrawable(GradientDrawable.Orientation.TL_BR, penColor)
    }

    fun getRibbonImageDrawable(): Int? {
        // Returns null when no ribbon is set, unlike getRibbonInfo, which falls back to a default.
        return ribbonInfo?.thumbResourceId
    }

    /** 未設定の場合は既定のリボンを返す */
    fun getRibbonInfo(): ResourceRibbon = ribbonInfo ?: ResourceRibbon.BG_001

    fun setRibbonInfo(ribbon: ResourceRibbon) {
        ribbonInfo = ribbon
    }

    fun getPatternSize(currentStrokeSize: Float): Float {
        // Size 36 gives (6-1)*0.2+1 = 2.0 times ribbonScale. The minimum size 6 gives exactly
        // ribbonScale.
        return ((currentStrokeSize / 6 - 1) * 0.2f + 1) * ribbonScale
    }
}
