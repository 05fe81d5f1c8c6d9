/*
 * Runs DownloadItemManager and ServerContentsService end to end against the shared contents
 * server. The first test covers category and stamp listings, the removal of entries whose limited
 * date is past, a per-item flag, and one stamp download whose bytes must match the server's file.
 * The second test sends a batch of thumbnail downloads in which the first answers 404, and checks
 * that the second file is still written.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import java.io.File
import java.nio.file.Files
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.printer.PrintImageSize
import jp.co.fenrovex.ic.photolayout.model.serverContents.DownloadImageInfo
import jp.co.fenrovex.ic.photolayout.model.serverContents.ServerContentsService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.StandIns

/** J22: downloadable stamps from the contents server stand-in (stubs/standin/ContentsServer). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadItemManagerContentsTest {

    @Test
    fun listsStampsHidesExpiredOnesAndDownloadsOne() = runBlocking {
        val contents = StandIns.shared().contents
        val manager = DownloadItemManager.getInstance()
        manager.setPrintImageSize(PrintImageSize.qxSquareImage)

        // categories lists every entry the server returns, expired or not; only
        // getAvailableCategoryItems filters by date.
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

        // loadStamp both returns the decoded bitmap and writes the png under the download stamp
        // directory, in a folder named after the category id.
        val bitmap = manager.loadStamp("c01", stamps.contentItems.first { it.id == "stamp01" })
        assertEquals(128, bitmap!!.width)
        val saved = File(FilePathService.getDirectoryPath(DirectoryKey.DownloadStamp), "c01/stamp01.png")
        // Byte equality shows that the file is stored exactly as the server sent it, not encoded
        // again from the bitmap.
        assertArrayEquals(Files.readAllBytes(contents.root().resolve("stamp/c01/stamp01.png")), saved.readBytes())
    }

    @Test
    fun thumbnailMissingOnServerDoesNotStopTheOthers() = runBlocking {
        val contents = StandIns.shared().contents
        // A fresh temporary directory keeps a file left over from an earlier run from passing the
        // check.
        val dir = Files.createTempDirectory("thumbnails")
        val saved = dir.resolve("stamp01_thumb.png")

        // The first thumbnail answers 404; the second must still be downloaded.
        ServerContentsService.instance.downloadThumbnails(
            listOf(
                DownloadImageInfo("/stamp/c01/missing_thumb.png", dir.resolve("missing_thumb.png")),
                DownloadImageInfo("/stamp/c01/stamp01_thumb.png", saved)
            )
        )
        // Reading the saved path also fails outright if the second download was never written.
        assertArrayEquals(Files.readAllBytes(contents.root().resolve("stamp/c01/stamp01_thumb.png")), Files.readAllBytes(saved))
    }
}
