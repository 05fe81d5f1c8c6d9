package jp.co.fenrovex.ic.photolayout.model.camera

import a0.w_2
import android.os.Handler
import android.os.Looper
import android.os.Message
import ja.c_2
import ja.f_2
import ja.h_2
import ja.j_2
import ja.k_2
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import na.g_2

class DecodeHandler(
    looper: Looper,
    private val handler: Handler?,
    private val cameraManager: CameraManager,
    hints: Map<c_2, Any?>
) : Handler(looper) {

    private var multiFormatReader:f_2 = f_2()
    /**
     * After quit, every later message is ignored, including decode requests already queued.
     */
    private var running = true

    init {
        multiFormatReader.c(hints)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!running) {
            return
        }
        val msgId = msg.what
        if (msgId == R.id.decode) {
            // PreviewCallback puts the preview width in arg1, the height in arg2 and the frame
            // bytes in obj.
            decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
        } else if (msgId == R.id.quit) {
            running = false
            // Quitting this looper makes Looper.loop() in DecodeThread.run return, which ends the
            // thread.
            val looper: Looper? = Looper.myLooper() //現在のスレッドに関連づいた looper （なければ null）を取得します。
            if (looper != null) {
                looper.quit()
            }
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int) {
        var rawResult: k_2? = null
        val source: h_2? = cameraManager.buildLuminanceSource(data, width, height)
        if (source != null) {
            val bitmap = w_2(26, g_2(source))
            try {
                val multiFormatReader = this.multiFormatReader
                if (multiFormatReader.b == null) {
                    multiFormatReader.c(null)
                }
                rawResult = multiFormatReader.b(bitmap)
            } catch (re: j_2) {
                // continue
                DebugLog.out(re)
            } finally {
                // Reset runs in finally so each frame starts from a clean reader state, whether or
                // not decoding succeeded.
                this.multiFormatReader.reset()
            }
        }
        // Every decode message produces exactly one reply, succeeded or failed, including when no
        // source could be built.
        if (rawResult != null) {
            Message.obtain(handler, R.id.decode_succeeded, rawResult.a).sendToTarget()
        } else {
            val message = Message.obtain(handler, R.id.decode_failed)
            message.sendToTarget()
        }
    }
}
