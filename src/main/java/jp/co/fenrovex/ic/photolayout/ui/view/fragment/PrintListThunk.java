/*
 * Captures a list and, on invoke, hands it to a static handler: PrintHistoryFragment's for
 * selector 0, PrintPreviewFragment's otherwise. It returns that handler's result and keeps no
 * fragment reference.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * PrintHistoryFragment / PrintPreviewFragment のリストを保持する Function0。
 */
public final class PrintListThunk implements Function0 {

    public final int selector;
    /**
     * Kept by reference, not copied, so later changes to the list are seen by invoke.
     */
    public final ArrayList items;

    public PrintListThunk(int selector, ArrayList items) {
        this.selector = selector;
        this.items = items;
    }

    @Override
    public Object invoke() {
        return switch (selector) {
            case 0 -> PrintHistoryFragment.runNextPrintHandler(items);
            default -> PrintPreviewFragment.runFirstPendingAction(items);
        };
    }
}
