/*
 * Extension helpers for two Android widgets. loadImage loads a URL into an ImageView through
 * Glide, sized to the view and center-cropped, and reports the result to optional callbacks.
 * onSeekBarChangeListener attaches a SeekBar listener built from optional lambdas and forwards
 * progress only for user changes.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.co.fenrovex.ic.photolayout.model.photo.MediaSignature

internal fun ImageView.loadImage(
    url: String?,
    signature: MediaSignature? = null,
    placeholder: Int? = null,
    onLoadFail: (() -> Unit)? = null,
    onLoadSuccess: (() -> Unit)? = null,
) {
    var request = Glide.with(context)
        .load(url)
        .timeout(15000)
        .override(width, height)
        .centerCrop()

    // Each optional setting is applied only when non-null, and request is reassigned so that the
    // chained builder is kept.
    signature?.let { request = request.signature(it) }
    placeholder?.let { request = request.placeholder(it) }

    request.addListener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onLoadFail?.invoke()
            // Returning false lets Glide continue its normal handling of the failure after the
            // callback runs.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onLoadSuccess?.invoke()
            // Returning false here lets Glide set the drawable on this view itself.
            return false
        }
    }).into(this)
}

/**
 * SeekBarにSeekBar.OnSeekBarChangeListenerを設定するメソッド
 */
fun SeekBar.onSeekBarChangeListener(
    onProgressChanged: ((SeekBar, Int) -> Unit)? = null,
    onStartTrackingTouch: ((SeekBar?) -> Unit)? = null,
    onStopTrackingTouch: ((SeekBar?) -> Unit)? = null
) {
    val listener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Calls to setProgress from code pass fromUser as false, so only user drags reach the
            // callback.
            if (fromUser) onProgressChanged?.invoke(seekBar, progress)
        }
        override fun onStartTrackingTouch(seekBar: SeekBar?) { onStartTrackingTouch?.invoke(seekBar) }
        override fun onStopTrackingTouch(seekBar: SeekBar?) { onStopTrackingTouch?.invoke(seekBar) }
    }
    setOnSeekBarChangeListener(listener)
}
