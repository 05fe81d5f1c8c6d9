package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule

/**
 * この クラス は、Glide をカスタマイズ するために 使用します。
 */
class GlideModule : AppGlideModule() {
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
        // prepend places this String to Bitmap entry ahead of every entry already registered.
        registry.prepend(String::class.java, Bitmap::class.java, factory)
    }
}
