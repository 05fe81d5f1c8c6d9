package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers

/** J27: print settings (PrintSettingFragment → PrintSettingOptionFragment) as the preview opens them. */
@RunWith(RobolectricTestRunner::class)
class PrintSettingFragmentTest {

    private val preferences get() = Preferences.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    /** Home on a gen1CP with postcards in photo mode, then the settings opened with the preview's arguments. */
    private fun openSettings(overcoat: OvercoatColor? = null, autoShow: Boolean = false): MainActivity {
        val activity = PrinterScreens.start("gen1CP", "cpPostcard").get()
        preferences.printMode = PrintMode.photo
        preferences.reset(PreferenceKeys.BORDER_WIDTH_TYPE)
        preferences.reset(PreferenceKeys.PRINT_FINISH_TYPE)
        preferences.reset(PreferenceKeys.SHOULD_SHOW_SETTING)
        PrinterScreens.nav(activity).navigate(R.id.printSettingFragment, bundleOf(
            "PRINT_SETTING_AUTO_SHOW" to autoShow, "OVERCOAT_COLOR" to overcoat, "TRIMMING_IMAGE_ITEMS" to false))
        PrinterScreens.idle()
        // The rows ignore a tap within a second of boot time (SingleClickListener); a device has been up longer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        return activity
    }

    private fun list(activity: MainActivity, id: Int) = PrinterScreens.current(activity).requireView().findViewById<RecyclerView>(id)

    /** The radio button of option row [position] (these options have no group labels, so rows follow the item list), once laid out in the window. */
    private fun radio(activity: MainActivity, position: Int): RadioButton {
        val rows = list(activity, R.id.recyclerView)
        PhotoJobsHost.runUntil(activity) { !rows.hasPendingAdapterUpdates() && (rows.findViewHolderForAdapterPosition(position)?.itemView?.width ?: 0) > 0 }
        return rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.checkbox)
    }

    /** A finger's tap on the radio button of the option row whose value is [value]; then the rows check the stored choice only. */
    private fun tapOption(activity: MainActivity, value: String) {
        val options = setting(activity).listItem
        PhotoJobsHost.tapWithFinger(radio(activity, options.indexOfFirst { it.value == value }))
        PrinterScreens.idle()
        assertEquals(options.map { it.value == currentChoice(activity) }, options.indices.map { radio(activity, it).isChecked })
    }

    private fun setting(activity: MainActivity) = PrinterScreens.current(activity).requireArguments()
        .getParcelable("DECORATION_SETTING_ITEM", PrintSettingFragmentViewModel.DecorationSetting::class.java)!!

    private fun currentChoice(activity: MainActivity): String = setting(activity).selectedItem

    @Test
    fun settingsOpenOnAPhotoPreviewAndTheChosenFinishReachesThePage() {
        val activity = PreviewScreen.open(PrintMode.photo, "layout_photo", Color.RED)
        val nav = PrinterScreens.nav(activity)
        // The first photo preview opens the settings by itself (SHOULD_SHOW_SETTING).
        PhotoJobsHost.runUntil(activity) { nav.currentDestination?.id == R.id.printSettingFragment && PrinterScreens.current(it).view != null }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        PrinterScreens.idle()

        // The printer's photo mode offers the border and the surface finish (decoration_setting.json).
        val categories = list(activity, R.id.recycler)
        assertEquals(2, categories.adapter!!.itemCount)
        // Each row shows its chosen option's icon (decoration_setting_item.json).
        for (row in 0..1) assertNotNull(categories.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ImageView>(R.id.iconImageView).drawable)
        PrinterScreens.tapRow(categories, 1)
        assertEquals(R.id.printSettingOptionFragment, nav.currentDestination?.id)
        assertEquals("Gloss", currentChoice(activity))
        tapOption(activity, "SemiGloss")
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.confirmButton).performClick()
        PrinterScreens.idle()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.applyImageView).performClick()
        PhotoJobsHost.runUntil(activity) { PreviewScreen.ready(it) }

        assertEquals("SemiGloss", preferences.loadString(PreferenceKeys.PRINT_FINISH_TYPE))
        val page = PreviewScreen.preview(activity)!!.printPreviewViewModel.layoutServiceFacade!!.getPageLayout(0)!!
        assertEquals(SurfaceFinish.SemiGloss, page.getLayoutItems(SurfaceFinishItem::class).single().surfaceFinish)
    }

    @Test
    fun backUndoesTheChoiceAndAGlossLevelUnderAnOvercoatAsksFirst() {
        val activity = openSettings(overcoat = OvercoatColor.WHITE, autoShow = true)
        val nav = PrinterScreens.nav(activity)
        PrinterScreens.tapRow(list(activity, R.id.recycler), 1)
        assertEquals("Gloss", currentChoice(activity))

        // Satin under an overcoat: nothing changes until the user says Yes.
        tapOption(activity, "Satin")
        val ask = PrinterScreens.dialog(PrinterScreens.current(activity))!!
        assertEquals("Gloss", currentChoice(activity))
        PrinterScreens.tap(ask, R.string.gl_Yes)
        assertEquals("Satin", currentChoice(activity))

        // Back leaves the option screen with the choice it was entered with.
        activity.onBackPressedDispatcher.onBackPressed()
        PrinterScreens.idle()
        assertEquals(R.id.printSettingFragment, nav.currentDestination?.id)

        // Opened automatically, the screen offers "do not show again"; applying stores it.
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.doNotShowAgainLinearLayoutView).performClick()
        PrinterScreens.current(activity).requireView().findViewById<View>(R.id.applyImageView).performClick()
        PrinterScreens.idle()
        assertEquals("Gloss", preferences.loadString(PreferenceKeys.PRINT_FINISH_TYPE))
        assertEquals(false, preferences.loadBoolean(PreferenceKeys.SHOULD_SHOW_SETTING))
    }
}
