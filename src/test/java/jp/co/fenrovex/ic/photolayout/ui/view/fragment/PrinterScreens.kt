package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.MainActivity
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.util.TextFileType
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.util.ReflectionHelpers
import standin.PrinterStandIn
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
        // The usage-data survey, asked once the account stand-in resolves the region as supported.
        // Same locale as the last start, or SplashFragmentViewModel.detectRegionChange resets the answer.
        preferences.save(PreferenceKeys.LAST_LOCALE, java.util.Locale.getDefault().toString())
        preferences.save(PreferenceKeys.ANALYTICS_AGREEMENT, "Disagree")
        preferences.save(PreferenceKeys.RECENT_DISPLAY_SURVEY_VERSION,
            TextFileUtils.getVersion(TextFileUtils.getContent(context, TextFileType.USAGE_DATA_COLLECT_AGREEMENT)).toString())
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

    /** A finger's tap on row [position]'s radio button once the row is laid out in the window; the screen then shows that row checked, and only it. */
    fun tapRadio(list: RecyclerView, position: Int, radio: Int) {
        list.scrollToPosition(position)
        idle()
        val button = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<RadioButton>(radio)
        assertTrue("row $position not laid out", button.isShown && button.width > 0)
        PhotoJobsHost.tapWithFinger(button)
        idle()
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            assertEquals(list.getChildAdapterPosition(row) == position, row.findViewById<RadioButton>(radio).isChecked)
        }
    }

    /** Waits until the screen shows a MessageFragment dialog (with its view) that [matches]. */
    fun awaitDialog(screen: Fragment, what: String, seconds: Int = 5, matches: (MessageFragment) -> Boolean = { true }): MessageFragment {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            screen.childFragmentManager.fragments.filterIsInstance<MessageFragment>()
                .lastOrNull { it.isAdded && it.view != null && matches(it) }?.let { return it }
            assertTrue(what, System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /**
     * The printer stand-in (stubs/standin/PrinterStandIn) on 127.0.0.1 with the app's printer
     * address pointed at it and its log endpoint serving its history, and the host's part of the
     * Wi-Fi join: every network request is answered as joined. Close it after the test.
     */
    class StandInPrinter(model: String = "STANDIN QX", deviceType: Int = 2) : AutoCloseable {
        // The manufacturer string that Update.isValidDeviceId compares with.
        val device = PrinterStandIn("127.0.0.1", "Canon", model, deviceType)
        private val wifiHost: Thread

        init {
            CPNP.PRINTER_IP_ADDRESS = "127.0.0.1"
            UdpClient.localPort = 0
            StandIns.shared().printerLog.printer = device
            val cm = RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The answered network has internet, so NetworkMonitor.waitForNetworkSwitch sees the
            // phone back online at once instead of waiting out its timeout after each operation.
            shadowOf(cm).setNetworkCapabilities(ShadowNetwork.newInstance(100),
                org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                    shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                    shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
                })
            wifiHost = Thread {
                val answered = HashSet<ConnectivityManager.NetworkCallback>()
                try {
                    while (true) {
                        // The app registers callbacks meanwhile: a copy taken during a change is taken again next time.
                        for (cb in runCatching { shadowOf(cm).networkCallbacks.toList() }.getOrDefault(emptyList())) {
                            if (answered.add(cb)) cb.onAvailable(ShadowNetwork.newInstance(100))
                        }
                        Thread.sleep(20)
                    }
                } catch (e: InterruptedException) {
                }
            }.apply { isDaemon = true; start() }
        }

        /** Registers it as [printerId] the way the app stores a found printer (PrinterService.search → savePrinterInfo). */
        fun register(printerId: PrinterId, ssid: String, password: String) {
            val callback = object : SearchCallback {
                override fun beforeConnection() {}
                override fun notifyConnected() {}
                override fun notifyDisconnected() {}
            }
            val found = PrinterService.shared.search(
                SearchCondition(printerId, ssid, password), callback)
            assertEquals(OperationStatus.SUCCESS, found.status)
        }

        override fun close() {
            wifiHost.interrupt()
            device.close()
            StandIns.shared().printerLog.printer = null
            CPNP.PRINTER_IP_ADDRESS = "192.168.0.1"
            UdpClient.localPort = null
        }
    }
}
