/*
 * Defers a call on owner carrying state, time and detail. Kind 0 calls L and any other kind calls
 * X, both with the same three arguments in that order.
 */
package camera.capture;

public final class TimedStateDispatcher implements Runnable {
    public final int kind;
    public final a0.f1_2 owner;
    public final a0.i1_2 state;
    public final long time;
    public final b0.q detail;

    public TimedStateDispatcher(a0.f1_2 owner, a0.i1_2 state, long time, b0.q detail, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.time = time;
        this.detail = detail;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.L(this.state, this.time, this.detail);
                break;
            default:
                this.owner.X(this.state, this.time, this.detail);
                break;
        }
    }
}
