package jp.co.fenrovex.ic.photolayout.model.util;

import bc.a_2;

import app.camera2.c_2;

/**
 * These are the constants of TextFileFragmentType minus OSS_LICENSES, without screen names.
 */
public enum TextFileType {

    EULA,
    USAGE_DATA_COLLECT_AGREEMENT,
    CLOUD_LINK_EULA,
    ;

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = c_2.o(values());

}
