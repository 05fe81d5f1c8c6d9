/*
 * Keeps an ordered list of page layouts, filled by spreading photos over copies of a layout or by
 * adding empty pages. An optional split layout, set by createSplitLayout, supplies the border
 * rect, preview renderer and print group state. It can also replace every page through
 * updateLayoutForSplit.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import java.util.UUID
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import kotlin.math.min

class PageLayoutCollection(private var isLandscape: Boolean = false) {
    val pageLayouts = mutableListOf<PageLayout>()
    private var splitLayout: SplitLayout? = null

    fun addPageLayout(photos: List<BasePhoto>, paperInfo: PaperInfo, layoutInfo: LayoutInfo): Int {
        val itemCount: Int = layoutInfo.imageRects.size
        // Ceiling division makes a partial last page count: 7 photos with 3 slots give (7+2)/3 = 3
        // pages, and no slots gives 0 pages.
        val pageCount: Int = if (itemCount > 0) (photos.size + itemCount - 1) / itemCount else 0
        for (idx in 0 until pageCount) {
            val initialIdx = idx * itemCount
            // Clamping gives the last page only the remaining photos, such as indices 6 until 7 in
            // that example, and subList is a view of photos.
            val finalIdx = min(initialIdx + itemCount, photos.size)
            val pagePhotos = photos.subList(initialIdx, finalIdx)
            val pageLayout = PageLayout(paperInfo.copy(), layoutInfo.copy(), pagePhotos)
            pageLayout.layoutInfo = layoutInfo
            pageLayouts.add(pageLayout)
        }
        return pageCount
    }

    fun countStampAndTextItems(index: Int): Int {
        return pageLayouts.getOrNull(index)?.countStampAndTextItems() ?: 0
    }

    fun createNewPageLayout(paperInfo: PaperInfo, layoutInfo: LayoutInfo): PageLayout {
        val pageLayout = PageLayout(paperInfo.copy(), layoutInfo.copy(), emptyList())
        pageLayouts.add(pageLayout)
        return pageLayout
    }

    fun createSplitLayout(photo: BasePhoto, paperInfo: PaperInfo, availableLayouts: List<LayoutInfo>) {
        splitLayout = SplitLayout(this, photo, isLandscape, paperInfo, availableLayouts)
    }

    fun getBorderRectForSplit(border: SplitBorder): RectF? {
        return splitLayout?.getBorderRectForSplit(border)
    }

    fun getIsLandscape(): Boolean {
        return isLandscape
    }

    fun getPageLayout(index: Int = 0): PageLayout? {
        return pageLayouts.getOrNull(index)
    }

    fun getPaperInfo(index: Int = 0): PaperInfo {
        // Unlike getPageLayout, an out-of-range index throws instead of returning null.
        return pageLayouts[index].paperInfo
    }

    fun getPrintGroupId(): String? {
        val layout = splitLayout
        // A new random id comes back on every call, so repeated calls never match.
        return if (layout != null) UUID.randomUUID().toString() else null
    }

    fun getSplitPreviewRenderer(): SplitPreviewRenderer? {
        return splitLayout?.let{ SplitPreviewRenderer(it) }
    }

    fun hasPrintGroup(): Boolean {
        return splitLayout != null
    }

    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    /**
     * Pages are replaced, including earlier ones, only if a split layout exists and yields pages;
     * otherwise the current count returns.
     */
    suspend fun updateLayoutForSplit(border: SplitBorder, forceReload: Boolean = false): Int {
        splitLayout?.let { layout ->
            val newLayouts = layout.createLayout(border)
            if (newLayouts.isNotEmpty()) {
                pageLayouts.clear()
                newLayouts.forEach { pageLayouts.add(it) }
                layout.loadImage(forceReload)
            }
            return pageLayouts.size
        }
        return 0
    }
}
