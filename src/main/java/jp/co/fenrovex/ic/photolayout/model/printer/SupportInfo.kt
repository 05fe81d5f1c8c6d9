package jp.co.fenrovex.ic.photolayout.model.printer

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Supported printer information.
 */
@Suppress("unused")
@Parcelize
data class SupportInfo(
    /** Printer ID. */
    @SerializedName("printer")
    val printerId: PrinterId,
    /** WPA3 support information. */
    @SerializedName("support_wpa3")
    val wpa3Support: Wpa3Support,
    /** Whether or not it supports printing without border. */
    @SerializedName("support_borderless")
    val borderless: Boolean,
    /** Maximum number of printable paper at one time. */
    @SerializedName("max_print_count")
    val maxPrintCount: Int,
    /** Paper information list. */
    @SerializedName("support_paper")
    val supportPapers: List<SupportPaper>,
    /** How many pixels per millimeter. */
    @SerializedName("pixel_per_mm")
    val pixelPerMm: Float
) : Parcelable
