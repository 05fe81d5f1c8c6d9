/*
 * Holds a PrintPreviewFragment and a PrintingDialogFragment so that either of two
 * close-and-go-home handlers can run later as a Kotlin Function0 and receive both.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment;
import kotlin.jvm.functions.Function0;

public final class PrintPreviewDialogSupplier implements Function0 {
    public final int kind;
    public final PrintPreviewFragment fragment;
    public final PrintingDialogFragment printingDialog;

    public PrintPreviewDialogSupplier(PrintPreviewFragment fr, PrintingDialogFragment printingDialog, int kind) {
        this.kind = kind; this.fragment = fr; this.printingDialog = printingDialog;
    }

    @Override
    public Object invoke() {
        // Kind 0 calls closeAndGoHomeFromDialog, and any other value calls closeAndGoHome, with
        // the same two arguments.
        switch (kind) {
            case 0: return PrintPreviewFragment.closeAndGoHomeFromDialog(fragment, printingDialog);
            default: return PrintPreviewFragment.closeAndGoHome(fragment, printingDialog);
        }
    }
}
