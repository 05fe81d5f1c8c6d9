/*
 * Maps a one-argument Function1 call onto one of five static HomeFragment handlers by selector and
 * returns the handler's result. The argument is cast to a MessageFragment.MessageAction for dialog
 * buttons, or to a PrintMode for selector 1.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

import kotlin.jvm.functions.Function1;

/**
 * HomeFragment で使用する Function1。
 */
public final class HomeFunction implements Function1 {

    public final int selector;
    public final HomeFragment fragment;

    public HomeFunction(HomeFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        // Only selector 1 takes a PrintMode, and all others expect a MessageAction. Any selector
        // outside 0 to 3 goes to onAppVersionUpDismissed.
        return switch (selector) {
            case 0 -> HomeFragment.selectImageAction(fragment, (MessageFragment.MessageAction) p1);
            case 1 -> HomeFragment.onPrintModeSelected(fragment, (PrintMode) p1);
            case 2 -> HomeFragment.onFirmwareCancelAction(fragment, (MessageFragment.MessageAction) p1);
            case 3 -> HomeFragment.onAppStoreConfirm(fragment, (MessageFragment.MessageAction) p1);
            default -> HomeFragment.onAppVersionUpDismissed(fragment, (MessageFragment.MessageAction) p1);
        };
    }
}
