/*
 * Maps string resource names to the integer ids that Android's resource system assigns, so code
 * can fetch localized text with Resources.getString or Context.getString by constant instead of by
 * name. Every member is a public static final int. That makes each one a compile-time constant
 * that javac copies into the calling class, so a caller keeps the old number until it is
 * recompiled. There are no methods, no shared state and no required call order beyond reading
 * these constants. Each value follows the packed resource-id layout: the top byte is the package
 * (0x7f), the next byte is the resource type (0x12 for every entry here), and the low 16 bits are
 * the entry index.
 */
package com.app.chatview;

/**
 * Final with only a private constructor, so the class serves purely as a namespace of constants.
 * The dollar sign is an ordinary Java identifier character, so references must spell the name
 * exactly as declared.
 */
public final class R$string {
  /**
   * Worked example: 0x7f120006 splits into package 0x7f, type 0x12 and entry 0x0006, so this is
   * entry 6 of the string table. getString resolves it against the current locale and
   * configuration. An id with no matching entry in the resource table makes getString throw
   * Resources.NotFoundException.
   */
  public static final int abc_action_bar_home_description = 0x7f120006;

  public static final int abc_action_bar_up_description = 0x7f120007;

  public static final int abc_action_menu_overflow_description = 0x7f120008;

  public static final int abc_action_mode_done = 0x7f120009;

  public static final int abc_activity_chooser_view_see_all = 0x7f12000a;

  public static final int abc_activitychooserview_choose_application = 0x7f12000b;

  public static final int abc_capital_off = 0x7f12000c;

  public static final int abc_capital_on = 0x7f12000d;

  public static final int abc_menu_alt_shortcut_label = 0x7f12000e;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000f;

  public static final int abc_menu_delete_shortcut_label = 0x7f120010;

  /**
   * The abc_ entries run from 0x0006 to 0x0020 with no break. Values below keep rising but jump,
   * for example from 0x0020 to 0x0074 on the next constant. Ids are ordered, not dense, so never
   * derive one id from another by adding an offset.
   */
  public static final int abc_menu_enter_shortcut_label = 0x7f120011;

  public static final int abc_menu_function_shortcut_label = 0x7f120012;

  public static final int abc_menu_meta_shortcut_label = 0x7f120013;

  public static final int abc_menu_shift_shortcut_label = 0x7f120014;

  public static final int abc_menu_space_shortcut_label = 0x7f120015;

  public static final int abc_menu_sym_shortcut_label = 0x7f120016;

  public static final int abc_prepend_shortcut_label = 0x7f120017;

  public static final int abc_search_hint = 0x7f120018;

  public static final int abc_searchview_description_clear = 0x7f120019;

  public static final int abc_searchview_description_query = 0x7f12001a;

  public static final int abc_searchview_description_search = 0x7f12001b;

  public static final int abc_searchview_description_submit = 0x7f12001c;

  public static final int abc_searchview_description_voice = 0x7f12001d;

  public static final int abc_shareactionprovider_share_with = 0x7f12001e;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12001f;

  public static final int abc_toolbar_collapse_description = 0x7f120020;

  /**
   * This id is 0x7f120074, which is entry 116 (0x74). It is 84 entries past the last abc_ constant
   * (0x20 = 32), even though it is declared directly after it.
   */
  public static final int admin_remove_someone = 0x7f120074;

  public static final int all = 0x7f12008d;

  public static final int anchor_follow = 0x7f120095;

  public static final int app_name = 0x7f1200c6;

  public static final int appbar_scrolling_view_behavior = 0x7f1200cb;

  public static final int at_you = 0x7f1200e5;

  public static final int audio = 0x7f1200ee;

  public static final int bonus_new_send = 0x7f1201bb;

  public static final int bottom_sheet_behavior = 0x7f1201d6;

  public static final int change_grp_info = 0x7f120240;

  public static final int change_grp_name = 0x7f120241;

  public static final int change_kingdom_by_dismiss = 0x7f120244;

  public static final int change_kingdom_by_left = 0x7f120245;

  public static final int change_kingdom_by_remove = 0x7f120246;

  public static final int character_counter_content_description = 0x7f120248;

  public static final int character_counter_pattern = 0x7f12024a;

  public static final int chat_welvarex_search = 0x7f12024f;

  public static final int chat_gift_send_failure = 0x7f120255;

  public static final int chat_greet = 0x7f120258;

  public static final int chat_hint = 0x7f12025b;

  public static final int chat_hint_join_group = 0x7f12025c;

  public static final int chat_me = 0x7f120263;

  /**
   * This is a resource id, not a length. Its value is 0x7f120264, which is 2131886692 in decimal.
   * Comparing a character count against the constant itself compares against that number; any
   * limit text has to come from getString first.
   */
  public static final int chat_msg_max_len = 0x7f120264;

  public static final int chat_select_pic_tip = 0x7f120266;

  public static final int chat_short_video_gift_thanks = 0x7f120268;

  public static final int chat_you = 0x7f12026c;

  public static final int check_update_apk_err = 0x7f12029c;

  public static final int check_update_check_cancel = 0x7f12029e;

  public static final int check_update_check_err = 0x7f12029f;

  public static final int check_update_checking = 0x7f1202a0;

  public static final int check_update_downloading = 0x7f1202a1;

  public static final int check_update_failed = 0x7f1202a2;

  public static final int check_update_none = 0x7f1202a3;

  public static final int check_update_permission_install = 0x7f1202a4;

  public static final int check_update_permission_rw = 0x7f1202a5;

  public static final int click_to_view = 0x7f1202ba;

  public static final int contain_bad_words = 0x7f12032c;

  public static final int create_group_successfully = 0x7f120336;

  public static final int create_kingdom = 0x7f120337;

  public static final int create_kingdom_success = 0x7f12033a;

  public static final int crop_cancel_text = 0x7f12033d;

  public static final int crop_image_menu_crop = 0x7f12033e;

  public static final int crop_save_text = 0x7f12033f;

  public static final int dismiss_group = 0x7f1203ab;

  public static final int dismiss_group_owner = 0x7f1203ac;

  public static final int dismiss_kingdom = 0x7f1203ad;

  public static final int dismiss_kingdom_owner = 0x7f1203ae;

  public static final int fab_transformation_scrim_behavior = 0x7f12045d;

  public static final int fab_transformation_sheet_behavior = 0x7f12045e;

  public static final int family_activity = 0x7f12046c;

  public static final int family_activity_end = 0x7f12046d;

  /**
   * The three numbered variants below are 0x046e, 0x046f and 0x0470, consecutive in this table.
   * That order comes from how ids are assigned during a build, so select each variant by its own
   * constant rather than by base plus index.
   */
  public static final int family_activity_end_number1 = 0x7f12046e;

  public static final int family_activity_end_number2 = 0x7f12046f;

  public static final int family_activity_end_number3 = 0x7f120470;

  public static final int family_activity_more = 0x7f120471;

  public static final int family_audio_failed = 0x7f120474;

  public static final int family_daily = 0x7f120476;

  public static final int family_daily_more = 0x7f120477;

  public static final int family_daily_push = 0x7f120478;

  public static final int family_guide_btn = 0x7f120479;

  public static final int family_guide_cancel_btn = 0x7f12047a;

  public static final int family_guide_congratulations = 0x7f12047b;

  public static final int family_guide_content = 0x7f12047c;

  public static final int family_level_up = 0x7f12047d;

  public static final int family_upgrade_btn = 0x7f12048a;

  public static final int family_upgrade_msg_content = 0x7f12048b;

  public static final int family_upgrade_title = 0x7f12048c;

  public static final int fans = 0x7f12048d;

  public static final int welvilio_entry = 0x7f1204ab;

  public static final int following = 0x7f120549;

  public static final int gift_no_souch_money = 0x7f1205b9;

  public static final int gift_received = 0x7f1205be;

  public static final int gift_sent = 0x7f1205c1;

  public static final int go_match = 0x7f1205d4;

  public static final int group_album = 0x7f1205e3;

  public static final int group_beam_bonus_desc = 0x7f1205ec;

  public static final int group_beam_bonus_receive = 0x7f1205ed;

  public static final int group_beam_confirm_cancel = 0x7f1205ee;

  public static final int group_beam_confirm_leave = 0x7f1205ef;

  public static final int group_beam_confirm_leave_tip = 0x7f1205f0;

  public static final int group_beam_error_when_beam = 0x7f1205f1;

  public static final int group_beam_role_host = 0x7f1205f2;

  public static final int group_beam_role_manager = 0x7f1205f3;

  public static final int group_camera = 0x7f1205f4;

  public static final int group_create_success = 0x7f1205f5;

  public static final int group_create_success_button = 0x7f1205f6;

  public static final int group_create_success_content = 0x7f1205f7;

  public static final int group_disbanded = 0x7f1205fa;

  public static final int group_frozen = 0x7f1205fd;

  public static final int group_left = 0x7f120605;

  public static final int grp_cover = 0x7f12061b;

  public static final int grp_introduce = 0x7f12061c;

  public static final int grp_name = 0x7f12061d;

  /**
   * The name is used exactly as declared. Renaming the constant breaks every caller, and renaming
   * the underlying resource without rebuilding leaves this id pointing at nothing.
   */
  public static final int guest_waring = 0x7f120679;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1206a2;

  public static final int home_follow_item_tip = 0x7f1206ae;

  public static final int image = 0x7f12070c;

  public static final int invite_createkingdom_msg = 0x7f120731;

  public static final int invite_game_sent = 0x7f120738;

  public static final int invite_members = 0x7f12073b;

  public static final int invite_members_msg = 0x7f12073c;

  public static final int invite_msg = 0x7f12073d;

  public static final int kingdom_dismiss_tip = 0x7f120752;

  public static final int kingdom_letter_box_desc = 0x7f120754;

  public static final int kingdom_letter_box_title = 0x7f120755;

  public static final int leave_group_active_admin = 0x7f12075f;

  public static final int leave_group_active_myself = 0x7f120760;

  public static final int leave_group_not_active_admin = 0x7f120761;

  public static final int leave_group_not_active_myself = 0x7f120762;

  public static final int leave_group_not_active_operate_admin = 0x7f120763;

  /**
   * The letter_chat_ group below holds 28 consecutive declarations with ids climbing from 0x0766
   * to 0x079d. They are separate entries with no shared prefix lookup, so code that loops over
   * them must list each constant explicitly.
   */
  public static final int letchat_msg_muted = 0x7f120765;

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

  public static final int letter_chat_preview = 0x7f120772;

  public static final int letter_chat_send = 0x7f120773;

  public static final int letter_chat_send_fail_block_others = 0x7f120774;

  public static final int letter_chat_send_fail_block_self = 0x7f120775;

  public static final int letter_chat_send_fail_network = 0x7f120776;

  public static final int letter_chat_send_format = 0x7f120777;

  public static final int letter_chat_tip_all = 0x7f120778;

  public static final int letter_chat_tip_block = 0x7f120779;

  public static final int letter_chat_tip_first_type = 0x7f12077a;

  public static final int letter_chat_tip_rejected = 0x7f12077b;

  public static final int letter_chat_tip_report = 0x7f12077c;

  public static final int letter_chat_tip_too_frequently = 0x7f12077d;

  public static final int letter_chat_tip_too_many = 0x7f12077e;

  public static final int letter_collect = 0x7f120781;

  public static final int letter_collected = 0x7f120785;

  public static final int letter_collected_full = 0x7f120786;

  public static final int letter_copy = 0x7f120787;

  public static final int letter_delete = 0x7f120788;

  public static final int letter_follow = 0x7f120789;

  public static final int letter_follow_self = 0x7f12078a;

  public static final int letter_report = 0x7f12078d;

  public static final int letter_save = 0x7f12078e;

  public static final int letter_sys_level_tip_msg = 0x7f120792;

  public static final int letter_sys_skip_detail = 0x7f120793;

  public static final int letter_sys_verified_tip_msg = 0x7f120794;

  public static final int letter_trans = 0x7f120795;

  public static final int letter_trans_switch_off_tip = 0x7f120798;

  public static final int letter_trans_switch_off_tip_new = 0x7f120799;

  public static final int letter_unsupport_msg_type = 0x7f12079d;

  public static final int live_share_chat_feed_btn = 0x7f120858;

  public static final int live_share_chat_online_btn = 0x7f120859;

  public static final int live_share_chat_replay_btn = 0x7f12085a;

  public static final int match_dlg_result_wait_rival = 0x7f12094f;

  public static final int message_for_network_error = 0x7f12097b;

  public static final int message_game_accept = 0x7f12097d;

  public static final int message_game_invalid = 0x7f12097e;

  public static final int message_game_matched = 0x7f12097f;

  public static final int message_game_wait = 0x7f120980;

  public static final int more_strange_2 = 0x7f120998;

  public static final int more_strange_3 = 0x7f120999;

  public static final int more_than_100 = 0x7f12099a;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1209a6;

  public static final int nearby_header_location_unknown = 0x7f1209f0;

  /**
   * no_new_greeting (0x0a7d) and no_new_greetings (0x0a7e) are two distinct string entries.
   * getString takes no quantity argument, so the caller must pick the singular or plural constant
   * itself.
   */
  public static final int no_new_greeting = 0x7f120a7d;

  public static final int no_new_greetings = 0x7f120a7e;

  public static final int no_share_twoo = 0x7f120a84;

  public static final int operate_failed = 0x7f120acc;

  public static final int other_admin_approve_someone_become_group_member = 0x7f120acf;

  public static final int other_reject_approve_someone_become_group_member = 0x7f120ae8;

  public static final int password_toggle_content_description = 0x7f120b06;

  public static final int path_password_eye = 0x7f120b07;

  public static final int path_password_eye_mask_strike_through = 0x7f120b08;

  public static final int path_password_eye_mask_visible = 0x7f120b09;

  public static final int path_password_strike_through = 0x7f120b0a;

  public static final int people_say_hi_to_you = 0x7f120b14;

  public static final int photo_folder_select = 0x7f120b41;

  public static final int photo_num = 0x7f120b42;

  public static final int photo_select = 0x7f120b43;

  public static final int photostrim_tag_str_loading = 0x7f120b45;

  /**
   * The day/days and hour/hours pairs here are separate string ids, not a quantity-aware resource.
   * Whoever formats an elapsed time chooses between them. For example, a count of 1 would need
   * recording_day_ago and a count of 3 recording_days_ago, chosen by the caller's own branch.
   */
  public static final int recording_day_ago = 0x7f120d14;

  public static final int recording_days_ago = 0x7f120d15;

  public static final int recording_hour_ago = 0x7f120d16;

  public static final int recording_hours_ago = 0x7f120d17;

  public static final int recording_mins_ago = 0x7f120d18;

  public static final int reg_days_ago = 0x7f120d1a;

  public static final int reg_hours_ago = 0x7f120d1b;

  public static final int reg_mins_ago = 0x7f120d1c;

  /**
   * reg_time_desc_just_now (0x7f120d1d) and time_desc_just_now (0x7f120f46) are different entries.
   * Swapping one constant for the other changes which resource is read, even if both currently
   * hold the same text.
   */
  public static final int reg_time_desc_just_now = 0x7f120d1d;

  public static final int report_cancel = 0x7f120d3d;

  public static final int report_small = 0x7f120d6c;

  public static final int report_submit = 0x7f120d6d;

  public static final int risk_freeze = 0x7f120d86;

  public static final int risk_highfrequency = 0x7f120d87;

  public static final int risk_other = 0x7f120d88;

  public static final int say_hi_new = 0x7f120d98;

  public static final int search_menu_title = 0x7f120dad;

  public static final int select = 0x7f120db8;

  public static final int select_count = 0x7f120db9;

  public static final int send_repeat_tip = 0x7f120dc9;

  public static final int shop_buy = 0x7f120e27;

  public static final int skip_to_level_page = 0x7f120e78;

  public static final int snatch = 0x7f120e7f;

  public static final int someone_apply_join_group = 0x7f120e8f;

  public static final int someone_become_admin_new = 0x7f120e90;

  public static final int someone_invite_someone_success = 0x7f120e91;

  public static final int someone_invite_you_join_group = 0x7f120e92;

  public static final int someone_reject_me = 0x7f120e93;

  public static final int someone_remove_admin = 0x7f120e94;

  public static final int status_bar_notification_info_overflow = 0x7f120eb0;

  public static final int stranger_gift_guide = 0x7f120eb7;

  public static final int stranger_gift_guide_desc = 0x7f120eb8;

  public static final int temp_groupdesc = 0x7f120f2c;

  public static final int temp_groupname = 0x7f120f2d;

  /**
   * Entry 0x0f46 is 3910 in decimal. Combined with 0x7f12 in the high half, it gives the full id
   * 2131889990 that getString receives.
   */
  public static final int time_desc_just_now = 0x7f120f46;

  public static final int title_fam_lv1 = 0x7f120f60;

  public static final int today = 0x7f120f81;

  public static final int try_later = 0x7f121003;

  public static final int update_fam_profile = 0x7f12101e;

  public static final int upgrade_frature_unavailable = 0x7f12102a;

  public static final int upgrade_letter_chat_item_create_guild = 0x7f12102e;

  public static final int video = 0x7f1210a0;

  public static final int video_live_flag = 0x7f1210a5;

  public static final int view_click = 0x7f1210b1;

  public static final int view_her_page = 0x7f1210b2;

  public static final int view_his_page = 0x7f1210b3;

  public static final int vip_service = 0x7f1210d9;

  /**
   * Highest-valued id here apart from the you_ and your_ block that follows. The low 16 bits stay
   * within 0x0006 to 0x1131, well inside the 0xffff range an entry index can hold.
   */
  public static final int yesterday = 0x7f12111e;

  public static final int you_approve_someone_become_group_member = 0x7f121120;

  public static final int you_are_refused_become_group_member = 0x7f121121;

  public static final int you_assign_group_admin = 0x7f121122;

  public static final int you_become_group_admin = 0x7f121123;

  public static final int you_become_group_member = 0x7f121124;

  public static final int you_cancel_group_admin = 0x7f121125;

  public static final int you_have_a_new_greeting = 0x7f121127;

  public static final int you_have_a_new_message = 0x7f121128;

  public static final int you_have_got_fam_message = 0x7f121129;

  public static final int you_have_got_kingdom_message = 0x7f12112a;

  public static final int you_invite_someone_success = 0x7f12112b;

  public static final int you_reject_someone_become_group_member = 0x7f12112c;

  public static final int you_unassign_group_admin = 0x7f12112d;

  /**
   * your_fam_created (0x1130) and your_kingdom_created (0x1131) are adjacent but separate ids.
   * Callers branching between the two must reference each constant by name.
   */
  public static final int your_fam_created = 0x7f121130;

  public static final int your_kingdom_created = 0x7f121131;

  /**
   * Private, so no other class can instantiate R$string. Every member is static, so an instance
   * would carry no data anyway.
   */
  private R$string() {
  }
}
