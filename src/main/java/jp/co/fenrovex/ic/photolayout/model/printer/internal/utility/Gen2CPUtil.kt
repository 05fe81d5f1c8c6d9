/*
 * Fixed configuration for the gen2CP printer (model "CP1500"), handed unchanged to CPUtil, which
 * holds all the behaviour.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

internal class Gen2CPUtil(
    printerInfo: DefaultPrinterUtil.PrinterInfo,
    qrInfo: QRCodeInfo
): CPUtil(printerInfo, qrInfo) {
    companion object {
        /**
         * The QR lengths and version are literal values passed straight into QRCodeInfo; this is
         * the only place this class gets them.
         */
        fun create(): Gen2CPUtil {
            return Gen2CPUtil(
                printerInfo = DefaultPrinterUtil.PrinterInfo(
                    id = PrinterId.gen2CP,
                    model = "CP1500"
                ),
                qrInfo = QRCodeInfo(
                    scanLength = 41,
                    passphraseLength = 6,
                    passwordMaxLength = 12,
                    passwordMinLength = 8,
                    version = "2.0",
                    ssidLength = 15,
                    securityTypeLength = 1,
                    securityTypeWPA3 = "3"
                    )
                )
        }
    }
}
