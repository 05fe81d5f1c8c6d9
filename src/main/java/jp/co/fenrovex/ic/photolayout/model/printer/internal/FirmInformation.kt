package jp.co.fenrovex.ic.photolayout.model.printer.internal

import jp.co.fenrovex.ic.photolayout.model.printer.FirmupStatus

/**
 * ファーム情報保持クラス
 */
class FirmInformation {

    /**
     * ファームの更新状態. UNKNOWN until a firmware check has run.
     */
    var firmupStatus: FirmupStatus = FirmupStatus.UNKNOWN

    /**
     * ファーム情報（キーはFirmInfoKeyのkey）
     */
    private val values: MutableMap<String, String> = mutableMapOf()

    /**
     * 項目の値を取得します
     * @param key 取得情報指定キー
     * @return 要求された情報の値(未設定の場合は空文字)
     */
    fun getValue(key: FirmInfoKey): String {
        return values[key.key] ?: ""
    }

    /**
     * 項目の値を更新します. Only the keys in the map are written; other values are kept.
     * @param map 更新する項目と値
     */
    fun updateValues(map: Map<FirmInfoKey, String>) {
        map.forEach {
            values[it.key.key] = it.value
        }
    }

    /**
     * 項目の値を削除します
     * @param keys 削除する項目
     */
    fun removeValues(keys: List<FirmInfoKey>) {
        keys.forEach {
            values.remove(it.key)
        }
    }
}
