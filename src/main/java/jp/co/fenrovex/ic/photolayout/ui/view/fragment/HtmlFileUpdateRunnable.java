/*
 * Packs three steps of the update helper into one Runnable type. Each step receives the fragment
 * and can be posted to run later.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

public final class HtmlFileUpdateRunnable implements java.lang.Runnable {
    public final int kind;
    public final HtmlFileFragment fragment;

    public HtmlFileUpdateRunnable(HtmlFileFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void run() {
        // Kind 0 runs showConnecting and 1 runs onConnected. Any other value runs
        // onFirmwareTransferCompleted.
        switch (kind) {
            case 0: HtmlFileFragment$updateFirm$1.showConnecting(fragment); break;
            case 1: HtmlFileFragment$updateFirm$1.onConnected(fragment); break;
            default: HtmlFileFragment$updateFirm$1.onFirmwareTransferCompleted(fragment); break;
        }
    }
}
