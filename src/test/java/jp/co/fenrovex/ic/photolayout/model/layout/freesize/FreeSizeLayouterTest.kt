/*
 * Sets up a FreeSizeLayouter on a 1000 by 1500 paper with 400 by 600 photos. It checks that the
 * image rects form a 2 by 2 grid centred on the paper, and that a second call gives the same grid.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.freesize

import android.graphics.RectF
import jp.co.fenrovex.ic.photolayout.model.layout.BaseRect
import jp.co.fenrovex.ic.photolayout.model.layout.Inflate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25 free size: every layout laid out by one FreeSizeLayouter gets its photos centred on the paper. */
@RunWith(RobolectricTestRunner::class)
class FreeSizeLayouterTest {

    @Test
    fun everyLayoutGetsThePhotosCentredOnThePaper() {
        val paper = RectF(0f, 0f, 1000f, 1500f)
        val layouter = FreeSizeLayouter()
        layouter.init(paper, Inflate(0, 0, 0, 0), 1f, RectF(paper), RectF(0f, 0f, 800f, 1200f))
        layouter.setFreeSize(400f, 600f, 0f)
        val centred = listOf(
            BaseRect(100f, 150f, 400f, 600f), BaseRect(500f, 150f, 400f, 600f),
            BaseRect(100f, 750f, 400f, 600f), BaseRect(500f, 750f, 400f, 600f),
        )
        repeat(2) {
            // Worked numbers: two 400-wide cells take 800 of 1000, leaving 100 on each side; two
            // 600-high rows take 1200 of 1500, leaving 150 above and below.
            assertEquals(centred, layouter.freeSizeImageRectList().map { it.baseRect })
        }
    }
}
