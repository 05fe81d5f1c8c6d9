package jp.co.fenrovex.ic.photolayout.model.printer

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.Decoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20 gate: the per-mode limits read from assets printer_support.json. */
@RunWith(RobolectricTestRunner::class)
class PrinterSupportInfoTest {

    @Test
    fun perModeLimitsFallBackOnlyWhereTheRulesSay() {
        val info = PrinterSupportInfo.getInstance()
        // Selectable images: per mode, and 0 for a mode the paper does not offer (no printer-wide fallback).
        assertEquals(4, info.getMaxSelectableImageCount(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.collage))
        assertEquals(8, info.getMaxSelectableImageCount(PrinterId.gen2CP, PaperId.cpCard, PrintMode.seal8Up))
        assertEquals(0, info.getMaxSelectableImageCount(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.seal8Up))
        // Printable sheets: a mode count of 0 falls back to the printer's count; an unknown printer gives 0.
        assertEquals(10, info.getMaxPrintablePaperCount(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.photo))
        assertEquals(0, info.getMaxPrintablePaperCount(PrinterId.unknown, PaperId.cpPostcard, PrintMode.photo))
        // Modes and decorations per paper.
        val qxModes = info.getSupportedPrintModes(PrinterId.gen1QX, PaperId.qxSquare)
        assertTrue(qxModes.contains(PrintMode.collage))
        assertFalse(qxModes.contains(PrintMode.shuffle))
        assertEquals(listOf(Decoration.border, Decoration.stamp, Decoration.text),
            info.getSupportedDecorations(PrinterId.gen2CP, PaperId.cpPostcard, PrintMode.freeSize))
        assertEquals(emptyList<Decoration>(),
            info.getSupportedDecorations(PrinterId.gen2CP, PaperId.qxSquare, PrintMode.photo))
        assertEquals(PrintImageSize.qxSquareBorderedImage,
            info.getSupportedPapers(PrinterId.gen1QX).single().second)
    }
}
