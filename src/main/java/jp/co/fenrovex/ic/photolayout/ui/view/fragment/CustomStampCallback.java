package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;

/**
 * Single-argument callback for custom stamp events. p1 is cast per case, so callers must pass a
 * List, CustomStampInfo or Boolean matching the index.
 */
public final class CustomStampCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final CustomStampFragment fragment;

    public CustomStampCallback(CustomStampFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        Object result;
        switch (caseIndex) {
            case 0:
                result = CustomStampFragment.onSelectedStampsChanged(fragment, (List) p1);
                break;
            case 1:
                result = CustomStampFragment.onStampChosen(fragment, (CustomStampInfo) p1);
                break;
            case 2:
                // Cast to Boolean rather than unboxed, so a null p1 reaches the handler as null.
                result = CustomStampFragment.onSelectingChanged(fragment, (Boolean) p1);
                break;
            default:
                result = CustomStampFragment.onStampListChanged(fragment, (List) p1);
                break;
        }
        return result;
    }
}
