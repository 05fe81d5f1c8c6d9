/*
 * Builds a split print of one photo for a chosen split border: a preview item set (a background
 * plus one SplitImageItem covering the whole virtual paper) and one PageLayout per calculated
 * piece, each with its own SplitImageItem of the same photo. createLayout fills both and must run
 * first, because loadImage, save and restore look up the items it adds. loadImage waits for the
 * preview image to load, reapplies any snapshot edits, then copies the preview item into every
 * SplitImageItem of the weakly held page-layout collection. save records a Memento of the current
 * state, and restore puts it back.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import java.lang.ref.WeakReference
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class SplitLayout(layoutCollection: PageLayoutCollection, private val photo: BasePhoto,
                  private val rotate: Boolean, private val paperInfo: PaperInfo,
                  private val availableLayouts: List<LayoutInfo>) {

    /**
     * save fills this with the same item objects held in simpleLayoutItems and the current
     * paperLayouts list, not with new items.
     */
    data class Memento(val baseLayoutInfo: LayoutInfo,
                       val simpleLayoutBackgroundItem: BackgroundItem?,
                       val simpleLayoutSplitImageItem: SplitImageItem?,
                       val paperLayouts: List<PageLayout>)

    private var snapshot: Memento? = null
    /**
     * Held weakly; once get() returns null, loadImage skips copying into the collection's pages
     * but still resumes with true.
     */
    private var layoutCollection: WeakReference<PageLayoutCollection?>? = WeakReference(layoutCollection)

    var baseLayoutInfo: LayoutInfo? = null
        private set

    val simpleLayoutItems: MutableList<LayoutItem> = mutableListOf()

    var paperLayouts: List<PageLayout> = mutableListOf()
        private set

    /**
     * Returns the first available layout whose split setting has this border, or null when none
     * matches or a layout has no split setting.
     */
    private fun getLayoutInfo(border: SplitBorder): LayoutInfo? {
        return availableLayouts.firstOrNull { ele ->
            ele.splitSetting?.splitBorder == border
        }
    }

    /**
     * True only when a base layout is set and both its layout index and split setting equal those
     * of info.
     */
    private fun isEqualLayout(info: LayoutInfo) : Boolean {
        if (baseLayoutInfo != null &&
            baseLayoutInfo?.layoutIndex == info.layoutIndex &&
            baseLayoutInfo?.splitSetting == info.splitSetting) {
            return true
        }
        return false
    }

    /**
     * Returns an empty list if no layout matches the border, it has no image rect, or no virtual
     * paper exists; in the last case baseLayoutInfo is already replaced while the items and pages
     * stay unchanged.
     */
    fun createLayout(border: SplitBorder): List<PageLayout> {
        val layoutInfo = getLayoutInfo(border)
        val layoutRect = layoutInfo?.imageRects?.firstOrNull()

        layoutInfo ?: return listOf()
        layoutRect ?: return listOf()

        this.baseLayoutInfo = layoutInfo

        val calculatedLayoutDatas = SplitLayoutCreator.createLayout(layoutInfo)
        val virtualPaper = SplitLayoutCreator.getVirtualPaper(layoutInfo) ?: return listOf()
        val rect = virtualPaper.printRect

        // After this call the list holds exactly one background item followed by one image item,
        // the order getSimpleImageItem, save and restore rely on when searching by type.
        this.simpleLayoutItems.clear()

        val backgroundItem = BackgroundItem(
            BaseRect(rect),
            Inflate(),
            Inflate(),
            TemplateRectInfo()
        )

        // With no context, an unset preference or a value ColorValues cannot map, the background
        // keeps its default color info.
        val context = SPLApplication.applicationContext()
        if (context != null) {
            val prefs = Preferences.getInstance(context)

            val border = prefs.loadString(PreferenceKeys.BORDER_COLOR)
            val borderColor = ColorValues.toEnum(border)?.toBackgroundBWColor?.toInt()

            if (borderColor != null) {
                backgroundItem.backgroundColorInfo =
                    BackgroundItem.BackgroundColorInfo(borderColor, false)
            }
        }
        this.simpleLayoutItems.add(backgroundItem)

        // The preview image covers the full print rect of the virtual paper, taking its draw and
        // clip inflates from the layout's first image rect.
        val imageRect = ImageRect(
            0,
            BaseRect(rect),
            layoutRect!!.drawInflate,
            layoutRect.clipInflate,
            TemplateRectInfo()
        )
        val simpleImageItem = SplitImageItem(this.photo, imageRect, border)
        this.simpleLayoutItems.add(simpleImageItem)

        val splitLayouts: MutableList<PageLayout> = mutableListOf()
        // Each calculated piece gives one page, so for example three pieces give three pages; a
        // piece whose layout has no image rect gets a page without an image item.
        for (data in calculatedLayoutDatas) {
            val pageLayout = PageLayout(this.paperInfo, data.layout, listOf(photo), data.split)
            val layoutRect = data.layout.imageRects?.firstOrNull()
            if (layoutRect != null) {
                pageLayout.addLayoutItem(SplitImageItem(photo, layoutRect, border))
            }
            splitLayouts.add(pageLayout)
        }
        this.paperLayouts = splitLayouts.toList()

        return this.paperLayouts
    }

    /**
     * Rebuilds the preview image rect the way createLayout does, but changes no state, and returns
     * its clip-inflated rect or null when any lookup fails.
     */
    fun getBorderRectForSplit(border: SplitBorder): RectF? {
        val layoutInfo = getLayoutInfo(border)
        val layoutRect = layoutInfo?.imageRects?.firstOrNull() ?: return null
        val virtualPaper = SplitLayoutCreator.getVirtualPaper(layoutInfo) ?: return null

        val imageRect = ImageRect(
            0,
            BaseRect(virtualPaper.printRect),
            layoutRect.drawInflate,
            layoutRect.clipInflate,
            TemplateRectInfo()
        )
        return imageRect.clipInflateRect
    }

    fun getSimpleImageItem(): SplitImageItem? {
        return simpleLayoutItems.filterIsInstance<SplitImageItem>().firstOrNull()
    }

    /**
     * Suspends until the image-load callback runs, or resumes with false at once when there is no
     * image item, for example before createLayout has succeeded.
     */
    suspend fun loadImage(isResetTransformInfo: Boolean = false): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val simpleImageItem = getSimpleImageItem()
            if (simpleImageItem != null) {
                simpleImageItem.onLoadImageCompleted = {
                    // apply the edits saved in the snapshot to simpleImageItem
                    snapshot?.simpleLayoutSplitImageItem?.let {
                        simpleImageItem.restoreEditChanges(it)

                        // The reset runs only when a snapshot image item exists, and it runs after
                        // its edits are restored, so the transform is cleared while the other
                        // restored edits stay.
                        if (isResetTransformInfo) {
                            simpleImageItem.transform.clearInfo()
                            simpleImageItem.fillFitState =
                                jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState.FILL
                            simpleImageItem.lastMatrix = null
                        }
                    }

                    // copy simpleImageItem to image items in the collection's page layouts
                    layoutCollection?.get()?.let {
                        it.pageLayouts.forEach { pageLayout ->
                            val splitImageItems = pageLayout.layoutItems.filterIsInstance<SplitImageItem>()
                            splitImageItems.forEach { splitImageItem ->
                                splitImageItem.copyImageItem(simpleImageItem)
                            }
                        }
                    }

                    continuation.resume(true)
                }
                simpleImageItem.loadImage(simpleImageItem.splitImageRect.rect, this.rotate, 1)
            } else {
                continuation.resume(false)
            }
        }
    }

    /**
     * Does nothing if save has never stored a snapshot; otherwise each saved item replaces the
     * first item of its type in place.
     */
    fun restore() {
        this.snapshot?.let {
            this.baseLayoutInfo = it.baseLayoutInfo

            it.simpleLayoutBackgroundItem?.let { backgroundItem ->
                val index = this.simpleLayoutItems.indexOfFirst { layoutItem -> layoutItem is BackgroundItem}
                this.simpleLayoutItems[index] = backgroundItem
            }

            it.simpleLayoutSplitImageItem?.let { imageItem ->
                val index = this.simpleLayoutItems.indexOfFirst { layoutItem -> layoutItem is SplitImageItem}
                this.simpleLayoutItems[index] = imageItem
            }

            // A new list is taken, so later changes to this property do not replace the snapshot's
            // list.
            this.paperLayouts = it.paperLayouts.toList()
        }
    }

    fun save() {
        // Nothing is saved until createLayout has set a base layout.
        this.baseLayoutInfo ?: return

        val backgroundItem = this.simpleLayoutItems.filterIsInstance<BackgroundItem>().firstOrNull()
        val imageItem = this.simpleLayoutItems.filterIsInstance<SplitImageItem>().firstOrNull()
        this.snapshot = Memento(
            baseLayoutInfo!!,
            backgroundItem,
            imageItem,
            paperLayouts
        )
    }
}
