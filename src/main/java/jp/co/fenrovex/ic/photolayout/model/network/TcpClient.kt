/*
 * Holds at most one TCP socket. open closes any previous socket, connects with a fixed 3000 ms
 * connect timeout, and sets the read timeout in milliseconds and the TCP_NODELAY option. The
 * stream getters return null while no socket is open.
 */
package jp.co.fenrovex.ic.photolayout.model.network

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class TcpClient {

    private var socket: Socket? = null

    companion object {
        private const val CONNECT_TIMEOUT = 3000
        private const val DEFAULT_SEND_TIMEOUT = 5000
    }

    fun open(host: String, port: Int, tcpNoDelay: Boolean, timeout: Int = DEFAULT_SEND_TIMEOUT) {
        close()

        socket = Socket()
        val address = InetSocketAddress(host, port)
        socket?.connect(address, CONNECT_TIMEOUT)
        socket?.soTimeout = timeout
        socket?.tcpNoDelay = tcpNoDelay
    }

    fun getInputStream(): InputStream?  {
        return socket?.getInputStream()
    }

    fun getOutputStream(): OutputStream?  {
        return socket?.getOutputStream()
    }

    fun close() {
        socket?.close()
        socket = null
    }
}
