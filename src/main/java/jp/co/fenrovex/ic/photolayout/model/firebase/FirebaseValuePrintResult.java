/*
 * Print outcome values: two successes and five failure kinds. Every failure string begins with
 * "fail_with_" and every success string begins with "success", so a prefix test on the string
 * splits success from failure. PrintResultSuccessWithRecoverableError counts as a success under
 * that test, and "success" and "fail_with_cancel" also appear in FirebaseValueFirmupResult.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValuePrintResult {
    PrintResultSuccess("success"),
    PrintResultSuccessWithRecoverableError("success_with_recoverable_error"),
    PrintResultFailWithCancel("fail_with_cancel"),
    PrintResultFailWithDisconnection("fail_with_disconnection"),
    PrintResultFailWithUnrecoverableError("fail_with_unrecoverable_error"),
    PrintResultFailWithPrinterBusy("fail_with_printer_busy"),
    PrintResultFailWithCommError("fail_with_comm_error");

    public static EnumEntries<FirebaseValuePrintResult> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValuePrintResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValuePrintResult(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
