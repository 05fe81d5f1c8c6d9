/*
 * Kotlin extensions that adjust views: visibility, enabled state and alpha, state-list drawables
 * for pressed and disabled images, preview image loading through Glide or a history image's own
 * bitmap generator, photo size and shooting-date labels, the soft keyboard, and RecyclerView
 * scrolling, padding and decorations. Image loading is posted to the view so that its measured
 * size can bound the bitmap. Load results are reported through the ContentWrapPhoto callbacks.
 * Scrolling acts only when the layout manager is a CenterLayoutManager.
 */
@file:JvmName("ViewExtKt")

package jp.co.fenrovex.ic.photolayout.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.model.photo.ServiceRepository
import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.customview.CenterLayoutManager
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

import kotlin.math.min

/**
 * if文の表記削減
 */
fun View.setVisibility(isVisible: Boolean) {
    // False gives GONE, so the view also gives up its layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.toVisible() {
    // Writes only when the view is not already VISIBLE, so an already visible view is left
    // untouched.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}
fun View.toGone() { visibility = View.GONE }

fun ViewGroup.enableChildren(isEnable: Boolean) {
    isEnabled = isEnable
    // Only direct children change; views nested deeper keep their own enabled state.
    for (i in 0..<childCount) {
        getChildAt(i)?.isEnabled = isEnable
    }
}

fun Group.enable(isEnable: Boolean) {
    throw NullPointerException()
}

fun Group.getReferencedViews(): List<View> {
    throw NullPointerException()
}

/**
 * enable設定時の半透明化
 */
fun View.setAlphaForEnableButton(enable: Boolean) {
    alpha = if (enable) ENABLE_ALPHA else DISABLE_ALPHA
}

/**
 * コンテンツのタッチを無効化するナビゲーションの状態に応じた表示設定
 */
fun View.setPreviewNaviBarState(state: PreviewFragmentViewModel.PreviewNavigationBarState) {
    // isEnabled copies isClickable, so isClickable must be set first. ENABLE makes the view
    // clickable, enabled and visible. DISABLE keeps it visible but ignores touches. GONE makes it
    // INVISIBLE, which keeps its space, and also disables it.
    isClickable = state == PreviewFragmentViewModel.PreviewNavigationBarState.ENABLE
    isEnabled = isClickable

    when (state) {
        PreviewFragmentViewModel.PreviewNavigationBarState.ENABLE -> visibility = View.VISIBLE
        PreviewFragmentViewModel.PreviewNavigationBarState.DISABLE -> visibility =
            View.VISIBLE
        PreviewFragmentViewModel.PreviewNavigationBarState.GONE -> visibility = View.INVISIBLE
    }
}

fun AppCompatImageView.setPreviewPageBitmap(bitmap: Bitmap?) {
    val setting = bitmap

    setImageBitmap(setting)
}

fun ImageView.drawablePressed(drawablePressed: Drawable) {
    // StateListDrawable uses the first entry that matches. The pressed entry must therefore come
    // before the wildcard, which matches every state. The image's current drawable is read here,
    // before setImageDrawable replaces it.
    val stateDrawable = StateListDrawable().apply {
        //先に専用PRESSEDを登録
        addState(intArrayOf(android.R.attr.state_pressed), drawablePressed)
        // 次にその他の状態でBACK_NORMALを登録
        addState(StateSet.WILD_CARD, this@drawablePressed.drawable)
    }

    setImageDrawable(stateDrawable)
}

/**
 * 有効・無効の画像セットを手動でセットする。
 */
fun ImageView.drawableDisable(drawable: Drawable?) {
    if (drawable == null) {
        return
    }

    // Entries go in the order disabled, pressed, wildcard, so a disabled view shows the disabled
    // image even while pressed. The pressed image is carried over only when the current drawable
    // is a StateListDrawable, as drawablePressed leaves it.
    val stateDrawable = StateListDrawable().apply {
        // 先に無効を登録
        addState(intArrayOf(-android.R.attr.state_enabled), drawable)
        // 次に押下状態のセットを登録
        (this@drawableDisable.drawable as? StateListDrawable)?.let { currentDrawable ->
            val findIndexDraw = currentDrawable.findStateDrawableIndex(intArrayOf(android.R.attr.state_pressed))
            val pressedDraw = currentDrawable.getStateDrawable(findIndexDraw)
            addState(intArrayOf(android.R.attr.state_pressed), pressedDraw)
        }
        // 最後にその他の状態（有効）で有効時表示の画像を登録
        addState(StateSet.WILD_CARD, this@drawableDisable.drawable)
    }

    setImageDrawable(stateDrawable)
}

/**
 * Alpha for disabled controls: 0.2 leaves them faint, while 1.0 is fully opaque.
 */
private const val DISABLE_ALPHA = 0.2f
private const val ENABLE_ALPHA = 1.0f

fun AppCompatImageView.loadPreviewImage(contentWrapPhoto: ContentWrapPhoto) {
    // Posting defers the load until queued layout work has run, so the width and height used below
    // reflect the measured view.
    post {
        loadPreviewImageDirect(contentWrapPhoto, this)
    }
}

private fun loadPreviewImageDirect(photo: ContentWrapPhoto, view: ImageView) {
    if (photo.photo is HistoryImage) {
        // The bitmap comes from the history image's own generator, not a URI, and is sized by the
        // shorter side: a 300×500 view passes 300.
        view.setImageBitmap((photo.photo as? HistoryImage)?.onGeneratePreviewBitmap?.invoke()?.getResizedBitmap(min(view.width, view.height)))
        photo.onLoadImageCompleted?.invoke()
    } else if (photo.photo.imageUri == null) {
        view.setImageBitmap(null)
    } else {
        // Decodes at the view's size with fitCenter and a crossfade, and gives up after 15000 ms.
        var load: RequestBuilder<Bitmap>? = photo.photo.imageUri?.let {
            Glide.with(view.context)
                .asBitmap()
                .load(it)
                .timeout(15000)
                .transition(BitmapTransitionOptions.withCrossFade())
                .override(view.width, view.height)
                .fitCenter()
        }

        // A signature, when present, becomes part of Glide's cache key, so a changed signature
        // forces a fresh load for the same URI.
        photo.photo.signature?.let {
            load = load?.signature(it)
        }

        load?.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
            ) {
                view.setImageBitmap(resource)
                photo.onLoadImageCompleted?.invoke()
            }

            // Failure clears the image but still reports completion, so anything waiting on
            // onLoadImageCompleted hears back either way.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                view.setImageBitmap(null)
                photo.onLoadImageCompleted?.invoke()
            }

            // The last bitmap stays on the view when Glide clears the target.
            override fun onLoadCleared(placeholder: Drawable?) {
                //do nothing
            }
        })
    }
}

fun TextView.updatePixelZoomImage(contentWrapPhoto: ContentWrapPhoto) {
    try {
        // Width and height are refreshed before formatting. Any exception thrown from here through
        // the visibility update is reported through onLoadImageFail.
        ImageUtil.updatePhotoWidthHeight(context, contentWrapPhoto.photo)
        text = context.getString(
            R.string.gl_SelectPhoto_Image_Size,
            contentWrapPhoto.photo.width?.toString(),
            contentWrapPhoto.photo.height?.toString(),
        )
        // The label is shown only when both sides are positive and the photo is not a
        // HistoryImage. INVISIBLE keeps the label's space, so a 0×480 photo leaves a blank area.
        visibility = if ((contentWrapPhoto.photo.width ?: 0) > 0 && (contentWrapPhoto.photo.height ?: 0) > 0 && contentWrapPhoto.photo !is HistoryImage) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    } catch (e: Exception) {
        // 画像情報の取得失敗を通知する
        contentWrapPhoto.onLoadImageFail?.invoke()
    }
}

fun TextView.updateShootingDateZoomImage(contentWrapPhoto: ContentWrapPhoto) {
    // History images get no shooting date, and the label leaves the layout. Other photos refresh
    // their date first.
    if (contentWrapPhoto.photo is HistoryImage) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        ServiceRepository.updatePhotoDateTime(contentWrapPhoto.photo)
        // 撮影日時表示（0は未取得として扱う）
        text = contentWrapPhoto.photo.dateTimeOriginal.takeIf { it != 0L }?.let {
            context.getString(
                R.string.gl_SelectPhoto_Recording_Time,
                DateTimeUtil.formatLocalDate(
                    epochMillis = it
                ) ?: ""
            )
        }
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Works through the view's window token, which is null while the view is detached.
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(this, 0)
}

/**
 * A call that passes only a position resolves to RecyclerView's own member
 * smoothScrollToPosition(Int), so this extension runs only when smooth is given. It posts the
 * call, and does nothing unless the layout manager is a CenterLayoutManager.
 */
fun RecyclerView.smoothScrollToPosition(position: Int, smooth: Boolean = true) {
    post {
        (layoutManager as? CenterLayoutManager)?.smoothScrollToPosition(
            this,
            position,
            smooth,
        )
    }
}

fun RecyclerView.smoothScrollToPositionWhenReady(position: Int, scrollToCenter: Boolean = true) {
    val manager = layoutManager as? CenterLayoutManager
    // Scrolls now once the view is laid out with a nonzero size. If layout is still pending, it
    // waits for the next layout pass. Otherwise (laid out, zero-sized, nothing pending) it scrolls
    // anyway.
    if (isLaidOut && width > 0 && height > 0) {
        manager?.smoothScrollToPosition(this, position, scrollToCenter)
    } else if (!isLaidOut || isLayoutRequested) {
        // レイアウト完了後にスクロールする
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removing itself first makes the listener fire only once, so later layouts do not
                // scroll again.
                v.removeOnLayoutChangeListener(this)
                manager?.smoothScrollToPosition(this@smoothScrollToPositionWhenReady, position, scrollToCenter)
            }
        })
    } else {
        manager?.smoothScrollToPosition(this, position, scrollToCenter)
    }
}

fun RecyclerView.clipToPaddingVertical(pixelSize: Int) {
    // Horizontal padding is reset to 0. With clipToPadding off, items still draw into the top and
    // bottom padding while scrolling.
    setPadding(0, pixelSize, 0, pixelSize)
    clipToPadding = false
}

fun RecyclerView.removeClipToPadding() {
    // Undoes clipToPaddingVertical, and also clears any horizontal padding.
    setPadding(0, 0, 0, 0)
    clipToPadding = true
}

/**
 * すべてのItemDecorationを削除する拡張関数
 */
fun RecyclerView.removeAllItemDecorations() {
    // Index 0 is always removed, because each removal shifts the rest down; the loop ends when the
    // count reaches 0.
    while (itemDecorationCount > 0) {
        removeItemDecoration(getItemDecorationAt(0))
    }
}
