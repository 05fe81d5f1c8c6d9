/*
 * Connects CameraCaptureFragment to the PhotoPermissionClient contract for the media permissions
 * requested together. Whatever the launcher returns, it hands control back to
 * permissionChecker.checkPhotoPermission to decide which action to run. Full and limited access
 * both lead to image selection for a custom frame, while denial leaves the screen as it is.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.view.PhotoPermissionClient

class CameraCapturePhotoPermissionClient(private val fragment: CameraCaptureFragment) :
    PhotoPermissionClient {
    /**
     * Registered at construction, so the fragment must create this client before it is started.
     */
    override val requestPhotoPermissionLauncher: ActivityResultLauncher<Array<String>> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // 結果に関わらず権限状態を再確認する
            fragment.permissionChecker.checkPhotoPermission(this, false)
        }

    override val permissionDeniedMessage: String
        get() = fragment.getString(R.string.ms_Photo_Access_Denied_Android)

    override val permissionRationaleMessage: String
        get() = fragment.getString(R.string.ms_Photo_Access_Rationale_Android)

    override fun permissionDeniedAction() {
        // do nothing
    }

    override fun permissionGrantedAction() {
        fragment.selectImageForAddCustomFrame()
    }

    /**
     * Limited access still goes on to image selection, the same as a full grant.
     */
    override fun permissionLimitedAction() {
        fragment.selectImageForAddCustomFrame()
    }
}
