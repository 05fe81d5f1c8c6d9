/*
 * Groups three rectangles, view, base and draw, each defaulting to an empty RectF.
 */
package jp.co.fenrovex.ic.photolayout.model.photo

import android.graphics.RectF

data class CameraCropInfo(
    val viewRect: RectF = RectF(),
    val baseRect: RectF = RectF(),
    val drawRect: RectF = RectF()
)
