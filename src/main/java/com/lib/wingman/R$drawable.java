/*
 * Holds 232 int constants, one for each drawable name, and runs no logic of its own. Each value is
 * a compile-time constant, and Java copies those into every class that reads them. A change here
 * therefore reaches callers only once they are rebuilt too. Names appear in plain string sort
 * order, and the values rise strictly with them, from 2131230727 to 2131231632. No two fields
 * share a value.
 */
package com.lib.wingman;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated from
 * outside; its fields are read statically.
 */
public final class R$drawable {

    /**
     * The first dense run has 84 names, taking every value from 2131230727 to 2131230810, one
     * higher per field.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The _000 and _015 suffixes do not carry into the values: these two differ by one (2131230731
     * and 2131230732). A number inside a name cannot be used to compute its constant.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    /**
     * The same holds for _00001 and _00012, which map to the adjacent values 2131230738 and
     * 2131230739.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    public static final int abc_cab_background_internal_bg = 2131230740;
    public static final int abc_cab_background_top_material = 2131230741;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    public static final int abc_control_background_material = 2131230743;
    public static final int abc_dialog_material_background = 2131230744;
    public static final int abc_edit_text_material = 2131230745;
    public static final int abc_ic_ab_back_material = 2131230746;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    public static final int abc_ic_clear_material = 2131230748;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    public static final int abc_ic_go_search_api_material = 2131230750;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_overflow_material = 2131230753;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    public static final int abc_ic_search_api_material = 2131230757;
    /**
     * The 16dp, 36dp and 48dp variants are ordered by string sort, which here happens to match
     * numeric size order; the values step 2131230758, 2131230759, 2131230760.
     */
    public static final int abc_ic_star_black_16dp = 2131230758;
    public static final int abc_ic_star_black_36dp = 2131230759;
    public static final int abc_ic_star_black_48dp = 2131230760;
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    public static final int abc_list_divider_material = 2131230767;
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    /**
     * Names are compared character by character. "background" sorts before "disabled" because "b"
     * precedes "d", so this name gets the lower value, 2131230773, against 2131230775 for the
     * disabled dark variant.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    /**
     * Last value of the first dense run. The next field jumps by 30 rather than one.
     */
    public static final int abc_vector_test = 2131230810;
    /**
     * At 2131230840, drawable111 sits 30 above abc_vector_test, so values are not packed across
     * the whole class. A count of fields cannot be turned into a value range.
     */
    public static final int drawable111 = 2131230840;
    public static final int drop_down_list_arrow = 2131230841;
    /**
     * A second dense run of 12 names, 2131230890 to 2131230901. The step up from
     * drop_down_list_arrow at 2131230841 is 49.
     */
    public static final int notification_action_background = 2131230890;
    public static final int notification_bg = 2131230891;
    public static final int notification_bg_low = 2131230892;
    public static final int notification_bg_low_normal = 2131230893;
    public static final int notification_bg_low_pressed = 2131230894;
    public static final int notification_bg_normal = 2131230895;
    public static final int notification_bg_normal_pressed = 2131230896;
    public static final int notification_icon_background = 2131230897;
    public static final int notification_template_icon_bg = 2131230898;
    public static final int notification_template_icon_low_bg = 2131230899;
    public static final int notification_tile_bg = 2131230900;
    public static final int notify_panel_notification_icon_bg = 2131230901;
    /**
     * 2131230903 skips 2131230902, one of several single-value gaps in the sequence.
     */
    public static final int push_pure_close = 2131230903;
    public static final int semi_black = 2131230904;
    /**
     * This value is 481 above semi_black (2131231385 minus 2131230904), the largest gap between
     * neighbouring fields here.
     */
    public static final int stat_sys_third_app_notify = 2131231385;
    /**
     * The dark and light tooltip frames are adjacent, 2131231422 and 2131231423, with dark first
     * by string order.
     */
    public static final int tooltip_frame_dark = 2131231422;
    public static final int tooltip_frame_light = 2131231423;
    /**
     * Four upsdk names run from 2131231451 to 2131231454. String order puts cancel_bg before
     * cancel_normal and cancel_pressed_bg, with third_download_bg last.
     */
    public static final int upsdk_cancel_bg = 2131231451;
    public static final int upsdk_cancel_normal = 2131231452;
    public static final int upsdk_cancel_pressed_bg = 2131231453;
    public static final int upsdk_third_download_bg = 2131231454;
    /**
     * The final dense run has 125 names and takes every value from 2131231508 through 2131231632
     * with no gaps.
     */
    public static final int wingman_drawable1 = 2131231508;
    public static final int wingman_drawable11 = 2131231509;
    public static final int wingman_drawable12 = 2131231510;
    public static final int wingman_drawable13 = 2131231511;
    public static final int wingman_drawable14 = 2131231512;
    public static final int wingman_drawable15 = 2131231513;
    public static final int wingman_drawable16 = 2131231514;
    public static final int wingman_drawable17 = 2131231515;
    public static final int wingman_drawable18 = 2131231516;
    public static final int wingman_drawable19 = 2131231517;
    /**
     * String sort puts wingman_drawable2 after wingman_drawable19, so values follow text order,
     * not numeric order: drawable19 is 2131231517 and drawable2 is 2131231518. No name in this
     * series ends in 10, 20 or 30.
     */
    public static final int wingman_drawable2 = 2131231518;
    public static final int wingman_drawable21 = 2131231519;
    public static final int wingman_drawable22 = 2131231520;
    public static final int wingman_drawable23 = 2131231521;
    public static final int wingman_drawable24 = 2131231522;
    public static final int wingman_drawable25 = 2131231523;
    public static final int wingman_drawable26 = 2131231524;
    public static final int wingman_drawable27 = 2131231525;
    public static final int wingman_drawable28 = 2131231526;
    public static final int wingman_drawable29 = 2131231527;
    public static final int wingman_drawable3 = 2131231528;
    public static final int wingman_drawable31 = 2131231529;
    public static final int wingman_drawable32 = 2131231530;
    public static final int wingman_drawable33 = 2131231531;
    public static final int wingman_drawable34 = 2131231532;
    public static final int wingman_drawable35 = 2131231533;
    public static final int wingman_drawable36 = 2131231534;
    public static final int wingman_drawable37 = 2131231535;
    public static final int wingman_drawable38 = 2131231536;
    public static final int wingman_drawable4 = 2131231537;
    public static final int wingman_drawable5 = 2131231538;
    public static final int wingman_drawable6 = 2131231539;
    public static final int wingman_drawable7 = 2131231540;
    public static final int wingman_drawable8 = 2131231541;
    public static final int wingman_drawable9 = 2131231542;
    /**
     * The xxh series is ordered the same way: xxh1 at 2131231543 is followed by xxh10 at
     * 2131231544, and xxh2 only comes at 2131231554.
     */
    public static final int wingman_drawable_xxh1 = 2131231543;
    public static final int wingman_drawable_xxh10 = 2131231544;
    public static final int wingman_drawable_xxh11 = 2131231545;
    public static final int wingman_drawable_xxh12 = 2131231546;
    public static final int wingman_drawable_xxh13 = 2131231547;
    public static final int wingman_drawable_xxh14 = 2131231548;
    public static final int wingman_drawable_xxh15 = 2131231549;
    public static final int wingman_drawable_xxh16 = 2131231550;
    public static final int wingman_drawable_xxh17 = 2131231551;
    public static final int wingman_drawable_xxh18 = 2131231552;
    public static final int wingman_drawable_xxh19 = 2131231553;
    public static final int wingman_drawable_xxh2 = 2131231554;
    public static final int wingman_drawable_xxh20 = 2131231555;
    public static final int wingman_drawable_xxh21 = 2131231556;
    public static final int wingman_drawable_xxh22 = 2131231557;
    public static final int wingman_drawable_xxh23 = 2131231558;
    public static final int wingman_drawable_xxh24 = 2131231559;
    public static final int wingman_drawable_xxh25 = 2131231560;
    /**
     * The number in the name jumps from 25 to 27 while the value still rises by one, from
     * 2131231560 to 2131231561. A number absent from the names leaves no hole among the values.
     */
    public static final int wingman_drawable_xxh27 = 2131231561;
    public static final int wingman_drawable_xxh28 = 2131231562;
    public static final int wingman_drawable_xxh29 = 2131231563;
    public static final int wingman_drawable_xxh3 = 2131231564;
    public static final int wingman_drawable_xxh31 = 2131231565;
    public static final int wingman_drawable_xxh32 = 2131231566;
    public static final int wingman_drawable_xxh33 = 2131231567;
    /**
     * Likewise, the step from xxh33 to xxh36 raises the value by one, 2131231567 to 2131231568.
     */
    public static final int wingman_drawable_xxh36 = 2131231568;
    public static final int wingman_drawable_xxh37 = 2131231569;
    public static final int wingman_drawable_xxh38 = 2131231570;
    public static final int wingman_drawable_xxh39 = 2131231571;
    public static final int wingman_drawable_xxh4 = 2131231572;
    public static final int wingman_drawable_xxh40 = 2131231573;
    public static final int wingman_drawable_xxh41 = 2131231574;
    public static final int wingman_drawable_xxh42 = 2131231575;
    public static final int wingman_drawable_xxh43 = 2131231576;
    public static final int wingman_drawable_xxh44 = 2131231577;
    public static final int wingman_drawable_xxh46 = 2131231578;
    public static final int wingman_drawable_xxh47 = 2131231579;
    public static final int wingman_drawable_xxh48 = 2131231580;
    public static final int wingman_drawable_xxh49 = 2131231581;
    public static final int wingman_drawable_xxh5 = 2131231582;
    public static final int wingman_drawable_xxh50 = 2131231583;
    public static final int wingman_drawable_xxh51 = 2131231584;
    public static final int wingman_drawable_xxh52 = 2131231585;
    public static final int wingman_drawable_xxh53 = 2131231586;
    public static final int wingman_drawable_xxh56 = 2131231587;
    public static final int wingman_drawable_xxh57 = 2131231588;
    public static final int wingman_drawable_xxh58 = 2131231589;
    public static final int wingman_drawable_xxh6 = 2131231590;
    public static final int wingman_drawable_xxh60 = 2131231591;
    public static final int wingman_drawable_xxh61 = 2131231592;
    /**
     * The step from xxh61 to xxh64 also moves the value by exactly one, 2131231592 to 2131231593.
     */
    public static final int wingman_drawable_xxh64 = 2131231593;
    public static final int wingman_drawable_xxh65 = 2131231594;
    public static final int wingman_drawable_xxh66 = 2131231595;
    public static final int wingman_drawable_xxh67 = 2131231596;
    public static final int wingman_drawable_xxh68 = 2131231597;
    public static final int wingman_drawable_xxh69 = 2131231598;
    public static final int wingman_drawable_xxh7 = 2131231599;
    public static final int wingman_drawable_xxh8 = 2131231600;
    public static final int wingman_drawable_xxh9 = 2131231601;
    /**
     * Falls between the xxh series and the shadow series in string order, at 2131231602.
     */
    public static final int wingman_ic_launcher = 2131231602;
    /**
     * The remove, setup and uninstall shadow sets each have a base name plus variants 1 to 9, ten
     * values per set. The base sorts first, so remove_shadow is 2131231603 and remove_shadow9 is
     * 2131231612.
     */
    public static final int wingman_ic_remove_shadow = 2131231603;
    public static final int wingman_ic_remove_shadow1 = 2131231604;
    public static final int wingman_ic_remove_shadow2 = 2131231605;
    public static final int wingman_ic_remove_shadow3 = 2131231606;
    public static final int wingman_ic_remove_shadow4 = 2131231607;
    public static final int wingman_ic_remove_shadow5 = 2131231608;
    public static final int wingman_ic_remove_shadow6 = 2131231609;
    public static final int wingman_ic_remove_shadow7 = 2131231610;
    public static final int wingman_ic_remove_shadow8 = 2131231611;
    public static final int wingman_ic_remove_shadow9 = 2131231612;
    /**
     * The setup set continues straight after the remove set, from 2131231613 to 2131231622.
     */
    public static final int wingman_ic_setup_shadow = 2131231613;
    public static final int wingman_ic_setup_shadow1 = 2131231614;
    public static final int wingman_ic_setup_shadow2 = 2131231615;
    public static final int wingman_ic_setup_shadow3 = 2131231616;
    public static final int wingman_ic_setup_shadow4 = 2131231617;
    public static final int wingman_ic_setup_shadow5 = 2131231618;
    public static final int wingman_ic_setup_shadow6 = 2131231619;
    public static final int wingman_ic_setup_shadow7 = 2131231620;
    public static final int wingman_ic_setup_shadow8 = 2131231621;
    public static final int wingman_ic_setup_shadow9 = 2131231622;
    /**
     * The uninstall set closes the class, from 2131231623 to 2131231632, the largest value here.
     */
    public static final int wingman_ic_uninstall_shadow = 2131231623;
    public static final int wingman_ic_uninstall_shadow1 = 2131231624;
    public static final int wingman_ic_uninstall_shadow2 = 2131231625;
    public static final int wingman_ic_uninstall_shadow3 = 2131231626;
    public static final int wingman_ic_uninstall_shadow4 = 2131231627;
    public static final int wingman_ic_uninstall_shadow5 = 2131231628;
    public static final int wingman_ic_uninstall_shadow6 = 2131231629;
    public static final int wingman_ic_uninstall_shadow7 = 2131231630;
    public static final int wingman_ic_uninstall_shadow8 = 2131231631;
    public static final int wingman_ic_uninstall_shadow9 = 2131231632;

    /**
     * This empty private constructor stops instances from being made outside the class, and
     * nothing inside the class creates one either.
     */
    private R$drawable() {
    }
}
