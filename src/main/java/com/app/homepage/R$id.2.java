/*
 * Holds named int constants, one per identifier, for other code to read as static fields. The
 * class has no behavior or mutable state. The fields with literal initializers are compile-time
 * constants. The names in the grouped declaration are blank finals, and the static initializer
 * gives them their values when the class is first initialized. The private constructor, the final
 * modifier and the all-static members keep the class a pure holder of values that is never
 * instantiated or extended.
 */
package com.app.homepage;

/**
 * Being final, the class cannot be subclassed, so no subtype can add or shadow identifiers under
 * this type. Every member is static, so callers refer to values as R$id.name and never need an
 * instance.
 */
public final class R$id {
    /**
     * Each field from here to zero_corner_chip has a literal initializer, so it is a constant
     * variable. Other classes compiled against it embed the number itself, for example 2131361915
     * for active_follow_status, rather than reading the field. If a value here changes, code
     * compiled earlier keeps the old number until it is recompiled.
     */
    public static final int active_follow_status = 2131361915;
    public static final int active_framelayout = 2131361916;
    public static final int active_user_online = 2131361917;
    /**
     * The values are not contiguous: active_user_online is 2131361917 and anchor_level_bg is
     * 2131361989, a gap of 72. Code that needs an identifier must name the field and must not
     * compute one value from a neighbour by adding an offset.
     */
    public static final int anchor_level_bg = 2131361989;
    public static final int anim_uplive = 2131362005;
    public static final int app_bar_layout = 2131362014;
    public static final int around_img = 2131362060;
    public static final int around_item_name = 2131362061;
    public static final int avatar_img = 2131362112;
    public static final int background = 2131362133;
    public static final int banner_layout = 2131362191;
    /**
     * barrier and barrier1 differ by exactly 1 (2131362202 and 2131362203). Within this run,
     * values rise in the same order the names are listed. Nothing in the class enforces that
     * order, so callers should not depend on it.
     */
    public static final int barrier = 2131362202;
    public static final int barrier1 = 2131362203;
    public static final int boost_list = 2131362330;
    public static final int bottom_layout = 2131362351;
    public static final int btn_all = 2131362399;
    public static final int btn_female = 2131362416;
    public static final int btn_male = 2131362428;
    public static final int card_id = 2131362491;
    public static final int card_user_header = 2131362493;
    public static final int closeImgButton = 2131362719;
    public static final int comment_at = 2131362758;
    public static final int comment_avatar_img = 2131362759;
    public static final int comment_btn = 2131362761;
    public static final int comment_content = 2131362762;
    public static final int comment_count_tv = 2131362763;
    public static final int comment_edit = 2131362764;
    public static final int comment_error_layout = 2131362765;
    /**
     * comment_item0, comment_item1 and comment_item2 hold consecutive values 2131362766,
     * 2131362767 and 2131362768. Indexing them as comment_item0 + i happens to give the right
     * numbers for i from 0 to 2. Because the class declares no array or rule for this, each field
     * should be referenced by name.
     */
    public static final int comment_item0 = 2131362766;
    public static final int comment_item1 = 2131362767;
    public static final int comment_item2 = 2131362768;
    /**
     * After comment_item2 (2131362768), comment_likes_num jumps to 2131362772. This gap of 4 in
     * the middle of a group that reads like a set shows why offset arithmetic across neighbouring
     * names is unreliable.
     */
    public static final int comment_likes_num = 2131362772;
    public static final int comment_likes_status = 2131362773;
    public static final int comment_mantle = 2131362776;
    public static final int comment_nickname = 2131362777;
    public static final int comment_num = 2131362778;
    public static final int comment_post = 2131362779;
    public static final int comment_recyclerview = 2131362781;
    public static final int comment_reply = 2131362783;
    public static final int comment_time = 2131362784;
    /**
     * country_select_arrow (2131362895) follows country_name (2131362892) with a gap of 3. Names
     * that share a prefix still get independent values, and only the field name identifies the
     * value.
     */
    public static final int country_img = 2131362889;
    public static final int country_layout = 2131362890;
    public static final int country_list = 2131362891;
    public static final int country_name = 2131362892;
    public static final int country_select_arrow = 2131362895;
    public static final int country_txt = 2131362896;
    public static final int cover_layout = 2131362903;
    public static final int current_anchor_bg = 2131362911;
    public static final int current_anchor_img = 2131362912;
    public static final int current_diamond = 2131362914;
    public static final int current_shot = 2131362915;
    public static final int current_user_name = 2131362916;
    public static final int current_verify_img = 2131362917;
    public static final int current_video_desc = 2131362918;
    /**
     * The field names are kept exactly as declared, spelling included. Any reference elsewhere
     * must match the name character for character, or compilation fails with an unknown symbol.
     */
    public static final int detaile_pic_recyclerview = 2131363027;
    public static final int dialog_btn = 2131363053;
    public static final int dialog_close = 2131363056;
    public static final int dialog_content = 2131363059;
    public static final int dialog_title = 2131363087;
    public static final int divider = 2131363113;
    public static final int dynamic_avatar_img = 2131363196;
    public static final int dynamic_back = 2131363197;
    public static final int dynamic_comment = 2131363199;
    public static final int dynamic_content = 2131363200;
    public static final int dynamic_detaile_content = 2131363201;
    /**
     * dynamic_erro_layout and dynamic_flag differ by 1 (2131363202 and 2131363203). Renaming a
     * field here changes nothing about its value, but it does break every reference that uses the
     * old name.
     */
    public static final int dynamic_erro_layout = 2131363202;
    public static final int dynamic_flag = 2131363203;
    public static final int dynamic_follow = 2131363204;
    public static final int dynamic_follow_status = 2131363205;
    public static final int dynamic_framlayout = 2131363206;
    public static final int dynamic_hot = 2131363208;
    public static final int dynamic_hot_comment = 2131363209;
    public static final int dynamic_hot_comment_recyclerview = 2131363210;
    public static final int dynamic_img_show = 2131363211;
    public static final int dynamic_layout = 2131363212;
    public static final int dynamic_likes = 2131363213;
    public static final int dynamic_menu = 2131363214;
    public static final int dynamic_nickname = 2131363215;
    public static final int dynamic_pic = 2131363217;
    public static final int dynamic_pic_recyclerview = 2131363218;
    public static final int dynamic_post_bottom = 2131363219;
    public static final int dynamic_post_time = 2131363220;
    public static final int dynamic_recyclerview = 2131363221;
    public static final int dynamic_refresh = 2131363222;
    public static final int dynamic_share = 2131363223;
    public static final int dynamic_share_num = 2131363224;
    public static final int dynamic_top_view = 2131363226;
    public static final int dynamic_video = 2131363227;
    public static final int dynamic_video_item = 2131363228;
    /**
     * A run of values in the 2131363300s to 2131363360s starts here. empty_card_error is
     * 2131363311 and error_try_btn is 2131363362. Each number fits easily in a signed int.
     */
    public static final int empty_card_error = 2131363311;
    public static final int empty_layout = 2131363317;
    public static final int empty_view = 2131363326;
    public static final int error_img = 2131363360;
    public static final int error_msg = 2131363361;
    public static final int error_try_btn = 2131363362;
    public static final int feed_comment_img = 2131363494;
    public static final int feed_delete_img = 2131363496;
    public static final int feed_desc_root = 2131363497;
    public static final int feed_dynamic_comment = 2131363498;
    public static final int feed_dynamic_comment_avator = 2131363499;
    public static final int feed_dynamic_comment_layout = 2131363500;
    public static final int feed_like_img = 2131363504;
    public static final int feed_share_img = 2131363507;
    public static final int feed_top_item = 2131363508;
    public static final int flag_img = 2131363558;
    public static final int flag_text = 2131363559;
    /**
     * fllow_add (2131363566) sits just before follow_active_header (2131363572) in both name order
     * and value order. Both orders agree throughout this run.
     */
    public static final int fllow_add = 2131363566;
    public static final int follow_active_header = 2131363572;
    public static final int follow_active_name = 2131363573;
    public static final int follow_notice_content = 2131363593;
    public static final int follow_notice_red_point = 2131363594;
    public static final int follow_notice_time = 2131363595;
    public static final int follow_status_icon = 2131363598;
    public static final int follow_tab_red_point = 2131363600;
    public static final int follow_title_tv = 2131363601;
    public static final int game_banner = 2131363699;
    public static final int game_banner_bg = 2131363700;
    public static final int game_banner_desc = 2131363701;
    public static final int game_banner_title = 2131363706;
    public static final int game_indicator = 2131363715;
    public static final int game_tabs = 2131363738;
    public static final int game_view_pager = 2131363744;
    public static final int gender_img = 2131363750;
    /**
     * home_live_icon through home_tab_message take consecutive values from 2131364063 to
     * 2131364070. After that, home_tab_title is 2131364073, so a run that looks contiguous still
     * has holes.
     */
    public static final int home_live_icon = 2131364063;
    public static final int home_message_point = 2131364064;
    public static final int home_page = 2131364065;
    public static final int home_page_view_pager = 2131364066;
    public static final int home_rank_img = 2131364067;
    public static final int home_search_img = 2131364068;
    public static final int home_tab_follow = 2131364069;
    public static final int home_tab_message = 2131364070;
    public static final int home_tab_title = 2131364073;
    public static final int home_tabs = 2131364074;
    public static final int home_world_arrow = 2131364075;
    /**
     * imageView comes before image_root because an uppercase V sorts before an underscore by
     * character code. The values match that order: 2131364168, then 2131364176 for imageView7,
     * then 2131364185.
     */
    public static final int imageView = 2131364168;
    public static final int imageView7 = 2131364176;
    public static final int image_root = 2131364185;
    public static final int img_close = 2131364222;
    public static final int img_head = 2131364266;
    public static final int img_join_voice = 2131364300;
    public static final int img_left = 2131364306;
    public static final int img_living = 2131364315;
    public static final int img_load_more = 2131364316;
    public static final int img_official_bg = 2131364330;
    public static final int img_refresh_moments = 2131364348;
    public static final int img_status_left = 2131364380;
    public static final int img_status_right = 2131364382;
    /**
     * img_user_1 to img_user_3 are consecutive, 2131364394 to 2131364396. As with other numbered
     * groups, each should still be referenced by name.
     */
    public static final int img_user_1 = 2131364394;
    public static final int img_user_2 = 2131364395;
    public static final int img_user_3 = 2131364396;
    public static final int img_video_left = 2131364412;
    public static final int img_video_right = 2131364415;
    /**
     * ins_img, 2131364448, is the last literal-initialized field before the jump to vip_des_tv at
     * 2131368210, a difference of 3762. Values assigned in the static initializer fall inside that
     * range. For example, ins_comments_num is 2131364447 and ins_img_animation is 2131364449, on
     * either side of ins_img.
     */
    public static final int ins_img = 2131364448;
    /**
     * From here on, values restart in the 2131368210 range and keep rising with the listing order
     * up to zero_corner_chip. How a field gets its value, by literal or in the static initializer,
     * cannot be inferred from where its number falls.
     */
    public static final int vip_des_tv = 2131368210;
    public static final int vip_face = 2131368211;
    public static final int vip_face_modification = 2131368212;
    public static final int vip_forbid_layout = 2131368213;
    public static final int vip_get_daily_gold_button = 2131368214;
    public static final int vip_get_daily_gold_layout = 2131368215;
    public static final int vip_has_been_opend_dsc = 2131368216;
    public static final int vip_head = 2131368217;
    /**
     * vip_icon_iv is 2131368218 and vip_item is 2131368220. There is a gap of 2 inside the vip_
     * group, another case where adjacent names do not have adjacent values.
     */
    public static final int vip_icon_iv = 2131368218;
    public static final int vip_item = 2131368220;
    public static final int vip_left = 2131368221;
    public static final int vip_level_tv = 2131368223;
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
     * visible and visible_removing_fragment_view_tag are plain int constants like every other
     * field. The class attaches no meaning or type to a value beyond its name.
     */
    public static final int visible = 2131368245;
    public static final int visible_removing_fragment_view_tag = 2131368246;
    public static final int visitor_login_layout = 2131368247;
    public static final int visitor_login_stub = 2131368248;
    public static final int voice_bar = 2131368249;
    public static final int voice_layout = 2131368250;
    public static final int voice_status = 2131368251;
    public static final int vp_gift_pager = 2131368252;
    /**
     * vs is 2131368254, and the value 2131368253 is skipped between vp_gift_pager and vs. Short
     * names like vs, xd_tv and wrap follow the same literal-constant rules as longer ones.
     */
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
    public static final int watch_person_layout = 2131368267;
    public static final int watchlive_lucky_fentetra_container = 2131368268;
    public static final int weapon_fighting_img = 2131368270;
    /**
     * Several similar names hold distinct values: webView1 (2131368271), web_view (2131368277),
     * webview (2131368281) and webview_h5 (2131368282). Each must be chosen by its exact name.
     */
    public static final int webView1 = 2131368271;
    public static final int webViewContainer = 2131368272;
    public static final int web_back = 2131368273;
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
    public static final int withinBounds = 2131368289;
    public static final int word_type_tv = 2131368290;
    public static final int work_switch_layout = 2131368291;
    /**
     * The world_ fields from world_board_flipper to world_swipe_refresh take consecutive values,
     * 2131368292 to 2131368307. Adding or removing one of them would not renumber the others here,
     * since each literal stands alone.
     */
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
    /**
     * The largest value in the class is zero_corner_chip at 2131368324. It is 16115323 below
     * Integer.MAX_VALUE (2147483647), so int holds every value with no overflow.
     */
    public static final int xd_tv = 2131368311;
    public static final int y_pro_tv = 2131368312;
    public static final int y_result = 2131368313;
    /**
     * yfra_top1 to yfra_top3, ytop1_mask to ytop3_mask and ytoplist_top1 to ytoplist_top3 each
     * form a consecutive triple. Together they span 2131368315 to 2131368323.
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
     * This is the last literal-initialized constant. Everything after it is assigned at class
     * initialization rather than being inlined at compile time.
     */
    public static final int zero_corner_chip = 2131368324;

    /**
     * All names in this one statement share public static final int. None has an initializer, so
     * each is a blank final. Java requires each one to be definitely assigned exactly once in a
     * static initializer, or the class does not compile. Because they are not constant variables,
     * other code reads them at run time, reading one triggers initialization of this class, and
     * none can appear as a switch case label.
     */
    public static final int iv_million_tips, iv_video_resume, label_img, label_img_2,
            label_layout, label_layout_bg, label_txt, last_anchor_img1, last_anchor_img2,
            last_anchor_img3, last_bg1, last_bg2, last_bg3, last_rank_minute, last_rank_sec,
            last_user_img1, last_user_img2, last_user_img3, layou_comment_edit, layout_host_check,
            layout_name, layout_rb, layout_watcher, left_label_img, left_label_layout, left_label_txt,
            left_shadow_view, letter_remind_close_img_button, letter_remind_img, level_tv,
            like_animation_id, like_btn, like_count_tv, like_layout, likes_error_layout, likes_num,
            likes_recyclerview, likes_status, likes_user_header, likes_user_name, ll_layout,
            loading_img, loading_short, loading_watch, location_group, me_page, module_tv,
            moment_detaile_tabs, moment_detaile_viewpager, moment_error, moment_parent_view,
            more_container, my_dynamic_back, my_dynamic_framlyout, my_dynamic_post, my_new_tag,
            name_layout, name_tv, navigation_layout, nearby_header_location_open, nearby_select,
            new_user_tip, notice_error, num_view, only_text_content, operation_cover_iv,
            operation_title_tv, party_banner_layout, pk_video_empty, pk_video_list, pk_video_refresh,
            placeholder_view, progress, progress_video_load, progressbar_pk, progressbar_score,
            publish_time_tv, rcv_dynamic_notice, recommend_tv, recycler_view, reply_avatar_img,
            reply_content, reply_footer_img, reply_footer_tip, reply_nickname, reply_reply, reply_time,
            review_num_iv, review_num_tv, right_shadow_view, rl_follow_active, root_view, rv_banner,
            seek_bar_short_video, share_btn, share_count_tv, short_video_cover_img,
            short_video_publisher_img, short_video_publisher_name, social_more_icon, social_more_tv,
            social_tab_bottom, social_tab_bottom_stub, social_tab_top_stub_new, social_tabs_top,
            social_tabs_top_layout, social_title_tv, social_view_pager, staggere_video_cover,
            star_border, swipe_refresh, tag_img, textView7, text_title_left, text_title_right,
            title_bg, title_left, title_right, title_right_img, title_text, to_dynamic_detaile,
            top_divider_line, top_left_label_layout_bg, topic_check_status_iv, topic_content_tv,
            topic_flow_layout, topic_name_tv, trapezoid_icon, trapezoid_video_tv, trapezoid_view,
            tv_feature, tv_name, tv_sample, tv_video_anchor_name, tv_video_title, tv_watch_more,
            txt_cancel, txt_left, txt_loading_state, txt_right, txt_status, txt_video_desc,
            txt_video_username, uplive, user_name_tv, user_nickname, user_online, verify_img,
            video_avart, video_avatar_img, video_comment_framlayout, video_content, video_desc_tv,
            video_follow_root, video_follow_status, video_followstatus, video_game_no_result,
            video_nearby_on_result, video_new_on_result, video_nickname, video_player_area,
            video_player_layout, video_post_time, video_short_image, video_short_loading,
            video_short_mask, video_short_notic, video_short_progress, video_short_upload_fail,
            video_user_online, video_viewpaer2, video_viewpaer2_back, video_viewpaer2_menu,
            view2pager_comment_framlayout;

    // Ids declared without an initializer above or elsewhere in this class
    static {
        // Assignments run top to bottom once, when the class is initialized. No assignment reads
        // another field, so their order does not change any result. img_video_shot and the ins_
        // fields before iv_million_tips are assigned here, but they are not in the grouped
        // declaration above.
        img_video_shot = 2131364416;
        // img_watcher_1 to img_watcher_6 get consecutive values, 2131364418 to 2131364423. They
        // sit 2 above img_video_shot at 2131364416, with 2131364417 unused by any field shown
        // here.
        img_watcher_1 = 2131364418;
        img_watcher_2 = 2131364419;
        img_watcher_3 = 2131364420;
        img_watcher_4 = 2131364421;
        img_watcher_5 = 2131364422;
        img_watcher_6 = 2131364423;
        // The ins_comments_des and ins_comments_num values, 2131364446 and 2131364447, sit just
        // below the literal ins_img at 2131364448. Fields set in this block and literal fields can
        // share a numeric neighbourhood.
        ins_comments_des = 2131364446;
        ins_comments_num = 2131364447;
        ins_img_animation = 2131364449;
        ins_img_desc = 2131364450;
        ins_item_more_container = 2131364452;
        ins_like_des = 2131364453;
        ins_like_num = 2131364454;
        ins_video_img = 2131364455;
        ins_video_parent = 2131364456;
        // item_space is 2131364562, a jump of 106 from ins_video_parent at 2131364456, followed by
        // a larger jump to iv_million_tips.
        item_space = 2131364562;
        // From here to view2pager_comment_framlayout, the assignments follow the same order as the
        // names in the grouped declaration. Keeping the two lists aligned makes a missing or
        // doubled assignment easy to spot, and either would stop compilation.
        iv_million_tips = 2131364650;
        iv_video_resume = 2131364708;
        label_img = 2131364722;
        label_img_2 = 2131364723;
        label_layout = 2131364724;
        label_layout_bg = 2131364725;
        label_txt = 2131364726;
        // last_anchor_img1 to last_anchor_img3 and last_bg1 to last_bg3 together cover six
        // consecutive values, 2131364734 to 2131364739. The gap to last_rank_minute at 2131364742
        // skips two numbers.
        last_anchor_img1 = 2131364734;
        last_anchor_img2 = 2131364735;
        last_anchor_img3 = 2131364736;
        last_bg1 = 2131364737;
        last_bg2 = 2131364738;
        last_bg3 = 2131364739;
        last_rank_minute = 2131364742;
        last_rank_sec = 2131364743;
        last_user_img1 = 2131364745;
        last_user_img2 = 2131364746;
        last_user_img3 = 2131364747;
        layou_comment_edit = 2131364749;
        layout_host_check = 2131364864;
        layout_name = 2131364920;
        layout_rb = 2131364956;
        layout_watcher = 2131365053;
        left_label_img = 2131365070;
        left_label_layout = 2131365071;
        left_label_txt = 2131365072;
        left_shadow_view = 2131365075;
        letter_remind_close_img_button = 2131365086;
        letter_remind_img = 2131365087;
        level_tv = 2131365127;
        // like_animation_id to like_layout are consecutive, 2131365158 to 2131365161. The likes_
        // fields then start at 2131365169, so the like and likes groups are separate runs.
        like_animation_id = 2131365158;
        like_btn = 2131365159;
        like_count_tv = 2131365160;
        like_layout = 2131365161;
        likes_error_layout = 2131365169;
        likes_num = 2131365170;
        likes_recyclerview = 2131365171;
        likes_status = 2131365172;
        likes_user_header = 2131365173;
        likes_user_name = 2131365174;
        ll_layout = 2131365295;
        loading_img = 2131365345;
        loading_short = 2131365348;
        loading_watch = 2131365351;
        location_group = 2131365362;
        // me_page (2131365512) jumps to module_tv (2131365538). moment_detaile_tabs to
        // moment_error then follow at 2131365539 to 2131365541, and moment_parent_view skips to
        // 2131365543.
        me_page = 2131365512;
        module_tv = 2131365538;
        moment_detaile_tabs = 2131365539;
        moment_detaile_viewpager = 2131365540;
        moment_error = 2131365541;
        moment_parent_view = 2131365543;
        more_container = 2131365596;
        my_dynamic_back = 2131365685;
        my_dynamic_framlyout = 2131365686;
        my_dynamic_post = 2131365687;
        my_new_tag = 2131365702;
        name_layout = 2131365742;
        name_tv = 2131365745;
        navigation_layout = 2131365749;
        nearby_header_location_open = 2131365750;
        nearby_select = 2131365751;
        new_user_tip = 2131365823;
        notice_error = 2131365886;
        num_view = 2131365914;
        only_text_content = 2131365933;
        operation_cover_iv = 2131365936;
        operation_title_tv = 2131365937;
        party_banner_layout = 2131365982;
        pk_video_empty = 2131366119;
        pk_video_list = 2131366120;
        pk_video_refresh = 2131366121;
        placeholder_view = 2131366217;
        // progress (2131366283) and progress_video_load (2131366296) share a prefix but are 13
        // apart. Only the exact field name selects the intended value.
        progress = 2131366283;
        progress_video_load = 2131366296;
        progressbar_pk = 2131366298;
        progressbar_score = 2131366299;
        publish_time_tv = 2131366304;
        rcv_dynamic_notice = 2131366377;
        recommend_tv = 2131366425;
        // recycler_view is 2131366446, and it is distinct from the literal-initialized fields with
        // similar names such as dynamic_recyclerview (2131363221) and world_recycler_view
        // (2131368303).
        recycler_view = 2131366446;
        reply_avatar_img = 2131366468;
        reply_content = 2131366469;
        reply_footer_img = 2131366470;
        reply_footer_tip = 2131366471;
        reply_nickname = 2131366472;
        reply_reply = 2131366473;
        reply_time = 2131366474;
        review_num_iv = 2131366516;
        review_num_tv = 2131366517;
        right_shadow_view = 2131366551;
        rl_follow_active = 2131366575;
        root_view = 2131366632;
        rv_banner = 2131366648;
        seek_bar_short_video = 2131366747;
        share_btn = 2131366805;
        share_count_tv = 2131366808;
        short_video_cover_img = 2131366861;
        short_video_publisher_img = 2131366863;
        short_video_publisher_name = 2131366864;
        social_more_icon = 2131366887;
        social_more_tv = 2131366888;
        social_tab_bottom = 2131366890;
        social_tab_bottom_stub = 2131366891;
        social_tab_top_stub_new = 2131366892;
        social_tabs_top = 2131366893;
        social_tabs_top_layout = 2131366894;
        social_title_tv = 2131366895;
        social_view_pager = 2131366896;
        staggere_video_cover = 2131366929;
        star_border = 2131366933;
        swipe_refresh = 2131367016;
        tag_img = 2131367071;
        // textView7 (2131367167) and the literal imageView7 (2131364176) follow the same naming
        // pattern but are unrelated values in different ranges.
        textView7 = 2131367167;
        text_title_left = 2131367189;
        text_title_right = 2131367190;
        title_bg = 2131367252;
        title_left = 2131367257;
        title_right = 2131367261;
        title_right_img = 2131367262;
        title_text = 2131367264;
        to_dynamic_detaile = 2131367266;
        top_divider_line = 2131367283;
        top_left_label_layout_bg = 2131367315;
        topic_check_status_iv = 2131367328;
        topic_content_tv = 2131367330;
        topic_flow_layout = 2131367334;
        topic_name_tv = 2131367340;
        trapezoid_icon = 2131367365;
        trapezoid_video_tv = 2131367368;
        trapezoid_view = 2131367369;
        tv_feature = 2131367424;
        tv_name = 2131367490;
        tv_sample = 2131367554;
        tv_video_anchor_name = 2131367616;
        tv_video_title = 2131367618;
        tv_watch_more = 2131367623;
        txt_cancel = 2131367663;
        txt_left = 2131367751;
        txt_loading_state = 2131367763;
        txt_right = 2131367839;
        txt_status = 2131367852;
        txt_video_desc = 2131367868;
        txt_video_username = 2131367871;
        // uplive is 2131367904. The literal anim_uplive is 2131362005 and webp_uplive_welcome_ar
        // is 2131368280. A shared word in the names implies no shared value.
        uplive = 2131367904;
        user_name_tv = 2131367965;
        user_nickname = 2131367966;
        user_online = 2131367967;
        verify_img = 2131368053;
        video_avart = 2131368056;
        video_avatar_img = 2131368057;
        video_comment_framlayout = 2131368063;
        video_content = 2131368064;
        video_desc_tv = 2131368065;
        video_follow_root = 2131368068;
        video_follow_status = 2131368069;
        video_followstatus = 2131368070;
        video_game_no_result = 2131368071;
        video_nearby_on_result = 2131368075;
        video_new_on_result = 2131368081;
        video_nickname = 2131368082;
        video_player_area = 2131368085;
        video_player_layout = 2131368087;
        video_post_time = 2131368088;
        video_short_image = 2131368099;
        video_short_loading = 2131368100;
        video_short_mask = 2131368104;
        video_short_notic = 2131368105;
        video_short_progress = 2131368106;
        video_short_upload_fail = 2131368110;
        video_user_online = 2131368117;
        // video_viewpaer2, video_viewpaer2_back and video_viewpaer2_menu are consecutive,
        // 2131368118 to 2131368120. As written, the field names must be used with this spelling.
        video_viewpaer2 = 2131368118;
        video_viewpaer2_back = 2131368119;
        video_viewpaer2_menu = 2131368120;
        // This is the last assignment, and it completes the definite assignment of every blank
        // final in the grouped declaration. Its value, 2131368128, stays below the literal
        // vip_des_tv at 2131368210.
        view2pager_comment_framlayout = 2131368128;
    }

    /**
     * Only code inside this class could call this private constructor, and none does. The class
     * therefore never has instances, and all access goes through its static fields.
     */
    private R$id() {
    }
}
