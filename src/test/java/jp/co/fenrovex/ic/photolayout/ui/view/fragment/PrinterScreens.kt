package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.TextFileType
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import standin.StandIns

/** Shared by the printer set-up tests (J7-J14): starts MainActivity behind the start-up gates. */
object PrinterScreens {

    /**
     * Stores the EULA and walkthrough as seen, the way the app's own screens store them, clears
     * any printer or paper a former test chose (Preferences and PrinterService live in statics),
     * optionally stores a printer and paper, and launches the app.
     */
    fun start(printerId: String? = null, paperId: String? = null): ActivityController<MainActivity> {
        StandIns.shared()
        val context = RuntimeEnvironment.getApplication()
        // Preferences keeps the store of the test before: reopen it on this test's application.
        org.robolectric.util.ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        val preferences = Preferences.getInstance(context)
        preferences.save(PreferenceKeys.RECENT_LAUNCH_VERSION, "4.4.0")
        preferences.save(PreferenceKeys.RECENT_DISPLAY_WALKTHROUGH_VERSION, "1")
        preferences.save(PreferenceKeys.RECENT_DISPLAY_EULA_VERSION,
            TextFileUtils.getVersion(TextFileUtils.getContent(context, TextFileType.EULA)).toString())
        preferences.save(PreferenceKeys.VERSION_UP_NOTIFY_TIME, java.time.ZonedDateTime.now())
        for (id in PrinterId.entries) {
            preferences.save(PreferenceKeys.PRINTER_ID, id.id)
            preferences.reset(PreferenceKeys.PAPER_ID)
        }
        if (printerId != null) preferences.save(PreferenceKeys.PRINTER_ID, printerId) else preferences.reset(PreferenceKeys.PRINTER_ID)
        if (paperId != null) preferences.save(PreferenceKeys.PAPER_ID, paperId)
        ReflectionHelpers.setField(PrinterService.shared, "currentPrinter", null)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    fun idle(times: Int = 20) {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController

    fun current(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** The MessageFragment dialog the screen shows, if any. */
    fun dialog(fragment: Fragment): MessageFragment? =
        fragment.childFragmentManager.fragments.filterIsInstance<MessageFragment>().lastOrNull { it.isAdded }

    /** Taps the dialog button titled by the string resource. */
    fun tap(dialog: MessageFragment, title: Int) {
        dialog.findButton(dialog.getString(title))!!.performClick()
        idle()
    }

    /** Taps row [position] of a RecyclerView as the user would. */
    fun tapRow(list: RecyclerView, position: Int) {
        val exactly = android.view.View.MeasureSpec.EXACTLY
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, exactly),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, exactly))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }
}
