package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.util.Calendar
import java.util.Locale

import jp.co.fenrovex.ic.photolayout.extensions.clearDayOfMonth
import jp.co.fenrovex.ic.photolayout.extensions.clearTime
import jp.co.fenrovex.ic.photolayout.extensions.day
import jp.co.fenrovex.ic.photolayout.extensions.month
import jp.co.fenrovex.ic.photolayout.extensions.toCalendar
import jp.co.fenrovex.ic.photolayout.extensions.year
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.CalendarItemType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.WrapCalendar
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CalendarFragmentViewModel(app: Application): BaseViewModel(app) {

    /**
     * List contains milliseconds represent for date which has images
     */
    private var listImageDates: List<Long> = mutableListOf()

    /**
     * List contains Start Of Months in milliseconds which has images in Media list
     */
    var listImageMonths: List<Long> = mutableListOf()
        private set
    val wrapCalendarMap = mutableMapOf<Long, List<WrapCalendar>>()

    val positionLiveData = MutableLiveData<SingleEvent<Int>>()

    /**
     * Returns days of the month (1..31) on which images were taken; a day appears once per image
     * date in listImageDates.
     */
    private fun getAllDatesHasImageOfMonth(monthCalendar: Calendar): List<Int> {
        val listAnswer = mutableListOf<Int>()
        listImageDates.forEach {
            val imageCalendar = it.toCalendar()

            if(imageCalendar.get(Calendar.MONTH) == monthCalendar.get(Calendar.MONTH) &&
                imageCalendar.get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR)) {
                listAnswer.add(imageCalendar.get(Calendar.DATE))
            }
        }
        return listAnswer
    }

    /**
     * Get all dates of month to show to calendar
     * @param calendar Month calendar object to generate
     * @return Ordered list of days to show on calendar ui
     */
    private fun getAllDatesOfMonth(calendar: Calendar): List<Calendar> {
        val listAnswer = mutableListOf<Calendar>()
        val startDateOfMonth = getStartDateOfMonth(calendar)
        val tempCalendar = startDateOfMonth.first
        // Always whole weeks, so the grid fills complete rows of 7.
        val numOfDays = startDateOfMonth.second * 7
        for(i in 0 until numOfDays) {
            listAnswer.add(tempCalendar.clone() as Calendar)
            // increase the day
            tempCalendar.add(Calendar.DATE, 1)
        }
        return listAnswer
    }

    /**
     * Get Day of week name (Sun to Sat)
     * @param calendar Calendar object must be in same month and year we want to show
     * @return List of day of week name based on current locale
     */
    private fun getDayOfWeek(calendar: Calendar, locale: Locale? = null): List<String> {
        try {
            val usingLocal = locale ?: AppLanguageService.getInstance().currentLocale

            val listAnswer = mutableListOf<String>()
            for(i in 1..7) {
                // This moves the passed calendar within its week, and it may leave it in a
                // neighbouring month.
                calendar.set(Calendar.DAY_OF_WEEK, i)
                val dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.NARROW_FORMAT, usingLocal)
                dayOfWeek?.let {
                    listAnswer.add(it)
                }
            }
            return listAnswer
        } catch (e: Exception) {
            DebugLog.out(e)

            // if default, in case default make error, return empty data
            return if(locale == null) {
                // try to get again using default locale
                getDayOfWeek(calendar, AppLanguageService.getInstance().defaultLocale)
            } else {
                // An explicit locale that also failed gives an empty header row rather than a
                // second retry.
                mutableListOf()
            }
        }
    }

    /**
     * Get start date of month, first must be Sunday and days
     * @return First is the start date to start to add. Second is numbers of weeks to show
     */
    private fun getStartDateOfMonth(calendar: Calendar): Pair<Calendar, Int> {
        val tempCalendar = Calendar.getInstance()
        tempCalendar.set(Calendar.MONTH, calendar.month)
        tempCalendar.set(Calendar.YEAR, calendar.year)
        tempCalendar.set(Calendar.DATE, 1)

        val firstDayOfWeek = tempCalendar.get(Calendar.DAY_OF_WEEK)
        val numberOfDays = tempCalendar.getActualMaximum(Calendar.DATE)

        // Shifts back to the Sunday on or before the 1st. Example: the 1st is a Wednesday (4), so
        // daysToAdd is -3.
        val daysToAdd = if (firstDayOfWeek >= Calendar.SUNDAY) {
            1 - firstDayOfWeek
        } else {
            -6 - firstDayOfWeek
        }

        tempCalendar.add(Calendar.DATE, daysToAdd)

        // Days shown from the start Sunday to the month's end, in weeks. Example: 31 days with
        // daysToAdd -3 gives ceil(34 / 7) = 5 weeks, 35 cells.
        val numOfWeeks = ceil((numberOfDays - daysToAdd) / 7.0f).toInt()
        return Pair(tempCalendar, numOfWeeks)
    }

    /**
     * Create list of month days to show to the calendar
     * this list is ordered base on the day of week
     * eg: [Sun Mon Tue Wed Thu Fri Sat 1 2 3 4 5 6 ...]
     * @param startOfMonth Start Of Month in milliseconds.
     * @return the List of WrapCalendar items. Days from previous or next month have empty text.
     */
    fun createListWrapCalendar(startOfMonth: Long): List<WrapCalendar> {
        val tempCalendar = Calendar.getInstance()
        // Taken before tempCalendar is moved to startOfMonth; days after this instant are flagged
        // as after today.
        val startOfToday = tempCalendar.clearTime().timeInMillis

        tempCalendar.timeInMillis = startOfMonth
        // The month is captured before getDayOfWeek runs, since that call moves tempCalendar.
        val currentMonth = tempCalendar.month
        val listCalendarOfMonth = getAllDatesOfMonth(tempCalendar)
        val datesOfMonth = getAllDatesHasImageOfMonth(tempCalendar)

        val listWrapCalendar = mutableListOf<WrapCalendar>()
        // Added first so the seven weekday labels head the grid. This runs after the date lists
        // are built because it changes tempCalendar.
        listWrapCalendar.addAll(getDayOfWeek(tempCalendar).map {
            WrapCalendar(it, null, false, CalendarItemType.DAY_OF_WEEK)
        })
        listWrapCalendar.addAll(listCalendarOfMonth.map {
            if(it.month == currentMonth) {
                val date = datesOfMonth.firstOrNull { day -> day == it.day }

                val currentDateMilliSeconds = it.clearTime().timeInMillis
                if(date != null) {
                    // The second argument is set only for days with images; the third is true only
                    // for days after today.
                    WrapCalendar(it.day.toString(), currentDateMilliSeconds, currentDateMilliSeconds > startOfToday)
                } else {
                    WrapCalendar(it.day.toString(), null, currentDateMilliSeconds > startOfToday)
                }
            } else {
                // Padding cells from the neighbouring months show no text.
                WrapCalendar("", null)
            }
        })
        // Cached under the same start-of-month key that callers pass in.
        wrapCalendarMap[startOfMonth] = listWrapCalendar
        return listWrapCalendar
    }

    /**
     * Generate List Months has at least 1 image on media list
     * List Dates which has at least 1 image. Replace in map has key is start of month
     * and value is list of Dates
     * @param datesTaken List Milliseconds represent for each image date
     * @param month Start of month which is clicked by user
     */
    fun generateListDatesMonths(datesTaken: List<Long>, month: Long) {
        // Runs on the IO dispatcher, so the result reaches the UI through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // is StartOfDay
            listImageDates = datesTaken.map {
                // Dates are cut to the start of their day, so images from the same day compare
                // equal.
                it.toCalendar().clearTime().timeInMillis
            }.distinct()

            // Normalize all day of month
            listImageMonths = listImageDates.map {
                // Every date is reduced to the start of its month, which is the key used for
                // months and for wrapCalendarMap.
                it.clearDayOfMonth()
            }.distinct().reversed()

            // create the calendar of the first month
            createListWrapCalendar(listImageMonths[0])


            // indexOf returns -1 when month does not equal any entry; month must be normalised to
            // the start of its month to match.
            val index = listImageMonths.indexOf(month)
            positionLiveData.postValue(SingleEvent(index))
        }
    }

    /**
     * Get formatted of monthOfYear base on provide locale
     * @param position Position of months on adapter
     * @return Formatted milliseconds in monthOfYear format
     */
    fun getYearMonthFormattedName(position: Int): String? {
        return DateTimeUtil.formatYearMonth(listImageMonths[position])
    }

    /**
     * Check provide position is newest of monthsOfYear
     * @param position Position of months on adapter
     * @return True if is newest months otherwise false
     */
    fun isNewestMonth(position: Int): Boolean {
        // Positions run from the oldest month at 0 to the newest at the last index.
        return position == listImageMonths.size - 1
    }

    /**
     * Check provide position is oldest of monthsOfYear
     * @param position Position of months on adapter
     */
    fun isOldestMonth(position: Int): Boolean {
        return position == 0
    }
}
