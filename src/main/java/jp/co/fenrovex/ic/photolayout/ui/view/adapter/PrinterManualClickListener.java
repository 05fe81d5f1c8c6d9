/*
 * Sends a tap in the printer manual selection list to a view-holder handler, together with the
 * adapter and the item bound to the row.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterManualItem;

public final class PrinterManualClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final SelectPrinterManualAdapter adapter;
    public final SelectPrinterManualItem item;

    public PrinterManualClickListener(SelectPrinterManualAdapter adapter, SelectPrinterManualItem item, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // caseIndex 0 goes to the root handler and any other value goes to the next handler. The
        // same class can therefore serve both the row and its next control, each with its own
        // index.
        switch (caseIndex) {
            case 0:
                SelectPrinterManualAdapter.PrinterManualViewHolder.onRootClick(adapter, item, v);
                break;
            default:
                SelectPrinterManualAdapter.PrinterManualViewHolder.onNextClick(adapter, item, v);
                break;
        }
    }
}
