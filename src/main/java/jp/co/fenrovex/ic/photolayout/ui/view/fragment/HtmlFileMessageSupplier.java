/*
 * Binds an HtmlFileFragment and a MessageFragment into a Kotlin Function0. When invoked, one of
 * eight HtmlFileFragment handlers runs without arguments from the caller and receives both stored
 * references.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import kotlin.jvm.functions.Function0;

/** lambdaの代替Function0。 */
public final class HtmlFileMessageSupplier implements Function0 {
    public final int kind;
    public final HtmlFileFragment fragment;
    /**
     * Passed unchanged as the second argument to every handler, and the constructor accepts it
     * without any null check.
     */
    public final MessageFragment messageFragment;

    public HtmlFileMessageSupplier(HtmlFileFragment fr, MessageFragment messageFragment, int kind) {
        this.kind = kind; this.fragment = fr; this.messageFragment = messageFragment;
    }

    @Override
    public Object invoke() {
        // Kinds 0 to 6 are listed. Kind 7 and every unlisted value, negative ones included, run
        // dismissConfirmCancelFirmUpdate.
        switch (kind) {
            case 0: return HtmlFileFragment.dismissConfirmCancelDownload(fragment, messageFragment);
            case 1: return HtmlFileFragment.dismissDownloadCompletedAndWifi(fragment, messageFragment);
            case 2: return HtmlFileFragment.dismissDownloadFailedAndCancel(fragment, messageFragment);
            case 3: return HtmlFileFragment.dismissFirmupCompletedAndBack(fragment, messageFragment);
            case 4: return HtmlFileFragment.dismissPrinterNotFoundAndCancel(fragment, messageFragment);
            case 5: return HtmlFileFragment.dismissFirmUpdateCanceledAndBack(fragment, messageFragment);
            case 6: return HtmlFileFragment.onMessageDialogClosed(fragment, messageFragment);
            default: return HtmlFileFragment.dismissConfirmCancelFirmUpdate(fragment, messageFragment);
        }
    }
}
