/*
 * Shows print progress as a horizontal row of round indicators, one per colour pass.
 * setPrintingState stores a PrintingState. Once the view is attached, reCreateView removes all
 * children and adds as many IndicatorView children as the state calls for, taken from
 * indicatorColors in order, with the newest one blinking. NONE shows all four, all blinking. While
 * detached the state is only stored, and onAttachedToWindow rebuilds from it.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getPx

/**
 * 印刷状態をインジケーターで表示するView
 * 表示するインジケーターの数が印刷状態に沿って変化する
 */
class PrintingView : LinearLayout {
    /**
     * The declaration order matches the order of indicatorColors, so each colour state shows the
     * indicators up to and including its own colour.
     */
    enum class PrintingState {
        NONE,
        YELLOW,
        MAGENTA,
        CYAN,
        OVERCOAT
    }

    /**
     * All three sizes are getPx(24f) truncated to Int.
     */
    private val indicatorWidth: Int = getPx(24f).toInt()
    private val indicatorHeight: Int = getPx(24f).toInt()
    private val indicatorMarginEnd = getPx(24f).toInt()
    private val indicatorColors: List<Int>
    private var printingState: PrintingState = PrintingState.NONE

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The order matters because createListIndicatorView takes a prefix of this list, so yellow
        // is always first and overcoat last.
        indicatorColors = listOf(
            context.getColor(R.color.indicator_yellow),
            context.getColor(R.color.indicator_magenta),
            context.getColor(R.color.indicator_cyan),
            context.getColor(R.color.indicator_overcoat)
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        indicatorColors = listOf(
            context.getColor(R.color.indicator_yellow),
            context.getColor(R.color.indicator_magenta),
            context.getColor(R.color.indicator_cyan),
            context.getColor(R.color.indicator_overcoat)
        )
    }

    constructor(context: Context) : super(context) {
        indicatorColors = listOf(
            context.getColor(R.color.indicator_yellow),
            context.getColor(R.color.indicator_magenta),
            context.getColor(R.color.indicator_cyan),
            context.getColor(R.color.indicator_overcoat)
        )
    }

    // コンポーネントの状態を表示するアニメーションを担うインジケーター
    class IndicatorView : View {
        /**
         * IndicatorView draws a white disc with a slightly smaller coloured disc on top. Only the
         * coloured disc takes viewAlpha, so blinking fades the colour while the white ring stays
         * opaque.
         */
        private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        private val eraserPaint = Paint().apply {
            style = Paint.Style.FILL
            color = context.getColor(R.color.white)
        }
        private val circlePadding = getPx(1f)
        /**
         * Only one animator runs at a time, because startAnimation cancels any existing one before
         * it creates the next.
         */
        private var fadeAnim: ValueAnimator? = null
        private var viewAlpha: Int = 255
        private var enableAnim = false

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(context: Context) : super(context)
        constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int
        ) : super(context, attrs, defStyleAttr)

        private fun cancelAnimation() {
            fadeAnim?.cancel()
            fadeAnim = null
        }

        private fun startAnimation() {
            fadeAnim?.let {
                cancelAnimation()
            }
            // Alpha runs from 255 to 0 over 800 ms and back over the next 800 ms, repeating until
            // cancelled, so one full blink takes 1600 ms.
            fadeAnim = ValueAnimator.ofInt(255, 0).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 800L
                addUpdateListener {
                    viewAlpha = it.animatedValue as Int
                    invalidate()
                }
                addListener(
                    object : AnimatorListenerAdapter() {
                        // Cancelling an Animator also calls onAnimationEnd, so stopping the blink
                        // leaves the dot fully opaque. enableAnimation then invalidates to show
                        // it.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            viewAlpha = 255
                        }
                    }
                )
            }
            fadeAnim?.start()
        }

        fun enableAnimation(isEnable: Boolean) {
            enableAnim = isEnable
            if (isEnable) {
                startAnimation()
            } else {
                cancelAnimation()
            }
            invalidate()
        }

        /**
         * Stops the infinite animator, whose update listener would otherwise keep requesting
         * redraws after the view leaves the window.
         */
        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            cancelAnimation()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            circlePaint.alpha = viewAlpha
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, eraserPaint)
            // The radius is reduced by circlePadding, leaving a thin white ring from the disc
            // drawn with eraserPaint.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - circlePadding, circlePaint)
        }

        fun setColor(color: Int) {
            circlePaint.color = color
            invalidate()
        }
    }

    private fun createListIndicatorView(number: Int): List<IndicatorView> = ArrayList<IndicatorView>()
        .apply {
            // A count outside 0..4 returns an empty list. The margin is skipped only for index 3.
            // With number 4, the first three indicators get marginEnd and the fourth ends flush;
            // with number 2, both indicators keep it.
            if (number in 0..indicatorColors.size) {
                indicatorColors.subList(0, number).forEachIndexed { index, color ->
                    add(
                        IndicatorView(context).apply {
                            layoutParams = LayoutParams(indicatorWidth, indicatorHeight).apply {
                                if (index != indicatorColors.size - 1) {
                                    marginEnd = indicatorMarginEnd
                                }
                            }
                            setColor(color)
                        }
                    )
                }
            }
        }

    private fun reCreateView() {
        // Each rebuild discards the old indicators. Removing them from an attached parent runs
        // their onDetachedFromWindow, which cancels their animators.
        if (childCount != 0) {
            this.removeAllViews()
        }
        // CYAN, for example, adds three indicators (yellow, magenta, cyan) and only the cyan one
        // blinks. The counts used are 1 to 4, so last() always has an element.
        when (printingState) {
            PrintingState.NONE -> {
                createListIndicatorView(4).forEach {
                    it.enableAnimation(true)
                    this.addView(it)
                }
            }
            PrintingState.YELLOW -> {
                createListIndicatorView(1).apply {
                    forEach { this@PrintingView.addView(it) }
                    last().enableAnimation(true)
                }
            }
            PrintingState.MAGENTA -> {
                createListIndicatorView(2).apply {
                    forEach { this@PrintingView.addView(it) }
                    last().enableAnimation(true)
                }
            }
            PrintingState.CYAN -> {
                createListIndicatorView(3).apply {
                    forEach { this@PrintingView.addView(it) }
                    last().enableAnimation(true)
                }
            }
            PrintingState.OVERCOAT -> {
                createListIndicatorView(4).apply {
                    forEach { this@PrintingView.addView(it) }
                    last().enableAnimation(true)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.orientation = HORIZONTAL
        reCreateView()
    }

    fun setPrintingState(state: PrintingState) {
        // Returning early on an unchanged state avoids restarting the blink. The initial NONE is
        // still drawn, because onAttachedToWindow rebuilds regardless.
        if (this.printingState == state) {
            return
        }
        this.printingState = state
        if (isAttachedToWindow) {
            reCreateView()
        }
    }
}
