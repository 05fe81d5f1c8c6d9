package app.camera

import android.hardware.camera2.CameraDevice

/**
 * Holds the [CameraDevice.CameraDeviceSetup] of a camera together with
 * its id and the listener for its errors.
 */
internal class CameraDeviceConfig(
    val deviceSetup: CameraDevice.CameraDeviceSetup,
    val cameraId: String,
    val cameraErrorListener: CameraErrorListener
)
