/*
 * Reacts to a password change's connection events by switching the text of the fragment's shared
 * connecting dialog once the printer is connected.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback

class ChangePasswordCallback(private val fragment: PrinterInfoFragment) : ChangeCallback {
    override fun beforeConnection() {
    }

    override fun notifyConnected() {
        // Does nothing when the fragment has no activity; the cast expects the binding set by
        // showConnectPrinterDialog.
        fragment.activity?.runOnUiThread {
            (fragment.dialogConnecting.accessoryViewBinding as AccessoryViewConnectingBinding)
                .contentTextView.text = fragment.getString(R.string.ms_Password_Changing)
        }
    }

    override fun notifyDisconnected() {
    }
}
