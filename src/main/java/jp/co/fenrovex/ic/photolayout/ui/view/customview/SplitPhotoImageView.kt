/*
 * Draws one photo of a split layout into parentRect, optionally divided by grid lines. The
 * constructor starts a Glide load, center-cropped to parentRect's size, whose result lands in
 * resizeBitmap and calls onInvalidate so the owner can redraw. Until a bitmap arrives, or after
 * the load is cleared, onSplitDrawView paints a blank frame.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto

class SplitPhotoImageView(
    private val context: Context,
    private val paperSize: BaseRect,
    private val parentRect: RectF,
    private val contentWrapPhoto: ContentWrapPhoto? = null,
    val isLandscape: Boolean = false,
    var onInvalidate: (() -> Unit)? = null,
) {
    var resizeBitmap: Bitmap? = null
    /**
     * Clearing the load sets resizeBitmap back to null, so the next draw shows the blank frame.
     */
    private val customTarget = object : CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            resizeBitmap = null
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            resizeBitmap = resource
            onInvalidate?.invoke()
        }
    }

    init {
        generateBitmap()
    }

    private fun drawBlankFrame(canvas: Canvas) {
        val paintColor = Paint()
        paintColor.color = context.getColor(R.color.background_2)
        val coloredRect = RectF()
        coloredRect.set(parentRect)
        // Uses the same CROP_PX inset on each side as the drawn photo.
        coloredRect.inset(CROP_PX.px, CROP_PX.px)
        canvas.drawRect(coloredRect, paintColor)
    }

    private fun generateBitmap() {
        val thumbnail = contentWrapPhoto?.photo?.thumbnailUri
        // Nothing loads, so resizeBitmap stays null and only the blank frame is drawn.
        if (thumbnail.isNullOrEmpty()) return
        contentWrapPhoto?.let {
            // Landscape asks for height by width because the bitmap is turned 90 degrees at draw
            // time, which restores parentRect's shape.
            var req: RequestBuilder<Bitmap> = if (isLandscape) {
                Glide.with(context).asBitmap().load(it.photo?.thumbnailUri).timeout(15000)
                    .override(parentRect.height().toInt(), parentRect.width().toInt())
            } else {
                Glide.with(context).asBitmap().load(it.photo?.thumbnailUri).timeout(15000)
                    .override(parentRect.width().toInt(), parentRect.height().toInt())
            }
            req = req.centerCrop()
            // A signature, when present, stops Glide from reusing a cached result for a changed
            // photo.
            it.photo?.signature?.let { signature -> req = req.signature(signature) }
            req.into(customTarget)
        }
    }

    fun cancelGenerateBitmap() {
        Glide.with(context).clear(customTarget)
    }

    fun onSplitDrawView(canvas: Canvas, info: LayoutInfo?) {
        if (resizeBitmap == null) {
            drawBlankFrame(canvas)
            return
        } else if (resizeBitmap != null) {
            var tempBitmap = resizeBitmap!!
            // The rotation is redone on every draw.
            if (isLandscape) tempBitmap = ImageUtil.rotateBitmap(tempBitmap, 90F)
            val bitmapWidth = tempBitmap.width
            val bitmapHeight = tempBitmap.height
            val crop = CROP_PX.px
            // The photo starts crop in from parentRect's corner, and its width and height each
            // shrink by 2*crop. For example, a 300x200 bitmap with crop 4 fills a 292x192 rect.
            val drawRect = RectF(
                parentRect.left + crop,
                parentRect.top + crop,
                parentRect.left + crop + bitmapWidth - (crop * 2),
                parentRect.top + crop + bitmapHeight - (crop * 2)
            )
            canvas.drawBitmap(tempBitmap, Rect(0, 0, tempBitmap.width, tempBitmap.height), drawRect, Paint())
            // Grid lines are drawn only when the layout has a split setting.
            info?.splitSetting?.let {
                val maskStroke = Paint().apply {
                    this.color = context.getColor(R.color.paper_color)
                    this.strokeWidth = BORDER_AREA_PX.px
                    this.style = Paint.Style.FILL
                    this.isAntiAlias = true
                }
                val innerStroke = Paint().apply {
                    this.color = context.getColor(R.color.split_line)
                    this.strokeWidth = CROP_PX.px
                    this.style = Paint.Style.FILL
                    this.isAntiAlias = true
                }
                val left = parentRect.left
                val top = parentRect.top
                val right = parentRect.left + bitmapWidth.toFloat()
                val bottom = parentRect.top + bitmapHeight.toFloat()
                // Cells split parentRect evenly and only inner dividers are drawn: 3 rows on a
                // 300-high rect put lines at top+100 and top+200, and a single row gives none.
                // Lines run across the bitmap's width or height from parentRect's corner.
                val colWidth = parentRect.width() / it.columns
                val rowHeight = parentRect.height() / it.rows
                for (i in 1..<it.rows) {
                    val y = parentRect.top + (rowHeight * i)
                    canvas.drawLine(left, y, right, y, maskStroke)
                }
                for (i in 1..<it.columns) {
                    val x = parentRect.left + (colWidth * i)
                    canvas.drawLine(x, top, x, bottom, maskStroke)
                }
                // Thinner split_line strokes go over the wider paper-coloured ones, so each
                // divider shows with a paper-coloured margin on both sides.
                for (i in 1..<it.rows) {
                    val y = parentRect.top + (rowHeight * i)
                    canvas.drawLine(left, y, right, y, innerStroke)
                }
                for (i in 1..<it.columns) {
                    val x = parentRect.left + (colWidth * i)
                    canvas.drawLine(x, top, x, bottom, innerStroke)
                }
            }
        }
    }

    companion object {
        private const val CROP_PX = 2f
        private const val BORDER_AREA_PX = 6f
    }
}
