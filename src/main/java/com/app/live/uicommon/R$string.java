/*
 * Maps each named string resource to the integer id that Android resource APIs take, such as
 * Context.getString, Resources.getString or TextView.setText, so code can refer to text by a
 * compile-time constant instead of a literal. Every member is a public static final int in the
 * 0x7f12xxxx band, and there are no methods or mutable state, so no call order applies. A caller
 * passes one of these fields to a resource lookup, and the platform resolves it against the
 * packaged string table for the current configuration, including locale. The fields are listed in
 * strictly increasing id order.
 */
package com.app.live.uicommon;

/**
 * The class is final, so it cannot be extended. Each field is a constant variable, so javac copies
 * its value into every class that uses it; if an id here changes, any caller compiled against the
 * old value keeps the old number until it is recompiled. Because the values are constants, they
 * can also serve as switch case labels. Resources can also be looked up at runtime by name through
 * Resources.getIdentifier, so renaming a field's resource affects name-based lookups as well as
 * direct references.
 */
public final class R$string {
    /**
     * An id packs three parts into one int: the top byte 0x7f is the package id that the build
     * tools give an app's own resources, the next byte 0x12 is the type id shared by every field
     * here, and the low 16 bits are the entry index. For example, 0x7f1201a7 is 127 * 2^24 + 18 *
     * 2^16 + 0x1a7, which is 2130706432 + 1179648 + 423 = 2131886503. The value is below
     * 0x80000000, so it is a positive int.
     */
    public static final int bonus_new_about_coin_drop = 0x7f1201a7;
    public static final int bonus_new_best_wishes = 0x7f1201a8;
    public static final int bonus_new_choose_gift = 0x7f1201a9;
    public static final int bonus_new_coin_drop_detail = 0x7f1201aa;
    public static final int bonus_new_coin_drop_limit = 0x7f1201ab;
    public static final int bonus_new_coin_drop_num_limit = 0x7f1201ac;
    public static final int bonus_new_done = 0x7f1201ad;
    public static final int bonus_new_gift_num_limit = 0x7f1201ae;
    public static final int bonus_new_gold_insufficient = 0x7f1201af;
    public static final int bonus_new_gold_limit = 0x7f1201b0;
    public static final int bonus_new_left = 0x7f1201b1;
    public static final int bonus_new_luck_coin_drop = 0x7f1201b2;
    public static final int bonus_new_no_completion_tip = 0x7f1201b3;
    /**
     * The digits in this field's name are part of the name only. The field value is the id
     * 0x7f1201b4, not a number that any code can read as a limit.
     */
    public static final int bonus_new_no_more_70 = 0x7f1201b4;
    public static final int bonus_new_no_records_tip = 0x7f1201b5;
    public static final int bonus_new_processing = 0x7f1201b6;
    public static final int bonus_new_quantity = 0x7f1201b7;
    public static final int bonus_new_records = 0x7f1201b8;
    public static final int bonus_new_reset = 0x7f1201b9;
    public static final int bonus_new_reset_tip = 0x7f1201ba;
    public static final int bonus_new_send = 0x7f1201bb;
    public static final int bonus_new_share = 0x7f1201bc;
    public static final int bonus_new_share_limit = 0x7f1201bd;
    public static final int bonus_new_share_number = 0x7f1201be;
    public static final int bonus_new_task_coin_drop = 0x7f1201bf;
    public static final int bonus_new_task_progress = 0x7f1201c0;
    public static final int bonus_new_total_coins = 0x7f1201c1;
    public static final int bonus_new_violating = 0x7f1201c2;
    /**
     * Ids run on without a break from the bonus_new block into this field and beyond. Neighbouring
     * names share no id range of their own, so you cannot find where a feature's strings start or
     * end from the ids alone.
     */
    public static final int bonus_select_title = 0x7f1201c3;
    public static final int bonus_task_send_gift = 0x7f1201c4;
    public static final int bonus_user_name = 0x7f1201c5;
    public static final int boost_confirm_connect = 0x7f1201c6;
    public static final int boost_confirm_prompt = 0x7f1201c7;
    public static final int boost_invite_dialog_btn = 0x7f1201c8;
    public static final int boost_invite_dialog_title = 0x7f1201c9;
    public static final int boost_invite_list_empty_tips = 0x7f1201ca;
    public static final int boost_notification_prompt = 0x7f1201cb;
    public static final int boost_party_banner_join = 0x7f1201cc;
    public static final int boost_short_video = 0x7f1201cd;
    public static final int boost_switch_content = 0x7f1201ce;
    public static final int boost_switch_small_content = 0x7f1201cf;
    public static final int boost_switch_title = 0x7f1201d0;
    public static final int boost_watch_more = 0x7f1201d1;
    public static final int bottom_live_hd_icon_tv = 0x7f1201d2;
    public static final int bottom_live_mirror_off_icon_tv = 0x7f1201d3;
    public static final int bottom_live_mirror_on_icon_tv = 0x7f1201d4;
    public static final int bottom_live_sd_icon_tv = 0x7f1201d5;
    public static final int bottom_sheet_behavior = 0x7f1201d6;
    public static final int bottomsheet_action_expand_halfway = 0x7f1201d7;
    public static final int box_guide_content = 0x7f1201d8;
    public static final int broadcast_invite_already_input_one = 0x7f1201d9;
    public static final int broadcast_invite_card_btn = 0x7f1201da;
    public static final int broadcast_invite_card_desc = 0x7f1201db;
    public static final int broadcast_invite_card_title = 0x7f1201dc;
    public static final int broadcast_invite_code_not_exist = 0x7f1201dd;
    public static final int broadcast_invite_only_for_new_users = 0x7f1201de;
    public static final int broadcast_invite_unable_invite_yourself = 0x7f1201df;
    public static final int broadcast_invite_user_input_card_btn = 0x7f1201e0;
    public static final int broadcast_invite_user_input_card_desc = 0x7f1201e1;
    public static final int broadcast_invite_user_input_card_title = 0x7f1201e2;
    public static final int broadcaster_academy = 0x7f1201e3;
    public static final int broadcaster_class_academy = 0x7f1201e4;
    public static final int broadcaster_class_congrats = 0x7f1201e5;
    public static final int broadcaster_class_diamonds = 0x7f1201e6;
    public static final int broadcaster_class_fans = 0x7f1201e7;
    public static final int broadcaster_class_level_1 = 0x7f1201e8;
    public static final int broadcaster_class_more_data = 0x7f1201e9;
    public static final int broadcaster_class_more_detail = 0x7f1201ea;
    public static final int broadcaster_class_net_error = 0x7f1201eb;
    public static final int broadcaster_class_next_level_tip = 0x7f1201ec;
    public static final int broadcaster_class_next_level_tip_limit = 0x7f1201ed;
    public static final int broadcaster_class_personal_charge = 0x7f1201ee;
    public static final int broadcaster_class_personal_entry = 0x7f1201ef;
    public static final int broadcaster_class_personal_income = 0x7f1201f0;
    public static final int broadcaster_class_personal_my_wallet = 0x7f1201f1;
    public static final int broadcaster_class_progress_point = 0x7f1201f2;
    public static final int broadcaster_class_progress_point_exchange_1 = 0x7f1201f3;
    public static final int broadcaster_class_progress_point_exchange_2 = 0x7f1201f4;
    public static final int broadcaster_class_rate_c_desc = 0x7f1201f5;
    public static final int broadcaster_class_shares = 0x7f1201f6;
    public static final int broadcaster_class_title = 0x7f1201f7;
    public static final int broadcaster_class_viewers = 0x7f1201f8;
    public static final int broadcaster_leave = 0x7f1201f9;
    public static final int broadcaster_violation_policy = 0x7f1201fa;
    public static final int btn_accept = 0x7f1201fb;
    public static final int btn_daily_task_result_content_confirm_content = 0x7f1201fc;
    public static final int btn_family_expend = 0x7f1201fd;
    public static final int btn_reject = 0x7f1201fe;
    /**
     * This field holds a resource id, not a length. Its value is about 2.1 billion, so comparing
     * an input length against the field itself, instead of against text or a number read from
     * resources, would never hit the limit.
     */
    public static final int bulletin_input_max_len = 0x7f1201ff;
    public static final int button_confirm = 0x7f120200;
    public static final int button_purchase = 0x7f120201;
    public static final int button_top_up = 0x7f120202;
    public static final int buy = 0x7f120203;
    public static final int buy_fansgourp_required = 0x7f120204;
    public static final int buy_grp_quota = 0x7f120205;
    public static final int buy_guardian_required = 0x7f120206;
    public static final int buy_mbr_quota = 0x7f120207;
    public static final int call_up_audiences = 0x7f120208;
    public static final int camera_permission = 0x7f120209;
    /**
     * cancel (0x7f12020a) and cancel_button (0x7f12020b) are separate entries with their own ids.
     * A lookup of one never returns the other's text, so editing one string leaves the other
     * unchanged.
     */
    public static final int cancel = 0x7f12020a;
    public static final int cancel_button = 0x7f12020b;
    public static final int cancel_recording = 0x7f12020c;
    public static final int cannot_uplive_on_simulator = 0x7f12020d;
    public static final int canot_follow = 0x7f12020e;
    public static final int capture_saved = 0x7f12020f;
    public static final int cardgame_gotchest_audienceok = 0x7f120210;
    public static final int cardgame_host_receive1 = 0x7f120211;
    public static final int cardgame_host_receive2 = 0x7f120212;
    public static final int cardgame_rechage_content = 0x7f120213;
    public static final int cardgame_rechage_title = 0x7f120214;
    public static final int cardgame_reward_content1 = 0x7f120215;
    public static final int cardgame_reward_content2 = 0x7f120216;
    public static final int cardgame_reward_content3 = 0x7f120217;
    public static final int cash_cancel_text = 0x7f120218;
    public static final int cash_dialog_bottom_confirm_str = 0x7f120219;
    public static final int cash_failure = 0x7f12021a;
    public static final int castle_banner_btn_lottery = 0x7f12021b;
    public static final int castle_banner_text = 0x7f12021c;
    /**
     * This is the last id before a gap. The next field has id 0x7f120236, and 0x236 - 0x21d =
     * 0x19, so the 24 entry indexes 0x21e through 0x235 have no field in this class. Code that
     * walks ids by adding 1 from here would reach values this class does not name.
     */
    public static final int castle_toast = 0x7f12021d;
    /**
     * The run restarts at 0x7f120236 after the gap, so this field's id is not the previous field's
     * id plus one.
     */
    public static final int category_desp_new = 0x7f120236;
    public static final int category_tip = 0x7f120237;
    public static final int center_anchor_diamond_title = 0x7f120238;
    public static final int center_anchor_get = 0x7f120239;
    public static final int center_anchor_get_failed = 0x7f12023a;
    public static final int center_anchor_get_success = 0x7f12023b;
    public static final int center_anchor_got = 0x7f12023c;
    public static final int center_anchor_live_tip = 0x7f12023d;
    public static final int center_anchor_live_title = 0x7f12023e;
    public static final int center_anchor_mycoupon_title = 0x7f12023f;
    public static final int change_grp_info = 0x7f120240;
    public static final int change_grp_name = 0x7f120241;
    public static final int change_image_failed = 0x7f120242;
    public static final int change_image_success = 0x7f120243;
    public static final int change_kingdom_by_dismiss = 0x7f120244;
    public static final int change_kingdom_by_left = 0x7f120245;
    public static final int change_kingdom_by_remove = 0x7f120246;
    public static final int change_user_name = 0x7f120247;
    public static final int character_counter_content_description = 0x7f120248;
    public static final int character_counter_overflowed_content_description = 0x7f120249;
    public static final int character_counter_pattern = 0x7f12024a;
    public static final int charge_player = 0x7f12024b;
    /**
     * charge_txt is 0x7f12024c and the next field, chat, is 0x7f12024e. Index 0x24d is skipped,
     * which is a one-entry gap that also breaks any step-by-one walk.
     */
    public static final int charge_txt = 0x7f12024c;
    public static final int chat = 0x7f12024e;
    /**
     * Ids here follow line order, not the alphabetical order of names. This field sits between
     * chat and chat_follows_audience_overroom with id 0x7f12024f, so sorting names does not
     * predict ids.
     */
    public static final int chat_welvarex_search = 0x7f12024f;
    public static final int chat_follows_audience_overroom = 0x7f120250;
    public static final int chat_follows_host = 0x7f120251;
    public static final int chat_follows_host_overroom = 0x7f120252;
    public static final int chat_follows_other = 0x7f120253;
    public static final int chat_forbid_me_talk = 0x7f120254;
    public static final int chat_gift_send_failure = 0x7f120255;
    public static final int chat_gift_send_no_money = 0x7f120256;
    public static final int chat_gift_send_no_star = 0x7f120257;
    public static final int chat_greet = 0x7f120258;
    public static final int chat_guest_user = 0x7f120259;
    public static final int chat_guide_content = 0x7f12025a;
    public static final int chat_hint = 0x7f12025b;
    public static final int chat_hint_join_group = 0x7f12025c;
    public static final int chat_hint_new = 0x7f12025d;
    public static final int chat_live_roulette = 0x7f12025e;
    public static final int chat_live_roulette_win_audience_gold = 0x7f12025f;
    public static final int chat_live_roulette_win_audience_star = 0x7f120260;
    public static final int chat_live_roulette_win_my_gold = 0x7f120261;
    public static final int chat_live_roulette_win_my_star = 0x7f120262;
    public static final int chat_me = 0x7f120263;
    /**
     * Like the other max_len fields, this is the id of a text entry, not the maximum itself. Using
     * it as a character count would allow about 2.1 billion characters.
     */
    public static final int chat_msg_max_len = 0x7f120264;
    public static final int chat_received_praises = 0x7f120265;
    public static final int chat_select_pic_tip = 0x7f120266;
    public static final int chat_send_praises = 0x7f120267;
    public static final int chat_short_video_gift_thanks = 0x7f120268;
    public static final int chat_sys_msg = 0x7f120269;
    public static final int chat_total_guest = 0x7f12026a;
    public static final int chat_translate_audio_on_tip = 0x7f12026b;
    public static final int chat_you = 0x7f12026c;
    public static final int check_in = 0x7f12026d;
    public static final int check_in_countdown = 0x7f12026e;
    public static final int check_in_day = 0x7f12026f;
    /**
     * The seven per-day ids check_in_day_1 to check_in_day_7 happen to be consecutive, from
     * 0x7f120270 to 0x7f120276. So day n maps to check_in_day_1 + (n - 1) only while that layout
     * holds, and for n = 8 that sum gives 0x7f120277, which is check_in_day_key, not a day label.
     */
    public static final int check_in_day_1 = 0x7f120270;
    public static final int check_in_day_2 = 0x7f120271;
    public static final int check_in_day_3 = 0x7f120272;
    public static final int check_in_day_4 = 0x7f120273;
    public static final int check_in_day_5 = 0x7f120274;
    public static final int check_in_day_6 = 0x7f120275;
    public static final int check_in_day_7 = 0x7f120276;
    /**
     * check_in_day_key takes the id right after check_in_day_7, so an off-by-one on the day index
     * lands here without any error from the platform.
     */
    public static final int check_in_day_key = 0x7f120277;
    /**
     * check_in_dialog_desc_1 to _7 are consecutive, 0x7f120278 to 0x7f12027e, and
     * check_in_dialog_desc_miss follows at 0x7f12027f. An index of 8 computed from desc_1
     * therefore yields the miss entry.
     */
    public static final int check_in_dialog_desc_1 = 0x7f120278;
    public static final int check_in_dialog_desc_2 = 0x7f120279;
    public static final int check_in_dialog_desc_3 = 0x7f12027a;
    public static final int check_in_dialog_desc_4 = 0x7f12027b;
    public static final int check_in_dialog_desc_5 = 0x7f12027c;
    public static final int check_in_dialog_desc_6 = 0x7f12027d;
    public static final int check_in_dialog_desc_7 = 0x7f12027e;
    public static final int check_in_dialog_desc_miss = 0x7f12027f;
    public static final int check_in_dialog_title = 0x7f120280;
    public static final int check_in_fail = 0x7f120281;
    /**
     * The guide entries run only from _1 to _6, 0x7f120282 to 0x7f120287, while the day, dialog
     * and push series run to 7. An index of 7 from check_in_guide_1 reaches check_in_guide_push.
     */
    public static final int check_in_guide_1 = 0x7f120282;
    public static final int check_in_guide_2 = 0x7f120283;
    public static final int check_in_guide_3 = 0x7f120284;
    public static final int check_in_guide_4 = 0x7f120285;
    public static final int check_in_guide_5 = 0x7f120286;
    public static final int check_in_guide_6 = 0x7f120287;
    public static final int check_in_guide_push = 0x7f120288;
    public static final int check_in_limit = 0x7f120289;
    public static final int check_in_newuser_check = 0x7f12028a;
    public static final int check_in_notification = 0x7f12028b;
    public static final int check_in_pop_title = 0x7f12028c;
    /**
     * check_in_push_content_1 to _7 take 0x7f12028d to 0x7f120293, and the next id, 0x7f120294,
     * belongs to check_in_remind_msg.
     */
    public static final int check_in_push_content_1 = 0x7f12028d;
    public static final int check_in_push_content_2 = 0x7f12028e;
    public static final int check_in_push_content_3 = 0x7f12028f;
    public static final int check_in_push_content_4 = 0x7f120290;
    public static final int check_in_push_content_5 = 0x7f120291;
    public static final int check_in_push_content_6 = 0x7f120292;
    public static final int check_in_push_content_7 = 0x7f120293;
    public static final int check_in_remind_msg = 0x7f120294;
    public static final int check_in_result_ar_title = 0x7f120295;
    public static final int check_in_result_desc = 0x7f120296;
    public static final int check_in_result_new_desc = 0x7f120297;
    public static final int check_in_result_sub_title = 0x7f120298;
    public static final int check_in_result_title = 0x7f120299;
    public static final int check_in_success = 0x7f12029a;
    public static final int check_level = 0x7f12029b;
    public static final int check_update_apk_err = 0x7f12029c;
    public static final int check_update_application = 0x7f12029d;
    public static final int check_update_check_cancel = 0x7f12029e;
    public static final int check_update_check_err = 0x7f12029f;
    public static final int check_update_checking = 0x7f1202a0;
    public static final int check_update_downloading = 0x7f1202a1;
    public static final int check_update_failed = 0x7f1202a2;
    public static final int check_update_none = 0x7f1202a3;
    public static final int check_update_permission_install = 0x7f1202a4;
    public static final int check_update_permission_rw = 0x7f1202a5;
    /**
     * This block of names breaks the alphabetical run between the check_update and chest fields,
     * but its ids still increase: 0x7f1202a6 to 0x7f1202af follow check_update_permission_rw at
     * 0x7f1202a5. Ids track line order, not name order.
     */
    public static final int welvarex = 0x7f1202a6;
    public static final int welvarex_invite_dialog_title = 0x7f1202a7;
    public static final int welvarex_surprise_content = 0x7f1202a8;
    public static final int welvarex_surprise_detail = 0x7f1202a9;
    public static final int welvarex_surprise_download = 0x7f1202aa;
    public static final int welvarex_surprise_pop_tip = 0x7f1202ab;
    public static final int welvarex_surprise_title = 0x7f1202ac;
    public static final int welvarex_switch_dialog_faild = 0x7f1202ad;
    public static final int welvarex_switch_dialog_msg = 0x7f1202ae;
    public static final int welvarex_switch_dialog_title = 0x7f1202af;
    /**
     * The run returns to the names around it at 0x7f1202b0, right after the out-of-order block, so
     * no index is skipped here.
     */
    public static final int chest_horizontal_tip = 0x7f1202b0;
    public static final int chip_text = 0x7f1202b1;
    public static final int choose_birthday = 0x7f1202b2;
    public static final int choose_cover_tips = 0x7f1202b3;
    public static final int choose_default_username = 0x7f1202b4;
    public static final int choose_guard_time = 0x7f1202b5;
    public static final int clear_cache = 0x7f1202b6;
    public static final int clear_data_over = 0x7f1202b7;
    public static final int clear_history = 0x7f1202b8;
    public static final int clear_text_end_icon_content_description = 0x7f1202b9;
    public static final int click_to_view = 0x7f1202ba;
    public static final int clipped = 0x7f1202bb;
    public static final int close_guide_video = 0x7f1202bc;
    public static final int close_live_push_swith = 0x7f1202bd;
    public static final int close_live_push_swith_success = 0x7f1202be;
    public static final int co_broadcast_apply_0_body = 0x7f1202bf;
    public static final int co_broadcast_apply_cancel = 0x7f1202c0;
    public static final int co_broadcast_apply_cancel_fail = 0x7f1202c1;
    public static final int co_broadcast_apply_cancel_success = 0x7f1202c2;
    public static final int co_broadcast_apply_connected_no_mouch = 0x7f1202c3;
    public static final int co_broadcast_apply_connected_success = 0x7f1202c4;
    public static final int co_broadcast_apply_connecting = 0x7f1202c5;
    public static final int co_broadcast_apply_connecting_tip = 0x7f1202c6;
    public static final int co_broadcast_apply_n_body = 0x7f1202c7;
    public static final int co_broadcast_apply_nobody = 0x7f1202c8;
    public static final int co_broadcast_apply_nobody2 = 0x7f1202c9;
    public static final int co_broadcast_apply_send = 0x7f1202ca;
    public static final int co_broadcast_apply_send_fail = 0x7f1202cb;
    public static final int co_broadcast_apply_send_success = 0x7f1202cc;
    public static final int co_broadcast_finish_by_broadcaster = 0x7f1202cd;
    public static final int co_broadcast_finish_by_broadcaster_new = 0x7f1202ce;
    public static final int co_broadcast_finish_by_self = 0x7f1202cf;
    public static final int co_broadcast_in_vcalling = 0x7f1202d0;
    public static final int co_broadcast_live_end_dialog_desc2 = 0x7f1202d1;
    public static final int co_broadcast_prepare_mode_matchmaker = 0x7f1202d2;
    public static final int co_broadcast_prepare_mode_standard = 0x7f1202d3;
    public static final int co_broadcast_time_out = 0x7f1202d4;
    public static final int co_broadcast_top_gifter = 0x7f1202d5;
    public static final int code_time = 0x7f1202d6;
    public static final int coin_add = 0x7f1202d7;
    public static final int coins_message = 0x7f1202d8;
    /**
     * collapse is 0x7f1202d9 and the next field is 0x7f1202f3. That is a difference of 0x1a, which
     * leaves the 25 indexes 0x2da to 0x2f2 with no field in this class.
     */
    public static final int collapse = 0x7f1202d9;
    /**
     * The run restarts after the second large gap, so ids just below this one cannot be reached
     * through any field here.
     */
    public static final int comment_block_failed = 0x7f1202f3;
    /**
     * As with the max_len fields, comment_character_limit is only the id of a text entry. Any
     * numeric limit has to come from elsewhere, because the field value is 0x7f1202f4.
     */
    public static final int comment_character_limit = 0x7f1202f4;
    public static final int comment_hint = 0x7f1202f5;
    public static final int comment_reply_title = 0x7f1202f6;
    public static final int comments = 0x7f1202f7;
    public static final int comments_all = 0x7f1202f8;
    public static final int commodity = 0x7f1202f9;
    /**
     * The common_google_play_services fields are ordinary entries in the same 0x7f12 type, from
     * 0x7f1202fa to 0x7f120308, and resolve through the same lookup as every other field.
     */
    public static final int common_google_play_services_enable_button = 0x7f1202fa;
    public static final int common_google_play_services_enable_text = 0x7f1202fb;
    public static final int common_google_play_services_enable_title = 0x7f1202fc;
    public static final int common_google_play_services_install_button = 0x7f1202fd;
    public static final int common_google_play_services_install_text = 0x7f1202fe;
    public static final int common_google_play_services_install_title = 0x7f1202ff;
    public static final int common_google_play_services_notification_channel_name = 0x7f120300;
    public static final int common_google_play_services_notification_ticker = 0x7f120301;
    public static final int common_google_play_services_unknown_issue = 0x7f120302;
    public static final int common_google_play_services_unsupported_text = 0x7f120303;
    public static final int common_google_play_services_update_button = 0x7f120304;
    public static final int common_google_play_services_update_text = 0x7f120305;
    public static final int common_google_play_services_update_title = 0x7f120306;
    public static final int common_google_play_services_updating_text = 0x7f120307;
    public static final int common_google_play_services_wear_update_text = 0x7f120308;
    public static final int common_open_on_phone = 0x7f120309;
    public static final int common_signin_button_text = 0x7f12030a;
    public static final int common_signin_button_text_long = 0x7f12030b;
    public static final int community_policy = 0x7f12030c;
    public static final int community_tips_txt = 0x7f12030d;
    public static final int community_tips_update = 0x7f12030e;
    public static final int complete_info = 0x7f12030f;
    /**
     * confirm (0x7f120310) and button_confirm (0x7f120200) are distinct entries far apart in the
     * table. Each lookup returns only its own text.
     */
    public static final int confirm = 0x7f120310;
    public static final int confirm_delete_video_text = 0x7f120311;
    public static final int confirm_logout_text = 0x7f120312;
    public static final int connect = 0x7f120313;
    public static final int connect_failure = 0x7f120314;
    public static final int connect_phone = 0x7f120315;
    public static final int connect_remind_dialog_button = 0x7f120316;
    public static final int connect_remind_dialog_content = 0x7f120317;
    public static final int connect_secure_phone = 0x7f120318;
    public static final int connect_to_facebook = 0x7f120319;
    public static final int constel_event_ranking = 0x7f12031a;
    /**
     * The constellation ids follow the character order of their names, not their numeric suffixes:
     * _1 is 0x7f12031b, then _10, _11 and _12, then _2 at 0x7f12031f through _9 at 0x7f120326. For
     * example, computing the entry for n = 2 as constellation_1 + (2 - 1) gives 0x7f12031c, which
     * is constellation_10, so per-number lookups have to go through the named fields.
     */
    public static final int constellation_1 = 0x7f12031b;
    public static final int constellation_10 = 0x7f12031c;
    public static final int constellation_11 = 0x7f12031d;
    public static final int constellation_12 = 0x7f12031e;
    /**
     * constellation_2 has id 0x7f12031f, which is three past constellation_12. This is the point
     * where a base-plus-index scheme drifts from the numeric order by three.
     */
    public static final int constellation_2 = 0x7f12031f;
    public static final int constellation_3 = 0x7f120320;
    public static final int constellation_4 = 0x7f120321;
    public static final int constellation_5 = 0x7f120322;
    public static final int constellation_6 = 0x7f120323;
    public static final int constellation_7 = 0x7f120324;
    public static final int constellation_8 = 0x7f120325;
    /**
     * constellation_9 ends the series at 0x7f120326, and the next id, 0x7f120327, is
     * contact_content. An index of 12 computed from constellation_1 would give 0x7f120326, which
     * is constellation_9.
     */
    public static final int constellation_9 = 0x7f120326;
    public static final int contact_content = 0x7f120327;
    public static final int contact_event = 0x7f120328;
    public static final int contact_fam_list = 0x7f120329;
    public static final int contact_us_feedback_title = 0x7f12032a;
    public static final int contacts = 0x7f12032b;
    public static final int contain_bad_words = 0x7f12032c;
    public static final int content_face_detect = 0x7f12032d;
    public static final int continue_x = 0x7f12032e;
    public static final int contribution_list_bottom = 0x7f12032f;
    public static final int country_code = 0x7f120330;
    public static final int countrycode_err_content = 0x7f120331;
    public static final int create_a_fam = 0x7f120332;
    public static final int create_another_fam = 0x7f120333;
    public static final int create_failed = 0x7f120334;
    public static final int create_fam_str = 0x7f120335;
    public static final int create_group_successfully = 0x7f120336;
    public static final int create_kingdom = 0x7f120337;
    public static final int create_kingdom_btn = 0x7f120338;
    public static final int create_kingdom_name = 0x7f120339;
    public static final int create_kingdom_success = 0x7f12033a;
    public static final int create_order_fail = 0x7f12033b;
    public static final int create_success = 0x7f12033c;
    public static final int crop_cancel_text = 0x7f12033d;
    public static final int crop_image_menu_crop = 0x7f12033e;
    public static final int crop_save_text = 0x7f12033f;
    public static final int current_school = 0x7f120340;
    public static final int current_work = 0x7f120341;
    public static final int cut_cut_time = 0x7f120342;
    public static final int cut_video_clip = 0x7f120343;
    public static final int cut_video_clip_err = 0x7f120344;
    public static final int cut_video_err = 0x7f120345;
    public static final int cut_video_no_video = 0x7f120346;
    public static final int cut_video_too_long = 0x7f120347;
    public static final int cut_video_too_short = 0x7f120348;
    public static final int daily_check_in = 0x7f120349;
    public static final int daily_task_activity_center_title = 0x7f12034a;
    public static final int daily_task_img_tip_confirm_text = 0x7f12034b;
    public static final int daily_task_nine_video_tip = 0x7f12034c;
    public static final int danmak_level = 0x7f12034d;
    public static final int danmaku_hint = 0x7f12034e;
    public static final int danmaku_hint_free = 0x7f12034f;
    public static final int danmaku_no_money = 0x7f120350;
    public static final int danmaku_send_failure = 0x7f120351;
    public static final int data_load_error = 0x7f120352;
    public static final int data_null_tip = 0x7f120353;
    public static final int datareport_request_count = 0x7f120354;
    public static final int day_number = 0x7f120355;
    public static final int days_left = 0x7f120356;
    public static final int debugx = 0x7f120357;
    public static final int default_diamond_anchor = 0x7f120358;
    public static final int default_diamond_watcher = 0x7f120359;
    public static final int default_group_share_title = 0x7f12035a;
    public static final int default_group_share_title_end = 0x7f12035b;
    /**
     * default_twoo_fileprovider is 0x7f12035c and del_vid is 0x7f12035e. Index 0x35d is skipped,
     * which is the last gap in this class.
     */
    public static final int default_twoo_fileprovider = 0x7f12035c;
    /**
     * The run resumes after a one-entry gap, so del_vid's id is two more than the previous field's
     * id, not one.
     */
    public static final int del_vid = 0x7f12035e;
    public static final int delete = 0x7f12035f;
    public static final int delete_last_segment = 0x7f120360;
    public static final int detail_contact = 0x7f120361;
    public static final int device_forbidden = 0x7f120362;
    public static final int device_register_limited = 0x7f120363;
    public static final int dia_pokemon_btn_text_i_know = 0x7f120364;
    public static final int dia_pokemon_draw10_result_ok_button = 0x7f120365;
    public static final int dia_pokemon_draw10_resut_title = 0x7f120366;
    public static final int dia_pokemon_info_title = 0x7f120367;
    public static final int dia_pokemon_link_more = 0x7f120368;
    public static final int dialog_age_limit_btn = 0x7f120369;
    public static final int dialog_age_limit_desc = 0x7f12036a;
    /**
     * The bonus task tip ids list every max_limit entry before every min_limit entry, and the
     * suffixes coin, gift, people and share come in the same order in both groups. So each min id
     * is its max id plus 4. For example, max_limit_coin is 0x7f12036e and min_limit_coin is
     * 0x7f120372. That offset holds only for the layout shown here.
     */
    public static final int dialog_bonus_task_tip_btn_recharge = 0x7f12036b;
    public static final int dialog_bonus_task_tip_coin_not_enough = 0x7f12036c;
    public static final int dialog_bonus_task_tip_coin_remain = 0x7f12036d;
    /**
     * The max_limit run covers coin 0x7f12036e, gift 0x7f12036f, people 0x7f120370 and share
     * 0x7f120371, so the limit kind decides the id only through these named fields.
     */
    public static final int dialog_bonus_task_tip_max_limit_coin = 0x7f12036e;
    public static final int dialog_bonus_task_tip_max_limit_gift = 0x7f12036f;
    public static final int dialog_bonus_task_tip_max_limit_people = 0x7f120370;
    public static final int dialog_bonus_task_tip_max_limit_share = 0x7f120371;
    /**
     * The min_limit run covers coin 0x7f120372, gift 0x7f120373, people 0x7f120374 and share
     * 0x7f120375, in the same suffix order as the max run above.
     */
    public static final int dialog_bonus_task_tip_min_limit_coin = 0x7f120372;
    public static final int dialog_bonus_task_tip_min_limit_gift = 0x7f120373;
    public static final int dialog_bonus_task_tip_min_limit_people = 0x7f120374;
    /**
     * This is the highest id in the class. The span from 0x7f1201a7 to 0x7f120375 holds 0x1ce + 1
     * = 463 indexes; removing the 24 + 1 + 25 + 1 = 51 skipped ones leaves 412, which matches the
     * 412 fields declared, so no two fields share an id.
     */
    public static final int dialog_bonus_task_tip_min_limit_share = 0x7f120375;
}
