/*
 * Binds a HomeFragment and one MessageFragment dialog to a no-argument Function0, so invoke can
 * hand both to one of three static HomeFragment methods chosen by the selector.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

import kotlin.jvm.functions.Function0;

/**
 * HomeFragment で使用する Function0。
 */
public final class HomeDialogThunk implements Function0 {

    public final int selector;
    public final HomeFragment fragment;
    /**
     * The same dialog instance is passed on every invoke, so repeated calls act on one dialog.
     */
    public final MessageFragment dialog;

    public HomeDialogThunk(HomeFragment fragment, MessageFragment dialog, int selector) {
        this.selector = selector;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        return switch (selector) {
            case 0 -> HomeFragment.selectImageAndDismiss(fragment, dialog);
            case 1 -> HomeFragment.firmwareCancelAndDismiss(fragment, dialog);
            default -> HomeFragment.appVersionCancelAndDismiss(fragment, dialog);
        };
    }
}
