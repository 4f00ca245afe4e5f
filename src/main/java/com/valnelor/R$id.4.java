package com.valnelor;

/**
 * Every constant here is an Android resource id of the form 0xPPTTEEEE: package byte, type byte,
 * then entry index. For example, 2131233953 is 0x7F080CA1, which is package 0x7F (the app), type
 * 0x08 (the id type used in this class) and entry 0x0CA1.
 */
public final class R$id {
    /**
     * This is the first value shown, entry 0x0CA1. Each following line is exactly one higher, so
     * the value of any name can be checked from its distance to this line.
     */
    public static final int mbr_evaluation_score = 2131233953;
    public static final int mbr_evaluation_score_layout = 2131233954;
    public static final int mbr_evaluation_status = 2131233955;
    public static final int mbr_evaluation_subtitle = 2131233956;
    public static final int mbr_evaluation_title = 2131233957;
    public static final int mbr_ez_login_allview = 2131233958;
    public static final int mbr_ez_login_btn = 2131233959;
    public static final int mbr_ez_login_btn_loading = 2131233960;
    public static final int mbr_ez_login_btn_text = 2131233961;
    public static final int mbr_ez_login_pw_allview = 2131233962;
    public static final int mbr_ez_login_subtitle = 2131233963;
    public static final int mbr_ez_login_title = 2131233964;
    /**
     * An id only names a view; the name itself gives it no behaviour. Any visual effect, such as a
     * shadow, comes from the layout that declares the id.
     */
    public static final int mbr_fake_shadow = 2131233965;
    public static final int mbr_feedback_add_pic_layout = 2131233966;
    public static final int mbr_feedback_opinion_edit = 2131233967;
    public static final int mbr_feedback_pic_layout = 2131233968;
    public static final int mbr_fl_info_recyclerview = 2131233969;
    public static final int mbr_fl_seat_member_layout = 2131233970;
    public static final int mbr_fl_seat_member_name = 2131233971;
    public static final int mbr_fl_seat_member_number = 2131233972;
    public static final int mbr_friend_add_allview = 2131233973;
    public static final int mbr_friend_add_btn = 2131233974;
    public static final int mbr_friend_delete_btn = 2131233975;
    public static final int mbr_friend_list = 2131233976;
    public static final int mbr_friend_list_all = 2131233977;
    public static final int mbr_friend_modify_btn = 2131233978;
    public static final int mbr_jointo_zip_area = 2131233979;
    public static final int mbr_jointo_zip_city = 2131233980;
    public static final int mbr_level_amount = 2131233981;
    public static final int mbr_level_amount_line = 2131233982;
    public static final int mbr_level_card_bg = 2131233983;
    public static final int mbr_level_card_img = 2131233984;
    public static final int mbr_level_crown = 2131233985;
    public static final int mbr_level_date_range = 2131233986;
    public static final int mbr_level_deadline_img = 2131233987;
    public static final int mbr_level_emoney_img = 2131233988;
    public static final int mbr_level_emoney_percent = 2131233989;
    public static final int mbr_level_emoney_text_layout = 2131233990;
    public static final int mbr_level_exp = 2131233991;
    public static final int mbr_level_expiration = 2131233992;
    public static final int mbr_level_plan = 2131233993;
    public static final int mbr_level_record_date = 2131233994;
    public static final int mbr_level_record_date_desc = 2131233995;
    public static final int mbr_level_record_img = 2131233996;
    public static final int mbr_level_record_layout = 2131233997;
    public static final int mbr_level_record_level = 2131233998;
    public static final int mbr_level_record_level_desc = 2131233999;
    public static final int mbr_level_record_ribbon = 2131234000;
    public static final int mbr_level_record_shadow = 2131234001;
    public static final int mbr_level_record_status = 2131234002;
    public static final int mbr_level_scrollview = 2131234003;
    public static final int mbr_level_special_hint = 2131234004;
    public static final int mbr_level_special_ribbon = 2131234005;
    /**
     * The digits in these names are part of the identifier. Renumbering them renames the resource,
     * and every layout and lookup using the old name must change with it.
     */
    public static final int mbr_level_step_002_price = 2131234006;
    public static final int mbr_level_step_003_price = 2131234007;
    public static final int mbr_level_text = 2131234008;
    public static final int mbr_level_text_layout = 2131234009;
    public static final int mbr_login_allview = 2131234010;
    public static final int mbr_login_confirm_email = 2131234011;
    public static final int mbr_login_confirm_end_guideline = 2131234012;
    public static final int mbr_login_confirm_phone = 2131234013;
    public static final int mbr_login_confirm_start_guideline = 2131234014;
    public static final int mbr_login_confirm_subtitle1 = 2131234015;
    public static final int mbr_login_confirm_subtitle2 = 2131234016;
    public static final int mbr_login_confirm_title = 2131234017;
    public static final int mbr_login_facebook = 2131234018;
    public static final int mbr_login_go_add = 2131234019;
    public static final int mbr_login_go_login = 2131234020;
    public static final int mbr_login_google = 2131234021;
    public static final int mbr_login_line = 2131234022;
    public static final int mbr_main_b2e = 2131234023;
    public static final int mbr_main_b2e_tag = 2131234024;
    public static final int mbr_main_btn_all_view = 2131234025;
    public static final int mbr_main_emoney = 2131234026;
    public static final int mbr_main_emoney_big_click = 2131234027;
    public static final int mbr_main_emoney_layout = 2131234028;
    public static final int mbr_main_esun_click = 2131234029;
    public static final int mbr_main_evaluation = 2131234030;
    public static final int mbr_main_friend_add_layout = 2131234031;
    public static final int mbr_main_friend_modify_layout = 2131234032;
    public static final int mbr_main_friends = 2131234033;
    public static final int mbr_main_game_history = 2131234034;
    public static final int mbr_main_game_history_new_prize_layout = 2131234035;
    public static final int mbr_main_game_history_text = 2131234036;
    public static final int mbr_main_gray_space = 2131234037;
    public static final int mbr_main_info_all_layout = 2131234038;
    public static final int mbr_main_info_layout = 2131234039;
    public static final int mbr_main_info_manager = 2131234040;
    public static final int mbr_main_layout = 2131234041;
    public static final int mbr_main_level_intro = 2131234042;
    public static final int mbr_main_line_at_layout = 2131234043;
    public static final int mbr_main_login_logout = 2131234044;
    public static final int mbr_main_login_logout_text = 2131234045;
    public static final int mbr_main_member_layout = 2131234046;
    public static final int mbr_main_modify_mail_layout = 2131234047;
    public static final int mbr_main_modify_mail_text = 2131234048;
    public static final int mbr_main_modify_mail_verify = 2131234049;
    public static final int mbr_main_modify_mail_verify_img = 2131234050;
    public static final int mbr_main_modify_memberinfo = 2131234051;
    public static final int mbr_main_modify_memberinfo_text = 2131234052;
    public static final int mbr_main_modify_no_value_layout = 2131234053;
    public static final int mbr_main_modify_password = 2131234054;
    public static final int mbr_main_modify_password_layout = 2131234055;
    public static final int mbr_main_modify_phone_layout = 2131234056;
    public static final int mbr_main_modify_phone_text = 2131234057;
    public static final int mbr_main_modify_phone_verify = 2131234058;
    public static final int mbr_main_modify_phone_verify_img = 2131234059;
    public static final int mbr_main_modify_scroll_view = 2131234060;
    public static final int mbr_main_news_layout = 2131234061;
    public static final int mbr_main_news_text_slider_layout = 2131234062;
    public static final int mbr_main_news_title = 2131234063;
    public static final int mbr_main_pic = 2131234064;
    public static final int mbr_main_pic_all_view = 2131234065;
    public static final int mbr_main_report_question = 2131234066;
    public static final int mbr_main_rule = 2131234067;
    public static final int mbr_main_setting = 2131234068;
    public static final int mbr_main_social = 2131234069;
    public static final int mbr_main_social_layout = 2131234070;
    public static final int mbr_main_subscribe_switch = 2131234071;
    public static final int mbr_main_subscribe_switch_layout = 2131234072;
    public static final int mbr_main_tab_layout = 2131234073;
    public static final int mbr_main_take_pic = 2131234074;
    public static final int mbr_main_top_info_layout = 2131234075;
    public static final int mbr_main_visitor_info_text = 2131234076;
    public static final int mbr_main_welcome_text = 2131234077;
    public static final int mbr_modify_addr_hint = 2131234078;
    public static final int mbr_modify_address = 2131234079;
    public static final int mbr_modify_allview = 2131234080;
    public static final int mbr_modify_contact_method_layout = 2131234081;
    public static final int mbr_modify_hint_tel = 2131234082;
    public static final int mbr_modify_layout = 2131234083;
    public static final int mbr_modify_modify_btn = 2131234084;
    public static final int mbr_modify_scrollview = 2131234085;
    public static final int mbr_modify_select_zip = 2131234086;
    public static final int mbr_modify_tel = 2131234087;
    public static final int mbr_modify_tel_area_code = 2131234088;
    public static final int mbr_modify_tel_ext = 2131234089;
    public static final int mbr_modify_tel_layout = 2131234090;
    public static final int mbr_news_data_view = 2131234091;
    public static final int mbr_news_layout = 2131234092;
    public static final int mbr_news_no_order = 2131234093;
    public static final int mbr_normal_layout = 2131234094;
    public static final int mbr_not_login_order_layout = 2131234095;
    /**
     * These names use the spelling "oder", and layouts must use the same spelling. Correcting it
     * in one place only breaks the link between the layout and this constant.
     */
    public static final int mbr_oder_buttons_layout = 2131234096;
    public static final int mbr_oder_download_cancel_layout = 2131234097;
    public static final int mbr_oder_download_layout = 2131234098;
    public static final int mbr_oder_nps = 2131234099;
    public static final int mbr_oder_passenger_contract_view = 2131234100;
    public static final int mbr_oder_passenger_details_view = 2131234101;
    public static final int mbr_oder_passenger_payment_view = 2131234102;
    public static final int mbr_oder_passenger_snapshot_view = 2131234103;
    public static final int mbr_oder_payment_container = 2131234104;
    public static final int mbr_order_detail_layout = 2131234105;
    public static final int mbr_order_detail_rules_layout = 2131234106;
    public static final int mbr_order_message_add_layout = 2131234107;
    public static final int mbr_order_message_allview = 2131234108;
    public static final int mbr_order_message_date = 2131234109;
    public static final int mbr_order_message_layout = 2131234110;
    public static final int mbr_order_message_name = 2131234111;
    public static final int mbr_order_message_no_layout = 2131234112;
    public static final int mbr_order_message_pic = 2131234113;
    public static final int mbr_order_message_sale = 2131234114;
    public static final int mbr_order_message_send = 2131234115;
    public static final int mbr_order_message_send_loading = 2131234116;
    public static final int mbr_order_message_text = 2131234117;
    public static final int mbr_order_pay_btn = 2131234118;
    public static final int mbr_order_pay_btn_safe_gap = 2131234119;
    public static final int mbr_order_payment_main = 2131234120;
    public static final int mbr_order_payment_scroll = 2131234121;
    public static final int mbr_order_payment_total_layout = 2131234122;
    public static final int mbr_order_payment_total_price = 2131234123;
    public static final int mbr_order_payment_total_title = 2131234124;
    public static final int mbr_order_recs_item_code_name = 2131234125;
    public static final int mbr_order_recs_item_cust_name = 2131234126;
    public static final int mbr_order_recs_item_date = 2131234127;
    public static final int mbr_order_recs_item_payment_amount = 2131234128;
    public static final int mbr_order_result_announcement = 2131234129;
    public static final int mbr_order_result_announcement_title = 2131234130;
    public static final int mbr_order_rules_desc = 2131234131;
    public static final int mbr_order_rules_title = 2131234132;
    public static final int mbr_order_tab_shadow = 2131234133;
    public static final int mbr_orders_layout = 2131234134;
    public static final int mbr_orders_list = 2131234135;
    public static final int mbr_orders_list_layout = 2131234136;
    public static final int mbr_orders_list_swiperefresh = 2131234137;
    public static final int mbr_orders_pager = 2131234138;
    public static final int mbr_orders_tab1 = 2131234139;
    public static final int mbr_orders_tab2 = 2131234140;
    public static final int mbr_orders_tab3 = 2131234141;
    public static final int mbr_orders_tab_indicator = 2131234142;
    public static final int mbr_orders_tab_layout = 2131234143;
    public static final int mbr_plan_layout = 2131234144;
    public static final int mbr_publish_valnelor_host = 2131234145;
    public static final int mbr_qrcode_code = 2131234146;
    public static final int mbr_qrcode_image = 2131234147;
    public static final int mbr_qrcode_layout = 2131234148;
    /**
     * Ids are case-sensitive, so this mixed-case name must match the layout attribute letter for
     * letter.
     */
    public static final int mbr_qrcode_seqNo = 2131234149;
    public static final int mbr_qrcode_time = 2131234150;
    public static final int mbr_quick_navigation_status_bar = 2131234151;
    public static final int mbr_quick_register_allview = 2131234152;
    public static final int mbr_quick_register_btn = 2131234153;
    public static final int mbr_quick_register_data_layout = 2131234154;
    public static final int mbr_quick_register_desc = 2131234155;
    public static final int mbr_quick_register_id = 2131234156;
    public static final int mbr_quick_register_password = 2131234157;
    public static final int mbr_quick_register_pw_visible = 2131234158;
    public static final int mbr_quick_register_setpw_layout = 2131234159;
    public static final int mbr_quick_register_setpw_one_edt = 2131234160;
    public static final int mbr_quick_register_setpw_one_img = 2131234161;
    public static final int mbr_quick_register_setpw_two_edt = 2131234162;
    public static final int mbr_quick_register_setpw_two_img = 2131234163;
    public static final int mbr_quick_register_subtitle = 2131234164;
    public static final int mbr_quick_register_text = 2131234165;
    public static final int mbr_quick_register_title = 2131234166;
    public static final int mbr_quick_register_verification_desc = 2131234167;
    public static final int mbr_quick_register_verification_edit = 2131234168;
    public static final int mbr_quick_register_verification_layout = 2131234169;
    public static final int mbr_receipt_info_list_layout = 2131234170;
    public static final int mbr_receipt_info_scroll_view = 2131234171;
    public static final int mbr_register_layout = 2131234172;
    public static final int mbr_replace_content = 2131234173;
    public static final int mbr_replace_pic_change_open_album = 2131234174;
    public static final int mbr_replace_pic_content = 2131234175;
    public static final int mbr_replace_pic_open_from_camera = 2131234176;
    public static final int mbr_replace_pic_open_from_social = 2131234177;
    public static final int mbr_replace_pic_open_from_social_ll = 2131234178;
    public static final int mbr_replace_pic_space_view = 2131234179;
    public static final int mbr_replace_space_view = 2131234180;
    public static final int mbr_reset_change_number_text = 2131234181;
    public static final int mbr_reset_number_allview = 2131234182;
    public static final int mbr_reset_number_btn = 2131234183;
    public static final int mbr_reset_number_btn_loading = 2131234184;
    public static final int mbr_reset_number_btn_text = 2131234185;
    public static final int mbr_reset_number_change_to_normal_login = 2131234186;
    public static final int mbr_reset_number_data_layout = 2131234187;
    public static final int mbr_reset_number_id = 2131234188;
    public static final int mbr_reset_number_subtitle = 2131234189;
    public static final int mbr_reset_number_title = 2131234190;
    public static final int mbr_reset_number_verification_desc = 2131234191;
    public static final int mbr_reset_number_verification_edit = 2131234192;
    public static final int mbr_reset_number_verification_layout = 2131234193;
    public static final int mbr_reset_other_msg = 2131234194;
    public static final int mbr_scroll_view = 2131234195;
    public static final int mbr_seat_layout = 2131234196;
    public static final int mbr_seat_member_botton = 2131234197;
    public static final int mbr_seat_member_layout = 2131234198;
    public static final int mbr_seat_member_line = 2131234199;
    public static final int mbr_second_layout = 2131234200;
    public static final int mbr_setting_about = 2131234201;
    public static final int mbr_setting_arrow = 2131234202;
    public static final int mbr_setting_button = 2131234203;
    public static final int mbr_setting_clear_memory = 2131234204;
    public static final int mbr_setting_clear_memory_tv = 2131234205;
    public static final int mbr_setting_clear_search = 2131234206;
    /**
     * This name and the next ones sort in plain character order. That is why the single-letter
     * name comes right before the longer name that shares its prefix.
     */
    public static final int mbr_setting_l = 2131234207;
    public static final int mbr_setting_library = 2131234208;
    public static final int mbr_setting_location = 2131234209;
    public static final int mbr_setting_location_subTitle = 2131234210;
    public static final int mbr_setting_location_switch = 2131234211;
    public static final int mbr_setting_location_title = 2131234212;
    public static final int mbr_setting_login = 2131234213;
    public static final int mbr_setting_login_view = 2131234214;
    public static final int mbr_setting_push = 2131234215;
    public static final int mbr_setting_push_subTitle = 2131234216;
    public static final int mbr_setting_push_switch = 2131234217;
    public static final int mbr_setting_push_title = 2131234218;
    public static final int mbr_setting_s = 2131234219;
    public static final int mbr_setting_screen = 2131234220;
    public static final int mbr_setting_screen_subTitle = 2131234221;
    public static final int mbr_setting_screen_switch = 2131234222;
    public static final int mbr_setting_screen_title = 2131234223;
    public static final int mbr_setting_share = 2131234224;
    public static final int mbr_setting_status_bar = 2131234225;
    public static final int mbr_setting_subtitle = 2131234226;
    public static final int mbr_setting_switch_layout = 2131234227;
    public static final int mbr_setting_title = 2131234228;
    public static final int mbr_setting_version = 2131234229;
    public static final int mbr_social_account_binding_login_btn = 2131234230;
    public static final int mbr_social_account_binding_login_btn_loading = 2131234231;
    public static final int mbr_social_account_binding_login_btn_text = 2131234232;
    public static final int mbr_social_account_binding_login_id = 2131234233;
    public static final int mbr_social_account_binding_password = 2131234234;
    public static final int mbr_social_account_binding_pw_visible = 2131234235;
    public static final int mbr_social_login_all_view = 2131234236;
    /**
     * This spelling is also an identifier that layouts must match exactly.
     */
    public static final int mbr_social_login_check_binnding = 2131234237;
    public static final int mbr_social_login_check_creat = 2131234238;
    public static final int mbr_visitor_order_btn = 2131234239;
    /**
     * From here on, the names are mostly not prefixed with the app's own feature names. Names
     * shared with library layouts resolve to this same single value, because all ids are merged
     * into one table for the package.
     */
    public static final int media_actions = 2131234240;
    public static final int menu_item_create_profile_done = 2131234241;
    public static final int menu_item_openchat_next = 2131234242;
    public static final int message = 2131234243;
    public static final int message_dialog_title = 2131234244;
    public static final int middle = 2131234245;
    public static final int min = 2131234246;
    public static final int min_price_desc_content = 2131234247;
    public static final int min_price_desc_layout = 2131234248;
    public static final int mini = 2131234249;
    public static final int minus_btn = 2131234250;
    public static final int monochrome = 2131234251;
    public static final int month = 2131234252;
    public static final int month_grid = 2131234253;
    public static final int month_navigation_bar = 2131234254;
    public static final int month_navigation_fragment_toggle = 2131234255;
    public static final int month_navigation_next = 2131234256;
    public static final int month_navigation_previous = 2131234257;
    public static final int month_title = 2131234258;
    public static final int more = 2131234259;
    public static final int more_image = 2131234260;
    public static final int motion_base = 2131234261;
    public static final int msg_layout = 2131234262;
    /**
     * The mtrl_ names match ids that Material Components layouts and code refer to. Renaming or
     * removing one stops that library code from finding its views.
     */
    public static final int mtrl_anchor_parent = 2131234263;
    public static final int mtrl_calendar_day_selector_frame = 2131234264;
    public static final int mtrl_calendar_days_of_week = 2131234265;
    public static final int mtrl_calendar_frame = 2131234266;
    public static final int mtrl_calendar_main_pane = 2131234267;
    public static final int mtrl_calendar_months = 2131234268;
    public static final int mtrl_calendar_selection_frame = 2131234269;
    public static final int mtrl_calendar_text_input_frame = 2131234270;
    public static final int mtrl_calendar_year_selector_frame = 2131234271;
    public static final int mtrl_card_checked_layer_id = 2131234272;
    public static final int mtrl_child_content_container = 2131234273;
    public static final int mtrl_internal_children_alpha_tag = 2131234274;
    public static final int mtrl_motion_snapshot_view = 2131234275;
    public static final int mtrl_picker_fullscreen = 2131234276;
    public static final int mtrl_picker_header = 2131234277;
    public static final int mtrl_picker_header_selection_text = 2131234278;
    public static final int mtrl_picker_header_title_and_selection = 2131234279;
    public static final int mtrl_picker_header_toggle = 2131234280;
    public static final int mtrl_picker_text_input_date = 2131234281;
    public static final int mtrl_picker_text_input_range_end = 2131234282;
    public static final int mtrl_picker_text_input_range_start = 2131234283;
    public static final int mtrl_picker_title_text = 2131234284;
    public static final int mtrl_view_tag_bottom_padding = 2131234285;
    public static final int multiply = 2131234286;
    public static final int nameEditText = 2131234287;
    public static final int nameMaxTextView = 2131234288;
    public static final int name_divider = 2131234289;
    public static final int nav_view = 2131234290;
    /**
     * The navigation_bar_item_ names are the same kind of entry: library views look them up by
     * exactly these names.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131234291;
    public static final int navigation_bar_item_icon_container = 2131234292;
    public static final int navigation_bar_item_icon_view = 2131234293;
    public static final int navigation_bar_item_labels_group = 2131234294;
    public static final int navigation_bar_item_large_label_view = 2131234295;
    public static final int navigation_bar_item_small_label_view = 2131234296;
    public static final int navigation_header_container = 2131234297;
    public static final int navigation_status_bar = 2131234298;
    public static final int network_image_view = 2131234299;
    /**
     * Short generic names such as never, none, on and off are ids the same as any other entry.
     * They share one namespace with every other id, so the same name cannot be declared twice with
     * different meanings.
     */
    public static final int never = 2131234300;
    public static final int neverCompleteToEnd = 2131234301;
    public static final int neverCompleteToStart = 2131234302;
    public static final int never_display = 2131234303;
    public static final int noScroll = 2131234304;
    public static final int noState = 2131234305;
    public static final int no_data = 2131234306;
    public static final int no_project = 2131234307;
    public static final int no_value_layout = 2131234308;
    public static final int none = 2131234309;
    public static final int normal = 2131234310;
    public static final int north = 2131234311;
    public static final int notification_background = 2131234312;
    public static final int notification_main_column = 2131234313;
    public static final int notification_main_column_container = 2131234314;
    public static final int null_space = 2131234315;
    public static final int odt_order_result_title = 2131234316;
    public static final int odt_price_info_layout = 2131234317;
    public static final int odt_price_info_ok_btn = 2131234318;
    public static final int off = 2131234319;
    public static final int ok_btn = 2131234320;
    public static final int okbtn = 2131234321;
    public static final int on = 2131234322;
    /**
     * Names spelled like listener or callback members are still plain int ids. They are typically
     * used as keys for view tags rather than as ids of inflated views.
     */
    public static final int onAttachStateChangeListener = 2131234323;
    public static final int onDateChanged = 2131234324;
    public static final int onInterceptTouchReturnSwipe = 2131234325;
    public static final int one_search_place_view = 2131234326;
    public static final int open_graph = 2131234327;
    public static final int operating_content = 2131234328;
    public static final int operating_doc = 2131234329;
    public static final int operating_line = 2131234330;
    public static final int operating_title = 2131234331;
    public static final int options1 = 2131234332;
    public static final int options2 = 2131234333;
    public static final int options3 = 2131234334;
    public static final int optionsBg = 2131234335;
    public static final int optionsInnerLl = 2131234336;
    public static final int optionsLl = 2131234337;
    public static final int optionspicker = 2131234338;
    public static final int order_bottom_detail_image = 2131234339;
    public static final int order_bottom_detail_layout = 2131234340;
    public static final int order_bottom_detail_prompt_layout = 2131234341;
    /**
     * This is the last value shown, entry 0x0E26, which is 389 entries after the first. All of
     * them sit in the same type byte, 0x08.
     */
    public static final int order_bottom_discount_desc = 2131234342;
}
