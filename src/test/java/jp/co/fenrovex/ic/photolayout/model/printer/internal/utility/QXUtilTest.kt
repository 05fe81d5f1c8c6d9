/*
 * Checks the gen2QX and gen1QX utilities from PrinterUtilFactory. Each accepts only a QR string
 * with its own SPLQR version and model element. The SSID is the model, a dash and the second
 * element, and the password is the third element followed by the second. gen2QX gives AUTO
 * security and gen1QX gives WPA2.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: the QR format gate of the QX printers (prefix, scan length, element count, model, passphrase lengths). */
@RunWith(RobolectricTestRunner::class)
class QXUtilTest {

    @Test
    fun qxQrCodeGivesSsidAndPassphraseOnlyInTheModelsExactFormat() {
        val gen2 = PrinterUtilFactory.create(PrinterId.gen2QX)
        val condition = gen2.makeSearchCondition("SPLQR:1.1\$QX20\$abc\$ABCDEF")!!
        assertEquals("QX20-abc", condition.ssid)
        // Passphrase first, then the SSID suffix: ABCDEF followed by abc.
        assertEquals("ABCDEFabc", condition.password)
        assertEquals(SecurityType.AUTO, condition.securityType)

        assertNull(gen2.makeSearchCondition("SPLQQ:1.1\$QX20\$abc\$ABCDEF"))    // prefix
        // Two extra characters on an otherwise valid string exceed the scan length, so the total
        // length is checked as well as the parts.
        assertNull(gen2.makeSearchCondition("SPLQR:1.1\$QX20\$abc\$ABCDEF12"))  // longer than the scan length
        assertNull(gen2.makeSearchCondition("SPLQR:1.1\$QX10\$abc\$ABCDEF"))    // another model
        // The total length matches the valid string, but the split is 4+5 instead of 3+6, so each
        // part's length is checked on its own.
        assertNull(gen2.makeSearchCondition("SPLQR:1.1\$QX20\$abcd\$ABCDE"))    // passphrase part lengths
        assertNull(gen2.makeSearchCondition("SPLQR:1.1\$QX20\$abcABCDEF"))      // element count

        val gen1 = PrinterUtilFactory.create(PrinterId.gen1QX)
        val first = gen1.makeSearchCondition("SPLQR:1.0\$QX10\$A1B2C3\$XYZ")!!
        assertEquals("QX10-A1B2C3", first.ssid)
        assertEquals("XYZA1B2C3", first.password)
        assertEquals(SecurityType.WPA2, first.securityType)
        // gen1QX refuses the QX20 model, just as gen2QX refuses QX10.
        assertNull(gen1.makeSearchCondition("SPLQR:1.0\$QX20\$A1B2C3\$XYZ"))
    }
}
