/*
 * Holds a flat table of named int constants for user-interface text and nothing else: there are no
 * methods, no mutable state and no required call order. Callers read a field by name and pass the
 * int along. Where a field has a constant initializer, its value rises with declaration order,
 * mostly by one per field, with occasional skipped values. The fields without an initializer are
 * blank finals rather than constant variables, so they behave differently for code compiled
 * against this class.
 */
package com.app.live.uicommon;

/**
 * Declared final with only static fields, so it is never subclassed and never needs an instance.
 * Each initialized field is a compile-time constant, which Java copies into every class that
 * references it. If a value here changes, code compiled against the old value keeps the old number
 * until it is recompiled.
 */
public final class R$string {

    /**
     * Opens a run of nine consecutive values, 0x7f1206df through 0x7f1206e7, so the last sits 8
     * above the first. Within such a run, the next declared field's value is the previous one plus
     * one.
     */
    public static final int host_pk_mute_other = 0x7f1206df;
    public static final int host_pk_muted_by_other = 0x7f1206e0;
    public static final int host_pk_unmute_other = 0x7f1206e1;
    public static final int host_pk_unmuted_by_other = 0x7f1206e2;
    public static final int host_receive_normal = 0x7f1206e3;
    public static final int host_receive_smash_golden_egg_msg = 0x7f1206e4;
    public static final int host_receive_super_lucky_gift = 0x7f1206e5;
    public static final int host_receive_thanks = 0x7f1206e6;
    public static final int host_receive_withdraw = 0x7f1206e7;
    /**
     * Has no initializer, so it is a blank final rather than a constant variable. References to it
     * are not inlined at compile time and load the field from this class at run time.
     */
    public static final int host_tag_anchor_add;
    /**
     * The run picks up at 0x7f1206e9, two above host_receive_withdraw's 0x7f1206e7. The blank
     * field declared between them accounts for the one position in that span.
     */
    public static final int host_tag_anchor_none_tag = 0x7f1206e9;
    public static final int host_tag_chat_msg = 0x7f1206ea;
    public static final int host_tag_choose = 0x7f1206eb;
    public static final int host_tag_feed_choose = 0x7f1206ec;
    public static final int host_tag_save = 0x7f1206ed;
    public static final int host_tag_title = 0x7f1206ee;
    public static final int host_vcall_full = 0x7f1206ef;
    public static final int hot_rank_drop = 0x7f1206f0;
    public static final int hot_rank_rised = 0x7f1206f1;
    public static final int hot_top_one = 0x7f1206f2;
    /**
     * Two values are skipped here: hot_top_one is 0x7f1206f2 and this field is 0x7f1206f5, a
     * difference of 3 with no field declared between them. Sorting or counting fields will not
     * recover the missing numbers, so do not assume a value equals its position.
     */
    public static final int huawei_iap = 0x7f1206f5;
    public static final int hw_first_recharge_banner_content = 0x7f1206f6;
    public static final int icon_content_description = 0x7f1206f7;
    public static final int icon_huawei_dvkit_entry_connect = 0x7f1206f8;
    public static final int icon_huawei_dvkit_entry_open = 0x7f1206f9;
    public static final int icon_huawei_dvkit_entry_string = 0x7f1206fa;
    public static final int icon_huawei_hiai_entry_string = 0x7f1206fb;
    public static final int ignore = 0x7f1206fc;
    public static final int im_im_open = 0x7f1206fd;
    public static final int im_im_open_detail = 0x7f1206fe;
    public static final int im_im_open_go = 0x7f1206ff;
    public static final int im_recent_hide = 0x7f120700;
    public static final int im_recent_hide_cancel_toast = 0x7f120701;
    public static final int im_recent_hide_detail = 0x7f120702;
    public static final int im_recent_hide_ok_toast = 0x7f120703;
    /**
     * Blank and initialized fields alternate here. im_recent_hide_ok_toast is 0x7f120703,
     * im_recent_offline is 0x7f120705 and im_recent_title is 0x7f120707, each leaving one position
     * for the blank field just before it.
     */
    public static final int im_recent_live;
    public static final int im_recent_offline = 0x7f120705;
    public static final int im_recent_online;
    public static final int im_recent_title = 0x7f120707;
    public static final int im_system_open = 0x7f120708;
    public static final int im_system_open_go = 0x7f120709;
    public static final int im_system_open_step1 = 0x7f12070a;
    public static final int im_system_open_step2 = 0x7f12070b;
    /**
     * Between im_system_open_step2 at 0x7f12070b and inbox at 0x7f12070f the difference is 4, but
     * only this one blank field is declared between them.
     */
    public static final int image;
    public static final int inbox = 0x7f12070f;
    public static final int increase_volume;
    /**
     * Ten fields whose numeric suffix tracks the value. Suffix n maps to 0x7f120711 + (n - 1), so
     * _01 is 0x7f120711 and _10 is 0x7f12071a. Java gives no indexed access to these names, so
     * selecting one by number needs an explicit switch or array built from the fields.
     */
    public static final int industries_item_01 = 0x7f120711;
    public static final int industries_item_02 = 0x7f120712;
    public static final int industries_item_03 = 0x7f120713;
    public static final int industries_item_04 = 0x7f120714;
    public static final int industries_item_05 = 0x7f120715;
    public static final int industries_item_06 = 0x7f120716;
    public static final int industries_item_07 = 0x7f120717;
    public static final int industries_item_08 = 0x7f120718;
    public static final int industries_item_09 = 0x7f120719;
    public static final int industries_item_10 = 0x7f12071a;
    public static final int infringement;
    public static final int init_error_player_try_toast = 0x7f12071c;
    public static final int init_pay_failed_explainion;
    public static final int init_pay_failed_title;
    public static final int input_groupdesc_empty;
    public static final int input_groupname_empty;
    public static final int instagram;
    /**
     * The base name takes 0x7f120722 and its eleven items follow directly, _01 at 0x7f120723 up to
     * _11 at 0x7f12072d. Suffix n therefore equals 0x7f120722 + n.
     */
    public static final int interests = 0x7f120722;
    public static final int interests_item_01 = 0x7f120723;
    public static final int interests_item_02 = 0x7f120724;
    public static final int interests_item_03 = 0x7f120725;
    public static final int interests_item_04 = 0x7f120726;
    public static final int interests_item_05 = 0x7f120727;
    public static final int interests_item_06 = 0x7f120728;
    public static final int interests_item_07 = 0x7f120729;
    public static final int interests_item_08 = 0x7f12072a;
    public static final int interests_item_09 = 0x7f12072b;
    public static final int interests_item_10 = 0x7f12072c;
    public static final int interests_item_11 = 0x7f12072d;
    public static final int invite = 0x7f12072e;
    public static final int invite_code = 0x7f12072f;
    public static final int invite_content = 0x7f120730;
    public static final int invite_createkingdom_msg = 0x7f120731;
    public static final int invite_detail = 0x7f120732;
    /**
     * invite_detail is 0x7f120732 and invite_fam_header_tips is 0x7f120734, so this blank field
     * sits in the one position between them. The same pattern repeats for invite_friends and
     * invite_limit_hint below.
     */
    public static final int invite_empty;
    public static final int invite_fam_header_tips = 0x7f120734;
    public static final int invite_friends;
    public static final int invite_friends_coins = 0x7f120736;
    public static final int invite_friends_coins_new = 0x7f120737;
    public static final int invite_game_sent = 0x7f120738;
    public static final int invite_limit_hint;
    public static final int invite_member = 0x7f12073a;
    public static final int invite_members = 0x7f12073b;
    public static final int invite_members_msg = 0x7f12073c;
    public static final int invite_msg = 0x7f12073d;
    public static final int invite_next = 0x7f12073e;
    public static final int invite_success = 0x7f12073f;
    public static final int invited = 0x7f120740;
    public static final int is_living_now;
    public static final int item_view_role_description = 0x7f120742;
    /**
     * From here to judges_role_music the values are 0x7f120743, two blank fields, then 0x7f120746.
     * Declaration order, not alphabetical order of the names, is what the values follow in this
     * stretch.
     */
    public static final int join_welvilio_desc = 0x7f120743;
    public static final int join_now;
    public static final int join_too_many_groups;
    public static final int judges_role_music = 0x7f120746;
    /**
     * judges_role_music is 0x7f120746 and the next initialized field is 0x7f120749, a difference
     * of 3 with only this blank field declared between them.
     */
    public static final int keep;
    public static final int kik = 0x7f120749;
    public static final int kindom_dialog_cancel = 0x7f12074a;
    public static final int kindom_dialog_modify;
    public static final int kindom_dialog_ok = 0x7f12074c;
    public static final int kindom_info_hint = 0x7f12074d;
    public static final int kindom_update_hint = 0x7f12074e;
    public static final int kingdom = 0x7f12074f;
    /**
     * Four blank fields are spread through the kingdom names. Of these, only the initialized ones,
     * such as kingdom at 0x7f12074f and kingdom_dismiss_tip at 0x7f120752, can be used in switch
     * case labels or annotation values, because those require constant expressions.
     */
    public static final int kingdom_admin;
    public static final int kingdom_dismiss_btn;
    public static final int kingdom_dismiss_tip = 0x7f120752;
    public static final int kingdom_invite_member;
    public static final int kingdom_letter_box_desc = 0x7f120754;
    public static final int kingdom_letter_box_title = 0x7f120755;
    public static final int kingdom_list = 0x7f120756;
    public static final int kingdom_master;
    public static final int kingdom_member;
    public static final int kingdom_quit_btn;
    /**
     * After three blank fields the values resume at 0x7f12075a, 4 above kingdom_list's 0x7f120756.
     * From here a long consecutive run continues through letter_chat_first_media_tip at
     * 0x7f12076f.
     */
    public static final int kingdom_rob_packet_frequent = 0x7f12075a;
    public static final int lack_of_balance_content = 0x7f12075b;
    public static final int lack_of_balance_title = 0x7f12075c;
    public static final int leaderboard_star_leave_tips = 0x7f12075d;
    public static final int learn_more_activity = 0x7f12075e;
    public static final int leave_group_active_admin = 0x7f12075f;
    public static final int leave_group_active_myself = 0x7f120760;
    public static final int leave_group_not_active_admin = 0x7f120761;
    public static final int leave_group_not_active_myself = 0x7f120762;
    public static final int leave_group_not_active_operate_admin = 0x7f120763;
    public static final int left_coins_tip = 0x7f120764;
    public static final int letchat_msg_muted = 0x7f120765;
    /**
     * Seven consecutive values, 0x7f120766 through 0x7f12076c, for the letter_chat_audio names in
     * declaration order.
     */
    public static final int letter_chat_audio_benused = 0x7f120766;
    public static final int letter_chat_audio_down = 0x7f120767;
    public static final int letter_chat_audio_moveback = 0x7f120768;
    public static final int letter_chat_audio_moveup = 0x7f120769;
    public static final int letter_chat_audio_time_long = 0x7f12076a;
    public static final int letter_chat_audio_time_short = 0x7f12076b;
    public static final int letter_chat_audio_up = 0x7f12076c;
    public static final int letter_chat_bind_phone_all = 0x7f12076d;
    public static final int letter_chat_bind_phone_key = 0x7f12076e;
    public static final int letter_chat_first_media_tip = 0x7f12076f;
    public static final int letter_chat_noti_user_divide;
    public static final int letter_chat_noti_user_title;
    public static final int letter_chat_preview = 0x7f120772;
    public static final int letter_chat_send = 0x7f120773;
    /**
     * letter_chat_send is 0x7f120773 and letter_chat_send_format is 0x7f120777, a difference of 4
     * that spans these three blank fields.
     */
    public static final int letter_chat_send_fail_block_others;
    public static final int letter_chat_send_fail_block_self;
    public static final int letter_chat_send_fail_network;
    public static final int letter_chat_send_format = 0x7f120777;
    public static final int letter_chat_tip_all;
    public static final int letter_chat_tip_block;
    public static final int letter_chat_tip_first_type = 0x7f12077a;
    /**
     * Five blank fields run from here through letter_chat_yesterday. letter_chat_tip_first_type is
     * 0x7f12077a and letter_collect is 0x7f120781, a difference of 7 across those five fields.
     */
    public static final int letter_chat_tip_rejected;
    public static final int letter_chat_tip_report;
    public static final int letter_chat_tip_too_frequently;
    public static final int letter_chat_tip_too_many;
    public static final int letter_chat_yesterday;
    public static final int letter_collect = 0x7f120781;
    public static final int letter_collect_detailed_list_title;
    public static final int letter_collect_list_from;
    public static final int letter_collect_list_title;
    public static final int letter_collected = 0x7f120785;
    public static final int letter_collected_full = 0x7f120786;
    public static final int letter_copy = 0x7f120787;
    public static final int letter_delete = 0x7f120788;
    public static final int letter_follow;
    public static final int letter_follow_self = 0x7f12078a;
    public static final int letter_group_live_activity = 0x7f12078b;
    public static final int letter_no_collected = 0x7f12078c;
    public static final int letter_report = 0x7f12078d;
    public static final int letter_save = 0x7f12078e;
    public static final int letter_set_up = 0x7f12078f;
    public static final int letter_set_up_failed;
    public static final int letter_set_up_success;
    public static final int letter_sys_level_tip_msg = 0x7f120792;
    public static final int letter_sys_skip_detail = 0x7f120793;
    public static final int letter_sys_verified_tip_msg = 0x7f120794;
    public static final int letter_trans = 0x7f120795;
    public static final int letter_trans_click_here = 0x7f120796;
    public static final int letter_trans_switch = 0x7f120797;
    public static final int letter_trans_switch_off_tip = 0x7f120798;
    public static final int letter_trans_switch_off_tip_new = 0x7f120799;
    public static final int letter_trans_tip_desc = 0x7f12079a;
    public static final int letter_unfollow_tabone;
    public static final int letter_unfollow_tabtwo;
    public static final int letter_unsupport_msg_type;
    /**
     * Resumes at 0x7f12079e after three blank fields. letter_trans_tip_desc is 0x7f12079a, so the
     * gap here is 4.
     */
    public static final int level_conditions = 0x7f12079e;
    public static final int level_exp_detail = 0x7f12079f;
    public static final int level_get = 0x7f1207a0;
    public static final int level_how = 0x7f1207a1;
    public static final int level_info = 0x7f1207a2;
    public static final int level_list = 0x7f1207a3;
    public static final int level_no_reach = 0x7f1207a4;
    public static final int level_no_reach_120 = 0x7f1207a5;
    public static final int level_raise = 0x7f1207a6;
    public static final int level_ranking_no;
    public static final int level_reach_120 = 0x7f1207a8;
    public static final int level_right_got = 0x7f1207a9;
    /**
     * These names are ordered as plain strings, not by the level number in them, and the values
     * follow that string order. "lv100" comes before "lv1_" because '0' (0x30) sorts below '_'
     * (0x5F), then "lv30" precedes "lv3_" for the same reason. So lv100 takes 0x7f1207aa while lv1
     * takes 0x7f1207af, and numeric order cannot be inferred from the values.
     */
    public static final int level_right_lv100_01 = 0x7f1207aa;
    public static final int level_right_lv100_01_des = 0x7f1207ab;
    public static final int level_right_lv100_01_des_more = 0x7f1207ac;
    public static final int level_right_lv100_02 = 0x7f1207ad;
    public static final int level_right_lv100_02_des = 0x7f1207ae;
    public static final int level_right_lv1_01 = 0x7f1207af;
    public static final int level_right_lv1_01_des = 0x7f1207b0;
    public static final int level_right_lv1_01_des_more = 0x7f1207b1;
    public static final int level_right_lv30_01 = 0x7f1207b2;
    public static final int level_right_lv30_01_des = 0x7f1207b3;
    public static final int level_right_lv30_02 = 0x7f1207b4;
    public static final int level_right_lv30_02_des = 0x7f1207b5;
    public static final int level_right_lv3_01 = 0x7f1207b6;
    public static final int level_right_lv3_01_des = 0x7f1207b7;
    public static final int level_right_lv4_02 = 0x7f1207b8;
    public static final int level_right_lv4_02_des = 0x7f1207b9;
    public static final int level_right_lv4_02_des_more = 0x7f1207ba;
    public static final int level_right_lv5_02 = 0x7f1207bb;
    public static final int level_right_lv5_02_des = 0x7f1207bc;
    public static final int level_right_lv80_01 = 0x7f1207bd;
    public static final int level_right_lv80_01_des = 0x7f1207be;
    public static final int level_right_lv80_01_des_more = 0x7f1207bf;
    public static final int level_right_lv80_02 = 0x7f1207c0;
    public static final int level_right_lv80_02_des = 0x7f1207c1;
    /**
     * Blank field between level_right_lv80_02_des at 0x7f1207c1 and level_up_exp_info at
     * 0x7f1207c3.
     */
    public static final int level_unable_to_message;
    public static final int level_up_exp_info = 0x7f1207c3;
    public static final int level_up_notice = 0x7f1207c4;
    public static final int level_up_title = 0x7f1207c5;
    public static final int level_up_unlock = 0x7f1207c6;
    public static final int level_way1 = 0x7f1207c7;
    public static final int level_way2 = 0x7f1207c8;
    public static final int level_way3 = 0x7f1207c9;
    public static final int levelup_current_rights = 0x7f1207ca;
    public static final int levelup_dia0_des = 0x7f1207cb;
    public static final int levelup_dia0_up_des = 0x7f1207cc;
    public static final int levelup_dia1_bottom_check = 0x7f1207cd;
    public static final int levelup_dia1_bottom_continue = 0x7f1207ce;
    /**
     * levelup_dia1_bottom_continue is 0x7f1207ce and levelup_dia1_bottom_sendgift is 0x7f1207d0,
     * leaving one position for this blank field.
     */
    public static final int levelup_dia1_bottom_ok;
    public static final int levelup_dia1_bottom_sendgift = 0x7f1207d0;
    public static final int levelup_dia1_perence = 0x7f1207d1;
    public static final int levelup_dia1_title_welcome = 0x7f1207d2;
    public static final int levelup_dia1_welcome_des = 0x7f1207d3;
    public static final int levelup_dia_title = 0x7f1207d4;
    public static final int levelup_newuser_guid_havegold_des = 0x7f1207d5;
    public static final int levelup_next_rights = 0x7f1207d6;
    /**
     * The leveup_ prefix, spelled as it stands, sorts after levelup_ because 'u' follows 'l' at
     * the fifth character. Its two fields continue the run at 0x7f1207d7 and 0x7f1207d8.
     */
    public static final int leveup_dia1_get_right = 0x7f1207d7;
    public static final int leveup_dia1_getcurrent_right = 0x7f1207d8;
    public static final int like_us_on_facebook = 0x7f1207d9;
    public static final int likes = 0x7f1207da;
    public static final int line;
    /**
     * likes is 0x7f1207da and this field is 0x7f1207dd, a difference of 3 with only the blank line
     * field declared between them.
     */
    public static final int linkv_recommend = 0x7f1207dd;
    public static final int lit_praise = 0x7f1207de;
    public static final int live_anchor_modify = 0x7f1207df;
    /**
     * A skipped value with no field in between: live_anchor_modify is 0x7f1207df and this is
     * 0x7f1207e1, a difference of 2.
     */
    public static final int live_ask_follow_tip = 0x7f1207e1;
    public static final int live_audience_no_data = 0x7f1207e2;
    /**
     * Blank field between live_audience_no_data at 0x7f1207e2 and live_audience_vip at 0x7f1207e4.
     * live_beam_guest below likewise sits between 0x7f1207e6 and 0x7f1207e8.
     */
    public static final int live_audience_normal;
    public static final int live_audience_vip = 0x7f1207e4;
    public static final int live_audience_vip_no_data = 0x7f1207e5;
    public static final int live_audio_title = 0x7f1207e6;
    public static final int live_beam_guest;
    public static final int live_chat_all_line = 0x7f1207e8;
    public static final int live_chat_host_top = 0x7f1207e9;
    public static final int live_chat_mine_top = 0x7f1207ea;
    public static final int live_choice_short_video = 0x7f1207eb;
    public static final int live_choice_short_video_new = 0x7f1207ec;
    public static final int live_close_guide = 0x7f1207ed;
    public static final int live_data = 0x7f1207ee;
    public static final int live_data_high_broadcaster = 0x7f1207ef;
    public static final int live_end_back = 0x7f1207f0;
    public static final int live_end_desc = 0x7f1207f1;
    public static final int live_end_desc_error_audio_error = 0x7f1207f2;
    public static final int live_end_desc_error_camera_error = 0x7f1207f3;
    public static final int live_end_desc_error_device_low = 0x7f1207f4;
    public static final int live_end_desc_error_net_error = 0x7f1207f5;
    public static final int live_end_diamond = 0x7f1207f6;
    public static final int live_end_follow = 0x7f1207f7;
    public static final int live_end_following = 0x7f1207f8;
    public static final int live_end_like_number = 0x7f1207f9;
    public static final int live_end_reward_list_bottom_desc = 0x7f1207fa;
    public static final int live_end_reward_list_letter_send = 0x7f1207fb;
    public static final int live_end_reward_list_tip = 0x7f1207fc;
    public static final int live_end_reward_list_title = 0x7f1207fd;
    public static final int live_end_watch_people = 0x7f1207fe;
    public static final int live_game_broadcast_setting = 0x7f1207ff;
    public static final int live_game_broadcast_started = 0x7f120800;
    public static final int live_game_broadcast_started_show_comments = 0x7f120801;
    public static final int live_game_broadcast_started_tip = 0x7f120802;
    public static final int live_game_choice_game = 0x7f120803;
    public static final int live_game_choice_normal = 0x7f120804;
    /**
     * Blank field between live_game_choice_normal at 0x7f120804 and live_game_land_mode at
     * 0x7f120806.
     */
    public static final int live_game_game_type_all;
    public static final int live_game_land_mode = 0x7f120806;
    public static final int live_game_mode_select_game = 0x7f120807;
    public static final int live_game_pc_instrution_detail = 0x7f120808;
    /**
     * The pc_instrution names, spelled as they stand, run consecutively from 0x7f120808 to
     * 0x7f12080f. They are followed by url_tip at 0x7f120810.
     */
    public static final int live_game_pc_instrution_obs_abr = 0x7f120809;
    public static final int live_game_pc_instrution_obs_fbs = 0x7f12080a;
    public static final int live_game_pc_instrution_obs_resolution = 0x7f12080b;
    public static final int live_game_pc_instrution_obs_setting = 0x7f12080c;
    public static final int live_game_pc_instrution_obs_title = 0x7f12080d;
    public static final int live_game_pc_instrution_obs_vbr = 0x7f12080e;
    public static final int live_game_pc_instrution_title = 0x7f12080f;
    public static final int live_game_pc_instrution_url_tip = 0x7f120810;
    public static final int live_game_pc_live_ing = 0x7f120811;
    public static final int live_game_pc_live_instrution = 0x7f120812;
    public static final int live_game_pc_live_start = 0x7f120813;
    public static final int live_game_pc_obs_dialog_cancle = 0x7f120814;
    public static final int live_game_pc_obs_dialog_retry = 0x7f120815;
    public static final int live_game_pc_obs_error = 0x7f120816;
    public static final int live_game_pc_tip = 0x7f120817;
    public static final int live_game_portrait_mode = 0x7f120818;
    public static final int live_game_screen_record_tip = 0x7f120819;
    public static final int live_game_video_playing_new;
    public static final int live_host_pop_beauty = 0x7f12081b;
    public static final int live_host_pop_camera_switch = 0x7f12081c;
    public static final int live_host_pop_chat = 0x7f12081d;
    public static final int live_host_pop_mirror_off = 0x7f12081e;
    public static final int live_host_pop_mirror_on = 0x7f12081f;
    public static final int live_host_pop_mirror_switch = 0x7f120820;
    public static final int live_host_toast_mirror_close = 0x7f120821;
    public static final int live_host_toast_mirror_open = 0x7f120822;
    /**
     * Three parts share one base name in camel case, part1 to part3 at 0x7f120823 through
     * 0x7f120825. Their order here matches the numeric suffix.
     */
    public static final int live_invite_getCoins_tips_part1 = 0x7f120823;
    public static final int live_invite_getCoins_tips_part2 = 0x7f120824;
    public static final int live_invite_getCoins_tips_part3 = 0x7f120825;
    public static final int live_leave_warning;
    public static final int live_me = 0x7f120827;
    /**
     * live_me is 0x7f120827 and live_microphone_mute is 0x7f120829, so this blank field sits in
     * the one position between them. From there every remaining field has an initializer and the
     * values rise by exactly one through the end of the class.
     */
    public static final int live_me_official;
    public static final int live_microphone_mute = 0x7f120829;
    public static final int live_microphone_mute_toast = 0x7f12082a;
    public static final int live_microphone_unmute = 0x7f12082b;
    public static final int live_microphone_unmute_toast = 0x7f12082c;
    public static final int live_music_deleted = 0x7f12082d;
    public static final int live_music_fra_add_music = 0x7f12082e;
    public static final int live_music_fra_local_empty = 0x7f12082f;
    public static final int live_music_fra_local_title = 0x7f120830;
    public static final int live_music_fra_repeat_loop = 0x7f120831;
    public static final int live_music_fra_repeat_random = 0x7f120832;
    public static final int live_music_fra_repeat_single = 0x7f120833;
    public static final int live_music_fra_title = 0x7f120834;
    public static final int live_music_fra_total_num = 0x7f120835;
    public static final int live_music_max_music = 0x7f120836;
    public static final int live_music_not_user_inpk = 0x7f120837;
    public static final int live_new_msg_tip = 0x7f120838;
    public static final int live_news = 0x7f120839;
    public static final int live_official_analysis_diamond = 0x7f12083a;
    public static final int live_official_analysis_follower = 0x7f12083b;
    public static final int live_official_analysis_share = 0x7f12083c;
    public static final int live_official_analysis_views = 0x7f12083d;
    public static final int live_official_audience_ready = 0x7f12083e;
    public static final int live_official_chat_follows_host = 0x7f12083f;
    public static final int live_official_comming_soon = 0x7f120840;
    public static final int live_official_extend_live_msg = 0x7f120841;
    public static final int live_official_host_already_in = 0x7f120842;
    public static final int live_official_host_left_show = 0x7f120843;
    public static final int live_official_host_ready = 0x7f120844;
    public static final int live_official_left_time_msg = 0x7f120845;
    public static final int live_prepare_hint_title = 0x7f120846;
    public static final int live_prepare_start = 0x7f120847;
    public static final int live_preview_beauty_off = 0x7f120848;
    public static final int live_preview_beauty_on = 0x7f120849;
    public static final int live_preview_brocast_tip = 0x7f12084a;
    public static final int live_preview_hangup = 0x7f12084b;
    public static final int live_preview_join = 0x7f12084c;
    public static final int live_preview_request_denied = 0x7f12084d;
    public static final int live_preview_start = 0x7f12084e;
    public static final int live_preview_title = 0x7f12084f;
    public static final int live_quality_hd = 0x7f120850;
    public static final int live_quality_sd = 0x7f120851;
    public static final int live_quality_unable = 0x7f120852;
    public static final int live_recommend_not_interest = 0x7f120853;
    public static final int live_recommonded = 0x7f120854;
    public static final int live_replays = 0x7f120855;
    public static final int live_say_hi_high_five_tip = 0x7f120856;
    public static final int live_scout = 0x7f120857;
    public static final int live_share_chat_feed_btn = 0x7f120858;
    public static final int live_share_chat_online_btn = 0x7f120859;
    public static final int live_share_chat_replay_btn = 0x7f12085a;
    public static final int live_share_preview_dialog_btn_send = 0x7f12085b;
    public static final int live_share_text_beam_host = 0x7f12085c;
    public static final int live_share_text_default = 0x7f12085d;
    public static final int live_share_text_pk_host = 0x7f12085e;
    public static final int live_stop_confirm_msg = 0x7f12085f;
    public static final int live_stop_official_confirm_msg = 0x7f120860;
    public static final int live_switch_area_faild = 0x7f120861;
    public static final int live_switch_faild = 0x7f120862;
    public static final int live_switch_other_faild = 0x7f120863;
    public static final int live_text_vcall = 0x7f120864;
    public static final int live_user_invite = 0x7f120865;
    public static final int live_vcall_playing = 0x7f120866;
    public static final int live_vcall_tip_bad_device = 0x7f120867;
    public static final int live_vcall_tip_disable_beam = 0x7f120868;
    public static final int live_vcall_tip_host_how_level_up = 0x7f120869;
    public static final int live_vcall_tip_host_level = 0x7f12086a;
    public static final int live_vcall_tip_host_test = 0x7f12086b;
    public static final int live_vcall_tip_in_group = 0x7f12086c;
    public static final int live_vcall_tip_in_seven = 0x7f12086d;
    public static final int live_vcall_tip_level = 0x7f12086e;
    public static final int live_vcall_tip_test = 0x7f12086f;
    public static final int live_video_heat = 0x7f120870;
    public static final int live_vip_desc = 0x7f120871;
    public static final int live_vip_open_desc = 0x7f120872;
    public static final int live_visitor = 0x7f120873;
    public static final int live_vote_create_poll = 0x7f120874;
    public static final int live_vote_game_vote = 0x7f120875;
    public static final int live_vote_gold_tip = 0x7f120876;
    /**
     * Four option fields whose suffix n maps to 0x7f120876 + n, so option_1 is 0x7f120877 and
     * option_4 is 0x7f12087a. The following check_tip, hint and more names continue the run from
     * 0x7f12087b.
     */
    public static final int live_vote_option_1 = 0x7f120877;
    public static final int live_vote_option_2 = 0x7f120878;
    public static final int live_vote_option_3 = 0x7f120879;
    public static final int live_vote_option_4 = 0x7f12087a;
    public static final int live_vote_option_check_tip = 0x7f12087b;
    public static final int live_vote_option_hint = 0x7f12087c;
    public static final int live_vote_option_more = 0x7f12087d;
    public static final int live_vote_poll_history = 0x7f12087e;
    /**
     * The min and seconds variants are adjacent values, 0x7f12087f and 0x7f120880, ordered by name
     * rather than by unit size.
     */
    public static final int live_vote_poll_time_min = 0x7f12087f;
    public static final int live_vote_poll_time_seconds = 0x7f120880;
    public static final int live_vote_question = 0x7f120881;
    public static final int live_vote_question_check_tip = 0x7f120882;
    public static final int live_vote_question_tip = 0x7f120883;
    public static final int live_vote_select_poll_time = 0x7f120884;
    public static final int live_vote_sensitive_check_tip = 0x7f120885;
    /**
     * Highest value in the class, 0x7f120886, which is 423 above host_pk_mute_other's 0x7f1206df.
     * The 416 fields declared from there to here therefore cannot fill all 424 values in that
     * range.
     */
    public static final int live_vote_vote_close_tip = 0x7f120886;
}
