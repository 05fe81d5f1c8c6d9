/*
 * Fetches printer firmware metadata and files over HTTP and records the results through the
 * acceptor's accessor. checkFirm first reads a server list to store the matching device's version
 * and detail URL. When the accessor then reports the firmware as outdated or unknown, it reads the
 * detail XML, saves three HTML pages into firmupDir, and stores the firmware URL and size.
 * download streams the firmware binary into the same directory using that stored URL and size, so
 * it relies on the detail step having succeeded. Requests never follow redirects automatically;
 * each caller handles 302 itself, and wiping the directory also clears the stored file paths.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Comparator
import java.util.concurrent.TimeUnit

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import jp.co.fenrovex.ic.photolayout.extensions.compareVersionWith
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.RemoveUserAgentInterceptor
import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus
import jp.co.fenrovex.ic.photolayout.model.printer.OperationResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.internal.FirmVersionStatus
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.FirmupAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.w3c.dom.Element

class FirmDownload : PrinterOperationTask() {

    companion object {
        /**
         * Seconds used for the connect, read and write timeouts of every request built by
         * httpGetRequest.
         */
        private const val HTTP_TIMEOUT: Long = 30
    }

    /**
     * Builds a parser factory that will not load external general or parameter entities or
     * external DTDs, and will not expand entity references. A feature the platform parser does not
     * support is logged and skipped, so the remaining settings still apply.
     */
    private fun newDocumentBuilderFactory(): DocumentBuilderFactory {
        val factory = DocumentBuilderFactory.newInstance()
        listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        ).forEach { feature ->
            try {
                factory.setFeature(feature, false)
            } catch (e: ParserConfigurationException) {
                DebugLog.out(e)
            }
        }
        factory.isExpandEntityReferences = false
        return factory
    }

    /**
     * Returns NONE when the accessor reports NEWEST, after wiping any downloaded files. When the
     * status is OUTDATED or UNKNOWN, it returns the result of the detail step. If any exception
     * escapes, it returns INFO_ERROR.
     */
    fun checkFirm(acceptor: FirmupAcceptor): FirmupStatus {
        return try {
            // Must run before getFirmVersionStatus, because it stores the server's EXT_VERSION for
            // this device's id.
            downloadLatestFirmInfo(acceptor)
            val status = acceptor.accessor.getFirmVersionStatus()
            when (status) {
                FirmVersionStatus.OUTDATED, FirmVersionStatus.UNKNOWN -> {
                    DebugLog.outObjectMethod(2, this,
                        "checkFirm", "need firm up")
                    val st = downloadLatestFirmDetails(acceptor)
                    // An UNKNOWN local version whose matching firmware file is already on disk is
                    // reported as UPDATING rather than DOWNLOADED. All other detail results pass
                    // through unchanged.
                    if (st == FirmupStatus.DOWNLOADED && status == FirmVersionStatus.UNKNOWN) {
                        FirmupStatus.UPDATING
                    } else {
                        st
                    }
                }
                FirmVersionStatus.NEWEST -> {
                    deleteDownloadFileAll(acceptor)
                    FirmupStatus.NONE
                }
            }
        } catch (e: Exception) {
            DebugLog.out(e)
            FirmupStatus.INFO_ERROR
        }
    }

    /**
     * Saves the firmware binary as firmupDir/firmwareFileName. On success it stores that path as
     * FIRMWARE_FILE_PATH. The status is SUCCESS, FAILED, CANCELED, or UNKNOWN when the server
     * answers with neither 200 nor 302.
     */
    fun download(acceptor: FirmupAcceptor): OperationResult {
        var result = OperationResult()

        result.status = OperationStatus.UNKNOWN

        val localFirmPath = acceptor.accessor.getFirmValue(FirmInfoKey.FIRMWARE_FILE_PATH)
        // An empty stored path or a file that no longer exists falls through to a fresh download.
        if (0 < localFirmPath.length &&
            Files.exists(Paths.get(localFirmPath))) {
            // 既にダウンロードされていた場合は何もせず成功を返す
            result.status = OperationStatus.SUCCESS
            return result
        }

        val dirPath = acceptor.firmupDir
        // deleteDownloadFileAll removes the directory itself, so it may need to be recreated here.
        if (!Files.exists(Paths.get(dirPath))) {
            Files.createDirectories(Paths.get(dirPath))
        }

        var firmUrl = acceptor.accessor.getFirmValue(FirmInfoKey.FIRMWARE_URL)
        var resStatus = 0

        try {
            // タイムアウト開始
            this.beginTimer(acceptor.firmDownloadTimeout)
            // Loops only while the server answers 302. A 200 or any other code exits through
            // break.
            do {
                val response = httpGetRequest(firmUrl)
                resStatus = response.code
                when (resStatus) {
                    200 -> {
                        val firmFilePath = Paths.get(dirPath, acceptor.firmwareFileName)
                        val fileSizeD: Double =
                            acceptor.accessor.getFirmValue(FirmInfoKey.FILE_SIZE).toDouble()
                        // The read buffer is about a tenth of the expected size, so progress is
                        // reported roughly ten times. For example, a FILE_SIZE of 1000005 gives
                        // ceil(100000.5) = 100001 bytes per read at most.
                        val bufSize: Int = Math.ceil(fileSizeD / 10).toInt()
                        try {
                            var downloadedSize = 0.0
                            FileOutputStream(firmFilePath.toFile()).use { output ->

                                response.body?.source()?.inputStream()?.use { input ->
                                    val buffer = ByteArray(bufSize)
                                    var len = 0
                                    while ((input.read(buffer).also { len = it }) != -1) {
                                        output.write(buffer, 0, len)
                                        downloadedSize += len.toDouble()
                                        // The cancel flag is checked after each chunk is written,
                                        // so a cancelled download still leaves a partial file
                                        // behind. The size check below then removes it.
                                        if (isCancelRequest) {
                                            // キャンセルされたの場合途中で抜ける
                                            break
                                        }
                                        // The fraction is based on the advertised FILE_SIZE, so it
                                        // reaches 1.0 only when that many bytes have arrived.
                                        acceptor.firmDownloadCallback?.notifyFirmwareDownloadProgress(downloadedSize / fileSizeD)
                                    }
                                }
                                output.flush()
                            }

                            // Completeness is judged only by byte count against FILE_SIZE; the
                            // content is not verified here. A missing body leaves downloadedSize
                            // at 0, which takes the failure branch for any positive size.
                            if (downloadedSize >= fileSizeD) {
                                val map = mapOf(
                                    FirmInfoKey.FIRMWARE_FILE_PATH to firmFilePath.toString()
                                )
                                acceptor.accessor.updateFirmValues(map)

                                result.status = OperationStatus.SUCCESS
                            } else {
                                deleteDownloadFailureFile(firmFilePath)
                                // A fresh OperationResult is used so no field from the earlier
                                // result object carries over into the failure.
                                result = OperationResult()
                                result.status = if (isCancelRequest) {
                                    OperationStatus.CANCELED
                                } else {
                                    OperationStatus.FAILED
                                }
                            }
                        } catch (e: Exception) {
                            deleteDownloadFailureFile(firmFilePath)
                            result = OperationResult()
                            result.status = OperationStatus.FAILED
                            DebugLog.out(e)
                        }
                        break
                    }

                    302 -> {
                        // Location がない場合は同じ URL で再試行する
                        response.header("Location")?.let { firmUrl = it }
                        response.close()
                    }

                    else -> {
                        // Any other status leaves result at UNKNOWN.
                        response.close()
                        break
                    }
                }
            } while (true)
        } catch (e: IOException) {
            // 通信エラーの場合は失敗
            result = OperationResult()
            result.status = OperationStatus.FAILED
        } finally {
            // Runs on every exit path, including the early returns of the inner branches and a
            // thrown IOException.
            this.endTimer()
        }

        return result
    }

    /**
     * Parses the firmwarelist XML and uses only the first item whose id equals usbDeviceId. For
     * that item it stores ID, EXT_VERSION and DETAIL_URL. If nothing matches, no value is updated.
     * Parse errors are logged and swallowed, so checkFirm continues with whatever values were
     * stored before.
     */
    private fun downloadLatestFirmInfo(acceptor: FirmupAcceptor) {
        val firmServerUrl = acceptor.firmupUrl
        DebugLog.outObjectMethod(0, this,
            "downloadLatestFirmInfo", "firm server URL: $firmServerUrl")

        httpGetXmlRequest(firmServerUrl) {
            try {
                val factory = newDocumentBuilderFactory()
                val builder = factory.newDocumentBuilder()
                val doc = builder.parse(it)
                it.close()
                val firmwareList = doc.getElementsByTagName("firmwarelist")
                val item = firmwareList.item(0)
                val childNodes = item.childNodes
                val length = childNodes.length
                for (i in 0 until length) {
                    val childNode = childNodes.item(i)
                    if (childNode.nodeName == "item") {
                        // Each item is expected to contain a url child whose text is the detail
                        // URL. A missing child throws, and the catch below logs it.
                        val ext = childNodes.item(i) as Element
                        val id = ext.getAttribute("id")
                        val version = ext.getAttribute("version")
                        val firmDetailUrl =
                            ext.getElementsByTagName("url").item(0).firstChild.nodeValue

                        if (id == acceptor.usbDeviceId) {
                            // Runs before the new version is stored, so the comparison is against
                            // the previously stored EXT_VERSION.
                            deleteDownloadFile(version, acceptor)

                            val firmMap = mapOf(
                                FirmInfoKey.ID to id,
                                FirmInfoKey.EXT_VERSION to version,
                                FirmInfoKey.DETAIL_URL to firmDetailUrl
                            )
                            acceptor.accessor.updateFirmValues(firmMap)
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.out(e)
            }
        }
    }

    private fun deleteDownloadFile(version: String, acceptor: FirmupAcceptor) {
        val localVersion = acceptor.accessor.getFirmValue(FirmInfoKey.EXT_VERSION)
        // An empty stored version means nothing has been recorded yet, so nothing is deleted. Only
        // a different non-empty version wipes the files.
        if (0 < localVersion.length && localVersion != version) {
            deleteDownloadFileAll(acceptor)
        }
    }

    internal fun deleteDownloadFileAll(acceptor: FirmupAcceptor) {
        val dirPath = Paths.get(acceptor.firmupDir)
        if (!Files.exists(dirPath)) {
            return
        }
        try {
            // Files.walk lists the directory before its contents. Sorting in reverse puts, for
            // example, dir/eula.html ahead of dir, so each directory is empty by the time it is
            // deleted, and the directory itself is removed last.
            Files.walk(Paths.get(acceptor.firmupDir)).use { paths ->
                paths.sorted(Comparator.reverseOrder())
                    .map(Path::toFile)
                    .forEach { it.delete() }
            }
            // Cleared only after the walk succeeds. If the walk throws, the stored paths stay and
            // the error is just logged.
            acceptor.accessor.removeFirmValues(listOf(FirmInfoKey.FIRMWARE_FILE_PATH))
            acceptor.accessor.removePrinterValues(
                listOf(
                    PrinterInfoKey.FIRM_CHANGES_HTML_PATH,
                    PrinterInfoKey.FIRM_EULA_HTML_PATH,
                    PrinterInfoKey.FIRM_CAUTION_HTML_PATH
                )
            )
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    private fun deleteDownloadFailureFile(path: Path) {
        try {
            if (Files.exists(path)) {
                Files.delete(path)
            }
        } catch (e: Exception) {
            DebugLog.out(e)
        }
    }

    /**
     * Returns UNKNOWN if the detail request never reaches the parser, for example on a non-200
     * status. It returns INFO_ERROR on a parse error or a failed HTML download, and
     * UPDATE_AVAILABLE when all three pages are saved. It returns DOWNLOADED when, in addition, a
     * firmware file whose embedded version matches is already in the directory.
     */
    private fun downloadLatestFirmDetails(acceptor: FirmupAcceptor): FirmupStatus {
        var downloadStatus = FirmupStatus.UNKNOWN
        val firmDetailUrl = acceptor.accessor.getFirmValue(FirmInfoKey.DETAIL_URL)
        DebugLog.outObjectMethod(0, this,
            "downloadLatestFirmDetails", "firm detail URL: $firmDetailUrl")
        this.httpGetXmlRequest(firmDetailUrl) {
            try {
                val factory = newDocumentBuilderFactory()
                val builder = factory.newDocumentBuilder()
                val doc = builder.parse(it)
                it.close()
                val firmwareList = doc.getElementsByTagName("item")
                // Only the first item element is read. It must have firmware, filesize, changes,
                // eula and caution children with text, or the catch below reports INFO_ERROR.
                val item = firmwareList.item(0) as Element
                val id = item.getAttribute("id")
                val version = item.getAttribute("version")
                val firmUrl = item.getElementsByTagName("firmware").item(0)
                    .firstChild.nodeValue
                val fileSize = item.getElementsByTagName("filesize").item(0)
                    .firstChild.nodeValue
                val changeUrl = item.getElementsByTagName("changes").item(0)
                    .firstChild.nodeValue
                val eulaUrl = item.getElementsByTagName("eula").item(0)
                    .firstChild.nodeValue
                val cautionUrl = item.getElementsByTagName("caution").item(0)
                    .firstChild.nodeValue

                // Wipes the files from an older version before the new pages are written into the
                // directory.
                deleteDownloadFile(version, acceptor)

                val dirPath = acceptor.firmupDir
                if (!Files.exists(Paths.get(dirPath))) {
                    Files.createDirectories(Paths.get(dirPath))
                }
                val fwChangePath = Paths.get(dirPath, "change.html")
                val fwEulaPath = Paths.get(dirPath, "eula.html")
                val fwCautionPath = Paths.get(dirPath, "caution.html")
                // These async blocks inherit runBlocking's single thread, and downloadHtml blocks,
                // so the three downloads run one after another. All three are awaited before the
                // results are combined.
                runBlocking {
                    val change = async {
                        val ret = downloadHtml(changeUrl, fwChangePath)
                        DebugLog.outObjectMethod(2, this,
                            "downloadLatestFirmDetails", "download change.html (result:$ret)")
                        ret
                    }
                    val caution = async {
                        val ret = downloadHtml(cautionUrl, fwCautionPath)
                        DebugLog.outObjectMethod(2, this,
                            "downloadLatestFirmDetails", "download caution.html (result:$ret)")
                        ret
                    }
                    val eula = async {
                        val ret = downloadHtml(eulaUrl, fwEulaPath)
                        DebugLog.outObjectMethod(2, this,
                            "downloadLatestFirmDetails", "download eula.html (result:$ret)")
                        ret
                    }
                    val changeResult = change.await()
                    val cautionResult = caution.await()
                    val eulaResult = eula.await()
                    val downloadResult = changeResult && cautionResult && eulaResult
                    if (downloadResult) {
                        val firmMap = mapOf(
                            FirmInfoKey.ID to id,
                            FirmInfoKey.EXT_VERSION to version,
                            FirmInfoKey.FIRMWARE_URL to firmUrl,
                            FirmInfoKey.FILE_SIZE to fileSize,
                            FirmInfoKey.CHANGE_URL to changeUrl,
                            FirmInfoKey.EULA_URL to eulaUrl,
                            FirmInfoKey.CAUTION_URL to cautionUrl
                        )
                        val printerMap = mapOf(
                            PrinterInfoKey.FIRM_CHANGES_HTML_PATH to fwChangePath.toString(),
                            PrinterInfoKey.FIRM_EULA_HTML_PATH to fwEulaPath.toString(),
                            PrinterInfoKey.FIRM_CAUTION_HTML_PATH to fwCautionPath.toString(),
                            PrinterInfoKey.LATEST_FIRM_VERSION to version,
                            PrinterInfoKey.FIRM_FILE_SIZE to fileSize
                        )
                        acceptor.accessor.updateFirmValues(firmMap)
                        acceptor.accessor.updatePrinterValues(printerMap)
                        downloadStatus = FirmupStatus.UPDATE_AVAILABLE
                    } else {
                        // Any one failed page discards all pages and stored paths, so the stored
                        // values never describe a partial set.
                        deleteDownloadFileAll(acceptor)
                        downloadStatus = FirmupStatus.INFO_ERROR
                    }
                }

                if (downloadStatus == FirmupStatus.UPDATE_AVAILABLE) {
                    // Checks for a binary left by an earlier download. If its version matches,
                    // download() will later return early instead of fetching it again.
                    val firmFilePath = dirPath + "/" + acceptor.firmwareFileName
                    if (verifyDownloadedFirm(firmFilePath, version)) {
                        val firmMap = mapOf(
                            FirmInfoKey.FIRMWARE_FILE_PATH to firmFilePath
                        )
                        acceptor.accessor.updateFirmValues(firmMap)
                        downloadStatus = FirmupStatus.DOWNLOADED
                    }
                }
            } catch (e: Exception) {
                downloadStatus = FirmupStatus.INFO_ERROR
                deleteDownloadFileAll(acceptor)
                DebugLog.out(e)
            }
        }
        return downloadStatus
    }

    /**
     * Returns true once the body of a 200 response has been written to fwPath, replacing any
     * existing file. Any other status, or an exception during the request or the write, returns
     * false.
     */
    internal fun downloadHtml(htmlUrl: String, fwPath: Path): Boolean {
        var htmlUrl2 = htmlUrl
        do {
            val response = try {
                httpGetRequest(htmlUrl2)
            } catch (e: Exception) {
                DebugLog.out(e)
                return false
            }
            val resStatus = response.code
            when (resStatus) {
                302 -> {
                    // Location がない場合は同じ URL で再試行する
                    response.header("Location")?.let { htmlUrl2 = it }
                    response.close()
                }
                200 -> {
                    return try {
                        // The file is deleted first so a body shorter than the old file cannot
                        // leave trailing content.
                        Files.deleteIfExists(fwPath)
                        Files.newBufferedWriter(fwPath).use { outputStream ->
                            outputStream.write(response.body?.string())
                        }
                        true
                    } catch (e: Exception) {
                        DebugLog.out(e)
                        false
                    }
                }
                else -> {
                    DebugLog.outObjectMethod(2, this,
                        "downloadHtml", "status code: $resStatus")
                    response.close()
                    return false
                }
            }
        } while (true)
    }

    /**
     * Reads four bytes at a fixed offset from the end, converts them with CPNPConverter, and
     * returns true only when compareVersionWith returns 0. A missing file, a file shorter than the
     * offset, or any read error gives false.
     */
    private fun verifyDownloadedFirm(firmPath: String, firmVersion: String): Boolean {
        return try {
            val file = File(firmPath)
            if (!file.exists()) {
                return false
            }

            // ファイル末尾から 12 バイト前の 4 バイトにバージョンが格納されている
            val buff = ByteArray(4)
            RandomAccessFile(firmPath, "r").use {
                it.seek(it.length() - 12)
                it.read(buff, 0, buff.size)
            }
            val downloadedFirmVersion = CPNPConverter.getExtFirmVersion(buff)
            DebugLog.outObjectMethod(2, this,
                "verifyDownloadedFirm",
                "verify firm version $firmVersion downloaded:$downloadedFirmVersion")
            0 == firmVersion.compareVersionWith(downloadedFirmVersion)
        } catch (e: Exception) {
            DebugLog.out(e)
            false
        }
    }

    /**
     * Builds a new client for each call. Redirects are turned off so callers see 302 and follow
     * Location themselves. execute() blocks the calling thread, and the caller must close the
     * returned response.
     */
    internal fun httpGetRequest(firmUrl: String): Response {
        val builder = OkHttpClient.Builder()
            .followRedirects(false)
            .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(RemoveUserAgentInterceptor())
        val client = builder.build()
        val request = Request.Builder()
            .url(firmUrl)
            .build()

        return client.newCall(request).execute()
    }

    /**
     * Follows 302 responses until another status arrives. It hands the body stream of a 200
     * response to callback, and exceptions from callback are logged rather than propagated.
     * Callers receive no signal for a non-200 result; the callback simply does not run.
     */
    private fun httpGetXmlRequest(initialUrl: String, callback: (InputStream) -> Unit) {
        var url = initialUrl
        do {
            var continueFlag = true
            runBlocking {
                // The request runs on the IO dispatcher while runBlocking holds the calling thread
                // until it finishes.
                val response: Response = withContext(Dispatchers.IO) {
                    httpGetRequest(url)
                }
                when (response.code) {
                    302 -> {
                        response.close()
                        // Leaving early keeps continueFlag true, so a 302 without Location repeats
                        // the request to the same URL.
                        val newUrl = response.header("Location") ?: return@runBlocking
                        url = newUrl
                    }
                    200 -> {
                        try {
                            response.body?.let {
                                val input = it.source().inputStream()
                                // The callback runs synchronously, and the response is closed only
                                // after it returns. The stream must be fully consumed inside the
                                // callback.
                                callback(input)
                            }
                        } catch (e: Exception) {
                            DebugLog.out(e)
                        }
                        response.close()
                        continueFlag = false
                    }
                    else -> {
                        DebugLog.outObjectMethod(2, this,
                            "httpGetXmlRequest", "status code: ${response.code}")
                        response.close()
                        continueFlag = false
                    }
                }
            }
        } while (continueFlag)
    }
}
