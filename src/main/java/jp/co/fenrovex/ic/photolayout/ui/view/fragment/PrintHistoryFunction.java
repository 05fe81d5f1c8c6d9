/*
 * Holds a PrintHistoryFragment and a PrintingDialogFragment so that a one-argument Function1 call
 * can pass both, with its Boolean argument, to one of two static completion handlers chosen by the
 * selector.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * PrintHistoryFragment で使用する Function1。
 */
public final class PrintHistoryFunction implements Function1 {

    public final int selector;
    public final PrintHistoryFragment fragment;
    public final PrintingDialogFragment printingDialog;

    public PrintHistoryFunction(PrintHistoryFragment fragment, PrintingDialogFragment printingDialog, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.printingDialog = printingDialog;
    }

    @Override
    public Object invoke(Object p1) {
        return switch (selector) {
            // Only selector 0 reaches onPrintResultDialogCompleted. Any other value, negatives
            // included, goes to onPrintingDialogCompleted.
            case 0 -> PrintHistoryFragment.onPrintResultDialogCompleted(fragment, printingDialog, (Boolean) p1);
            default -> PrintHistoryFragment.onPrintingDialogCompleted(fragment, printingDialog, (Boolean) p1);
        };
    }
}
