/*
 * Turns a paper, a set of candidate layouts and the chosen images into the rows of a RecyclerView
 * of layout previews. The rows are a spacer, then an add item in free-size mode only, then one
 * preview per usable layout, then a closing spacer. setAllPaperAndLayouts must run first, because
 * updateAllLayouts needs the stored paper and layouts. Later calls to updateListImages or
 * switchOrientationImage rebuild every row from that stored state. printMode is read both while
 * the rows are built and while each view holder binds, so a mode change shows fully only after the
 * next rebuild.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemAddViewBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemEmptyBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemSimplePhotoLayoutBinding
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto

class PhotoLayoutAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_EMPTY = 1
        const val ITEM_PHOTO_VIEW = 2
        const val ITEM_ADD_VIEW = 3
    }

    /**
     * Stays null until setAllPaperAndLayouts runs; while it is null, no preview rows can be built.
     */
    private var paper: PaperInfo? = null
    /**
     * Every layout supplied by the caller, before any filtering by image count.
     */
    private val allLayouts = ArrayList<LayoutInfo>()
    private var listImages = listOf<ContentWrapPhoto>()
    /**
     * The rows actually shown; getItemCount, getItemViewType and binding all index into this list.
     */
    private val listPhotoLayouts = ArrayList<IPhotoLayout>()

    private var printMode: PrintMode? = null

    private var isLandscape = false

    var onClickItem: ((Int) -> Unit)? = null
    var onDeleteLayout: ((Int) -> Unit)? = null
    var onPhotoLayoutGeneratedCallback: ((LayoutInfo) -> Unit)? = null

    /**
     * Only stores the mode and does not rebuild the rows; set it before setAllPaperAndLayouts so
     * the rows are built for the right mode.
     */
    fun setPrintMode(printMode: PrintMode?) {
        this.printMode = printMode
    }

    /**
     * Only stores the flag; it becomes the default orientation the next time updateAllLayouts
     * runs.
     */
    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    fun updateListImages(listImages: List<ContentWrapPhoto>) {
        // toList() takes a snapshot, so later changes to the caller's list do not alter the stored
        // images; the current orientation is kept.
        updateAllLayouts(listImages = listImages.toList())
    }

    fun setAllPaperAndLayouts(
        paper: PaperInfo,
        layout: List<LayoutInfo>,
        listImages: List<ContentWrapPhoto>
    ) {
        // The old layouts are replaced, not merged, so calling this twice leaves only the second
        // set.
        this.allLayouts.clear()
        this.allLayouts.addAll(layout)
        this.paper = paper
        updateAllLayouts(listImages.toList())
    }

    fun enablePreviewLayout(enable: Boolean) {
        // Finds the add item, which exists only in free-size mode, and asks RecyclerView to rebind
        // just that row.
        val index = listPhotoLayouts.indexOfFirst { it is AddPhotoLayout }
        notifyItemChanged(index)
    }

    fun hasPreviewLayout(): Boolean {
        // True whenever any layout was supplied, even if the image-count filter would leave none
        // of them usable.
        return allLayouts.isNotEmpty()
    }

    fun switchOrientationImage(
        isLandscape: Boolean
    ) {
        // Keeps the current images and rebuilds every preview with the new orientation.
        updateAllLayouts(
            isLandscape = isLandscape
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAllLayouts(
        listImages: List<ContentWrapPhoto> = this.listImages,
        isLandscape: Boolean = this.isLandscape
    ) {
        // Both values are stored before any row is built, so later default-argument calls reuse
        // them.
        this.listImages = listImages
        this.isLandscape = isLandscape

        val tempLayouts = ArrayList<IPhotoLayout>().apply {
            add(EmptyPhotoLayout())
            if (printMode == PrintMode.freeSize) {
                add(AddPhotoLayout())
            }
            // outside photo mode only layouts with enough image slots are offered
            val usableLayouts = if (printMode != PrintMode.photo) {
                // For example, with 3 images, layouts with 2 and 4 slots both pass in, and only
                // the 4-slot layout is kept.
                allLayouts.filter { it.imageRects.size >= listImages.size }
            } else {
                allLayouts
            }
            addAll(usableLayouts.map { it ->
                val tempPaper = paper?.copy()?.apply {
                    rotate(rotation = it.paperRotation)
                }
                when (printMode) {
                    PrintMode.idPhoto -> {
                        // repeat the images until every slot of the layout is filled
                        val repeatedWrapPhoto = ArrayList<ContentWrapPhoto>()
                        if (listImages.isNotEmpty()) {
                            for (i in 0..<it.imageRects.size) {
                                // The modulo cycles through the images; with 5 slots and images A
                                // and B, the slots receive A, B, A, B, A. With no images, the list
                                // stays empty.
                                repeatedWrapPhoto.add(listImages[i % listImages.size])
                            }
                        }
                        WrapPhotoLayout(
                            paper = tempPaper ?: return,
                            layout = it,
                            listImages = repeatedWrapPhoto,
                            isLandscape = isLandscape
                        )
                    }

                    PrintMode.seal8Up -> {
                        val repeatedWrapPhoto = ArrayList<ContentWrapPhoto>()
                        if (listImages.isNotEmpty()) {
                            for (i in 0..<it.imageRects.size) {
                                repeatedWrapPhoto.add(listImages[i % listImages.size])
                            }
                        }
                        WrapPhotoLayout(
                            paper = tempPaper ?: return,
                            layout = it,
                            listImages = repeatedWrapPhoto,
                            isLandscape = isLandscape
                        )
                    }

                    PrintMode.freeSize -> {
                        val repeatedWrapPhoto = ArrayList<ContentWrapPhoto>()
                        if (listImages.isNotEmpty()) {
                            for (i in 0..<it.imageRects.size) {
                                repeatedWrapPhoto.add(listImages[i % listImages.size])
                            }
                        }
                        WrapPhotoLayout(
                            paper = tempPaper ?: return,
                            layout = it,
                            listImages = repeatedWrapPhoto,
                            isLandscape = isLandscape
                        )
                    }

                    PrintMode.bookmark -> {
                        // Fills the slots in one of two ways: if the images fit in half the slots,
                        // each one is duplicated into the second half; otherwise they are copied
                        // in order.
                        val listSize = it.imageRects.size
                        val listWrapPhoto = listImages.toList()
                        // set initial every element with an empty placeholder
                        // we will replace it later
                        val halfListSizeWithDefaultWrapPhoto =
                            Array(listSize) {
                                ContentWrapPhoto(
                                    photo = BasePhoto(),
                                    isSelected = false
                                )
                            }
                        // Integer division: for 4 slots this gives 2, and for 3 slots it gives 1.
                        val quickCheckHalfListSize = listSize / 2
                        val bookMarkWrapPhoto = if (listWrapPhoto.isNotEmpty()) {
                            // For example, with 4 slots and image A, slots 0 and 2 get A and the
                            // result is [A, placeholder, A, placeholder].
                            if (listWrapPhoto.size <= quickCheckHalfListSize) {
                                for (i in 0..listWrapPhoto.lastIndex) {
                                    halfListSizeWithDefaultWrapPhoto[i] = listWrapPhoto[i]
                                    halfListSizeWithDefaultWrapPhoto[i + quickCheckHalfListSize] =
                                        listWrapPhoto[i]
                                }
                            } else {
                                // For example, with 4 slots and images A, B and C, the result is
                                // [A, B, C, placeholder]; minOf keeps the index inside the array.
                                val endIndex = minOf(listWrapPhoto.size, listSize)
                                for (i in 0..<endIndex) {
                                    halfListSizeWithDefaultWrapPhoto[i] = listWrapPhoto[i]
                                }
                            }
                            halfListSizeWithDefaultWrapPhoto.toList()
                        } else {
                            // With no images, the layout receives an empty list rather than the
                            // placeholders.
                            listOf()
                        }

                        WrapPhotoLayout(
                            tempPaper ?: return,
                            layout = it,
                            listImages = bookMarkWrapPhoto,
                            isLandscape = isLandscape
                        )
                    }

                    else -> {
                        // Other modes pass the images through unchanged, without repetition or
                        // placeholders.
                        WrapPhotoLayout(
                            tempPaper ?: return,
                            layout = it,
                            listImages = listImages,
                            isLandscape = isLandscape
                        )
                    }
                }
            })
            // The closing spacer mirrors the first one, so the last preview can scroll to the same
            // position as the first.
            add(EmptyPhotoLayout())
        }
        // The rows are swapped only after the full list is built, so the adapter never shows a
        // half-built list.
        listPhotoLayouts.clear()
        listPhotoLayouts.addAll(tempLayouts)
        notifyDataSetChanged()
    }

    fun getLayoutInfo(position: Int): LayoutInfo? {
        // Returns null for an out-of-range position and for the spacer and add rows, since only
        // WrapPhotoLayout rows carry a layout.
        return listPhotoLayouts.getOrNull(position)?.let {
            (it as? WrapPhotoLayout)?.layout
        }
    }

    fun getPosition(layoutInfo: LayoutInfo?): Int {
        // A row matches when both layoutIndex and paperId match; the result is -1 when no row
        // matches.
        listPhotoLayouts.forEachIndexed { index, layout ->
            if (layout is WrapPhotoLayout
                && layoutInfo?.layoutIndex == layout.layout.layoutIndex
                && layoutInfo?.paperId == layout.layout.paperId) {
                return index
            }
        }
        return -1
    }

    fun isAddLayoutItem(position: Int): Boolean {
        // Relies on the type reported by the row at that position, so position must lie within
        // listPhotoLayouts.
        return getItemViewType(position) == ITEM_ADD_VIEW
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_PHOTO_VIEW -> {
                val binding = ItemSimplePhotoLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PhotoViewHolder(binding)
            }

            ITEM_ADD_VIEW -> {
                val binding = ItemAddViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AddLayoutViewHolder(binding)
            }

            else -> {
                val binding = ItemEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                EmptyViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured when the row binds; the full rebuild in updateAllLayouts
        // rebinds every row, which keeps it current.
        holder.itemView.setOnClickListener {
            onClickItem?.invoke(position)
        }
        when (holder) {
            is EmptyViewHolder -> {
                holder.bind()
            }

            is PhotoViewHolder -> {
                // If the row is not a WrapPhotoLayout, the holder is left unbound.
                val data = (listPhotoLayouts.getOrNull(position) as? WrapPhotoLayout) ?: return
                holder.bind(
                    position = position,
                    paper = data.paper,
                    layouts = data.layout,
                    listImage = data.listImages,
                    isLandscape = data.isLandscape
                )
            }

            is AddLayoutViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemCount(): Int {
        return listPhotoLayouts.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from each IPhotoLayout row and selects the holder created in
        // onCreateViewHolder.
        return listPhotoLayouts[position].type
    }

    inner class PhotoViewHolder(
        val binding: ItemSimplePhotoLayoutBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            position: Int,
            paper: PaperInfo,
            layouts: LayoutInfo,
            listImage: List<ContentWrapPhoto>,
            isLandscape: Boolean
        ) {
            val isFreeSize = printMode == PrintMode.freeSize
            val isPhotoMode = printMode == PrintMode.photo
            val isSplitMode = printMode == PrintMode.split
            val isBookMarkMode = printMode == PrintMode.bookmark
            // Marks the holder as not recyclable, so RecyclerView does not reuse it for other
            // positions.
            setIsRecyclable(false)
            val params = binding.root.layoutParams.apply {
                // Free-size previews use 192 instead of 176 passed to getPx; EmptyViewHolder uses
                // the same two numbers for its width.
                val widthInPixel = if (isFreeSize) {
                    getPx(192f)
                } else {
                    getPx(176f)
                }
                width = widthInPixel.toInt()
            }
            binding.root.layoutParams = params
            binding.printLayoutView.setFreeSizeLayout(isFreeSize = isFreeSize)
            binding.printLayoutView.setPhotoModeLayout(isPhotoMode = isPhotoMode)
            binding.printLayoutView.setSplitLayout(isSplitLayout = isSplitMode)
            binding.printLayoutView.setBookmarkLayout(isBookMarkLayout = isBookMarkMode)
            // Reports the position captured at bind time to onDeleteLayout.
            binding.printLayoutView.onDeleteButtonClicked = {
                onDeleteLayout?.invoke(position)
            }
            // Configuration is deferred until just before the next draw, after the new width has
            // been applied and laid out, and the load callback is attached before configure
            // starts.
            binding.printLayoutView.doOnPreDraw {
                binding.printLayoutView.setOnLoadImageCompletedCallback(onPhotoLayoutGeneratedCallback)
                binding.printLayoutView.configure(
                    paper = paper,
                    layoutInfo = layouts,
                    listImages = listImage,
                    isLandscape = isLandscape
                )
            }
        }
    }

    inner class EmptyViewHolder(
        val binding: ItemEmptyBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            setIsRecyclable(false)
            val params = binding.root.layoutParams.apply {
                val spaceAroundItemInDp = if (printMode == PrintMode.freeSize) {
                    getPx(8f)
                } else {
                    getPx(16f)
                }
                val widthInDp = if (printMode == PrintMode.freeSize) {
                    getPx(192f)
                } else {
                    getPx(176f)
                }
                // The width is half the screen minus the margin minus half the preview width. For
                // example, on a 1080-pixel screen where getPx gives 32 and 352, the width is 540 -
                // 32 - 176 = 332, which leaves room for the first or last preview to reach the
                // middle.
                width = (binding.root.context.resources.displayMetrics.widthPixels / 2) -
                        spaceAroundItemInDp.toInt() - (widthInDp / 2).toInt()
            }
            binding.root.layoutParams = params
        }
    }

    class AddLayoutViewHolder(
        val binding: ItemAddViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            val params = binding.root.layoutParams.apply {
                // The add item always uses the free-size width, since it appears only in free-size
                // mode.
                val widthInDp = getPx(192f)
                width = widthInDp.toInt()
            }
            binding.root.layoutParams = params
        }
    }
}
