/*
 * Lists months, each row hosting its own nested calendar list. For a month key, the row takes its
 * WrapCalendar list from the supplied map or, when the key is absent, from onLoadWrapCalendar. It
 * then wraps that list in a new CalendarAdapter that passes clicks on to onCalendarClick.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.databinding.ItemMonthBinding

class MonthAdapter(
    private val listMonth: List<Long>,
    private val wrapCalendarMap: Map<Long, List<WrapCalendar>>,
    private val onLoadWrapCalendar: (Long) -> List<WrapCalendar>,
    private val onCalendarClick: (Long) -> Unit
) : RecyclerView.Adapter<MonthAdapter.MonthViewHolder>() {

    inner class MonthViewHolder(val binding: ItemMonthBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindData(month: Long) {
            val wraps: List<WrapCalendar> =
                wrapCalendarMap[month] ?: onLoadWrapCalendar(month)
            val calendarAdapter = CalendarAdapter(wraps, onCalendarClick)
            binding.recyclerView.adapter = calendarAdapter
        }

    }

    override fun getItemCount(): Int = listMonth.size

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        holder.bindData(listMonth[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val binding = ItemMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MonthViewHolder(binding)
    }
}
