package jp.co.fenrovex.ic.photolayout.ui.view

import androidx.activity.result.ActivityResultLauncher

/**
 * Permission client that also supplies the launcher used to request camera access.
 */
interface CameraPermissionClient : PermissionClient {
    /**
     * カメラのパーミッション要求処理実施のランチャー
     * @return パーミッション要求処理ランチャー
     */
    val requestCameraPermissionLauncher: ActivityResultLauncher<String>
}
