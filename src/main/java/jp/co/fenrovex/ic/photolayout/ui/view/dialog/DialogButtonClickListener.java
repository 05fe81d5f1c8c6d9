/*
 * A stateless click listener that passes the clicked view to one of three static handlers,
 * selected by caseIndex.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.ui.view.fragment.ModalFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.TrimmingFragment;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int caseIndex;

    public DialogButtonClickListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(View v) {
        // Value 0 goes to the message box handler, 1 to the modal's ignore handler, and any other
        // value to the trimming handler. No fragment is held, so each handler receives only the
        // view.
        switch (caseIndex) {
            case 0:
                MessageFragment.onMessageBoxClick(v);
                break;
            case 1:
                ModalFragment.ignoreClick(v);
                break;
            default:
                TrimmingFragment.onNoOpClick(v);
                break;
        }
    }
}
