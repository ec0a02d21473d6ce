/*
 * Maps each string name to a fixed int identifier, one public static final constant per entry, so
 * other code passes a number rather than the text itself. There is no state or behaviour beyond
 * these constants. The values rise in declaration order but skip ranges, for example from
 * 2131820571 straight to 2131820595. Every field is a compile-time constant, so Java copies its
 * value into each caller's compiled code, and a changed value only takes effect once those callers
 * are recompiled.
 */
package com.obvovik.pay;

/**
 * Declared final, so the set cannot be extended by subclassing. Every member is static, so nothing
 * here needs an instance.
 */
public final class R$string {
    /**
     * The values from here through abc_toolbar_collapse_description run one apart, from 2131820545
     * to 2131820571, giving 27 consecutive identifiers. That run is the largest contiguous block
     * at the top of the list.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * The value jumps by 24 from the previous one (2131820571 to 2131820595). An identifier
     * therefore cannot be derived by adding an offset to a neighbour; refer to the named constant
     * instead.
     */
    public static final int action_settings = 2131820595;
    public static final int album_name_all = 2131820635;
    public static final int app_name = 2131820648;
    /**
     * The button_ entries from 2131820724 through 2131820731 are consecutive. Each _default name
     * sits one above its plain counterpart, for example button_apply at 2131820724 and
     * button_apply_default at 2131820725.
     */
    public static final int button_apply = 2131820724;
    public static final int button_apply_default = 2131820725;
    public static final int button_back = 2131820726;
    public static final int button_ok = 2131820727;
    public static final int button_original = 2131820728;
    public static final int button_preview = 2131820729;
    public static final int button_sure = 2131820730;
    public static final int button_sure_default = 2131820731;
    /**
     * The config_ constants are only identifiers for stored strings, not the configured values
     * themselves, so the actual text has to be looked up by this number. All 11 of them run
     * consecutively from 2131820919 to 2131820929.
     */
    public static final int config_amap_app_key = 2131820919;
    public static final int config_app_name = 2131820920;
    public static final int config_getui_app_id = 2131820921;
    public static final int config_huawei_app_id = 2131820922;
    public static final int config_oppo_app_key = 2131820923;
    public static final int config_oppo_app_secret = 2131820924;
    public static final int config_share_trace_key = 2131820925;
    public static final int config_vivo_app_id = 2131820926;
    public static final int config_vivo_app_key = 2131820927;
    public static final int config_xiaomi_app_id = 2131820928;
    public static final int config_xiaomi_app_key = 2131820929;
    public static final int count_down_expired = 2131820932;
    public static final int count_down_will_expire_in = 2131820933;
    public static final int cube_mints_exit_tip = 2131820934;
    public static final int cube_photo_can_not_open_album = 2131820935;
    public static final int cube_photo_can_not_use_camera = 2131820936;
    public static final int cube_photo_no_camera = 2131820937;
    public static final int cube_photo_no_enough_space = 2131820938;
    public static final int cube_views_load_more_click_to_load_more = 2131820939;
    public static final int cube_views_load_more_error = 2131820940;
    public static final int cube_views_load_more_loaded_empty = 2131820941;
    public static final int cube_views_load_more_loaded_no_more = 2131820942;
    public static final int cube_views_load_more_loading = 2131820943;
    public static final int dong_have_data = 2131820945;
    public static final int empty_text = 2131820946;
    /**
     * The next value skips one, going from 2131820949 to 2131820951. Even inside one group the
     * identifiers are not guaranteed to be contiguous.
     */
    public static final int error_file_type = 2131820949;
    public static final int error_no_video_activity = 2131820951;
    public static final int error_over_count = 2131820952;
    public static final int error_over_count_default = 2131820953;
    public static final int error_over_max_video_duration = 2131820954;
    public static final int error_over_original_count = 2131820955;
    public static final int error_over_original_size = 2131820956;
    public static final int error_over_quality = 2131820957;
    public static final int error_type_conflict = 2131820958;
    public static final int error_under_quality = 2131820959;
    /**
     * This is the widest gap in the list, 443 above error_under_quality (2131820959 to
     * 2131821402). Alphabetical neighbours can therefore be far apart numerically.
     */
    public static final int hello_world = 2131821402;
    public static final int ijkplayer_dummy = 2131821459;
    public static final int jump_ad = 2131821498;
    public static final int load_data = 2131821508;
    public static final int loading_failed = 2131821510;
    public static final int no_net = 2131821777;
    public static final int no_url = 2131821778;
    public static final int photo_grid_capture = 2131821812;
    public static final int reload_data = 2131821863;
    public static final int search_menu_title = 2131821920;
    public static final int status_bar_notification_info_overflow = 2131821948;
    public static final int system_err = 2131821953;
    public static final int tips_not_wifi = 2131821971;
    public static final int tips_not_wifi_cancel = 2131821972;
    public static final int tips_not_wifi_confirm = 2131821973;
    public static final int ucrop_crop = 2131821992;
    public static final int ucrop_error_input_data_is_absent = 2131821993;
    public static final int ucrop_label_edit_photo = 2131821994;
    public static final int ucrop_label_original = 2131821995;
    public static final int ucrop_menu_crop = 2131821996;
    public static final int ucrop_mutate_exception_hint = 2131821997;
    public static final int ucrop_rotate = 2131821998;
    public static final int ucrop_scale = 2131821999;
    /**
     * The unit_ entries alternate singular and plural names, one apart, from unit_day at
     * 2131822000 to unit_seconds at 2131822007. A caller choosing between a singular and a plural
     * label has to pick between two distinct constants.
     */
    public static final int unit_day = 2131822000;
    public static final int unit_days = 2131822001;
    public static final int unit_hour = 2131822002;
    public static final int unit_hours = 2131822003;
    public static final int unit_minute = 2131822004;
    public static final int unit_minutes = 2131822005;
    public static final int unit_second = 2131822006;
    public static final int unit_seconds = 2131822007;
    /**
     * This is the last and highest value, 2131822322, which is 315 above unit_seconds. Like every
     * other field, it is inlined into each class that reads it.
     */
    public static final int wechat_not_installed = 2131822322;
}
