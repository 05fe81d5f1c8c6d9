package jp.co.fenrovex.ic.photolayout.model.printer.internal;

import bc.a_2;

import app.camera2.c_2;

/**
 * Returned by PrinterAccessor.getFirmVersionStatus(). UNKNOWN is a state of its own, apart from
 * OUTDATED and NEWEST.
 */
public enum FirmVersionStatus {
    OUTDATED,
    NEWEST,
    UNKNOWN;

    private static final a_2 $ENTRIES = c_2.o(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
