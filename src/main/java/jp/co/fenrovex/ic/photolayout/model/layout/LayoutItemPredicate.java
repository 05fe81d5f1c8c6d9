/*
 * Wraps thirty static LayoutItem checks as Kotlin one-argument functions, so they can be passed
 * where a LayoutItem-to-Boolean function is wanted. The kind number given at construction picks
 * one check, and invoke casts its argument to LayoutItem and boxes the result. Kinds 0 and 1 use
 * LayoutImageCreator, kinds 2 to 27 use LayoutServiceFacade, and kind 28 and every other value use
 * PageLayout.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem;

public final class LayoutItemPredicate implements Function1 {
    /**
     * Fixed at construction; any value outside 0 to 28 falls to the default branch.
     */
    public final int kind;

    public LayoutItemPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p0) {
        // An argument that is not a LayoutItem throws ClassCastException before any check runs,
        // the default branch included.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(LayoutImageCreator.isWithoutDecorationAndBorderItem((LayoutItem) p0));
            case 1:
                return Boolean.valueOf(LayoutImageCreator.isWithoutDecorationItem((LayoutItem) p0));
            case 2:
                // Each case is a fixed kind number, so reordering or renumbering cases changes
                // which check existing constructor calls get.
                return Boolean.valueOf(LayoutServiceFacade.isOvercoatOrClearItem((LayoutItem) p0));
            case 3:
                return Boolean.valueOf(LayoutServiceFacade.isPrinterAutoImageCorrectionItem((LayoutItem) p0));
            case 4:
                return Boolean.valueOf(LayoutServiceFacade.isSurfaceFinishItem((LayoutItem) p0));
            case 5:
                return Boolean.valueOf(LayoutServiceFacade.isCutlineItem((LayoutItem) p0));
            case 6:
                return Boolean.valueOf(LayoutServiceFacade.isImageItemForRotation((LayoutItem) p0));
            case 7:
                return Boolean.valueOf(LayoutServiceFacade.isQrCodeItemToRemove((LayoutItem) p0));
            case 8:
                return Boolean.valueOf(LayoutServiceFacade.isImageItemForDate((LayoutItem) p0));
            case 9:
                return Boolean.valueOf(LayoutServiceFacade.isDateItem((LayoutItem) p0));
            case 10:
                return Boolean.valueOf(LayoutServiceFacade.isImagePositionItemForDate((LayoutItem) p0));
            case 11:
                return Boolean.valueOf(LayoutServiceFacade.isPageBorderItem((LayoutItem) p0));
            case 12:
                // Kind 12 and kind 28 both test for paint items but through different classes,
                // LayoutServiceFacade and PageLayout, so they are interchangeable only if those
                // two methods agree.
                return Boolean.valueOf(LayoutServiceFacade.isPaintItem((LayoutItem) p0));
            case 13:
                return Boolean.valueOf(LayoutServiceFacade.isNotBlankImageItem((LayoutItem) p0));
            case 14:
                return Boolean.valueOf(LayoutServiceFacade.isFrameItem((LayoutItem) p0));
            case 15:
                return Boolean.valueOf(LayoutServiceFacade.isBackgroundItemForUpdate((LayoutItem) p0));
            case 16:
                return Boolean.valueOf(LayoutServiceFacade.isImagePositionItemToUpdate((LayoutItem) p0));
            case 17:
                return Boolean.valueOf(LayoutServiceFacade.isBackgroundItemForImagePosition((LayoutItem) p0));
            case 18:
                // Kind 18 uses LayoutServiceFacade.isImagePositionItem, while the default branch
                // uses PageLayout's method of the same name.
                return Boolean.valueOf(LayoutServiceFacade.isImagePositionItem((LayoutItem) p0));
            case 19:
                return Boolean.valueOf(LayoutServiceFacade.isImagePositionItemForLayout((LayoutItem) p0));
            case 20:
                return Boolean.valueOf(LayoutServiceFacade.isQrCodeItem((LayoutItem) p0));
            case 21:
                return Boolean.valueOf(LayoutServiceFacade.isOvercoatItem((LayoutItem) p0));
            case 22:
                return Boolean.valueOf(LayoutServiceFacade.isDotItem((LayoutItem) p0));
            case 23:
                return Boolean.valueOf(LayoutServiceFacade.isFixedBorderItem((LayoutItem) p0));
            case 24:
                return Boolean.valueOf(LayoutServiceFacade.isFrameItemToRemove((LayoutItem) p0));
            case 25:
                return Boolean.valueOf(LayoutServiceFacade.isImageItem((LayoutItem) p0));
            case 26:
                return Boolean.valueOf(LayoutServiceFacade.isStampItem((LayoutItem) p0));
            case 27:
                return Boolean.valueOf(LayoutServiceFacade.isTextItem((LayoutItem) p0));
            case 28:
                return Boolean.valueOf(PageLayout.isPaintItem((LayoutItem) p0));
            // Reached for kind 29 and for any other value outside 0 to 28, negative ones included.
            default:
                return Boolean.valueOf(PageLayout.isImagePositionItem((LayoutItem) p0));
        }
    }
}
