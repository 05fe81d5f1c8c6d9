/*
 * Wraps a capture-progress event in a Runnable so it can be posted to an executor. run hands the
 * stored session, request and result to onCaptureProgressed on callback.a.
 */
package camera.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

public final class CaptureProgressDispatcher implements Runnable {
    public final int kind;
    public final s.n_2 callback;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final CaptureResult result;

    public CaptureProgressDispatcher(s.n_2 callback, CameraCaptureSession session, CaptureRequest request, CaptureResult result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.session = session;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so every kind value, 0 or any other, ends in one
        // onCaptureProgressed call with the stored arguments.
        switch (this.kind) {
            case 0:
                this.callback.a.onCaptureProgressed(this.session, this.request, this.result);
                break;
            default:
                this.callback.a.onCaptureProgressed(this.session, this.request, this.result);
                break;
        }
    }
}
