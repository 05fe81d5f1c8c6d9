/*
 * Handles three kinds of click on a PrintSettingFragment. Two of them call instance methods on the
 * fragment, and the third toggles a checkbox in the fragment's binding.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;
import android.widget.CheckBox;

// Routes a click to the fragment handler chosen by caseIndex.
public final class PrintSettingClickListener implements View.OnClickListener {

    /**
     * 0 selects back() and 1 selects onApply(); any other value toggles the checkbox.
     */
    public final int caseIndex;
    public final PrintSettingFragment fragment;

    public PrintSettingClickListener(PrintSettingFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        PrintSettingFragment printSettingFragment = this.fragment;
        switch (caseIndex) {
            case 0: printSettingFragment.back(); break;
            case 1: printSettingFragment.onApply(); break;
            // Reads the current state and inverts it, so each click toggles the box; setChecked
            // notifies any OnCheckedChangeListener on the box, just as a direct tap would.
            default: {
                CheckBox checkBox = printSettingFragment.getBinding().doNotShowAgainCheckBox;
                checkBox.setChecked(!checkBox.isChecked());
                break;
            }
        }
    }
}
