/*
 * Maps each name to a fixed int identifier between 0x7f0a01eb and 0x7f0a03ce. The class has no
 * methods, no mutable state and no call order. Every member is a public static final int with a
 * literal initializer, so callers read the values directly. Because each value is a constant
 * expression, the Java compiler copies it into any class that uses it. Read from top to bottom,
 * the values strictly increase, so no two of the shown constants are equal.
 */
package com.lanvitor.linkvcommon;

/**
 * The class is final and declares no constructor, so the compiler adds an implicit public
 * no-argument constructor. An instance would carry no data, because every member is static and is
 * read through the class name. The class name is used as it stands, including the dollar sign, so
 * any fully qualified reference must spell it exactly.
 */
public final class R$id {
    /**
     * This is the smallest value in the class. Each field here is a constant variable, so code
     * compiled against it holds the literal 0x7f0a01eb rather than a field read. If this number
     * changes, every class that uses it must be recompiled, or it will keep the old number.
     */
    public static final int boder = 0x7f0a01eb;
    /**
     * The bonus-prefixed names run without a break from 0x7f0a01ec through 0x7f0a0215. That is 42
     * names matching 0x215 minus 0x1ec plus 1 values, each one more than the line above. This
     * adjacency is local to this run and does not hold across the whole class.
     */
    public static final int bonus_anchor_name = 0x7f0a01ec;
    public static final int bonus_back = 0x7f0a01ed;
    public static final int bonus_bottom = 0x7f0a01ee;
    public static final int bonus_bottom_layout = 0x7f0a01ef;
    public static final int bonus_close = 0x7f0a01f0;
    public static final int bonus_close_btn = 0x7f0a01f1;
    public static final int bonus_coin_total = 0x7f0a01f2;
    public static final int bonus_completion_status = 0x7f0a01f3;
    public static final int bonus_countdown = 0x7f0a01f4;
    public static final int bonus_countdown_layout = 0x7f0a01f5;
    public static final int bonus_countdown_layout_mini = 0x7f0a01f6;
    public static final int bonus_current_num = 0x7f0a01f7;
    public static final int bonus_empty = 0x7f0a01f8;
    public static final int bonus_gift_img = 0x7f0a01f9;
    public static final int bonus_gift_layout = 0x7f0a01fa;
    public static final int bonus_img_head = 0x7f0a01fb;
    public static final int bonus_info_layout = 0x7f0a01fc;
    public static final int bonus_layout = 0x7f0a01fd;
    public static final int bonus_link = 0x7f0a01fe;
    public static final int bonus_lucky_coin = 0x7f0a01ff;
    public static final int bonus_lucky_layout = 0x7f0a0200;
    public static final int bonus_name_layout = 0x7f0a0201;
    public static final int bonus_named_link = 0x7f0a0202;
    public static final int bonus_progress = 0x7f0a0203;
    public static final int bonus_record = 0x7f0a0204;
    public static final int bonus_record_btn = 0x7f0a0205;
    public static final int bonus_root = 0x7f0a0206;
    public static final int bonus_send = 0x7f0a0207;
    public static final int bonus_task_layout = 0x7f0a0208;
    public static final int bonus_thanks = 0x7f0a0209;
    public static final int bonus_title = 0x7f0a020a;
    public static final int bonus_title_img = 0x7f0a020b;
    public static final int bonus_title_layout = 0x7f0a020c;
    public static final int bonus_title_txt = 0x7f0a020d;
    public static final int bonus_total_num = 0x7f0a020e;
    public static final int bonus_value = 0x7f0a020f;
    public static final int bonus_web = 0x7f0a0210;
    public static final int bonus_web_back = 0x7f0a0211;
    public static final int bonus_web_close = 0x7f0a0212;
    public static final int bonus_web_root = 0x7f0a0213;
    /**
     * These two sit next to each other: bonus_winner1 is 0x7f0a0214 and bonus_winner2 is
     * 0x7f0a0215. Code that turns a number suffix into an identifier by addition depends on this
     * exact placement, which the naming alone does not guarantee.
     */
    public static final int bonus_winner1 = 0x7f0a0214;
    public static final int bonus_winner2 = 0x7f0a0215;
    public static final int book_now = 0x7f0a0216;
    /**
     * The three boost_anim and boost_entrance values continue straight on from book_now at
     * 0x7f0a0216. They are 0x7f0a0217, 0x7f0a0218 and 0x7f0a0219, so this group also rises by
     * exactly one per line.
     */
    public static final int boost_anim_bg = 0x7f0a0217;
    public static final int boost_anim_view = 0x7f0a0218;
    public static final int boost_entrance_layout = 0x7f0a0219;
    public static final int boost_list = 0x7f0a021a;
    public static final int boost_switch_iv = 0x7f0a021b;
    public static final int boost_switch_small_iv = 0x7f0a021c;
    public static final int boost_title_layout = 0x7f0a021d;
    /**
     * The numbering jumps here. boost_title_layout above is 0x7f0a021d and bottom is 0x7f0a0223,
     * so no constant in this class holds 0x7f0a021e through 0x7f0a0222. Code must not assume that
     * every integer in the range belongs to a name.
     */
    public static final int bottom = 0x7f0a0223;
    /**
     * The camelCase names bottomBarrier through bottomTitle get lower values than bottom_bg at
     * 0x7f0a022a. In ASCII an uppercase letter such as B (66) sorts before the underscore (95),
     * and the values follow that name order within this group.
     */
    public static final int bottomBarrier = 0x7f0a0224;
    public static final int bottomBtn = 0x7f0a0225;
    public static final int bottomDefault = 0x7f0a0226;
    public static final int bottomHost = 0x7f0a0227;
    public static final int bottomTV = 0x7f0a0228;
    public static final int bottomTitle = 0x7f0a0229;
    public static final int bottom_bg = 0x7f0a022a;
    public static final int bottom_btn_group = 0x7f0a022b;
    public static final int bottom_danmaku = 0x7f0a022c;
    public static final int bottom_divider = 0x7f0a022d;
    public static final int bottom_enter = 0x7f0a022e;
    public static final int bottom_layout = 0x7f0a022f;
    /**
     * Another single gap: bottom_layout is 0x7f0a022f and bottom_login_layout is 0x7f0a0231, so
     * 0x7f0a0230 appears nowhere in the class. Any lookup keyed by these values therefore has no
     * entry for it.
     */
    public static final int bottom_login_layout = 0x7f0a0231;
    public static final int bottom_navigation_layout = 0x7f0a0232;
    public static final int bottom_right_icon = 0x7f0a0233;
    public static final int bottom_root = 0x7f0a0234;
    public static final int bottom_space = 0x7f0a0235;
    public static final int bottom_summary = 0x7f0a0236;
    public static final int bottom_tips_tv = 0x7f0a0237;
    public static final int bottom_view = 0x7f0a0238;
    public static final int bounce = 0x7f0a0239;
    public static final int box_anim_view = 0x7f0a023a;
    /**
     * box_anim_view above is 0x7f0a023a and box_num_tv is 0x7f0a023c, skipping 0x7f0a023b.
     * Counting names between two constants gives a different result from subtracting their values:
     * here 1 name apart but 2 apart in value.
     */
    public static final int box_num_tv = 0x7f0a023c;
    public static final int broadcaster_icon = 0x7f0a023d;
    public static final int broadcaster_name_tv = 0x7f0a023e;
    public static final int broadcaster_normal_tip = 0x7f0a023f;
    public static final int browser_actions_header_text = 0x7f0a0240;
    public static final int browser_actions_menu_item_icon = 0x7f0a0241;
    public static final int browser_actions_menu_item_text = 0x7f0a0242;
    public static final int browser_actions_menu_items = 0x7f0a0243;
    public static final int browser_actions_menu_view = 0x7f0a0244;
    /**
     * Several names differ only in prefix or case yet hold different numbers. bt_back is
     * 0x7f0a0245, btnBack is 0x7f0a024e and btn_back is 0x7f0a0262. Using one in place of another
     * resolves to a different element, not a synonym.
     */
    public static final int bt_back = 0x7f0a0245;
    public static final int bt_gen_activity = 0x7f0a0246;
    public static final int bt_gen_dialog = 0x7f0a0247;
    public static final int bt_motion = 0x7f0a0248;
    public static final int bt_normal = 0x7f0a0249;
    public static final int bt_repeat = 0x7f0a024a;
    public static final int bt_reverse = 0x7f0a024b;
    public static final int bt_set_time_ok = 0x7f0a024c;
    /**
     * btn at 0x7f0a024d is followed by the camelCase btnBack through btnTv (0x7f0a024e to
     * 0x7f0a025a), and only then by btn_1 at 0x7f0a025b. This again follows the ASCII rule that
     * letters sort before the underscore.
     */
    public static final int btn = 0x7f0a024d;
    public static final int btnBack = 0x7f0a024e;
    public static final int btnCancel = 0x7f0a024f;
    public static final int btnCheck = 0x7f0a0250;
    public static final int btnClose = 0x7f0a0251;
    public static final int btnConfirm = 0x7f0a0252;
    public static final int btnFollow = 0x7f0a0253;
    public static final int btnPurchase = 0x7f0a0254;
    public static final int btnRate = 0x7f0a0255;
    public static final int btnRule = 0x7f0a0256;
    public static final int btnSelected = 0x7f0a0257;
    public static final int btnStop = 0x7f0a0258;
    public static final int btnTest = 0x7f0a0259;
    public static final int btnTv = 0x7f0a025a;
    /**
     * btn_1 is 0x7f0a025b and btn_2 is 0x7f0a025c, consecutive by the digit suffix. The next name,
     * btn_activity_close, takes 0x7f0a025d, so adding 2 to btn_1 lands on that name rather than on
     * a third numbered button.
     */
    public static final int btn_1 = 0x7f0a025b;
    public static final int btn_2 = 0x7f0a025c;
    public static final int btn_activity_close = 0x7f0a025d;
    public static final int btn_agree_invitation = 0x7f0a025e;
    public static final int btn_all = 0x7f0a025f;
    public static final int btn_apply_cancel = 0x7f0a0260;
    public static final int btn_apply_ok = 0x7f0a0261;
    public static final int btn_back = 0x7f0a0262;
    public static final int btn_batch = 0x7f0a0263;
    public static final int btn_bottom = 0x7f0a0264;
    public static final int btn_canel = 0x7f0a0265;
    public static final int btn_close = 0x7f0a0266;
    public static final int btn_coupon_close = 0x7f0a0267;
    public static final int btn_crash = 0x7f0a0268;
    public static final int btn_daily_task_result_close = 0x7f0a0269;
    public static final int btn_daily_task_result_content_confirm = 0x7f0a026a;
    public static final int btn_decline_invitation = 0x7f0a026b;
    public static final int btn_del = 0x7f0a026c;
    public static final int btn_edit_nickname = 0x7f0a026d;
    public static final int btn_effect = 0x7f0a026e;
    public static final int btn_email_jump = 0x7f0a026f;
    public static final int btn_female = 0x7f0a0270;
    public static final int btn_follow = 0x7f0a0271;
    public static final int btn_friend = 0x7f0a0272;
    public static final int btn_go = 0x7f0a0273;
    public static final int btn_image = 0x7f0a0274;
    public static final int btn_inner_open = 0x7f0a0275;
    public static final int btn_invite = 0x7f0a0276;
    public static final int btn_jni_crash = 0x7f0a0277;
    public static final int btn_layout_hor = 0x7f0a0278;
    public static final int btn_left = 0x7f0a0279;
    public static final int btn_live = 0x7f0a027a;
    public static final int btn_live_detail_data = 0x7f0a027b;
    public static final int btn_male = 0x7f0a027c;
    public static final int btn_music = 0x7f0a027d;
    public static final int btn_next = 0x7f0a027e;
    public static final int btn_no = 0x7f0a027f;
    public static final int btn_no_reminder = 0x7f0a0280;
    public static final int btn_none = 0x7f0a0281;
    public static final int btn_ok = 0x7f0a0282;
    public static final int btn_ok_reset_password_email = 0x7f0a0283;
    public static final int btn_people = 0x7f0a0284;
    public static final int btn_register_bottom = 0x7f0a0285;
    public static final int btn_right = 0x7f0a0286;
    public static final int btn_secret = 0x7f0a0287;
    public static final int btn_shot = 0x7f0a0288;
    public static final int btn_song = 0x7f0a0289;
    public static final int btn_sound = 0x7f0a028a;
    public static final int btn_system_go = 0x7f0a028b;
    public static final int btn_text = 0x7f0a028c;
    public static final int btn_to_live = 0x7f0a028d;
    public static final int btn_uid = 0x7f0a028e;
    public static final int btn_use_allocated_nickname = 0x7f0a028f;
    public static final int btn_verify = 0x7f0a0290;
    public static final int btn_whisper = 0x7f0a0291;
    public static final int btn_yes = 0x7f0a0292;
    public static final int bubble_tag = 0x7f0a0293;
    public static final int bubble_tag_root = 0x7f0a0294;
    public static final int buffing_def_view = 0x7f0a0295;
    public static final int bulletin_anim_1 = 0x7f0a0296;
    public static final int bulletin_anim_container = 0x7f0a0297;
    public static final int bulletin_edit = 0x7f0a0298;
    public static final int bulletin_fra = 0x7f0a0299;
    public static final int bulletin_layout = 0x7f0a029a;
    public static final int bulletin_list = 0x7f0a029b;
    /**
     * button at 0x7f0a029c and button1 to button3 at 0x7f0a029d to 0x7f0a029f form one run. button
     * plus n equals buttonn for n from 1 to 3; for example, n = 2 gives 0x7f0a029e, which is
     * button2. n = 4 gives buttonPanel at 0x7f0a02a0.
     */
    public static final int button = 0x7f0a029c;
    public static final int button1 = 0x7f0a029d;
    public static final int button2 = 0x7f0a029e;
    public static final int button3 = 0x7f0a029f;
    public static final int buttonPanel = 0x7f0a02a0;
    public static final int button_area = 0x7f0a02a1;
    public static final int button_email_reset_password_register = 0x7f0a02a2;
    public static final int button_first = 0x7f0a02a3;
    public static final int button_fold_recy = 0x7f0a02a4;
    public static final int button_group = 0x7f0a02a5;
    public static final int button_list = 0x7f0a02a6;
    public static final int button_switch_mirror = 0x7f0a02a7;
    public static final int button_switch_mirror_tv = 0x7f0a02a8;
    public static final int buyButton = 0x7f0a02a9;
    public static final int buy_now = 0x7f0a02aa;
    public static final int buy_tv = 0x7f0a02ab;
    public static final int buy_with = 0x7f0a02ac;
    public static final int buy_with_google = 0x7f0a02ad;
    /**
     * The run breaks before this line. buy_with_google is 0x7f0a02ad and callBG is 0x7f0a02af, so
     * 0x7f0a02ae is unused here. callBG also precedes callButton because G (71) sorts before u
     * (117).
     */
    public static final int callBG = 0x7f0a02af;
    public static final int callButton = 0x7f0a02b0;
    public static final int callIcon = 0x7f0a02b1;
    /**
     * Nine cancel-style names follow, each with its own value from 0x7f0a02b2 to 0x7f0a02ba.
     * Spellings that look alike still map to separate numbers, so each must be taken exactly as
     * written when an identifier is chosen.
     */
    public static final int cancel = 0x7f0a02b2;
    public static final int cancelBtn = 0x7f0a02b3;
    public static final int cancel_action = 0x7f0a02b4;
    public static final int cancel_btn = 0x7f0a02b5;
    public static final int cancel_button = 0x7f0a02b6;
    public static final int cancel_hor = 0x7f0a02b7;
    public static final int cancel_match = 0x7f0a02b8;
    public static final int cancel_tv = 0x7f0a02b9;
    public static final int cancle_btn = 0x7f0a02ba;
    public static final int card_id = 0x7f0a02bb;
    public static final int card_state_bg = 0x7f0a02bc;
    public static final int card_user_header = 0x7f0a02bd;
    public static final int card_view = 0x7f0a02be;
    public static final int cash_dialog_bottom_confirm = 0x7f0a02bf;
    public static final int cash_dialog_content = 0x7f0a02c0;
    public static final int cash_dialog_root = 0x7f0a02c1;
    public static final int cash_dialog_title_close = 0x7f0a02c2;
    public static final int cash_dialog_title_ll = 0x7f0a02c3;
    public static final int cash_dialog_title_tv = 0x7f0a02c4;
    public static final int cash_title = 0x7f0a02c5;
    /**
     * The numbering skips 0x7f0a02c6: cash_title above is 0x7f0a02c5 and cb_game_live_alert is
     * 0x7f0a02c7. The four cb-prefixed names that follow are then consecutive up to 0x7f0a02ca.
     */
    public static final int cb_game_live_alert = 0x7f0a02c7;
    public static final int cb_game_pc_live_alert = 0x7f0a02c8;
    public static final int cb_nine_beam_audio = 0x7f0a02c9;
    public static final int cb_password_visibility = 0x7f0a02ca;
    public static final int center = 0x7f0a02cb;
    /**
     * center is 0x7f0a02cb and centerCrop is 0x7f0a02ce, so two values, 0x7f0a02cc and 0x7f0a02cd,
     * have no name in this class. The next few lines skip again: 0x7f0a02d0 to 0x7f0a02d3, then
     * 0x7f0a02d4 to 0x7f0a02d6.
     */
    public static final int centerCrop = 0x7f0a02ce;
    public static final int centerInside = 0x7f0a02cf;
    public static final int centerPanel_dotted_split_line_color = 0x7f0a02d0;
    public static final int center_container = 0x7f0a02d3;
    public static final int center_divider = 0x7f0a02d4;
    public static final int center_title = 0x7f0a02d6;
    /**
     * Single-value gaps repeat around here. center_title is 0x7f0a02d6, chain is 0x7f0a02d8 and
     * change_cancel is 0x7f0a02da. Each step is 2, so the odd numbers 0x7f0a02d7 and 0x7f0a02d9
     * are not held by any constant shown.
     */
    public static final int chain = 0x7f0a02d8;
    public static final int change_cancel = 0x7f0a02da;
    public static final int change_des = 0x7f0a02db;
    public static final int change_ok = 0x7f0a02dc;
    public static final int channel_huawei_iap = 0x7f0a02dd;
    public static final int channel_indonesia = 0x7f0a02de;
    public static final int channel_vietnam = 0x7f0a02df;
    public static final int charge_invite_layout = 0x7f0a02e0;
    public static final int elvara_list = 0x7f0a02e1;
    /**
     * From chat_at_me_avatar at 0x7f0a02e2 to chat_watch_live_bottom_id at 0x7f0a031f, the
     * chat-prefixed names rise by exactly one per line. That is 62 names covering 0x31f minus
     * 0x2e2 plus 1 values, with no gaps inside this block.
     */
    public static final int chat_at_me_avatar = 0x7f0a02e2;
    public static final int chat_at_me_layout = 0x7f0a02e3;
    public static final int chat_audio_longtime = 0x7f0a02e4;
    public static final int chat_audio_recod = 0x7f0a02e5;
    public static final int chat_audio_release = 0x7f0a02e6;
    public static final int chat_command_layout2 = 0x7f0a02e7;
    public static final int chat_dialog_title_layout = 0x7f0a02e8;
    public static final int chat_fra_btn_shop = 0x7f0a02e9;
    public static final int chat_fra_content = 0x7f0a02ea;
    public static final int chat_fra_gift = 0x7f0a02eb;
    public static final int chat_fra_scroll = 0x7f0a02ec;
    public static final int chat_fragment_layout = 0x7f0a02ed;
    public static final int chat_gift_bag_empty = 0x7f0a02ee;
    public static final int chat_gift_container = 0x7f0a02ef;
    public static final int chat_group_avatar = 0x7f0a02f0;
    public static final int chat_group_title_layout = 0x7f0a02f1;
    public static final int chat_head_icon = 0x7f0a02f2;
    public static final int chat_host_live_layout = 0x7f0a02f3;
    public static final int chat_item_avatar = 0x7f0a02f4;
    public static final int chat_item_bottom = 0x7f0a02f5;
    public static final int chat_item_cancel = 0x7f0a02f6;
    public static final int chat_item_content_audio = 0x7f0a02f7;
    public static final int chat_item_content_other = 0x7f0a02f8;
    public static final int chat_item_content_picture = 0x7f0a02f9;
    public static final int chat_item_content_round_picture = 0x7f0a02fa;
    public static final int chat_item_content_text = 0x7f0a02fb;
    public static final int chat_item_content_text_translate = 0x7f0a02fc;
    public static final int chat_item_content_title = 0x7f0a02fd;
    public static final int chat_item_date = 0x7f0a02fe;
    public static final int chat_item_date_rl = 0x7f0a02ff;
    public static final int chat_item_error = 0x7f0a0300;
    public static final int chat_item_fail = 0x7f0a0301;
    public static final int chat_item_inbubble_ico = 0x7f0a0302;
    public static final int chat_item_layout_content = 0x7f0a0303;
    public static final int chat_item_layout_content_ll = 0x7f0a0304;
    public static final int chat_item_layout_txt_content = 0x7f0a0305;
    public static final int chat_item_nick = 0x7f0a0306;
    public static final int chat_item_nicname = 0x7f0a0307;
    public static final int chat_item_progress = 0x7f0a0308;
    public static final int chat_item_skip = 0x7f0a0309;
    public static final int chat_listview = 0x7f0a030a;
    public static final int chat_live_avatar = 0x7f0a030b;
    public static final int chat_live_contribution = 0x7f0a030c;
    public static final int chat_live_layout = 0x7f0a030d;
    public static final int chat_ll_container = 0x7f0a030e;
    public static final int chat_match_maker_ms = 0x7f0a030f;
    public static final int chat_msg_input_box = 0x7f0a0310;
    public static final int chat_msg_muted = 0x7f0a0311;
    public static final int chat_msg_new_tip_ll = 0x7f0a0312;
    public static final int chat_msg_tv = 0x7f0a0313;
    public static final int chat_praise_click_layout = 0x7f0a0314;
    public static final int chat_praise_count_tv = 0x7f0a0315;
    public static final int chat_praise_layout = 0x7f0a0316;
    public static final int chat_praise_top_count = 0x7f0a0317;
    public static final int chat_private_title_layout = 0x7f0a0318;
    public static final int chat_share_command = 0x7f0a0319;
    public static final int chat_short_gift_message = 0x7f0a031a;
    public static final int chat_short_gift_right = 0x7f0a031b;
    public static final int chat_short_gift_top = 0x7f0a031c;
    public static final int chat_task_container = 0x7f0a031d;
    public static final int chat_uplive_fragment_container = 0x7f0a031e;
    public static final int chat_watch_live_bottom_id = 0x7f0a031f;
    public static final int checin_ar_layout_progress = 0x7f0a0320;
    public static final int checin_ar_loading_root = 0x7f0a0321;
    public static final int checkGuarded = 0x7f0a0322;
    public static final int checkGuardian = 0x7f0a0323;
    public static final int check_box_save = 0x7f0a0324;
    /**
     * check_card_1 through check_card_7 are consecutive, 0x7f0a0325 to 0x7f0a032b. check_card_1
     * plus (n minus 1) gives check_card_n only for n from 1 to 7. For n = 4 that is 0x7f0a0328,
     * but n = 8 reaches check_card_bg at 0x7f0a032c.
     */
    public static final int check_card_1 = 0x7f0a0325;
    public static final int check_card_2 = 0x7f0a0326;
    public static final int check_card_3 = 0x7f0a0327;
    public static final int check_card_4 = 0x7f0a0328;
    public static final int check_card_5 = 0x7f0a0329;
    public static final int check_card_6 = 0x7f0a032a;
    public static final int check_card_7 = 0x7f0a032b;
    public static final int check_card_bg = 0x7f0a032c;
    public static final int check_card_exp = 0x7f0a032d;
    public static final int check_card_exp_ll = 0x7f0a032e;
    public static final int check_card_gift = 0x7f0a032f;
    public static final int check_card_light = 0x7f0a0330;
    public static final int check_card_light2 = 0x7f0a0331;
    public static final int check_card_next = 0x7f0a0332;
    public static final int check_card_number = 0x7f0a0333;
    public static final int check_card_ok = 0x7f0a0334;
    public static final int check_in_close = 0x7f0a0335;
    public static final int check_in_desc = 0x7f0a0336;
    /**
     * check_in_guide_img1 to img3 take 0x7f0a0337, 0x7f0a0338 and 0x7f0a0339. The digit suffix
     * matches the position within this three-value run and nothing beyond it.
     */
    public static final int check_in_guide_img1 = 0x7f0a0337;
    public static final int check_in_guide_img2 = 0x7f0a0338;
    public static final int check_in_guide_img3 = 0x7f0a0339;
    public static final int check_in_head = 0x7f0a033a;
    public static final int check_in_light = 0x7f0a033b;
    public static final int check_in_list = 0x7f0a033c;
    public static final int check_in_list_check = 0x7f0a033d;
    public static final int check_in_list_desc = 0x7f0a033e;
    public static final int check_in_list_img = 0x7f0a033f;
    public static final int check_in_list_root = 0x7f0a0340;
    public static final int check_in_list_shadow = 0x7f0a0341;
    public static final int check_in_list_title = 0x7f0a0342;
    /**
     * The word-suffixed entries are ordered by spelling, not by meaning. check_in_pop_desc_one is
     * 0x7f0a0343, desc_three is 0x7f0a0344 and desc_two is 0x7f0a0345, and the img_ entries at
     * 0x7f0a0346 to 0x7f0a0348 follow the same one, three, two order. Indexing by 1, 2, 3 from the
     * first would pick the wrong name for two and three.
     */
    public static final int check_in_pop_desc_one = 0x7f0a0343;
    public static final int check_in_pop_desc_three = 0x7f0a0344;
    public static final int check_in_pop_desc_two = 0x7f0a0345;
    public static final int check_in_pop_img_one = 0x7f0a0346;
    public static final int check_in_pop_img_three = 0x7f0a0347;
    public static final int check_in_pop_img_two = 0x7f0a0348;
    public static final int check_in_pop_root = 0x7f0a0349;
    public static final int check_in_pop_title = 0x7f0a034a;
    public static final int check_in_positive = 0x7f0a034b;
    public static final int check_in_progress = 0x7f0a034c;
    public static final int check_in_result_close = 0x7f0a034d;
    public static final int check_in_result_desc = 0x7f0a034e;
    /**
     * Here the suffixes are digits, so numeric order and name order agree. check_in_result_desc1
     * to desc3 are 0x7f0a034f to 0x7f0a0351, and img1 to img3 continue at 0x7f0a0352 to
     * 0x7f0a0354.
     */
    public static final int check_in_result_desc1 = 0x7f0a034f;
    public static final int check_in_result_desc2 = 0x7f0a0350;
    public static final int check_in_result_desc3 = 0x7f0a0351;
    public static final int check_in_result_img1 = 0x7f0a0352;
    public static final int check_in_result_img2 = 0x7f0a0353;
    public static final int check_in_result_img3 = 0x7f0a0354;
    public static final int check_in_result_sub = 0x7f0a0355;
    public static final int check_in_result_title = 0x7f0a0356;
    public static final int check_in_result_top_bg = 0x7f0a0357;
    public static final int check_in_timer = 0x7f0a0358;
    public static final int check_in_title = 0x7f0a0359;
    public static final int check_in_top = 0x7f0a035a;
    public static final int check_in_view_stub = 0x7f0a035b;
    public static final int check_item = 0x7f0a035c;
    public static final int check_motion = 0x7f0a035d;
    public static final int check_normal = 0x7f0a035e;
    public static final int check_positive = 0x7f0a035f;
    public static final int check_repeat = 0x7f0a0360;
    public static final int check_reverse = 0x7f0a0361;
    public static final int checkbox = 0x7f0a0362;
    public static final int checked = 0x7f0a0363;
    public static final int checkin_ar_close = 0x7f0a0364;
    public static final int checkin_ar_desc = 0x7f0a0365;
    public static final int checkin_ar_detaillist = 0x7f0a0366;
    public static final int checkin_ar_gifts_desc = 0x7f0a0367;
    public static final int checkin_ar_gifts_image = 0x7f0a0368;
    public static final int checkin_ar_pop_root = 0x7f0a0369;
    public static final int checkin_ar_pop_title = 0x7f0a036a;
    public static final int checkin_ar_positive = 0x7f0a036b;
    public static final int checkin_ar_timeline = 0x7f0a036c;
    public static final int checkin_ar_title = 0x7f0a036d;
    public static final int checkin_arrow = 0x7f0a036e;
    public static final int checkin_gift_box = 0x7f0a036f;
    public static final int checkin_gift_day = 0x7f0a0370;
    public static final int checkin_left_line = 0x7f0a0371;
    public static final int checkin_pop = 0x7f0a0372;
    public static final int checkin_pop_father = 0x7f0a0373;
    public static final int checkin_pop_red_dot = 0x7f0a0374;
    public static final int checkin_right_line = 0x7f0a0375;
    public static final int checkin_top_image = 0x7f0a0376;
    public static final int chest_close_iv = 0x7f0a0377;
    public static final int chest_im = 0x7f0a0378;
    public static final int chest_layout = 0x7f0a0379;
    public static final int chest_result_layout = 0x7f0a037a;
    public static final int chest_show_dialog = 0x7f0a037b;
    public static final int chest_show_dialog_customized = 0x7f0a037c;
    public static final int chest_task_switch = 0x7f0a037d;
    public static final int chest_time = 0x7f0a037e;
    /**
     * chip at 0x7f0a037f is followed by chip1 to chip3 at 0x7f0a0380 to 0x7f0a0382. chip_group
     * takes 0x7f0a0383, right after the numbered chips.
     */
    public static final int chip = 0x7f0a037f;
    public static final int chip1 = 0x7f0a0380;
    public static final int chip2 = 0x7f0a0381;
    public static final int chip3 = 0x7f0a0382;
    public static final int chip_group = 0x7f0a0383;
    public static final int choose_bg = 0x7f0a0384;
    public static final int choose_details_layout = 0x7f0a0385;
    public static final int choose_item_tv = 0x7f0a0386;
    public static final int choose_items_rv = 0x7f0a0387;
    public static final int choose_re_layout = 0x7f0a0388;
    public static final int choose_title_tv = 0x7f0a0389;
    public static final int choosing_desc_tv = 0x7f0a038a;
    public static final int choosing_tips_layout = 0x7f0a038b;
    public static final int choosing_user_icon = 0x7f0a038c;
    public static final int chronometer = 0x7f0a038d;
    public static final int circle = 0x7f0a038e;
    public static final int circleIndicator = 0x7f0a038f;
    public static final int circle_center = 0x7f0a0390;
    public static final int circle_progressbar = 0x7f0a0391;
    public static final int cl_rank_layout = 0x7f0a0392;
    public static final int cl_star = 0x7f0a0393;
    public static final int cl_top = 0x7f0a0394;
    public static final int clamp = 0x7f0a0395;
    public static final int class_level = 0x7f0a0396;
    public static final int classic = 0x7f0a0397;
    public static final int clear_text = 0x7f0a0398;
    public static final int click_area = 0x7f0a0399;
    public static final int click_btn = 0x7f0a039a;
    /**
     * The numbering jumps by three. click_btn is 0x7f0a039a and clockwise is 0x7f0a039d, so
     * 0x7f0a039b and 0x7f0a039c are not assigned to any constant in this class.
     */
    public static final int clockwise = 0x7f0a039d;
    public static final int close = 0x7f0a039e;
    public static final int closeImgButton = 0x7f0a039f;
    public static final int close_btn = 0x7f0a03a0;
    public static final int close_dialog = 0x7f0a03a1;
    public static final int close_icon = 0x7f0a03a2;
    public static final int close_image = 0x7f0a03a3;
    public static final int close_img = 0x7f0a03a4;
    public static final int close_iv = 0x7f0a03a5;
    public static final int close_result_dialog = 0x7f0a03a6;
    public static final int close_space = 0x7f0a03a7;
    public static final int coin_ani_bg = 0x7f0a03a8;
    public static final int coin_ani_container = 0x7f0a03a9;
    public static final int coin_icon = 0x7f0a03aa;
    public static final int coin_info_tv = 0x7f0a03ab;
    public static final int coin_layout = 0x7f0a03ac;
    public static final int coin_value = 0x7f0a03ad;
    public static final int coin_value_tv = 0x7f0a03ae;
    public static final int coins_ico = 0x7f0a03af;
    /**
     * coins_ico is 0x7f0a03af and collapsed is 0x7f0a03b1, leaving 0x7f0a03b0 unnamed.
     * collapsing_toolbar then continues the count at 0x7f0a03b2.
     */
    public static final int collapsed = 0x7f0a03b1;
    public static final int collapsing_toolbar = 0x7f0a03b2;
    /**
     * The seven color_ names occupy 0x7f0a03b3 to 0x7f0a03b9 in alphabetical order of the color
     * word, not in any spectral order. For example, color_pink is 0x7f0a03b5 and color_red is
     * 0x7f0a03b7.
     */
    public static final int color_blue = 0x7f0a03b3;
    public static final int color_green = 0x7f0a03b4;
    public static final int color_pink = 0x7f0a03b5;
    public static final int color_purple = 0x7f0a03b6;
    public static final int color_red = 0x7f0a03b7;
    public static final int color_white = 0x7f0a03b8;
    public static final int color_yellow = 0x7f0a03b9;
    public static final int colorful_text = 0x7f0a03ba;
    /**
     * This is the widest gap in the class. colorful_text is 0x7f0a03ba and combo_rpb is
     * 0x7f0a03c5, so the ten values 0x7f0a03bb through 0x7f0a03c4 belong to no constant shown.
     */
    public static final int combo_rpb = 0x7f0a03c5;
    public static final int comment_at = 0x7f0a03c6;
    public static final int comment_avatar_img = 0x7f0a03c7;
    public static final int comment_bg = 0x7f0a03c8;
    public static final int comment_btn = 0x7f0a03c9;
    public static final int comment_content = 0x7f0a03ca;
    public static final int comment_count_tv = 0x7f0a03cb;
    public static final int comment_edit = 0x7f0a03cc;
    public static final int comment_error_layout = 0x7f0a03cd;
    /**
     * This is the largest value in the class at 0x7f0a03ce, still well below Integer.MAX_VALUE
     * (0x7fffffff). Every constant here is therefore positive, and signed and unsigned comparisons
     * order them the same way. Since the values are pairwise distinct constants, any subset can
     * serve as switch case labels without a duplicate-label compile error.
     */
    public static final int comment_item0 = 0x7f0a03ce;
}
