/*
 * Defers a lookup in CaptureComponents. Each invoke calls get on the provider chosen by kind: 0
 * for the session handle, 1 for the request queue and any other value for the state monitor. The
 * result is cast to that provider's type.
 */
package camera.capture;

public final class ProviderSupplier implements jc.a_2 {
    public final int kind;
    public final CaptureComponents components;

    public ProviderSupplier(CaptureComponents components, int kind) {
        this.kind = kind;
        this.components = components;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CaptureComponents components = this.components;
        switch (kind) {
            case 0:
                return (SessionHandle) components.sessionHandleProvider.get();
            case 1:
                return (RequestQueue) components.requestQueueProvider.get();
            default:
                return (StateMonitor) components.stateMonitorProvider.get();
        }
    }
}
