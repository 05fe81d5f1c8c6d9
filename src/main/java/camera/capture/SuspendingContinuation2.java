/*
 * Resumption object for components.process. invokeSuspend stores the delivered value, sets the top
 * bit of label, then calls process again with null, null and this object, and returns what process
 * returns.
 */
package camera.capture;

public final class SuspendingContinuation2 extends ac.c_2 {
    public int label;
    public Object result;
    public final CaptureComponents components;

    public SuspendingContinuation2(CaptureComponents components, ac.c_2 completion) {
        super(completion);
        this.components = components;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.components.process(null, null, this);
    }
}
