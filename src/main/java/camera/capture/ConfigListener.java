/*
 * Single-method callback that is given a raw Set of keys through onConfigured.
 */
package camera.capture;

import java.util.Set;

public interface ConfigListener {
    void onConfigured(Set keys);
}
