/*
 * Glide ModelLoader that claims String models starting with "filter_" and hands each one to a
 * FilterDataFetcher.
 */
package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey

class FilterLoader(private val context: Context) : ModelLoader<String, Bitmap> {
    override fun handles(model: String): Boolean {
        return model.startsWith("filter_")
    }

    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): LoadData<Bitmap> {
        // The model string itself is the cache key, so each distinct filter name is cached
        // separately. Width, height and options are not used.
        return LoadData(ObjectKey(model), FilterDataFetcher(context, model))
    }
}
