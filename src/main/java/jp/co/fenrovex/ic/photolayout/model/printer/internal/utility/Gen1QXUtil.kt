/*
 * Utility for the gen1QX model named "QX10", built on QXUtil with a passphrase made of a MAC part
 * and a random part. makePassphraseFromQR and makeSsidFromQR find both parts by offset from the
 * PASSPHRASE element. Manual entry is checked by validateManualInputId, where the first character
 * is a check character computed over the rest of the ID.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

/**
 * QX10 無線プリンター
 */
class Gen1QXUtil(printerInfo: DefaultPrinterUtil.PrinterInfo, qrInfo: QXUtil.QRCodeInfo): QXUtil(printerInfo, qrInfo) {
    companion object {
        /**
         * インスタンスを生成
         * @return インスタンス
         */
        fun create() : Gen1QXUtil {
            return Gen1QXUtil(PrinterInfo(PrinterId.gen1QX, "QX10"), QRCodeInfo(
                scanLength = 30,
                idLength = 9,
                passwordMaxLength = 16,
                passwordMinLength = 8,
                version = "1.0",
                passphrases = listOf(
                    QRCodePassphrase(PasswordIndex.MAC_ADDRESS.ordinal, 6),
                    QRCodePassphrase(PasswordIndex.RANDOM.ordinal, 3)
                )
            ))
        }
    }

    /**
     * Order of the passphrase parts in the QR data and in the passphrases list; getPassphrase adds
     * this ordinal to the PASSPHRASE offset.
     */
    enum class PasswordIndex {
        MAC_ADDRESS, RANDOM
    }
    /**
     * Character positions in a manual ID: 0 is the check character, 1 and 2 are random, and 3 to 8
     * are the MAC part.
     */
    enum class PassphraseIndex {
        ErrorDetection, RAND1, RAND0, MAC0, MAC1, MAC2, MAC3, MAC4, MAC5
    }

    private fun getPassphrase(dataList: List<String>, index: PasswordIndex): String? {
        return dataList.getOrNull(index.ordinal + QRCodeElement.PASSPHRASE.ordinal)
    }

    /**
     * QRデータのパスフレーズ文字列からパスフレーズを生成
     * @param contents QRデータのパスフレーズ文字列
     * @return パスフレーズ
     */
    override fun makePassphraseFromQR(contents: List<String>): String {
        val random = getPassphrase(contents, PasswordIndex.RANDOM)
        val mac = getPassphrase(contents, PasswordIndex.MAC_ADDRESS)
        return if (random != null && mac != null) {
            // The random part comes first, e.g. "K7P" and "12AB34" give "K7P12AB34"; if either
            // part is missing, the result is empty.
            random + mac
        } else {
            ""
        }
    }


    /**
     * ID文字列からSSIDを生成
     * @param id ID文字列
     * @return SSID
     */
    override fun makeSsidFromId(id: String): String {
        val macLen  = qrInfo.passphrases.getOrNull(PasswordIndex.MAC_ADDRESS.ordinal)?.length
        // E.g. with a MAC entry length of 6, id "K7P12AB34" gives "QX10-12AB34"; without that
        // entry the SSID is empty.
        return if(macLen != null) "${modelName}-${id.takeLast(macLen)}" else ""
    }

    /**
     * QRデータのパスフレーズ文字列からSSIDを生成
     * @param contents QRデータのパスフレーズ文字列
     * @return SSID
     */
    override fun makeSsidFromQR(contents: List<String>): String {
        return run {
            getPassphrase(contents, PasswordIndex.MAC_ADDRESS)?.let {
                contents[QRCodeElement.MODEL_NAME.ordinal] + "-" + it
            }
        } ?: ""
    }

    override fun validateManualInputId(id: String): Boolean {
        if(id.isEmpty() || id.length != qrCodeIdLength) {
            return false
        }

        val arr = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray().toList()
        val idArr = id.toCharArray()
        // エラー検出文字とランダム文字が使用可能文字に含まれているか確認
        if (idArr[PassphraseIndex.ErrorDetection.ordinal] in arr &&
            idArr[PassphraseIndex.RAND0.ordinal] in arr &&
            idArr[PassphraseIndex.RAND1.ordinal] in arr) {
            // idのMACアドレス部分が正規な文字列か正規表現で判定
            val p = Pattern.compile("^[A-F\\d]+\$")
            // Everything from MAC0 onward must be uppercase hex, so lowercase MAC digits fail.
            val m = p.matcher(id.substring(
                PassphraseIndex.MAC0.ordinal))
            if (m.matches()) {
                // The check character must equal arr[(sum of the values of characters 1 to end) %
                // 34]. E.g. "12A0B0C0" sums to 1+2+10+0+11+0+12+0 = 36, and 36 % 34 = 2, so
                // "212A0B0C0" is valid.
                val basedCalc = (1 until idArr.size).sumOf {
                    arr.indexOf(idArr[it])
                } % arr.size
                return  idArr[PassphraseIndex.ErrorDetection.ordinal] == arr[basedCalc]
            }
        }
        return false
    }
}
