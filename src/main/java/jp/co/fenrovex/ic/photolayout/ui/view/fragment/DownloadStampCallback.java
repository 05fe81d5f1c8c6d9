/*
 * A one-argument callback for the stamp download screen that routes a loaded list, an error or a
 * chosen stamp to the fragment's static handlers.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SubcategoryItem;

public final class DownloadStampCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final DownloadStampFragment fragment;

    public DownloadStampCallback(DownloadStampFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        Object result;
        // p1 is cast per case: 0 takes a List, 1 a Throwable, and any other value a
        // SubcategoryItem.StampData. The handler's result is returned, and an argument of the
        // wrong type throws ClassCastException before any handler runs.
        switch (caseIndex) {
            case 0:
                result = DownloadStampFragment.onStampListLoaded(fragment, (List) p1);
                break;
            case 1:
                result = DownloadStampFragment.showStampError(fragment, (Throwable) p1);
                break;
            default:
                result = DownloadStampFragment.onStampSelected(fragment, (SubcategoryItem.StampData) p1);
                break;
        }
        return result;
    }
}
