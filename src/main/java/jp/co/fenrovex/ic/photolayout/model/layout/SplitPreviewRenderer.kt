/*
 * Drives editing and previews of a split layout that it holds only by weak reference, so once the
 * layout is collected every call does nothing or returns null. beginEdit saves the layout state;
 * cancelEdit restores it, while applyEdit copies the single edited image item into the split image
 * items on every sheet. The preview methods take positions and virtual paper sizes from
 * SplitLayoutCreator and pass them to LayoutImageCreator for drawing.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Bitmap
import java.lang.ref.WeakReference
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem

/**
 * 分割レイアウト編集時のプレビュー画像を作成するクラス
 */
class SplitPreviewRenderer(splitLayout: SplitLayout) {

    private val imageCreator = LayoutImageCreator()

    /**
     * The weak reference keeps this renderer from holding the layout in memory.
     */
    private var splitLayout: WeakReference<SplitLayout>? = WeakReference(splitLayout)

    /**
     * 編集開始時にレイアウトの状態を保存します
     */
    fun beginEdit() {
        splitLayout?.get()?.save()
    }

    /**
     * 編集をキャンセルし、保存した状態に戻します
     */
    fun cancelEdit() {
        splitLayout?.get()?.restore()
    }

    /**
     * 編集情報をSplit用ImageItemにコピーします
     */
    fun applyEdit() {
        val layout = splitLayout?.get() ?: return
        // Nothing is copied when the layout has no simple image item.
        layout.getSimpleImageItem()?.let { simpleImageItem ->
            layout.paperLayouts.forEach { paperLayout ->
                paperLayout.layoutItems.filterIsInstance<SplitImageItem>().forEach {
                    it.copyImageItem(simpleImageItem)
                }
            }
        }
    }

    /**
     * 分割モード時の画像プレビューを作成します
     */
    fun getPreviewImage(dpi: Float, spacing: Int): Bitmap? {
        val layout = splitLayout?.get() ?: return null
        // The first sheet's paper info is used as the size of every sheet, and null is returned
        // when there are no sheets.
        val paperInfo = layout.paperLayouts.firstOrNull()?.paperInfo ?: return null
        val paperLayouts = layout.paperLayouts
        // Sheets without split info are skipped, so the position list can be shorter than
        // paperLayouts.
        val splitInfos = paperLayouts.mapNotNull { it.splitInfo }
        val paperLayout = SplitLayoutCreator.getPaperLayout(splitInfos, paperInfo, spacing)
        return imageCreator.createPreviewImageForSplit(paperInfo, layout.paperLayouts, paperLayout, dpi)
    }

    /**
     * 分割モード時の1枚に対するプレビューを作成します
     */
    fun getPreviewImageForSimple(dpi: Float): Bitmap? {
        val layout = splitLayout?.get() ?: return null
        val baseLayoutInfo = layout.baseLayoutInfo ?: return null
        // The single-sheet preview is drawn on the virtual paper computed from the base layout
        // info.
        val paperInfo = SplitLayoutCreator.getVirtualPaper(baseLayoutInfo) ?: return null
        val layoutItems = layout.simpleLayoutItems
        return imageCreator.createPreviewImageForSimpleSplit(
            paperInfo,
            baseLayoutInfo,
            layoutItems,
            dpi
        )
    }

    /**
     * 単一画像のImageItemを取得します
     */
    fun getSimplePreviewImageItem(): ImageItem? {
        val simpleLayout = splitLayout?.get() ?: return null
        return simpleLayout.getSimpleImageItem()
    }

    /**
     * バーチャルサイズを取得します
     */
    fun getVirtualPaper(): PaperInfo? {
        val baseLayoutInfo = splitLayout?.get()?.baseLayoutInfo ?: return null
        return SplitLayoutCreator.getVirtualPaper(
            baseLayoutInfo
        )
    }
}
