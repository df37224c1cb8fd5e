/*
 * Gives each named string entry a fixed int identifier, one public static final int per entry,
 * inside a final class whose only constructor is private, so the class serves purely as a
 * namespace of constants. Values rise strictly from the first field to the last, in the same order
 * as the names sort alphabetically, which makes every value distinct. Fields that share a name
 * prefix form runs of consecutive values, and some runs are separated by unassigned gaps. Each
 * field is a compile-time constant, so code that reads one gets its own copy of the number when it
 * is compiled.
 */
package com.lib.wingman;

/**
 * Every field is a constant expression, so any of them can be used as a case label in a switch
 * over an int. Changing a value here reaches other classes only after they are recompiled, because
 * they hold their own copy of the number instead of reading this field at run time.
 */
public final class R$string {
    /**
     * The 39 abc_ entries take the consecutive values 2131689472 through 2131689510, so within
     * this run the value minus 2131689472 gives the position: abc_action_mode_done is 2131689475,
     * position 3. Nothing here promises that positions stay the same, so compare against the named
     * field rather than doing arithmetic on its value.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    /**
     * abc_capital_off (2131689478) comes before abc_capital_on (2131689479) because after the
     * shared "o" an "f" sorts before an "n".
     */
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    /**
     * The twelve abc_font_family_ entries sit together only because their names sort together, and
     * they take 2131689480 to 2131689491 with no gap.
     */
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    /**
     * Ten shortcut label entries follow, 2131689492 to 2131689501. abc_prepend_shortcut_label
     * lands last among them because "p" sorts after the "m" of abc_menu_.
     */
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    /**
     * The five abc_searchview_description_ entries run from 2131689503 to 2131689507, just after
     * abc_search_hint at 2131689502, because "_" sorts before "v" in that position.
     */
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    /**
     * app_name is 2131689513, three above abc_toolbar_collapse_description at 2131689510. No field
     * here holds 2131689511 or 2131689512, so those values match no name in this class.
     */
    public static final int app_name = 2131689513;
    /**
     * The seven drop_down_list_ entries take 2131689570 to 2131689576, which starts 57 past
     * app_name. The footer entries come before the header ones because "f" sorts before "h".
     */
    public static final int drop_down_list_footer_default_text = 2131689570;
    public static final int drop_down_list_footer_loading_text = 2131689571;
    public static final int drop_down_list_footer_no_more_text = 2131689572;
    public static final int drop_down_list_header_default_text = 2131689573;
    public static final int drop_down_list_header_loading_text = 2131689574;
    public static final int drop_down_list_header_pull_text = 2131689575;
    public static final int drop_down_list_header_release_text = 2131689576;
    /**
     * The 26 hms_ entries run without a gap from 2131689583 to 2131689608. The six values between
     * the last drop_down_list_ value, 2131689576, and this run are unassigned.
     */
    public static final int hms_abort = 2131689583;
    public static final int hms_abort_message = 2131689584;
    public static final int hms_bindfaildlg_message = 2131689585;
    public static final int hms_bindfaildlg_title = 2131689586;
    public static final int hms_cancel = 2131689587;
    public static final int hms_check_failure = 2131689588;
    public static final int hms_checking = 2131689589;
    public static final int hms_confirm = 2131689590;
    public static final int hms_download_failure = 2131689591;
    public static final int hms_download_no_space = 2131689592;
    public static final int hms_download_retry = 2131689593;
    public static final int hms_downloading_loading = 2131689594;
    public static final int hms_install = 2131689595;
    public static final int hms_install_message = 2131689596;
    public static final int hms_is_spoof = 2131689597;
    public static final int hms_push_channel = 2131689598;
    public static final int hms_push_google = 2131689599;
    public static final int hms_push_vmall = 2131689600;
    public static final int hms_retry = 2131689601;
    public static final int hms_spoof_hints = 2131689602;
    public static final int hms_update = 2131689603;
    public static final int hms_update_continue = 2131689604;
    public static final int hms_update_message = 2131689605;
    public static final int hms_update_message_new = 2131689606;
    public static final int hms_update_nettype = 2131689607;
    public static final int hms_update_title = 2131689608;
    /**
     * image_content is 2131689610, which leaves 2131689609 unassigned after hms_update_title.
     */
    public static final int image_content = 2131689610;
    /**
     * This name is used as written. It sorts under "l" rather than with the wingman_ run, so its
     * value 2131689626 falls between image_content and push_cat_body and not among the wingman_
     * values.
     */
    public static final int lwingman_ong_accessible_way_to_add = 2131689626;
    /**
     * push_cat_body (2131689641) comes before push_cat_head (2131689642) because the order follows
     * the letters of the names, not their meaning.
     */
    public static final int push_cat_body = 2131689641;
    public static final int push_cat_head = 2131689642;
    public static final int search_menu_title = 2131689649;
    /**
     * status_bar_notification_info_overflow jumps to 2131689764, which is 115 above
     * search_menu_title at 2131689649. string111 then takes the very next value, 2131689765.
     */
    public static final int status_bar_notification_info_overflow = 2131689764;
    public static final int string111 = 2131689765;
    /**
     * The 23 upsdk_ entries are consecutive from 2131689850 to 2131689872. The eight values after
     * them, up to 2131689880, are unassigned before the wingman_ run begins.
     */
    public static final int upsdk_app_download_info_new = 2131689850;
    public static final int upsdk_app_download_installing = 2131689851;
    public static final int upsdk_app_size = 2131689852;
    public static final int upsdk_app_version = 2131689853;
    public static final int upsdk_appstore_install = 2131689854;
    public static final int upsdk_cancel = 2131689855;
    public static final int upsdk_checking_update_prompt = 2131689856;
    public static final int upsdk_choice_update = 2131689857;
    public static final int upsdk_detail = 2131689858;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131689859;
    public static final int upsdk_mobile_dld_warn = 2131689860;
    public static final int upsdk_no_available_network_prompt_toast = 2131689861;
    public static final int upsdk_ota_app_name = 2131689862;
    public static final int upsdk_ota_cancel = 2131689863;
    public static final int upsdk_ota_force_cancel_new = 2131689864;
    public static final int upsdk_ota_notify_updatebtn = 2131689865;
    public static final int upsdk_ota_title = 2131689866;
    public static final int upsdk_storage_utils = 2131689867;
    public static final int upsdk_store_url = 2131689868;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131689869;
    public static final int upsdk_third_app_dl_install_failed = 2131689870;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131689871;
    public static final int upsdk_update_check_no_new_version = 2131689872;
    /**
     * The 210 wingman_ entries form the longest unbroken run, 2131689881 through 2131690090.
     * Adding a field inside this run while keeping both the ascending order and the absence of
     * gaps would push every later value in the run up by one.
     */
    public static final int wingman_abandoned_clean_this = 2131689881;
    public static final int wingman_abandoned_promise_explanation = 2131689882;
    public static final int wingman_abandoned_promises_title = 2131689883;
    public static final int wingman_abandoned_search = 2131689884;
    public static final int wingman_action_add_to_workspace = 2131689885;
    public static final int wingman_action_decrease_height = 2131689886;
    public static final int wingman_action_decrease_width = 2131689887;
    public static final int wingman_action_deep_shortcut = 2131689888;
    public static final int wingman_action_dismiss_notification = 2131689889;
    public static final int wingman_action_increase_height = 2131689890;
    public static final int wingman_action_increase_width = 2131689891;
    public static final int wingman_action_move = 2131689892;
    public static final int wingman_action_move_here = 2131689893;
    public static final int wingman_action_move_to_workspace = 2131689894;
    public static final int wingman_action_resize = 2131689895;
    public static final int wingman_activity_not_available = 2131689896;
    public static final int wingman_activity_not_found = 2131689897;
    public static final int wingman_add_item_request_drag_hint = 2131689898;
    public static final int wingman_add_to_folder = 2131689899;
    public static final int wingman_add_to_folder_with_app = 2131689900;
    public static final int wingman_added_to_folder = 2131689901;
    /**
     * The wingman_all_apps_ entries cover ten values, 2131689902 to 2131689911. The three button
     * label variants come before the home button label because "button" sorts before "home".
     */
    public static final int wingman_all_apps_button_label = 2131689902;
    public static final int wingman_all_apps_button_personal_label = 2131689903;
    public static final int wingman_all_apps_button_work_label = 2131689904;
    public static final int wingman_all_apps_home_button_label = 2131689905;
    public static final int wingman_all_apps_loading_message = 2131689906;
    public static final int wingman_all_apps_no_search_results = 2131689907;
    public static final int wingman_all_apps_personal_tab = 2131689908;
    public static final int wingman_all_apps_search_bar_hint = 2131689909;
    public static final int wingman_all_apps_search_market_message = 2131689910;
    public static final int wingman_all_apps_work_tab = 2131689911;
    public static final int wingman_allow_rotation_desc = 2131689912;
    public static final int wingman_allow_rotation_title = 2131689913;
    public static final int wingman_app_downloading_title = 2131689914;
    public static final int wingman_app_info_drop_target_label = 2131689915;
    public static final int wingman_app_name = 2131689916;
    public static final int wingman_app_waiting_download_title = 2131689917;
    public static final int wingman_auto_add_shortcuts_description = 2131689918;
    public static final int wingman_auto_add_shortcuts_label = 2131689919;
    public static final int wingman_bottom_work_tab_user_education_body = 2131689920;
    public static final int wingman_bottom_work_tab_user_education_close_button = 2131689921;
    public static final int wingman_bottom_work_tab_user_education_closed = 2131689922;
    public static final int wingman_bottom_work_tab_user_education_title = 2131689923;
    public static final int wingman_create_folder_with = 2131689924;
    public static final int wingman_custom_actions = 2131689925;
    public static final int wingman_default_scroll_format = 2131689926;
    public static final int wingman_disabled_app_label = 2131689927;
    /**
     * The nine wingman_folder_ entries take 2131689928 to 2131689936. wingman_folder_name_format
     * directly follows wingman_folder_name because a name sorts before any longer name that begins
     * with it.
     */
    public static final int wingman_folder_closed = 2131689928;
    public static final int wingman_folder_created = 2131689929;
    public static final int wingman_folder_hint_text = 2131689930;
    public static final int wingman_folder_name = 2131689931;
    public static final int wingman_folder_name_format = 2131689932;
    public static final int wingman_folder_opened = 2131689933;
    public static final int wingman_folder_renamed = 2131689934;
    public static final int wingman_folder_tap_to_close = 2131689935;
    public static final int wingman_folder_tap_to_rename = 2131689936;
    public static final int wingman_gadget_error_text = 2131689937;
    public static final int wingman_gadget_setup_text = 2131689938;
    public static final int wingman_home_screen = 2131689939;
    public static final int wingman_hotseat_out_of_space = 2131689940;
    public static final int wingman_icon_badging_desc_off = 2131689941;
    public static final int wingman_icon_badging_desc_on = 2131689942;
    public static final int wingman_icon_badging_service_title = 2131689943;
    public static final int wingman_icon_badging_title = 2131689944;
    /**
     * The eight wingman_icon_shape_ entries, 2131689945 to 2131689952, place the override_ entries
     * between the shape names purely by alphabetical position, so circle and square are not
     * adjacent values.
     */
    public static final int wingman_icon_shape_circle = 2131689945;
    public static final int wingman_icon_shape_override_label = 2131689946;
    public static final int wingman_icon_shape_override_label_location = 2131689947;
    public static final int wingman_icon_shape_override_progress = 2131689948;
    public static final int wingman_icon_shape_square = 2131689949;
    public static final int wingman_icon_shape_squircle = 2131689950;
    public static final int wingman_icon_shape_system_default = 2131689951;
    public static final int wingman_icon_shape_teardrop = 2131689952;
    public static final int wingman_install_drop_target_label = 2131689953;
    public static final int wingman_item_added_to_workspace = 2131689954;
    public static final int wingman_item_moved = 2131689955;
    public static final int wingman_item_removed = 2131689956;
    public static final int wingman_long_accessible_way_to_add_shortcut = 2131689957;
    public static final int wingman_long_press_shortcut_to_add = 2131689958;
    public static final int wingman_long_press_widget_to_add = 2131689959;
    public static final int wingman_move_to_empty_cell = 2131689960;
    public static final int wingman_move_to_hotseat_position = 2131689961;
    public static final int wingman_move_to_position = 2131689962;
    public static final int wingman_msg_disabled_by_admin = 2131689963;
    public static final int wingman_msg_missing_notification_access = 2131689964;
    public static final int wingman_msg_no_phone_permission = 2131689965;
    public static final int wingman_notification_dismissed = 2131689966;
    public static final int wingman_notifications_header = 2131689967;
    public static final int wingman_out_of_space = 2131689968;
    public static final int wingman_package_state_unknown = 2131689969;
    /**
     * The permdesc_ entries (2131689970 to 2131689972) come before the permlab_ entries
     * (2131689973 to 2131689975) in alphabetical order. Within each trio, install_shortcut,
     * read_settings and write_settings keep the same order, so each label sits exactly three above
     * the description with the same suffix.
     */
    public static final int wingman_permdesc_install_shortcut = 2131689970;
    public static final int wingman_permdesc_read_settings = 2131689971;
    public static final int wingman_permdesc_write_settings = 2131689972;
    public static final int wingman_permlab_install_shortcut = 2131689973;
    public static final int wingman_permlab_read_settings = 2131689974;
    public static final int wingman_permlab_write_settings = 2131689975;
    public static final int wingman_place_automatically = 2131689976;
    public static final int wingman_remove_drop_target_label = 2131689977;
    public static final int wingman_safemode_shortcut_error = 2131689978;
    public static final int wingman_safemode_widget_error = 2131689979;
    public static final int wingman_settings_button_text = 2131689980;
    public static final int wingman_shortcut_not_available = 2131689981;
    public static final int wingman_shortcuts_menu_with_notifications_description = 2131689982;
    /**
     * wingman_string10 through wingman_string99 are 90 consecutive entries, each valued at
     * 2131689973 plus the number in its name: wingman_string10 is 2131689983 and wingman_string55
     * is 2131690028. Name order matches numeric order here only because every number has exactly
     * two digits.
     */
    public static final int wingman_string10 = 2131689983;
    public static final int wingman_string11 = 2131689984;
    public static final int wingman_string12 = 2131689985;
    public static final int wingman_string13 = 2131689986;
    public static final int wingman_string14 = 2131689987;
    public static final int wingman_string15 = 2131689988;
    public static final int wingman_string16 = 2131689989;
    public static final int wingman_string17 = 2131689990;
    public static final int wingman_string18 = 2131689991;
    public static final int wingman_string19 = 2131689992;
    public static final int wingman_string20 = 2131689993;
    public static final int wingman_string21 = 2131689994;
    public static final int wingman_string22 = 2131689995;
    public static final int wingman_string23 = 2131689996;
    public static final int wingman_string24 = 2131689997;
    public static final int wingman_string25 = 2131689998;
    public static final int wingman_string26 = 2131689999;
    public static final int wingman_string27 = 2131690000;
    public static final int wingman_string28 = 2131690001;
    public static final int wingman_string29 = 2131690002;
    public static final int wingman_string30 = 2131690003;
    public static final int wingman_string31 = 2131690004;
    public static final int wingman_string32 = 2131690005;
    public static final int wingman_string33 = 2131690006;
    public static final int wingman_string34 = 2131690007;
    public static final int wingman_string35 = 2131690008;
    public static final int wingman_string36 = 2131690009;
    public static final int wingman_string37 = 2131690010;
    public static final int wingman_string38 = 2131690011;
    public static final int wingman_string39 = 2131690012;
    public static final int wingman_string40 = 2131690013;
    public static final int wingman_string41 = 2131690014;
    public static final int wingman_string42 = 2131690015;
    public static final int wingman_string43 = 2131690016;
    public static final int wingman_string44 = 2131690017;
    public static final int wingman_string45 = 2131690018;
    public static final int wingman_string46 = 2131690019;
    public static final int wingman_string47 = 2131690020;
    public static final int wingman_string48 = 2131690021;
    public static final int wingman_string49 = 2131690022;
    public static final int wingman_string50 = 2131690023;
    public static final int wingman_string51 = 2131690024;
    public static final int wingman_string52 = 2131690025;
    public static final int wingman_string53 = 2131690026;
    public static final int wingman_string54 = 2131690027;
    public static final int wingman_string55 = 2131690028;
    public static final int wingman_string56 = 2131690029;
    public static final int wingman_string57 = 2131690030;
    public static final int wingman_string58 = 2131690031;
    public static final int wingman_string59 = 2131690032;
    public static final int wingman_string60 = 2131690033;
    public static final int wingman_string61 = 2131690034;
    public static final int wingman_string62 = 2131690035;
    public static final int wingman_string63 = 2131690036;
    public static final int wingman_string64 = 2131690037;
    public static final int wingman_string65 = 2131690038;
    public static final int wingman_string66 = 2131690039;
    public static final int wingman_string67 = 2131690040;
    public static final int wingman_string68 = 2131690041;
    public static final int wingman_string69 = 2131690042;
    public static final int wingman_string70 = 2131690043;
    public static final int wingman_string71 = 2131690044;
    public static final int wingman_string72 = 2131690045;
    public static final int wingman_string73 = 2131690046;
    public static final int wingman_string74 = 2131690047;
    public static final int wingman_string75 = 2131690048;
    public static final int wingman_string76 = 2131690049;
    public static final int wingman_string77 = 2131690050;
    public static final int wingman_string78 = 2131690051;
    public static final int wingman_string79 = 2131690052;
    public static final int wingman_string80 = 2131690053;
    public static final int wingman_string81 = 2131690054;
    public static final int wingman_string82 = 2131690055;
    public static final int wingman_string83 = 2131690056;
    public static final int wingman_string84 = 2131690057;
    public static final int wingman_string85 = 2131690058;
    public static final int wingman_string86 = 2131690059;
    public static final int wingman_string87 = 2131690060;
    public static final int wingman_string88 = 2131690061;
    public static final int wingman_string89 = 2131690062;
    public static final int wingman_string90 = 2131690063;
    public static final int wingman_string91 = 2131690064;
    public static final int wingman_string92 = 2131690065;
    public static final int wingman_string93 = 2131690066;
    public static final int wingman_string94 = 2131690067;
    public static final int wingman_string95 = 2131690068;
    public static final int wingman_string96 = 2131690069;
    public static final int wingman_string97 = 2131690070;
    public static final int wingman_string98 = 2131690071;
    public static final int wingman_string99 = 2131690072;
    /**
     * wingman_title_change_settings takes 2131690073, directly after wingman_string99, because
     * "title" sorts after "string".
     */
    public static final int wingman_title_change_settings = 2131690073;
    public static final int wingman_title_missing_notification_access = 2131690074;
    public static final int wingman_uninstall_drop_target_label = 2131690075;
    public static final int wingman_uninstall_system_app_text = 2131690076;
    public static final int wingman_wallpaper_button_text = 2131690077;
    /**
     * wingman_widget_accessible_dims_format (2131690078) and wingman_widget_dims_format
     * (2131690080) are split by wingman_widget_button_text at 2131690079, following the order "a",
     * "b", "d" at that position.
     */
    public static final int wingman_widget_accessible_dims_format = 2131690078;
    public static final int wingman_widget_button_text = 2131690079;
    public static final int wingman_widget_dims_format = 2131690080;
    public static final int wingman_widget_resized = 2131690081;
    public static final int wingman_widgets_bottom_sheet_title = 2131690082;
    public static final int wingman_widgets_list = 2131690083;
    public static final int wingman_widgets_list_closed = 2131690084;
    public static final int wingman_work_folder_name = 2131690085;
    /**
     * wingman_work_mode_off_label (2131690086) comes before wingman_work_mode_on_label
     * (2131690087) because after the shared "o" an "f" sorts before an "n".
     */
    public static final int wingman_work_mode_off_label = 2131690086;
    public static final int wingman_work_mode_on_label = 2131690087;
    public static final int wingman_work_profile_toggle_label = 2131690088;
    public static final int wingman_workspace_new_page = 2131690089;
    /**
     * 2131690090 is the largest value in the class. The span from 2131689472 up to here holds 619
     * possible values, of which the 313 fields use 313 and leave 306 unassigned. Every value is
     * well below Integer.MAX_VALUE, 2147483647.
     */
    public static final int wingman_workspace_scroll_format = 2131690090;

    /**
     * This is the only constructor, and it is private with an empty body. Together with the final
     * modifier, this means no code outside the class can create an instance or declare a subclass,
     * and nothing inside the class calls it.
     */
    private R$string() {
    }
}
