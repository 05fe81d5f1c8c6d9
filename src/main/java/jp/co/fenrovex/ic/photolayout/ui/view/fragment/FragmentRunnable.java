/*
 * Lets one Runnable class serve eight fragment types. The constructor stores the target as the
 * common androidx Fragment type, and run casts it back to the concrete class that the selector
 * implies before calling a static helper. The selector and the target's class must agree, because
 * a mismatch fails with ClassCastException when run is called, not when the object is built.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

/**
 * 複数の Fragment で使うラッパー。
 */
public final class FragmentRunnable implements Runnable {

    public final int selector;
    /**
     * Held as the base Fragment type, so nothing checks it against the selector until run. Case 6
     * expects a MessageFragment here.
     */
    public final androidx.fragment.app.Fragment target;

    public FragmentRunnable(androidx.fragment.app.Fragment target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public void run() {
        switch (selector) {
            case 0:
                CameraCaptureFragment.startCameraSetup((CameraCaptureFragment) target);
                break;
            case 1:
                CaptureStampFragment.runInitCamera((CaptureStampFragment) target);
                break;
            case 2:
                PreviewFragment$handleScrollToSelectedFavoriteColor$1.scrollToSelectedColor((PreviewFragment) target);
                break;
            case 3:
                PrinterInfoFragment$startChangePassword$1$1.updateConnectingMessage((PrinterInfoFragment) target);
                break;
            case 4:
                RegisterPrinterFragment.runCameraProceed((RegisterPrinterFragment) target);
                break;
            case 5:
                SelectImageFragment.clearRepresentativeDateText((SelectImageFragment) target);
                break;
            case 6:
                SelectImageLocationFragment.dismissConnectingServerIfVisible((MessageFragment) target);
                break;
            // Every selector above 6 or below 0 reaches this branch and needs a
            // SplitPreviewFragment target.
            default:
                SplitPreviewFragment$handleScrollToSelectedFavoriteColor$1.scrollToSelectedFavoriteColor((SplitPreviewFragment) target);
                break;
        }
    }
}
