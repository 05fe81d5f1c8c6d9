/*
 * Names three transition targets, each tagged with a fixed screen name string.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

/**
 * Enums serialize by constant name, so renaming a constant breaks previously stored values.
 */
public enum DistTransition implements Serializable {
    HOME("Home"),
    PRINTER_INFO("PrinterInfo"),
    BACK("Back");

    /**
     * Built once from values() when the class initialises, it lists HOME, PRINTER_INFO and BACK in
     * declaration order.
     */
    private static final EnumEntries<DistTransition> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<DistTransition> getEntries() {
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
