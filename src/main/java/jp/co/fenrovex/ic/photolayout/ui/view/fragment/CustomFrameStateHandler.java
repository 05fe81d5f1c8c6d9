/*
 * Serves as a one-argument callback that feeds values into CustomFrameFragment. The index fixed at
 * construction decides both which handler runs and what type the incoming value is cast to, so
 * each index must be paired with a source of the matching type. The handler's return value is
 * passed back unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.resource.ClippingShape;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomFrameFragmentViewModel;

import kotlin.jvm.functions.Function1;

// Routes an observed value to the fragment handler chosen by caseIndex.
public final class CustomFrameStateHandler implements Function1 {

    /**
     * 0 expects a ToolMode, 1 and 3 expect a Boolean, and 2, 4 and every value above 4 or below 0
     * expect a ClippingShape.
     */
    public final int caseIndex;
    public final CustomFrameFragment fragment;

    public CustomFrameStateHandler(CustomFrameFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        CustomFrameFragment customFrameFragment = this.fragment;
        switch (caseIndex) {
            case 0: return CustomFrameFragment.onToolModeChanged(customFrameFragment, (CustomFrameFragmentViewModel.ToolMode) obj);
            case 1: {
                // Case 1 unboxes to a primitive, so a null value throws NullPointerException here,
                // whereas case 3 passes the Boolean object on and lets null through.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return CustomFrameFragment.onFirstFlagChanged(customFrameFragment, booleanValue);
            }
            case 2: return CustomFrameFragment.onFirstClippingShapeChanged(customFrameFragment, (ClippingShape) obj);
            case 3: return CustomFrameFragment.onSecondFlagChanged(customFrameFragment, (Boolean) obj);
            default: return CustomFrameFragment.onSecondClippingShapeChanged(customFrameFragment, (ClippingShape) obj);
        }
    }
}
