/*
 * Shows the registered printer's details and a menu of printer actions, and runs those actions
 * through the view model. onViewCreated fills the header from the view model, builds the menu list
 * and starts a refresh. Printer actions pass through executeWifiProcess, which for Wi-Fi printers
 * defers them until WifiCheckListenerImpl receives onExecute; they then show the shared connecting
 * dialog, keep the screen on and call the view model. Results return through three LiveData
 * observers, which end keep-screen-on, close the connecting or firmware-check dialog and route the
 * event to a result dialog or another screen.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewBatteryLevelBinding
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewInputPasswordBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrinterInfoBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.extensions.existFragmentBackStack
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.UpdateResult
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.view.WifiPreConnectChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrinterInfoAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrinterInfoItem
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PrinterInfoItemViewType
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrinterInfoFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

class PrinterInfoFragment : BaseFragment() {

    /**
     * Rebuilt in each onViewCreated and dropped in onDestroyView so it does not outlive the view.
     */
    private var printerInfoAdapter: PrinterInfoAdapter? = null

    private lateinit var printerInfoFragmentViewModel: PrinterInfoFragmentViewModel
    private var _binding: FragmentPrinterInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentPrinterInfoBinding get() = _binding!!

    /**
     * Created in initConnectingDialog and reused for every connecting phase; internal so
     * ChangePasswordCallback can change its text. Being lateinit, it must exist before any
     * observer calls dismissPrinterConnectingDialog.
     */
    internal lateinit var dialogConnecting: MessageFragment
    /**
     * Kept so the firmware-status observer can close the checking dialog opened by checkFirmup;
     * null when none is open.
     */
    private var checkFirmwareDialog: MessageFragment? = null
    private var accessoryViewInputPasswordBinding: AccessoryViewInputPasswordBinding? = null

    /**
     * Registered in a property initializer so registration happens during construction, before the
     * fragment starts, as the Activity Result API requires. The panel result goes to the current
     * checker; once onDestroyView clears wifiChecker, it is dropped.
     */
    internal val startWifiPanelForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> wifiChecker?.checkWifiPanelResult(result) }

    /**
     * Holds the checker from the latest executeWifiProcess call so the Wi-Fi panel result can
     * reach it.
     */
    private var wifiChecker: WifiPreConnectChecker? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_printer_info, container, false)

        // Scoped to this fragment, so the view model survives view re-creation while the binding
        // does not.
        printerInfoFragmentViewModel = ViewModelProvider(this)[PrinterInfoFragmentViewModel::class.java]
        binding.viewModel = printerInfoFragmentViewModel
        // Lets data-bound expressions observe LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears view-bound references; dialogConnecting and the view model are kept.
        _binding = null
        printerInfoAdapter = null
        wifiChecker = null
        checkFirmwareDialog = null
        accessoryViewInputPasswordBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backImageView.setOnClickListener { back() }
        binding.selectPrinterLinearLayout.setOnClickListener { useAnotherPrinter() }
        // Observers are registered before initConnectingDialog, but LiveData delivers nothing
        // until the view lifecycle starts, by which time dialogConnecting exists.
        initObserver()
        initConnectingDialog()

        //load UI
        printerInfoFragmentViewModel.let {
            binding.printerImageImageView.setImageResource(
                it.printerResources?.iconId ?: 0
            )

            val isAvailable = it.isPrinterAvailable()
            // The unregistered notice is shown exactly when the printer is not available; the
            // three detail rows below are shown only when it is.
            binding.unregisterTextView.visibility = if (isAvailable) View.GONE else View.VISIBLE

            // Both parts fall back to empty, so with no resources the label is a single space; for
            // example series "A" and model "B" give "A B".
            val displayName = "${it.printerResources?.seriesName.orEmpty()} " +
                "${it.printerResources?.modelName.orEmpty()}"
            binding.printerLabelTextView.text = displayName

            //set register date
            val registerDate = it.registerDate
            binding.registeredDateTextView.text =
                getString(R.string.gl_Printer_Registration_Date, registerDate)
            binding.registeredDateTextView.visibility =
                if (isAvailable && registerDate.isNotEmpty()) View.VISIBLE else View.GONE

            //set firmware version
            val firmwareVersion = it.firmwareVersion
            binding.firmwareVersionTextView.text =
                getString(R.string.gl_Firmware_Version, firmwareVersion)
            binding.firmwareVersionTextView.visibility =
                if (isAvailable && firmwareVersion.isNotEmpty()) View.VISIBLE else View.GONE

            //set printer's serial number
            val serialNumber = it.serialNumber
            binding.serialNumberTextView.text =
                getString(R.string.gl_Serial_Number, serialNumber)
            binding.serialNumberTextView.visibility =
                if (isAvailable && serialNumber.isNotEmpty()) View.VISIBLE else View.GONE
        }

        //Printer Info List
        initPrinterInfoRecyclerView()
        // Called last, after the header and the menu already reflect the stored values.
        printerInfoFragmentViewModel.refreshPrinterInfo()
    }

    private fun initObserver() {
        // Each observer first ends keep-screen-on and closes the dialog tied to its operation,
        // even for an event already handled, then acts only when getContentIfNotHandled yields
        // content.
        printerInfoFragmentViewModel.completeRefresh.observe(viewLifecycleOwner) { event ->
            stopKeepScreenOn()
            dismissPrinterConnectingDialog()
            event.getContentIfNotHandled()?.let { completeRefresh(it) }
        }
        printerInfoFragmentViewModel.completeChangePassword.observe(viewLifecycleOwner) { event ->
            stopKeepScreenOn()
            dismissPrinterConnectingDialog()
            event.getContentIfNotHandled()?.let { completeChangePassword(it) }
        }
        // Firmware statuses map as: UPDATE_AVAILABLE asks for confirmation, NONE reports the
        // latest version, the three failure statuses show an error, and DOWNLOADED or UPDATING
        // open the update screen at once without asking.
        printerInfoFragmentViewModel.firmwareStatusLiveData.observe(viewLifecycleOwner) { event ->
            stopKeepScreenOn()
            checkFirmwareDialog?.dismiss()
            checkFirmwareDialog = null
            event.getContentIfNotHandled()?.let { firmware ->
                when (firmware) {
                    FirmupStatus.UPDATE_AVAILABLE -> showConfirmUpdateFirmwareDialog()
                    FirmupStatus.NONE -> showFirmwareIsLatestVersionDialog()
                    FirmupStatus.UNKNOWN,
                    FirmupStatus.INFO_ERROR,
                    FirmupStatus.UNSUPPORTED -> showCheckFirmwareErrorDialog()
                    FirmupStatus.DOWNLOADED,
                    FirmupStatus.UPDATING -> updateFirmware()
                }
            }
        }
    }

    private fun initConnectingDialog() {
        dialogConnecting = MessageFragment.newInstance()
        // Not cancelable, so the user cannot close it while an operation runs; in this class it is
        // closed only through dismissPrinterConnectingDialog.
        dialogConnecting.isCancelable = false
    }

    private fun initPrinterInfoRecyclerView() {
        // The item list is computed once per view; a change in availability or support appears
        // only when the adapter is rebuilt.
        printerInfoAdapter = PrinterInfoAdapter(getListPrinterInfoItems())
        binding.printerInfoItemsRecyclerView.adapter = printerInfoAdapter
    }

    private fun getListPrinterInfoItems(): List<PrinterInfoItem> {
        // Rows that act on the printer get isAvailable as their second argument; the other rows
        // get true.
        val isAvailable = printerInfoFragmentViewModel.isPrinterAvailable()

        // Rows come in a fixed order: printer-management header, manual, battery, optional
        // password change, optional firmware check, registration header, re-registration; so the
        // list has five to seven items.
        val printerInfoItems: MutableList<PrinterInfoItem> = mutableListOf(
            //printer management
            PrinterInfoItem(
                R.string.gl_Printer_Management_Separator,
                true,
                type = PrinterInfoItemViewType.HEADER),

            //manual
            PrinterInfoItem(
                R.string.gl_Printer_Manual_Title,
                true,
                icon = R.drawable.chevron_selector,
                action = { showManuals() }),

            //battery info
            PrinterInfoItem(
                R.string.gl_Menu_Battery_Infomation,
                isAvailable,
                action = { checkRemainBattery() })
        )

        if (printerInfoFragmentViewModel.isSupportedChangePassword()) {
            printerInfoItems.add(
                //change password
                PrinterInfoItem(
                    R.string.gl_Menu_Change_Password,
                    isAvailable,
                    action = { showInputPassword() }
                )
            )
        }

        if (printerInfoFragmentViewModel.isSupportedFirmup()) {
            printerInfoItems.add(
                //check firmware
                PrinterInfoItem(
                    R.string.gl_Menu_Firmup,
                    isAvailable,
                    action = { checkFirmup() }
                )
            )
        }

        printerInfoItems.addAll(listOf(
            //register printer
            PrinterInfoItem(
                R.string.gl_Printer_Registration_Title,
                true,
                type = PrinterInfoItemViewType.HEADER),

            PrinterInfoItem(
                R.string.gl_Printer_Registration_Reregistration,
                true,
                action = { registerPrinter() }),
        ))

        return printerInfoItems
    }

    private fun back() {
        // Returns to the existing home entry, keeping it (inclusive false), instead of stacking a
        // new home screen; navigates fresh only when home is not in the back stack.
        if (findNavController().existFragmentBackStack(R.id.home_fragment)) {
            findNavController().popBackStack(R.id.home_fragment, false)
        }else {
            findNavController().navigate(R.id.to_home_fragment)
        }
    }

    private fun useAnotherPrinter() {
        // Tells the selection screen it was opened from printer info.
        findNavController().navigate(
            R.id.to_selectPrinterFragment,
            bundleOf("SELECT_PRINTER_FROM_SCREEN" to DistTransition.PRINTER_INFO)
        )
    }

    private fun checkFirmup() {
        val accessoryViewBinding = AccessoryViewConnectingBinding.inflate(
            LayoutInflater.from(requireContext()))

        accessoryViewBinding.apply {
            contentTextView.text = getString(R.string.ms_Firmup_Checking_Need_Update)
        }

        // A separate dialog from dialogConnecting, so the firmware observer closes it through
        // checkFirmwareDialog.
        MessageFragment.newInstance().also { dialog ->
            dialog.isCancelable = false

            dialog.accessoryViewBinding = accessoryViewBinding

            dialog.listener = object: MessageFragment.Listener {
                // The check starts only after the dialog's view is created, keeping the screen on
                // until the firmware observer stops it.
                override fun onViewCreatedInDialog() {
                    startKeepScreenOn()
                    printerInfoFragmentViewModel.checkPrinterFirmwareStatus()
                }
            }

            checkFirmwareDialog = dialog
            dialog.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    private fun showCheckFirmwareErrorDialog() {
        //failed to check the latest firmware
        MessageFragment.newInstance(
            message = getString(R.string.ms_Firmup_Latest_Check_Error)
        ).also { dialog ->
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            )

            dialog.isCancelable = false
            // Taps outside close the dialog even though it is not cancelable.
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.show(childFragmentManager, null)
        }
    }

    private fun showFirmwareIsLatestVersionDialog() {
        //firmware is already the latest version
        MessageFragment.newInstance(
            message = getString(R.string.ms_Firmup_Not_Required)
        ).also {dialog ->
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                )
            )
            dialog.isCancelable = false
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.show(childFragmentManager, null)
        }
    }

    private fun showConfirmUpdateFirmwareDialog() {
        // The message comes from the printer's resources and is null when the view model has none.
        MessageFragment.newInstance(
            message = printerInfoFragmentViewModel.printerResources?.message(PrinterMessageId.FirmupConfirm)
        ).also {dialog ->
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Primary,
                    { updateFirmware() }
                )
            )
            // Cancel has no action of its own, so only OK leads to the update screen.
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Cancel),
                    MessageFragment.CapsuleButton.Secondary
                )
            )
            dialog.isCancelable = true
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.show(childFragmentManager, null)
        }
    }

    private fun updateFirmware() {
        // The flag tells the update screen it was opened from printer info; the firmware observer
        // also comes here for DOWNLOADED and UPDATING.
        findNavController().navigate(
            R.id.to_updateFirmwareFragment,
            bundleOf("IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP" to true)
        )
    }

    private fun showInputPassword() {
        // Clears any earlier entry first, so the validity checks below start from empty fields;
        // the description then receives the minimum and maximum lengths, in that order.
        printerInfoFragmentViewModel.resetPassword()

        //create Message
        val message = String.format(
            getString(R.string.ms_Change_Password_Description),
            printerInfoFragmentViewModel.passwordMinLength,
            printerInfoFragmentViewModel.passwordMaxLength
        )
        MessageFragment.newInstance(
            message = message
        ).also { dialog ->

            //add OK button
            val okButton = MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Primary,
                {
                    // Validity is checked again on tap, so OK starts nothing if the fields are
                    // invalid at that moment.
                    if (printerInfoFragmentViewModel.isValidPassword()) {
                        startChangePassword()
                    }
                }
            )
            // Starts disabled unless the reset values already count as valid.
            okButton.isEnabled = printerInfoFragmentViewModel.isValidPassword()
            dialog.addButtonAction(okButton)

            //add Cancel button
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Cancel),
                    MessageFragment.CapsuleButton.Secondary
                )
            )

            //set input password view
            val binding = AccessoryViewInputPasswordBinding.inflate(LayoutInflater.from(requireContext())).also {
                // One filter array is shared by both fields, capping each at passwordMaxLength
                // characters; the minimum is not enforced by these filters.
                val filters = arrayOf(InputFilter.LengthFilter(printerInfoFragmentViewModel.passwordMaxLength))
                it.passwordEditText.filters = filters
                it.passwordConfirmEditText.filters = filters
                // Each keystroke stores the field in the view model and enables or disables OK,
                // which is looked up by its label text.
                it.passwordEditText.addTextChangedListener(object : TextChangedListener() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        printerInfoFragmentViewModel.setNewPassword(s.toString())
                        dialog
                            .findButton(getString(R.string.gl_OK))
                            ?.enable(printerInfoFragmentViewModel.isValidPassword())
                    }
                })
                it.passwordConfirmEditText.addTextChangedListener(object : TextChangedListener() {
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        printerInfoFragmentViewModel.setConfirmPassword(s.toString())
                        dialog
                            .findButton(getString(R.string.gl_OK))
                            ?.enable(printerInfoFragmentViewModel.isValidPassword())
                    }
                })
            }
            // The local binding shadows the fragment's binding property; it is also kept in
            // accessoryViewInputPasswordBinding, which onDestroyView clears.
            accessoryViewInputPasswordBinding = binding
            dialog.accessoryViewBinding = binding

            //set options
            dialog.isCancelable = true
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    private fun startChangePassword() {
        // These steps run only after the Wi-Fi check passes; the connecting dialog is shown before
        // the view model call, so ChangePasswordCallback finds it holding a connecting binding.
        executeWifiProcess {
            showConnectPrinterDialog()
            startKeepScreenOn()
            printerInfoFragmentViewModel.changePrinterPassword(ChangePasswordCallback(this))
        }
    }

    private fun showConnectPrinterDialog() {
        // A fresh binding each time resets the text to the connect message, since
        // ChangePasswordCallback may have replaced it during an earlier run.
        val accessoryViewBinding = AccessoryViewConnectingBinding.inflate(
            LayoutInflater.from(requireContext()))
        accessoryViewBinding.contentTextView.text = getString(R.string.ms_Connect_Printer)
        dialogConnecting.accessoryViewBinding = accessoryViewBinding
        // The same dialog instance is shown again for every operation and is closed by the result
        // observers.
        dialogConnecting.show(childFragmentManager, null)
    }

    private fun showChangeRegistrationPrinterDialog() {
        //Do you want to change registered printer?
        MessageFragment.newInstance(message = getString(R.string.gl_Printer_Release_Register)).also { dialog ->
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_Yes),
                    MessageFragment.CapsuleButton.Primary,
                    { showRegisterPrinterScreen() }
                )
            )
            // No carries no action, leaving the current registration as it is.
            dialog.addButtonAction(
                MessageFragment.MessageAction.init(
                    getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                )
            )
            dialog.isCancelable = true
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.show(childFragmentManager, null)
        }
    }

    private fun checkRemainBattery() {
        executeWifiProcess {
            showConnectPrinterDialog()
            startKeepScreenOn()
            // The callback ignores connection events, so the connecting dialog keeps its connect
            // message throughout.
            printerInfoFragmentViewModel.checkRemainBattery(NoOpRefreshCallback())
        }
    }

    private fun registerPrinter() {
        // For an available printer the user must confirm first; an unavailable one goes straight
        // to registration.
        if (printerInfoFragmentViewModel.isPrinterAvailable()) {
            //show dialog to determine to register printer after release
            showChangeRegistrationPrinterDialog()
        }else {
            showRegisterPrinterScreen()
        }
    }

    private fun showRegisterPrinterScreen() {
        // Example: confirming from the dialog for an available printer gives
        // PRINTER_REGISTER_ONLINE_4, while an unavailable printer gives
        // PRINTER_REGISTER_OFFLINE_2.
        val registerType =
            if (printerInfoFragmentViewModel.isPrinterAvailable()) {
                //Printer has been registered
                PrinterRegistrationType.PRINTER_REGISTER_ONLINE_4.type
            }else{
                //Printer doesn't be registered
                PrinterRegistrationType.PRINTER_REGISTER_OFFLINE_2.type
            }
        findNavController().navigate(
            R.id.to_registerPrinterGuideFragment,
            bundleOf("PRINTER_REGISTRATION_TYPE" to registerType)
        )
    }

    private fun showManuals() {
        findNavController().navigate(R.id.to_selectPrinterManualFragment)
    }

    internal fun executeWifiProcess(handler: () -> Unit) {
        //Supported the full Wi-Fi supported printers
        if (printerInfoFragmentViewModel.isPrinterSupportedWifiConnection()) {
            WifiPreConnectChecker(this).also { checker ->
                checker.checkListener = WifiCheckListenerImpl(this, handler)
                // Replaces any earlier checker, so a pending panel result is routed to the newest
                // check.
                wifiChecker = checker
                checker.execute()
            }
        } else {
            handler.invoke()
        }
    }

    internal fun showPrinterNotFoundDialog(handler: () -> Unit) {
        // When the printer resources or the message are missing, nothing is shown and the handler
        // is not kept. Retry reruns whatever operation the caller passed, for example
        // checkRemainBattery with its own Wi-Fi check.
        printerInfoFragmentViewModel.printerResources?.message(PrinterMessageId.PrinterNotFound)?.let {
            MessageFragment.newInstance(
                message = it
            ).also { dialog ->
                dialog.addButtonAction(
                    MessageFragment.MessageAction.init(
                        getString(R.string.gl_Retry),
                        MessageFragment.CapsuleButton.Primary,
                        { handler.invoke() }
                    )
                )
                dialog.addButtonAction(
                    MessageFragment.MessageAction.init(
                        getString(R.string.gl_Cancel),
                        MessageFragment.CapsuleButton.Secondary
                    )
                )
                dialog.isCancelable = true
                dialog.onOnTouchOutside = {
                    dialog.dismiss()
                }

                dialog.showAllowingStateLoss(childFragmentManager, null)
            }
        }
    }

    private fun showBatteryLevelDialog() {
        // Level and power info both feed the status icon, the level icon and the message; each
        // falls back to 0 or empty text when the printer resources are missing.
        val printerBatteryLevel = printerInfoFragmentViewModel.printerBatteryLevel
        val printerPowerInfo = printerInfoFragmentViewModel.printerPowerInfo
        val statusIconId =
            printerInfoFragmentViewModel.printerResources?.batteryStatusIconId(
                printerBatteryLevel,
                printerPowerInfo
            ) ?: 0
        val levelImageId =
            printerInfoFragmentViewModel.printerResources?.batteryIconId(
                printerBatteryLevel,
                printerPowerInfo
            ) ?: 0
        val message =
            printerInfoFragmentViewModel.printerResources?.batteryMessage(
                printerBatteryLevel,
                printerPowerInfo
            )
                .orEmpty()

        val accessoryViewBinding: AccessoryViewBatteryLevelBinding =
            AccessoryViewBatteryLevelBinding.inflate(layoutInflater).apply {
                batteryWarningImageView.setImageResource(statusIconId)
                batteryLevelImageView.setImageResource(levelImageId)
                batteryMessageTextView.text = message
            }

        val okButton = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary
        )

        MessageFragment.newInstance(
            title = getString(R.string.gl_Menu_Battery_Level),
        ).also { dialog ->
            dialog.accessoryViewBinding = accessoryViewBinding
            dialog.addButtonAction(okButton)
            dialog.isCancelable = false
            dialog.onOnTouchOutside = {
                dialog.dismiss()
            }

            dialog.show(childFragmentManager, null)
        }
    }

    private fun completeRefresh(result: UpdateResult) {
        //update UI
        when (result.status) {
            // Success opens the battery dialog from values the view model now holds.
            OperationStatus.SUCCESS -> showBatteryLevelDialog()
            OperationStatus.FAILED -> {
                // A missing ink cassette is the only failure with its own message; every other
                // failure is treated as an unreachable printer, with a Retry that reruns
                // checkRemainBattery.
                if (result.detail == UpdateResult.DetailStatus.NO_INK_CASSETTE_ERROR) {
                    MessageFragment.newInstance(
                        message = getString(R.string.ms_Printer_Error_No_Ink_Cassette_gen2QX)
                    ).also { dialog ->
                        dialog.addButtonAction(
                            MessageFragment.MessageAction.init(
                                getString(R.string.gl_OK),
                                MessageFragment.CapsuleButton.Secondary
                            )
                        )
                        dialog.isCancelable = false
                        dialog.onOnTouchOutside = {
                            dialog.dismiss()
                        }

                        dialog.showAllowingStateLoss(childFragmentManager, null)
                    }
                } else {
                    showPrinterNotFoundDialog { checkRemainBattery() }
                }
            }
            else -> DebugLog.outObjectMethod(
                0,
                this,
                "completeRefresh",
                "unexpected status (" + result.status + ')'
            )
        }
    }

    private fun completeChangePassword(result: ChangeResult) {
        // The message is chosen by status and detail; paths that show another dialog or only log
        // return early, so at most one result dialog follows.
        val message = when (result.status) {
            OperationStatus.SUCCESS -> getString(R.string.ms_Change_Passowrd_Success_Android)
            OperationStatus.FAILED -> {
                when (result.detail) {
                    ChangeResult.DetailStatus.CONNECT_FAILED -> {
                        // A connection failure offers Retry, which reruns startChangePassword from
                        // the Wi-Fi check; the return skips the result dialog.
                        showPrinterNotFoundDialog { startChangePassword() }
                        return
                    }
                    ChangeResult.DetailStatus.BUSY -> getString(R.string.ms_Printer_Busy)
                    ChangeResult.DetailStatus.NO_INK_CASSETTE_ERROR ->
                        getString(R.string.ms_Printer_Error_No_Ink_Cassette_gen2QX)
                    else -> getString(R.string.ms_Change_Passowrd_Failed)
                }
            }
            else -> {
                // Statuses other than SUCCESS and FAILED show nothing and are only logged.
                DebugLog.outObjectMethod(
                    0,
                    this,
                    "completeChangePassword",
                    "unexpected status (" + result.status+ ')')
                return
            }
        }

        if (message != null) {
            val okButton = MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Secondary
            )

            MessageFragment.newInstance(
                message = message
            ).also { dialog ->
                dialog.addButtonAction(okButton)
                dialog.isCancelable = false
                dialog.onOnTouchOutside = {
                    dialog.dismiss()
                }

                dialog.showAllowingStateLoss(childFragmentManager, null)
            }
        }
    }

    private fun dismissPrinterConnectingDialog() {
        // Dismisses only while it is visible, since the refresh and password observers call this
        // on every event, including events already handled.
        if (dialogConnecting.isVisible) {
            dialogConnecting.dismiss()
        }
    }

    /**
     * Adapter with empty before and after callbacks, so the password listeners implement only
     * onTextChanged.
     */
    abstract class TextChangedListener : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
