/*
 * Keeps the ordered list of items placed on one printed page, such as image frames, a border, a
 * background and decorations, and guards every list access with one lock. The list stays sorted by
 * each item's layoutItemOrder ordinal, and the public accessors return filtered copies.
 * Construction creates image items from layoutInfo.imageRects and the photos, according to the
 * deploy type. Later layoutInfo assignments and rotations push each rect's base rectangle and clip
 * rectangle onto the image item at the same index, so image items and imageRects must stay
 * index-aligned. prepareLoadImage starts every image load and reports once all have finished.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import java.util.concurrent.atomic.AtomicInteger
import jp.co.fenrovex.ic.photolayout.extensions.swap
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FillFitState
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItemOrder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorder
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlin.reflect.KClass
import kotlin.reflect.cast

class PageLayout(val paperInfo: PaperInfo, layoutInfo: LayoutInfo, private val photos: List<BasePhoto>, val splitInfo: SplitInfo? = null) {

    /**
     * On assignment the field takes copy() of the value, but the loop reads the argument itself.
     * The i-th rect goes to the i-th ImageItem in list order, so the page must hold at least as
     * many image items as there are rects.
     */
    var layoutInfo: LayoutInfo = layoutInfo
        // layoutInfo に設定を反映する
        set(layoutInfo) {
            field = layoutInfo.copy()
            // ImageItem に矩形を反映する
            val imageItems = imageItems
            layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
                val imageItem = imageItems[index]
                imageItem.setTransformRect(imageRectInfo.baseRect.rect)
                imageItem.clipInflateRect = imageRectInfo.clipInflateRect
            }
        }

    var isRotatedByImageDirection = false  // 画像の向きに合わせて回転したか


    /**
     * Not guarded by the lock, unlike the item list.
     */
    private var _editTargetLayoutItem: LayoutItem? = null

    val editTargetLayoutItem: LayoutItem?
        get() = _editTargetLayoutItem

    /**
     * The single monitor for layoutItemList. JVM monitors are reentrant, so a method that holds it
     * may call the other locked accessors, as hitTest, sendToBackLayoutItem and
     * rotateForImagePositionChanged do.
     */
    private val lock: Any = Any()

    /**
     * Kept sorted by layoutItemOrder ordinal through addLayoutItem and replaceItem. hitTest scans
     * it from the end, so later entries count as being on top.
     */
    private val layoutItemList: MutableList<LayoutItem> = mutableListOf()

    /**
     * This returns a snapshot taken under the lock. Later changes to the page are not reflected
     * in it.
     */
    val layoutItems: List<LayoutItem>
        get() = synchronized(lock) { layoutItemList.toList() }

    /**
     * Returns the first match only, or null when the page has no background.
     */
    val backgroundItem: BackgroundItem?
        get() {
            synchronized(lock) {
                return layoutItemList.filterIsInstance<BackgroundItem>().firstOrNull()
            }
        }


    /**
     * Returns a fresh list in z order. Its positions are the indexes that the layoutInfo setter,
     * prepareLoadImage and getImageItemIndex pair with imageRects.
     */
    val imageItems: List<ImageItem>
        get() {
            synchronized(lock) {
                return layoutItemList.filterIsInstance<ImageItem>()
            }
        }

    val borderItem: BorderItem?
        get() {
            synchronized(lock) {
                return layoutItemList.filterIsInstance<BorderItem>().firstOrNull()
            }
        }

    val isContainsBackgroundItem: Boolean
        get() {
            synchronized(lock) {
                return layoutItemList.any { it is BackgroundItem }
            }
        }

    /**
     * The types that reusingDecorations keeps. ImageItem is not among them, so photos are never
     * carried over.
     */
    private val listLayoutItemCanSave: List<Class<out LayoutItem>> = listOf(
        BorderItem::class.java,
        BackgroundItem::class.java,
        StampItem::class.java,
        FrameItem::class.java,
        OvercoatItem::class.java,
        OvercoatClearItem::class.java,
        TextItem::class.java,
        PaintItem::class.java,
        QrCodeItem::class.java
    )

    /**
     * This block runs after the property initializers above it, so the lock and the list already
     * exist when createImageItem adds items. Moving it above them would leave them uninitialised
     * during construction.
     */
    init {
        createImageItem()
    }

    val reusingDecorations: List<LayoutItem>
        get() {
            synchronized(lock) {
                return layoutItemList.filter { listLayoutItemCanSave.any { clazz -> clazz.isInstance(it) } }
            }
        }

    /**
     * A public inline function cannot touch the private list, so it checks the locked snapshot
     * instead.
     */
    inline fun <reified T : LayoutItem> existLayoutItem(): Boolean {
        layoutItems.forEach {
            if (it is T) return true
        }
        return false
    }

    /**
     * The predicate runs while the lock is held.
     */
    fun existLayoutItem(layoutItem: (LayoutItem) -> Boolean): Boolean {
        synchronized(lock) {
            for (item in layoutItemList) {
                if (layoutItem.invoke(item)) return true
            }
            return false
        }
    }

    fun getLayoutItems(isLayoutItem: (LayoutItem) -> Boolean): List<LayoutItem> {
        synchronized(lock) {
            return layoutItemList.filter { isLayoutItem(it) }
        }
    }

    fun <T : LayoutItem> getLayoutItems(kClass: KClass<T>): List<T> {
        synchronized(lock) {
            return layoutItemList.filter { kClass.isInstance(it) }.map { kClass.cast(it) }
        }
    }

    /**
     * The index counts only non-blank image items, because border rects are looked up by that
     * position. For example, with items A (blank), B and C, item C maps to border index 1. It
     * falls back to the item's clipInflateRect when there is no border item or no rect for that
     * index. It returns null for a null, blank or absent item.
     */
    fun getBorderRect(item: ImageItem?): RectF? {
        val item1 = item ?: return null
        val imageItems: List<ImageItem> = getLayoutItems { it is ImageItem }.map { it as ImageItem }
        val nonBlankImageItems = imageItems.filter { !it.isBlank() }
        val index = nonBlankImageItems.indexOf(item1)
        if (index > -1) {
            borderItem?.getBorderRect(index)?.let {
                return it
            }
            return item1.clipInflateRect
        }
        return null
    }

    /**
     * Matches by photo equality and returns the earliest match in list order.
     */
    private fun hitImageItemTest(photo: BasePhoto): ImageItem? {
        synchronized(lock) {
            return layoutItemList.filterIsInstance<ImageItem>().find { imageItem -> imageItem.photo == photo }
        }
    }

    /**
     * Re-evaluates a rect-based image hit against rotated frames. A hit on an item whose own frame
     * is rotated is discarded. Then each rotated rect is turned about its centre and tested, and
     * the first one containing the point wins. For example, a 0,0–100,50 rect rotated 90° covers x
     * 25–75 and y −25–75, so point 50,70 hits it although it lies outside the unrotated rect. With
     * no rotated hit, the unrotated result is returned.
     */
    private fun hitTestImageItemWithRotation(hitItem: LayoutItem?, point: PointF): LayoutItem? {
        var topZOrderImageItem = hitItem
        // 回転枠の画像アイテムは矩形でのタッチ判定を使わない
        if(topZOrderImageItem != null){
            // The position among image items doubles as the index into imageRects.
            val index = layoutItems.filterIsInstance<ImageItem>().indexOfFirst { it == topZOrderImageItem }
            if (layoutInfo.imageRects[index].templateRectInfo?.rotationDegree ?: 0.0f != 0.0f) {
                topZOrderImageItem = null
            }
        }
        // 回転枠ごとに、回転後の領域にタッチ位置が含まれるか判定する
        var touchedIndex = -1
        for (rect in layoutInfo.imageRects) {
            val degree = rect.templateRectInfo?.rotationDegree ?: 0.0f
            if (degree == 0.0f){
                continue
            }
            val bounds = rect.baseRect.rect
            val pivotX = bounds.centerX()
            val pivotY = bounds.centerY()
            val pathForRegion = Path()
            pathForRegion.addRect(bounds, Path.Direction.CW)
            val matrix = Matrix()
            matrix.setRotate(degree, pivotX, pivotY)
            pathForRegion.transform(matrix)
            val region = Region()
            val newBounds = RectF()
            pathForRegion.computeBounds(newBounds, true)
            // The clip region is the rotated path's bounding box, truncated to ints. The region
            // therefore takes the rotated rectangle's own shape.
            region.setPath(pathForRegion, Region(newBounds.left.toInt(), newBounds.top.toInt(), newBounds.right.toInt(), newBounds.bottom.toInt()))
            if (region.contains(point.x.toInt(), point.y.toInt())){
                touchedIndex = rect.imageIndex
                break
            }
        }
        if (touchedIndex != -1) {
            // imageIndex is used as a position in imageItems. getOrNull yields null when it is out
            // of range.
            return imageItems.getOrNull(touchedIndex)
        } else {
            return topZOrderImageItem
        }
    }


    /**
     * Drops every image's pan and zoom state, restores FILL and clears the cached matrix.
     */
    fun clearImageItemTranslate() {
        getLayoutItems { it is ImageItem }.map { it as ImageItem }.forEach {
            it.transform.clearInfo()
            it.fillFitState = FillFitState.FILL
            it.lastMatrix = null
        }
    }

    fun clearCacheImageItem() {
        getLayoutItems { it is ImageItem }.map { it as ImageItem }.forEach {
            it.clearBitmap()
        }
    }

    /**
     * The topmost item whose own hitTest accepts the point wins. A non-image hit is returned as
     * is. Both a miss and an image hit go through the rotated-frame check, which can still find a
     * rotated image under the point.
     */
    fun hitTest(point: PointF): LayoutItem? {
        synchronized(lock) {
            var hitIndex = -1
            for (i in layoutItemList.indices.reversed()) {
                val layoutItem = layoutItemList[i]
                if (layoutItem.hitTest(point)) {
                    hitIndex = i
                    break
                }
            }
            val hitItem = layoutItemList.getOrNull(hitIndex)
            if (hitItem == null || hitItem is ImageItem) {
                // 画像アイテムは回転枠を考慮して判定し直す
                return hitTestImageItemWithRotation(hitItem, point)
            }
            return hitItem
        }
    }

    /**
     * Returns the first image whose transform rect fully contains the given rect.
     */
    fun hitImageItemTest(rect: RectF): ImageItem? {
        synchronized(lock) {
            return layoutItemList.filterIsInstance<ImageItem>().find { imageItem -> imageItem.transform.rect.contains(rect) }
        }
    }

    fun addLayoutItem(layoutItem: LayoutItem) {
        synchronized(lock) {
            layoutItemList.add(layoutItem)
            // リストの並び替え
            if (layoutItemList.size > 1) {
                // sortBy is stable, so a new item lands last within its order group. For example,
                // adding a text item after two existing PaintStampText items puts it above both,
                // but still below any group with a higher ordinal.
                layoutItemList.sortBy { layoutItem -> layoutItem.layoutItemOrder.ordinal }
            }
        }
    }

    fun clearEditTargetLayoutItem() {
        _editTargetLayoutItem = null
    }

    fun removeLayoutItem(layoutItem: LayoutItem) {
        synchronized(lock) {
            layoutItemList.remove(layoutItem)
        }
    }

    fun countStampAndTextItems(): Int {
        synchronized(lock) {
            return layoutItemList.count { it is StampItem || it is TextItem }
        }
    }

    /**
     * filterIsInstance builds a separate list first, so removals never change the list being
     * iterated.
     */
    fun <T : LayoutItem> removeLayoutItems(clazz: Class<T>) {
        synchronized(lock) {
            layoutItemList.filterIsInstance(clazz).forEach { layoutItemList.remove(it) }
        }
    }

    /**
     * Exchanges the two frames' rects and clips, then swaps the items' list positions. This way
     * each item's list index again matches the imageRects entry whose rect it now holds.
     */
    fun swapImageItem(imageItem: ImageItem, targetImageItem: ImageItem) {
        synchronized(lock) {
            // swap rect
            val tempRect = imageItem.transform.rect
            imageItem.transform.rect = targetImageItem.transform.rect
            targetImageItem.transform.rect = tempRect

            // swap clip
            val tempClip = imageItem.clipInflateRect
            imageItem.clipInflateRect = targetImageItem.clipInflateRect
            targetImageItem.clipInflateRect = tempClip

            // サイズが違う場合
            if (imageItem.transform.rect.width() != targetImageItem.transform.rect.width() ||
                imageItem.transform.rect.height() != targetImageItem.transform.rect.height()
            ) {
                imageItem.transform.clearInfo()
                imageItem.fillFitState = FillFitState.FILL
                targetImageItem.transform.clearInfo()
                targetImageItem.fillFitState = FillFitState.FILL
            }
            imageItem.lastMatrix = null
            targetImageItem.lastMatrix = null

            layoutItemList.swap(layoutItemList.indexOf(imageItem), layoutItemList.indexOf(targetImageItem))
        }
    }


    /**
     * A null argument clears the target.
     */
    fun setEditTargetLayoutItem(layoutItem: LayoutItem?) {
        if (layoutItem != null) {
            _editTargetLayoutItem = layoutItem
            return
        }
        clearEditTargetLayoutItem()
        return
    }

    /**
     * Re-adding goes through the stable sort, so the item becomes topmost within its own order
     * group only. The edit target is cleared as well.
     */
    fun bringToFrontLayoutItem(layoutItem: LayoutItem) {
        removeLayoutItem(layoutItem)
        addLayoutItem(layoutItem)
        clearEditTargetLayoutItem()
    }

    /**
     * The first PaintStampText index is taken before the removal, and the item is inserted there.
     * This places it at the bottom of that group, with no re-sort afterwards.
     */
    fun sendToBackLayoutItem(layoutItem: LayoutItem) {
        synchronized(lock) {
            // PaintStampText のアイテムの中で最初のindexを取得
            val firstPaintStampTextIndex = layoutItemList.indexOfFirst { it.layoutItemOrder == LayoutItemOrder.PaintStampText }
            removeLayoutItem(layoutItem)
            layoutItemList.add(firstPaintStampTextIndex, layoutItem)
            clearEditTargetLayoutItem()
        }
    }

    /**
     * The position among image items only, so it lines up with imageRects.
     */
    fun getImageItemIndex(imageItem: ImageItem): Int {
        return getLayoutItems { it is ImageItem }.indexOf(imageItem)
    }

    /**
     * Each item gets a completion closure that bumps a shared counter. The callback fires when the
     * counter reaches the image count. The closures are set before any loadImage call, so a load
     * that finishes at once is still counted. With no image items the callback is never invoked.
     */
    fun prepareLoadImage(rotate90: Boolean, onLoadImageCompleted: () -> Unit) {
        synchronized(lock) {
            val imageItems = layoutItemList.filterIsInstance<ImageItem>()
            val imageCount = imageItems.size
            val counter = AtomicInteger(0)

            // The argument applies to every image, except in photo print mode with an N-up layout.
            // There each image's rotation is recomputed from its own width and height, and a
            // missing photo counts as 0×0.
            var rotate90 = rotate90
            imageItems.forEachIndexed { index, imageItem ->
                imageItem.onLoadImageCompleted = {
                    if (counter.incrementAndGet() == imageCount) {
                        onLoadImageCompleted()
                    }
                }
                val context = SPLApplication.applicationContext()
                if (context != null) {
                    if (Preferences.getInstance(context).printMode == PrintMode.photo) {
                        if (layoutInfo.isNupLayout()) {
                            // NUpレイアウトの場合はフレームの向きから上手く画像の回転要否を判定できないため、画像自身の縦横比から判定する
                            val srcWidth = imageItem.photo?.width?.toFloat() ?: 0f
                            val srcHeight = imageItem.photo?.height?.toFloat() ?: 0f
                            val hasPageBorder = PageBorder.toEnum(layoutInfo.pageBorder) != PageBorder.Borderless
                            rotate90 =  layoutInfo.imageRects[index].shouldRotate90WithTolerance(srcWidth, srcHeight, hasPageBorder)
                        }
                    }
                }
                // Item i loads against rect i, which relies on the index alignment.
                imageItem.loadImage(layoutInfo.imageRects[index].baseRect.rect, rotate90)
            }
        }
    }

    /**
     * Adds no images when splitInfo is set or no photos are given.
     */
    private fun createImageItem() {
        if (splitInfo != null || photos.isEmpty()) return
        when (ImageDeployType.toEnum(layoutInfo.imageDeployType)) {
            ImageDeployType.ONCE -> {
                // ONCE: one item per rect, with photos taken by index. Rects beyond the photo
                // count get an item with a null photo.
                layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
                    val photo = photos.getOrNull(index)
                    val imageItem = ImageItem(photo)
                    imageItem.transform.rect = imageRectInfo.baseRect.rect
                    imageItem.clipInflateRect = imageRectInfo.clipInflateRect
                    addLayoutItem(imageItem)
                }
            }
            ImageDeployType.REPEAT -> {
                // REPEAT cycles through the photos. For example, 3 photos over 5 rects give photos
                // 0, 1, 2, 0, 1.
                layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
                    val photo = photos.getOrNull(index % photos.size)
                    val imageItem = ImageItem(photo)
                    imageItem.transform.rect = imageRectInfo.baseRect.rect
                    imageItem.clipInflateRect = imageRectInfo.clipInflateRect
                    addLayoutItem(imageItem)
                }
            }
            ImageDeployType.REUSE -> {
                // REUSE cycles like REPEAT. When an item for the same photo already exists, a
                // copy() of it becomes the new item rather than a fresh one.
                layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
                    val photo = photos.getOrNull(index % photos.size) ?: return@forEachIndexed
                    // 同じ写真を使用している場合は使いまわし
                    val hitImageItem = hitImageItemTest(photo)
                    val imageItem = hitImageItem?.copy() ?: ImageItem(photo)
                    imageItem.transform.rect = imageRectInfo.baseRect.rect
                    imageItem.clipInflateRect = imageRectInfo.clipInflateRect
                    addLayoutItem(imageItem)
                }
            }
            // MIRROR first fills rects by index, leaving null photos past the end. If the photos
            // fit in the first half, they are placed again from the midpoint. For example, 6 rects
            // and 2 photos give p0, p1, null, p0, p1, null.
            ImageDeployType.MIRROR -> {
                val imageCount = layoutInfo.imageRects.size
                // 画像のセットと全面に追加
                val imageItems = layoutInfo.imageRects.mapIndexed { index, imageRectInfo ->
                    val photo = photos.getOrNull(index)
                    val imageItem = ImageItem(photo)
                    imageItem.transform.rect = imageRectInfo.baseRect.rect
                    imageItem.clipInflateRect = imageRectInfo.clipInflateRect
                    imageItem
                }
                imageItems.forEach {
                    addLayoutItem(it)
                }
                // 画像の後方部分を入れ替える処理
                val mirrorIndex = imageCount / 2
                if (photos.size <= mirrorIndex) {
                    for ( i in 0 until photos.size) {
                        val imageRectInfo = layoutInfo.imageRects[i + mirrorIndex]
                        val photo = photos.getOrNull(i)
                        val replaceImageItem = ImageItem(photo)
                        replaceImageItem.transform.rect = imageRectInfo.baseRect.rect
                        replaceImageItem.clipInflateRect = imageRectInfo.clipInflateRect
                        replaceItem(imageItems[i + mirrorIndex], replaceImageItem)
                    }
                }
            }
        }
    }

    /**
     * Does nothing if oldItem is absent. The list is re-sorted because the new item may belong to
     * a different order group.
     */
    fun replaceItem(oldItem: LayoutItem, newItem: LayoutItem) {
        synchronized(lock) {
            val index = layoutItemList.indexOf(oldItem)
            if (index in layoutItemList.indices) {
                layoutItemList[index] = newItem
                if (layoutItemList.size > 1) {
                    layoutItemList.sortBy { it.layoutItemOrder.ordinal }
                }
            }
        }
    }
    /**
     * Rotates the layout geometry, then the paint strokes. It then re-applies every rect to the
     * image item at the same index, so the frames follow the new layout.
     */
    fun rotateForImagePositionChanged(oldPosition: ImagePosition, newPosition: ImagePosition, angle: Float, direction: RotationDirection){
        synchronized(lock) {
            layoutInfo.rotateForImagePositionChanged(oldPosition, newPosition, angle, direction)
            // ペイントを回転
            val paintItems = getLayoutItems { it is PaintItem }.map { it as PaintItem }
            paintItems.forEach { paintItem ->
                paintItem.rotate(oldPosition, newPosition, angle)
            }
            val imageItems = imageItems
            layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
                val imageItem = imageItems[index]
                imageItem.setTransformRect(imageRectInfo.baseRect.rect)
                imageItem.clipInflateRect = imageRectInfo.clipInflateRect
            }
        }
    }
    /**
     * Same re-sync for a whole-layout rotation. Paint items are not rotated here.
     */
    fun rotateForImagePositionChanged(direction: RotationDirection) {
        layoutInfo.rotate(direction)
        val imageItems = imageItems
        layoutInfo.imageRects.forEachIndexed { index, imageRectInfo ->
            val imageItem = imageItems[index]
            imageItem.setTransformRect(imageRectInfo.baseRect.rect)
            imageItem.clipInflateRect = imageRectInfo.clipInflateRect
        }
    }

    // 全ImagePositionItemに位置を設定し、変更前の位置を返す
    fun setImagePosition(position: ImagePosition): ImagePosition? {
        // The previous position is read from the first item only. The result is null when the page
        // has no ImagePositionItem.
        val items = getLayoutItems { it is ImagePositionItem }.map { it as ImagePositionItem }
        val output = items.firstOrNull()?.getImagePosition()
        items.forEach { it.setImagePosition(position) }
        return output
    }

    /**
     * Does nothing when the page has no border item.
     */
    fun updateCornerRadius(round: Float) {
        val borderItem = borderItem
        borderItem?.let {
            it.round = round
        }
    }
    /**
     * Does nothing when the page has no border item.
     */
    fun updateBorderWidth(width: Float) {
        val borderItem = borderItem
        borderItem?.let {
            it.width = width
        }
    }

    /**
     * True only when the paper is rotated left by 90° and the paper type requires portrait.
     */
    fun needsPortraitRotationForPrint(): Boolean {
        return layoutInfo.paperRotation == PaperRotation.rotateLeft90
                && paperInfo.isPortraitRequiredPaper()
    }
}
