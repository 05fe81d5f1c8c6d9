package jp.co.fenrovex.ic.photolayout;

public final class R {

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131558400;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int custom_frame_01 = 2131689472;
        public static final int custom_frame_02 = 2131689473;
        public static final int custom_frame_03 = 2131689474;
        public static final int custom_frame_04 = 2131689475;
        public static final int custom_frame_05 = 2131689476;
        public static final int custom_stamp_01 = 2131689477;
        public static final int custom_stamp_02 = 2131689478;
        public static final int custom_stamp_03 = 2131689479;
        public static final int custom_stamp_04 = 2131689480;
        public static final int custom_stamp_05 = 2131689481;
        public static final int tp_001_001_prtprv_cpc_trim_01 = 2131689483;
        public static final int tp_001_001_prtprv_cpc_trim_02 = 2131689484;
        public static final int tp_001_001_prtprv_cpl_trim_01 = 2131689485;
        public static final int tp_001_001_prtprv_cpl_trim_02 = 2131689486;
        public static final int tp_001_001_prtprv_cpp_trim_01 = 2131689487;
        public static final int tp_001_001_prtprv_cpp_trim_02 = 2131689488;
        public static final int tp_001_001_prtprv_qxcd_trim_01 = 2131689489;
        public static final int tp_001_001_prtprv_qxcd_trim_02 = 2131689490;
        public static final int tp_001_001_prtprv_qxsqbrdls_trim_01 = 2131689491;
        public static final int tp_001_001_prtprv_qxsqbrdls_trim_02 = 2131689492;
        public static final int tp_001_001_prtprv_qxsqbrdrd_trim_01 = 2131689493;
        public static final int tp_001_001_prtprv_qxsqbrdrd_trim_02 = 2131689494;
        public static final int tp_002_002_prtprv_cpc_trim_01 = 2131689495;
        public static final int tp_002_002_prtprv_cpc_trim_02 = 2131689496;
        public static final int tp_002_002_prtprv_cpc_trim_03 = 2131689497;
        public static final int tp_002_002_prtprv_cpl_trim_01 = 2131689498;
        public static final int tp_002_002_prtprv_cpl_trim_02 = 2131689499;
        public static final int tp_002_002_prtprv_cpl_trim_03 = 2131689500;
        public static final int tp_002_002_prtprv_cpp_trim_01 = 2131689501;
        public static final int tp_002_002_prtprv_cpp_trim_02 = 2131689502;
        public static final int tp_002_002_prtprv_cpp_trim_03 = 2131689503;
        public static final int tp_002_002_prtprv_qxcd_trim_01 = 2131689504;
        public static final int tp_002_002_prtprv_qxcd_trim_02 = 2131689505;
        public static final int tp_002_002_prtprv_qxcd_trim_03 = 2131689506;
        public static final int tp_002_002_prtprv_qxsqbrdls_trim_01 = 2131689507;
        public static final int tp_002_002_prtprv_qxsqbrdls_trim_02 = 2131689508;
        public static final int tp_002_002_prtprv_qxsqbrdls_trim_03 = 2131689509;
        public static final int tp_002_002_prtprv_qxsqbrdrd_trim_01 = 2131689510;
        public static final int tp_002_002_prtprv_qxsqbrdrd_trim_02 = 2131689511;
        public static final int tp_002_002_prtprv_qxsqbrdrd_trim_03 = 2131689512;
        public static final int tp_003_003_prtprv_cpc_trim_01 = 2131689513;
        public static final int tp_003_003_prtprv_cpc_trim_02 = 2131689514;
        public static final int tp_003_003_prtprv_cpl_trim_01 = 2131689515;
        public static final int tp_003_003_prtprv_cpl_trim_02 = 2131689516;
        public static final int tp_003_003_prtprv_cpp_trim_01 = 2131689517;
        public static final int tp_003_003_prtprv_cpp_trim_02 = 2131689518;
        public static final int tp_003_003_prtprv_qxcd_trim_01 = 2131689519;
        public static final int tp_003_003_prtprv_qxcd_trim_02 = 2131689520;
        public static final int tp_003_003_prtprv_qxsqbrdls_trim_01 = 2131689521;
        public static final int tp_003_003_prtprv_qxsqbrdls_trim_02 = 2131689522;
        public static final int tp_003_003_prtprv_qxsqbrdrd_trim_01 = 2131689523;
        public static final int tp_003_003_prtprv_qxsqbrdrd_trim_02 = 2131689524;
        public static final int tp_004_004_prtprv_cpc_trim_01 = 2131689525;
        public static final int tp_004_004_prtprv_cpc_trim_02 = 2131689526;
        public static final int tp_004_004_prtprv_cpl_trim_01 = 2131689527;
        public static final int tp_004_004_prtprv_cpl_trim_02 = 2131689528;
        public static final int tp_004_004_prtprv_cpp_trim_01 = 2131689529;
        public static final int tp_004_004_prtprv_cpp_trim_02 = 2131689530;
        public static final int tp_004_004_prtprv_qxcd_trim_01 = 2131689531;
        public static final int tp_004_004_prtprv_qxcd_trim_02 = 2131689532;
        public static final int tp_004_004_prtprv_qxsqbrdls_trim_01 = 2131689533;
        public static final int tp_004_004_prtprv_qxsqbrdls_trim_02 = 2131689534;
        public static final int tp_004_004_prtprv_qxsqbrdrd_trim_01 = 2131689535;
        public static final int tp_004_004_prtprv_qxsqbrdrd_trim_02 = 2131689536;
        public static final int tp_005_005_prtprv_cpc_trim_01 = 2131689537;
        public static final int tp_005_005_prtprv_cpc_trim_02 = 2131689538;
        public static final int tp_005_005_prtprv_cpc_trim_03 = 2131689539;
        public static final int tp_005_005_prtprv_cpl_trim_01 = 2131689540;
        public static final int tp_005_005_prtprv_cpl_trim_02 = 2131689541;
        public static final int tp_005_005_prtprv_cpl_trim_03 = 2131689542;
        public static final int tp_005_005_prtprv_cpp_trim_01 = 2131689543;
        public static final int tp_005_005_prtprv_cpp_trim_02 = 2131689544;
        public static final int tp_005_005_prtprv_cpp_trim_03 = 2131689545;
        public static final int tp_005_005_prtprv_qxcd_trim_01 = 2131689546;
        public static final int tp_005_005_prtprv_qxcd_trim_02 = 2131689547;
        public static final int tp_005_005_prtprv_qxcd_trim_03 = 2131689548;
        public static final int tp_005_005_prtprv_qxsqbrdls_trim_01 = 2131689549;
        public static final int tp_005_005_prtprv_qxsqbrdls_trim_02 = 2131689550;
        public static final int tp_005_005_prtprv_qxsqbrdls_trim_03 = 2131689551;
        public static final int tp_005_005_prtprv_qxsqbrdrd_trim_01 = 2131689552;
        public static final int tp_005_005_prtprv_qxsqbrdrd_trim_02 = 2131689553;
        public static final int tp_005_005_prtprv_qxsqbrdrd_trim_03 = 2131689554;
        public static final int tp_006_006_prtprv_cpc_trim_01 = 2131689555;
        public static final int tp_006_006_prtprv_cpc_trim_02 = 2131689556;
        public static final int tp_006_006_prtprv_cpl_trim_01 = 2131689557;
        public static final int tp_006_006_prtprv_cpl_trim_02 = 2131689558;
        public static final int tp_006_006_prtprv_cpp_trim_01 = 2131689559;
        public static final int tp_006_006_prtprv_cpp_trim_02 = 2131689560;
        public static final int tp_006_006_prtprv_qxcd_trim_01 = 2131689561;
        public static final int tp_006_006_prtprv_qxcd_trim_02 = 2131689562;
        public static final int tp_006_006_prtprv_qxsqbrdls_trim_01 = 2131689563;
        public static final int tp_006_006_prtprv_qxsqbrdls_trim_02 = 2131689564;
        public static final int tp_006_006_prtprv_qxsqbrdrd_trim_01 = 2131689565;
        public static final int tp_006_006_prtprv_qxsqbrdrd_trim_02 = 2131689566;
        public static final int tp_007_007_prtprv_cpc_trim_01 = 2131689567;
        public static final int tp_007_007_prtprv_cpc_trim_02 = 2131689568;
        public static final int tp_007_007_prtprv_cpl_trim_01 = 2131689569;
        public static final int tp_007_007_prtprv_cpl_trim_02 = 2131689570;
        public static final int tp_007_007_prtprv_cpp_trim_01 = 2131689571;
        public static final int tp_007_007_prtprv_cpp_trim_02 = 2131689572;
        public static final int tp_007_007_prtprv_qxcd_trim_01 = 2131689573;
        public static final int tp_007_007_prtprv_qxcd_trim_02 = 2131689574;
        public static final int tp_007_007_prtprv_qxsqbrdls_trim_01 = 2131689575;
        public static final int tp_007_007_prtprv_qxsqbrdls_trim_02 = 2131689576;
        public static final int tp_007_007_prtprv_qxsqbrdrd_trim_01 = 2131689577;
        public static final int tp_007_007_prtprv_qxsqbrdrd_trim_02 = 2131689578;
        public static final int tp_008_008_prtprv_cpc_trim_01 = 2131689579;
        public static final int tp_008_008_prtprv_cpc_trim_02 = 2131689580;
        public static final int tp_008_008_prtprv_cpc_trim_03 = 2131689581;
        public static final int tp_008_008_prtprv_cpl_trim_01 = 2131689582;
        public static final int tp_008_008_prtprv_cpl_trim_02 = 2131689583;
        public static final int tp_008_008_prtprv_cpl_trim_03 = 2131689584;
        public static final int tp_008_008_prtprv_cpp_trim_01 = 2131689585;
        public static final int tp_008_008_prtprv_cpp_trim_02 = 2131689586;
        public static final int tp_008_008_prtprv_cpp_trim_03 = 2131689587;
        public static final int tp_008_008_prtprv_qxcd_trim_01 = 2131689588;
        public static final int tp_008_008_prtprv_qxcd_trim_02 = 2131689589;
        public static final int tp_008_008_prtprv_qxcd_trim_03 = 2131689590;
        public static final int tp_008_008_prtprv_qxsqbrdls_trim_01 = 2131689591;
        public static final int tp_008_008_prtprv_qxsqbrdls_trim_02 = 2131689592;
        public static final int tp_008_008_prtprv_qxsqbrdls_trim_03 = 2131689593;
        public static final int tp_008_008_prtprv_qxsqbrdrd_trim_01 = 2131689594;
        public static final int tp_008_008_prtprv_qxsqbrdrd_trim_02 = 2131689595;
        public static final int tp_008_008_prtprv_qxsqbrdrd_trim_03 = 2131689596;
        public static final int tp_009_009_prtprv_cpc_trim_01 = 2131689597;
        public static final int tp_009_009_prtprv_cpc_trim_02 = 2131689598;
        public static final int tp_009_009_prtprv_cpl_trim_01 = 2131689599;
        public static final int tp_009_009_prtprv_cpl_trim_02 = 2131689600;
        public static final int tp_009_009_prtprv_cpp_trim_01 = 2131689601;
        public static final int tp_009_009_prtprv_cpp_trim_02 = 2131689602;
        public static final int tp_009_009_prtprv_qxcd_trim_01 = 2131689603;
        public static final int tp_009_009_prtprv_qxcd_trim_02 = 2131689604;
        public static final int tp_009_009_prtprv_qxsqbrdls_trim_01 = 2131689605;
        public static final int tp_009_009_prtprv_qxsqbrdls_trim_02 = 2131689606;
        public static final int tp_009_009_prtprv_qxsqbrdrd_trim_01 = 2131689607;
        public static final int tp_009_009_prtprv_qxsqbrdrd_trim_02 = 2131689608;
        public static final int tp_010_010_prtprv_cpc_trim_01 = 2131689609;
        public static final int tp_010_010_prtprv_cpc_trim_02 = 2131689610;
        public static final int tp_010_010_prtprv_cpl_trim_01 = 2131689611;
        public static final int tp_010_010_prtprv_cpl_trim_02 = 2131689612;
        public static final int tp_010_010_prtprv_cpp_trim_01 = 2131689613;
        public static final int tp_010_010_prtprv_cpp_trim_02 = 2131689614;
        public static final int tp_010_010_prtprv_qxcd_trim_01 = 2131689615;
        public static final int tp_010_010_prtprv_qxcd_trim_02 = 2131689616;
        public static final int tp_010_010_prtprv_qxsqbrdls_trim_01 = 2131689617;
        public static final int tp_010_010_prtprv_qxsqbrdls_trim_02 = 2131689618;
        public static final int tp_010_010_prtprv_qxsqbrdrd_trim_01 = 2131689619;
        public static final int tp_010_010_prtprv_qxsqbrdrd_trim_02 = 2131689620;

        private raw() {
        }
    }

    public static final class integer {
        public static final int config_navAnimTransitionTime = 2131296262;

        private integer() {
        }
    }

    public static final class string {
        public static final int LocaleIdentifer = 2131755008;
    }

    public static final class layout {
        public static final int accessory_view_back_preview = 2131427356;
        public static final int accessory_view_battery_level = 2131427357;
        public static final int accessory_view_connecting = 2131427358;
        public static final int accessory_view_connecting_to_server = 2131427359;
        public static final int accessory_view_input_password = 2131427360;
        public static final int accessory_view_manual_input_password = 2131427361;
        public static final int accessory_view_print_error = 2131427362;
        public static final int accessory_view_print_image = 2131427363;
        public static final int accessory_view_printer_start_guide = 2131427364;
        public static final int accessory_view_progress = 2131427365;
        public static final int accessory_view_share_image = 2131427366;
        public static final int accessory_view_skip_next_time = 2131427367;
        public static final int activity_main = 2131427368;
        public static final int balloon_dialog = 2131427369;
        public static final int copy_number_menu_layout = 2131427374;
        public static final int fragment_calendar = 2131427391;
        public static final int fragment_camera_capture = 2131427392;
        public static final int fragment_canon_id_login_popup = 2131427393;
        public static final int fragment_capture_stamp = 2131427394;
        public static final int fragment_create_stamp = 2131427395;
        public static final int fragment_custom_background = 2131427396;
        public static final int fragment_custom_frame = 2131427397;
        public static final int fragment_custom_stamp = 2131427398;
        public static final int fragment_download_stamp = 2131427399;
        public static final int fragment_free_size = 2131427400;
        public static final int fragment_generate_qr_code = 2131427401;
        public static final int fragment_home = 2131427402;
        public static final int fragment_home_menu = 2131427403;
        public static final int fragment_html_file = 2131427404;
        public static final int fragment_message = 2131427405;
        public static final int fragment_original_stamp = 2131427406;
        public static final int fragment_paper_select = 2131427407;
        public static final int fragment_preview = 2131427408;
        public static final int fragment_print_history = 2131427409;
        public static final int fragment_print_setting = 2131427410;
        public static final int fragment_print_setting_option = 2131427411;
        public static final int fragment_printer_info = 2131427412;
        public static final int fragment_printer_manual = 2131427413;
        public static final int fragment_register_printer = 2131427414;
        public static final int fragment_register_printer_guide = 2131427415;
        public static final int fragment_register_printer_result = 2131427416;
        public static final int fragment_select_image = 2131427417;
        public static final int fragment_select_image_location = 2131427418;
        public static final int fragment_select_printer = 2131427419;
        public static final int fragment_select_printer_manual = 2131427420;
        public static final int fragment_splash = 2131427421;
        public static final int fragment_split_preview = 2131427422;
        public static final int fragment_stamp = 2131427423;
        public static final int fragment_stamp_preview = 2131427424;
        public static final int fragment_text = 2131427425;
        public static final int fragment_text_file = 2131427426;
        public static final int fragment_trimming = 2131427427;
        public static final int fragment_update_firmware = 2131427428;
        public static final int fragment_walkthrough = 2131427429;
        public static final int fragment_zoom_image = 2131427430;
        public static final int header_view_print_dialog = 2131427431;
        public static final int item_add_view = 2131427434;
        public static final int item_album = 2131427435;
        public static final int item_background = 2131427436;
        public static final int item_background_color = 2131427437;
        public static final int item_calendar_day_of_week = 2131427438;
        public static final int item_category = 2131427439;
        public static final int item_change_paper = 2131427440;
        public static final int item_checkbox_selector = 2131427441;
        public static final int item_color_picker = 2131427442;
        public static final int item_common_edit_decoration = 2131427443;
        public static final int item_copy_number_layout = 2131427444;
        public static final int item_day_of_calendar = 2131427445;
        public static final int item_decoration_setting_category = 2131427446;
        public static final int item_download_frame = 2131427447;
        public static final int item_download_stamp = 2131427448;
        public static final int item_edit_decoration = 2131427449;
        public static final int item_edit_paint = 2131427450;
        public static final int item_edit_paint_clear = 2131427451;
        public static final int item_edit_text = 2131427452;
        public static final int item_empty = 2131427453;
        public static final int item_favorite = 2131427454;
        public static final int item_filter = 2131427455;
        public static final int item_footer = 2131427456;
        public static final int item_frame = 2131427457;
        public static final int item_frame_category = 2131427458;
        public static final int item_header = 2131427459;
        public static final int item_history_image = 2131427460;
        public static final int item_image = 2131427461;
        public static final int item_image_selected = 2131427462;
        public static final int item_indicator = 2131427463;
        public static final int item_menu_header_image_item = 2131427464;
        public static final int item_menu_header_item = 2131427465;
        public static final int item_menu_navigate_item = 2131427466;
        public static final int item_menu_other_item = 2131427467;
        public static final int item_menu_switch_item = 2131427468;
        public static final int item_month = 2131427469;
        public static final int item_overcoat_image = 2131427470;
        public static final int item_paper_select = 2131427471;
        public static final int item_photo_location = 2131427472;
        public static final int item_preview_image = 2131427473;
        public static final int item_preview_page = 2131427474;
        public static final int item_print_history = 2131427475;
        public static final int item_print_mode_sub = 2131427476;
        public static final int item_print_mode_type_main = 2131427477;
        public static final int item_print_mode_type_sub = 2131427478;
        public static final int item_print_setting_option = 2131427479;
        public static final int item_print_setting_option_label = 2131427480;
        public static final int item_printer_info_item = 2131427481;
        public static final int item_printer_manual = 2131427482;
        public static final int item_printer_section_item = 2131427483;
        public static final int item_printer_start_guide = 2131427484;
        public static final int item_select_printer = 2131427485;
        public static final int item_select_printer_manual_item = 2131427486;
        public static final int item_shape = 2131427487;
        public static final int item_simple_photo_layout = 2131427488;
        public static final int item_split_edit_border = 2131427489;
        public static final int item_stamp = 2131427490;
        public static final int item_stamp_category = 2131427491;
        public static final int item_stamp_sub_category = 2131427492;
        public static final int item_text_font = 2131427493;
        public static final int item_tool = 2131427494;
        public static final int item_walkthrough = 2131427495;
        public static final int layout_common_confirm = 2131427496;
        public static final int layout_common_editor = 2131427497;
        public static final int layout_common_editor_footer = 2131427498;
        public static final int layout_count_selected_photo = 2131427499;
        public static final int layout_edit_background = 2131427500;
        public static final int layout_edit_border = 2131427501;
        public static final int layout_edit_decoration = 2131427502;
        public static final int layout_edit_favorite_color = 2131427503;
        public static final int layout_edit_filter = 2131427504;
        public static final int layout_edit_image = 2131427505;
        public static final int layout_edit_qr = 2131427506;
        public static final int layout_edit_split_border = 2131427507;
        public static final int layout_edit_transparency = 2131427508;
        public static final int layout_editor_adjust = 2131427509;
        public static final int layout_frame = 2131427510;
        public static final int layout_header = 2131427511;
        public static final int layout_loading_overlay = 2131427512;
        public static final int layout_navigate_bar = 2131427513;
        public static final int layout_overcoat = 2131427514;
        public static final int layout_paint = 2131427515;
        public static final int layout_paint_manipulation = 2131427516;
        public static final int layout_paint_navigate_bar = 2131427517;
        public static final int layout_progressbar_overlay = 2131427518;
        public static final int layout_select_shape = 2131427519;
        public static final int layout_slide_out = 2131427520;
        public static final int layout_slider = 2131427521;
        public static final int layout_slider_editor = 2131427522;
        public static final int layout_stamp = 2131427523;
        public static final int layout_stamp_text = 2131427524;
        public static final int layout_text = 2131427525;
        public static final int layout_text_manipulation = 2131427526;
        public static final int layout_text_tool_bar = 2131427527;
        public static final int layout_tool_create_stamp = 2131427528;
        public static final int mtrl_layout_snackbar = 2131427559;
        public static final int mtrl_layout_snackbar_include = 2131427560;

        private layout() {
        }
    }

    public static final class ViewId {
        public static final int urlInputEditText = 2131231843;
        public static final int viewFinder = 2131231847;
        public static final int viewPager = 2131231848;
        public static final int walkthrough_fragment = 2131231858;
        public static final int waringHeightImageView = 2131231859;
        public static final int waringWidthImageView = 2131231860;
        public static final int widthEditText = 2131231863;
        public static final int widthTextView = 2131231864;
        public static final int wpa2LinearLayout = 2131231867;
        public static final int wpa2RadioButton = 2131231868;
        public static final int wpa3LinearLayout = 2131231869;
        public static final int wpa3RadioButton = 2131231870;
        public static final int yearMonthTextView = 2131231876;
        public static final int zoomImageView = 2131231878;

        private ViewId() {
        }
    }
}
