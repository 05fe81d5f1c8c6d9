package jp.co.fenrovex.ic.photolayout.ui.view.adapter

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

@RunWith(RobolectricTestRunner::class)
class BackgroundPhotoAdapterTest {

    /** A photo list replaced by a shorter one shows the add-photo row and the new photos only. */
    @Test
    fun aShorterPhotoListShowsJustItsRows() {
        val list = RecyclerView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SPL))
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = BackgroundPhotoAdapter().also { list.adapter = it }
        fun photos(count: Int) = MutableList(count) {
            SelectableBackground(customBackgroundInfo = CustomBackgroundInfo("photo$it", printerId = PrinterId.gen2CP, paperId = PaperId.cpPostcard),
                type = BackgroundItem.CustomBackgroundType.PHOTO)
        }
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
        }

        adapter.setPhotoList(photos(5))
        layOut()
        adapter.setPhotoList(photos(2))
        layOut()
        assertEquals(3, list.childCount)
    }
}
