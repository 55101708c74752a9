/*
 * Defines named int constants that other code in com.app.matchui can use in place of literal
 * numbers, one constant per identifier name. All 437 fields are public static final int with
 * literal initializers, so the compiler copies each value into any class that reads it, and a
 * changed number reaches those classes only after they are recompiled. The class holds no state
 * and cannot be instantiated from outside, so the fields are its whole interface. Values fall into
 * two runs, each ascending in step with the ASCII order of the names; the second run sits entirely
 * below the first, which keeps every value distinct.
 */
package com.app.matchui;

/**
 * Being final, the class cannot be subclassed, and nothing here needs an instance. Every member is
 * static, so callers read the constants through the class name alone.
 */
public final class R$id {
    /**
     * The private constructor blocks outside code from calling new on the class. It has an empty
     * body because there are no instance fields to set up.
     */
    private R$id() {}

    /**
     * Starts the first, larger run of 381 constants, which climbs from 2131367940 here to
     * 2131368324 at zero_corner_chip. Names in this run are ordered by ASCII code, so use_tv comes
     * before userName because '_' (95) sorts below 'r' (114) at the fourth character.
     */
    public static final int use_tv = 2131367940;

    /**
     * userName, user_name and user_name_tv are three separate constants, with values 2131367941,
     * 2131367963 and 2131367965. An equality test against one of them never matches the other two.
     * userName sorts ahead of every user_ name because 'N' (78) sorts below '_' (95).
     */
    public static final int userName = 2131367941;

    public static final int userNum = 2131367942;

    public static final int user_community_stub = 2131367943;

    public static final int user_face = 2131367944;

    public static final int user_face_img = 2131367945;

    public static final int user_follow_img = 2131367946;

    public static final int user_followers = 2131367947;

    public static final int user_following = 2131367948;

    public static final int user_gold = 2131367949;

    public static final int user_head = 2131367950;

    public static final int user_head_type = 2131367951;

    public static final int user_icon = 2131367952;

    public static final int user_id = 2131367953;

    public static final int user_image = 2131367954;

    public static final int user_info = 2131367955;

    public static final int user_info_layout = 2131367956;

    public static final int user_level = 2131367957;

    public static final int user_level_bg = 2131367958;

    public static final int user_level_number = 2131367959;

    /**
     * user_level, user_level_bg, user_level_number and user_level_vf hold the consecutive values
     * 2131367957 to 2131367960. That adjacency comes only from their names sorting next to each
     * other.
     */
    public static final int user_level_vf = 2131367960;

    public static final int user_list = 2131367961;

    public static final int user_location = 2131367962;

    public static final int user_name = 2131367963;

    public static final int user_name_ll = 2131367964;

    public static final int user_name_tv = 2131367965;

    public static final int user_nickname = 2131367966;

    public static final int user_online = 2131367967;

    public static final int user_personality_signature = 2131367968;

    public static final int user_praise = 2131367969;

    public static final int user_qr_img = 2131367970;

    public static final int user_tag_list = 2131367971;

    public static final int user_tag_list_lin = 2131367972;

    public static final int user_tag_none = 2131367973;

    public static final int user_tag_tv = 2131367974;

    public static final int user_vcall_view = 2131367975;

    public static final int users_gaveaway = 2131367976;

    /**
     * The seven v_color_ constants take 2131367977 to 2131367983 in name order: blue, green, pink,
     * purple, red, white, yellow. Arithmetic such as v_color_blue + 2 therefore gives
     * v_color_pink's value only while this exact numbering holds.
     */
    public static final int v_color_blue = 2131367977;

    public static final int v_color_green = 2131367978;

    public static final int v_color_pink = 2131367979;

    public static final int v_color_purple = 2131367980;

    public static final int v_color_red = 2131367981;

    public static final int v_color_white = 2131367982;

    public static final int v_color_yellow = 2131367983;

    public static final int v_fragment_bg = 2131367984;

    /**
     * v_light_0 to v_light_5 run from 2131367985 to 2131367990, so in this numbering v_light_0 + i
     * equals v_light_i for i from 0 to 5. Inserting a name that sorts between them would move the
     * later values and break that relation.
     */
    public static final int v_light_0 = 2131367985;

    public static final int v_light_1 = 2131367986;

    public static final int v_light_2 = 2131367987;

    public static final int v_light_3 = 2131367988;

    public static final int v_light_4 = 2131367989;

    public static final int v_light_5 = 2131367990;

    public static final int v_line = 2131367991;

    public static final int v_paid_live_divider = 2131367992;

    public static final int v_paid_live_left_divider = 2131367993;

    public static final int v_preview = 2131367994;

    public static final int v_show_audio_light = 2131367995;

    /**
     * vacll_liner is spelled as it stands. It sorts after v_show_audio_light, at 2131367996
     * against 2131367995, because '_' (95) sorts below 'a' (97) at the second character.
     */
    public static final int vacll_liner = 2131367996;

    public static final int vcall_audience = 2131367997;

    /**
     * vcall_audience2 (2131367998) sorts before vcall_audience_gridview (2131367999) because the
     * digit '2' (50) sorts below '_' (95). vcall_audience_level2 and vcall_audience_nick2 follow
     * each of their own base names for the same reason.
     */
    public static final int vcall_audience2 = 2131367998;

    public static final int vcall_audience_gridview = 2131367999;

    public static final int vcall_audience_level = 2131368000;

    public static final int vcall_audience_level2 = 2131368001;

    public static final int vcall_audience_nick = 2131368002;

    public static final int vcall_audience_nick2 = 2131368003;

    public static final int vcall_button = 2131368004;

    public static final int vcall_button_container = 2131368005;

    public static final int vcall_button_ll = 2131368006;

    public static final int vcall_buttons = 2131368007;

    public static final int vcall_cancel = 2131368008;

    public static final int vcall_coning_cancel = 2131368009;

    public static final int vcall_container = 2131368010;

    public static final int vcall_grid = 2131368011;

    public static final int vcall_head = 2131368012;

    public static final int vcall_host_switch = 2131368013;

    public static final int vcall_msg = 2131368014;

    public static final int vcall_name = 2131368015;

    public static final int vcall_no_data = 2131368016;

    public static final int vcall_nosearch_info = 2131368017;

    public static final int vcall_other_button = 2131368018;

    public static final int vcall_other_buttons = 2131368019;

    public static final int vcall_other_cancel = 2131368020;

    public static final int vcall_other_true = 2131368021;

    /**
     * The ten vcall_preview_ constants sit together at 2131368022 to 2131368031, from agree to
     * tip_img. Each one is still an independent value that callers must name exactly.
     */
    public static final int vcall_preview_agree = 2131368022;

    public static final int vcall_preview_beauty = 2131368023;

    public static final int vcall_preview_bottom = 2131368024;

    public static final int vcall_preview_center = 2131368025;

    public static final int vcall_preview_close = 2131368026;

    public static final int vcall_preview_desc = 2131368027;

    public static final int vcall_preview_hangup = 2131368028;

    public static final int vcall_preview_img = 2131368029;

    public static final int vcall_preview_stub = 2131368030;

    public static final int vcall_preview_time = 2131368031;

    public static final int vcall_preview_tip_img = 2131368032;

    public static final int vcall_search_clear = 2131368033;

    public static final int vcall_search_edit = 2131368034;

    public static final int vcall_search_info = 2131368035;

    public static final int vcall_simple_alert_container = 2131368036;

    public static final int vcall_skip_head = 2131368037;

    public static final int vcall_small_mask = 2131368038;

    /**
     * The vcall_small_mask family takes 2131368038 to 2131368043, with the bare vcall_small_mask
     * first because a name that is a prefix of another sorts before it.
     */
    public static final int vcall_small_mask_anim_layout = 2131368039;

    public static final int vcall_small_mask_cover = 2131368040;

    public static final int vcall_small_mask_head_icon = 2131368041;

    public static final int vcall_small_mask_img = 2131368042;

    public static final int vcall_small_mask_progress = 2131368043;

    public static final int vcall_union_close = 2131368044;

    public static final int vcall_union_diamond = 2131368045;

    public static final int vcall_union_diamond_ly = 2131368046;

    public static final int vcall_union_name = 2131368047;

    public static final int vcall_union_root_view = 2131368048;

    /**
     * vcall_union_top1 to vcall_union_top3 are consecutive (2131368049 to 2131368051). The numeric
     * suffix in each name matches an offset of 0, 1 or 2 from vcall_union_top1 only in this
     * numbering.
     */
    public static final int vcall_union_top1 = 2131368049;

    public static final int vcall_union_top2 = 2131368050;

    public static final int vcall_union_top3 = 2131368051;

    public static final int vcall_union_viewstub = 2131368052;

    public static final int verify_img = 2131368053;

    public static final int vertical = 2131368054;

    /**
     * The video_ prefix covers 66 constants, from video_address_ll at 2131368055 to
     * video_viewpaer2_menu at 2131368120, with no value skipped inside that range.
     */
    public static final int video_address_ll = 2131368055;

    public static final int video_avart = 2131368056;

    public static final int video_avatar_img = 2131368057;

    public static final int video_back = 2131368058;

    public static final int video_bottom = 2131368059;

    public static final int video_change_delete = 2131368060;

    public static final int video_change_dismiss = 2131368061;

    public static final int video_change_upload = 2131368062;

    public static final int video_comment_framlayout = 2131368063;

    public static final int video_content = 2131368064;

    public static final int video_desc_tv = 2131368065;

    public static final int video_empty = 2131368066;

    public static final int video_end_bg = 2131368067;

    public static final int video_follow_root = 2131368068;

    public static final int video_follow_status = 2131368069;

    public static final int video_followstatus = 2131368070;

    public static final int video_game_no_result = 2131368071;

    public static final int video_head = 2131368072;

    public static final int video_info_debug_switch = 2131368073;

    public static final int video_list_container = 2131368074;

    public static final int video_nearby_on_result = 2131368075;

    public static final int video_new_cut_img_left = 2131368076;

    public static final int video_new_cut_img_right = 2131368077;

    public static final int video_new_cut_relative1 = 2131368078;

    public static final int video_new_cut_txt_left = 2131368079;

    public static final int video_new_cut_txt_right = 2131368080;

    public static final int video_new_on_result = 2131368081;

    public static final int video_nickname = 2131368082;

    public static final int video_playback_image_view = 2131368083;

    public static final int video_playback_progress_txt = 2131368084;

    public static final int video_player_area = 2131368085;

    public static final int video_player_back = 2131368086;

    public static final int video_player_layout = 2131368087;

    public static final int video_post_time = 2131368088;

    public static final int video_record = 2131368089;

    public static final int video_recycler_view = 2131368090;

    public static final int video_refresh = 2131368091;

    public static final int video_review_num_tv = 2131368092;

    public static final int video_select_dismiss = 2131368093;

    public static final int video_select_record = 2131368094;

    /**
     * video_short_fail_image takes 2131368095 and its suffixed forms 1 to 3 take 2131368096 to
     * 2131368098. The loading and progress families follow the same pattern, with the unsuffixed
     * name first and one step lower.
     */
    public static final int video_short_fail_image = 2131368095;

    public static final int video_short_fail_image1 = 2131368096;

    public static final int video_short_fail_image2 = 2131368097;

    public static final int video_short_fail_image3 = 2131368098;

    public static final int video_short_image = 2131368099;

    public static final int video_short_loading = 2131368100;

    public static final int video_short_loading1 = 2131368101;

    public static final int video_short_loading2 = 2131368102;

    public static final int video_short_loading3 = 2131368103;

    public static final int video_short_mask = 2131368104;

    public static final int video_short_notic = 2131368105;

    public static final int video_short_progress = 2131368106;

    public static final int video_short_progress1 = 2131368107;

    public static final int video_short_progress2 = 2131368108;

    public static final int video_short_progress3 = 2131368109;

    public static final int video_short_upload_fail = 2131368110;

    public static final int video_shot_num = 2131368111;

    public static final int video_tag = 2131368112;

    public static final int video_tag_on_result = 2131368113;

    public static final int video_tag_record = 2131368114;

    public static final int video_time = 2131368115;

    public static final int video_user_layout = 2131368116;

    public static final int video_user_online = 2131368117;

    /**
     * video_viewpaer2 and its _back and _menu forms are used as spelled. All three are ordinary
     * consecutive ids, 2131368118 to 2131368120.
     */
    public static final int video_viewpaer2 = 2131368118;

    public static final int video_viewpaer2_back = 2131368119;

    public static final int video_viewpaer2_menu = 2131368120;

    public static final int vietnam_bank = 2131368121;

    public static final int vietnam_card = 2131368122;

    public static final int vietnam_card_arrow = 2131368123;

    public static final int vietnam_card_desc = 2131368124;

    public static final int vietnam_card_logo = 2131368125;

    public static final int vietnam_sms = 2131368126;

    /**
     * view2 is 2131368127, but view3 is 2131368129, not view2 + 1. view2pager_comment_framlayout
     * takes 2131368128 in between, because "view2p" sorts before "view3". Names that look numbered
     * therefore do not always have neighbouring values.
     */
    public static final int view2 = 2131368127;

    public static final int view2pager_comment_framlayout = 2131368128;

    public static final int view3 = 2131368129;

    public static final int view4 = 2131368130;

    public static final int view5 = 2131368131;

    public static final int view6 = 2131368132;

    public static final int view7 = 2131368133;

    /**
     * viewPager (2131368134), view_pager (2131368173) and viewpager (2131368199) are three
     * distinct ids that differ only in case and underscores. viewPager sorts before every view_
     * name because 'P' (80) sorts below '_' (95), and viewpager sorts after them because 'p' (112)
     * sorts above it.
     */
    public static final int viewPager = 2131368134;

    public static final int viewPagerBrowser = 2131368135;

    public static final int view_act_scroll = 2131368136;

    public static final int view_anchor_level = 2131368137;

    public static final int view_anchorlevel = 2131368138;

    public static final int view_apply_contact = 2131368139;

    public static final int view_apply_info = 2131368140;

    public static final int view_at = 2131368141;

    public static final int view_background = 2131368142;

    public static final int view_bgm = 2131368143;

    public static final int view_birthday_background = 2131368144;

    public static final int view_birthday_input_line = 2131368145;

    public static final int view_bulletin = 2131368146;

    public static final int view_choose_from_fs = 2131368147;

    public static final int view_close = 2131368148;

    public static final int view_code = 2131368149;

    public static final int view_count_down = 2131368150;

    public static final int view_delete = 2131368151;

    public static final int view_download = 2131368152;

    public static final int view_edit = 2131368153;

    public static final int view_family_badge = 2131368154;

    public static final int view_fans_group = 2131368155;

    public static final int view_flipper_first = 2131368156;

    public static final int view_follow = 2131368157;

    public static final int view_gender_age = 2131368158;

    public static final int view_generate = 2131368159;

    public static final int view_gift_type = 2131368160;

    public static final int view_group = 2131368161;

    public static final int view_guard_star = 2131368162;

    /**
     * view_indicator_line_first and view_indicator_line_second are consecutive (2131368163,
     * 2131368164) only because "first" sorts before "second". The pair is not ranked by any other
     * order.
     */
    public static final int view_indicator_line_first = 2131368163;

    public static final int view_indicator_line_second = 2131368164;

    public static final int view_ins_video = 2131368165;

    public static final int view_invalid_tip = 2131368166;

    public static final int view_kingdom_badge = 2131368167;

    public static final int view_line = 2131368168;

    public static final int view_line_msg = 2131368169;

    public static final int view_month = 2131368170;

    public static final int view_new_guide_ar = 2131368171;

    public static final int view_offset_helper = 2131368172;

    public static final int view_pager = 2131368173;

    public static final int view_pager_detail = 2131368174;

    public static final int view_preview_surface = 2131368175;

    public static final int view_privilege_1 = 2131368176;

    public static final int view_privilege_2 = 2131368177;

    public static final int view_privilege_3 = 2131368178;

    public static final int view_publish = 2131368179;

    public static final int view_recycler_audience = 2131368180;

    public static final int view_red_dot = 2131368181;

    public static final int view_retry = 2131368182;

    public static final int view_revoke = 2131368183;

    public static final int view_ripple = 2131368184;

    public static final int view_root = 2131368185;

    public static final int view_sayhi_point = 2131368186;

    public static final int view_select = 2131368187;

    public static final int view_split = 2131368188;

    public static final int view_sticker = 2131368189;

    public static final int view_stub_header_ins_image = 2131368190;

    public static final int view_stub_header_ins_video = 2131368191;

    public static final int view_stub_header_replay = 2131368192;

    public static final int view_stub_header_short_vid = 2131368193;

    public static final int view_switch_camera = 2131368194;

    /**
     * view_vcode is 2131368197, three above view_switch_camera at 2131368194. No constant in this
     * class holds 2131368195 or 2131368196, so the run is ascending but not gap-free, and counting
     * names does not give the offset between two values.
     */
    public static final int view_vcode = 2131368197;

    /**
     * viewfinder_view (2131368198) comes after every view_ name because 'f' (102) sorts above '_'
     * (95) at the fifth character.
     */
    public static final int viewfinder_view = 2131368198;

    public static final int viewpager = 2131368199;

    public static final int viewpager_activity_horizontal = 2131368200;

    public static final int viewpager_content = 2131368201;

    public static final int viewpager_fragment = 2131368202;

    public static final int viewpager_img_detail = 2131368203;

    public static final int viewpager_privilege = 2131368204;

    public static final int viewstub_live_close_guide = 2131368205;

    public static final int viewstub_uplive_warning = 2131368206;

    public static final int viewstub_visitor = 2131368207;

    public static final int violation_policy = 2131368208;

    /**
     * The vip_ prefix spans 34 constants, 2131368209 to 2131368242, from vip_big_coin to
     * vip_vip_small_cion. vipservice_layout follows at 2131368243 because "vips" sorts after
     * "vip_".
     */
    public static final int vip_big_coin = 2131368209;

    public static final int vip_des_tv = 2131368210;

    public static final int vip_face = 2131368211;

    public static final int vip_face_modification = 2131368212;

    public static final int vip_forbid_layout = 2131368213;

    public static final int vip_get_daily_gold_button = 2131368214;

    public static final int vip_get_daily_gold_layout = 2131368215;

    public static final int vip_has_been_opend_dsc = 2131368216;

    public static final int vip_head = 2131368217;

    public static final int vip_icon_iv = 2131368218;

    public static final int vip_img = 2131368219;

    public static final int vip_item = 2131368220;

    public static final int vip_left = 2131368221;

    public static final int vip_level = 2131368222;

    public static final int vip_level_tv = 2131368223;

    public static final int vip_list = 2131368224;

    public static final int vip_manual_feedback = 2131368225;

    public static final int vip_nickname = 2131368226;

    public static final int vip_out_of_date_desc = 2131368227;

    public static final int vip_preview_img = 2131368228;

    public static final int vip_price = 2131368229;

    public static final int vip_privacy_img = 2131368230;

    public static final int vip_progress = 2131368231;

    public static final int vip_recharge_progress = 2131368232;

    public static final int vip_right = 2131368233;

    public static final int vip_scroll_view = 2131368234;

    public static final int vip_subscribe_button = 2131368235;

    public static final int vip_suscribe_layout = 2131368236;

    public static final int vip_title = 2131368237;

    public static final int vip_title_back = 2131368238;

    public static final int vip_user_layout = 2131368239;

    public static final int vip_user_level = 2131368240;

    public static final int vip_view = 2131368241;

    public static final int vip_vip_small_cion = 2131368242;

    public static final int vipservice_layout = 2131368243;

    public static final int vipservice_layout_shadow = 2131368244;

    /**
     * visible and visible_removing_fragment_view_tag are plain int constants like the rest, at
     * 2131368245 and 2131368246. The longer name comes second because it extends the shorter.
     */
    public static final int visible = 2131368245;

    public static final int visible_removing_fragment_view_tag = 2131368246;

    public static final int visitor_login_layout = 2131368247;

    public static final int visitor_login_stub = 2131368248;

    public static final int voice_bar = 2131368249;

    public static final int voice_layout = 2131368250;

    public static final int voice_status = 2131368251;

    public static final int vp_gift_pager = 2131368252;

    public static final int vp_preview = 2131368253;

    public static final int vs = 2131368254;

    public static final int vs_score = 2131368255;

    public static final int warning_img = 2131368256;

    public static final int warning_point_first = 2131368257;

    public static final int warning_point_second = 2131368258;

    public static final int warpLinearLayout = 2131368259;

    public static final int watch_count_container = 2131368260;

    public static final int watch_host_tag_lin = 2131368261;

    public static final int watch_icon = 2131368262;

    public static final int watch_layout = 2131368263;

    public static final int watch_list = 2131368264;

    public static final int watch_live = 2131368265;

    public static final int watch_live_btn = 2131368266;

    public static final int watch_person_layout = 2131368267;

    public static final int watchlive_lucky_fentetra_container = 2131368268;

    public static final int we_are_hiring = 2131368269;

    public static final int weapon_fighting_img = 2131368270;

    /**
     * webView1 (2131368271), web_view (2131368277), webview (2131368281) and webview_h5
     * (2131368282) are all separate. A comparison must use the exact constant, since none of them
     * equals another.
     */
    public static final int webView1 = 2131368271;

    public static final int webViewContainer = 2131368272;

    public static final int web_back = 2131368273;

    public static final int web_instagram_login = 2131368274;

    public static final int web_layout = 2131368275;

    public static final int web_title = 2131368276;

    public static final int web_view = 2131368277;

    public static final int web_view_container = 2131368278;

    public static final int webpImage = 2131368279;

    public static final int webp_uplive_welcome_ar = 2131368280;

    public static final int webview = 2131368281;

    public static final int webview_h5 = 2131368282;

    public static final int whisper_muted = 2131368283;

    public static final int white_def_view = 2131368284;

    public static final int wide = 2131368285;

    public static final int widget_progress = 2131368286;

    public static final int win_view = 2131368287;

    /**
     * withinBounds is 2131368289, two above win_view at 2131368287. No name here holds 2131368288,
     * which is a second gap in the first run.
     */
    public static final int withinBounds = 2131368289;

    public static final int word_type_tv = 2131368290;

    public static final int work_switch_layout = 2131368291;

    public static final int world_board_flipper = 2131368292;

    public static final int world_board_title = 2131368293;

    public static final int world_board_view = 2131368294;

    public static final int world_diamond_flipper = 2131368295;

    public static final int world_flipper_bg = 2131368296;

    public static final int world_flipper_root = 2131368297;

    public static final int world_flipper_title = 2131368298;

    public static final int world_gift_flipper = 2131368299;

    public static final int world_live_layout = 2131368300;

    public static final int world_no_result = 2131368301;

    public static final int world_recharge_flipper = 2131368302;

    public static final int world_recycler_view = 2131368303;

    public static final int world_select_filter = 2131368304;

    public static final int world_select_img = 2131368305;

    public static final int world_select_txt = 2131368306;

    public static final int world_swipe_refresh = 2131368307;

    public static final int worldmsg_input = 2131368308;

    public static final int wrap = 2131368309;

    public static final int wrap_content = 2131368310;

    public static final int xd_tv = 2131368311;

    public static final int y_pro_tv = 2131368312;

    public static final int y_result = 2131368313;

    /**
     * yfra_top1 is 2131368315 while y_result is 2131368313. No name here holds 2131368314, a third
     * gap, after which yfra_top1 to yfra_top3 are consecutive.
     */
    public static final int yfra_top1 = 2131368315;

    public static final int yfra_top2 = 2131368316;

    public static final int yfra_top3 = 2131368317;

    public static final int ytop1_mask = 2131368318;

    public static final int ytop2_mask = 2131368319;

    public static final int ytop3_mask = 2131368320;

    public static final int ytoplist_top1 = 2131368321;

    public static final int ytoplist_top2 = 2131368322;

    public static final int ytoplist_top3 = 2131368323;

    /**
     * zero_corner_chip ends the first run and holds its largest value, 2131368324. Every constant
     * below starts a separate, lower run.
     */
    public static final int zero_corner_chip = 2131368324;

    /**
     * all_item_listv begins the second run of 56 constants at 2131361973, lower than any value in
     * the first run. This run is again sorted by name with ascending values. Its highest value
     * stays below use_tv, so the two runs never share a number, and switch statements can use any
     * mix of these constants as case labels without a duplicate-label error.
     */
    public static final int all_item_listv = 2131361973;

    public static final int avatar_link = 2131362116;

    public static final int back_img = 2131362122;

    /**
     * badge_icon_01 to badge_icon_03 and badge_icons_layout are consecutive here (2131362143 to
     * 2131362146). Unlike most of this run, no value is skipped between them.
     */
    public static final int badge_icon_01 = 2131362143;

    public static final int badge_icon_02 = 2131362144;

    public static final int badge_icon_03 = 2131362145;

    public static final int badge_icons_layout = 2131362146;

    public static final int birthday_switch = 2131362254;

    public static final int card_id = 2131362491;

    /**
     * contribution_user_icon_01 to _03 are 2131362858 to 2131362860, and
     * contribution_user_icons_layout is 2131362861. Within this family, icon N equals
     * contribution_user_icon_01 + N - 1 only as numbered here.
     */
    public static final int contribution_user_icon_01 = 2131362858;

    public static final int contribution_user_icon_02 = 2131362859;

    public static final int contribution_user_icon_03 = 2131362860;

    public static final int contribution_user_icons_layout = 2131362861;

    /**
     * Neighbouring names in this run are often far apart: edit_about_me is 2131363236 and
     * edit_attrib_nickname_clear is 2131363244. Arithmetic between names in the second run finds
     * no neighbour.
     */
    public static final int edit_about_me = 2131363236;

    public static final int edit_attrib_nickname_clear = 2131363244;

    public static final int edit_hide_location = 2131363255;

    public static final int edit_poster_listview = 2131363263;

    public static final int edit_user_name = 2131363274;

    public static final int img = 2131364190;

    public static final int img_gender = 2131364258;

    public static final int img_left = 2131364306;

    public static final int img_personal_avatar = 2131364332;

    public static final int item_black_list = 2131364493;

    public static final int item_tag = 2131364563;

    public static final int item_var_place = 2131364570;

    public static final int iv_person_tag_anchor_level_icon = 2131364664;

    public static final int iv_person_tag_sex_icon = 2131364665;

    public static final int layout_my_attribute_header_child_info = 2131364916;

    public static final int left_area = 2131365067;

    public static final int level_rating_vs = 2131365124;

    public static final int link_url = 2131365204;

    public static final int ll_person_tag_age = 2131365311;

    public static final int ll_person_tag_anchor_level = 2131365312;

    /**
     * ll_personl_diamond to ll_personl_friends are consecutive (2131365314 to 2131365317), while
     * ll_person_tag_anchor_level at 2131365312 sits two below the first of them. ll_person_ sorts
     * first because '_' (95) sorts below 'l' (108).
     */
    public static final int ll_personl_diamond = 2131365314;

    public static final int ll_personl_fans = 2131365315;

    public static final int ll_personl_following = 2131365316;

    public static final int ll_personl_friends = 2131365317;

    public static final int location_switch = 2131365364;

    public static final int my_attr_activity_layout = 2131365680;

    /**
     * name is a single generic identifier with value 2131365738. It is separate from user_name,
     * vip_nickname and the other name-like constants.
     */
    public static final int name = 2131365738;

    public static final int personal_edit_img = 2131366005;

    public static final int personal_listView = 2131366015;

    public static final int setting_img = 2131366795;

    public static final int short_id = 2131366852;

    /**
     * title_left, title_right and title_text are 2131367257, 2131367261 and 2131367264. Their
     * uneven spacing shows that no fixed step links them.
     */
    public static final int title_left = 2131367257;

    public static final int title_right = 2131367261;

    public static final int title_text = 2131367264;

    public static final int tv_personal_nickname = 2131367520;

    public static final int txt_person_tag_anchor_level = 2131367796;

    public static final int txt_person_tag_user_level = 2131367797;

    public static final int txt_personal_age_name = 2131367798;

    /**
     * The txt_personl_ constants step by two (2131367799, 2131367801, 2131367803, 2131367805),
     * while the matching ll_personl_ ids step by one. txt_personl_diamond minus ll_personl_diamond
     * is 2485, but the fans pair differs by 2486, so no single offset maps one family onto the
     * other.
     */
    public static final int txt_personl_diamond = 2131367799;

    public static final int txt_personl_fans = 2131367801;

    public static final int txt_personl_following = 2131367803;

    public static final int txt_personl_friends = 2131367805;

    /**
     * txt_tag_level at 2131367855 closes the second run and holds its highest value, still 85
     * below use_tv's 2131367940. That margin is what keeps every value in the class distinct.
     */
    public static final int txt_tag_level = 2131367855;
}
