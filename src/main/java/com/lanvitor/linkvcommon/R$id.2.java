/*
 * Declares 449 int constants, one per named view or layout entry, inside a final class that has no
 * methods and keeps no state. Each constant is a static final int set from a literal, which makes
 * it a compile-time constant. Java copies its value into every class that reads it, so those
 * classes see a new value only when they are recompiled as well. The values rise strictly from
 * 0x7f0a0b2a to 0x7f0a0cf9 in listing order. No two names share a number, so all of them can serve
 * as distinct case labels in one switch.
 */
package com.lanvitor.linkvcommon;

// View and layout resource identifiers.
public final class R$id {
  /**
   * This is the lowest value in the list. In decimal 0x7f0a0b2a is 2131364650: 0x7f0a0000 is
   * 2131361792, and 0x0b2a adds 2858. Every value here has 0x7f as its top byte, which is below
   * 0x80, so each one is a positive int and sorts the same way whether read as signed or unsigned.
   */
  public static final int iv_million_tips = 0x7f0a0b2a;
  /**
   * Here each value is one more than the one above, so iv_more equals iv_million_tips + 1. That
   * step is a property of this listing, not a rule. The gaps further down show that adding an
   * offset to one id does not reliably give another.
   */
  public static final int iv_more = 0x7f0a0b2b;
  public static final int iv_mute_icon = 0x7f0a0b2c;
  public static final int iv_no_data = 0x7f0a0b2d;
  public static final int iv_no_record = 0x7f0a0b2e;
  public static final int iv_official_follow = 0x7f0a0b2f;
  public static final int iv_ok = 0x7f0a0b30;
  public static final int iv_open_arrow = 0x7f0a0b31;
  public static final int iv_order_talk_tag = 0x7f0a0b32;
  public static final int iv_paid_live_avatar = 0x7f0a0b33;
  public static final int iv_paid_live_avatar_bg = 0x7f0a0b34;
  public static final int iv_paid_live_close = 0x7f0a0b35;
  public static final int iv_pc_live = 0x7f0a0b36;
  public static final int iv_pc_share = 0x7f0a0b37;
  /**
   * Here the step is 3. iv_pc_share is 0x7f0a0b37 and iv_phone_live is 0x7f0a0b3a, which is
   * 2131364666 in decimal. No field in this class holds 0x7f0a0b38 or 0x7f0a0b39, so code that
   * walks the range by counting would land on values with no name here.
   */
  public static final int iv_phone_live = 0x7f0a0b3a;
  public static final int iv_photo = 0x7f0a0b3b;
  public static final int iv_pic = 0x7f0a0b3c;
  public static final int iv_pic_layout = 0x7f0a0b3d;
  public static final int iv_portrait_check = 0x7f0a0b3e;
  public static final int iv_praise = 0x7f0a0b3f;
  public static final int iv_push_talk_tag = 0x7f0a0b40;
  public static final int iv_rank = 0x7f0a0b41;
  public static final int iv_record_back = 0x7f0a0b42;
  public static final int iv_red_point = 0x7f0a0b43;
  public static final int iv_retry_talent_video = 0x7f0a0b44;
  public static final int iv_sayhi_rule = 0x7f0a0b45;
  public static final int iv_sex = 0x7f0a0b46;
  public static final int iv_share = 0x7f0a0b47;
  public static final int iv_shine = 0x7f0a0b48;
  public static final int iv_shop = 0x7f0a0b49;
  public static final int iv_short_video_icon = 0x7f0a0b4a;
  /**
   * The three small-game icon ids are 0x7f0a0b4b, 0x7f0a0b4c and 0x7f0a0b4d. Code that picks one
   * by adding an index from 0 to 2 to iv_small_game_icon1 relies on that run staying unbroken.
   * Keeping the three constants in an array does not.
   */
  public static final int iv_small_game_icon1 = 0x7f0a0b4b;
  public static final int iv_small_game_icon2 = 0x7f0a0b4c;
  public static final int iv_small_game_icon3 = 0x7f0a0b4d;
  public static final int iv_speaker = 0x7f0a0b4e;
  public static final int iv_star_head = 0x7f0a0b4f;
  public static final int iv_start_arrow = 0x7f0a0b50;
  public static final int iv_status = 0x7f0a0b51;
  public static final int iv_talent_video = 0x7f0a0b52;
  public static final int iv_tip_close = 0x7f0a0b53;
  public static final int iv_title = 0x7f0a0b54;
  /**
   * iv_top1 to iv_top3 run from 0x7f0a0b55 to 0x7f0a0b57, and the next value, 0x7f0a0b58, belongs
   * to iv_top_bg. An index that runs one past the end therefore yields a real but unrelated id
   * rather than an error.
   */
  public static final int iv_top1 = 0x7f0a0b55;
  public static final int iv_top2 = 0x7f0a0b56;
  public static final int iv_top3 = 0x7f0a0b57;
  public static final int iv_top_bg = 0x7f0a0b58;
  public static final int iv_top_divider = 0x7f0a0b59;
  public static final int iv_topfans_back = 0x7f0a0b5a;
  public static final int iv_tops_head = 0x7f0a0b5b;
  public static final int iv_tuding = 0x7f0a0b5c;
  public static final int iv_twitter = 0x7f0a0b5d;
  public static final int iv_up_gold = 0x7f0a0b5e;
  public static final int iv_up_star = 0x7f0a0b5f;
  public static final int iv_user_head = 0x7f0a0b60;
  public static final int iv_video = 0x7f0a0b61;
  public static final int iv_video_capture = 0x7f0a0b62;
  public static final int iv_video_close = 0x7f0a0b63;
  public static final int iv_video_resume = 0x7f0a0b64;
  public static final int iv_voice_signal = 0x7f0a0b65;
  public static final int iv_watch_star1 = 0x7f0a0b66;
  public static final int iv_webp = 0x7f0a0b67;
  public static final int iv_webp_bg = 0x7f0a0b68;
  public static final int join_game_icon = 0x7f0a0b69;
  /**
   * jumpToEnd (0x7f0a0b6a) is lower than jumpToStart (0x7f0a0b6b) because the values follow the
   * names' character order, not their meaning. Comparing two ids with < or > tells nothing about
   * the views they name.
   */
  public static final int jumpToEnd = 0x7f0a0b6a;
  public static final int jumpToStart = 0x7f0a0b6b;
  public static final int jump_tv = 0x7f0a0b6c;
  public static final int k_imgview = 0x7f0a0b6d;
  public static final int kcoin_container = 0x7f0a0b6e;
  public static final int kcoin_diamond = 0x7f0a0b6f;
  public static final int kcoin_num = 0x7f0a0b70;
  /**
   * labelGroup (0x7f0a0b71) comes before label_img (0x7f0a0b72) because the order follows
   * character codes. Uppercase letters sort below the underscore, which sorts below lowercase
   * letters, and the same pattern puts layoutFollow before layout_2 and leftButton before
   * left_area.
   */
  public static final int labelGroup = 0x7f0a0b71;
  /**
   * label_img_2 is label_img + 1 here only because the two names sort next to each other. The
   * digit in a name is not an offset, as layout and layout_2 further down show.
   */
  public static final int label_img = 0x7f0a0b72;
  public static final int label_img_2 = 0x7f0a0b73;
  public static final int label_layout = 0x7f0a0b74;
  public static final int label_layout_bg = 0x7f0a0b75;
  public static final int label_txt = 0x7f0a0b76;
  public static final int labeled = 0x7f0a0b77;
  public static final int lan_spinner = 0x7f0a0b78;
  public static final int land_player_view = 0x7f0a0b79;
  public static final int language_tv = 0x7f0a0b7a;
  /**
   * The step from language_tv (0x7f0a0b7a) to largeLabel (0x7f0a0b7c) is 2, and no field here
   * holds 0x7f0a0b7b.
   */
  public static final int largeLabel = 0x7f0a0b7c;
  public static final int large_image = 0x7f0a0b7d;
  /**
   * The last_* groups are interleaved by name. last_anchor_img1 to 3 take 0x7f0a0b7e to
   * 0x7f0a0b80, and last_bg1 to 3 follow at 0x7f0a0b81 to 0x7f0a0b83. The nth anchor image and the
   * nth background are 3 apart, not adjacent, so pairing them means naming each constant.
   */
  public static final int last_anchor_img1 = 0x7f0a0b7e;
  public static final int last_anchor_img2 = 0x7f0a0b7f;
  public static final int last_anchor_img3 = 0x7f0a0b80;
  public static final int last_bg1 = 0x7f0a0b81;
  public static final int last_bg2 = 0x7f0a0b82;
  public static final int last_bg3 = 0x7f0a0b83;
  public static final int last_rank_desc = 0x7f0a0b84;
  public static final int last_rank_img = 0x7f0a0b85;
  /**
   * last_rank_minute is 0x7f0a0b86 and last_rank_sec is 0x7f0a0b87. The pair is adjacent only
   * because no other name in this class sorts between them.
   */
  public static final int last_rank_minute = 0x7f0a0b86;
  public static final int last_rank_sec = 0x7f0a0b87;
  public static final int last_rank_title = 0x7f0a0b88;
  public static final int last_user_img1 = 0x7f0a0b89;
  public static final int last_user_img2 = 0x7f0a0b8a;
  public static final int last_user_img3 = 0x7f0a0b8b;
  public static final int launch_product_query = 0x7f0a0b8c;
  public static final int layou_comment_edit = 0x7f0a0b8d;
  /**
   * layout is 0x7f0a0b8e, which is 2131364750 in decimal. layout + 2 is 0x7f0a0b90, which is
   * layoutGuard, while layout_2 is 0x7f0a0b91. The suffix on layout_2 therefore gives no
   * arithmetic link to layout.
   */
  public static final int layout = 0x7f0a0b8e;
  /**
   * Names can differ only by case and underscores: layoutFollow is 0x7f0a0b8f and layout_follow is
   * 0x7f0a0be8. A lookup by field name, for example through Class.getField, must spell the name
   * exactly. Otherwise it throws NoSuchFieldException rather than finding the other id.
   */
  public static final int layoutFollow = 0x7f0a0b8f;
  public static final int layoutGuard = 0x7f0a0b90;
  public static final int layout_2 = 0x7f0a0b91;
  public static final int layout_account = 0x7f0a0b92;
  public static final int layout_account_info = 0x7f0a0b93;
  public static final int layout_act_back = 0x7f0a0b94;
  public static final int layout_activity = 0x7f0a0b95;
  public static final int layout_ad_campaign = 0x7f0a0b96;
  public static final int layout_additional_info = 0x7f0a0b97;
  public static final int layout_admin_page = 0x7f0a0b98;
  public static final int layout_all_container = 0x7f0a0b99;
  public static final int layout_anchor_bottom = 0x7f0a0b9a;
  public static final int layout_anchor_level = 0x7f0a0b9b;
  public static final int layout_anchorlevel = 0x7f0a0b9c;
  public static final int layout_atall_number = 0x7f0a0b9d;
  public static final int layout_audience_first_guide = 0x7f0a0b9e;
  public static final int layout_audience_first_guide_gift = 0x7f0a0b9f;
  public static final int layout_auto_reply = 0x7f0a0ba0;
  public static final int layout_badge_wall = 0x7f0a0ba1;
  public static final int layout_batch = 0x7f0a0ba2;
  public static final int layout_bcast_spin = 0x7f0a0ba3;
  public static final int layout_be_first_comment = 0x7f0a0ba4;
  public static final int layout_be_first_like = 0x7f0a0ba5;
  public static final int layout_bg = 0x7f0a0ba6;
  public static final int layout_birthday_switch = 0x7f0a0ba7;
  public static final int layout_board = 0x7f0a0ba8;
  public static final int layout_bonus = 0x7f0a0ba9;
  public static final int layout_bonus_select = 0x7f0a0baa;
  public static final int layout_bottom = 0x7f0a0bab;
  public static final int layout_bottom_button = 0x7f0a0bac;
  public static final int layout_bottom_entry = 0x7f0a0bad;
  public static final int layout_bottom_shadow = 0x7f0a0bae;
  public static final int layout_bt_gen_activity = 0x7f0a0baf;
  public static final int layout_bt_gen_dialog = 0x7f0a0bb0;
  public static final int layout_btn_crash = 0x7f0a0bb1;
  public static final int layout_btn_jni_crash = 0x7f0a0bb2;
  public static final int layout_cancel = 0x7f0a0bb3;
  public static final int layout_capture = 0x7f0a0bb4;
  public static final int layout_center = 0x7f0a0bb5;
  public static final int layout_chat = 0x7f0a0bb6;
  public static final int layout_chat_container = 0x7f0a0bb7;
  public static final int layout_chose = 0x7f0a0bb8;
  public static final int layout_close = 0x7f0a0bb9;
  public static final int layout_code = 0x7f0a0bba;
  public static final int layout_coin = 0x7f0a0bbb;
  public static final int layout_coin_mini = 0x7f0a0bbc;
  public static final int layout_coin_mini_first = 0x7f0a0bbd;
  public static final int layout_coins = 0x7f0a0bbe;
  public static final int layout_comment = 0x7f0a0bbf;
  public static final int layout_comment_like = 0x7f0a0bc0;
  public static final int layout_common_view = 0x7f0a0bc1;
  public static final int layout_container = 0x7f0a0bc2;
  public static final int layout_content = 0x7f0a0bc3;
  public static final int layout_content_bg = 0x7f0a0bc4;
  public static final int layout_count_down = 0x7f0a0bc5;
  public static final int layout_country_code = 0x7f0a0bc6;
  public static final int layout_daily_task = 0x7f0a0bc7;
  public static final int layout_daily_task_progress = 0x7f0a0bc8;
  public static final int layout_detail = 0x7f0a0bc9;
  public static final int layout_detailed_comment = 0x7f0a0bca;
  public static final int layout_diamond = 0x7f0a0bcb;
  public static final int layout_disconnect = 0x7f0a0bcc;
  public static final int layout_discount_price = 0x7f0a0bcd;
  public static final int layout_divider = 0x7f0a0bce;
  public static final int layout_dot = 0x7f0a0bcf;
  public static final int layout_download = 0x7f0a0bd0;
  public static final int layout_dynamic_cancel = 0x7f0a0bd1;
  public static final int layout_dynamic_delete = 0x7f0a0bd2;
  public static final int layout_dynamic_report = 0x7f0a0bd3;
  public static final int layout_edit_function = 0x7f0a0bd4;
  public static final int layout_email = 0x7f0a0bd5;
  public static final int layout_email_account_password = 0x7f0a0bd6;
  public static final int layout_email_reset_password = 0x7f0a0bd7;
  public static final int layout_emo = 0x7f0a0bd8;
  public static final int layout_empty = 0x7f0a0bd9;
  public static final int layout_empty_contact = 0x7f0a0bda;
  public static final int layout_exist_user = 0x7f0a0bdb;
  public static final int layout_exp = 0x7f0a0bdc;
  public static final int layout_export_big_size_image = 0x7f0a0bdd;
  /**
   * The step from layout_export_big_size_image (0x7f0a0bdd) to layout_fan (0x7f0a0bdf, 2131364831
   * in decimal) is 2. No field here holds 0x7f0a0bde.
   */
  public static final int layout_fan = 0x7f0a0bdf;
  public static final int layout_fans = 0x7f0a0be0;
  public static final int layout_fans_group = 0x7f0a0be1;
  public static final int layout_faq = 0x7f0a0be2;
  public static final int layout_fill_code = 0x7f0a0be3;
  public static final int layout_fill_info = 0x7f0a0be4;
  public static final int layout_finish = 0x7f0a0be5;
  public static final int layout_float_tabs = 0x7f0a0be6;
  public static final int layout_flod = 0x7f0a0be7;
  public static final int layout_follow = 0x7f0a0be8;
  public static final int layout_follow_hint = 0x7f0a0be9;
  public static final int layout_following = 0x7f0a0bea;
  public static final int layout_free_icon = 0x7f0a0beb;
  public static final int layout_fullscreen = 0x7f0a0bec;
  public static final int layout_func_container = 0x7f0a0bed;
  public static final int layout_func_switch = 0x7f0a0bee;
  public static final int layout_game = 0x7f0a0bef;
  public static final int layout_game_live_switch = 0x7f0a0bf0;
  public static final int layout_game_recommend = 0x7f0a0bf1;
  public static final int layout_gc_btn = 0x7f0a0bf2;
  public static final int layout_gender = 0x7f0a0bf3;
  public static final int layout_gender_age = 0x7f0a0bf4;
  /**
   * layout_gender_all, layout_gender_female and layout_gender_male take 0x7f0a0bf5 to 0x7f0a0bf7
   * in name order, so their values imply nothing about which choice comes first. Code that maps a
   * selected view to a gender must compare it against each constant.
   */
  public static final int layout_gender_all = 0x7f0a0bf5;
  public static final int layout_gender_female = 0x7f0a0bf6;
  public static final int layout_gender_male = 0x7f0a0bf7;
  public static final int layout_gift = 0x7f0a0bf8;
  public static final int layout_greet = 0x7f0a0bf9;
  public static final int layout_guide_shoot_vid = 0x7f0a0bfa;
  public static final int layout_guild_room_manager_recycler_view = 0x7f0a0bfb;
  public static final int layout_guild_room_title = 0x7f0a0bfc;
  public static final int layout_guild_select = 0x7f0a0bfd;
  public static final int layout_head = 0x7f0a0bfe;
  public static final int layout_header = 0x7f0a0bff;
  public static final int layout_host_check = 0x7f0a0c00;
  public static final int layout_host_check_exist_user = 0x7f0a0c01;
  /**
   * layout_indicator_first and layout_indicator_second are adjacent at 0x7f0a0c02 and 0x7f0a0c03
   * only because "first" sorts before "second". Their order in meaning and in value line up here,
   * but by spelling, not by design of the numbers.
   */
  public static final int layout_indicator_first = 0x7f0a0c02;
  public static final int layout_indicator_second = 0x7f0a0c03;
  public static final int layout_info = 0x7f0a0c04;
  public static final int layout_info_invite = 0x7f0a0c05;
  public static final int layout_info_member = 0x7f0a0c06;
  public static final int layout_info_name = 0x7f0a0c07;
  public static final int layout_info_qua = 0x7f0a0c08;
  public static final int layout_info_rank = 0x7f0a0c09;
  public static final int layout_info_tag = 0x7f0a0c0a;
  public static final int layout_ins_video = 0x7f0a0c0b;
  public static final int layout_interest = 0x7f0a0c0c;
  public static final int layout_interest_switch = 0x7f0a0c0d;
  /**
   * layout_item0 to layout_item2 form the unbroken run 0x7f0a0c0e to 0x7f0a0c10. For an index i
   * from 0 to 2, layout_item0 + i gives the matching id. An index of 3 gives 0x7f0a0c11, which is
   * layout_item_live_record.
   */
  public static final int layout_item0 = 0x7f0a0c0e;
  public static final int layout_item1 = 0x7f0a0c0f;
  public static final int layout_item2 = 0x7f0a0c10;
  public static final int layout_item_live_record = 0x7f0a0c11;
  public static final int layout_left = 0x7f0a0c12;
  public static final int layout_left_match = 0x7f0a0c13;
  public static final int layout_level = 0x7f0a0c14;
  public static final int layout_like = 0x7f0a0c15;
  public static final int layout_live = 0x7f0a0c16;
  public static final int layout_live_time_title = 0x7f0a0c17;
  public static final int layout_live_vote = 0x7f0a0c18;
  public static final int layout_load_more_container = 0x7f0a0c19;
  public static final int layout_loading = 0x7f0a0c1a;
  public static final int layout_login_area_for_back_dialog = 0x7f0a0c1b;
  public static final int layout_login_channel = 0x7f0a0c1c;
  /**
   * The three login back-dialog ids run from 0x7f0a0c1d to 0x7f0a0c1f in first, second, third
   * order. layout_login_area_for_back_dialog (0x7f0a0c1b) and layout_login_channel (0x7f0a0c1c)
   * sit just before them. The first id minus one is therefore the channel id, not the area id.
   */
  public static final int layout_login_first_for_back_dialog = 0x7f0a0c1d;
  public static final int layout_login_second_for_back_dialog = 0x7f0a0c1e;
  public static final int layout_login_third_for_back_dialog = 0x7f0a0c1f;
  public static final int layout_low_mem_config = 0x7f0a0c20;
  public static final int layout_mark_read = 0x7f0a0c21;
  public static final int layout_mask = 0x7f0a0c22;
  public static final int layout_matchmaker_btn = 0x7f0a0c23;
  public static final int layout_matchmaker_preview = 0x7f0a0c24;
  public static final int layout_matchmaker_rb = 0x7f0a0c25;
  public static final int layout_mem = 0x7f0a0c26;
  public static final int layout_member_gender = 0x7f0a0c27;
  public static final int layout_member_level = 0x7f0a0c28;
  public static final int layout_member_role_txt = 0x7f0a0c29;
  public static final int layout_member_user_avater = 0x7f0a0c2a;
  public static final int layout_member_user_icon = 0x7f0a0c2b;
  public static final int layout_member_username = 0x7f0a0c2c;
  public static final int layout_message = 0x7f0a0c2d;
  /**
   * The step from layout_message (0x7f0a0c2d) to layout_modify (0x7f0a0c2f, 2131364911 in decimal)
   * is 2. No field here holds 0x7f0a0c2e.
   */
  public static final int layout_modify = 0x7f0a0c2f;
  public static final int layout_moments = 0x7f0a0c30;
  public static final int layout_msg = 0x7f0a0c31;
  public static final int layout_msg_container = 0x7f0a0c32;
  public static final int layout_mute = 0x7f0a0c33;
  /**
   * From layout_mute (0x7f0a0c33) to layout_my_feed_entry (0x7f0a0c36) the step is 3. That leaves
   * 0x7f0a0c34 and 0x7f0a0c35 with no name in this class.
   */
  public static final int layout_my_feed_entry = 0x7f0a0c36;
  public static final int layout_myself_page = 0x7f0a0c37;
  public static final int layout_name = 0x7f0a0c38;
  public static final int layout_network_env_switch = 0x7f0a0c39;
  public static final int layout_network_request_count = 0x7f0a0c3a;
  public static final int layout_new_user = 0x7f0a0c3b;
  public static final int layout_nine_mode_rb = 0x7f0a0c3c;
  public static final int layout_no_data = 0x7f0a0c3d;
  public static final int layout_no_footprints = 0x7f0a0c3e;
  public static final int layout_no_message = 0x7f0a0c3f;
  public static final int layout_no_msg_bg = 0x7f0a0c40;
  public static final int layout_no_privilege = 0x7f0a0c41;
  public static final int layout_no_record = 0x7f0a0c42;
  public static final int layout_no_screen_manage = 0x7f0a0c43;
  public static final int layout_normal = 0x7f0a0c44;
  public static final int layout_not_disturb = 0x7f0a0c45;
  public static final int layout_notice_content = 0x7f0a0c46;
  public static final int layout_notice_user = 0x7f0a0c47;
  public static final int layout_operate = 0x7f0a0c48;
  public static final int layout_panel = 0x7f0a0c49;
  public static final int layout_password = 0x7f0a0c4a;
  public static final int layout_phone = 0x7f0a0c4b;
  public static final int layout_phone_account_password = 0x7f0a0c4c;
  public static final int layout_pk = 0x7f0a0c4d;
  public static final int layout_pk_match_filter = 0x7f0a0c4e;
  public static final int layout_pk_other = 0x7f0a0c4f;
  public static final int layout_pk_progress = 0x7f0a0c50;
  public static final int layout_player_container = 0x7f0a0c51;
  public static final int layout_point = 0x7f0a0c52;
  public static final int layout_pre_publish = 0x7f0a0c53;
  public static final int layout_prepare_for_live = 0x7f0a0c54;
  public static final int layout_privacy = 0x7f0a0c55;
  public static final int layout_private = 0x7f0a0c56;
  public static final int layout_privilege = 0x7f0a0c57;
  public static final int layout_profile = 0x7f0a0c58;
  public static final int layout_progress = 0x7f0a0c59;
  public static final int layout_purchase = 0x7f0a0c5a;
  public static final int layout_quit = 0x7f0a0c5b;
  public static final int layout_rb = 0x7f0a0c5c;
  public static final int layout_recent = 0x7f0a0c5d;
  public static final int layout_recharge_progress = 0x7f0a0c5e;
  public static final int layout_record = 0x7f0a0c5f;
  public static final int layout_refresh = 0x7f0a0c60;
  public static final int layout_remind = 0x7f0a0c61;
  public static final int layout_renew_info = 0x7f0a0c62;
  public static final int layout_replay = 0x7f0a0c63;
  public static final int layout_replays = 0x7f0a0c64;
  public static final int layout_resend = 0x7f0a0c65;
  public static final int layout_ridicule_btn = 0x7f0a0c66;
  public static final int layout_right = 0x7f0a0c67;
  public static final int layout_right_func = 0x7f0a0c68;
  public static final int layout_rl = 0x7f0a0c69;
  public static final int layout_root = 0x7f0a0c6a;
  public static final int layout_say_hi = 0x7f0a0c6b;
  public static final int layout_scan = 0x7f0a0c6c;
  public static final int layout_score = 0x7f0a0c6d;
  public static final int layout_search_cancel = 0x7f0a0c6e;
  public static final int layout_select_cancel = 0x7f0a0c6f;
  public static final int layout_select_gender = 0x7f0a0c70;
  /**
   * layout_select_none, layout_select_one, layout_select_second and layout_select_third take
   * 0x7f0a0c71 to 0x7f0a0c74. A choice index from 0 to 3 added to layout_select_none lands on them
   * in that order only while the run stays unbroken. An index of 4 gives 0x7f0a0c75, which is
   * layout_select_update.
   */
  public static final int layout_select_none = 0x7f0a0c71;
  public static final int layout_select_one = 0x7f0a0c72;
  public static final int layout_select_second = 0x7f0a0c73;
  public static final int layout_select_third = 0x7f0a0c74;
  public static final int layout_select_update = 0x7f0a0c75;
  public static final int layout_send = 0x7f0a0c76;
  public static final int layout_send_unknown = 0x7f0a0c77;
  public static final int layout_sensor_switch = 0x7f0a0c78;
  public static final int layout_sex_age = 0x7f0a0c79;
  public static final int layout_share = 0x7f0a0c7a;
  public static final int layout_share_group_avater = 0x7f0a0c7b;
  public static final int layout_share_group_name = 0x7f0a0c7c;
  public static final int layout_share_select = 0x7f0a0c7d;
  public static final int layout_short_other = 0x7f0a0c7e;
  public static final int layout_short_vid = 0x7f0a0c7f;
  public static final int layout_show_h5 = 0x7f0a0c80;
  public static final int layout_sign = 0x7f0a0c81;
  public static final int layout_sizechange = 0x7f0a0c82;
  public static final int layout_sns_container = 0x7f0a0c83;
  public static final int layout_social = 0x7f0a0c84;
  public static final int layout_social_account = 0x7f0a0c85;
  public static final int layout_source = 0x7f0a0c86;
  public static final int layout_splash_ad = 0x7f0a0c87;
  public static final int layout_splash_birthday = 0x7f0a0c88;
  public static final int layout_status_hint = 0x7f0a0c89;
  public static final int layout_store = 0x7f0a0c8a;
  public static final int layout_switch = 0x7f0a0c8b;
  /**
   * The eight layout_switch_* ids from layout_switch_breakpad to layout_switch_websocket_no_ack
   * sit at 0x7f0a0c8c to 0x7f0a0c93, right after layout_switch at 0x7f0a0c8b. A range check
   * between the first and last of them matches exactly these eight. It would also match any field
   * whose name sorted between them.
   */
  public static final int layout_switch_breakpad = 0x7f0a0c8c;
  public static final int layout_switch_leak_canary = 0x7f0a0c8d;
  public static final int layout_switch_liveim_group = 0x7f0a0c8e;
  public static final int layout_switch_liveim_http = 0x7f0a0c8f;
  public static final int layout_switch_liveim_private = 0x7f0a0c90;
  public static final int layout_switch_liveim_test_mode = 0x7f0a0c91;
  public static final int layout_switch_rongyun_report = 0x7f0a0c92;
  public static final int layout_switch_websocket_no_ack = 0x7f0a0c93;
  public static final int layout_tabs = 0x7f0a0c94;
  public static final int layout_tag_num = 0x7f0a0c95;
  public static final int layout_task = 0x7f0a0c96;
  public static final int layout_title = 0x7f0a0c97;
  public static final int layout_title_email_bind = 0x7f0a0c98;
  public static final int layout_title_email_verifi = 0x7f0a0c99;
  public static final int layout_to_star_footprint_h5 = 0x7f0a0c9a;
  public static final int layout_top = 0x7f0a0c9b;
  public static final int layout_top_contribution = 0x7f0a0c9c;
  public static final int layout_top_edit = 0x7f0a0c9d;
  public static final int layout_top_fans = 0x7f0a0c9e;
  /**
   * The step from layout_top_fans (0x7f0a0c9e) to layout_topic (0x7f0a0ca0, 2131365024 in decimal)
   * is 2. 0x7f0a0c9f belongs to no field here.
   */
  public static final int layout_topic = 0x7f0a0ca0;
  public static final int layout_total_coin = 0x7f0a0ca1;
  public static final int layout_txt = 0x7f0a0ca2;
  public static final int layout_txt_error_print = 0x7f0a0ca3;
  public static final int layout_txt_vid_service = 0x7f0a0ca4;
  public static final int layout_txt_visitor_password = 0x7f0a0ca5;
  public static final int layout_unbind_success = 0x7f0a0ca6;
  public static final int layout_unblock = 0x7f0a0ca7;
  public static final int layout_unrecharge = 0x7f0a0ca8;
  public static final int layout_uplive_end = 0x7f0a0ca9;
  public static final int layout_uplive_live_room = 0x7f0a0caa;
  public static final int layout_uplive_prepare = 0x7f0a0cab;
  public static final int layout_uplive_tips_ar = 0x7f0a0cac;
  public static final int layout_uplive_warning = 0x7f0a0cad;
  public static final int layout_upload = 0x7f0a0cae;
  public static final int layout_upload_video_title = 0x7f0a0caf;
  /**
   * layout_user1 to layout_user3 are 0x7f0a0cb0 to 0x7f0a0cb2, and layout_user_info follows at
   * 0x7f0a0cb3. One step past the third user id therefore gives another view's id instead of
   * failing.
   */
  public static final int layout_user1 = 0x7f0a0cb0;
  public static final int layout_user2 = 0x7f0a0cb1;
  public static final int layout_user3 = 0x7f0a0cb2;
  public static final int layout_user_info = 0x7f0a0cb3;
  public static final int layout_user_list = 0x7f0a0cb4;
  public static final int layout_video = 0x7f0a0cb5;
  public static final int layout_video_info_debug_switch = 0x7f0a0cb6;
  public static final int layout_video_item = 0x7f0a0cb7;
  public static final int layout_visitor_coins = 0x7f0a0cb8;
  public static final int layout_visitor_level = 0x7f0a0cb9;
  public static final int layout_visitor_mode = 0x7f0a0cba;
  public static final int layout_visitor_password = 0x7f0a0cbb;
  public static final int layout_watch_live_room = 0x7f0a0cbc;
  public static final int layout_watcher = 0x7f0a0cbd;
  public static final int leader_board_flash_view = 0x7f0a0cbe;
  public static final int leader_board_webview = 0x7f0a0cbf;
  public static final int leaderboard = 0x7f0a0cc0;
  public static final int leave_tip_tv = 0x7f0a0cc1;
  public static final int left = 0x7f0a0cc2;
  /**
   * leftButton is 0x7f0a0cc5 (2131365061 in decimal), 3 above left at 0x7f0a0cc2. leftToRight and
   * left_area each add 3 more. This stretch leaves 0x7f0a0cc3, 0x7f0a0cc4, 0x7f0a0cc6, 0x7f0a0cc7,
   * 0x7f0a0cc9 and 0x7f0a0cca with no name in this class.
   */
  public static final int leftButton = 0x7f0a0cc5;
  public static final int leftToRight = 0x7f0a0cc8;
  public static final int left_area = 0x7f0a0ccb;
  public static final int left_drawable = 0x7f0a0ccc;
  public static final int left_icon = 0x7f0a0ccd;
  public static final int left_label_img = 0x7f0a0cce;
  public static final int left_label_layout = 0x7f0a0ccf;
  public static final int left_label_txt = 0x7f0a0cd0;
  public static final int left_layou = 0x7f0a0cd1;
  public static final int left_num = 0x7f0a0cd2;
  public static final int left_shadow_view = 0x7f0a0cd3;
  public static final int left_time_tv = 0x7f0a0cd4;
  public static final int legal_content_tv = 0x7f0a0cd5;
  public static final int legal_title_tv = 0x7f0a0cd6;
  public static final int letter_bg_view = 0x7f0a0cd7;
  public static final int letter_chat_anchor = 0x7f0a0cd8;
  public static final int letter_chat_gender = 0x7f0a0cd9;
  public static final int letter_chat_group_setup = 0x7f0a0cda;
  public static final int letter_chat_setup = 0x7f0a0cdb;
  public static final int letter_chat_user_name = 0x7f0a0cdc;
  public static final int letter_chat_user_name_tv = 0x7f0a0cdd;
  public static final int letter_remind_close_img_button = 0x7f0a0cde;
  public static final int letter_remind_img = 0x7f0a0cdf;
  public static final int letter_sys_details = 0x7f0a0ce0;
  public static final int letter_sys_details_text = 0x7f0a0ce1;
  public static final int letter_sys_img_text_bg = 0x7f0a0ce2;
  public static final int letter_sys_img_text_content = 0x7f0a0ce3;
  public static final int letter_sys_img_text_time = 0x7f0a0ce4;
  public static final int letter_sys_img_text_title = 0x7f0a0ce5;
  public static final int letter_sys_level_icon = 0x7f0a0ce6;
  public static final int letter_sys_level_tv = 0x7f0a0ce7;
  public static final int letter_sys_skip_img = 0x7f0a0ce8;
  public static final int letter_sys_verified_icon = 0x7f0a0ce9;
  public static final int letter_top_black_layout = 0x7f0a0cea;
  public static final int level = 0x7f0a0ceb;
  public static final int levelContainer = 0x7f0a0cec;
  public static final int levelContainer2 = 0x7f0a0ced;
  public static final int levelEnd = 0x7f0a0cee;
  public static final int levelHeaderContainer = 0x7f0a0cef;
  public static final int levelImage = 0x7f0a0cf0;
  public static final int levelIv = 0x7f0a0cf1;
  public static final int levelNumTv = 0x7f0a0cf2;
  public static final int levelPrivileges = 0x7f0a0cf3;
  public static final int levelRaise = 0x7f0a0cf4;
  /**
   * levelStart is 0x7f0a0cf6 (2131365110 in decimal), after levelRaise at 0x7f0a0cf4, a step of 2
   * that leaves 0x7f0a0cf5 unnamed here. levelStart is also 8 above levelEnd at 0x7f0a0cee, so
   * start and end ids do not come in start-then-end order.
   */
  public static final int levelStart = 0x7f0a0cf6;
  public static final int levelView = 0x7f0a0cf7;
  public static final int level_change_tv = 0x7f0a0cf8;
  /**
   * This is the highest value in the list: 0x7f0a0cf9, or 2131365113 in decimal. The range from
   * 0x7f0a0b2a to here spans 464 values. 449 of them are named in this class and 15 are left
   * unnamed across the gaps above, so the count of fields and the width of the range differ.
   */
  public static final int level_countdown_container = 0x7f0a0cf9;
}
