package com.valnelor;

/**
 * View ids for the app package, one int per android:id in the layouts. Each value packs package,
 * type and entry as 0xPPTTEEEE. For example, 2131231831 is 0x7F080457: package 0x7F, type 0x08,
 * entry 0x0457. Layouts and code look views up by these exact numbers, so a hand-edited value no
 * longer matches any inflated view, and lookups for it find nothing.
 */
public final class R$id {
    /**
     * Values rise with the names in alphabetical order, with gaps where entries are not listed
     * here. Numbers are handed out per build, so code must refer to the field and never store or
     * compare against a literal id across builds.
     */
    public static final int activity_empty_add_view = 2131231831;
    public static final int activity_info = 2131231833;
    /**
     * allView and all_view are separate resources with distinct ids. A view found under one is not
     * found under the other.
     */
    public static final int allView = 2131231864;
    public static final int all_view = 2131231865;
    public static final int app_tag = 2131231887;
    public static final int apply_tv = 2131231889;
    public static final int back_img = 2131231995;
    public static final int bankName_tv = 2131231997;
    public static final int block_title = 2131232264;
    public static final int bottom_block_desc = 2131232271;
    public static final int bottom_btn_gap = 2131232272;
    public static final int bottom_fake = 2131232279;
    public static final int bottom_gap = 2131232280;
    public static final int bottom_sheet = 2131232282;
    public static final int bottom_sheet_bg_view = 2131232285;
    public static final int bottom_sheet_close_img = 2131232286;
    public static final int bottom_sheet_title = 2131232305;
    public static final int calendar_date = 2131232339;
    public static final int calendar_layout = 2131232346;
    public static final int calendar_tip = 2131232348;
    public static final int cardview = 2131232364;
    public static final int close_img = 2131232417;
    public static final int coin_history_rv = 2131232420;
    /**
     * Some entries, such as the gaps, dividers and fake views, only mark views in layouts, but
     * they still need a unique id like any other entry.
     */
    public static final int default_gap = 2131232524;
    public static final int desc = 2131232529;
    public static final int desc_content = 2131232530;
    public static final int detail_content = 2131232543;
    public static final int detail_content_scroll = 2131232544;
    public static final int discount_indicator = 2131232610;
    public static final int discount_indicator_tab_1 = 2131232612;
    public static final int discount_indicator_tab_2 = 2131232613;
    public static final int discount_indicator_tab_3 = 2131232614;
    public static final int discount_pager = 2131232631;
    public static final int discount_recyclerview = 2131232632;
    public static final int discount_type_tv = 2131232639;
    public static final int expires_content = 2131232688;
    public static final int expires_layout = 2131232689;
    public static final int eztoolbar = 2131232691;
    public static final int fastBackBtn = 2131232697;
    public static final int fastLl = 2131232698;
    public static final int filterBtn2 = 2131232716;
    public static final int filterClear2 = 2131232718;
    public static final int filterTab2Fl = 2131232720;
    public static final int filterTab3DistanceFl = 2131232721;
    public static final int filterTab3Inner = 2131232723;
    public static final int gift_list_rv = 2131233332;
    public static final int gift_name = 2131233333;
    public static final int grayLine = 2131233346;
    public static final int green_calendar_back = 2131233350;
    public static final int green_calendar_back_date = 2131233351;
    public static final int green_calendar_back_month = 2131233352;
    public static final int green_calendar_back_text = 2131233353;
    public static final int green_calendar_go = 2131233354;
    public static final int green_calendar_go_date = 2131233355;
    public static final int green_calendar_go_month = 2131233356;
    public static final int green_calendar_go_text = 2131233357;
    public static final int hotKeyItemBg = 2131233446;
    public static final int hotKeyLl = 2131233447;
    public static final int hotel_name = 2131233448;
    public static final int hotel_people_click_right = 2131233449;
    public static final int hotel_people_hint = 2131233451;
    public static final int hotel_room = 2131233452;
    public static final int hotel_room_click_view = 2131233453;
    public static final int hsr_virt_back_time_select = 2131233495;
    public static final int hsr_virt_error = 2131233497;
    public static final int hsr_virt_go_time_select = 2131233498;
    public static final int hsr_virt_go_title_select = 2131233501;
    public static final int hsr_virt_layout = 2131233502;
    public static final int hsr_virt_next = 2131233505;
    public static final int hsr_virt_ok_btn = 2131233506;
    public static final int hsr_virt_pre = 2131233507;
    public static final int hsr_virt_select_back_times_layout = 2131233508;
    public static final int hsr_virt_select_btn = 2131233509;
    public static final int hsr_virt_select_go_times_layout = 2131233510;
    public static final int hsr_virt_subtitle = 2131233511;
    public static final int hsr_virt_train_layout = 2131233513;
    public static final int html_content_ll = 2131233518;
    public static final int img_curve = 2131233533;
    public static final int img_frame_layout = 2131233535;
    public static final int includeSlider = 2131233539;
    public static final int include_passenger_sex = 2131233674;
    public static final int include_passenger_title = 2131233675;
    public static final int loading_layout = 2131233835;
    public static final int location_bottom_sheet_layout = 2131233837;
    public static final int location_rootview = 2131233839;
    public static final int location_scroll = 2131233840;
    public static final int mainBtnBlockLine1 = 2131233844;
    public static final int mainBtnBlockLine2 = 2131233845;
    public static final int map_layout = 2131233850;
    public static final int maxRedeemPrice_tv = 2131233874;
    public static final int mbrOrderPager = 2131233875;
    public static final int mbrOrdersTab1 = 2131233877;
    public static final int mbrOrdersTab2 = 2131233878;
    public static final int mbrOrdersTab3 = 2131233879;
    public static final int mbrOrdersTabIndicator = 2131233880;
    public static final int mbr_evaluation_cardview = 2131233950;
    public static final int mbr_evaluation_description = 2131233951;
    public static final int mbr_evaluation_img = 2131233952;
    public static final int mbr_evaluation_score = 2131233953;
    public static final int mbr_evaluation_score_layout = 2131233954;
    public static final int mbr_evaluation_status = 2131233955;
    public static final int mbr_evaluation_subtitle = 2131233956;
    public static final int mbr_evaluation_title = 2131233957;
    public static final int mbr_level_card_bg = 2131233983;
    public static final int mbr_level_card_img = 2131233984;
    public static final int mbr_level_record_layout = 2131233997;
    public static final int mbr_level_scrollview = 2131234003;
    public static final int mbr_login_confirm_email = 2131234011;
    public static final int mbr_login_confirm_phone = 2131234013;
    public static final int mbr_main_b2e = 2131234023;
    public static final int mbr_main_layout = 2131234041;
    public static final int mbr_main_level_intro = 2131234042;
    public static final int mbr_main_modify_mail_layout = 2131234047;
    public static final int mbr_main_modify_mail_text = 2131234048;
    public static final int mbr_main_modify_mail_verify = 2131234049;
    public static final int mbr_main_modify_mail_verify_img = 2131234050;
    public static final int mbr_main_modify_memberinfo = 2131234051;
    public static final int mbr_main_modify_memberinfo_text = 2131234052;
    public static final int mbr_main_modify_no_value_layout = 2131234053;
    public static final int mbr_main_modify_password = 2131234054;
    public static final int mbr_main_modify_phone_layout = 2131234056;
    public static final int mbr_main_modify_phone_text = 2131234057;
    public static final int mbr_main_modify_phone_verify = 2131234058;
    public static final int mbr_main_modify_phone_verify_img = 2131234059;
    public static final int mbr_main_modify_scroll_view = 2131234060;
    public static final int mbr_main_rule = 2131234067;
    public static final int mbr_main_social_layout = 2131234070;
    public static final int no_project = 2131234307;
    public static final int visa_main_passport_view = 2131235950;
    public static final int visa_main_scroll = 2131235951;
    public static final int visa_main_top_card_view = 2131235952;
    public static final int visa_main_top_img = 2131235953;
    public static final int visa_main_visa = 2131235954;
    public static final int visa_main_visa_items = 2131235955;
    public static final int visa_main_visa_items_flow = 2131235956;
    public static final int visa_main_visa_more = 2131235957;
    public static final int visa_main_visa_view = 2131235958;
    public static final int visa_main_visafree = 2131235959;
    public static final int visa_order_contact_allview = 2131235960;
    public static final int visa_order_contact_ok_btn = 2131235961;
    public static final int visa_order_contact_relativelayout = 2131235962;
    public static final int visa_order_coupon_date_hint_text = 2131235963;
    public static final int visa_order_date = 2131235964;
    public static final int visa_order_date_img = 2131235965;
    public static final int visa_order_date_text = 2131235966;
    public static final int visa_order_date_title = 2131235967;
    public static final int visa_order_item_days = 2131235968;
    public static final int visa_order_item_name = 2131235969;
    public static final int visa_order_remark = 2131235970;
    public static final int visa_order_title = 2131235971;
    public static final int visa_passenger_allview = 2131235972;
    public static final int visa_passenger_layout = 2131235973;
    public static final int visa_result_recycler_view = 2131235974;
    public static final int visa_result_tags_view = 2131235975;
    public static final int visible = 2131235976;
    /**
     * Besides the layout ids, this class also holds ids used as view tag keys, such as this one
     * and wrapped_composition_tag. Passing the wrong constant to a tag lookup returns a different
     * tag, or none, without any error.
     */
    public static final int visible_removing_fragment_view_tag = 2131235977;
    public static final int visitor_member_info_layout = 2131235978;
    public static final int visitor_order_img = 2131235979;
    public static final int visitor_order_login = 2131235980;
    public static final int visitor_order_subtitle = 2131235981;
    public static final int visitor_order_title = 2131235982;
    public static final int web_check_btn = 2131235983;
    public static final int web_view = 2131235984;
    public static final int web_view_status_bar = 2131235985;
    public static final int web_view_status_bar_shadow = 2131235986;
    public static final int webview = 2131235987;
    public static final int welcome_anim_bear = 2131235988;
    public static final int welcome_anim_bear_word = 2131235989;
    public static final int welcome_anim_pass = 2131235990;
    public static final int welcome_anim_santaclaus = 2131235991;
    public static final int welcome_anim_santaclaus_word = 2131235992;
    public static final int welcome_anim_snowman = 2131235993;
    public static final int welcome_anim_snowman_word = 2131235994;
    public static final int welcome_falling_container = 2131235995;
    /**
     * Short names such as west, wide, wrap and year share the same id space as the app's own
     * views. Every name maps to exactly one number however generic it is.
     */
    public static final int west = 2131235996;
    public static final int wide = 2131235997;
    public static final int window = 2131235998;
    public static final int withText = 2131235999;
    public static final int withinBounds = 2131236000;
    public static final int wrap = 2131236001;
    public static final int wrap_content = 2131236002;
    public static final int wrap_content_constrained = 2131236003;
    public static final int wrapped_composition_tag = 2131236004;
    public static final int x_left = 2131236005;
    public static final int x_right = 2131236006;
    public static final int year = 2131236007;
    /**
     * This is the highest id listed. Any new entry sorted after it would take the next number,
     * 2131236009.
     */
    public static final int zero_corner_chip = 2131236008;

    static {
        // These ids are set in the static initializer rather than in the field declaration. Fields
        // set this way are not compile-time constants, so callers read them at class
        // initialization instead of inlining them, and they cannot be used as switch case labels.
        // Their values still fall inside the same increasing sequence as the declared fields,
        // which starts at 2131234071 here.
        mbr_main_subscribe_switch = 2131234071;
        mbr_main_subscribe_switch_layout = 2131234072;
        mbr_orders_list = 2131234135;
        mbr_orders_list_swiperefresh = 2131234137;
        mbr_reset_number_change_to_normal_login = 2131234186;
        min_price_desc_content = 2131234247;
        min_price_desc_layout = 2131234248;
        no_value_layout = 2131234308;
        ok_btn = 2131234320;
        okbtn = 2131234321;
        optionsBg = 2131234335;
        optionsInnerLl = 2131234336;
        optionsLl = 2131234337;
        order_bottom_detail_image = 2131234339;
        order_bottom_detail_layout = 2131234340;
        order_bottom_detail_prompt_layout = 2131234341;
        order_bottom_discount_desc = 2131234342;
        order_bottom_ok_btn = 2131234343;
        order_bottom_total_price = 2131234345;
        order_by_distance = 2131234346;
        order_by_distance_line = 2131234347;
        order_info_coupon = 2131234399;
        peopleTv = 2131234584;
        photo_content_ll = 2131234592;
        photo_scroll = 2131234593;
        plan_bottom_btn = 2131234598;
        plan_bottom_btn_cardview = 2131234599;
        plan_content1 = 2131234600;
        plan_content1_layout = 2131234601;
        plan_content2 = 2131234602;
        plan_content2_layout = 2131234603;
        plan_content_cardview = 2131234604;
        plan_content_tips = 2131234605;
        plan_subtitle = 2131234606;
        plan_title = 2131234607;
        pmt_result_add_calendar = 2131234627;
        pmt_result_back_home = 2131234628;
        pmt_result_bottom_space = 2131234629;
        pmt_result_desc_gray = 2131234630;
        pmt_result_divide_line = 2131234631;
        pmt_result_icon = 2131234632;
        pmt_result_message = 2131234633;
        pmt_result_order_detail = 2131234634;
        pmt_result_order_list = 2131234635;
        pmt_result_pay_button = 2131234636;
        pmt_result_pay_button_layout = 2131234637;
        pmt_result_pay_limit_orange = 2131234638;
        pmt_result_price = 2131234639;
        pmt_result_title = 2131234640;
        prodNameTv = 2131234667;
        prod_desc_ll = 2131234668;
        prod_focus_block = 2131234671;
        prod_focus_bottom_line = 2131234672;
        prod_focus_content = 2131234673;
        prod_item_all_view = 2131234674;
        prod_item_btn = 2131234675;
        prod_item_check = 2131234676;
        prod_item_ez_price = 2131234677;
        prod_item_market_price = 2131234678;
        prod_item_market_price_layout = 2131234679;
        prod_item_name = 2131234680;
        prod_item_promo = 2131234681;
        prod_name = 2131234682;
        prod_promo_bottom_gap = 2131234683;
        prod_promo_layout = 2131234684;
        prod_promo_text = 2131234685;
        prod_time = 2131234696;
        prod_time_flow_layout = 2131234697;
        prod_title = 2131234698;
        prod_title_bottom_gap = 2131234699;
        project_bottom_sheet_layout = 2131234708;
        project_check = 2131234709;
        project_clear_btn = 2131234710;
        project_detail_block = 2131234712;
        project_detail_content = 2131234713;
        project_detail_exclude_block = 2131234714;
        project_detail_exclude_content = 2131234715;
        project_detail_focus_block = 2131234716;
        project_detail_focus_content = 2131234717;
        project_detail_include_block = 2131234718;
        project_detail_include_content = 2131234719;
        project_detail_project_name = 2131234720;
        project_detail_scroll = 2131234721;
        project_item_content = 2131234723;
        project_name = 2131234725;
        project_ok_button = 2131234726;
        project_promo = 2131234727;
        project_qty_block = 2131234728;
        project_qty_content = 2131234729;
        project_tag_layout = 2131234731;
        project_time_block = 2131234733;
        project_title = 2131234734;
        question_content = 2131234804;
        required_star = 2131234838;
        resultRv = 2131234839;
        roomOkBtn = 2131234848;
        roomRv = 2131234849;
        seat_bottom_sheet_click = 2131234983;
        seat_bottom_sheet_item_layout = 2131234984;
        seat_info_sheet_item_background = 2131234987;
        seat_info_sheet_item_desc = 2131234988;
        seat_info_sheet_item_img = 2131234989;
        send_coin = 2131235005;
        // The shizue_* ids cover the views for session, domain, static server, deep link and URL
        // entry. Their order follows the names, not the on-screen layout.
        shizue_ad_switch = 2131235013;
        shizue_allview = 2131235014;
        shizue_app_version = 2131235015;
        shizue_clear_session = 2131235016;
        shizue_custno_text = 2131235017;
        shizue_decode_custno_text = 2131235019;
        shizue_decode_role_text = 2131235020;
        shizue_deeplink_edittext = 2131235021;
        shizue_deeplink_open = 2131235022;
        shizue_domain_current_text = 2131235023;
        shizue_domain_edittext = 2131235024;
        shizue_domain_open = 2131235025;
        shizue_domain_reset = 2131235026;
        shizue_logout = 2131235027;
        shizue_role_text = 2131235029;
        shizue_session_sign_text = 2131235030;
        shizue_session_sign_visitor_text = 2131235031;
        shizue_session_text = 2131235032;
        shizue_session_visitor_text = 2131235033;
        shizue_static_server_current_text = 2131235034;
        shizue_static_server_edittext = 2131235035;
        shizue_static_server_open = 2131235036;
        shizue_static_server_reset = 2131235037;
        shizue_url_edittext = 2131235038;
        shizue_url_open = 2131235039;
        // tab1 to tab3 are generic ids shared by any layout that declares them. Finding one only
        // works within the view hierarchy that contains it, and the first match is returned when
        // more than one exists.
        tab1 = 2131235101;
        tab2 = 2131235102;
        tab3 = 2131235103;
        tabLayout = 2131235104;
        tab_block = 2131235106;
        tab_bottom_sheet_layout = 2131235107;
        ticketMapView = 2131235153;
        ticket_filter2_indicator = 2131235167;
        ticket_filter2_indicator_layout = 2131235168;
        ticket_filter2_tab_content = 2131235169;
        ticket_filter2_view_pager = 2131235170;
        ticket_hsr_main_bottom_sheet_layout = 2131235177;
        ticket_hsr_prod_bottom_detail_layout = 2131235198;
        ticket_pager_tab = 2131235233;
        ticket_pager_tab_up = 2131235234;
        ticket_passenger_allview = 2131235236;
        ticket_passenger_btn = 2131235237;
        ticket_passenger_layout = 2131235238;
        ticket_passenger_required = 2131235240;
        ticket_prod_fake_shadow = 2131235241;
        ticket_prod_location_content = 2131235245;
        ticket_prod_location_more = 2131235246;
        ticket_prod_location_single_content_layout = 2131235247;
        ticket_prod_location_single_layout = 2131235248;
        ticket_prod_location_single_title = 2131235249;
        ticket_prod_no = 2131235250;
        ticket_prod_pager = 2131235253;
        ticket_prod_scrollview = 2131235254;
        ticket_prod_tab_indicator = 2131235257;
        ticket_prod_top_view = 2131235258;
        ticket_prod_utab_indicator = 2131235259;
        ticket_results_tabs_up = 2131235270;
        title_tv = 2131235304;
        tkt_hsr_prod_list = 2131235315;
        tkt_results_layout = 2131235336;
        toolbar_card_View = 2131235341;
        toolbar_keyword_fake = 2131235344;
        toolbar_text_input_layout = 2131235355;
        toolbar_title = 2131235361;
        top_gap = 2131235369;
        total_coin = 2131235373;
        total_coin_info = 2131235374;
        total_coin_title = 2131235375;
        view_tkt_hsr_question_layout = 2131235912;
        visa_count_minus_btn = 2131235935;
        visa_count_plus_btn = 2131235936;
        visa_count_qty = 2131235937;
        visa_main_isic = 2131235945;
        visa_main_passport = 2131235946;
        visa_main_passport_items = 2131235947;
        // The last assignment sets an id lower than some declared fields above it. The initializer
        // lists names alphabetically, not in numeric order of the whole class.
        visa_main_passport_items_flow = 2131235948;
    }
}
