/*
 * Holds three rectangles for camera cropping, each an empty RectF by default.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.RectF

data class CameraCropInfo(
    val viewRect: RectF = RectF(),
    val baseRect: RectF = RectF(),
    val drawRect: RectF = RectF()
)
