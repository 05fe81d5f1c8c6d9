/*
 * A click listener shared by nine screens. target is an untyped Object whose real class depends on
 * caseIndex; it is cast and passed, with the clicked view, to that screen's static handler.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewBackPreviewBinding;
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrinterStartGuideBinding;
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewSkipNextTimeBinding;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageBinding;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentWalkthroughBinding;

public final class MultiFragmentClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    /**
     * Unlike most listeners here, caseIndex comes first in the parameter list.
     */
    public MultiFragmentClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target must match the case. Cases 0, 3, 4 and 5 and the default expect view bindings:
        // skip-next-time accessory, back-preview accessory, printer start guide accessory, select
        // image fragment and walkthrough fragment. Cases 1, 2, 6 and 7 expect the fragment itself.
        // A mismatch throws ClassCastException when the view is clicked, not when the listener is
        // built.
        switch (caseIndex) {
            case 0:
                BaseFragment.toggleSkipCheckBox((AccessoryViewSkipNextTimeBinding) target, v);
                break;
            case 1:
                CalendarFragment.onHideClicked((CalendarFragment) target, v);
                break;
            case 2:
                HomeMenuFragment.onBackImageClick((HomeMenuFragment) target, v);
                break;
            case 3:
                PreviewFragment.onDiscardChangesClick((AccessoryViewBackPreviewBinding) target, v);
                break;
            case 4:
                RegisterPrinterGuideFragment.onNextPageClicked((AccessoryViewPrinterStartGuideBinding) target, v);
                break;
            case 5:
                SelectImageFragment.onRotate90LayoutClicked((FragmentSelectImageBinding) target, v);
                break;
            case 6:
                SelectPrinterManualFragment.onManualBackClick((SelectPrinterManualFragment) target, v);
                break;
            case 7:
                StampFragment.onCloseClicked((StampFragment) target, v);
                break;
            default:
                WalkthroughFragment.onAccountLoginClicked((FragmentWalkthroughBinding) target, v);
                break;
        }
    }
}
