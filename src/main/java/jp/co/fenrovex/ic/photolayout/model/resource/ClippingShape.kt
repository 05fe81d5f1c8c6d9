/*
 * Holds a selectable clipping shape and turns its stored outline into a Path sized for a target
 * rectangle. Both path methods copy the CuttingInfo path before transforming it, so the stored
 * path is never altered. Both return an empty Path when cuttingInfo is null.
 */
package jp.co.fenrovex.ic.photolayout.model.resource

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import java.io.Serializable

data class ClippingShape(
    val type: ShapeType,
    val iconName: String,
    val shapeName: String,
    val cuttingInfo: CuttingInfo?
) : Serializable{

    /**
     * 矩形サイズにフィットさせたパスを取得する
     */
    fun getBezierPath(rectF: RectF): Path{
        cuttingInfo?.let {
            // Independent X and Y factors stretch the outline to fill the rectangle exactly, so
            // the aspect ratio can change; e.g. a 100x50 outline in a 200x200 rect scales by 2 and
            // 4.
            val scaleW = rectF.width() / cuttingInfo.width
            val scaleH = rectF.height() / cuttingInfo.height
            val matrix = Matrix().apply {
                postScale(scaleW, scaleH)
                // Translation comes after scaling so the offset is in target pixels rather than
                // outline units.
                postTranslate(rectF.left, rectF.top)
            }
            return Path(cuttingInfo.path).apply {
                transform(matrix)
            }
        }
        return Path()
    }

    /**
     * prefixを除いたアイコン名を取得する
     */
    fun getIconNameRemovePrefix(): String = iconName.removePrefix("shape_")

    /**
     * 矩形サイズにフィットさせたパスを取得する<br>
     */
    fun getTemplateBezierPath(rectF: RectF): Path {
        cuttingInfo
            ?.let { info ->
                var scale = maxOf(rectF.width() / info.width, rectF.height() / info.height)
                var matrix = Matrix().apply {
                    postScale(scale, scale)
                }
                // フレームの中心位置に合わせ、矩形を移動させる
                val dxPos = rectF.left + (rectF.width() - (info.width * scale)) / 2
                val dyPos = rectF.top + (rectF.height() - (info.height * scale)) / 2
                matrix.postTranslate(dxPos, dyPos)
                return Path(info.path).apply {
                    transform(matrix)
                }
            }
        return Path()
    }

}
