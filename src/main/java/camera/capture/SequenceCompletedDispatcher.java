/*
 * Runs one of two deferred calls chosen by kind, with receiver and argument typed to match that
 * kind. Kind 0 reports a completed capture sequence, and any other kind passes state and number to
 * owner.k.
 */
package camera.capture;

import android.hardware.camera2.CameraCaptureSession;

public final class SequenceCompletedDispatcher implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;
    public final long number;

    public SequenceCompletedDispatcher(Object receiver, Object argument, long number, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                s.n_2 callback = (s.n_2) this.receiver;
                CameraCaptureSession session = (CameraCaptureSession) this.argument;
                // The sequence id passed here is the literal -1, and number is passed as the last
                // frame number.
                callback.a.onCaptureSequenceCompleted(session, -1, this.number);
                break;
            default:
                // These casts throw ClassCastException if the constructor was given objects meant
                // for kind 0.
                a0.f1_2 owner = (a0.f1_2) this.receiver;
                a0.i1_2 state = (a0.i1_2) this.argument;
                long number = this.number;
                owner.k(state, number);
                break;
        }
    }
}
