/*
 * Glide fetcher that builds a preview Bitmap for one filter string by running a fixed drawable
 * through the CGE native filter library. FilterLoader creates one per request and passes the model
 * string in.
 */
package jp.co.fenrovex.ic.photolayout.model.util.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import jp.co.fenrovex.ic.photolayout.R
import org.wysaid.nativePort.CGENativeLibrary

class FilterDataFetcher(
    private val context: Context,
    private val filter: String
) : DataFetcher<Bitmap> {
    /**
     * Runs synchronously. Because cancel and cleanup do nothing, a filter that has started runs to
     * completion.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {

        // R.drawable.ic_launcher_backgroundを読み込み、フィルターをかけて返す
        val baseBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher_background)
        try {
            // The "filter_" prefix that routed the model here is stripped, and the remainder goes
            // to CGE at intensity 1.0.
            val filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(baseBitmap, filter.removePrefix("filter_"), 1.0F)
            callback.onDataReady(filteredBitmap)
        } catch (e: Exception) {
            // If an exception is thrown, the unfiltered base bitmap is delivered instead of a
            // failure.
            callback.onDataReady(baseBitmap)
        }


    }

    override fun cleanup() {
        // 必要に応じてクリーンアップ
    }

    override fun cancel() {
        // 必要に応じてキャンセル処理
    }

    override fun getDataClass(): Class<Bitmap> {
        return Bitmap::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.MEMORY_CACHE
    }
}
