/*
 * Routes clicks from CameraCaptureFragment's controls to one of twelve static handlers, so a
 * single listener class serves every button. The kind given at construction picks the handler, and
 * the clicked view is passed through unchanged.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import android.view.View;

public final class CameraCaptureClickRouter implements View.OnClickListener {
    public final int kind;
    public final CameraCaptureFragment fragment;

    public CameraCaptureClickRouter(CameraCaptureFragment fr, int kind) {
        this.kind = kind; this.fragment = fr;
    }

    @Override
    public void onClick(View v) {
        // Kinds 0 to 10 match listed cases. Kind 11 and any value outside that range, including a
        // negative one, run onConfirmFilterClick, so a wrong kind quietly fires the confirm-filter
        // handler.
        switch (kind) {
            case 0: CameraCaptureFragment.onBackClick(fragment, v); break;
            case 1: CameraCaptureFragment.onCancelColorAdjustClick(fragment, v); break;
            case 2: CameraCaptureFragment.onConfirmColorAdjustClick(fragment, v); break;
            case 3: CameraCaptureFragment.onDeleteFrameClick(fragment, v); break;
            case 4: CameraCaptureFragment.onSwitchCameraClick(fragment, v); break;
            case 5: CameraCaptureFragment.onShootClick(fragment, v); break;
            case 6: CameraCaptureFragment.onFrameModeClick(fragment, v); break;
            case 7: CameraCaptureFragment.onFilterModeClick(fragment, v); break;
            case 8: CameraCaptureFragment.onCancelEditClick(fragment, v); break;
            case 9: CameraCaptureFragment.onApplyClick(fragment, v); break;
            case 10: CameraCaptureFragment.onCancelFilterClick(fragment, v); break;
            default: CameraCaptureFragment.onConfirmFilterClick(fragment, v); break;
        }
    }
}
