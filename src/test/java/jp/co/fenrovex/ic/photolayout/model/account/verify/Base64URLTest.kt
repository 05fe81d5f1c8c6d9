/*
 * Checks that Base64URL.decode reads the URL-safe alphabet without padding and returns null for
 * input it cannot decode.
 */
package jp.co.fenrovex.ic.photolayout.model.account.verify

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Base64URLTest {

    @Test
    fun decodesUrlAlphabetWithoutPaddingAndRejectsGarbage() {
        // "-_8" is "+/8=" in the standard alphabet: 0xfb 0xff.
        assertArrayEquals(byteArrayOf(0xfb.toByte(), 0xff.toByte()), Base64URL.decode("-_8"))
        // Three characters with no trailing pad still decode to two bytes.
        assertArrayEquals("hi".toByteArray(), Base64URL.decode("aGk"))
        // A lone character is too short to form a whole byte, and the test expects null for it.
        assertNull(Base64URL.decode("a"))
    }
}
