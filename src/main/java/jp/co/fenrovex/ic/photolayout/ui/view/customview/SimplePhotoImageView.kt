/*
 * Draws one photo slot of a layout onto a caller's canvas. The constructor scales the slot's
 * ImageRect into parentRect once and starts a Glide load whose bitmap is stored in
 * imageRect.bitmap. It also fixes drawImageRect, the area the photo fills. When the load finishes,
 * onInvalidate gets the bitmap size so the owner can redraw; onDrawView then paints the
 * cover-scaled photo or a blank placeholder. Slots with templateRectInfo are rotated and clipped
 * to their path, and a template design overlay is drawn after them.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.layout.Size
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.ResourceTemplate
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto

class SimplePhotoImageView(
    private val context: Context,
    private val paper: PaperInfo,
    private val parentRect: RectF,
    private val imageRect: ImageRect,
    private var layoutInfo: LayoutInfo,
    private val contentWrapPhoto: ContentWrapPhoto? = null,
    var isLandscape: Boolean = false,
    var onInvalidate: (SimplePhotoImageView, Size) -> Unit,
) {

    /**
     * The target remembers the bitmap it delivered, so clearing empties imageRect.bitmap only
     * while that bitmap is still the one in place.
     */
    private val customTarget = object : CustomTarget<Bitmap>() {
        private var loadedBitmap: Bitmap? = null

        override fun onLoadCleared(placeholder: Drawable?) {
            if (imageRect.bitmap === loadedBitmap) imageRect.bitmap = null
            loadedBitmap = null
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            loadedBitmap = resource
            imageRect.bitmap = resource
            this@SimplePhotoImageView.onInvalidate.invoke(this@SimplePhotoImageView, Size(resource.width, resource.height))
        }
    }

    private var drawImageRect: RectF

    /**
     * resizeRect runs first because it rescales imageRect, whose rect is read below.
     */
    init {
        // BaseRectをキャッシュ
        resizeRect()

        // 画像を生成
        generateBitmap()

        val baseRect = imageRect.rect

        // 枠を加工
        if (imageRect.templateRectInfo == null) {
            // Plain slots shrink by CROP_PX on every side; template slots keep their full size and
            // are clipped by clipPath in onDrawView instead.
            baseRect.inset(CROP_PX.px, CROP_PX.px)
        } else {
            baseRect.inset(0F.px, 0F.px)
        }
        drawImageRect = baseRect
    }

    /**
     * コンテンツ描画用のオフセット
     *
     * @return x,yオフセット
     */
    private fun calculateDrawContentOffset(info: PaperInfo): PointF {
        // Returns (0,0) for a square print area. Otherwise it measures how far the print area
        // overhangs the paper on each side, counting negative values as 0. It then grows the area
        // so every side overhangs by the largest amount and returns the outward shift of its left
        // and top edges as negative values. Example: overhangs 0, 10, 4, 10 (left, top, right,
        // bottom) give expandValue 10, so the result is (-10, 0).
        val printRect = RectF(info.printRect)
        val paperRect = RectF(info.paperSize.rect)
        val isWidthEqual = printRect.width() == printRect.height()

        if (isWidthEqual) {
            return PointF(0F, 0F)
        } else {
            var left = paperRect.left - printRect.left
            var top = paperRect.top - printRect.top
            var right = printRect.right - paperRect.right
            var bottom = printRect.bottom - paperRect.bottom

            left = if (left < 0) 0F else left
            top = if (top < 0) 0F else top
            right = if (right < 0) 0F else right
            bottom = if (bottom < 0) 0F else bottom

            val expandValue = arrayOf(left, top, right, bottom).reduce { acc, value -> maxOf(acc, value) }

            val deltaRect = RectF()
            deltaRect.left = expandValue - left
            deltaRect.top = expandValue - top
            deltaRect.right = expandValue - right
            deltaRect.bottom = expandValue - bottom

            val cropImageRect = RectF(printRect)
            cropImageRect.left -= deltaRect.left
            cropImageRect.top -= deltaRect.top
            cropImageRect.right += deltaRect.right
            cropImageRect.bottom += deltaRect.bottom

            val x = cropImageRect.left - info.printRect.left
            val y = cropImageRect.top - info.printRect.top

            return PointF(x, y)
        }
    }

    /**
     * Builds a center-crop transform: the larger ratio makes the bitmap cover the rect, and the
     * translation centres it. Example: a 400x400 bitmap in a 200x100 rect scales by 0.5 to 200x200
     * and moves by (0, -50), cutting 50 from the top and from the bottom.
     */
    private fun createMatrix(firstRect: RectF, bitmap: Bitmap): Matrix {
        val bw = bitmap.width
        val bh = bitmap.height
        val clipRect = firstRect
        val matrix = Matrix()
        val clipW = clipRect.width() / bw.toFloat()
        val clipH = clipRect.height() / bh.toFloat()
        val ratio = maxOf(clipW, clipH)
        matrix.postScale(ratio, ratio)
        val translate = matrix.translate
        matrix.postTranslate(-translate.x, -translate.y)
        val targetW = bw * ratio
        val targetH = bh * ratio
        val moveX = (clipRect.centerX() - (targetW / 2).toInt())
        val moveY = (clipRect.centerY() - (targetH / 2).toInt())
        matrix.postTranslate(moveX, moveY)
        return matrix
    }

    private fun drawBlankFrame(canvas: Canvas) {
        val paintColor = Paint()
        paintColor.color = context.getColor(R.color.background_2)
        canvas.drawRect(drawImageRect, paintColor)
    }

    /**
     * Drawing through an offscreen bitmap of drawImageRect's size cuts off the overflow from cover
     * scaling. Landscape photos are turned 90 degrees first, so the scale is chosen for the
     * swapped sides. Both bitmaps are created anew on each draw.
     */
    private fun drawImage(canvas: Canvas) {
        imageRect.bitmap?.let { bitmap ->
            val cloneBitmap = Bitmap.createBitmap(drawImageRect.width().toInt(), drawImageRect.height().toInt(), Bitmap.Config.ARGB_8888)
            val cloneCanvas = Canvas(cloneBitmap)
            var targetBitmap = bitmap
            if (isLandscape) targetBitmap = ImageUtil.rotateBitmap(bitmap, 90F)
            val matrix = createMatrix(RectF(0F, 0F, drawImageRect.width(), drawImageRect.height()), targetBitmap)
            cloneCanvas.drawBitmap(targetBitmap, matrix, Paint())
            canvas.drawBitmap(cloneBitmap, null, drawImageRect, Paint())
        }
    }

    private fun drawTemplateDesignImages(canvas: Canvas, paperRect: RectF) {
        // Draws nothing when the context, the template design, the print mode from Preferences or
        // a matching ResourceTemplate bitmap is missing.
        val context = SPLApplication.applicationContext() ?: return
        val layoutInfo = layoutInfo
        val templateDesignInfo = layoutInfo.templateDesignInfo ?: return
        val printMode = Preferences.getInstance(context).printMode ?: return
        // With image position support, only the print area's left and top shift by the offset, so
        // the area changes size rather than moving.
        val canImagePosition = PrinterService.shared.getSupportedDecorations(paper.paperType, printMode).contains(Decoration.imagePosition)
        val imagePositionOffset = if (canImagePosition) calculateDrawContentOffset(paper) else PointF(0f, 0f)
        val printRect = RectF(paper.printRect.left + imagePositionOffset.x, paper.printRect.top + imagePositionOffset.y, paper.printRect.right, paper.printRect.bottom)
        val resourceName = templateDesignInfo.name
        val bitmap = ResourceTemplate.entries
            .firstOrNull { it.resourceName == resourceName }
            ?.templateResourceId
            ?.let { id -> context.getDrawable(id) as? BitmapDrawable }
            ?.bitmap
            ?: return
        val bitmapRect = Rect(0, 0, printRect.width().toInt(), printRect.height().toInt())
        val drawRect = RectF()
        val templateImageRect = paper.paperSize.rect
        val matrix = Matrix()
        // Paper coordinates map onto the on-screen paperRect, centred with aspect ratio kept. The
        // print area goes through the same mapping, and the clip below cuts whatever overhangs the
        // paper.
        matrix.setRectToRect(templateImageRect, paperRect, Matrix.ScaleToFit.CENTER)
        matrix.mapRect(drawRect, printRect)
        val count = canvas.save()
        canvas.clipRect(paperRect)
        try {
            canvas.drawBitmap(bitmap, bitmapRect, drawRect, null)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    private fun generateBitmap() {
        val thumbnail = contentWrapPhoto?.photo?.thumbnailUri
        // Without a thumbnail the slot's bitmap is dropped, so onDrawView shows the blank frame.
        if (thumbnail == null || thumbnail.isEmpty()) {
            if (imageRect.bitmap != null) imageRect.bitmap = null
            return
        }
        contentWrapPhoto?.let {
            // Decoded at the slot's base size with a 15 s timeout; a signature, when present,
            // stops Glide from reusing a cached result for a changed photo.
            Glide.with(context).asBitmap().load(it.photo?.thumbnailUri).timeout(15000)
                .override(imageRect.baseRect.width.toInt(), imageRect.baseRect.height.toInt()).let { req ->
                it.photo?.signature?.let { signature ->
                    req.signature(signature).into(customTarget)
                } ?: run {
                    req.into(customTarget)
                }
            }
        }
    }

    private fun resizeRect() {
        // Runs once per ImageRect: isResize stops a second view on the same slot from scaling it
        // again, and a zero paper width is skipped as a divisor. Example: a parentRect 540 wide on
        // 1080-wide paper gives a scale of 0.5.
        if (imageRect.isResize) return
        if (paper.paperSize.width == 0f) { // 画像のリサイズ失敗
            return
        }

        val baseWidth = parentRect.width()
        val paperWidth = paper.paperSize.width
        val newScale = baseWidth / paperWidth
        val newParentRect = parentRect
        imageRect.transformBy(newScale, newParentRect)
        imageRect.isResize = true
    }

    fun cancelGenerateBitmap() {
        // Clearing cancels an unfinished load and calls onLoadCleared, which drops the bitmap from
        // imageRect.
        Glide.with(context.applicationContext).clear(customTarget)
    }

    fun onDrawView(canvas: Canvas, paperRect: RectF) {
        val info = imageRect.templateRectInfo
        if (info == null) {
            imageRect.bitmap?.let {
                drawImage(canvas)
            } ?: run {
                drawBlankFrame(canvas)
            }
            return
        }
        // Both saves are restored in finally blocks before the overlay is drawn, so the overlay is
        // neither rotated about the base rect's centre nor clipped to clipPath.
        val radian = info.rotationDegree
        val clipPath = imageRect.clipPath
        val pivotX = imageRect.baseRect.rect.centerX()
        val pivotY = imageRect.baseRect.rect.centerY()
        val countAll = canvas.save()
        canvas.rotate(radian, pivotX, pivotY)
        try {
            val countClip = canvas.save()
            canvas.clipPath(clipPath)
            try {
                imageRect.bitmap?.let {
                    drawImage(canvas)
                } ?: run {
                    drawBlankFrame(canvas)
                }
            } finally {
                canvas.restoreToCount(countClip)
            }
        } finally {
            canvas.restoreToCount(countAll)
        }
        drawTemplateDesignImages(canvas, paperRect)
    }

    fun setRotate(flg: Boolean) {
        this.isLandscape = flg
    }

    companion object {
        private const val CROP_PX = 2f // 2pxの枠線
    }
}
