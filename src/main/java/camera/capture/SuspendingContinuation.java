/*
 * Resumption object for operation.await. invokeSuspend saves the delivered value in result, sets
 * the highest bit of label, then calls await again with this object and returns what await
 * returns.
 */
package camera.capture;

public final class SuspendingContinuation extends ac.c_2 {
    public int label;
    public int savedValue;
    public Object result;
    public final PendingOperation operation;

    public SuspendingContinuation(PendingOperation operation, ac.c_2 completion) {
        super(completion);
        this.operation = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.operation.await(this);
    }
}
