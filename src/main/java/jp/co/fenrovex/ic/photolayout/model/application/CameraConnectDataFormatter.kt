/*
 * Builds the JSON request sent to the external camera app and parses the JSON reply it returns.
 * createExecutionId produces a numbered ID that createStringExtraToLaunchCameraConnect embeds in
 * the outgoing payload. extractData reads the reply from the intent's EXTRA_TEXT, keeps only image
 * URIs whose MIME type is supported, and pairs the resulting CameraConnectData with an import
 * result. The only shared state is the atomic counter behind the execution IDs.
 */
package jp.co.fenrovex.ic.photolayout.model.application

import android.content.Intent
import android.net.Uri
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.MimeType
import jp.co.fenrovex.ic.photolayout.model.util.getApplicationPackageName
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/**
 *  Camera Connect からに受け取るデータに関わる処理
 */
object CameraConnectDataFormatter {
    // 日付文字列フォーマット
    private const val EXTRACT_DATE_FORMAT = "yyyyMMddHHmmssSSS"

    // PhotoLayout で作るリクエストデータのバージョン
    private const val TO_CC_CONTROL_DATA_FORMAT_VERSION = 1

    // Camera Connect へ送信する JSON データに記載するキー
    private const val JSON_KEY_FORMAT_VERSION = "FormatVersion"
    private const val JSON_KEY_FROM_APP_NAME = "FromAppName"
    private const val JSON_KEY_EXECUTION_ID = "ExecutionID"

    // Camera Connect から受け取る JSON データのバージョン
    private const val FROM_CC_FORMAT_VERSION_ANDROID: Int = 2

    // Camera Connect から受け取る JSON データに記載されるキー
    private const val JSON_KEY_PATH = "Path"
    private const val JSON_KEY_IMAGE_LIST = "ImageList"

    // ExecutionID
    private val EXECUTION_ID_COUNTER: AtomicInteger = AtomicInteger(0)

    // ExecutionID を生成
    fun createExecutionId(): String {
        // The counter starts at zero in each process, so successive calls give
        // <package>.EXECUTION_ID_0, then <package>.EXECUTION_ID_1; getAndIncrement keeps the IDs
        // distinct across threads.
        return getApplicationPackageName() +
                ".EXECUTION_ID_" +
                EXECUTION_ID_COUNTER.getAndIncrement()
    }

    // Camera Connect 起動リクエストデータを生成
    fun createStringExtraToLaunchCameraConnect(executionId: String): String {
        // Any JSON error is logged and swallowed, so control falls through to the fallback return
        // after the catch.
        try {
            val json = JSONObject()
            json.put(JSON_KEY_FORMAT_VERSION, TO_CC_CONTROL_DATA_FORMAT_VERSION)
            json.put(JSON_KEY_FROM_APP_NAME, getApplicationPackageName())
            json.put(JSON_KEY_EXECUTION_ID, executionId)
            DebugLog.outObjectMethod(2, this, "createStringExtraToLaunchCameraConnect", "send JSON: \n" + json.toString(4))
            return json.toString()
        } catch (e: Exception) {
            DebugLog.out(e)
        }
        return ""
    }

    // データ分解
    fun extractData(intent: Intent):
            Pair<CameraConnectData?, CameraConnectHelper.CameraConnectImportResult> {
        val jsonString = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (jsonString == null) {
            DebugLog.outObjectMethod(2, this, "extractData", "JSON was not given.")
            return Pair(null, CameraConnectHelper.CameraConnectImportResult.FAILED)
        }

        // A missing FormatVersion or ImageList, a non-object entry, or an entry without Path
        // throws inside this block and is caught below, so the whole import reports FAILED rather
        // than skipping that entry.
        try {
            val json = JSONObject(jsonString)
            DebugLog.outObjectMethod(2, this, "extractData", "given JSON: \n" + json.toString(4))

            val formatVersion = json.getInt(JSON_KEY_FORMAT_VERSION)
            // Only the exact expected reply version is accepted; any other value, newer or older,
            // fails.
            if (formatVersion != FROM_CC_FORMAT_VERSION_ANDROID) {
                DebugLog.outObjectMethod(2, this, "extractData",
                    "Given format version is invalid: $formatVersion")
                return Pair(null, CameraConnectHelper.CameraConnectImportResult.FAILED)
            }

            var executionId: String? = null
            // 「ExecutionID」をCCが持っている場合のみ設定する
            if (json.has(JSON_KEY_EXECUTION_ID)) {
                executionId = json.getString(JSON_KEY_EXECUTION_ID)
            }
            val imageList = json.getJSONArray(JSON_KEY_IMAGE_LIST)
            val imageListLength = imageList.length()
            // An empty list counts as a failure, unlike a list whose entries are all unsupported,
            // which still returns data below.
            if (imageListLength == 0) {
                DebugLog.outObjectMethod(2, this, "extractData", "Image list was not given.")
                return Pair(null, CameraConnectHelper.CameraConnectImportResult.FAILED)
            }

            val imageUriList = ArrayList<Uri>()
            for (i in 0 until imageListLength) {
                val imageData = imageList.getJSONObject(i)
                val path = imageData?.getString(JSON_KEY_PATH)
                path?.let {
                    val uri = Uri.parse(it)
                    // Support is judged by the MIME type that the content resolver reports for the
                    // URI; with no application context, every image is skipped.
                    val contentResolver = SPLApplication.applicationContext()?.contentResolver
                    val isSupportImageType = if (contentResolver != null) {
                        MimeType.isSupportImageType(contentResolver.getType(uri))
                    } else {
                        false
                    }
                    if (isSupportImageType) {
                        imageUriList.add(uri)
                    }
                }
            }
            // Records the time of the import in UTC, with millisecond precision.
            val date = DateTimeUtil.format(DateTimeUtil.utcNow, EXTRACT_DATE_FORMAT)

            // For example, with three entries and none supported, data is still returned with an
            // empty URI list and flagged as partially failed.
            if (imageUriList.isEmpty()) {
                DebugLog.outObjectMethod(2, this, "extractData", "Image list was empty.")
                return Pair(CameraConnectData(imageUriList, date, executionId), CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR)
            }

            // The result is full success only when every entry survived; three entries with two
            // supported lands on the partial result below.
            if (imageListLength == imageUriList.size) {
                return Pair(CameraConnectData(imageUriList, date, executionId), CameraConnectHelper.CameraConnectImportResult.SUCCESS)
            }

            return Pair(CameraConnectData(imageUriList, date, executionId), CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR)
        } catch (e: Exception) {
            DebugLog.out(e)
        }
        return Pair(null, CameraConnectHelper.CameraConnectImportResult.FAILED)
    }
}
