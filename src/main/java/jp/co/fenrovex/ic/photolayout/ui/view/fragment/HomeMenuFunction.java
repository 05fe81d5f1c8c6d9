/*
 * Adapts a Function1 call to one of eight static HomeMenuFragment handlers by selector. Selectors
 * 0 to 3 expect a SingleEvent and the rest a MessageFragment.MessageAction, so the same class
 * serves both event observers and dialog button callbacks. The argument is cast before the handler
 * is called, and the handler's result is returned.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;

import kotlin.jvm.functions.Function1;

/**
 * HomeMenuFragment で使用する Function1。
 */
public final class HomeMenuFunction implements Function1 {

    public final int selector;
    public final HomeMenuFragment fragment;

    public HomeMenuFunction(HomeMenuFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        // Selectors beyond 6, and negative ones, reach confirmDeleteAllHistory, so any unlisted
        // value casts the argument to MessageAction.
        return switch (selector) {
            case 0 -> HomeMenuFragment.onConnectingStateChanged(fragment, (SingleEvent) p1);
            case 1 -> HomeMenuFragment.onLogoutRequested(fragment, (SingleEvent) p1);
            case 2 -> HomeMenuFragment.onOpenBrowserEvent(fragment, (SingleEvent) p1);
            case 3 -> HomeMenuFragment.onHomeMenuItemAction(fragment, (SingleEvent) p1);
            case 4 -> HomeMenuFragment.confirmAccountLogout(fragment, (MessageFragment.MessageAction) p1);
            case 5 -> HomeMenuFragment.confirmLogout(fragment, (MessageFragment.MessageAction) p1);
            case 6 -> HomeMenuFragment.confirmPrintSettingAgain(fragment, (MessageFragment.MessageAction) p1);
            default -> HomeMenuFragment.confirmDeleteAllHistory(fragment, (MessageFragment.MessageAction) p1);
        };
    }
}
