/*
 * Holds the process-wide state for exchanging images with the external camera app: it builds
 * launch and app-store intents, checks the installed version, and records what an incoming intent
 * delivered. getInstance returns a lazily created singleton. isLaunchedFromCameraConnect stores
 * the parsed CameraConnectData and merges its URIs into receiveCcImageUri, which accumulates
 * across calls until initialize clears it. getSequenceType tells the two flows apart by whether
 * the reply carried an execution ID.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import java.util.stream.Collectors
import java.util.stream.Stream

/**
 * Camera Connect 外部I/Fを実現する
 */
class CameraConnectHelper private constructor() {
    companion object {
        // バージョン
        private const val CAMERA_CONNECT_VERSION_CODE : Int     = 80

        // パッケージ名
        private const val CAMERA_CONNECT_PACKAGE_NAME : String  = "jp.co.fenrovex.ic.cameraconnect"

        // カスタムアクション
        private const val CAMERA_CONNECT_CUSTOM_ACTION : String = "jp.co.fenrovex.ic.cameraconnect.action.IMPORT"
        private const val CUSTOM_ACTION_CCSERVICE : String      = "jp.co.fenrovex.ic.photolayout.CCSERVICE"

        // Google PlayのURL
        private const val CAMERA_CONNECT_INSTALLATION_URL : String = "market://details?id=$CAMERA_CONNECT_PACKAGE_NAME"

        const val SEQUENCE_TYPE_A: Int = 0
        const val SEQUENCE_TYPE_B: Int = 1

        /**
         * Volatile, together with the synchronized re-check in getInstance, ensures only one
         * instance is created and that other threads see it fully built.
         */
        @Volatile private var shared: CameraConnectHelper? = null

        fun getInstance(): CameraConnectHelper {
            return shared ?: synchronized(this) {
                shared ?: CameraConnectHelper().also { shared = it }
            }
        }
    }

    enum class CameraConnectImportResult {
        // 無効データ
        NONE,
        // 成功し、全ての画像を取り込めた
        SUCCESS,
        // 成功したが全ての画像を取り込めなかったエラーがある
        SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR,
        // 失敗した
        FAILED,
    }

    // Camera ConnectからImportしたデータ
    var cameraConnectData: CameraConnectData? = null

    // Camera Connect連携成否
    var importRequestActive = false

    // Camera Connectから受け取ったImageUri
    var receiveCcImageUri: ArrayList<Uri> = ArrayList()

    // PackageInfo 取得
    private fun getCameraConnectPackageInfo(): PackageInfo? {
        // A missing context or package manager, or a NameNotFoundException when the app is not
        // installed, yields null.
        val context = SPLApplication.applicationContext()
        val pm = context?.packageManager
        if (context == null) {
            return null
        }

        try {
            if (pm != null) {
                return pm.getPackageInfo(CAMERA_CONNECT_PACKAGE_NAME, PackageManager.GET_META_DATA)
            }
            return null
        } catch (e: Throwable) {
            DebugLog.out(e)
            return null
        }
    }

    private fun integrationImageUri(imageUris: List<Uri>) {

        // Appends the new URIs after the existing ones and drops repeats, keeping first-seen
        // order; for example, [a, b] plus [b, c] becomes [a, b, c].
        receiveCcImageUri = ArrayList(Stream.concat(receiveCcImageUri.stream(), imageUris.stream())
            .distinct()
            .collect(Collectors.toList()))
    }

    // インストールダイアログに飛ばす
    fun createIntentToLaunchAppStoreCameraConnect(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(CAMERA_CONNECT_INSTALLATION_URL))
    }

    // Camera connectに飛ばす
    fun createIntentToLaunchCameraConnect(): Intent {
        val executionId = CameraConnectDataFormatter.createExecutionId()
        // Each launch gets a fresh execution ID, which is embedded as JSON in EXTRA_TEXT.
        return Intent(CAMERA_CONNECT_CUSTOM_ACTION).also {
            it.putExtra(Intent.EXTRA_TEXT, CameraConnectDataFormatter.createStringExtraToLaunchCameraConnect(executionId))
        }
    }

    // Camera connectのバージョンチェック
    fun getInstalledCameraConnectVersion(): Boolean {
        // Returns true only when the app is installed and its version code is at least the
        // required minimum; a missing package gives false.
        getCameraConnectPackageInfo()?.let { packageInfo ->
            return packageInfo.longVersionCode >= CAMERA_CONNECT_VERSION_CODE
        }
        return false
    }

    // タイプA or タイプB を返す
    // ナンバリングが送られてきたか否かで判別
    fun getSequenceType(data: CameraConnectData): Int {
        // A null execution ID, including one from a reply whose JSON omitted it, selects type A;
        // any value selects type B.
        return when (data.executionId == null) {
            true -> {
                DebugLog.outObjectMethod(2, this, "getSequenceType", "sequence type: A")
                SEQUENCE_TYPE_A
            }
            false -> {
                DebugLog.outObjectMethod(2, this, "getSequenceType", "sequence type: B")
                SEQUENCE_TYPE_B
            }
        }
    }

    // アプリ設定・Camera Connect連携のプロパティーを初期化する
    fun initialize() {
        // Resets all three properties so that a new import starts without data or URIs left over
        // from the previous one.
        cameraConnectData = null
        receiveCcImageUri.clear()

        importRequestActive = false
    }

    // Camera Connectからの連携か判定
    fun isLaunchedFromCameraConnect(intent: Intent?) : CameraConnectImportResult {
        // A null intent, or one with any other action, leaves the stored state untouched and
        // reports NONE.
        if (intent != null && CUSTOM_ACTION_CCSERVICE == intent.action) {
            // Camera Connectからのデータを解析する
            val extractedData = CameraConnectDataFormatter.extractData(intent)
            // This is overwritten on every matching intent, so a failed parse leaves null here
            // while earlier URIs stay in receiveCcImageUri.
            cameraConnectData = extractedData.first

            if (extractedData.second != CameraConnectImportResult.FAILED && cameraConnectData != null) {
                integrationImageUri(extractedData.first!!.imageUriList)
            }

            return extractedData.second
        }

        return CameraConnectImportResult.NONE
    }
}
