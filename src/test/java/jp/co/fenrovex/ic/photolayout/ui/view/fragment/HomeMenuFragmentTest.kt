/*
 * Tests the home menu through MainActivity. openMenu resets start-up state and applies the
 * preferences a test asks for before launch, then opens the menu from home. row lays out the menu
 * list by hand so that every row exists as a child, and finds a row by its title. dialog returns
 * the newest MessageFragment. The tests flip switches, rebind or refresh rows, answer confirmation
 * dialogs, and then check stored preferences, the PrintHistory folder, or the navigation
 * destination.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import jp.co.fenrovex.ic.photolayout.AppStart
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MenuHeaderItem
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/** J34 home-menu settings and information (licences page included), and J3 "About app", from the home screen's menu button. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * stored runs on the Preferences instance after the reset and before launch, so the menu is
     * built from those values. The default lambda stores nothing.
     */
    private fun openMenu(stored: Preferences.() -> Unit = {}): MainActivity {
        AppStart.reset(*AppStart.pastFirstRun)
        Preferences.getInstance(app).stored()
        val activity = AppStart.launch().get()
        AppStart.waitFor("home") { AppStart.destination(activity) == R.id.home_fragment }
        AppStart.screen(activity).requireView().findViewById<View>(R.id.homeMenuImageView).performClick()
        AppStart.settle()
        assertEquals(R.id.menuFragment, AppStart.destination(activity))
        return activity
    }

    /** The menu row with this title, with the list laid out tall enough to hold every row. */
    private fun row(activity: MainActivity, title: Int): View {
        val list = AppStart.screen(activity).requireView().findViewById<RecyclerView>(R.id.menuItemsRecyclerView)
        // Measuring and laying out the list at 1080 × 20000 px makes the RecyclerView create a
        // child for every row, since it only keeps children for rows in its laid-out area. single
        // throws if no row, or more than one row, has the title. Calling row again lays the list
        // out again, which is what picks up a refresh.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.titleTextView)?.text == app.getString(title) }
    }

    /**
     * last returns the MessageFragment added most recently, and it throws if none is showing.
     */
    private fun dialog(activity: MainActivity) =
        AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().last()

    @Test
    fun theSavePrintHistorySwitchFlipsTheStoredSetting() {
        val activity = openMenu()
        // One click on the switch turns the setting off, and it is stored as the string "False".
        row(activity, R.string.gl_AppSetting_Save_PrintHistory).findViewById<View>(R.id.changeSettingSwitchCompat).performClick()
        assertEquals("False", Preferences.getInstance(app).loadString(PreferenceKeys.IS_SAVE_PRINT_HISTORY))
    }

    @Test
    fun aSwitchRowBoundAgainToTheOtherSwitchLeavesItsOwnSettingAlone() {
        // The print-history row's holder is rebound at the position of the use-same-layout row,
        // whose setting was stored as false. The print-history setting still loads true
        // afterwards, so the rebinding did not write the other row's value into it.
        val activity = openMenu { save(PreferenceKeys.USE_LATEST_LAYOUT_SETTINGS, false) }
        val list = AppStart.screen(activity).requireView().findViewById<RecyclerView>(R.id.menuItemsRecyclerView)
        val holder = list.getChildViewHolder(row(activity, R.string.gl_AppSetting_Save_PrintHistory))
        list.adapter!!.onBindViewHolder(holder, list.getChildAdapterPosition(row(activity, R.string.gl_Menu_Use_Same_Layout)))
        assertTrue(Preferences.getInstance(app).loadBoolean(PreferenceKeys.IS_SAVE_PRINT_HISTORY))
    }

    @Test
    fun aRefreshWithFewerRowsShowsJustThoseRows() {
        val activity = openMenu()
        val list = AppStart.screen(activity).requireView().findViewById<RecyclerView>(R.id.menuItemsRecyclerView)
        // Lays out the full list first, so the refresh replaces rows that were already shown.
        // After refreshMenuItems with one header, one child is left.
        row(activity, R.string.gl_AboutApp_Title)
        (list.adapter as MenuAdapter).refreshMenuItems(listOf(MenuHeaderItem().also { it.title = app.getString(R.string.gl_Menu_AppSetting) }))
        row(activity, R.string.gl_Menu_AppSetting)
        assertEquals(1, list.childCount)
    }

    @Test
    fun showPrintSettingsAutomaticallyResetsWhatEachPrintModeStored() {
        val modes = listOf(PrintMode.photo, PrintMode.collage)
        // "Do not show again" was chosen in the print settings of two print modes.
        val activity = openMenu {
            // SHOULD_SHOW_SETTING is saved as false once with printMode set to photo and once with
            // it set to collage. printMode is then cleared, and the same per-mode reads at the end
            // check each value.
            modes.forEach { printMode = it; save(PreferenceKeys.SHOULD_SHOW_SETTING, false) }
            printMode = null
        }
        assertTrue(row(activity, R.string.gl_Show_Print_Settings_Auto).isEnabled)

        row(activity, R.string.gl_Show_Print_Settings_Auto).performClick()
        AppStart.settle()
        dialog(activity).findButton(app.getString(R.string.gl_Yes))!!.performClick()
        AppStart.settle()
        // After Yes, the row is disabled, and each mode's flag loads true again.
        assertFalse(row(activity, R.string.gl_Show_Print_Settings_Auto).isEnabled)
        val prefs = Preferences.getInstance(app)
        modes.forEach { prefs.printMode = it; assertTrue(prefs.loadBoolean(PreferenceKeys.SHOULD_SHOW_SETTING)) }
    }

    @Test
    fun deleteAllHistoryEmptiesTheHistoryFolderOnceConfirmed() {
        // The folder gets one image file and one JSON file. The wait needs both a MessageFragment
        // on screen and the folder empty or gone.
        val history = File(app.filesDir, "PrintHistory").apply { mkdirs() }
        File(history, "20260101000000.jpg").writeBytes(byteArrayOf(1))
        File(history, "20260101000000.json").writeText("{}")
        val activity = openMenu()

        row(activity, R.string.gl_AppSettingt_Delete_All_PrintHistory).performClick()
        AppStart.settle()
        dialog(activity).findButton(app.getString(R.string.gl_OK))!!.performClick()
        AppStart.waitFor("success message") {
            AppStart.screen(activity).childFragmentManager.fragments.filterIsInstance<MessageFragment>().isNotEmpty() &&
                history.listFiles().isNullOrEmpty()
        }
        AppStart.settle()
        assertTrue(history.listFiles().isNullOrEmpty())
    }

    @Test
    fun aboutAppShowsTheWalkthroughWhoseCloseButtonReturnsToTheMenu() {
        val activity = openMenu()
        // About app opens the walkthrough, whose skip button reads gl_Close here. Clicking it
        // returns to the menu.
        row(activity, R.string.gl_AboutApp_Title).performClick()
        AppStart.settle()
        assertEquals(R.id.walkthrough_fragment, AppStart.destination(activity))

        val close = AppStart.screen(activity).requireView().findViewById<TextView>(R.id.skipButton)
        assertEquals(app.getString(R.string.gl_Close), close.text.toString())
        close.performClick()
        AppStart.settle()
        assertEquals(R.id.menuFragment, AppStart.destination(activity))
    }

    @Test
    fun licencesShowTheBundledLicencePage() {
        val activity = openMenu()
        row(activity, R.string.gl_AboutApp_LicenseInfo).performClick()
        AppStart.settle()

        assertEquals(R.id.htmlFileFragment, AppStart.destination(activity))
        val page = AppStart.screen(activity).requireView().findViewById<WebView>(R.id.contentsWebView)
        // The URL comes from Robolectric's WebView shadow. The asset is opened by its path without
        // the file prefix, and the first byte read must be above zero, which fails for a missing
        // or empty asset.
        val url = Shadows.shadowOf(page).lastLoadedUrl
        assertEquals("file:///android_asset/license/License_Android.html", url)
        assertTrue(app.assets.open(url.removePrefix("file:///android_asset/")).use { it.read() } > 0)
    }
}
