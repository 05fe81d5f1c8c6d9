/*
 * Describes one photo frame of a layout template, read through Gson field names and passed around
 * as a Parcelable: the frame's base rectangle, per-side inflate margins for drawing and clipping,
 * and an optional template shape. The derived rectangles and the clip path are recomputed from
 * baseRect and the inflates on every access, so transformBy, which scales those values in place,
 * changes everything derived from them. Runtime state (rect, bitmap, isResize) is kept out of the
 * parcel and out of equality.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.extensions.isApproximatelySquare
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageRect(
    @SerializedName("image_index") val imageIndex: Int,
    @SerializedName("base_rect") val baseRect: BaseRect,
    @SerializedName("draw_inflate") val drawInflate: Inflate,
    @SerializedName("clip_inflate") val clipInflate: Inflate,
    @SerializedName("template_rect_info") val templateRectInfo: TemplateRectInfo?,
) : Parcelable {
    /**
     * transformBy replaces this with a new RectF built from baseRect.rect, and copy shares the
     * same instance with the copy.
     */
    @IgnoredOnParcel
    var rect = RectF()

    @IgnoredOnParcel
    var bitmap: Bitmap? = null

    @IgnoredOnParcel
    var isResize: Boolean = false

    /**
     * Expands baseRect.rect outward by each side's drawInflate amount. A new RectF is built on
     * every read, so editing the result does not change the frame.
     */
    @IgnoredOnParcel
    val drawInflateRect: RectF
        get() = RectF().apply {
            left = baseRect.rect.left - drawInflate.left
            top = baseRect.rect.top - drawInflate.top
            right = baseRect.rect.right + drawInflate.right
            bottom = baseRect.rect.bottom + drawInflate.bottom
        }

    @IgnoredOnParcel
    val clipInflateRect: RectF
        get() = RectF().apply {
            left = baseRect.rect.left - clipInflate.left
            top = baseRect.rect.top - clipInflate.top
            right = baseRect.rect.right + clipInflate.right
            bottom = baseRect.rect.bottom + clipInflate.bottom
        }

    /**
     * Scales the frame by deltaSize and offsets its origin into parentRect, so template-relative
     * coordinates become page coordinates. Because baseRect is updated first, the rect rebuilt at
     * the end reflects the new values.
     */
    fun transformBy(deltaSize: Float, parentRect: RectF) {
        baseRect.x = (baseRect.x * deltaSize) + parentRect.left
        baseRect.y = (baseRect.y * deltaSize) + parentRect.top
        baseRect.width = baseRect.width * deltaSize
        baseRect.height = baseRect.height * deltaSize

        // Inflates are Ints, so each scaled margin is truncated: a margin of 5 with deltaSize 1.5
        // becomes 7.
        drawInflate.top = (drawInflate.top * deltaSize).toInt()
        drawInflate.left = (drawInflate.left * deltaSize).toInt()
        drawInflate.right = (drawInflate.right * deltaSize).toInt()
        drawInflate.bottom = (drawInflate.bottom * deltaSize).toInt()

        clipInflate.top = (clipInflate.top * deltaSize).toInt()
        clipInflate.left = (clipInflate.left * deltaSize).toInt()
        clipInflate.right = (clipInflate.right * deltaSize).toInt()
        clipInflate.bottom = (clipInflate.bottom * deltaSize).toInt()

        rect = RectF(baseRect.rect)
    }

    /**
     * Uses the template's shape fitted to clipInflateRect when templateRectInfo exists, and a
     * plain rectangle of clipInflateRect otherwise.
     */
    val clipPath: Path get() {
        return templateRectInfo?.getPath(clipInflateRect) ?: Path().apply {
            addRect(clipInflateRect, Path.Direction.CCW)
        }
    }

    /**
     * Compares only the constructor fields; rect, bitmap and isResize are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageRect) return false

        if (imageIndex != other.imageIndex) return false
        if (baseRect != other.baseRect) return false
        if (drawInflate != other.drawInflate) return false
        if (clipInflate != other.clipInflate) return false
        if (templateRectInfo != other.templateRectInfo) return false

        return true
    }

    /**
     * Combines the same fields as equals. Because transformBy mutates baseRect and the inflates,
     * the hash changes after a transform.
     */
    override fun hashCode(): Int {
        var result = imageIndex.hashCode()
        result = 31 * result + baseRect.hashCode()
        result = 31 * result + drawInflate.hashCode()
        result = 31 * result + clipInflate.hashCode()
        result = 31 * result + (templateRectInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * 与えられた像サイズが、その枠の向き（縦横）と異なっているかどうかを判定する。
     * @param imageWidth チェックしたい像の幅
     * @param imageHeight チェックしたい像の高さ
     * @param isClipSize 切り抜き枠のサイズを基準とするか
     */
    fun shouldRotate90WithTolerance(imageWidth: Float, imageHeight: Float, isClipSize: Boolean): Boolean {
        // The orientation comparison in the return uses the chosen frame size truncated to
        // Int. Equal truncated sides count as not landscape.
        val width = if (isClipSize) clipInflateRect.width() else baseRect.width
        val height = if (isClipSize) clipInflateRect.height() else baseRect.height
        val frameRect = RectF(0f, 0f, width, height)
        val imageRect = RectF(0f, 0f, imageWidth, imageHeight)
        // 誤差問題で正方形の判定に失敗する可能性があるので最初に判定
        val isFrameSizeClose = !frameRect.isApproximatelySquare()
        val isImageSizeClose = !imageRect.isApproximatelySquare()
        return isFrameSizeClose && isImageSizeClose && ((width.toInt() > height.toInt()) != (imageWidth > imageHeight))
    }

    /**
     * baseRect and both inflates go through their own copy(), while templateRectInfo, rect and
     * bitmap are passed as the same references, so in-place edits to the rect are seen by both
     * objects.
     */
    fun copy(): ImageRect {
        return ImageRect(
            imageIndex,
            baseRect.copy(),
            drawInflate.copy(),
            clipInflate.copy(),
            templateRectInfo,
        ).apply {
            this.isResize = this@ImageRect.isResize
            this.rect = this@ImageRect.rect
            this.bitmap = this@ImageRect.bitmap
        }
    }
}
