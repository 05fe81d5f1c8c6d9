/*
 * Lets the user pick one option for a single decoration setting passed in the fragment arguments,
 * and writes the picked tag straight into that setting's selectedItem. Arguments are read first,
 * then the title, description and option list are built from the setting, then the back and
 * confirm handlers are set up. Both back paths put back the selection held at entry before
 * popping, while confirm pops and keeps the new choice. Picking SemiGloss or Satin while an
 * overcoat color other than BLANK is set goes through a confirmation dialog before it is applied.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintSettingOptionBinding
import jp.co.fenrovex.ic.photolayout.extensions.resIdStringByName
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinish
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrintSettingOptionAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintSettingOptionFragmentViewModel

class PrintSettingOptionFragment : BaseFragment() {

    private var _binding: FragmentPrintSettingOptionBinding? = null
    /**
     * Non-null view of _binding that is valid only between onCreateView and onDestroyView; reading
     * it outside that span makes the !! throw.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: PrintSettingOptionFragmentViewModel

    private var adapter: PrintSettingOptionAdapter? = null
    private var decorationSetting: PrintSettingFragmentViewModel.DecorationSetting? = null
    private var initialSelectedItem: String? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    private var overcoatColor: OvercoatColor? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrintSettingOptionBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so each instance of this screen gets its own view model, which
        // is then bound into the layout.
        viewModel = ViewModelProvider(this)[PrintSettingOptionFragmentViewModel::class.java]
        binding.viewModel = viewModel
        // Using the view's lifecycle rather than the fragment's stops layout observation when the
        // view is torn down.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter and binding with the view, since the fragment object can outlive
        // its view; later adapter?. calls then do nothing.
        adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDataBundle has to come first because initUI reads decorationSetting and back() relies
        // on initialSelectedItem.
        getDataBundle()
        initUI()
        initViewListener()
    }

    // データ引き渡し
    private fun getDataBundle() {
        // The object this screen edits in place; if the argument is missing it stays null and the
        // screen shows no title, description or options.
        decorationSetting = arguments?.getParcelable(
            "DECORATION_SETTING_ITEM",
            PrintSettingFragmentViewModel.DecorationSetting::class.java
        )
        // SurfaceFinish選択時の確認ダイアログ判定に使うオーバーコートの選択
        overcoatColor =
            arguments?.getSerializable("OVERCOAT_COLOR", OvercoatColor::class.java)
        // 戻る時に復元するため初期選択状態を保持
        initialSelectedItem = decorationSetting?.selectedItem
    }
    // UIの初期化
    private fun initUI() {
        // Without a setting no adapter is created, so option taps can never happen on this screen.
        decorationSetting?.let { setting ->
            binding.titleTextView.text = getString(requireContext().resIdStringByName(setting.caption))
            binding.descTextView.text = getString(requireContext().resIdStringByName(setting.desc))

            adapter = PrintSettingOptionAdapter(setting).apply {
                // Each tap passes the option's tag string to onOptionSelected, which decides
                // whether to apply it at once or ask first.
                onOptionClicked = { option ->
                    onOptionSelected(option)
                }
            }
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    // View操作時の処理
    private fun initViewListener() {
        binding.backImageView.setOnClickListener {
            back()
        }
        binding.bottomLayoutView.confirmButton.setOnClickListener {
            apply()
        }
        // Enabled from the start and tied to viewLifecycleOwner, so while this view exists the
        // system back gesture also goes through back() and restores the entry selection.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }

    // 戻る
    private fun back() {
        // 選択してバックの場合は詳細データを戻して画面戻る
        initialSelectedItem?.let { item ->
            decorationSetting?.selectedItem = item
        }
        findNavController().popBackStack()
    }

    // Apply
    private fun apply() {
        // Leaves whatever selectedItem the taps set on decorationSetting; unlike back() it does
        // not write initialSelectedItem back.
        findNavController().popBackStack()
    }

    // 選択結果
    private fun onOptionSelected(itemTag: String) {
        val currentDestination = findNavController().currentDestination
        // Clicks count only while the current destination's className equals this class's name.
        // Otherwise they are ignored.
        if (currentDestination is FragmentNavigator.Destination &&
            currentDestination.className == PrintSettingOptionFragment::class.java.name) {
            // A null color and BLANK both count as no overcoat; any other color counts as
            // overcoat.
            val isOverCoat = overcoatColor?.let {
                it != OvercoatColor.BLANK
            } ?: false
            // SurfaceFinish処理
            if ((itemTag.equals(SurfaceFinish.SemiGloss.value, ignoreCase = true) ||
                itemTag.equals(SurfaceFinish.Satin.value, ignoreCase = true)) &&
                overcoatColor != null && isOverCoat) {
                // セミグロスまたはサテン選択＆オーバーコートあり
                showDialogConfirmSurfaceFinish(itemTag)
            } else {
                // Example: tag "satin" with overcoatColor BLANK is applied here at once, since the
                // comparison ignores case; the same tag with a non-BLANK color goes to the dialog
                // instead and is not applied yet.
                decorationSetting?.selectedItem = itemTag
                adapter?.notifySelectedItem()
            }
        }
    }

    // SurfaceFinishの表面加工確認ダイアログ
    private fun showDialogConfirmSurfaceFinish(surfaceFinishTag: String) {
        // The selection changes only in the Yes action; No has no callback, so choosing it,
        // cancelling or touching outside leaves selectedItem as it was.
        MessageFragment.newInstance(null, getString(R.string.ms_Confirm_Overcoat_Cancel)).apply {
            addButtonAction(
                MessageFragment.MessageAction.init(this@PrintSettingOptionFragment.requireContext().getString(
                    R.string.gl_Yes), MessageFragment.CapsuleButton.Primary) {
                        decorationSetting?.selectedItem = surfaceFinishTag
                        adapter?.notifySelectedItem()
                    }
            ) 
            addButtonAction(
                MessageFragment.MessageAction.init(this@PrintSettingOptionFragment.requireContext().getString(
                    R.string.gl_No), MessageFragment.CapsuleButton.Secondary)
            )
            isCancelable = true
            // Dismisses without running either button action, so the earlier selection stays.
            onOnTouchOutside = {
                this@apply.dismiss()
            }
            // Shown through childFragmentManager, so the dialog is tied to this fragment rather
            // than to the activity.
            show(this@PrintSettingOptionFragment.childFragmentManager, "")
        }
    }
}
