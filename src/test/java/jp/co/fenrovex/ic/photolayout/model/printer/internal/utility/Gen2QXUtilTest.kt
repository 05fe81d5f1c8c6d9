package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9 for the QX printers: check characters of a typed ID, the SSID made from it, the password fallback. */
@RunWith(RobolectricTestRunner::class)
class Gen2QXUtilTest {

    @Test
    fun typedQxIdNeedsItsCheckCharacterAndGivesSsidAndDefaultPassword() {
        val gen2 = PrinterUtilFactory.create(PrinterId.gen2QX)
        assertTrue(gen2.validateManualInputId("332222222"))
        assertFalse(gen2.validateManualInputId("232222222"))   // wrong check character
        assertFalse(gen2.validateManualInputId("33222222"))    // length
        assertFalse(gen2.validateManualInputId("3322222I2"))   // 'I' is not an ID character

        // A blank password means the ID itself; WPA3 "auto" overrides the user's choice.
        val condition = gen2.makeManualSearchCondition("332222222", "", false)
        assertEquals("QX20-222", condition.ssid)
        assertEquals("332222222", condition.password)
        assertEquals(SecurityType.AUTO, condition.securityType)

        val gen1 = PrinterUtilFactory.create(PrinterId.gen1QX)
        assertTrue(gen1.validateManualInputId("211000000"))
        assertFalse(gen1.validateManualInputId("311000000"))   // wrong check character
        assertFalse(gen1.validateManualInputId("211G00000"))   // MAC part is not hex
        assertEquals("QX10-000000", gen1.makeManualSearchCondition("211000000", "", true).ssid)
    }
}
