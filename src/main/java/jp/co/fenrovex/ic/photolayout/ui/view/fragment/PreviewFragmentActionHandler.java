/*
 * Routes values from many PreviewFragment sources to the fragment's static handlers through one
 * Function1 class. Each instance is bound to one index at construction. invoke casts the untyped
 * value to the type that index expects and returns the handler's result unchanged. Several indices
 * share a value type, for example five take a MessageAction and three take a String, so the cast
 * cannot catch an index swapped between two sources of the same type.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.graphics.Bitmap;

import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameCategory;
import jp.co.fenrovex.ic.photolayout.model.layout.FrameInfo;
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextFont;
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatType;
import jp.co.fenrovex.ic.photolayout.ui.ResourceRibbon;
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel;

import kotlin.jvm.functions.Function1;

// Routes a value to the fragment handler chosen by caseIndex.
public final class PreviewFragmentActionHandler implements Function1 {

    /**
     * Values 0 through 21 each name one handler; 22 and every other value fall to onBitmapChanged,
     * so any index outside 0 to 21 treats the value as a Bitmap.
     */
    public final int caseIndex;
    /**
     * Shared by every call on this instance, and passed as the first argument because the handlers
     * are static.
     */
    public final PreviewFragment fragment;

    public PreviewFragmentActionHandler(PreviewFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        PreviewFragment previewFragment = this.fragment;
        switch (caseIndex) {
            case 0: return PreviewFragment.onSecondTextChanged(previewFragment, (String) obj);
            // The Boolean cases pass the boxed object, so a null value reaches the handler rather
            // than failing here.
            case 1: return PreviewFragment.onSecondFlagChanged(previewFragment, (Boolean) obj);
            case 2: return PreviewFragment.onThirdFlagChanged(previewFragment, (Boolean) obj);
            case 3: return PreviewFragment.onFrameCategoryChanged(previewFragment, (FrameCategory) obj);
            // FrameInfo values go to four separate handlers, at 4, 15, 16 and 17; swapping these
            // indices still casts successfully but calls the wrong handler.
            case 4: return PreviewFragment.onFirstFrameInfoChanged(previewFragment, (FrameInfo) obj);
            case 5: return PreviewFragment.onFirstMessageAction(previewFragment, (MessageFragment.MessageAction) obj);
            case 6: return PreviewFragment.onSecondMessageAction(previewFragment, (MessageFragment.MessageAction) obj);
            case 7: return PreviewFragment.onThirdMessageAction(previewFragment, (MessageFragment.MessageAction) obj);
            case 8: return PreviewFragment.onThirdTextChanged(previewFragment, (String) obj);
            case 9: return PreviewFragment.onFourthMessageAction(previewFragment, (MessageFragment.MessageAction) obj);
            case 10: return PreviewFragment.onFifthMessageAction(previewFragment, (MessageFragment.MessageAction) obj);
            // Accepts any Throwable, so a source that emits errors must use index 11; under
            // another index the error would be cast to that case's type and fail.
            case 11: return PreviewFragment.onError(previewFragment, (Throwable) obj);
            case 12: return PreviewFragment.onSecondRibbonChanged(previewFragment, (ResourceRibbon) obj);
            case 13: return PreviewFragment.onSecondTextFontChanged(previewFragment, (TextFont) obj);
            case 14: return PreviewFragment.onSecondOvercoatTypeChanged(previewFragment, (OvercoatType) obj);
            case 15: return PreviewFragment.onSecondFrameInfoChanged(previewFragment, (FrameInfo) obj);
            case 16: return PreviewFragment.onThirdFrameInfoChanged(previewFragment, (FrameInfo) obj);
            case 17: return PreviewFragment.onFourthFrameInfoChanged(previewFragment, (FrameInfo) obj);
            case 18: return PreviewFragment.onToolItemSelected(previewFragment, (PreviewFragmentViewModel.ToolItem) obj);
            case 19: return PreviewFragment.onSelectableBackgroundChanged(previewFragment, (SelectableBackground) obj);
            case 20: return PreviewFragment.onFourthTextChanged(previewFragment, (String) obj);
            case 21: return PreviewFragment.onSecondColorAdjustmentChanged(previewFragment, (ColorAdjustmentInfo) obj);
            default: return PreviewFragment.onBitmapChanged(previewFragment, (Bitmap) obj);
        }
    }
}
