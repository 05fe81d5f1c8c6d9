/*
 * Connects the camera permission request to CaptureStampFragment. A launcher registered on the
 * fragment asks for the permission. A grant starts the camera through initCamera, while a refusal
 * passes this client back to the fragment's permission checker so it can show the denied message.
 * The denial action navigates back, and both message getters join two localized strings with a
 * newline.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.view.CameraPermissionClient

/**
 * Camera permission callbacks for [CaptureStampFragment].
 */
internal class CaptureStampCameraPermissionClient(
    private val fragment: CaptureStampFragment
) : CameraPermissionClient {

    /**
     * The launcher is registered when the client is constructed, which happens in the fragment's
     * field initializer, so it exists before the fragment is created, as the Activity Result API
     * requires.
     */
    override val requestCameraPermissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                permissionGrantedAction()
            } else {
                fragment.permissionChecker.showPermissionDeniedMessage(this)
            }
        }

    override fun permissionGrantedAction() {
        fragment.initCamera()
    }

    override fun permissionDeniedAction() {
        fragment.back()
    }

    override val permissionRationaleMessage
        get() =
            "${fragment.getString(R.string.ms_Camera_Access_Denied)}\n${fragment.getString(R.string.ms_Suggest_Camera_Access)}"

    override val permissionDeniedMessage
        get() =
            "${fragment.getString(R.string.ms_Camera_Access_Denied)}\n${fragment.getString(R.string.ms_Suggest_Camera_Authority)}"
}
