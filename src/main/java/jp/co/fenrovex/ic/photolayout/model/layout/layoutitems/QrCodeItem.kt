/*
 * Encodes a text string into a black-and-white QR bitmap with ZXing and keeps it as a layout item
 * that can be moved, rotated and scaled on a paper rectangle. The constructor encodes the content,
 * centres the bitmap on the paper and stores it in cacheImage. createMatrix then builds the
 * display matrix from transformInfo, filling in a default scale and position the first time. move,
 * rotate and scale first check a predicted rectangle from estimateRect against paperRect, and only
 * call updateMatrix if it fits. updateRatio snaps the scale to a QrCodeSize step, and on cpCard
 * paper the step is capped by the QR version.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

import androidx.core.graphics.component1
import androidx.core.graphics.component2

import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.decoder.Version
import com.google.zxing.qrcode.encoder.Encoder

import java.util.Hashtable

import jp.co.fenrovex.ic.photolayout.extensions.translate
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutItemVisitor
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId

import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class QrCodeItem(
    content: String,
    private var paperRect: RectF,
    private val paperId: PaperId,
) : LayoutItem(
    LayoutItemOrder.QrCode
), Transformable {
    /**
     * Shared by every transform method: rect is the bounding box used by hitTest, and scaleRatio
     * and translateX/translateY equal to 0 are treated by createMatrix as not yet set.
     */
    private var transformInfo = TransformInfo()

    var content: String = content
        private set

    /**
     * Only resizeToSmallQrCode and updateRatio change this value.
     */
    var qrCodeSize: QrCodeSize = QrCodeSize.SMALL
        private set

    /**
     * Rotation added up since the last updateOrientation; that method uses it to round to a
     * quarter turn and then resets it to zero.
     */
    private var originRotate: Float = 0f

    init {
        val bmp = generateQrCode(content)
        // Centred in the paper's own coordinates, because only width and height are used and
        // paperRect.left/top are ignored; e.g. a 600x400 paper and a 100px bitmap give
        // (250,150,350,250).
        transformInfo.rect = RectF(
            (paperRect.width() - bmp.width) / 2,
            (paperRect.height() - bmp.height) / 2,
            (paperRect.width() + bmp.width) / 2,
            (paperRect.height() + bmp.height) / 2
        )
        cacheImage = bmp
    }

    /**
     * Generates a Bitmap representation of a QR Code
     *
     * @param contents QR Code content, must be a string with length > 0
     */
    private fun generateQrCode(contents: String): Bitmap {
        // SMALL.ratio is truncated to an integer before multiplying. Because the encode below uses
        // the same content and hints, qrWidth equals getDefaultQRCodeSize(), so multiple comes out
        // as that truncated ratio when it is at least 1.
        val width: Int = getDefaultQRCodeSize() * QrCodeSize.SMALL.ratio.toInt()
        val height: Int = width
        val hints = createQrCodeEncodingOptions()

        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        if (width < 0 || height < 0) {
            throw IllegalArgumentException(
                "Requested dimensions are too small: " + width + "x" + height
            )
        }

        // These defaults are overridden by the hints, which always carry M and QUITE_ZONE_SIZE, so
        // the encode uses level M with a 4-module margin.
        var errorCorrectionLevel = ErrorCorrectionLevel.L
        var quietZone: Int = QUITE_ZONE_SIZE

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The enum is round-tripped through its name, because the hint map stores values
                // as Any.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(
                    hints[EncodeHintType.ERROR_CORRECTION].toString()
                )
            }

            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = hints[EncodeHintType.MARGIN].toString().toInt()
            }
        }

        // ZXing picks the smallest QR version that holds the content at this correction level.
        var code = Encoder.encode(
            contents,
            errorCorrectionLevel,
            hints
        )
        val input = code.matrix ?:
        throw IllegalStateException()

        val inputWidth = input.width
        val inputHeight = input.height
        val qrWidth = inputWidth + (quietZone * 2)
        val qrHeight = inputHeight + (quietZone * 2)
        val outputWidth = max(width, qrWidth)
        val outputHeight = max(height, qrHeight)

        val multiple = min(outputWidth / qrWidth, outputHeight / qrHeight)
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        val leftPadding: Int = (outputWidth - (inputWidth * multiple)) / 2
        var topPadding: Int = (outputHeight - (inputHeight * multiple)) / 2

        val output = BitMatrix(outputWidth, outputHeight)

        var inputY = 0
        var outputY = topPadding
        while (inputY < inputHeight) {
            // Write the contents of this row of the barcode
            var inputX = 0
            var outputX: Int = leftPadding
            while (inputX < inputWidth) {
                // In ZXing's ByteMatrix a value of 1 marks a dark module; each one becomes a
                // multiple-by-multiple block in the output.
                if (input[inputX, inputY].toInt() == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple)
                }
                inputX += 1
                outputX += multiple
            }
            inputY += 1
            outputY += multiple
        }

        // Every pixel is written one at a time, so the padding left unset in output becomes white;
        // RGB_565 has no alpha channel.
        val bmp = Bitmap.createBitmap(output.getWidth(), output.getHeight(), Bitmap.Config.RGB_565)
        for (x in 0 until bmp.width) {
            for (y in 0 until bmp.height) {
                bmp.setPixel(x, y, if (output.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bmp
    }


    private fun createQrCodeEncodingOptions(): Hashtable<EncodeHintType, Any> {
        val hintMap = Hashtable<EncodeHintType, Any>()
        hintMap[EncodeHintType.GS1_FORMAT] = false
        hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
        hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hintMap[EncodeHintType.MARGIN] = QUITE_ZONE_SIZE
        return hintMap
    }

    private fun getDefaultQRCodeSize(): Int {
        // Module count of the version plus twice the 4-module quiet zone; e.g. version 1 has 21
        // modules and gives 29. Each call re-encodes the content.
        return getVersion().dimensionForVersion + 8
    }

    private fun getMaxSize(): QrCodeSize {
        // Only cpCard paper caps the size, and longer content gets a lower cap: over 212 chars
        // gives MIDDLE, 84 to 212 gives LARGE, and anything shorter gives OVERSIZE.
        return if (paperId == PaperId.cpCard) {
            when {
                content.length > 212 -> QrCodeSize.MIDDLE
                content.length > 83 -> QrCodeSize.LARGE
                else -> QrCodeSize.OVERSIZE
            }
        } else {
            QrCodeSize.OVERSIZE
        }
    }

    private fun getVersion(): Version {
        val options = createQrCodeEncodingOptions()
        // Uses the same hints as generateQrCode, so the version matches the bitmap built from the
        // same content.
        return Encoder.encode(
            content,
            options[EncodeHintType.ERROR_CORRECTION] as ErrorCorrectionLevel
        ,options
        ).version
    }

    private fun isInsideLayout(
        px: Float? = null,
        py: Float? = null,
        degree: Float? = null,
        scale: Float? = null,
        centerX: Float? = null,
        centerY: Float? = null
    ): Boolean {
        // A null argument leaves that part of the current transform unchanged in the prediction.
        val new = estimateRect(px, py, degree, scale, centerX, centerY)
        return paperRect.contains(new)
    }

    override fun accept(visitor: LayoutItemVisitor) = visitor.visit(this)

    fun createMatrix(pageRectF: RectF): Matrix {
        val matrix = Matrix()
        val bitmap = cacheImage
        bitmap?.let {
            val centerX = pageRectF.centerX()
            val centerY = pageRectF.centerY()

            with (transformInfo) {
                // scaleRatio is chosen so the longer bitmap side becomes default size ×
                // SMALL.ratio. Since the bitmap is default × truncated ratio, this comes out to
                // ratio divided by its truncation, e.g. 1 for a whole-number ratio.
                if (scaleRatio == 0f) {
                    val defaultSize = getDefaultQRCodeSize().toFloat()
                    val initLength = defaultSize * QrCodeSize.SMALL.ratio
                    scaleRatio = min(
                        initLength / it.width,
                        initLength / it.height
                    )
                }

                val width = it.width * scaleRatio
                val height = it.height * scaleRatio
                matrix.postScale(scaleRatio, scaleRatio)
                matrix.postRotate(rotate, centerX, centerY)

                // The first layout centres the scaled bitmap on the page.
                if (translateX == 0f && translateY == 0f) {
                    translateX = centerX - width / 2f
                    translateY = centerY - height / 2f
                }

                matrix.postTranslate(-matrix.translate.x, -matrix.translate.y)
                matrix.postTranslate(translateX, translateY)

                // Keeps transformInfo.rect in step with the matrix, so hitTest sees the current
                // placement.
                updateBoundOfDisplayBitmap(it, matrix)
                updatePoint(it, matrix)
            }
        }

        return matrix

    }
    fun getQrCodeImage(): Bitmap? {
        return cacheImage
    }

    override val transform: TransformInfo
        get() = transformInfo

    override fun hitTest(point: PointF): Boolean {
        return transformInfo.rect.contains(point.x, point.y)
    }

    fun isValidQrCodeSize(): Boolean {
        val version = getVersion()
        // Any paper other than cpCard is always valid. On cpCard, version above 10 needs ordinal
        // ≤1 and version above 5 needs ordinal ≤2; e.g. version 7 with ordinal 3 fails.
        // updateRatio enforces the same rule.
        return paperId != PaperId.cpCard ||
                (version.versionNumber <= 10 || qrCodeSize.ordinal <= 1) &&
                (version.versionNumber <= 5 || qrCodeSize.ordinal <= 2)
    }

    override fun move(delta: PointF) {
        val (px, py) = delta
        // Tries the full delta, then vertical only, then horizontal only, so a drag past an edge
        // still slides along it; if none fits, nothing moves.
        when {
            isInsideLayout(px, py) -> {
                updateMatrix(px, py)
            }
            isInsideLayout(0f, py) -> {
                updateMatrix(0f, py)
            }
            isInsideLayout(px, 0f) -> {
                updateMatrix(px, 0f)
            }
        }
    }
    fun resizeToSmallQrCode() {
        cacheImage?.let {
            qrCodeSize = QrCodeSize.SMALL
            val defaultSize = getDefaultQRCodeSize().toFloat()
            // Scale is set so the displayed side equals default size × SMALL.ratio.
            updateMatrix(scale = defaultSize * QrCodeSize.SMALL.ratio / it.width)
        }
    }

    override fun rotate(degree: Float) {
        if (isInsideLayout(degree = degree)) {
            // Steps over 180 degrees are stored as the equivalent turn the other way, e.g. 270 as
            // -90 and -270 as 90, while updateMatrix still receives the raw degree.
            originRotate += if (degree.absoluteValue <= 180) degree
                else {
                    if (degree > 0) degree - 360
                    else 360 + degree
                }

            updateMatrix(rotation = degree)
        }
    }

    override fun scale(p0: PointF?, p1: PointF?, scaleFactor: Float) {
        val bitmap = cacheImage ?: return
        val defaultSize = getDefaultQRCodeSize().toFloat()
        val minScale = defaultSize * QrCodeSize.SMALL.ratio / bitmap.width
        val maxScale = getDefaultQRCodeSize() * getMaxSize().ratio / bitmap.width


        // With no points, scaleFactor is an absolute ratio. With both points, it multiplies the
        // current ratio and pivots at p1. With exactly one point, the call is ignored. Values at
        // or below minScale are rejected, and values above maxScale are clamped.
        if (p0 == null && p1 == null) {
            if (isInsideLayout(scale = scaleFactor) && scaleFactor > minScale) {
                updateMatrix(scale = min(scaleFactor, maxScale))
            }
        } else if (p0 != null && p1 != null){
            val calculatedScale = transformInfo.scaleRatio * scaleFactor
            if (isInsideLayout(scale = calculatedScale, centerX = p1.x, centerY = p1.y) &&
                calculatedScale > minScale) {
                updateMatrix(scale = min(calculatedScale, maxScale), pivotX = p1.x, pivotY = p1.y)
            }
        }
    }



    fun updateOrientation() {
        val target = when {
            originRotate > 0 -> {
                // Rounds away from zero to the next quarter turn: 30 gives 60 (total 90), -30
                // gives -60 (total -90), and an exact multiple gives 90 or -90, which the check
                // below skips.
                90 - (originRotate % 90)
            }
            originRotate < 0 -> {
                (originRotate % 90).absoluteValue - 90
            }
            else -> {
                0f
            }
        }
        if (target % 90 != 0f) {
            updateMatrix(rotation = target)
        }
        originRotate = 0f
    }

    fun updateQrContent(url: String) {
        // Must be set before generateQrCode, because getDefaultQRCodeSize reads this field to size
        // the new bitmap.
        content = url

        val newBitmap = generateQrCode(url)
        val oldRect = transform.rect
        val width = newBitmap.width
        val height = newBitmap.height

        // Re-centres on the old centre using the new bitmap's unscaled size with integer halving;
        // scaleRatio is left unchanged.
        transformInfo.rect.set(
            RectF(
                oldRect.centerX() - (width / 2),
                oldRect.centerY() - (height / 2),
                oldRect.centerX() + (width / 2),
                oldRect.centerY() + (height / 2)
            )
        )

        matrix?.let {
            updatePoint(newBitmap, it)
        }

        cacheImage = newBitmap
    }

    fun updateRatio() {
        cacheImage?.let {
            // Current displayed width as a multiple of the default size; e.g. 87px over a 29px
            // default gives 3.
            val scale = (transformInfo.scaleRatio * it.width) / getDefaultQRCodeSize()
            // Takes the last entry in declaration order whose ratio does not exceed that multiple,
            // and falls back to SMALL.
            qrCodeSize = (QrCodeSize.entries.findLast {
                scale >= it.ratio
            } ?: QrCodeSize.SMALL)

            if (paperId == PaperId.cpCard) {
                // Steps down one entry at a time until the cpCard version rule from
                // isValidQrCodeSize holds, re-encoding on each check.
                while (getVersion().versionNumber > 10 && qrCodeSize.ordinal > 1 ||
                    getVersion().versionNumber > 5 && qrCodeSize.ordinal > 2 ) {

                    val prevIndex = qrCodeSize.ordinal - 1
                    qrCodeSize = QrCodeSize.entries[prevIndex]
                }
            }
            val defaultSize = getDefaultQRCodeSize().toFloat()
            updateMatrix(scale = defaultSize * qrCodeSize.ratio / it.width)
        }
    }

    private fun estimateRect(
        px: Float?, py: Float?,
        degree: Float?,
        scale: Float?,
        centerX: Float?, centerY: Float?
    ): RectF {
        // Works on a copy of the current matrix, applying the proposed scale (relative to
        // scaleRatio), rotation about the rect centre and translation, in that order.
        val view = Matrix(matrix)
        val cx = transformInfo.rect.centerX()
        val cy = transformInfo.rect.centerY()
        scale?.let {
            view.postScale(
                scale / transformInfo.scaleRatio,
                scale / transformInfo.scaleRatio,
                centerX ?: cx,
                centerY ?: cy
            )
        }
        degree?.let {
            view.postRotate(it, cx, cy)
        }

        if (px != null && py != null) {
            view.postTranslate(px, py)
        }
        val rect = RectF(
            0f, 0f,
            transformInfo.bitmapWidth.toFloat(),
            transformInfo.bitmapHeight.toFloat()
        )
        // Maps the whole bitmap; the result is the axis-aligned box around any rotation, which
        // isInsideLayout compares with paperRect.
        view.mapRect(rect)
        return rect
    }

    private fun updateBoundOfDisplayBitmap(bitmap: Bitmap, matrix: Matrix) {
        val displayRect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // For a rotated bitmap, mapRect gives the enclosing axis-aligned box, so hitTest also
        // accepts the corners outside the square.
        matrix.mapRect(displayRect)
        transformInfo.rect.set(displayRect)
    }

    companion object {
        /**
         * Quiet-zone width in modules, used both as the margin hint and as the fallback in
         * generateQrCode.
         */
        private const val QUITE_ZONE_SIZE = 4
    }


}
