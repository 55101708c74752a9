/*
 * Maps string keys to int identifiers, one public static final int per key, grouped by feature
 * prefixes such as phone, pk, rendabex, planet, privacy, rank and recharge. There are no methods
 * and no instance state, so other code simply reads a field by name. Every value written out here
 * is larger than the one before it, so numeric order follows declaration order even where the
 * names are not in strict alphabetical order.
 */
package com.app.livesdk;

/**
 * The class is final and holds only static int fields, so callers reach each value through the
 * class name and no subclass can add or hide entries. Keys from every feature group share this one
 * flat namespace, so a new key needs a name not already declared here.
 */
public final class R$string {
	/**
	 * A field with a constant initializer like this one is a compile-time constant, so classes
	 * that read it get the number copied into their own compiled code. A changed value here
	 * reaches those readers only after they are recompiled as well. Neighbouring keys step by one,
	 * for example phone_format_error at 0x7f120b34 and phone_has_bound at 0x7f120b35.
	 */
	public static final int phone_format_error=0x7f120b34;
	public static final int phone_has_bound=0x7f120b35;
	public static final int phone_has_registered=0x7f120b36;
	public static final int phone_login_pwd_error_tip=0x7f120b37;
	public static final int phone_login_title=0x7f120b38;
	public static final int phone_number_invalid_tip=0x7f120b39;
	/**
	 * The numbered variants _1, _2 and _3 (0x7f120b3a, 0x7f120b3b, 0x7f120b3c) are separate keys
	 * beside the unnumbered tip at 0x7f120b39 and its title at 0x7f120b3d. Only naming links them,
	 * so code choosing among them picks a field by name, not by adding an offset.
	 */
	public static final int phone_number_invalid_tip_1=0x7f120b3a;
	public static final int phone_number_invalid_tip_2=0x7f120b3b;
	public static final int phone_number_invalid_tip_3=0x7f120b3c;
	public static final int phone_number_invalid_tip_title=0x7f120b3d;
	public static final int phone_security_tip=0x7f120b3e;
	public static final int phone_sign_in_hint=0x7f120b3f;
	public static final int photo_crop_failed=0x7f120b40;
	public static final int photo_folder_select=0x7f120b41;
	public static final int photo_num=0x7f120b42;
	public static final int photo_select=0x7f120b43;
	public static final int photostrim_tag_str_digits_username=0x7f120b44;
	public static final int photostrim_tag_str_loading;
	public static final int pinterest;
	public static final int pk_again;
	public static final int pk_again_audience_active_invite;
	public static final int pk_again_audience_active_invite_result_agree;
	public static final int pk_again_audience_active_invite_result_inject;
	public static final int pk_again_audience_passive_invite;
	public static final int pk_again_audience_passive_invite_result_agree;
	public static final int pk_again_audience_passive_invite_result_inject;
	/**
	 * Values jump here: photostrim_tag_str_digits_username is 0x7f120b44 and pk_again_button is
	 * 0x7f120b50, with nine declarations between them. The difference of 12 does not match that
	 * count, so a value cannot be derived by counting lines from a known one.
	 */
	public static final int pk_again_button=0x7f120b50;
	public static final int pk_again_end_lose;
	public static final int pk_again_end_tie;
	public static final int pk_again_end_win;
	public static final int pk_again_host_active_invite;
	public static final int pk_again_host_active_invite_result_agree;
	public static final int pk_again_host_active_invite_result_reject;
	public static final int pk_again_host_passive_invite_result_agree;
	public static final int pk_again_host_passive_invite_result_reject;
	public static final int pk_again_invite_dialog_accept;
	public static final int pk_again_invite_dialog_reject;
	public static final int pk_again_invite_dialog_reject_count_down;
	public static final int pk_again_invite_dialog_title;
	/**
	 * Twelve declarations sit between pk_again_button at 0x7f120b50 and pk_apply at 0x7f120b5d, a
	 * difference of 13, so here the entries line up one per number. The earlier jump shows this
	 * alignment does not hold across the whole file.
	 */
	public static final int pk_apply=0x7f120b5d;
	public static final int pk_dialog_bottom_hint=0x7f120b5e;
	public static final int pk_end=0x7f120b5f;
	public static final int pk_end_draw=0x7f120b60;
	public static final int pk_end_lose=0x7f120b61;
	public static final int pk_end_notime;
	public static final int pk_end_surrend;
	public static final int pk_end_time=0x7f120b64;
	public static final int pk_end_win=0x7f120b65;
	public static final int pk_first_kill=0x7f120b66;
	public static final int pk_first_kill_audince=0x7f120b67;
	public static final int pk_first_kill_host;
	/**
	 * The pk_brironor group comes after pk_first_kill_host, although a strict alphabetical sort
	 * would put "pk_b" before "pk_f". Its value 0x7f120b69 is still above the 0x7f120b67 of
	 * pk_first_kill_audince.
	 */
	public static final int pk_brironor_begin_zb_msg=0x7f120b69;
	public static final int pk_brironor_click_error_pay;
	public static final int pk_brironor_click_error_sdk;
	public static final int pk_brironor_dissmiss_inviter_cancel_tip;
	public static final int pk_brironor_dissmiss_live_accpet_text=0x7f120b6d;
	public static final int pk_brironor_dissmiss_live_desc_text=0x7f120b6e;
	public static final int pk_brironor_dissmiss_live_error_tip_text;
	public static final int pk_brironor_dissmiss_live_first_setting_cancel=0x7f120b70;
	public static final int pk_brironor_dissmiss_live_first_setting_desc_text=0x7f120b71;
	public static final int pk_brironor_dissmiss_live_first_setting_go=0x7f120b72;
	public static final int pk_brironor_dissmiss_live_from_battle_text;
	public static final int pk_brironor_dissmiss_live_from_friends_text;
	public static final int pk_brironor_dissmiss_live_reject_invite_text_tip=0x7f120b75;
	public static final int pk_brironor_dissmiss_live_reject_text=0x7f120b76;
	public static final int pk_brironor_dissmiss_live_timeout_tip_text;
	public static final int pk_brironor_host_dialog_invite_title;
	public static final int pk_brironor_host_dialog_match_tip_text;
	public static final int pk_brironor_host_select_battle_text=0x7f120b7a;
	public static final int pk_brironor_host_select_friends_title;
	public static final int pk_brironor_host_select_invite_text;
	public static final int pk_brironor_host_select_mask_title;
	public static final int pk_brironor_host_select_page_friends_empty_text=0x7f120b7e;
	public static final int pk_brironor_host_select_random_start_button_text=0x7f120b7f;
	public static final int pk_brironor_host_select_random_tip_text=0x7f120b80;
	public static final int pk_brironor_host_select_random_toolbar_text=0x7f120b81;
	public static final int pk_brironor_host_select_recommend_tip_text=0x7f120b82;
	public static final int pk_brironor_host_select_recommend_title;
	public static final int pk_brironor_isnot_tc;
	public static final int pk_brironor_live_toast_pk_cancel_switch_tip;
	public static final int pk_brironor_live_toast_pk_timeout_error_tip_text;
	public static final int pk_brironor_pop_tip=0x7f120b87;
	public static final int pk_brironor_random_battle=0x7f120b88;
	public static final int pk_gift_thanks_title=0x7f120b89;
	public static final int pk_info_title=0x7f120b8a;
	public static final int pk_info_top;
	public static final int pk_invite_dialog_block=0x7f120b8c;
	public static final int pk_invite_no_list=0x7f120b8d;
	public static final int pk_live_pk_type;
	public static final int pk_live_playagain_again;
	public static final int pk_live_playagain_disagain;
	public static final int pk_live_playagain_faild;
	public static final int pk_live_playagain_tv;
	public static final int pk_live_playagain_type;
	public static final int pk_live_punish_type;
	public static final int pk_loading_desc=0x7f120b95;
	public static final int pk_match_filter_content=0x7f120b96;
	public static final int pk_match_filter_title=0x7f120b97;
	public static final int pk_nonscreen_dialog_title;
	public static final int pk_nonscreen_host_end_draw;
	public static final int pk_nonscreen_host_end_lose;
	public static final int pk_nonscreen_host_end_win;
	public static final int pk_nonsrceen_audience_start=0x7f120b9c;
	public static final int pk_nonsrceen_audience_start_marqueue;
	public static final int pk_nonsrceen_content=0x7f120b9e;
	/**
	 * Several keys here come in plain and _new pairs, such as pk_nonsrceen_crit_time at 0x7f120b9f
	 * and pk_nonsrceen_crit_time_new just after it. Each is its own entry, so switching from one
	 * text to the other means changing which field the caller names.
	 */
	public static final int pk_nonsrceen_crit_time=0x7f120b9f;
	public static final int pk_nonsrceen_crit_time_new;
	public static final int pk_nonsrceen_equal_score=0x7f120ba1;
	public static final int pk_nonsrceen_equal_score_new;
	public static final int pk_nonsrceen_host_start=0x7f120ba3;
	public static final int pk_nonsrceen_host_start_msg;
	public static final int pk_nonsrceen_lagging_score=0x7f120ba5;
	public static final int pk_nonsrceen_lagging_score_new;
	public static final int pk_nonsrceen_leading_score=0x7f120ba7;
	public static final int pk_nonsrceen_leading_score_new;
	public static final int pk_nonsrceen_normal_score;
	public static final int pk_nonsrceen_normal_score_new;
	public static final int pk_nonsrceen_open;
	public static final int pk_nonsrceen_re_start;
	public static final int pk_nonsrceen_title=0x7f120bad;
	public static final int pk_point=0x7f120bae;
	public static final int pk_rank_empty=0x7f120baf;
	public static final int pk_restart=0x7f120bb0;
	public static final int pk_ridicule_btn_click_tips;
	public static final int pk_ridicule_btn_text;
	public static final int pk_ridicule_dialog_btn_send=0x7f120bb3;
	public static final int pk_ridicule_dialog_title=0x7f120bb4;
	public static final int pk_ridicule_normal_receive_audience;
	public static final int pk_ridicule_receive_host;
	public static final int pk_ridicule_send_audience;
	public static final int pk_ridicule_send_host;
	/**
	 * Switch labels and their descriptions alternate in pairs. The challenge switch is 0x7f120bb9
	 * and its description 0x7f120bba, then the friends pair takes 0x7f120bbb and 0x7f120bbc, ahead
	 * of the settings title tip at 0x7f120bbd.
	 */
	public static final int pk_setting_challenge_switch=0x7f120bb9;
	public static final int pk_setting_challenge_switch_desc=0x7f120bba;
	public static final int pk_setting_friends_switch=0x7f120bbb;
	public static final int pk_setting_friends_switch_desc=0x7f120bbc;
	public static final int pk_setting_title_tip=0x7f120bbd;
	public static final int pk_status_end;
	public static final int pk_status_finding;
	public static final int pk_strike_tv;
	public static final int pk_super_screen_audience_draw;
	public static final int pk_super_screen_audience_loss;
	public static final int pk_super_screen_audience_win;
	public static final int pk_super_screen_host_draw;
	public static final int pk_super_screen_host_loss;
	public static final int pk_super_screen_host_win;
	public static final int pk_support=0x7f120bc7;
	public static final int pk_support_best=0x7f120bc8;
	public static final int pk_support_live=0x7f120bc9;
	public static final int pk_support_recieve_gift;
	public static final int pk_support_send_gift;
	public static final int pk_support_sup;
	public static final int pk_toplist_top=0x7f120bcd;
	public static final int pk_vcallplay_loading=0x7f120bce;
	/**
	 * The rendabex block follows pk_vcallplay_loading at 0x7f120bce and comes before
	 * pking_not_brabeza and the pksendgift keys. So this block breaks alphabetical order, while
	 * its first value written out, 0x7f120bd5, keeps the numbers rising.
	 */
	public static final int rendabex_audience_win_1_msg;
	public static final int rendabex_audience_win_3_msg;
	public static final int rendabex_audience_win_6_msg;
	public static final int rendabex_audience_win_9_msg;
	public static final int rendabex_best_contribution_title;
	public static final int rendabex_dialog_select_method_send_text;
	public static final int rendabex_dialog_select_method_title_text=0x7f120bd5;
	public static final int rendabex_end_dialog;
	public static final int rendabex_end_dialog_title=0x7f120bd7;
	public static final int rendabex_first_contribution_title;
	public static final int rendabex_first_gift_tip;
	public static final int rendabex_host_dialog_battle_statistics=0x7f120bda;
	public static final int rendabex_host_dialog_button=0x7f120bdb;
	public static final int rendabex_host_dialog_title;
	public static final int rendabex_host_match_faild;
	public static final int rendabex_host_match_timeout;
	public static final int rendabex_host_select_fullscreen_tip_text=0x7f120bdf;
	public static final int rendabex_host_select_pager_toolbar_text_tip=0x7f120be0;
	public static final int rendabex_host_win_1_msg;
	public static final int rendabex_host_win_3_msg;
	public static final int rendabex_host_win_6_msg;
	public static final int rendabex_host_win_9_msg;
	public static final int rendabex_live_button_openjoin=0x7f120be5;
	public static final int rendabex_live_friend_icon=0x7f120be6;
	public static final int rendabex_live_friend_num=0x7f120be7;
	public static final int rendabex_live_gift_top;
	public static final int rendabex_live_invite_dialog_agree=0x7f120be9;
	public static final int rendabex_live_invite_dialog_disagree=0x7f120bea;
	public static final int rendabex_live_invite_dialog_hint=0x7f120beb;
	public static final int rendabex_live_item_invite=0x7f120bec;
	public static final int rendabex_live_pk_audience_pkend_faild;
	public static final int rendabex_live_pk_audience_pkend_success_normal;
	public static final int rendabex_live_pk_audience_pkend_success_normal_no;
	public static final int rendabex_live_pk_audience_pkend_success_streak;
	public static final int rendabex_live_pk_audience_pkend_success_streak_no;
	public static final int rendabex_live_pk_host_marquee_support;
	public static final int rendabex_live_pk_host_pkend_success_normal;
	public static final int rendabex_live_pk_host_pkend_success_normal_no;
	public static final int rendabex_live_pk_host_pkend_success_streak;
	public static final int rendabex_live_pk_host_pkend_success_streak_no;
	public static final int rendabex_live_rendabex_countdown;
	public static final int rendabex_live_toast_audience_pkend=0x7f120bf8;
	public static final int rendabex_live_toast_game_start;
	public static final int rendabex_live_toast_match_start;
	public static final int rendabex_live_toast_pk_audience_pkend_draw;
	public static final int rendabex_live_toast_pk_audience_pkend_faild;
	public static final int rendabex_live_toast_pk_audience_pkend_success;
	public static final int rendabex_live_toast_pk_audience_send_gift_tip;
	public static final int rendabex_live_toast_pk_audience_start=0x7f120bff;
	public static final int rendabex_live_toast_pk_audience_start_new=0x7f120c00;
	public static final int rendabex_live_toast_pk_audience_start_toast=0x7f120c01;
	public static final int rendabex_live_toast_pk_draw;
	public static final int rendabex_live_toast_pk_end_score_draw;
	public static final int rendabex_live_toast_pk_end_score_lose;
	public static final int rendabex_live_toast_pk_end_score_win;
	public static final int rendabex_live_toast_pk_friend_end;
	public static final int rendabex_live_toast_pk_friend_initiative_end;
	public static final int rendabex_live_toast_pk_over_lose;
	public static final int rendabex_live_totast;
	public static final int rendabex_me=0x7f120c0a;
	public static final int rendabex_other=0x7f120c0b;
	public static final int rendabex_surprise_tip;
	/**
	 * pking_not_brabeza sits after the rendabex block and before pksendgift_helphost at
	 * 0x7f120c0e. Scanning the file for one unbroken run of pk-prefixed keys will therefore miss
	 * some of them.
	 */
	public static final int pking_not_brabeza;
	public static final int pksendgift_helphost=0x7f120c0e;
	public static final int pksendgift_toast=0x7f120c0f;
	public static final int pksendgift_toast_audience=0x7f120c10;
	public static final int planet_brodcast;
	public static final int planet_got_it=0x7f120c12;
	public static final int planet_host_not_first=0x7f120c13;
	public static final int planet_ignore=0x7f120c14;
	public static final int planet_info=0x7f120c15;
	public static final int planet_info_rank=0x7f120c16;
	public static final int planet_info_see=0x7f120c17;
	public static final int planet_info_warning=0x7f120c18;
	public static final int planet_not_now=0x7f120c19;
	public static final int planet_ok=0x7f120c1a;
	public static final int planet_rank;
	public static final int plate_first_day_tips=0x7f120c1d;
	/**
	 * No declaration separates plate_first_day_tips at 0x7f120c1d from plate_lucky_detail at
	 * 0x7f120c21. The three numbers in between belong to no field in this class, so not every
	 * value in the range maps to a key here.
	 */
	public static final int plate_lucky_detail=0x7f120c21;
	public static final int plate_lucky_message=0x7f120c22;
	public static final int plate_lucky_when=0x7f120c23;
	public static final int plate_merge_failed;
	/**
	 * Only plate_merge_failed is declared between plate_lucky_when at 0x7f120c23 and play_for_fun
	 * at 0x7f120c2b, leaving a wider stretch of numbers with no field in this class.
	 */
	public static final int play_for_fun=0x7f120c2b;
	public static final int playground_dialog_cancel=0x7f120c2c;
	public static final int playground_dialog_msg=0x7f120c2d;
	public static final int playground_dialog_play=0x7f120c2e;
	public static final int playground_entry_name=0x7f120c2f;
	public static final int playground_game_no_players=0x7f120c30;
	public static final int playground_game_players=0x7f120c31;
	public static final int playground_item_video_title=0x7f120c32;
	public static final int please_login_host_account=0x7f120c33;
	public static final int pokemon_join;
	public static final int pokemon_recharge_content=0x7f120c35;
	public static final int policy_dialog_agree_btn=0x7f120c36;
	public static final int policy_dialog_disagree_btn=0x7f120c37;
	public static final int policy_login_privacy_policy=0x7f120c38;
	public static final int policy_login_privacy_policy_new=0x7f120c39;
	/**
	 * policy_login_term_of_servic_new (0x7f120c3a) comes before policy_login_term_of_service
	 * (0x7f120c3b). That order matches character order, because after the shared "servic" the
	 * underscore (0x5F) sorts before "e" (0x65). Callers must write each key name exactly as
	 * declared.
	 */
	public static final int policy_login_term_of_servic_new=0x7f120c3a;
	public static final int policy_login_term_of_service=0x7f120c3b;
	public static final int policy_tips_dialog_content=0x7f120c3c;
	public static final int poor_stream_anchor;
	public static final int poor_stream_audience=0x7f120c3e;
	public static final int pornography=0x7f120c3f;
	public static final int post_dynamic=0x7f120c40;
	public static final int post_first_moment=0x7f120c41;
	public static final int post_publish=0x7f120c42;
	public static final int post_publish_failed=0x7f120c43;
	public static final int post_publish_hint=0x7f120c44;
	public static final int post_publish_image_failed=0x7f120c45;
	public static final int post_publish_success=0x7f120c46;
	public static final int post_to_fb;
	public static final int post_to_twitter;
	public static final int poster_hint=0x7f120c49;
	public static final int prepare_audio_no_topic;
	/**
	 * Only prepare_audio_no_topic lies between poster_hint at 0x7f120c49 and preparing at
	 * 0x7f120c4c, yet the two written values differ by three.
	 */
	public static final int preparing=0x7f120c4c;
	public static final int present_record;
	public static final int press_record;
	public static final int privacy_hide_page_desc=0x7f120c4f;
	public static final int privacy_hide_page_sub_title=0x7f120c50;
	public static final int privacy_hide_page_title=0x7f120c51;
	public static final int privacy_hide_sub_title=0x7f120c52;
	public static final int privacy_hide_title=0x7f120c53;
	public static final int privacy_list_contact=0x7f120c54;
	public static final int privacy_list_fans=0x7f120c55;
	public static final int privacy_list_friend=0x7f120c56;
	public static final int privacy_list_hide=0x7f120c57;
	public static final int privacy_list_hiding=0x7f120c58;
	public static final int privacy_statu_dialog_content=0x7f120c59;
	public static final int privacy_statu_dialog_title=0x7f120c5a;
	public static final int privacy_statu_open_toast=0x7f120c5b;
	public static final int privacy_statu_sub_title=0x7f120c5c;
	public static final int privacy_statu_title=0x7f120c5d;
	public static final int privacy_time_dialog_content=0x7f120c5e;
	public static final int privacy_time_dialog_title=0x7f120c5f;
	public static final int privacy_time_open_toast=0x7f120c60;
	public static final int privacy_time_sub_title=0x7f120c61;
	public static final int privacy_time_title=0x7f120c62;
	public static final int privacy_toast_cancel=0x7f120c63;
	public static final int privacy_toast_hide=0x7f120c64;
	public static final int private_live_count_down_second;
	public static final int private_live_dialog_rule_five=0x7f120c66;
	public static final int private_live_dialog_rule_four=0x7f120c67;
	public static final int private_live_dialog_rule_one=0x7f120c68;
	public static final int private_live_dialog_rule_three=0x7f120c69;
	public static final int private_live_dialog_rule_two=0x7f120c6a;
	public static final int private_live_dialog_title=0x7f120c6b;
	public static final int private_live_exclusive_list=0x7f120c6c;
	public static final int private_live_input_password_title=0x7f120c6d;
	public static final int private_live_list;
	public static final int private_live_off;
	public static final int private_live_pop_guide=0x7f120c70;
	public static final int private_live_wrong_password;
	public static final int processing=0x7f120c72;
	public static final int profile_aboutme=0x7f120c73;
	public static final int profile_baseic_information=0x7f120c74;
	public static final int profile_birthday=0x7f120c75;
	public static final int profile_current_work=0x7f120c76;
	public static final int profile_fam=0x7f120c77;
	public static final int profile_impressions=0x7f120c78;
	public static final int profile_interests=0x7f120c79;
	public static final int profile_recomend_fans=0x7f120c7a;
	public static final int profile_recomend_fans_more=0x7f120c7b;
	public static final int profile_school=0x7f120c7c;
	public static final int profile_tip_click=0x7f120c7d;
	/**
	 * profile_tip_click at 0x7f120c7d and promote_product_message at 0x7f120c80 are adjacent
	 * declarations two numbers apart, another gap with no field here.
	 */
	public static final int promote_product_message=0x7f120c80;
	public static final int promote_product_message_receive=0x7f120c81;
	public static final int promote_shop_name=0x7f120c82;
	public static final int publish_share=0x7f120c83;
	public static final int publish_short_edit_hint=0x7f120c84;
	/**
	 * The from_bottom labels (0x7f120c85 to 0x7f120c87) and the plain labels (0x7f120c88 to
	 * 0x7f120c8a) form two parallel sets of pull, refreshing and release text. A wording change
	 * for one state has a counterpart in the other set.
	 */
	public static final int pull_to_refresh_from_bottom_pull_label=0x7f120c85;
	public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f120c86;
	public static final int pull_to_refresh_from_bottom_release_label=0x7f120c87;
	public static final int pull_to_refresh_pull_label=0x7f120c88;
	public static final int pull_to_refresh_refreshing_label=0x7f120c89;
	public static final int pull_to_refresh_release_label=0x7f120c8a;
	public static final int purchase_quantity=0x7f120c8b;
	/**
	 * Day-numbered keys list contents first, then titles. Contents for days 1 to 3 take 0x7f120c8c
	 * to 0x7f120c8e, and titles for days 1 to 3 take 0x7f120c8f to 0x7f120c91. Nothing here turns
	 * a day number into a field, so the day is chosen by naming one of the keys.
	 */
	public static final int push_login_title_content_day_1=0x7f120c8c;
	public static final int push_login_title_content_day_2=0x7f120c8d;
	public static final int push_login_title_content_day_3=0x7f120c8e;
	public static final int push_login_title_day_1=0x7f120c8f;
	public static final int push_login_title_day_2=0x7f120c90;
	public static final int push_login_title_day_3=0x7f120c91;
	public static final int pwd_limit=0x7f120c92;
	public static final int qiyu_login_entrance_tip=0x7f120c93;
	public static final int qr_card_bottom=0x7f120c94;
	public static final int qr_card_fans=0x7f120c95;
	public static final int qr_card_following=0x7f120c96;
	public static final int qr_card_save=0x7f120c97;
	public static final int qr_scan_bottom=0x7f120c98;
	public static final int qr_share_dialog_title=0x7f120c99;
	public static final int qr_share_dis;
	public static final int qr_share_dis0;
	public static final int qr_share_dis1;
	public static final int qr_share_dis2;
	public static final int qr_share_dis3;
	/**
	 * qr_share_dis and qr_share_title each have an unnumbered form plus numbered forms 0 to 3.
	 * qr_share_title is 0x7f120c9f, which is six above qr_share_dialog_title at 0x7f120c99, with
	 * the five dis keys declared between them.
	 */
	public static final int qr_share_title=0x7f120c9f;
	public static final int qr_share_title0;
	public static final int qr_share_title1;
	public static final int qr_share_title2;
	public static final int qr_share_title3;
	public static final int qr_title_me;
	public static final int qr_title_scan=0x7f120ca5;
	public static final int randing_list_day_tv_str;
	public static final int randing_list_fans_tv_str;
	public static final int randing_list_total_tv_str;
	public static final int randing_list_week_tv_str;
	public static final int rank_box_click_tips;
	public static final int rank_box_grab_history_dialog_title;
	public static final int rank_box_open_btn=0x7f120cad;
	public static final int rank_box_result_audience_desc;
	public static final int rank_box_result_broadcaster_desc;
	public static final int rank_box_result_dialog_link_btn;
	public static final int rank_box_result_dialog_title;
	public static final int rank_box_result_empty_text=0x7f120cb2;
	public static final int rank_box_result_support_btn;
	public static final int rank_contribution_last_round=0x7f120cb4;
	public static final int rank_contribution_title=0x7f120cb5;
	public static final int rank_contribution_top_gifter=0x7f120cb6;
	public static final int rank_marquee_jump_btn=0x7f120cb7;
	public static final int rank_new_star_broadcaster_living_tips=0x7f120cb8;
	public static final int rank_new_star_cancel_live_tips_1;
	public static final int rank_new_star_cancel_live_tips_2;
	public static final int rank_pk_contribution_tip;
	public static final int rank_stop_live_tips;
	public static final int rank_top_countdonwn_time;
	public static final int rank_type_new_star_tip;
	public static final int rank_type_popular_tip;
	public static final int rank_type_rising_tip;
	public static final int ranking_list_half_hour_tv_str;
	public static final int ranking_list_send;
	public static final int rating_desc=0x7f120cc4;
	public static final int rating_feedback_email=0x7f120cc5;
	public static final int rating_feedback_email_hint=0x7f120cc6;
	public static final int rating_feedback_hint=0x7f120cc7;
	public static final int rating_feedback_max_length=0x7f120cc8;
	public static final int rating_feedback_submit=0x7f120cc9;
	public static final int rating_feedback_success;
	public static final int rating_negative_rate=0x7f120ccb;
	public static final int rating_positive_feedback=0x7f120ccc;
	public static final int rating_positive_rate=0x7f120ccd;
	public static final int rating_title=0x7f120cce;
	public static final int reach_maximum=0x7f120ccf;
	/**
	 * The adjacent declarations reach_maximum at 0x7f120ccf and read_more at 0x7f120cd1 skip
	 * 0x7f120cd0, a number with no field in this class.
	 */
	public static final int read_more=0x7f120cd1;
	public static final int ready_card_end_tv=0x7f120cd2;
	public static final int ready_card_tips=0x7f120cd3;
	public static final int ready_card_title=0x7f120cd4;
	public static final int rec_too_short=0x7f120cd5;
	public static final int receive_btn_got_it=0x7f120cd6;
	public static final int receive_btn_reward=0x7f120cd7;
	public static final int receive_content=0x7f120cd8;
	public static final int receive_content_no_value=0x7f120cd9;
	public static final int receive_gift_success_toast=0x7f120cda;
	public static final int received_success;
	public static final int recent;
	public static final int recharge_alipay=0x7f120cdd;
	public static final int recharge_bind_giveup=0x7f120cde;
	public static final int recharge_bind_info_tip=0x7f120cdf;
	public static final int recharge_bind_receive=0x7f120ce0;
	public static final int recharge_bonus=0x7f120ce1;
	public static final int recharge_bottem=0x7f120ce2;
	public static final int recharge_bottom_title=0x7f120ce3;
	public static final int recharge_bottom_title_number=0x7f120ce4;
	/**
	 * Channels 1 to 5 take 0x7f120ce5 to 0x7f120ce9 in order, and the named channels follow from
	 * 0x7f120cea. The digit in a key name is not its resource value, so channel 3 resolves through
	 * recharge_channel_3 (0x7f120ce7), not by arithmetic on channel 1.
	 */
	public static final int recharge_channel_1=0x7f120ce5;
	public static final int recharge_channel_2=0x7f120ce6;
	public static final int recharge_channel_3=0x7f120ce7;
	public static final int recharge_channel_4=0x7f120ce8;
	public static final int recharge_channel_5=0x7f120ce9;
	public static final int recharge_channel_gold=0x7f120cea;
	public static final int recharge_channel_paytm=0x7f120ceb;
	public static final int recharge_channel_top_up=0x7f120cec;
	public static final int recharge_channel_vietnam_bank=0x7f120ced;
	public static final int recharge_channel_vietnam_card=0x7f120cee;
	public static final int recharge_channel_vietnam_sms=0x7f120cef;
	public static final int recharge_failed=0x7f120cf0;
	public static final int recharge_first_bonus=0x7f120cf1;
	public static final int recharge_frag_title=0x7f120cf2;
	public static final int recharge_order=0x7f120cf3;
	/**
	 * recharge_pay at 0x7f120cf4 is the last declaration and the largest value written in this
	 * class.
	 */
	public static final int recharge_pay=0x7f120cf4;
}
