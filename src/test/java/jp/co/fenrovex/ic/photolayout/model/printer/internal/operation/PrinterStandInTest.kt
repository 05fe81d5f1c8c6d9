package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import android.content.Context
import android.net.ConnectivityManager
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.util.ReflectionHelpers
import standin.PrinterStandIn

/** J8/J10/J11: register, refresh and change the Wi-Fi password of a gen2QX printer stand-in (stubs/standin/PrinterStandIn). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrinterStandInTest {

    private lateinit var printer: PrinterStandIn
    private lateinit var wifiHost: Thread

    private val callback = object : SearchCallback, RefreshCallback, ChangeCallback {
        override fun beforeConnection() {}
        override fun notifyConnected() {}
        override fun notifyDisconnected() {}
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        ReflectionHelpers.callInstanceMethod<Unit>(
            SPLApplication(), "attach",
            ReflectionHelpers.ClassParameter.from(Context::class.java, app)
        )
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
        // The manufacturer string that Update.isValidDeviceId compares with.
        printer = PrinterStandIn("127.0.0.1", "Canon", "STANDIN QX", 2)
        CPNP.PRINTER_IP_ADDRESS = "127.0.0.1"
        UdpClient.localPort = 0
        // The host's part of the Wi-Fi join: every network request is answered as joined.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        wifiHost = Thread {
            val answered = HashSet<ConnectivityManager.NetworkCallback>()
            try {
                while (true) {
                    for (cb in shadowOf(cm).networkCallbacks.toList()) {
                        if (answered.add(cb)) cb.onAvailable(ShadowNetwork.newInstance(100))
                    }
                    Thread.sleep(20)
                }
            } catch (e: InterruptedException) {
            }
        }.apply { isDaemon = true; start() }
    }

    @After
    fun tearDown() {
        wifiHost.interrupt()
        printer.close()
        CPNP.PRINTER_IP_ADDRESS = "192.168.0.1"
        UdpClient.localPort = null
    }

    @Test
    fun registerRefreshAndChangePassword() {
        val service = PrinterService.shared
        val found = service.search(
            SearchCondition(PrinterId.gen2QX, "STANDIN-QX-0001", "oldpass12"), callback
        )
        assertEquals(OperationStatus.SUCCESS, found.status)
        val info = service.getInfo(listOf(PrinterInfoKey.IP_ADDRESS, PrinterInfoKey.MODEL_NAME))
        assertEquals("127.0.0.1", info[PrinterInfoKey.IP_ADDRESS])
        assertEquals("STANDIN QX", info[PrinterInfoKey.MODEL_NAME])

        assertEquals(OperationStatus.SUCCESS, service.refresh(callback).status)

        val changed = runBlocking { service.changePassword("newpass34", callback) }
        assertEquals(OperationStatus.SUCCESS, changed.status)
        assertEquals("newpass34", printer.password)
    }
}
