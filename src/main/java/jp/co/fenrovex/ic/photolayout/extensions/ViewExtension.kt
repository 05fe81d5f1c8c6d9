package jp.co.fenrovex.ic.photolayout.extensions

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import jp.co.fenrovex.ic.photolayout.ui.view.customview.SingleClickListener

/**
 * View(この場合はボタン)を有効・無効化する
 *
 * @param enabled 有効・無効フラグ
 */
fun View.enable(enabled: Boolean) {
    isEnabled = enabled
    // A disabled view is drawn at half opacity.
    alpha = if (enabled) 1f else 0.5f
}

fun TabLayout.enableTabs(enabled: Boolean) {
    // If the first child is not a LinearLayout, nothing is changed.
    val tabStrip = getChildAt(0) as? LinearLayout // MaterialTabLayout の内部ビュー
    tabStrip?.let {
        for (i in 0 until it.childCount) {
            it.getChildAt(i).enable(enabled)
        }
    }
}

/**
 * View の実際の描画高さを取得する（VISIBILITY に関わらず測定）。
 *
 * 対象の View が `GONE` の場合でも、一時的に `INVISIBLE` にして高さを測定し、
 * 測定後に元の `VISIBILITY` に戻す。
 *
 * 親ビューが存在する場合は、それを基準にして `MeasureSpec` を生成する。
 * 親が null の場合は幅 0 の制限で測定される。
 *
 * @return 測定されたビューの高さ（ピクセル単位）。
 *
 * @sample
 * val actualHeight = someView.realHeight
 */
val View.realHeight: Int
    get() {
        val originalVisibility = visibility
        // A GONE view is switched to INVISIBLE for the measurement and then restored.
        if (visibility == View.GONE) this.visibility = View.INVISIBLE

        val parentView = parent as? View
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentView?.width ?: 0, MeasureSpec.AT_MOST)
        // The width is capped at the parent's current width, and the height is unconstrained. With
        // no parent the width limit is 0. This overwrites the view's measured size.
        measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED)

        val realHeight = measuredHeight
        visibility = originalVisibility
        return realHeight
    }


/**
 * View が完全に描画された後に、指定された処理を実行する拡張関数。
 *
 * `OnGlobalLayoutListener` を使用して、View のレイアウト後（＝ width/height が確定後）に一度だけ処理を実行する。
 * 実行後はリスナーを即座に削除するため、メモリリークを防ぐ安全なパターンとなっている。
 *
 * @param action View が完全に描画されたタイミングで実行される処理。
 *
 * @sample
 * ```kotlin
 * imageView.runWhenReady {
 *     val bmp = (imageView.drawable as BitmapDrawable).bitmap
 *     ...
 * }
 * ```
 */
inline fun View.runWhenReady(crossinline action: () -> Unit)
{
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout() {
            action.invoke()
            // The listener removes itself after the first layout pass, so action runs only once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

/**
 * SingleClickListener経由でクリック処理を設定する
 */
fun View.setOnSingleClickListener(onSingleClick: (View) -> Unit)
{
    // This replaces any click listener already set on the view.
    setOnClickListener(SingleClickListener{
        onSingleClick.invoke(it)
    })
}
