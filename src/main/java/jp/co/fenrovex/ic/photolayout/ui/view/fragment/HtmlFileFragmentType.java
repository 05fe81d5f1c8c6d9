/*
 * Four constants, each carrying a fixed screen name string that getScreenName returns.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HtmlFileFragmentType {
    FIRM_EULA("FirmEula"),
    FIRM_CAUTION("FirmCaution"),
    FIRM_CHANGE("FirmChanges"),
    OSS_LICENSES("OSSLicenses");

    /**
     * Created once at class load from values(), so getEntries returns the same list, in
     * declaration order, on every call.
     */
    private static final EnumEntries<HtmlFileFragmentType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static EnumEntries<HtmlFileFragmentType> getEntries() {
        return $ENTRIES;
    }

    private final String screenName;

    HtmlFileFragmentType(String screenName) {
        this.screenName = screenName;
    }

    public final String getScreenName() {
        return screenName;
    }
}
