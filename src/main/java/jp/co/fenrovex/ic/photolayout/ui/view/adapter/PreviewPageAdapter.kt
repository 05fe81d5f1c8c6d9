/*
 * Shows preview pages in a RecyclerView, binding each PagePreviewItem and asking the executor to
 * load its bitmap when none is held yet. The caller fills the list with setPreviewPageData, can
 * free all bitmaps with clearBitmap so that later binds load them again, and removes pages with
 * deletePage. Taps come back through onClickPreviewPageListener with the position and touch point,
 * and onBindFirstItemCompleted reports a measured row height once.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.PointF
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPreviewPageBinding
import jp.co.fenrovex.ic.photolayout.extensions.runWhenReady
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.PagePreviewItem

class PreviewPageAdapter(
    private val loaderExecutor: PreviewFragmentViewModel.PreviewPageExecutor
) : RecyclerView.Adapter<PreviewPageAdapter.PreviewPageViewHolder>() {

    inner class PreviewPageViewHolder(val binding: ItemPreviewPageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val data = previewPageDataList[position]
            val previewBitmap = data.previewBitmap.get()

            binding.previewPage = data

            // The listener keeps the position from bind time, which is why deletePage has the rows
            // after a removal bound again.
            val slideshowTouchListener = PreviewPageOnTouchListener { touchPoint ->
                onClickPreviewPageListener?.invoke(position, touchPoint)
            }
            binding.previewImageView.setOnTouchListener(slideshowTouchListener)

            binding.apply {
                // This runs only once: the callback is cleared after its first run, and the inner
                // null check stops a second queued run when several rows bind before the first one
                // is ready.
                if (onBindFirstItemCompleted != null) {
                    root.runWhenReady {
                        onBindFirstItemCompleted?.invoke(root.measuredHeight)
                        onBindFirstItemCompleted = null
                    }
                }
            }

            previewBitmap ?: loaderExecutor.loadPreviewBitmap(position)
        }
    }

    private val previewPageDataList: MutableList<PagePreviewItem> = mutableListOf()
    private var pageCount: Int = 0

    var onClickPreviewPageListener: ((Int, PointF) -> Unit)? = null

    var onBindFirstItemCompleted: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = previewPageDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewPageViewHolder {
        val binding = ItemPreviewPageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PreviewPageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PreviewPageViewHolder, position: Int) =
        holder.bind(position)

    fun setPreviewPageData(data: List<PagePreviewItem>) {
        previewPageDataList.clear()
        previewPageDataList.addAll(data)
    }

    /**
     * Each bitmap is recycled and its slot emptied, so a later bind of that page sees null and
     * calls loadPreviewBitmap again.
     */
    fun clearBitmap() {
        previewPageDataList.forEach {
            it.previewBitmap.get()?.recycle()
            it.previewBitmap.set(null)
        }
    }
    fun isPreviewBitmapLoaded() : Boolean {
        return loaderExecutor.isPreviewBitmapLoaded()
    }

    fun deletePage(position:Int) {
        previewPageDataList.removeAt(position)
        pageCount--
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount)
    }
}
