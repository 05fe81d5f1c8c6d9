/*
 * Exchanges datagrams with one host and port set by open, through a single DatagramSocket. open
 * resolves the host, records the port, closes any earlier socket, and binds a new socket with a
 * receive timeout. receive waits up to that timeout and returns only the bytes that arrived.
 */
package jp.co.fenrovex.ic.photolayout.model.network

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

class UdpClient {
    private var inetAddress: InetAddress? = null
    private var port = 0
    private var socket: DatagramSocket? = null

    companion object {
        private const val DEFAULT_SEND_TIMEOUT = 1000
        // Local port to bind; null binds the port sent to. Tests set 0 to share a host with the printer stand-in.
        var localPort: Int? = null
    }

    fun open(host: String, port: Int, timeout: Int = DEFAULT_SEND_TIMEOUT) {
        inetAddress = InetAddress.getByName(host)
        this.port = port
        close()
        // When localPort is null, the socket binds the same local port number as the destination
        // port. A localPort of 0 lets the system pick a free port.
        socket = DatagramSocket(localPort ?: port).apply { soTimeout = timeout }
    }

    fun send(data: ByteArray, length: Int) {
        val packet = DatagramPacket(data, length, inetAddress, port)
        socket?.send(packet)
    }

    fun receive(): ByteArray {
        // A datagram longer than 4096 bytes is cut to the buffer size.
        val byteArray = ByteArray(4096)
        val packet = DatagramPacket(byteArray, byteArray.size)
        socket?.receive(packet)
        // Copying packet.length bytes drops the unused part of the buffer; a 12-byte reply gives a
        // 12-byte array.
        val receivedData = ByteArray(packet.length)
        System.arraycopy(packet.data, 0, receivedData, 0, packet.length)
        return receivedData
    }

    fun close() {
        socket?.close()
        socket = null
    }
}
