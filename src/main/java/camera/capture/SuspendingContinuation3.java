package camera.capture;

public final class SuspendingContinuation3 extends ac.c_2 {
    public int label;
    public Object result;
    public final BatchProcessor processor;

    public SuspendingContinuation3(BatchProcessor processor, ac.c_2 completion) {
        super(completion);
        this.processor = processor;
    }

    /**
     * Sets the top bit of label and re-enters BatchProcessor.process. It returns
     * whatever process returns.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BatchProcessor.process(this.processor, null, null, this);
    }
}
