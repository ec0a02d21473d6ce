/*
 * Holds integer identifiers for drawable resources, one public static final int per name, for code
 * that looks up drawables by id rather than by name. Each value follows the Android resource id
 * layout 0xPPTTEEEE: every constant here shares the prefix 0x7f08, so they differ only in the low
 * 16-bit entry index. The class has no methods or state; callers read the constants directly.
 */
package com.qmuiteam.qmui.arch;

/**
 * Final with only constant fields, so there is nothing to construct or subclass. Because each
 * field is a static final int set from a literal, javac copies its value into every class that
 * uses it at compile time. Changing a number here therefore has no effect on already-compiled
 * callers until they are rebuilt.
 */
public final class R$drawable {
    /**
     * Worked example of the id layout: 0x7f08001e splits into package byte 0x7f, type byte 0x08
     * and entry index 0x001e, which is 30. Values rise strictly from here to the last field, in
     * the same order as the names sort, so the list can be scanned in ascending id order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08001e;
    public static final int abc_action_bar_item_background_material = 0x7f08001f;
    public static final int abc_btn_borderless_material = 0x7f080020;
    public static final int abc_btn_check_material = 0x7f080021;
    public static final int abc_btn_check_material_anim = 0x7f080022;
    /**
     * The _000 and _015 pair gets consecutive ids, 0x7f080023 and 0x7f080024. No code may derive
     * one from the other by adding 1, because the ids stay valid only as long as the table keeps
     * both names.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080023;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080024;
    public static final int abc_btn_colored_material = 0x7f080025;
    public static final int abc_btn_default_mtrl_shape = 0x7f080026;
    public static final int abc_btn_radio_material = 0x7f080027;
    public static final int abc_btn_radio_material_anim = 0x7f080028;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080029;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002a;
    /**
     * The two switch entries, _00001 and _00012, sit next to each other at 0x7f08002b and
     * 0x7f08002c, even though their name suffixes differ by 11. This shows that an id is never
     * computed from a number in the name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08002b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08002c;
    public static final int abc_cab_background_internal_bg = 0x7f08002d;
    public static final int abc_cab_background_top_material = 0x7f08002e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08002f;
    public static final int abc_control_background_material = 0x7f080030;
    public static final int abc_dialog_material_background = 0x7f080031;
    public static final int abc_edit_text_material = 0x7f080032;
    public static final int abc_ic_ab_back_material = 0x7f080033;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080034;
    public static final int abc_ic_clear_material = 0x7f080035;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080036;
    public static final int abc_ic_go_search_api_material = 0x7f080037;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080038;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080039;
    public static final int abc_ic_menu_overflow_material = 0x7f08003a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08003b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08003c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08003d;
    public static final int abc_ic_search_api_material = 0x7f08003e;
    public static final int abc_ic_voice_search_api_material = 0x7f08003f;
    public static final int abc_item_background_holo_dark = 0x7f080040;
    public static final int abc_item_background_holo_light = 0x7f080041;
    public static final int abc_list_divider_material = 0x7f080042;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080043;
    public static final int abc_list_focused_holo = 0x7f080044;
    public static final int abc_list_longpressed_holo = 0x7f080045;
    public static final int abc_list_pressed_holo_dark = 0x7f080046;
    public static final int abc_list_pressed_holo_light = 0x7f080047;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080048;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080049;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08004a;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08004b;
    public static final int abc_list_selector_holo_dark = 0x7f08004c;
    public static final int abc_list_selector_holo_light = 0x7f08004d;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004e;
    public static final int abc_popup_background_mtrl_mult = 0x7f08004f;
    public static final int abc_ratingbar_indicator_material = 0x7f080050;
    public static final int abc_ratingbar_material = 0x7f080051;
    public static final int abc_ratingbar_small_material = 0x7f080052;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080053;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080054;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080055;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080056;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080057;
    public static final int abc_seekbar_thumb_material = 0x7f080058;
    public static final int abc_seekbar_tick_mark_material = 0x7f080059;
    public static final int abc_seekbar_track_material = 0x7f08005a;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08005b;
    public static final int abc_spinner_textfield_background_material = 0x7f08005c;
    public static final int abc_star_black_48dp = 0x7f08005d;
    public static final int abc_star_half_black_48dp = 0x7f08005e;
    public static final int abc_switch_thumb_material = 0x7f08005f;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080060;
    public static final int abc_tab_indicator_material = 0x7f080061;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080062;
    public static final int abc_text_cursor_material = 0x7f080063;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080064;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080065;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080066;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080067;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080068;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080069;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08006a;
    public static final int abc_textfield_search_material = 0x7f08006b;
    public static final int abc_vector_test = 0x7f08006c;
    /**
     * The entry index jumps here from 0x006c to 0x007e, so ids in this class are not contiguous.
     * Code must not loop over a numeric range of ids or treat a missing value in between as
     * belonging to any name listed here.
     */
    public static final int avd_hide_password = 0x7f08007e;
    public static final int avd_show_password = 0x7f08007f;
    /**
     * These eight btn_ entries run without gaps from 0x7f08011f to 0x7f080126, but the jump before
     * them from 0x7f08007f is large. Keep comparisons on exact constants, not on ranges.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f08011f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080120;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080121;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080122;
    public static final int btn_radio_off_mtrl = 0x7f080123;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080124;
    public static final int btn_radio_on_mtrl = 0x7f080125;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080126;
    /**
     * Another large gap separates 0x7f080126 and 0x7f080288. Since every field is a compile-time
     * constant, any of these ids can be used as a case label in a Java switch statement, as long
     * as the labels in one switch stay distinct.
     */
    public static final int design_fab_background = 0x7f080288;
    public static final int design_ic_visibility = 0x7f080289;
    public static final int design_ic_visibility_off = 0x7f08028a;
    public static final int design_password_eye = 0x7f08028b;
    public static final int design_snackbar_background = 0x7f08028c;
    /**
     * These two ic_ entries are far apart, 0x7f08040a and 0x7f0804be, although their names are
     * close alphabetically. Id distance says nothing about how closely two names are related.
     */
    public static final int ic_clock_black_24dp = 0x7f08040a;
    public static final int ic_keyboard_black_24dp = 0x7f0804be;
    public static final int ic_mtrl_checked_circle = 0x7f0804d8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0804d9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0804da;
    public static final int ic_mtrl_chip_close_circle = 0x7f0804db;
    /**
     * The material_ entries occupy ten consecutive indices, 0x732 through 0x73b. The mtrl_ block
     * that follows starts at 0x762, not 0x73c.
     */
    public static final int material_cursor_drawable = 0x7f080732;
    public static final int material_ic_calendar_black_24dp = 0x7f080733;
    public static final int material_ic_clear_black_24dp = 0x7f080734;
    public static final int material_ic_edit_black_24dp = 0x7f080735;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080736;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080737;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080738;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080739;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08073a;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08073b;
    public static final int mtrl_dialog_background = 0x7f080762;
    public static final int mtrl_dropdown_arrow = 0x7f080763;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080764;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080765;
    public static final int mtrl_ic_cancel = 0x7f080766;
    public static final int mtrl_ic_error = 0x7f080767;
    public static final int mtrl_navigation_bar_item_background = 0x7f080768;
    public static final int mtrl_popupmenu_background = 0x7f080769;
    public static final int mtrl_popupmenu_background_dark = 0x7f08076a;
    public static final int mtrl_tabs_default_indicator = 0x7f08076b;
    /**
     * This single entry sits alone at 0x7f080777, between the mtrl_ block ending at 0x76b and the
     * notification_ block starting at 0x793.
     */
    public static final int navigation_empty_icon = 0x7f080777;
    /**
     * The notification_ and notify_ entries form one unbroken run of twelve ids, from 0x7f080793
     * to 0x7f08079e.
     */
    public static final int notification_action_background = 0x7f080793;
    public static final int notification_bg = 0x7f080794;
    public static final int notification_bg_low = 0x7f080795;
    public static final int notification_bg_low_normal = 0x7f080796;
    public static final int notification_bg_low_pressed = 0x7f080797;
    public static final int notification_bg_normal = 0x7f080798;
    public static final int notification_bg_normal_pressed = 0x7f080799;
    public static final int notification_icon_background = 0x7f08079a;
    public static final int notification_template_icon_bg = 0x7f08079b;
    public static final int notification_template_icon_low_bg = 0x7f08079c;
    public static final int notification_tile_bg = 0x7f08079d;
    public static final int notify_panel_notification_icon_bg = 0x7f08079e;
    /**
     * The qmui_ entries run without gaps from 0x7f0807c7 to 0x7f0807e7, which is 0x7e7 - 0x7c7 =
     * 0x20 = 32 steps, giving 33 ids for the 33 names listed.
     */
    public static final int qmui_divider = 0x7f0807c7;
    public static final int qmui_divider_bottom_bitmap = 0x7f0807c8;
    public static final int qmui_divider_top_bitmap = 0x7f0807c9;
    public static final int qmui_icon_checkbox_checked = 0x7f0807ca;
    public static final int qmui_icon_checkbox_normal = 0x7f0807cb;
    public static final int qmui_icon_checkmark = 0x7f0807cc;
    public static final int qmui_icon_chevron = 0x7f0807cd;
    public static final int qmui_icon_notify_done = 0x7f0807ce;
    public static final int qmui_icon_notify_error = 0x7f0807cf;
    public static final int qmui_icon_notify_info = 0x7f0807d0;
    public static final int qmui_icon_popup_close = 0x7f0807d1;
    public static final int qmui_icon_popup_close_with_bg = 0x7f0807d2;
    public static final int qmui_icon_pull_down = 0x7f0807d3;
    public static final int qmui_icon_quick_action_more_arrow_left = 0x7f0807d4;
    public static final int qmui_icon_quick_action_more_arrow_right = 0x7f0807d5;
    public static final int qmui_icon_scroll_bar = 0x7f0807d6;
    public static final int qmui_icon_switch_checked = 0x7f0807d7;
    public static final int qmui_icon_switch_normal = 0x7f0807d8;
    public static final int qmui_icon_tip_new = 0x7f0807d9;
    public static final int qmui_icon_topbar_back = 0x7f0807da;
    public static final int qmui_popup_arrow_down = 0x7f0807db;
    public static final int qmui_popup_bg = 0x7f0807dc;
    public static final int qmui_s_checkbox = 0x7f0807dd;
    public static final int qmui_s_icon_switch = 0x7f0807de;
    public static final int qmui_s_list_item_bg_1 = 0x7f0807df;
    public static final int qmui_s_list_item_bg_2 = 0x7f0807e0;
    public static final int qmui_s_switch_thumb = 0x7f0807e1;
    public static final int qmui_s_switch_track = 0x7f0807e2;
    public static final int qmui_switch_thumb = 0x7f0807e3;
    public static final int qmui_switch_thumb_checked = 0x7f0807e4;
    public static final int qmui_switch_track = 0x7f0807e5;
    public static final int qmui_switch_track_checked = 0x7f0807e6;
    public static final int qmui_tips_point = 0x7f0807e7;
    /**
     * The four shadow_ ids are consecutive, 0x8e1 to 0x8e4, in alphabetical order bottom, left,
     * right, top. That order is not a geometric one, so callers should pick the edge by name
     * rather than by offset.
     */
    public static final int shadow_bottom = 0x7f0808e1;
    public static final int shadow_left = 0x7f0808e2;
    public static final int shadow_right = 0x7f0808e3;
    public static final int shadow_top = 0x7f0808e4;
    /**
     * This id, 0x7f080989, is followed by a gap of ten before the tooltip entries at 0x993.
     */
    public static final int test_custom_background = 0x7f080989;
    public static final int tooltip_frame_dark = 0x7f080993;
    /**
     * The last and largest id in the class is 0x7f080994. Its low 16 bits, 0x0994 = 2452, are well
     * within the 0xFFFF entry range that the type byte allows.
     */
    public static final int tooltip_frame_light = 0x7f080994;
}
