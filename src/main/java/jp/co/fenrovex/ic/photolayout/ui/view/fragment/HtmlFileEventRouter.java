/*
 * Passes SingleEvent values to HtmlFileFragment's download-status or update-status handler as a
 * Kotlin Function1 and returns that handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import kotlin.jvm.functions.Function1;

public final class HtmlFileEventRouter implements Function1 {
    public final int kind;
    public final HtmlFileFragment fragment;

    public HtmlFileEventRouter(HtmlFileFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // Kind 0 selects onDownloadStatusChanged, and any other value selects
        // onUpdateStatusChanged. An argument that is not a SingleEvent throws ClassCastException.
        switch (kind) {
            case 0: return HtmlFileFragment.onDownloadStatusChanged(fragment, (SingleEvent) x);
            default: return HtmlFileFragment.onUpdateStatusChanged(fragment, (SingleEvent) x);
        }
    }
}
