package jp.co.fenrovex.ic.photolayout.model.printer;

public interface PrinterUtil {
    SearchCondition makeSearchCondition(String qrCode);

    /**
     * isWpa3 is passed separately because the SSID and password alone do not fix the security
     * type.
     */
    SearchCondition makeManualSearchCondition(String ssid, String password, boolean isWpa3);

    boolean validatePassword(String password);

    /**
     * Password length bounds, e.g. for input limits; validatePassword gives the actual verdict.
     */
    int getPasswordMinLength();

    int getPasswordMaxLength();

    boolean validateManualInputId(String id);

    /**
     * Expected ID length for the QR-code path, separate from the manual ID check.
     */
    int getQrCodeIdLength();

    boolean isPasswordDisplayPrinter();

    String getModelName();

    // SECURITY_TYPE切り替えが可能かどうかの判断用API
    boolean isPossibleToSwitchSecurityType();
}
