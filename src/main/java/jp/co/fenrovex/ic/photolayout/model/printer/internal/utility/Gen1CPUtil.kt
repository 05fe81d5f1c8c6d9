/*
 * Utility for the gen1CP model named "CP". It overrides nothing, so it keeps every
 * DefaultPrinterUtil default, including no QR parsing and an empty SSID.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

/**
 * CP 無線プリンター
 */
class Gen1CPUtil(printerInfo: DefaultPrinterUtil.PrinterInfo): DefaultPrinterUtil(printerInfo) {
    companion object {
        /**
         * インスタンスを生成
         * @return インスタンス
         */
        fun create() : Gen1CPUtil {
            return Gen1CPUtil(PrinterInfo(PrinterId.gen1CP, "CP"))
        }
    }
}
