/*
 * Wraps two no-argument CaptureStampFragment handlers as a Kotlin Function0 and returns whatever
 * the chosen handler returns.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/** lambdaの代替Function0。 */
public final class CaptureStampSupplierRouter implements Function0 {
    public final int kind;
    public final CaptureStampFragment fragment;

    public CaptureStampSupplierRouter(CaptureStampFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke() {
        // Kind 0 selects dismissOnCameraError, and every other value selects lazyDisplayManager.
        switch (kind) {
            case 0: return CaptureStampFragment.dismissOnCameraError(fragment);
            default: return CaptureStampFragment.lazyDisplayManager(fragment);
        }
    }
}
