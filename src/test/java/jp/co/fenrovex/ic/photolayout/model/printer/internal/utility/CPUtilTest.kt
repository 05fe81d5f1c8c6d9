/*
 * Checks the gen2CP utility from PrinterUtilFactory. makeSearchCondition turns a scanned string of
 * the form SPLQR:2.0$ssid$security$password into a search condition, or null when any part breaks
 * the format. validateManualInputId and makeManualSearchCondition check a typed six-character ID
 * and build the SSID and security type from it. Each refused case changes one field of a valid
 * string, so each null tests a single rule.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8/J9 for the CP printer: the QR format gate and the typed-ID rules. */
@RunWith(RobolectricTestRunner::class)
class CPUtilTest {

    private val util = PrinterUtilFactory.create(PrinterId.gen2CP)

    @Test
    fun cpQrCodeGateChecksPrefixSsidModelSecurityAndPasswordLength() {
        // A security field of 3 gives WPA3 and one of 2 gives WPA2, as the two valid strings show.
        val wpa3 = util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEF\$3\$pass1234")!!
        assertEquals("CP1500-ABCDEF", wpa3.ssid)
        assertEquals("pass1234", wpa3.password)
        assertEquals(SecurityType.WPA3, wpa3.securityType)
        assertEquals(SecurityType.WPA2, util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEF\$2\$pass1234")!!.securityType)

        assertNull(util.makeSearchCondition("QR:2.0\$CP1500-ABCDEF\$3\$pass1234"))          // prefix
        assertNull(util.makeSearchCondition("SPLQR:2.0\$CP9999-ABCDEF\$3\$pass1234"))       // SSID of another model
        // Nine characters after CP1500- are refused where six pass.
        assertNull(util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEFGHI\$3\$pass1234"))    // SSID length
        assertNull(util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEF\$33\$pass1234"))      // security field length
        // pass123 (7 characters) is refused, pass1234 (8) passes and pass123456789 (13) is
        // refused, so both a lower and an upper length bound apply.
        assertNull(util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEF\$3\$pass123"))        // password too short
        assertNull(util.makeSearchCondition("SPLQR:2.0\$CP1500-ABCDEF\$3\$pass123456789"))  // password too long
    }

    @Test
    fun typedCpIdMustBeSixUpperCaseCharactersAndNamesTheSsid() {
        assertTrue(util.validateManualInputId("AB12XY"))
        assertFalse(util.validateManualInputId("ab12xy"))
        assertFalse(util.validateManualInputId("AB12X"))
        // An empty ID is refused just like a short one.
        assertFalse(util.validateManualInputId(""))

        // WPA3 is the user's choice on this model (support "manual").
        val condition = util.makeManualSearchCondition("AB12XY", "pass1234", true)
        // The SSID is CP1500-, then the typed ID, then -Q.
        assertEquals("CP1500-AB12XY-Q", condition.ssid)
        assertEquals("pass1234", condition.password)
        assertEquals(SecurityType.WPA3, condition.securityType)
        // isManual is set on a condition built from a typed ID.
        assertTrue(condition.isManual)
        assertEquals(SecurityType.WPA2, util.makeManualSearchCondition("AB12XY", "pass1234", false).securityType)
    }
}
