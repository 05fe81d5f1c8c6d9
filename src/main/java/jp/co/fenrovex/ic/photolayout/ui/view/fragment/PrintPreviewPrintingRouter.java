/*
 * Passes a Boolean result to one of two PrintPreviewFragment handlers as a Kotlin Function1, along
 * with a stored printing dialog and fragment.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.PrintingDialogFragment;
import kotlin.jvm.functions.Function1;

public final class PrintPreviewPrintingRouter implements Function1 {
    public final int kind;
    public final PrintPreviewFragment fragment;
    public final PrintingDialogFragment printingDialog;

    public PrintPreviewPrintingRouter(PrintPreviewFragment fr, PrintingDialogFragment printingDialog, int kind) {
        this.kind = kind; this.fragment = fr; this.printingDialog = printingDialog;
    }

    @Override
    public Object invoke(Object x) {
        // Argument order differs from the constructor: the dialog comes first, then the Boolean,
        // then the fragment. Kind 0 selects closeAndReviewStore, and other values select
        // closeAndReviewPrintResult.
        switch (kind) {
            case 0: return PrintPreviewFragment.closeAndReviewStore(printingDialog, (Boolean) x, fragment);
            default: return PrintPreviewFragment.closeAndReviewPrintResult(printingDialog, (Boolean) x, fragment);
        }
    }
}
