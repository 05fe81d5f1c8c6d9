/*
 * Holds a single shared PrinterConnection: create makes a WifiConnection only when none exists and
 * binds it to each given accessor, and destroy disconnects and clears it.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation

import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrinterAccessor

/**
 * PrinterConnectionを生成するファクトリ
 */
internal object PrinterConnectionFactory {

    /**
     * 接続済みのプリンター操作クラス
     *
     * 設定前に取得すると null となる。
     */
    var instance: PrinterConnection? = null
        private set

    /**
     * 指定のPrinterAccessorを使用するPrinterConnectionを生成する。
     *
     * @param accessor プリンター操作ラッパークラス
     * @return プリンター操作クラス
     */
    fun create(accessor: PrinterAccessor): PrinterConnection {
        if (instance == null) {
            instance = WifiConnection(accessor)
        }
        // This runs for a reused instance too, so the latest accessor always replaces the earlier
        // one.
        instance?.setAccessor(accessor)
        return instance!!
    }

    /**
     * 接続済みのプリンター操作クラスを破棄する。
     */
    fun destroy() {
        instance?.disconnect()
        instance = null
    }
}
