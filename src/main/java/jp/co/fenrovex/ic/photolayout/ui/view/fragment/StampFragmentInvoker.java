/*
 * Adapts a Kotlin one-argument function onto static StampFragment handlers. It casts the value to
 * the type each handler takes and returns that handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import kotlin.jvm.functions.Function1;
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampCategory;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampSourceData;

// Forwards one-argument callbacks to the StampFragment handler chosen by index.
public final class StampFragmentInvoker implements Function1 {
    public StampFragmentInvoker(StampFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object observer) {
        // Index 0 takes a ResourceStamp, 1 a CustomStampInfo, 2 a StampSourceData, 3 a raw List, 4
        // a Boolean and 5 a StampCategory. Every other index passes a raw List to
        // onSecondListChanged. The List casts check only that the value is a List, so element
        // types are not checked here.
        switch (this.index) {
            case 0:
                return StampFragment.onResourceStampChanged(this.fragment, (ResourceStamp) observer);
            case 1:
                return StampFragment.onCustomStampInfoChanged(this.fragment, (CustomStampInfo) observer);
            case 2:
                return StampFragment.onStampSourceDataChanged(this.fragment, (StampSourceData) observer);
            case 3:
                return StampFragment.onFirstListChanged(this.fragment, (List) observer);
            case 4:
                // The Boolean stays boxed, so a null reaches onFlagChanged instead of failing
                // here.
                Boolean bool = (Boolean) observer;
                return StampFragment.onFlagChanged(this.fragment, bool);
            case 5:
                return StampFragment.onStampCategoryChanged(this.fragment, (StampCategory) observer);
            default:
                return StampFragment.onSecondListChanged(this.fragment, (List) observer);
        }
    }

    public final int index;
    public final StampFragment fragment;
}
