/*
 * A one-argument callback for the free-size layout screen that routes a new value to a
 * FreeSizeFragment static handler according to caseIndex.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit;
import jp.co.fenrovex.ic.photolayout.model.layout.freesize.FreeSizeImageSpacing;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

public final class FreeSizeCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final FreeSizeFragment fragment;

    public FreeSizeCallback(FreeSizeFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        Object result;
        // Value 0 takes a StateData, 1 a FreeSizeSettingUnit, and any other value a
        // FreeSizeImageSpacing. The cast happens before the call, so a null p1 reaches the handler
        // as null, while a value of the wrong type throws ClassCastException.
        switch (caseIndex) {
            case 0:
                result = FreeSizeFragment.onPreviewDataChanged(fragment, (StateData) p1);
                break;
            case 1:
                result = FreeSizeFragment.onUnitChanged(fragment, (FreeSizeSettingUnit) p1);
                break;
            default:
                result = FreeSizeFragment.onImageSpacingChanged(fragment, (FreeSizeImageSpacing) p1);
                break;
        }
        return result;
    }
}
