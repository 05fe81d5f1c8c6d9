/*
 * A zero-argument callback that pairs an action with the MessageFragment that offered it and hands
 * both to one of nine static helpers picked by caseIndex. Cases 0 to 7 go to BaseFragment helpers
 * named for the dialog's buttons (ok, yes/no, ok/cancel, cancel, some with touch variants). Any
 * other value goes to the registration guide's success dialog helper. The helper's return value is
 * returned unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

public final class DeferredFragmentAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final kotlin.jvm.functions.Function0 action;
    public final MessageFragment fragment;

    public DeferredFragmentAction(kotlin.jvm.functions.Function0 action, MessageFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Every helper receives action first and fragment second, and this class never calls
        // action itself.
        switch (caseIndex) {
            case 0:
                result = BaseFragment.invokeOkAndDismiss(action, fragment);
                break;
            case 1:
                result = BaseFragment.invokeYesNoTouchAndDismiss(action, fragment);
                break;
            case 2:
                result = BaseFragment.invokeYesNoAndDismiss(action, fragment);
                break;
            case 3:
                result = BaseFragment.invokeOkIfNeededAndDismiss(action, fragment);
                break;
            case 4:
                result = BaseFragment.invokeIfNeededTouchAndDismiss(action, fragment);
                break;
            case 5:
                result = BaseFragment.invokeOkCancelAndDismiss(action, fragment);
                break;
            case 6:
                result = BaseFragment.invokeOkCancelTouchAndDismiss(action, fragment);
                break;
            case 7:
                result = BaseFragment.invokeCancelAndDismiss(action, fragment);
                break;
            default:
                result = RegisterPrinterGuideFragment.dismissSuccessDialog(action, fragment);
                break;
        }
        return result;
    }
}
