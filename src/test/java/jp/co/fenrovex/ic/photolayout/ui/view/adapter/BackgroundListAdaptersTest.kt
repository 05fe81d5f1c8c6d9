/*
 * Checks that the color and photo background adapters drop their old rows when a list of 5 items
 * is replaced by one of 2. A real RecyclerView is laid out after each change, and its child views
 * are counted. Both tests expect 3 rows: one add row plus the 2 new items.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Preview's background lists replaced by shorter ones show the add row and the new items only. */
@RunWith(RobolectricTestRunner::class)
class BackgroundListAdaptersTest {

    @Test
    fun aShorterColorListShowsJustItsRows() {
        // The color adapter receives its items through setColorList.
        val adapter = BackgroundColorAdapter()
        assertEquals(3, rowsShownAfter(adapter) { count ->
            adapter.setColorList(List(count) {
                // Each item gets its own red value, 0, 40, 80 and so on, so no two rows hold the
                // same color.
                SelectableBackground(BackgroundItem.BackgroundColorInfo(Color.rgb(40 * it, 0, 0), false), type = BackgroundItem.CustomBackgroundType.COLOR)
            })
        })
    }

    @Test
    fun aShorterPhotoListShowsJustItsRows() {
        val adapter = BackgroundPhotoAdapter()
        // The photo list is passed as a MutableList, the type setPhotoList takes.
        assertEquals(3, rowsShownAfter(adapter) { count ->
            adapter.setPhotoList(MutableList(count) {
                // Each photo gets a different name and the same postcard printer and paper.
                SelectableBackground(customBackgroundInfo = CustomBackgroundInfo("photo$it", printerId = PrinterId.gen2CP, paperId = PaperId.cpPostcard),
                    type = BackgroundItem.CustomBackgroundType.PHOTO)
            })
        })
    }

    /** Shows [adapter] in a list, sets 5 items then 2 with [setItems], laying out after each, and counts the rows. */
    private fun rowsShownAfter(adapter: RecyclerView.Adapter<*>, setItems: (Int) -> Unit): Int {
        // Inflating the rows needs the app theme, so the context is wrapped in it.
        val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        // The 5-item pass must be laid out before the 2-item pass. Otherwise there would be no
        // leftover rows for the shorter list to remove.
        for (count in listOf(5, 2)) {
            setItems(count)
            // Both dimensions are exact, and 20000 pixels of height is enough for every row to be
            // laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
        }
        // childCount counts the rows laid out after the last pass, including the add row.
        return list.childCount
    }
}
