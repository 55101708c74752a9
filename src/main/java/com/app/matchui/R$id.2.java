package com.app.matchui;

/**
 * Holds the integer ids of views in this module's layouts. Code passes these values to lookups
 * such as findViewById, so each must stay unique among the ids here. Every field is static final,
 * and those with a literal initializer are compile-time constants. javac copies such a number into
 * every class that reads it, so a changed value reaches a caller only after that caller is
 * recompiled too.
 */
public final class R$id {

	/**
	 * Each value splits as 0xPPTTEEEE: a package byte of 0x7f, a type byte of 0x0a, and a 16-bit
	 * entry index. For example, 0x7f0a0969 is 0x7f0a0000 (2131361792) plus entry 0x0969 (2409),
	 * which gives the 2131364201 in the trailing comment. Those decimal comments only restate the
	 * hex literal, so when a literal changes its decimal twin must change with it.
	 */
	public static final int img_album = 0x7f0a0969;//2131364201
	public static final int img_all = 0x7f0a096a;//2131364202
	public static final int img_anchor_level = 0x7f0a096b;//2131364203
	public static final int img_anchorlevel = 0x7f0a096c;//2131364204
	public static final int img_arrow = 0x7f0a096d;//2131364205
	public static final int img_avatar = 0x7f0a096e;//2131364206
	public static final int img_avatar_rect = 0x7f0a096f;//2131364207
	public static final int img_avatar_rect_bg = 0x7f0a0970;//2131364208
	public static final int img_back = 0x7f0a0971;//2131364209
	public static final int img_background_gauss = 0x7f0a0972;//2131364210
	public static final int img_badge = 0x7f0a0973;//2131364211
	/**
	 * img_badge_01 through img_badge_04 happen to run consecutively, from 0x7f0a0974 to
	 * 0x7f0a0977. The name alone fixes which view is meant, so reach each one by its field rather
	 * than by an offset from img_badge_01.
	 */
	public static final int img_badge_01 = 0x7f0a0974;//2131364212
	public static final int img_badge_02 = 0x7f0a0975;//2131364213
	public static final int img_badge_03 = 0x7f0a0976;//2131364214
	public static final int img_badge_04 = 0x7f0a0977;//2131364215
	public static final int img_badge_select = 0x7f0a0978;//2131364216
	public static final int img_bg = 0x7f0a0979;//2131364217
	public static final int img_bg_anchor_title = 0x7f0a097a;//2131364218
	public static final int img_big_face = 0x7f0a097b;//2131364219
	public static final int img_birthday_user = 0x7f0a097c;//2131364220
	public static final int img_camera_close = 0x7f0a097d;//2131364221
	public static final int img_close = 0x7f0a097e;//2131364222
	public static final int img_close_hint = 0x7f0a097f;//2131364223
	public static final int img_close_visitor = 0x7f0a0980;//2131364224
	public static final int img_coin = 0x7f0a0981;//2131364225
	public static final int img_control_size = 0x7f0a0982;//2131364226
	public static final int img_coupon = 0x7f0a0983;//2131364227
	public static final int img_cover = 0x7f0a0984;//2131364228
	public static final int img_cover0 = 0x7f0a0985;//2131364229
	public static final int img_cover1 = 0x7f0a0986;//2131364230
	public static final int img_cover2 = 0x7f0a0987;//2131364231
	public static final int img_cursor = 0x7f0a0988;//2131364232
	public static final int img_del = 0x7f0a0989;//2131364233
	public static final int img_delete = 0x7f0a098a;//2131364234
	public static final int img_diamond = 0x7f0a098b;//2131364235
	public static final int img_dismiss = 0x7f0a098c;//2131364236
	public static final int img_download = 0x7f0a098d;//2131364237
	public static final int img_edit = 0x7f0a098e;//2131364238
	public static final int img_facebook = 0x7f0a098f;//2131364239
	public static final int img_family = 0x7f0a0990;//2131364240
	public static final int img_fan_tag_1 = 0x7f0a0991;//2131364241
	public static final int img_fan_tag_2 = 0x7f0a0992;//2131364242
	public static final int img_fan_tag_3 = 0x7f0a0993;//2131364243
	public static final int img_fans_group_01 = 0x7f0a0994;//2131364244
	public static final int img_fans_group_02 = 0x7f0a0995;//2131364245
	public static final int img_fans_group_03 = 0x7f0a0996;//2131364246
	public static final int img_welvilio = 0x7f0a0997;//2131364247
	public static final int img_feature_all = 0x7f0a0998;//2131364248
	public static final int img_feature_double = 0x7f0a0999;//2131364249
	public static final int img_feature_female = 0x7f0a099a;//2131364250
	public static final int img_feature_male = 0x7f0a099b;//2131364251
	public static final int img_feature_single = 0x7f0a099c;//2131364252
	public static final int img_finish = 0x7f0a099d;//2131364253
	public static final int img_five = 0x7f0a099e;//2131364254
	public static final int img_flash = 0x7f0a099f;//2131364255
	public static final int img_follow = 0x7f0a09a0;//2131364256
	public static final int img_friend = 0x7f0a09a1;//2131364257
	public static final int img_gender;
	public static final int img_gift = 0x7f0a09a3;//2131364259
	public static final int img_gift_item = 0x7f0a09a4;//2131364260
	public static final int img_goods = 0x7f0a09a5;//2131364261
	public static final int img_group = 0x7f0a09a6;//2131364262
	public static final int img_group_arrow = 0x7f0a09a7;//2131364263
	public static final int img_guard_detail = 0x7f0a09a8;//2131364264
	public static final int img_guard_star = 0x7f0a09a9;//2131364265
	public static final int img_head = 0x7f0a09aa;//2131364266
	public static final int img_head1 = 0x7f0a09ab;//2131364267
	public static final int img_head2 = 0x7f0a09ac;//2131364268
	public static final int img_head3 = 0x7f0a09ad;//2131364269
	public static final int img_head_visitor = 0x7f0a09ae;//2131364270
	public static final int img_host_flag = 0x7f0a09af;//2131364271
	public static final int img_host_head = 0x7f0a09b0;//2131364272
	public static final int img_host_head_bottom = 0x7f0a09b1;//2131364273
	public static final int img_icon = 0x7f0a09b2;//2131364274
	public static final int img_icon1 = 0x7f0a09b3;//2131364275
	public static final int img_icon2 = 0x7f0a09b4;//2131364276
	public static final int img_icon_birthday = 0x7f0a09b5;//2131364277
	public static final int img_info_notifi = 0x7f0a09b6;//2131364278
	public static final int img_info_setmain = 0x7f0a09b7;//2131364279
	public static final int img_info_top = 0x7f0a09b8;//2131364280
	public static final int img_ins = 0x7f0a09b9;//2131364281
	public static final int img_ins_00 = 0x7f0a09ba;//2131364282
	public static final int img_ins_01 = 0x7f0a09bb;//2131364283
	public static final int img_ins_02 = 0x7f0a09bc;//2131364284
	public static final int img_ins_03 = 0x7f0a09bd;//2131364285
	public static final int img_ins_04 = 0x7f0a09be;//2131364286
	public static final int img_ins_05 = 0x7f0a09bf;//2131364287
	public static final int img_ins_video = 0x7f0a09c0;//2131364288
	public static final int img_ins_video0 = 0x7f0a09c1;//2131364289
	public static final int img_ins_video1 = 0x7f0a09c2;//2131364290
	public static final int img_ins_video2 = 0x7f0a09c3;//2131364291
	public static final int img_ins_video_cover = 0x7f0a09c4;//2131364292
	public static final int img_ins_watermark = 0x7f0a09c5;//2131364293
	public static final int img_ins_watermark0 = 0x7f0a09c6;//2131364294
	public static final int img_ins_watermark1 = 0x7f0a09c7;//2131364295
	public static final int img_ins_watermark2 = 0x7f0a09c8;//2131364296
	public static final int img_instagram_title_back = 0x7f0a09c9;//2131364297
	public static final int img_introduction = 0x7f0a09ca;//2131364298
	public static final int img_invite = 0x7f0a09cb;//2131364299
	public static final int img_join_voice = 0x7f0a09cc;//2131364300
	public static final int img_kingdom = 0x7f0a09cd;//2131364301
	public static final int img_kingdom_guide = 0x7f0a09ce;//2131364302
	public static final int img_kingdom_icon = 0x7f0a09cf;//2131364303
	public static final int img_kingdom_info_font = 0x7f0a09d0;//2131364304
	public static final int img_kingdom_info_img = 0x7f0a09d1;//2131364305
	public static final int img_left;
	public static final int img_left_group = 0x7f0a09d3;//2131364307
	public static final int img_letter_icon = 0x7f0a09d4;//2131364308
	public static final int img_level = 0x7f0a09d5;//2131364309
	public static final int img_level_enable = 0x7f0a09d6;//2131364310
	public static final int img_like0 = 0x7f0a09d7;//2131364311
	public static final int img_like1 = 0x7f0a09d8;//2131364312
	public static final int img_like2 = 0x7f0a09d9;//2131364313
	public static final int img_like_msg = 0x7f0a09da;//2131364314
	public static final int img_living = 0x7f0a09db;//2131364315
	public static final int img_load_more = 0x7f0a09dc;//2131364316
	public static final int img_location = 0x7f0a09dd;//2131364317
	public static final int img_login_channel_logo = 0x7f0a09de;//2131364318
	public static final int img_lottite = 0x7f0a09df;//2131364319
	public static final int img_matchmaker_invite = 0x7f0a09e0;//2131364320
	public static final int img_member_main_icon = 0x7f0a09e1;//2131364321
	public static final int img_member_user_follow = 0x7f0a09e2;//2131364322
	public static final int img_member_user_set = 0x7f0a09e3;//2131364323
	public static final int img_menu = 0x7f0a09e4;//2131364324
	public static final int img_message = 0x7f0a09e5;//2131364325
	public static final int img_mike = 0x7f0a09e6;//2131364326
	public static final int img_msg_type = 0x7f0a09e7;//2131364327
	public static final int img_mute = 0x7f0a09e8;//2131364328
	public static final int img_none = 0x7f0a09e9;//2131364329
	public static final int img_official_bg = 0x7f0a09ea;//2131364330
	public static final int img_other_app = 0x7f0a09eb;//2131364331
	public static final int img_personal_avatar;
	public static final int img_pk_support1 = 0x7f0a09ed;//2131364333
	public static final int img_pk_support2 = 0x7f0a09ee;//2131364334
	public static final int img_pk_support3 = 0x7f0a09ef;//2131364335
	public static final int img_pk_thanks = 0x7f0a09f0;//2131364336
	public static final int img_pk_thanks_host = 0x7f0a09f1;//2131364337
	public static final int img_play = 0x7f0a09f2;//2131364338
	public static final int img_progress = 0x7f0a09f3;//2131364339
	public static final int img_publish = 0x7f0a09f4;//2131364340
	public static final int img_ques = 0x7f0a09f5;//2131364341
	public static final int img_question = 0x7f0a09f6;//2131364342
	public static final int img_rank = 0x7f0a09f7;//2131364343
	public static final int img_recharge_status = 0x7f0a09f8;//2131364344
	public static final int img_record = 0x7f0a09f9;//2131364345
	public static final int img_red_dot = 0x7f0a09fa;//2131364346
	public static final int img_red_point = 0x7f0a09fb;//2131364347
	public static final int img_refresh_moments = 0x7f0a09fc;//2131364348
	public static final int img_replay_add_cards = 0x7f0a09fd;//2131364349
	public static final int img_replay_cover = 0x7f0a09fe;//2131364350
	public static final int img_report = 0x7f0a09ff;//2131364351
	/**
	 * Only the low 16 bits are the entry index, so 0x7f0a0a00 is entry 0x0a00 (2560) of type 0x0a.
	 * The second 0a in it is part of the entry number, not a second type byte.
	 */
	public static final int img_report_manage = 0x7f0a0a00;//2131364352
	public static final int img_result = 0x7f0a0a01;//2131364353
	public static final int img_revoke = 0x7f0a0a02;//2131364354
	public static final int img_screenshot = 0x7f0a0a03;//2131364355
	public static final int img_select = 0x7f0a0a04;//2131364356
	public static final int img_select_all = 0x7f0a0a05;//2131364357
	public static final int img_select_delete = 0x7f0a0a06;//2131364358
	public static final int img_select_dismiss = 0x7f0a0a07;//2131364359
	public static final int img_select_famale = 0x7f0a0a08;//2131364360
	public static final int img_select_male = 0x7f0a0a09;//2131364361
	public static final int img_select_poster = 0x7f0a0a0a;//2131364362
	public static final int img_select_view = 0x7f0a0a0b;//2131364363
	public static final int img_send = 0x7f0a0a0c;//2131364364
	public static final int img_setting = 0x7f0a0a0d;//2131364365
	public static final int img_sex = 0x7f0a0a0e;//2131364366
	public static final int img_share = 0x7f0a0a0f;//2131364367
	public static final int img_share_first = 0x7f0a0a10;//2131364368
	public static final int img_share_match = 0x7f0a0a11;//2131364369
	public static final int img_share_second = 0x7f0a0a12;//2131364370
	public static final int img_share_third = 0x7f0a0a13;//2131364371
	public static final int img_short_vid_cover = 0x7f0a0a14;//2131364372
	public static final int img_sns_01 = 0x7f0a0a15;//2131364373
	public static final int img_sns_02 = 0x7f0a0a16;//2131364374
	public static final int img_sns_03 = 0x7f0a0a17;//2131364375
	public static final int img_sns_logo = 0x7f0a0a18;//2131364376
	public static final int img_social_account_new = 0x7f0a0a19;//2131364377
	public static final int img_start = 0x7f0a0a1a;//2131364378
	public static final int img_status = 0x7f0a0a1b;//2131364379
	public static final int img_status_left = 0x7f0a0a1c;//2131364380
	public static final int img_status_online = 0x7f0a0a1d;//2131364381
	public static final int img_status_right = 0x7f0a0a1e;//2131364382
	public static final int img_ticket = 0x7f0a0a1f;//2131364383
	public static final int img_to_fans = 0x7f0a0a20;//2131364384
	public static final int img_top_fan_01 = 0x7f0a0a21;//2131364385
	public static final int img_top_fan_02 = 0x7f0a0a22;//2131364386
	public static final int img_top_fan_03 = 0x7f0a0a23;//2131364387
	public static final int img_top_fan_1 = 0x7f0a0a24;//2131364388
	public static final int img_top_fan_2 = 0x7f0a0a25;//2131364389
	public static final int img_top_fan_3 = 0x7f0a0a26;//2131364390
	public static final int img_twitter = 0x7f0a0a27;//2131364391
	public static final int img_uplive_tips_ar = 0x7f0a0a28;//2131364392
	public static final int img_user = 0x7f0a0a29;//2131364393
	public static final int img_user_1 = 0x7f0a0a2a;//2131364394
	public static final int img_user_2 = 0x7f0a0a2b;//2131364395
	public static final int img_user_3 = 0x7f0a0a2c;//2131364396
	public static final int img_user_act1 = 0x7f0a0a2d;//2131364397
	public static final int img_user_act2 = 0x7f0a0a2e;//2131364398
	public static final int img_user_act3 = 0x7f0a0a2f;//2131364399
	public static final int img_user_head = 0x7f0a0a30;//2131364400
	public static final int img_user_left = 0x7f0a0a31;//2131364401
	public static final int img_user_left_one = 0x7f0a0a32;//2131364402
	public static final int img_user_left_two = 0x7f0a0a33;//2131364403
	public static final int img_user_right = 0x7f0a0a34;//2131364404
	public static final int img_user_right_one = 0x7f0a0a35;//2131364405
	public static final int img_user_right_two = 0x7f0a0a36;//2131364406
	public static final int img_verify_info = 0x7f0a0a37;//2131364407
	public static final int img_video = 0x7f0a0a38;//2131364408
	public static final int img_video_capture = 0x7f0a0a39;//2131364409
	public static final int img_video_end = 0x7f0a0a3a;//2131364410
	public static final int img_video_icon = 0x7f0a0a3b;//2131364411
	public static final int img_video_left = 0x7f0a0a3c;//2131364412
	public static final int img_video_play = 0x7f0a0a3d;//2131364413
	public static final int img_video_progress = 0x7f0a0a3e;//2131364414
	public static final int img_video_right = 0x7f0a0a3f;//2131364415
	public static final int img_video_shot = 0x7f0a0a40;//2131364416
	public static final int img_watch_loading_preview = 0x7f0a0a41;//2131364417
	public static final int img_watcher_1 = 0x7f0a0a42;//2131364418
	public static final int img_watcher_2 = 0x7f0a0a43;//2131364419
	public static final int img_watcher_3 = 0x7f0a0a44;//2131364420
	public static final int img_watcher_4 = 0x7f0a0a45;//2131364421
	public static final int img_watcher_5 = 0x7f0a0a46;//2131364422
	public static final int img_watcher_6 = 0x7f0a0a47;//2131364423
	public static final int img_youtube = 0x7f0a0a48;//2131364424
	/**
	 * Values rise with the byte order of the names. imge_back comes after every img_ name because
	 * 'e' (101) sorts after '_' (95) in the fourth character.
	 */
	public static final int imge_back = 0x7f0a0a49;//2131364425
	public static final int include_footer = 0x7f0a0a4a;//2131364426
	public static final int indexBar = 0x7f0a0a4b;//2131364427
	public static final int indexTextView = 0x7f0a0a4c;//2131364428
	public static final int info = 0x7f0a0a4d;//2131364429
	public static final int info_close = 0x7f0a0a4e;//2131364430
	public static final int info_content = 0x7f0a0a4f;//2131364431
	public static final int info_detail = 0x7f0a0a50;//2131364432
	public static final int info_icon = 0x7f0a0a51;//2131364433
	public static final int info_item_content = 0x7f0a0a52;//2131364434
	public static final int info_item_index = 0x7f0a0a53;//2131364435
	public static final int info_layout = 0x7f0a0a54;//2131364436
	public static final int info_rank = 0x7f0a0a55;//2131364437
	public static final int info_title = 0x7f0a0a56;//2131364438
	public static final int info_tv = 0x7f0a0a57;//2131364439
	/**
	 * The value before this one is info_tv at 0x7f0a0a57, and this one is 0x7f0a0a59, so one step
	 * is skipped. Names that sit next to each other cannot be assumed to differ by exactly one.
	 */
	public static final int input_area = 0x7f0a0a59;//2131364441
	public static final int input_et = 0x7f0a0a5a;//2131364442
	public static final int input_view_container = 0x7f0a0a5b;//2131364443
	public static final int input_view_container_layout = 0x7f0a0a5c;//2131364444
	public static final int input_whisper = 0x7f0a0a5d;//2131364445
	public static final int ins_comments_des = 0x7f0a0a5e;//2131364446
	public static final int ins_comments_num = 0x7f0a0a5f;//2131364447
	public static final int ins_img = 0x7f0a0a60;//2131364448
	public static final int ins_img_animation = 0x7f0a0a61;//2131364449
	public static final int ins_img_desc = 0x7f0a0a62;//2131364450
	public static final int ins_img_empty_txt = 0x7f0a0a63;//2131364451
	public static final int ins_item_more_container = 0x7f0a0a64;//2131364452
	public static final int ins_like_des = 0x7f0a0a65;//2131364453
	public static final int ins_like_num = 0x7f0a0a66;//2131364454
	public static final int ins_video_img = 0x7f0a0a67;//2131364455
	public static final int ins_video_parent = 0x7f0a0a68;//2131364456
	public static final int intro = 0x7f0a0a69;//2131364457
	public static final int introduce = 0x7f0a0a6a;//2131364458
	public static final int inv_group = 0x7f0a0a6b;//2131364459
	public static final int invisible = 0x7f0a0a6c;//2131364460
	public static final int invite = 0x7f0a0a6d;//2131364461
	public static final int invite_back = 0x7f0a0a6e;//2131364462
	public static final int invite_cancel = 0x7f0a0a6f;//2131364463
	public static final int invite_content = 0x7f0a0a70;//2131364464
	public static final int invite_content_layout = 0x7f0a0a71;//2131364465
	public static final int invite_img_list = 0x7f0a0a72;//2131364466
	public static final int invite_img_list_root = 0x7f0a0a73;//2131364467
	public static final int invite_list_layout = 0x7f0a0a74;//2131364468
	public static final int invite_member_empty = 0x7f0a0a75;//2131364469
	public static final int invite_member_list = 0x7f0a0a76;//2131364470
	public static final int invite_search_layout = 0x7f0a0a77;//2131364471
	public static final int invite_search_list = 0x7f0a0a78;//2131364472
	public static final int invite_tabs_layout = 0x7f0a0a79;//2131364473
	public static final int invite_title = 0x7f0a0a7a;//2131364474
	public static final int invite_tv = 0x7f0a0a7b;//2131364475
	public static final int inward = 0x7f0a0a7c;//2131364476
	public static final int issuper_img = 0x7f0a0a7d;//2131364477
	public static final int italic = 0x7f0a0a7e;//2131364478
	/**
	 * The same byte order puts itemView (0x7f0a0a7f) before item_about (0x7f0a0a80), because 'V'
	 * (86) sorts before '_' (95).
	 */
	public static final int itemView = 0x7f0a0a7f;//2131364479
	public static final int item_about = 0x7f0a0a80;//2131364480
	public static final int item_about_content_tv = 0x7f0a0a81;//2131364481
	public static final int item_about_event_tv = 0x7f0a0a82;//2131364482
	public static final int item_about_vscode = 0x7f0a0a83;//2131364483
	public static final int item_account_safety = 0x7f0a0a84;//2131364484
	public static final int item_account_safety_desc = 0x7f0a0a85;//2131364485
	public static final int item_account_safety_img = 0x7f0a0a86;//2131364486
	public static final int item_act_root_view = 0x7f0a0a87;//2131364487
	public static final int item_advocate = 0x7f0a0a88;//2131364488
	public static final int item_anchor_group_bg = 0x7f0a0a89;//2131364489
	public static final int item_anchor_group_img = 0x7f0a0a8a;//2131364490
	public static final int item_arrow = 0x7f0a0a8b;//2131364491
	public static final int item_badge = 0x7f0a0a8c;//2131364492
	public static final int item_black_list;
	public static final int item_boost = 0x7f0a0a8e;//2131364494
	public static final int item_clean_data = 0x7f0a0a8f;//2131364495
	/**
	 * The run breaks here as well: item_clean_data is 0x7f0a0a8f and this one is 0x7f0a0a91.
	 */
	public static final int item_divider = 0x7f0a0a91;//2131364497
	public static final int item_edit_add_img = 0x7f0a0a92;//2131364498
	public static final int item_edit_portrait_layout = 0x7f0a0a93;//2131364499
	public static final int item_edit_portrait_tv = 0x7f0a0a94;//2131364500
	public static final int item_edit_poster_img = 0x7f0a0a95;//2131364501
	public static final int item_fond = 0x7f0a0a96;//2131364502
	public static final int item_game_iv = 0x7f0a0a97;//2131364503
	public static final int item_game_tip_tv = 0x7f0a0a98;//2131364504
	public static final int item_guide_line = 0x7f0a0a99;//2131364505
	public static final int item_guild_room_broadcaster_avatar = 0x7f0a0a9a;//2131364506
	public static final int item_guild_room_broadcaster_check_box = 0x7f0a0a9b;//2131364507
	public static final int item_guild_room_broadcaster_nickname = 0x7f0a0a9c;//2131364508
	public static final int item_guild_room_manager_menu_empty_text_view = 0x7f0a0a9d;//2131364509
	public static final int item_guild_room_manager_menu_normal_avatar = 0x7f0a0a9e;//2131364510
	public static final int item_guild_room_manager_menu_normal_broacaster_name = 0x7f0a0a9f;//2131364511
	public static final int item_guild_room_manager_menu_normal_change_brocaster_button = 0x7f0a0aa0;//2131364512
	public static final int item_guild_room_manager_menu_normal_delete_brocaster_button = 0x7f0a0aa1;//2131364513
	public static final int item_guild_room_manager_menu_normal_live_status = 0x7f0a0aa2;//2131364514
	public static final int item_host_check = 0x7f0a0aa3;//2131364515
	public static final int item_image_area = 0x7f0a0aa4;//2131364516
	public static final int item_img = 0x7f0a0aa5;//2131364517
	public static final int item_invite = 0x7f0a0aa6;//2131364518
	public static final int item_left = 0x7f0a0aa7;//2131364519
	public static final int item_like_us_on_facebook = 0x7f0a0aa8;//2131364520
	public static final int item_logout = 0x7f0a0aa9;//2131364521
	public static final int item_name_tv = 0x7f0a0aaa;//2131364522
	public static final int item_notications = 0x7f0a0aab;//2131364523
	public static final int item_notice_cover = 0x7f0a0aac;//2131364524
	public static final int item_notice_gender = 0x7f0a0aad;//2131364525
	public static final int item_notice_head_img = 0x7f0a0aae;//2131364526
	public static final int item_notice_layout = 0x7f0a0aaf;//2131364527
	public static final int item_notice_layout_tag = 0x7f0a0ab0;//2131364528
	public static final int item_notice_level = 0x7f0a0ab1;//2131364529
	public static final int item_notice_like = 0x7f0a0ab2;//2131364530
	public static final int item_notice_name = 0x7f0a0ab3;//2131364531
	public static final int item_notice_play = 0x7f0a0ab4;//2131364532
	public static final int item_notice_replay = 0x7f0a0ab5;//2131364533
	public static final int item_notice_time = 0x7f0a0ab6;//2131364534
	public static final int item_notice_title = 0x7f0a0ab7;//2131364535
	public static final int item_other_icon = 0x7f0a0ab8;//2131364536
	public static final int item_other_name = 0x7f0a0ab9;//2131364537
	public static final int item_parents_guide = 0x7f0a0aba;//2131364538
	public static final int item_pk_brironor_punish_icon = 0x7f0a0abb;//2131364539
	public static final int item_privacy = 0x7f0a0abc;//2131364540
	public static final int item_privacy_online = 0x7f0a0abd;//2131364541
	public static final int item_privacy_online_switch = 0x7f0a0abe;//2131364542
	public static final int item_privacy_status = 0x7f0a0abf;//2131364543
	public static final int item_privacy_status_switch = 0x7f0a0ac0;//2131364544
	public static final int item_privacy_sub = 0x7f0a0ac1;//2131364545
	public static final int item_progress = 0x7f0a0ac2;//2131364546
	public static final int item_rating = 0x7f0a0ac3;//2131364547
	public static final int item_recomment_foryou_bg = 0x7f0a0ac4;//2131364548
	public static final int item_recomment_foryou_hot_num = 0x7f0a0ac5;//2131364549
	public static final int item_recomment_foryou_nickname = 0x7f0a0ac6;//2131364550
	public static final int item_recomment_foryou_room_title = 0x7f0a0ac7;//2131364551
	public static final int item_red_icon = 0x7f0a0ac8;//2131364552
	public static final int item_root = 0x7f0a0ac9;//2131364553
	public static final int item_say_hi_avatar = 0x7f0a0aca;//2131364554
	public static final int item_say_hi_follow = 0x7f0a0acb;//2131364555
	public static final int item_say_hi_nick_name = 0x7f0a0acc;//2131364556
	public static final int item_say_hi_talk = 0x7f0a0acd;//2131364557
	public static final int item_setting_letter = 0x7f0a0ace;//2131364558
	public static final int item_setting_living = 0x7f0a0acf;//2131364559
	public static final int item_setting_platform = 0x7f0a0ad0;//2131364560
	public static final int item_setting_rich = 0x7f0a0ad1;//2131364561
	public static final int item_space = 0x7f0a0ad2;//2131364562
	public static final int item_tag;
	public static final int item_test_switch = 0x7f0a0ad4;//2131364564
	public static final int item_text = 0x7f0a0ad5;//2131364565
	public static final int item_touch_helper_previous_elevation = 0x7f0a0ad6;//2131364566
	public static final int item_tv = 0x7f0a0ad7;//2131364567
	public static final int item_update = 0x7f0a0ad8;//2131364568
	public static final int item_update_vscode = 0x7f0a0ad9;//2131364569
	public static final int item_var_place;
	public static final int item_video_new_img = 0x7f0a0adb;//2131364571
	public static final int item_view = 0x7f0a0adc;//2131364572
	public static final int iv = 0x7f0a0add;//2131364573
	public static final int iv_audio = 0x7f0a0ade;//2131364574
	public static final int iv_audio_anim = 0x7f0a0adf;//2131364575
	public static final int iv_avatar = 0x7f0a0ae0;//2131364576
	public static final int iv_back = 0x7f0a0ae1;//2131364577
	public static final int iv_badge = 0x7f0a0ae2;//2131364578
	public static final int iv_beam_one = 0x7f0a0ae3;//2131364579
	public static final int iv_beam_three = 0x7f0a0ae4;//2131364580
	public static final int iv_beam_two = 0x7f0a0ae5;//2131364581
	public static final int iv_beauty = 0x7f0a0ae6;//2131364582
	public static final int iv_boder = 0x7f0a0ae7;//2131364583
	public static final int iv_bonus_status = 0x7f0a0ae8;//2131364584
	public static final int iv_bottom_divider = 0x7f0a0ae9;//2131364585
	public static final int iv_camera0 = 0x7f0a0aea;//2131364586
	public static final int iv_camera1 = 0x7f0a0aeb;//2131364587
	public static final int iv_camera2 = 0x7f0a0aec;//2131364588
	public static final int iv_capture = 0x7f0a0aed;//2131364589
	public static final int iv_capture_close = 0x7f0a0aee;//2131364590
	public static final int iv_elvara = 0x7f0a0aef;//2131364591
	public static final int iv_check = 0x7f0a0af0;//2131364592
	public static final int iv_chest_icon = 0x7f0a0af1;//2131364593
	public static final int iv_clear = 0x7f0a0af2;//2131364594
	public static final int iv_close = 0x7f0a0af3;//2131364595
	public static final int iv_close2 = 0x7f0a0af4;//2131364596
	public static final int iv_close_preview = 0x7f0a0af5;//2131364597
	public static final int iv_coin = 0x7f0a0af6;//2131364598
	public static final int iv_comment = 0x7f0a0af7;//2131364599
	public static final int iv_comments_close = 0x7f0a0af8;//2131364600
	public static final int iv_country_icon = 0x7f0a0af9;//2131364601
	public static final int iv_cover = 0x7f0a0afa;//2131364602
	public static final int iv_cover_parent = 0x7f0a0afb;//2131364603
	public static final int iv_crown = 0x7f0a0afc;//2131364604
	public static final int iv_diamond_icon = 0x7f0a0afd;//2131364605
	public static final int iv_disturb = 0x7f0a0afe;//2131364606
	public static final int iv_down_up = 0x7f0a0aff;//2131364607
	public static final int iv_enable = 0x7f0a0b00;//2131364608
	public static final int iv_face = 0x7f0a0b01;//2131364609
	public static final int iv_face_bock = 0x7f0a0b02;//2131364610
	public static final int iv_filter_none = 0x7f0a0b03;//2131364611
	public static final int iv_follow = 0x7f0a0b04;//2131364612
	public static final int iv_food = 0x7f0a0b05;//2131364613
	public static final int iv_forgound = 0x7f0a0b06;//2131364614
	public static final int iv_free_talk_tag = 0x7f0a0b07;//2131364615
	public static final int iv_game = 0x7f0a0b08;//2131364616
	public static final int iv_game_flag = 0x7f0a0b09;//2131364617
	public static final int iv_game_icon = 0x7f0a0b0a;//2131364618
	public static final int iv_game_inst = 0x7f0a0b0b;//2131364619
	public static final int iv_game_live = 0x7f0a0b0c;//2131364620
	public static final int iv_gender = 0x7f0a0b0d;//2131364621
	public static final int iv_gift = 0x7f0a0b0e;//2131364622
	public static final int iv_gift_arrow = 0x7f0a0b0f;//2131364623
	public static final int iv_gift_head = 0x7f0a0b10;//2131364624
	public static final int iv_gift_icon = 0x7f0a0b11;//2131364625
	public static final int iv_gift_msg_icon = 0x7f0a0b12;//2131364626
	public static final int iv_group_view_operate = 0x7f0a0b13;//2131364627
	public static final int iv_guard_buff = 0x7f0a0b14;//2131364628
	public static final int iv_hangup = 0x7f0a0b15;//2131364629
	public static final int iv_head = 0x7f0a0b16;//2131364630
	public static final int iv_head_blur = 0x7f0a0b17;//2131364631
	public static final int iv_host_icon = 0x7f0a0b18;//2131364632
	public static final int iv_icon = 0x7f0a0b19;//2131364633
	public static final int iv_image_item = 0x7f0a0b1a;//2131364634
	public static final int iv_indicator = 0x7f0a0b1b;//2131364635
	public static final int iv_invite = 0x7f0a0b1c;//2131364636
	public static final int iv_kingdom_task = 0x7f0a0b1d;//2131364637
	public static final int iv_kingdom_task_red = 0x7f0a0b1e;//2131364638
	public static final int iv_land_check = 0x7f0a0b1f;//2131364639
	public static final int iv_letter_arrow = 0x7f0a0b20;//2131364640
	public static final int iv_like = 0x7f0a0b21;//2131364641
	public static final int iv_like_animation = 0x7f0a0b22;//2131364642
	public static final int iv_line_bottom = 0x7f0a0b23;//2131364643
	public static final int iv_line_top = 0x7f0a0b24;//2131364644
	public static final int iv_live_icon = 0x7f0a0b25;//2131364645
	public static final int iv_live_record_paid = 0x7f0a0b26;//2131364646
	public static final int iv_lock = 0x7f0a0b27;//2131364647
	public static final int iv_magic = 0x7f0a0b28;//2131364648
	public static final int iv_mask = 0x7f0a0b29;//2131364649
	public static final int iv_million_tips = 0x7f0a0b2a;//2131364650
	public static final int iv_more = 0x7f0a0b2b;//2131364651
	public static final int iv_mute_icon = 0x7f0a0b2c;//2131364652
	public static final int iv_no_data = 0x7f0a0b2d;//2131364653
	public static final int iv_no_record = 0x7f0a0b2e;//2131364654
	public static final int iv_official_follow = 0x7f0a0b2f;//2131364655
	public static final int iv_ok = 0x7f0a0b30;//2131364656
	public static final int iv_open_arrow = 0x7f0a0b31;//2131364657
	public static final int iv_order_talk_tag = 0x7f0a0b32;//2131364658
	public static final int iv_paid_live_avatar = 0x7f0a0b33;//2131364659
	public static final int iv_paid_live_avatar_bg = 0x7f0a0b34;//2131364660
	public static final int iv_paid_live_close = 0x7f0a0b35;//2131364661
	public static final int iv_pc_live = 0x7f0a0b36;//2131364662
	public static final int iv_pc_share = 0x7f0a0b37;//2131364663
	public static final int iv_person_tag_anchor_level_icon;
	public static final int iv_person_tag_sex_icon;
	public static final int iv_phone_live = 0x7f0a0b3a;//2131364666
	public static final int iv_photo = 0x7f0a0b3b;//2131364667
	public static final int iv_pic = 0x7f0a0b3c;//2131364668
	public static final int iv_pic_layout = 0x7f0a0b3d;//2131364669
	public static final int iv_portrait_check = 0x7f0a0b3e;//2131364670
	public static final int iv_praise = 0x7f0a0b3f;//2131364671
	public static final int iv_push_talk_tag = 0x7f0a0b40;//2131364672
	public static final int iv_rank = 0x7f0a0b41;//2131364673
	public static final int iv_record_back = 0x7f0a0b42;//2131364674
	public static final int iv_red_point = 0x7f0a0b43;//2131364675
	/**
	 * The highest entry in this list is 0x0b44 (2884), well inside the 16-bit entry field's limit
	 * of 0xffff.
	 */
	public static final int iv_retry_talent_video = 0x7f0a0b44;//2131364676
}
