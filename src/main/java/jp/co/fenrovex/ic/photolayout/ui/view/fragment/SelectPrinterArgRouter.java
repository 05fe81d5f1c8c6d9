/*
 * Adapts three SelectPrinterFragment instance methods to a Kotlin Function1. Unlike the routers
 * that call static handlers, it calls the fragment's own methods and ignores anything they return.
 * Every branch returns Unit.INSTANCE, so callers always receive Unit whichever kind was chosen.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectPrinterArgRouter implements Function1 {
    public final int kind;
    public final SelectPrinterFragment fragment;

    public SelectPrinterArgRouter(SelectPrinterFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // Kinds 0 and 1 take a MessageFragment.MessageAction. Every other value expects a
        // PrinterItemViewData and runs select, and a mismatched argument throws
        // ClassCastException.
        switch (kind) {
            case 0: fragment.openRegisterPrinterGuide((MessageFragment.MessageAction) x); return Unit.INSTANCE;
            case 1: fragment.navigateOnLater((MessageFragment.MessageAction) x); return Unit.INSTANCE;
            default: fragment.select((SelectPrinterViewModel.PrinterItemViewData) x); return Unit.INSTANCE;
        }
    }
}
