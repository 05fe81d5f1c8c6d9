package jp.co.fenrovex.ic.photolayout.model.layout;

import bc.a_2;

import app.camera2.c_2;

public enum AdjustImageConfig {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    COLOR_TEMPERATURE;

    public static a_2 getEntries() {
        return entries;
    }

    private static final a_2 entries;

    static {
        // Set once at class load from values(), which is in declaration order.
        entries = c_2.o(values());
    }
}
