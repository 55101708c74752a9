/*
 * Holds int identifiers as public static final fields, one per name, in a class that cannot be
 * instantiated or subclassed. Each initializer is a constant expression, so javac copies the
 * number into every class that reads the field, and code compiled against an older copy keeps the
 * older numbers until it is rebuilt. The values are not contiguous and do not follow declaration
 * order everywhere, so each identifier must be read from its own field, never derived from a
 * neighbour. Nothing here holds mutable state or needs any order of calls; callers only read
 * constants.
 */
package com.app.chatview;

/**
 * Only static constants are declared, so every use is a plain field read such as
 * R$id.chat_listview, with no instance. Because the fields are compile-time constants they can
 * serve as case labels in a switch on an int such as a view id, and javac rejects a switch in
 * which two labels resolve to the same number.
 */
public final class R$id {
  /**
   * ANTICLOCK has the smallest value in the class, 2131361794. The next field, BOLD, is
   * 2131361796, so numbers are skipped and the count of fields says nothing about the width of the
   * value range.
   */
  public static final int ANTICLOCK = 2131361794;
  
  /**
   * BOLD and BOLD_ITALIC hold consecutive values, 2131361796 and 2131361797. That adjacency is a
   * property of these numbers only and gives no rule for other pairs.
   */
  public static final int BOLD = 2131361796;
  
  public static final int BOLD_ITALIC = 2131361797;
  
  public static final int CropOverlayView = 2131361802;
  
  public static final int CropProgressBar = 2131361803;
  
  public static final int FILL = 2131361804;
  
  /**
   * HIGH is 2131361806, LOW is 2131361810 and MEDIUM is 2131361812, so numerically HIGH < LOW <
   * MEDIUM. Comparing these identifiers with < or > therefore ranks nothing; test them only for
   * equality.
   */
  public static final int HIGH = 2131361806;
  
  /**
   * Java identifiers are case-sensitive, so ITALIC here (2131361807) and italic further down
   * (2131364478) are separate fields with different numbers. Typing the wrong case compiles
   * without error and yields the other identifier.
   */
  public static final int ITALIC = 2131361807;
  
  public static final int ImageView_image = 2131361808;
  
  public static final int LOW = 2131361810;
  
  public static final int Loading_progress_bar = 2131361811;
  
  public static final int MEDIUM = 2131361812;
  
  /**
   * NORMAL is 2131361814 while the lowercase normal is 2131365869; as with FILL and fill, the two
   * spellings are unrelated values.
   */
  public static final int NORMAL = 2131361814;
  
  public static final int NO_DEBUG = 2131361815;
  
  public static final int SHOW_ALL = 2131361818;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS run 2131361818 to 2131361820, while NO_DEBUG is
   * 2131361815. Adjacent numbers do not make these fields interchangeable, and equality against
   * the exact field is the only dependable test.
   */
  public static final int SHOW_PATH = 2131361819;
  
  public static final int SHOW_PROGRESS = 2131361820;
  
  public static final int STROKE = 2131361821;
  
  public static final int accelerate = 2131361829;
  
  public static final int accessibility_action_clickable_span = 2131361831;
  
  /**
   * The accessibility_custom_action_ fields with suffixes 0 to 31 are 32 fields holding the 32
   * consecutive values 2131361833 to 2131361864. Their values rise in declaration order, which
   * sorts the suffixes as text, so the suffix is not an offset. Adding 2 to _0 gives 2131361835,
   * which is _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 2131361833;
  
  public static final int accessibility_custom_action_1 = 2131361834;
  
  /**
   * _10 is exactly one more than _1 because it is declared straight after it. The ten fields _10
   * to _19 sit between _1 and _2 in value.
   */
  public static final int accessibility_custom_action_10 = 2131361835;
  
  public static final int accessibility_custom_action_11 = 2131361836;
  
  public static final int accessibility_custom_action_12 = 2131361837;
  
  public static final int accessibility_custom_action_13 = 2131361838;
  
  public static final int accessibility_custom_action_14 = 2131361839;
  
  public static final int accessibility_custom_action_15 = 2131361840;
  
  public static final int accessibility_custom_action_16 = 2131361841;
  
  public static final int accessibility_custom_action_17 = 2131361842;
  
  public static final int accessibility_custom_action_18 = 2131361843;
  
  public static final int accessibility_custom_action_19 = 2131361844;
  
  /**
   * _2 is 2131361845, twelve above _0, because _0, _1 and the ten fields _10 to _19 come before
   * it. To reach the identifier for a given suffix, read the named field.
   */
  public static final int accessibility_custom_action_2 = 2131361845;
  
  public static final int accessibility_custom_action_20 = 2131361846;
  
  public static final int accessibility_custom_action_21 = 2131361847;
  
  public static final int accessibility_custom_action_22 = 2131361848;
  
  public static final int accessibility_custom_action_23 = 2131361849;
  
  public static final int accessibility_custom_action_24 = 2131361850;
  
  public static final int accessibility_custom_action_25 = 2131361851;
  
  public static final int accessibility_custom_action_26 = 2131361852;
  
  public static final int accessibility_custom_action_27 = 2131361853;
  
  public static final int accessibility_custom_action_28 = 2131361854;
  
  public static final int accessibility_custom_action_29 = 2131361855;
  
  /**
   * _3 (2131361856) follows _29 and precedes _30 and _31, so the block keeps the same text
   * ordering from the first suffix to the last.
   */
  public static final int accessibility_custom_action_3 = 2131361856;
  
  public static final int accessibility_custom_action_30 = 2131361857;
  
  public static final int accessibility_custom_action_31 = 2131361858;
  
  public static final int accessibility_custom_action_4 = 2131361859;
  
  public static final int accessibility_custom_action_5 = 2131361860;
  
  public static final int accessibility_custom_action_6 = 2131361861;
  
  public static final int accessibility_custom_action_7 = 2131361862;
  
  public static final int accessibility_custom_action_8 = 2131361863;
  
  /**
   * _9 holds the largest value of the group, 2131361864, and _0 the smallest. A range test from _0
   * to _9 inclusive therefore covers all 32 fields in these values, whereas a test bounded by _31
   * (2131361858) would miss _4 through _9.
   */
  public static final int accessibility_custom_action_9 = 2131361864;
  
  /**
   * action0 is 2131361895, a gap of 31 after the accessibility group ends at 2131361864. Blocks of
   * related names are not packed against each other.
   */
  public static final int action0 = 2131361895;
  
  public static final int action_bar = 2131361896;
  
  public static final int action_bar_activity_content = 2131361897;
  
  public static final int action_bar_container = 2131361898;
  
  public static final int action_bar_root = 2131361899;
  
  public static final int action_bar_spinner = 2131361900;
  
  public static final int action_bar_subtitle = 2131361901;
  
  public static final int action_bar_title = 2131361902;
  
  public static final int action_container = 2131361903;
  
  public static final int action_context_bar = 2131361904;
  
  public static final int action_divider = 2131361905;
  
  public static final int action_image = 2131361906;
  
  public static final int action_menu_divider = 2131361907;
  
  public static final int action_menu_presenter = 2131361908;
  
  public static final int action_mode_bar = 2131361909;
  
  public static final int action_mode_bar_stub = 2131361910;
  
  public static final int action_mode_close_button = 2131361911;
  
  public static final int action_text = 2131361913;
  
  public static final int actions = 2131361914;
  
  public static final int activity_chooser_view_content = 2131361920;
  
  public static final int add = 2131361944;
  
  /**
   * alertTitle and alertTitle2 are consecutive, 2131361968 and 2131361969. The unsuffixed name
   * takes the lower value, and there is no alertTitle1.
   */
  public static final int alertTitle = 2131361968;
  
  public static final int alertTitle2 = 2131361969;
  
  public static final int aligned = 2131361971;
  
  public static final int anchor_avatar_bg_img = 2131361978;
  
  public static final int anchor_avatar_img = 2131361979;
  
  public static final int anchor_follow = 2131361984;
  
  public static final int anchor_name_text = 2131361990;
  
  /**
   * animateToEnd and animateToStart are 2131362007 and 2131362008, yet anim_view, declared after
   * them, is 2131362006. Declaration order and numeric order differ here, so code that assumes the
   * list is sorted by value would misplace anim_view.
   */
  public static final int animateToEnd = 2131362007;
  
  public static final int animateToStart = 2131362008;
  
  public static final int anim_view = 2131362006;
  
  public static final int asConfigured = 2131362068;
  
  public static final int async = 2131362069;
  
  /**
   * auto through autoCompleteToStart hold the four consecutive values 2131362096 to 2131362099.
   */
  public static final int auto = 2131362096;
  
  public static final int autoComplete = 2131362097;
  
  public static final int autoCompleteToEnd = 2131362098;
  
  public static final int autoCompleteToStart = 2131362099;
  
  public static final int base_adapter_position = 2131362205;
  
  public static final int baseline = 2131362206;
  
  public static final int bgImage = 2131362230;
  
  public static final int blocking = 2131362279;
  
  public static final int bottom = 2131362339;
  
  public static final int bounce = 2131362361;
  
  /**
   * button1, button2 and button3 are consecutive (2131362461 to 2131362463), and buttonPanel
   * follows at 2131362464. Here button1 + n - 1 equals buttonN for n from 1 to 3, but that holds
   * only for these numbers.
   */
  public static final int button1 = 2131362461;
  
  public static final int button2 = 2131362462;
  
  public static final int button3 = 2131362463;
  
  public static final int buttonPanel = 2131362464;
  
  public static final int cancel_action = 2131362484;
  
  public static final int card_view = 2131362494;
  
  public static final int center = 2131362507;
  
  public static final int centerCrop = 2131362510;
  
  public static final int centerInside = 2131362511;
  
  public static final int centerPanel_dotted_split_line_color = 2131362512;
  
  public static final int chain = 2131362520;
  
  /**
   * The chat_ fields start at 2131362530 and are not contiguous; for example chat_audio_release is
   * 2131362534 and chat_dialog_title_layout is 2131362536, with no field for 2131362535.
   */
  public static final int chat_at_me_avatar = 2131362530;
  
  public static final int chat_at_me_layout = 2131362531;
  
  public static final int chat_audio_longtime = 2131362532;
  
  public static final int chat_audio_recod = 2131362533;
  
  public static final int chat_audio_release = 2131362534;
  
  public static final int chat_dialog_title_layout = 2131362536;
  
  public static final int chat_group_avatar = 2131362544;
  
  public static final int chat_group_title_layout = 2131362545;
  
  public static final int chat_head_icon = 2131362546;
  
  public static final int chat_host_live_layout = 2131362547;
  
  /**
   * chat_item_avatar through chat_item_skip are 22 fields holding the 22 consecutive values
   * 2131362548 to 2131362569, in declaration order.
   */
  public static final int chat_item_avatar = 2131362548;
  
  public static final int chat_item_bottom = 2131362549;
  
  public static final int chat_item_cancel = 2131362550;
  
  public static final int chat_item_content_audio = 2131362551;
  
  public static final int chat_item_content_other = 2131362552;
  
  public static final int chat_item_content_picture = 2131362553;
  
  public static final int chat_item_content_round_picture = 2131362554;
  
  public static final int chat_item_content_text = 2131362555;
  
  public static final int chat_item_content_text_translate = 2131362556;
  
  public static final int chat_item_content_title = 2131362557;
  
  public static final int chat_item_date = 2131362558;
  
  public static final int chat_item_date_rl = 2131362559;
  
  public static final int chat_item_error = 2131362560;
  
  public static final int chat_item_fail = 2131362561;
  
  public static final int chat_item_inbubble_ico = 2131362562;
  
  public static final int chat_item_layout_content = 2131362563;
  
  public static final int chat_item_layout_content_ll = 2131362564;
  
  public static final int chat_item_layout_txt_content = 2131362565;
  
  public static final int chat_item_nick = 2131362566;
  
  public static final int chat_item_nicname = 2131362567;
  
  public static final int chat_item_progress = 2131362568;
  
  /**
   * chat_item_skip closes the chat_item_ run at 2131362569, and chat_listview takes the next
   * number, 2131362570. A range test meant only for chat_item_ values must stop at chat_item_skip.
   */
  public static final int chat_item_skip = 2131362569;
  
  public static final int chat_listview = 2131362570;
  
  /**
   * chat_live_avatar is 2131362571 and chat_live_layout is 2131362573. chat_match_maker_ms then
   * jumps to 2131362575, so neighbouring names can still leave gaps.
   */
  public static final int chat_live_avatar = 2131362571;
  
  public static final int chat_live_layout = 2131362573;
  
  public static final int chat_match_maker_ms = 2131362575;
  
  public static final int chat_msg_input_box = 2131362576;
  
  public static final int chat_msg_muted = 2131362577;
  
  public static final int chat_private_title_layout = 2131362584;
  
  public static final int checkbox = 2131362658;
  
  public static final int checked = 2131362659;
  
  public static final int chronometer = 2131362701;
  
  public static final int circle_progressbar = 2131362705;
  
  public static final int close_icon = 2131362722;
  
  public static final int container = 2131362819;
  
  public static final int content = 2131362828;
  
  public static final int contentPanel = 2131362829;
  
  public static final int coordinator = 2131362862;
  
  public static final int cos = 2131362871;
  
  public static final int counter_tv = 2131362878;
  
  public static final int cropImageView = 2131362907;
  
  public static final int crop_cancel_tv = 2131362908;
  
  public static final int crop_save_tv = 2131362909;
  
  public static final int ctv_check = 2131362910;
  
  public static final int custom = 2131362920;
  
  public static final int customPanel = 2131362921;
  
  public static final int custom_view = 2131362929;
  
  public static final int decelerate = 2131362979;
  
  public static final int decelerateAndComplete = 2131362980;
  
  public static final int decor_content_parent = 2131362984;
  
  public static final int default_activity_button = 2131362987;
  
  public static final int deltaRelative = 2131362991;
  
  public static final int design_bottom_sheet = 2131363009;
  
  public static final int design_menu_item_action_area = 2131363010;
  
  public static final int design_menu_item_action_area_stub = 2131363011;
  
  public static final int design_menu_item_text = 2131363012;
  
  public static final int design_navigation_view = 2131363013;
  
  public static final int dialog_button = 2131363055;
  
  /**
   * dragDown, dragEnd, dragLeft, dragRight, dragStart and dragUp take the six consecutive values
   * 2131363172 to 2131363177, in that declaration order. Numeric order says nothing about
   * direction.
   */
  public static final int dragDown = 2131363172;
  
  public static final int dragEnd = 2131363173;
  
  public static final int dragLeft = 2131363174;
  
  public static final int dragRight = 2131363175;
  
  public static final int dragStart = 2131363176;
  
  public static final int dragUp = 2131363177;
  
  /**
   * easeIn, easeInOut and easeOut are consecutive, 2131363229 to 2131363231. The lowercase
   * decelerate and decelerateAndComplete (2131362979, 2131362980) sit well apart from them.
   */
  public static final int easeIn = 2131363229;
  
  public static final int easeInOut = 2131363230;
  
  public static final int easeOut = 2131363231;
  
  public static final int edit_query = 2131363264;
  
  public static final int end = 2131363327;
  
  public static final int end_padder = 2131363333;
  
  public static final int expand_activities_button = 2131363386;
  
  public static final int expanded_menu = 2131363389;
  
  public static final int fans_tv = 2131363441;
  
  /**
   * fill is 2131363511, unrelated to the uppercase FILL at 2131361804. fillRipple follows at
   * 2131363512, but filled jumps to 2131363515.
   */
  public static final int fill = 2131363511;
  
  public static final int fillRipple = 2131363512;
  
  public static final int filled = 2131363515;
  
  /**
   * fitBottomStart, fitCenter, fitEnd and fitStart run 2131363529 to 2131363532, then fitXY is
   * 2131363534. The run breaks after fitStart.
   */
  public static final int fitBottomStart = 2131363529;
  
  public static final int fitCenter = 2131363530;
  
  public static final int fitEnd = 2131363531;
  
  public static final int fitStart = 2131363532;
  
  public static final int fitXY = 2131363534;
  
  public static final int fixed = 2131363538;
  
  public static final int fl_choose_gift = 2131363542;
  
  public static final int fl_live_pic = 2131363551;
  
  public static final int flip = 2131363565;
  
  public static final int focusCrop = 2131363568;
  
  public static final int follow_tv = 2131363602;
  
  public static final int forever = 2131363651;
  
  public static final int game_cover = 2131363709;
  
  public static final int game_match = 2131363723;
  
  public static final int game_state = 2131363736;
  
  public static final int ghost_view = 2131363759;
  
  public static final int go_match_maker = 2131363836;
  
  public static final int gone = 2131363845;
  
  public static final int group_divider = 2131363870;
  
  public static final int head_title_layout = 2131364037;
  
  public static final int home = 2131364061;
  
  public static final int honorRequest = 2131364076;
  
  public static final int horizontalScrollView = 2131364079;
  
  public static final int icon = 2131364101;
  
  public static final int icon_group = 2131364110;
  
  public static final int ignore = 2131364163;
  
  public static final int ignoreRequest = 2131364164;
  
  public static final int image = 2131364166;
  
  /**
   * img_1 and img_2 are consecutive, 2131364195 and 2131364196, and img_act_end_pos follows at
   * 2131364197.
   */
  public static final int img_1 = 2131364195;
  
  public static final int img_2 = 2131364196;
  
  public static final int img_act_end_pos = 2131364197;
  
  public static final int img_badge = 2131364211;
  
  public static final int img_close = 2131364222;
  
  public static final int img_close_hint = 2131364223;
  
  public static final int img_follow = 2131364256;
  
  public static final int img_gender = 2131364258;
  
  public static final int img_gift_item = 2131364260;
  
  /**
   * img_head1 to img_head3 hold 2131364267 to 2131364269, so their suffix does map to a one-step
   * offset. img_host_head at 2131364272 is not part of that run.
   */
  public static final int img_head1 = 2131364267;
  
  public static final int img_head2 = 2131364268;
  
  public static final int img_head3 = 2131364269;
  
  public static final int img_host_head = 2131364272;
  
  public static final int img_host_head_bottom = 2131364273;
  
  /**
   * img_icon1 and img_icon2 are 2131364275 and 2131364276, one apart.
   */
  public static final int img_icon1 = 2131364275;
  
  public static final int img_icon2 = 2131364276;
  
  public static final int img_left = 2131364306;
  
  public static final int img_left_group = 2131364307;
  
  public static final int img_letter_icon = 2131364308;
  
  public static final int img_level = 2131364309;
  
  /**
   * img_user_act1 to img_user_act3 are 2131364397 to 2131364399, consecutive in suffix order.
   */
  public static final int img_user_act1 = 2131364397;
  
  public static final int img_user_act2 = 2131364398;
  
  public static final int img_user_act3 = 2131364399;
  
  /**
   * img_watcher_1 to img_watcher_3 are 2131364418 to 2131364420. The underscore before the digit
   * is part of these names, unlike img_head1, so the spellings are not uniform across groups.
   */
  public static final int img_watcher_1 = 2131364418;
  
  public static final int img_watcher_2 = 2131364419;
  
  public static final int img_watcher_3 = 2131364420;
  
  public static final int info = 2131364429;
  
  public static final int invisible = 2131364460;
  
  public static final int italic = 2131364478;
  
  public static final int item_touch_helper_previous_elevation = 2131364566;
  
  public static final int iv_audio = 2131364574;
  
  public static final int iv_audio_anim = 2131364575;
  
  public static final int iv_close_preview = 2131364597;
  
  public static final int iv_forgound = 2131364614;
  
  public static final int iv_game = 2131364616;
  
  public static final int iv_gift = 2131364622;
  
  public static final int iv_group_view_operate = 2131364627;
  
  public static final int iv_icon = 2131364633;
  
  public static final int iv_image_item = 2131364634;
  
  /**
   * iv_kingdom_task and iv_kingdom_task_red are consecutive, 2131364637 and 2131364638.
   */
  public static final int iv_kingdom_task = 2131364637;
  
  public static final int iv_kingdom_task_red = 2131364638;
  
  public static final int iv_letter_arrow = 2131364640;
  
  public static final int iv_mute_icon = 2131364652;
  
  public static final int iv_photo = 2131364667;
  
  public static final int iv_pic = 2131364668;
  
  public static final int iv_pic_layout = 2131364669;
  
  /**
   * iv_video is 2131364705 and iv_video_capture is 2131364706. iv_video_resume skips to
   * 2131364708.
   */
  public static final int iv_video = 2131364705;
  
  public static final int iv_video_capture = 2131364706;
  
  public static final int iv_video_resume = 2131364708;
  
  /**
   * jumpToEnd and jumpToStart are 2131364714 and 2131364715, mirroring the
   * animateToEnd/animateToStart pair, which is itself not adjacent in value to them.
   */
  public static final int jumpToEnd = 2131364714;
  
  public static final int jumpToStart = 2131364715;
  
  public static final int labeled = 2131364727;
  
  public static final int largeLabel = 2131364732;
  
  public static final int layout = 2131364750;
  
  public static final int layout_2 = 2131364753;
  
  public static final int layout_act_back = 2131364756;
  
  public static final int layout_guild_select = 2131364861;
  
  public static final int layout_not_disturb = 2131364933;
  
  public static final int layout_root = 2131364970;
  
  /**
   * layout_user1 to layout_user3 take 2131365040 to 2131365042. layout_user_list is 2131365044,
   * skipping 2131365043, so it is not the next number after layout_user3.
   */
  public static final int layout_user1 = 2131365040;
  
  public static final int layout_user2 = 2131365041;
  
  public static final int layout_user3 = 2131365042;
  
  public static final int layout_user_list = 2131365044;
  
  public static final int left = 2131365058;
  
  public static final int left_area = 2131365067;
  
  public static final int letter_bg_view = 2131365079;
  
  /**
   * letter_chat_anchor through letter_chat_user_name_tv run consecutively from 2131365080 to
   * 2131365085, and letter_bg_view just before them is 2131365079.
   */
  public static final int letter_chat_anchor = 2131365080;
  
  public static final int letter_chat_gender = 2131365081;
  
  public static final int letter_chat_group_setup = 2131365082;
  
  public static final int letter_chat_setup = 2131365083;
  
  public static final int letter_chat_user_name = 2131365084;
  
  public static final int letter_chat_user_name_tv = 2131365085;
  
  /**
   * letter_sys_details through letter_top_black_layout run from 2131365088 to 2131365098 without
   * gaps.
   */
  public static final int letter_sys_details = 2131365088;
  
  public static final int letter_sys_details_text = 2131365089;
  
  public static final int letter_sys_img_text_bg = 2131365090;
  
  public static final int letter_sys_img_text_content = 2131365091;
  
  public static final int letter_sys_img_text_time = 2131365092;
  
  public static final int letter_sys_img_text_title = 2131365093;
  
  public static final int letter_sys_level_icon = 2131365094;
  
  public static final int letter_sys_level_tv = 2131365095;
  
  public static final int letter_sys_skip_img = 2131365096;
  
  public static final int letter_sys_verified_icon = 2131365097;
  
  public static final int letter_top_black_layout = 2131365098;
  
  public static final int line = 2131365180;
  
  /**
   * line1 is 2131365181 and line3 is 2131365182, and there is no line2. A name suffix is therefore
   * no guide to distance: line3 is only one step above line1.
   */
  public static final int line1 = 2131365181;
  
  public static final int line3 = 2131365182;
  
  public static final int linear = 2131365196;
  
  public static final int listMode = 2131365206;
  
  public static final int list_item = 2131365214;
  
  public static final int live_progress_bar_layout = 2131365244;
  
  public static final int ll_address = 2131365264;
  
  public static final int ll_bottom = 2131365269;
  
  public static final int ll_choose_gift = 2131365273;
  
  public static final int ll_chooser_group = 2131365274;
  
  public static final int ll_game = 2131365285;
  
  public static final int ll_gender_age = 2131365289;
  
  public static final int ll_gift = 2131365290;
  
  public static final int ll_letter_bonus = 2131365296;
  
  public static final int ll_letter_root = 2131365297;
  
  public static final int ll_letter_update = 2131365298;
  
  public static final int ll_photo_operation = 2131365318;
  
  public static final int ll_progress = 2131365319;
  
  public static final int ll_tools_menue = 2131365329;
  
  public static final int ll_top = 2131365330;
  
  public static final int ll_translate = 2131365331;
  
  public static final int logo1 = 2131365376;
  
  public static final int logo2 = 2131365377;
  
  public static final int lv_photo_folder = 2131365449;
  
  public static final int main_frame_layout = 2131365453;
  
  public static final int mask = 2131365475;
  
  public static final int masked = 2131365476;
  
  public static final int media_actions = 2131365513;
  
  /**
   * message and message2 are consecutive, 2131365518 and 2131365519, following the same pattern as
   * alertTitle and alertTitle2.
   */
  public static final int message = 2131365518;
  
  public static final int message2 = 2131365519;
  
  public static final int middle = 2131365526;
  
  public static final int mini = 2131365529;
  
  public static final int motion_base = 2131365602;
  
  public static final int mtrl_child_content_container = 2131365636;
  
  public static final int mtrl_internal_children_alpha_tag = 2131365637;
  
  public static final int multiply = 2131365649;
  
  public static final int name_level_ll = 2131365743;
  
  public static final int navigation_header_container = 2131365748;
  
  public static final int none = 2131365867;
  
  /**
   * normal is 2131365869 and the uppercase NORMAL is 2131361814. Which one a caller reads depends
   * only on the spelling at the reference.
   */
  public static final int normal = 2131365869;
  
  public static final int notification_background = 2131365906;
  
  public static final int notification_main_column = 2131365907;
  
  public static final int notification_main_column_container = 2131365908;
  
  public static final int of_gl_surface = 2131365916;
  
  public static final int off = 2131365917;
  
  public static final int on = 2131365929;
  
  public static final int onTouch = 2131365932;
  
  public static final int outline = 2131365958;
  
  public static final int oval = 2131365962;
  
  public static final int packed = 2131365970;
  
  public static final int parallax = 2131365974;
  
  public static final int parent = 2131365975;
  
  public static final int parentPanel = 2131365976;
  
  public static final int parentRelative = 2131365977;
  
  public static final int parent_matrix = 2131365980;
  
  public static final int path = 2131365984;
  
  public static final int pathRelative = 2131365985;
  
  public static final int percent = 2131365991;
  
  public static final int pin = 2131366043;
  
  public static final int position = 2131366236;
  
  public static final int postLayout = 2131366237;
  
  /**
   * progress_bar_1 and progress_bar_2 are 2131366286 and 2131366287. progress_circular
   * (2131366288) follows directly, while progress_horizontal skips to 2131366290.
   */
  public static final int progress_bar_1 = 2131366286;
  
  public static final int progress_bar_2 = 2131366287;
  
  public static final int progress_circular = 2131366288;
  
  public static final int progress_horizontal = 2131366290;
  
  public static final int radio = 2131366325;
  
  public static final int rectangle = 2131366437;
  
  public static final int rectangles = 2131366438;
  
  public static final int recycler_view = 2131366446;
  
  public static final int reverseSawtooth = 2131366515;
  
  public static final int right = 2131366534;
  
  public static final int right_icon = 2131366545;
  
  public static final int right_side = 2131366552;
  
  public static final int rl_audio_box = 2131366562;
  
  public static final int rl_check = 2131366567;
  
  public static final int rl_group_title_root = 2131366583;
  
  public static final int rl_head = 2131366585;
  
  public static final int round = 2131366639;
  
  public static final int save_non_transition_alpha = 2131366661;
  
  public static final int sawtooth = 2131366663;
  
  public static final int screen = 2131366676;
  
  public static final int scrollIndicatorDown = 2131366680;
  
  public static final int scrollIndicatorUp = 2131366681;
  
  /**
   * scrollView and scrollView2 are 2131366682 and 2131366683, again giving the unsuffixed name the
   * lower value.
   */
  public static final int scrollView = 2131366682;
  
  public static final int scrollView2 = 2131366683;
  
  public static final int scrollable = 2131366690;
  
  public static final int search_badge = 2131366697;
  
  public static final int search_bar = 2131366698;
  
  public static final int search_button = 2131366700;
  
  public static final int search_close_btn = 2131366702;
  
  public static final int search_edit_frame = 2131366709;
  
  public static final int search_go_btn = 2131366715;
  
  public static final int search_mag_icon = 2131366726;
  
  public static final int search_plate = 2131366731;
  
  public static final int search_src_text = 2131366735;
  
  public static final int search_voice_btn = 2131366738;
  
  public static final int select_dialog_listview = 2131366750;
  
  public static final int selected = 2131366756;
  
  public static final int send_myself = 2131366772;
  
  public static final int send_other = 2131366773;
  
  /**
   * The eight sensors_analytics_tag_view_ fields take the consecutive values 2131366783 to
   * 2131366790 in declaration order, so fragment_name2 is one above fragment_name.
   */
  public static final int sensors_analytics_tag_view_activity = 2131366783;
  
  public static final int sensors_analytics_tag_view_fragment_name = 2131366784;
  
  public static final int sensors_analytics_tag_view_fragment_name2 = 2131366785;
  
  public static final int sensors_analytics_tag_view_id = 2131366786;
  
  public static final int sensors_analytics_tag_view_ignored = 2131366787;
  
  public static final int sensors_analytics_tag_view_onclick_timestamp = 2131366788;
  
  public static final int sensors_analytics_tag_view_properties = 2131366789;
  
  public static final int sensors_analytics_tag_view_value = 2131366790;
  
  public static final int sfi_stranger_gift_guide_img = 2131366799;
  
  /**
   * shortcut is 2131366865, but short_video_gift_skip_text, declared after it, is 2131366862. This
   * is a second place where declaration order and value order disagree, so sorting by either gives
   * a different list.
   */
  public static final int shortcut = 2131366865;
  
  public static final int short_video_gift_skip_text = 2131366862;
  
  public static final int sin = 2131366871;
  
  public static final int skip_text = 2131366874;
  
  public static final int smallLabel = 2131366878;
  
  public static final int snackbar_action = 2131366883;
  
  public static final int snackbar_text = 2131366884;
  
  public static final int spacer = 2131366910;
  
  public static final int spline = 2131366921;
  
  public static final int split_action_bar = 2131366922;
  
  public static final int spread = 2131366923;
  
  public static final int spread_inside = 2131366924;
  
  public static final int square = 2131366925;
  
  /**
   * src_atop, src_in and src_over run consecutively from 2131366926 to 2131366928, directly after
   * square at 2131366925.
   */
  public static final int src_atop = 2131366926;
  
  public static final int src_in = 2131366927;
  
  public static final int src_over = 2131366928;
  
  public static final int standard = 2131366930;
  
  public static final int start = 2131366941;
  
  public static final int startHorizontal = 2131366942;
  
  public static final int startVertical = 2131366946;
  
  public static final int staticLayout = 2131366954;
  
  public static final int staticPostLayout = 2131366955;
  
  public static final int status_bar_latest_event_content = 2131366956;
  
  public static final int stop = 2131366970;
  
  public static final int stretch = 2131366980;
  
  public static final int strokeRipple = 2131366983;
  
  public static final int submenuarrow = 2131366997;
  
  public static final int submit_area = 2131366998;
  
  public static final int swipe_refresh_widget = 2131367017;
  
  /**
   * sys_rect_image_and_text_content through t_chat_audio_time run consecutively from 2131367034 to
   * 2131367039, crossing from the sys_ prefix into t_chat_ with no gap.
   */
  public static final int sys_rect_image_and_text_content = 2131367034;
  
  public static final int sys_rect_image_and_text_img = 2131367035;
  
  public static final int sys_rect_image_and_text_img_container = 2131367036;
  
  public static final int sys_rect_image_and_text_img_more_round = 2131367037;
  
  public static final int sys_round_image_and_text_content = 2131367038;
  
  public static final int t_chat_audio_time = 2131367039;
  
  public static final int tabMode = 2131367041;
  
  /**
   * View.setTag(int, Object) throws IllegalArgumentException for a key that is not an application
   * resource identifier. A tag key should come from a field like this one, not from a small
   * literal such as 1.
   */
  public static final int tag_accessibility_actions = 2131367057;
  
  public static final int tag_accessibility_clickable_spans = 2131367058;
  
  public static final int tag_accessibility_heading = 2131367059;
  
  public static final int tag_accessibility_pane_title = 2131367060;
  
  public static final int tag_screen_reader_focusable = 2131367080;
  
  public static final int tag_transition_group = 2131367084;
  
  public static final int tag_unhandled_key_event_manager = 2131367086;
  
  public static final int tag_unhandled_key_listeners = 2131367087;
  
  public static final int text = 2131367144;
  
  public static final int text1 = 2131367145;
  
  public static final int text2 = 2131367146;
  
  public static final int textSpacerNoButtons = 2131367157;
  
  public static final int textSpacerNoTitle = 2131367158;
  
  /**
   * text_name1 to text_name3 are 2131367178 to 2131367180, consecutive in suffix order.
   */
  public static final int text_name1 = 2131367178;
  
  public static final int text_name2 = 2131367179;
  
  public static final int text_name3 = 2131367180;
  
  public static final int textinput_counter = 2131367193;
  
  public static final int textinput_error = 2131367194;
  
  public static final int textinput_helper_text = 2131367195;
  
  public static final int time = 2131367216;
  
  public static final int title = 2131367244;
  
  public static final int titleDividerNoCustom = 2131367246;
  
  /**
   * title_cancel is 2131367253, title_layout is 2131367256, and title_left through
   * title_left_group_num fill 2131367257 to 2131367260.
   */
  public static final int title_cancel = 2131367253;
  
  public static final int title_layout = 2131367256;
  
  public static final int title_left = 2131367257;
  
  public static final int title_left_dialog = 2131367258;
  
  public static final int title_left_group = 2131367259;
  
  public static final int title_left_group_num = 2131367260;
  
  public static final int title_template = 2131367263;
  
  public static final int toolbox_audio = 2131367270;
  
  public static final int toolbox_btn_send = 2131367271;
  
  public static final int toolbox_et_message = 2131367272;
  
  public static final int top = 2131367273;
  
  public static final int topPanel = 2131367277;
  
  public static final int touch_outside = 2131367354;
  
  /**
   * transition_current_scene through transition_transform hold the five consecutive values
   * 2131367358 to 2131367362.
   */
  public static final int transition_current_scene = 2131367358;
  
  public static final int transition_layout_save = 2131367359;
  
  public static final int transition_position = 2131367360;
  
  public static final int transition_scene_layoutid_cache = 2131367361;
  
  public static final int transition_transform = 2131367362;
  
  public static final int triangle = 2131367373;
  
  public static final int tv_audio_red_dot = 2131367383;
  
  public static final int tv_audio_time = 2131367384;
  
  public static final int tv_camera = 2131367389;
  
  public static final int tv_file_name = 2131367428;
  
  public static final int tv_gift_exp = 2131367447;
  
  public static final int tv_gift_title = 2131367449;
  
  public static final int tv_greet_word = 2131367457;
  
  public static final int tv_guild_accept = 2131367458;
  
  public static final int tv_guild_accept_hint = 2131367459;
  
  public static final int tv_guild_refuse = 2131367460;
  
  public static final int tv_guild_refuse_hint = 2131367461;
  
  public static final int tv_letter_chat_tip = 2131367475;
  
  public static final int tv_name = 2131367490;
  
  public static final int tv_perfect_info = 2131367519;
  
  /**
   * tv_photo through tv_pic_nums run from 2131367521 to 2131367525, with tv_photo_ok,
   * tv_photo_scan and tv_photo_send between them in declaration order.
   */
  public static final int tv_photo = 2131367521;
  
  public static final int tv_photo_ok = 2131367522;
  
  public static final int tv_photo_scan = 2131367523;
  
  public static final int tv_photo_send = 2131367524;
  
  public static final int tv_pic_nums = 2131367525;
  
  public static final int tv_progress_num = 2131367530;
  
  public static final int tv_role_name = 2131367547;
  
  public static final int tv_select = 2131367559;
  
  public static final int tv_select_v = 2131367565;
  
  public static final int tv_send_preview = 2131367568;
  
  /**
   * tv_stranger_gift_guide, its coin_count and its send field are consecutive, 2131367588 to
   * 2131367590.
   */
  public static final int tv_stranger_gift_guide = 2131367588;
  
  public static final int tv_stranger_gift_guide_coin_count = 2131367589;
  
  public static final int tv_stranger_gift_guide_send = 2131367590;
  
  public static final int tv_sys_notice = 2131367592;
  
  public static final int tv_time_during = 2131367596;
  
  public static final int tv_title = 2131367598;
  
  public static final int tv_title_preview = 2131367599;
  
  public static final int tv_trans = 2131367603;
  
  public static final int tv_trans_off_tip = 2131367604;
  
  public static final int tv_under_title = 2131367605;
  
  public static final int txt_1 = 2131367627;
  
  public static final int txt_2 = 2131367628;
  
  public static final int txt_activity_content = 2131367631;
  
  public static final int txt_activity_name = 2131367632;
  
  public static final int txt_activity_number = 2131367633;
  
  /**
   * txt_activity_time1 to txt_activity_time4 hold 2131367634 to 2131367637. txt_activity_content,
   * name and number come just before them at 2131367631 to 2131367633.
   */
  public static final int txt_activity_time1 = 2131367634;
  
  public static final int txt_activity_time2 = 2131367635;
  
  public static final int txt_activity_time3 = 2131367636;
  
  public static final int txt_activity_time4 = 2131367637;
  
  public static final int txt_address = 2131367638;
  
  public static final int txt_age = 2131367642;
  
  public static final int txt_at_user = 2131367649;
  
  public static final int txt_create_kingdom = 2131367678;
  
  public static final int txt_desc = 2131367684;
  
  public static final int txt_desc_bottom = 2131367685;
  
  public static final int txt_fam_level = 2131367708;
  
  public static final int txt_family_end_name = 2131367712;
  
  public static final int txt_follow_status = 2131367721;
  
  public static final int txt_level = 2131367752;
  
  public static final int txt_no_disturb_hint = 2131367785;
  
  public static final int txt_ok = 2131367788;
  
  public static final int txt_view = 2131367872;
  
  public static final int unchecked = 2131367885;
  
  public static final int uniform = 2131367892;
  
  public static final int unlabeled = 2131367900;
  
  public static final int up = 2131367902;
  
  public static final int user_level_bg = 2131367958;
  
  public static final int user_level_number = 2131367959;
  
  /**
   * v_light_0 to v_light_5 are six fields with the consecutive values 2131367985 to 2131367990. In
   * these numbers, v_light_0 + n equals v_light_n for n from 0 to 5, for example 2131367985 + 3 =
   * 2131367988, which is v_light_3.
   */
  public static final int v_light_0 = 2131367985;
  
  public static final int v_light_1 = 2131367986;
  
  public static final int v_light_2 = 2131367987;
  
  public static final int v_light_3 = 2131367988;
  
  public static final int v_light_4 = 2131367989;
  
  public static final int v_light_5 = 2131367990;
  
  /**
   * v_show_audio_light is 2131367995, four past v_light_5. A range test over the v_light_ fields
   * must end at v_light_5 and not at this field.
   */
  public static final int v_show_audio_light = 2131367995;
  
  public static final int vcall_small_mask_head_icon = 2131368041;
  
  public static final int view_offset_helper = 2131368172;
  
  public static final int view_select = 2131368187;
  
  public static final int view_split = 2131368188;
  
  public static final int visible = 2131368245;
  
  public static final int vp_preview = 2131368253;
  
  public static final int watch_live_btn = 2131368266;
  
  /**
   * wrap and wrap_content are consecutive, 2131368309 and 2131368310. wrap_content holds the
   * largest value in the class, so every value lies between 2131361794 and 2131368310. That range
   * stays below Integer.MAX_VALUE (2147483647), and all values are positive.
   */
  public static final int wrap = 2131368309;
  
  public static final int wrap_content = 2131368310;
  
  /**
   * The private constructor is the only constructor, so no code outside this class can create an
   * instance. Together with the final modifier it leaves static field access as the only way to
   * use the class.
   */
  private R$id() {}
}
