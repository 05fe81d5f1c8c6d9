/*
 * Shows a month-paged calendar as a modal fragment. Arguments supply the photos' taken dates and
 * the current month, which the view model turns into a list of months. The view model then emits a
 * starting position, and the observer builds the ViewPager2 from it. Previous and next buttons,
 * the hide button, swipe-down, back press and a day click all close the modal. A day click also
 * passes the picked time in millis to dismissCalendarFragmentAction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCalendarBinding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.MonthAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CalendarFragmentViewModel

/**
 * カレンダー画面に関するフラグメント
 */
class CalendarFragment: ModalFragment<FragmentCalendarBinding>() {

    // ViewModel
    private lateinit var calendarFragmentViewModel: CalendarFragmentViewModel

    // OnBackPressedCallback
    private var backPressedCallback: OnBackPressedCallback? = null

    // カレンダー画面を閉じる時の処理
    var dismissCalendarFragmentAction: (Long) -> Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_calendar
    }

    override fun initViewModel() {
        calendarFragmentViewModel =
            ViewModelProvider(this).get(CalendarFragmentViewModel::class.java)

        binding.viewModel = calendarFragmentViewModel
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the callback from the activity's dispatcher so a destroyed view no longer
        // intercepts back presses.
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    /**
     * View生成後の処理
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before receiveData asks the view model for months, so a
        // position emitted during that call is still observed.
        initBackPressedCallback()
        initObserver()
        initListener()
        arguments?.let { receiveData(it) }
    }

    /**
     * 「OnBackPressedCallback」の初期化処理
     */
    private fun initBackPressedCallback() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                hide(this@CalendarFragment)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
    }

    /**
     * オブザーバーの初期化
     */
    private fun initObserver() {
        calendarFragmentViewModel.positionLiveData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                initCalendarViewPager(it)
            }
        }
    }

    /**
     * リスナーの初期化
     */
    private fun initListener() {
        // 非表示ボタンのクリック処理
        binding.hideImageView.setOnClickListener {
            hide(this)
        }
        binding.previousMonthImageView.setOnClickListener {
            // 前月へ移動
            binding.calendarViewPager.currentItem -= 1
        }
        binding.nextMonthImageView.setOnClickListener {
            // 次月へ移動
            binding.calendarViewPager.currentItem += 1
        }
        binding.swipeLayout.setOnSwipeDownListener {
            hide(this)
        }
    }

    /**
     * UIの初期化
     */
    private fun initCalendarViewPager(initPosition: Int) {
        val monthAdapter = MonthAdapter(
            listMonth = calendarFragmentViewModel.listImageMonths,
            wrapCalendarMap = calendarFragmentViewModel.wrapCalendarMap,
            onLoadWrapCalendar = { targetCalendarTimeInMillis ->
                calendarFragmentViewModel.createListWrapCalendar(
                    targetCalendarTimeInMillis
                )
            },
            onCalendarClick = { targetCalendarTimeInMillis: Long ->
                hide(this)
                dismissCalendarFragmentAction.invoke(targetCalendarTimeInMillis)
            }
        )

        // ViewPager(カレンダー)に関する処理
        binding.calendarViewPager.apply {
            // Registered before the adapter and start page are set, so moving to initPosition
            // already runs updateUI for the header and buttons.
            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateUI(position)
                }
            })
            adapter = monthAdapter
            // Setting smoothScroll to false jumps straight to the start page instead of animating
            // through the earlier months.
            setCurrentItem(initPosition, false)
        }
    }

    /**
     * UIの更新
     */
    private fun updateUI(position: Int) {
        // 年月の更新
        binding.yearMonthTextView.text =
            calendarFragmentViewModel.getYearMonthFormattedName(position)

        // 前月表示ボタンの更新
        binding.previousMonthImageView.visibility =
            if (calendarFragmentViewModel.isOldestMonth(position)) {
                // INVISIBLE rather than GONE keeps the button's space, so the year-month text does
                // not shift at the ends.
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        // 次月表示ボタンの更新
        binding.nextMonthImageView.visibility =
            if (calendarFragmentViewModel.isNewestMonth(position)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
    }

    /**
     * 引数受け取り
     */
    private fun receiveData(arguments: Bundle) {
        // 画像の撮影日のリストを取得
        val listDatesTakenInMillis =
            arguments.getSerializable("LIST_DATES_TAKEN", ArrayList::class.java) as? ArrayList<Long> ?: arrayListOf()
        // 表示中の月を取得
        val currentMonthInMillis = arguments.getLong("CURRENT_MONTH")

        // 表示対象の月の一覧を生成
        calendarFragmentViewModel.generateListDatesMonths(
            listDatesTakenInMillis,
            currentMonthInMillis
        )
    }
}
