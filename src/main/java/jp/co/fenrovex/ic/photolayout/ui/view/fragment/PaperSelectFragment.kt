/*
 * Shows a list of papers, lets the user pick one, and then applies the choice or backs out
 * depending on where the screen was opened from. Taps in the adapter go through select to the view
 * model, which decides whether the confirm button is enabled. Confirm and back both read the
 * SOURCE_SCREEN argument. From HOME they just navigate up. Otherwise they check whether the home
 * fragment is on the back stack. The binding and back callback are set up in onCreateView and
 * onViewCreated and released in onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPaperSelectBinding
import jp.co.fenrovex.ic.photolayout.extensions.existFragmentBackStack
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PaperSelectAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PaperSelectFragmentViewModel

/**
 * 印刷用紙選択画面を表示するフラグメント
 */
class PaperSelectFragment : BaseFragment() {

    // ViewBinding
    private var _binding: FragmentPaperSelectBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so it is only usable while the view
     * exists.
     */
    private val binding get() = _binding!!

    // ViewModel
    private lateinit var viewModel: PaperSelectFragmentViewModel

    // 戻るキーの処理
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaperSelectBinding.inflate(inflater, container, false)

        //ViewModel作成
        viewModel = ViewModelProvider(this)[PaperSelectFragmentViewModel::class]

        binding.viewModel = viewModel
        // Lets data-bound expressions in the layout observe the view model for as long as the view
        // lives, not the whole fragment.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback is registered against viewLifecycleOwner. Removing it here and nulling the
        // field drops the fragment's reference to it along with the view.
        backPressedCallback?.remove()
        backPressedCallback = null
        // メモリリーク回避のため破棄する
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 戻るキーの処理初期化
        initBackPressedCallback()
        // View初期化
        initView()
    }

    /**
     * 戻るキーの処理初期化
     */
    private fun initBackPressedCallback() {
        // Enabled from the start, so system back always goes through handleBack instead of the
        // default pop.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        }
        this.backPressedCallback = callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * View初期化
     */
    private fun initView() {
        // ボタンの有効/無効を設定
        binding.bottomLayoutView.confirmButton.isEnabled = viewModel.canApply

        // アダプター設定
        binding.selectPaperRecyclerView.adapter = PaperSelectAdapter(
            viewModel.paperItemViewDataList
        ) { select(it) }

        // リスナー設定
        binding.backImageView.setOnClickListener { handleBack() }
        binding.bottomLayoutView.confirmButton.setOnClickListener { apply() }
    }

    /**
     * 用紙選択処理
     */
    private fun select(id: PaperId) {
        // 選択された用紙を設定
        viewModel.selectPaper(id)
        // ボタンの有効/無効を設定
        binding.bottomLayoutView.confirmButton.isEnabled = viewModel.canApply
    }

    // 決定ボタン押下処理
    private fun apply() {
        // A missing argument gives null, which is treated like any non-HOME source and falls
        // through to the navigation below.
        val sourceScreen = arguments?.getSerializable(
            BundleKeys.SOURCE_SCREEN.value,
            SourceScreen::class.java
        )
        // When opened from HOME, the selection is applied and the user simply returns to the
        // previous screen.
        if (sourceScreen == SourceScreen.HOME) {
            viewModel.apply()
            back()
            return
        }
        viewModel.apply()
        // プリンター情報画面に戻る必要があり、スタックにHomeがある場合はプリンター情報画面へ遷移する
        if (viewModel.shouldBackToPrinterInfo() && hasHomeInStack()) {
            findNavController().navigate(R.id.to_printerInfoFragment)
        } else {
            findNavController().navigate(R.id.to_home)
        }
    }

    // 戻る処理
    private fun back() {
        findNavController().navigateUp()
    }

    // 戻る処理（共通）
    private fun handleBack() {
        val sourceScreen = arguments?.getSerializable(
            BundleKeys.SOURCE_SCREEN.value,
            SourceScreen::class.java
        )

        if (sourceScreen == SourceScreen.HOME) {
            back()
            return
        }

        // Without home in the stack, it navigates up and leaves the printer selection unchanged.
        if (!hasHomeInStack()) {
            back()
            return
        }

        // 前回のプリンターIDが渡されている場合、そのプリンターに戻す
        arguments?.getString("OLD_PRINTER_ID")?.let {
            PrinterId.toEnum(it)?.let {
                viewModel.selectPrinter(it)
            }
        }
        back()
    }

    // バックスタックにHome画面が存在するか
    private fun hasHomeInStack(): Boolean {
        // Looks for the home_fragment destination id in this fragment's navigation back stack.
        return findNavController().existFragmentBackStack(R.id.home_fragment)
    }
}
