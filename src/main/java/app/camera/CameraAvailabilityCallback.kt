/*
 * Converts each camera id string reported as available through a0.q and passes it with the stored
 * listener to r0.f_2.G.
 */
package app.camera

import android.hardware.camera2.CameraManager

class CameraAvailabilityCallback(cameraListener: wc.w_2) : CameraManager.AvailabilityCallback() {
    val cameraListener: wc.w_2 = cameraListener

    override fun onCameraAvailable(cameraIdString: String) {
        val cameraId = a0.q(cameraIdString)
        r0.f_2.G(cameraListener, cameraId)
    }
}
