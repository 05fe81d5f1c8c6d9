/*
 * Maps three outcomes, one success and two failures, to snake_case labels read through getValue.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FirebaseValueNameFirmupResult {
    FirmupResultSuccess("success"),
    FirmupResultFailWithCancel("fail_with_cancel"),
    FirmupResultFailWithNoStart("fail_with_no_start");

    /**
     * The labels "success" and "fail_with_cancel" also appear in other enums in this package, so a
     * label alone does not show which enum produced it.
     */
    private static final EnumEntries<FirebaseValueNameFirmupResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseValueNameFirmupResult(String value) {
        this.value = value;
    }

    public static EnumEntries<FirebaseValueNameFirmupResult> getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
