/*
 * Carries a pending printer operation through the Wi-Fi pre-connect check for PrinterInfoFragment.
 * onExecute runs the operation; onDisabledWifi offers a Retry that restarts the whole check
 * through executeWifiProcess; onLaunchWifiPanel asks the user, then opens the Wi-Fi panel through
 * the fragment's launcher, whose result goes back to the checker.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.view.WifiPreConnectChecker
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment

class WifiCheckListenerImpl(
    private val fragment: PrinterInfoFragment,
    private val handler: () -> Unit
): WifiPreConnectChecker.WifiCheckListener {
    override fun onDisabledWifi() {
        //Connection via Wi-Fi has not been established
        fragment.showPrinterNotFoundDialog { fragment.executeWifiProcess(handler) }
    }

    override fun onExecute() {
        handler.invoke()
    }

    override fun onLaunchWifiPanel() {
        fragment.let { f ->
            //Do you want to launch Wi-Fi panel?
            val okButton = MessageFragment.MessageAction.init(
                f.getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Secondary,
                { f.startWifiPanelForResult.launch(WifiPreConnectChecker.intent) }
            )
            val messageBox = MessageFragment.newInstance(
                message = f.getString(R.string.ms_Confirm_Connect_Printer_Request_WiFi)
            ).apply {
                addButtonAction(okButton)
                isCancelable = false
                // Tapping outside also opens the panel before closing, so an outside tap leads to
                // the panel just as OK does.
                onOnTouchOutside = {
                    f.startWifiPanelForResult.launch(WifiPreConnectChecker.intent)
                    dismiss()
                }
            }

            messageBox.showAllowingStateLoss(f.childFragmentManager, null)
        }
    }
}
