package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import android.app.Activity
import java.util.Locale
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** J31: the in-app review is asked for after exactly three clean prints in a row, once, never in CN. */
@RunWith(RobolectricTestRunner::class)
class AppStoreReviewDeciderTest {

    private val preferences get() = Preferences.getInstance(RuntimeEnvironment.getApplication())
    private val defaultLocale = Locale.getDefault()

    /** The app's Preferences outlive one test in the sandbox, so each test starts from the defaults. */
    @Before
    fun noPrintsYet() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
        preferences.reset(PreferenceKeys.SUCCESS_PRINT_COUNT)
        preferences.reset(PreferenceKeys.APP_STORE_REVIEWED)
    }

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun prints(vararg results: PrintResult) = results.forEach { AppStoreReviewDecider.aggregatePrintResult(it) }
    private fun reviewRequested() = ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") }
    private fun ok() = PrintResult(OperationStatus.SUCCESS)

    @Test
    fun asksOnceAfterThreeCleanPrintsInARow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A failure or a print with printing errors breaks the streak; a cancel leaves it.
        prints(ok(), ok(), PrintResult(OperationStatus.FAILED), ok(), PrintResult(OperationStatus.SUCCESS, printingErrorCount = 1),
            ok(), PrintResult(OperationStatus.CANCELED), ok())
        assertEquals("2", preferences.loadString(PreferenceKeys.SUCCESS_PRINT_COUNT))
        AppStoreReviewDecider.storeReview(activity)
        assertFalse(preferences.loadBoolean(PreferenceKeys.APP_STORE_REVIEWED))

        prints(ok())
        var completed = false
        AppStoreReviewDecider.storeReview(activity) { completed = true }
        assertTrue(preferences.loadBoolean(PreferenceKeys.APP_STORE_REVIEWED))
        // Play's review library takes the request (this host has no Play Store, so it ends in its
        // failure path, which still completes the flow).
        assertTrue(reviewRequested())
        ShadowLooper.idleMainLooper()
        assertTrue(completed)

        // Once reviewed, a fourth and later streak of three never asks again.
        preferences.save(PreferenceKeys.SUCCESS_PRINT_COUNT, "2")
        prints(ok())
        var askedAgain = false
        AppStoreReviewDecider.storeReview(activity) { askedAgain = true }
        ShadowLooper.idleMainLooper()
        assertFalse(askedAgain)
    }

    @Test
    fun neverStartsTheReviewFlowInChina() {
        Locale.setDefault(Locale.CHINA)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        prints(ok(), ok(), ok())
        var completed = false
        AppStoreReviewDecider.storeReview(activity) { completed = true }
        // The flow reports "unsupported" at once; Play's review library is never asked.
        assertTrue(completed)
        assertFalse(reviewRequested())
    }
}
