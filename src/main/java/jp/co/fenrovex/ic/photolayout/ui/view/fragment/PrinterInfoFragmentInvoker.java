/*
 * Adapts a Kotlin one-argument function onto a PrinterInfoFragment-related handler. It casts the
 * single argument to the type that handler expects and returns the handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function1;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;

// Forwards one-argument callbacks to the PrinterInfoFragment handler chosen by index.
public final class PrinterInfoFragmentInvoker implements Function1 {
    public PrinterInfoFragmentInvoker(PrinterInfoFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object observer) {
        // Indexes 0 to 2 treat the argument as a MessageFragment.MessageAction, and 3 to 5 treat
        // it as a SingleEvent. Any other index passes a MessageAction to the handler in
        // PrinterInfoFragment$executeWifiProcess$1$1. An argument of the wrong type for the chosen
        // index throws ClassCastException before any handler runs, while a null passes the cast.
        switch (this.index) {
            case 0:
                return PrinterInfoFragment.onFirstMessageAction(this.fragment, (MessageFragment.MessageAction) observer);
            case 1:
                return PrinterInfoFragment.onSecondMessageAction(this.fragment, (MessageFragment.MessageAction) observer);
            case 2:
                return PrinterInfoFragment.onThirdMessageAction(this.fragment, (MessageFragment.MessageAction) observer);
            case 3:
                return PrinterInfoFragment.onFirstEvent(this.fragment, (SingleEvent) observer);
            case 4:
                return PrinterInfoFragment.onSecondEvent(this.fragment, (SingleEvent) observer);
            case 5:
                return PrinterInfoFragment.onThirdEvent(this.fragment, (SingleEvent) observer);
            default:
                return PrinterInfoFragment$executeWifiProcess$1$1.onMessageAction(this.fragment, (MessageFragment.MessageAction) observer);
        }
    }

    public final int index;
    public final PrinterInfoFragment fragment;
}
