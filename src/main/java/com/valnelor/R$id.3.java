package com.valnelor;

/**
 * Each constant is a view ID from the app's resources, used with findViewById and in layout
 * lookups. Values are compile-time constants, so code that reads them copies the number into its
 * own class. After any change to these values, every class that uses them must be rebuilt, or it
 * will look up stale IDs.
 */
public final class R$id {
    /**
     * IDs follow the Android 0xPPTTEEEE layout. For example, 2131233560 is 0x7F080B18: package
     * 0x7F, type 0x08, entry 0x0B18. Every value here shares the same package and type bytes, so
     * they differ only in the entry index.
     */
    public final static int include_ctrip_passenger_month = 2131233560;
    /**
     * Entries are sorted by name and each value is one more than the one before. For example,
     * include_ctrip_passenger_month is 2131233560 and this one is 2131233561. Adding or removing a
     * name shifts the values of every later entry.
     */
    public final static int include_ctrip_passenger_select_click = 2131233561;
    public final static int include_ctrip_passenger_select_edit = 2131233562;
    public final static int include_ctrip_passenger_select_layout = 2131233563;
    public final static int include_ctrip_passenger_select_n_edit_layout = 2131233564;
    public final static int include_ctrip_passenger_select_title = 2131233565;
    public final static int include_ctrip_passenger_sex = 2131233566;
    public final static int include_ctrip_passenger_sex_title = 2131233567;
    public final static int include_ctrip_passenger_top_line = 2131233568;
    public final static int include_ctrip_passenger_year = 2131233569;
    public final static int include_ctrip_subtitle_layout = 2131233570;
    public final static int include_ctrip_text_layout = 2131233571;
    public final static int include_ctrip_text_long_layout = 2131233572;
    public final static int include_date_zone_layout_all = 2131233573;
    public final static int include_date_zone_ll = 2131233574;
    public final static int include_filter_airline = 2131233575;
    public final static int include_filter_airline_layout = 2131233576;
    public final static int include_filter_all_click = 2131233577;
    public final static int include_filter_clean = 2131233578;
    public final static int include_filter_flow_bottom_gap = 2131233579;
    public final static int include_filter_flow_flow = 2131233580;
    public final static int include_filter_flow_layout = 2131233581;
    public final static int include_filter_layout = 2131233582;
    public final static int include_filter_max_price = 2131233583;
    public final static int include_filter_min_price = 2131233584;
    public final static int include_filter_price = 2131233585;
    public final static int include_filter_price_max = 2131233586;
    public final static int include_filter_price_min = 2131233587;
    public final static int include_filter_price_seek_layout = 2131233588;
    public final static int include_filter_price_slider_layout = 2131233589;
    public final static int include_filter_title = 2131233590;
    public final static int include_filter_traffic_for_tw = 2131233591;
    public final static int include_filter_weeken_layout = 2131233592;
    public final static int include_filter_weeken_layout_all = 2131233593;
    public final static int include_htf_order_info = 2131233594;
    public final static int include_htf_order_info_back = 2131233595;
    public final static int include_htf_order_info_go = 2131233596;
    public final static int include_htf_order_info_layout = 2131233597;
    public final static int include_htf_order_info_person = 2131233598;
    public final static int include_htf_order_info_room = 2131233599;
    public final static int include_htf_order_info_room_title = 2131233600;
    public final static int include_infant = 2131233601;
    public final static int include_mbr_identity = 2131233602;
    public final static int include_mbr_modify_country_select = 2131233603;
    public final static int include_mbr_other_passport = 2131233604;
    public final static int include_mbr_other_passport_child_layout = 2131233605;
    public final static int include_mbr_other_passport_date = 2131233606;
    public final static int include_mbr_other_passport_number = 2131233607;
    public final static int include_mbr_passport_ll = 2131233608;
    public final static int include_mbr_passport_number = 2131233609;
    public final static int include_notify_number = 2131233610;
    public final static int include_odt_discount_layout = 2131233611;
    public final static int include_odt_result_b2e_hint = 2131233612;
    public final static int include_odt_result_detail = 2131233613;
    public final static int include_odt_result_info_layout = 2131233614;
    public final static int include_odt_result_person_total = 2131233615;
    public final static int include_odt_result_person_total_layout = 2131233616;
    public final static int include_odt_result_price_total = 2131233617;
    public final static int include_odt_result_promo_hint = 2131233618;
    public final static int include_odt_result_promotion_price = 2131233619;
    public final static int include_odt_result_promotion_price_layout = 2131233620;
    public final static int include_odt_result_sale_price = 2131233621;
    public final static int include_odt_result_sale_price_layout = 2131233622;
    public final static int include_odt_result_top_space = 2131233623;
    public final static int include_odt_result_traffic_layout = 2131233624;
    public final static int include_odt_result_traffic_price = 2131233625;
    public final static int include_odt_tax = 2131233626;
    public final static int include_odt_tax_layout = 2131233627;
    public final static int include_passenger_b2e_bottom_line = 2131233628;
    public final static int include_passenger_b2e_depart = 2131233629;
    public final static int include_passenger_b2e_depart_line = 2131233630;
    public final static int include_passenger_b2e_depart_star = 2131233631;
    public final static int include_passenger_b2e_identity = 2131233632;
    public final static int include_passenger_b2e_layout = 2131233633;
    public final static int include_passenger_b2e_money = 2131233634;
    public final static int include_passenger_b2e_money_line = 2131233635;
    public final static int include_passenger_b2e_money_star = 2131233636;
    public final static int include_passenger_b2e_number = 2131233637;
    public final static int include_passenger_b2e_number_star = 2131233638;
    public final static int include_passenger_b2e_star = 2131233639;
    public final static int include_passenger_b2e_top_line = 2131233640;
    public final static int include_passenger_b2e_use = 2131233641;
    public final static int include_passenger_b2e_use_line = 2131233642;
    public final static int include_passenger_b2e_use_star = 2131233643;
    public final static int include_passenger_birthday = 2131233644;
    public final static int include_passenger_birthday_star = 2131233645;
    public final static int include_passenger_ch_family_name = 2131233646;
    public final static int include_passenger_ch_given_name = 2131233647;
    public final static int include_passenger_ch_name = 2131233648;
    public final static int include_passenger_day = 2131233649;
    public final static int include_passenger_en_family_name = 2131233650;
    public final static int include_passenger_en_given_name = 2131233651;
    public final static int include_passenger_en_msg = 2131233652;
    public final static int include_passenger_en_name = 2131233653;
    public final static int include_passenger_foreigner = 2131233654;
    public final static int include_passenger_friend_click = 2131233655;
    public final static int include_passenger_identity = 2131233656;
    public final static int include_passenger_identity_edit = 2131233657;
    public final static int include_passenger_layout = 2131233658;
    public final static int include_passenger_mbr_click = 2131233659;
    public final static int include_passenger_month = 2131233660;
    public final static int include_passenger_nationality_cn_id = 2131233661;
    public final static int include_passenger_nationality_cn_id_line = 2131233662;
    public final static int include_passenger_nationality_hk_id = 2131233663;
    public final static int include_passenger_nationality_hk_layout = 2131233664;
    public final static int include_passenger_nationality_hk_num = 2131233665;
    public final static int include_passenger_nationality_id = 2131233666;
    public final static int include_passenger_nationality_id_line = 2131233667;
    public final static int include_passenger_nationality_mpts_check_layout = 2131233668;
    public final static int include_passenger_nationality_mpts_checkbox = 2131233669;
    public final static int include_passenger_nationality_mpts_id = 2131233670;
    public final static int include_passenger_nationality_mpts_id_layout = 2131233671;
    public final static int include_passenger_nationality_mpts_num = 2131233672;
    public final static int include_passenger_nationality_text = 2131233673;
    public final static int include_passenger_sex;
    public final static int include_passenger_title;
    /**
     * The gap from 2131233673 to this value is the two entries above, which keep their slots in
     * the sequence.
     */
    public final static int include_passenger_trip_box = 2131233676;
    public final static int include_passenger_trip_contact = 2131233677;
    public final static int include_passenger_trip_hint = 2131233678;
    public final static int include_passenger_trip_phone = 2131233679;
    public final static int include_passenger_trip_view = 2131233680;
    public final static int include_passenger_type = 2131233681;
    public final static int include_passenger_year = 2131233682;
    public final static int include_pmt_b2e_depart = 2131233683;
    public final static int include_pmt_b2e_depart_line = 2131233684;
    public final static int include_pmt_b2e_depart_line_input = 2131233685;
    public final static int include_pmt_b2e_depart_star = 2131233686;
    public final static int include_pmt_b2e_identity = 2131233687;
    public final static int include_pmt_b2e_layout = 2131233688;
    public final static int include_pmt_b2e_money = 2131233689;
    public final static int include_pmt_b2e_money_input = 2131233690;
    public final static int include_pmt_b2e_money_line = 2131233691;
    public final static int include_pmt_b2e_money_star = 2131233692;
    public final static int include_pmt_b2e_number = 2131233693;
    public final static int include_pmt_b2e_number_inpute = 2131233694;
    public final static int include_pmt_b2e_number_star = 2131233695;
    public final static int include_pmt_b2e_star = 2131233696;
    public final static int include_pmt_b2e_title = 2131233697;
    public final static int include_pmt_b2e_top_line = 2131233698;
    public final static int include_pmt_b2e_use = 2131233699;
    public final static int include_pmt_b2e_use_line = 2131233700;
    public final static int include_pmt_b2e_use_star = 2131233701;
    public final static int include_results_list_apponly_layout = 2131233702;
    public final static int include_results_list_apponly_tv = 2131233703;
    public final static int include_ticket_passenger_address_code = 2131233704;
    public final static int include_ticket_passenger_address_content = 2131233705;
    public final static int include_ticket_passenger_address_title = 2131233706;
    public final static int include_ticket_passenger_ch_family_name = 2131233707;
    public final static int include_ticket_passenger_ch_name = 2131233708;
    public final static int include_ticket_passenger_ch_name_title = 2131233709;
    public final static int include_ticket_passenger_eh_family_name = 2131233710;
    public final static int include_ticket_passenger_eh_name = 2131233711;
    public final static int include_ticket_passenger_eh_name_title = 2131233712;
    public final static int include_ticket_passenger_sex = 2131233713;
    public final static int include_ticket_passenger_sex_title = 2131233714;
    public final static int include_ticket_passenger_star = 2131233715;
    public final static int include_view = 2131233716;
    public final static int include_view_ad_banner_grid_price_layout = 2131233717;
    public final static int include_view_ad_sec_item_more = 2131233718;
    /**
     * Names sort with underscores before letters, so "include_view..." comes before "included" and
     * "info".
     */
    public final static int included = 2131233719;
    public final static int info = 2131233720;
    public final static int info_bottom_sheet_layout = 2131233721;
    public final static int informSession = 2131233722;
    public final static int inline = 2131233723;
    public final static int input_field_multi_dropdown = 2131233724;
    public final static int input_field_multi_number = 2131233725;
    public final static int input_field_multi_passenger_date = 2131233726;
    public final static int input_field_multi_passenger_day = 2131233727;
    public final static int input_field_multi_passenger_desc = 2131233728;
    public final static int input_field_multi_passenger_hour = 2131233729;
    public final static int input_field_multi_passenger_month = 2131233730;
    public final static int input_field_multi_passenger_second = 2131233731;
    public final static int input_field_multi_passenger_time = 2131233732;
    public final static int input_field_multi_passenger_year = 2131233733;
    public final static int input_field_multi_text = 2131233734;
    public final static int input_field_multi_title = 2131233735;
    public final static int input_field_single_dropdown = 2131233736;
    public final static int input_field_single_number = 2131233737;
    public final static int input_field_single_passenger_date = 2131233738;
    public final static int input_field_single_passenger_day = 2131233739;
    public final static int input_field_single_passenger_hour = 2131233740;
    public final static int input_field_single_passenger_month = 2131233741;
    public final static int input_field_single_passenger_second = 2131233742;
    public final static int input_field_single_passenger_time = 2131233743;
    public final static int input_field_single_passenger_year = 2131233744;
    public final static int input_field_single_text = 2131233745;
    public final static int input_field_single_title = 2131233746;
    public final static int input_ticket_passenger_desc = 2131233747;
    public final static int inspection_slot_table_set = 2131233748;
    public final static int intro_details = 2131233749;
    public final static int intro_img_def = 2131233750;
    public final static int intro_relative = 2131233751;
    public final static int invisible = 2131233752;
    public final static int inward = 2131233753;
    public final static int italic = 2131233754;
    /**
     * Generic names like item1 to item4 are shared by every layout that declares them, so a lookup
     * returns the first match found in the searched view tree.
     */
    public final static int item1 = 2131233755;
    public final static int item2 = 2131233756;
    public final static int item3 = 2131233757;
    public final static int item4 = 2131233758;
    public final static int item_home_index = 2131233759;
    public final static int item_home_member = 2131233760;
    public final static int item_home_order = 2131233761;
    public final static int item_home_store = 2131233762;
    public final static int item_multiple_days = 2131233763;
    public final static int item_multiple_img = 2131233764;
    public final static int item_multiple_price = 2131233765;
    public final static int item_multiple_type = 2131233766;
    public final static int item_multiple_unit = 2131233767;
    public final static int item_refresh = 2131233768;
    /**
     * Constants with library-style names occupy this same ID space as the app's own views.
     * Renaming one changes the values of the entries that sort after it, just as for app IDs.
     */
    public final static int item_touch_helper_previous_elevation = 2131233769;
    public final static int iv_photo = 2131233770;
    public final static int jumpToEnd = 2131233771;
    public final static int jumpToStart = 2131233772;
    public final static int keyword_desc = 2131233773;
    public final static int keyword_name = 2131233774;
    public final static int labeled = 2131233775;
    public final static int large = 2131233776;
    public final static int layout = 2131233777;
    public final static int layout_fragment = 2131233778;
    /**
     * Case matters in the sort. Names starting with "lbl" followed by an uppercase letter come
     * before "lbl_" because uppercase letters have lower character codes than the underscore.
     */
    public final static int lblListHeader_left = 2131233779;
    public final static int lblListHeader_mid = 2131233780;
    public final static int lblListHeader_right = 2131233781;
    public final static int lbl_list_header = 2131233782;
    public final static int lbl_list_item = 2131233783;
    public final static int leader_board_back_bg = 2131233784;
    public final static int leader_board_back_btn = 2131233785;
    public final static int leader_board_list_layout = 2131233786;
    public final static int leader_board_status_high = 2131233787;
    public final static int leader_board_subtitle = 2131233788;
    public final static int leader_board_title = 2131233789;
    public final static int left = 2131233790;
    public final static int leftToRight = 2131233791;
    public final static int legacy = 2131233792;
    public final static int light = 2131233793;
    public final static int line1 = 2131233794;
    public final static int line3 = 2131233795;
    public final static int linear = 2131233796;
    public final static int linearLayout = 2131233797;
    public final static int linearLayout3 = 2131233798;
    public final static int linearLayoutTargetUserList = 2131233799;
    public final static int liner_main_destination = 2131233800;
    public final static int liner_main_destination_click = 2131233801;
    public final static int liner_main_local_city = 2131233802;
    public final static int liner_main_local_city_click = 2131233803;
    public final static int liner_main_search = 2131233804;
    public final static int liner_main_sign_up_status = 2131233805;
    public final static int listMode = 2131233806;
    public final static int list_air_select_img = 2131233807;
    public final static int list_air_select_subtitle = 2131233808;
    public final static int list_air_select_subtitle_vertical = 2131233809;
    public final static int list_air_select_title = 2131233810;
    public final static int list_basic_title = 2131233811;
    public final static int list_frn_fragment_gifts_name = 2131233812;
    public final static int list_item = 2131233813;
    public final static int list_order_customer_service_layout = 2131233814;
    public final static int list_order_customer_service_text = 2131233815;
    public final static int list_order_layout = 2131233816;
    public final static int list_order_line = 2131233817;
    public final static int list_order_number = 2131233818;
    public final static int list_order_payment_text = 2131233819;
    public final static int list_order_prod_desc = 2131233820;
    public final static int list_order_spacing = 2131233821;
    public final static int list_order_spare_button = 2131233822;
    public final static int list_order_spare_line = 2131233823;
    public final static int list_order_subtitle_one = 2131233824;
    public final static int list_order_subtitle_two = 2131233825;
    public final static int list_order_tag = 2131233826;
    public final static int list_order_unread = 2131233827;
    public final static int list_style_button = 2131233828;
    public final static int list_ticket_tag_single = 2131233829;
    public final static int ll_main_container = 2131233830;
    public final static int lnr_index_all_view_frame_layout = 2131233831;
    public final static int lnr_index_cruise_botton_layout = 2131233832;
    public final static int loading = 2131233833;
    public final static int loading_bar = 2131233834;
    public final static int loading_layout;
    public final static int loading_status = 2131233836;
    public final static int location_bottom_sheet_layout;
    public final static int location_name_content = 2131233838;
    public final static int location_rootview;
    public final static int location_scroll;
    /**
     * The skipped values 2131233835, 2131233837, 2131233839 and 2131233840 belong to the entries
     * above, so this one stays at its position in the sequence.
     */
    public final static int logo_only = 2131233841;
    public final static int ltr = 2131233842;
    public final static int mail_view = 2131233843;
    public final static int mainBtnBlockLine1;
    public final static int mainBtnBlockLine2;
    public final static int main_btns = 2131233846;
    public final static int main_img = 2131233847;
    public final static int map = 2131233848;
    public final static int map_icon_layout = 2131233849;
    public final static int map_layout;
    /**
     * The numbering continues across the unset entries above. 2131233850 is the slot between
     * map_icon_layout and masked.
     */
    public final static int masked = 2131233851;
    public final static int match_constraint = 2131233852;
    public final static int match_parent = 2131233853;
    public final static int material = 2131233854;
    public final static int material_clock_display = 2131233855;
    public final static int material_clock_face = 2131233856;
    public final static int material_clock_hand = 2131233857;
    public final static int material_clock_period_am_button = 2131233858;
    public final static int material_clock_period_pm_button = 2131233859;
    public final static int material_clock_period_toggle = 2131233860;
    public final static int material_hour_text_input = 2131233861;
    public final static int material_hour_tv = 2131233862;
    public final static int material_label = 2131233863;
    public final static int material_minute_text_input = 2131233864;
    public final static int material_minute_tv = 2131233865;
    public final static int material_textinput_timepicker = 2131233866;
    public final static int material_timepicker_cancel_button = 2131233867;
    public final static int material_timepicker_container = 2131233868;
    public final static int material_timepicker_edit_text = 2131233869;
    public final static int material_timepicker_mode_button = 2131233870;
    public final static int material_timepicker_ok_button = 2131233871;
    public final static int material_timepicker_view = 2131233872;
    public final static int material_value_index = 2131233873;
    public final static int maxRedeemPrice_tv;
    public final static int mbrOrderPager;
    /**
     * The values from 2131233874 to 2131233880 belong to the surrounding mbrOrder entries, so this
     * entry keeps the number that matches its sorted position.
     */
    public final static int mbrOrdersLayout = 2131233876;
    public final static int mbrOrdersTab1;
    public final static int mbrOrdersTab2;
    public final static int mbrOrdersTab3;
    public final static int mbrOrdersTabIndicator;
    public final static int mbrOrdersTabLayout = 2131233881;
    public final static int mbrOrdersTabShadow = 2131233882;
    /**
     * A name that starts with a digit after the prefix, like "17life", sorts before "b2e" because
     * digits have lower character codes than letters.
     */
    public final static int mbr_17life_btn = 2131233883;
    public final static int mbr_17life_layout = 2131233884;
    public final static int mbr_17life_status = 2131233885;
    public final static int mbr_17life_tv = 2131233886;
    public final static int mbr_b2e_allview = 2131233887;
    public final static int mbr_b2e_change_code_btn = 2131233888;
    public final static int mbr_b2e_change_code_btn_loading = 2131233889;
    public final static int mbr_b2e_code = 2131233890;
    public final static int mbr_b2e_empid = 2131233891;
    public final static int mbr_b2e_logo = 2131233892;
    public final static int mbr_b2e_remover_code_btn = 2131233893;
    public final static int mbr_b2e_remover_code_btn_loading = 2131233894;
    public final static int mbr_b2e_space = 2131233895;
    public final static int mbr_b2e_status_0_layout = 2131233896;
    /**
     * "status_123" sorts before "status_1" because "2" has a lower character code than "_". Code
     * that assumes numeric order here will get the order wrong.
     */
    public final static int mbr_b2e_status_123_layout = 2131233897;
    public final static int mbr_b2e_status_1_layout = 2131233898;
    public final static int mbr_b2e_status_2_layout = 2131233899;
    public final static int mbr_b2f_info_layout = 2131233900;
    public final static int mbr_b2f_info_pic = 2131233901;
    public final static int mbr_b2f_info_text = 2131233902;
    public final static int mbr_b2f_info_word = 2131233903;
    public final static int mbr_b2f_setting = 2131233904;
    public final static int mbr_collection_cardview = 2131233905;
    public final static int mbr_collection_description = 2131233906;
    public final static int mbr_collection_expire_description = 2131233907;
    public final static int mbr_collection_img = 2131233908;
    public final static int mbr_collection_is_expire = 2131233909;
    public final static int mbr_collection_results_layout = 2131233910;
    public final static int mbr_collection_results_options = 2131233911;
    public final static int mbr_collection_results_options_bg = 2131233912;
    public final static int mbr_collection_results_options_layout = 2131233913;
    public final static int mbr_collection_results_prod_type_options = 2131233914;
    public final static int mbr_collection_results_prod_type_options_layout = 2131233915;
    public final static int mbr_collection_results_prod_type_tab = 2131233916;
    public final static int mbr_collection_results_recycler = 2131233917;
    public final static int mbr_collection_results_tab = 2131233918;
    public final static int mbr_collection_results_tabs = 2131233919;
    public final static int mbr_collection_swiperefresh = 2131233920;
    public final static int mbr_collection_title = 2131233921;
    public final static int mbr_company_name = 2131233922;
    public final static int mbr_company_no = 2131233923;
    public final static int mbr_coupon_all_layout = 2131233924;
    public final static int mbr_df_transfer_receipt_layout = 2131233925;
    public final static int mbr_discount_bottom = 2131233926;
    public final static int mbr_discount_detail_info = 2131233927;
    public final static int mbr_discount_detail_layout = 2131233928;
    public final static int mbr_discount_detail_name = 2131233929;
    public final static int mbr_discount_detail_tabelayout = 2131233930;
    public final static int mbr_discount_detail_time = 2131233931;
    public final static int mbr_discount_detail_use_condition = 2131233932;
    public final static int mbr_discount_detail_use_prod = 2131233933;
    public final static int mbr_discount_list = 2131233934;
    public final static int mbr_download_img = 2131233935;
    public final static int mbr_electronic_date = 2131233936;
    public final static int mbr_electronic_layout = 2131233937;
    public final static int mbr_electronic_not_use = 2131233938;
    public final static int mbr_electronic_title = 2131233939;
    public final static int mbr_emoney_search_layout = 2131233940;
    public final static int mbr_esunbank_card_info_date = 2131233941;
    public final static int mbr_esunbank_card_info_date_title = 2131233942;
    public final static int mbr_esunbank_card_info_dot_1 = 2131233943;
    public final static int mbr_esunbank_card_info_dot_2 = 2131233944;
    public final static int mbr_esunbank_card_info_dot_3 = 2131233945;
    public final static int mbr_esunbank_card_info_dot_4 = 2131233946;
    public final static int mbr_esunbank_card_info_layout = 2131233947;
    public final static int mbr_esunbank_card_info_num = 2131233948;
    public final static int mbr_esunbank_card_info_num_title = 2131233949;
    /**
     * With evaluation entries at the end and the collection, discount and esunbank IDs above them,
     * the next value in the sequence after 2131233949 is 2131233950.
     */
    public final static int mbr_evaluation_cardview;
    public final static int mbr_evaluation_description;
    public final static int mbr_evaluation_img;
}
