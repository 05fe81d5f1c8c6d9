/*
 * A capsule-shaped button whose look comes from one of the MessageFragment.CapsuleButton styles.
 * The XML constructors read the style in init, and setStyle changes it later. Both paths end in
 * initButtonByStyle, which sets the background selector, text colors and typeface for the current
 * style, then calls setDefaultConfig for the text size, padding and casing that all styles share.
 * onMeasure keeps the measured width but forces one fixed height, so every style has the same
 * capsule height.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import kotlin.math.roundToInt

class MessageButton : AppCompatButton {
    /**
     * Primary until init or setStyle replaces it. The one-argument constructor never calls init,
     * so a button built in code gets no capsule styling until setStyle is called.
     */
    private var style: MessageFragment.CapsuleButton = MessageFragment.CapsuleButton.Primary

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The measured height is always replaced by getPx(44f) rounded with roundToInt(), whatever
        // height spec was given. The measured width is kept.
        val height = getPx(44f).roundToInt()
        setMeasuredDimension(measuredWidth, height)
    }

    private fun initButtonByStyle() {
        // Each branch sets selector resources for the background and text color, so pressed and
        // disabled looks come from resources. Primary and Secondary use bold text and Passive a
        // normal face, and every branch ends with setDefaultConfig.
        when (style) {
            MessageFragment.CapsuleButton.Primary -> {
                setBackgroundResource(R.drawable.capsule_button_primary_style_selector)
                setTextColor(
                    resources.getColorStateList(
                        R.color.capsule_button_primary_text_color_selector,
                        context.theme
                    )
                )
                setTypeface(Typeface.DEFAULT_BOLD)
                setDefaultConfig()
            }
            MessageFragment.CapsuleButton.Secondary -> {
                setBackgroundResource(R.drawable.capsule_button_secondary_style_selector)
                setTextColor(
                    resources.getColorStateList(
                        R.color.capsule_button_secondary_text_color_selector,
                        context.theme
                    )
                )
                setTypeface(Typeface.DEFAULT_BOLD)
                setDefaultConfig()
            }
            MessageFragment.CapsuleButton.Passive -> {
                setBackgroundResource(R.drawable.capsule_button_passive_style_selector)
                setTextColor(
                    resources.getColorStateList(
                        R.color.capsule_button_passive_text_color_selector,
                        context.theme
                    )
                )
                setTypeface(null, Typeface.NORMAL)
                setDefaultConfig()
            }
        }
    }

    private fun setDefaultConfig() {
        this.isAllCaps = false
        // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it as is instead of
        // scaling it a second time.
        this.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.font_size_regular).toFloat()
        )
        this.stateListAnimator = null
        // Horizontal padding is kept and vertical padding is zeroed, so the text centres inside
        // the fixed height that onMeasure sets.
        setPadding(paddingLeft, 0, paddingRight, 0)
    }

    fun init(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageButton)
        try {
            val startStyle =
                MessageFragment.CapsuleButton.Primary
            // Index 0 is the first attribute of the MessageButton styleable. Its integer is
            // compared with the enum ordinals, and an absent attribute yields Primary's ordinal.
            val styleId = typedArray.getInt(
                0,
                startStyle.ordinal
            )
            // A value equal to Passive.ordinal selects Passive. A number that matches no ordinal
            // leaves style as it was.
            when (styleId) {
                MessageFragment.CapsuleButton.Primary.ordinal ->
                    style =
                        MessageFragment.CapsuleButton.Primary
                MessageFragment.CapsuleButton.Secondary.ordinal ->
                    style =
                        MessageFragment.CapsuleButton.Secondary
                MessageFragment.CapsuleButton.Passive.ordinal ->
                    style = MessageFragment.CapsuleButton.Passive
                else -> Unit
            }
            initButtonByStyle()
        } finally {
            // Recycling in finally returns the TypedArray even if applying the style throws.
            typedArray.recycle()
        }
    }

    /**
     * Runs the full styling again, overwriting the background, colors, typeface, text size and
     * padding applied earlier.
     */
    fun setStyle(style: MessageFragment.CapsuleButton) {
        this.style = style
        initButtonByStyle()
    }
}
