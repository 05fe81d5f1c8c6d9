/*
 * Resumption object for RequestQueue.drain. invokeSuspend records the delivered value, sets the
 * top bit of label, then calls drain again with queue and this object, and returns what drain
 * returns.
 */
package camera.capture;

public final class SuspendingContinuation4 extends ac.c_2 {
    public int label;
    public Object result;
    public final RequestQueue queue;

    public SuspendingContinuation4(RequestQueue queue, ac.c_2 completion) {
        super(completion);
        this.queue = queue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return RequestQueue.drain(this.queue, this);
    }
}
