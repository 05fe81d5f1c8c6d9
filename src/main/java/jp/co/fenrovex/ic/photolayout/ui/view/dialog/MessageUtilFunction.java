/*
 * A zero-argument function that asks the given MessageUtil for its status messages (0), error
 * messages (1) or result messages (any other value) and returns what it gets.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog;

public final class MessageUtilFunction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final PrintingDialogFragment.MessageUtil util;

    public MessageUtilFunction(PrintingDialogFragment.MessageUtil util, int caseIndex) {
        this.caseIndex = caseIndex;
        this.util = util;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Nothing is cached here, so each invoke calls the static accessor again.
        switch (caseIndex) {
            case 0:
                result = PrintingDialogFragment.MessageUtil.lazyStatusMessages(util);
                break;
            case 1:
                result = PrintingDialogFragment.MessageUtil.lazyErrorMessages(util);
                break;
            default:
                result = PrintingDialogFragment.MessageUtil.lazyResultMessages(util);
                break;
        }
        return result;
    }
}
