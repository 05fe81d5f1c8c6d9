/*
 * Declares one visit overload per layout item class, twenty-one in all, so an implementer can
 * handle each item kind in its own method. Because Java picks an overload at compile time by the
 * argument's declared type, a caller must pass a reference typed as the concrete item class to
 * reach the matching method.
 */
package jp.co.fenrovex.ic.photolayout.model.layout;

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BorderItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CustomStampItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.CutlineItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DateItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DotItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.DownloadStampItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImagePositionItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatClearItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.OvercoatItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PageBorderItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PaintItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.PrinterAutoImageCorrectionItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SplitImageItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.StampItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.SurfaceFinishItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TemplateItem;
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem;

/**
 * Every implementer must define all twenty-one methods, so adding an item class here means
 * updating each implementation.
 */
public interface LayoutItemVisitor {
    void visit(BackgroundItem backgroundItem);

    void visit(CutlineItem cutlineItem);

    void visit(FrameItem frameItem);

    void visit(TemplateItem templateItem);

    void visit(ImageItem imageItem);

    void visit(ImagePositionItem imagePositionItem);

    void visit(TextItem textItem);

    void visit(StampItem stampItem);

    /**
     * CustomStampItem and DownloadStampItem have their own overloads beside the StampItem one;
     * which one runs depends on the declared type at the call, not on any class relationship.
     */
    void visit(CustomStampItem customStampItem);

    void visit(DownloadStampItem decorationStampItem);

    void visit(DateItem dateItem);

    void visit(BorderItem borderItem);

    void visit(SplitImageItem splitImageItem);

    void visit(QrCodeItem qrCodeItem);

    /**
     * OvercoatClearItem and OvercoatItem are likewise visited through separate methods.
     */
    void visit(OvercoatClearItem overcoatClearItem);

    void visit(OvercoatItem overcoatItem);

    void visit(DotItem dotItem);

    void visit(SurfaceFinishItem surfaceFinishItem);

    void visit(PageBorderItem pageBorderItem);

    void visit(PaintItem paintItem);

    /**
     * Each visit returns nothing, so results have to be gathered in the implementing visitor's own
     * state.
     */
    void visit(PrinterAutoImageCorrectionItem printerAutoImageCorrectionItem);
}
