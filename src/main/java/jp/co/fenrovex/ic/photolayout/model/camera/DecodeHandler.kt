/*
 * Decodes on a DecodeThread's looper: each R.id.decode message carries one preview frame (bytes in
 * obj, size in arg1/arg2). The frame is cropped through CameraManager.buildLuminanceSource,
 * binarized and read by a MultiFormatReader set up with the given hints. Each decode attempt sends
 * exactly one reply to the result handler: R.id.decode_succeeded with the text, or
 * R.id.decode_failed. R.id.quit stops handling and quits the looper, which ends the thread's loop.
 */
package jp.co.fenrovex.ic.photolayout.model.camera

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog

class DecodeHandler(
    looper: Looper,
    private val handler: Handler?,
    private val cameraManager: CameraManager,
    hints: Map<DecodeHintType, Any?>
) : Handler(looper) {

    private var multiFormatReader:MultiFormatReader = MultiFormatReader()
    /**
     * Once false, every later message is ignored.
     */
    private var running = true

    init {
        multiFormatReader.setHints(hints)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!running) {
            return
        }
        val msgId = msg.what
        if (msgId == R.id.decode) {
            // arg1 and arg2 are the preview width and height as sent by PreviewCallback.
            decode(msg.obj as ByteArray, msg.arg1, msg.arg2)
        } else if (msgId == R.id.quit) {
            running = false
            val looper: Looper? = Looper.myLooper() //現在のスレッドに関連づいた looper （なければ null）を取得します。
            if (looper != null) {
                // handleMessage runs on the decode thread, so this quits that thread's loop.
                looper.quit()
            }
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int) {
        var rawResult: Result? = null
        // Null while camera resolutions are unknown; no decode runs and a failure is sent.
        val source: PlanarYUVLuminanceSource? = cameraManager.buildLuminanceSource(data, width, height)
        if (source != null) {
            val bitmap = BinaryBitmap(HybridBinarizer(source))
            try {
                val multiFormatReader = this.multiFormatReader
                // ReaderException is the usual outcome for frames with no readable code.
                rawResult = multiFormatReader.decodeWithState(bitmap)
            } catch (re: ReaderException) {
                // continue
                DebugLog.out(re)
            } finally {
                // Clears per-decode reader state so the next frame starts fresh, on success or
                // failure.
                this.multiFormatReader.reset()
            }
        }
        if (rawResult != null) {
            Message.obtain(handler, R.id.decode_succeeded, rawResult.text).sendToTarget()
        } else {
            val message = Message.obtain(handler, R.id.decode_failed)
            message.sendToTarget()
        }
    }
}
