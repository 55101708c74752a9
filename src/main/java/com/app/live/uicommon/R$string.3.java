/*
 * Holds fixed int IDs for named string resources, one public static final int per name, with no
 * methods and no state that changes at runtime. Android calls that take a string resource ID, such
 * as Resources.getString(int) or TextView.setText(int), accept these values. Every field has a
 * constant initializer, so each is a compile-time constant that the Java compiler copies into any
 * class referencing it. The 403 values rise strictly in declaration order from 2131888672 to
 * 2131889081, with a few numbers skipped between runs.
 */
package com.app.live.uicommon;

/**
 * Only the int values matter to the platform, since a lookup uses the number, not the field name.
 * If a value names no entry in the app's packaged resources, Resources.getString throws
 * Resources.NotFoundException. Because the fields are compile-time constants, changing a value
 * here has no effect on already compiled callers until they are recompiled. The constants can also
 * be used as case labels in a switch.
 */
public final class R$string {
    /**
     * Values inside a run are one apart: this field is 2131888672 and
     * new_uplive_end_next_start_tip is 2131888673. That adjacency holds only within a run, so no
     * code should derive one ID from another by adding an offset.
     */
    public static final int new_uplive_end_live_time_subtitle_1 = 2131888672;
    public static final int new_uplive_end_next_start_tip = 2131888673;
    /**
     * IDs follow the names' character order, not rank order. The run starts at a_plus 2131888674,
     * then a, b_plus, b, c, and ends at s 2131888679. Indexing from a_plus by a rank's position
     * would reach c at +4 and s at +5, so any rank-to-title mapping has to name each field
     * explicitly.
     */
    public static final int new_uplive_end_rank_a_plus_title = 2131888674;
    public static final int new_uplive_end_rank_a_title = 2131888675;
    public static final int new_uplive_end_rank_b_plus_title = 2131888676;
    public static final int new_uplive_end_rank_b_title = 2131888677;
    public static final int new_uplive_end_rank_c_title = 2131888678;
    public static final int new_uplive_end_rank_s_title = 2131888679;
    public static final int new_uplive_end_rate_tip = 2131888680;
    public static final int new_uplive_end_save_replay_text = 2131888681;
    public static final int new_uplive_end_share_title = 2131888682;
    public static final int new_uplive_end_total_rate_tip = 2131888683;
    public static final int new_uplive_item_tip_info_desc = 2131888684;
    public static final int new_uplive_item_tip_info_subtitle = 2131888685;
    public static final int new_uplive_item_tip_info_tip_text = 2131888686;
    public static final int new_user_follow = 2131888687;
    public static final int new_user_follow_desc = 2131888688;
    public static final int new_user_guide_guide_bubble = 2131888689;
    public static final int new_user_guide_guide_first_recharge = 2131888690;
    /**
     * Each step has a base name and a _text name with adjacent IDs: step_1 is 2131888691,
     * step_1_text is 2131888692, and step_2 is 2131888693. A given step's text ID is its base ID
     * plus one only inside this run.
     */
    public static final int new_user_guide_guide_step_1 = 2131888691;
    public static final int new_user_guide_guide_step_1_text = 2131888692;
    public static final int new_user_guide_guide_step_2 = 2131888693;
    public static final int new_user_guide_guide_step_2_text = 2131888694;
    public static final int new_user_guide_send_gift = 2131888695;
    public static final int new_user_guide_speak = 2131888696;
    public static final int new_user_into = 2131888697;
    public static final int new_user_into_live = 2131888698;
    public static final int new_user_into_new = 2131888699;
    public static final int new_user_into_tips = 2131888700;
    /**
     * new_user_level_2 (2131888701) and new_user_level_2_new (2131888702) are separate IDs.
     * Nothing in this class links the two, so choosing one over the other is entirely up to the
     * caller.
     */
    public static final int new_user_level_2 = 2131888701;
    public static final int new_user_level_2_new = 2131888702;
    public static final int new_user_level_3 = 2131888703;
    public static final int new_user_level_beam = 2131888704;
    public static final int new_user_level_beam_check = 2131888705;
    public static final int new_user_level_beam_desc = 2131888706;
    public static final int new_user_level_check = 2131888707;
    public static final int new_user_level_send = 2131888708;
    public static final int new_user_recommend_change_btn = 2131888709;
    public static final int new_user_recommend_desc = 2131888710;
    /**
     * new_user_recommend_desc is 2131888710 and this field is 2131888712. No field here holds
     * 2131888711, so desc plus one does not give title, which is one concrete case where offset
     * arithmetic between neighbours fails.
     */
    public static final int new_user_recommend_title = 2131888712;
    public static final int new_user_send_gift = 2131888713;
    public static final int new_user_send_gift_guide_again = 2131888714;
    public static final int new_user_speak_msg = 2131888715;
    public static final int newuser_sayhi_guide = 2131888716;
    /**
     * Short names such as next, no, none and ok are ordinary identifiers like the rest. Their
     * values (next is 2131888717) carry no meaning beyond identity and are compared only for
     * equality.
     */
    public static final int next = 2131888717;
    public static final int next_days_to_gift = 2131888718;
    public static final int nick_name_hint = 2131888719;
    public static final int nick_name_tip = 2131888720;
    public static final int nickname = 2131888721;
    public static final int nickname_empty = 2131888722;
    public static final int nickname_exist = 2131888723;
    public static final int nickname_exist_hint = 2131888724;
    public static final int nickname_length_too = 2131888725;
    public static final int nickname_sensitive = 2131888726;
    /**
     * The nine_ entries run without gaps from 2131888727 to 2131888748, and the ninebeam_ pair
     * follows at 2131888749 and 2131888750. The ninebeam names have no underscore after "nine", so
     * a search by the nine_ prefix misses them.
     */
    public static final int nine_beam_audio_check_when_null = 2131888727;
    public static final int nine_beam_audio_level_limit = 2131888728;
    public static final int nine_beam_audio_mode = 2131888729;
    public static final int nine_beam_audio_quit_tip = 2131888730;
    public static final int nine_beam_audio_tip_content = 2131888731;
    public static final int nine_beam_audio_tip_title = 2131888732;
    public static final int nine_free_audience_apply_havepeo = 2131888733;
    public static final int nine_free_audience_apply_modelwrong = 2131888734;
    public static final int nine_free_audience_apply_msg = 2131888735;
    public static final int nine_free_audience_apply_other = 2131888736;
    public static final int nine_free_audience_apply_positionclose = 2131888737;
    public static final int nine_free_audience_apply_positionopen = 2131888738;
    public static final int nine_free_audience_apply_positionwrong = 2131888739;
    public static final int nine_free_audience_apply_tips = 2131888740;
    public static final int nine_free_audience_con = 2131888741;
    public static final int nine_free_host_no_poeople_free = 2131888742;
    public static final int nine_free_host_position_faild = 2131888743;
    public static final int nine_free_host_switch_normal = 2131888744;
    public static final int nine_host_tips = 2131888745;
    public static final int nine_vcall_level_disable = 2131888746;
    public static final int nine_vcall_nopeople = 2131888747;
    public static final int nine_vcall_warning = 2131888748;
    public static final int ninebeam_guide_des = 2131888749;
    public static final int ninebeam_guide_title = 2131888750;
    /**
     * no (2131888751), ok (2131888826) and ok_button (2131888827) are distinct IDs, as are ok and
     * ok_button even though they sit next to each other. Swapping one for another makes a
     * different resource load.
     */
    public static final int no = 2131888751;
    public static final int no_contacts = 2131888752;
    public static final int no_content = 2131888753;
    public static final int no_data = 2131888754;
    public static final int no_effect_add = 2131888755;
    public static final int no_emotion_tip = 2131888756;
    public static final int no_fam = 2131888757;
    public static final int no_fam_in = 2131888758;
    public static final int no_greetings = 2131888759;
    public static final int no_live_cover_tip = 2131888760;
    public static final int no_location_permission = 2131888761;
    public static final int no_message_notification = 2131888762;
    public static final int no_moment_data = 2131888763;
    /**
     * no_net_error here and notwork_error further down (2131888816) are independent fields with
     * different values. Each must be referenced by its exact spelling as shown.
     */
    public static final int no_net_error = 2131888764;
    public static final int no_new_greeting = 2131888765;
    public static final int no_new_greetings = 2131888766;
    public static final int no_permission_contacts = 2131888767;
    public static final int no_products = 2131888768;
    public static final int no_replay_data = 2131888769;
    public static final int no_result = 2131888770;
    public static final int no_screen_cri_title = 2131888771;
    public static final int no_share_twoo = 2131888772;
    public static final int no_user = 2131888773;
    public static final int no_video_tip = 2131888774;
    public static final int no_waiting = 2131888775;
    public static final int none = 2131888776;
    /**
     * A value is skipped after none: none is 2131888776 and this field is 2131888778, with nothing
     * here holding 2131888777.
     */
    public static final int normal_music_top_url = 2131888778;
    public static final int normal_role_music = 2131888779;
    public static final int normal_setting = 2131888780;
    public static final int not_mutual_friend = 2131888781;
    /**
     * This field sorts before noti_channel_broadcast because capital L has a lower character code
     * than underscore. Code must reference it with the capital L exactly as declared.
     */
    public static final int noti_channelL_direct = 2131888782;
    public static final int noti_channel_broadcast = 2131888783;
    public static final int noti_channel_event = 2131888784;
    public static final int noti_group_content = 2131888785;
    public static final int noti_group_content1 = 2131888786;
    public static final int noti_group_content2 = 2131888787;
    public static final int noti_group_content3 = 2131888788;
    public static final int noti_group_content4 = 2131888789;
    /**
     * The numbered noti_group_content names skip 5. content4 is 2131888789 and content6 is
     * 2131888790, adjacent IDs despite the gap in names. A name built as "noti_group_content" plus
     * 5 matches no field here, and content7 sits at 2131888791.
     */
    public static final int noti_group_content6 = 2131888790;
    public static final int noti_group_content7 = 2131888791;
    public static final int notice_marked_all = 2131888792;
    public static final int notice_no_dynamic = 2131888793;
    public static final int notice_no_new_comments = 2131888794;
    public static final int notice_no_new_fans = 2131888795;
    public static final int notice_no_new_gifts = 2131888796;
    public static final int notice_no_new_likes = 2131888797;
    public static final int notice_no_unread = 2131888798;
    /**
     * Only index 0 carries the _age suffix. Types 1 to 3 run 2131888800 to 2131888802, so code
     * choosing a tag by number has to treat 0 separately from the plain suffixed names.
     */
    public static final int notice_tag_type_0_age = 2131888799;
    public static final int notice_tag_type_1 = 2131888800;
    public static final int notice_tag_type_2 = 2131888801;
    public static final int notice_tag_type_3 = 2131888802;
    public static final int notifi_night = 2131888803;
    public static final int notifi_time_from = 2131888804;
    public static final int notifi_time_set = 2131888805;
    public static final int notifi_time_to = 2131888806;
    /**
     * Two values are skipped here: notifi_time_to is 2131888806 and notifi_user_set is 2131888809.
     * Nothing in this class holds 2131888807 or 2131888808.
     */
    public static final int notifi_user_set = 2131888809;
    public static final int notification = 2131888810;
    public static final int notification_setting_switch_official = 2131888811;
    public static final int notification_setting_title_letter = 2131888812;
    public static final int notification_setting_title_living = 2131888813;
    public static final int notification_setting_title_platform = 2131888814;
    public static final int notifications = 2131888815;
    public static final int notwork_error = 2131888816;
    public static final int num_of_liker = 2131888817;
    public static final int official = 2131888818;
    public static final int official_statement = 2131888819;
    public static final int offline_error = 2131888820;
    public static final int offline_error_device = 2131888821;
    public static final int offline_error_member = 2131888822;
    public static final int offline_invite_enter = 2131888823;
    public static final int offline_invite_text1 = 2131888824;
    public static final int offline_success = 2131888825;
    public static final int ok = 2131888826;
    public static final int ok_button = 2131888827;
    /**
     * The one_*_ago IDs follow name order (day, hour, minute, month, week, year) from 2131888828
     * to 2131888833, not order of elapsed time. Picking the label for an elapsed span therefore
     * needs an explicit mapping per unit rather than an index into this run.
     */
    public static final int one_day_ago = 2131888828;
    public static final int one_hour_ago = 2131888829;
    public static final int one_minute_ago = 2131888830;
    public static final int one_month_ago = 2131888831;
    public static final int one_week_ago = 2131888832;
    public static final int one_year_ago = 2131888833;
    public static final int online_audience = 2131888834;
    public static final int only_join_kingdom = 2131888835;
    public static final int open_api = 2131888836;
    public static final int open_external_url = 2131888837;
    public static final int open_external_url_cancel = 2131888838;
    public static final int open_external_url_open = 2131888839;
    public static final int open_live_push_swith = 2131888840;
    public static final int open_live_push_swith_success = 2131888841;
    public static final int open_live_url = 2131888842;
    public static final int open_message_fail_toast = 2131888843;
    public static final int operate_failed = 2131888844;
    public static final int optional = 2131888845;
    public static final int original = 2131888846;
    public static final int other_admin_approve_someone_become_group_member = 2131888847;
    public static final int other_app_request = 2131888848;
    public static final int other_app_request_detail = 2131888849;
    public static final int other_app_request_title = 2131888850;
    public static final int other_group_share_title = 2131888851;
    public static final int other_group_share_title_replay = 2131888852;
    public static final int other_level_unable_to_message = 2131888853;
    public static final int other_page_about_me = 2131888854;
    public static final int other_page_basic_info = 2131888855;
    public static final int other_page_basic_info_Interest = 2131888856;
    public static final int other_page_basic_info_birth = 2131888857;
    public static final int other_page_basic_info_constellation = 2131888858;
    public static final int other_page_basic_info_social_account = 2131888859;
    public static final int other_page_diamond = 2131888860;
    public static final int other_page_end = 2131888861;
    public static final int other_page_more = 2131888862;
    public static final int other_page_my_badge = 2131888863;
    public static final int other_page_next_broadcast = 2131888864;
    public static final int other_page_profile_cotel = 2131888865;
    public static final int other_page_profile_kingdom = 2131888866;
    public static final int other_page_profile_tag = 2131888867;
    public static final int other_page_send = 2131888868;
    public static final int other_page_set_time_ok = 2131888869;
    public static final int other_page_set_time_rule = 2131888870;
    public static final int other_page_set_time_title = 2131888871;
    public static final int other_reject_approve_someone_become_group_member = 2131888872;
    public static final int other_share_text = 2131888873;
    public static final int other_share_title = 2131888874;
    public static final int other_shareboard_title = 2131888875;
    public static final int other_tab_profile = 2131888876;
    public static final int other_time_not_vaild = 2131888877;
    /**
     * outdoor_item_01 to outdoor_item_06 are contiguous, 2131888878 to 2131888883. The run ends
     * there: 2131888884 belongs to no field, and paid_fixed_tooltip follows at 2131888885.
     */
    public static final int outdoor_item_01 = 2131888878;
    public static final int outdoor_item_02 = 2131888879;
    public static final int outdoor_item_03 = 2131888880;
    public static final int outdoor_item_04 = 2131888881;
    public static final int outdoor_item_05 = 2131888882;
    public static final int outdoor_item_06 = 2131888883;
    public static final int paid_fixed_tooltip = 2131888885;
    public static final int paid_live_charged_coins = 2131888886;
    public static final int paid_live_desc_tip = 2131888887;
    /**
     * paid_live_duration (2131888888), paid_live_duration_unit (2131888889) and
     * paid_replay_duration (2131888899) are three unrelated IDs. Live and replay durations resolve
     * to different resources.
     */
    public static final int paid_live_duration = 2131888888;
    public static final int paid_live_duration_unit = 2131888889;
    public static final int paid_live_gold_adjust = 2131888890;
    public static final int paid_live_gold_tip = 2131888891;
    public static final int paid_live_paid_broadcast = 2131888892;
    public static final int paid_live_paid_broadcast_toast = 2131888893;
    public static final int paid_live_replay_store = 2131888894;
    public static final int paid_live_title_desc = 2131888895;
    public static final int paid_live_unable_beam = 2131888896;
    public static final int paid_pay = 2131888897;
    public static final int paid_pay_failed = 2131888898;
    public static final int paid_replay_duration = 2131888899;
    public static final int paid_viewer = 2131888900;
    public static final int partnership_and_data = 2131888901;
    public static final int password_toggle_content_description = 2131888902;
    public static final int path_password_eye = 2131888903;
    public static final int path_password_eye_mask_strike_through = 2131888904;
    public static final int path_password_eye_mask_visible = 2131888905;
    public static final int path_password_strike_through = 2131888906;
    public static final int pay_card_content = 2131888907;
    public static final int pay_card_p_count = 2131888908;
    public static final int pay_card_use_dialog = 2131888909;
    public static final int pay_card_user_confirm = 2131888910;
    public static final int pay_live_card = 2131888911;
    public static final int pay_live_card_suffix = 2131888912;
    public static final int pay_live_remain = 2131888913;
    public static final int paypal_account = 2131888914;
    public static final int people_not_know = 2131888915;
    public static final int people_say_hi_to_you = 2131888916;
    public static final int people_waiting = 2131888917;
    public static final int performer_role_music = 2131888918;
    /**
     * The permgrouplab_ entries run without gaps from 2131888919 (calendar) to 2131888926
     * (storage). They are ordered by name, so their position in the run says nothing about any
     * permission grouping.
     */
    public static final int permgrouplab_calendar = 2131888919;
    public static final int permgrouplab_camera = 2131888920;
    public static final int permgrouplab_contacts = 2131888921;
    public static final int permgrouplab_location = 2131888922;
    public static final int permgrouplab_microphone = 2131888923;
    public static final int permgrouplab_phone = 2131888924;
    public static final int permgrouplab_sms = 2131888925;
    public static final int permgrouplab_storage = 2131888926;
    /**
     * The three permission_denied_ entries are adjacent, 2131888927 to 2131888929. Each is an
     * independent ID, and the button labels are not tied to the description by anything here.
     */
    public static final int permission_denied_btn_cancel = 2131888927;
    public static final int permission_denied_btn_setting = 2131888928;
    public static final int permission_denied_desc = 2131888929;
    public static final int personal_activity_center = 2131888930;
    public static final int personal_change_cover = 2131888931;
    public static final int personal_community_rules = 2131888932;
    public static final int personal_feedback_title = 2131888933;
    public static final int personal_footprints_empty_tip = 2131888934;
    public static final int personal_game = 2131888935;
    public static final int personal_ins_img_top_tip = 2131888936;
    public static final int personal_ins_img_top_tip_new = 2131888937;
    public static final int personal_ins_refresh = 2131888938;
    public static final int personal_ins_token_error_tip = 2131888939;
    public static final int personal_item_my_footprints = 2131888940;
    public static final int personal_item_my_pokemon = 2131888941;
    public static final int personal_live_record_empty = 2131888942;
    public static final int personal_mall_entrance = 2131888943;
    public static final int personal_my_wallet_default = 2131888944;
    public static final int personal_trading_bill = 2131888945;
    public static final int phone_contacts = 2131888946;
    public static final int phone_format = 2131888947;
    public static final int phone_format_error = 2131888948;
    public static final int phone_has_bound = 2131888949;
    public static final int phone_has_registered = 2131888950;
    public static final int phone_login_pwd_error_tip = 2131888951;
    public static final int phone_login_title = 2131888952;
    public static final int phone_number_invalid_tip = 2131888953;
    public static final int phone_number_invalid_tip_1 = 2131888954;
    public static final int phone_number_invalid_tip_2 = 2131888955;
    public static final int phone_number_invalid_tip_3 = 2131888956;
    public static final int phone_number_invalid_tip_title = 2131888957;
    public static final int phone_security_tip = 2131888958;
    public static final int phone_sign_in_hint = 2131888959;
    public static final int photo_crop_failed = 2131888960;
    public static final int photo_folder_select = 2131888961;
    public static final int photo_num = 2131888962;
    public static final int photo_select = 2131888963;
    /**
     * These two photostrim_ names share a prefix with each other only. Their IDs, 2131888964 and
     * 2131888965, continue the preceding photo_ run without a break.
     */
    public static final int photostrim_tag_str_digits_username = 2131888964;
    public static final int photostrim_tag_str_loading = 2131888965;
    public static final int pinterest = 2131888966;
    /**
     * Two values are skipped before this field: pinterest is 2131888966 and pk_again is
     * 2131888969. Nothing in this class holds 2131888967 or 2131888968.
     */
    public static final int pk_again = 2131888969;
    public static final int pk_again_audience_active_invite = 2131888970;
    public static final int pk_again_audience_active_invite_result_agree = 2131888971;
    /**
     * Audience results end in _agree and _inject, while the host results further down end in
     * _agree and _reject. Any code that forms a name from role and outcome cannot use one suffix
     * for both roles.
     */
    public static final int pk_again_audience_active_invite_result_inject = 2131888972;
    public static final int pk_again_audience_passive_invite = 2131888973;
    public static final int pk_again_audience_passive_invite_result_agree = 2131888974;
    public static final int pk_again_audience_passive_invite_result_inject = 2131888975;
    public static final int pk_again_button = 2131888976;
    public static final int pk_again_end_lose = 2131888977;
    public static final int pk_again_end_tie = 2131888978;
    public static final int pk_again_end_win = 2131888979;
    public static final int pk_again_host_active_invite = 2131888980;
    public static final int pk_again_host_active_invite_result_agree = 2131888981;
    public static final int pk_again_host_active_invite_result_reject = 2131888982;
    /**
     * The host entries have pk_again_host_active_invite but no pk_again_host_passive_invite. The
     * audience side has both invite fields, so the two roles do not offer the same set of names.
     */
    public static final int pk_again_host_passive_invite_result_agree = 2131888983;
    public static final int pk_again_host_passive_invite_result_reject = 2131888984;
    public static final int pk_again_invite_dialog_accept = 2131888985;
    public static final int pk_again_invite_dialog_reject = 2131888986;
    /**
     * reject_count_down (2131888987) is a separate ID from plain reject (2131888986). Choosing
     * between them is the caller's decision, as nothing here ties the two together.
     */
    public static final int pk_again_invite_dialog_reject_count_down = 2131888987;
    public static final int pk_again_invite_dialog_title = 2131888988;
    public static final int pk_apply = 2131888989;
    public static final int pk_dialog_bottom_hint = 2131888990;
    public static final int pk_end = 2131888991;
    public static final int pk_end_draw = 2131888992;
    public static final int pk_end_lose = 2131888993;
    public static final int pk_end_notime = 2131888994;
    public static final int pk_end_surrend = 2131888995;
    public static final int pk_end_time = 2131888996;
    public static final int pk_end_win = 2131888997;
    public static final int pk_first_kill = 2131888998;
    public static final int pk_first_kill_audince = 2131888999;
    public static final int pk_first_kill_host = 2131889000;
    /**
     * The pk_brironor_ entries follow pk_first_kill_host and continue its numeric run at
     * 2131889001, though their names sort earlier. Here the name order is not a guide to ID order;
     * only the values are.
     */
    public static final int pk_brironor_begin_zb_msg = 2131889001;
    public static final int pk_brironor_click_error_pay = 2131889002;
    public static final int pk_brironor_click_error_sdk = 2131889003;
    public static final int pk_brironor_dissmiss_inviter_cancel_tip = 2131889004;
    /**
     * Within the pk_brironor_dissmiss_ group each outcome (accept, reject, timeout, first-setting
     * choices) has its own ID. These run from 2131889004 to 2131889015 with no gaps.
     */
    public static final int pk_brironor_dissmiss_live_accpet_text = 2131889005;
    public static final int pk_brironor_dissmiss_live_desc_text = 2131889006;
    public static final int pk_brironor_dissmiss_live_error_tip_text = 2131889007;
    public static final int pk_brironor_dissmiss_live_first_setting_cancel = 2131889008;
    public static final int pk_brironor_dissmiss_live_first_setting_desc_text = 2131889009;
    public static final int pk_brironor_dissmiss_live_first_setting_go = 2131889010;
    public static final int pk_brironor_dissmiss_live_from_battle_text = 2131889011;
    public static final int pk_brironor_dissmiss_live_from_friends_text = 2131889012;
    public static final int pk_brironor_dissmiss_live_reject_invite_text_tip = 2131889013;
    public static final int pk_brironor_dissmiss_live_reject_text = 2131889014;
    public static final int pk_brironor_dissmiss_live_timeout_tip_text = 2131889015;
    public static final int pk_brironor_host_dialog_invite_title = 2131889016;
    public static final int pk_brironor_host_dialog_match_tip_text = 2131889017;
    public static final int pk_brironor_host_select_battle_text = 2131889018;
    public static final int pk_brironor_host_select_friends_title = 2131889019;
    public static final int pk_brironor_host_select_invite_text = 2131889020;
    public static final int pk_brironor_host_select_mask_title = 2131889021;
    public static final int pk_brironor_host_select_page_friends_empty_text = 2131889022;
    public static final int pk_brironor_host_select_random_start_button_text = 2131889023;
    public static final int pk_brironor_host_select_random_tip_text = 2131889024;
    public static final int pk_brironor_host_select_random_toolbar_text = 2131889025;
    public static final int pk_brironor_host_select_recommend_tip_text = 2131889026;
    public static final int pk_brironor_host_select_recommend_title = 2131889027;
    public static final int pk_brironor_isnot_tc = 2131889028;
    public static final int pk_brironor_live_toast_pk_cancel_switch_tip = 2131889029;
    public static final int pk_brironor_live_toast_pk_timeout_error_tip_text = 2131889030;
    public static final int pk_brironor_pop_tip = 2131889031;
    public static final int pk_brironor_random_battle = 2131889032;
    public static final int pk_gift_thanks_title = 2131889033;
    public static final int pk_info_title = 2131889034;
    public static final int pk_info_top = 2131889035;
    public static final int pk_invite_dialog_block = 2131889036;
    public static final int pk_invite_no_list = 2131889037;
    public static final int pk_live_pk_type = 2131889038;
    public static final int pk_live_playagain_again = 2131889039;
    public static final int pk_live_playagain_disagain = 2131889040;
    public static final int pk_live_playagain_faild = 2131889041;
    public static final int pk_live_playagain_tv = 2131889042;
    public static final int pk_live_playagain_type = 2131889043;
    public static final int pk_live_punish_type = 2131889044;
    public static final int pk_loading_desc = 2131889045;
    public static final int pk_match_filter_content = 2131889046;
    public static final int pk_match_filter_title = 2131889047;
    public static final int pk_nonscreen_dialog_title = 2131889048;
    /**
     * The pk_nonscreen_ and pk_nonsrceen_ prefixes are different identifiers with their own
     * values. A reference must use the exact spelling, because a host end result such as
     * pk_nonscreen_host_end_win (2131889051) has no pk_nonsrceen_ counterpart here.
     */
    public static final int pk_nonscreen_host_end_draw = 2131889049;
    public static final int pk_nonscreen_host_end_lose = 2131889050;
    public static final int pk_nonscreen_host_end_win = 2131889051;
    public static final int pk_nonsrceen_audience_start = 2131889052;
    public static final int pk_nonsrceen_audience_start_marqueue = 2131889053;
    public static final int pk_nonsrceen_content = 2131889054;
    public static final int pk_nonsrceen_crit_time = 2131889055;
    /**
     * Each score and crit_time name is paired with a _new variant on the next ID. For example,
     * crit_time is 2131889055 and crit_time_new is 2131889056, so the two forms stay distinct
     * resources.
     */
    public static final int pk_nonsrceen_crit_time_new = 2131889056;
    public static final int pk_nonsrceen_equal_score = 2131889057;
    public static final int pk_nonsrceen_equal_score_new = 2131889058;
    public static final int pk_nonsrceen_host_start = 2131889059;
    public static final int pk_nonsrceen_host_start_msg = 2131889060;
    public static final int pk_nonsrceen_lagging_score = 2131889061;
    public static final int pk_nonsrceen_lagging_score_new = 2131889062;
    public static final int pk_nonsrceen_leading_score = 2131889063;
    public static final int pk_nonsrceen_leading_score_new = 2131889064;
    public static final int pk_nonsrceen_normal_score = 2131889065;
    public static final int pk_nonsrceen_normal_score_new = 2131889066;
    public static final int pk_nonsrceen_open = 2131889067;
    public static final int pk_nonsrceen_re_start = 2131889068;
    public static final int pk_nonsrceen_title = 2131889069;
    public static final int pk_point = 2131889070;
    public static final int pk_rank_empty = 2131889071;
    public static final int pk_restart = 2131889072;
    /**
     * The ridicule entries separate the host and audience forms for sending and receiving, from
     * 2131889073 to 2131889080. Receiving on the audience side uses the _normal_ name, unlike the
     * host side.
     */
    public static final int pk_ridicule_btn_click_tips = 2131889073;
    public static final int pk_ridicule_btn_text = 2131889074;
    public static final int pk_ridicule_dialog_btn_send = 2131889075;
    public static final int pk_ridicule_dialog_title = 2131889076;
    public static final int pk_ridicule_normal_receive_audience = 2131889077;
    public static final int pk_ridicule_receive_host = 2131889078;
    public static final int pk_ridicule_send_audience = 2131889079;
    public static final int pk_ridicule_send_host = 2131889080;
    /**
     * This is the highest value in the class, 2131889081. It ends a gap-free run that began at
     * pk_again, 2131888969.
     */
    public static final int pk_setting_challenge_switch = 2131889081;
}
