/*
 * Represents one photo cell of a split layout, holding a photo, the cell's ImageRect and its
 * SplitBorder. Parceling writes and reads the same three values in the same order, through
 * writeToParcel and Creator. loadImage asks Glide for a bitmap sized to the cell's draw rect and
 * stores it as the original and the filtered bitmap. It then invokes onLoadImageCompleted, and the
 * no-photo and zero-size paths invoke it too. copyImageItem and restoreEditChanges take edit state
 * from another item, and restore also rescales the translation to this item's bitmap size.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.RectF
import android.media.ExifInterface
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

import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.model.layout.ImageItemCreator
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.parcelize.parcelableCreator

class SplitImageItem(val basePhoto: BasePhoto?, val splitImageRect: ImageRect, private val splitBorder: SplitBorder) :
    ImageItem(basePhoto) {

    init {
        // The transform rect starts as the cell's base rect, and copyImageItem or
        // restoreEditChanges replace transformInfo afterwards.
        transformInfo.rect.set(splitImageRect.baseRect.rect)
    }

    class Creator : Parcelable.Creator<SplitImageItem> {
        override fun createFromParcel(parcel: Parcel): SplitImageItem {
            // The reads must follow writeToParcel's order: serializable photo, then ImageRect,
            // then border name. The `!!` throws on a null string, and valueOf throws on a name
            // that is not a SplitBorder constant.
            return SplitImageItem(
                parcel.readSerializable() as BasePhoto?,
                parcelableCreator<ImageRect>().createFromParcel(parcel),
                SplitBorder.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<SplitImageItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SplitImageItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay in step with Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(basePhoto)
        splitImageRect.writeToParcel(dest, flags)
        dest.writeString(splitBorder.name)
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    fun copyImageItem(item: SplitImageItem) {
        // transformInfo goes through copy(), but the bitmaps and correctionInfo are assigned
        // directly, so both items refer to the same objects.
        this.transformInfo = item.transformInfo.copy()
        this.correctionInfo = item.correctionInfo
        this.filterBitmap = item.filterBitmap
        this.originalBitmap = item.originImage
        this.filterName = item.filterName
        this.minScale = item.minScale
        this.maxScale = item.maxScale
        this.fillFitState = item.fillFitState
        this.lastMatrix = null
    }

    fun getSplitBorder(): SplitBorder {
        return splitBorder
    }

    override fun loadImage(imageRect: RectF, isRotate90: Boolean, rotateLossless: Int) {
        val drawRect = splitImageRect.drawInflateRect
        photo?.let { photo ->

            val context = SPLApplication.applicationContext()
            // Width and height are swapped for a 90° load so that the bitmap fits the rect after
            // the later rotation. For example, a 300x200 draw rect requests adjustedFillSize(200,
            // 300).
            val size = if (isRotate90) getSplitImageSize(drawRect.height(), drawRect.width()) else getSplitImageSize(drawRect.width(), drawRect.height())

            // A zero size, which includes the case of no photo, skips loading but still fires the
            // callback so that callers waiting on it continue.
            if (size.width != 0 && size.height != 0) {
                context?.let {
                    Glide.with(it)
                        .asBitmap()
                        .load(photo.imageUri)
                        .timeout(15000)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .override(size.width, size.height)
                        .let { request ->
                            photo.signature?.let { signature ->
                                val orientation = if (isRotate90) ExifInterface.ORIENTATION_ROTATE_90 else ExifInterface.ORIENTATION_NORMAL
                                // The orientation is part of the signature, so rotated and
                                // unrotated loads of the same media get separate cache keys.
                                // Without a signature, the request is used unchanged.
                                request.signature(MediaStoreSignature(signature.mimeType, signature.dateModified, orientation))
                            } ?: request
                        }
                        .addListener(object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                onLoadImageCompleted?.invoke()
                                // Returning false leaves Glide's normal failure handling in place.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                var image = resource
                                if (isRotate90) {
                                    // The rotation happens after decoding because the size was
                                    // requested pre-swapped.
                                    image = image.rotate(90f)
                                }

                                originalBitmap = image

                                // With adjust-filter support the filtered bitmap is derived from
                                // the original, otherwise both fields hold the same bitmap.
                                filterBitmap = if (isSupportAdjustFilter()) {
                                    ImageItemCreator.getBitmapByAdjustFilter(this@SplitImageItem, image)
                                } else {
                                    image
                                }

                                onLoadImageCompleted?.invoke()
                                return false
                            }
                        })
                        .submit()
                }
            } else {
                onLoadImageCompleted?.invoke()
            }
        }
        // The let block above did nothing here, so the callback is fired from this point.
        if (photo == null) {
            onLoadImageCompleted?.invoke()
        }
    }

    private fun getSplitImageSize(width: Float, height: Float): Size {
        // A null photo yields 0x0, which loadImage treats as "do not load".
        return photo?.adjustedFillSize(width, height) ?: Size(0, 0)
    }

    fun restoreEditChanges(item: SplitImageItem) {
        transformInfo = item.transformInfo.copy()
        minScale = item.minScale
        maxScale = item.maxScale
        // Unlike copyImageItem, this builds a new CorrectionInfo from the source rather than
        // sharing it.
        correctionInfo = CorrectionInfo(item.correctionInfo)
        filterName = item.filterName
        fillFitState = item.fillFitState

        // filterBitmap is rebuilt from this item's own originImage, not taken from the source
        // item.
        originImage?.let { orig ->
            filterBitmap = if (this.isSupportAdjustFilter()) {
                ImageItemCreator.getBitmapByAdjustFilter(this, orig)
            } else {
                orig
            }

            val currentImageWidth = filterBitmap?.run { width.toFloat() }
            val currentImageHeight = filterBitmap?.run { height.toFloat() }
            val originalImageWidth = item.filterBitmap?.run { width.toFloat() }
            val originalImageHeight = item.filterBitmap?.run { height.toFloat() }

            // If any bitmap is missing, the translation copied from the source is kept as is.
            if (currentImageWidth != null && currentImageHeight != null && originalImageWidth != null && originalImageHeight != null) {
                val newInflateRect = RectF(0f, 0f, item.splitImageRect.drawInflateRect.width(), item.splitImageRect.drawInflateRect.height())
                inflateRect = newInflateRect

                var translateX = item.transformInfo.translateX
                var translateY = item.transformInfo.translateY

                // A zero translation is treated as unset, so the source bitmap is centred in the
                // source rect.
                if (translateX == 0f && translateY == 0f) {
                    translateX = newInflateRect.centerX() - originalImageWidth / 2f
                    translateY = newInflateRect.centerY() - originalImageHeight / 2f
                }

                // For example, if this bitmap is 600 wide and the source's is 300, the factor is
                // 2. With translateX 50 and a rect centre of 150, the difference is -100, which
                // becomes -200 plus half this draw width (200/2), giving -100.
                val scaleFactorX = currentImageWidth / originalImageWidth
                val scaleFactorY = currentImageHeight / originalImageHeight

                val diffCenterX = translateX - newInflateRect.centerX()
                val diffCenterY = translateY - newInflateRect.centerY()

                this.transformInfo.translateX = diffCenterX * scaleFactorX + splitImageRect.drawInflateRect.width() / 2f
                this.transformInfo.translateY = diffCenterY * scaleFactorY + splitImageRect.drawInflateRect.height() / 2f
            }
        }
    }
}
