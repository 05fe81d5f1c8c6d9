/*
 * Bundles a color adjustment setting with its bitmap and an optional identifier for that bitmap.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap

import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo

data class ColorAdjustmentItem(
    val colorAdjustmentInfo: ColorAdjustmentInfo,
    val bitmapId: String?,
    val bitmap: Bitmap
)
