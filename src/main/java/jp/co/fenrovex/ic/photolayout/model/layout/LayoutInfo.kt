package jp.co.fenrovex.ic.photolayout.model.layout

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.Serializable

import jp.co.fenrovex.ic.photolayout.extensions.wholeRect
import jp.co.fenrovex.ic.photolayout.extensions.rotate
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.CropSize
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import kotlinx.parcelize.parcelableCreator

/**
 * `data class` holding Layout property information.
 * - `layoutIndex`: The layout identification number.
 * - `layoutName`: Layout name.
 * - `printerId`: ID of the printers for which this layout may be used.
 * - `paperId`: Paper type.
 * - `paperRotation`: The paper direction.
 * - `imageDeployType`: Image arrangement.
 * - `imageAutoRotation`: Flag indicating whether the image is rotated automatically.
 * - `pageBorder`: Page border.
 * - `saveImageClipInflate`: Margins on the edges of the saved result image.
 * - `imageRects`: List of ImageRect used for composition calculation and drawing.
 * - `preDrawInfo`: A list of additional images drawn before image drawing processing.
 * - `postDrawInfo`: A list of additional images drawn after image drawing processing.
 * - `splitSetting`: Split setting.
 * - `templateDesignInfo`: Container for shapes and other information to be used for template layout.
 */
data class LayoutInfo(
    @SerializedName("layout_index")
    val layoutIndex: Int,
    @SerializedName("layout_name")
    val layoutName: String,
    @SerializedName("printer_id")
    val printerId: List<PrinterId>,
    @SerializedName("paper_type")
    val paperId: PaperId,
    @SerializedName("paper_rotation")
    val paperRotation: PaperRotation,
    @SerializedName("image_deploy_type")
    val imageDeployType: String,
    @SerializedName("image_auto_rotation")
    val imageAutoRotation: Boolean,
    @SerializedName("page_border")
    val pageBorder: String,
    @SerializedName("save_image_clip_inflate")
    val saveImageClipInflate: Inflate,
    @SerializedName("image_rects")
    val imageRects: List<ImageRect>,
    @SerializedName("pre_draw_info")
    val preDrawInfo: List<AdditionalDrawInfo>,
    @SerializedName("post_draw_info")
    val postDrawInfo: List<AdditionalDrawInfo>,
    @SerializedName("split_setting")
    val splitSetting: SplitSetting?,
    @SerializedName("template_design_info")
    val templateDesignInfo: TemplateDesignInfo?
) : Parcelable, Serializable {

    /**
     * Variable holding crop information.
     */
    var cropSize: CropSize? = null

    /**
     * Determine whether this layout information is for N-up layouts.
     *
     * @return `true` if the N-up layout information, otherwise `false`.
     */
    fun isNupLayout() = imageRects.size > 1

    /**
     * Create `List<ImageRect>` from JSON string.
     *
     * @param json JSON string to convert.
     * @return `List<ImageRect>` object.
     */
    private fun stringToImageRect(json: String): List<ImageRect> {
        // The anonymous TypeToken subclass keeps the generic element type; without it Gson would
        // not know to build ImageRect elements.
        return Gson().fromJson(json, object : TypeToken<List<ImageRect>>() {}.type)
    }

    /**
     * Create a JSON string from `List<ImageRect>`.
     *
     * @param obj `List<ImageRect>` object to convert.
     * @return String of JSON format.
     */
    private fun imageRectToString(obj: List<ImageRect>): String {
        // Serializing and then parsing again yields new ImageRect instances that share no
        // references with imageRects.
        return Gson().toJson(obj, object : TypeToken<List<ImageRect>>() {}.type)
    }

    /**
     * Returns a duplicated `List<ImageRect>`.
     * @return Duplicated `List<ImageRect>`.
     */
    fun copyImageRectList() = stringToImageRect(imageRectToString(imageRects))

    /**
     * Preloads the shape of every image rectangle of a template layout.
     */
    fun preloadAllShapes() {
        // Shapes are preloaded only for template layouts; the let value itself is unused.
        templateDesignInfo?.let {
            imageRects.forEach { imageRect ->
                imageRect.templateRectInfo?.preloadShape()
            }
        }
    }

    /**
     * Rotate rectangle coordinate information.
     *
     * @param direction Direction of rotation.
     */
    fun rotate(direction: RotationDirection) {
        // Each rect is rotated on a fresh RectF and assigned back, so the previous RectF object is
        // left unchanged for anyone still holding it.
        imageRects.forEach { imageRect ->
            val rectCopy = RectF(imageRect.baseRect.rect)
            rectCopy.rotate(direction)
            imageRect.baseRect.rect = rectCopy
        }
        // Clip Inflate
        rotateClipInflate(direction)

        // Save image Clip Inflate
        rotateSaveImageClipInflateRect(direction)
    }

    /**
     * Rotate each `ImageRect`. Called when image rotation is specified in the preview.
     *
     * @param oldPosition The existing image position.
     * @param newPosition The new image position.
     * @param aspect Image aspect ratio.
     * @param direction The rotation direction.
     */
    fun rotateForImagePositionChanged(
        oldPosition: ImagePosition,
        newPosition: ImagePosition,
        aspect: Float,
        direction: RotationDirection
    ) {
        imageRects.forEach { imageRect ->
            val rectCopy = RectF(imageRect.baseRect.rect)
            // Unlike rotate(direction), the new rect depends on both image positions and the
            // aspect ratio; direction is used only for the margins below.
            rectCopy.rotate(oldPosition, newPosition, aspect)
            imageRect.baseRect.rect = rectCopy
        }
        // Clip Inflate
        rotateClipInflate(direction)

        // Save image Clip Inflate
        rotateSaveImageClipInflateRect(direction)
    }

    /**
     * Rotate the rectangle for clipping portion of the image and portion of the image that exceeds the boundary.
     */
    private fun rotateClipInflate(rotateDir: RotationDirection) {
        // The rectangle of the entire layout, including the trimmed part.
        val clipInflateList = imageRects.map {
            it.clipInflateRect
        }
        // Bounding rect of every clip-inflated rect; a rect counts as lying on an outer edge only
        // if its coordinate equals this bound exactly, with no tolerance.
        val allRect = clipInflateList.wholeRect
        // List of rectangles used when rotating coordinates.
        val leftRectList = imageRects.filter { it.clipInflateRect.left == allRect.left }
        // With an empty imageRects every filtered list is empty and the first() calls below throw
        // NoSuchElementException.
        val topRectList = imageRects.filter { it.clipInflateRect.top == allRect.top }
        val rightRectList = imageRects.filter { it.clipInflateRect.right == allRect.right }
        val bottomRectList = imageRects.filter { it.clipInflateRect.bottom == allRect.bottom }

        // Extract margins for layout as a whole.
        val orgAllRectInflate = Inflate(
            leftRectList.first().clipInflate.left,
            topRectList.first().clipInflate.top,
            rightRectList.first().clipInflate.right,
            bottomRectList.first().clipInflate.bottom
        )
        // The margin for each outer side comes from the first rect on that edge, so all rects
        // sharing an edge are assumed to carry the same margin there; the rotated whole-layout
        // margins then replace only those outer sides.
        val rotAllRectInflate = orgAllRectInflate.rotate(rotateDir)

        // Set the margins for each image drawing area.
        leftRectList.forEach {
            // Inner sides between neighbouring rects are never touched; only sides lying on the
            // outer boundary receive rotated margins.
            it.clipInflate.left = rotAllRectInflate.left
        }
        topRectList.forEach {
            it.clipInflate.top = rotAllRectInflate.top
        }
        rightRectList.forEach {
            it.clipInflate.right = rotAllRectInflate.right
        }
        bottomRectList.forEach {
            it.clipInflate.bottom = rotAllRectInflate.bottom
        }
    }

    /**
     * Rotate the margins on the edges of the final result image.
     *
     * @param rotateDir The rotation direction.
     */
    private fun rotateSaveImageClipInflateRect(rotateDir: RotationDirection) {
        // saveImageClipInflate is a val, so the rotated values are copied into the existing
        // instance and every holder of that reference sees the change.
        val tempInflate = saveImageClipInflate.rotate(rotateDir)
        saveImageClipInflate.left = tempInflate.left
        saveImageClipInflate.top = tempInflate.top
        saveImageClipInflate.right = tempInflate.right
        saveImageClipInflate.bottom = tempInflate.bottom
    }

    /**
     * 0 means the parcel contains no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Field order here must match createFromParcel exactly; each list is preceded by its size, and
     * each nullable field by a 0 or 1 presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // layoutIndex
        writeInt(layoutIndex)
        // layoutName
        writeString(layoutName)
        // printerId
        writeInt(printerId.size)
        // Enums travel by constant name and are restored with valueOf, which throws
        // IllegalArgumentException for a name that no longer exists.
        printerId.forEach { writeString(it.name) }
        // paperId
        writeString(paperId.name)
        // paperRotation
        writeString(paperRotation.name)
        // imageDeployType
        writeString(imageDeployType)
        // imageAutoRotation
        writeInt(if (imageAutoRotation) 1 else 0)
        // pageBorder
        writeString(pageBorder)
        // saveImageClipInflate
        saveImageClipInflate.writeToParcel(dest, flags)
        // imageRects
        writeInt(imageRects.size)
        imageRects.forEach { it.writeToParcel(dest, flags) }
        // preDrawInfo
        writeInt(preDrawInfo.size)
        preDrawInfo.forEach { it.writeToParcel(dest, flags) }
        // postDrawInfo
        writeInt(postDrawInfo.size)
        postDrawInfo.forEach { it.writeToParcel(dest, flags) }
        // splitSetting
        if (splitSetting == null) writeInt(0)
        else {
            // The 1 flag must be written before the payload so the reader knows to consume it.
            writeInt(1)
            splitSetting.writeToParcel(dest, flags)
        }
        // templateDesignInfo
        if (templateDesignInfo == null) writeInt(0)
        else {
            writeInt(1)
            templateDesignInfo.writeToParcel(dest, flags)
        }
    }

    /**
     * Returns a copy of `LayoutInfo`.
     *
     * @return Result of making a copy of `LayoutInfo`.
     */
    fun copy() = LayoutInfo(
        layoutIndex,
        layoutName,
        printerId,
        paperId,
        paperRotation,
        imageDeployType,
        imageAutoRotation,
        pageBorder,
        saveImageClipInflate.copy(),
        imageRects.map { it.copy() },
        preDrawInfo.map { it.copy() },
        postDrawInfo.map { it.copy() },
        splitSetting?.copy(),
        templateDesignInfo?.copy()
    ).also {
        // Duplicate cropSize.
        it.cropSize = cropSize
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LayoutInfo> {
            override fun createFromParcel(parcel: Parcel): LayoutInfo = parcel.run {
                // layoutIndex
                val layoutIndex = readInt()
                // layoutName
                val layoutName = readString()!!
                // printerId
                val printerIdSize = readInt()
                // A zero count yields an empty list; repeat does nothing for a negative count.
                val printerId = mutableListOf<PrinterId>().apply {
                    repeat(printerIdSize) {
                        // A null string here throws NullPointerException rather than producing a
                        // partial object.
                        add(PrinterId.valueOf(readString()!!))
                    }
                }
                // paperType
                val paperType = PaperId.valueOf(readString()!!)
                // paperRotation
                val paperRotation = PaperRotation.valueOf(readString()!!)
                // imageDeployType
                val imageDeployType = readString()!!
                // imageAutoRotation
                val imageAutoRotation = when (readInt()) {
                    // Any nonzero value counts as true, matching the 1 that writeToParcel writes.
                    0 -> false
                    else -> true
                }
                // pageBorder
                val pageBorder = readString()!!
                // saveImageClipInflate
                val saveImageClipInflate = Inflate.CREATOR.createFromParcel(parcel)
                // imageRects
                val imageRectSize = readInt()
                val imageRects = mutableListOf<ImageRect>().apply {
                    repeat(imageRectSize) {
                        // Each nested creator reads from the same parcel at its current position,
                        // so the list order matches the write order.
                        add(parcelableCreator<ImageRect>().createFromParcel(parcel))
                    }
                }
                // preDrawInfo
                val preDrawInfoSize = readInt()
                val preDrawInfo = mutableListOf<AdditionalDrawInfo>().apply {
                    repeat(preDrawInfoSize) {
                        add(AdditionalDrawInfo.CREATOR.createFromParcel(parcel))
                    }
                }
                // postDrawInfo
                val postDrawInfoSize = readInt()
                val postDrawInfo = mutableListOf<AdditionalDrawInfo>().apply {
                    repeat(postDrawInfoSize) {
                        add(AdditionalDrawInfo.CREATOR.createFromParcel(parcel))
                    }
                }
                // splitSetting
                val splitSetting = when (readInt()) {
                    // Any nonzero flag means a SplitSetting payload follows in the parcel.
                    0 -> null
                    else -> SplitSetting.CREATOR.createFromParcel(parcel)
                }
                // templateDesignInfo
                val templateDesignInfo = when (readInt()) {
                    0 -> null
                    else -> TemplateDesignInfo.CREATOR.createFromParcel(parcel)
                }

                // cropSize is neither written nor read here, so an unparceled LayoutInfo always
                // has cropSize null.
                LayoutInfo(
                    layoutIndex,
                    layoutName,
                    printerId,
                    paperType,
                    paperRotation,
                    imageDeployType,
                    imageAutoRotation,
                    pageBorder,
                    saveImageClipInflate,
                    imageRects,
                    preDrawInfo,
                    postDrawInfo,
                    splitSetting,
                    templateDesignInfo
                )
            }

            override fun newArray(size: Int): Array<LayoutInfo?> =
                arrayOfNulls(size)
        }
    }
}
