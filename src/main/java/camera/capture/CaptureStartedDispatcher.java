/*
 * Holds one of two start notifications as a Runnable. kind chooses the callback method, and the
 * stored session, request, timestamp and frame number are passed on in that order.
 */
package camera.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureStartedDispatcher implements Runnable {
    public final int kind;
    public final s.n_2 callback;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final long timestamp;
    public final long frameNumber;

    public CaptureStartedDispatcher(s.n_2 callback, CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.session = session;
        this.request = request;
        this.timestamp = timestamp;
        this.frameNumber = frameNumber;
    }

    @Override
    public final void run() {
        // Kind 0 selects onReadoutStarted. Any other value, not only 1, selects onCaptureStarted,
        // so a caller must pass exactly 0 to get the readout call.
        switch (this.kind) {
            case 0:
                this.callback.a.onReadoutStarted(this.session, this.request, this.timestamp, this.frameNumber);
                break;
            default:
                this.callback.a.onCaptureStarted(this.session, this.request, this.timestamp, this.frameNumber);
                break;
        }
    }
}
