/*
 * Firmware update introduction screen: it shows an explanation text and lets the user open the
 * change notes or continue to the licence agreement, both through the HTML file screen. Leaving by
 * the back arrow goes through a confirm dialog and then a cancelled notice. The
 * IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP flag is read from the arguments when the view is created;
 * it is forwarded to the agreement screen and chooses the text of the cancelled notice. The
 * binding exists only between onCreateView and onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentUpdateFirmwareBinding
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.UpdateFirmwareFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

class UpdateFirmwareFragment : BaseFragment() {

    private var _binding: FragmentUpdateFirmwareBinding? = null
    /**
     * Throws if used outside the view lifecycle, after onDestroyView has cleared it.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: UpdateFirmwareFragmentViewModel
    private var isFromPrintInfoScreen: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_firmware, container, false)
        // Scoped to this fragment, so it survives configuration changes but not the fragment
        // itself.
        viewModel = ViewModelProvider(this)[UpdateFirmwareFragmentViewModel::class.java]
        binding.viewModel = viewModel
        // Ties data-bound observers to the view's lifecycle, so they stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is read before the views and listeners are set up, so showEula and the
        // cancelled notice see its value.
        getDataBundle()
        initView()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getDataBundle() {
        arguments?.apply {
            // Defaults to false when the key is missing, which selects the auto-update wording of
            // the cancelled notice.
            isFromPrintInfoScreen = getBoolean("IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP", false)
        }
    }

    private fun initView() {
        // Resources.getSystem reports the whole display width. The button gets half of that width
        // minus 48f.px: on a 1080-pixel screen where 48f.px came to 144, it is 468 pixels wide.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        binding.nextButton.width = ((screenWidth - 48f.px) / 2).toInt()
        binding.descriptionTextView.text =
            viewModel.printerResources?.message(PrinterMessageId.FirmupExplanation) ?: ""
    }

    private fun initListener() {
        binding.headerView.backImageView.setOnClickListener {
            showDialogConfirmCancelUpdateFirmware()
        }
        binding.showFirmChangesButton.setOnClickListener {
            showChanges()
        }
        binding.nextButton.setOnClickListener {
            showEula()
        }
    }

    private fun showChanges() {
        findNavController().navigate(
            R.id.to_htmlFileFragment,
            bundleOf(
                "SCREEN_TYPE" to HtmlFileFragmentType.FIRM_CHANGE,
            )
        )
    }

    /**
     * Unlike showChanges, forwards the origin flag to the HTML file screen along with the screen
     * type.
     */
    private fun showEula() {
        findNavController().navigate(
            R.id.to_htmlFileFragment,
            bundleOf(
                "SCREEN_TYPE" to HtmlFileFragmentType.FIRM_EULA,
                "IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP" to isFromPrintInfoScreen,
            )
        )
    }

    private fun back() {
        findNavController().navigateUp()
    }

    /**
     * Yes leads to the cancelled notice, and No has no action of its own. This dialog can be
     * cancelled, and a touch outside dismisses it.
     */
    private fun showDialogConfirmCancelUpdateFirmware() {
        val fragment = MessageFragment.newInstance(
            null,
            getString(R.string.ms_Firmup_Confirm_Cancel)
        )
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                showDialogUpdateFirmwarePaused()
            }
        )
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            )
        )
        fragment.isCancelable = true
        fragment.onOnTouchOutside = {
            fragment.dismiss()
        }
        fragment.show(childFragmentManager, null)
    }

    /**
     * The notice cannot be cancelled; both OK and a touch outside navigate up and leave this
     * screen.
     */
    private fun showDialogUpdateFirmwarePaused() {
        val fragment = MessageFragment.newInstance(
            null,
            if(isFromPrintInfoScreen) {
                getString(R.string.ms_Firmup_Canceled)
            } else getString(R.string.ms_Firmup_Canceled_Auto_Update)
        )
        fragment.isCancelable = false
        fragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Secondary
            ) {
                back()
            }
        )
        fragment.isCancelable = false
        fragment.onOnTouchOutside = {
            back()
            fragment.dismiss()
        }

        fragment.show(childFragmentManager, null)
    }
}
