/*
 * Attaches a listener to a Glide request that passes the load exception to a caller-supplied
 * callback. Successful loads are left to Glide's normal handling.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * コールバックを引数に加えたい時に使用
 * 読み込み失敗時にcallbackを発行
 *
 * @param onFail
 *  e : 失敗時の例外
 */
fun <T> RequestBuilder<T>.addFailCallback(onFail: (e: GlideException?) -> Unit) : RequestBuilder<T>
{
    return addListener(object : RequestListener<T>
    {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            onFail.invoke(e)
            // Returning true marks the failure as handled, so Glide does not call the target's own
            // onLoadFailed, such as showing an error drawable.
            return true;
        }

        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // False lets Glide deliver the resource to the target as usual.
            return false
        }
    });
}
