package jp.co.fenrovex.ic.photolayout.model.util

import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J2/J4 rules: the agreement version is the text's last line; the EULA returns only for a newer one after an update. */
@RunWith(RobolectricTestRunner::class)
class TextFileUtilsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theVersionIsTheLastLineAndNothingElse() {
        assertEquals(3, TextFileUtils.getVersion("terms\n3"))
        assertEquals(0, TextFileUtils.getVersion("terms\n3\n"))
        assertEquals(0, TextFileUtils.getVersion("terms"))
        assertEquals(1, TextFileUtils.getVersion(TextFileUtils.getContent(app, TextFileType.USAGE_DATA_COLLECT_AGREEMENT)))
    }

    @Test
    fun theEulaIsShownAgainOnlyAfterAnUpdateThatBringsANewerOne() {
        AppStart.reset(PreferenceKeys.RECENT_LAUNCH_VERSION to "4.3.0", PreferenceKeys.RECENT_DISPLAY_EULA_VERSION to "1")
        assertFalse(TextFileUtils.isNeedDisplayEula(app)) // update, same EULA

        AppStart.reset(PreferenceKeys.RECENT_LAUNCH_VERSION to "4.4.0", PreferenceKeys.RECENT_DISPLAY_EULA_VERSION to "0")
        assertFalse(TextFileUtils.isNeedDisplayEula(app)) // no update: not asked again
    }
}
