/*
 * Shows a fixed three-page walkthrough in a RecyclerView. Each page pairs a drawable with a
 * description string. onCreateViewHolder inflates one item binding, and onBindViewHolder passes
 * the position to the holder, which reads both resources from the shared list. Callers can use
 * isFirstPage and isLastPage to decide navigation from a position.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemWalkthroughBinding

class WalkthroughAdapter: RecyclerView.Adapter<WalkthroughAdapter.WalkthroughViewHolder>() {

    /**
     * Each Pair is (image drawable, description string), and bind reads first as the image and
     * second as the text, so the order inside a Pair matters.
     */
    private val walkthroughList = listOf(
        Pair(R.drawable.introduction_01, R.string.gl_Introduction_Description_1),
        Pair(R.drawable.introduction_02, R.string.gl_Introduction_Description_2),
        Pair(R.drawable.introduction_03, R.string.gl_Introduction_Description_3)
    )

    override fun getItemCount(): Int {
        return walkthroughList.size
    }

    fun isFirstPage(position: Int): Boolean {
        return position==0
    }

    fun isLastPage(position: Int): Boolean {
        // With three entries, only position 2 is the last page.
        return position==walkthroughList.size-1
    }

    override fun onBindViewHolder(holder: WalkthroughViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalkthroughViewHolder {
        val binding = ItemWalkthroughBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return WalkthroughViewHolder(binding)
    }

    /**
     * Inner so that bind can read the adapter's walkthroughList, and positions must lie in 0 until
     * getItemCount().
     */
    inner class WalkthroughViewHolder(private val binding: ItemWalkthroughBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.tvTitle.setText(walkthroughList[position].second)
            binding.ivImage.setImageResource(walkthroughList[position].first)
        }
    }
}
