/*
 * Keys for stored printer information, each constant carrying a string key returned by getKey.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PrinterInfoKey {
    IP_ADDRESS("ip_address"),
    MAC_ADDRESS("mac_address"),
    DEVICE_ID("device_id"),
    MODEL_NAME("model_name"),
    EXT_FIRM_VERSION("ext_firm_version"),
    INT_FIRM_VERSION("int_firm_version"),
    SSID("ssid"), // WiFi SSID
    PASSWORD("password"), // WiFi パスワード
    SECURITY_TYPE("security_type"), // WiFi Security Type
    REGISTRATION_DATE("registration_date"),

    // 通信系
    CONNECT_STATUS("connect_status"),

    // 端末設定情報系
    POWER_INFO("power_info"),         // 電源情報
    BATTERY_LEVEL("battery_level"),   // バッテリー残量
    SERIAL_NUMBER("serial_number"),   // シリアル番号
    PAPER_TRAY("paper_tray"),         // 給紙トレイ設定
    INK_CARTRIDGE("ink_cartridge"),   // インクカートリッジ情報
    PAPER_SIZE("paper_size"),         // 用紙サイズ

    // ファームウェア情報系
    FIRM_CHANGES_HTML_PATH("firm_changes_html_path"),   // ファームウェア変更点HTMLパス
    FIRM_EULA_HTML_PATH("firm_eula_html_path"),         // ファームウェアEULA HTMLパス
    FIRM_CAUTION_HTML_PATH("firm_caution_html_path"),   // ファームウェア諸注意事項HTMLパス
    LATEST_FIRM_VERSION("latest_firm_version"),         // 最新ファームウェアバージョン
    FIRM_FILE_SIZE("firm_file_size"),                   // ファームウェアファイルサイズ
    /**
     * The lone semicolon after the trailing comma lets new constants be appended at the end
     * without editing the line before.
     */
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Each key is the constant name in lowercase, e.g. SERIAL_NUMBER gives "serial_number", so
     * keys stay as unique as the names.
     */
    private final String key;

    PrinterInfoKey(String key) {
        this.key = key;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * valueOf needs the uppercase constant name, so mapping a key string back means matching
     * getKey across getEntries.
     */
    public final String getKey() {
        return key;
    }
}
