package jp.co.fenrovex.ic.photolayout.model.layout

import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.RotationDirection
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId

data class PaperInfo(
    @SerializedName("paper_type") val paperType: PaperId,
    @SerializedName("paper_size") val paperSize: BaseRect,
    @SerializedName("dot_info") val dotInfo: DotInfo
): Parcelable {
    class Creator: Parcelable.Creator<PaperInfo> {
        /**
         * Returns a [PaperInfo] instance with data read from the [Parcel]
         * @param parcel [Parcel] object to read information about the [PaperInfo] from
         * @return A [PaperInfo] instance with data read from the [Parcel]
         */
        override fun createFromParcel(parcel: Parcel): PaperInfo {
            // The read order must match writeToParcel: type name, paper size, then dot info. A
            // null string throws here, and so does a name that PaperId does not define.
            val paperType: PaperId = PaperId.valueOf(parcel.readString()!!)
            val baseRect: BaseRect = BaseRect.CREATOR.createFromParcel(parcel)
            val dotInfo: DotInfo = DotInfo.CREATOR.createFromParcel(parcel)
            return PaperInfo(paperType, baseRect, dotInfo)
        }

        /**
         * Returns a new array of type [PaperInfo]
         * @param size Size of the array to be created
         * @return A new array of type [PaperInfo]
         */
        override fun newArray(size: Int): Array<PaperInfo?> {
            return arrayOfNulls(size)
        }
    }

    var printRect = RectF()
    var coveredContentInfo = CoveredContentInfo(Size(0f, 0f), Inflate(0, 0, 0, 0))
    var croppableSizeInfo = CroppableSizeInfo("", RangeInfo(Size(0f, 0f), Size(0f, 0f)), RangeInfo(Size(0f, 0f), Size(0f, 0f)))  // 「トリムレスマージン」エリアサイズ差枚数情報
    var printingGuaranteeAreaInfo = PrintingGuaranteeAreaInfo("", Size(0f, 0f)) // 「印刷保証領域」エリアサイズ
    /**
     * Paper types listed here report true from isPortraitRequiredPaper.
     */
    private val portraitRequiredPapers = listOf(PaperId.qxCard)

    fun copy(): PaperInfo {
        // The paper size and the mutable fields are duplicated, but dotInfo is passed on as the
        // same instance.
        val paperInfo = PaperInfo(paperType, paperSize.copy(), dotInfo)
        paperInfo.printRect = RectF(printRect)
        paperInfo.coveredContentInfo = coveredContentInfo.copy()
        paperInfo.croppableSizeInfo = croppableSizeInfo.copy()
        paperInfo.printingGuaranteeAreaInfo = printingGuaranteeAreaInfo.copy()
        return paperInfo
    }

    fun getDirection(): Int {
        // Square paper counts as portrait.
        return if(paperSize.rect.width() <= paperSize.rect.height()) {
            Configuration.ORIENTATION_PORTRAIT
        } else {
            Configuration.ORIENTATION_LANDSCAPE
        }
    }

    fun isPortraitRequiredPaper(): Boolean {
        return portraitRequiredPapers.contains(paperType)
    }

    /**
     * 用紙回転時用の印刷範囲Rectの回転処理
     */
    private fun rotatePrintRect(angle: Float, printRect: RectF, viewRect: RectF): RectF {
        // 変形行列を作成
        val matrix = Matrix()
        // Rotates about the origin, then shifts both rects so the rotated view starts at 0,0. For
        // example, a view of 0,0,100,150 turned 90 degrees becomes -150,0,0,100 and is shifted to
        // 0,0,150,100. The print rect moves by the same offset, so it keeps its place on the
        // paper.
        matrix.setRotate(angle)
        //座標変換前の保持用RectF
        val beforeViewRectf = RectF(viewRect)
        val beforePrintableRectF = RectF(printRect)
        //確認領域に回転を適用
        matrix.mapRect(beforeViewRectf)
        matrix.mapRect(beforePrintableRectF)

        //開始点を適用
        matrix.reset()
        matrix.setTranslate(-beforeViewRectf.left, -beforeViewRectf.top)
        matrix.mapRect(beforeViewRectf)
        matrix.mapRect(beforePrintableRectF)
        return RectF(beforePrintableRectF)
    }

    //用紙のサイズ変更
    fun rotate(direction: RotationDirection) {
        val originalRect = paperSize.rect
        when (direction) {
            RotationDirection.RIGHT_90, RotationDirection.RIGHT_270 -> {
                val left = originalRect.left
                val top = originalRect.top
                // Swaps width and height and keeps the top-left corner.
                paperSize.rect = RectF(left, top, left + originalRect.height(), top + originalRect.width())
            }
            RotationDirection.SAME, RotationDirection.RIGHT_180 -> {
                // A half turn leaves the outer size unchanged.
                paperSize.rect = originalRect
            }
        }
        // originalRect still holds the size from before the rotation, because paperSize.rect was
        // given a new object above. The print rect must be rotated within that old frame.
        printRect.set(rotatePrintRect(direction.angle, printRect, originalRect))
    }

    fun rotate(rotation: PaperRotation?) {
        when(rotation) {
            // Only rotateLeft90 turns the paper. Null and every other value map to SAME.
            PaperRotation.rotateLeft90 -> rotate(RotationDirection.RIGHT_270)
            else -> rotate(RotationDirection.SAME)
        }
    }

    /**
     * Returns a value discriminating the object
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flattens the object into the [Parcel]
     * @param dest The [Parcel] that will receive the class' data
     * @param flags Flags to be used to flatten the data from the object into the parcel
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel. printRect and the other mutable fields are
        // not written, so an unparcelled instance has their defaults.
        dest.writeString(paperType.name)
        paperSize.writeToParcel(dest, flags)
        dotInfo.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Used to generate an instance of [PaperInfo] as deserialized from a [Parcel]
         */
        @JvmField val CREATOR: Parcelable.Creator<PaperInfo> = PaperInfo.Creator()
    }
}
