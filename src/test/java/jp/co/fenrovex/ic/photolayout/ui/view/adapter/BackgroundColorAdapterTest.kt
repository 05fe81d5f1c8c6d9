package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackgroundColorAdapterTest {

    /** A color list replaced by a shorter one shows the add-color row and the new colors only. */
    @Test
    fun aShorterColorListShowsJustItsRows() {
        val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = BackgroundColorAdapter().also { list.adapter = it }
        fun colors(count: Int) = List(count) {
            SelectableBackground(BackgroundItem.BackgroundColorInfo(Color.rgb(40 * it, 0, 0), false), type = BackgroundItem.CustomBackgroundType.COLOR)
        }
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
        }

        adapter.setColorList(colors(5))
        layOut()
        adapter.setColorList(colors(2))
        layOut()
        assertEquals(3, list.childCount)
    }
}
