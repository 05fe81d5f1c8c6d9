package jp.co.fenrovex.ic.photolayout.ui.view.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.PaperInfo
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto

/**
 * レイアウト選択用の簡易プレビュー (one layout of the strip on the image selection screen)
 *
 * Draws the paper with the selected photos in the layout's image slots. In split mode the photo
 * covers the paper with the split lines over it. A registered free-size layout also shows a
 * delete button.
 */
class SimplePhotoLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /** Space around the paper (dp) */
        private const val PAPER_MARGIN_DP = 8f
        /** Size of the delete button (dp) */
        private const val DELETE_BUTTON_SIZE_DP = 24f
    }

    private val density = resources.displayMetrics.density

    /** 表示中のレイアウト */
    var layoutInfo: LayoutInfo? = null
        private set

    private var paper: PaperInfo? = null
    private var listImages: List<ContentWrapPhoto> = emptyList()
    private var isLandscape = false

    private var isFreeSize = false
    private var isPhotoMode = false
    private var isSplitLayout = false
    private var isBookMarkLayout = false

    private val paperRect = RectF()
    private val photoImageViews = mutableListOf<SimplePhotoImageView>()
    // The slots as drawn here: copies, scaled to the thumbnail, so the layout keeps page scale.
    private val thumbnailRects = mutableListOf<ImageRect>()
    private var splitPhotoImageView: SplitPhotoImageView? = null

    private val paperPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.paper_color)
    }
    private val paperBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = context.getColor(R.color.divider)
    }

    private val deleteDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.delete_item_nml)
    private val deleteButtonRect = Rect()

    /** 削除ボタン押下時の処理 */
    var onDeleteButtonClicked: (() -> Unit)? = null

    private var onLoadImageCompletedCallback: ((LayoutInfo) -> Unit)? = null

    fun setFreeSizeLayout(isFreeSize: Boolean) {
        this.isFreeSize = isFreeSize
    }

    fun setPhotoModeLayout(isPhotoMode: Boolean) {
        this.isPhotoMode = isPhotoMode
    }

    fun setSplitLayout(isSplitLayout: Boolean) {
        this.isSplitLayout = isSplitLayout
    }

    fun setBookmarkLayout(isBookMarkLayout: Boolean) {
        this.isBookMarkLayout = isBookMarkLayout
    }

    /**
     * Called with this view's layout once every photo of it has been loaded.
     */
    fun setOnLoadImageCompletedCallback(callback: ((LayoutInfo) -> Unit)?) {
        onLoadImageCompletedCallback = callback
    }

    /**
     * レイアウトを設定する. Must run after the view has its size (the adapter calls it from
     * doOnPreDraw).
     */
    fun configure(
        paper: PaperInfo,
        layoutInfo: LayoutInfo,
        listImages: List<ContentWrapPhoto>,
        isLandscape: Boolean
    ) {
        cancelLoading()
        this.paper = paper
        this.layoutInfo = layoutInfo
        this.listImages = listImages
        this.isLandscape = isLandscape

        calculatePaperRect(paper)

        if (isSplitLayout) {
            splitPhotoImageView = SplitPhotoImageView(
                context,
                paper.paperSize,
                RectF(paperRect),
                listImages.firstOrNull(),
                isLandscape
            ) {
                invalidate()
                checkImageLoadCompleted()
            }
        } else {
            layoutInfo.imageRects.forEachIndexed { index, imageRect ->
                val thumbnailRect = imageRect.copy().also { thumbnailRects += it }
                photoImageViews += SimplePhotoImageView(
                    context = context,
                    paper = paper,
                    parentRect = RectF(paperRect),
                    imageRect = thumbnailRect,
                    layoutInfo = layoutInfo,
                    contentWrapPhoto = listImages.getOrNull(index),
                    isLandscape = isLandscape,
                    onInvalidate = { _, _ ->
                        invalidate()
                        checkImageLoadCompleted()
                    }
                )
            }
        }
        invalidate()
        checkImageLoadCompleted()
    }

    /**
     * 画像の読み込み完了を確認し、完了していれば通知する
     */
    fun checkImageLoadCompleted() {
        val layout = layoutInfo ?: return
        val isCompleted = if (isSplitLayout) {
            listImages.isEmpty() || splitPhotoImageView?.resizeBitmap != null
        } else {
            // Slots without a photo need nothing to load.
            thumbnailRects.indices.all { index ->
                listImages.getOrNull(index)?.photo?.thumbnailUri.isNullOrEmpty() ||
                        thumbnailRects[index].bitmap != null
            }
        }
        if (isCompleted) {
            onLoadImageCompletedCallback?.invoke(layout)
        }
    }

    private fun calculatePaperRect(paper: PaperInfo) {
        val margin = PAPER_MARGIN_DP * density
        val areaWidth = width - margin * 2
        val areaHeight = height - margin * 2
        val paperWidth = paper.paperSize.width
        val paperHeight = paper.paperSize.height
        if (areaWidth <= 0f || areaHeight <= 0f || paperWidth <= 0f || paperHeight <= 0f) {
            paperRect.setEmpty()
            return
        }
        // Fit the paper into the view, centred.
        val scale = minOf(areaWidth / paperWidth, areaHeight / paperHeight)
        val drawWidth = paperWidth * scale
        val drawHeight = paperHeight * scale
        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        paperRect.set(left, top, left + drawWidth, top + drawHeight)

        // The delete button sits in the top-right corner of the paper.
        val buttonSize = (DELETE_BUTTON_SIZE_DP * density).toInt()
        val buttonRight = paperRect.right.toInt()
        val buttonTop = paperRect.top.toInt()
        deleteButtonRect.set(buttonRight - buttonSize, buttonTop, buttonRight, buttonTop + buttonSize)
    }

    private fun isDeleteButtonVisible(): Boolean {
        // Only registered free-size sizes can be deleted.
        return isFreeSize && layoutInfo?.cropSize != null && onDeleteButtonClicked != null
    }

    private fun cancelLoading() {
        photoImageViews.forEach { it.cancelGenerateBitmap() }
        photoImageViews.clear()
        thumbnailRects.clear()
        splitPhotoImageView?.cancelGenerateBitmap()
        splitPhotoImageView = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The image slots were scaled for the old size, so the layout is set up again.
        val paper = paper ?: return
        val layout = layoutInfo ?: return
        if (oldw != 0 && oldh != 0) {
            configure(paper, layout, listImages, isLandscape)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (paperRect.isEmpty) return

        canvas.drawRect(paperRect, paperPaint)
        val split = splitPhotoImageView
        if (split != null) {
            split.onSplitDrawView(canvas, layoutInfo)
        } else {
            photoImageViews.forEach { it.onDrawView(canvas, RectF(paperRect)) }
        }
        canvas.drawRect(paperRect, paperBorderPaint)

        if (isDeleteButtonVisible()) {
            deleteDrawable?.let {
                it.bounds = deleteButtonRect
                it.draw(canvas)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isDeleteButtonVisible() &&
            deleteButtonRect.contains(event.x.toInt(), event.y.toInt())
        ) {
            // The delete button takes the whole tap, so it does not also select the layout.
            if (event.action == MotionEvent.ACTION_UP) {
                onDeleteButtonClicked?.invoke()
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
