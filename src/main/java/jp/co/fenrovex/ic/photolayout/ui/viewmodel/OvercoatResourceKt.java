/*
 * Turns a paper type or an image move direction into the short drawable resource name fragment
 * used for overcoat images. The two private getResourceName overloads hold the mappings, and the
 * public access$getResourceName wrappers only forward to them so other code can call them. Square
 * paper is the one case that reads state: it checks the saved printer id against printer support
 * info.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys;
import jp.co.fenrovex.ic.photolayout.model.application.Preferences;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition;
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterSupportInfo;
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication;

public final class OvercoatResourceKt {
    public static final String access$getResourceName(ImagePosition position) {
        return getResourceName(position);
    }

    public static final String access$getResourceName(PaperId id) {
        return getResourceName(id);
    }

    /**
     * 用紙種別からオーバーコートリソース名を取得する。
     *
     * @return Drawableリソース名
     */
    private static final String getResourceName(PaperId id) {
        switch (id) {
            case cpPostcard:
                return "cpp";
            case cpL:
                return "cpl";
            case cpCard:
                return "cpc";
            case qxSquare: {
                // With no application context the preference cannot be read, so the code falls
                // through to the bordered name.
                Context context = SPLApplication.Companion.applicationContext();
                if (context != null) {
                    Preferences pref = Preferences.Companion.getInstance(context);
                    PrinterId printerId = PrinterId.Companion.toEnum(pref.loadString(PreferenceKeys.PRINTER_ID));
                    PrinterSupportInfo info = PrinterSupportInfo.Companion.getInstance();
                    // Example: if the stored printer id supports borderless printing, the result
                    // is qxsqbrdls; otherwise it is qxsqbrdrd.
                    if (info.isBorderlessSupported(printerId)) {
                        return "qxsqbrdls";
                    }
                }
                return "qxsqbrdrd";
            }
            case qxCard:
                return "qxcd";
            // Any PaperId constant not listed above throws instead of returning a name; a null id
            // fails earlier, at the switch, with NullPointerException.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * 移動方向からオーバーコートリソース名を取得する。
     *
     * @return Drawableリソース名
     */
    private static final String getResourceName(ImagePosition position) {
        switch (position) {
            case LEFT:
                return "lft";
            case TOP:
                return "top";
            case RIGHT:
                return "rht";
            case BOTTOM:
                return "btm";
            // Same rule for directions: only the four listed values produce a name.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
