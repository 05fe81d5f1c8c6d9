/*
 * Handles three dialog clicks for a fragment stored as BaseDialogFragment and cast to its concrete
 * dialog class only when clicked.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final BaseDialogFragment fragment;

    public DialogClickListener(BaseDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0:
                // The optional handler runs before dismiss, and a null handler only skips that
                // call; the dismissal still happens.
                if (((CanonIdLoginPopupFragment) fragment).getHandler() != null) {
                    ((CanonIdLoginPopupFragment) fragment).getHandler().invoke();
                }
                fragment.dismiss();
                break;
            case 1:
                ((CanonIdLoginPopupFragment) fragment).dismiss();
                break;
            default:
                // The fallback never dismisses the dialog; it only invokes the outside-touch
                // callback when one is set.
                if (((MessageFragment) fragment).getOnOnTouchOutside() != null) {
                    ((MessageFragment) fragment).getOnOnTouchOutside().invoke();
                }
                break;
        }
    }
}
