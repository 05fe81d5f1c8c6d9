/*
 * Connects CameraCaptureFragment to the CameraPermissionClient contract. At construction it
 * registers a permission launcher whose result either starts the camera or asks the fragment's
 * permissionChecker to show the denial message. The client must therefore be built while the
 * fragment is still being created. The denied and rationale texts share their first line, and a
 * denied outcome pops the back stack.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.view.CameraPermissionClient

class CameraCaptureCameraPermissionClient(private val fragment: CameraCaptureFragment) :
    CameraPermissionClient {
    override val requestCameraPermissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                fragment.initCamera()
            } else {
                // Passes this client so the checker can read permissionDeniedMessage and call
                // permissionDeniedAction from it.
                fragment.permissionChecker.showPermissionDeniedMessage(this)
            }
        }

    override val permissionDeniedMessage: String
        get() = fragment.getString(R.string.ms_Camera_Access_Denied) + "\n" +
                fragment.getString(R.string.ms_Suggest_Camera_Authority)

    override val permissionRationaleMessage: String
        get() = fragment.getString(R.string.ms_Camera_Access_Denied) + "\n" +
                fragment.getString(R.string.ms_Suggest_Camera_Access)

    override fun permissionDeniedAction() {
        // The capture screen cannot work without the camera, so popping the back stack leaves it.
        fragment.findNavController().popBackStack()
    }

    override fun permissionGrantedAction() {
        fragment.initCamera()
    }
}
