package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.Size

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.MediaStoreSignature

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Represents an item that contains an image and its layout parameters on the canvas.
 */
open class ImageItem(photo: BasePhoto?) : LayoutItem(LayoutItemOrder.Image), Parcelable, Transformable {

    // The underlying photo data associated with this image item.
    var photo: BasePhoto? = photo

    // The original, unedited bitmap of the image.
    var originImage: Bitmap? = null
        private set

    // The bitmap currently being displayed.
    var displayBitmap: Bitmap? = null

    // The bitmap with the applied filter, if any.
    var filterBitmap: Bitmap? = null

    /**
     * Current transformation info including translation, scale, rotation, and display rectangle.
     */
    var transformInfo: TransformInfo = TransformInfo()

    override val transform: TransformInfo
        get() = transformInfo

    private var _inflateRectF = RectF()
    var inflateRect: RectF
        get() = _inflateRectF
        set(value) {
            _inflateRectF = value
        }

    /**
     * Callback invoked when image loading finishes, whether or not a bitmap was loaded.
     */
    var onLoadImageCompleted: (() -> Unit)? = null

    /**
     * Indicates whether the image is currently being moved or gestured upon.
     */
    var isMoving: Boolean = false

    /**
     * Indicates if the image has been rotated by 90 degrees.
     */
    var isRotate90: Boolean = false
        private set

    // Rectangle representing the clipping bounds during inflation.
    private var _clipInflateRectF = RectF()
    var clipInflateRect: RectF
        get() = _clipInflateRectF
        set(value) {
            _clipInflateRectF = value
        }

    // The last applied transformation matrix.
    var lastMatrix: Matrix? = null

    // Information about color/exposure corrections applied to the image.
    private var _correctionInfo = CorrectionInfo()
    var correctionInfo: CorrectionInfo
        get() = _correctionInfo
        set(value) {
            _correctionInfo = value
        }

    // State indicating if the image is in "fill" or "fit" mode.
    private var _fillFitState: FillFitState = FillFitState.FILL
    var fillFitState: FillFitState
        get() = _fillFitState
        set(value) {
            _fillFitState = value
        }

    private var _maxScale: Float = 0.0f
    var maxScale: Float
        get() = _maxScale
        set(value) {
            _maxScale = value
        }

    private var _minScale: Float = 0.0f
    var minScale: Float
        get() = _minScale
        set(value) {
            _minScale = value
        }

    var originalBitmap: Bitmap?
        get() = originImage
        set(originImage) {
            this.originImage = originImage
        }

    /**
     * Implements the Visitor pattern to allow operations on this item without changing its class.
     */
    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * Checks whether the point lies inside the transform rectangle.
     */
    override fun hitTest(point: PointF): Boolean {
        return transformInfo.rect.contains(point.x, point.y)
    }

    /**
     * Captures the current state of the image item in a memento.
     */
    override fun saveState(): ILayoutItemMemento {
        // A fresh CorrectionInfo keeps later edits from changing this snapshot.
        return ImageItemMemento(
            photo,
            CorrectionInfo(
                correctionInfo.brightness,
                correctionInfo.contrast,
                correctionInfo.saturation,
                correctionInfo.colorTemperature
            ),
            filterBitmap,
            filterName,
            transform.copy(),
            matrix?.let { Matrix(it) },
            lastMatrix?.let { Matrix(it) },
            fillFitState
        )
    }

    /**
     * Memento class to store the historical state of an [ImageItem].
     */
    class ImageItemMemento(
        var photo: BasePhoto?,
        var correctionInfo: CorrectionInfo,
        var filterBitmap: Bitmap?,
        var filterName: String,
        var transformInfo: TransformInfo = TransformInfo(),
        var matrix: Matrix? = null,
        var lastMatrix: Matrix? = null,
        var fillFitState: FillFitState
    ) : ILayoutItemMemento

    /**
     * Calculates the cross product of two PointF vectors.
     */
    private fun crossProduct(a: PointF, b: PointF): Float {
        return a.x * b.y - a.y * b.x
    }

    /**
     * Calculates the coordinates of the display bitmap's corners after applying transformations.
     */
    private fun getDisplayBitmapCorners(
        translateXIncrement: Float? = null,
        translateYIncrement: Float? = null,
        rotateIncrement: Float? = null,
        scaleIncrement: Float? = null,
        scaleRefX: Float? = null,
        scaleRefY: Float? = null
    ): Array<PointF> {
        // The candidate transform is applied to a copy, so a rejected gesture leaves lastMatrix
        // untouched.
        val matrix = Matrix(lastMatrix)
        // Callers in this class pass only one kind of increment per call, so the order of scale,
        // rotate and translate here does not affect them.
        if (scaleIncrement != null) {
            if (scaleRefX != null && scaleRefY != null) {
                // scaleIncrement is the target absolute scale. Dividing by the current scaleRatio
                // gives the relative step. For example, a ratio of 0.5 and a target of 0.6
                // post-scale by 1.2.
                matrix.postScale(
                    scaleIncrement / transformInfo.scaleRatio,
                    scaleIncrement / transformInfo.scaleRatio,
                    scaleRefX,
                    scaleRefY
                )
            } else {
                matrix.postScale(
                    scaleIncrement / transformInfo.scaleRatio,
                    scaleIncrement / transformInfo.scaleRatio
                )
            }
        }
        if (rotateIncrement != null) {
            val rect = getDisplayRect()
            matrix.postRotate(
                rotateIncrement,
                rect.centerX(),
                rect.centerY()
            )
        }
        if (translateXIncrement != null && translateYIncrement != null) {
            matrix.postTranslate(translateXIncrement, translateYIncrement)
        }

        // Without a loaded bitmap, all four corners map from (0, 0).
        val dBW = originImage?.width?.toFloat() ?: 0f
        val dBH = originImage?.height?.toFloat() ?: 0f
        val corners = Array(5) { PointF() }
        val corners2: FloatArray = floatArrayOf(
            0f, 0f,
            dBW, 0f,
            dBW, dBH,
            0f, dBH
        )
        matrix.mapPoints(corners2)
        corners[0] = PointF(corners2[0], corners2[1])
        corners[1] = PointF(corners2[2], corners2[3])
        corners[2] = PointF(corners2[4], corners2[5])
        corners[3] = PointF(corners2[6], corners2[7])
        corners[4] = PointF(corners2[0], corners2[1])
        return corners
    }

    /**
     * Returns the display area, sized like the inflate rect and placed at the origin.
     */
    private fun getDisplayRect(): RectF {
        return RectF(
            0f,
            0f,
            inflateRect.width(),
            inflateRect.height()
        )
    }

    /**
     * Checks if the center of the transform rect stays inside the display bitmap
     * after a theoretical transformation.
     */
    private fun isContainsCenterPoint(
        translateXIncrement: Float? = null,
        translateYIncrement: Float? = null,
        rotateIncrement: Float? = null,
        scaleIncrement: Float? = null,
        scaleRefX: Float? = null,
        scaleRefY: Float? = null
    ): Boolean {
        val displayBitmapCorners = getDisplayBitmapCorners(
            translateXIncrement,
            translateYIncrement,
            rotateIncrement,
            scaleIncrement,
            scaleRefX,
            scaleRefY
        )
        // Half the transform rect's size gives its center measured from its own top-left. This
        // uses the same origin-based frame as getDisplayRect and the corners mapped through
        // lastMatrix.
        val centerPoint = PointF(
            transformInfo.rect.width() / 2,
            transformInfo.rect.height() / 2
        )

        val sideVectors: MutableList<PointF> = ArrayList()
        val pointVectors: MutableList<PointF> = ArrayList()

        // Each pass pairs one side of the image quad with the vector from that side's start corner
        // to the center. corners[4] repeats corners[0], so four passes cover all four sides,
        // including the one that closes the quad.
        for (i in 0..<displayBitmapCorners.size - 1) {
            sideVectors.add(
                PointF(
                    displayBitmapCorners[i + 1].x - displayBitmapCorners[i].x,
                    displayBitmapCorners[i + 1].y - displayBitmapCorners[i].y
                )
            )
            pointVectors.add(
                PointF(
                    centerPoint.x - displayBitmapCorners[i].x,
                    centerPoint.y - displayBitmapCorners[i].y
                )
            )
        }

        // The center is inside the convex quad when every nonzero cross product has the same sign.
        // A zero means the center lies on the line of that side; it is skipped, so a center
        // exactly on an edge still counts as inside. If originImage is null, all corners sit at
        // the origin, every product is zero, and the check returns true.
        var symbol: Float? = null
        for (i in sideVectors.indices) {
            val crossVector = crossProduct(sideVectors[i], pointVectors[i])
            if (crossVector == 0f) continue
            if (symbol == null) {
                symbol = crossVector
            } else {
                // A negative product means the center lies on opposite sides of two edges, so it
                // lies outside the image.
                if (symbol * crossVector < 0) {
                    return false
                }
                symbol = crossVector
            }
        }
        return true
    }

    /**
     * Updates the bounding rectangle of the displayed bitmap after a matrix transformation.
     */
    private fun updateBoundOfDisplayBitmap(bitmap: Bitmap, matrix: Matrix) {
        // mapRect yields the axis-aligned bounds, so a rotated image gets the box that encloses
        // all its corners.
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(rect)
        boundDisplayBitmapRectF.set(rect)
    }

    /**
     * Reverts the image item to a previous historical state.
     */
    override fun restoreState(state: ILayoutItemMemento) {
        if (state is ImageItemMemento) {
            // Values are copied into the existing object, so the memento's CorrectionInfo is never
            // shared with the item.
            correctionInfo = correctionInfo.apply {
                brightness = state.correctionInfo.brightness
                contrast = state.correctionInfo.contrast
                saturation = state.correctionInfo.saturation
                colorTemperature = state.correctionInfo.colorTemperature
            }
            filterBitmap = state.filterBitmap
            photo = state.photo
            filterName = state.filterName
            transformInfo = state.transformInfo.copy()
            matrix = state.matrix?.let { Matrix(it) }
            lastMatrix = state.lastMatrix?.let { Matrix(it) }
            fillFitState = state.fillFitState
        }
    }

    /**
     * Scales the image item by the specified factor at the given reference point.
     */
    override fun scale(
        startPoint: PointF?,
        scalePoint: PointF?,
        scaleFactor: Float
    ) {
        if (startPoint == null || scalePoint == null) return
        // scaleFactor is relative and scale is absolute; both limits are inclusive. While minScale
        // and maxScale keep their default of 0, only a scale of exactly 0 passes.
        val scale = transformInfo.scaleRatio * scaleFactor
        if (scale <= maxScale && minScale <= scale) {
            // The whole step is dropped if the image would no longer cover the center of the item.
            if (isContainsCenterPoint(scaleIncrement = scale, scaleRefX = scalePoint.x, scaleRefY = scalePoint.y)) {
                updateMatrix(null, null, null, scale, scalePoint.x, scalePoint.y)
            }
        }
    }

    /**
     * Applies rotation to the image item by the specified delta.
     */
    override fun rotate(delta: Float) {
        if (isBlank() || lastMatrix == null) return
        if (isContainsCenterPoint(rotateIncrement = delta)) {
            updateMatrix(null, null, delta)
        }
    }

    /**
     * Moves the image item horizontally and/or vertically by the given deltas.
     */
    override fun move(delta: PointF) {
        if (isBlank()) return
        val dX = delta.x
        val dY = delta.y
        // First try the full drag. If that fails, try the vertical part alone, then the horizontal
        // part alone. This lets the image slide along an edge instead of stopping dead.
        if (isContainsCenterPoint(dX, dY)) {
            updateMatrix(dX, dY, null, null)
        } else if (isContainsCenterPoint(0f, dY)) {
            updateMatrix(0f, dY, null, null)
        } else if (isContainsCenterPoint(dX, 0f)) {
            updateMatrix(dX, 0f, null, null)
        }
    }

    /**
     * Updates the transform rectangle; a size change resets the transformation.
     */
    fun setTransformRect(rect: RectF) {
        // Only a size change resets the transform, fill state and lastMatrix; a same-size move of
        // the rect keeps them. With lastMatrix null, rotate, updateMatrix, fillImage and fitImage
        // do nothing until it is set again.
        if (transformInfo.rect.width() != rect.width() || transformInfo.rect.height() != rect.height()) {
            // transform is the same object as transformInfo, so this clears transformInfo.
            transform.clearInfo()
            fillFitState = FillFitState.FILL
            lastMatrix = null
        }
        transformInfo.rect.set(rect)
    }

    /**
     * Programmatically updates the image item with a new photo and resets transformations.
     */
    fun updateImageItem(photo: BasePhoto?) {
        // Dropping cacheImage makes the next loadImage fetch the new photo instead of returning
        // early.
        clearBitmap()
        transformInfo.clearInfo()
        matrix = null
        this.photo = photo
    }

    /**
     * Updates the image matrix by a translation and rotation delta and a new scale ratio.
     */
    override fun updateMatrix(
        translateXIncrement: Float?,
        translateYIncrement: Float?,
        rotateIncrement: Float?,
        scaleIncrement: Float?,
        focusX: Float?,
        focusY: Float?
    ) {
        // The flag is set only when both deltas are nonzero, so single-axis moves leave it as it
        // was. It is set before the null checks below, so it is set even when nothing is loaded.
        if (translateXIncrement != null && translateYIncrement != null && translateXIncrement != 0f && translateYIncrement != 0f) {
            this.transformInfo.trimmingFromSelectedView = true
        }
        val dB = originImage ?: return
        // This is lastMatrix itself, not a copy, so the post operations below change it in place.
        val matrix = lastMatrix ?: return

        val dR = getDisplayRect()
        val centerX = dR.centerX()
        val centerY = dR.centerY()

        if (scaleIncrement != null) {
            matrix.postScale(
                scaleIncrement / transformInfo.scaleRatio,
                scaleIncrement / transformInfo.scaleRatio,
                focusX ?: 0f,
                focusY ?: 0f
            )
            // For example, a 4000-pixel-wide bitmap at scale 0.25 gives a width of 1000.
            this.displayBitmapWidth = dB.width.toFloat() * scaleIncrement
            this.displayBitmapHeight = dB.height.toFloat() * scaleIncrement
            this.transformInfo.scaleRatio = scaleIncrement
        }
        if (translateXIncrement != null && translateYIncrement != null) {
            matrix.postTranslate(translateXIncrement, translateYIncrement)
        }
        if (rotateIncrement != null) {
            matrix.postRotate(
                rotateIncrement,
                centerX,
                centerY
            )
        }

        updateBoundOfDisplayBitmap(dB, matrix)
        val currentRotate: Float = transformInfo.rotate
        // Rotation accumulates in degrees and is not wrapped to a range.
        this.transformInfo.rotate = (currentRotate + (rotateIncrement ?: 0f))
        this.transformInfo.translateX = matrix.translate.x
        this.transformInfo.translateY = matrix.translate.y
    }

    var filterName: String = ""
    private var boundDisplayBitmapRectF = RectF()

    /**
     * Creates a copy of this [ImageItem].
     */
    fun copy(): ImageItem {
        // The copy shares the CorrectionInfo object and bitmaps with this item. matrix and
        // lastMatrix are not carried over.
        return ImageItem(photo).also {
            it.transformInfo = transform.copy()
            it.correctionInfo = correctionInfo
            it.originImage = originImage
            it.filterBitmap = filterBitmap
            it.cacheImage = cacheImage
            it.filterName = filterName
            it.minScale = minScale
            it.maxScale = maxScale
            it.fillFitState = fillFitState
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the photo to a Parcel for serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the photo is written. A parcel round trip yields an item with default transform,
        // corrections and no bitmaps.
        dest.writeSerializable(photo)
    }

    /**
     * Companion object for creating [ImageItem] instances from [Parcel].
     */
    companion object CREATOR : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel): ImageItem {
            val photo = parcel.readSerializable() as BasePhoto?
            return ImageItem(photo)
        }

        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }
    }

    var displayBitmapWidth: Float = 0f
    var displayBitmapHeight: Float = 0f

    /**
     * Checks whether the photo's aspect ratio allows fill and fit (between 0.5 and 2.0).
     */
    fun canFitFill(): Boolean {
        photo?.let {
            val ratio = it.width.toFloat() / it.height.toFloat()
            // Both ends are inclusive. A 4000×3000 photo (1.33) passes, while 4000×1000 (4.0)
            // fails. A height of 0 gives Infinity or NaN, which is never in range.
            return ratio in 0.5..2.0
        }
        return false
    }

    /**
     * Adjusts the scale to ensure the image fully covers the layout item area.
     */
    fun fillImage() {
        if (isBlank() || !canFitFill()) return
        val originImage = originImage ?: return
        val lastMatrix = lastMatrix ?: return
        _fillFitState = FillFitState.FILL

        val baseWidth: Float = originImage.width * transformInfo.scaleRatio
        val baseHeight: Float = originImage.height * transformInfo.scaleRatio
        // This converts the accumulated rotation from degrees to radians.
        val radian: Double = PI * transformInfo.rotate / 180f
        // This is the bounding box of the display rect rotated by the image's angle. For example,
        // 100×50 at 90° becomes 50×100.
        val newDisplayWidth: Float = (getDisplayRect().width() * abs(cos(radian)) + getDisplayRect().height() * abs(sin(radian))).toFloat()
        val newDisplayHeight: Float = (getDisplayRect().width() * abs(sin(radian)) + getDisplayRect().height() * abs(cos(radian))).toFloat()
        // The larger ratio makes the image cover the whole box, at the cost of cropping.
        val scale: Float = maxOf(
            (newDisplayWidth / baseWidth),
            (newDisplayHeight / baseHeight)
        )
        val tempMatrix = Matrix(lastMatrix)
        tempMatrix.postScale(scale, scale)
        updateBoundOfDisplayBitmap(originImage, tempMatrix)

        val dxCenter: Float = getDisplayRect().centerX() - boundDisplayBitmapRectF.centerX()
        val dyCenter: Float = getDisplayRect().centerY() - boundDisplayBitmapRectF.centerY()
        // The target is passed as an absolute scale; updateMatrix divides it back by scaleRatio to
        // get scale. With a null focus it scales about (0, 0), the same as tempMatrix, so the
        // measured center shift still lines up.
        updateMatrix(
            dxCenter,
            dyCenter,
            null,
            scale * transformInfo.scaleRatio,
            null,
            null
        )
    }

    /**
     * Adjusts the scale to ensure the entire image is visible within the layout item area.
     */
    fun fitImage() {
        if (isBlank() || !canFitFill()) return
        val originImage = originImage ?: return
        val lastMatrix = lastMatrix ?: return
        _fillFitState = FillFitState.FIT
        updateBoundOfDisplayBitmap(originImage, lastMatrix)
        // The smaller ratio keeps the image's current bounds inside the item. For example, bounds
        // of 200×100 in a 100×100 item give 0.5.
        val scale = min(
            inflateRect.width() / boundDisplayBitmapRectF.width(),
            inflateRect.height() / boundDisplayBitmapRectF.height()
        )
        val tempMatrix = Matrix(lastMatrix)
        tempMatrix.postScale(scale, scale)
        updateBoundOfDisplayBitmap(originImage, tempMatrix)

        val dxCenter: Float = getDisplayRect().centerX() - boundDisplayBitmapRectF.centerX()
        val dyCenter: Float = getDisplayRect().centerY() - boundDisplayBitmapRectF.centerY()
        updateMatrix(
            dxCenter,
            dyCenter,
            null,
            scale * transformInfo.scaleRatio
        )
    }

    val imageTransformRect: RectF
        get() = transformInfo.rect

    /**
     * Loads the image from its source URI using Glide, applies optional rotation, and caches it.
     */
    open fun loadImage(
        imageRect: RectF,
        isRotate: Boolean,
        aspectFillMode: Int = 4
    ) {
        // This is recorded before any early return, so it reflects the latest call even when
        // nothing loads.
        isRotate90 = isRotate
        if (isBlank()) {
            onLoadImageCompleted?.invoke()
            return
        }
        // A cached bitmap is kept regardless of a new imageRect or isRotate value, until
        // clearBitmap.
        if (cacheImage != null) {
            onLoadImageCompleted?.invoke()
            return
        }
        val context = SPLApplication.applicationContext()
        val originImageSize: Size = photo?.adjustedFillSize(
            imageRect.width(),
            imageRect.height(),
            aspectFillMode
        ) ?: Size(0, 0)
        // A zero target dimension ends the load without a request, but still reports completion.
        if (originImageSize.width == 0 || originImageSize.height == 0) {
            onLoadImageCompleted?.invoke()
            return
        }
        context?.let {
            var request = Glide.with(context).asBitmap().load(photo?.imageUri)
                .timeout(15000)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(originImageSize.width, originImageSize.height)
            // The orientation value differs with isRotate. The rotated and unrotated loads then
            // carry different signatures, and Glide caches them apart.
            photo?.signature?.let {
                // EXIF orientation 6 is a 90 degree rotation, 1 is normal
                val newSignature = MediaStoreSignature(
                    it.mimeType,
                    it.dateModified,
                    if (isRotate) 6 else 1
                )
                request = request.signature(newSignature)
            }
            request.addListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Failure still reports completion. Returning false leaves Glide's own failure
                    // handling in place.
                    onLoadImageCompleted?.invoke()
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val bitmap = if (isRotate) resource.rotate(90F) else resource
                    originImage = bitmap
                    // Filters are applied only for aspect ratios from 0.1 to 10.
                    filterBitmap = if (isSupportAdjustFilter()) ImageItemCreator.getBitmapByAdjustFilter(this@ImageItem, bitmap)
                    else bitmap
                    // Setting cacheImage makes later loadImage calls return early.
                    cacheImage = bitmap
                    onLoadImageCompleted?.invoke()
                    return false
                }
            }).submit()
        }
    }

    /**
     * Returns the background color used for the image item.
     */
    fun getBackgroundColor(): Int {
        // If no context is available, this returns 0, a fully transparent color int.
        return SPLApplication.applicationContext()?.getColor(R.color.image_item_moving_background) ?: 0
    }

    /**
     * Clears all bitmaps held by this item.
     */
    fun clearBitmap() {
        cacheImage = null
        filterBitmap = null
        originImage = null
        displayBitmap = null
    }

    /**
     * Removes any applied color adjustments (filters) and restores the original bitmap.
     */
    fun resetColoAdjustment() {
        filterName = ""
        correctionInfo = CorrectionInfo()
        // This points at the same bitmap object as originImage, not a copy.
        filterBitmap = originImage
    }

    /**
     * Checks if the layout item is currently considered blank (no photo or a blank image URI).
     */
    fun isBlank(): Boolean {
        // This is true when photo is null, or its imageUri is null or blank.
        return photo?.imageUri.isNullOrBlank()
    }

    /**
     * Checks if the photo's aspect ratio supports adjustment filters.
     */
    fun isSupportAdjustFilter() : Boolean {
        return if (photo != null) {
            // Both bounds are inclusive. A zero height yields Infinity or NaN, and both fail the
            // comparison.
            0.1f <= photo!!.width.toFloat() / photo!!.height.toFloat() && photo!!.width.toFloat() / photo!!.height.toFloat() <= 10.0f
        } else {
            false
        }
    }
}
