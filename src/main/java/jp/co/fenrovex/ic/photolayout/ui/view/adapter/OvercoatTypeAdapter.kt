/*
 * Shows one row per overcoat type and tracks a single selected type. The selection changes either
 * through setOvercoatType or through a row click; both update selectedOvercoat and rebind only the
 * previous and the new row. setClickable instead rebinds every row. A row is highlighted only when
 * clicking is enabled and its item equals the selection, so turning clicks off hides the highlight
 * without clearing selectedOvercoat.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemOvercoatImageBinding
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType

class OvercoatTypeAdapter(
    val overcoatImages: List<OvercoatType>
) : RecyclerView.Adapter<OvercoatTypeAdapter.OvercoatViewHolder>() {

    var onOvercoatImageListener: ((OvercoatType) -> Unit)? = null

    var selectedOvercoat: OvercoatType? = null

    /**
     * Starts false, so rows are disabled and unhighlighted until setClickable(true) is called.
     */
    private var isClickable = false

    fun setClickable(isClickable: Boolean) {
        this.isClickable = isClickable
        // Rebinds every row so each one picks up the new enabled state and highlight rule.
        this.notifyItemRangeChanged(0, overcoatImages.size)
    }

    fun setOvercoatType(overcoatType: OvercoatType?) {
        // indexOf compares by equality and gives -1 for a null or unknown value; the range checks
        // below skip notifying in that case.
        val oldPosition = overcoatImages.indexOf(this.selectedOvercoat)
        val currentPosition = overcoatImages.indexOf(overcoatType)

        this.selectedOvercoat = overcoatType

        if (oldPosition >= 0 && oldPosition < overcoatImages.size) {
            this.notifyItemChanged(oldPosition)
        }

        if (currentPosition >= 0 && currentPosition < overcoatImages.size) {
            this.notifyItemChanged(currentPosition)
        }
    }

    // Index of the item whose value matches the selection, -1 if none, null without a selection
    val currentPosition: Int?
        get() {
            selectedOvercoat?.let { overcoatType ->
                overcoatImages.forEachIndexed { index, overcoatItemIt ->
                    if (overcoatItemIt.value == overcoatType.value) {
                        return index
                    }
                }
                return -1
            }
            return null
        }

    inner class OvercoatViewHolder(
        private val binding: ItemOvercoatImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            val item = getOvercoatImage(position)
            binding.overcoatIconView.setImageResource(item.icon)
            binding.overcoatTitleTextView.setText(item.label)
            binding.borderSelectedView.isActivated = isClickable && item == selectedOvercoat
            binding.root.isEnabled = isClickable
            binding.root.setOnClickListener {
                // Read before the assignment so that the row selected until now is redrawn without
                // its highlight.
                val oldPosition = overcoatImages.indexOf(selectedOvercoat)
                selectedOvercoat = item
                // The listener runs before the redraw notifications and already sees the new
                // selectedOvercoat.
                onOvercoatImageListener?.invoke(item)
                notifyItemChanged(oldPosition)
                notifyItemChanged(position)
            }
        }
    }

    override fun getItemCount(): Int = overcoatImages.size

    fun getOvercoatImage(index: Int): OvercoatType {
        // Out-of-range indexes fall back to IntensiveLine instead of throwing.
        return if (index in 0..<overcoatImages.size) {
            overcoatImages[index]
        } else {
            OvercoatType.IntensiveLine
        }
    }

    override fun onBindViewHolder(holder: OvercoatViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OvercoatViewHolder {
        val binding = ItemOvercoatImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return OvercoatViewHolder(binding)
    }
}
