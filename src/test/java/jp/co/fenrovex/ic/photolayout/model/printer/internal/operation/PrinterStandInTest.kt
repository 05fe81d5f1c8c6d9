package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import android.content.Context
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.RefreshCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCondition
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrinterScreens
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** J8/J10/J11: register, refresh and change the Wi-Fi password of a gen2QX printer stand-in (stubs/standin/PrinterStandIn). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrinterStandInTest {

    private lateinit var printer: PrinterScreens.StandInPrinter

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
        printer = PrinterScreens.StandInPrinter()
    }

    @After
    fun tearDown() = printer.close()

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
        assertEquals("newpass34", printer.device.password)
    }
}
