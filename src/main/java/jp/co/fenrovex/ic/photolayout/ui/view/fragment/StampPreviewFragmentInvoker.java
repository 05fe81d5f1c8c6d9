/*
 * Adapts a Kotlin one-argument function onto static StampPreviewFragment handlers. It casts the
 * argument according to the index and returns the handler's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function1;
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampPreviewFragmentViewModel;

// Forwards one-argument callbacks to the StampPreviewFragment handler chosen by index.
public final class StampPreviewFragmentInvoker implements Function1 {
    public StampPreviewFragmentInvoker(StampPreviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object observer) {
        // Indexes 0 to 2 pass a CustomStampInfo, a ToolMode and a TransparentMode in that order.
        // Any other index treats the argument as an Integer.
        switch (this.index) {
            case 0:
                return StampPreviewFragment.onCustomStampInfoChanged(this.fragment, (CustomStampInfo) observer);
            case 1:
                return StampPreviewFragment.onToolModeChanged(this.fragment, (StampPreviewFragmentViewModel.ToolMode) observer);
            case 2:
                return StampPreviewFragment.onTransparentModeChanged(this.fragment, (StampPreviewFragmentViewModel.TransparentMode) observer);
            default:
                // intValue unboxes the Integer, so a null argument throws NullPointerException
                // here before onValueChanged runs.
                Integer num = (Integer) observer;
                return StampPreviewFragment.onValueChanged(this.fragment, num.intValue());
        }
    }

    public final int index;
    public final StampPreviewFragment fragment;
}
