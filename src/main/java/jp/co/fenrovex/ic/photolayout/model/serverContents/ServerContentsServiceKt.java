/*
 * Strips at most one leading slash: "/a/b" gives "a/b", and "//a" gives "/a".
 */
package jp.co.fenrovex.ic.photolayout.model.serverContents;

import kotlin.text.StringsKt;

public final class ServerContentsServiceKt {
    static final String normalizedLeadingSlashPath(String _this) {
        return StringsKt.removePrefix(_this, "/");
    }
}
