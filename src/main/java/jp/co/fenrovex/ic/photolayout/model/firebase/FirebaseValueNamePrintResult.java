/*
 * Maps six print outcomes, two successes and four failures, to snake_case labels read through
 * getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNamePrintResult {
    PrintResultSuccess("success"),
    /**
     * Its label also begins with "success", so a prefix test on "success" matches both this entry
     * and PrintResultSuccess.
     */
    PrintResultSuccessWithRecoverableError("success_with_recoverable_error"),
    /**
     * Every failure label starts with "fail_with_" followed by the cause.
     */
    PrintResultFailWithCancel("fail_with_cancel"),
    PrintResultFailWithDisconnection("fail_with_disconnection"),
    PrintResultFailWithUnrecoverableError("fail_with_unrecoverable_error"),
    PrintResultFailWithPrinterBusy("fail_with_printer_busy");

    private static final EnumEntries<FirebaseValueNamePrintResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNamePrintResult(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNamePrintResult> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
