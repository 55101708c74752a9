/*
 * Holds 461 named int constants (public static final) that give each name a fixed numeric
 * identifier, with no methods, state or behaviour. Reading down the list, each value is one more
 * than the one above, except that 2131367899 is skipped between union_recive_root and unlabeled.
 * Because every field is a compile-time constant, Java copies its value into any class that reads
 * it. A class that reads it keeps the old number until that class is itself recompiled. The
 * constants can also serve as case labels in a switch.
 */
package com.app.matchui;

/**
 * Declared final and given no constructor, so it cannot be subclassed. Its only use is static
 * access to the fields, and the compiler still supplies a default public constructor. The $ is a
 * legal identifier character in Java, so the type is referred to by exactly this spelling.
 */
public final class R$id {
    /**
     * First of the tv_ run, which ends at tv_watch_star1 with 2131367625. That run has 149
     * constants, and the difference between its first and last value is 2131367625 - 2131367477 =
     * 148, which shows the run has no gaps. Any value in this run can be mapped back to its name
     * by its offset from 2131367477. For example, tv_name is 2131367490, offset 13, the fourteenth
     * entry.
     */
    public static final int tv_level_limit = 2131367477;
    public static final int tv_level_up_ok = 2131367478;
    public static final int tv_level_up_tip = 2131367479;
    public static final int tv_like = 2131367480;
    public static final int tv_like_nums = 2131367481;
    public static final int tv_likes_num = 2131367482;
    public static final int tv_live = 2131367483;
    public static final int tv_loading = 2131367484;
    public static final int tv_max_mem = 2131367485;
    public static final int tv_message_kindom = 2131367486;
    public static final int tv_message_top = 2131367487;
    public static final int tv_msg = 2131367488;
    public static final int tv_my_coins = 2131367489;
    public static final int tv_name = 2131367490;
    public static final int tv_new_label = 2131367491;
    public static final int tv_no_data = 2131367492;
    public static final int tv_no_emotion = 2131367493;
    public static final int tv_no_play_service = 2131367494;
    public static final int tv_no_products = 2131367495;
    public static final int tv_no_record = 2131367496;
    public static final int tv_number = 2131367497;
    public static final int tv_off_set = 2131367498;
    public static final int tv_off_tip = 2131367499;
    /**
     * tv_ok (2131367500) and tv_ok_btn (2131367501) are separate constants with adjacent values.
     * Code that compares against one of them does not match the other, even though the names are
     * alike.
     */
    public static final int tv_ok = 2131367500;
    public static final int tv_ok_btn = 2131367501;
    public static final int tv_one = 2131367502;
    public static final int tv_order_talk_set = 2131367503;
    public static final int tv_paid_gold1 = 2131367504;
    public static final int tv_paid_gold2 = 2131367505;
    public static final int tv_paid_live_description = 2131367506;
    public static final int tv_paid_live_duration = 2131367507;
    public static final int tv_paid_live_duration_description1 = 2131367508;
    public static final int tv_paid_live_duration_description2 = 2131367509;
    public static final int tv_paid_live_fix_text = 2131367510;
    public static final int tv_paid_live_golden_count = 2131367511;
    public static final int tv_paid_live_pay = 2131367512;
    public static final int tv_paid_live_title = 2131367513;
    public static final int tv_paid_live_viewed_number = 2131367514;
    /**
     * The tv_pass value is 2131367515. Each constant is unique because the values strictly
     * increase down the file. Two names therefore never compare equal in a switch or an == test.
     */
    public static final int tv_pass = 2131367515;
    public static final int tv_pay_num = 2131367516;
    public static final int tv_pay_remain = 2131367517;
    public static final int tv_pc_tip = 2131367518;
    public static final int tv_perfect_info = 2131367519;
    public static final int tv_personal_nickname = 2131367520;
    public static final int tv_photo = 2131367521;
    public static final int tv_photo_ok = 2131367522;
    public static final int tv_photo_scan = 2131367523;
    public static final int tv_photo_send = 2131367524;
    public static final int tv_pic_nums = 2131367525;
    public static final int tv_plus = 2131367526;
    public static final int tv_private_live_off = 2131367527;
    public static final int tv_privatelive_coins = 2131367528;
    public static final int tv_privatelive_off_coins = 2131367529;
    public static final int tv_progress_num = 2131367530;
    public static final int tv_progress_text = 2131367531;
    public static final int tv_purchase_hint_head = 2131367532;
    public static final int tv_push_talk_set = 2131367533;
    public static final int tv_push_url = 2131367534;
    public static final int tv_rank = 2131367535;
    public static final int tv_rank_title = 2131367536;
    public static final int tv_read_carefully = 2131367537;
    public static final int tv_receive_msg_switch = 2131367538;
    public static final int tv_recharge = 2131367539;
    public static final int tv_record = 2131367540;
    public static final int tv_record_send_bonus = 2131367541;
    public static final int tv_red_dot = 2131367542;
    public static final int tv_renew_hint_bottom = 2131367543;
    public static final int tv_replay_goods_name = 2131367544;
    public static final int tv_replay_goods_price = 2131367545;
    public static final int tv_result_score = 2131367546;
    public static final int tv_role_name = 2131367547;
    public static final int tv_room_code = 2131367548;
    /**
     * The five tv_rule_ names are ordered five, four, one, three, two with values 2131367549 to
     * 2131367553. Their numeric order follows the file order, not the word in each name. Code must
     * not compute one rule's id from another by adding the rule number.
     */
    public static final int tv_rule_five = 2131367549;
    public static final int tv_rule_four = 2131367550;
    public static final int tv_rule_one = 2131367551;
    public static final int tv_rule_three = 2131367552;
    public static final int tv_rule_two = 2131367553;
    public static final int tv_sample = 2131367554;
    public static final int tv_save = 2131367555;
    public static final int tv_say_hi = 2131367556;
    public static final int tv_score = 2131367557;
    public static final int tv_see_more = 2131367558;
    public static final int tv_select = 2131367559;
    public static final int tv_select_from_photo = 2131367560;
    public static final int tv_select_one = 2131367561;
    public static final int tv_select_second = 2131367562;
    public static final int tv_select_speaking = 2131367563;
    public static final int tv_select_third = 2131367564;
    public static final int tv_select_v = 2131367565;
    public static final int tv_send_bonus = 2131367566;
    public static final int tv_send_button = 2131367567;
    public static final int tv_send_preview = 2131367568;
    public static final int tv_set_mem = 2131367569;
    public static final int tv_share = 2131367570;
    public static final int tv_share_achieve = 2131367571;
    public static final int tv_share_btn = 2131367572;
    public static final int tv_share_desc = 2131367573;
    public static final int tv_share_num = 2131367574;
    public static final int tv_share_tip = 2131367575;
    public static final int tv_share_title = 2131367576;
    public static final int tv_short_video = 2131367577;
    public static final int tv_skip = 2131367578;
    public static final int tv_sns_hint = 2131367579;
    public static final int tv_space = 2131367580;
    public static final int tv_speak_time = 2131367581;
    /**
     * tv_star1_btn (2131367582) and tv_watch_star1 (2131367625) are unrelated values 43 apart.
     * They share the star1 fragment only in their names.
     */
    public static final int tv_star1_btn = 2131367582;
    public static final int tv_star_add_count = 2131367583;
    public static final int tv_star_num = 2131367584;
    public static final int tv_star_up_count = 2131367585;
    public static final int tv_start_chat = 2131367586;
    public static final int tv_status = 2131367587;
    public static final int tv_stranger_gift_guide = 2131367588;
    public static final int tv_stranger_gift_guide_coin_count = 2131367589;
    public static final int tv_stranger_gift_guide_send = 2131367590;
    public static final int tv_subject = 2131367591;
    public static final int tv_sys_notice = 2131367592;
    public static final int tv_take_photo = 2131367593;
    public static final int tv_thanks = 2131367594;
    public static final int tv_time = 2131367595;
    public static final int tv_time_during = 2131367596;
    public static final int tv_tips = 2131367597;
    public static final int tv_title = 2131367598;
    public static final int tv_title_preview = 2131367599;
    public static final int tv_top_fans_desc = 2131367600;
    public static final int tv_tops_desc = 2131367601;
    public static final int tv_tops_type = 2131367602;
    public static final int tv_trans = 2131367603;
    public static final int tv_trans_off_tip = 2131367604;
    public static final int tv_under_title = 2131367605;
    public static final int tv_underline_email = 2131367606;
    public static final int tv_underline_password = 2131367607;
    public static final int tv_underline_phone = 2131367608;
    public static final int tv_uplive_tips_ar = 2131367609;
    public static final int tv_upload_capture = 2131367610;
    public static final int tv_use_album = 2131367611;
    public static final int tv_use_screenshot = 2131367612;
    public static final int tv_user_name = 2131367613;
    public static final int tv_user_num = 2131367614;
    public static final int tv_verify = 2131367615;
    public static final int tv_video_anchor_name = 2131367616;
    public static final int tv_video_name = 2131367617;
    public static final int tv_video_title = 2131367618;
    public static final int tv_viewer = 2131367619;
    public static final int tv_waite_num = 2131367620;
    public static final int tv_watch_live_desc = 2131367621;
    public static final int tv_watch_live_title = 2131367622;
    public static final int tv_watch_more = 2131367623;
    public static final int tv_watch_share_title = 2131367624;
    public static final int tv_watch_star1 = 2131367625;
    /**
     * First of the txt_ run, continuing straight on from tv_watch_star1 at 2131367625. The run
     * spans 258 constants up to txt_wrong_email_click at 2131367883, a difference of 257, so it is
     * also contiguous. Names such as txt_name (2131367776) and tv_name (2131367490) are distinct
     * constants with distinct values. Swapping one prefix for the other selects a different
     * identifier.
     */
    public static final int txt = 2131367626;
    public static final int txt_1 = 2131367627;
    public static final int txt_2 = 2131367628;
    public static final int txt_abme_desc = 2131367629;
    public static final int txt_account_id = 2131367630;
    public static final int txt_activity_content = 2131367631;
    public static final int txt_activity_name = 2131367632;
    public static final int txt_activity_number = 2131367633;
    public static final int txt_activity_time1 = 2131367634;
    public static final int txt_activity_time2 = 2131367635;
    public static final int txt_activity_time3 = 2131367636;
    public static final int txt_activity_time4 = 2131367637;
    public static final int txt_address = 2131367638;
    public static final int txt_admin = 2131367639;
    public static final int txt_admin_agreed = 2131367640;
    public static final int txt_admin_refused = 2131367641;
    public static final int txt_age = 2131367642;
    public static final int txt_alert_info = 2131367643;
    public static final int txt_anchor_active = 2131367644;
    public static final int txt_anchor_level = 2131367645;
    public static final int txt_anchor_name = 2131367646;
    public static final int txt_anchorlevel = 2131367647;
    public static final int txt_appeal = 2131367648;
    public static final int txt_at_user = 2131367649;
    public static final int txt_badge = 2131367650;
    public static final int txt_be_first_comment = 2131367651;
    public static final int txt_be_first_like = 2131367652;
    public static final int txt_birthday = 2131367653;
    public static final int txt_birthday_key = 2131367654;
    public static final int txt_birthday_user = 2131367655;
    public static final int txt_birthday_value = 2131367656;
    public static final int txt_black = 2131367657;
    public static final int txt_bottom_level = 2131367658;
    public static final int txt_box_content = 2131367659;
    public static final int txt_browse_count = 2131367660;
    public static final int txt_bulletin = 2131367661;
    public static final int txt_bulletin2 = 2131367662;
    public static final int txt_cancel = 2131367663;
    public static final int txt_chat = 2131367664;
    /**
     * These two entries sit between txt_chat and txt_code_hint and take the next values,
     * 2131367665 and 2131367666. Values follow position in the file, so inserting a line here
     * would shift every later number by one.
     */
    public static final int txt_welvarex_detail = 2131367665;
    public static final int txt_welvarex_download = 2131367666;
    public static final int txt_code_hint = 2131367667;
    public static final int txt_coin_num = 2131367668;
    public static final int txt_coins = 2131367669;
    public static final int txt_comment_content = 2131367670;
    public static final int txt_comments = 2131367671;
    public static final int txt_connect = 2131367672;
    public static final int txt_contact_name = 2131367673;
    public static final int txt_content = 2131367674;
    public static final int txt_content_translate = 2131367675;
    public static final int txt_copy = 2131367676;
    public static final int txt_count_down = 2131367677;
    public static final int txt_create_kingdom = 2131367678;
    public static final int txt_cur_val = 2131367679;
    /**
     * txt_day is 2131367680. Like every field here, it is an ordinary int well below
     * Integer.MAX_VALUE (2147483647). The whole range from 2131367477 to 2131367938 covers only
     * 462 consecutive values, so arithmetic on offsets between these constants cannot overflow.
     */
    public static final int txt_day = 2131367680;
    public static final int txt_declaration = 2131367681;
    public static final int txt_deep_val = 2131367682;
    public static final int txt_delete = 2131367683;
    public static final int txt_desc = 2131367684;
    public static final int txt_desc_bottom = 2131367685;
    public static final int txt_diamond = 2131367686;
    public static final int txt_diamond_left = 2131367687;
    public static final int txt_diamond_num = 2131367688;
    public static final int txt_diamond_right = 2131367689;
    public static final int txt_disable = 2131367690;
    public static final int txt_discount_price = 2131367691;
    public static final int txt_divider = 2131367692;
    public static final int txt_divider_delete = 2131367693;
    public static final int txt_divider_line = 2131367694;
    public static final int txt_divider_space = 2131367695;
    public static final int txt_divider_spacing = 2131367696;
    public static final int txt_do = 2131367697;
    public static final int txt_email_jump_hint = 2131367698;
    public static final int txt_email_reset_password_hint = 2131367699;
    public static final int txt_empty = 2131367700;
    public static final int txt_end_watch_desc = 2131367701;
    public static final int txt_error = 2131367702;
    public static final int txt_error_desc = 2131367703;
    public static final int txt_exp = 2131367704;
    public static final int txt_expand = 2131367705;
    public static final int txt_fam_desc = 2131367706;
    public static final int txt_fam_entry = 2131367707;
    public static final int txt_fam_level = 2131367708;
    public static final int txt_fam_name = 2131367709;
    public static final int txt_fam_tag = 2131367710;
    public static final int txt_family = 2131367711;
    public static final int txt_family_end_name = 2131367712;
    public static final int txt_fans = 2131367713;
    public static final int txt_fans_num = 2131367714;
    public static final int txt_fans_red = 2131367715;
    public static final int txt_fb_name = 2131367716;
    public static final int txt_feature = 2131367717;
    public static final int txt_female = 2131367718;
    public static final int txt_finish = 2131367719;
    public static final int txt_follow = 2131367720;
    public static final int txt_follow_status = 2131367721;
    public static final int txt_follow_status_hint = 2131367722;
    public static final int txt_follower = 2131367723;
    public static final int txt_follower_num = 2131367724;
    public static final int txt_following_num = 2131367725;
    public static final int txt_forget_password = 2131367726;
    public static final int txt_get_code = 2131367727;
    public static final int txt_go = 2131367728;
    public static final int txt_greet = 2131367729;
    public static final int txt_greet_hint = 2131367730;
    public static final int txt_greet_underline = 2131367731;
    public static final int txt_group = 2131367732;
    public static final int txt_group_name = 2131367733;
    public static final int txt_group_num = 2131367734;
    public static final int txt_guard = 2131367735;
    public static final int txt_guardian_num = 2131367736;
    public static final int txt_id_visitor = 2131367737;
    /**
     * The pair txt_indicator_first and txt_indicator_second hold consecutive values 2131367738 and
     * 2131367739. This is the same pattern as txt_tab_1 and txt_tab_2 further down, which are
     * 2131367853 and 2131367854.
     */
    public static final int txt_indicator_first = 2131367738;
    public static final int txt_indicator_second = 2131367739;
    public static final int txt_info_member_list = 2131367740;
    public static final int txt_info_member_num = 2131367741;
    public static final int txt_info_member_title = 2131367742;
    public static final int txt_info_setmain = 2131367743;
    public static final int txt_ins_desc = 2131367744;
    public static final int txt_interests_desc = 2131367745;
    public static final int txt_invite = 2131367746;
    public static final int txt_invite_agree = 2131367747;
    public static final int txt_invite_count = 2131367748;
    public static final int txt_invite_refuse = 2131367749;
    public static final int txt_kingdom = 2131367750;
    public static final int txt_left = 2131367751;
    public static final int txt_level = 2131367752;
    public static final int txt_levelup = 2131367753;
    public static final int txt_likes = 2131367754;
    public static final int txt_live_end_fans_num = 2131367755;
    public static final int txt_live_end_hot_num = 2131367756;
    public static final int txt_live_end_kcoin_num = 2131367757;
    public static final int txt_live_end_watch_coin = 2131367758;
    public static final int txt_live_end_watch_num = 2131367759;
    public static final int txt_live_status = 2131367760;
    public static final int txt_load_more = 2131367761;
    public static final int txt_load_more_divider = 2131367762;
    public static final int txt_loading_state = 2131367763;
    public static final int txt_location = 2131367764;
    public static final int txt_login_tips = 2131367765;
    public static final int txt_male = 2131367766;
    public static final int txt_mbr_count = 2131367767;
    public static final int txt_member_main_name = 2131367768;
    public static final int txt_message_hint = 2131367769;
    public static final int txt_moment_hint = 2131367770;
    public static final int txt_moments_num = 2131367771;
    public static final int txt_msg = 2131367772;
    public static final int txt_msg_content = 2131367773;
    public static final int txt_myself_agreed = 2131367774;
    public static final int txt_myself_refused = 2131367775;
    public static final int txt_name = 2131367776;
    public static final int txt_name_left = 2131367777;
    public static final int txt_name_num = 2131367778;
    public static final int txt_name_right = 2131367779;
    public static final int txt_name_visitor = 2131367780;
    public static final int txt_new_apply = 2131367781;
    public static final int txt_newfans_num = 2131367782;
    public static final int txt_next = 2131367783;
    public static final int txt_nickname = 2131367784;
    public static final int txt_no_disturb_hint = 2131367785;
    public static final int txt_no_result = 2131367786;
    public static final int txt_num = 2131367787;
    public static final int txt_ok = 2131367788;
    public static final int txt_other_accounts = 2131367789;
    public static final int txt_other_app = 2131367790;
    public static final int txt_other_app_detail = 2131367791;
    public static final int txt_other_ways_login = 2131367792;
    public static final int txt_password = 2131367793;
    public static final int txt_pc_video_start_live = 2131367794;
    public static final int txt_peer_name = 2131367795;
    public static final int txt_person_tag_anchor_level = 2131367796;
    public static final int txt_person_tag_user_level = 2131367797;
    public static final int txt_personal_age_name = 2131367798;
    /**
     * txt_personl_ is spelled this way in all eight of these names, from 2131367799 to 2131367806.
     * Callers must use the exact spelling, because a corrected spelling would name a field that
     * this class does not declare.
     */
    public static final int txt_personl_diamond = 2131367799;
    public static final int txt_personl_diamond_tip = 2131367800;
    public static final int txt_personl_fans = 2131367801;
    public static final int txt_personl_fans_tip = 2131367802;
    public static final int txt_personl_following = 2131367803;
    public static final int txt_personl_following_tip = 2131367804;
    public static final int txt_personl_friends = 2131367805;
    public static final int txt_personl_friends_tip = 2131367806;
    public static final int txt_phone = 2131367807;
    public static final int txt_pk_end = 2131367808;
    public static final int txt_pk_my_name = 2131367809;
    public static final int txt_pk_other_name = 2131367810;
    public static final int txt_pk_restart = 2131367811;
    public static final int txt_pk_thanks = 2131367812;
    public static final int txt_prg = 2131367813;
    public static final int txt_price = 2131367814;
    public static final int txt_private = 2131367815;
    public static final int txt_progress = 2131367816;
    public static final int txt_publish = 2131367817;
    public static final int txt_publish_time = 2131367818;
    public static final int txt_purchase = 2131367819;
    public static final int txt_rank = 2131367820;
    public static final int txt_reason = 2131367821;
    public static final int txt_recent = 2131367822;
    public static final int txt_recharge_hint = 2131367823;
    public static final int txt_recharge_tip = 2131367824;
    public static final int txt_release = 2131367825;
    public static final int txt_replay_address = 2131367826;
    public static final int txt_replay_desc = 2131367827;
    public static final int txt_replay_num = 2131367828;
    public static final int txt_replays_num = 2131367829;
    public static final int txt_reply = 2131367830;
    public static final int txt_report_manage = 2131367831;
    public static final int txt_request_agree = 2131367832;
    public static final int txt_request_refuse = 2131367833;
    public static final int txt_resend = 2131367834;
    public static final int txt_resend_email = 2131367835;
    public static final int txt_resend_email_click = 2131367836;
    public static final int txt_result = 2131367837;
    public static final int txt_review_num = 2131367838;
    public static final int txt_right = 2131367839;
    public static final int txt_save = 2131367840;
    public static final int txt_school_key = 2131367841;
    public static final int txt_school_value = 2131367842;
    public static final int txt_send = 2131367843;
    public static final int txt_send_desc = 2131367844;
    public static final int txt_send_num = 2131367845;
    public static final int txt_sharp_val = 2131367846;
    public static final int txt_short_vid_desc = 2131367847;
    public static final int txt_sns = 2131367848;
    public static final int txt_social = 2131367849;
    public static final int txt_sound = 2131367850;
    public static final int txt_star_footprint_hint = 2131367851;
    public static final int txt_status = 2131367852;
    /**
     * txt_tab_1 and txt_tab_2 are adjacent, at 2131367853 and 2131367854. Code that loops over
     * tabs by adding an index to txt_tab_1 stays valid only while no constant is placed between
     * them.
     */
    public static final int txt_tab_1 = 2131367853;
    public static final int txt_tab_2 = 2131367854;
    public static final int txt_tag_level = 2131367855;
    public static final int txt_ticket = 2131367856;
    public static final int txt_time = 2131367857;
    public static final int txt_time_hint = 2131367858;
    public static final int txt_tip = 2131367859;
    public static final int txt_tips = 2131367860;
    public static final int txt_title = 2131367861;
    public static final int txt_top = 2131367862;
    public static final int txt_user = 2131367863;
    public static final int txt_user_id = 2131367864;
    public static final int txt_user_name = 2131367865;
    public static final int txt_verified_desc = 2131367866;
    public static final int txt_vid_service = 2131367867;
    public static final int txt_video_desc = 2131367868;
    public static final int txt_video_start_live = 2131367869;
    public static final int txt_video_time = 2131367870;
    public static final int txt_video_username = 2131367871;
    public static final int txt_view = 2131367872;
    public static final int txt_visitor_coins = 2131367873;
    public static final int txt_visitor_login = 2131367874;
    public static final int txt_visitor_password = 2131367875;
    public static final int txt_voice_num = 2131367876;
    public static final int txt_watch_end_follow = 2131367877;
    public static final int txt_whisper_hint = 2131367878;
    public static final int txt_whisper_underline = 2131367879;
    public static final int txt_work_key = 2131367880;
    public static final int txt_work_value = 2131367881;
    public static final int txt_wrong_email = 2131367882;
    public static final int txt_wrong_email_click = 2131367883;
    /**
     * Starts the final stretch of mixed names at 2131367884, one past txt_wrong_email_click. From
     * uidTv to union_recive_root there are 15 constants spanning 2131367884 to 2131367898, a
     * difference of 14, so that stretch is contiguous too.
     */
    public static final int uidTv = 2131367884;
    public static final int unchecked = 2131367885;
    public static final int unfold_user_message_off = 2131367886;
    public static final int unfollowMsgContainer = 2131367887;
    public static final int unfollowMsgContainer1 = 2131367888;
    public static final int unfollowUserNum = 2131367889;
    public static final int unfollowUserfollowNum = 2131367890;
    /**
     * unfollw_tabs_layout and union_foloow_bt carry these spellings as they stand. Any reference
     * must match them character for character.
     */
    public static final int unfollw_tabs_layout = 2131367891;
    public static final int uniform = 2131367892;
    public static final int union_foloow_bt = 2131367893;
    public static final int union_gift_top = 2131367894;
    public static final int union_recive_ico = 2131367895;
    public static final int union_recive_name = 2131367896;
    public static final int union_recive_name_btn = 2131367897;
    public static final int union_recive_root = 2131367898;
    /**
     * The value 2131367899 appears nowhere in this class. unlabeled follows union_recive_root at
     * 2131367898 with 2131367900. Any lookup that assumes every number between the first and last
     * value maps to a name here will find no field for 2131367899. A lookup that converts a value
     * to an index by subtracting 2131367477 is off by one from this point onward.
     */
    public static final int unlabeled = 2131367900;
    public static final int unrenew = 2131367901;
    /**
     * up holds 2131367902, the value after unrenew at 2131367901. The values from unlabeled at
     * 2131367900 to the end are contiguous again: 39 constants with a difference of 38.
     */
    public static final int up = 2131367902;
    public static final int update_tv = 2131367903;
    public static final int uplive = 2131367904;
    public static final int uplive_anchor_tags = 2131367905;
    public static final int uplive_details_traffic_source = 2131367906;
    public static final int uplive_guide_arrow = 2131367907;
    public static final int uplive_guide_close = 2131367908;
    public static final int uplive_guide_img1 = 2131367909;
    public static final int uplive_guide_img2 = 2131367910;
    public static final int uplive_guide_warning_text = 2131367911;
    public static final int uplive_hot_tag = 2131367912;
    public static final int uplive_status_obtained_reason = 2131367913;
    public static final int uplive_tag_text = 2131367914;
    /**
     * uplivew_layout_first and uplivew_layout_second are spelled with the extra w, unlike the
     * uplive_ names above them. They still continue the numbering, with 2131367915 and 2131367916.
     */
    public static final int uplivew_layout_first = 2131367915;
    public static final int uplivew_layout_second = 2131367916;
    /**
     * The upload_ group runs from upload_close at 2131367917 to upload_web at 2131367937, with 21
     * constants and no gaps. Because each name is inlined where it is used, renaming or
     * renumbering any of them requires recompiling every class that refers to it.
     */
    public static final int upload_close = 2131367917;
    public static final int upload_confirm = 2131367918;
    public static final int upload_countdown = 2131367919;
    public static final int upload_cover = 2131367920;
    public static final int upload_desc = 2131367921;
    public static final int upload_divide = 2131367922;
    public static final int upload_image_root = 2131367923;
    public static final int upload_progress = 2131367924;
    public static final int upload_progress_container = 2131367925;
    public static final int upload_progress_desc_tv = 2131367926;
    public static final int upload_progress_tv = 2131367927;
    public static final int upload_progress_view = 2131367928;
    public static final int upload_retry_iv = 2131367929;
    public static final int upload_root = 2131367930;
    public static final int upload_rule = 2131367931;
    public static final int upload_rule_layout = 2131367932;
    /**
     * upload_time_min (2131367933) and upload_time_sec (2131367934) are adjacent identifiers only.
     * The int values themselves carry no minutes or seconds.
     */
    public static final int upload_time_min = 2131367933;
    public static final int upload_time_sec = 2131367934;
    public static final int upload_tip = 2131367935;
    public static final int upload_title = 2131367936;
    public static final int upload_web = 2131367937;
    /**
     * uploading_layout closes the class at 2131367938, the largest value here. A reverse lookup
     * from value to name therefore has to handle any number below 2131367477 or above 2131367938
     * as having no match.
     */
    public static final int uploading_layout = 2131367938;
}
