/*
 * Routes observed values from many PreviewFragment sources to the fragment's static handlers, with
 * one instance per source. The constructor fixes the fragment and an index, and invoke casts the
 * value to that index's type, calls the matching handler and returns its result.
 * PreviewFragmentActionHandler routes to the same fragment with similarly named handlers, such as
 * onFirstOvercoatTypeChanged here and onSecondOvercoatTypeChanged there, so both the class and the
 * index must be chosen correctly. Several indices share a value type, so a swapped index shows up
 * as wrong behavior, not as a cast failure.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig;
import jp.co.fenrovex.ic.photolayout.model.layout.CustomBackgroundInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PenStyle;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont;
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterStatus;
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor;
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType;
import jp.co.fenrovex.ic.photolayout.ui.EditBorderType;
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.StateData;

// Routes an observed value to the fragment handler chosen by caseIndex.
public final class PreviewFragmentStateHandler implements Function1 {

    /**
     * 0 through 28 each select one handler; 29 and every other value go to onFirstRibbonChanged
     * and are cast to ResourceRibbon.
     */
    public final int caseIndex;
    public final PreviewFragment fragment;

    public PreviewFragmentStateHandler(PreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        PreviewFragment previewFragment = this.fragment;
        switch (caseIndex) {
            case 0: return PreviewFragment.onCustomBackgroundInfoChanged(previewFragment, (CustomBackgroundInfo) obj);
            case 1: return PreviewFragment.onOvercoatColorChanged(previewFragment, (OvercoatColor) obj);
            case 2: return PreviewFragment.onFirstOvercoatTypeChanged(previewFragment, (OvercoatType) obj);
            // Lists are cast without any check of element type, so a list with the wrong elements
            // passes here and can only fail inside the handler when an element is read.
            case 3: return PreviewFragment.onFirstListChanged(previewFragment, (List) obj);
            case 4: return PreviewFragment.onFirstFlagChanged(previewFragment, (Boolean) obj);
            case 5: return PreviewFragment.onPrintProcessChanged(previewFragment, (PreviewFragmentViewModel.PrintProcess) obj);
            case 6: return PreviewFragment.onPrinterStatusChanged(previewFragment, (PrinterStatus) obj);
            case 7: return PreviewFragment.onPrintResultChanged(previewFragment, (PrintResult) obj);
            case 8: return PreviewFragment.onSingleEvent(previewFragment, (SingleEvent) obj);
            case 9: return PreviewFragment.onTextToolModeChanged(previewFragment, (PreviewFragmentViewModel.TextToolMode) obj);
            // StateData has a handler at 10, another at 21, and a third in
            // PreviewFragmentValueObserver, so StateData sources are told apart only by class and
            // index.
            case 10: return PreviewFragment.onFirstStateDataChanged(previewFragment, (StateData) obj);
            case 11: return PreviewFragment.onAlignmentChanged(previewFragment, (Alignment) obj);
            case 12: return PreviewFragment.onFirstTextChanged(previewFragment, (String) obj);
            // The Integer values at 13 and 15 and the Float at 27 stay boxed, so a null value
            // reaches the handler rather than throwing here.
            case 13: return PreviewFragment.onFirstIntValueChanged(previewFragment, (Integer) obj);
            case 14: return PreviewFragment.onFirstTextFontChanged(previewFragment, (TextFont) obj);
            case 15: return PreviewFragment.onSecondIntValueChanged(previewFragment, (Integer) obj);
            case 16: return PreviewFragment.onAdjustImageConfigChanged(previewFragment, (AdjustImageConfig) obj);
            // This case requires an ArrayList, which is narrower than the List cases at 3, 22, 25
            // and 26; a List that is not an ArrayList throws ClassCastException.
            case 17: return PreviewFragment.onArrayListChanged(previewFragment, (ArrayList) obj);
            case 18: return PreviewFragment.onPenStyleChanged(previewFragment, (PenStyle) obj);
            case 19: return PreviewFragment.onPaintActionChanged(previewFragment, (PreviewFragmentViewModel.PaintAction) obj);
            case 20: return PreviewFragment.onEditBorderTypeChanged(previewFragment, (EditBorderType) obj);
            case 21: return PreviewFragment.onSecondStateDataChanged(previewFragment, (StateData) obj);
            case 22: return PreviewFragment.onSecondListChanged(previewFragment, (List) obj);
            case 23: return PreviewFragment.onFirstColorAdjustmentChanged(previewFragment, (ColorAdjustmentInfo) obj);
            case 24: return PreviewFragment.onToolModeChanged(previewFragment, (PreviewFragmentViewModel.ToolMode) obj);
            case 25: return PreviewFragment.onThirdListChanged(previewFragment, (List) obj);
            case 26: return PreviewFragment.onFourthListChanged(previewFragment, (List) obj);
            case 27: return PreviewFragment.onFloatValueChanged(previewFragment, (Float) obj);
            case 28: return PreviewFragment.onPenInfoChanged(previewFragment, (PenInfo) obj);
            default: return PreviewFragment.onFirstRibbonChanged(previewFragment, (ResourceRibbon) obj);
        }
    }
}
