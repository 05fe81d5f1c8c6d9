/*
 * Adapts a Kotlin no-argument function onto static dialog-callback handlers spread across several
 * fragment classes, and gives each one the stored MessageFragment. The index is fixed at
 * construction and picks both the class and the handler. invoke returns that handler's result
 * unchanged. The stored fragment has the type MessageFragment for every index.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.jvm.functions.Function0;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

// Forwards a message dialog callback to the fragment handler chosen by index.
public final class MessageFragmentSupplier implements Function0 {
    public MessageFragmentSupplier(MessageFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Indexes run in blocks: 0 to 7 go to PrinterInfoFragment, 8 to 12 go to
        // SelectImageFragment, and 13, 14 and 15 each go to a single class. Any other value, such
        // as 16 or -1, goes to ZoomPhotoFragment. Changing a case number changes which callback a
        // dialog built with that index triggers.
        switch (this.index) {
            case 0:
                return PrinterInfoFragment.onFirstDialogCallback(this.fragment);
            case 1:
                return PrinterInfoFragment.onSecondDialogCallback(this.fragment);
            case 2:
                return PrinterInfoFragment.onThirdDialogCallback(this.fragment);
            case 3:
                return PrinterInfoFragment.onFourthDialogCallback(this.fragment);
            case 4:
                return PrinterInfoFragment.onFifthDialogCallback(this.fragment);
            case 5:
                return PrinterInfoFragment.onSixthDialogCallback(this.fragment);
            case 6:
                return PrinterInfoFragment.onSeventhDialogCallback(this.fragment);
            case 7:
                return PrinterInfoFragment.onEighthDialogCallback(this.fragment);
            case 8:
                return SelectImageFragment.onFirstDialogCallback(this.fragment);
            case 9:
                return SelectImageFragment.onSecondDialogCallback(this.fragment);
            case 10:
                return SelectImageFragment.onThirdDialogCallback(this.fragment);
            case 11:
                return SelectImageFragment.onFourthDialogCallback(this.fragment);
            case 12:
                return SelectImageFragment.onFifthDialogCallback(this.fragment);
            case 13:
                return SelectImageLocationFragment.onDialogCallback(this.fragment);
            case 14:
                return SplitPreviewFragment.onDialogCallback(this.fragment);
            case 15:
                return UpdateFirmwareFragment.onDialogCallback(this.fragment);
            default:
                return ZoomPhotoFragment.onDialogCallback(this.fragment);
        }
    }

    public final int index;
    public final MessageFragment fragment;
}
