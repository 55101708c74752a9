/*
 * Declares a set of named int constants, each a hexadecimal literal, grouped by the name prefixes
 * tv_ and txt and listed so that every value is larger than the one before it. There are no
 * methods, no shared state and no required order of calls; the class only supplies fixed numbers
 * to code that refers to these names. Every field is static final with a constant initializer, so
 * Java inlines the value into each class that reads it, and a changed value reaches those classes
 * only when they are recompiled. Since the values strictly rise down the list, no two are equal,
 * and any of them can serve as case labels in the same switch.
 */
package com.lanvitor.linkvcommon;

/**
 * Marked final, so it cannot be subclassed. It declares no constructor, so Java gives it an
 * implicit public no-argument one. No instance is ever needed, because every member is static.
 */
public final class R$id {
  /**
   * Unless a gap is noted further down, each field's value is one more than the field before it.
   * For example, tv_country_name_local is 0x7f0a15ee and tv_create_kingdom is 0x7f0a15ef. Every
   * value is a positive int, because the leading byte 0x7f leaves the sign bit clear.
   */
  public static final int tv_country_name_local = 0x7f0a15ee;
  /**
   * tv_create_kingdom (0x7f0a15ef) and txt_create_kingdom further down (0x7f0a16fe) share a suffix
   * but hold different values. One therefore cannot stand in for the other in an equality test or
   * a switch label.
   */
  public static final int tv_create_kingdom = 0x7f0a15ef;
  public static final int tv_current_rank = 0x7f0a15f0;
  public static final int tv_daily_star_task = 0x7f0a15f1;
  public static final int tv_daily_task_result_bg_img = 0x7f0a15f2;
  public static final int tv_daily_task_result_content_title_tip = 0x7f0a15f3;
  public static final int tv_daily_task_result_gift_img = 0x7f0a15f4;
  public static final int tv_daily_task_result_gift_number = 0x7f0a15f5;
  public static final int tv_daily_task_result_title = 0x7f0a15f6;
  public static final int tv_daily_task_result_title_img = 0x7f0a15f7;
  public static final int tv_desc = 0x7f0a15f8;
  public static final int tv_detail_url = 0x7f0a15f9;
  public static final int tv_diamond = 0x7f0a15fa;
  public static final int tv_edit = 0x7f0a15fb;
  public static final int tv_empty_show = 0x7f0a15fc;
  public static final int tv_fan_contribute = 0x7f0a15fd;
  public static final int tv_fan_name = 0x7f0a15fe;
  public static final int tv_fans_num = 0x7f0a15ff;
  public static final int tv_feature = 0x7f0a1600;
  /**
   * tv_feature_0 through tv_feature_2 are 0x7f0a1601, 0x7f0a1602 and 0x7f0a1603, directly after
   * tv_feature at 0x7f0a1600. Code that reaches one of them by adding an index to another relies
   * on this exact run of literals staying unbroken.
   */
  public static final int tv_feature_0 = 0x7f0a1601;
  public static final int tv_feature_1 = 0x7f0a1602;
  public static final int tv_feature_2 = 0x7f0a1603;
  public static final int tv_file_name = 0x7f0a1604;
  public static final int tv_final_text = 0x7f0a1605;
  /**
   * tv_follow is 0x7f0a1606 and txt_follow is 0x7f0a1728, so the two are distinct values despite
   * the shared suffix. The same holds for the other names that appear under both prefixes, such as
   * tv_name and txt_name.
   */
  public static final int tv_follow = 0x7f0a1606;
  public static final int tv_forgot_pass = 0x7f0a1607;
  public static final int tv_free_talk_set = 0x7f0a1608;
  public static final int tv_game = 0x7f0a1609;
  public static final int tv_game_name = 0x7f0a160a;
  public static final int tv_game_pc_live_inst = 0x7f0a160b;
  public static final int tv_game_players = 0x7f0a160c;
  public static final int tv_game_title = 0x7f0a160d;
  public static final int tv_gender = 0x7f0a160e;
  public static final int tv_gender_all = 0x7f0a160f;
  public static final int tv_gender_cancel = 0x7f0a1610;
  public static final int tv_gender_female = 0x7f0a1611;
  public static final int tv_gender_male = 0x7f0a1612;
  public static final int tv_gender_setting = 0x7f0a1613;
  public static final int tv_gift = 0x7f0a1614;
  /**
   * tv_gift_count_down (0x7f0a1615) and tv_gift_count_down_icon (0x7f0a1616) are adjacent only
   * because no other name sorts between them. The numbers carry no link between the two beyond
   * that.
   */
  public static final int tv_gift_count_down = 0x7f0a1615;
  public static final int tv_gift_count_down_icon = 0x7f0a1616;
  public static final int tv_gift_exp = 0x7f0a1617;
  public static final int tv_gift_num = 0x7f0a1618;
  public static final int tv_gift_title = 0x7f0a1619;
  public static final int tv_gold_add_count = 0x7f0a161a;
  public static final int tv_gold_num = 0x7f0a161b;
  public static final int tv_gold_up_count = 0x7f0a161c;
  public static final int tv_goods_name = 0x7f0a161d;
  public static final int tv_goods_price = 0x7f0a161e;
  public static final int tv_goods_total = 0x7f0a161f;
  public static final int tv_got_it = 0x7f0a1620;
  public static final int tv_greet_word = 0x7f0a1621;
  public static final int tv_guild_accept = 0x7f0a1622;
  public static final int tv_guild_accept_hint = 0x7f0a1623;
  public static final int tv_guild_refuse = 0x7f0a1624;
  public static final int tv_guild_refuse_hint = 0x7f0a1625;
  public static final int tv_hd_status = 0x7f0a1626;
  public static final int tv_hint = 0x7f0a1627;
  public static final int tv_host_name = 0x7f0a1628;
  public static final int tv_host_rank = 0x7f0a1629;
  public static final int tv_index = 0x7f0a162a;
  public static final int tv_info_dismiss = 0x7f0a162b;
  public static final int tv_info_qua = 0x7f0a162c;
  public static final int tv_input = 0x7f0a162d;
  public static final int tv_input_limit = 0x7f0a162e;
  public static final int tv_introduction = 0x7f0a162f;
  public static final int tv_invite = 0x7f0a1630;
  public static final int tv_invite_title = 0x7f0a1631;
  public static final int tv_left_time = 0x7f0a1632;
  public static final int tv_letter_chat_tip = 0x7f0a1633;
  public static final int tv_level = 0x7f0a1634;
  public static final int tv_level_limit = 0x7f0a1635;
  public static final int tv_level_up_ok = 0x7f0a1636;
  public static final int tv_level_up_tip = 0x7f0a1637;
  public static final int tv_like = 0x7f0a1638;
  public static final int tv_like_nums = 0x7f0a1639;
  public static final int tv_likes_num = 0x7f0a163a;
  public static final int tv_live = 0x7f0a163b;
  public static final int tv_loading = 0x7f0a163c;
  public static final int tv_max_mem = 0x7f0a163d;
  public static final int tv_message_kindom = 0x7f0a163e;
  public static final int tv_message_top = 0x7f0a163f;
  public static final int tv_msg = 0x7f0a1640;
  public static final int tv_my_coins = 0x7f0a1641;
  public static final int tv_name = 0x7f0a1642;
  public static final int tv_new_label = 0x7f0a1643;
  public static final int tv_no_data = 0x7f0a1644;
  public static final int tv_no_emotion = 0x7f0a1645;
  public static final int tv_no_play_service = 0x7f0a1646;
  public static final int tv_no_products = 0x7f0a1647;
  public static final int tv_no_record = 0x7f0a1648;
  public static final int tv_number = 0x7f0a1649;
  public static final int tv_off_set = 0x7f0a164a;
  public static final int tv_off_tip = 0x7f0a164b;
  public static final int tv_ok = 0x7f0a164c;
  public static final int tv_ok_btn = 0x7f0a164d;
  public static final int tv_one = 0x7f0a164e;
  public static final int tv_order_talk_set = 0x7f0a164f;
  /**
   * tv_paid_gold1 is 0x7f0a1650 and tv_paid_gold2 is 0x7f0a1651. The numeric suffix in a name
   * lines up with value order here, but that is a property of these literals, not something the
   * language enforces.
   */
  public static final int tv_paid_gold1 = 0x7f0a1650;
  public static final int tv_paid_gold2 = 0x7f0a1651;
  public static final int tv_paid_live_description = 0x7f0a1652;
  public static final int tv_paid_live_duration = 0x7f0a1653;
  public static final int tv_paid_live_duration_description1 = 0x7f0a1654;
  public static final int tv_paid_live_duration_description2 = 0x7f0a1655;
  public static final int tv_paid_live_fix_text = 0x7f0a1656;
  public static final int tv_paid_live_golden_count = 0x7f0a1657;
  public static final int tv_paid_live_pay = 0x7f0a1658;
  public static final int tv_paid_live_title = 0x7f0a1659;
  public static final int tv_paid_live_viewed_number = 0x7f0a165a;
  public static final int tv_pass = 0x7f0a165b;
  public static final int tv_pay_num = 0x7f0a165c;
  public static final int tv_pay_remain = 0x7f0a165d;
  public static final int tv_pc_tip = 0x7f0a165e;
  public static final int tv_perfect_info = 0x7f0a165f;
  /**
   * tv_perfect_info is 0x7f0a165f and tv_photo is 0x7f0a1661, so no field here holds 0x7f0a1660.
   * Anything that assumes adjacent values across this point would be off by one.
   */
  public static final int tv_photo = 0x7f0a1661;
  public static final int tv_photo_ok = 0x7f0a1662;
  public static final int tv_photo_scan = 0x7f0a1663;
  public static final int tv_photo_send = 0x7f0a1664;
  public static final int tv_pic_nums = 0x7f0a1665;
  public static final int tv_plus = 0x7f0a1666;
  public static final int tv_private_live_off = 0x7f0a1667;
  public static final int tv_privatelive_coins = 0x7f0a1668;
  public static final int tv_privatelive_off_coins = 0x7f0a1669;
  public static final int tv_progress_num = 0x7f0a166a;
  public static final int tv_progress_text = 0x7f0a166b;
  public static final int tv_purchase_hint_head = 0x7f0a166c;
  public static final int tv_push_talk_set = 0x7f0a166d;
  public static final int tv_push_url = 0x7f0a166e;
  public static final int tv_rank = 0x7f0a166f;
  public static final int tv_rank_title = 0x7f0a1670;
  public static final int tv_read_carefully = 0x7f0a1671;
  public static final int tv_receive_msg_switch = 0x7f0a1672;
  public static final int tv_recharge = 0x7f0a1673;
  public static final int tv_record = 0x7f0a1674;
  public static final int tv_record_send_bonus = 0x7f0a1675;
  public static final int tv_red_dot = 0x7f0a1676;
  public static final int tv_renew_hint_bottom = 0x7f0a1677;
  public static final int tv_replay_goods_name = 0x7f0a1678;
  public static final int tv_replay_goods_price = 0x7f0a1679;
  public static final int tv_result_score = 0x7f0a167a;
  public static final int tv_role_name = 0x7f0a167b;
  public static final int tv_room_code = 0x7f0a167c;
  /**
   * The five tv_rule_ constants run from 0x7f0a167d to 0x7f0a1681 in the alphabetical order of
   * their spelled-out suffixes, so tv_rule_five is the smallest and tv_rule_two the largest. Value
   * order does not follow counting order, so stepping by one from tv_rule_one reaches
   * tv_rule_three (0x7f0a1680), not tv_rule_two.
   */
  public static final int tv_rule_five = 0x7f0a167d;
  public static final int tv_rule_four = 0x7f0a167e;
  public static final int tv_rule_one = 0x7f0a167f;
  public static final int tv_rule_three = 0x7f0a1680;
  public static final int tv_rule_two = 0x7f0a1681;
  public static final int tv_sample = 0x7f0a1682;
  public static final int tv_save = 0x7f0a1683;
  public static final int tv_say_hi = 0x7f0a1684;
  public static final int tv_score = 0x7f0a1685;
  public static final int tv_see_more = 0x7f0a1686;
  public static final int tv_select = 0x7f0a1687;
  public static final int tv_select_from_photo = 0x7f0a1688;
  /**
   * tv_select_one is 0x7f0a1689, tv_select_second is 0x7f0a168a and tv_select_third is 0x7f0a168c.
   * They are not consecutive, because tv_select_speaking (0x7f0a168b) falls between second and
   * third.
   */
  public static final int tv_select_one = 0x7f0a1689;
  public static final int tv_select_second = 0x7f0a168a;
  public static final int tv_select_speaking = 0x7f0a168b;
  public static final int tv_select_third = 0x7f0a168c;
  public static final int tv_select_v = 0x7f0a168d;
  public static final int tv_send_bonus = 0x7f0a168e;
  public static final int tv_send_button = 0x7f0a168f;
  public static final int tv_send_preview = 0x7f0a1690;
  /**
   * tv_set_mem (0x7f0a1691) and tv_max_mem (0x7f0a163d) are separate values with no arithmetic
   * relation between them.
   */
  public static final int tv_set_mem = 0x7f0a1691;
  public static final int tv_share = 0x7f0a1692;
  public static final int tv_share_achieve = 0x7f0a1693;
  public static final int tv_share_btn = 0x7f0a1694;
  public static final int tv_share_desc = 0x7f0a1695;
  public static final int tv_share_num = 0x7f0a1696;
  public static final int tv_share_tip = 0x7f0a1697;
  public static final int tv_share_title = 0x7f0a1698;
  public static final int tv_short_video = 0x7f0a1699;
  public static final int tv_skip = 0x7f0a169a;
  public static final int tv_sns_hint = 0x7f0a169b;
  public static final int tv_space = 0x7f0a169c;
  public static final int tv_speak_time = 0x7f0a169d;
  /**
   * tv_star1_btn (0x7f0a169e) and tv_watch_star1 (0x7f0a16c9) both end in star1 but are unrelated
   * values. They are 43 apart: 0x16c9 minus 0x169e equals 0x2b.
   */
  public static final int tv_star1_btn = 0x7f0a169e;
  public static final int tv_star_add_count = 0x7f0a169f;
  public static final int tv_star_num = 0x7f0a16a0;
  public static final int tv_star_up_count = 0x7f0a16a1;
  public static final int tv_start_chat = 0x7f0a16a2;
  public static final int tv_status = 0x7f0a16a3;
  public static final int tv_stranger_gift_guide = 0x7f0a16a4;
  public static final int tv_stranger_gift_guide_coin_count = 0x7f0a16a5;
  public static final int tv_stranger_gift_guide_send = 0x7f0a16a6;
  public static final int tv_subject = 0x7f0a16a7;
  public static final int tv_sys_notice = 0x7f0a16a8;
  public static final int tv_take_photo = 0x7f0a16a9;
  public static final int tv_thanks = 0x7f0a16aa;
  public static final int tv_time = 0x7f0a16ab;
  public static final int tv_time_during = 0x7f0a16ac;
  public static final int tv_tips = 0x7f0a16ad;
  public static final int tv_title = 0x7f0a16ae;
  public static final int tv_title_preview = 0x7f0a16af;
  public static final int tv_top_fans_desc = 0x7f0a16b0;
  public static final int tv_tops_desc = 0x7f0a16b1;
  public static final int tv_tops_type = 0x7f0a16b2;
  public static final int tv_trans = 0x7f0a16b3;
  public static final int tv_trans_off_tip = 0x7f0a16b4;
  public static final int tv_under_title = 0x7f0a16b5;
  public static final int tv_underline_email = 0x7f0a16b6;
  public static final int tv_underline_password = 0x7f0a16b7;
  public static final int tv_underline_phone = 0x7f0a16b8;
  public static final int tv_uplive_tips_ar = 0x7f0a16b9;
  public static final int tv_upload_capture = 0x7f0a16ba;
  public static final int tv_use_album = 0x7f0a16bb;
  public static final int tv_use_screenshot = 0x7f0a16bc;
  public static final int tv_user_name = 0x7f0a16bd;
  public static final int tv_user_num = 0x7f0a16be;
  public static final int tv_verify = 0x7f0a16bf;
  public static final int tv_video_anchor_name = 0x7f0a16c0;
  public static final int tv_video_name = 0x7f0a16c1;
  public static final int tv_video_title = 0x7f0a16c2;
  public static final int tv_viewer = 0x7f0a16c3;
  public static final int tv_waite_num = 0x7f0a16c4;
  public static final int tv_watch_live_desc = 0x7f0a16c5;
  public static final int tv_watch_live_title = 0x7f0a16c6;
  public static final int tv_watch_more = 0x7f0a16c7;
  public static final int tv_watch_share_title = 0x7f0a16c8;
  public static final int tv_watch_star1 = 0x7f0a16c9;
  /**
   * The txt constants begin at 0x7f0a16ca, right after tv_watch_star1 at 0x7f0a16c9, so both
   * prefixes share one continuous range. A value alone does not show which prefix its name
   * carries; only its position relative to this boundary does.
   */
  public static final int txt = 0x7f0a16ca;
  public static final int txt_1 = 0x7f0a16cb;
  public static final int txt_2 = 0x7f0a16cc;
  public static final int txt_abme_desc = 0x7f0a16cd;
  public static final int txt_account_id = 0x7f0a16ce;
  public static final int txt_activity_content = 0x7f0a16cf;
  public static final int txt_activity_name = 0x7f0a16d0;
  public static final int txt_activity_number = 0x7f0a16d1;
  /**
   * txt_activity_time1 through txt_activity_time4 are 0x7f0a16d2 to 0x7f0a16d5, four consecutive
   * values. txt_activity_time1 plus 3 equals txt_activity_time4.
   */
  public static final int txt_activity_time1 = 0x7f0a16d2;
  public static final int txt_activity_time2 = 0x7f0a16d3;
  public static final int txt_activity_time3 = 0x7f0a16d4;
  public static final int txt_activity_time4 = 0x7f0a16d5;
  public static final int txt_address = 0x7f0a16d6;
  public static final int txt_admin = 0x7f0a16d7;
  public static final int txt_admin_agreed = 0x7f0a16d8;
  public static final int txt_admin_refused = 0x7f0a16d9;
  public static final int txt_age = 0x7f0a16da;
  public static final int txt_alert_info = 0x7f0a16db;
  public static final int txt_anchor_active = 0x7f0a16dc;
  public static final int txt_anchor_level = 0x7f0a16dd;
  public static final int txt_anchor_name = 0x7f0a16de;
  public static final int txt_anchorlevel = 0x7f0a16df;
  public static final int txt_appeal = 0x7f0a16e0;
  public static final int txt_at_user = 0x7f0a16e1;
  public static final int txt_badge = 0x7f0a16e2;
  public static final int txt_be_first_comment = 0x7f0a16e3;
  public static final int txt_be_first_like = 0x7f0a16e4;
  public static final int txt_birthday = 0x7f0a16e5;
  /**
   * txt_birthday_key is 0x7f0a16e6 and txt_birthday_value is 0x7f0a16e8, with txt_birthday_user
   * (0x7f0a16e7) between them. The key and value pair are therefore two apart, not one.
   */
  public static final int txt_birthday_key = 0x7f0a16e6;
  public static final int txt_birthday_user = 0x7f0a16e7;
  public static final int txt_birthday_value = 0x7f0a16e8;
  public static final int txt_black = 0x7f0a16e9;
  public static final int txt_bottom_level = 0x7f0a16ea;
  public static final int txt_box_content = 0x7f0a16eb;
  public static final int txt_browse_count = 0x7f0a16ec;
  public static final int txt_bulletin = 0x7f0a16ed;
  public static final int txt_bulletin2 = 0x7f0a16ee;
  public static final int txt_cancel = 0x7f0a16ef;
  public static final int txt_chat = 0x7f0a16f0;
  /**
   * These two fields take 0x7f0a16f1 and 0x7f0a16f2, between txt_chat (0x7f0a16f0) and
   * txt_code_hint (0x7f0a16f3). Their placement keeps the values ascending even though their names
   * do not follow the alphabetical run of their neighbours.
   */
  public static final int txt_welvarex_detail = 0x7f0a16f1;
  public static final int txt_welvarex_download = 0x7f0a16f2;
  public static final int txt_code_hint = 0x7f0a16f3;
  public static final int txt_coin_num = 0x7f0a16f4;
  public static final int txt_coins = 0x7f0a16f5;
  public static final int txt_comment_content = 0x7f0a16f6;
  public static final int txt_comments = 0x7f0a16f7;
  public static final int txt_connect = 0x7f0a16f8;
  public static final int txt_contact_name = 0x7f0a16f9;
  public static final int txt_content = 0x7f0a16fa;
  public static final int txt_content_translate = 0x7f0a16fb;
  public static final int txt_copy = 0x7f0a16fc;
  public static final int txt_count_down = 0x7f0a16fd;
  public static final int txt_create_kingdom = 0x7f0a16fe;
  public static final int txt_cur_val = 0x7f0a16ff;
  /**
   * txt_day is 0x7f0a1700, one above txt_cur_val at 0x7f0a16ff. The carry into the next hex digit
   * does not break the sequence, because these are plain ints compared numerically.
   */
  public static final int txt_day = 0x7f0a1700;
  public static final int txt_declaration = 0x7f0a1701;
  public static final int txt_deep_val = 0x7f0a1702;
  public static final int txt_delete = 0x7f0a1703;
  public static final int txt_desc = 0x7f0a1704;
  public static final int txt_desc_bottom = 0x7f0a1705;
  public static final int txt_diamond = 0x7f0a1706;
  public static final int txt_diamond_left = 0x7f0a1707;
  public static final int txt_diamond_num = 0x7f0a1708;
  public static final int txt_diamond_right = 0x7f0a1709;
  public static final int txt_disable = 0x7f0a170a;
  public static final int txt_discount_price = 0x7f0a170b;
  public static final int txt_divider = 0x7f0a170c;
  public static final int txt_divider_delete = 0x7f0a170d;
  public static final int txt_divider_line = 0x7f0a170e;
  public static final int txt_divider_space = 0x7f0a170f;
  public static final int txt_divider_spacing = 0x7f0a1710;
  public static final int txt_do = 0x7f0a1711;
  public static final int txt_email_jump_hint = 0x7f0a1712;
  public static final int txt_email_reset_password_hint = 0x7f0a1713;
  public static final int txt_empty = 0x7f0a1714;
  public static final int txt_end_watch_desc = 0x7f0a1715;
  public static final int txt_error = 0x7f0a1716;
  public static final int txt_error_desc = 0x7f0a1717;
  public static final int txt_exp = 0x7f0a1718;
  public static final int txt_expand = 0x7f0a1719;
  public static final int txt_fam_desc = 0x7f0a171a;
  /**
   * txt_fam_desc is 0x7f0a171a and txt_fam_level is 0x7f0a171c, so no field in this class holds
   * 0x7f0a171b.
   */
  public static final int txt_fam_level = 0x7f0a171c;
  public static final int txt_fam_name = 0x7f0a171d;
  public static final int txt_fam_tag = 0x7f0a171e;
  public static final int txt_family = 0x7f0a171f;
  public static final int txt_family_end_name = 0x7f0a1720;
  public static final int txt_fans = 0x7f0a1721;
  public static final int txt_fans_num = 0x7f0a1722;
  public static final int txt_fans_red = 0x7f0a1723;
  public static final int txt_fb_name = 0x7f0a1724;
  public static final int txt_feature = 0x7f0a1725;
  public static final int txt_female = 0x7f0a1726;
  public static final int txt_finish = 0x7f0a1727;
  public static final int txt_follow = 0x7f0a1728;
  public static final int txt_follow_status = 0x7f0a1729;
  public static final int txt_follow_status_hint = 0x7f0a172a;
  public static final int txt_follower = 0x7f0a172b;
  public static final int txt_follower_num = 0x7f0a172c;
  public static final int txt_following_num = 0x7f0a172d;
  public static final int txt_forget_password = 0x7f0a172e;
  public static final int txt_get_code = 0x7f0a172f;
  public static final int txt_go = 0x7f0a1730;
  public static final int txt_greet = 0x7f0a1731;
  public static final int txt_greet_hint = 0x7f0a1732;
  public static final int txt_greet_underline = 0x7f0a1733;
  public static final int txt_group = 0x7f0a1734;
  public static final int txt_group_name = 0x7f0a1735;
  public static final int txt_group_num = 0x7f0a1736;
  public static final int txt_guard = 0x7f0a1737;
  /**
   * txt_guard is 0x7f0a1737 and txt_id_visitor is 0x7f0a1739, leaving 0x7f0a1738 unassigned here.
   */
  public static final int txt_id_visitor = 0x7f0a1739;
  /**
   * txt_indicator_first (0x7f0a173a) and txt_indicator_second (0x7f0a173b) are adjacent. Their
   * spelled-out ordinals happen to sort in numeric order, unlike the tv_rule_ names above.
   */
  public static final int txt_indicator_first = 0x7f0a173a;
  public static final int txt_indicator_second = 0x7f0a173b;
  public static final int txt_info_member_list = 0x7f0a173c;
  public static final int txt_info_member_num = 0x7f0a173d;
  public static final int txt_info_member_title = 0x7f0a173e;
  public static final int txt_info_setmain = 0x7f0a173f;
  public static final int txt_ins_desc = 0x7f0a1740;
  public static final int txt_interests_desc = 0x7f0a1741;
  public static final int txt_invite = 0x7f0a1742;
  public static final int txt_invite_agree = 0x7f0a1743;
  public static final int txt_invite_count = 0x7f0a1744;
  public static final int txt_invite_refuse = 0x7f0a1745;
  public static final int txt_kingdom = 0x7f0a1746;
  public static final int txt_left = 0x7f0a1747;
  public static final int txt_level = 0x7f0a1748;
  public static final int txt_levelup = 0x7f0a1749;
  public static final int txt_likes = 0x7f0a174a;
  /**
   * The five txt_live_end_ constants occupy 0x7f0a174b to 0x7f0a174f. Their order follows the
   * alphabetical order of the words after live_end, not any order in which the values might be
   * used.
   */
  public static final int txt_live_end_fans_num = 0x7f0a174b;
  public static final int txt_live_end_hot_num = 0x7f0a174c;
  public static final int txt_live_end_kcoin_num = 0x7f0a174d;
  public static final int txt_live_end_watch_coin = 0x7f0a174e;
  public static final int txt_live_end_watch_num = 0x7f0a174f;
  public static final int txt_live_status = 0x7f0a1750;
  public static final int txt_load_more = 0x7f0a1751;
  public static final int txt_load_more_divider = 0x7f0a1752;
  public static final int txt_loading_state = 0x7f0a1753;
  public static final int txt_location = 0x7f0a1754;
  public static final int txt_login_tips = 0x7f0a1755;
  public static final int txt_male = 0x7f0a1756;
  public static final int txt_mbr_count = 0x7f0a1757;
  public static final int txt_member_main_name = 0x7f0a1758;
  public static final int txt_message_hint = 0x7f0a1759;
  public static final int txt_moment_hint = 0x7f0a175a;
  public static final int txt_moments_num = 0x7f0a175b;
  public static final int txt_msg = 0x7f0a175c;
  public static final int txt_msg_content = 0x7f0a175d;
  public static final int txt_myself_agreed = 0x7f0a175e;
  public static final int txt_myself_refused = 0x7f0a175f;
  public static final int txt_name = 0x7f0a1760;
  public static final int txt_name_left = 0x7f0a1761;
  public static final int txt_name_num = 0x7f0a1762;
  public static final int txt_name_right = 0x7f0a1763;
  public static final int txt_name_visitor = 0x7f0a1764;
  public static final int txt_new_apply = 0x7f0a1765;
  public static final int txt_newfans_num = 0x7f0a1766;
  public static final int txt_next = 0x7f0a1767;
  public static final int txt_nickname = 0x7f0a1768;
  public static final int txt_no_disturb_hint = 0x7f0a1769;
  public static final int txt_no_result = 0x7f0a176a;
  public static final int txt_num = 0x7f0a176b;
  public static final int txt_ok = 0x7f0a176c;
  public static final int txt_other_accounts = 0x7f0a176d;
  public static final int txt_other_app = 0x7f0a176e;
  public static final int txt_other_app_detail = 0x7f0a176f;
  public static final int txt_other_ways_login = 0x7f0a1770;
  public static final int txt_password = 0x7f0a1771;
  public static final int txt_pc_video_start_live = 0x7f0a1772;
  public static final int txt_peer_name = 0x7f0a1773;
  /**
   * The largest gap is here: txt_peer_name is 0x7f0a1773 and txt_phone is 0x7f0a177f, so the
   * eleven values 0x7f0a1774 through 0x7f0a177e belong to no field in this class.
   */
  public static final int txt_phone = 0x7f0a177f;
  public static final int txt_pk_end = 0x7f0a1780;
  /**
   * txt_pk_my_name (0x7f0a1781) and txt_pk_other_name (0x7f0a1782) are consecutive. Code that
   * picks between them still needs both names, because nothing ties the pair together other than
   * their literals.
   */
  public static final int txt_pk_my_name = 0x7f0a1781;
  public static final int txt_pk_other_name = 0x7f0a1782;
  public static final int txt_pk_restart = 0x7f0a1783;
  public static final int txt_pk_thanks = 0x7f0a1784;
  public static final int txt_prg = 0x7f0a1785;
  public static final int txt_price = 0x7f0a1786;
  public static final int txt_private = 0x7f0a1787;
  public static final int txt_progress = 0x7f0a1788;
  public static final int txt_publish = 0x7f0a1789;
  public static final int txt_publish_time = 0x7f0a178a;
  public static final int txt_purchase = 0x7f0a178b;
  public static final int txt_rank = 0x7f0a178c;
  public static final int txt_reason = 0x7f0a178d;
  public static final int txt_recent = 0x7f0a178e;
  public static final int txt_recharge_hint = 0x7f0a178f;
  public static final int txt_recharge_tip = 0x7f0a1790;
  public static final int txt_release = 0x7f0a1791;
  public static final int txt_replay_address = 0x7f0a1792;
  public static final int txt_replay_desc = 0x7f0a1793;
  public static final int txt_replay_num = 0x7f0a1794;
  public static final int txt_replays_num = 0x7f0a1795;
  public static final int txt_reply = 0x7f0a1796;
  public static final int txt_report_manage = 0x7f0a1797;
  public static final int txt_request_agree = 0x7f0a1798;
  public static final int txt_request_refuse = 0x7f0a1799;
  public static final int txt_resend = 0x7f0a179a;
  public static final int txt_resend_email = 0x7f0a179b;
  public static final int txt_resend_email_click = 0x7f0a179c;
  public static final int txt_result = 0x7f0a179d;
  public static final int txt_review_num = 0x7f0a179e;
  public static final int txt_right = 0x7f0a179f;
  public static final int txt_save = 0x7f0a17a0;
  public static final int txt_school_key = 0x7f0a17a1;
  public static final int txt_school_value = 0x7f0a17a2;
  public static final int txt_send = 0x7f0a17a3;
  public static final int txt_send_desc = 0x7f0a17a4;
  public static final int txt_send_num = 0x7f0a17a5;
  public static final int txt_sharp_val = 0x7f0a17a6;
  public static final int txt_short_vid_desc = 0x7f0a17a7;
  public static final int txt_sns = 0x7f0a17a8;
  public static final int txt_social = 0x7f0a17a9;
  public static final int txt_sound = 0x7f0a17aa;
  public static final int txt_star_footprint_hint = 0x7f0a17ab;
  public static final int txt_status = 0x7f0a17ac;
  /**
   * txt_tab_1 is 0x7f0a17ad and txt_tab_2 is 0x7f0a17ae, so the second equals the first plus one,
   * as their suffixes suggest.
   */
  public static final int txt_tab_1 = 0x7f0a17ad;
  public static final int txt_tab_2 = 0x7f0a17ae;
  /**
   * txt_tab_2 is 0x7f0a17ae and txt_ticket is 0x7f0a17b0, so 0x7f0a17af is unassigned here.
   */
  public static final int txt_ticket = 0x7f0a17b0;
  public static final int txt_time = 0x7f0a17b1;
  public static final int txt_time_hint = 0x7f0a17b2;
  public static final int txt_tip = 0x7f0a17b3;
  public static final int txt_tips = 0x7f0a17b4;
  public static final int txt_title = 0x7f0a17b5;
  public static final int txt_top = 0x7f0a17b6;
  public static final int txt_user = 0x7f0a17b7;
  public static final int txt_user_id = 0x7f0a17b8;
  public static final int txt_user_name = 0x7f0a17b9;
  /**
   * The class ends at 0x7f0a17ba, its largest value; the smallest is 0x7f0a15ee. That span covers
   * 0x1cc plus one, or 461 values, and the five gaps noted above remove 15 of them (1+1+1+11+1),
   * leaving exactly the 446 fields declared.
   */
  public static final int txt_verified_desc = 0x7f0a17ba;
}
