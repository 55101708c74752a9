/*
 * Holds a fixed table of named int constants and nothing else: the class has no methods, no
 * instance fields and no state that changes. Other code refers to each value by its field name, so
 * the raw numbers never need to appear elsewhere. Every field is public, static and final. Each
 * one given a literal here is a compile-time constant, which the Java compiler copies into every
 * class that reads it. The assigned values rise strictly in declaration order, from 2131886542 up
 * to 2131887026, with gaps where no field shown takes a number.
 */
package com.app.livesdk;

/**
 * The class is declared final, so no subclass can add entries or hide these ones. It has no
 * explicit constructor, so the language supplies a public no-argument one, but an instance would
 * carry nothing because every member is static.
 */
public final class R$string {

    public static final int bottom_live_hd_icon_tv;

    /**
     * This is the lowest value assigned anywhere in the class. The three boost_ fields after it
     * take 2131886543, 2131886544 and 2131886545, one apart, and most adjacent entries below
     * follow the same step of one.
     */
    public static final int boost_switch_content = 2131886542;

    public static final int boost_switch_small_content = 2131886543;

    /**
     * The initializer is a constant expression, so a class that reads this field gets 2131886544
     * compiled into its own bytecode. Changing the number here does not reach that class until it
     * is recompiled as well.
     */
    public static final int boost_switch_title = 2131886544;

    public static final int boost_watch_more = 2131886545;

    public static final int bottom_live_sd_icon_tv;

    /**
     * No field shown is given 2131886546, so the step from boost_watch_more at 2131886545 to this
     * value of 2131886547 skips one number. Code must not assume that two names listed next to
     * each other differ by exactly one.
     */
    public static final int bottom_live_mirror_off_icon_tv = 2131886547;

    public static final int bottom_live_mirror_on_icon_tv = 2131886548;

    /**
     * Another single-number gap: bottom_live_mirror_on_icon_tv holds 2131886548 and this field
     * holds 2131886550, which leaves 2131886549 unused by any field shown.
     */
    public static final int bottom_sheet_behavior = 2131886550;

    public static final int bottomsheet_action_expand_halfway = 2131886551;

    public static final int box_guide_content = 2131886552;

    /**
     * The broadcast_invite_ fields run without a break from 2131886553 to 2131886562, ten values
     * for ten fields, so within this group the order of declaration matches the numeric order.
     */
    public static final int broadcast_invite_already_input_one = 2131886553;

    public static final int broadcast_invite_card_btn = 2131886554;

    public static final int broadcast_invite_card_desc = 2131886555;

    public static final int broadcast_invite_card_title = 2131886556;

    public static final int broadcast_invite_code_not_exist = 2131886557;

    public static final int broadcast_invite_only_for_new_users = 2131886558;

    public static final int broadcast_invite_unable_invite_yourself = 2131886559;

    public static final int broadcast_invite_user_input_card_btn = 2131886560;

    public static final int broadcast_invite_user_input_card_desc = 2131886561;

    public static final int broadcast_invite_user_input_card_title = 2131886562;

    public static final int broadcaster_academy = 2131886563;

    public static final int broadcaster_class_academy = 2131886564;

    public static final int broadcaster_class_congrats = 2131886565;

    public static final int broadcaster_class_diamonds = 2131886566;

    public static final int broadcaster_class_fans = 2131886567;

    /**
     * This is the only level entry among the broadcaster_class_ fields. Any choice made over class
     * levels has just this one constant to pick from; nothing here is named for level 2 or higher.
     */
    public static final int broadcaster_class_level_1 = 2131886568;

    public static final int broadcaster_class_more_data = 2131886569;

    public static final int broadcaster_class_more_detail = 2131886570;

    public static final int broadcaster_class_net_error;

    public static final int broadcaster_class_next_level_tip = 2131886572;

    public static final int broadcaster_class_next_level_tip_limit = 2131886573;

    public static final int broadcaster_class_personal_charge = 2131886574;

    public static final int broadcaster_class_personal_entry = 2131886575;

    public static final int broadcaster_class_personal_income = 2131886576;

    public static final int broadcaster_class_personal_my_wallet = 2131886577;

    public static final int broadcaster_class_progress_point = 2131886578;

    public static final int broadcaster_class_progress_point_exchange_1 = 2131886579;

    public static final int broadcaster_class_progress_point_exchange_2 = 2131886580;

    public static final int broadcaster_class_rate_c_desc = 2131886581;

    public static final int broadcaster_class_shares = 2131886582;

    public static final int broadcaster_class_title = 2131886583;

    public static final int broadcaster_class_viewers = 2131886584;

    public static final int broadcaster_leave = 2131886585;

    public static final int broadcaster_violation_policy = 2131886586;

    public static final int btn_accept;

    public static final int btn_daily_task_result_content_confirm_content = 2131886588;

    public static final int btn_family_expend = 2131886589;

    public static final int btn_reject;

    public static final int bulletin_input_max_len;

    /**
     * button_confirm (2131886592) and confirm (2131886864) are separate constants with different
     * values. An equality test against one never matches the other, and the same holds for the
     * several cancel-related fields further down.
     */
    public static final int button_confirm = 2131886592;

    public static final int button_purchase = 2131886593;

    public static final int button_top_up = 2131886594;

    public static final int buy = 2131886595;

    public static final int buy_fansgourp_required;

    public static final int buy_grp_quota = 2131886597;

    public static final int buy_guardian_required;

    public static final int buy_mbr_quota = 2131886599;

    public static final int call_up_audiences = 2131886600;

    public static final int camera_permission = 2131886601;

    public static final int cancel;

    /**
     * cancel_button holds 2131886603, while cash_cancel_text holds 2131886616, crop_cancel_text
     * 2131886909 and dialog_recharge_cancel 2131886981. A check that should accept any of them
     * must list each one.
     */
    public static final int cancel_button = 2131886603;

    public static final int cancel_recording = 2131886604;

    public static final int cannot_uplive_on_simulator;

    public static final int canot_follow;

    public static final int capture_saved;

    public static final int cardgame_gotchest_audienceok = 2131886608;

    public static final int cardgame_host_receive1;

    public static final int cardgame_host_receive2;

    public static final int cardgame_rechage_content = 2131886611;

    public static final int cardgame_rechage_title = 2131886612;

    public static final int cardgame_reward_content1;

    public static final int cardgame_reward_content2;

    public static final int cardgame_reward_content3;

    public static final int cash_cancel_text = 2131886616;

    public static final int cash_dialog_bottom_confirm_str = 2131886617;

    public static final int cash_failure = 2131886618;

    public static final int castle_banner_btn_lottery = 2131886619;

    public static final int castle_banner_text = 2131886620;

    public static final int castle_toast = 2131886621;

    /**
     * This is the widest jump between assigned values. castle_toast holds 2131886621 and this
     * field holds 2131886646, 25 apart, so the 24 numbers in between belong to no field shown.
     */
    public static final int category_desp_new = 2131886646;

    public static final int category_tip;

    public static final int center_anchor_diamond_title = 2131886648;

    public static final int center_anchor_get = 2131886649;

    public static final int center_anchor_get_failed = 2131886650;

    public static final int center_anchor_get_success = 2131886651;

    public static final int center_anchor_got = 2131886652;

    public static final int center_anchor_live_tip = 2131886653;

    public static final int center_anchor_live_title = 2131886654;

    public static final int center_anchor_mycoupon_title = 2131886655;

    /**
     * The change_ fields take eight consecutive values, 2131886656 through 2131886663, in the
     * order they are declared.
     */
    public static final int change_grp_info = 2131886656;

    public static final int change_grp_name = 2131886657;

    public static final int change_image_failed = 2131886658;

    public static final int change_image_success = 2131886659;

    public static final int change_kingdom_by_dismiss = 2131886660;

    public static final int change_kingdom_by_left = 2131886661;

    public static final int change_kingdom_by_remove = 2131886662;

    public static final int change_user_name = 2131886663;

    public static final int character_counter_content_description = 2131886664;

    public static final int character_counter_overflowed_content_description = 2131886665;

    public static final int character_counter_pattern = 2131886666;

    public static final int charge_player = 2131886667;

    public static final int charge_txt = 2131886668;

    /**
     * charge_txt at 2131886668 and chat at 2131886670 skip 2131886669, so the step between
     * neighbours is again not one here.
     */
    public static final int chat = 2131886670;

    /**
     * This field shares a name part with the welvarex fields further down, yet its value of
     * 2131886671 sits right after chat, not near welvarex at 2131886758. A shared name part
     * therefore gives no numeric range to test against.
     */
    public static final int chat_welvarex_search = 2131886671;

    public static final int chat_follows_audience_overroom;

    public static final int chat_follows_host;

    public static final int chat_follows_host_overroom;

    public static final int chat_follows_other;

    public static final int chat_forbid_me_talk;

    public static final int chat_gift_send_failure;

    public static final int chat_gift_send_no_money;

    public static final int chat_gift_send_no_star;

    public static final int chat_greet = 2131886680;

    public static final int chat_guest_user;

    public static final int chat_guide_content = 2131886682;

    public static final int chat_hint;

    public static final int chat_hint_join_group = 2131886684;

    public static final int chat_hint_new;

    public static final int chat_live_roulette;

    public static final int chat_live_roulette_win_audience_gold;

    public static final int chat_live_roulette_win_audience_star;

    public static final int chat_live_roulette_win_my_gold;

    public static final int chat_live_roulette_win_my_star;

    public static final int chat_me = 2131886691;

    /**
     * The int held here is 2131886692, one above chat_me, in the same ascending run as its
     * neighbours. It is an identifier in this table, not a small count that could serve as a
     * length limit.
     */
    public static final int chat_msg_max_len = 2131886692;

    public static final int chat_received_praises;

    public static final int chat_select_pic_tip = 2131886694;

    public static final int chat_send_praises;

    public static final int chat_short_video_gift_thanks = 2131886696;

    public static final int chat_sys_msg = 2131886697;

    public static final int chat_total_guest;

    public static final int chat_translate_audio_on_tip = 2131886699;

    public static final int chat_you;

    public static final int check_in = 2131886701;

    public static final int check_in_countdown = 2131886702;

    public static final int check_in_day = 2131886703;

    /**
     * check_in_day_1 to check_in_day_7 hold 2131886704 to 2131886710, so for these seven only, day
     * N equals 2131886703 + N. check_in_day_key follows at 2131886711, so that arithmetic gives a
     * wrong field for N = 8. It also does not carry over to other numbered sets, as the
     * constellation_ fields show.
     */
    public static final int check_in_day_1 = 2131886704;

    public static final int check_in_day_2 = 2131886705;

    public static final int check_in_day_3 = 2131886706;

    public static final int check_in_day_4 = 2131886707;

    public static final int check_in_day_5 = 2131886708;

    public static final int check_in_day_6 = 2131886709;

    public static final int check_in_day_7 = 2131886710;

    public static final int check_in_day_key = 2131886711;

    /**
     * check_in_dialog_desc_1 to check_in_dialog_desc_7 take 2131886712 to 2131886718, and
     * check_in_dialog_desc_miss follows at 2131886719. Code that picks one of these by number must
     * stop at 7 or it lands on the miss entry.
     */
    public static final int check_in_dialog_desc_1 = 2131886712;

    public static final int check_in_dialog_desc_2 = 2131886713;

    public static final int check_in_dialog_desc_3 = 2131886714;

    public static final int check_in_dialog_desc_4 = 2131886715;

    public static final int check_in_dialog_desc_5 = 2131886716;

    public static final int check_in_dialog_desc_6 = 2131886717;

    public static final int check_in_dialog_desc_7 = 2131886718;

    public static final int check_in_dialog_desc_miss = 2131886719;

    public static final int check_in_dialog_title = 2131886720;

    public static final int check_in_fail = 2131886721;

    /**
     * check_in_guide_1 to check_in_guide_6 run 2131886722 to 2131886727, and check_in_guide_push
     * takes 2131886728. This set stops at six, unlike the seven-member day and dialog_desc sets
     * above.
     */
    public static final int check_in_guide_1 = 2131886722;

    public static final int check_in_guide_2 = 2131886723;

    public static final int check_in_guide_3 = 2131886724;

    public static final int check_in_guide_4 = 2131886725;

    public static final int check_in_guide_5 = 2131886726;

    public static final int check_in_guide_6 = 2131886727;

    public static final int check_in_guide_push = 2131886728;

    public static final int check_in_limit = 2131886729;

    public static final int check_in_newuser_check = 2131886730;

    public static final int check_in_notification = 2131886731;

    public static final int check_in_pop_title = 2131886732;

    public static final int check_in_push_content_1;

    public static final int check_in_push_content_2;

    public static final int check_in_push_content_3;

    public static final int check_in_push_content_4;

    public static final int check_in_push_content_5;

    /**
     * In the one-to-seven push_content set, this is the only field given a value in its
     * declaration. Its 2131886738 lies between check_in_pop_title at 2131886732 and
     * check_in_remind_msg at 2131886740.
     */
    public static final int check_in_push_content_6 = 2131886738;

    public static final int check_in_push_content_7;

    public static final int check_in_remind_msg = 2131886740;

    public static final int check_in_result_ar_title;

    public static final int check_in_result_desc = 2131886742;

    public static final int check_in_result_new_desc = 2131886743;

    public static final int check_in_result_sub_title = 2131886744;

    public static final int check_in_result_title;

    public static final int check_in_success = 2131886746;

    public static final int check_level = 2131886747;

    /**
     * The check_update_ fields run unbroken from 2131886748 to 2131886757, ten fields with one
     * value each.
     */
    public static final int check_update_apk_err = 2131886748;

    public static final int check_update_application = 2131886749;

    public static final int check_update_check_cancel = 2131886750;

    public static final int check_update_check_err = 2131886751;

    public static final int check_update_checking = 2131886752;

    public static final int check_update_downloading = 2131886753;

    public static final int check_update_failed = 2131886754;

    public static final int check_update_none = 2131886755;

    public static final int check_update_permission_install = 2131886756;

    public static final int check_update_permission_rw = 2131886757;

    /**
     * The welvarex fields occupy 2131886758 to 2131886767, ten consecutive values. Their order is
     * the order of declaration, not alphabetical order, since they come after check_update_ and
     * before chest_horizontal_tip.
     */
    public static final int welvarex = 2131886758;

    public static final int welvarex_invite_dialog_title = 2131886759;

    public static final int welvarex_surprise_content = 2131886760;

    public static final int welvarex_surprise_detail = 2131886761;

    public static final int welvarex_surprise_download = 2131886762;

    public static final int welvarex_surprise_pop_tip = 2131886763;

    public static final int welvarex_surprise_title = 2131886764;

    public static final int welvarex_switch_dialog_faild = 2131886765;

    public static final int welvarex_switch_dialog_msg = 2131886766;

    public static final int welvarex_switch_dialog_title = 2131886767;

    public static final int chest_horizontal_tip;

    /**
     * The value just before this one is 2131886767 from welvarex_switch_dialog_title. chip_text
     * holds 2131886769, leaving 2131886768 unused by any field given a value here.
     */
    public static final int chip_text = 2131886769;

    public static final int choose_birthday = 2131886770;

    public static final int choose_cover_tips = 2131886771;

    public static final int choose_default_username = 2131886772;

    public static final int choose_guard_time = 2131886773;

    public static final int clear_cache = 2131886774;

    public static final int clear_data_over = 2131886775;

    public static final int clear_history = 2131886776;

    public static final int clear_text_end_icon_content_description = 2131886777;

    public static final int clipped;

    public static final int close_guide_video;

    /**
     * The two close_live_push_swith fields hold 2131886781 and 2131886782. The spelling is part of
     * the field name, so every reference must match it exactly.
     */
    public static final int close_live_push_swith = 2131886781;

    public static final int close_live_push_swith_success = 2131886782;

    /**
     * Among the co_broadcast_ fields, only some carry a value in their declaration, for example
     * 2131886783, 2131886784, 2131886787 and 2131886789. Consecutive names in this group are
     * therefore not consecutive assigned numbers.
     */
    public static final int co_broadcast_apply_0_body = 2131886783;

    public static final int co_broadcast_apply_cancel = 2131886784;

    public static final int co_broadcast_apply_cancel_fail;

    public static final int co_broadcast_apply_cancel_success;

    public static final int co_broadcast_apply_connected_no_mouch = 2131886787;

    public static final int co_broadcast_apply_connected_success;

    public static final int co_broadcast_apply_connecting = 2131886789;

    public static final int co_broadcast_apply_connecting_tip;

    public static final int co_broadcast_apply_n_body;

    public static final int co_broadcast_apply_nobody;

    public static final int co_broadcast_apply_nobody2;

    public static final int co_broadcast_apply_send = 2131886794;

    public static final int co_broadcast_apply_send_fail;

    public static final int co_broadcast_apply_send_success;

    public static final int co_broadcast_finish_by_broadcaster = 2131886797;

    public static final int co_broadcast_finish_by_broadcaster_new;

    public static final int co_broadcast_finish_by_self;

    public static final int co_broadcast_in_vcalling;

    public static final int co_broadcast_live_end_dialog_desc2 = 2131886801;

    public static final int co_broadcast_prepare_mode_matchmaker;

    public static final int co_broadcast_prepare_mode_standard;

    public static final int co_broadcast_time_out;

    public static final int co_broadcast_top_gifter = 2131886805;

    public static final int code_time = 2131886806;

    public static final int coin_add = 2131886807;

    public static final int coins_message = 2131886808;

    public static final int collapse = 2131886809;

    public static final int comment_block_failed;

    public static final int comment_character_limit;

    public static final int comment_hint;

    /**
     * collapse holds 2131886809 and this field holds 2131886838, 29 apart. The three comment_
     * fields declared between them carry no value in their declarations.
     */
    public static final int comment_reply_title = 2131886838;

    public static final int comments;

    public static final int comments_all = 2131886840;

    public static final int commodity = 2131886841;

    /**
     * The common_google_play_services_ fields take fifteen consecutive values, 2131886842 through
     * 2131886856, in declaration order, from enable_button through wear_update_text.
     */
    public static final int common_google_play_services_enable_button = 2131886842;

    public static final int common_google_play_services_enable_text = 2131886843;

    public static final int common_google_play_services_enable_title = 2131886844;

    public static final int common_google_play_services_install_button = 2131886845;

    public static final int common_google_play_services_install_text = 2131886846;

    public static final int common_google_play_services_install_title = 2131886847;

    public static final int common_google_play_services_notification_channel_name = 2131886848;

    public static final int common_google_play_services_notification_ticker = 2131886849;

    public static final int common_google_play_services_unknown_issue = 2131886850;

    public static final int common_google_play_services_unsupported_text = 2131886851;

    public static final int common_google_play_services_update_button = 2131886852;

    public static final int common_google_play_services_update_text = 2131886853;

    public static final int common_google_play_services_update_title = 2131886854;

    public static final int common_google_play_services_updating_text = 2131886855;

    public static final int common_google_play_services_wear_update_text = 2131886856;

    public static final int common_open_on_phone = 2131886857;

    public static final int common_signin_button_text = 2131886858;

    public static final int common_signin_button_text_long = 2131886859;

    public static final int community_policy = 2131886860;

    public static final int community_tips_txt = 2131886861;

    public static final int community_tips_update = 2131886862;

    public static final int complete_info = 2131886863;

    public static final int confirm = 2131886864;

    public static final int confirm_delete_video_text = 2131886865;

    public static final int confirm_logout_text = 2131886866;

    public static final int connect = 2131886867;

    public static final int connect_failure;

    public static final int connect_phone = 2131886869;

    public static final int connect_remind_dialog_button = 2131886870;

    public static final int connect_remind_dialog_content = 2131886871;

    public static final int connect_secure_phone = 2131886872;

    public static final int connect_to_facebook = 2131886873;

    public static final int constel_event_ranking;

    /**
     * The order here is by name, not by the number in the suffix. constellation_1 is 2131886875,
     * but constellation_10, _11 and _12 come next at 2131886876 to 2131886878, and constellation_2
     * is 2131886879. Computing the value for constellation_N as 2131886874 + N gives
     * constellation_10 for N = 2, so pick these by name, for example from an explicit array.
     */
    public static final int constellation_1 = 2131886875;

    public static final int constellation_10 = 2131886876;

    public static final int constellation_11 = 2131886877;

    public static final int constellation_12 = 2131886878;

    public static final int constellation_2 = 2131886879;

    public static final int constellation_3 = 2131886880;

    public static final int constellation_4 = 2131886881;

    public static final int constellation_5 = 2131886882;

    public static final int constellation_6 = 2131886883;

    public static final int constellation_7 = 2131886884;

    public static final int constellation_8 = 2131886885;

    public static final int constellation_9 = 2131886886;

    public static final int contact_content = 2131886887;

    public static final int contact_event = 2131886888;

    public static final int contact_fam_list = 2131886889;

    public static final int contact_us_feedback_title = 2131886890;

    public static final int contacts = 2131886891;

    public static final int contain_bad_words;

    public static final int content_face_detect = 2131886893;

    public static final int continue_x;

    public static final int contribution_list_bottom = 2131886895;

    public static final int country_code = 2131886896;

    public static final int countrycode_err_content;

    /**
     * The create_ fields given values here run from 2131886898 to 2131886906 without a gap, then
     * skip 2131886907 before create_success at 2131886908.
     */
    public static final int create_a_fam = 2131886898;

    public static final int create_another_fam = 2131886899;

    public static final int create_failed = 2131886900;

    public static final int create_fam_str = 2131886901;

    public static final int create_group_successfully = 2131886902;

    public static final int create_kingdom = 2131886903;

    public static final int create_kingdom_btn = 2131886904;

    public static final int create_kingdom_name = 2131886905;

    public static final int create_kingdom_success = 2131886906;

    public static final int create_order_fail;

    public static final int create_success = 2131886908;

    public static final int crop_cancel_text = 2131886909;

    public static final int crop_image_menu_crop = 2131886910;

    public static final int crop_save_text = 2131886911;

    public static final int current_school = 2131886912;

    public static final int current_work = 2131886913;

    public static final int cut_cut_time = 2131886914;

    public static final int cut_video_clip = 2131886915;

    public static final int cut_video_clip_err = 2131886916;

    public static final int cut_video_err;

    /**
     * The cut_video_ fields with values hold 2131886915, 2131886916, 2131886918, 2131886919 and
     * 2131886920. 2131886917 is not used by any field given a value here.
     */
    public static final int cut_video_no_video = 2131886918;

    public static final int cut_video_too_long = 2131886919;

    public static final int cut_video_too_short = 2131886920;

    public static final int daily_check_in = 2131886921;

    public static final int daily_task_activity_center_title = 2131886922;

    public static final int daily_task_img_tip_confirm_text = 2131886923;

    public static final int daily_task_nine_video_tip;

    public static final int danmak_level;

    public static final int danmaku_hint;

    public static final int danmaku_hint_free;

    public static final int danmaku_no_money;

    public static final int danmaku_send_failure;

    public static final int data_load_error = 2131886930;

    public static final int data_null_tip;

    public static final int datareport_request_count = 2131886932;

    public static final int day_number = 2131886933;

    public static final int days_left = 2131886934;

    public static final int debugx = 2131886935;

    public static final int default_diamond_anchor = 2131886936;

    public static final int default_diamond_watcher = 2131886937;

    public static final int default_group_share_title = 2131886938;

    public static final int default_group_share_title_end = 2131886939;

    /**
     * The next assigned value, for del_vid, is 2131886942, so 2131886941 is skipped after this
     * field's 2131886940.
     */
    public static final int default_twoo_fileprovider = 2131886940;

    public static final int del_vid = 2131886942;

    public static final int delete = 2131886943;

    public static final int delete_last_segment = 2131886944;

    public static final int detail_contact = 2131886945;

    public static final int device_forbidden = 2131886946;

    public static final int device_register_limited = 2131886947;

    /**
     * The dia_pokemon_ fields take 2131886948 to 2131886952, five in a row, in declaration order.
     */
    public static final int dia_pokemon_btn_text_i_know = 2131886948;

    public static final int dia_pokemon_draw10_result_ok_button = 2131886949;

    public static final int dia_pokemon_draw10_resut_title = 2131886950;

    public static final int dia_pokemon_info_title = 2131886951;

    public static final int dia_pokemon_link_more = 2131886952;

    public static final int dialog_age_limit_btn = 2131886953;

    public static final int dialog_age_limit_desc = 2131886954;

    public static final int dialog_bonus_task_tip_btn_recharge = 2131886955;

    /**
     * dialog_bonus_task_tip_ has three fields with values, 2131886955 to 2131886957. The max_limit
     * and min_limit fields below them carry none in their declarations.
     */
    public static final int dialog_bonus_task_tip_coin_not_enough = 2131886956;

    public static final int dialog_bonus_task_tip_coin_remain = 2131886957;

    public static final int dialog_bonus_task_tip_max_limit_coin;

    public static final int dialog_bonus_task_tip_max_limit_gift;

    public static final int dialog_bonus_task_tip_max_limit_people;

    public static final int dialog_bonus_task_tip_max_limit_share;

    public static final int dialog_bonus_task_tip_min_limit_coin;

    public static final int dialog_bonus_task_tip_min_limit_gift;

    public static final int dialog_bonus_task_tip_min_limit_people;

    public static final int dialog_bonus_task_tip_min_limit_share;

    public static final int dialog_bonus_task_tip_people_less_than_coin;

    public static final int dialog_login_reward_tip_btn_register = 2131886967;

    public static final int dialog_login_reward_tip_btn_send_gift = 2131886968;

    public static final int dialog_login_reward_tip_content_home = 2131886969;

    public static final int dialog_login_reward_tip_content_register = 2131886970;

    public static final int dialog_login_reward_tip_text = 2131886971;

    public static final int dialog_new_user_send_gift_guide_content = 2131886972;

    public static final int dialog_new_user_send_gift_guide_reward = 2131886973;

    public static final int dialog_new_user_send_gift_guide_subtitle = 2131886974;

    public static final int dialog_new_user_send_gift_guide_title = 2131886975;

    public static final int dialog_no_notification_permission_btn;

    public static final int dialog_no_notification_permission_btn_for_follow;

    public static final int dialog_no_notification_permission_content;

    public static final int dialog_no_notification_permission_content_for_follow;

    public static final int dialog_no_permission_title = 2131886980;

    /**
     * dialog_recharge_cancel holds 2131886981 and dialog_recharge_ok holds 2131886984. The numbers
     * between them belong to no field given a value here.
     */
    public static final int dialog_recharge_cancel = 2131886981;

    public static final int dialog_recharge_failed_content;

    public static final int dialog_recharge_failed_title;

    public static final int dialog_recharge_ok = 2131886984;

    public static final int dialog_recharge_success_content;

    public static final int dialog_recharge_success_title;

    public static final int dialog_sub_title = 2131886987;

    public static final int dialog_thanks_host_msg = 2131886988;

    public static final int dialog_thanks_msg = 2131886989;

    public static final int dialog_thanks_toweb = 2131886990;

    public static final int dialog_thanks_true = 2131886991;

    public static final int dialog_upload_photo_content = 2131886992;

    public static final int dialog_upload_photo_title = 2131886993;

    public static final int dialog_usage_agree = 2131886994;

    public static final int dialog_usage_email = 2131886995;

    public static final int dialog_usage_email_key = 2131886996;

    public static final int dialog_usage_over_years = 2131886997;

    public static final int dialog_usage_policy = 2131886998;

    public static final int dialog_usage_sub_title = 2131886999;

    /**
     * The run crosses from 2131886999 to 2131887000 here with nothing special, since this is plain
     * int arithmetic. The largest value in the class, 2131887026, is 15596621 below
     * Integer.MAX_VALUE, so adding a small offset to any of these cannot overflow into a negative
     * number.
     */
    public static final int dialog_usage_sub_title_2 = 2131887000;

    public static final int dialog_usage_sub_title_3 = 2131887001;

    public static final int dialog_usage_sub_title_new = 2131887002;

    public static final int dialog_usage_tip = 2131887003;

    public static final int dialog_usage_tip_2 = 2131887004;

    public static final int dialog_usage_tip_3 = 2131887005;

    public static final int dialog_usage_tip_bottom = 2131887006;

    public static final int dialog_usage_tip_new = 2131887007;

    /**
     * The dialog_usage_ fields span fifteen consecutive values, 2131886994 to 2131887008, ending
     * with this title entry.
     */
    public static final int dialog_usage_title = 2131887008;

    public static final int diamond_game_gift_tip_1 = 2131887009;

    public static final int diamond_game_gift_tip_2 = 2131887010;

    public static final int diamond_game_reccommend = 2131887011;

    public static final int diamond_gift_guide_btn = 2131887012;

    public static final int diamond_gift_guide_content = 2131887013;

    public static final int diamond_gift_guide_title = 2131887014;

    public static final int discard_record;

    public static final int disconnect = 2131887016;

    public static final int disconnect_phone = 2131887017;

    public static final int discount_recharge_success = 2131887018;

    public static final int dismiss_group = 2131887019;

    public static final int dismiss_group_owner = 2131887020;

    /**
     * dismiss_group_owner holds 2131887020 and done holds 2131887023, leaving 2131887021 and
     * 2131887022 unused by any field shown.
     */
    public static final int done = 2131887023;

    public static final int drawing_game_already_join;

    public static final int drawing_game_already_start = 2131887025;

    /**
     * 2131887026 is the highest value assigned in the class. No two fields given values share a
     * number, so a switch using these constants as case labels has no duplicate labels.
     */
    public static final int drawing_game_answer_btn = 2131887026;

    public static final int drawing_game_answer_right_tip;

    public static final int drawing_game_break_cancel_btn;

    public static final int drawing_game_break_confirm_tips;

    public static final int drawing_game_break_failed_tips;

    public static final int drawing_game_break_ok_btn;

    public static final int drawing_game_can_not_join_during_game;

    public static final int drawing_game_choose_language_failed_tips;

    public static final int drawing_game_choose_word_failed_tips;

    public static final int drawing_game_choosing_language;

}
