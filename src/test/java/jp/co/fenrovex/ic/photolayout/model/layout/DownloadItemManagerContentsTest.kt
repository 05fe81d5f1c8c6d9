package jp.co.fenrovex.ic.photolayout.model.layout

import android.content.Context
import java.io.File
import java.nio.file.Files
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import standin.StandIns

/** J22: downloadable stamps from the contents server stand-in (stubs/standin/ContentsServer). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadItemManagerContentsTest {

    /**
     * The host's part: an SPLApplication attached to Robolectric's context gives FilePathService
     * its folders; its onCreate (Firebase set-up) is not run.
     */
    @Before
    fun attachApplication() {
        ReflectionHelpers.callInstanceMethod<Unit>(
            SPLApplication(), "attach",
            ReflectionHelpers.ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication())
        )
    }

    @Test
    fun listsStampsHidesExpiredOnesAndDownloadsOne() = runBlocking {
        val contents = StandIns.shared().contents
        val manager = DownloadItemManager.getInstance()
        manager.setPrintImageSize(PrintImageSize.qxSquareImage)

        val categories = manager.categories(Decoration.stamp)
        assertEquals(listOf("c01", "c02", "c03"), categories.categoryItems.map { it.id })
        // c02's limited date is past.
        assertEquals(listOf("c01", "c03"), manager.getAvailableCategoryItems(categories).map { it.id })

        val stamps = manager.fetchStamps(categories.categoryItems.first { it.id == "c01" })
        // stamp03's limited date is past.
        assertEquals(
            listOf("stamp01", "stamp02", "stamp04", "stamp05"),
            manager.getAvailableContentItems(stamps).map { it.id }
        )
        assertTrue(stamps.contentItems.first { it.id == "stamp02" }.canonId)

        val bitmap = manager.loadStamp("c01", stamps.contentItems.first { it.id == "stamp01" })
        assertEquals(128, bitmap!!.width)
        val saved = File(FilePathService.getDirectoryPath(DirectoryKey.DownloadStamp), "c01/stamp01.png")
        assertArrayEquals(Files.readAllBytes(contents.root().resolve("stamp/c01/stamp01.png")), saved.readBytes())
    }
}
