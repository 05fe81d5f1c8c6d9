/*
 * Shuffles five photos onto a 1232 by 1800 portrait page. It checks that each resulting rect lies
 * inside the page, has a positive size, and overlaps no other rect by more than a pixel in both
 * directions. A list of 21 photos must make page creation fail.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.shuffle

import android.graphics.RectF
import jp.co.fenrovex.ic.photolayout.model.photo.BasePhoto
import jp.co.fenrovex.ic.photolayout.model.photo.SharedPhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20 shuffle mode: ShuffleLogic places every photo on the page without overlaps; over 20 photos fail. */
@RunWith(RobolectricTestRunner::class)
class ShuffleLayouterTest {

    /**
     * Even indices are 400 by 300 landscape photos and odd ones are 300 by 400 portrait, so both
     * shapes get placed.
     */
    private fun photos(count: Int): List<BasePhoto> = (0 until count).map { i ->
        SharedPhoto().apply { id = "p$i"; imageUri = "/p$i.png"; width = if (i % 2 == 0) 400 else 300; height = if (i % 2 == 0) 300 else 400 }
    }

    @Test
    fun placesPhotosInsideThePageAndRejectsTooMany() {
        val page = RectF(0f, 0f, 1232f, 1800f)
        val layouter = ShuffleLayouter(1232, 1800)
        layouter.setImageList(photos(5))
        assertTrue(layouter.shuffleCreatePage(ShuffleLayoutOrientation.PORTRAIT))
        val rects = layouter.shuffleImageRectList().map { it.baseRect.rect }
        assertEquals(5, rects.size)
        rects.forEachIndexed { i, r ->
            assertTrue("$r outside page", page.contains(r) && r.width() > 0 && r.height() > 0)
            // A pair fails only when its intersection is over 1 wide and over 1 high; rects that
            // share an edge, with an intersection 0 wide, pass.
            rects.drop(i + 1).forEach { o -> assertFalse("$r overlaps $o", RectF.intersects(r, o) && RectF(r).apply { intersect(o) }.let { it.width() > 1 && it.height() > 1 }) }
        }

        layouter.setImageList(photos(21))
        assertFalse(layouter.shuffleCreatePage(ShuffleLayoutOrientation.PORTRAIT))
    }
}
