/*
 * Shows a list of preview tools, each with a normal image, a pressed image and a label, and
 * forwards taps to onItemClick. setData swaps the whole list at once. It notifies a removal of
 * every old row and then an insertion of every new one. Binding reads the tool at the given
 * position.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemToolBinding
import jp.co.fenrovex.ic.photolayout.ui.view.drawablePressed
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

class ToolAdapter : RecyclerView.Adapter<ToolAdapter.ToolViewHolder>() {

    inner class ToolViewHolder(val binding: ItemToolBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(tool: PreviewFragmentViewModel.ToolItem) {
            with(binding) {
                toolsImageView.setImageResource(tool.drawableNormal)
                // The pressed image is applied only when the context resolves that drawable;
                // otherwise the row keeps just the normal image.
                root.context.getDrawable(tool.drawablePressed)?.let { drawable ->
                    toolsImageView.drawablePressed(drawable)
                }
                toolTextView.text = root.context.getString(tool.toolName)
                // The tapped ToolItem is passed on unchanged. Nothing happens when no onItemClick
                // is set.
                root.setOnClickListener { view -> onClick(tool, view) }
            }
        }

        private fun onClick(data: PreviewFragmentViewModel.ToolItem, view: View) {
            onItemClick?.invoke(data)
        }

    }

    var onItemClick: ((PreviewFragmentViewModel.ToolItem) -> Unit)? = null

    private val tools = mutableListOf<PreviewFragmentViewModel.ToolItem>()

    override fun getItemCount() = tools.size

    fun setData(items: List<PreviewFragmentViewModel.ToolItem>) {
        // The old size must be read before clear. For three old and five new tools, this notifies
        // removal of rows 0 to 2, then insertion of five rows from 0.
        val itemCount = this.tools.size
        this.tools.clear()
        notifyItemRangeRemoved(0, itemCount)
        this.tools.addAll(items)
        notifyItemRangeInserted(0, items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        return ToolViewHolder(
            ItemToolBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        // Positions outside the list leave the holder as it was, without binding it.
        tools.getOrNull(position)?.let { data ->
            holder.bind(data)
        }
    }
}
