/*
 * Captures a message and a PrintListThunk with the fragment so that either of two OK-message
 * handlers can run later as a Kotlin Function0.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

public final class PrintPreviewTextSupplier implements Function0 {
    public final int kind;
    public final PrintPreviewFragment fragment;
    public final String message;
    public final PrintListThunk printList;

    public PrintPreviewTextSupplier(PrintPreviewFragment fr, String message, PrintListThunk printList, int kind) {
        this.kind = kind; this.fragment = fr; this.message = message; this.printList = printList;
    }

    @Override
    public Object invoke() {
        // Kind 0 calls showOkMessageFromPrint, and any other value calls showOkMessageFromStart,
        // each with the same fragment, message and print list.
        switch (kind) {
            case 0: return PrintPreviewFragment.showOkMessageFromPrint(fragment, message, printList);
            default: return PrintPreviewFragment.showOkMessageFromStart(fragment, message, printList);
        }
    }
}
