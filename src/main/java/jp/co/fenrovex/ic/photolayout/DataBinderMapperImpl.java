/*
 * Turns a layout resource id and an inflated root view into the matching binding object for one of
 * 102 layouts, and answers two reverse lookups: from tag string to layout id, and from
 * binding-variable id to name. A request enters getDataBinder, which converts the resource id to a
 * private number from 1 to 102 through INTERNAL_LAYOUT_ID_LOOKUP and reads the root view's tag.
 * The private number then picks one of three switch methods, which compare the tag with a fixed
 * string before building the binding. All tables are static and are filled by static initializers
 * before any method can read them, and in the shown code nothing else writes to them. The View[]
 * overload, getLayoutId and convertBrIdToString read the same tables but build nothing, and
 * collectDependencies returns one further mapper as this one's dependency.
 */
package jp.co.fenrovex.ic.photolayout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrinterStartGuideBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewShareImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.DialogGenerateQrCodeBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCalendarBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCameraCaptureBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCanonIdLoginPopupBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCaptureStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCreateStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomBackgroundBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomFrameBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentCustomStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentDownloadStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentFreeSizeBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentGenerateQrCodeBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHomeBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHomeMenuBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentHtmlFileBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentMessageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentOriginalStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPaperSelectBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintHistoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintSettingBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrintSettingOptionBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrinterInfoBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPrinterManualBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterGuideBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterResultBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectImageLocationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectPrinterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSelectPrinterManualBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSplashBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSplitPreviewBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentStampPreviewBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTextBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTextFileBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTrimmingBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentUpdateFirmwareBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentWalkthroughBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.FragmentZoomImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemAddViewBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundColorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemCategoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemChangePaperBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemCheckboxSelectorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemCommonEditDecorationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemDecorationSettingCategoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemEditDecorationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemEditPaintClearBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemEditTextBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemEmptyBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemFavoriteBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemFooterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemFrameCategoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemHistoryImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemImageSelectedBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemIndicatorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemPaperSelectBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemPreviewImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemPreviewPageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemPrinterStartGuideBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemSelectPrinterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemSplitEditBorderBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemStampCategoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemStampSubCategoryBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.ItemToolBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonConfirmBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutCommonEditorFooterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditBackgroundBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditBorderBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditDecorationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFavoriteColorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditFilterBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditImageBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditQrBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditSplitBorderBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditTransparencyBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutEditorAdjustBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutFrameBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutHeaderBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutLoadingOverlayBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutNavigateBarBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutOvercoatBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutPaintBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutPaintManipulationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutSelectShapeBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutSliderEditorBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutStampBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutStampTextBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutTextBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutTextManipulationBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutTextToolBarBindingImpl;
import jp.co.fenrovex.ic.photolayout.databinding.LayoutToolCreateStampBindingImpl;

/**
 * Maps layout resource ids to binding classes for this module. Each layout gets an internal id
 * from 1 to 102, and getDataBinder uses that id to pick a switch. The root view's tag is checked
 * before the binding is built. Three tables must stay in step: the internal-id constants,
 * INTERNAL_LAYOUT_ID_LOOKUP, and the tag strings in both the switch cases and InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal ids run from 1 to 102 with no gaps and no repeats. They must stay above zero,
     * because getDataBinder reads 0 from INTERNAL_LAYOUT_ID_LOOKUP for an unknown layout and
     * treats any value not above 0 as a miss. An id of 0 would therefore make its layout
     * unreachable. Each id also decides which switch method serves it, through (id - 1) / 50. For
     * this first id, (1 - 1) / 50 = 0 selects internalGetViewDataBinding0.
     */
    private static final int LAYOUT_ACCESSORYVIEWPRINTERSTARTGUIDE = 1;

    /**
     * Value 2 is the value INTERNAL_LAYOUT_ID_LOOKUP stores for
     * R.layout.accessory_view_share_image. The case labelled with this constant in
     * internalGetViewDataBinding0 is the only place in the shown code that builds
     * AccessoryViewShareImageBindingImpl.
     */
    private static final int LAYOUT_ACCESSORYVIEWSHAREIMAGE = 2;

    /**
     * The switch cases and the lookup puts refer to these constants by name, never by literal
     * value. Renumbering one therefore means changing only its declaration, as long as it stays
     * unique and inside the range its switch method covers.
     */
    private static final int LAYOUT_FRAGMENTCALENDAR = 3;

    private static final int LAYOUT_FRAGMENTCAMERACAPTURE = 4;

    private static final int LAYOUT_FRAGMENTCANONIDLOGINPOPUP = 5;

    private static final int LAYOUT_FRAGMENTCAPTURESTAMP = 6;

    private static final int LAYOUT_FRAGMENTCREATESTAMP = 7;

    private static final int LAYOUT_FRAGMENTCUSTOMBACKGROUND = 8;

    private static final int LAYOUT_FRAGMENTCUSTOMFRAME = 9;

    private static final int LAYOUT_FRAGMENTCUSTOMSTAMP = 10;

    private static final int LAYOUT_FRAGMENTDOWNLOADSTAMP = 11;

    private static final int LAYOUT_FRAGMENTFREESIZE = 12;

    private static final int LAYOUT_FRAGMENTGENERATEQRCODE = 13;

    /**
     * Worked path for this id: INTERNAL_LAYOUT_ID_LOOKUP maps R.layout.fragment_home to 14, and
     * (14 - 1) / 50 = 13 / 50 = 0. internalGetViewDataBinding0 then builds
     * FragmentHomeBindingImpl, provided the root tag equals "layout/fragment_home_0".
     */
    private static final int LAYOUT_FRAGMENTHOME = 14;

    private static final int LAYOUT_FRAGMENTHOMEMENU = 15;

    private static final int LAYOUT_FRAGMENTHTMLFILE = 16;

    private static final int LAYOUT_FRAGMENTMESSAGE = 17;

    private static final int LAYOUT_FRAGMENTORIGINALSTAMP = 18;

    private static final int LAYOUT_FRAGMENTPAPERSELECT = 19;

    private static final int LAYOUT_FRAGMENTPREVIEW = 20;

    private static final int LAYOUT_FRAGMENTPRINTHISTORY = 21;

    private static final int LAYOUT_FRAGMENTPRINTSETTING = 22;

    /**
     * Every constant appears exactly three times in the shown code: at its declaration, in one put
     * in the static block, and as one case label. Adding a layout therefore needs all three, plus
     * a matching tag entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_FRAGMENTPRINTSETTINGOPTION = 23;

    private static final int LAYOUT_FRAGMENTPRINTERINFO = 24;

    private static final int LAYOUT_FRAGMENTPRINTERMANUAL = 25;

    private static final int LAYOUT_FRAGMENTREGISTERPRINTER = 26;

    private static final int LAYOUT_FRAGMENTREGISTERPRINTERGUIDE = 27;

    private static final int LAYOUT_FRAGMENTREGISTERPRINTERRESULT = 28;

    private static final int LAYOUT_FRAGMENTSELECTIMAGE = 29;

    private static final int LAYOUT_FRAGMENTSELECTIMAGELOCATION = 30;

    private static final int LAYOUT_FRAGMENTSELECTPRINTER = 31;

    private static final int LAYOUT_FRAGMENTSELECTPRINTERMANUAL = 32;

    private static final int LAYOUT_FRAGMENTSPLASH = 33;

    private static final int LAYOUT_FRAGMENTSPLITPREVIEW = 34;

    private static final int LAYOUT_FRAGMENTSTAMP = 35;

    private static final int LAYOUT_FRAGMENTSTAMPPREVIEW = 36;

    private static final int LAYOUT_FRAGMENTTEXT = 37;

    private static final int LAYOUT_FRAGMENTTEXTFILE = 38;

    private static final int LAYOUT_FRAGMENTTRIMMING = 39;

    private static final int LAYOUT_FRAGMENTUPDATEFIRMWARE = 40;

    private static final int LAYOUT_FRAGMENTWALKTHROUGH = 41;

    private static final int LAYOUT_FRAGMENTZOOMIMAGE = 42;

    /**
     * Ids 43 to 50, the eight item layouts from item_add_view to item_decoration_setting_category,
     * still fall in the first range, since (43 - 1) / 50 = 0. The remaining item layouts continue
     * in the second switch method.
     */
    private static final int LAYOUT_ITEMADDVIEW = 43;

    private static final int LAYOUT_ITEMBACKGROUND = 44;

    private static final int LAYOUT_ITEMBACKGROUNDCOLOR = 45;

    private static final int LAYOUT_ITEMCATEGORY = 46;

    private static final int LAYOUT_ITEMCHANGEPAPER = 47;

    private static final int LAYOUT_ITEMCHECKBOXSELECTOR = 48;

    private static final int LAYOUT_ITEMCOMMONEDITDECORATION = 49;

    /**
     * This is the last id of the first range, because (50 - 1) / 50 = 49 / 50 = 0 by integer
     * division. If renumbering moved a layout across the 50 boundary, its case would also have to
     * move to the other switch method. Otherwise getDataBinder would reach a method with no case
     * for it and return null.
     */
    private static final int LAYOUT_ITEMDECORATIONSETTINGCATEGORY = 50;

    /**
     * Here (51 - 1) / 50 = 1, so the ids from this one through 100 are routed to
     * internalGetViewDataBinding1.
     */
    private static final int LAYOUT_ITEMEDITDECORATION = 51;

    private static final int LAYOUT_ITEMEDITPAINT = 52;

    private static final int LAYOUT_ITEMEDITPAINTCLEAR = 53;

    private static final int LAYOUT_ITEMEDITTEXT = 54;

    private static final int LAYOUT_ITEMEMPTY = 55;

    private static final int LAYOUT_ITEMFAVORITE = 56;

    private static final int LAYOUT_ITEMFOOTER = 57;

    private static final int LAYOUT_ITEMFRAMECATEGORY = 58;

    private static final int LAYOUT_ITEMHISTORYIMAGE = 59;

    private static final int LAYOUT_ITEMIMAGE = 60;

    private static final int LAYOUT_ITEMIMAGESELECTED = 61;

    private static final int LAYOUT_ITEMINDICATOR = 62;

    private static final int LAYOUT_ITEMPAPERSELECT = 63;

    private static final int LAYOUT_ITEMPREVIEWIMAGE = 64;

    private static final int LAYOUT_ITEMPREVIEWPAGE = 65;

    private static final int LAYOUT_ITEMPRINTERSTARTGUIDE = 66;

    private static final int LAYOUT_ITEMSELECTPRINTER = 67;

    private static final int LAYOUT_ITEMSPLITEDITBORDER = 68;

    private static final int LAYOUT_ITEMSTAMPCATEGORY = 69;

    private static final int LAYOUT_ITEMSTAMPSUBCATEGORY = 70;

    private static final int LAYOUT_ITEMTOOL = 71;

    /**
     * Worked path: 72 gives (72 - 1) / 50 = 71 / 50 = 1. The case for this constant in
     * internalGetViewDataBinding1 then expects the tag "layout/layout_common_confirm_0".
     */
    private static final int LAYOUT_LAYOUTCOMMONCONFIRM = 72;

    private static final int LAYOUT_LAYOUTCOMMONEDITOR = 73;

    private static final int LAYOUT_LAYOUTCOMMONEDITORFOOTER = 74;

    private static final int LAYOUT_LAYOUTEDITBACKGROUND = 75;

    private static final int LAYOUT_LAYOUTEDITBORDER = 76;

    private static final int LAYOUT_LAYOUTEDITDECORATION = 77;

    private static final int LAYOUT_LAYOUTEDITFAVORITECOLOR = 78;

    private static final int LAYOUT_LAYOUTEDITFILTER = 79;

    private static final int LAYOUT_LAYOUTEDITIMAGE = 80;

    private static final int LAYOUT_LAYOUTEDITQR = 81;

    private static final int LAYOUT_LAYOUTEDITSPLITBORDER = 82;

    private static final int LAYOUT_LAYOUTEDITTRANSPARENCY = 83;

    private static final int LAYOUT_LAYOUTEDITORADJUST = 84;

    private static final int LAYOUT_LAYOUTFRAME = 85;

    /**
     * Resource names and tag strings follow the layout file names exactly. For this id the tag is
     * "layout/layout_header_0": the first "layout/" is the fixed prefix every tag carries, and the
     * second "layout" belongs to the resource name itself.
     */
    private static final int LAYOUT_LAYOUTHEADER = 86;

    private static final int LAYOUT_LAYOUTLOADINGOVERLAY = 87;

    private static final int LAYOUT_LAYOUTNAVIGATEBAR = 88;

    private static final int LAYOUT_LAYOUTOVERCOAT = 89;

    private static final int LAYOUT_LAYOUTPAINT = 90;

    private static final int LAYOUT_LAYOUTPAINTMANIPULATION = 91;

    private static final int LAYOUT_LAYOUTPROGRESSBAROVERLAY = 92;

    private static final int LAYOUT_LAYOUTSELECTSHAPE = 93;

    private static final int LAYOUT_LAYOUTSLIDER = 94;

    private static final int LAYOUT_LAYOUTSLIDEREDITOR = 95;

    private static final int LAYOUT_LAYOUTSTAMP = 96;

    private static final int LAYOUT_LAYOUTSTAMPTEXT = 97;

    /**
     * LAYOUT_LAYOUTTEXT, LAYOUT_LAYOUTTEXTMANIPULATION and LAYOUT_LAYOUTTEXTTOOLBAR share a prefix
     * but have distinct values, 98, 99 and 100. Each is matched against its own whole tag string,
     * so a shared prefix never causes a match.
     */
    private static final int LAYOUT_LAYOUTTEXT = 98;

    private static final int LAYOUT_LAYOUTTEXTMANIPULATION = 99;

    /**
     * Here (100 - 1) / 50 = 99 / 50 = 1 with the remainder dropped, so 100 is the highest id the
     * second range holds.
     */
    private static final int LAYOUT_LAYOUTTEXTTOOLBAR = 100;

    /**
     * 101 is the first id served by internalGetViewDataBinding2: (101 - 1) / 50 = 2. 102
     * (dialog_generate_qr_code, added after the alphabetical run) lands there too.
     */
    private static final int LAYOUT_LAYOUTTOOLCREATESTAMP = 101;

    /**
     * Here (102 - 1) / 50 = 101 / 50 = 2. The third range could take ids up to 150, since (150 -
     * 1) / 50 is still 2; id 151 would give 3, which getDataBinder has no case for.
     */
    private static final int LAYOUT_DIALOGGENERATEQRCODE = 102;

    /**
     * Capacity 102 matches the number of puts below, so filling the table needs no growth. Keys
     * are R.layout ids and values are internal ids. If two puts shared a key, the later one would
     * replace the earlier and one layout would become unreachable.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(102);

    static {
        // Keys are resource ids from the app's R class, and values are the internal constants
        // above. SparseIntArray keeps its keys sorted and finds them by binary search, so the
        // order of these puts never changes what get returns for a key.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.accessory_view_printer_start_guide, LAYOUT_ACCESSORYVIEWPRINTERSTARTGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.accessory_view_share_image, LAYOUT_ACCESSORYVIEWSHAREIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_calendar, LAYOUT_FRAGMENTCALENDAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_camera_capture, LAYOUT_FRAGMENTCAMERACAPTURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_canon_id_login_popup, LAYOUT_FRAGMENTCANONIDLOGINPOPUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_capture_stamp, LAYOUT_FRAGMENTCAPTURESTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_create_stamp, LAYOUT_FRAGMENTCREATESTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_background, LAYOUT_FRAGMENTCUSTOMBACKGROUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_frame, LAYOUT_FRAGMENTCUSTOMFRAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_stamp, LAYOUT_FRAGMENTCUSTOMSTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_download_stamp, LAYOUT_FRAGMENTDOWNLOADSTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_free_size, LAYOUT_FRAGMENTFREESIZE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_generate_qr_code, LAYOUT_FRAGMENTGENERATEQRCODE);
        // R.layout.fragment_home and R.layout.fragment_home_menu are separate keys mapping to 14
        // and 15. A lookup on one never yields the other's internal id, whatever the names have in
        // common.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_home_menu, LAYOUT_FRAGMENTHOMEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_html_file, LAYOUT_FRAGMENTHTMLFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_original_stamp, LAYOUT_FRAGMENTORIGINALSTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_paper_select, LAYOUT_FRAGMENTPAPERSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_preview, LAYOUT_FRAGMENTPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_history, LAYOUT_FRAGMENTPRINTHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_setting, LAYOUT_FRAGMENTPRINTSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_setting_option, LAYOUT_FRAGMENTPRINTSETTINGOPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_printer_info, LAYOUT_FRAGMENTPRINTERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_printer_manual, LAYOUT_FRAGMENTPRINTERMANUAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer, LAYOUT_FRAGMENTREGISTERPRINTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer_guide, LAYOUT_FRAGMENTREGISTERPRINTERGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer_result, LAYOUT_FRAGMENTREGISTERPRINTERRESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_image, LAYOUT_FRAGMENTSELECTIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_image_location, LAYOUT_FRAGMENTSELECTIMAGELOCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_printer, LAYOUT_FRAGMENTSELECTPRINTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_printer_manual, LAYOUT_FRAGMENTSELECTPRINTERMANUAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_split_preview, LAYOUT_FRAGMENTSPLITPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_stamp, LAYOUT_FRAGMENTSTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_stamp_preview, LAYOUT_FRAGMENTSTAMPPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_text, LAYOUT_FRAGMENTTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_text_file, LAYOUT_FRAGMENTTEXTFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_trimming, LAYOUT_FRAGMENTTRIMMING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_update_firmware, LAYOUT_FRAGMENTUPDATEFIRMWARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_walkthrough, LAYOUT_FRAGMENTWALKTHROUGH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.fragment_zoom_image, LAYOUT_FRAGMENTZOOMIMAGE);
        // From here the puts map the item resources to ids 43 onward. The values rise in the same
        // order as the lines, but SparseIntArray sorts by key, so that order is not needed for
        // correct lookups.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_add_view, LAYOUT_ITEMADDVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_background, LAYOUT_ITEMBACKGROUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_background_color, LAYOUT_ITEMBACKGROUNDCOLOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_category, LAYOUT_ITEMCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_change_paper, LAYOUT_ITEMCHANGEPAPER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_checkbox_selector, LAYOUT_ITEMCHECKBOXSELECTOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration, LAYOUT_ITEMCOMMONEDITDECORATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_decoration_setting_category, LAYOUT_ITEMDECORATIONSETTINGCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_edit_decoration, LAYOUT_ITEMEDITDECORATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint, LAYOUT_ITEMEDITPAINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint_clear, LAYOUT_ITEMEDITPAINTCLEAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text, LAYOUT_ITEMEDITTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_empty, LAYOUT_ITEMEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_favorite, LAYOUT_ITEMFAVORITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_footer, LAYOUT_ITEMFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_frame_category, LAYOUT_ITEMFRAMECATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_history_image, LAYOUT_ITEMHISTORYIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_image, LAYOUT_ITEMIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_image_selected, LAYOUT_ITEMIMAGESELECTED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_indicator, LAYOUT_ITEMINDICATOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_paper_select, LAYOUT_ITEMPAPERSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_preview_image, LAYOUT_ITEMPREVIEWIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_preview_page, LAYOUT_ITEMPREVIEWPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_printer_start_guide, LAYOUT_ITEMPRINTERSTARTGUIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_select_printer, LAYOUT_ITEMSELECTPRINTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_split_edit_border, LAYOUT_ITEMSPLITEDITBORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_stamp_category, LAYOUT_ITEMSTAMPCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_stamp_sub_category, LAYOUT_ITEMSTAMPSUBCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.item_tool, LAYOUT_ITEMTOOL);
        // The layout_common_* resources start the run of ids 72 to 101. Those ids need the second
        // and third switch methods, since every one of them is above 50.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_common_confirm, LAYOUT_LAYOUTCOMMONCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor, LAYOUT_LAYOUTCOMMONEDITOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor_footer, LAYOUT_LAYOUTCOMMONEDITORFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_background, LAYOUT_LAYOUTEDITBACKGROUND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_border, LAYOUT_LAYOUTEDITBORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_decoration, LAYOUT_LAYOUTEDITDECORATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_favorite_color, LAYOUT_LAYOUTEDITFAVORITECOLOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_filter, LAYOUT_LAYOUTEDITFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_image, LAYOUT_LAYOUTEDITIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_qr, LAYOUT_LAYOUTEDITQR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_split_border, LAYOUT_LAYOUTEDITSPLITBORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_transparency, LAYOUT_LAYOUTEDITTRANSPARENCY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_editor_adjust, LAYOUT_LAYOUTEDITORADJUST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_frame, LAYOUT_LAYOUTFRAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_header, LAYOUT_LAYOUTHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_loading_overlay, LAYOUT_LAYOUTLOADINGOVERLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar, LAYOUT_LAYOUTNAVIGATEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_overcoat, LAYOUT_LAYOUTOVERCOAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_paint, LAYOUT_LAYOUTPAINT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_paint_manipulation, LAYOUT_LAYOUTPAINTMANIPULATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_progressbar_overlay, LAYOUT_LAYOUTPROGRESSBAROVERLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_select_shape, LAYOUT_LAYOUTSELECTSHAPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_slider, LAYOUT_LAYOUTSLIDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_slider_editor, LAYOUT_LAYOUTSLIDEREDITOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp, LAYOUT_LAYOUTSTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp_text, LAYOUT_LAYOUTSTAMPTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_text, LAYOUT_LAYOUTTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation, LAYOUT_LAYOUTTEXTMANIPULATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar, LAYOUT_LAYOUTTEXTTOOLBAR);
        // These last two puts feed internalGetViewDataBinding2. If either were removed, its layout
        // id would read back as 0, and getDataBinder would return null instead of a binding for
        // that layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.layout_tool_create_stamp, LAYOUT_LAYOUTTOOLCREATESTAMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.co.fenrovex.ic.photolayout.R.layout.dialog_generate_qr_code, LAYOUT_DIALOGGENERATEQRCODE);
    }

    /**
     * Returns a new one-element list on each call, holding a new instance of the mapper from
     * androidx.databinding.library.baseAdapters. The data binding library collects the mappers
     * listed here together with this one, so that mapper's layouts and variable names are handled
     * by it rather than by the tables in this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 matches the single add that follows, so the list never has to grow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Serves ids 1 to 50. Each case checks the tag, then either builds that layout's binding from
     * the given component and view or throws. An id matching no case drops to the final return
     * null. Through getDataBinder, every id from 1 to 50 has a case here, so that null is reached
     * only when the method is called with some other id.
     */
    private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // The case labels are the named constants, so this switch follows any renumbering
        // automatically. What must be rechecked after renumbering is the routing arithmetic in
        // getDataBinder, which decides whether this method is called for a given id at all.
        switch(internalId) {
            case  LAYOUT_ACCESSORYVIEWPRINTERSTARTGUIDE: {
                // Calling equals on the literal rather than on tag means a tag that is not a
                // String causes no cast failure. An Integer tag, for example, simply compares
                // unequal and falls through to the throw. This literal must match the key
                // InnerLayoutIdLookup holds for the same layout, suffix included.
                if ("layout/accessory_view_printer_start_guide_0".equals(tag)) {
                    // The component and the view are passed to the constructor exactly as
                    // received; nothing in this method inspects or replaces the component.
                    return new AccessoryViewPrinterStartGuideBindingImpl(component, view);
                }
                // The message appends the received tag by string concatenation, so the wrong value
                // shows up in the error. When the call comes through getDataBinder, tag cannot be
                // null here, because getDataBinder has already thrown for a missing tag.
                throw new IllegalArgumentException("The tag for accessory_view_printer_start_guide is invalid. Received: " + tag);
            }
            case  LAYOUT_ACCESSORYVIEWSHAREIMAGE: {
                // Same rule as the first case. A view whose tag names another layout, such as
                // "layout/fragment_home_0", is refused here with IllegalArgumentException rather
                // than bound with the wrong class.
                if ("layout/accessory_view_share_image_0".equals(tag)) {
                    return new AccessoryViewShareImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for accessory_view_share_image is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCALENDAR: {
                if ("layout/fragment_calendar_0".equals(tag)) {
                    return new FragmentCalendarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCAMERACAPTURE: {
                if ("layout/fragment_camera_capture_0".equals(tag)) {
                    return new FragmentCameraCaptureBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_capture is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCANONIDLOGINPOPUP: {
                if ("layout/fragment_canon_id_login_popup_0".equals(tag)) {
                    return new FragmentCanonIdLoginPopupBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_canon_id_login_popup is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCAPTURESTAMP: {
                if ("layout/fragment_capture_stamp_0".equals(tag)) {
                    return new FragmentCaptureStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_capture_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCREATESTAMP: {
                if ("layout/fragment_create_stamp_0".equals(tag)) {
                    return new FragmentCreateStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_create_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCUSTOMBACKGROUND: {
                if ("layout/fragment_custom_background_0".equals(tag)) {
                    return new FragmentCustomBackgroundBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_custom_background is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCUSTOMFRAME: {
                if ("layout/fragment_custom_frame_0".equals(tag)) {
                    return new FragmentCustomFrameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_custom_frame is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTCUSTOMSTAMP: {
                if ("layout/fragment_custom_stamp_0".equals(tag)) {
                    return new FragmentCustomStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_custom_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDOWNLOADSTAMP: {
                if ("layout/fragment_download_stamp_0".equals(tag)) {
                    return new FragmentDownloadStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_download_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTFREESIZE: {
                if ("layout/fragment_free_size_0".equals(tag)) {
                    return new FragmentFreeSizeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_free_size is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTGENERATEQRCODE: {
                // This tag and the one checked for dialog_generate_qr_code in
                // internalGetViewDataBinding2 are different strings. A root view inflated from one
                // of the two layouts therefore cannot be bound with the other's class, despite
                // their similar names.
                if ("layout/fragment_generate_qr_code_0".equals(tag)) {
                    return new FragmentGenerateQrCodeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_generate_qr_code is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTHOME: {
                // The comparison is for whole-string equality, not a prefix match. A tag of
                // "layout/fragment_home_menu_0" is not equal to this string, so the home and
                // home-menu layouts cannot be confused even though one name begins with the other.
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTHOMEMENU: {
                if ("layout/fragment_home_menu_0".equals(tag)) {
                    return new FragmentHomeMenuBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home_menu is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTHTMLFILE: {
                if ("layout/fragment_html_file_0".equals(tag)) {
                    return new FragmentHtmlFileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_html_file is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTMESSAGE: {
                if ("layout/fragment_message_0".equals(tag)) {
                    return new FragmentMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTORIGINALSTAMP: {
                if ("layout/fragment_original_stamp_0".equals(tag)) {
                    return new FragmentOriginalStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_original_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPAPERSELECT: {
                if ("layout/fragment_paper_select_0".equals(tag)) {
                    return new FragmentPaperSelectBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_paper_select is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPREVIEW: {
                if ("layout/fragment_preview_0".equals(tag)) {
                    return new FragmentPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_preview is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPRINTHISTORY: {
                if ("layout/fragment_print_history_0".equals(tag)) {
                    return new FragmentPrintHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_print_history is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPRINTSETTING: {
                // The same whole-string rule keeps fragment_print_setting and
                // fragment_print_setting_option apart. Each of these two cases accepts only its
                // own exact tag.
                if ("layout/fragment_print_setting_0".equals(tag)) {
                    return new FragmentPrintSettingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_print_setting is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPRINTSETTINGOPTION: {
                if ("layout/fragment_print_setting_option_0".equals(tag)) {
                    return new FragmentPrintSettingOptionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_print_setting_option is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPRINTERINFO: {
                if ("layout/fragment_printer_info_0".equals(tag)) {
                    return new FragmentPrinterInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_printer_info is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPRINTERMANUAL: {
                if ("layout/fragment_printer_manual_0".equals(tag)) {
                    return new FragmentPrinterManualBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_printer_manual is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTREGISTERPRINTER: {
                if ("layout/fragment_register_printer_0".equals(tag)) {
                    return new FragmentRegisterPrinterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_register_printer is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTREGISTERPRINTERGUIDE: {
                if ("layout/fragment_register_printer_guide_0".equals(tag)) {
                    return new FragmentRegisterPrinterGuideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_register_printer_guide is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTREGISTERPRINTERRESULT: {
                if ("layout/fragment_register_printer_result_0".equals(tag)) {
                    return new FragmentRegisterPrinterResultBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_register_printer_result is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSELECTIMAGE: {
                // The tag "layout/fragment_select_image_location_0" fails this test and is
                // accepted only by the case for id 30, two cases further down.
                if ("layout/fragment_select_image_0".equals(tag)) {
                    return new FragmentSelectImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_image is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSELECTIMAGELOCATION: {
                if ("layout/fragment_select_image_location_0".equals(tag)) {
                    return new FragmentSelectImageLocationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_image_location is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSELECTPRINTER: {
                if ("layout/fragment_select_printer_0".equals(tag)) {
                    return new FragmentSelectPrinterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_printer is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSELECTPRINTERMANUAL: {
                if ("layout/fragment_select_printer_manual_0".equals(tag)) {
                    return new FragmentSelectPrinterManualBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_select_printer_manual is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSPLASH: {
                if ("layout/fragment_splash_0".equals(tag)) {
                    return new FragmentSplashBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSPLITPREVIEW: {
                if ("layout/fragment_split_preview_0".equals(tag)) {
                    return new FragmentSplitPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_split_preview is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSTAMP: {
                if ("layout/fragment_stamp_0".equals(tag)) {
                    return new FragmentStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSTAMPPREVIEW: {
                if ("layout/fragment_stamp_preview_0".equals(tag)) {
                    return new FragmentStampPreviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_stamp_preview is invalid. Received: " + tag);
            }
            // The tag "layout/fragment_text_file_0" does not satisfy this check. A root view
            // carrying it in a request for the fragment_text layout id ends in
            // IllegalArgumentException, not in a FragmentTextFileBindingImpl.
            case  LAYOUT_FRAGMENTTEXT: {
                if ("layout/fragment_text_0".equals(tag)) {
                    return new FragmentTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_text is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTTEXTFILE: {
                if ("layout/fragment_text_file_0".equals(tag)) {
                    return new FragmentTextFileBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_text_file is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTTRIMMING: {
                if ("layout/fragment_trimming_0".equals(tag)) {
                    return new FragmentTrimmingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_trimming is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTUPDATEFIRMWARE: {
                if ("layout/fragment_update_firmware_0".equals(tag)) {
                    return new FragmentUpdateFirmwareBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_update_firmware is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTWALKTHROUGH: {
                if ("layout/fragment_walkthrough_0".equals(tag)) {
                    return new FragmentWalkthroughBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_walkthrough is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTZOOMIMAGE: {
                if ("layout/fragment_zoom_image_0".equals(tag)) {
                    return new FragmentZoomImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_zoom_image is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMADDVIEW: {
                if ("layout/item_add_view_0".equals(tag)) {
                    return new ItemAddViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_add_view is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMBACKGROUND: {
                if ("layout/item_background_0".equals(tag)) {
                    return new ItemBackgroundBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_background is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMBACKGROUNDCOLOR: {
                if ("layout/item_background_color_0".equals(tag)) {
                    return new ItemBackgroundColorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_background_color is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCATEGORY: {
                if ("layout/item_category_0".equals(tag)) {
                    return new ItemCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCHANGEPAPER: {
                if ("layout/item_change_paper_0".equals(tag)) {
                    return new ItemChangePaperBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_change_paper is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCHECKBOXSELECTOR: {
                if ("layout/item_checkbox_selector_0".equals(tag)) {
                    return new ItemCheckboxSelectorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_checkbox_selector is invalid. Received: " + tag);
            }
            // item_common_edit_decoration here, item_decoration_setting_category next, and
            // item_edit_decoration in the second method are three distinct layouts. Each has its
            // own internal id, tag and binding class.
            case  LAYOUT_ITEMCOMMONEDITDECORATION: {
                if ("layout/item_common_edit_decoration_0".equals(tag)) {
                    return new ItemCommonEditDecorationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_common_edit_decoration is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMDECORATIONSETTINGCATEGORY: {
                if ("layout/item_decoration_setting_category_0".equals(tag)) {
                    return new ItemDecorationSettingCategoryBindingImpl(component, view);
                }
                // Last case of the first method, for id 50. The next id, 51, is handled only by
                // internalGetViewDataBinding1.
                throw new IllegalArgumentException("The tag for item_decoration_setting_category is invalid. Received: " + tag);
            }
        }
        // Reached only when internalId matches none of the 50 cases, for example if 73 is passed
        // in directly. The caller then receives null rather than an exception, and view and tag
        // are left untouched.
        return null;
    }

    /**
     * Serves ids 51 to 100 by the same per-case rule as internalGetViewDataBinding0. An exact tag
     * match builds the binding, any other tag throws IllegalArgumentException, and an id with no
     * case returns null.
     */
    private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // Each method holds at most 50 cases, and getDataBinder chooses the method by arithmetic
        // alone. A case placed in the wrong method would therefore never be reached through
        // getDataBinder, even though it compiles.
        switch(internalId) {
            // First case of this method, id 51. A root view tagged "layout/item_edit_decoration_0"
            // is accepted only here, never by the first method's decoration cases.
            case  LAYOUT_ITEMEDITDECORATION: {
                if ("layout/item_edit_decoration_0".equals(tag)) {
                    return new ItemEditDecorationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_decoration is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMEDITPAINT: {
                if ("layout/item_edit_paint_0".equals(tag)) {
                    return new ItemEditPaintBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_paint is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMEDITPAINTCLEAR: {
                if ("layout/item_edit_paint_clear_0".equals(tag)) {
                    return new ItemEditPaintClearBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_paint_clear is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMEDITTEXT: {
                if ("layout/item_edit_text_0".equals(tag)) {
                    return new ItemEditTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_edit_text is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMEMPTY: {
                if ("layout/item_empty_0".equals(tag)) {
                    return new ItemEmptyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMFAVORITE: {
                if ("layout/item_favorite_0".equals(tag)) {
                    return new ItemFavoriteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_favorite is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMFOOTER: {
                if ("layout/item_footer_0".equals(tag)) {
                    return new ItemFooterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_footer is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMFRAMECATEGORY: {
                if ("layout/item_frame_category_0".equals(tag)) {
                    // Only this case accepts the tag "layout/item_frame_category_0", which is
                    // distinct from the tag of item_category in the first method.
                    return new ItemFrameCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_frame_category is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMHISTORYIMAGE: {
                if ("layout/item_history_image_0".equals(tag)) {
                    return new ItemHistoryImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_history_image is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMIMAGE: {
                if ("layout/item_image_0".equals(tag)) {
                    // item_image and item_image_selected, ids 60 and 61, each demand their own
                    // full tag. A selected-image root view passed with the item_image layout id
                    // throws instead of being bound.
                    return new ItemImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMIMAGESELECTED: {
                if ("layout/item_image_selected_0".equals(tag)) {
                    return new ItemImageSelectedBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_image_selected is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINDICATOR: {
                if ("layout/item_indicator_0".equals(tag)) {
                    return new ItemIndicatorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_indicator is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPAPERSELECT: {
                if ("layout/item_paper_select_0".equals(tag)) {
                    return new ItemPaperSelectBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_paper_select is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPREVIEWIMAGE: {
                if ("layout/item_preview_image_0".equals(tag)) {
                    return new ItemPreviewImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_preview_image is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPREVIEWPAGE: {
                if ("layout/item_preview_page_0".equals(tag)) {
                    return new ItemPreviewPageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_preview_page is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPRINTERSTARTGUIDE: {
                if ("layout/item_printer_start_guide_0".equals(tag)) {
                    return new ItemPrinterStartGuideBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_printer_start_guide is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSELECTPRINTER: {
                if ("layout/item_select_printer_0".equals(tag)) {
                    return new ItemSelectPrinterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_select_printer is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSPLITEDITBORDER: {
                if ("layout/item_split_edit_border_0".equals(tag)) {
                    return new ItemSplitEditBorderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_split_edit_border is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSTAMPCATEGORY: {
                if ("layout/item_stamp_category_0".equals(tag)) {
                    return new ItemStampCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_stamp_category is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSTAMPSUBCATEGORY: {
                if ("layout/item_stamp_sub_category_0".equals(tag)) {
                    return new ItemStampSubCategoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_stamp_sub_category is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMTOOL: {
                if ("layout/item_tool_0".equals(tag)) {
                    return new ItemToolBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_tool is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTCOMMONCONFIRM: {
                // From this case through the end of the method the tag strings begin
                // "layout/layout_". That doubled word is expected: it is the fixed prefix followed
                // by the resource name.
                if ("layout/layout_common_confirm_0".equals(tag)) {
                    return new LayoutCommonConfirmBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_common_confirm is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTCOMMONEDITOR: {
                if ("layout/layout_common_editor_0".equals(tag)) {
                    return new LayoutCommonEditorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_common_editor is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTCOMMONEDITORFOOTER: {
                if ("layout/layout_common_editor_footer_0".equals(tag)) {
                    return new LayoutCommonEditorFooterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_common_editor_footer is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITBACKGROUND: {
                if ("layout/layout_edit_background_0".equals(tag)) {
                    return new LayoutEditBackgroundBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_background is invalid. Received: " + tag);
            }
            // layout_edit_border, layout_edit_split_border (82) and item_split_edit_border (68)
            // have similar names. Each still keys its own case and binding class, so a tag from
            // one is rejected by the others.
            case  LAYOUT_LAYOUTEDITBORDER: {
                if ("layout/layout_edit_border_0".equals(tag)) {
                    return new LayoutEditBorderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_border is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITDECORATION: {
                if ("layout/layout_edit_decoration_0".equals(tag)) {
                    return new LayoutEditDecorationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_decoration is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITFAVORITECOLOR: {
                if ("layout/layout_edit_favorite_color_0".equals(tag)) {
                    return new LayoutEditFavoriteColorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_favorite_color is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITFILTER: {
                if ("layout/layout_edit_filter_0".equals(tag)) {
                    return new LayoutEditFilterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_filter is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITIMAGE: {
                if ("layout/layout_edit_image_0".equals(tag)) {
                    return new LayoutEditImageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_image is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITQR: {
                if ("layout/layout_edit_qr_0".equals(tag)) {
                    return new LayoutEditQrBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_qr is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITSPLITBORDER: {
                if ("layout/layout_edit_split_border_0".equals(tag)) {
                    return new LayoutEditSplitBorderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_split_border is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTEDITTRANSPARENCY: {
                if ("layout/layout_edit_transparency_0".equals(tag)) {
                    return new LayoutEditTransparencyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_edit_transparency is invalid. Received: " + tag);
            }
            // This tag is spelled with "editor_adjust", exactly as the resource name is. A tag in
            // the "edit_" pattern of the neighbouring cases would not match.
            case  LAYOUT_LAYOUTEDITORADJUST: {
                if ("layout/layout_editor_adjust_0".equals(tag)) {
                    return new LayoutEditorAdjustBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_editor_adjust is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTFRAME: {
                if ("layout/layout_frame_0".equals(tag)) {
                    return new LayoutFrameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_frame is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTHEADER: {
                if ("layout/layout_header_0".equals(tag)) {
                    return new LayoutHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTLOADINGOVERLAY: {
                if ("layout/layout_loading_overlay_0".equals(tag)) {
                    return new LayoutLoadingOverlayBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_loading_overlay is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTNAVIGATEBAR: {
                if ("layout/layout_navigate_bar_0".equals(tag)) {
                    return new LayoutNavigateBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_navigate_bar is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTOVERCOAT: {
                if ("layout/layout_overcoat_0".equals(tag)) {
                    return new LayoutOvercoatBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_overcoat is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTPAINT: {
                if ("layout/layout_paint_0".equals(tag)) {
                    return new LayoutPaintBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_paint is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTPAINTMANIPULATION: {
                if ("layout/layout_paint_manipulation_0".equals(tag)) {
                    return new LayoutPaintManipulationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_paint_manipulation is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTPROGRESSBAROVERLAY: {
                if ("layout/layout_progressbar_overlay_0".equals(tag)) {
                    return new LayoutProgressbarOverlayBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_progressbar_overlay is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTSELECTSHAPE: {
                if ("layout/layout_select_shape_0".equals(tag)) {
                    return new LayoutSelectShapeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_select_shape is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTSLIDER: {
                // layout_slider and layout_slider_editor, ids 94 and 95, are told apart only by
                // whole-string equality of their tags.
                if ("layout/layout_slider_0".equals(tag)) {
                    return new LayoutSliderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_slider is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTSLIDEREDITOR: {
                if ("layout/layout_slider_editor_0".equals(tag)) {
                    return new LayoutSliderEditorBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_slider_editor is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTSTAMP: {
                if ("layout/layout_stamp_0".equals(tag)) {
                    return new LayoutStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTSTAMPTEXT: {
                if ("layout/layout_stamp_text_0".equals(tag)) {
                    return new LayoutStampTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_stamp_text is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTTEXT: {
                // The tags of layout_text_manipulation and layout_text_tool_bar start with this
                // layout's name, but neither equals this string, so each reaches only its own
                // case.
                if ("layout/layout_text_0".equals(tag)) {
                    return new LayoutTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_text is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTTEXTMANIPULATION: {
                if ("layout/layout_text_manipulation_0".equals(tag)) {
                    return new LayoutTextManipulationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_text_manipulation is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTTEXTTOOLBAR: {
                if ("layout/layout_text_tool_bar_0".equals(tag)) {
                    // Last case of the second method, id 100. Ids above it go to
                    // internalGetViewDataBinding2.
                    return new LayoutTextToolBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_text_tool_bar is invalid. Received: " + tag);
            }
        }
        // As in the first method, this null cannot be reached through getDataBinder, because every
        // id from 51 to 100 has a case above.
        return null;
    }

    /**
     * Builds the bindings for internal ids 101 and 102, whose (id - 1) / 50 is 2. The tag rule
     * and the null result for unlisted ids are the same as in the other two methods.
     */
    private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // Only two cases exist, for 101 and 102. Any other id returns null below.
        switch(internalId) {
            case  LAYOUT_LAYOUTTOOLCREATESTAMP: {
                // The same exact-match tag rule applies here. The tag must also equal the key
                // "layout/layout_tool_create_stamp_0" in InnerLayoutIdLookup.
                if ("layout/layout_tool_create_stamp_0".equals(tag)) {
                    return new LayoutToolCreateStampBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_tool_create_stamp is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGGENERATEQRCODE: {
                // Only a view tagged "layout/dialog_generate_qr_code_0" is accepted here. The
                // fragment layout with a similar name has its own tag, checked in the first
                // method.
                if ("layout/dialog_generate_qr_code_0".equals(tag)) {
                    return new DialogGenerateQrCodeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_generate_qr_code is invalid. Received: " + tag);
            }
        }
        // Through getDataBinder only 101 and 102 arrive here, and both return or throw above, so
        // this line is reached only by a direct call with another id.
        return null;
    }

    /**
     * Entry point for a layout with a single root view. An unknown layout id returns null without
     * the view being read. A known one needs a non-null root tag, and its internal id then picks
     * one of three switch methods, which either return a new binding or throw when the tag does
     * not match.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 when the key is absent. A layout id never put in the table,
        // such as one belonging to another module, therefore yields 0 here.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Testing for a value above 0 rules out both the 0 of a missing key and any negative
        // value. None of the puts stores a value that is 0 or below.
        if (internalId > 0) {
            // Only the root view's tag is read. The switch methods compare it with their literal
            // tag strings as an object and never parse it.
            Object tag = view.getTag();
            // A missing tag is reported here, before routing, so the switch methods receive a
            // non-null tag from this path. A tag that exists but names a different layout is
            // reported by them instead, as IllegalArgumentException.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Integer division sends 1 to 50 to 0, 51 to 100 to 1, and 101 to 102 to 2. For
            // example, id 73 gives 72 / 50 = 1, and id 102 gives 101 / 50 = 2.
            switch ((internalId - 1) / 50) {
                case 0:
                    return internalGetViewDataBinding0(component, view, internalId, tag);
                case 1:
                    return internalGetViewDataBinding1(component, view, internalId, tag);
                case 2:
                    return internalGetViewDataBinding2(component, view, internalId, tag);
            }
        }
        // Reached for an unknown layout id. It could also be reached by a quotient other than 0, 1
        // or 2, but ids 1 to 102 cannot produce one. The null tells the caller that this mapper
        // built nothing for the layout.
        return null;
    }

    /**
     * Overload for a layout given as several root views. It repeats the table lookup and checks
     * the tag of views[0], but no branch builds a binding, so every call that does not throw
     * returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId > 0) {
            // The null and empty checks come before views[0] is read, so neither case can fail on
            // indexing; both just return null.
            if (views == null || views.length == 0) {
                return null;
            }
            // Only the first view's tag is read; the other views in the array are never touched.
            Object tag = views[0].getTag();
            // A known layout whose first view has no tag throws the same RuntimeException, with
            // the same message, as the single-view overload.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Also the result for an unknown layout id, which skips every check above, including the
        // array checks.
        return null;
    }

    /**
     * Reverse of the tag check: turns a tag string such as "layout/item_tool_0" into
     * R.layout.item_tool. A null tag and an unknown tag both give 0, so a caller cannot tell them
     * apart from the result.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for a missing key. Keeping the value as a boxed Integer until
        // the null test stops an absent key from reaching unboxing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks a binding-variable id up in InnerBrLookup. Ids 0 to 20 give their names, and any other
     * id gives null, which SparseArray.get returns for a missing key.
     */
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Keeps the tag-to-layout-id table in its own nested class. Java initializes that class on
     * first use of its sKeys field, so the map is built on the first getLayoutId call with a
     * non-null tag, not when DataBinderMapperImpl itself is loaded.
     */
    public static class InnerLayoutIdLookup {
        /**
         * One entry per layout, 102 in all. The constructor argument is an initial capacity hint,
         * not a limit on size.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(102);
        static {
            // Each key is exactly the tag one of the switch methods compares against. Each value
            // is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP uses as a key. A change to a
            // tag string has to be made here and in the matching case together, or getLayoutId and
            // getDataBinder will disagree.
            sKeys.put("layout/accessory_view_printer_start_guide_0", jp.co.fenrovex.ic.photolayout.R.layout.accessory_view_printer_start_guide);
            sKeys.put("layout/accessory_view_share_image_0", jp.co.fenrovex.ic.photolayout.R.layout.accessory_view_share_image);
            sKeys.put("layout/fragment_calendar_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_calendar);
            sKeys.put("layout/fragment_camera_capture_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_camera_capture);
            sKeys.put("layout/fragment_canon_id_login_popup_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_canon_id_login_popup);
            sKeys.put("layout/fragment_capture_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_capture_stamp);
            sKeys.put("layout/fragment_create_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_create_stamp);
            sKeys.put("layout/fragment_custom_background_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_background);
            sKeys.put("layout/fragment_custom_frame_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_frame);
            sKeys.put("layout/fragment_custom_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_custom_stamp);
            sKeys.put("layout/fragment_download_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_download_stamp);
            sKeys.put("layout/fragment_free_size_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_free_size);
            sKeys.put("layout/fragment_generate_qr_code_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_generate_qr_code);
            sKeys.put("layout/fragment_home_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_home);
            sKeys.put("layout/fragment_home_menu_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_home_menu);
            sKeys.put("layout/fragment_html_file_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_html_file);
            sKeys.put("layout/fragment_message_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_message);
            sKeys.put("layout/fragment_original_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_original_stamp);
            sKeys.put("layout/fragment_paper_select_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_paper_select);
            sKeys.put("layout/fragment_preview_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_preview);
            sKeys.put("layout/fragment_print_history_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_history);
            sKeys.put("layout/fragment_print_setting_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_setting);
            sKeys.put("layout/fragment_print_setting_option_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_print_setting_option);
            sKeys.put("layout/fragment_printer_info_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_printer_info);
            sKeys.put("layout/fragment_printer_manual_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_printer_manual);
            sKeys.put("layout/fragment_register_printer_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer);
            sKeys.put("layout/fragment_register_printer_guide_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer_guide);
            sKeys.put("layout/fragment_register_printer_result_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_register_printer_result);
            sKeys.put("layout/fragment_select_image_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_image);
            sKeys.put("layout/fragment_select_image_location_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_image_location);
            sKeys.put("layout/fragment_select_printer_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_printer);
            sKeys.put("layout/fragment_select_printer_manual_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_select_printer_manual);
            sKeys.put("layout/fragment_splash_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_splash);
            sKeys.put("layout/fragment_split_preview_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_split_preview);
            sKeys.put("layout/fragment_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_stamp);
            sKeys.put("layout/fragment_stamp_preview_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_stamp_preview);
            sKeys.put("layout/fragment_text_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_text);
            sKeys.put("layout/fragment_text_file_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_text_file);
            sKeys.put("layout/fragment_trimming_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_trimming);
            sKeys.put("layout/fragment_update_firmware_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_update_firmware);
            sKeys.put("layout/fragment_walkthrough_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_walkthrough);
            sKeys.put("layout/fragment_zoom_image_0", jp.co.fenrovex.ic.photolayout.R.layout.fragment_zoom_image);
            // The item layouts keep the same tag form as the fragment ones, "layout/" followed by
            // the resource name and the "_0" suffix. getLayoutId therefore resolves, for example,
            // "layout/item_add_view_0" to R.layout.item_add_view.
            sKeys.put("layout/item_add_view_0", jp.co.fenrovex.ic.photolayout.R.layout.item_add_view);
            sKeys.put("layout/item_background_0", jp.co.fenrovex.ic.photolayout.R.layout.item_background);
            sKeys.put("layout/item_background_color_0", jp.co.fenrovex.ic.photolayout.R.layout.item_background_color);
            sKeys.put("layout/item_category_0", jp.co.fenrovex.ic.photolayout.R.layout.item_category);
            sKeys.put("layout/item_change_paper_0", jp.co.fenrovex.ic.photolayout.R.layout.item_change_paper);
            sKeys.put("layout/item_checkbox_selector_0", jp.co.fenrovex.ic.photolayout.R.layout.item_checkbox_selector);
            sKeys.put("layout/item_common_edit_decoration_0", jp.co.fenrovex.ic.photolayout.R.layout.item_common_edit_decoration);
            sKeys.put("layout/item_decoration_setting_category_0", jp.co.fenrovex.ic.photolayout.R.layout.item_decoration_setting_category);
            sKeys.put("layout/item_edit_decoration_0", jp.co.fenrovex.ic.photolayout.R.layout.item_edit_decoration);
            sKeys.put("layout/item_edit_paint_0", jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint);
            sKeys.put("layout/item_edit_paint_clear_0", jp.co.fenrovex.ic.photolayout.R.layout.item_edit_paint_clear);
            sKeys.put("layout/item_edit_text_0", jp.co.fenrovex.ic.photolayout.R.layout.item_edit_text);
            sKeys.put("layout/item_empty_0", jp.co.fenrovex.ic.photolayout.R.layout.item_empty);
            sKeys.put("layout/item_favorite_0", jp.co.fenrovex.ic.photolayout.R.layout.item_favorite);
            sKeys.put("layout/item_footer_0", jp.co.fenrovex.ic.photolayout.R.layout.item_footer);
            sKeys.put("layout/item_frame_category_0", jp.co.fenrovex.ic.photolayout.R.layout.item_frame_category);
            sKeys.put("layout/item_history_image_0", jp.co.fenrovex.ic.photolayout.R.layout.item_history_image);
            sKeys.put("layout/item_image_0", jp.co.fenrovex.ic.photolayout.R.layout.item_image);
            sKeys.put("layout/item_image_selected_0", jp.co.fenrovex.ic.photolayout.R.layout.item_image_selected);
            sKeys.put("layout/item_indicator_0", jp.co.fenrovex.ic.photolayout.R.layout.item_indicator);
            sKeys.put("layout/item_paper_select_0", jp.co.fenrovex.ic.photolayout.R.layout.item_paper_select);
            sKeys.put("layout/item_preview_image_0", jp.co.fenrovex.ic.photolayout.R.layout.item_preview_image);
            sKeys.put("layout/item_preview_page_0", jp.co.fenrovex.ic.photolayout.R.layout.item_preview_page);
            sKeys.put("layout/item_printer_start_guide_0", jp.co.fenrovex.ic.photolayout.R.layout.item_printer_start_guide);
            sKeys.put("layout/item_select_printer_0", jp.co.fenrovex.ic.photolayout.R.layout.item_select_printer);
            sKeys.put("layout/item_split_edit_border_0", jp.co.fenrovex.ic.photolayout.R.layout.item_split_edit_border);
            sKeys.put("layout/item_stamp_category_0", jp.co.fenrovex.ic.photolayout.R.layout.item_stamp_category);
            sKeys.put("layout/item_stamp_sub_category_0", jp.co.fenrovex.ic.photolayout.R.layout.item_stamp_sub_category);
            sKeys.put("layout/item_tool_0", jp.co.fenrovex.ic.photolayout.R.layout.item_tool);
            sKeys.put("layout/layout_common_confirm_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_common_confirm);
            sKeys.put("layout/layout_common_editor_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor);
            sKeys.put("layout/layout_common_editor_footer_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_common_editor_footer);
            sKeys.put("layout/layout_edit_background_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_background);
            sKeys.put("layout/layout_edit_border_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_border);
            sKeys.put("layout/layout_edit_decoration_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_decoration);
            sKeys.put("layout/layout_edit_favorite_color_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_favorite_color);
            sKeys.put("layout/layout_edit_filter_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_filter);
            sKeys.put("layout/layout_edit_image_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_image);
            sKeys.put("layout/layout_edit_qr_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_qr);
            sKeys.put("layout/layout_edit_split_border_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_split_border);
            sKeys.put("layout/layout_edit_transparency_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_edit_transparency);
            sKeys.put("layout/layout_editor_adjust_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_editor_adjust);
            sKeys.put("layout/layout_frame_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_frame);
            sKeys.put("layout/layout_header_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_header);
            sKeys.put("layout/layout_loading_overlay_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_loading_overlay);
            sKeys.put("layout/layout_navigate_bar_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_navigate_bar);
            sKeys.put("layout/layout_overcoat_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_overcoat);
            sKeys.put("layout/layout_paint_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_paint);
            sKeys.put("layout/layout_paint_manipulation_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_paint_manipulation);
            sKeys.put("layout/layout_progressbar_overlay_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_progressbar_overlay);
            sKeys.put("layout/layout_select_shape_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_select_shape);
            sKeys.put("layout/layout_slider_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_slider);
            sKeys.put("layout/layout_slider_editor_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_slider_editor);
            sKeys.put("layout/layout_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp);
            sKeys.put("layout/layout_stamp_text_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_stamp_text);
            sKeys.put("layout/layout_text_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_text);
            sKeys.put("layout/layout_text_manipulation_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_text_manipulation);
            sKeys.put("layout/layout_text_tool_bar_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_text_tool_bar);
            sKeys.put("layout/layout_tool_create_stamp_0", jp.co.fenrovex.ic.photolayout.R.layout.layout_tool_create_stamp);
            // The keys are distinct strings, so the order of insertion has no effect on lookups. A
            // repeated key would overwrite the earlier value and leave one layout without a tag
            // entry.
            sKeys.put("layout/dialog_generate_qr_code_0", jp.co.fenrovex.ic.photolayout.R.layout.dialog_generate_qr_code);
        }

        /**
         * With a private constructor and no other constructor, the class is used only through its
         * static table.
         */
        private InnerLayoutIdLookup() {}
    }


    /**
     * Maps binding-variable ids 0 to 20 to their names and backs convertBrIdToString. Like
     * InnerLayoutIdLookup, the table is built on the first use of its sKeys field rather than when
     * the outer class loads.
     */
    public static class InnerBrLookup {
        /**
         * A capacity of 21 matches the 21 puts that follow.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(21);
        static {
            // Keys are put in ascending order 0, 1, 2 and so on, so each SparseArray.put lands
            // after the last existing key and never shifts earlier entries. Id 0 maps to "_all",
            // so convertBrIdToString(0) returns that string.
            sKeys.put(0, "_all");
            sKeys.put(1, "checked");
            sKeys.put(2, "contentWrapPhoto");
            sKeys.put(3, "enabled");
            sKeys.put(4, "frameCategory");
            sKeys.put(5, "isSupportedCustomFrame");
            sKeys.put(6, "isSupportedFrame");
            sKeys.put(7, "label");
            sKeys.put(8, "maxImage");
            sKeys.put(9, "maxImageDisabled");
            sKeys.put(10, "minImage");
            sKeys.put(11, "minImageDisabled");
            sKeys.put(12, "paperDisplay");
            sKeys.put(13, "previewPage");
            sKeys.put(14, "printerDisplay");
            sKeys.put(15, "progressDefault");
            sKeys.put(16, "srcImage");
            sKeys.put(17, "srcImagePressed");
            sKeys.put(18, "startGuideContent");
            sKeys.put(19, "title");
            // The highest id is 20, so convertBrIdToString(21) gives null, as does any negative
            // id.
            sKeys.put(20, "viewModel");
        }

        /**
         * The private constructor likewise leaves this class usable only through its static table.
         */
        private InnerBrLookup() {}
    }
}
