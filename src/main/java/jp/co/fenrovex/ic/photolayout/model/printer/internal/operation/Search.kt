/*
 * Discovers a printer's IP and MAC address over UDP after setting up a network connection, and
 * stores them with a UTC registration date. search drives the flow: it prepares and opens the
 * connection through PrinterConnectionFactory, calls the callback hooks, starts a timer with the
 * acceptor's search timeout and then runs searchWithoutConnection. That calls executeSearch, which
 * opens a UdpClient to the CPNP printer address and alternates sending the request packet with
 * receive, which reads replies until one passes the header and size checks and updatePrinterInfo
 * writes the addresses. udpClient is the state shared by executeSearch and receive, and it holds a
 * socket only between open and the finally that closes it. On success an Update task runs as the
 * current other task, and the connection is torn down unless a successful search asked to stay
 * connected.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import java.util.concurrent.TimeUnit

import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.network.UdpClient
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor.SearchAcceptor
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNP
import jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp.CPNPConverter
import jp.co.fenrovex.ic.photolayout.model.util.DateTimeUtil

///////////////////////////////////////////////////////////////////////////
class Search : PrinterOperationTask() {
    ///////////////////////////////////////////////////////////////////////
    private var udpClient: UdpClient? = null

    ///////////////////////////////////////////////////////////////////////
    private fun executeSearch(acceptor: SearchAcceptor): OperationStatus {
        // PROCESSING means no outcome yet, and it keeps both loops going; any other value ends the
        // search.
        var status = OperationStatus.PROCESSING
        try {
            val data = acceptor.packetGetNicInfo
            while (status == OperationStatus.PROCESSING) {
                try {
                    // UdpClient オープン
                    val client = UdpClient()
                    // Stored in the field before open so that receive reads from this socket and
                    // the finally below can close it even if open throws.
                    udpClient = client
                    client.open(CPNP.PRINTER_IP_ADDRESS, CPNP.CPNP_PORT)
                    DebugLog.outObjectMethod(2, this, "executeSearch", "udp open()")

                    // Each round sends the request up to five times on one socket. If all five
                    // receives still return PROCESSING, the outer while closes the socket and
                    // starts a new round on a fresh one, so only success, failure, cancel or an
                    // exception ends the outer loop.
                    for (n in 0 until SEARCH_RETRY) {
                        if (status != OperationStatus.PROCESSING) {
                            break
                        }
                        if (isCancelRequest) {
                            status = OperationStatus.CANCELED
                            break
                        }
                        udpClient?.send(data, data.size)
                        DebugLog.outObjectMethod(2, this, "executeSearch", "send retry=${n}")
                        status = receive(acceptor)
                    }
                } finally {
                    // Runs on every exit from a round, including break and exceptions, so no
                    // socket survives between rounds. The outer catch then finds the field already
                    // null.
                    udpClient?.close()
                    udpClient = null
                    DebugLog.outObjectMethod(2, this, "executeSearch", "udp close()")
                }
            }
        } catch (e: Exception) {
            // Any exception from opening, sending or the request packet ends the search as FAILED
            // instead of propagating.
            DebugLog.out(e)
            udpClient?.close()
            udpClient = null
            status = OperationStatus.FAILED
        }
        return status
    }

    ///////////////////////////////////////////////////////////////////////
    private fun receive(acceptor: SearchAcceptor): OperationStatus {
        var status = OperationStatus.PROCESSING
        val response = acceptor.packetCheckGetNicInfo
        // 受信エラー時のみリトライ回数を加算する
        var retry = 0
        // Returns PROCESSING only after three receive calls have thrown. Null, short or incomplete
        // packets and bad headers do not count, so without a throw this loop keeps reading until
        // cancel or a result.
        while (retry < RECEIVE_ERROR_RETRY && status == OperationStatus.PROCESSING) {
            if (isCancelRequest) {
                status = OperationStatus.CANCELED
                break
            }

            // 10回受信
            for (n in 0 until UDP_RECEIVE_RETRY) {
                try {
                    if (isCancelRequest) {
                        status = OperationStatus.CANCELED
                        break
                    }
                    val arrRecData = udpClient?.receive()
                    // A packet shorter than the expected response template is skipped without
                    // counting as an error.
                    if (arrRecData != null && arrRecData.size >= response.size) {
                        // IPアドレスとMACアドレスを抜き出し
                        var extract = CPNPConverter.extract(arrRecData, response)
                        // A bad header ends this batch of ten reads, but the while loop starts
                        // another batch with the retry count unchanged.
                        if (extract == null) {
                            DebugLog.outObjectMethod(2, this, "receive", "invalid CPNP header")
                            break
                        }

                        // オブジェクトのサイズ
                        val nsize = CPNPConverter.byteToInt(extract[12]) * 16777216 + CPNPConverter.byteToInt(extract[13]) * 65536 + CPNPConverter.byteToInt(extract[14]) * 256 + CPNPConverter.byteToInt(extract[15])
                        // CPNPのヘッダ16バイト
                        if (extract.size >= 16 + nsize) {
                            // The object size is bytes 12 to 15 read big-endian, for example 00 00
                            // 01 02 gives 258, so the extract must hold at least 274 bytes before
                            // it is parsed. Smaller packets fall through to the next read.
                            if (updatePrinterInfo(acceptor,extract)) {
                                status = OperationStatus.SUCCESS
                            } else {
                                status = OperationStatus.FAILED
                            }
                            break
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.out(e)
                    retry++
                    DebugLog.outObjectMethod(2, this, "receiveResponse", "receive retry=${retry}")
                    // A thrown receive abandons the rest of the batch, and the while condition
                    // then decides whether another batch of ten reads runs.
                    break
                }
            }
        }
        return status
    }

    ///////////////////////////////////////////////////////////////////////
    private fun searchWithoutConnection(acceptor: SearchAcceptor): SearchResult {
        // Returned unchanged when there is no updater, so no UDP search happens in that case.
        var result = SearchResult(OperationStatus.FAILED, SearchResult.DetailStatus.UNKNOWN)

        // 更新用のモジュール取得
        val updater = acceptor.updater ?: return result

        // IP/MACのみ取得する
        var status = executeSearch(acceptor)
        // CANCELED and FAILED from executeSearch both report as a communication error.
        when (status) {
            OperationStatus.SUCCESS -> {
                // Updateを呼び出す
                val update = Update()
                try {
                    // The Update task is registered only while the updater runs, and the finally
                    // unregisters it even if the update throws.
                    setAnotherTask(update)
                    updater.updateWithoutConnection(update)
                } finally {
                    resetAnotherTask()
                }
                result.status = OperationStatus.SUCCESS
                result.detail = SearchResult.DetailStatus.NONE
            }
            else -> {
                result.status = OperationStatus.FAILED
                result.detail = SearchResult.DetailStatus.COMMUNICATION_ERROR
            }
        }

        DebugLog.outObjectMethod(2,this,"searchWithoutConnection","result:${result.status}.")
        return result
    }

    ///////////////////////////////////////////////////////////////////////
    private fun updatePrinterInfo(acceptor: SearchAcceptor, extract: ByteArray) : Boolean {
        // IPアドレス
        val arrByIP = extract.drop(28).take(4).toByteArray()
        // MACアドレス
        val arrByMacAddress = extract.drop(22).take(6).toByteArray()
        // IPアドレス / MACアドレス を文字列で取得
        val ip = CPNPConverter.getIpAddress(arrByIP)
        var mac = CPNPConverter.getMacAddress(arrByMacAddress)
        // The addresses are written only when both strings are non-empty; otherwise receive marks
        // the search FAILED. The MAC address is taken from bytes 22 to 27 of the extract and the
        // IP address from bytes 28 to 31.
        if (ip.isNotEmpty() && mac.isNotEmpty()) {
            acceptor.accessor.updatePrinterValues(
                mapOf(
                    PrinterInfoKey.IP_ADDRESS to ip,
                    PrinterInfoKey.MAC_ADDRESS to mac,
                    // 登録日付はUTC
                    PrinterInfoKey.REGISTRATION_DATE
                            to (DateTimeUtil.isoFormat(DateTimeUtil.utcNow) ?: "")
                )
            )
            return true
        }
        return false
    }

    ///////////////////////////////////////////////////////////////////////
    // 検索
    fun search(acceptor: SearchAcceptor): SearchResult {
        // Without a search callback this result is returned before any connection is attempted.
        var result = SearchResult(OperationStatus.FAILED, SearchResult.DetailStatus.UNKNOWN)

        // コールバック取得
        val searchCallback = acceptor.searchCallback ?: return result

        // 事前接続処理
        val connection = PrinterConnectionFactory.create(acceptor.accessor)
        try {
            // An early return here still runs the outer finally, so disconnect and
            // notifyDisconnected happen even though beforeConnection was never called.
            if (!connection.preConnect()) {
                DebugLog.outObjectMethod(2,this,"search","preConnect() failed.")
                result.status = OperationStatus.FAILED
                result.detail = SearchResult.DetailStatus.CONNECT_FAILED
                return result
            }

            // 接続処理前のコールバック呼び出し
            searchCallback.beforeConnection()

            // ネットワーク接続処理
            val connectStatus = connection.connect()
            when (connectStatus) {
                OperationStatus.SUCCESS -> {
                    // 接続完了のコールバック呼び出し
                    searchCallback.notifyConnected()
                }
                OperationStatus.FAILED -> {
                    DebugLog.outObjectMethod(2,this,"search","connect() failed.")
                    result.status = OperationStatus.FAILED
                    result.detail = SearchResult.DetailStatus.CONNECT_FAILED
                    return result
                }
                else -> {
                    // Any status other than SUCCESS or FAILED from connect, such as a cancel, is
                    // passed through with no detail.
                    result.status = connectStatus
                    result.detail = SearchResult.DetailStatus.NONE
                    return result
                }
            }

            try {
                // タイマー開始
                beginTimer(acceptor.searchTimeout)
                // The timer brackets only the UDP search and update, so connection setup does not
                // count against the search timeout.
                result = searchWithoutConnection(acceptor)
            } finally {
                // タイマー停止
                endTimer()
            }
        } finally {
        // 検索成功かつ接続維持が指定された場合は切断しない
            if (!(result.status == OperationStatus.SUCCESS && acceptor.stayConnect)) {
                // ネットワーク切断処理
                connection.disconnect()
                // ネットワーク復帰待ち
                connection.waitForNetworkSwitch(
                    NETWORK_SWITCHING_TIMEOUT,
                    TimeUnit.SECONDS
                )
                // Teardown runs on every path except a successful search with stayConnect set. In
                // that case the factory's connection is kept for later use, while
                // notifyDisconnected is still called.
                PrinterConnectionFactory.destroy()
            }

            // 接続解除の完了コールバック呼び出し
            searchCallback.notifyDisconnected()
        }
        return result
    }

    companion object {
        /**
         * Seconds waited for the network to switch back after disconnect.
         */
        private const val NETWORK_SWITCHING_TIMEOUT = 5L
        /**
         * Number of thrown receive calls tolerated per receive call before the request is sent
         * again.
         */
        private const val RECEIVE_ERROR_RETRY = 3
        /**
         * Sends per socket before the socket is reopened.
         */
        private const val SEARCH_RETRY = 5
        /**
         * Reads per batch inside receive.
         */
        private const val UDP_RECEIVE_RETRY = 10
    }
}
