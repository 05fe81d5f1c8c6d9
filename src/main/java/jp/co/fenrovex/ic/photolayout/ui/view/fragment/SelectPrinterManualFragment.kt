/*
 * Lists printer manuals and reacts to taps. The web manual entry opens its URL in an external
 * browser, and any other entry navigates to the manual screen with the item's id. The back arrow
 * pops this screen. The binding and adapter exist only between onCreateView and onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectPrinterManualBinding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.SelectPrinterManualAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterManualFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterManualItem

class SelectPrinterManualFragment : BaseFragment() {

    private var selectPrinterManualAdapter: SelectPrinterManualAdapter? = null
    private lateinit var printerManualFragmentViewModel: PrinterManualFragmentViewModel
    private var _binding: FragmentSelectPrinterManualBinding? = null

    private fun getBinding(): FragmentSelectPrinterManualBinding {
        // Throws NullPointerException if called after onDestroyView has cleared the binding.
        return _binding!!
    }

    //region Create Views
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated by layout id through DataBindingUtil and typed by the declared field.
        _binding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_select_printer_manual,
            container, false)
        // Scoped to this fragment, so the view model outlives view recreation while the binding
        // does not.
        printerManualFragmentViewModel= ViewModelProvider(this)[PrinterManualFragmentViewModel::class.java]
        getBinding().viewModel = printerManualFragmentViewModel
        getBinding().lifecycleOwner = this.viewLifecycleOwner
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().headerView.backImageView.setOnClickListener {
            onManualBackClick()
        }

        initSelectPrinterManualRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Cleared with the binding because the adapter's click lambda captures this fragment.
        selectPrinterManualAdapter = null
    }
    //endregion

    //region Logic
    private fun initSelectPrinterManualRecyclerView() {
        getBinding().printerManualItemsRecycleView.also {
            // The item list is read once, when the view is created.
            selectPrinterManualAdapter = SelectPrinterManualAdapter(printerManualFragmentViewModel.getListPrinterManualItem(),
                onManualItemClicked = { item ->
                    onManualItemClick(item)
                })
            it.adapter = selectPrinterManualAdapter
        }
    }

    private fun onManualItemClick(item: SelectPrinterManualItem) {
        // Only the row whose id is the literal "Manual Web Manual" opens a browser, and nothing
        // happens if getManualUrl returns null.
        if (item.id == "Manual Web Manual") {
            printerManualFragmentViewModel.getManualUrl()?.also { url ->
                openExternalBrowser(url)
            }
        } else {
            select(item.id)
        }
    }

    private fun select(id: String) {
        // The tapped item's id goes to the manual screen under "PRINTER_MANUAL_ID".
        findNavController().navigate(
            R.id.to_printerManualFragment,
            bundleOf("PRINTER_MANUAL_ID" to id)
        )
    }

    private fun onManualBackClick() {
        findNavController().popBackStack()
    }
    //endregion
}
