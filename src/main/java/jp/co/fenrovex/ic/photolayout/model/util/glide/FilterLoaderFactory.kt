package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import h5.ModelLoader
import h5.ModelLoaderFactory
import h5.MultiModelLoaderFactory

class FilterLoaderFactory(private val context: Context) : ModelLoaderFactory<String, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, Bitmap> {
        // Every build returns a new loader sharing this context; nothing is held for teardown.
        return FilterLoader(context)
    }

    override fun teardown() {
        // 必要に応じて破棄済みのリソースをクリーンアップ
    }
}
