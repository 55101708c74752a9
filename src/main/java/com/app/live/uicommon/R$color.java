/*
 * Maps color resource names to int identifiers held as public static final constants, so other
 * code can name a color by field rather than by raw number. The class has no behavior and no
 * mutable state: it is final and its only constructor is private, so it cannot be subclassed or
 * instantiated. Every field is a compile-time constant, so each value is copied into any class
 * that reads it when that class is compiled. Lines up to zhubo_text_color list fields in strictly
 * rising value order; a later block out of that order supplies values that sit in the gaps of the
 * rising run.
 */
package com.app.live.uicommon;

/** @noinspection ALL*/
public final class R$color {
    /**
     * Smallest value in the class. Each int below is an identifier for a color entry, not a color
     * itself: the letters and digits in a name such as B3B4B3 or black_0A000000 are part of the
     * field name only and are not the number the field holds. Because every field is static final
     * with a literal value, javac inlines it at each use, so editing a number here has no effect
     * on callers until they are recompiled too.
     */
    public static final int B3B4B3 = 2131099648;
    /**
     * Fields in this rising run are mostly one apart, so a new name put into the middle would
     * shift nothing here by itself; each number stays as written, and any consumer that relies on
     * a value must be rebuilt whenever values change.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int act_bag_title = 2131099676;
    public static final int admin_forbid_color = 2131099677;
    public static final int admin_text_color_normal = 2131099678;
    /**
     * The step from admin_text_color_normal at 2131099678 to this field at 2131099680 skips
     * 2131099679, which is held by admin_text_color_pressed near the end of the class. Code must
     * not assume that consecutive lines hold consecutive values.
     */
    public static final int anchor_levelup_chest = 2131099680;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    public static final int announce_msg_color = 2131099683;
    public static final int ar_game_H5_load_bg = 2131099684;
    public static final int audio_msg_pressed = 2131099685;
    public static final int background_floating_material_dark = 2131099686;
    public static final int background_floating_material_light = 2131099687;
    public static final int background_material_dark = 2131099688;
    public static final int background_material_light = 2131099689;
    /**
     * The run jumps here from 2131099689 to 2131099700. The ten values in between, 2131099690
     * through 2131099699, all belong to the bag_menu_ fields in the trailing block, so the range
     * is fully used. The name balck is a distinct field from black; the two hold different values.
     */
    public static final int balck = 2131099700;
    public static final int bg_christmas_dialog = 2131099701;
    public static final int bg_follow = 2131099702;
    public static final int bg_group_tag = 2131099703;
    public static final int bg_ins_img = 2131099704;
    public static final int bg_progress_sticker_download = 2131099705;
    public static final int bg_stickers_scroll = 2131099706;
    public static final int bg_title = 2131099707;
    public static final int bg_video = 2131099708;
    /**
     * bg_video holds 2131099708 and this field 2131099710; the skipped 2131099709 is the field
     * black in the trailing block.
     */
    public static final int black99 = 2131099710;
    public static final int black_00666666 = 2131099711;
    public static final int black_0A000000 = 2131099712;
    public static final int black_181818 = 2131099713;
    public static final int black_33 = 2131099714;
    public static final int black_33000000 = 2131099715;
    public static final int black_4D000000 = 2131099716;
    public static final int black_4D333333 = 2131099717;
    /**
     * black_4D333333 holds 2131099717 and this field 2131099719. No field in this class holds
     * 2131099718, so a loop that walks every value from the first to the last would hit numbers
     * with no name here.
     */
    public static final int black_80 = 2131099719;
    public static final int black_A0 = 2131099720;
    public static final int black_C8C8C8 = 2131099721;
    public static final int black_E3E3E3 = 2131099722;
    public static final int black_E8E8E8 = 2131099723;
    public static final int black_F5F5F5 = 2131099724;
    public static final int black_F5F6FA = 2131099725;
    public static final int black_F6F7F9 = 2131099726;
    public static final int black_F9F9F9 = 2131099727;
    public static final int black_gold = 2131099728;
    public static final int blacklist_text_color_normal = 2131099729;
    public static final int blacklist_text_color_pressed = 2131099730;
    /**
     * The run moves from 2131099730 to 2131099736. Of the skipped values only 2131099731 appears
     * in this class, as blue in the trailing block; 2131099732 through 2131099735 belong to no
     * field here.
     */
    public static final int border_sticker_item = 2131099736;
    public static final int border_sticker_item_new = 2131099737;
    public static final int bright_foreground_disabled_material_dark = 2131099738;
    public static final int bright_foreground_disabled_material_light = 2131099739;
    public static final int bright_foreground_inverse_material_dark = 2131099740;
    public static final int bright_foreground_inverse_material_light = 2131099741;
    public static final int bright_foreground_material_dark = 2131099742;
    public static final int bright_foreground_material_light = 2131099743;
    public static final int browser_actions_bg_grey = 2131099744;
    public static final int browser_actions_divider_color = 2131099745;
    public static final int browser_actions_text_color = 2131099746;
    public static final int browser_actions_title_color = 2131099747;
    public static final int btn_send = 2131099748;
    public static final int button_material_dark = 2131099749;
    public static final int button_material_light = 2131099750;
    public static final int cannot_up_live_color = 2131099751;
    /**
     * Names with _dark and _light endings come in pairs here, but each is a separate constant with
     * its own value; choosing between them is up to the caller and nothing in this class links the
     * two.
     */
    public static final int cardview_dark_background = 2131099752;
    public static final int cardview_light_background = 2131099753;
    public static final int cardview_shadow_end_color = 2131099754;
    public static final int cardview_shadow_start_color = 2131099755;
    /**
     * From 2131099755 the run jumps to 2131099758. 2131099757 is chat_group_msg_color in the
     * trailing block; 2131099756 is held by no field in this class.
     */
    public static final int chat_msg_color = 2131099758;
    public static final int chat_msg_text_color = 2131099759;
    public static final int chat_msg_trans_text_color = 2131099760;
    /**
     * 2131099761 and 2131099762, skipped between chat_msg_trans_text_color and this field, are
     * chat_new_group_name_color and chat_new_top_group_msg_color in the trailing block.
     */
    public static final int chat_play_line = 2131099763;
    public static final int chat_unfollow_tab = 2131099764;
    public static final int chat_unfollow_tab_underline = 2131099765;
    public static final int check_dialog_bottom_color = 2131099766;
    public static final int check_in_tab_text_color = 2131099767;
    public static final int checkbox_themeable_attribute_color = 2131099768;
    public static final int chest_view_bg = 2131099769;
    /**
     * Names like color_0060B8 embed hex-looking text, yet the stored number is 2131099770; reading
     * the name as the color would give a wrong result.
     */
    public static final int color_0060B8 = 2131099770;
    public static final int color_0063E2 = 2131099771;
    public static final int color_accent = 2131099772;
    /**
     * The skipped 2131099773 and 2131099774 belong to color_anchor_sign_highlevel and
     * color_anchor_sign_normal in the trailing block.
     */
    public static final int color_chat_message_list_forbid = 2131099775;
    public static final int color_chat_message_list_function = 2131099776;
    public static final int color_chat_message_list_guardin = 2131099777;
    public static final int color_chat_message_list_guide = 2131099778;
    public static final int color_chat_message_list_normal = 2131099779;
    public static final int color_chat_message_list_office = 2131099780;
    public static final int color_checkin_day = 2131099781;
    public static final int color_family_head_bg = 2131099782;
    public static final int color_follow_live_no = 2131099783;
    public static final int color_gender_female = 2131099784;
    public static final int color_gender_male = 2131099785;
    public static final int color_gender_secret = 2131099786;
    public static final int color_gift_frament_tab_title_normal = 2131099787;
    public static final int color_gift_frament_tab_title_selected = 2131099788;
    public static final int color_matchmaker_host_bg = 2131099791;
    public static final int color_order_signed = 2131099792;
    public static final int color_plate_txt_normal = 2131099793;
    public static final int color_policy_info_agree_textcolor = 2131099794;
    public static final int color_primary = 2131099795;
    public static final int color_primary_dark = 2131099796;
    /**
     * 2131099797, between color_primary_dark and this field, is color_search in the trailing
     * block.
     */
    public static final int color_style_base = 2131099798;
    public static final int color_tab_text_normal = 2131099799;
    public static final int color_tab_text_select = 2131099800;
    public static final int color_tag_unselect = 2131099801;
    public static final int color_text_style_base = 2131099802;
    public static final int color_text_theme = 2131099803;
    public static final int color_text_theme_gray = 2131099804;
    /**
     * The color_theme1_ suffixes are part of each name only; the stored values run up by one,
     * 2131099805 through 2131099816, in the order the lines appear.
     */
    public static final int color_theme1_00 = 2131099805;
    public static final int color_theme1_14 = 2131099806;
    public static final int color_theme1_1a = 2131099807;
    public static final int color_theme1_24 = 2131099808;
    public static final int color_theme1_33 = 2131099809;
    public static final int color_theme1_4D = 2131099810;
    public static final int color_theme1_66 = 2131099811;
    public static final int color_theme1_7F = 2131099812;
    public static final int color_theme1_80 = 2131099813;
    public static final int color_theme1_E6 = 2131099814;
    public static final int color_theme1_bd = 2131099815;
    public static final int color_theme1_cc = 2131099816;
    /**
     * The run steps from 2131099816 to 2131099820. The three values in between belong to
     * color_theme1_ff, color_theme_99 and color_theme_ff, all in the trailing block, so they are
     * not found next to the other color_theme1_ names.
     */
    public static final int color_time_base_purple = 2131099820;
    public static final int color_time_base_yellow = 2131099821;
    public static final int color_trivia_bg = 2131099822;
    public static final int color_trivia_timeline_left = 2131099823;
    public static final int color_trivia_timeline_right = 2131099824;
    public static final int color_txt_sp_1 = 2131099825;
    public static final int color_watch_share_app_name = 2131099826;
    public static final int color_watch_share_title = 2131099827;
    public static final int color_world_country_select = 2131099828;
    public static final int color_world_country_unselect = 2131099829;
    /**
     * The run leaps from 2131099829 to 2131099847. Of the values in between, no field in this
     * class holds 2131099830 through 2131099846; right after, 2131099848 is common_color_button in
     * the trailing block.
     */
    public static final int common_btn_full_text_color = 2131099847;
    public static final int common_google_signin_btn_text_dark = 2131099849;
    public static final int common_google_signin_btn_text_dark_default = 2131099850;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099851;
    public static final int common_google_signin_btn_text_dark_focused = 2131099852;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099853;
    public static final int common_google_signin_btn_text_light = 2131099854;
    public static final int common_google_signin_btn_text_light_default = 2131099855;
    public static final int common_google_signin_btn_text_light_disabled = 2131099856;
    public static final int common_google_signin_btn_text_light_focused = 2131099857;
    public static final int common_google_signin_btn_text_light_pressed = 2131099858;
    public static final int common_google_signin_btn_tint = 2131099859;
    /**
     * Fields beside each other in the list hold no closer link than their values; common_grey and
     * common_purple are independent ints and can be used in any order.
     */
    public static final int common_grey = 2131099860;
    public static final int common_purple = 2131099861;
    public static final int common_text_select_bg = 2131099862;
    public static final int contact_text_color_normal = 2131099863;
    public static final int contact_text_color_pressed = 2131099864;
    public static final int design_bottom_navigation_shadow_color = 2131099865;
    public static final int design_box_stroke_color = 2131099866;
    public static final int design_dark_default_color_background = 2131099867;
    public static final int design_dark_default_color_error = 2131099868;
    public static final int design_dark_default_color_on_background = 2131099869;
    public static final int design_dark_default_color_on_error = 2131099870;
    public static final int design_dark_default_color_on_primary = 2131099871;
    public static final int design_dark_default_color_on_secondary = 2131099872;
    public static final int design_dark_default_color_on_surface = 2131099873;
    public static final int design_dark_default_color_primary = 2131099874;
    public static final int design_dark_default_color_primary_dark = 2131099875;
    public static final int design_dark_default_color_primary_variant = 2131099876;
    public static final int design_dark_default_color_secondary = 2131099877;
    public static final int design_dark_default_color_secondary_variant = 2131099878;
    public static final int design_dark_default_color_surface = 2131099879;
    public static final int design_default_color_background = 2131099880;
    public static final int design_default_color_error = 2131099881;
    public static final int design_default_color_on_background = 2131099882;
    public static final int design_default_color_on_error = 2131099883;
    public static final int design_default_color_on_primary = 2131099884;
    public static final int design_default_color_on_secondary = 2131099885;
    public static final int design_default_color_on_surface = 2131099886;
    public static final int design_default_color_primary = 2131099887;
    public static final int design_default_color_primary_dark = 2131099888;
    public static final int design_default_color_primary_variant = 2131099889;
    public static final int design_default_color_secondary = 2131099890;
    public static final int design_default_color_secondary_variant = 2131099891;
    public static final int design_default_color_surface = 2131099892;
    public static final int design_error = 2131099893;
    public static final int design_fab_shadow_end_color = 2131099894;
    public static final int design_fab_shadow_mid_color = 2131099895;
    public static final int design_fab_shadow_start_color = 2131099896;
    public static final int design_fab_stroke_end_inner_color = 2131099897;
    public static final int design_fab_stroke_end_outer_color = 2131099898;
    public static final int design_fab_stroke_top_inner_color = 2131099899;
    public static final int design_fab_stroke_top_outer_color = 2131099900;
    public static final int design_icon_tint = 2131099901;
    public static final int design_snackbar_background_color = 2131099902;
    public static final int detail_white = 2131099903;
    public static final int dialog_back = 2131099904;
    public static final int dialog_bg = 2131099905;
    public static final int dialog_listcolor_selector = 2131099906;
    public static final int dialog_right_btn_bg = 2131099907;
    public static final int dialog_solid_split_line_color = 2131099908;
    public static final int dialog_text_disable = 2131099909;
    public static final int dialog_text_normal = 2131099910;
    public static final int dialog_title_color = 2131099911;
    public static final int dim_foreground_disabled_material_dark = 2131099912;
    public static final int dim_foreground_disabled_material_light = 2131099913;
    public static final int dim_foreground_material_dark = 2131099914;
    public static final int dim_foreground_material_light = 2131099915;
    public static final int dimension_card_text_color_normal = 2131099916;
    public static final int dimension_card_text_color_selected = 2131099917;
    public static final int drawing_game_item_selected = 2131099918;
    public static final int drawing_game_item_unselected = 2131099919;
    public static final int edit_bg_color = 2131099920;
    public static final int edit_item_bg_color = 2131099921;
    public static final int email_auto_complete_item_pressed_color = 2131099922;
    public static final int error_color_material_dark = 2131099923;
    public static final int error_color_material_light = 2131099924;
    public static final int fans_msg_color = 2131099925;
    public static final int feature = 2131099926;
    public static final int feature_banner_bg = 2131099927;
    public static final int feature_card_reserve_time_text_color_normal = 2131099928;
    public static final int feature_list_bg = 2131099929;
    /**
     * 2131099930, skipped between feature_list_bg and this field, is ff42ff in the trailing block.
     */
    public static final int follow_hp_bg = 2131099931;
    public static final int follow_list_divider_color = 2131099932;
    public static final int follow_msg_color = 2131099933;
    public static final int follow_text_color_selector = 2131099934;
    public static final int font_color = 2131099935;
    public static final int font_net_check_btn = 2131099936;
    public static final int forbid_msg_color = 2131099937;
    public static final int foreground_material_dark = 2131099938;
    public static final int foreground_material_light = 2131099939;
    /**
     * game_tab_text_color_normal and game_tab_textcolor_normal, two lines down, are separate
     * fields with separate values; references must spell the exact name, as changing one never
     * changes the other.
     */
    public static final int game_tab_text_color_normal = 2131099940;
    public static final int game_tab_text_color_selected = 2131099941;
    public static final int game_tab_textcolor_normal = 2131099942;
    public static final int game_tab_textcolor_selected = 2131099943;
    public static final int game_tab_under_line_color = 2131099944;
    /**
     * 2131099945, skipped before this field, is gender_card_text_color_normal in the trailing
     * block, so the normal and selected variants of this name are far apart in the source though
     * one apart in value.
     */
    public static final int gender_card_text_color_selected = 2131099946;
    public static final int gender_dialog_text_color_normal = 2131099947;
    public static final int gender_dialog_text_color_selected = 2131099948;
    public static final int gender_normal = 2131099949;
    public static final int gender_radio_text_color_normal = 2131099950;
    public static final int gender_radio_text_color_selected = 2131099951;
    public static final int gender_selected = 2131099952;
    public static final int gift_board_bottom = 2131099953;
    public static final int gift_board_tab = 2131099954;
    public static final int gift_board_top = 2131099955;
    public static final int gift_select_color = 2131099956;
    public static final int gift_select_color_press = 2131099957;
    public static final int gift_teach_tip = 2131099958;
    public static final int gift_txt_color = 2131099959;
    public static final int govoice_star_join = 2131099960;
    public static final int grgray = 2131099961;
    public static final int group_upgrade_bg = 2131099962;
    public static final int group_upgrade_color = 2131099963;
    public static final int group_upgrade_purchase_unable_color = 2131099964;
    public static final int guanzhong_text_color = 2131099965;
    public static final int guild_room_confirm_select_text_bg = 2131099966;
    /**
     * 2131099967, skipped before this field, is hidden_color in the trailing block.
     */
    public static final int highlighted_text_material_dark = 2131099968;
    public static final int highlighted_text_material_light = 2131099969;
    public static final int home_country_bar_indicator = 2131099970;
    public static final int home_country_bar_line = 2131099971;
    public static final int home_country_text_select = 2131099972;
    public static final int home_country_txt_normal = 2131099973;
    public static final int home_tab_text_color_new_normal = 2131099974;
    public static final int home_tab_text_color_new_selected = 2131099975;
    /**
     * The trailing digits are part of the field name and differ from the stored value; callers
     * must write the name with them in full, and the name without digits,
     * home_tab_textcolor_normal two lines down, is a different field.
     */
    public static final int home_tab_text_color_normal_1555935126 = 2131099976;
    public static final int home_tab_text_color_selected_1556195611 = 2131099977;
    public static final int home_tab_textcolor_normal = 2131099978;
    public static final int home_tab_textcolor_selected = 2131099979;
    public static final int home_tab_under_line_color_1556446845 = 2131099980;
    /**
     * home_tab_under_line_color_1556446845 holds 2131099980 and this field 2131099982; no field in
     * this class holds 2131099981.
     */
    public static final int indicator_theme = 2131099982;
    public static final int item_bag_dialog_detail_btn = 2131099983;
    public static final int item_bag_num = 2131099984;
    public static final int item_gift_bag_num = 2131099985;
    public static final int join_msg_color = 2131099986;
    public static final int join_msg_neaby_color = 2131099987;
    public static final int letter_chat_time_color = 2131099988;
    public static final int lightblue = 2131099989;
    public static final int lines_bg_color = 2131099990;
    public static final int live_end_diamond_color = 2131099991;
    public static final int live_prepare_text_color_normal = 2131099992;
    public static final int live_prepare_text_color_selected = 2131099993;
    /**
     * 2131099994, skipped before this field, is live_watch_count_color in the trailing block.
     */
    public static final int living_color = 2131099995;
    public static final int lm_main_gold_color_1556194416 = 2131099996;
    public static final int login_bg = 2131099997;
    public static final int login_bg_color = 2131099998;
    public static final int login_code_view = 2131099999;
    public static final int login_dialog_page_btncolor = 2131100000;
    public static final int login_dialog_page_okcolor = 2131100001;
    public static final int login_email_tetx_color = 2131100002;
    public static final int login_layout_phone_bg_color = 2131100003;
    public static final int login_layout_phone_bg_color_pressed = 2131100004;
    public static final int login_regisiter_btn_color = 2131100005;
    public static final int login_regisiter_page_bg = 2131100006;
    public static final int lucky_fentetra_result_title_color = 2131100007;
    public static final int main_button_text_color = 2131100008;
    /**
     * 2131100009, skipped before this field, is main_color in the trailing block.
     */
    public static final int main_color_selected = 2131100010;
    public static final int main_color_unselected = 2131100011;
    public static final int main_text_selected = 2131100012;
    public static final int main_text_unselected = 2131100013;
    public static final int market_luck_view_text_corner_selector = 2131100014;
    public static final int market_luck_view_text_selector = 2131100015;
    public static final int market_text_white_99 = 2131100016;
    public static final int material_blue_grey_800 = 2131100017;
    public static final int material_blue_grey_900 = 2131100018;
    public static final int material_blue_grey_950 = 2131100019;
    public static final int material_cursor_color = 2131100020;
    public static final int material_deep_teal_200 = 2131100021;
    public static final int material_deep_teal_500 = 2131100022;
    public static final int material_grey_100 = 2131100023;
    public static final int material_grey_300 = 2131100024;
    public static final int material_grey_50 = 2131100025;
    public static final int material_grey_600 = 2131100026;
    public static final int material_grey_800 = 2131100027;
    public static final int material_grey_850 = 2131100028;
    public static final int material_grey_900 = 2131100029;
    public static final int material_on_background_disabled = 2131100030;
    public static final int material_on_background_emphasis_high_type = 2131100031;
    public static final int material_on_background_emphasis_medium = 2131100032;
    public static final int material_on_primary_disabled = 2131100033;
    public static final int material_on_primary_emphasis_high_type = 2131100034;
    public static final int material_on_primary_emphasis_medium = 2131100035;
    public static final int material_on_surface_disabled = 2131100036;
    public static final int material_on_surface_emphasis_high_type = 2131100037;
    public static final int material_on_surface_emphasis_medium = 2131100038;
    public static final int material_on_surface_stroke = 2131100039;
    public static final int material_slider_active_tick_marks_color = 2131100040;
    public static final int material_slider_active_track_color = 2131100041;
    public static final int material_slider_halo_color = 2131100042;
    public static final int material_slider_inactive_tick_marks_color = 2131100043;
    public static final int material_slider_inactive_track_color = 2131100044;
    public static final int material_slider_thumb_color = 2131100045;
    public static final int material_timepicker_button_background = 2131100046;
    public static final int material_timepicker_button_stroke = 2131100047;
    public static final int material_timepicker_clock_text_color = 2131100048;
    public static final int material_timepicker_clockface = 2131100049;
    public static final int material_timepicker_modebutton_tint = 2131100050;
    public static final int mine_body_bg = 2131100051;
    public static final int mine_body_item_bg = 2131100052;
    public static final int mine_header_bg = 2131100053;
    /**
     * Fields with the mtrl_ and material_ prefixes follow the same rising order as the rest; the
     * prefix does not set a separate value range, as the numbers continue straight on from
     * mine_header_bg.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100054;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100055;
    public static final int mtrl_bottom_nav_item_tint = 2131100056;
    public static final int mtrl_bottom_nav_ripple_color = 2131100057;
    public static final int mtrl_btn_bg_color_selector = 2131100058;
    public static final int mtrl_btn_ripple_color = 2131100059;
    public static final int mtrl_btn_stroke_color_selector = 2131100060;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100061;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100062;
    public static final int mtrl_btn_text_color_disabled = 2131100063;
    public static final int mtrl_btn_text_color_selector = 2131100064;
    public static final int mtrl_btn_transparent_bg_color = 2131100065;
    public static final int mtrl_calendar_item_stroke_color = 2131100066;
    public static final int mtrl_calendar_selected_range = 2131100067;
    public static final int mtrl_card_view_foreground = 2131100068;
    public static final int mtrl_card_view_ripple = 2131100069;
    public static final int mtrl_chip_background_color = 2131100070;
    public static final int mtrl_chip_close_icon_tint = 2131100071;
    public static final int mtrl_chip_surface_color = 2131100072;
    public static final int mtrl_chip_text_color = 2131100073;
    public static final int mtrl_choice_chip_background_color = 2131100074;
    public static final int mtrl_choice_chip_ripple_color = 2131100075;
    public static final int mtrl_choice_chip_text_color = 2131100076;
    public static final int mtrl_error = 2131100077;
    public static final int mtrl_fab_bg_color_selector = 2131100078;
    public static final int mtrl_fab_icon_text_color_selector = 2131100079;
    public static final int mtrl_fab_ripple_color = 2131100080;
    public static final int mtrl_filled_background_color = 2131100081;
    public static final int mtrl_filled_icon_tint = 2131100082;
    public static final int mtrl_filled_stroke_color = 2131100083;
    public static final int mtrl_indicator_text_color = 2131100084;
    public static final int mtrl_navigation_item_background_color = 2131100085;
    public static final int mtrl_navigation_item_icon_tint = 2131100086;
    public static final int mtrl_navigation_item_text_color = 2131100087;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100088;
    public static final int mtrl_on_surface_ripple_color = 2131100089;
    public static final int mtrl_outlined_icon_tint = 2131100090;
    public static final int mtrl_outlined_stroke_color = 2131100091;
    public static final int mtrl_popupmenu_overlay_color = 2131100092;
    public static final int mtrl_scrim_color = 2131100093;
    public static final int mtrl_tabs_colored_ripple_color = 2131100094;
    public static final int mtrl_tabs_icon_color_selector = 2131100095;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100096;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100097;
    public static final int mtrl_tabs_ripple_color = 2131100098;
    public static final int mtrl_text_btn_text_color_selector = 2131100099;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100100;
    public static final int mtrl_textinput_disabled_color = 2131100101;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100102;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100103;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100104;
    /**
     * mtrl_textinput_hovered_box_stroke_color holds 2131100104 and this field 2131100106; the
     * value between is no_follow_bg in the trailing block.
     */
    public static final int notification_action_color_filter = 2131100106;
    public static final int notification_icon_bg_color = 2131100107;
    public static final int notification_material_background_media_default_color = 2131100108;
    public static final int notify_msg_color = 2131100109;
    public static final int num_gray_bg = 2131100110;
    /**
     * No field in this class holds 2131100111 or 2131100112, the two values skipped before this
     * one.
     */
    public static final int pink_activity = 2131100113;
    public static final int pk_brironor_again_text_color_selector = 2131100114;
    /**
     * 2131100115, skipped before this field, is playground_bottom_bg_color in the trailing block.
     */
    public static final int possible_result_points = 2131100116;
    public static final int praise_count_msg_color = 2131100117;
    public static final int prerogative_first = 2131100118;
    public static final int prerogative_second = 2131100119;
    public static final int prerogative_third = 2131100120;
    /**
     * 2131100121, skipped before this field, is held by no field in this class.
     */
    public static final int price_red_color = 2131100122;
    public static final int primary_dark_material_dark = 2131100123;
    public static final int primary_dark_material_light = 2131100124;
    public static final int primary_material_dark = 2131100125;
    public static final int primary_material_light = 2131100126;
    /**
     * 2131100127, skipped before this field, is held by no field in this class.
     */
    public static final int primary_text_default_material_dark = 2131100128;
    public static final int primary_text_default_material_light = 2131100129;
    public static final int primary_text_disabled_material_dark = 2131100130;
    public static final int primary_text_disabled_material_light = 2131100131;
    public static final int private_live_tip = 2131100132;
    public static final int progress_view_bg_color = 2131100133;
    public static final int progress_view_circle_default_color = 2131100134;
    public static final int progress_view_circle_end_color = 2131100135;
    public static final int progress_view_circle_start_color = 2131100136;
    public static final int radiobutton_themeable_attribute_color = 2131100137;
    public static final int random_pk_btn = 2131100138;
    public static final int ranking_list_divider_color = 2131100139;
    /**
     * 2131100140, skipped before this field, is ranking_list_home_tab_textcolor_selected in the
     * trailing block.
     */
    public static final int recharge_background = 2131100141;
    public static final int recharge_bonus_text = 2131100142;
    public static final int recharge_coin_text = 2131100143;
    public static final int recharge_dialog_text = 2131100144;
    public static final int recharge_money_text = 2131100145;
    public static final int recharge_repqir_border = 2131100146;
    public static final int recharge_repqir_text = 2131100147;
    public static final int recharge_text_color_normal = 2131100148;
    public static final int recharge_text_color_pressed = 2131100149;
    public static final int recommend_bg_color = 2131100150;
    public static final int recommend_text_color = 2131100151;
    public static final int red = 2131100152;
    public static final int registe_policy_url_color = 2131100153;
    /**
     * 2131100154, skipped before this field, is register_invalid_tip_color in the trailing block.
     */
    public static final int register_line_selected = 2131100155;
    public static final int register_line_unselected = 2131100156;
    /**
     * 2131100157, skipped before this field, is replay_watch_count_color in the trailing block.
     */
    public static final int result_minor_text = 2131100158;
    public static final int result_view = 2131100159;
    public static final int rippelColor = 2131100160;
    public static final int ripple_material_dark = 2131100161;
    public static final int ripple_material_light = 2131100162;
    /**
     * 2131100163, skipped before this field, is search_title_back_1 in the trailing block.
     */
    public static final int secondary_text_default_material_dark = 2131100164;
    public static final int secondary_text_default_material_light = 2131100165;
    public static final int secondary_text_disabled_material_dark = 2131100166;
    public static final int secondary_text_disabled_material_light = 2131100167;
    public static final int select_country_item_divider_color = 2131100168;
    /**
     * Each selector_ name is an int like the rest; the class records no link between a selector_
     * field and the fields named in it, such as admin_text_color_normal.
     */
    public static final int selector_admin_btn_text_color = 2131100169;
    public static final int selector_blacklist_btn_text_color = 2131100170;
    public static final int selector_contact_btn_text_color = 2131100171;
    public static final int selector_dialog_input_report_text_color = 2131100172;
    public static final int selector_drawing_game_choose_item_text_color = 2131100173;
    public static final int selector_dynamic_textcolor = 2131100174;
    public static final int selector_gender_card_text_color = 2131100175;
    public static final int selector_gender_dialog_text_color = 2131100176;
    public static final int selector_gender_radio_txt_color = 2131100177;
    public static final int selector_invite_code_btn_color = 2131100178;
    public static final int selector_live_prepare_text_color = 2131100179;
    public static final int selector_rendabex_dialog_select_method_send_color = 2131100180;
    public static final int selector_recharge_item_text_color = 2131100181;
    public static final int selector_vain_item_text_color = 2131100182;
    public static final int selector_video_profile_text_color = 2131100183;
    public static final int shadow_live_end = 2131100184;
    public static final int share_tab_color_select = 2131100185;
    public static final int share_tab_color_un_select = 2131100186;
    public static final int shine_yellow = 2131100187;
    public static final int short_music = 2131100188;
    /**
     * The run leaps from 2131100188 to 2131100193. The four values between, 2131100189 through
     * 2131100192, are the short_recod and short_recoding fields in the trailing block.
     */
    public static final int short_top_centerline = 2131100193;
    /**
     * 2131100194 and 2131100195, skipped before this field, are short_top_delline and
     * short_top_partline in the trailing block, so the short_top_ names are split between the two
     * parts of the class.
     */
    public static final int sms_login_button = 2131100196;
    public static final int sms_login_txt_color = 2131100197;
    public static final int social_tab_bg_color_selected = 2131100198;
    public static final int social_tab_text_color_normal = 2131100199;
    public static final int social_tab_text_color_selected = 2131100200;
    public static final int standard_color_primary_dark = 2131100201;
    public static final int status_bar_bg = 2131100202;
    public static final int status_text = 2131100203;
    public static final int switch_thumb_disabled_material_dark = 2131100204;
    public static final int switch_thumb_disabled_material_light = 2131100205;
    public static final int switch_thumb_material_dark = 2131100206;
    public static final int switch_thumb_material_light = 2131100207;
    public static final int switch_thumb_normal_material_dark = 2131100208;
    public static final int switch_thumb_normal_material_light = 2131100209;
    public static final int tab_click = 2131100210;
    public static final int tab_pressed_font_color = 2131100211;
    public static final int task_btn_bg = 2131100212;
    public static final int test_mtrl_calendar_day = 2131100213;
    public static final int test_mtrl_calendar_day_selected = 2131100214;
    public static final int textColorPrimaryDark = 2131100215;
    public static final int text_gray = 2131100216;
    public static final int text_middle_gray = 2131100217;
    public static final int texthint_color = 2131100218;
    /**
     * The name texthint_color4 holds 2131100220; 2131100219 before it is texthint_color2 in the
     * trailing block, and the digit in each name does not match its place in the value order.
     */
    public static final int texthint_color4 = 2131100220;
    public static final int time_base_text_selector = 2131100221;
    public static final int title_black = 2131100222;
    public static final int tooltip_background_dark = 2131100223;
    public static final int tooltip_background_light = 2131100224;
    public static final int top_1 = 2131100225;
    public static final int top_2 = 2131100226;
    public static final int top_3 = 2131100227;
    public static final int topic_tab_text_color_normal = 2131100228;
    public static final int topic_tab_text_color_selected = 2131100229;
    /**
     * 2131100230, skipped before this field, is transparent in the trailing block.
     */
    public static final int transparent_background = 2131100231;
    public static final int trivia_dialog_count_bule = 2131100232;
    public static final int trivia_dialog_hint = 2131100233;
    public static final int trivia_dialog_title = 2131100234;
    public static final int user_tag = 2131100235;
    public static final int vain_text_color_normal = 2131100236;
    public static final int vain_text_color_pressed = 2131100237;
    public static final int video_item_decs = 2131100238;
    public static final int video_item_title = 2131100239;
    public static final int video_short_fial_text = 2131100240;
    public static final int video_short_logding_bg = 2131100241;
    public static final int viewfinder_mask = 2131100242;
    public static final int voice_bg = 2131100243;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131100244;
    public static final int wallet_bright_foreground_holo_dark = 2131100245;
    public static final int wallet_bright_foreground_holo_light = 2131100246;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131100247;
    public static final int wallet_dim_foreground_holo_dark = 2131100248;
    public static final int wallet_highlighted_text_holo_dark = 2131100249;
    public static final int wallet_highlighted_text_holo_light = 2131100250;
    public static final int wallet_hint_foreground_holo_dark = 2131100251;
    public static final int wallet_hint_foreground_holo_light = 2131100252;
    public static final int wallet_holo_blue_light = 2131100253;
    public static final int wallet_link_text_light = 2131100254;
    public static final int wallet_primary_text_holo_light = 2131100255;
    public static final int wallet_secondary_text_holo_dark = 2131100256;
    /**
     * Largest value in the class and last of the rising run. The two values skipped before it,
     * 2131100257 and 2131100258, are white and white_ff in the trailing block.
     */
    public static final int zhubo_text_color = 2131100259;
    /**
     * From here the fields no longer rise in value; each one holds a number that falls into a gap
     * of the run above, from admin_text_color_pressed at 2131099679 to white_ff at 2131100258.
     * None of them equals a value in the run or another in this block, so every field in the class
     * is distinct, which lets the constants serve together as case labels in one Java switch
     * without a duplicate-label error.
     */
    public static final int admin_text_color_pressed = 2131099679;
    /**
     * bag_menu_card through bag_menu_special_name hold 2131099690 to 2131099699 in line order, the
     * whole gap between background_material_light and balck.
     */
    public static final int bag_menu_card = 2131099690;
    public static final int bag_menu_danmakucolor = 2131099691;
    public static final int bag_menu_dialogborder = 2131099692;
    public static final int bag_menu_freedanmaku = 2131099693;
    public static final int bag_menu_gift = 2131099694;
    public static final int bag_menu_headborder = 2131099695;
    public static final int bag_menu_join = 2131099696;
    public static final int bag_menu_others = 2131099697;
    public static final int bag_menu_popstyle = 2131099698;
    public static final int bag_menu_special_name = 2131099699;
    /**
     * black and balck are two separate fields with different values, 2131099709 and 2131099700; a
     * reference to one never reaches the other.
     */
    public static final int black = 2131099709;
    public static final int blue = 2131099731;
    public static final int chat_group_msg_color = 2131099757;
    public static final int chat_new_group_name_color = 2131099761;
    public static final int chat_new_top_group_msg_color = 2131099762;
    public static final int color_anchor_sign_highlevel = 2131099773;
    public static final int color_anchor_sign_normal = 2131099774;
    public static final int color_search = 2131099797;
    public static final int no_follow_bg = 2131100105;
    public static final int playground_bottom_bg_color = 2131100115;
    public static final int ranking_list_home_tab_textcolor_selected = 2131100140;
    public static final int register_invalid_tip_color = 2131100154;
    public static final int replay_watch_count_color = 2131100157;
    public static final int search_title_back_1 = 2131100163;
    public static final int short_recod_button = 2131100189;
    public static final int short_recod_button_inner = 2131100190;
    public static final int short_recod_button_recording = 2131100191;
    public static final int short_recoding_inner = 2131100192;
    public static final int short_top_delline = 2131100194;
    public static final int short_top_partline = 2131100195;
    public static final int texthint_color2 = 2131100219;
    public static final int transparent = 2131100230;
    public static final int white = 2131100257;
    /**
     * This and the fields after it rise and fall in value with no order, so the position of a line
     * in this block tells nothing about its number.
     */
    public static final int live_watch_count_color = 2131099994;
    public static final int color_theme1_ff = 2131099817;
    public static final int common_color_button = 2131099848;
    public static final int hidden_color = 2131099967;
    public static final int color_theme_99 = 2131099818;
    public static final int gender_card_text_color_normal = 2131099945;
    /**
     * white and white_ff hold consecutive values, 2131100257 and 2131100258, but are unrelated
     * constants; the _ff suffix is part of the name only.
     */
    public static final int white_ff = 2131100258;
    public static final int main_color = 2131100009;
    public static final int ff42ff = 2131099930;
    public static final int color_theme_ff = 2131099819;

    /**
     * Private and empty so the class cannot be instantiated; with the class final, it can only
     * ever be used through its static fields.
     */
    private R$color() {
    }
}
