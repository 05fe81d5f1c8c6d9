/*
 * Shows a printer manual as pages, chosen by the PRINTER_MANUAL_ID argument: the view model turns
 * the id into a list of manual contents, and that list feeds a ViewPager2. A tab strip follows the
 * pager as a position indicator. The title comes from the first content's subject. Previous and
 * next arrows move one page at a time and a page-change callback hides them at the ends. The
 * header back button and the OK button both pop the back stack.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrinterManualBinding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrinterManualAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.ManualContent

class PrinterManualFragment : BaseFragment() {

    private lateinit var binding: FragmentPrinterManualBinding
    private lateinit var printerManualFragmentViewModel: PrinterManualFragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_printer_manual, container, false)
        printerManualFragmentViewModel = ViewModelProvider(this)[PrinterManualFragmentViewModel::class.java]
        binding.viewModel = printerManualFragmentViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        // With no id argument nothing is loaded, so the pager stays empty and the title unset,
        // though the click handlers are already in place.
        arguments?.getString("PRINTER_MANUAL_ID")?.let { id ->
            val contents = printerManualFragmentViewModel.getManualContents(id)
            initPrinterManualAdapter(contents)
            // The title is set once from the first content and does not change when the page
            // changes.
            updateUI(contents[0].subject)
        }
    }

    private fun initClickListener() {
        binding.headerView.backImageView.setOnClickListener {
            back()
        }
        binding.okButton.setOnClickListener {
            back()
        }
        // 前のページへ
        binding.preImageView.setOnClickListener {
            val current = binding.printerManualViewPager.currentItem
            // Going below page 0 through this arrow relies on onPageSelected making it INVISIBLE
            // on the first page, because an invisible view takes no clicks.
            binding.printerManualViewPager.currentItem = current - 1
        }
        // 次のページへ
        binding.nextImageView.setOnClickListener {
            val current = binding.printerManualViewPager.currentItem
            binding.printerManualViewPager.currentItem = current + 1
        }
    }

    private fun initPrinterManualAdapter(contents: List<ManualContent>) {
        val manualImg: ViewPager2 = binding.printerManualViewPager
        val printerManualAdapter = PrinterManualAdapter(contents)
        manualImg.adapter = printerManualAdapter
        // ページを切り替えされた時にだけ呼ばれる
        manualImg.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 確認ボタンを“OK”にする
                binding.okButton.setText(R.string.gl_OK)
                // 先頭ページでは前へ、末尾ページでは次へのボタンを非表示にする
                var isFirst = false
                var isLast = false
                if (position == 0) {
                    isFirst = true
                }
                // Example: with 3 pages, position 2 equals itemCount - 1 and hides next; with 1
                // page, position 0 is both first and last, so both arrows are hidden.
                if (position == printerManualAdapter.itemCount - 1) {
                    isLast = true
                }
                if (isFirst) {
                    binding.preImageView.visibility = View.INVISIBLE
                } else {
                    binding.preImageView.visibility = View.VISIBLE
                }
                if (isLast) {
                    binding.nextImageView.visibility = View.INVISIBLE
                } else {
                    binding.nextImageView.visibility = View.VISIBLE
                }
            }
        })
        // ViewPagerの位置に応じたTabにする
        TabLayoutMediator(
            binding.tabLayout, binding.printerManualViewPager
        ) { tab: TabLayout.Tab, _: Int ->
            // タブは位置表示のみとし、テキストなし・クリック不可にする
            tab.text = ""
            // With tab clicks turned off, pages change only by swiping or by the arrow buttons.
            tab.view.isClickable = false
        }.attach()
    }

    private fun updateUI(subject: String) {
        binding.title = subject
    }

    // 戻るボタン処理
    fun back() {
        findNavController().popBackStack()
    }
}
