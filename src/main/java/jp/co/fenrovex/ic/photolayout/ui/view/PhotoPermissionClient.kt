package jp.co.fenrovex.ic.photolayout.ui.view

import androidx.activity.result.ActivityResultLauncher

/**
 * Adds a launcher for photo access and a callback for partial grants.
 */
interface PhotoPermissionClient : PermissionClient {
    /**
     * 写真のパーミッション要求処理実施のランチャー
     * @return パーミッション要求処理ランチャー
     */
    val requestPhotoPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * 写真のパーミッションが一部許可された場合の処理
     */
    fun permissionLimitedAction()
}
