package jp.co.fenrovex.ic.photolayout.model.layout;

import bc.a_2;

import app.camera2.c_2;

public enum LayerCacheStatus {
    Prepare,
    Available,
    Unavailable;

    public static a_2 getEntries() {
        return entries;
    }

    private static final a_2 entries;

    static {
        entries = c_2.o(values());
    }
}
