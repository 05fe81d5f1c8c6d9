package jp.co.fenrovex.ic.photolayout;

/** Fields from the generated resource class R. */
public final class R {

    public static final class string {
        private string() {}

        public static final int gl_Setting_Filter = 0x7f100193;

        public static final int gl_Setting_Font_Sample = 0x7f100194;

        public static final int gl_Setting_Frame = 0x7f100195;

        public static final int gl_Setting_Overcoat = 0x7f100196;

        public static final int gl_Setting_Overcoat_Color_Color = 0x7f100197;

        public static final int gl_Setting_Overcoat_Color_None = 0x7f100198;

        public static final int gl_Setting_Overcoat_Color_White = 0x7f100199;

        public static final int gl_Setting_Overcoat_Flower = 0x7f10019a;

        public static final int gl_Setting_Overcoat_Footprints = 0x7f10019b;

        public static final int gl_Setting_Overcoat_Heart = 0x7f10019c;

        public static final int gl_Setting_Overcoat_Heart_Rotate = 0x7f10019d;

        public static final int gl_Setting_Overcoat_Intensive_Line = 0x7f10019e;

        public static final int gl_Setting_Overcoat_No_Setting = 0x7f10019f;

        public static final int gl_Setting_Overcoat_Snow = 0x7f1001a0;

        public static final int gl_Setting_Overcoat_Star = 0x7f1001a1;

        public static final int gl_Setting_Paint = 0x7f1001a2;

        public static final int gl_Setting_Paint_Clear = 0x7f1001a3;

        public static final int gl_Setting_Paste = 0x7f1001a4;

        public static final int gl_Setting_Pen_Thickness = 0x7f1001a5;

        public static final int gl_Setting_Preset = 0x7f1001a6;

        public static final int gl_Setting_Print_Finish = 0x7f1001a7;

        public static final int gl_Setting_Print_Finish_Gloss_100 = 0x7f1001a8;

        public static final int gl_Setting_Print_Finish_Gloss_20 = 0x7f1001a9;

        public static final int gl_Setting_Print_Finish_Gloss_50 = 0x7f1001aa;

        public static final int gl_Setting_QRCode = 0x7f1001ab;

        public static final int gl_Setting_QRCode_Edit_URL = 0x7f1001ac;

        public static final int gl_Setting_QRCode_Edit_URL_Enter_Here = 0x7f1001ad;

        public static final int gl_Setting_QRCode_Edit_URL_Open_Web_Browser = 0x7f1001ae;

        public static final int gl_Setting_Ribbon = 0x7f1001af;

        public static final int gl_Setting_Select_Photo_Adjust = 0x7f1001b0;

        public static final int gl_Setting_Select_Photo_Change = 0x7f1001b1;

        public static final int gl_Setting_Select_Photo_Triming = 0x7f1001b2;

        public static final int gl_Setting_Stamp = 0x7f1001b3;

        public static final int gl_Setting_Tab = 0x7f1001b4;

        public static final int gl_Setting_Tab_Bottom = 0x7f1001b5;

        public static final int gl_Setting_Tab_Left = 0x7f1001b6;

        public static final int gl_Setting_Tab_Right = 0x7f1001b7;

        public static final int gl_Setting_Tab_Top = 0x7f1001b8;

        public static final int gl_Setting_Text = 0x7f1001b9;

        public static final int gl_Setting_Text_Input_Placeholder = 0x7f1001ba;

        public static final int gl_Shared_Photos = 0x7f1001bb;

        public static final int gl_Show_Print_Settings_Auto = 0x7f1001bc;

        public static final int gl_Show_Print_Settings_Auto_Complete = 0x7f1001bd;

        public static final int gl_Skip = 0x7f1001be;

        public static final int gl_Skip_Settings = 0x7f1001bf;

        public static final int gl_Source_Camera = 0x7f1001c0;

        public static final int gl_Source_Design = 0x7f1001c1;

        public static final int gl_Source_Image = 0x7f1001c2;

        public static final int gl_Source_Monochromatic = 0x7f1001c3;

        public static final int gl_Source_Photo = 0x7f1001c4;

        public static final int gl_Source_Select = 0x7f1001c5;

        public static final int gl_Spacing_Narrow = 0x7f1001c6;

        public static final int gl_Spacing_Standerd = 0x7f1001c7;

        public static final int gl_Stamp_Effect_Color = 0x7f1001c8;

        public static final int gl_Stamp_Effect_Edging = 0x7f1001c9;

        public static final int gl_Stamp_Effect_Text = 0x7f1001ca;

        public static final int gl_Stamp_Place_Description = 0x7f1001cb;

        public static final int gl_Store = 0x7f1001cc;

        public static final int gl_Survey_Title = 0x7f1001cd;

        public static final int gl_Transparency_Adjustment = 0x7f1001ce;

        public static final int gl_Trimming_Image_Fill = 0x7f1001cf;

        public static final int gl_Trimming_Image_Fit = 0x7f1001d0;

        public static final int gl_Trimming_Image_Reset = 0x7f1001d1;

        public static final int gl_Trimming_Image_Rotation = 0x7f1001d2;

        public static final int gl_Trimming_Image_Rotation90 = 0x7f1001d3;

        public static final int gl_Use_Horizontally = 0x7f1001d4;

        public static final int gl_Version_Heading = 0x7f1001d5;

        public static final int gl_WebService_Terms = 0x7f1001d6;

        public static final int gl_WebService_Terms_Title = 0x7f1001d7;

        public static final int gl_Width = 0x7f1001d8;

        public static final int gl_Yes = 0x7f1001d9;

        public static final int google_api_key = 0x7f1001da;

        public static final int google_app_id = 0x7f1001db;

        public static final int google_crash_reporting_api_key = 0x7f1001dc;

        public static final int google_storage_bucket = 0x7f1001dd;

        public static final int ms_About_Canon_Id_Description = 0x7f1001f5;

        public static final int ms_Account_Deletion_Logout_Notice = 0x7f1001f6;

        public static final int ms_CC_Busy = 0x7f1001f7;

        public static final int ms_Camera_Access_Denied = 0x7f1001f8;

        public static final int ms_Camera_Access_Denied_Android = 0x7f1001f9;

        public static final int ms_Camera_Access_Denied_iOS = 0x7f1001fa;

        public static final int ms_Camera_Access_Rationale_Android = 0x7f1001fb;

        public static final int ms_Canceled = 0x7f1001fc;

        public static final int ms_Canceling = 0x7f1001fd;

        public static final int ms_Change_Crop_Size = 0x7f1001fe;

        public static final int ms_Change_Passowrd_Failed = 0x7f1001ff;

        public static final int ms_Change_Passowrd_Success = 0x7f100200;

        public static final int ms_Change_Passowrd_Success_Android = 0x7f100201;

        public static final int ms_Change_Password_Description = 0x7f100202;

        public static final int ms_Confirm_Borderless_Image_Optimiser_Off = 0x7f100203;

        public static final int ms_Confirm_Borderless_Print_Setting = 0x7f100204;

        public static final int ms_Confirm_Change_Border_Width = 0x7f100205;

        public static final int ms_Confirm_Connect_Printer_Regist_CP2ndG = 0x7f100206;

        public static final int ms_Confirm_Connect_Printer_Regist_QX10 = 0x7f100207;

        public static final int ms_Confirm_Connect_Printer_Request_WiFi = 0x7f100208;

        public static final int ms_Confirm_Connect_Printer_Request_WiFi_Register_CP2ndG = 0x7f100209;

        public static final int ms_Confirm_Connect_Printer_Request_WiFi_Register_QX10 = 0x7f10020a;

        public static final int ms_Confirm_Delete_BackGround_Photo = 0x7f10020b;

        public static final int ms_Confirm_Delete_Continuous_PrintHistory = 0x7f10020c;

        public static final int ms_Confirm_Delete_Frame = 0x7f10020d;

        public static final int ms_Confirm_Delete_It = 0x7f10020e;

        public static final int ms_Confirm_Delete_Photo = 0x7f10020f;

        public static final int ms_Confirm_Delete_PrintHistory = 0x7f100210;

        public static final int ms_Confirm_Delete_Selected_Size = 0x7f100211;

        public static final int ms_Confirm_Delete_Stamp = 0x7f100212;

        public static final int ms_Confirm_Deselect = 0x7f100213;

        public static final int ms_Confirm_Discard_Editing = 0x7f100214;

        public static final int ms_Confirm_Discard_Selection = 0x7f100215;

        public static final int ms_Confirm_Frame_Editing_Clear = 0x7f100216;

        public static final int ms_Confirm_Goto_Home = 0x7f100217;

        public static final int ms_Confirm_Goto_Home_CP = 0x7f100218;

        public static final int ms_Confirm_Layout_Space_ForPrint = 0x7f100219;

        public static final int ms_Confirm_Logout = 0x7f10021a;

        public static final int ms_Confirm_Operation_Cancel = 0x7f10021b;

        public static final int ms_Confirm_Overcoat_Cancel = 0x7f10021c;

        public static final int ms_Confirm_Overcoat_Only_Normal_Gloss = 0x7f10021d;

        public static final int ms_Confirm_Paint_Clear = 0x7f10021e;

        public static final int ms_Confirm_Permission_Select_Photo = 0x7f10021f;

        public static final int ms_Confirm_Photo_Alignment_Reset = 0x7f100220;

        public static final int ms_Confirm_Printer_Setting = 0x7f100221;

        public static final int ms_Confirm_Restart_Print = 0x7f100222;

        public static final int ms_Confirm_Rotate_Trimming_Alignment_Reset = 0x7f100223;

        public static final int ms_Confirm_WebService_Logout = 0x7f100224;

        public static final int ms_Confirm_WebService_Logout_Google = 0x7f100225;

        public static final int ms_Connect_Printer = 0x7f100226;

        public static final int ms_Cool_Down = 0x7f100227;

        public static final int ms_Creating_PrintImage = 0x7f100228;

        public static final int ms_Delete_Preset = 0x7f100229;

        public static final int ms_Exceed_Max_Number = 0x7f10022a;

        public static final int ms_Export_Complete = 0x7f10022b;

        public static final int ms_Export_Processing = 0x7f10022c;

        public static final int ms_Firmup_Battery_Error = 0x7f10022d;

        public static final int ms_Firmup_Cancel = 0x7f10022e;

        public static final int ms_Firmup_Canceled = 0x7f10022f;

        public static final int ms_Firmup_Canceled_Auto_Update = 0x7f100230;

        public static final int ms_Firmup_Checking_Need_Update = 0x7f100231;

        public static final int ms_Firmup_Confirm = 0x7f100232;

        public static final int ms_Firmup_Confirm_Cancel = 0x7f100233;

        public static final int ms_Firmup_Connect_Printer = 0x7f100234;

        public static final int ms_Firmup_Connection_Error = 0x7f100235;

        public static final int ms_Firmup_DL_Error = 0x7f100236;

        public static final int ms_Firmup_Download_Completed_Description = 0x7f100237;

        public static final int ms_Firmup_Download_Completed_Title = 0x7f100238;

        public static final int ms_Firmup_Download_Description = 0x7f100239;

        public static final int ms_Firmup_Download_Title = 0x7f10023a;

        public static final int ms_Firmup_Latest_Check_Error = 0x7f10023b;

        public static final int ms_Firmup_Latest_Version = 0x7f10023c;

        public static final int ms_Firmup_Not_Required = 0x7f10023d;

        public static final int ms_Firmup_Started_Description_gen2QX = 0x7f10023e;

        public static final int ms_Firmup_Transfer_Completed_Description = 0x7f10023f;

        public static final int ms_Firmup_Transfer_Completed_Description_CP2ndG = 0x7f100240;

        public static final int ms_Firmup_Transfer_Completed_Description_QX10 = 0x7f100241;

        public static final int ms_Firmup_Transfer_Completed_Description_gen2QX = 0x7f100242;

        public static final int ms_Firmup_Transfer_Completed_Title = 0x7f100243;

        public static final int ms_Firmup_Transfer_Description = 0x7f100244;

        public static final int ms_Firmup_Transfer_Error = 0x7f100245;

        public static final int ms_Firmup_Transfer_Title = 0x7f100246;

        public static final int ms_Guide_Canon_ID = 0x7f100247;

        public static final int ms_Image_Received = 0x7f100248;

        public static final int ms_Install_App_CPIS = 0x7f100249;

        public static final int ms_Invalid_Files_Recieved = 0x7f10024a;

        public static final int ms_Invalid_Photos = 0x7f10024b;

        public static final int ms_Invalid_QR = 0x7f10024c;

        public static final int ms_Item_Unavailable_Limited_Time = 0x7f10024d;

        public static final int ms_LocalNetwork_Access_Denied_iOS = 0x7f10024e;

        public static final int ms_Login_Auth_Failed = 0x7f10024f;

        public static final int ms_Login_Required_Decoration_Title = 0x7f100250;

        public static final int ms_Manual_Connect_Error_Android = 0x7f100251;

        public static final int ms_Manual_Connect_Error_Android12 = 0x7f100252;

        public static final int ms_Manual_Connect_Error_iOS = 0x7f100253;

        public static final int ms_No_Available_Camera = 0x7f100254;

        public static final int ms_No_Available_Web_Browser = 0x7f100255;

        public static final int ms_Not_Enough_Space = 0x7f100256;

        public static final int ms_Password_Changing = 0x7f100257;

        public static final int ms_Photo_Access_Denied_Android = 0x7f100258;

        public static final int ms_Photo_Access_Denied_iOS = 0x7f100259;

        public static final int ms_Photo_Access_Permission_Not_Set = 0x7f10025a;

        public static final int ms_Photo_Access_Rationale_Android = 0x7f10025b;

        public static final int ms_Preparing = 0x7f10025c;

        public static final int ms_PrintHistory_Inherit_Restrictions = 0x7f10025d;

        public static final int ms_Print_Finish = 0x7f10025e;

        public static final int ms_Print_Sending = 0x7f10025f;

        public static final int ms_Print_Start = 0x7f100260;

        public static final int ms_Printer_Busy = 0x7f100261;

        public static final int ms_Printer_Busy_Cancel_Print = 0x7f100262;

        public static final int ms_Printer_Disconnect_Printer = 0x7f100263;

        public static final int ms_Printer_Disconnect_Printer_Reprint = 0x7f100264;

        public static final int ms_Printer_Error_Battery_Error = 0x7f100265;

        public static final int ms_Printer_Error_Communication_Failed = 0x7f100266;

        public static final int ms_Printer_Error_Communication_Failed_Reprint = 0x7f100267;

        public static final int ms_Printer_Error_Cover_Open = 0x7f100268;

        public static final int ms_Printer_Error_Different_Ink_Cassette_Kind = 0x7f100269;

        public static final int ms_Printer_Error_Different_Ink_Cassette_Size = 0x7f10026a;

        public static final int ms_Printer_Error_Different_Tray_And_Ink_Cassette = 0x7f10026b;

        public static final int ms_Printer_Error_Ink_Abnormal = 0x7f10026c;

        public static final int ms_Printer_Error_Ink_End = 0x7f10026d;

        public static final int ms_Printer_Error_Low_Battery = 0x7f10026e;

        public static final int ms_Printer_Error_Low_Battery_Adapter = 0x7f10026f;

        public static final int ms_Printer_Error_No_Ink_Cassette = 0x7f100270;

        public static final int ms_Printer_Error_No_Ink_Cassette_gen2QX = 0x7f100271;

        public static final int ms_Printer_Error_No_Tray_And_Ink_Cassette = 0x7f100272;

        public static final int ms_Printer_Error_Other_Error = 0x7f100273;

        public static final int ms_Printer_Error_Paper_Abnormal_CP = 0x7f100274;

        public static final int ms_Printer_Error_Paper_Abnormal_QX = 0x7f100275;

        public static final int ms_Printer_Error_Paper_End_CP = 0x7f100276;

        public static final int ms_Printer_Error_Paper_End_QX = 0x7f100277;

        public static final int ms_Printer_Error_Paper_Feed_Error = 0x7f100278;

        public static final int ms_Printer_Error_Paper_Jam = 0x7f100279;

        public static final int ms_Printer_Error_Paper_Pick_Wait = 0x7f10027a;

        public static final int ms_Printer_Error_Paper_Size_QX = 0x7f10027b;

        public static final int ms_Printer_Error_Unknown_Ink_Cassette = 0x7f10027c;

        public static final int ms_Printer_Error_Unknown_Ink_Cassette_firm = 0x7f10027d;

        public static final int ms_Printer_Not_Found_Android = 0x7f10027e;

        public static final int ms_Printer_Not_Found_Android12 = 0x7f10027f;

        public static final int ms_Printer_Not_Found_CP2ndG_Android = 0x7f100280;

        public static final int ms_Printer_Not_Found_CP2ndG_Android12 = 0x7f100281;

        public static final int ms_Printer_Not_Found_CP2ndG_iOS = 0x7f100282;

        public static final int ms_Printer_Not_Found_iOS = 0x7f100283;

        public static final int ms_Printer_Regist_Done_CP2ndG = 0x7f100284;

        public static final int ms_Printer_Regist_Done_QX10 = 0x7f100285;

        public static final int ms_Printer_Registration_Required = 0x7f100286;

        public static final int ms_Printing = 0x7f100287;

        public static final int ms_Proceed_After_Confirmation = 0x7f100288;

        public static final int ms_Process_Canceled = 0x7f100289;

        public static final int ms_Processing = 0x7f10028a;

        public static final int ms_Progress_Page = 0x7f10028b;

        public static final int ms_Progress_Page_Sent = 0x7f10028c;

        public static final int ms_Prompt_VersionUp = 0x7f10028d;

        public static final int ms_QRCode_Edit_Error_Invalid_Format_URL = 0x7f10028e;

        public static final int ms_QRCode_Edit_Error_Invalid_URL = 0x7f10028f;

        public static final int ms_QRCode_Edit_Error_Too_Long_URL = 0x7f100290;

        public static final int ms_QR_Connect_Error_CP2ndG_Android = 0x7f100291;

        public static final int ms_QR_Connect_Error_CP2ndG_Android12 = 0x7f100292;

        public static final int ms_QR_Connect_Error_CP2ndG_iOS = 0x7f100293;

        public static final int ms_QR_Connect_Error_QX10_Android = 0x7f100294;

        public static final int ms_QR_Connect_Error_QX10_Android12 = 0x7f100295;

        public static final int ms_QR_Connect_Error_QX10_iOS = 0x7f100296;

        public static final int ms_QR_Manual_Input_ID_QX10 = 0x7f100297;

        public static final int ms_Rainbow_Stroke_Warning = 0x7f100298;

        public static final int ms_Register_No_Set = 0x7f100299;

        public static final int ms_Register_Now = 0x7f10029a;

        public static final int ms_Scan_Printer_Registration_Qr_Code = 0x7f10029b;

        public static final int ms_Select_Max_Number = 0x7f10029c;

        public static final int ms_Selected_Image_Overflow_Check = 0x7f10029d;

        public static final int ms_Shared_Photos_Available = 0x7f10029e;

        public static final int ms_Stamp_Text_Limit = 0x7f10029f;

        public static final int ms_Stop_Print = 0x7f1002a0;

        public static final int ms_Suggest_Camera_Access = 0x7f1002a1;

        public static final int ms_Suggest_Camera_Authority = 0x7f1002a2;

        public static final int ms_Unknown_Error = 0x7f1002a3;

        public static final int ms_Unsupported_Image = 0x7f1002a4;

        public static final int ms_Unsupported_Image_Selection_Notice = 0x7f1002a5;

        public static final int ms_Unsupported_WPA3 = 0x7f1002a6;

        public static final int ms_WebService_Connect_Failed = 0x7f1002a7;

        public static final int ms_WebService_FileAccess_Failed = 0x7f1002a8;

        public static final int ms_WebService_FileAccess_Timeout = 0x7f1002a9;

        public static final int ms_WebService_Get_Failed = 0x7f1002aa;

        public static final int ms_WebService_InvalidPhoto_Deselect = 0x7f1002ab;

        public static final int ms_WebService_Nothing = 0x7f1002ac;

        public static final int project_id = 0x7f1002d7;
    }

    public static final class style {
        private style() {}

        public static final int BodyMini = 0x7f1100e4;

        public static final int BodyRegular = 0x7f1100e5;

        public static final int BodySmall = 0x7f1100e6;

        public static final int CustomSnackbar = 0x7f1100ea;

        public static final int CustomSnackbarMessage = 0x7f1100eb;

        public static final int FullScreenDialog = 0x7f1100ed;

        public static final int HeadingMini = 0x7f1100ee;

        public static final int HeadingRegular = 0x7f1100ef;

        public static final int Label = 0x7f1100f0;

        public static final int MessageBox = 0x7f1100fb;

        public static final int RadioButtonStyle = 0x7f11010a;

        public static final int SeekBarWithSteps = 0x7f11011c;

        public static final int StateButton = 0x7f110132;

        public static final int TextAppearance_App_TabLayout = 0x7f11013e;

        public static final int Theme_SPL = 0x7f1101e1;

        public static final int Widget_App_TabLayout = 0x7f110213;

        public static final int calendar = 0x7f1102e2;

        public static final int circle = 0x7f1102e3;

        public static final int circleShapeImageView = 0x7f1102e4;

        public static final int detail_image = 0x7f1102e5;

        public static final int squareShapeImageView = 0x7f1102e6;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] MessageButton = { 0x7f03037d };

        public static final int MessageButton_styleButton = 0;

        public static final int[] OutlineTextView = { 0x7f030064, 0x7f03006b, 0x7f0302db, 0x7f0302dc, 0x7f030337 };

        public static final int OutlineTextView_borderColor = 0;

        public static final int OutlineTextView_borderWidth = 1;

        public static final int OutlineTextView_outlineTextColor = 2;

        public static final int OutlineTextView_outlineTextWidth = 3;

        public static final int OutlineTextView_secondaryBackgroundColor = 4;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f130000;

        public static final int data_extraction_rules = 0x7f130001;

        public static final int file_paths = 0x7f130002;

        public static final int locales_config = 0x7f130004;
    }
}
