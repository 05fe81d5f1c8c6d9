/*
 * Bundles one-argument callbacks for twelve handlers into a single class, each handler a static
 * method on a different fragment class. Unlike the other routers, the target is typed as Object,
 * so each instance must be built with a target whose runtime type matches its index; a mismatch
 * only surfaces as ClassCastException when invoke runs. The incoming value is cast the same way,
 * and the handler's result is returned as is.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CameraConnectAlertState;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.CustomBackgroundFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectPrinterManualItem;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

import kotlin.jvm.functions.Function1;

// Routes a value to the handler chosen by caseIndex; target is cast to the type that handler expects.
public final class FragmentActionDispatcher implements Function1 {

    /**
     * Values 0 to 10 each select one handler; any other value selects
     * WalkthroughFragment.onFlagChanged, so a wrong index is not rejected but fails as a cast
     * error or reaches that handler.
     */
    public final int caseIndex;
    /**
     * Holds a fragment for every case except 6, which needs a SelectImageFragmentViewModel even
     * though its handler is a static method on SelectImageFragment.
     */
    public final Object target;

    public FragmentActionDispatcher(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                return CustomBackgroundFragment.onToolModeChanged((CustomBackgroundFragment) target, (CustomBackgroundFragmentViewModel.ToolMode) obj);
            case 1:
                return OriginalStampFragment.onResourceStampChanged((OriginalStampFragment) target, (ResourceStamp) obj);
            case 2:
                return PaperSelectFragment.onPaperIdChanged((PaperSelectFragment) target, (PaperId) obj);
            case 3:
                return PrintSettingOptionFragment.onOptionValueChanged((PrintSettingOptionFragment) target, (String) obj);
            case 4:
                // Cases 4 and 5 accept the same MessageAction type, so only the index decides
                // which of the two registration fragments receives the action.
                return RegisterPrinterFragment.onMessageAction((RegisterPrinterFragment) target, (MessageFragment.MessageAction) obj);
            case 5:
                return RegisterPrinterGuideFragment.onMessageAction((RegisterPrinterGuideFragment) target, (MessageFragment.MessageAction) obj);
            case 6:
                // The handler receives the view model directly, not a fragment, so a
                // SelectImageFragment passed as target fails this cast.
                return SelectImageFragment.onCameraConnectAlertStateChanged((SelectImageFragmentViewModel) target, (CameraConnectAlertState) obj);
            case 7:
                return SelectPrinterManualFragment.onManualItemSelected((SelectPrinterManualFragment) target, (SelectPrinterManualItem) obj);
            case 8:
                // Case 8 and the default case pass the Boolean object without unboxing, so a null
                // value reaches the handler instead of failing here.
                return SplashFragment.onFlagChanged((SplashFragment) target, (Boolean) obj);
            case 9:
                return TextFileFragment.onTextChanged((TextFileFragment) target, (String) obj);
            case 10:
                return TrimmingFragment.onStateDataChanged((TrimmingFragment) target, (StateData) obj);
            default:
                return WalkthroughFragment.onFlagChanged((WalkthroughFragment) target, (Boolean) obj);
        }
    }
}
