/*
 * Calls back() on the printer manual fragment when clicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class PrinterManualClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PrinterManualFragment fragment;

    public PrinterManualClickListener(PrinterManualFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Both branches call back(), so caseIndex has no effect on what a click does.
        switch (caseIndex) {
            case 0:
                fragment.back();
                break;
            default:
                fragment.back();
                break;
        }
    }
}
