package jp.co.fenrovex.ic.photolayout.ui.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment

/**
 * パーミッションチェッククラス
 *
 * Checks the camera and photo permissions for a fragment and, through the client, requests them,
 * explains them or reports a refusal. The launchers belong to the clients, because they must be
 * registered while the fragment is being created.
 */
class PermissionChecker(private val fragment: Fragment) {

    /**
     * パーミッションが許可されているか
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            fragment.requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * カメラのパーミッションをチェックし、未許可なら要求する
     */
    fun checkCameraPermission(client: CameraPermissionClient) {
        val permission = Manifest.permission.CAMERA
        when {
            hasPermission(permission) -> client.permissionGrantedAction()
            // After an earlier refusal the reason is explained before asking again.
            fragment.shouldShowRequestPermissionRationale(permission) ->
                showPermissionRationaleMessage(client) {
                    client.requestCameraPermissionLauncher.launch(permission)
                }
            else -> client.requestCameraPermissionLauncher.launch(permission)
        }
    }

    /**
     * 写真のパーミッションをチェックする
     *
     * @param request 未許可の場合に要求するか。false (used after the request has been answered)
     * reports a refusal instead of asking again.
     */
    fun checkPhotoPermission(client: PhotoPermissionClient, request: Boolean = true) {
        val permissions = photoPermissions()
        when {
            permissions.all { hasPermission(it) } -> client.permissionGrantedAction()
            // Android 14+: only some photos were allowed.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    hasPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) ->
                client.permissionLimitedAction()
            !request -> showPermissionDeniedMessage(client)
            permissions.any { fragment.shouldShowRequestPermissionRationale(it) } ->
                showPermissionRationaleMessage(client) {
                    client.requestPhotoPermissionLauncher.launch(requestPhotoPermissions())
                }
            else -> client.requestPhotoPermissionLauncher.launch(requestPhotoPermissions())
        }
    }

    /**
     * パーミッション不許可時のメッセージを表示する。OK runs the client's denied action.
     */
    fun showPermissionDeniedMessage(client: PermissionClient) {
        showMessage(client.permissionDeniedMessage) { client.permissionDeniedAction() }
    }

    private fun showPermissionRationaleMessage(client: PermissionClient, request: () -> Unit) {
        showMessage(client.permissionRationaleMessage, request)
    }

    private fun showMessage(message: String, action: () -> Unit) {
        val okAction = MessageFragment.MessageAction.init(
            fragment.getString(R.string.gl_OK),
            MessageFragment.CapsuleButton.Secondary
        ) { action() }
        MessageFragment.newInstance(message = message).also { messageFragment ->
            // Only OK closes the message, so the action always follows.
            messageFragment.isCancelable = false
            messageFragment.addButtonAction(okAction)
            messageFragment.showAllowingStateLoss(fragment.childFragmentManager, null)
        }
    }

    /** 許可済みか判定する写真のパーミッション */
    private fun photoPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /** 要求する写真のパーミッション (Android 14+ also offers a partial selection) */
    private fun requestPhotoPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else {
            photoPermissions()
        }
}
