/*
 * Defers one call on owner with the stored state, chosen by kind: 0 calls E, 1 calls t and any
 * other value calls G.
 */
package camera.capture;

public final class SessionStateDispatcher implements Runnable {
    public final int kind;
    public final a0.f1_2 owner;
    public final a0.i1_2 state;

    public SessionStateDispatcher(a0.f1_2 owner, a0.i1_2 state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        // kind is final, so the call is fixed when the object is built.
        int objectLogIds = this.kind;
        a0.f1_2 owner = this.owner;
        switch (objectLogIds) {
            case 0:
                owner.E(this.state);
                break;
            case 1:
                owner.t(this.state);
                break;
            default:
                owner.G(this.state);
                break;
        }
    }
}
