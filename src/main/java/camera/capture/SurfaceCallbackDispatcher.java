/*
 * Defers a notification to callback with the value that EventListenerResolver.resolve returns for
 * the stored state. Kind 0 calls a, and any other kind calls e.
 */
package camera.capture;

public final class SurfaceCallbackDispatcher implements Runnable {
    public final int kind;
    public final n0.o_2 callback;
    public final a0.i1_2 state;

    public SurfaceCallbackDispatcher(n0.o_2 callback, EventListenerResolver resolver, a0.i1_2 state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // resolve is called when run executes, not at construction, so it sees the state
                // as it is at that time.
                this.callback.a(EventListenerResolver.resolve(this.state));
                break;
            default:
                this.callback.e(EventListenerResolver.resolve(this.state));
                break;
        }
    }
}
