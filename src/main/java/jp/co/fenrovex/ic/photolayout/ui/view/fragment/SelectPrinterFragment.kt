/*
 * Shows a list of printers, lets the user mark one and confirm it, then routes to paper selection,
 * printer info, home or a registration prompt. onCreateView builds the binding and view model,
 * then onViewCreated loads printer data, installs the back handler, sets up views, builds the
 * adapter and wires listeners, in that order. A row tap goes through select, which records the
 * previous printer once. Confirm goes through apply, which checks availability before
 * handleNavigate or the registration dialog. Whether home_fragment is in the back stack decides
 * the list shown, the back arrow's visibility, back behaviour and the final destination.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectPrinterBinding
import jp.co.fenrovex.ic.photolayout.extensions.existFragmentBackStack
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.SelectPrinterAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment.MessageAction
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel

class SelectPrinterFragment : BaseFragment() {

    private lateinit var viewModel: SelectPrinterViewModel
    /**
     * Set only between onCreateView and onDestroyView; getBinding throws NullPointerException
     * outside that window.
     */
    private var _binding: FragmentSelectPrinterBinding? = null
    private var adapter: SelectPrinterAdapter? = null

    /**
     * The row last tapped, or the adapter's preselected row when a printer is already current;
     * apply does nothing while this is null.
     */
    private var selectedPrinter: SelectPrinterViewModel.PrinterItemViewData? = null

    /**
     * Kept so onDestroyView can remove it and drop the reference.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    private fun getBinding(): FragmentSelectPrinterBinding {
        return _binding!!
    }

    //region Create Views
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectPrinterBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[SelectPrinterViewModel::class.java]
        getBinding().viewModel = viewModel
        getBinding().lifecycleOwner = this.viewLifecycleOwner
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback?.remove()
        backPressedCallback = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the other init steps, which read printer lists and currentPrinterId from the
        // view model.
        viewModel.setupPrintersData()
        initBackPressedCallback()
        initView()
        initPrinterAdapter()
        initViewListener()
    }

    private fun initView() {
        // INVISIBLE keeps the arrow's space in the layout; it is hidden when back() would do
        // nothing anyway.
        getBinding().backImageView.visibility = if (hasHomeInStack()) View.VISIBLE else View.INVISIBLE
        getBinding().bottomLayoutView.confirmButton.isEnabled = viewModel.currentPrinterId != PrinterId.unknown
    }

    private fun initPrinterAdapter() {
        // Which view model list feeds the adapter depends on the back stack: getPrinterList with
        // home below, getPrinterListUpdateDate without.
        val printerList =
            if (hasHomeInStack()) {
                viewModel.getPrinterList()
            } else {
                viewModel.getPrinterListUpdateDate()
            }
        adapter = SelectPrinterAdapter(printerList, onClick = { printer ->
            select(printer)
        })
        getBinding().selectPrinterRecyclerView.adapter = adapter

        // Seeds selectedPrinter from the adapter so confirming without tapping a row still applies
        // the current printer.
        if (viewModel.currentPrinterId != PrinterId.unknown) {
            selectedPrinter = adapter?.selectedPrinter
        }
    }

    private fun initViewListener() {
        getBinding().backImageView.setOnClickListener { _ ->
            if (findNavController().currentDestination != null) {
                back()
            }
        }
        getBinding().bottomLayoutView.confirmButton.setOnClickListener { _ ->
            apply()
        }
    }
    //endregion

    //region Logic
    fun select(printerViewData: SelectPrinterViewModel.PrinterItemViewData) {
        // Captured only on the first tap, so after taps A then B this still holds the printer
        // current before either; it is later sent as "OLD_PRINTER_ID".
        if (viewModel.oldPrinterId == null) {
            viewModel.oldPrinterId = viewModel.currentPrinterId
        }
        selectedPrinter = printerViewData

        // A tap passes false here, while apply passes true for the same item on confirm.
        viewModel.selectPrinter(printerViewData, false)
        getBinding().bottomLayoutView.confirmButton.isEnabled =
            viewModel.currentPrinterId != PrinterId.unknown
    }

    fun apply() {
        // Confirm is a no-op when nothing is selected.
        selectedPrinter?.let {
            viewModel.selectPrinter(it, true)

            // If the printer is unavailable, the dialog's Later, cancel and outside-touch paths
            // still end in handleNavigate; only Yes leaves for registration.
            if (viewModel.isPrinterAvailable()) {
                handleNavigate()
            } else {
                showDialogRegisterPrinter()
            }
        }
    }

    private fun handleNavigate() {
        // Paper choice takes priority: a selectable printer with no selectedPaper goes to paper
        // select and skips every other route.
        if (viewModel.isPaperSelectable() && viewModel.selectedPaper == null) {
            showPaperSelect()
            return
        }

        // Example: with shouldBackToPrinterInfo true, home in the stack and
        // "SELECT_PRINTER_FROM_SCREEN" equal to PRINTER_INFO, the existing printer_info_fragment
        // is popped back to. With any other origin a new printer info screen is pushed. Without
        // home in the stack, navigation always goes home.
        if (viewModel.shouldBackToPrinterInfo() && hasHomeInStack()) {
            val distTransition =
                arguments?.getSerializable("SELECT_PRINTER_FROM_SCREEN",
                    DistTransition::class.java)
            if (distTransition == DistTransition.PRINTER_INFO) {
                findNavController().popBackStack(R.id.printer_info_fragment, false)
            } else {
                findNavController().navigate(R.id.to_printerInfoFragment, null)
            }
        } else {
            findNavController().navigate(R.id.action_selectPrinterFragment_to_home_fragment, null)
        }
    }

    fun back() {
        // With no home below, the press is consumed and the screen stays, because the callback is
        // enabled.
        if (!hasHomeInStack()) return

        val distTransition =
            arguments?.getSerializable("SELECT_PRINTER_FROM_SCREEN", DistTransition::class.java)
        // Popping non-inclusively to home_fragment removes every screen above home; any other
        // origin pops just this screen.
        if (distTransition == DistTransition.HOME) {
            findNavController().popBackStack(R.id.home_fragment, false)
        } else {
            findNavController().popBackStack()
        }
    }

    // True when the home screen is somewhere below this one in the back stack
    private fun hasHomeInStack(): Boolean {
        return findNavController().existFragmentBackStack(R.id.home_fragment)
    }
    //endregion

    //region Back button
    private fun initBackPressedCallback() {
        // Created enabled, so every system back press runs back() instead of the default pop.
        backPressedCallback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (findNavController().currentDestination != null) {
                    back()
                }
            }
        }

        backPressedCallback?.also {
            // Registered against viewLifecycleOwner, so the dispatcher also drops it when the view
            // is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it)
        }
    }
    //endregion

    //region Navigation
    private fun showPaperSelect() {
        // Forwards this fragment's own "ARG_DIST_TRANSITION" argument under the same key, plus the
        // raw old printer id, or null if oldPrinterId is null.
        findNavController().navigate(
            R.id.to_paper_select_fragment,
            bundleOf("ARG_DIST_TRANSITION" to arguments?.getSerializable(
                "ARG_DIST_TRANSITION", DistTransition::class.java),
                "OLD_PRINTER_ID" to viewModel.oldPrinterId?.id)
        )
    }
    //endregion

    //region Register Dialog
    private fun showDialogRegisterPrinter() {
        // Shown on childFragmentManager; the Yes button opens the registration guide, and Later,
        // cancel and outside touch all continue through handleNavigate.
        val fragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Register_Now)
        ).apply {
            addButtonAction(MessageAction.init(
                title = this@SelectPrinterFragment.getString(R.string.gl_Yes),
                style = MessageFragment.CapsuleButton.Primary,
                callback = { action ->
                    openRegisterPrinterGuide(action)
                }
            ))
            addButtonAction(MessageAction.init(
                title = this@SelectPrinterFragment.getString(R.string.gl_Later),
                style = MessageFragment.CapsuleButton.Secondary,
                callback = { action ->
                    navigateOnLater(action)
                }
            ))
            onCancelCallback = {
                navigateOnCancel()
            }
            // This path dismisses the dialog itself after navigating; the cancel path does not
            // call dismiss.
            onOnTouchOutside = {
                navigateAndDismiss(this)
            }
        }
        fragment.show(childFragmentManager, null)
    }

    private fun navigateOnCancel() { handleNavigate() }

    private fun navigateAndDismiss(messageFragment: MessageFragment) {
        handleNavigate()
        messageFragment.dismiss()
    }

    fun navigateOnLater(action: MessageAction) { handleNavigate() }

    fun openRegisterPrinterGuide(action: MessageAction) {
        // Passes the first-registration type and the old printer id, and forwards the
        // "SELECT_PRINTER_FROM_SCREEN" argument unchanged.
        val bundle = bundleOf("PRINTER_REGISTRATION_TYPE" to PrinterRegistrationType.FIRST_REGISTRATION_1.type,
            "OLD_PRINTER_ID" to viewModel.oldPrinterId?.id,
            "SELECT_PRINTER_FROM_SCREEN" to arguments?.getSerializable(
                "SELECT_PRINTER_FROM_SCREEN", DistTransition::class.java)
        )
        findNavController().navigate(R.id.to_registerPrinterGuideFragment, bundle)
    }
    //endregion
}
