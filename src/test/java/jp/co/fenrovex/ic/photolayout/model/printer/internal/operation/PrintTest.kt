package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrintCallback
import jp.co.fenrovex.ic.photolayout.model.printer.PrintPageInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf

/** J30: the external print app path of Print (gen1CP) refuses what it cannot hand over. */
@RunWith(RobolectricTestRunner::class)
class PrintTest {

    private val app = RuntimeEnvironment.getApplication()

    private val callback = object : PrintCallback {
        override fun beforeConnection() {}
        override fun notifyConnected() {}
        override fun notifyDisconnected() {}
        override fun notifyStatus(status: PrinterStatus) {}
    }

    @Before
    fun thisAppsPreferences() {
        // This test's own Preferences, opened as the app's start opens them (the static keeps an earlier test's store).
        ReflectionHelpers.setStaticField(Preferences::class.java, "shared", null)
        Preferences.initialize()
    }

    @Test
    fun noPagesOrAPageOutsideTheSharedFoldersStartsNoPrintApp() {
        PrinterService.shared.selectPrinter(PrinterId.gen1CP)
        Preferences.getInstance(app).save(PreferenceKeys.PAPER_ID, PaperId.cpPostcard.value)
        val printApp = ComponentName("jp.co.fenrovex.bsd.ad.pixmaprint", "jp.co.fenrovex.bsd.ad.pixmaprint.EulaActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(printApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(printApp,
            IntentFilter(Intent.ACTION_SEND_MULTIPLE).apply { addDataScheme("canonij1photos") })

        val empty = PrinterService.shared.print(emptyList(), callback)
        assertEquals(OperationStatus.FAILED, empty.status)
        assertEquals(PrintResult.DetailStatus.INTERNAL_ERROR, empty.detail)

        // The FileProvider shares only the app's own folders, so a page elsewhere cannot be granted.
        val outside = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "page.jpg").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val setting = PrinterService.shared.createPrintHistory()!!.createDefaultPrintSetting()
        val refused = PrinterService.shared.print(listOf(PrintPageInfo(outside.path, setting, null)), callback)
        assertEquals(OperationStatus.FAILED, refused.status)
        assertEquals(PrintResult.DetailStatus.APP_START_FAILURE, refused.detail)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
