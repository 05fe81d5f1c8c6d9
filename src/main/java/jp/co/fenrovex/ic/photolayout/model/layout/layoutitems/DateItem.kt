/*
 * Builds a bitmap of the imprinted date and places it in a cell. For Ymd, Dmy and Mdy the
 * formatted string is turned into an image by joining per-character glyph bitmaps; caption styles
 * load a drawable instead. setDate must run before dateFormat is assigned, because the setter only
 * renders when a date is present. setFrame then anchors the current image bottom-left or
 * bottom-right, using per-paper offsets for borderless pages and a fixed inset for bordered ones.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF

import java.util.Date

import jp.co.fenrovex.ic.photolayout.extensions.resIdDrawableByName
import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues
import jp.co.fenrovex.ic.photolayout.model.application.DatePositionValues
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.ImageUtil
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class DateItem(glyphImage: MutableMap<String, Bitmap>) : LayoutItem(LayoutItemOrder.Date) {
    /**
     * Clearing the image first means None, any unlisted format or a missing date leaves it null.
     */
    var dateFormat: DateFormatValues = DateFormatValues.None
        set(value) {
            field = value
            dateStringImage = null

            when (field) {
                DateFormatValues.Ymd,
                DateFormatValues.Dmy,
                DateFormatValues.Mdy ->
                    dateTime?.let {
                        // A format without a pattern, or a formatting result of null, also leaves
                        // the image null.
                        field.format?.let {
                            DateTimeUtil.format(dateTime!!.getTime(), format = it)?.let {
                                dateStringImage = dateImprintingImage(it)
                            }
                        }
                    }

                DateFormatValues.Caption1,
                DateFormatValues.Caption2,
                DateFormatValues.Caption3,
                DateFormatValues.Caption4,
                DateFormatValues.Caption5 ->
                    if (dateTime != null) {
                        // Captions only need some date to be set; the date's value itself is not
                        // used.
                        dateStringImage = captionImprintingImage(field)
                    }

                else -> {}
            }
        }
    /**
     * Only Fixed, together with a scrap frame, moves the date to the bottom-left; every other case
     * places it bottom-right.
     */
    private var datePosition: DatePositionValues = DatePositionValues.Auto
    var dateStringImage: Bitmap? = null
    private var dateTime: Date? = null
    /**
     * Null until setFrame runs with an image; assigned only there.
     */
    var frame: RectF? = null
        private set

    private val glyphImage: MutableMap<String, Bitmap> = glyphImage

    // 左側のマージン（余白無し）。用紙種別で決まる
    private val leftBorderlessPadding = mapOf(
        PaperId.cpPostcard to PointF(114.0f, 126.0f),
        PaperId.cpL to PointF(136.0f, 98.0f),
        PaperId.cpCard to PointF(46.0f, 70.0f),
    )
    // 右側のマージン（余白無し）。用紙種別で決まる
    private val rightBorderlessPadding = mapOf(
        PaperId.cpPostcard to PointF(126.0f, 114.0f),
        PaperId.cpL to PointF(98.0f, 136.0f),
        PaperId.cpCard to PointF(70.0f, 46.0f),
        PaperId.qxCard to PointF(45.0f, 75.0f),
    )
    // 正方形の場合、セルの位置で決まる
    private val qxSquareBorderlessPadding = mapOf(
        ImagePosition.LEFT to PointF(35.0f, 75.0f),
        ImagePosition.TOP to PointF(52.0f, 58.0f),
        ImagePosition.RIGHT to PointF(47.0f, 75.0f),
        ImagePosition.BOTTOM to PointF(52.0f, 70.0f)
    )

    // マージンの場合の調整値
    private val borderedPadding = 32.0f

    private fun captionImprintingImage(values: DateFormatValues): Bitmap? {
        val id = when (values) {
            DateFormatValues.Caption1 -> "autoboy_01"
            DateFormatValues.Caption2 -> "autoboy_02"
            DateFormatValues.Caption3 -> "autoboy_03"
            DateFormatValues.Caption4 -> "autoboy_04"
            DateFormatValues.Caption5 -> "autoboy_05"
            else -> ""
        }
        return SPLApplication.applicationContext()?.let {
            BitmapFactory.decodeResource(it.resources, it.resIdDrawableByName(id))
        }
    }

    private fun dateImprintingImage(dateString: String): Bitmap? {
        // Characters with no glyph in the map are dropped silently, so the merged image can be
        // narrower than the string.
        val bitmap = dateString.toCharArray().map { glyphImage[it.toString()] }.filterNotNull().toMutableList()
        return ImageUtil.mergeBitmap(bitmap)
    }

    /**
     * Papers absent from the left table get null here, which callers turn into a zero offset.
     */
    private fun getLeftBorderlessPadding(paperType: PaperId): PointF? {
        return leftBorderlessPadding.get(paperType)
    }

    /**
     * qxSquare is looked up by cell position instead of paper; a null or unlisted position, or an
     * unlisted paper, yields null and so zero offset.
     */
    private fun getRightBorderlessPadding(paperType: PaperId, position: ImagePosition?): PointF? {
        if (paperType == PaperId.qxSquare) {
            return qxSquareBorderlessPadding.get(position)
        }
        return rightBorderlessPadding.get(paperType)
    }

    override fun accept(visitor: LayoutItemVisitor) {
        visitor.visit(this)
    }

    /**
     * setFrame reads the image's current width and height, so a rotation must happen before
     * placement to affect the frame.
     */
    fun rotate90FontImage() {
        dateStringImage?.let {
            dateStringImage = ImageUtil.rotateBitmap(it, 90.0f)
        }
    }

    fun setDate(date: Date) {
        dateTime = date
    }

    fun setDatePosition(value: DatePositionValues) {
        datePosition = value
    }

    /**
     * Positions the frame from the image size alone; the image is not scaled. For a bordered page
     * with imageFrame (0,0,1000,800) and a 200x40 image, the bottom-right frame is
     * (768,728,968,768), inset by 32 on both axes.
     */
    fun setFrame(paperType: PaperId, border: PageBorder, imageFrame: RectF,
        printableFrame: RectF, isDrawScrapFrame: Boolean, imagePosition: ImagePosition?) {
        // Without an image the method returns early, and frame keeps whatever it held before.
        val dateStringImage = dateStringImage ?: run {
            // 空
            return;
        }

        var frame: RectF
        val isBorderless = (border == PageBorder.Borderless)

        // In the scrap case the offset's x is measured from the left edge and y from the bottom
        // edge.
        if (isDrawScrapFrame && datePosition == DatePositionValues.Fixed) {
            // スクラップ
            if (isBorderless) {
                // 余白無し
                val offsetX = getLeftBorderlessPadding(paperType)?.x ?: 0.0f
                val offsetY = getLeftBorderlessPadding(paperType)?.y ?: 0.0f
                frame = RectF(
                    printableFrame.left + offsetX,
                    printableFrame.top + printableFrame.height() - offsetY - dateStringImage.height,
                    printableFrame.left + offsetX + dateStringImage.width,
                    printableFrame.top + printableFrame.height() - offsetY
                )
            } else {
                // 余白有り
                frame = RectF(
                    imageFrame.left + borderedPadding,
                    imageFrame.top + imageFrame.height() - borderedPadding - dateStringImage.height,
                    imageFrame.left + borderedPadding + dateStringImage.width,
                    imageFrame.top + imageFrame.height() - borderedPadding
                )
            }
        } else {
            // ミシン目
            if (isBorderless) {
                // 余白なし
                val offsetX = getRightBorderlessPadding(paperType, imagePosition)?.x ?: 0.0f
                val offsetY = getRightBorderlessPadding(paperType, imagePosition)?.y ?: 0.0f

                // Example: cpL offset (98,136), printableFrame (0,0,1200,900), image 200x40 gives
                // (902,724,1102,764).
                frame = RectF(
                    printableFrame.left + printableFrame.width() - offsetX - dateStringImage.width,
                    printableFrame.top + printableFrame.height() - offsetY - dateStringImage.height,
                    printableFrame.left + printableFrame.width() - offsetX,
                    printableFrame.top + printableFrame.height() - offsetY
                )
            } else {
                // 余白有り
                frame = RectF(
                    imageFrame.left + imageFrame.width() - borderedPadding - dateStringImage.width,
                    imageFrame.top + imageFrame.height() - borderedPadding - dateStringImage.height,
                    imageFrame.left + imageFrame.width() - borderedPadding,
                    imageFrame.top + imageFrame.height() - borderedPadding
                )
            }

        }

        // The local frame shadows the property and is published only after a branch has filled it.
        this.frame = frame
    }

}
