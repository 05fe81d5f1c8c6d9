/*
 * Checks that picking a day in the gallery's calendar scrolls the gallery to that day's photos. It
 * inserts 29 photos over three months, opens the gallery and then the calendar from the selected
 * image's calendar icon. It steps back one month and taps day 15. Every wait goes through runUntil
 * on the activity, and each tap happens only after the view it needs exists.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.util.Calendar
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.findText
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.runUntil
import jp.co.fenrovex.ic.photolayout.PhotoJobsHost.selectImage
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ShadowOsDup
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J15: jump to a date taken from the gallery's calendar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDup::class], qualifiers = "w411dp-h891dp")
class CalendarFragmentTest {

    /**
     * Runs before each test, so each one starts with PhotoJobsHost's start gates passed.
     */
    @Before
    fun passGates() {
        PhotoJobsHost.passStartGates()
    }

    /**
     * Gives local-time millis for noon plus [minute] on a date, with a 0-based Calendar month;
     * clear() zeroes seconds and milliseconds, so equal arguments give equal values.
     */
    private fun day(year: Int, month: Int, day: Int, minute: Int = 0): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day, 12, minute) }.timeInMillis

    @Test
    fun calendarListsMonthsWithPhotosAndScrollsTheGalleryToThePickedDay() {
        // Newest first, the eight March photos (12:00 to 12:07) take positions 0..7, January takes
        // 8 and December takes 9..28.
        for (i in 0 until 8) PhotoJobsHost.insertImage("mar$i.jpg", "DCIM/Camera/", day(2024, Calendar.MARCH, 20, i))
        PhotoJobsHost.insertImage("jan.jpg", "DCIM/Camera/", day(2024, Calendar.JANUARY, 15))
        // Twenty December photos put many rows after January's, so the gallery has room to scroll
        // January's row to the top.
        for (i in 0 until 20) PhotoJobsHost.insertImage("dec$i.jpg", "DCIM/Camera/", day(2023, Calendar.DECEMBER, 5, i))
        // 29 is the total inserted above: 8 + 1 + 20.
        val activity = PhotoJobsHost.startInGallery(R.string.gl_Print_Mode_Photo, 29)
        val gallery = PhotoJobsHost.gallery(activity)
        runUntil(activity) { gallery.childCount > 0 }

        selectImage(activity)!!.requireView().findViewById<View>(R.id.calendarImageView).performClick()
        runUntil(activity) { PhotoJobsHost.topFragment(it) is CalendarFragment && it.findViewById<ViewPager2>(R.id.calendarViewPager)?.adapter != null }
        val calendar = PhotoJobsHost.topFragment(activity) as CalendarFragment
        val title = calendar.requireView().findViewById<TextView>(R.id.yearMonthTextView)
        // Opens on the month of the first photo in view; the month before with photos is January.
        assertEquals(DateTimeUtil.formatYearMonth(day(2024, Calendar.MARCH, 1)), title.text.toString())
        calendar.requireView().findViewById<View>(R.id.previousMonthImageView).performClick()
        runUntil(activity) { title.text.toString() == DateTimeUtil.formatYearMonth(day(2024, Calendar.JANUARY, 1)) }

        val pager = calendar.requireView().findViewById<ViewPager2>(R.id.calendarViewPager)
        // ViewPager2's first child is its inner RecyclerView; the current month's page must be
        // bound before its day cells can be searched.
        runUntil(activity) { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) != null }
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        findText(page, "15")!!.performClick()

        // Tapping a day closes the calendar, so the gallery must be shown again before its scroll
        // is read.
        runUntil(activity) { !calendar.isAdded }
        runUntil(activity) { (gallery.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() > 0 }
        // In a grid the first visible position is the first cell of January's row, which may sit
        // up to spanCount - 1 before index 8; with 4 columns that is 5..8.
        val layoutManager = gallery.layoutManager as GridLayoutManager
        // The January photo (9th, newest first) heads the gallery.
        assertTrue(layoutManager.findFirstVisibleItemPosition() in (8 - layoutManager.spanCount + 1)..8)
    }
}
