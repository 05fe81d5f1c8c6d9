/*
 * Adds a text custom stamp that has no image, asks the manager to update its info, and checks that
 * the failed update leaves the stamp's json as the only file in the custom stamp directory.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import java.io.File
import jp.co.fenrovex.ic.photolayout.model.application.DirectoryKey
import jp.co.fenrovex.ic.photolayout.model.application.FilePathService
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomItemManagerTest {

    @Test
    fun aStampWithoutItsPngKeepsItsInfoWhenAnUpdateFails() {
        val manager = CustomItemManager.getInstance()
        // A stamp added without an image has a json but no png.
        val name = manager.addStamp(CustomStampInfo(type = CustomStampType.TEXT, opacity = 0.5))
        val directory = File(FilePathService.getDirectoryPath(DirectoryKey.CustomStamp)!!)

        // The update is expected to report false for this stamp that has no image.
        assertFalse(manager.updateStampInfo(CustomStampInfo(name = name, type = CustomStampType.TEXT, opacity = 1.0)))

        assertTrue(File(directory, "$name.json").exists())
        // A sorted listing holding only the json also shows that the update left no png or other
        // file behind.
        assertEquals(listOf("$name.json"), directory.list()!!.sorted())
    }
}
