/*
 * Each analytics event is tied to a fixed snake_case name string, which callers read through
 * getValue(). values() and getEntries() both list the constants in declaration order.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseEventName {
    SplPrintBasic("spl_print_basic"),
    SplPrintImage("spl_print_image"),
    SplPrintPhotoEdit("spl_print_photo_edit"),
    SplPrintDecoStamp("spl_print_deco_stamp"),
    SplPrintDecoFrame("spl_print_deco_frame"),
    SplPrintDecoText("spl_print_deco_text"),
    SplPrintDecoPaint("spl_print_deco_paint"),
    SplPrintDecoOvercoat("spl_print_deco_overcoat"),
    SplPrintDecoQrcode("spl_print_deco_qrcode"),
    /**
     * The string is "spl_print_layout", not "template", so a search for the event string will not
     * find the constant name.
     */
    SplPrintTemplate("spl_print_layout"),
    SplPrintBorder("spl_print_border"),
    SplPrintBackground("spl_print_background"),
    SplPrintPrtset("spl_print_prtset"),
    SplPrintHistory("spl_print_history"),
    SplPrintResult("spl_print_result"),
    SplShare("spl_share"),
    SplAppLaunch("spl_app_launch"),
    SplPrinterRegister("spl_printer_register"),
    SplChangePrinterSetting("spl_change_printer_setting"),
    SplFirmup("spl_firmup"),
    SplMakeCustomStamp("spl_make_custom_stamp"),
    SplEditCustomStamp("spl_edit_custom_stamp"),
    SplMakeCustomFrame("spl_make_custom_frame"),
    SplMakeCustomBgPhoto("spl_make_custom_bg_photo"),
    SplReceiveImageCc("spl_receive_image_cc"),
    /**
     * The string spells "freesize" as one word, while the constant name splits it.
     */
    SplFreeSizeSpacing("spl_freesize_spacing"),
    SplReceiveImageOther("spl_receive_image_other"),
    SplDownloadContent("spl_download_content");

    public static EnumEntries<FirebaseEventName> getEntries() {
        return $ENTRIES;
    }

    /**
     * Enum constants are built before this static field, so values() is already complete here; the
     * list is created once and shared by every getEntries() call.
     */
    private static final EnumEntries<FirebaseEventName> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseEventName(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
