/*
 * Provides six one-argument PrintPreviewFragment callbacks as a Kotlin Function1, choosing the
 * handler by kind and returning its result.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.util.List;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel;
import kotlin.jvm.functions.Function1;

public final class PrintPreviewArgRouter implements Function1 {
    public final int kind;
    public final PrintPreviewFragment fragment;

    public PrintPreviewArgRouter(PrintPreviewFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public Object invoke(Object x) {
        // Casts follow the kind: List for 0 and 2, Boolean for 1, MessageFragment.MessageAction
        // for 3 and String for 4. Kind 5 and any other value take a CustomMenuItem. Kind 0 calls a
        // separate helper class rather than the fragment, but it still passes the fragment first.
        switch (kind) {
            case 0: return PrintPreviewFragment$showDialogSaveImage$okAction$1$1.shareSavedImages(fragment, (List) x);
            case 1: return PrintPreviewFragment.closeDialogWithFlag(fragment, (Boolean) x);
            case 2: return PrintPreviewFragment.shareImageFiles(fragment, (List) x);
            case 3: return PrintPreviewFragment.openCpisAppStore(fragment, (MessageFragment.MessageAction) x);
            case 4: return PrintPreviewFragment.showUnsupportedImage(fragment, (String) x);
            default: return PrintPreviewFragment.selectCopyNumber(fragment, (PrintPreviewFragmentViewModel.CustomMenuItem) x);
        }
    }
}
