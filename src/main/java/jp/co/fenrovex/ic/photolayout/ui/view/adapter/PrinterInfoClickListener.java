/*
 * Runs a printer info row's own action when the row is tapped.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

public final class PrinterInfoClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PrinterInfoItem item;

    public PrinterInfoClickListener(PrinterInfoItem item, int caseIndex) {
        this.caseIndex = caseIndex;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Every caseIndex makes the same check. A disabled item, or one with no action, does
        // nothing. Both values are read at click time, so changing them after binding changes the
        // outcome.
        switch (caseIndex) {
            case 0:
                if (item.isEnable() && item.getAction() != null) item.getAction().invoke();
                break;
            default:
                if (item.isEnable() && item.getAction() != null) item.getAction().invoke();
                break;
        }
    }
}
