/*
 * Passes the print mode of a tapped home-screen item to the adapter's click callback.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.HomeFragmentViewModel;

public final class PrintModeClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final HomeFragmentViewModel.PrintModeItemViewData data;
    public final PrintModeAdapter adapter;

    public PrintModeClickListener(HomeFragmentViewModel.PrintModeItemViewData data, PrintModeAdapter adapter, int caseIndex) {
        this.caseIndex = caseIndex;
        this.data = data;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Both branches do the same thing. The mode is read at click time, and the callback is
        // skipped when the mode is null, so an item without a mode ignores taps. getMode is called
        // twice, once for the check and once for the argument.
        switch (caseIndex) {
            case 0:
                if (data.getMode() != null) adapter.getOnClick().invoke(data.getMode());
                break;
            default:
                if (data.getMode() != null) adapter.getOnClick().invoke(data.getMode());
                break;
        }
    }
}
