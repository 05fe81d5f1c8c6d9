/*
 * A zero-argument callback bound to one printing dialog fragment that dispatches by caseIndex to
 * five static operations on that fragment.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog;

public final class PrintingDialogFunction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final PrintingDialogFragment fragment;

    public PrintingDialogFunction(PrintingDialogFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Values 0 and 1 report completion as success or failure. Values 2 and 3 reset and restart
        // printing, with 2 being the variant named for the result path. Any other value builds a
        // MessageUtil. Whatever the call returns, including that MessageUtil, goes back to the
        // caller.
        switch (caseIndex) {
            case 0:
                result = PrintingDialogFragment.notifyCompletedSuccess(fragment);
                break;
            case 1:
                result = PrintingDialogFragment.notifyCompletedFailure(fragment);
                break;
            case 2:
                result = PrintingDialogFragment.resetAndRestartPrintFromResult(fragment);
                break;
            case 3:
                result = PrintingDialogFragment.resetAndRestartPrint(fragment);
                break;
            default:
                result = PrintingDialogFragment.createMessageUtil(fragment);
                break;
        }
        return result;
    }
}
