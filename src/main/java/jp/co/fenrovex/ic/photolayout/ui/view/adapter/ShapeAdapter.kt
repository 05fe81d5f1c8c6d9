/*
 * Lists clipping shapes as icons and marks one of them, held in selectedShape, as selected. The
 * selection can change from code through setSelectedShape or from a tap on an item. Both paths
 * rebind the previously selected row and the new one, so only the chosen item shows its marker.
 * Only a tap calls onShapeSelected, so a selection made from code is not echoed back to the
 * listener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemShapeBinding
import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape
import jp.co.fenrovex.ic.photolayout.model.resource.ShapeResourceManager

class ShapeAdapter : RecyclerView.Adapter<ShapeAdapter.ViewHolder>() {
    var onShapeSelected: ((ClippingShape) -> Unit)? = null

    private val shapeList = mutableListOf<ClippingShape>()
    private var selectedShape: ClippingShape? = null

    fun setSelectedShape(shape: ClippingShape) {
        // Returning early on an unchanged selection avoids rebinding the same row for no change.
        if(shape == selectedShape) {
            return
        }

        // The old index must be read before selectedShape is overwritten, or the old row would
        // never lose its marker.
        val oldIndex = shapeList.indexOf(selectedShape)
        selectedShape = shape
        notifyItemChanged(oldIndex)
        notifyItemChanged(shapeList.indexOf(shape))
    }

    fun setShapes(shapes: List<ClippingShape>) {
        shapeList.clear()
        shapeList.addAll(shapes)

        // Every row in the replaced list is rebound, so icons and the selection marker reflect the
        // new shapes.
        notifyItemRangeChanged(0, itemCount)
    }

    inner class ViewHolder(val binding: ItemShapeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(shape: ClippingShape, position: Int) {
            // The icon is looked up by the shape's iconName among the drawable resources.
            binding.shapeImageView.setImageResource(
                ShapeResourceManager.getShapeResourceId(shape.iconName, "drawable")
            )
            // INVISIBLE rather than GONE keeps the marker's space, so the item layout does not
            // shift when the selection moves.
            binding.selectedImageView.visibility =
                if(shape == selectedShape) View.VISIBLE else View.INVISIBLE
            binding.root.setOnClickListener {
                val oldIndex = shapeList.indexOf(selectedShape)
                selectedShape = shape
                notifyItemChanged(oldIndex)
                notifyItemChanged(position)
                onShapeSelected?.invoke(shape)
            }
        }
    }

    override fun getItemCount(): Int = shapeList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShapeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips a position past the end of shapeList and leaves the holder as it was.
        shapeList.getOrNull(position)?.let {
            holder.bind(it, position)
        }
    }
}
