/*
 * Routes observed values from many SplitPreviewFragment sources to the fragment's static handlers
 * through one Function1 class. Each instance fixes an index, and invoke casts the value to that
 * index's type, calls the handler and returns its result. Print progress arrives as
 * PreviewFragmentViewModel.PrintProcess, a type shared with the regular preview, while edit state
 * uses SplitPreviewFragmentViewModel's own type.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig;
import jp.co.fenrovex.ic.photolayout.model.layout.SplitBorder;
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplitPreviewFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

// Routes an observed value to the fragment handler chosen by caseIndex.
public final class SplitPreviewStateHandler implements Function1 {

    /**
     * 0 through 15 each select one handler; 16 and any other value go to onSecondStateDataChanged,
     * which shares the StateData type with case 0.
     */
    public final int caseIndex;
    public final SplitPreviewFragment fragment;

    public SplitPreviewStateHandler(SplitPreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        SplitPreviewFragment splitPreviewFragment = this.fragment;
        switch (caseIndex) {
            case 0: return SplitPreviewFragment.onFirstStateDataChanged(splitPreviewFragment, (StateData) obj);
            case 1: return SplitPreviewFragment.onAdjustImageConfigChanged(splitPreviewFragment, (AdjustImageConfig) obj);
            // This case needs an ArrayList, while case 3 takes any List; neither checks element
            // types, so a wrong element type only shows when the handler reads it.
            case 2: return SplitPreviewFragment.onArrayListChanged(splitPreviewFragment, (ArrayList) obj);
            case 3: return SplitPreviewFragment.onListChanged(splitPreviewFragment, (List) obj);
            // ColorAdjustmentInfo has handlers at 4 and 11, and MessageAction has handlers at 8
            // and 10; each pair is told apart only by index.
            case 4: return SplitPreviewFragment.onFirstColorAdjustmentChanged(splitPreviewFragment, (ColorAdjustmentInfo) obj);
            case 5: return SplitPreviewFragment.onSplitBorderChanged(splitPreviewFragment, (SplitBorder) obj);
            case 6: return SplitPreviewFragment.onPrintProcessChanged(splitPreviewFragment, (PreviewFragmentViewModel.PrintProcess) obj);
            case 7: return SplitPreviewFragment.onPrinterStatusChanged(splitPreviewFragment, (PrinterStatus) obj);
            case 8: return SplitPreviewFragment.onFirstMessageAction(splitPreviewFragment, (MessageFragment.MessageAction) obj);
            case 9: return SplitPreviewFragment.onTextChanged(splitPreviewFragment, (String) obj);
            case 10: return SplitPreviewFragment.onSecondMessageAction(splitPreviewFragment, (MessageFragment.MessageAction) obj);
            case 11: return SplitPreviewFragment.onSecondColorAdjustmentChanged(splitPreviewFragment, (ColorAdjustmentInfo) obj);
            // The Boolean stays boxed, so a null value is passed to the handler instead of failing
            // here.
            case 12: return SplitPreviewFragment.onFlagChanged(splitPreviewFragment, (Boolean) obj);
            case 13: return SplitPreviewFragment.onPrintResultChanged(splitPreviewFragment, (PrintResult) obj);
            // The SingleEvent is forwarded as is, wrapper included, so any unwrapping happens in
            // the handler.
            case 14: return SplitPreviewFragment.onSingleEvent(splitPreviewFragment, (SingleEvent) obj);
            case 15: return SplitPreviewFragment.onEditStateChanged(splitPreviewFragment, (SplitPreviewFragmentViewModel.EditState) obj);
            default: return SplitPreviewFragment.onSecondStateDataChanged(splitPreviewFragment, (StateData) obj);
        }
    }
}
