/*
 * Pairs a RegisterPrinterResultFragment with one MessageFragment dialog so that a no-argument
 * Function0 call can pass both to one of four static handlers, chosen by the selector fixed at
 * construction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

import kotlin.jvm.functions.Function0;

/**
 * RegisterPrinterResultFragment で使用する Function0。
 */
public final class RegisterPrinterResultThunk implements Function0 {

    public final int selector;
    public final RegisterPrinterResultFragment fragment;
    /**
     * The dialog captured here is handed to the handler on each invoke. This class never shows or
     * dismisses it itself.
     */
    public final MessageFragment dialog;

    public RegisterPrinterResultThunk(RegisterPrinterResultFragment fragment, MessageFragment dialog, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        // Selectors other than 0, 1 and 2 run onConnectErrorCancelDismissed.
        return switch (selector) {
            case 0 -> RegisterPrinterResultFragment.onPowerOnGuideDismissed(fragment, dialog);
            case 1 -> RegisterPrinterResultFragment.onQrReadErrorDismissed(fragment, dialog);
            case 2 -> RegisterPrinterResultFragment.onCameraErrorDismissed(fragment, dialog);
            default -> RegisterPrinterResultFragment.onConnectErrorCancelDismissed(fragment, dialog);
        };
    }
}
