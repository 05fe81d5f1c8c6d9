package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import java.io.Serializable;

public enum DistTransition implements Serializable {
    /**
     * Each constant carries the screen name string returned by getScreenName.
     */
    HOME("Home"),
    PRINTER_INFO("PrinterInfo"),
    BACK("Back");

    /**
     * Computed once at class load from values(). getEntries returns this same instance on every
     * call.
     */
    private static final bc.a_2 $ENTRIES = h0.c_2.o(values());
    public static bc.a_2 getEntries() {
        return $ENTRIES;
    }

    private final String screenName;

    DistTransition(String screenName) {
        this.screenName = screenName;
    }

    public final String getScreenName() {
        return screenName;
    }
}
