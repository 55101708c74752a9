/*
 * Holds a fixed table of named int constants and has no behavior beyond setting them. The values
 * from FeedBack_title to cut_video_clip are compile-time constants given in their declarations.
 * The rest are assigned in one static initializer, which runs once when the class is first
 * initialized. Nothing in this class assigns any field after that. The numbers rise with the
 * alphabetical order of the names rather than with declaration order, apart from two groups of
 * names whose values sit among neighbors they do not sort with.
 */
package com.app.live.uicommon;

/**
 * Being final with a private constructor, the class can be neither instantiated nor subclassed.
 * Its only use is as a holder of static fields, so every access goes through the class name.
 */
public final class R$string {
  /**
   * Names are ordered by character code, not ignoring case. Uppercase 'F' (70) sorts before '_'
   * (95) and lowercase letters (97 and up), so the two FeedBack names hold the lowest values.
   * Within that pair "tips" sorts before "title" because 'p' < 't', which gives tips 2131886081
   * and title 2131886082, even though title is declared first.
   */
  public static final int FeedBack_title = 2131886082;
  
  public static final int FeedBack_tips_content = 2131886081;
  
  /**
   * The leading underscore sorts between the uppercase FeedBack names and the lowercase names, so
   * _Kingdom gets 2131886085. Values 2131886083 and 2131886084 belong to no field of this class,
   * so gaps between neighbors are normal and a value cannot be inferred from the line above.
   */
  public static final int _Kingdom = 2131886085;
  
  public static final int about_contact = 2131886113;
  
  public static final int about_us = 2131886114;
  
  /**
   * Declared before about_us_item_advocate but numbered one higher (2131886116 against
   * 2131886115), because "advocate" sorts before "guide_line". Reordering these lines changes
   * nothing; each value is tied to its name, not to its position in the class.
   */
  public static final int about_us_item_guide_line = 2131886116;
  
  public static final int about_us_item_advocate = 2131886115;
  
  public static final int about_us_item_parents_guide = 2131886117;
  
  /**
   * Each public static final int here that has a constant initializer is a constant variable, so
   * javac copies its number into every class that reads it. Editing a value here has no effect on
   * already compiled callers until they are recompiled too.
   */
  public static final int access_accepted = 2131886118;
  
  public static final int access_timeout = 2131886119;
  
  /**
   * The jump from access_timeout (2131886119) to 2131886130 shows that the numbering skips values
   * freely. Only the relative order follows the names.
   */
  public static final int account_password_layout_error_account = 2131886130;
  
  public static final int action_group_tag = 2131886142;
  
  public static final int action_my_fam = 2131886145;
  
  public static final int action_settings = 2131886146;
  
  public static final int add_area = 2131886155;
  
  public static final int add_block_list = 2131886156;
  
  public static final int admin_added = 2131886160;
  
  /**
   * admin_remove comes 34 values after admin_added (2131886160 to 2131886194), the widest single
   * step in this stretch.
   */
  public static final int admin_remove = 2131886194;
  
  public static final int advertisement = 2131886213;
  
  /**
   * "alien" sorts before "all" because 'i' < 'l' at the third character, so alien is 2131886220
   * and all is 2131886221.
   */
  public static final int alien = 2131886220;
  
  public static final int all = 2131886221;
  
  public static final int anchor_dialog_manage = 2131886227;
  
  public static final int anchor_follow = 2131886229;
  
  public static final int anchor_send_num_tip = 2131886268;
  
  public static final int apply_already_in = 2131886291;
  
  public static final int apply_failed_friend = 2131886292;
  
  public static final int apply_failed_none = 2131886293;
  
  public static final int approve = 2131886300;
  
  public static final int at_all_last = 2131886306;
  
  public static final int audio = 2131886318;
  
  public static final int badge_access = 2131886339;
  
  public static final int badge_day = 2131886342;
  
  public static final int badge_not_get = 2131886344;
  
  public static final int badge_wear = 2131886345;
  
  public static final int bag_empty = 2131886348;
  
  public static final int bag_normal_price_str = 2131886350;
  
  public static final int bag_renew_confirm_tips = 2131886351;
  
  public static final int bagproduct_btn_delay = 2131886354;
  
  public static final int bagproduct_btn_goto = 2131886355;
  
  public static final int bagproduct_btn_loading = 2131886356;
  
  public static final int bagproduct_btn_nouse = 2131886357;
  
  public static final int bagproduct_btn_overtiem = 2131886358;
  
  /**
   * A name that is a prefix of another gets the lower value. bagproduct_btn_unuse is 2131886359,
   * bagproduct_btn_use is 2131886360 and bagproduct_btn_useing is 2131886361, because "use" is a
   * prefix of "useing" and "un" sorts before "us".
   */
  public static final int bagproduct_btn_unuse = 2131886359;
  
  public static final int bagproduct_btn_use = 2131886360;
  
  public static final int bagproduct_btn_useing = 2131886361;
  
  /**
   * Every bagproduct_btn_ name comes before this one, because after the shared "b", 't' in "btn"
   * sorts before 'u' in "button". That places bagproduct_button_apply at 2131886362, right after
   * bagproduct_btn_useing at 2131886361.
   */
  public static final int bagproduct_button_apply = 2131886362;
  
  public static final int bagproduct_button_readme = 2131886363;
  
  public static final int bagproduct_button_receive = 2131886364;
  
  public static final int bagproduct_click_tip = 2131886365;
  
  public static final int bagproduct_expcard_succ = 2131886366;
  
  public static final int bagproduct_fragment_tip = 2131886367;
  
  public static final int bagproduct_item_cards = 2131886368;
  
  public static final int bagproduct_item_chatpop = 2131886369;
  
  public static final int bagproduct_item_danmakustyle = 2131886370;
  
  public static final int bagproduct_item_dialogborder = 2131886371;
  
  public static final int bagproduct_item_fragment = 2131886372;
  
  public static final int bagproduct_item_freedanmaku = 2131886373;
  
  public static final int bagproduct_item_gift = 2131886374;
  
  public static final int bagproduct_item_headborder = 2131886375;
  
  public static final int bagproduct_item_joinstyle = 2131886376;
  
  public static final int bagproduct_item_other = 2131886377;
  
  public static final int bagproduct_item_special_name = 2131886378;
  
  /**
   * Skips 2131886379 after bagproduct_item_special_name (2131886378). This is another gap in the
   * numbering, not an off-by-one in this field.
   */
  public static final int bagproduct_typename_unknow = 2131886380;
  
  public static final int bagproduct_unuse_fail = 2131886381;
  
  public static final int bagproduct_unuse_succ = 2131886382;
  
  public static final int bagproduct_use_coupon = 2131886383;
  
  public static final int bagproduct_use_fail = 2131886384;
  
  public static final int bagproduct_use_succ = 2131886385;
  
  public static final int banned_by_system = 2131886391;
  
  public static final int banner_btn = 2131886392;
  
  public static final int banner_confirm = 2131886393;
  
  public static final int banner_desc = 2131886394;
  
  public static final int banner_title = 2131886395;
  
  public static final int beam_leave_warning = 2131886425;
  
  public static final int beauty_off = 2131886454;
  
  public static final int beauty_on = 2131886455;
  
  public static final int bgm_downloaded = 2131886461;
  
  public static final int blacklist_cancel = 2131886472;
  
  public static final int blacklist_dialog_title = 2131886474;
  
  public static final int blacklist_page_disliketitle = 2131886476;
  
  public static final int blacklist_unblock = 2131886477;
  
  public static final int blank_username_tip = 2131886478;
  
  public static final int block_empty = 2131886480;
  
  public static final int block_operator = 2131886481;
  
  /**
   * The unsuffixed name is a prefix of the three numbered ones, so it takes 2131886483 and tip1 to
   * tip3 follow at 2131886484 to 2131886486. Here the digit order and the character order agree
   * because each suffix is a single digit.
   */
  public static final int block_room_btn_text_error_tip = 2131886483;
  
  public static final int block_room_btn_text_error_tip1 = 2131886484;
  
  public static final int block_room_btn_text_error_tip2 = 2131886485;
  
  public static final int block_room_btn_text_error_tip3 = 2131886486;
  
  public static final int blockade_unfollow = 2131886493;
  
  public static final int blocked_by_group_master = 2131886494;
  
  public static final int bonus_count_down = 2131886498;
  
  public static final int broadcaster_violation_policy = 2131886586;
  
  public static final int button_confirm = 2131886592;
  
  public static final int buy_grp_quota = 2131886597;
  
  public static final int buy_mbr_quota = 2131886599;
  
  public static final int camera_permission = 2131886601;
  
  public static final int cancel = 2131886602;
  
  public static final int cancel_recording = 2131886604;
  
  public static final int cannot_uplive_on_simulator = 2131886605;
  
  public static final int cash_failure = 2131886618;
  
  public static final int chat_gift_send_no_money = 2131886678;
  
  public static final int chat_msg_max_len = 2131886692;
  
  public static final int check_in_notification = 2131886731;
  
  public static final int clipped = 2131886779;
  
  public static final int close_live_push_swith = 2131886781;
  
  public static final int close_live_push_swith_success = 2131886782;
  
  public static final int comment_hint = 2131886837;
  
  public static final int community_policy = 2131886860;
  
  public static final int confirm_delete_video_text = 2131886865;
  
  public static final int connect_failure = 2131886868;
  
  public static final int connect_to_facebook = 2131886873;
  
  /**
   * The suffixes sort as text, so constellation_1 is 2131886875, constellation_10 to
   * constellation_12 are 2131886876 to 2131886878, and constellation_2 only comes at 2131886879.
   * Computing a field from its number by adding n - 1 to constellation_1 fails: constellation_1 +
   * 1 gives 2131886876, which is constellation_10, not constellation_2.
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
  
  public static final int contain_bad_words = 2131886892;
  
  public static final int create_a_fam = 2131886898;
  
  public static final int create_another_fam = 2131886899;
  
  public static final int create_failed = 2131886900;
  
  public static final int create_kingdom_success = 2131886906;
  
  public static final int create_success = 2131886908;
  
  public static final int cut_cut_time = 2131886914;
  
  /**
   * The last field whose value is a constant in its own declaration. The numbering carries
   * straight on into the static initializer, whose first assignment is 2131886916, one more than
   * this field.
   */
  public static final int cut_video_clip = 2131886915;
  
  // Resource ids for the string fields declared with the rest of this class.
  static {
    // Fields assigned here, rather than given a constant initializer, are not constant variables.
    // Callers read their values at run time, and they cannot serve as switch case labels or
    // annotation element values. The assignments run once, in textual order, during class
    // initialization. A read that happens during a recursive initialization before its line has
    // run sees the default 0.
    cut_video_clip_err = 2131886916;
    cut_video_err = 2131886917;
    cut_video_no_video = 2131886918;
    cut_video_too_long = 2131886919;
    cut_video_too_short = 2131886920;
    daily_check_in = 2131886921;
    data_load_error = 2131886930;
    data_null_tip = 2131886931;
    del_vid = 2131886942;
    delete = 2131886943;
    delete_last_segment = 2131886944;
    // dialog_usage_email and dialog_usage_email_key are adjacent (2131886995 and 2131886996), with
    // the shorter name first. dialog_usage_tip_2 and dialog_usage_tip_new follow after gaps, at
    // 2131887004 and 2131887007.
    dialog_usage_email = 2131886995;
    dialog_usage_email_key = 2131886996;
    dialog_usage_tip_2 = 2131887004;
    dialog_usage_tip_new = 2131887007;
    dynamic_content_too_long = 2131887058;
    eatgame_download_zip = 2131887076;
    edit_attrib = 2131887101;
    edit_info_birthday_tip = 2131887114;
    edit_save = 2131887120;
    edit_tag = 2131887126;
    email_ar = 2131887130;
    err_feedback_msg = 2131887161;
    err_lack_level = 2131887162;
    err_reach_grp_limit = 2131887163;
    err_reach_mbr_limit = 2131887164;
    err_refund_coin = 2131887165;
    facebook = 2131887199;
    facebook_friends = 2131887201;
    facemodel_loading = 2131887202;
    failed_to_load = 2131887204;
    fam_assistant = 2131887205;
    fam_expansion_hint = 2131887206;
    fam_max_reach = 2131887208;
    fam_member = 2131887209;
    family_admin_limit = 2131887219;
    family_daily = 2131887222;
    family_task_change_main_error_tip = 2131887240;
    fans_card_bag_card_desc = 2131887246;
    fans_card_bag_card_expire = 2131887247;
    fans_card_bag_card_using_desc = 2131887249;
    fans_card_name = 2131887250;
    fans_card_use_error = 2131887251;
    fans_card_use_failed_no_position = 2131887253;
    fans_card_use_success = 2131887254;
    fans_card_use_tips = 2131887255;
    fans_empty = 2131887258;
    fans_group_close = 2131887259;
    fans_group_update = 2131887260;
    // These welvilio names break the alphabetical order of their surroundings, since 'w' does not
    // sort between "fans_group_update" and "fanstag_title". Their values still ascend within that
    // span, from 2131887269 to 2131887312, between 2131887260 and 2131887336. Ascending values
    // hold along this whole block even where name order does not.
    welvilio_category_joined_welvilio = 2131887269;
    welvilio_category_my_welvilio = 2131887270;
    welvilio_deposit_dialog_content = 2131887273;
    welvilio_deposit_dialog_title = 2131887274;
    welvilio_entry = 2131887275;
    welvilio_item_due_date = 2131887280;
    welvilio_item_ranking = 2131887282;
    welvilio_join_coin_not_enough = 2131887284;
    welvilio_join_price = 2131887286;
    welvilio_join_success = 2131887287;
    welvilio_join_success_des = 2131887288;
    welvilio_name = 2131887292;
    // Each privilege name is a prefix of its _des partner, so the pairs interleave: privilege_1 is
    // 2131887296, privilege_1_des is 2131887297, privilege_2 is 2131887298, and so on up to
    // privilege_4_des at 2131887303.
    welvilio_privilege_1 = 2131887296;
    welvilio_privilege_1_des = 2131887297;
    welvilio_privilege_2 = 2131887298;
    welvilio_privilege_2_des = 2131887299;
    welvilio_privilege_3 = 2131887300;
    welvilio_privilege_3_des = 2131887301;
    welvilio_privilege_4 = 2131887302;
    welvilio_privilege_4_des = 2131887303;
    welvilio_subscribe_dialog_content = 2131887306;
    welvilio_subscribe_dialog_title = 2131887307;
    welvilio_unsubscribe_dialog_content = 2131887310;
    welvilio_unsubscribe_dialog_title = 2131887311;
    welvilio_unsubscribe_success = 2131887312;
    fanstag_title = 2131887336;
    fb_forbid_work_edu_dialog_tip = 2131887339;
    feature_card_bag_menu_name = 2131887350;
    feature_constel_menu_name = 2131887351;
    female = 2131887359;
    female_gender_title = 2131887360;
    filter_deep = 2131887363;
    filter_first_love = 2131887364;
    filter_gramophone = 2131887365;
    filter_milk = 2131887366;
    // filter_original (2131887367) sits between filter_milk and filter_pink because 'm' < 'o' <
    // 'p'. The filter names run consecutively from 2131887363 to 2131887370 with no gap.
    filter_original = 2131887367;
    filter_pink = 2131887368;
    filter_rise = 2131887369;
    filter_vivid = 2131887370;
    finish = 2131887371;
    follow = 2131887403;
    follow_select = 2131887421;
    follow_select_friends = 2131887422;
    followers = 2131887430;
    followers_no_tip_my = 2131887431;
    followers_no_tip_other = 2131887432;
    following = 2131887433;
    following_empty = 2131887434;
    following_no_tip_my = 2131887435;
    following_no_tip_other = 2131887436;
    fond_select_limit = 2131887444;
    fond_select_none = 2131887445;
    fond_setting_broadcaster_desc = 2131887446;
    fond_setting_btn_save = 2131887447;
    fond_setting_item_entrance = 2131887449;
    fond_setting_save_failed = 2131887450;
    fond_setting_save_success = 2131887451;
    footprint = 2131887460;
    free = 2131887482;
    freeze_card_tv = 2131887486;
    friend_broadcast = 2131887492;
    friend_login = 2131887493;
    friend_no_tip_my = 2131887494;
    friend_no_tip_other = 2131887495;
    friend_register = 2131887496;
    friends_on_live = 2131887497;
    from_app = 2131887498;
    gen_file_error = 2131887529;
    general_contest_rule = 2131887532;
    gift_no_souch_money = 2131887545;
    gift_sent = 2131887553;
    girl = 2131887559;
    give_up = 2131887560;
    give_up_sound_effect = 2131887561;
    give_up_video_effect = 2131887562;
    global_new_map_lives = 2131887567;
    global_new_map_lives_superstars = 2131887568;
    go_live = 2131887571;
    go_to_recharge = 2131887574;
    googleplus = 2131887580;
    group = 2131887583;
    group_activity_time = 2131887584;
    group_activity_time_curr = 2131887585;
    group_admin = 2131887586;
    // The group_apply names run from 2131887589 to 2131887595 in character order: "all" < "failed"
    // < "friend" < "none" < "ok" < "qua" < "sensitive". Adding a name would only fit the pattern
    // if it took a value in that same order.
    group_apply_all = 2131887589;
    group_apply_failed = 2131887590;
    group_apply_friend = 2131887591;
    group_apply_none = 2131887592;
    group_apply_ok = 2131887593;
    group_apply_qua = 2131887594;
    group_apply_sensitive = 2131887595;
    group_delete_member = 2131887608;
    group_dimiss_confirm = 2131887609;
    group_disbanded = 2131887610;
    group_dismiss = 2131887611;
    group_fam_dimiss_confirm = 2131887612;
    group_info_update_success = 2131887614;
    group_invite_almost = 2131887615;
    group_invite_success = 2131887616;
    group_invite_toomany = 2131887617;
    group_kingdom_dimiss_confirm = 2131887619;
    group_master = 2131887622;
    group_member = 2131887623;
    group_no_free_chance = 2131887624;
    group_no_owner = 2131887625;
    group_quit = 2131887627;
    group_quit_confirm = 2131887628;
    group_sensitive = 2131887630;
    group_set_admin = 2131887631;
    group_tag_null = 2131887632;
    group_tag_update_fail = 2131887633;
    group_unset_admin = 2131887641;
    groupname = 2131887642;
    guarantor_name = 2131887649;
    guard_bar_title = 2131887651;
    guard_guarded = 2131887663;
    guard_guardian = 2131887666;
    guard_has_stealth = 2131887668;
    guard_stealth_disable_toast = 2131887706;
    guard_stealth_toast = 2131887708;
    guard_time = 2131887717;
    guide_chat = 2131887738;
    harassment = 2131887776;
    hint_username_length_invalid = 2131887783;
    hint_username_sensitive_word_invalid = 2131887784;
    history_deleted = 2131887787;
    home_follow_item_tip = 2131887790;
    home_new_on_result = 2131887795;
    home_tab_title_short_video = 2131887801;
    home_title_feature_str = 2131887802;
    host_tag_anchor_add = 2131887848;
    im_recent_live = 2131887876;
    im_recent_online = 2131887878;
    image = 2131887884;
    increase_volume = 2131887888;
    infringement = 2131887899;
    init_pay_failed_explainion = 2131887901;
    init_pay_failed_title = 2131887902;
    input_groupdesc_empty = 2131887903;
    input_groupname_empty = 2131887904;
    instagram = 2131887905;
    invite_empty = 2131887923;
    invite_friends = 2131887925;
    invite_limit_hint = 2131887929;
    is_living_now = 2131887937;
    join_now = 2131887940;
    join_too_many_groups = 2131887941;
    keep = 2131887944;
    kindom_dialog_modify = 2131887947;
    kingdom_admin = 2131887952;
    kingdom_dismiss_btn = 2131887953;
    kingdom_invite_member = 2131887955;
    kingdom_master = 2131887959;
    kingdom_member = 2131887960;
    kingdom_quit_btn = 2131887961;
    letter_chat_noti_user_divide = 2131887984;
    letter_chat_noti_user_title = 2131887985;
    letter_chat_send_fail_block_others = 2131887988;
    letter_chat_send_fail_block_self = 2131887989;
    letter_chat_send_fail_network = 2131887990;
    letter_chat_tip_all = 2131887992;
    letter_chat_tip_block = 2131887993;
    letter_chat_tip_rejected = 2131887995;
    letter_chat_tip_report = 2131887996;
    letter_chat_tip_too_frequently = 2131887997;
    letter_chat_tip_too_many = 2131887998;
    letter_chat_yesterday = 2131888000;
    letter_collect_detailed_list_title = 2131888002;
    letter_collect_list_from = 2131888003;
    letter_collect_list_title = 2131888004;
    letter_follow = 2131888009;
    letter_set_up_failed = 2131888016;
    letter_set_up_success = 2131888017;
    letter_unfollow_tabone = 2131888027;
    letter_unfollow_tabtwo = 2131888028;
    letter_unsupport_msg_type = 2131888029;
    level_ranking_no = 2131888039;
    level_unable_to_message = 2131888066;
    levelup_dia1_bottom_ok = 2131888079;
    line = 2131888091;
    live_audience_normal = 2131888099;
    live_beam_guest = 2131888103;
    live_game_game_type_all = 2131888133;
    live_game_video_playing_new = 2131888154;
    live_leave_warning = 2131888166;
    live_me_official = 2131888168;
    load_share = 2131888301;
    local_pic_push_content = 2131888305;
    local_pic_push_title = 2131888306;
    long_press_shoot = 2131888379;
    lucky_card_banner_content = 2131888381;
    main_bottom_me = 2131888410;
    male = 2131888419;
    male_gender_title = 2131888420;
    mall_purchase_confirm = 2131888423;
    market_buy_content_money = 2131888434;
    maskgame_lock_tip = 2131888452;
    match_dlg_btn_replay = 2131888458;
    match_dlg_result_fail = 2131888459;
    match_dlg_result_rival_left = 2131888460;
    match_dlg_result_rival_ready = 2131888461;
    match_dlg_result_tie = 2131888462;
    match_dlg_result_wait_rival = 2131888463;
    match_dlg_result_win = 2131888464;
    max_mbr_hint = 2131888495;
    me_friend = 2131888499;
    member_removed = 2131888500;
    message_for_network_error = 2131888507;
    moment = 2131888530;
    monster = 2131888534;
    msg_dialog_autoreply_tip = 2131888542;
    msg_dialog_autoreply_tip_key = 2131888543;
    msg_kingdom_dimiss_confirm = 2131888545;
    msg_share_history = 2131888547;
    msg_visitor_history = 2131888548;
    multi_beam = 2131888584;
    mute_empty = 2131888593;
    my_center_kinddom = 2131888601;
    my_fam_no_in_group_hint = 2131888604;
    my_followers = 2131888606;
    my_following = 2131888607;
    my_uid = 2131888611;
    name_hint = 2131888620;
    nearby_header_location_unknown = 2131888624;
    nearby_selected_ll_all_str = 2131888626;
    nearby_selected_ll_female_str = 2131888628;
    nearby_selected_ll_male_str = 2131888629;
    net_err = 2131888631;
    net_not_available = 2131888632;
    network_unstable = 2131888634;
    nickname_empty = 2131888722;
    nickname_exist = 2131888723;
    nickname_length_too = 2131888725;
    nickname_sensitive = 2131888726;
    no = 2131888751;
    no_content = 2131888753;
    no_data = 2131888754;
    no_effect_add = 2131888755;
    no_fam = 2131888757;
    no_message_notification = 2131888762;
    no_net_error = 2131888764;
    no_permission_contacts = 2131888767;
    none = 2131888776;
    normal_setting = 2131888780;
    not_mutual_friend = 2131888781;
    // The uppercase 'L' (76) sorts before '_' (95), so noti_channelL_direct comes first at
    // 2131888782, ahead of noti_channel_broadcast at 2131888783, even though "channel_" looks like
    // the shorter prefix.
    noti_channelL_direct = 2131888782;
    noti_channel_broadcast = 2131888783;
    noti_channel_event = 2131888784;
    // The suffixes run 1 to 4, then 6 and 7, while the values stay consecutive from 2131888785 to
    // 2131888791. As a result noti_group_content6 is 2131888790, not noti_group_content + 6
    // (2131888791), which is noti_group_content7.
    noti_group_content = 2131888785;
    noti_group_content1 = 2131888786;
    noti_group_content2 = 2131888787;
    noti_group_content3 = 2131888788;
    noti_group_content4 = 2131888789;
    noti_group_content6 = 2131888790;
    noti_group_content7 = 2131888791;
    notice_no_new_fans = 2131888795;
    notice_tag_type_0_age = 2131888799;
    notice_tag_type_1 = 2131888800;
    notice_tag_type_2 = 2131888801;
    notice_tag_type_3 = 2131888802;
    notification_setting_title_living = 2131888813;
    notification_setting_title_platform = 2131888814;
    notifications = 2131888815;
    notwork_error = 2131888816;
    ok = 2131888826;
    only_join_kingdom = 2131888835;
    open_live_push_swith = 2131888840;
    open_live_push_swith_success = 2131888841;
    original = 2131888846;
    other_level_unable_to_message = 2131888853;
    // Again uppercase sorts first. "Interest" begins with 'I' (73), before 'b' (98) in "birth", so
    // the capitalized name takes 2131888856 and birth 2131888857.
    other_page_basic_info_Interest = 2131888856;
    other_page_basic_info_birth = 2131888857;
    other_page_basic_info_constellation = 2131888858;
    other_page_my_badge = 2131888863;
    other_page_next_broadcast = 2131888864;
    other_page_profile_kingdom = 2131888866;
    other_page_set_time_title = 2131888871;
    other_tab_profile = 2131888876;
    pay_card_p_count = 2131888908;
    pay_card_use_dialog = 2131888909;
    pay_card_user_confirm = 2131888910;
    pay_live_card = 2131888911;
    pay_live_card_suffix = 2131888912;
    permission_denied_desc = 2131888929;
    personal_feedback_title = 2131888933;
    personal_footprints_empty_tip = 2131888934;
    personal_item_my_footprints = 2131888940;
    phone_contacts = 2131888946;
    photostrim_tag_str_loading = 2131888965;
    pk_live_punish_type = 2131889044;
    // Like the welvilio group, this name does not sort between pk_live_punish_type and
    // planet_info_warning. Its value 2131889116 still lies between theirs, 2131889044 and
    // 2131889176.
    rendabex_host_dialog_title = 2131889116;
    planet_info_warning = 2131889176;
    playground_dialog_cancel = 2131889196;
    playground_dialog_msg = 2131889197;
    playground_dialog_play = 2131889198;
    playground_game_no_players = 2131889200;
    playground_game_players = 2131889201;
    playground_item_video_title = 2131889202;
    policy_login_privacy_policy_new = 2131889209;
    policy_login_term_of_servic_new = 2131889210;
    policy_login_term_of_service = 2131889211;
    policy_tips_dialog_content = 2131889212;
    pornography = 2131889215;
    post_publish_failed = 2131889219;
    post_publish_image_failed = 2131889221;
    post_publish_success = 2131889222;
    privacy_list_fans = 2131889237;
    privacy_list_friend = 2131889238;
    privacy_list_hide = 2131889239;
    privacy_list_hiding = 2131889240;
    privacy_statu_dialog_content = 2131889241;
    privacy_statu_dialog_title = 2131889242;
    privacy_statu_open_toast = 2131889243;
    privacy_time_dialog_content = 2131889246;
    privacy_time_dialog_title = 2131889247;
    privacy_time_open_toast = 2131889248;
    privacy_toast_cancel = 2131889251;
    privacy_toast_hide = 2131889252;
    profile_recomend_fans_more = 2131889275;
    // "title_content" sorts before "title_day" because 'c' < 'd'. All three content names
    // (2131889292 to 2131889294) therefore come before the three day names (2131889295 to
    // 2131889297), rather than each day's pair sitting together.
    push_login_title_content_day_1 = 2131889292;
    push_login_title_content_day_2 = 2131889293;
    push_login_title_content_day_3 = 2131889294;
    push_login_title_day_1 = 2131889295;
    push_login_title_day_2 = 2131889296;
    push_login_title_day_3 = 2131889297;
    qr_title_me = 2131889316;
    rating_feedback_success = 2131889354;
    reach_maximum = 2131889359;
    rec_too_short = 2131889365;
    recharge_bonus = 2131889377;
    recharge_bottom_title = 2131889379;
    recharge_bottom_title_number = 2131889380;
    recharge_failed = 2131889392;
    recommend_card_tip_contact = 2131889405;
    recommendations = 2131889413;
    record_expried = 2131889418;
    record_user_days = 2131889424;
    record_user_normal = 2131889425;
    record_user_white = 2131889426;
    reject = 2131889441;
    remove_block_list = 2131889445;
    repaire_no_order = 2131889451;
    repaire_success = 2131889452;
    replay = 2131889455;
    replays_not_available = 2131889460;
    reply_from_moment = 2131889466;
    report = 2131889468;
    report_child_bullying = 2131889470;
    report_firearms = 2131889509;
    report_severe_violence = 2131889515;
    report_submit = 2131889517;
    report_suicide = 2131889518;
    rich_notice_tip = 2131889540;
    rich_notice_title = 2131889541;
    robot = 2131889546;
    save_failure = 2131889551;
    save_success = 2131889552;
    say_something = 2131889563;
    scam = 2131889565;
    search_games = 2131889574;
    search_high_broadcaster = 2131889576;
    search_hotness = 2131889578;
    search_interest = 2131889579;
    search_no_result = 2131889584;
    search_title_game_topics = 2131889586;
    search_topics = 2131889587;
    secret = 2131889589;
    send_a_msg = 2131889598;
    send_content_empty = 2131889601;
    send_diamond_insuff = 2131889602;
    send_invite = 2131889608;
    sensitive_word_tip = 2131889620;
    server_exception = 2131889623;
    share_error_instagram_not_install = 2131889670;
    share_failed = 2131889678;
    share_save_local = 2131889685;
    share_success = 2131889686;
    share_too_frequent = 2131889691;
    share_url_tip = 2131889692;
    short_gift_already_in_top = 2131889713;
    short_gift_ignore = 2131889714;
    short_gift_not_enough_star = 2131889715;
    short_gift_rank_no_change = 2131889716;
    short_gift_rank_to_top1 = 2131889717;
    short_gift_rank_up = 2131889718;
    short_gift_send = 2131889719;
    short_gift_send_text2 = 2131889720;
    short_gift_send_to_self = 2131889721;
    short_id = 2131889722;
    short_video_edit_no_music = 2131889726;
    short_video_effects_motion_toast = 2131889729;
    short_video_effects_normal_toast = 2131889731;
    short_video_effects_repeat_toast = 2131889733;
    // The uppercase 'S' in "Sent" still sorts before the lowercase 't' in "thanks", so
    // short_video_gift_Sent is 2131889738 and the thanks names follow from 2131889739.
    short_video_gift_Sent = 2131889738;
    short_video_gift_thanks = 2131889739;
    short_video_gift_thanks_failed = 2131889740;
    short_video_gift_thanks_hint = 2131889741;
    short_video_gift_thanks_success = 2131889742;
    short_video_progress_failed = 2131889748;
    short_video_tag_first = 2131889759;
    short_video_tailor_fail = 2131889761;
    short_video_unknown_author = 2131889762;
    short_video_unknown_music = 2131889763;
    sign_default = 2131889771;
    sign_in_email = 2131889773;
    skip_to_level_page = 2131889784;
    sms_invite_hint = 2131889788;
    sound_effect = 2131889813;
    sound_track = 2131889814;
    status_join_beam = 2131889841;
    stop_msg_alert = 2131889845;
    subs_diff_uid = 2131889852;
    subs_repeat_order = 2131889854;
    sure_to_delete_tag = 2131889871;
    switch_fam = 2131889878;
    switch_fam_top = 2131889879;
    switch_kingdom = 2131889880;
    switch_kingdom_top = 2131889881;
    tab_recommend_title = 2131889885;
    tag_same_tip = 2131889887;
    task_do_task_done_str = 2131889918;
    task_do_task_str = 2131889919;
    task_my_attr_gate = 2131889922;
    task_signin_str = 2131889933;
    task_signined_str = 2131889934;
    task_star_missions = 2131889937;
    temp_groupname = 2131889965;
    text_eula = 2131889973;
    text_privacy = 2131889981;
    time_is_up = 2131889992;
    time_limit_buy_success_toast = 2131890000;
    tip_new_title_str = 2131890008;
    tips_connection_error = 2131890009;
    tips_network_error = 2131890010;
    tired_too_many_msg = 2131890011;
    title_family_expend_confirm = 2131890022;
    toast_use_anchorlevel_exp_card = 2131890047;
    top_fans = 2131890056;
    topic_detail_hot_title = 2131890080;
    topic_detail_new_title = 2131890081;
    topic_live_num = 2131890088;
    topic_subscribe_cancel = 2131890090;
    try_later = 2131890179;
    twitter = 2131890187;
    uncle = 2131890202;
    upgrade_cancel_crest = 2131890208;
    upgrade_confirm_create_kingdom = 2131890210;
    upgrade_crest_taken = 2131890214;
    upgrade_failed = 2131890215;
    upgrade_failed_name_exist = 2131890216;
    upgrade_fill_info = 2131890217;
    upgrade_not_enough_coins = 2131890235;
    upgrade_only_1_kingdom = 2131890236;
    upgrade_set_fam_main = 2131890237;
    upgrade_switch_crest = 2131890238;
    upgrade_words_consored = 2131890239;
    upload_failed = 2131890278;
    user_no_kingdom = 2131890288;
    user_sign_sensitive = 2131890289;
    user_video_privileges_level = 2131890290;
    users_you_have_not_follow = 2131890291;
    vid_saved = 2131890334;
    video = 2131890336;
    video_list_end_loading = 2131890339;
    video_list_end_no_more = 2131890340;
    video_live_flag = 2131890341;
    video_replay_flag = 2131890344;
    video_title = 2131890349;
    vip_has_opend = 2131890376;
    vip_have_received_button = 2131890377;
    vip_level_tag = 2131890379;
    vip_live_me_vip = 2131890380;
    vip_next_subscribe = 2131890382;
    vip_out_of_date_des = 2131890385;
    vip_receive_button = 2131890390;
    vip_reseller_tip = 2131890392;
    vip_service_continue = 2131890396;
    // The three numbered error names are adjacent (2131890397 to 2131890399). Single-digit
    // suffixes keep the digit order and the character order the same here.
    vip_service_err1 = 2131890397;
    vip_service_err2 = 2131890398;
    vip_service_err3 = 2131890399;
    vip_service_exclusive = 2131890400;
    vip_service_other = 2131890401;
    vip_service_title = 2131890402;
    vip_service_title2 = 2131890403;
    vip_subscribe = 2131890404;
    visitor_cant_receive_gift = 2131890405;
    whisper_nonsupport_hint = 2131890436;
    yes = 2131890461;
    you = 2131890463;
    // The highest value in the class. The span from FeedBack_tips_content (2131886081) to here is
    // 4397. Its gap below Integer.MAX_VALUE (2147483647) is 15593169, so every value is a positive
    // int.
    you_were_mentioned = 2131890478;
  }
  
  /**
   * Making the only constructor private blocks instantiation from outside the class, and it also
   * blocks subclassing along with the final modifier.
   */
  private R$string() {}
}
