/*
 * Routes one-argument Function1 calls from RegisterPrinterResultFragment to six static handlers
 * chosen by selector. Five handlers receive a MessageFragment.MessageAction from dialog buttons,
 * while selector 2 receives a SearchResult. The argument type the caller passes must match the
 * selector, or the cast fails before the handler runs.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

import kotlin.jvm.functions.Function1;

/**
 * RegisterPrinterResultFragment で使用する Function1。
 */
public final class RegisterPrinterResultFunction implements Function1 {

    public final int selector;
    public final RegisterPrinterResultFragment fragment;

    public RegisterPrinterResultFunction(RegisterPrinterResultFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object p1) {
        // Any selector outside 0 to 4, negatives included, lands on onPowerOnGuideConfirm and
        // casts the argument to MessageAction.
        return switch (selector) {
            case 0 ->
                    RegisterPrinterResultFragment.onQrReadErrorConfirm(fragment, (MessageFragment.MessageAction) p1);
            case 1 ->
                    RegisterPrinterResultFragment.onCameraErrorConfirm(fragment, (MessageFragment.MessageAction) p1);
            case 2 ->
                    RegisterPrinterResultFragment.onSearchResult(fragment, (SearchResult) p1);
            case 3 ->
                    RegisterPrinterResultFragment.onConnectErrorRetry(fragment, (MessageFragment.MessageAction) p1);
            case 4 ->
                    RegisterPrinterResultFragment.onConnectErrorCancel(fragment, (MessageFragment.MessageAction) p1);
            default ->
                    RegisterPrinterResultFragment.onPowerOnGuideConfirm(fragment, (MessageFragment.MessageAction) p1);
        };
    }
}
