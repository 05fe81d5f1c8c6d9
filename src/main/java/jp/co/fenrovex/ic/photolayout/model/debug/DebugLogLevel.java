/*
 * Integer severity levels for debug logging, held as constants on a holder that cannot be
 * instantiated; no level takes the values 4, 6, 7 or 8.
 */
package jp.co.fenrovex.ic.photolayout.model.debug;

public final class DebugLogLevel {

    public static final DebugLogLevel INSTANCE = new DebugLogLevel();

    private DebugLogLevel() {
    }

    public static final int DEBUG = 0;
    public static final int INFO_DETAIL = 1;
    public static final int INFO = 2;
    public static final int METHOD = 3;
    public static final int METHOD_MAJOR = 5;
    public static final int ERROR = 9;
    public static final int MUST = 10;
}
