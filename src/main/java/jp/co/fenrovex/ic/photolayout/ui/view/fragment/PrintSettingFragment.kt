/*
 * Shows a list of print decoration-setting categories, lets the user open an option screen for one
 * category, and on apply saves the settings and returns them as JSON to the previous screen.
 * onCreateView binds the ViewModel to the layout. onViewCreated then hands the layout info from
 * the arguments to the ViewModel, loads the settings, builds the list and wires the listeners, and
 * only then observes the LiveData that fills the adapter. Applying may first ask for a yes/no
 * confirmation when trimmed images would be laid out again.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintSettingBinding
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrintSettingCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel

class PrintSettingFragment : BaseFragment() {

    private lateinit var viewModel: PrintSettingFragmentViewModel
    private var _binding: FragmentPrintSettingBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then.
     */
    val binding get() = _binding!!
    var adapter: PrintSettingCategoryAdapter? = null

    /**
     * Read from the arguments and only passed on to the option screen.
     */
    private var overcoatColor: OvercoatColor? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_print_setting, container, false)

        val vm = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[PrintSettingFragmentViewModel::class]
        viewModel = vm

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUI runs before initObserver so the adapter exists when the LiveData delivers;
        // otherwise adapter?. would silently drop that list.
        getDataBundle()
        viewModel.getDecorationSetting()
        initUI()
        initListener()
        initObserver()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        _binding = null
    }

    private fun getDataBundle() {
        // A missing key or missing arguments leaves this null.
        overcoatColor = arguments?.getSerializable("OVERCOAT_COLOR", OvercoatColor::class.java)
        val layoutInfo = arguments?.getSerializable(BundleKeys.LAYOUT_INFO.value, LayoutInfo::class.java)
        viewModel.setLayoutInfo(layoutInfo)
    }

    private fun initListener(){
        binding.cancelImageView.setOnClickListener {
            back()
        }
        binding.applyImageView.setOnClickListener {
            onApply()
        }
        // Toggling the checkbox here fires its checked-change listener, so the ViewModel is
        // updated whether the row or the box is tapped.
        binding.doNotShowAgainLinearLayoutView.setOnClickListener {
            binding.doNotShowAgainCheckBox.isChecked = !binding.doNotShowAgainCheckBox.isChecked
        }
        // Checked means "do not show again", so checked true stores shouldShow false.
        binding.doNotShowAgainCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.updateShouldShowSetting(!isChecked)
        }
    }

    private fun initObserver() {
        viewModel.decorationSettingLiveData.observe(viewLifecycleOwner) { categories ->
            adapter?.setListDecorationSetting(categories)
        }
    }

    private fun initUI() {
        // Null arguments give null and a missing key gives false, so both hide the checkbox.
        val showDoNotShow = arguments?.getBoolean("PRINT_SETTING_AUTO_SHOW")
        binding.doNotShowAgainCheckBox.visibility = if (showDoNotShow == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // isVisible is true only for VISIBLE, so the label always matches the checkbox.
        binding.doNotShowAgainTextView.visibility = if (binding.doNotShowAgainCheckBox.isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        adapter = PrintSettingCategoryAdapter()
        binding.recycler.adapter = adapter
        adapter?.onClickCallback = { item->
            showPrintSettingOption(item)
        }
        // Set before initListener attaches the checked-change listener, so this initial state is
        // not written back to the ViewModel.
        binding.doNotShowAgainCheckBox.isChecked = !viewModel.isShouldShowSetting()
    }

    fun back(){
        findNavController().navigateUp()
    }

    fun showPrintSettingOption(item: PrintSettingFragmentViewModel.DecorationSetting) {
        findNavController().navigate(
            R.id.to_printSettingOptionFragment,
            bundleOf(
                "DECORATION_SETTING_ITEM" to item,
                "OVERCOAT_COLOR" to overcoatColor
            )
        )
    }

    fun onApply() {
        // Applies at once unless the TRIMMING_IMAGE_ITEMS argument is true and the ViewModel
        // reports that a relayout is needed. Only then is confirmation asked, and only the yes
        // callback applies.
        if(arguments?.getBoolean("TRIMMING_IMAGE_ITEMS") != true ||
            !viewModel.needsRelayoutImage()
        ) {
            // 再レイアウト (再トリミング画像生成) が不要な場合はそのまま処理する
            apply()
            return
        }

        showMessageYesNo(getString(R.string.ms_Confirm_Rotate_Trimming_Alignment_Reset), {
            apply()
        })
    }
    private fun apply() {
        // The settings are saved before the result is built, and the result is set before
        // navigating up, so the previous screen receives it when it returns.
        viewModel.savePrintSetting()

        val resultBundle = bundleOf(
            "KEY_DECORATION_SETTING_RESULT" to viewModel.getDecorationSettingJson()
        )

        setFragmentResult(
            RequestKeys.PRINT_SETTING.value,
            resultBundle
        )


        back()
    }
}
