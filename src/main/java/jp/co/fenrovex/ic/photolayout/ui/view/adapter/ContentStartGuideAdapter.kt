/*
 * Shows each StartGuideContent in the constructor array as one item. onCreateViewHolder inflates
 * an ItemPrinterStartGuideBinding for every holder, and onBindViewHolder passes the entry at that
 * position to the holder, which sets it on the binding for the layout's expressions to read. The
 * item count is the array's size, and the adapter never calls a notify method.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrinterStartGuideBinding
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.StartGuideContent

class ContentStartGuideAdapter(private val listPageStartGuide: Array<StartGuideContent>) :
    RecyclerView.Adapter<ContentStartGuideAdapter.ViewPagerHolder>() {

    class ViewPagerHolder(var binding: ItemPrinterStartGuideBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(startGuideContent: StartGuideContent) {
            // A new ScrollingMovementMethod is set on every bind, so long content scrolls inside
            // the text view's own bounds.
            binding.contentTextView.movementMethod = ScrollingMovementMethod()
            // Holders are reused, so this assignment replaces whatever content the holder showed
            // before.
            binding.startGuideContent = startGuideContent
        }
    }

    override fun getItemCount(): Int {
        return listPageStartGuide.size
    }

    override fun onBindViewHolder(holder: ViewPagerHolder, position: Int) {
        holder.bind(listPageStartGuide[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerHolder {
        val binding = ItemPrinterStartGuideBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewPagerHolder(binding)
    }
}
