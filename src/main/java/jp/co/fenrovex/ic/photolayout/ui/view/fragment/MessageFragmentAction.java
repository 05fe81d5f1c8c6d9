/*
 * A zero-argument callback that binds one MessageFragment to one of thirty static handlers, chosen
 * by caseIndex, and returns whatever that handler returns. The cases are grouped by owning screen:
 * 0 and 1 are base helpers, 2 and 3 camera capture, 4 custom frame, 5 custom stamp, 6 QR code
 * generation, 7 to 15 the home menu, 16 to 23 preview editing, 24 print history, 25 to 27 print
 * preview, and 28 print setting options. The default covers printer info.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;

public final class MessageFragmentAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final MessageFragment fragment;

    public MessageFragmentAction(MessageFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object result;
        // The index is the only link between a dialog and its handler. Reusing or renumbering a
        // value sends the fragment to another screen's handler with no compile-time error.
        switch (caseIndex) {
            // Case 0 uses BaseFragment and case 1 uses BaseFragmentKt, which are two different
            // classes despite their similar names.
            case 0:
                result = BaseFragment.dismissFragment(fragment);
                break;
            case 1:
                result = BaseFragmentKt.dismissMessageFragment(fragment);
                break;
            case 2:
                result = CameraCaptureFragment.dismissBackDialog(fragment);
                break;
            case 3:
                result = CameraCaptureFragment.dismissDeleteDialog(fragment);
                break;
            case 4:
                result = CustomFrameFragment.dismissDialog(fragment);
                break;
            case 5:
                result = CustomStampFragment.onDismissDialog(fragment);
                break;
            case 6:
                result = GenerateQrCodeFragment.dismissMessageFragment(fragment);
                break;
            // Cases 7 through 15 all call HomeMenuFragment, and their numbering does not follow
            // the handler names.
            case 7:
                result = HomeMenuFragment.dismissPrintSettingAgainSuccess(fragment);
                break;
            case 8:
                result = HomeMenuFragment.dismissDeleteAllHistory(fragment);
                break;
            case 9:
                result = HomeMenuFragment.dismissAccountDeletionLogoutNotice(fragment);
                break;
            case 10:
                result = HomeMenuFragment.dismissAccountIdDescription(fragment);
                break;
            case 11:
                result = HomeMenuFragment.dismissDeleteAllHistorySuccess(fragment);
                break;
            case 12:
                result = HomeMenuFragment.dismissAlertError(fragment);
                break;
            case 13:
                result = HomeMenuFragment.dismissConfirmAccountLogout(fragment);
                break;
            case 14:
                result = HomeMenuFragment.dismissConfirmLogout(fragment);
                break;
            case 15:
                result = HomeMenuFragment.dismissPrintSettingAgain(fragment);
                break;
            // Cases 16 through 23 are PreviewFragment outcomes: border change, photo background
            // deletion, discarding changes, page deletion, image deletion, clearing all paint,
            // overcoat color selection and custom frame deletion.
            case 16:
                result = PreviewFragment.onConfirmChangeBorder(fragment);
                break;
            case 17:
                result = PreviewFragment.onDeletePhotoBackgroundConfirmed(fragment);
                break;
            case 18:
                result = PreviewFragment.onDiscardChangesConfirmed(fragment);
                break;
            case 19:
                result = PreviewFragment.onDeletePageConfirmed(fragment);
                break;
            case 20:
                result = PreviewFragment.onDeleteImageDialogAction(fragment);
                break;
            case 21:
                result = PreviewFragment.onClearAllPaintConfirmed(fragment);
                break;
            case 22:
                result = PreviewFragment.onOvercoatColorSelectionConfirmed(fragment);
                break;
            case 23:
                result = PreviewFragment.onDeleteCustomFrameResult(fragment);
                break;
            case 24:
                result = PrintHistoryFragment.dismissMessageDialog(fragment);
                break;
            case 25:
                result = PrintPreviewFragment.dismissSaveImageDialog(fragment);
                break;
            case 26:
                result = PrintPreviewFragment.dismissMessageFragment(fragment);
                break;
            case 27:
                result = PrintPreviewFragment.dismissUnsupportedImageDialog(fragment);
                break;
            case 28:
                result = PrintSettingOptionFragment.onDismissDialog(fragment);
                break;
            // Any value of 29 or above, and any negative value, reaches the printer info
            // registration-change handler.
            default:
                result = PrinterInfoFragment.dismissChangeRegistrationDialog(fragment);
                break;
        }
        return result;
    }
}
