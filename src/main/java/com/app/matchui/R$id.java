/*
 * Holds a flat table of named int identifiers, one public static final int per name, so other code
 * can refer to each number by name instead of writing the literal. There are no methods, no shared
 * mutable state and no call order to respect: every member is a compile-time constant fixed at
 * declaration. Values mostly rise by one per line in declaration order, from 2131363720 up to
 * 2131364200, with a handful of numbers skipped. Because each field is a constant expression, Java
 * copies its value into every class that reads it, so an edited value only reaches callers once
 * they are recompiled as well.
 */
package com.app.matchui;

/**
 * Declared final so it cannot be subclassed; it has no explicit constructor, so Java supplies a
 * public no-argument one, but no instance is ever needed because every member is static. The 473
 * fields cover the range 2131363720 to 2131364200, which holds 481 numbers, so exactly 8 numbers
 * in that range have no name here; the skipped spots are marked at the fields where the count
 * jumps.
 */
public final class R$id {
    /**
     * This is the lowest value in the table. Since each field is a static final int initialized by
     * a literal, it counts as a constant expression and can serve as a case label in a switch over
     * an int, which a non-final field or one set from a method call could not.
     */
    public static final int game_live_switch=2131363720;
    public static final int game_live_tip_layout=2131363721;
    public static final int game_loading_view=2131363722;
    public static final int game_match=2131363723;
    public static final int game_name=2131363724;
    public static final int game_players=2131363725;
    public static final int game_players_layout=2131363726;
    public static final int game_prepare_layout=2131363727;
    public static final int game_quit_btn=2131363728;
    public static final int game_rank_iv=2131363729;
    public static final int game_rank_layout=2131363730;
    public static final int game_result_iv=2131363731;
    public static final int game_save_cb=2131363732;
    public static final int game_selector_root_layout=2131363733;
    public static final int game_share_tv=2131363734;
    public static final int game_start_btn=2131363735;
    public static final int game_state=2131363736;
    public static final int game_tab_title=2131363737;
    public static final int game_tabs=2131363738;
    public static final int game_tag_bg=2131363739;
    public static final int game_tag_name=2131363740;
    public static final int game_tips=2131363741;
    public static final int game_title=2131363742;
    public static final int game_vcallnine_rank_layout=2131363743;
    /**
     * Worked check of the one-per-line rule: game_view_pager sits 24 declarations below
     * game_live_switch, and its value 2131363744 is 2131363720 plus 24, so no number is skipped
     * anywhere in this first stretch.
     */
    public static final int game_view_pager=2131363744;
    /**
     * Declarations follow ascending character order of the names, and the values follow that same
     * order: gc_btn comes after game_view_pager because the second character 'c' sorts after 'a',
     * so gc_btn gets the next number, 2131363745.
     */
    public static final int gc_btn=2131363745;
    public static final int gear=2131363746;
    public static final int gender_and_old=2131363747;
    public static final int gender_bg=2131363748;
    public static final int gender_image=2131363749;
    public static final int gender_img=2131363750;
    public static final int gender_select_dismiss=2131363751;
    public static final int gender_select_female=2131363752;
    public static final int gender_select_male=2131363753;
    public static final int gender_select_secret=2131363754;
    public static final int gender_title=2131363755;
    public static final int gender_video_back=2131363756;
    public static final int gender_video_recylerview=2131363757;
    public static final int gender_video_refresh=2131363758;
    public static final int ghost_view=2131363759;
    public static final int ghost_view_holder=2131363760;
    /**
     * giftBottomBoard through giftName sort ahead of gift_activity_banner_image because uppercase
     * letters and the capitalized runs compare on character codes, where 'B' (66) is lower than
     * '_' (95); as a result these camel-case names hold the smaller numbers 2131363761 to
     * 2131363766.
     */
    public static final int giftBottomBoard=2131363761;
    public static final int giftGirdView=2131363762;
    public static final int giftImage=2131363763;
    public static final int giftImage3=2131363764;
    public static final int giftLayout=2131363765;
    public static final int giftName=2131363766;
    public static final int gift_activity_banner_image=2131363767;
    public static final int gift_cnt=2131363768;
    public static final int gift_coin_img=2131363769;
    public static final int gift_combo_new_root=2131363770;
    public static final int gift_count_tv=2131363771;
    public static final int gift_desc_iv=2131363772;
    public static final int gift_desc_tv=2131363773;
    public static final int gift_exp_progress=2131363774;
    public static final int gift_exp_progress_multiple=2131363775;
    public static final int gift_grade_layout=2131363776;
    public static final int gift_grid_view=2131363777;
    public static final int gift_icon=2131363778;
    public static final int gift_icon_hot=2131363779;
    public static final int gift_icon_imageview=2131363780;
    public static final int gift_img=2131363781;
    public static final int gift_item=2131363782;
    public static final int gift_item_icon=2131363783;
    public static final int gift_item_lock=2131363784;
    public static final int gift_item_text=2131363785;
    public static final int gift_item_webp=2131363786;
    public static final int gift_iv=2131363787;
    public static final int gift_layout=2131363788;
    public static final int gift_level=2131363789;
    public static final int gift_line=2131363790;
    public static final int gift_list=2131363791;
    public static final int gift_loading=2131363792;
    public static final int gift_lock=2131363793;
    public static final int gift_name_tv=2131363794;
    public static final int gift_num_tv=2131363795;
    public static final int gift_off=2131363796;
    public static final int gift_preview_img=2131363797;
    public static final int gift_progress_bar=2131363798;
    public static final int gift_progress_info_layout=2131363799;
    public static final int gift_progress_layout=2131363800;
    public static final int gift_rank_list=2131363801;
    public static final int gift_reward_container=2131363802;
    public static final int gift_select=2131363803;
    public static final int gift_select_back=2131363804;
    public static final int gift_select_grade_arrow=2131363805;
    public static final int gift_select_grade_layout=2131363806;
    public static final int gift_select_grade_tv=2131363807;
    public static final int gift_send_btn=2131363808;
    public static final int gift_send_btn_grade=2131363809;
    public static final int gift_skin_layout=2131363810;
    public static final int gift_tab_container=2131363811;
    public static final int gift_tab_view_pager=2131363812;
    public static final int gift_tabs=2131363813;
    public static final int gift_tag=2131363814;
    public static final int gift_tag_bg=2131363815;
    public static final int gift_tag_content=2131363816;
    public static final int gift_tag_tv=2131363817;
    public static final int gift_teach_layout=2131363818;
    public static final int gift_tip_icon=2131363819;
    public static final int gift_tip_layout=2131363820;
    public static final int gift_top_arrow=2131363821;
    public static final int gift_top_fans=2131363822;
    public static final int gift_tv=2131363823;
    public static final int gift_unread_num=2131363824;
    public static final int gift_user_level=2131363825;
    public static final int gift_view_pager=2131363826;
    public static final int gift_view_parent=2131363827;
    public static final int gift_vp_container=2131363828;
    public static final int giftbag_content=2131363829;
    public static final int gifts_container=2131363830;
    public static final int global_back=2131363831;
    public static final int global_no_live_layout=2131363832;
    public static final int global_no_result=2131363833;
    public static final int global_title=2131363834;
    public static final int goButton=2131363835;
    public static final int go_match_maker=2131363836;
    public static final int gold_card_entry_view=2131363837;
    public static final int gold_coins_cast=2131363838;
    public static final int gold_layout=2131363839;
    public static final int gold_num=2131363840;
    public static final int gold_text=2131363841;
    public static final int gold_tv=2131363842;
    public static final int gold_tv_text=2131363843;
    public static final int gold_txt=2131363844;
    public static final int gone=2131363845;
    public static final int goods_pocket_entry=2131363846;
    public static final int googleMaterial2=2131363847;
    public static final int google_pay=2131363848;
    public static final int google_wallet_classic=2131363849;
    public static final int google_wallet_grayscale=2131363850;
    public static final int google_wallet_monochrome=2131363851;
    public static final int got_it=2131363852;
    public static final int goto_button=2131363853;
    public static final int grab_coin_tv=2131363854;
    public static final int grade_container=2131363855;
    public static final int grade_tag_view_left=2131363856;
    public static final int grade_tag_view_right=2131363857;
    /**
     * First skip in the sequence: grade_tag_view_right holds 2131363857 and grayscale holds
     * 2131363860, so 2131363858 and 2131363859 belong to no field in this table. Any code that
     * loops over the range or assumes every number maps to a name must allow for such holes.
     */
    public static final int grayscale=2131363860;
    /**
     * Java identifiers are case- and underscore-sensitive, so gridView, grid_view and gridview are
     * three separate fields with three distinct values (2131363861, 2131363862, 2131363863). A
     * reference with the wrong spelling still compiles, because all three exist, but it silently
     * yields a different number.
     */
    public static final int gridView=2131363861;
    public static final int grid_view=2131363862;
    public static final int gridview=2131363863;
    public static final int grouo_at_list=2131363864;
    public static final int groupDoubleHitCountView=2131363865;
    public static final int groupNameText=2131363866;
    public static final int group_activity_time=2131363867;
    public static final int group_address=2131363868;
    public static final int group_change_cover_layout=2131363869;
    public static final int group_divider=2131363870;
    public static final int group_edit_save=2131363871;
    public static final int group_expansion_tv=2131363872;
    public static final int group_friend_listview=2131363873;
    public static final int group_img=2131363874;
    public static final int group_img_list=2131363875;
    public static final int group_info_admin=2131363876;
    public static final int group_info_dismiss=2131363877;
    public static final int group_info_edit=2131363878;
    public static final int group_info_img=2131363879;
    public static final int group_info_list=2131363880;
    public static final int group_info_member_icon=2131363881;
    public static final int group_info_member_img=2131363882;
    public static final int group_info_title_layout=2131363883;
    public static final int group_invite_avater=2131363884;
    public static final int group_invite_btn=2131363885;
    public static final int group_invite_gender=2131363886;
    public static final int group_invite_level=2131363887;
    public static final int group_invite_nickname=2131363888;
    public static final int group_invite_viewpager=2131363889;
    public static final int group_join_in=2131363890;
    public static final int group_live_apply_view=2131363891;
    public static final int group_momber_listview=2131363892;
    public static final int group_name=2131363893;
    public static final int group_num=2131363894;
    public static final int group_recommend=2131363895;
    public static final int group_share=2131363896;
    public static final int group_tag=2131363897;
    public static final int group_tag_child_divider=2131363898;
    public static final int group_tag_child_icon=2131363899;
    public static final int group_tag_child_name=2131363900;
    public static final int group_tag_child_root=2131363901;
    public static final int group_tag_list=2131363902;
    public static final int group_tag_parent_icon=2131363903;
    public static final int group_tag_parent_name=2131363904;
    /**
     * group_user1 to group_user4 take the adjacent values 2131363905 through 2131363908, and
     * group_user_img_01 to group_user_img_04 take 2131363910 through 2131363913. Any arithmetic
     * such as group_user1 plus an index from 0 to 3 depends on this adjacency, which the skip just
     * before guardLayout shows is not kept across every neighbouring name.
     */
    public static final int group_user1=2131363905;
    public static final int group_user2=2131363906;
    public static final int group_user3=2131363907;
    public static final int group_user4=2131363908;
    public static final int group_user_count=2131363909;
    public static final int group_user_img_01=2131363910;
    public static final int group_user_img_02=2131363911;
    public static final int group_user_img_03=2131363912;
    public static final int group_user_img_04=2131363913;
    public static final int group_users=2131363914;
    /**
     * Second skip: group_users holds 2131363914 and guardLayout holds 2131363917, leaving
     * 2131363915 and 2131363916 without a name here. guardLayout, guardLayout1 and guardLayout2
     * then run without gaps through 2131363919.
     */
    public static final int guardLayout=2131363917;
    public static final int guardLayout1=2131363918;
    public static final int guardLayout2=2131363919;
    public static final int guardStarLayout=2131363920;
    public static final int guard_select_arrow=2131363921;
    public static final int guard_select_layout=2131363922;
    public static final int guard_select_time=2131363923;
    public static final int guardian=2131363924;
    public static final int guardian_add=2131363925;
    public static final int guardian_back=2131363926;
    public static final int guardian_close=2131363927;
    public static final int guardian_head_iv=2131363928;
    public static final int guardian_head_layout=2131363929;
    /**
     * Order follows the text of the name, not the meaning of any word in it: guardian_history_one
     * is 2131363930, but guardian_history_three (2131363931) comes before guardian_history_two
     * (2131363932) because "th" sorts before "tw". The same holds for guardian_prerogative_three
     * (2131363941) and guardian_prerogative_two (2131363942) further down.
     */
    public static final int guardian_history_one=2131363930;
    public static final int guardian_history_three=2131363931;
    public static final int guardian_history_two=2131363932;
    public static final int guardian_iv=2131363933;
    public static final int guardian_layout=2131363934;
    public static final int guardian_learnmore=2131363935;
    public static final int guardian_minus=2131363936;
    public static final int guardian_money=2131363937;
    public static final int guardian_more=2131363938;
    public static final int guardian_name=2131363939;
    public static final int guardian_ok=2131363940;
    public static final int guardian_prerogative_three=2131363941;
    public static final int guardian_prerogative_two=2131363942;
    public static final int guardian_sex=2131363943;
    public static final int guardian_time=2131363944;
    public static final int guardian_timeicon=2131363945;
    public static final int guide=2131363946;
    public static final int guideArrow=2131363947;
    public static final int guideText=2131363948;
    public static final int guide_2_arrow=2131363949;
    public static final int guide_checkin_ar_bg1=2131363950;
    public static final int guide_checkin_ar_bg2=2131363951;
    public static final int guide_checkin_ar_check=2131363952;
    public static final int guide_checkin_ar_img1=2131363953;
    public static final int guide_checkin_ar_img2=2131363954;
    public static final int guide_checkin_ar_img3=2131363955;
    public static final int guide_checkin_ar_layout1=2131363956;
    public static final int guide_checkin_ar_layout2=2131363957;
    public static final int guide_checkin_ar_layout3=2131363958;
    public static final int guide_checkin_ar_shadow=2131363959;
    public static final int guide_checkin_ar_txt1=2131363960;
    public static final int guide_checkin_ar_txt2=2131363961;
    public static final int guide_checkin_ar_txt3=2131363962;
    public static final int guide_checkin_detail_list=2131363963;
    public static final int guide_checkin_timeline_list=2131363964;
    public static final int guide_container=2131363965;
    public static final int guide_content=2131363966;
    public static final int guide_desc=2131363967;
    public static final int guide_follow_avatar=2131363968;
    public static final int guide_follow_desc=2131363969;
    public static final int guide_follow_divider=2131363970;
    public static final int guide_follow_fans=2131363971;
    public static final int guide_follow_followers=2131363972;
    public static final int guide_follow_image=2131363973;
    public static final int guide_follow_name=2131363974;
    public static final int guide_follow_praise_num=2131363975;
    public static final int guide_follow_root=2131363976;
    public static final int guide_got_it=2131363977;
    public static final int guide_hand=2131363978;
    public static final int guide_icon=2131363979;
    public static final int guide_ignore=2131363980;
    public static final int guide_line=2131363981;
    public static final int guide_msg_layout=2131363982;
    public static final int guide_ok=2131363983;
    public static final int guide_positive=2131363984;
    public static final int guide_tip=2131363985;
    public static final int guide_tip_step1=2131363986;
    public static final int guide_title=2131363987;
    public static final int guide_tv=2131363988;
    public static final int guide_user_img=2131363989;
    public static final int guide_user_level=2131363990;
    public static final int guide_user_name=2131363991;
    /**
     * guideline, guideline1 and guideline2 take 2131363992 to 2131363994; a shorter name that is a
     * prefix of another sorts first, so the bare name holds the lowest of the three.
     */
    public static final int guideline=2131363992;
    public static final int guideline1=2131363993;
    public static final int guideline2=2131363994;
    public static final int guideline_left=2131363995;
    public static final int guideline_right=2131363996;
    public static final int guild_room_back=2131363997;
    public static final int guild_room_confirm_select_button=2131363998;
    public static final int guild_room_delete_dialog_cancel=2131363999;
    public static final int guild_room_delete_dialog_determine=2131364000;
    public static final int guild_room_delete_dialog_message=2131364001;
    public static final int guild_room_gott_button=2131364002;
    public static final int guild_room_manager_view=2131364003;
    public static final int guild_room_search_empty_view=2131364004;
    public static final int guild_room_select_view=2131364005;
    public static final int guild_room_tip_message=2131364006;
    public static final int guild_room_title=2131364007;
    public static final int guild_select_brocaster_recycler_view=2131364008;
    public static final int guild_select_brocaster_search_view=2131364009;
    public static final int h2h_button=2131364010;
    public static final int hScrollView=2131364011;
    public static final int half_hour_header_countdown=2131364012;
    /**
     * The jalviVel names run without a gap straight on from half_hour_header_countdown
     * (2131364012), taking 2131364013 through 2131364025, and hardware resumes the count at
     * 2131364026. Fields are matched by name, so code using any of them depends only on the
     * identifier, never on where it sits in the list.
     */
    public static final int jalviVel=2131364013;
    public static final int jalviVelClose=2131364014;
    public static final int jalviVelContent=2131364015;
    public static final int jalviVelDelete=2131364016;
    public static final int jalviVelMinCountTip=2131364017;
    public static final int jalviVelRevert=2131364018;
    public static final int jalviVelRoot=2131364019;
    public static final int jalviVelRootView=2131364020;
    public static final int jalviVelScrollChildView=2131364021;
    public static final int jalviVelScrollView=2131364022;
    public static final int jalviVelTemplateTip=2131364023;
    public static final int jalviVelTipAnimation=2131364024;
    public static final int jalviVelTipAnimationText=2131364025;
    /**
     * hardware holds 2131364026, exactly one above jalviVelTipAnimationText (2131364025), so the
     * numbering stays continuous across the jalviVel block even though those names do not sort
     * between half_hour_header_countdown and hardware.
     */
    public static final int hardware=2131364026;
    public static final int headBg=2131364027;
    public static final int headIcon=2131364028;
    /**
     * headImage (2131364029) and headimage (2131364044) differ only in the case of one letter yet
     * are separate fields fifteen numbers apart; the same is true of head_icon versus headIcon and
     * head_bg versus headBg. Picking the wrong one compiles without complaint.
     */
    public static final int headImage=2131364029;
    public static final int headView=2131364030;
    public static final int head_bg=2131364031;
    public static final int head_border=2131364032;
    public static final int head_icon=2131364033;
    public static final int head_iv=2131364034;
    public static final int head_layout=2131364035;
    public static final int head_short_border=2131364036;
    public static final int head_title_layout=2131364037;
    public static final int head_title_tv=2131364038;
    public static final int head_top=2131364039;
    public static final int head_tv=2131364040;
    public static final int headcrown=2131364041;
    public static final int header_image_area=2131364042;
    public static final int header_title=2131364043;
    public static final int headimage=2131364044;
    public static final int hidden=2131364045;
    /**
     * Third skip: hidden holds 2131364045 and highFiveBG holds 2131364047, so 2131364046 has no
     * name here; highFiveBG and highFiveContent then continue at 2131364047 and 2131364048.
     */
    public static final int highFiveBG=2131364047;
    public static final int highFiveContent=2131364048;
    public static final int history_delete=2131364049;
    public static final int history_divider=2131364050;
    public static final int history_icon=2131364051;
    public static final int history_image=2131364052;
    public static final int history_image_area=2131364053;
    public static final int history_item=2131364054;
    public static final int history_list_root=2131364055;
    public static final int history_name=2131364056;
    public static final int hitView=2131364057;
    public static final int hit_star_view=2131364058;
    public static final int holo_dark=2131364059;
    public static final int holo_light=2131364060;
    public static final int home=2131364061;
    /**
     * Fourth skip: home holds 2131364061 and home_live_icon holds 2131364063, leaving 2131364062
     * unnamed. The home_ fields after it run without further gaps up to home_world_arrow at
     * 2131364075.
     */
    public static final int home_live_icon=2131364063;
    public static final int home_message_point=2131364064;
    public static final int home_page=2131364065;
    public static final int home_page_view_pager=2131364066;
    public static final int home_rank_img=2131364067;
    public static final int home_search_img=2131364068;
    public static final int home_tab_follow=2131364069;
    public static final int home_tab_message=2131364070;
    public static final int home_tab_red_point=2131364071;
    public static final int home_tab_space=2131364072;
    public static final int home_tab_title=2131364073;
    public static final int home_tabs=2131364074;
    public static final int home_world_arrow=2131364075;
    public static final int honorRequest=2131364076;
    public static final int honor_badge_wall_container=2131364077;
    public static final int horizontal=2131364078;
    public static final int horizontalScrollView=2131364079;
    public static final int horizontal_progressbar=2131364080;
    public static final int hostName=2131364081;
    public static final int hostTaskTreasureBox=2131364082;
    public static final int host_bit_img=2131364083;
    public static final int host_bit_tv=2131364084;
    public static final int host_face=2131364085;
    public static final int host_level=2131364086;
    public static final int host_net_layout=2131364087;
    public static final int host_net_work_img=2131364088;
    public static final int host_net_work_lin=2131364089;
    public static final int host_net_work_tv=2131364090;
    public static final int host_nick=2131364091;
    public static final int host_vcall_view=2131364092;
    public static final int host_vtag=2131364093;
    public static final int hot_layout=2131364094;
    public static final int hot_rank_container=2131364095;
    public static final int hot_rank_flash=2131364096;
    public static final int hot_tag=2131364097;
    /**
     * Fifth skip: hot_tag holds 2131364097 and the field here holds 2131364099, leaving 2131364098
     * unnamed; hybrid and icon then follow at 2131364100 and 2131364101.
     */
    public static final int huawei_iap=2131364099;
    public static final int hybrid=2131364100;
    public static final int icon=2131364101;
    public static final int icon_account_more=2131364102;
    public static final int icon_active=2131364103;
    public static final int icon_arrow_live=2131364104;
    public static final int icon_arrow_profile=2131364105;
    public static final int icon_back=2131364106;
    public static final int icon_fond_more=2131364107;
    public static final int icon_gender_female=2131364108;
    public static final int icon_gender_male=2131364109;
    public static final int icon_group=2131364110;
    public static final int icon_heart_view=2131364111;
    public static final int icon_iv=2131364112;
    public static final int icon_login=2131364113;
    public static final int icon_only=2131364114;
    public static final int icon_view=2131364115;
    /**
     * Names beginning with id_ are plain fields like every other member; the prefix has no effect
     * in Java, and these run without gaps from id_about_me at 2131364116 to id_withdraw_reason at
     * 2131364161.
     */
    public static final int id_about_me=2131364116;
    public static final int id_anchor_block_tv=2131364117;
    public static final int id_anchor_chose_block=2131364118;
    public static final int id_anchor_chose_cancel=2131364119;
    public static final int id_anchor_chose_report=2131364120;
    public static final int id_anchor_push=2131364121;
    public static final int id_anchor_push_text=2131364122;
    public static final int id_apply_info=2131364123;
    public static final int id_birthday=2131364124;
    public static final int id_black_cancel=2131364125;
    public static final int id_cancel=2131364126;
    public static final int id_clear_cancel=2131364127;
    public static final int id_debug=2131364128;
    public static final int id_dialog_anchor_comment=2131364129;
    public static final int id_dialog_anchor_head=2131364130;
    public static final int id_dialog_anchor_manage=2131364131;
    public static final int id_dialog_anchor_report=2131364132;
    public static final int id_dialog_anchor_user=2131364133;
    public static final int id_gender=2131364134;
    public static final int id_google_plus=2131364135;
    public static final int id_ins_log_in=2131364136;
    public static final int id_line_sign_up=2131364137;
    public static final int id_local_photo=2131364138;
    public static final int id_name=2131364139;
    public static final int id_report_cancel=2131364140;
    public static final int id_select_black=2131364141;
    public static final int id_select_black_tv=2131364142;
    public static final int id_select_cancel=2131364143;
    public static final int id_select_child_bullying=2131364144;
    public static final int id_select_clear=2131364145;
    public static final int id_select_firearms=2131364146;
    public static final int id_select_infringement=2131364147;
    public static final int id_select_language=2131364148;
    public static final int id_select_log_in=2131364149;
    public static final int id_select_others=2131364150;
    public static final int id_select_severe_violence=2131364151;
    public static final int id_select_sex=2131364152;
    public static final int id_select_sign_up=2131364153;
    public static final int id_select_spam=2131364154;
    public static final int id_select_suicide=2131364155;
    public static final int id_select_title=2131364156;
    public static final int id_take_photo=2131364157;
    public static final int id_text=2131364158;
    public static final int id_textluck_fentetra_coin_number_iv=2131364159;
    public static final int id_version=2131364160;
    public static final int id_withdraw_reason=2131364161;
    /**
     * Sixth and last skip in the table: id_withdraw_reason holds 2131364161 and ignore holds
     * 2131364163, leaving 2131364162 unnamed; from here to the end of the class the values rise by
     * exactly one per line.
     */
    public static final int ignore=2131364163;
    public static final int ignoreRequest=2131364164;
    public static final int im_recharge=2131364165;
    public static final int image=2131364166;
    public static final int imageAnimate=2131364167;
    public static final int imageView=2131364168;
    /**
     * Because ordering is by characters, imageView10, imageView11 and imageView12 (2131364169 to
     * 2131364171) come before imageView2 (2131364172), since '1' sorts before '2'. There is no
     * imageView4 or imageView9 in this table, so a name built from a number cannot be assumed to
     * exist.
     */
    public static final int imageView10=2131364169;
    public static final int imageView11=2131364170;
    public static final int imageView12=2131364171;
    public static final int imageView2=2131364172;
    public static final int imageView3=2131364173;
    public static final int imageView5=2131364174;
    public static final int imageView6=2131364175;
    public static final int imageView7=2131364176;
    public static final int imageView8=2131364177;
    public static final int image_big=2131364178;
    public static final int image_collapse=2131364179;
    public static final int image_cover_view=2131364180;
    public static final int image_expand=2131364181;
    public static final int image_icon=2131364182;
    public static final int image_layout=2131364183;
    public static final int image_nouser=2131364184;
    public static final int image_root=2131364185;
    public static final int image_seven_mask=2131364186;
    public static final int image_trumpet=2131364187;
    public static final int image_view=2131364188;
    public static final int imageview_one=2131364189;
    public static final int img=2131364190;
    /**
     * imgGuard1, imgGuard2, imgMark and imgStealth sort ahead of img_1 because uppercase letters
     * have lower character codes than '_'; so img_1 and img_2 receive 2131364195 and 2131364196
     * after them.
     */
    public static final int imgGuard1=2131364191;
    public static final int imgGuard2=2131364192;
    public static final int imgMark=2131364193;
    public static final int imgStealth=2131364194;
    public static final int img_1=2131364195;
    public static final int img_2=2131364196;
    public static final int img_act_end_pos=2131364197;
    public static final int img_activity=2131364198;
    public static final int img_ad=2131364199;
    /**
     * This is the highest value in the table. It stays well inside the int range:
     * Integer.MAX_VALUE is 2147483647, leaving 16119447 numbers of headroom above 2131364200, so
     * none of these literals overflow and no long type is needed.
     */
    public static final int img_add_cards=2131364200;
}
