/*
 * Parameter keys attached to analytics events, each constant carrying its key string, which
 * callers read through getValue(). Keys begin with "str_" or "num_", and many settings come as a
 * pair of one of each, such as UseTrimming and NumUseTrimming. The key strings, not the constant
 * names, are what getValue() hands out, so renaming a constant leaves its key unchanged.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum FirebaseParamName {
    PrintId("str_print_id"),
    Printer("str_printer"),
    PaperSize("str_paper_size"),
    LayoutMode("str_layout_mode"),
    LayoutDetail("str_layout_detail"),
    NumImageCnt("num_image_cnt"),
    NumPageCnt("num_page_cnt"),
    NumImageCntLocal("num_image_cnt_local"),
    NumImageCntGooglePhotos("num_image_cnt_googlephotos"),
    /**
     * Its key "num_image_cnt_imagecanon" is separate from NumImgCntCanon's "num_img_cnt_canon"
     * below; the two must not be merged.
     */
    NumImageCntImageCanon("num_image_cnt_imagecanon"),
    NumImgCntCanon("num_img_cnt_canon"),
    NumImgCntPng("num_img_cnt_png"),
    ImgAspect("str_img_aspect"),
    NumImgCntHeif("num_img_cnt_heif"),
    /**
     * The constant name says "Img", but the key is "num_image_cnt_shared", with "image" written
     * out. Code that matches on the string must use this exact form.
     */
    NumImgCntShared("num_image_cnt_shared"),
    UseTrimming("str_use_trimming"),
    NumUseTrimming("num_use_trimming"),
    PhotoEditBrightness("str_photo_edit_brightness"),
    NumPhotoEditBrightness("num_photo_edit_brightness"),
    PhotoEditContrast("str_photo_edit_contrast"),
    NumPhotoEditContrast("num_photo_edit_contrast"),
    PhotoEditSaturation("str_photo_edit_saturation"),
    NumPhotoEditSaturation("num_photo_edit_saturation"),
    FilterKind("str_filter_kind"),
    NumFilter("num_filter"),
    NumPreset("num_preset"),
    StampKind("str_stamp_kind"),
    NumStampObject("num_stamp_object"),
    NumStampKind("num_stamp_kind"),
    NumStampDownload("num_stamp_download"),
    FrameKind("str_frame_kind"),
    TextUsed("str_text_used"),
    NumTextNumObject("num_text_num_object"),
    NumTextMaxLines("num_text_max_lines"),
    NumTextMaxLineCharacters("num_text_max_line_characters"),
    NumTextMaxCharacters("num_text_max_characters"),
    TextFontKind("str_text_font_kind"),
    TextFontColor("str_text_font_color"),
    TextAlignment("str_text_alignment"),
    TextBgColor("str_text_bg_color"),
    PaintPen("str_paint_pen"),
    PaintColor("str_paint_color"),
    PaintSparklingPen("str_paint_sparkling_pen"),
    PaintThickness("str_paint_thickness"),
    OvercoatKind("str_overcoat_kind"),
    OvercoatColor("str_overcoat_color"),
    QrcodeSize("str_qrcode_size"),
    NumQrcodeUrlLength("num_qrcode_url_length"),
    BorderThickness("str_border_thickness"),
    BorderCorner("str_border_corner"),
    BackgroundKind("str_background_kind"),
    BackgroundColor("str_background_color"),
    BackgroundDesign("str_background_design"),
    PrtsetDate("str_prtset_date"),
    PrtsetBorder("str_prtset_border"),
    PrtsetBgColor("str_prtset_bg_color"),
    PrtsetSurfaceFinish("str_prtset_surface_finish"),
    PrtsetAutoCorrection("str_prtset_auto_correction"),
    PrtsetImgPos("str_prtset_img_pos"),
    PrtsetGrid("str_prtset_grid"),
    PrintResult("str_print_result"),
    NumPagePrinted("num_page_printed"),
    ConnectTime("str_connect_time"),
    NumConnectFail("num_connect_fail"),
    AppLang("str_app_lang"),
    StartupReason("str_startup_reason"),
    ScreenWidth("str_screen_width"),
    ScreenHeight("str_screen_height"),
    /**
     * The keys keep the spelling "regist" exactly as written, and the three Regist constants below
     * follow the same form.
     */
    RegistResult("str_regist_result"),
    RegistMethod("str_regist_method"),
    RegistQrReadTime("str_regist_qr_read_time"),
    NumRegistOthersQr("num_regist_others_qr"),
    FirmVer("str_firm_ver"),
    ChangeContents("str_change_contents"),
    FirmupResult("str_firmup_result"),
    FirmupEntrance("str_firmup_entrance"),
    FirmVerNew("str_firm_ver_new"),
    NumPageCopy("num_page_copy"),
    NumImageCntCameraConnect("num_image_cnt_cameraconnect"),
    PhotoEditTemperature("str_photo_edit_temperature"),
    NumPhotoEditTemperature("num_photo_edit_temperature"),
    NumStampCustom("num_stamp_custom"),
    PrtsetCaption("str_prtset_caption"),
    MakeCustomSource("str_make_custom_source"),
    MakeCustomStampKind("str_make_custom_stamp_kind"),
    MakeCustomShape("str_make_custom_shape"),
    MakeCustomStampStrength("str_make_custom_stamp_strength"),
    MakeCustomStampColor("str_make_custom_stamp_color"),
    MakeCustomStampPermeationRate("str_make_custom_stamp_permeation_rate"),
    NumMakeCustomTotal("num_make_custom_total"),
    MakeCustomFrameSizeChange("str_make_custom_frame_size_change"),
    MakeCustomFrameAspectChange("str_make_custom_frame_aspect_change"),
    MakeCustomBgBlur("str_make_custom_bg_blur"),
    NumReceiveImages("num_receive_images"),
    ReceiveView("str_receive_view"),
    NumStampFlip("num_stamp_flip"),
    Spacing("str_spacing"),
    ReceiveImageReason("str_receive_image_reason"),
    LoginStatus("str_login_status"),
    DownloadFileName("str_download_file_name");

    public static EnumEntries<FirebaseParamName> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() after all constants exist, so getEntries() returns the same list,
     * in declaration order, on every call.
     */
    private static final EnumEntries<FirebaseParamName> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    FirebaseParamName(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
