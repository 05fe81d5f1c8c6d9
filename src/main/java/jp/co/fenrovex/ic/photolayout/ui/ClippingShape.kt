package jp.co.fenrovex.ic.photolayout.ui

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF

import java.io.Serializable

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CuttingInfo

/**
 * Holds one entry from shapes_setting.json. cuttingInfo is null when its raw vector resource was
 * missing or could not be read.
 */
data class ClippingShape(
    val type: ShapeType,
    val iconName: String,
    val shapeName: String,
    val cuttingInfo: CuttingInfo?
) : Serializable {
    /**
     * Returns iconName unchanged if it lacks the prefix.
     */
    val iconNameRemovePrefix: String
        get() = iconName.removePrefix(ShapeResourceManager.ICON_PREFIX)

    /**
     * Returns a copy of [CuttingInfo.path] transformed to fit the specified rectangle.
     * The path is scaled to match the rectangle dimensions and translated to its position.
     * @param rect The target rectangle for the transformed path.
     * @return The transformed path, or an empty path if there is no cutting info.
     */
    fun getBezierPath(rect: RectF): Path {
        return if (cuttingInfo != null) {
            val scaleX: Float = rect.width() / cuttingInfo.width
            val scaleY: Float = rect.height() / cuttingInfo.height

            val matrix: Matrix = Matrix().apply {
                // Scale first, then translate, so the offset is not scaled. The axes stretch
                // independently: a 24x24 viewport into a 48x24 rect gives scale 2 by 1.
                postScale(scaleX, scaleY)
                postTranslate(rect.left, rect.top) // Move to position (x, y) from (0,0)
            }

            // Transforms a copy, so the shared cuttingInfo.path stays in viewport units.
            Path(cuttingInfo.path).apply {
                transform(matrix)
            }
        } else {
            Path()
        }
    }

    /**
     * Returns a copy of [CuttingInfo.path] transformed to cover the specified rectangle while maintaining aspect ratio.
     * The path is scaled uniformly by the larger of the width and height scale factors and centered on the rectangle.
     * @param rect The target rectangle for the transformed path.
     * @return The transformed path, or an empty path if there is no cutting info.
     */
    fun getTemplateBezierPath(rect: RectF): Path {
        return if (cuttingInfo != null) {
            val scaleX = rect.width() / cuttingInfo.width
            val scaleY = rect.height() / cuttingInfo.height

            // The larger scale makes the path cover the rect, and the overflow is split evenly on
            // both sides. A 100x50 viewport into a 200x200 rect gives scale 4, size 400x200,
            // translateX -100 and translateY 0.
            val scale = maxOf(scaleX, scaleY) // Maintain aspect ratio
            val matrix = Matrix().apply {
                postScale(scale, scale)
                val translateX = (rect.width() - (cuttingInfo.width * scale)) / 2
                val translateY = (rect.height() - (cuttingInfo.height * scale)) / 2
                postTranslate(rect.left + translateX, rect.top + translateY) // Center alignment
            }

            Path(cuttingInfo.path).apply {
                transform(matrix)
            }
        } else {
            Path()
        }
    }
}
