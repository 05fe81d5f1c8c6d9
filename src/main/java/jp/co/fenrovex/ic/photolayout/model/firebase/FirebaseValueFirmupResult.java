/*
 * Firmup result values: one success and two failure kinds, cancel and no start. The strings
 * "success" and "fail_with_cancel" also appear in FirebaseValuePrintResult, so a string alone does
 * not tell the two enums apart.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseValueFirmupResult {
    FirmupResultSuccess("success"),
    FirmupResultFailWithCancel("fail_with_cancel"),
    FirmupResultFailWithNoStart("fail_with_no_start");

    public static EnumEntries<FirebaseValueFirmupResult> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<FirebaseValueFirmupResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueFirmupResult(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
