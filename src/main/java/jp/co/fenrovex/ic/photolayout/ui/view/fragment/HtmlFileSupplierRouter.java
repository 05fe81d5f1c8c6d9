/*
 * Exposes twenty-four no-argument static handlers of HtmlFileFragment through one Kotlin Function0
 * class. The kind fixed at construction decides which handler invoke calls, and invoke returns
 * that handler's result. Several handlers differ only by a dismiss, cancel, yes or no suffix for
 * the same dialog, so neighbouring kind numbers must be checked against the intended button.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/** lambdaの代替Function0。 */
public final class HtmlFileSupplierRouter implements Function0 {
    /**
     * Final, so switching to another action means building a new instance with a different kind.
     */
    public final int kind;
    public final HtmlFileFragment fragment;

    public HtmlFileSupplierRouter(HtmlFileFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke() {
        // Only 0 to 22 have their own case. Kind 23 and any other value, including a negative one,
        // run onConfirmCancelDownloadNo. A new handler therefore needs a case number that no
        // caller already uses to reach the default branch.
        switch (kind) {
            case 0: return HtmlFileFragment.onConfirmCancelDownloadDismiss(fragment);
            case 1: return HtmlFileFragment.onDownloadCompletedWifi(fragment);
            case 2: return HtmlFileFragment.retryDownloadFirm(fragment);
            case 3: return HtmlFileFragment.onDownloadFailedCancel(fragment);
            case 4: return HtmlFileFragment.onDownloadFailedDismiss(fragment);
            case 5: return HtmlFileFragment.onDownloadCompletedUpdate(fragment);
            case 6: return HtmlFileFragment.onPrinterNotFoundUpdate(fragment);
            case 7: return HtmlFileFragment.onTransferCompletedCancel(fragment);
            case 8: return HtmlFileFragment.onTransferCompletedCancelAction(fragment);
            case 9: return HtmlFileFragment.onDownloadCompletedUpdateDismiss(fragment);
            case 10: return HtmlFileFragment.onFirmwareTransferCancel(fragment);
            case 11: return HtmlFileFragment.onFirmupCompletedOk(fragment);
            case 12: return HtmlFileFragment.onPrinterNotFoundRetry(fragment);
            case 13: return HtmlFileFragment.onRequestWifiOk(fragment);
            case 14: return HtmlFileFragment.onPrinterNotFoundCancel(fragment);
            case 15: return HtmlFileFragment.onPrinterNotFoundDismiss(fragment);
            case 16: return HtmlFileFragment.onFirmUpdateCanceledBack(fragment);
            case 17: return HtmlFileFragment.onDownloadDialogDismiss(fragment);
            case 18: return HtmlFileFragment.onDownloadDialogCancel(fragment);
            case 19: return HtmlFileFragment.onConfirmCancelFirmUpdateYes(fragment);
            case 20: return HtmlFileFragment.onFirmUpdateCancelNo(fragment);
            case 21: return HtmlFileFragment.onConfirmCancelFirmUpdateNo(fragment);
            case 22: return HtmlFileFragment.cancelDownloadConfirmed(fragment);
            default: return HtmlFileFragment.onConfirmCancelDownloadNo(fragment);
        }
    }
}
