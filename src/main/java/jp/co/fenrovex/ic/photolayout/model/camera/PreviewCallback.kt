/*
 * Forwards one camera preview frame to the Handler last registered, as a message with the frame
 * bytes and the preview width and height. The handler is cleared after each delivery, so
 * CameraManager.requestPreviewFrame must arm it again for every frame. Frames arriving with no
 * handler or before cameraResolution is known are dropped.
 */
package jp.co.fenrovex.ic.photolayout.model.camera

import android.graphics.Point
import android.hardware.Camera
import android.os.Handler
import android.os.Message

/**
 * カメラプレビューの呼び出しを担うクラス
 * @param cameraManager
 */
class PreviewCallback(private val cameraManager: CameraManager):Camera.PreviewCallback {

    private var previewHandler:Handler? = null
    private var previewMessage = 0

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val cameraResolution = cameraManager.cameraResolution
        val previewHandler = previewHandler
        if (cameraResolution != null && previewHandler != null) {
            val message = previewHandler.obtainMessage(
                previewMessage, cameraResolution.x,
                cameraResolution.y, data
            )
            message.sendToTarget()
            // A frame arriving before the next setHandler call is therefore dropped.
            this.previewHandler = null //丸投げなのでフラグでもある
        }
    }

    /**
     * closeDriver passes null here to stop delivery.
     */
    fun setHandler(previewHandler: Handler?, previewMessage: Int) {
        this.previewHandler = previewHandler
        this.previewMessage = previewMessage
    }
}
