/*
 * Holds one printer's settings as a string map keyed by the key strings of SaveKey and
 * PrinterInfoKey, together with its PrinterId and an unsaved flag. Callers read and change entries
 * through getValue, getValues, updateValues and removeValues. saveValues turns the map into a
 * storable form: it writes the id under printer_id and encrypts the entries listed in
 * EncryptionKey with a param derived from paramData. The constructor that takes a saved map does
 * the reverse and decrypts those same entries, so the output of saveValues can be fed back into
 * it.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal

import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterInfoKey
import jp.co.fenrovex.ic.photolayout.model.util.CryptUtils

/**
 * プリンタ情報保持クラス
 */
class PrinterInformation private constructor() {

    // 暗号化キーの生成に使用する値の配列
    private val paramData = arrayOf(
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00,
        0x00,0x00,0x00,0x00
    )

    // プリンタID
    var id: PrinterId = PrinterId.unknown
        private set

    /**
     * Set by updateValues and carried over by the copy constructor; nothing in this class clears
     * it.
     */
    var unsaved: Boolean = false
    // プリンタ情報(暗号化文字列)
    /**
     * 暗号化したプリンタ情報を取得します
     */
    val saveValues: Map<String,String>
        get() {
            // Insertion-ordered, so entries come out in SaveKey declaration order.
            val map = LinkedHashMap<String,String>()
            // 暗号化/復号に必要なキーを生成
            val param = CryptUtils.generateParam(paramData)
            // Only keys listed in SaveKey are written, so entries under any other key are left out
            // of the saved form.
            PrinterInformation.SaveKey.values().forEach {
                // PRINTER_ID is always written from id, even when values has no printer_id entry;
                // any other key with no value is skipped.
                if (it == PrinterInformation.SaveKey.PRINTER_ID) {
                    map[it.key] = id.id
                } else {
                    // For example, password=abc is stored as the output of CryptUtils.encrypt, or
                    // as an empty string if encrypt returns null, while ssid is stored unchanged.
                    values[it.key]?.let { value ->
                        if (PrinterInformation.EncryptionKey.values().map { key -> key.key }.contains(it.key)) {
                            // 暗号化必要
                            map[it.key] = CryptUtils.encrypt(value,
                                param) ?: ""
                        } else {
                            // 暗号化不要
                            map[it.key] = value
                        }
                    }
                }
            }
            return map
        }

    // 登録情報
    /**
     * プリンタ登録情報
     */
    private var values: MutableMap<String,String> = mutableMapOf()

    // 登録済み情報があるか否か
    private var registered: Boolean = false

    /**
     * 項目の値を取得します
     * @param key 取得情報指定キー
     * @return 要求された情報の値(未設定の場合は空文字)
     */
    fun getValue(key: PrinterInfoKey): String {
        // A missing key and a key set to an empty string give the same result.
        return values[key.key] ?: ""
    }

    /**
     * 複数の項目の値を取得します
     * @param keys 取得情報指定キーリスト
     * @return 要求された情報の値

     * 戻り値のMapは、「key」はPrinterInfoKeyが、「value」は対応するPrinterInfoKeyのvalueの値が実装される
     */
    fun getValues(keys: List<PrinterInfoKey>): Map<PrinterInfoKey, String> {
        // Unlike getValue, keys with no value are left out rather than mapped to an empty string;
        // the result follows the order of keys, and a repeated key appears once.
        val retMap = LinkedHashMap<PrinterInfoKey, String>()
        keys.forEach { key->
            values[key.key]?.let {
                retMap[key] = it
            }
        }

        return retMap
    }

    /**
     * 登録済みのプリンタ情報かを判定します
     * @return 判定結果
     */
    fun isRegistered(): Boolean {
        // True only when ip_address and mac_address are both present and non-empty; the inner
        // return leaves the method with the MAC check directly.
        return values[PrinterInfoKey.IP_ADDRESS.key]?.let { ip ->
            if (ip.isNotEmpty()) {
                return values[PrinterInfoKey.MAC_ADDRESS.key]?.isNotEmpty() ?: false
            } else {
                false
            }
        } ?: false
    }

    /**
     * 項目に対する値を更新します
     * @param map 更新情報の指定キーと値の連想配列
     */
    fun updateValues(map: Map<PrinterInfoKey, String>) {
        // Map内に指定されている項目のみを更新
        map.forEach {
            // Entries not named in map keep their previous values.
            values[it.key.key] = it.value
        }
        // unsaved becomes true whenever values holds at least one SaveKey key after the merge,
        // even if map was empty or touched only other keys.
        PrinterInformation.SaveKey.values().forEach {
            if (values.containsKey(it.key)) {
                unsaved = true
            }
        }
    }

    /**
     * 項目の値を削除します
     * @param keys 削除対象の指定キーのリスト
     */
    fun removeValues(keys: List<PrinterInfoKey>) {
        // 指定された項目を削除
        keys.forEach {
            // Removing entries does not change unsaved.
            values.remove(it.key)
        }
    }

    /**
     * プリンタ情報の初期化を行います
     * @param info コピー元となるプリンタ情報クラス
     */
    constructor(info: PrinterInformation) : this() {
        this.id = info.id
        // Taken from isRegistered on the source, so it reflects the source's current IP and MAC
        // entries.
        this.registered = info.isRegistered()
        this.unsaved = info.unsaved
        // A new map, so later updates to either instance do not show in the other.
        this.values = info.values.toMutableMap()
    }

    /**
     * プリンタ情報初期生成クラス
     * @param id プリンタID
     */
    constructor(id: PrinterId) : this() {
        this.id = id
    }

    /**
     * 登録済みのプリンタ情報から初期化します
     * @param savedMap 保存されたプリンタ情報(暗号化状態)
     */
    constructor(savedMap: Map<String, String>) : this() {
        // A missing printer_id reaches PrinterId.toEnum as an empty string.
        this.id = PrinterId.Companion.toEnum(savedMap[PrinterInformation.SaveKey.PRINTER_ID.key] ?: "")
        // Every saved entry, including printer_id and keys outside SaveKey, is copied into values;
        // encrypted entries are replaced with plain text just below.
        this.values = savedMap.toMutableMap()

        // 復号に必要なキーを生成
        val param = CryptUtils.generateParam(paramData)
        PrinterInformation.EncryptionKey.values().forEach {
            savedMap[it.key]?.let { value ->
                this.values[it.key] = CryptUtils.decrypt(value, param) ?: ""
            }
        }
    }

    /**
     * クラスに保持されているプリンタ情報を文字列形式で取得します
     * @return プリンタ情報の文字列
     */
    override fun toString(): String {
        val builder = StringBuilder()

        // Each entry is followed by a space, so a non-empty result ends with a trailing space.
        values.forEach {
            if (PrinterInformation.EncryptionKey.values().map { key -> key.key }.contains(it.key)) {
                // One asterisk per character, so a four-character password prints as
                // password=****.
                builder.append("${it.key}=${"*".repeat(it.value.length)} ")

            } else {
                builder.append("${it.key}=${it.value} ")
            }
        }
        return builder.toString()
    }

    // 保存用キーを格納する列挙型
    enum class SaveKey(val key: String) {
        PRINTER_ID("printer_id"),
        IP_ADDRESS("ip_address"),
        MAC_ADDRESS("mac_address"),
        DEVICE_ID("device_id"),
        MODEL_NAME("model_name"),
        EXT_FIRM_VERSION("ext_firm_version"),
        INT_FIRM_VERSION("int_firm_version"),
        SSID("ssid"),
        PASSWORD("password"),
        SECURITY_TYPE("security_type"),
        REGISTRATION_DATE("registration_date"),
        SERIAL_NUMBER("serial_number")
    }

    // 暗号化が必要なキー
    enum class EncryptionKey(val key: String) {
        PASSWORD("password")
    }
}
