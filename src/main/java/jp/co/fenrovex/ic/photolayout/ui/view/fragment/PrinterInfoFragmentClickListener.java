/*
 * Routes clicks on the printer info screen to its back handler or its use-another-printer handler,
 * passing the fragment and the clicked view.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class PrinterInfoFragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PrinterInfoFragment fragment;

    public PrinterInfoFragmentClickListener(PrinterInfoFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects back; every other value selects the use-another-printer handler.
        switch (caseIndex) {
            case 0:
                PrinterInfoFragment.onBackClicked(fragment, v);
                break;
            default:
                PrinterInfoFragment.onUseAnotherPrinterClicked(fragment, v);
                break;
        }
    }
}
