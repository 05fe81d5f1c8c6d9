/*
 * Reads a printer passphrase that is split across two neighbouring QR fields, and checks manually
 * typed printer IDs. create supplies the model, the lengths, and the length of each passphrase
 * part. The overrides use getPassphrase to find each part by its offset from the PASSPHRASE field,
 * then build the passphrase or SSID from those parts. A manual ID must pass a length check, an
 * allowed-character check and a leading check character.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.utility

import java.util.regex.Pattern

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId

internal class Gen2QXUtil(
    printerInfo: DefaultPrinterUtil.PrinterInfo,
    qrInfo: QRCodeInfo
): QXUtil(printerInfo, qrInfo) {
    companion object {
        fun create(): Gen2QXUtil {
            return Gen2QXUtil(
                printerInfo = DefaultPrinterUtil.PrinterInfo(
                    id = PrinterId.gen2QX,
                    model = "QX20"
                ),
                qrInfo = QRCodeInfo(
                    scanLength = 26,
                    idLength = 9,
                    passwordMaxLength = 16,
                    passwordMinLength = 8,
                    version = "1.1",
                    passphrases = listOf(
                        QRCodePassphrase(
                            index = PasswordIndex.LOWER.ordinal,
                            length = 3
                        ),
                        QRCodePassphrase(
                            index = PasswordIndex.UPPER.ordinal,
                            length = 6
                        ),
                    )
                )
            )
        }
    }

    /**
     * The ordinals are used both as offsets from the PASSPHRASE field and as indexes into
     * qrInfo.passphrases, so reordering the entries swaps which QR field is read as each part.
     */
    enum class PasswordIndex {
        LOWER,
        UPPER
    }

    private fun getPassphrase(
        contents: List<String>,
        index: PasswordIndex
    ): String? {
        // Uses getOrNull so that a short contents list gives null instead of throwing, and each
        // caller can fall back to an empty string.
        return contents.getOrNull(
            index.ordinal + QRCodeElement.PASSPHRASE.ordinal
        )
    }

    override fun makePassphraseFromQR(
        contents: List<String>
    ): String {
        // The result is the UPPER part followed by the LOWER part, the reverse of their order in
        // the QR contents; if either part is missing, an empty string is returned rather than half
        // a passphrase.
        val upperPassphrase = getPassphrase(
            contents = contents,
            index = PasswordIndex.UPPER
        ) ?: return ""

        val lowerPassphrase = getPassphrase(
            contents = contents,
            index = PasswordIndex.LOWER
        ) ?: return ""

        return upperPassphrase + lowerPassphrase
    }

    override fun makeSsidFromId(
        id: String
    ): String {
        // With the values from create, the LOWER entry has length 3, so an id ending in "678"
        // yields modelName, a dash and "678". Without passphrase info the SSID is empty.
        val passInfo = qrInfo.passphrases?.getOrNull(PasswordIndex.LOWER.ordinal) ?: return ""
        val filledId = id.takeLast(passInfo.length)
        return "${modelName}-${filledId}"
    }

    override fun makeSsidFromQR(
        contents: List<String>
    ): String {
        val lowerPassphrase = getPassphrase(
            contents = contents,
            index = PasswordIndex.LOWER
        ) ?: return ""
        return "${contents[QRCodeElement.MODEL_NAME.ordinal]}-${lowerPassphrase}"
    }

    override fun validateManualInputId(id: String): Boolean {
        if (id.isEmpty() || id.count() != qrInfo.idLength) return false

        val genIdChar = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"
        val genIdInfo = genIdChar.toList()
        // With the 9-character length set in create, this leaves the 8 characters that feed the
        // check, and the first character is compared separately.
        val filledId = id.takeLast(8)

        val filteringString = "^[${genIdInfo.joinToString("")}]+$"
        val filter = Pattern.compile(filteringString)

        val filteredZId = if(filter.matcher(filledId).matches()) filledId else return false
        val idList = filteredZId.toList()
        // The first character is a check character derived from the sum of the character indexes
        val sumId = idList.sumOf {
            val index = genIdInfo.indexOf(it)
            if(index == -1) { 0 } else { index }
        }.let { sum ->
            sum % idList.size
        }

        // The regex needs at least one character, so the modulo never divides by zero. With 8
        // checked characters the expected first character is one of '2' to '9'. For example,
        // "33333333" sums to 8, and 8 % 8 is 0, so the id must start with '2'.
        return if (id.first() == genIdInfo[sumId]) true else false
    }
}
