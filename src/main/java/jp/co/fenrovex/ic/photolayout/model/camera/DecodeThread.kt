/*
 * Hosts a background Looper thread on which DecodeHandler processes frame-decode messages. The
 * secondary constructor builds ZXing hints (QR codes only, plus an optional result point callback)
 * and keeps the result Handler and CameraManager for that handler. run() prepares the looper,
 * creates the DecodeHandler, releases a latch and loops until the handler quits. The handler
 * property waits on that latch, so it should only be read after start().
 */
package jp.co.fenrovex.ic.photolayout.model.camera

import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.ResultPointCallback
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import java.util.EnumMap
import java.util.EnumSet
import java.util.concurrent.CountDownLatch

class DecodeThread() : Thread() {

    private var decodeHandler:Handler? = null
    /**
     * Counted down once the DecodeHandler exists; handler waits on it.
     */
    private var handlerInitLatch: CountDownLatch? = null // 同期処理をするのに使う
    private var decodeFormats:MutableCollection<BarcodeFormat>? = null
    private lateinit var hints:MutableMap<DecodeHintType, Any?>
    private lateinit var cameraManager : CameraManager
    private lateinit var notifyHandler : Handler

    /**
     * デバイスのカメラ処理コンストラクタ
     * @param handler
     * @param resultPointCallback
     * @param cameraManager
     */
    constructor(
        handler: Handler,
        resultPointCallback: ResultPointCallback?,
        cameraManager: CameraManager
        ): this() {
        handlerInitLatch = CountDownLatch(1)
        hints = EnumMap(DecodeHintType::class.java)
        // デコード形式コード
        decodeFormats = EnumSet.noneOf(BarcodeFormat::class.java)
        decodeFormats?.addAll(EnumSet.of(BarcodeFormat.QR_CODE))
        // Restricts decoding to QR_CODE.
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        // ZXing reports found points through this callback while decoding; null is stored as
        // given.
        hints[DecodeHintType.NEED_RESULT_POINT_CALLBACK] = resultPointCallback
        this.notifyHandler = handler
        this.cameraManager  = cameraManager
    }

    override fun run() {

        // このスレッド用の Looper を準備
        Looper.prepare()

        val looper:Looper? = Looper.myLooper()
        if(looper != null){
            decodeHandler = DecodeHandler(looper, notifyHandler, cameraManager, hints)
            handlerInitLatch?.countDown()
        }

        // Blocks until DecodeHandler quits the looper on R.id.quit.
        Looper.loop()
    }

    /**
     * デコード処理用ハンドラ（生成されるまで待機）
     * @return
     */
    val handler: Handler? get() {
        // If interrupted while waiting, the interruption is logged and decodeHandler is returned,
        // possibly still null.
        try {
            handlerInitLatch?.await()
        } catch (ie: InterruptedException) {
            DebugLog.out(ie)
        }
        return decodeHandler
    }
}
