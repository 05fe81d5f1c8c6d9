/*
 * A one-argument callback that feeds custom stamp events into its fragment's instance methods and
 * always returns Kotlin's Unit.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;
import kotlin.Unit;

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
        // p1 is cast per case: 0 and the default take a raw List, 1 takes a CustomStampInfo, and 2
        // takes a Boolean. An argument of the wrong type throws ClassCastException before the
        // fragment method runs, while a null passes the cast unchanged.
        switch (caseIndex) {
            case 0:
                fragment.onSelectedStampsChanged((List) p1);
                result = Unit.INSTANCE;
                break;
            case 1:
                fragment.onStampChosen((CustomStampInfo) p1);
                result = Unit.INSTANCE;
                break;
            case 2:
                fragment.onSelectingChanged((Boolean) p1);
                result = Unit.INSTANCE;
                break;
            default:
                fragment.onStampListChanged((List) p1);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
