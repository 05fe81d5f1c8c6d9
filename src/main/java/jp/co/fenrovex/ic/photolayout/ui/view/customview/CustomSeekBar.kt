/*
 * Draws the seek bar track as two rounded bars before the standard drawing: first a full-length
 * bar in the right-side colour, then a bar from thumbOffset to the progress point in the left-side
 * colour.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.px

class CustomSeekBar : AppCompatSeekBar {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var rect: RectF = RectF()
    private var paint: Paint = Paint()
    private var seekbarHeight: Float = 0f
    private var seekbarCorner: Float = 0f

    override fun onDraw(canvas: Canvas) {
        // This padded width is used only for the progress length; the full bar uses the unpadded
        // view width.
        val width = width - paddingRight - paddingLeft
        val thumbOffset = thumbOffset

        //setup rounded right seekbar
        rect.set(
            0f + thumbOffset,
            height.toFloat() / 2 - seekbarHeight / 2,
            this.width.toFloat() - thumbOffset,
            height.toFloat() / 2 + seekbarHeight / 2
        )
        paint.color = context.getColor(R.color.editing_frame_slider_bar_color_right)
        canvas.drawRoundRect(rect, seekbarCorner, seekbarCorner, paint)

        //setup rounded left seekbar
        rect.set(
            0f + thumbOffset,
            height.toFloat() / 2 - seekbarHeight / 2,
            width.toFloat() / 100 * progress + thumbOffset,
            height.toFloat() / 2 + seekbarHeight / 2
        )
        // The filled bar treats progress as a percentage of the padded width: a padded width of
        // 200 with progress 25 ends it 50 past thumbOffset.
        paint.color = context.getColor(R.color.editing_frame_slider_bar_color_left)
        canvas.drawRoundRect(rect, seekbarCorner, seekbarCorner, paint)

        // Called last so the thumb is drawn over both bars.
        super.onDraw(canvas)
    }

    init {
        rect = RectF()
        paint = Paint()
        // Bar height and corner radius are converted through the px extension.
        seekbarHeight = 4.0f.px
        seekbarCorner = 2.0f.px
    }
}
