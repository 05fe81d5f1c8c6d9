/*
 * Maps a paper id to the two name parts used to pick a frame file: a suffix for each paper and a
 * shared target group. Both functions switch over the same five ids. The qxSquare suffix alone
 * depends on state at run time, because it asks the shared PrinterService whether borderless
 * printing is supported, so the same id can give different suffixes as that answer changes.
 */
package jp.co.fenrovex.ic.photolayout.model.resource;

import kotlin.NoWhenBranchMatchedException;

import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService;

public final class FrameResourceKt {
    /**
     * ペーパーIDに対応するフレームファイル名の中間サフィックスを取得します。
     * @param id ペーパーID
     * @return フレームファイル名の中間サフィックス
     */
    static final String getFrameNameSuffix(PaperId id) {
        String ret;
        switch (id) {
            case cpPostcard: {
                ret = "cpp";
                break;
            }
            case cpL: {
                ret = "cpl";
                break;
            }
            case cpCard: {
                ret = "cpc";
                break;
            }
            case qxSquare: {
                // This is queried on every call rather than stored, so the result follows whatever
                // the shared service reports at that moment.
                var isBorderless = PrinterService.Companion.getShared().isBorderlessSupported();
                ret = isBorderless ? "qxsqbrdls" : "qxsqbrdrd";
                break;
            }
            case qxCard: {
                ret = "qxcd";
                break;
            }
            // Any PaperId not listed throws NoWhenBranchMatchedException, so a new paper needs a case here and in
            // getFrameTarget.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return ret;
    }

    /**
     * ペーパーIDに対応するフレームファイル名のターゲットを取得します。
     * @param id ペーパーID
     * @return フレームファイル名のターゲット
     */
    static final String getFrameTarget(PaperId id) {
        String ret;
        // The three cp papers share target cp and the two qx papers share qx, so only the suffix
        // tells papers within a group apart.
        switch (id) {
            case cpPostcard: {
                ret = "cp";
                break;
            }
            case cpL: {
                ret = "cp";
                break;
            }
            case cpCard: {
                ret = "cp";
                break;
            }
            case qxSquare: {
                ret = "qx";
                break;
            }
            case qxCard: {
                ret = "qx";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return ret;
    }
}
