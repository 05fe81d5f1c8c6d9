package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import h5.v_2
import r5.a_2

/**
 * この クラス は、Glide をカスタマイズ するために 使用します。
 */
class GlideModule : a_2() {
    /**
     * ここ では、コンポーネント を登録します。
     *
     * @param context Context
     * @param glide Glide
     * @param registry Registry
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val factory = FilterLoaderFactory(context)
        // String→Bitmap のローダーを先頭に登録し、キャッシュをクリアする
        val modelLoaderRegistry = registry.a
        // Both locks are held so the list change and the cache clear happen as one step.
        synchronized(modelLoaderRegistry) {
            val multiModelLoaderFactory = modelLoaderRegistry.a
            synchronized(multiModelLoaderFactory) {
                val entry = v_2(String::class.java, Bitmap::class.java, factory)
                // Index 0 places this String to Bitmap entry ahead of every entry already
                // registered.
                multiModelLoaderFactory.a.add(0, entry)
            }
            (modelLoaderRegistry.b.y as HashMap<*, *>).clear()
        }
    }
}
