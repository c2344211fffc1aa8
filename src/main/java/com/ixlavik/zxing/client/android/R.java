package com.ixlavik.zxing.client.android;

public final class R {

    public static final class color {
        public static final int color_new_city = 2131230969;
        public static final int color_new_family = 2131230968;
        public static final int color_new_my = 2131230967;
        public static final int color_scanner_tip = 2131230971;
        public static final int color_new_tool = 2131230970;
        public static final int viewfinder_frame_new = 2131230966;
        public static final int mecolor = 2131230965;
        public static final int viewfinder_mask = 2131230964;
        public static final int viewfinder_laser = 2131230963;
        public static final int transparent = 2131230842;
        public static final int white = 2131230854;
        public static final int viewfinder_frame = 2131230962;
        public static final int status_text = 2131230961;
        public static final int status_view = 2131230960;
        public static final int share_text = 2131230958;
        public static final int share_view = 2131230959;
        public static final int sbc_page_number_text = 2131230956;
        public static final int sbc_snippet_text = 2131230957;
        public static final int sbc_layout_view = 2131230955;
        public static final int sbc_list_item = 2131230954;
        public static final int sbc_header_view = 2131230953;
        public static final int sbc_header_text = 2131230952;
        public static final int result_view = 2131230951;
        public static final int result_text = 2131230950;
        public static final int possible_result_points = 2131230946;
        public static final int result_points = 2131230949;
        public static final int result_image_border = 2131230947;
        public static final int result_minor_text = 2131230948;
        public static final int help_button_view = 2131230944;
        public static final int help_view = 2131230945;
        public static final int encode_view = 2131230943;
        public static final int contents_text = 2131230942;
        public static final int color_3 = 2131230973;
        public static final int color_6 = 2131230972;
    }

    public static final class dimen {
        public static final int main_42px = 2131296375;
        public static final int right = 2131296378;
        public static final int viewfinder_descrption_textsize = 2131296372;
        public static final int left = 2131296377;
        public static final int main_50px_1 = 2131296379;
        public static final int main_50px = 2131296374;
        public static final int mefont = 2131296371;
        public static final int main_36px = 2131296376;
        public static final int main_58px = 2131296373;
    }

    public static final class drawable {
        public static final int adjust_bar = 2130837513;
        public static final int adjust_bj = 2130837514;
        public static final int adjust_circle = 2130837515;
        public static final int adjust_circle_p = 2130837516;
        public static final int adjust_grayline = 2130837517;
        public static final int adjust_plus = 2130837518;
        public static final int adjust_reduce = 2130837519;
        public static final int adjust_thumb = 2130837520;
        public static final int adjust_whiteline = 2130837521;
        public static final int bit_border = 2130837600;
        public static final int bit_scanner = 2130837601;
        public static final int dialog_bottom_btn = 2130837884;
        public static final int dialog_bottom_btn1 = 2130837885;
        public static final int dialog_bottom_selector = 2130837886;
        public static final int dingbu = 2130837897;
        public static final int exit = 2130837941;
        public static final int exit_01 = 2130837942;
        public static final int flashlight_bg = 2130837983;
        public static final int flashlight_off = 2130837984;
        public static final int flashlight_on = 2130837985;
        public static final int icon = 2130838233;
        public static final int left = 2130838284;
        public static final int left_1 = 2130838285;
        public static final int launcher_icon = 2130838282;
        public static final int left_bottom = 2130838287;
        public static final int left_top = 2130838288;
        public static final int right_bottom = 2130839108;
        public static final int right_top = 2130839109;
        public static final int scanner = 2130839122;
        public static final int selector_left = 2130839182;
        public static final int selector_logout = 2130839189;
        public static final int share_via_barcode = 2130839273;
        public static final int shopper_icon = 2130839279;
        public static final int update_mid_bg = 2130839773;
        public static final int update_title = 2130839778;
        public static final int v_line3 = 2130839805;
    }

    public static final class id {
        public static final int search_book_contents_failed = 2131492939;
        public static final int search_book_contents_succeeded = 2131492940;
        public static final int flashlight_status = 2131493205;
        public static final int status_view = 2131493202;
        public static final int adjust_bar = 2131493203;
        public static final int adjust_bar_bg = 2131493204;
        public static final int img_line = 2131493039;
        public static final int dialog_message = 2131493096;
        public static final int dialog_message_layout = 2131493037;
        public static final int dialog_title = 2131493036;
        public static final int image_view = 2131493415;
        public static final int encode_view = 2131493414;
        public static final int return_scan_result = 2131492938;
        public static final int restart_preview = 2131492937;
        public static final int quit = 2131492936;
        public static final int launch_product_query = 2131492935;
        public static final int capture_txt_title = 2131493208;
        public static final int capture_but_left = 2131493207;
        public static final int item_top = 2131493206;
        public static final int type_text_view_label = 2131493192;
        public static final int format_text_view_label = 2131493190;
        public static final int barcode_image_view = 2131493189;
        public static final int meta_text_view_label = 2131493196;
        public static final int time_text_view_label = 2131493194;
        public static final int viewfinder_view = 2131493187;
        public static final int preview_view = 2131493186;
        public static final int result_view = 2131493188;
        public static final int btn = 2131495835;
        public static final int page_number_view = 2131495270;
        public static final int result_list_view = 2131495269;
        public static final int query_button = 2131495268;
        public static final int query_text_view = 2131495267;
        public static final int bookmark_title = 2131493175;
        public static final int bookmark_url = 2131493176;
        public static final int contact_button = 2131495342;
        public static final int clipboard_button = 2131495343;
        public static final int bookmark_button = 2131495341;
        public static final int app_button = 2131495340;
        public static final int help_contents = 2131493809;
        public static final int back_button = 2131493810;
        public static final int done_button = 2131493811;
        public static final int shopper_button = 2131493201;
        public static final int result_button_view = 2131493200;
        public static final int contents_supplement_text_view = 2131493199;
        public static final int contents_text_view = 2131493198;
        public static final int meta_text_view = 2131493197;
        public static final int time_text_view = 2131493195;
        public static final int type_text_view = 2131493193;
        public static final int format_text_view = 2131493191;
        public static final int auto_focus = 2131492931;
        public static final int decode = 2131492932;
        public static final int decode_failed = 2131492933;
        public static final int decode_succeeded = 2131492934;
        public static final int snippet_view = 2131495271;
        public static final int networkStatus = 2131494566;
    }

    public static final class layout {
        public static final int network = 2130903384;
        public static final int capture_titie = 2130903081;
        public static final int uncompleteddialog = 2130903724;
        public static final int share = 2130903585;
        public static final int search_book_contents_header = 2130903568;
        public static final int search_book_contents_list_item = 2130903569;
        public static final int search_book_contents = 2130903567;
        public static final int help = 2130903223;
        public static final int capture_new = 2130903080;
        public static final int encode = 2130903136;
        public static final int bookmark_picker_list_item = 2130903075;
    }

    public static final class string {
        public static final int msg_share_explanation = 2131362626;
        public static final int wa_name = 2131362666;
        public static final int share_name = 2131362664;
        public static final int me = 2131362677;
        public static final int btn_set = 2131362678;
        public static final int preferences_supplemental_title = 2131362650;
        public static final int preferences_result_title = 2131362647;
        public static final int preferences_copy_to_clipboard_title = 2131362632;
        public static final int preferences_actions_title = 2131362629;
        public static final int preferences_custom_product_search_summary = 2131362633;
        public static final int preferences_front_light_summary = 2131362638;
        public static final int preferences_front_light_title = 2131362639;
        public static final int preferences_general_title = 2131362640;
        public static final int preferences_name = 2131362641;
        public static final int preferences_custom_product_search_title = 2131362634;
        public static final int preferences_scanning_title = 2131362648;
        public static final int preferences_bulk_mode_summary = 2131362630;
        public static final int preferences_bulk_mode_title = 2131362631;
        public static final int preferences_decode_Data_Matrix_title = 2131362636;
        public static final int preferences_decode_1D_title = 2131362635;
        public static final int preferences_decode_QR_title = 2131362637;
        public static final int preferences_play_beep_title = 2131362642;
        public static final int preferences_remember_duplicates_summary = 2131362643;
        public static final int preferences_remember_duplicates_title = 2131362644;
        public static final int preferences_reverse_image_summary = 2131362645;
        public static final int preferences_reverse_image_title = 2131362646;
        public static final int preferences_supplemental_summary = 2131362649;
        public static final int scanner = 2131362679;
        public static final int preferences_vibrate_title = 2131362651;
        public static final int title_about = 2131362665;
        public static final int msg_unmount_usb = 2131362628;
        public static final int zxing_url = 2131362676;
        public static final int wifi_ssid_label = 2131362674;
        public static final int wifi_connect_failed = 2131362673;
        public static final int wifi_ssid_missing = 2131362671;
        public static final int wifi_modifying_network = 2131362670;
        public static final int wifi_creating_network = 2131362669;
        public static final int wifi_connected = 2131362668;
        public static final int wifi_changing_network = 2131362667;
        public static final int wifi_type_label = 2131362675;
        public static final int wifi_type_incorrect = 2131362672;
        public static final int msg_sbc_snippet_unavailable = 2131362624;
        public static final int msg_sbc_failed = 2131362620;
        public static final int msg_sbc_book_not_searchable = 2131362619;
        public static final int msg_sbc_searching_book = 2131362623;
        public static final int msg_sbc_page = 2131362622;
        public static final int msg_sbc_unknown_page = 2131362625;
        public static final int msg_sbc_no_page_returned = 2131362621;
        public static final int sbc_name = 2131362663;
        public static final int result_geo = 2131362655;
        public static final int result_email_address = 2131362654;
        public static final int result_address_book = 2131362652;
        public static final int result_uri = 2131362661;
        public static final int result_tel = 2131362659;
        public static final int result_text = 2131362660;
        public static final int result_sms = 2131362658;
        public static final int result_product = 2131362657;
        public static final int result_isbn = 2131362656;
        public static final int result_calendar = 2131362653;
        public static final int result_wifi = 2131362662;
        public static final int button_share_clipboard = 2131362579;
        public static final int button_share_contact = 2131362580;
        public static final int button_share_bookmark = 2131362576;
        public static final int button_share_by_sms = 2131362578;
        public static final int button_share_by_email = 2131362577;
        public static final int button_sms = 2131362582;
        public static final int button_email = 2131362566;
        public static final int button_dial = 2131362564;
        public static final int button_share_app = 2131362575;
        public static final int msg_buggy = 2131362601;
        public static final int button_done = 2131362565;
        public static final int button_read_book = 2131362573;
        public static final int button_google_shopper = 2131362568;
        public static final int button_book_search = 2131362560;
        public static final int button_product_search = 2131362572;
        public static final int button_custom_product_search = 2131362563;
        public static final int button_cancel = 2131362561;
        public static final int button_search_book_contents = 2131362574;
        public static final int button_clipboard_empty = 2131362562;
        public static final int button_wifi = 2131362584;
        public static final int button_show_map = 2131362581;
        public static final int button_mms = 2131362569;
        public static final int button_add_calendar = 2131362557;
        public static final int button_get_directions = 2131362567;
        public static final int button_add_contact = 2131362558;
        public static final int button_open_browser = 2131362571;
        public static final int contents_email = 2131362586;
        public static final int button_back = 2131362559;
        public static final int contents_location = 2131362587;
        public static final int contents_contact = 2131362585;
        public static final int contents_sms = 2131362589;
        public static final int contents_phone = 2131362588;
        public static final int msg_google_shopper_missing = 2131362613;
        public static final int msg_install_google_shopper = 2131362614;
        public static final int msg_intent_failed = 2131362615;
        public static final int msg_default_time = 2131362609;
        public static final int msg_default_type = 2131362610;
        public static final int msg_default_format = 2131362605;
        public static final int msg_default_contents = 2131362604;
        public static final int msg_about = 2131362600;
        public static final int msg_default_meta = 2131362606;
        public static final int msg_camera_framework_bug = 2131362603;
        public static final int msg_bulk_mode_scanned = 2131362602;
        public static final int button_ok = 2131362570;
        public static final int button_web_search = 2131362583;
        public static final int history_email_title = 2131362592;
        public static final int history_clear_text = 2131362591;
        public static final int menu_history = 2131362597;
        public static final int msg_redirect = 2131362618;
        public static final int msg_loading_apps = 2131362616;
        public static final int history_send = 2131362593;
        public static final int history_title = 2131362594;
        public static final int menu_settings = 2131362598;
        public static final int msg_default_status = 2131362608;
        public static final int menu_about = 2131362595;
        public static final int msg_default_mms_subject = 2131362607;
        public static final int msg_encode_contents_failed = 2131362612;
        public static final int msg_encode_barcode_failed = 2131362611;
        public static final int menu_help = 2131362596;
        public static final int menu_share = 2131362599;
        public static final int app_name = 2131361991;
        public static final int app_picker_name = 2131362555;
        public static final int bookmark_picker_name = 2131362556;
        public static final int contents_text = 2131362590;
        public static final int msg_not_our_results = 2131362617;
        public static final int msg_share_subject_line = 2131362627;
    }

    public static final class xml {
        public static final int preferences = 2131034115;
    }

    public static final class raw {
        public static final int beep = 2131099649;
    }

    public static final class styleable {
        public static final int[] ViewfinderView = new int[0];
    }
}
