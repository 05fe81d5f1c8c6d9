package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Color
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.ui.ResourceDesignBackground

/**
 * 背景選択リストの1項目（単色・デザイン・写真のいずれか）.
 *
 * Holds the same fields as BackgroundItem's memento, so a selection can be applied to a
 * BackgroundItem and read back from one. A null color is stored as non-user-defined white, the
 * BackgroundItem default.
 */
class SelectableBackground(
    backgroundColorInfo: BackgroundItem.BackgroundColorInfo? = null,
    /** 背景デザイン */
    var designResource: ResourceDesignBackground? = null,
    /** カスタム背景（写真） */
    var customBackgroundInfo: CustomBackgroundInfo? = null,
    /** ぼかしの強度 */
    var blurRadius: Float? = null,
    /** 背景タイプ */
    var type: BackgroundItem.CustomBackgroundType = BackgroundItem.CustomBackgroundType.NONE,
) {
    /** 背景色 */
    var backgroundColorInfo: BackgroundItem.BackgroundColorInfo =
        backgroundColorInfo ?: BackgroundItem.BackgroundColorInfo(Color.WHITE, false)

    /**
     * Copies the background settings of item into this object and returns it.
     */
    fun copyBackgroundItem(item: BackgroundItem): SelectableBackground {
        backgroundColorInfo = item.backgroundColorInfo
        designResource = item.designResource
        customBackgroundInfo = item.customBackgroundInfo
        blurRadius = item.blurRadius
        type = item.type
        return this
    }
}
