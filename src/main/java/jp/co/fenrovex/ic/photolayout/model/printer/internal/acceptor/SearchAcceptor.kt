/*
 * Adds printer search to PrinterAcceptor: a search call with its callback and timeout, a
 * stayConnect flag, an optional updater and two request packets held as byte arrays.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Search

interface SearchAcceptor : PrinterAcceptor {
    var stayConnect: Boolean
    var searchCallback: SearchCallback?
    var updater: UpdateAcceptor?
    fun search(search: Search): SearchResult
    val searchTimeout: Double
    val packetGetNicInfo: ByteArray
    val packetCheckGetNicInfo: ByteArray
}
