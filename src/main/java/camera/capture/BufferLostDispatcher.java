/*
 * Wraps the arguments of one buffer-lost event in a Runnable so the call can run later. run passes
 * session, request, surface and frame number unchanged to onCaptureBufferLost on callback.a.
 */
package camera.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public final class BufferLostDispatcher implements Runnable {
    public final s.n_2 callback;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final Surface surface;
    public final long frameNumber;

    public BufferLostDispatcher(s.n_2 callback, CameraCaptureSession session, CaptureRequest request, Surface surface, long frameNumber) {
        this.callback = callback;
        this.session = session;
        this.request = request;
        this.surface = surface;
        this.frameNumber = frameNumber;
    }

    /**
     * All fields are final and set once, so running the same instance again repeats the same call
     * with the same values.
     */
    @Override
    public final void run() {
        this.callback.a.onCaptureBufferLost(this.session, this.request, this.surface, this.frameNumber);
    }
}
