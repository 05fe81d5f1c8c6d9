/*
 * Builds a button whose look is set entirely in code: the init block applies a background
 * drawable, a theme-resolved text color selector, bold non-capitalized text at a fixed pixel size,
 * and no state-list animator. The width comes from normal button measurement, while onMeasure
 * always overrides the height with the rounded value getPx returns for 44, whatever height the
 * layout asked for.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getPx

import kotlin.math.roundToInt

/**
 * 角丸長方形ボタン
 *
 */
class RoundedRectangleButton : AppCompatButton {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Passes a null AttributeSet, so only the init block's settings style this button.
     */
    constructor(context: Context) : super(context, null)

    // 初期化部分
    init {
        setBackgroundResource(R.drawable.round_button_style)

        setTextColor(
            resources.getColorStateList(
                R.color.round_button_text_color_selector,
                context.theme
            )
        )

        // 文字を自動的に大文字にしない
        isAllCaps = false

        // 文字が常に太字になるように設定
        typeface = Typeface.DEFAULT_BOLD

        // 文字サイズ
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.font_size_regular).toFloat()
        )

        //  StateListAnimator禁止
        stateListAnimator = null

        // 文字両端にパディング
        setPadding(paddingLeft, 0, paddingRight, 0)
    }

    // onMeasure
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Super runs first so measuredWidth already reflects the text and padding; only the height
        // is replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //高さを指定値に固定
        setMeasuredDimension(
            measuredWidth,
            getPx(44f).roundToInt()
        )
    }
}
