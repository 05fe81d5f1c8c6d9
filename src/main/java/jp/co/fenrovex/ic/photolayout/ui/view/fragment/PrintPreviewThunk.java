/*
 * Gives PrintPreviewFragment a single Function0 class for its no-argument callbacks. The selector
 * chosen at construction picks one of nineteen static actions, covering printing dialogs, print
 * cancel and resume, storage and app store prompts, connection release and Wi-Fi steps. Invoke
 * returns that action's result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;

/**
 * PrintPreviewFragment で使用する Function0。
 */
public final class PrintPreviewThunk implements Function0 {

    /**
     * Values 0 to 17 each name one action. Any other value, negatives included, runs the default
     * branch.
     */
    public final int selector;
    public final PrintPreviewFragment fragment;

    public PrintPreviewThunk(PrintPreviewFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return switch (selector) {
            case 0 -> PrintPreviewFragment.navigateToPrinterGuide(fragment);
            case 1 -> PrintPreviewFragment.startSimulatedPrinting(fragment);
            case 2 -> PrintPreviewFragment.toNextPrintStatusAction(fragment);
            case 3 -> PrintPreviewFragment.closeDialogOnly(fragment);
            case 4 -> PrintPreviewFragment.closeDialogAction(fragment);
            case 5 -> PrintPreviewFragment.closePrintingDialogAction(fragment);
            case 6 -> PrintPreviewFragment.showRestartPrintingDialog(fragment);
            case 7 -> PrintPreviewFragment.showStorageWarning(fragment);
            case 8 -> PrintPreviewFragment.cancelPrintFromDialog(fragment);
            case 9 -> PrintPreviewFragment.resumePrintFromDialog(fragment);
            case 10 -> PrintPreviewFragment.resetPrintState(fragment);
            case 11 -> PrintPreviewFragment.startPrintingDialog(fragment);
            case 12 -> PrintPreviewFragment.releaseConnectionAction(fragment);
            case 13 -> PrintPreviewFragment.openAppStoreDialog(fragment);
            case 14 -> PrintPreviewFragment.startPrintAfterWifiCheck(fragment);
            case 15 -> PrintPreviewFragment.cancelPrintAction(fragment);
            case 16 -> PrintPreviewFragment.resumePrintAction(fragment);
            case 17 -> PrintPreviewFragment.closeAndRetryWifi(fragment);
            // This branch calls a helper on PrintPreviewFragment$executeWifiProcess$1$1 instead of
            // on PrintPreviewFragment, still passing the fragment.
            default -> PrintPreviewFragment$executeWifiProcess$1$1.launchWifiPanelIntent(fragment);
        };
    }
}
