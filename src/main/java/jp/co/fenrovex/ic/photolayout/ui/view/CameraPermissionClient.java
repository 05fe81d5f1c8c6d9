package jp.co.fenrovex.ic.photolayout.ui.view;

import e.c_2;

/**
 * Permission client that also supplies the launcher used to request camera access.
 */
public interface CameraPermissionClient extends PermissionClient {
    /**
     * カメラのパーミッション要求処理実施のランチャー
     * @return パーミッション要求処理ランチャー
     */
    c_2 getRequestCameraPermissionLauncher();
}
