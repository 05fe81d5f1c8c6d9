package jp.co.fenrovex.ic.photolayout.model.serverContents;

import rc.j_2;

public final class ServerContentsServiceKt {
    /**
     * This is an extension-style helper, so the receiver arrives as _this.
     */
    static final String normalizedLeadingSlashPath(String _this) {
        return j_2.h0(_this, "/");
    }
}
