/*
 * Keeps one page's decoration items in a PageLayout and renders them to a bitmap through
 * LayoutImageCreator. init must run first. Until then, edits do nothing, lookups return empty or
 * null, and createImage returns null.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem

class DecorationRenderer {

    private var pageLayout: PageLayout? = null

    private val imageCreator = LayoutImageCreator()


    val decorations: List<LayoutItem>
        get() = pageLayout?.layoutItems ?: listOf()

    val paperInfo: PaperInfo?
        get() = pageLayout?.paperInfo

    val layoutInfo: LayoutInfo?
        get() = pageLayout?.layoutInfo

    /**
     * Starts a fresh layout with no items and drops any earlier decorations.
     */
    fun init(paperInfo: PaperInfo, layout: LayoutInfo) {
        pageLayout = PageLayout(paperInfo, layout, listOf())
    }

    fun <T: LayoutItem> removeDecorations(clazz: Class<T>) {
        pageLayout?.removeLayoutItems(clazz)
    }

    /**
     * Removes every item of clazz before adding, so a null item just leaves that kind cleared.
     */
    fun <T: LayoutItem> replaceDecoration(item: LayoutItem?, clazz: Class<T>) {
        removeDecorations(clazz)
        item?.also {
            addDecoration(it)
        }
    }

    /**
     * Filters with isInstance, so subclasses of clazz are included and the cast cannot fail.
     */
    fun <T: LayoutItem> getDecorations(clazz: Class<T>): List<T> {
        return pageLayout?.getLayoutItems {
            clazz.isInstance(it)
        }?.map {
            clazz.cast(it)
        } ?: listOf()
    }

    fun addDecoration(item: LayoutItem) {
        pageLayout?.addLayoutItem(item)
    }

    fun createImage(): Bitmap? {
        return pageLayout?.let {
            imageCreator.createDecorationImage(it)
        }
    }
}
