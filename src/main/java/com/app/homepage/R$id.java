/*
 * Declares named int constants as public static final fields of one final class with no methods,
 * so other code reads them directly as R$id.name. The values assigned here rise in declaration
 * order from 2131364001 to 2131364576, a span of 576 integers, and since none repeats, each
 * assigned value belongs to exactly one field. Some integers in that span go unused, and the order
 * follows the numbers rather than strict alphabetical order of the names. Nothing changes at
 * runtime and no call order applies.
 */
package com.app.homepage;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java supplies a
 * public no-argument one, but an instance would carry no state because every field is static. The
 * dollar sign is a legal identifier character, so callers write R$id literally.
 */
public final class R$id {
    /**
     * A static final int with a constant initializer is a compile-time constant that javac copies
     * into every class reading it. Changing a value here therefore reaches those classes only
     * after they are recompiled. The same property lets it serve as a switch case label.
     */
    public final static int guild_room_delete_dialog_message=2131364001;

    public final static int guild_room_gott_button=2131364002;

    public final static int guild_room_manager_view=2131364003;

    public final static int guild_room_search_empty_view=2131364004;

    public final static int guild_room_select_view=2131364005;

    public final static int guild_room_tip_message=2131364006;

    public final static int guild_room_title=2131364007;

    public final static int guild_select_brocaster_recycler_view=2131364008;

    public final static int guild_select_brocaster_search_view=2131364009;

    public final static int h2h_button=2131364010;

    public final static int hScrollView=2131364011;

    public final static int half_hour_header_countdown=2131364012;

    /**
     * This run from 2131364013 to 2131364025 has thirteen consecutive values. It sits between
     * half_hour_header_countdown at 2131364012 and hardware at 2131364026 even though the names do
     * not sort there, which shows that declaration order tracks the numbers, not the spelling.
     */
    public final static int jalviVel=2131364013;

    public final static int jalviVelClose=2131364014;

    public final static int jalviVelContent=2131364015;

    public final static int jalviVelDelete=2131364016;

    public final static int jalviVelMinCountTip=2131364017;

    public final static int jalviVelRevert=2131364018;

    public final static int jalviVelRoot=2131364019;

    public final static int jalviVelRootView=2131364020;

    public final static int jalviVelScrollChildView=2131364021;

    public final static int jalviVelScrollView=2131364022;

    public final static int jalviVelTemplateTip=2131364023;

    public final static int jalviVelTipAnimation=2131364024;

    public final static int jalviVelTipAnimationText=2131364025;

    /**
     * 2131364026 directly follows jalviVelTipAnimationText's 2131364025, so the sequence carries
     * on unbroken across the change of name prefix.
     */
    public final static int hardware=2131364026;

    public final static int headBg=2131364027;

    /**
     * The value jumps from headBg's 2131364027 to 2131364029, so no constant in this class is
     * given 2131364028.
     */
    public final static int headImage=2131364029;

    public final static int headView=2131364030;

    /**
     * headView holds 2131364030 and this holds 2131364032, leaving 2131364031 unassigned in this
     * class.
     */
    public final static int head_border=2131364032;

    public final static int head_icon=2131364033;

    public final static int head_iv=2131364034;

    public final static int head_layout=2131364035;

    /**
     * head_layout ends at 2131364035 and this is 2131364038, so 2131364036 and 2131364037 are
     * skipped. A new constant placed here could not reuse them without breaking the rising order
     * only if it were declared in the wrong spot.
     */
    public final static int head_title_tv=2131364038;

    public final static int head_top=2131364039;

    public final static int head_tv=2131364040;

    /**
     * head_tv is 2131364040 and this is 2131364042; 2131364041 is not held by any field here.
     */
    public final static int header_image_area=2131364042;

    public final static int header_title=2131364043;

    public final static int headimage=2131364044;

    public final static int hidden=2131364045;

    /**
     * hidden is 2131364045 and this is 2131364047, skipping 2131364046.
     */
    public final static int highFiveBG=2131364047;

    public final static int highFiveContent=2131364048;

    /**
     * highFiveContent is 2131364048 and this is 2131364051, so the two integers 2131364049 and
     * 2131364050 are left out.
     */
    public final static int history_icon=2131364051;

    /**
     * Four integers, 2131364052 through 2131364055, lie between history_icon's 2131364051 and this
     * 2131364056. It is the widest skip so far in the file.
     */
    public final static int history_name=2131364056;

    public final static int hitView=2131364057;

    public final static int hit_star_view=2131364058;

    /**
     * hit_star_view is 2131364058 and this is 2131364061, leaving 2131364059 and 2131364060
     * unassigned.
     */
    public final static int home=2131364061;

    public final static int home_live_icon;

    public final static int home_message_point;

    public final static int home_page;

    public final static int home_page_view_pager;

    public final static int home_rank_img;

    public final static int home_search_img;

    public final static int home_tab_follow;

    public final static int home_tab_message;

    public final static int home_tab_red_point=2131364071;

    /**
     * This value, 2131364072, and the entries down to home_tabs at 2131364074 step by exactly one
     * per declaration.
     */
    public final static int home_tab_space=2131364072;

    public final static int home_tab_title=2131364073;

    public final static int home_tabs=2131364074;

    public final static int home_world_arrow=2131364075;

    public final static int honorRequest=2131364076;

    public final static int honor_badge_wall_container=2131364077;

    public final static int horizontal=2131364078;

    public final static int horizontalScrollView=2131364079;

    public final static int horizontal_progressbar=2131364080;

    public final static int hostName=2131364081;

    public final static int hostTaskTreasureBox=2131364082;

    public final static int host_bit_img=2131364083;

    public final static int host_bit_tv=2131364084;

    public final static int host_face=2131364085;

    public final static int host_level=2131364086;

    public final static int host_net_layout=2131364087;

    public final static int host_net_work_img=2131364088;

    public final static int host_net_work_lin=2131364089;

    public final static int host_net_work_tv=2131364090;

    public final static int host_nick=2131364091;

    public final static int host_vcall_view=2131364092;

    public final static int host_vtag=2131364093;

    public final static int hot_layout=2131364094;

    public final static int hot_rank_container=2131364095;

    public final static int hot_rank_flash=2131364096;

    public final static int hot_tag=2131364097;

    /**
     * hot_tag is 2131364097 and this is 2131364099, so 2131364098 is unused here.
     */
    public final static int huawei_iap=2131364099;

    /**
     * huawei_iap holds 2131364099 and this 2131364101, skipping 2131364100.
     */
    public final static int icon=2131364101;

    public final static int icon_account_more=2131364102;

    public final static int icon_active=2131364103;

    public final static int icon_arrow_live=2131364104;

    public final static int icon_arrow_profile=2131364105;

    public final static int icon_back=2131364106;

    public final static int icon_fond_more=2131364107;

    public final static int icon_gender_female=2131364108;

    public final static int icon_gender_male=2131364109;

    public final static int icon_group=2131364110;

    public final static int icon_heart_view=2131364111;

    /**
     * icon_heart_view is 2131364111 and this is 2131364113, so 2131364112 goes unassigned.
     */
    public final static int icon_login=2131364113;

    public final static int icon_only=2131364114;

    /**
     * icon_only is 2131364114 and this is 2131364117, leaving 2131364115 and 2131364116 out of the
     * sequence.
     */
    public final static int id_anchor_block_tv=2131364117;

    public final static int id_anchor_chose_block=2131364118;

    public final static int id_anchor_chose_cancel=2131364119;

    public final static int id_anchor_chose_report=2131364120;

    public final static int id_anchor_push=2131364121;

    public final static int id_anchor_push_text=2131364122;

    public final static int id_apply_info=2131364123;

    public final static int id_birthday=2131364124;

    public final static int id_black_cancel=2131364125;

    public final static int id_cancel=2131364126;

    public final static int id_clear_cancel=2131364127;

    public final static int id_debug=2131364128;

    /**
     * id_debug is 2131364128 and this is 2131364134. That is five skipped integers, 2131364129 to
     * 2131364133, between two adjacent declarations.
     */
    public final static int id_gender=2131364134;

    public final static int id_google_plus=2131364135;

    public final static int id_ins_log_in=2131364136;

    public final static int id_line_sign_up=2131364137;

    public final static int id_local_photo=2131364138;

    public final static int id_name=2131364139;

    public final static int id_report_cancel=2131364140;

    public final static int id_select_black=2131364141;

    public final static int id_select_black_tv=2131364142;

    public final static int id_select_cancel=2131364143;

    public final static int id_select_child_bullying=2131364144;

    public final static int id_select_clear=2131364145;

    public final static int id_select_firearms=2131364146;

    public final static int id_select_infringement=2131364147;

    public final static int id_select_language=2131364148;

    public final static int id_select_log_in=2131364149;

    public final static int id_select_others=2131364150;

    public final static int id_select_severe_violence=2131364151;

    public final static int id_select_sex=2131364152;

    public final static int id_select_sign_up=2131364153;

    public final static int id_select_spam=2131364154;

    public final static int id_select_suicide=2131364155;

    public final static int id_select_title=2131364156;

    public final static int id_take_photo=2131364157;

    public final static int id_text=2131364158;

    public final static int id_textluck_fentetra_coin_number_iv=2131364159;

    public final static int id_version=2131364160;

    public final static int id_withdraw_reason=2131364161;

    /**
     * id_withdraw_reason is 2131364161 and this is 2131364163, so 2131364162 is not held by any
     * field.
     */
    public final static int ignore=2131364163;

    public final static int ignoreRequest = 2131364164;

    public final static int im_recharge=2131364165;

    public final static int image=2131364166;

    public final static int imageAnimate=2131364167;

    public final static int imageView=2131364168;

    /**
     * imageView10 at 2131364169 comes before imageView2 at 2131364172 because the names order by
     * character, where "1" precedes "2", and the values rise with that order. No number is set
     * aside for a missing suffix: imageView3 is 2131364173 and imageView5 is the very next
     * integer, 2131364174.
     */
    public final static int imageView10=2131364169;

    public final static int imageView11=2131364170;

    public final static int imageView12=2131364171;

    public final static int imageView2=2131364172;

    public final static int imageView3=2131364173;

    public final static int imageView5=2131364174;

    public final static int imageView6=2131364175;

    public final static int imageView7=2131364176;

    public final static int imageView8=2131364177;

    public final static int image_big=2131364178;

    public final static int image_collapse=2131364179;

    /**
     * image_collapse is 2131364179 and this is 2131364181, leaving 2131364180 unassigned.
     */
    public final static int image_expand=2131364181;

    /**
     * The value rises from 2131364181 to 2131364183, so 2131364182 is skipped.
     */
    public final static int image_layout=2131364183;

    public final static int image_nouser=2131364184;

    public final static int image_root=2131364185;

    public final static int image_seven_mask=2131364186;

    public final static int image_trumpet=2131364187;

    public final static int image_view=2131364188;

    public final static int imageview_one=2131364189;

    public final static int img=2131364190;

    public final static int imgGuard1=2131364191;

    public final static int imgGuard2=2131364192;

    /**
     * imgGuard2 is 2131364192 and this is 2131364198. The five integers 2131364193 through
     * 2131364197 between them go unused in this class.
     */
    public final static int img_activity=2131364198;

    public final static int img_ad=2131364199;

    public final static int img_add_cards=2131364200;

    /**
     * img_add_cards is 2131364200 and this is 2131364202, skipping 2131364201.
     */
    public final static int img_all=2131364202;

    public final static int img_anchor_level=2131364203;

    public final static int img_anchorlevel=2131364204;

    public final static int img_arrow=2131364205;

    public final static int img_avatar=2131364206;

    public final static int img_avatar_rect=2131364207;

    public final static int img_avatar_rect_bg=2131364208;

    public final static int img_back=2131364209;

    public final static int img_background_gauss=2131364210;

    public final static int img_badge=2131364211;

    public final static int img_badge_01=2131364212;

    public final static int img_badge_02=2131364213;

    public final static int img_badge_03=2131364214;

    public final static int img_badge_04=2131364215;

    public final static int img_badge_select=2131364216;

    public final static int img_bg=2131364217;

    public final static int img_bg_anchor_title=2131364218;

    public final static int img_big_face=2131364219;

    public final static int img_birthday_user=2131364220;

    public final static int img_camera_close=2131364221;

    public final static int img_close;

    public final static int img_coin=2131364225;

    public final static int img_control_size=2131364226;

    public final static int img_coupon=2131364227;

    public final static int img_cover=2131364228;

    public final static int img_cover0=2131364229;

    public final static int img_cover1=2131364230;

    public final static int img_cover2=2131364231;

    public final static int img_cursor=2131364232;

    public final static int img_del=2131364233;

    public final static int img_delete=2131364234;

    public final static int img_diamond=2131364235;

    public final static int img_dismiss=2131364236;

    public final static int img_download=2131364237;

    public final static int img_edit=2131364238;

    /**
     * img_edit is 2131364238 and this is 2131364244, so 2131364239 to 2131364243, five values, are
     * not assigned here.
     */
    public final static int img_fans_group_01=2131364244;

    public final static int img_fans_group_02=2131364245;

    public final static int img_fans_group_03=2131364246;

    /**
     * 2131364247 falls right between img_fans_group_03 at 2131364246 and img_feature_all at
     * 2131364248. The sequence stays unbroken even though this name would not sort into this slot
     * by spelling.
     */
    public final static int img_welvilio=2131364247;

    public final static int img_feature_all=2131364248;

    public final static int img_feature_double=2131364249;

    public final static int img_feature_female=2131364250;

    public final static int img_feature_male=2131364251;

    public final static int img_feature_single=2131364252;

    /**
     * img_feature_single is 2131364252 and this is 2131364254, leaving 2131364253 unassigned.
     */
    public final static int img_five=2131364254;

    public final static int img_flash=2131364255;

    public final static int img_follow=2131364256;

    public final static int img_friend=2131364257;

    public final static int img_gender=2131364258;

    public final static int img_gift=2131364259;

    public final static int img_gift_item=2131364260;

    public final static int img_goods=2131364261;

    /**
     * img_goods is 2131364261 and this is 2131364263, so 2131364262 is skipped.
     */
    public final static int img_group_arrow=2131364263;

    public final static int img_guard_detail=2131364264;

    public final static int img_guard_star=2131364265;

    public final static int img_head;

    public final static int img_head_visitor=2131364270;

    public final static int img_host_flag=2131364271;

    public final static int img_host_head=2131364272;

    /**
     * img_host_head is 2131364272 and this is 2131364274, skipping 2131364273.
     */
    public final static int img_icon=2131364274;

    public final static int img_icon1=2131364275;

    public final static int img_icon2=2131364276;

    public final static int img_icon_birthday=2131364277;

    public final static int img_info_notifi=2131364278;

    public final static int img_info_setmain=2131364279;

    public final static int img_info_top=2131364280;

    public final static int img_ins=2131364281;

    /**
     * The numbered img_ins_00 to img_ins_05 entries take six consecutive values, 2131364282 to
     * 2131364287, in suffix order.
     */
    public final static int img_ins_00=2131364282;

    public final static int img_ins_01=2131364283;

    public final static int img_ins_02=2131364284;

    public final static int img_ins_03=2131364285;

    public final static int img_ins_04=2131364286;

    public final static int img_ins_05=2131364287;

    public final static int img_ins_video=2131364288;

    public final static int img_ins_video0=2131364289;

    public final static int img_ins_video1=2131364290;

    public final static int img_ins_video2=2131364291;

    public final static int img_ins_video_cover=2131364292;

    public final static int img_ins_watermark=2131364293;

    public final static int img_ins_watermark0=2131364294;

    public final static int img_ins_watermark1=2131364295;

    public final static int img_ins_watermark2=2131364296;

    /**
     * img_ins_watermark2 is 2131364296 and this is 2131364298, so 2131364297 is unused.
     */
    public final static int img_introduction=2131364298;

    public final static int img_invite=2131364299;

    public final static int img_join_voice;

    public final static int img_kingdom=2131364301;

    /**
     * img_kingdom is 2131364301 and this is 2131364303, leaving 2131364302 out.
     */
    public final static int img_kingdom_icon=2131364303;

    public final static int img_kingdom_info_font=2131364304;

    public final static int img_kingdom_info_img=2131364305;

    public final static int img_left;

    public final static int img_level=2131364309;

    public final static int img_level_enable=2131364310;

    public final static int img_like0=2131364311;

    public final static int img_like1=2131364312;

    public final static int img_like2=2131364313;

    public final static int img_like_msg=2131364314;

    public final static int img_living;

    public final static int img_load_more;

    public final static int img_login_channel_logo=2131364318;

    public final static int img_lottite=2131364319;

    public final static int img_matchmaker_invite=2131364320;

    public final static int img_member_main_icon=2131364321;

    public final static int img_member_user_follow=2131364322;

    public final static int img_member_user_set=2131364323;

    public final static int img_menu=2131364324;

    public final static int img_message=2131364325;

    public final static int img_mike=2131364326;

    public final static int img_msg_type=2131364327;

    public final static int img_mute=2131364328;

    public final static int img_none=2131364329;

    public final static int img_official_bg=2131364330;

    public final static int img_other_app=2131364331;

    /**
     * img_other_app is 2131364331 and this is 2131364333, skipping 2131364332.
     */
    public final static int img_pk_support1=2131364333;

    public final static int img_pk_support2=2131364334;

    public final static int img_pk_support3=2131364335;

    public final static int img_pk_thanks=2131364336;

    public final static int img_pk_thanks_host=2131364337;

    public final static int img_play=2131364338;

    public final static int img_progress=2131364339;

    public final static int img_publish=2131364340;

    public final static int img_ques=2131364341;

    /**
     * img_ques is 2131364341 and this is 2131364343, so 2131364342 is not held by any field here.
     */
    public final static int img_rank=2131364343;

    public final static int img_recharge_status=2131364344;

    public final static int img_record=2131364345;

    public final static int img_red_dot=2131364346;

    public final static int img_red_point=2131364347;

    public final static int img_refresh_moments=2131364348;

    public final static int img_replay_add_cards=2131364349;

    public final static int img_replay_cover=2131364350;

    public final static int img_report=2131364351;

    /**
     * img_report is 2131364351 and this is 2131364353, skipping 2131364352.
     */
    public final static int img_result=2131364353;

    /**
     * img_result is 2131364353 and this is 2131364355, so 2131364354 goes unassigned.
     */
    public final static int img_screenshot=2131364355;

    public final static int img_select=2131364356;

    public final static int img_select_all=2131364357;

    public final static int img_select_delete=2131364358;

    public final static int img_select_dismiss=2131364359;

    public final static int img_select_famale=2131364360;

    public final static int img_select_male=2131364361;

    public final static int img_select_poster=2131364362;

    public final static int img_select_view=2131364363;

    public final static int img_send=2131364364;

    public final static int img_setting=2131364365;

    public final static int img_sex=2131364366;

    public final static int img_share=2131364367;

    public final static int img_share_first=2131364368;

    public final static int img_share_match=2131364369;

    public final static int img_share_second=2131364370;

    public final static int img_share_third=2131364371;

    public final static int img_short_vid_cover=2131364372;

    public final static int img_sns_01=2131364373;

    public final static int img_sns_02=2131364374;

    public final static int img_sns_03=2131364375;

    public final static int img_sns_logo=2131364376;

    public final static int img_social_account_new=2131364377;

    public final static int img_start=2131364378;

    public final static int img_status=2131364379;

    public final static int img_status_left=2131364380;

    public final static int img_status_online=2131364381;

    public final static int img_status_right=2131364382;

    public final static int img_ticket=2131364383;

    public final static int img_to_fans=2131364384;

    public final static int img_top_fan_01=2131364385;

    public final static int img_top_fan_02=2131364386;

    public final static int img_top_fan_03=2131364387;

    /**
     * img_top_fan_03 is 2131364387 and this is 2131364392. The four integers 2131364388 to
     * 2131364391 lie unused between them.
     */
    public final static int img_uplive_tips_ar=2131364392;

    public final static int img_user=2131364393;

    public final static int img_user_1;

    public final static int img_user_2;

    public final static int img_user_3;

    public final static int img_user_head=2131364400;

    public final static int img_user_left=2131364401;

    public final static int img_user_left_one=2131364402;

    public final static int img_user_left_two=2131364403;

    public final static int img_user_right=2131364404;

    public final static int img_user_right_one=2131364405;

    public final static int img_user_right_two=2131364406;

    public final static int img_verify_info=2131364407;

    /**
     * img_verify_info is 2131364407 and this is 2131364409, leaving 2131364408 out.
     */
    public final static int img_video_capture=2131364409;

    public final static int img_video_end=2131364410;

    public final static int img_video_icon=2131364411;

    public final static int img_video_left=2131364412;

    public final static int img_video_play=2131364413;

    public final static int img_video_progress=2131364414;

    public final static int img_video_right=2131364415;

    public final static int img_video_shot;

    public final static int img_watch_loading_preview=2131364417;

    public final static int img_watcher_1;

    public final static int img_watcher_2;

    public final static int img_watcher_3;

    public final static int img_watcher_4;

    public final static int img_watcher_5;

    public final static int img_watcher_6;

    public final static int imge_back=2131364425;

    public final static int include_footer=2131364426;

    public final static int indexBar=2131364427;

    public final static int indexTextView=2131364428;

    public final static int info=2131364429;

    public final static int info_close=2131364430;

    public final static int info_content=2131364431;

    public final static int info_detail=2131364432;

    public final static int info_icon=2131364433;

    public final static int info_item_content=2131364434;

    public final static int info_item_index=2131364435;

    public final static int info_layout=2131364436;

    public final static int info_rank=2131364437;

    public final static int info_title=2131364438;

    /**
     * info_title is 2131364438 and this is 2131364441, so 2131364439 and 2131364440 are skipped.
     */
    public final static int input_area=2131364441;

    public final static int input_et=2131364442;

    public final static int input_view_container=2131364443;

    public final static int input_view_container_layout=2131364444;

    public final static int input_whisper=2131364445;

    public final static int ins_comments_des;

    public final static int ins_comments_num;

    public final static int ins_img=2131364448;

    public final static int ins_img_animation;

    public final static int ins_img_desc;

    public final static int ins_img_empty_txt=2131364451;

    public final static int ins_item_more_container;

    public final static int ins_like_des;

    public final static int ins_like_num;

    public final static int ins_video_img;

    public final static int ins_video_parent;

    public final static int intro=2131364457;

    public final static int introduce=2131364458;

    public final static int inv_group=2131364459;

    public final static int invisible=2131364460;

    public final static int invite=2131364461;

    public final static int invite_back=2131364462;

    public final static int invite_cancel=2131364463;

    public final static int invite_content=2131364464;

    public final static int invite_content_layout=2131364465;

    public final static int invite_img_list=2131364466;

    public final static int invite_img_list_root=2131364467;

    public final static int invite_list_layout=2131364468;

    public final static int invite_member_empty=2131364469;

    public final static int invite_member_list=2131364470;

    public final static int invite_search_layout=2131364471;

    public final static int invite_search_list=2131364472;

    public final static int invite_tabs_layout=2131364473;

    public final static int invite_title=2131364474;

    public final static int invite_tv=2131364475;

    public final static int inward=2131364476;

    public final static int issuper_img=2131364477;

    public final static int italic=2131364478;

    public final static int itemView=2131364479;

    public final static int item_about=2131364480;

    public final static int item_about_content_tv=2131364481;

    public final static int item_about_event_tv=2131364482;

    public final static int item_about_vscode=2131364483;

    public final static int item_account_safety=2131364484;

    public final static int item_account_safety_desc=2131364485;

    public final static int item_account_safety_img=2131364486;

    public final static int item_act_root_view=2131364487;

    public final static int item_advocate=2131364488;

    public final static int item_anchor_group_bg=2131364489;

    public final static int item_anchor_group_img=2131364490;

    /**
     * item_anchor_group_img is 2131364490 and this is 2131364492, skipping 2131364491.
     */
    public final static int item_badge=2131364492;

    public final static int item_black_list=2131364493;

    public final static int item_boost=2131364494;

    public final static int item_clean_data=2131364495;

    public final static int item_divider=2131364497;

    public final static int item_edit_add_img=2131364498;

    public final static int item_edit_portrait_layout=2131364499;

    public final static int item_edit_portrait_tv=2131364500;

    public final static int item_edit_poster_img=2131364501;

    public final static int item_fond=2131364502;

    public final static int item_game_iv=2131364503;

    public final static int item_game_tip_tv=2131364504;

    public final static int item_guide_line=2131364505;

    /**
     * The item_guild_room entries from here run through 2131364514 without a gap, one integer per
     * declaration.
     */
    public final static int item_guild_room_broadcaster_avatar=2131364506;

    public final static int item_guild_room_broadcaster_check_box=2131364507;

    public final static int item_guild_room_broadcaster_nickname=2131364508;

    public final static int item_guild_room_manager_menu_empty_text_view=2131364509;

    public final static int item_guild_room_manager_menu_normal_avatar=2131364510;

    public final static int item_guild_room_manager_menu_normal_broacaster_name=2131364511;

    public final static int item_guild_room_manager_menu_normal_change_brocaster_button=2131364512;

    public final static int item_guild_room_manager_menu_normal_delete_brocaster_button=2131364513;

    public final static int item_guild_room_manager_menu_normal_live_status=2131364514;

    public final static int item_host_check=2131364515;

    public final static int item_image_area=2131364516;

    public final static int item_img=2131364517;

    public final static int item_invite=2131364518;

    public final static int item_left=2131364519;

    public final static int item_like_us_on_facebook=2131364520;

    public final static int item_logout=2131364521;

    public final static int item_name_tv=2131364522;

    public final static int item_notications=2131364523;

    public final static int item_notice_cover=2131364524;

    public final static int item_notice_gender=2131364525;

    public final static int item_notice_head_img=2131364526;

    public final static int item_notice_layout=2131364527;

    public final static int item_notice_layout_tag=2131364528;

    public final static int item_notice_level=2131364529;

    public final static int item_notice_like=2131364530;

    public final static int item_notice_name=2131364531;

    public final static int item_notice_play=2131364532;

    public final static int item_notice_replay=2131364533;

    public final static int item_notice_time=2131364534;

    public final static int item_notice_title=2131364535;

    public final static int item_other_icon=2131364536;

    public final static int item_other_name=2131364537;

    public final static int item_parents_guide=2131364538;

    public final static int item_pk_brironor_punish_icon=2131364539;

    public final static int item_privacy=2131364540;

    /**
     * item_privacy is 2131364540 and this is 2131364546, so the five integers 2131364541 to
     * 2131364545 are not assigned in this class.
     */
    public final static int item_progress=2131364546;

    public final static int item_rating=2131364547;

    public final static int item_recomment_foryou_bg=2131364548;

    public final static int item_recomment_foryou_hot_num=2131364549;

    public final static int item_recomment_foryou_nickname=2131364550;

    public final static int item_recomment_foryou_room_title=2131364551;

    public final static int item_red_icon=2131364552;

    public final static int item_root=2131364553;

    public final static int item_say_hi_avatar=2131364554;

    public final static int item_say_hi_follow=2131364555;

    public final static int item_say_hi_nick_name=2131364556;

    public final static int item_say_hi_talk=2131364557;

    public final static int item_setting_letter=2131364558;

    public final static int item_setting_living=2131364559;

    public final static int item_setting_platform=2131364560;

    public final static int item_setting_rich=2131364561;

    public final static int item_space;

    public final static int item_test_switch=2131364564;

    public final static int item_text=2131364565;

    public final static int item_touch_helper_previous_elevation=2131364566;

    public final static int item_tv=2131364567;

    public final static int item_update=2131364568;

    public final static int item_update_vscode=2131364569;

    /**
     * item_update_vscode is 2131364569 and this is 2131364571, leaving 2131364570 unassigned.
     */
    public final static int item_video_new_img=2131364571;

    public final static int item_view=2131364572;

    public final static int iv=2131364573;

    public final static int iv_audio=2131364574;

    /**
     * This is the largest value here, 2131364576, after iv_audio's 2131364574 with 2131364575
     * skipped. An int tops out at 2147483647, which leaves 16119071 higher values before a new
     * constant would overflow the type.
     */
    public final static int iv_avatar=2131364576;

}
