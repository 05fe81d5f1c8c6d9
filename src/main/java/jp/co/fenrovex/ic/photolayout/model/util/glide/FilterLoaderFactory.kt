/*
 * Glide factory that supplies a FilterLoader bound to the given Context. It ignores multiFactory
 * because the loader delegates to no other loader.
 */
package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class FilterLoaderFactory(private val context: Context) : ModelLoaderFactory<String, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, Bitmap> {
        // A new loader is created on each build call. Teardown holds nothing to release.
        return FilterLoader(context)
    }

    override fun teardown() {
        // 必要に応じて破棄済みのリソースをクリーンアップ
    }
}
