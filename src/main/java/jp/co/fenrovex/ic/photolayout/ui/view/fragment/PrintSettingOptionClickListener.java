/*
 * Forwards clicks from two PrintSettingOptionFragment buttons to the fragment's static handlers.
 * The handler is picked by the index fixed at construction, and the clicked view is passed on
 * unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

// Routes a click to the fragment handler chosen by caseIndex.
public final class PrintSettingOptionClickListener implements View.OnClickListener {

    /**
     * 0 selects onFirstButtonClicked; 1 and every other value select onSecondButtonClicked.
     */
    public final int caseIndex;
    public final PrintSettingOptionFragment fragment;

    public PrintSettingOptionClickListener(PrintSettingOptionFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        PrintSettingOptionFragment printSettingOptionFragment = this.fragment;
        switch (caseIndex) {
            case 0: PrintSettingOptionFragment.onFirstButtonClicked(printSettingOptionFragment, view); break;
            default: PrintSettingOptionFragment.onSecondButtonClicked(printSettingOptionFragment, view); break;
        }
    }
}
