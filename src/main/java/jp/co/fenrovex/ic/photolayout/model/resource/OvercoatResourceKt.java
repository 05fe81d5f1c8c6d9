/*
 * Supplies the name pieces and limits used when choosing overcoat resources: a suffix for each
 * paper id, a three-letter code for each image side, and the overcoat types a paper cannot use.
 * The two access$getResourceName methods are public forwarders to the package-private overloads,
 * which lets code outside the package reach them. Every lookup switches over a fixed set of enum
 * values and throws NoWhenBranchMatchedException for any other value.
 */
package jp.co.fenrovex.ic.photolayout.model.resource;

import kotlin.NoWhenBranchMatchedException;

import java.util.Collections;
import java.util.List;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePosition;
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService;

import kotlin.collections.CollectionsKt;

public final class OvercoatResourceKt {
    /**
     * Passing a position here, rather than a PaperId, selects the side-code overload.
     */
    public static final String access$getResourceName(ImagePosition position) {
        return getResourceName(position);
    }

    public static final String access$getResourceName(PaperId id) {
        return getResourceName(id);
    }

    /**
     * ペーパーIDに対応するリソース名の中間サフィックスを取得します。
     * @param id ペーパーID
     * @return リソース名の中間サフィックス
     */
    static final String getResourceName(PaperId id) {
        String ret;
        // This table repeats the frame suffix table in FrameResourceKt, including the borderless
        // check for qxSquare. The two are kept separately, so a new paper or a changed suffix has
        // to be entered in both.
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
                var isBorderless = PrinterService.Companion.getShared().isBorderlessSupported();
                ret = isBorderless ? "qxsqbrdls" : "qxsqbrdrd";
                break;
            }
            case qxCard: {
                ret = "qxcd";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return ret;
    }

    /**
     * ペーパーIDで対応していないオーバーコート種別を取得します。
     * @param id ペーパーID
     * @return 対応していないオーバーコート種別
     */
    static final List<OvercoatType> getUnsupportedOvercoat(PaperId id) {
        List ret;
        switch (id) {
            case cpPostcard:
            case cpL:
            case cpCard:
            case qxCard: {
                // These four papers allow every overcoat type, so they get an empty list.
                ret = CollectionsKt.emptyList();
                break;
            }
            case qxSquare: {
                // singletonList returns an immutable list, so a caller that wants to add types
                // must copy it first.
                ret = Collections.singletonList(OvercoatType.HeartRotate);
                break;
            }
            default: {
                // A PaperId missing from both groups throws NoWhenBranchMatchedException instead of returning an empty
                // list.
                throw new NoWhenBranchMatchedException();
            }
        }
        return ret;
    }

    /**
     * 位置に対応するリソース名の中間サフィックスを取得します。
     * @param position 位置
     * @return リソース名の中間サフィックス
     */
    static final String getResourceName(ImagePosition position) {
        String ret;
        // Each side maps to a three-letter code. Any other position throws NoWhenBranchMatchedException.
        switch (position) {
            case LEFT: {
                ret = "lft";
                break;
            }
            case TOP: {
                ret = "top";
                break;
            }
            case RIGHT: {
                ret = "rht";
                break;
            }
            case BOTTOM: {
                ret = "btm";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return ret;
    }
}
