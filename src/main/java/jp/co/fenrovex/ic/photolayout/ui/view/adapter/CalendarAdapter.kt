/*
 * Fills a calendar grid from a prepared list of WrapCalendar cells, each either a weekday heading
 * or a day of the month. The cell's CalendarItemType ordinal serves as the view type, so
 * onCreateViewHolder inflates the matching layout and onBindViewHolder passes the position to that
 * holder. Day cells choose their text color and activated state from their own data, and report
 * their timeInMillis through onCalendarClick.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemCalendarDayOfWeekBinding
import jp.co.fenrovex.ic.photolayout.databinding.ItemDayOfCalendarBinding

class CalendarAdapter(
    private val listWrapCalendars: List<WrapCalendar>,
    private var onCalendarClick: (Long) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Using the ordinal ties view types to the declaration order of CalendarItemType;
     * onCreateViewHolder reads it the same way.
     */
    override fun getItemViewType(position: Int): Int {
        return listWrapCalendars[position].type.ordinal
    }

    /**
     * Holders of any other class are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is DayOfWeekViewHolder -> {
                holder.bind(position)
            }
            is CalendarViewHolder -> {
                holder.bind(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return listWrapCalendars.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            CalendarItemType.DAY_OF_WEEK.ordinal -> {
                val binding = ItemCalendarDayOfWeekBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return DayOfWeekViewHolder(binding)
            }
            CalendarItemType.DAY_OF_MONTH.ordinal -> {
                val binding = ItemDayOfCalendarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return CalendarViewHolder(binding)
            }
            else -> {
                return createViewHolder(parent, viewType)
            }
        }
    }

    inner class CalendarViewHolder(private val binding: ItemDayOfCalendarBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // The has-image test comes first, so a day with text and a timestamp gets that color
            // even if it is also marked future. For example, text "12" with timeInMillis set gets
            // the has-image color, an empty future cell gets the future color, and an empty past
            // cell gets the without-image color.
            val item = listWrapCalendars[position]
            binding.dateWithImageTextView.text = item.text

            // text color depends on whether the day has an image, lies in the future, or neither
            val colorId =
                if (item.text.isNotEmpty() && item.timeInMillis != null) {
                    R.color.calendar_item_has_image_text_color
                } else if (item.isFutureDay) {
                    R.color.calendar_item_future_day_text_color
                } else {
                    R.color.calendar_item_without_image_text_color
                }

            binding.dateWithImageTextView.setTextColor(binding.root.context.getColor(colorId))
            // Activated uses the same test as the has-image color, which lets the layout style
            // those days differently.
            binding.dateWithImageTextView.isActivated = (item.text.isNotEmpty() && item.timeInMillis != null)
            // Cells without timeInMillis ignore taps, so only days with a timestamp reach
            // onCalendarClick.
            itemView.setOnClickListener {
                item.timeInMillis?.let {
                    onCalendarClick.invoke(it)
                }
            }
        }
    }

    inner class DayOfWeekViewHolder(private val binding: ItemCalendarDayOfWeekBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Weekday cells only show their text and set no click handler.
         */
        fun bind(position: Int) {
            val item = listWrapCalendars[position]
            binding.titleTextView.text = item.text
        }
    }

}
