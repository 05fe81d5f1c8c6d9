/*
 * Supplies values from a PrinterInfoFragment through a no-argument function bound to one index.
 * invoke calls the matching static provider on the fragment and returns the result untyped, so the
 * caller must cast it to whatever that provider yields.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

// Returns the value produced by the fragment provider chosen by caseIndex.
public final class PrinterInfoSupplier implements Function0 {

    /**
     * Values 0 to 7 each pick one provider in order; 8 and any other value use provideNinthValue.
     */
    public final int caseIndex;
    public final PrinterInfoFragment fragment;

    public PrinterInfoSupplier(PrinterInfoFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.caseIndex;
        PrinterInfoFragment printerInfoFragment = this.fragment;
        switch (caseIndex) {
            case 0: return PrinterInfoFragment.provideFirstValue(printerInfoFragment);
            case 1: return PrinterInfoFragment.provideSecondValue(printerInfoFragment);
            case 2: return PrinterInfoFragment.provideThirdValue(printerInfoFragment);
            case 3: return PrinterInfoFragment.provideFourthValue(printerInfoFragment);
            case 4: return PrinterInfoFragment.provideFifthValue(printerInfoFragment);
            case 5: return PrinterInfoFragment.provideSixthValue(printerInfoFragment);
            case 6: return PrinterInfoFragment.provideSeventhValue(printerInfoFragment);
            case 7: return PrinterInfoFragment.provideEighthValue(printerInfoFragment);
            default: return PrinterInfoFragment.provideNinthValue(printerInfoFragment);
        }
    }
}
