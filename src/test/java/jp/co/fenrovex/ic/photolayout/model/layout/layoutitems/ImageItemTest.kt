/*
 * Runs two checks on layout items built without a photo. An ImageItem's saved state undoes a later
 * translation. A SplitImageItem fires its load-completed callback even when it has no photo to
 * load.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

import android.graphics.Bitmap
import android.graphics.Matrix
import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.ImageRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder
import jp.co.fenrovex.ic.photolayout.model.layout.TemplateRectInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Undo of a photo's move and the load callback of a split cell, on the items themselves. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageItemTest {

    @Test
    fun undoAfterMoveRestoresTheSavedPosition() {
        val item = ImageItem(null)
        item.originalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // The item gets a bitmap and an identity last matrix before the move, so the state saved
        // next starts at zero translation.
        item.lastMatrix = Matrix()

        val saved = item.saveState()
        // This is a move of 10 by 20; after the restore, both translations must read 0 again.
        item.updateMatrix(10f, 20f, null, null, null, null)
        item.restoreState(saved)

        assertEquals(0f, item.transformInfo.translateX, 0f)
        assertEquals(0f, item.transformInfo.translateY, 0f)
    }

    @Test
    fun splitItemWithoutPhotoStillReportsLoadCompleted() {
        val rect = ImageRect(0, BaseRect(0f, 0f, 100f, 100f), Inflate(0, 0, 0, 0), Inflate(0, 0, 0, 0), TemplateRectInfo())
        val item = SplitImageItem(null, rect, SplitBorder.BORDERLESS)
        var completed = false
        // The callback is set before loadImage, because the test expects it to be called during
        // that call.
        item.onLoadImageCompleted = { completed = true }

        item.loadImage(rect.baseRect.rect, false, 1)

        assertTrue(completed)
    }
}
