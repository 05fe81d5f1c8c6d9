/*
 * Contract for driving a capture session. Setting outputs and template, starting, stopping,
 * submitting requests, repeating and configuring each return a uc.e0_2, awaitResult takes an
 * ac.h_2 continuation, and close returns nothing.
 */
package camera.capture;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SessionController {
    uc.e0_2 setOutputs(List outputs);
    uc.e0_2 setTemplate(int template);
    uc.e0_2 start();
    uc.e0_2 stop();
    uc.e0_2 submitRequest(RibbonClickListener request, Map env);
    uc.e0_2 setRepeating(boolean enabled, Set configIds);
    uc.e0_2 configure(Map request, n0.p0_2 queue);
    uc.e0_2 configureWithMode(Map request, ConfirmDialogCallback type, n0.p0_2 queue);
    Object awaitResult(ac.h_2 continuation);
    void close();

    /**
     * Shortcut that calls configure on the given controller with SessionDefaults.defaultQueue as
     * the queue.
     */
    static uc.e0_2 configureWithDefaults(SessionController controller, Map request) {
        ConfirmDialogCallback type = ConfirmDialogCallback.SESSION_CONFIG;
        return controller.configure(request, SessionDefaults.defaultQueue);
    }
}
