/*
 * Translates a legacy paper-type string into the current printer model. toEnum finds the constant
 * whose value equals the stored string. That constant then yields a paper id, a print image size
 * and a printer id. The four square types also yield an image position. Each map-based property
 * builds a fresh map on every read and keeps no state.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

/**
 * 旧形式の用紙種別
 *
 */
enum class OldPaperType(val value: String) {
    P("P"),
    L("L"),
    P_LANDSCAPE("P_Landscape"),
    L_LANDSCAPE("L_Landscape"),
    C("C"),
    SB("SB"),
    ST("ST"),
    SL("SL"),
    SR("SR"),
    ;

    /**
     * All nine constants are keys in this map, so no constant shown yields null; each portrait
     * type and its landscape variant map to the same paper.
     */
    val paperId: PaperId?
        get() = mapOf(
            P to PaperId.cpPostcard,
            L to PaperId.cpL,
            P_LANDSCAPE to PaperId.cpPostcard,
            L_LANDSCAPE to PaperId.cpL,
            C to PaperId.cpCard,
            SB to PaperId.qxSquare,
            ST to PaperId.qxSquare,
            SL to PaperId.qxSquare,
            SR to PaperId.qxSquare,
        )[this]
    /**
     * The four square types SB, ST, SL and SR share one bordered square image size and differ only
     * in imagePosition.
     */
    val printImageSize: PrintImageSize?
        get() = mapOf(
            P to PrintImageSize.cpPostcardImage,
            L to PrintImageSize.cpLImage,
            P_LANDSCAPE to PrintImageSize.cpPostcardImage,
            L_LANDSCAPE to PrintImageSize.cpLImage,
            C to PrintImageSize.cpCardImage,
            SB to PrintImageSize.qxSquareBorderedImage,
            ST to PrintImageSize.qxSquareBorderedImage,
            SL to PrintImageSize.qxSquareBorderedImage,
            SR to PrintImageSize.qxSquareBorderedImage,
        )[this]
    /**
     * This when is exhaustive, so a new constant must be placed here, whereas the maps would just
     * return null for it.
     */
    val printerId: PrinterId
        get() = when (this) {
            P, P_LANDSCAPE, L, L_LANDSCAPE, C -> PrinterId.gen1CP
            SB, ST, SL, SR -> PrinterId.gen1QX
        }

    // 正方形用紙以外は null
    val imagePosition: ImagePosition?
        get() = mapOf(
            SB to ImagePosition.TOP,
            ST to ImagePosition.BOTTOM,
            SL to ImagePosition.RIGHT,
            SR to ImagePosition.LEFT,
        )[this]

    companion object {
        /**
         * Matches value exactly and is case-sensitive: "P_Landscape" gives P_LANDSCAPE, while
         * "P_LANDSCAPE", null or an unknown string give null.
         */
        fun toEnum(s: String?) = OldPaperType.entries.find { it.value == s }
    }
}
