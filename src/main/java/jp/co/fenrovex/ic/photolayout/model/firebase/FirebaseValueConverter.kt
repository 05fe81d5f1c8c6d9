/*
 * Turns app-side objects and numbers into the fixed string or enum labels used as Firebase
 * analytics values: a fragment becomes a screen category, a print outcome a result code, a layout
 * a detail name, photo dimensions an aspect bucket, a connect duration a time band, and a color a
 * snake_case name. The object holds no fields, so the methods share no state and need no call
 * order. The value enums call formatSignedInt to build the "+n" strings they compare their labels
 * against.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import androidx.fragment.app.Fragment
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues
import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.CropSize
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageLocationFragment
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

object FirebaseValueConverter {

    /**
     * A null fragment, or any fragment other than the two checked types, is reported as
     * ReceiveViewOthers.
     */
    fun toReceiveView(fragment: Fragment?): FirebaseValueReceiveView {
        return when (fragment) {
            is HomeFragment -> {
                FirebaseValueReceiveView.ReceiveViewHomView
            }
            is SelectImageLocationFragment -> {
                FirebaseValueReceiveView.ReceiveViewSelectView
            }
            else -> {
                FirebaseValueReceiveView.ReceiveViewOthers
            }
        }
    }

    /**
     * Returns null for any status other than SUCCESS, CANCELED and FAILED, so callers must handle
     * a missing value.
     */
    fun toPrintResult(result: PrintResult): FirebaseValuePrintResult? {
        return when (result.status) {
            OperationStatus.SUCCESS -> {
                // A print that finished but hit at least one printing error, e.g.
                // printingErrorCount 2, is reported as success with a recoverable error rather
                // than plain success.
                if (result.printingErrorCount > 0) {
                    FirebaseValuePrintResult.PrintResultSuccessWithRecoverableError
                } else {
                    FirebaseValuePrintResult.PrintResultSuccess
                }
            }
            OperationStatus.CANCELED -> {
                FirebaseValuePrintResult.PrintResultFailWithCancel
            }
            OperationStatus.FAILED -> {
                // FAILED is refined by the detail status, and any detail not listed here is
                // counted as an unrecoverable error, the same as FATAL_ERROR.
                when (result.detail) {
                    PrintResult.DetailStatus.BUSY -> {
                        FirebaseValuePrintResult.PrintResultFailWithPrinterBusy
                    }
                    PrintResult.DetailStatus.DISCONNECTED -> {
                        FirebaseValuePrintResult.PrintResultFailWithCommError
                    }
                    PrintResult.DetailStatus.FATAL_ERROR -> {
                        FirebaseValuePrintResult.PrintResultFailWithUnrecoverableError
                    }
                    PrintResult.DetailStatus.CONNECT_FAILED -> {
                        FirebaseValuePrintResult.PrintResultFailWithDisconnection
                    }
                    else -> {
                        FirebaseValuePrintResult.PrintResultFailWithUnrecoverableError
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Only the layout named free_size gets size suffixes. Any other layout, or free_size with no
     * crop size, returns the plain name, and a null layoutInfo returns null.
     */
    fun toLayoutDetailName(layoutInfo: LayoutInfo?): String? {
        val name = layoutInfo?.layoutName
        return if (layoutInfo != null && layoutInfo.layoutName == "free_size") {
            val cropSize = layoutInfo.cropSize
            if (cropSize != null) {
                // The crop size is treated as millimetres: the Mm unit appends it unchanged, while
                // an unrecognised unit makes the whole result null.
                when (FreeSizeSettingUnit.toEnum(cropSize.unit)) {
                    FreeSizeSettingUnit.Mm -> {
                        "${name}_${cropSize.width}_${cropSize.height}"
                    }
                    // Each side is divided by 25.4 to get inches, then floored to one decimal
                    // rather than rounded. For example, 100 x 150 gives 3.937 -> 3.9 and 5.905 ->
                    // 5.9, producing free_size_3.9i_5.9i. Locale.US keeps the decimal separator a
                    // dot whatever the device locale.
                    FreeSizeSettingUnit.Inch -> {
                        "${name}_${"%.1f".format(
                            Locale.US, (floor(cropSize.width / 25.4f * 10) / 10),
                        )}i_${"%.1f".format(
                            Locale.US, (floor(cropSize.height / 25.4f * 10) / 10),
                        )}i"
                    }
                    else -> null
                }
            } else {
                name
            }
        } else {
            name
        }
    }

    fun toImageAspect(photo: BasePhoto): FirebaseValueImageAspect {
        // Dividing the shorter side by the longer makes the ratio independent of orientation. For
        // positive sizes it lies in 0..1, e.g. 3000 x 4000 gives 0.75.
        val aspect = min(photo.width, photo.height).toFloat() / max(photo.width, photo.height).toFloat()
        // The 2:3 band excludes 0.7, so exactly 0.7 counts as 3:4; e.g. 4000 x 6000 gives 0.667 ->
        // 2:3. Ratios below 0.6 or between 0.8 and 0.95, a zero side (ratio 0), and NaN from both
        // sides being zero all fall to others.
        return if (aspect >= 0.6f && aspect < 0.7f) {
            FirebaseValueImageAspect.ImgAspect2x3
        } else if (aspect >= 0.7f && aspect <= 0.8f) {
            FirebaseValueImageAspect.ImgAspect3x4
        } else if (aspect >= 0.95f && aspect <= 1.0f) {
            FirebaseValueImageAspect.ImgAspect1x1
        } else {
            FirebaseValueImageAspect.ImgAspectOthers
        }
    }

    fun toConnectTime(connectTime: Long): FirebaseValueConnectTime {
        // The input is in milliseconds and integer division truncates, so 10999 ms becomes 10 s
        // and lands in the 0-10 s band, while anything under 1000 ms becomes 0.
        val connectTimeSec = connectTime / 1000
        // Zero seconds gets its own label, so the next range (0 until 11) in effect covers only 1
        // to 10. A negative input such as -5000 ms matches no range and falls to
        // ConnectTime61sOver.
        return if (connectTimeSec == 0L) {
            FirebaseValueConnectTime.ConnectTime0
        } else if (connectTimeSec in 0L until 11L) {
            FirebaseValueConnectTime.ConnectTime010s
        } else if (connectTimeSec in 11L until 21L) {
            FirebaseValueConnectTime.ConnectTime1120s
        } else if (connectTimeSec in 21L until 31L) {
            FirebaseValueConnectTime.ConnectTime2130s
        } else if (connectTimeSec in 31L until 61L) {
            FirebaseValueConnectTime.ConnectTime3160s
        } else {
            FirebaseValueConnectTime.ConnectTime61sOver
        }
    }

    fun firebaseColorValue(colorValues: ColorValues): String {
        // The when has no else branch, so adding a ColorValues entry will not compile until it
        // gets a label here. Each label is the entry name in lower snake_case.
        return when (colorValues) {
            ColorValues.Yellow -> "yellow"
            ColorValues.LightGreen -> "light_green"
            ColorValues.Green -> "green"
            ColorValues.LightBlue -> "light_blue"
            ColorValues.Blue -> "blue"
            ColorValues.Purple -> "purple"
            ColorValues.Pink -> "pink"
            ColorValues.Red -> "red"
            ColorValues.Orange -> "orange"
            ColorValues.Cocoa -> "cocoa"
            ColorValues.Black -> "black"
            ColorValues.Gray -> "gray"
            ColorValues.LightGray -> "light_gray"
            ColorValues.White -> "white"
            ColorValues.PastelGreen -> "pastel_green"
            ColorValues.PastelBlue -> "pastel_blue"
            ColorValues.PastelPurple -> "pastel_purple"
            ColorValues.PastelPink -> "pastel_pink"
            ColorValues.Ocher -> "ocher"
            ColorValues.DeepGreen -> "deep_green"
            ColorValues.DeepBlue -> "deep_blue"
            ColorValues.DeepPurple -> "deep_purple"
            ColorValues.DarkBrown -> "dark_brown"
            ColorValues.Brown -> "brown"
        }
    }

    /**
     * Positive numbers get an explicit plus sign, while zero and negatives use toString: 5 ->
     * "+5", 0 -> "0", -3 -> "-3".
     */
    fun formatSignedInt(number: Int): String {
        return if (number > 0) "+$number" else number.toString()
    }
    /**
     * The Float is truncated toward zero first, so 2.7 -> "+2" and -0.5 -> "0".
     */
    fun formatSignedInt(number: Float): String {
        return formatSignedInt(number.toInt())
    }
}
