/*
 * Supplies cells for a fixed list of stamp resources through the ArrayAdapter API. Each getView
 * call reuses convertView when one is given, decodes the stamp's resource into a bitmap and sets a
 * click that hands the stamp to onStampClickListener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp

class StampAdapter(private val context: Context, private val resourceStamps: List<ResourceStamp>) :
    ArrayAdapter<ResourceStamp>(context, 0, resourceStamps) {
    var onStampClickListener: ((ResourceStamp) -> Unit)? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = convertView ?: View.inflate(context, R.layout.item_stamp, null)

        val resources = parent.context.resources

        // The bitmap is decoded on every call, including calls that reuse a view.
        val bitmap = BitmapFactory.decodeResource(resources, resourceStamps[position].resourceId)

        val stampImageView = itemView.findViewById<ImageView>(R.id.stampImageView)
        stampImageView.setImageBitmap(bitmap)

        itemView.setOnClickListener {
            onStampClickListener?.invoke(resourceStamps[position])
        }

        return itemView
    }
}
