/*
 * Fetches device information as JSON from a URL supplied by the acceptor, saves it to a file, and
 * later turns that file into an XML report posted to a log server. collect must run first: it
 * retries a GET under the task timer and writes the parsed map to
 * collectLogDir/collectLogFileName. sendLog reads that file, builds the XML with writeXmlElements,
 * and drives a server exchange: open a session to get an ID, upload, and cancel on failure. The
 * file is deleted only when sending is declined or the upload reports code 0, so a failed send
 * leaves it for a later sendLog call. Every request goes through one httpClient with 3-second
 * timeouts and automatic redirects off, so redirects are followed by hand in sendToServer.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import android.net.Uri
import android.os.Build
import android.util.Xml
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.HttpStatusCode
import jp.co.fenrovex.ic.photolayout.model.network.RemoveUserAgentInterceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.CollectDeviceInfoAcceptor
import jp.co.fenrovex.ic.photolayout.model.util.CryptUtils
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil
import jp.co.fenrovex.ic.photolayout.model.util.JSonUtils
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.StringWriter
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.xmlpull.v1.XmlSerializer

/**
 * Relies on PrinterOperationTask for beginTimer, endTimer and isCancelRequest, which collect uses
 * to bound and stop its retry loop.
 */
class CollectDeviceInfo : PrinterOperationTask() {

    /** 端末（PESP）情報取得リトライ最大回数. */
    private val retryMaxCount = 5
    /** ログサーバー接続リトライのスリープ時間（ミリ秒）. */
    private val retrySleepTime = 3000L

    /** 1回のリクエストのタイムアウト時間（秒）. */
    private val oneRequestTimeout = 3

    /**
     * Built once in init and shared by httpGetRequest and httpPostRequest.
     */
    private val httpClient: OkHttpClient

    /** デバイス情報のキーとXML要素名の対応表. */
    private val elementNames: Map<String, String> =
        mapOf(
        "model" to "Model",
        "serial-no" to "SerialNo",
        "cnt" to "Cnt",
        "fw-ver_ext" to "FwVerExt",
        "fw-ver_int" to "FwVerInt",
        "prt-cnt_total" to "PrtcntTotal",
        "prt-cnt_src_sd" to "PrtcntSrcSd",
        "prt-cnt_src_usbmem" to "PrtcntSrcUsbmem",
        "prt-cnt_src_usb-pict" to "PrtcntSrcUsbpict",
        "prt-cnt_src_wifi-pict" to "PrtcntSrcWifipict",
        "prt-cnt_src_cpis" to "PrtcntSrcCpis",
        "prt-cnt_src_spl" to "PrtcntSrcSpl",
        "prt-cnt_src_ipp_jpeg" to "PrtcntSrcIppJpeg",
        "prt-cnt_src_ipp-usb_jpeg" to "PrtcntSrcIppusbJpeg",
        "prt-cnt_src_ipp_araster" to "PrtcntSrcIppAraster",
        "prt-cnt_src_ipp-usb_araster" to "PrtcntSrcIppusbAraster",
        "prt-cnt_src_ipp_pwgraster" to "PrtcntSrcIppPwgraster",
        "prt-cnt_src_ipp-usb_pwgraster" to "PrtcntSrcIppusbPwgraster",
        "prt-cnt_src_snder-tool" to "PrtcntSrcSendertool",
        "prt-cnt_size_post" to "PrtcntSizePost",
        "prt-cnt_size_L" to "PrtcntSizeL",
        "prt-cnt_size_card" to "PrtcntSizeCard",
        "prt-cnt_size_square_qx" to "PrtcntSizeSquareQx",
        "prt-cnt_size_card_qx" to "PrtcntSizeCardQx",
        "prt-cnt_wifi_wpa3_transition" to "PrtcntWifiWpa3Transition",
        "prt-cnt_wifi_wpa3_h2e_only" to "PrtcntWifiWpa3H2eOnly",
        "prt-cnt_wifi_wpa3_hp_h2e_both" to "PrtcntWifiWpa3HpH2eBoth",
        "prt-cnt_wifi_wpa2" to "PrtcntWifiWpa2",
        "prt-cnt_card_layout_1up" to "PrtcntCardLayout1up",
        "prt-cnt_card_layout_2up" to "PrtcntCardLayout2up",
        "prt-cnt_card_layout_4up" to "PrtCntCardLayout4up",
        "prt-cnt_card_layout_8up" to "PrtCntCardLayout8up",
        "prt-cnt_card_layout_bookmark" to "PrtCntCardLayoutBookmark",
        "prt-cnt_card_layout_id_standard" to "PrtCntCardLayoutIdPasp",
        "prt-cnt_card_layout_id_dual" to "PrtCntCardLayoutIdDual",
        "prt-cnt_card_layout_id_custom" to "PrtCntCardLayoutIdCustom",
        "prt-cnt_card_layout_shuffle8" to "PrtCntCardLayoutShuffle8",
        "prt-cnt_card_layout_shuffle20" to "PrtCntCardLayoutShuffle20",
        "prt-cnt_card_layout_2up-fixed" to "PrtCntCardLayout2upfixed",
        "prt-cnt_card_layout_index" to "PrtCntCardLayoutIndex",
        "prt-cnt_card_setting_finish_ptn2" to "PrtCntCardSetFinishPtn2",
        "prt-cnt_card_setting_finish_ptn3" to "PrtCntCardSetFinishPtn3",
        "prt-cnt_card_setting_bordered" to "PrtCntCardSetBordered",
        "prt-cnt_card_setting_back-col_black" to "PrtCntCardSetBackcolBlack",
        "prt-cnt_card_setting_bright_plus" to "PrtCntCardSetBrightPlus",
        "prt-cnt_card_setting_bright_minus" to "PrtCntCardSetBrightMinus",
        "prt-cnt_card_setting_col-adj" to "PrtCntCardSetColAdj",
        "prt-cnt_card_setting_filter" to "PrtCntCardSetFilter",
        "prt-cnt_card_setting_redeye" to "PrtCntCardSetRedeye",
        "prt-cnt_card_setting_skin" to "PrtCntCardSetSkin",
        "prt-cnt_card_setting_date_prominent" to "PrtCntCardSetDateProm",
        "prt-cnt_card_setting_date_subtle" to "PrtCntCardSetDateSubtle",
        "prt-cnt_card_setting_img-no_prominent" to "PrtCntCardSetImgnoProm",
        "prt-cnt_card_setting_img-no_subtle" to "PrtCntCardSetImgnoSubtle",
        "prt-cnt_card_setting_reuse-guard" to "PrtCntCardSetReuseOff",
        "prt-cnt_dpof" to "PrtCntDpof",
        "prt-cnt_battery" to "PrtCntBattery",
        "error-cnt_paper-end" to "ErrorCntPaperend",
        "error-cnt_no-tray" to "ErrorCntNotray",
        "error-cnt_tray-size-different" to "ErrorCntTraysizedifferent",
        "error-cnt_paper-jam" to "ErrorCntPaperjam",
        "error-cnt_abnormal-paper" to "ErrorCntAbnormalpaper",
        "error-cnt_feed_sensor" to "ErrorCntFeedSensor",
        "error-cnt_abnormal-paper-height" to "ErrorCntAbnormalpaperH",
        "error-cnt_abnormal-paper-size" to "ErrorCntAbnormalpaperSize",
        "error-cnt_ink-end" to "ErrorCntInkend",
        "error-cnt_no-ink" to "ErrorCntNoink",
        "error-cnt_ink-size-different" to "ErrorCntInksizedifferent",
        "error-cnt_unknown-ink" to "ErrorCntUnknownink",
        "error-cnt_abnormal-ink" to "ErrorCntAbnormalink",
        "error-cnt_no-tray-ink" to "ErrorCntNotrayink",
        "error-cnt_tray-ink-size-different" to "ErrorCntBothsizedifferent",
        "error-cnt_battery" to "ErrorCntBattery",
        "error-cnt_command" to "ErrorCntCommand",
        "error-cnt_decode" to "ErrorCntDecode",
        "error-cnt_firmfile" to "ErrorCntFirmfile",
        "error-cnt_others" to "ErrorCntOthers",
        "wifi-set-cnt_spl" to "WifisetCntSpl",
        "wifi-set-cnt_direct_no-pass" to "WifisetCntDirectNopass",
        "wifi-set-cnt_direct_pass" to "WifisetCntDirectPass",
        "wifi-set-cnt_infra_wps" to "WifisetCntInfraWps",
        "wifi-set-cnt_infra_search" to "WifisetCntInfraSearch",
        "wifi-set-cnt_infra_manual" to "WifisetCntInfraManual",
        "charge-cnt_before_print" to "ChargeCntBeforePrint",
        "prt-cnt_by_start" to "PrtCntByStart",
        "auto-powoff-cnt" to "AutopowoffCnt",
        "usb-charge-05a" to "UsbCharge05A",
        "usb-charge-15a" to "UsbCharge15A",
        "usb-charge-30a" to "UsbCharge30A",
        "startup-temp" to "StartupTemp",
        "change-size-s2c" to "ChangeSizeS2C",
        "change-size-c2s" to "ChangeSizeC2S",
        )

    /**
     * Each value is both the XML element name in the header and the key used to look up appInfo.
     */
    enum class AppInfoKey(val value: String) {
        AppVersion("Version"),
        OSVersion("OSVersion"),
        Locale("Locale"),
        ID("ID")
    }

    /**
     * Evaluated on the first writeXmlElements call, so preferences are read once per instance and
     * later changes are not seen by it.
     */
    private val appInfo: Map<AppInfoKey, String> by lazy {
        createAppInfo()
    }

    init {
        val builder = OkHttpClient().newBuilder()
        builder.connectTimeout(oneRequestTimeout.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(oneRequestTimeout.toLong(), TimeUnit.SECONDS)
        builder.followRedirects(false) // 302を受信しても、次のURLにアクセスしない。
        builder.addInterceptor(RemoveUserAgentInterceptor())
        httpClient = builder.build()
    }

    /**
     * デバイス情報の取得を行う
     */
    fun collect(acceptor: CollectDeviceInfoAcceptor) {
        // Starts empty so that failing before any 200 response falls through to the "empty"
        // branch. It is nullable because the parse below can yield null, as Gson does for an empty
        // body.
        var deviceInfo: Map<String, Any>? = emptyMap()
        try {
            val collectRequestUrl = acceptor.collectRequestUrl
            // The timer uses the acceptor's timeout; the finally block stops it even when a
            // request throws.
            beginTimer(acceptor.collectTimeout)

            // Up to retryMaxCount (5) GETs with no pause between them, ending at the first 200 or
            // on cancellation. An exception such as a timeout jumps straight to the catch, so no
            // further attempts are made.
            for (i in 0 until retryMaxCount) {
                val response = httpGetRequest(collectRequestUrl)
                if (response.code == HttpStatusCode.OK.value) {
                    // The text is cut at the first NUL character so trailing NUL padding never
                    // reaches the JSON parser. Gson reads JSON numbers in an untyped map as
                    // Double, e.g. "{\"cnt\":3}" followed by NULs becomes {cnt=3.0}.
                    deviceInfo = response.body?.string()?.substringBefore('\u0000')?.let {
                        val listType = object : TypeToken<Map<String, Any>>() {}.getType()
                        JSonUtils.gson.fromJson<Map<String, Any>?>(it, listType)
                    }
                    // Stops on any 200, even when the parse produced null or an empty map.
                    break
                }

                response.close()
                // キャンセル判定
                if (isCancelRequest) {
                    break
                }
            }

        } catch (e: Exception) {
            DebugLog.out(e)
        } finally {
            endTimer()
        }
        // Only a non-empty map is saved; otherwise any file left by an earlier run stays in place.
        if (!deviceInfo.isNullOrEmpty()) {
            DebugLog.outObjectMethod(2, this, "collect", "device info = ${deviceInfo.size}")

            // デバイス情報をファイルに保存
            try {
                val userDir = File(acceptor.collectLogDir)
                if (!userDir.exists()) {
                    userDir.mkdirs()
                }
                val deviceLogFile = File(userDir, acceptor.collectLogFileName)
                // Removing the old file first means the new JSON replaces earlier content rather
                // than mixing with it.
                if (deviceLogFile.exists()) {
                    deviceLogFile.delete()
                }
                // Numbers are written as they were parsed (e.g. 3.0), which getJsonValueString
                // later reduces to "3".
                val jsonDeviceInfo = Gson().toJson(deviceInfo)
                OutputStreamWriter(
                    FileOutputStream(deviceLogFile),
                    StandardCharsets.UTF_8
                ).use { writer ->
                    writer.write(jsonDeviceInfo)
                    writer.flush()
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        } else {
            DebugLog.outObjectMethod(2, this, "collect", "device info is empty")
        }
    }

    /**
     * Reads the file written by collect and sends it; it must run after collect has produced that
     * file.
     */
    suspend fun sendLog(acceptor: CollectDeviceInfoAcceptor) {
        // デバイス情報のファイルが存在しない場合何もしない。
        val deviceLogFile = File(acceptor.collectLogDir, acceptor.collectLogFileName)
        if (!deviceLogFile.exists()) {
            return
        }

        // PESP 内部データを取得
        try {
            // When sending is not agreed to, the collected data is discarded instead of being
            // kept.
            if (!acceptor.agreeToSendLog) {
                // ログ送信設定オフの場合、ログを削除するだけ。
                deviceLogFile.delete()
                return
            } else {
                // デバイス情報を取得
                val jsonDeviceInfo = withContext(Dispatchers.IO) {
                    // Only opening the stream runs inside withContext(Dispatchers.IO); readText
                    // runs in the caller's context after it returns.
                    InputStreamReader(
                        FileInputStream(deviceLogFile),
                        StandardCharsets.UTF_8
                    )
                }
                    .use { reader ->
                        reader.readText()
                    }
                // Parsed again with a fresh Gson, so numeric values come back as Double.
                val listType = object: TypeToken<Map<String, Any>>() {}.type
                val deviceInfo: Map<String, Any> = Gson().fromJson(jsonDeviceInfo, listType)

                val writer = java.io.StringWriter()
                val xml = writer.use {
                    // Fills the writer with the complete XML document, which toString then
                    // returns.
                    writeXmlElements(writer, deviceInfo)
                    writer.toString()
                }

                // サーバーに送信
                DebugLog.outObjectMethod(0, this, "sendLog", "send log to server")
                // On false the file is kept, so the next sendLog call retries the whole exchange.
                if (sendToServer(acceptor.pespServerUrl, xml)) {
                    deviceLogFile.delete()
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * デバイス情報をサーバーに送信する。
     */
    private suspend fun sendToServer(serverBaseUrl: String, logXml: String): Boolean {
        // Declared outside the try so the catch block can still cancel a session that was opened.
        var id: String? = null
        return try {
            // ログサーバーに接続
            val response = openLogServer(serverBaseUrl) ?: return false
            val sendToServerStatusCode = response.code
            // Any non-200 reply either leads to one of the four listed redirect codes being
            // followed or makes the call return false.
            if (sendToServerStatusCode != HttpStatusCode.OK.value) {
                // 302は、次のユーザーのアクセスを促す。これに従う。
                if (arrayOf(
                        HttpStatusCode.Moved.value, HttpStatusCode.Redirect.value,
                        HttpStatusCode.RedirectMethod.value, HttpStatusCode.RedirectKeepVerb.value
                    ).contains(sendToServerStatusCode)
                ) {
                    // The redirect target comes from the body's key/value lines under the key
                    // "Location:", not from an HTTP header. The recursive call repeats the whole
                    // open, upload and cancel sequence against that URL with the same XML.
                    getResponseList(response)["Location:"]?.let { location ->
                        if (location.isNotEmpty()) {
                            DebugLog.outObjectMethod(2, this, "sendToServer", "redirect $location")
                            return sendToServer(location, logXml)
                        }
                    }
                }
                return false
            }

            // Reading the ID consumes the response body, so this response cannot be read again.
            id = getAuthenticationID(response)
            if (id.isNullOrEmpty()) {
                DebugLog.outObjectMethod(2, this, "sendToServer", "id isEmpty")
                return false
            }

            // ログ送信
            sendLogServer(serverBaseUrl, id, logXml).let {
                // Success needs both HTTP 200 and a body line pair "[RETURN_CODE]" with value "0".
                // A 200 with another code returns false without sending a cancel.
                if (it.code == HttpStatusCode.OK.value) {
                    // 正常終了
                    val resultList = getResponseList(it)
                    return resultList["[RETURN_CODE]"] == "0"
                }
                it.close()
            }

            DebugLog.outObjectMethod(2, this, "sendToServer", "close LogServer")
            // Only reached after a non-200 upload; the cancel response is closed at once and its
            // status is only logged.
            cancelLogServer(serverBaseUrl, id).close()
            return false

        } catch (e: Exception) {
            DebugLog.out(e)
            // A cancel is sent only when a session ID was obtained before the exception.
            if (!id.isNullOrEmpty()) {
                DebugLog.outObjectMethod(2, this, "sendToServer", "close LogServer")
                cancelLogServer(serverBaseUrl, id).close()
            }
            false
        }
    }

    /**
     * ログサーバーに接続
     */
    private suspend fun openLogServer(serverBaseUrl: String): Response? {
        // The service path is appended directly to serverBaseUrl, so the base is used as given,
        // without adding or removing a slash.
        val url = Uri.parse(serverBaseUrl + "/GetProhVerListSc")
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Accept"] = "text/plain"
        // Falls back to an empty Host value when the URI has no authority part.
        headers["Host"] = url.authority ?: ""
        headers["X-Service"] = "GetProhVerListSc"
        headers["Content-Length"] = "0"

        // ログサーバーに接続
        for (i in 0 until retryMaxCount - 1) {
            val response = httpPostRequest(url.toString(), headers)
            // Redirect codes count as a usable reply here so that sendToServer can follow them.
            if (arrayOf(
                    HttpStatusCode.OK.value, HttpStatusCode.Moved.value, HttpStatusCode.Redirect.value,
                    HttpStatusCode.RedirectMethod.value, HttpStatusCode.RedirectKeepVerb.value
                ).contains(response.code)
            ) {
                DebugLog.outObjectMethod(2, this, "openLogServer", "status code:${response.code}")
                // The caller owns this response and reads or closes it.
                return response
            }
            // 失敗時のリトライ処理
            response.close()
            DebugLog.outObjectMethod(2, this, "openLogServer", "retry=$i")
            delay(retrySleepTime.toDuration(DurationUnit.MILLISECONDS))
        }
        return null
    }

    /**
     * ログ送信
     */
    private fun sendLogServer(
        serverBaseUrl: String,
        authId: String,
        logXml: String
    ): Response {
        // The body is form-urlencoded as PLI=<encoded XML>&TIMESTAMP=<encoded time>; in the time,
        // a space becomes "+" and "/" and ":" become %2F and %3A.
        val url = Uri.parse(serverBaseUrl + "/PutLogFileSc")
        val encodedUrl = toURLEncode(logXml) // URLエンコードする
        val timeStamp = DateTimeUtil.format(DateTimeUtil.now, "yyyy/MM/dd HH:mm:ss")
        // When formatting yields null, TIMESTAMP is sent empty.
        val stamp = timeStamp?.let { toURLEncode(it) } ?: ""
        val jsonParam = "PLI=$encodedUrl&TIMESTAMP=$stamp"

        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        val requestBody = jsonParam.toByteArray(StandardCharsets.UTF_8).toRequestBody(mediaType)

        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Accept"] = "text/plain"
        headers["Host"] = url.authority ?: ""
        headers["X-File"] = "1"
        headers["X-Service"] = "PutLogFileSc"
        // The session ID from openLogServer's reply travels as the JSESSIONID cookie, tying the
        // upload to that session.
        headers["Cookie"] = "JSESSIONID=$authId"
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        // Taken from the encoded byte array, so it counts UTF-8 bytes, not characters.
        headers["Content-Length"] = requestBody.contentLength().toString()
        val response = httpPostRequest(url.toString(), headers, requestBody)
        DebugLog.outObjectMethod(2, this, "sendLogServer", "status code:${response.code}")
        return response
    }

    /**
     * ログ終了通知
     */
    private fun cancelLogServer(serverBaseUrl: String, authId: String): Response {
        // Ends the session identified by authId, using the same cookie form as the upload.
        val url = Uri.parse(serverBaseUrl + "/CancelSc")
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Accept"] = "text/plain"
        headers["Host"] = url.authority ?: ""
        headers["X-FILE"] = "0"
        headers["X-Service"] = "CancelSc"
        headers["Cookie"] = "JSESSIONID=$authId"
        headers["Content-Length"] = "0"
        val response = httpPostRequest(url.toString(), headers)
        DebugLog.outObjectMethod(2, this, "cancelLogServer", "status code:${response.code}")
        return response
    }

    /**
     * XMLデータを作成し、XmlSerializerなどに書き込む
     */
    private fun writeXmlElements(writer: StringWriter, logMap: Map<String, Any>) {
        // Output layout: a root element carrying SUM, then the header elements, then Encrypted
        // (C="N") wrapping Application, which holds one element per contentMap entry.
        val serializer: XmlSerializer = Xml.newSerializer()
        serializer.setOutput(writer)
        serializer.startDocument("utf-8", null)
        serializer.startTag(null, "CanonICP")
        // Pattern XXX writes the zone offset with a colon; a null result becomes an empty Date
        // element.
        val dateText = DateTimeUtil.format(DateTimeUtil.now, "yyyy-MM-dd'T'HH:mm:ssXXX")
        // mapOf keeps insertion order, which fixes both the header element order and the start of
        // the hash input.
        val headerMap = mapOf(
            Pair(AppInfoKey.AppVersion.value, appInfo[AppInfoKey.AppVersion].orEmpty()),
            Pair(AppInfoKey.OSVersion.value, appInfo[AppInfoKey.OSVersion].orEmpty()),
            Pair("Date", dateText.orEmpty()),
            Pair(AppInfoKey.Locale.value, appInfo[AppInfoKey.Locale].orEmpty()),
            Pair(AppInfoKey.ID.value, appInfo[AppInfoKey.ID].orEmpty()))
        // ProgressDays is always the first content entry with a fixed value; device values follow
        // it.
        val contentMap = mutableMapOf(Pair("ProgressDays", "90"))

        // Content order follows logMap's iteration order, which for Gson's map is the order in the
        // JSON file, and that order also feeds the hash.
        for (entry in logMap) {
            if (elementNames.contains(entry.key)) {
                val key = elementNames[entry.key]
                if (key != null) {
                    contentMap[key] = getJsonValueString(entry.value)
                }
            }
        }
        // Header names and content element names do not overlap, so no entry overwrites another
        // here.
        val summaryMap = LinkedHashMap<String, String>()
        summaryMap.putAll(headerMap)
        summaryMap.putAll(contentMap)
        // XmlSerializer accepts attributes only directly after startTag, so SUM must be computed
        // from all values before any child element is written.
        serializer.attribute(null, "SUM", generateHash(summaryMap))

        // ヘッダ部分
        for (element in headerMap) {
            serializer.startTag(null, element.key)
            serializer.text(element.value)
            serializer.endTag(null, element.key)
        }
        serializer.startTag(null, "Encrypted")
        serializer.attribute(null, "C", "N")

        // データ部
        serializer.startTag(null, "Application")
        serializer.attribute(null, "Name", "SELPHY")
        for (element in contentMap) {
            serializer.startTag(null, element.key)
            serializer.text(element.value)
            serializer.endTag(null, element.key)
        }
        serializer.endTag(null, "Application")
        serializer.endTag(null, "Encrypted")
        serializer.endTag(null, "CanonICP")
        serializer.endDocument()
    }

    /**
     * Turns a parsed JSON value into element text. Doubles lose their decimal part (12.0 → "12").
     * Lists are converted element by element, then all newlines and spaces are removed, e.g. [1.0,
     * 2.0] → "[1,2]", which also strips spaces inside string items. null becomes "null".
     */
    private fun getJsonValueString(value: Any?): String {
        return when (value) {
            is List<*> -> {
                value.map { getJsonValueString(it) }
                    .let {
                        it.toString().replace("\n", "").replace(" ", "")
                    }
            }
            is Double -> {
                String.format(Locale.ROOT, "%.0f", value)
            }
            else -> {
                value.toString()
            }
        }
    }


    /**
     * レスポンスのボディを行ごとに分割し、キーと値の組にする。
     */
    private fun getResponseList(response: Response): Map<String, String> {
        // Body lines split on CRLF are taken in pairs as key then value, e.g.
        // "[RETURN_CODE]\r\n0\r\n[ID]\r\nabc" gives {[RETURN_CODE]=0, [ID]=abc}. A repeated key
        // keeps its last value, and a missing body gives an empty map. Reading the body consumes
        // it.
        val responseList = LinkedHashMap<String, String>()
        val bufferList = response.body?.string()?.split("\r\n") ?: listOf()
        for (temp in bufferList.indices step 2) {
            responseList[bufferList[temp]] = bufferList[temp + 1]
        }
        return responseList
    }

    /**
     * Hash値を生成する
     */
    private fun generateHash(map: LinkedHashMap<String, String>): String {
        // Only values are concatenated, in map order and with no separator, so "a","bc" and
        // "ab","c" give the same hash.
        val values = StringBuilder()
        for (entry in map) {
            values.append(entry.value)
        }
        var md5Hash = CryptUtils.createMD5Hash(values.toString())
        // The server receives the hash in upper case.
        md5Hash = md5Hash.uppercase()
        return md5Hash
    }

    /**
     * URLエンコードする
     */
    private fun toURLEncode(s: String): String {
        // Keeps characters for which isLetterOrDigit is true, and the listed punctuation,
        // unchanged. Because that test is Unicode-aware, a non-ASCII letter such as "é" stays as
        // is, while "<" becomes "%3C".
        var t = ""
        for (element in s) {
            t += if (element.isLetterOrDigit() || "-_.!^*'()\\0".contains(element)) {
                element.toString()
            } else if (element == ' ') {
                "+"
            } else {
                // Each remaining character is encoded on its own as UTF-8 bytes.
                URLEncoder.encode(element.toString(), "UTF-8")
            }
        }
        return t
    }

    /**
     * Locale and ID come from Preferences when the application context exists, otherwise "". A
     * stored UUID is wrapped in braces ("abc" → "{abc}"), and an empty one stays empty.
     */
    private fun createAppInfo(): Map<AppInfoKey, String> {
        val osVersion = "Android ${Build.VERSION.RELEASE}"
        val appVersion = "19101"
        val locale = SPLApplication.applicationContext()?.let {
            Preferences.getInstance(it).loadString(PreferenceKeys.PESP_LOCALE_INFO)
        } ?: ""
        val id = SPLApplication.applicationContext()?.let {
            val uuid: String = Preferences.getInstance(it).loadString(PreferenceKeys.PESP_UUID)
            if (uuid.isNotEmpty()) "{${uuid}}" else ""
        } ?: ""
        return mapOf(
            Pair(AppInfoKey.AppVersion, appVersion),
            Pair(AppInfoKey.OSVersion, osVersion),
            Pair(AppInfoKey.Locale, locale),
            Pair(AppInfoKey.ID, id))
    }

    /* HTTP POST
     * @param url POSTをするパス
     * @param headerMap header情報。キーはHTTPのヘッダのタグ名で、値はそのタグに入れる値を指定する。
     * @param body POSTするデータ
     */
    private fun httpPostRequest(url: String, headerMap: Map<String, String>, body: RequestBody? = null): Response {
        //HTTPリクエストの作成
        val httpRequest = Request.Builder()
        httpRequest.url(url)
        // OkHttp rejects a POST without a body, so an empty one is used when none is given.
        httpRequest.method("POST", body?: RequestBody.create(null, byteArrayOf()))

        //ヘッダーの設定
        for ((key,value) in headerMap) {
            // addHeader appends rather than replaces, so each key should appear only once in
            // headerMap.
            httpRequest.addHeader(key, value)
        }
        // HTTP POST
        return httpClient.newCall(httpRequest.build()).execute()
    }

    /**
     * Sends a bare GET with no extra headers; the caller closes the response.
     */
    private fun httpGetRequest(url: String): Response {
        //HTTPリクエストの作成
        val httpRequest = Request.Builder()
        httpRequest.url(url)

        // HTTP GET
        return httpClient.newCall(httpRequest.build()).execute()
    }

    /**
     * Returns the "[ID]" value only when "[RETURN_CODE]" is "0"; any other code, or no ID line,
     * gives null.
     */
    private fun getAuthenticationID(response: Response): String? {
        val responseList = getResponseList(response)
        var resultID: String? = null
        // 正常終了
        responseList["[RETURN_CODE]"]?.let {
            if (it == "0") {
                resultID = responseList["[ID]"]
            }
        }
        return resultID
    }

}
