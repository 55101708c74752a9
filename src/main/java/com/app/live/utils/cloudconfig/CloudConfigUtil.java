/*
 * Defines a holder of compile-time constants and nothing else: one int and a long run of String
 * literals, with no methods, no mutable fields and no instance state, so no call order or shared
 * state is involved. The strings sit in neighbouring groups that pair section-named fields with
 * key-named fields, and their position in the file is the only link between them here. Because
 * every field is public static final and initialised from a literal, javac copies each value into
 * the classes that read it, so a changed value reaches those classes only after they are
 * recompiled.
 */
package com.app.live.utils.cloudconfig;

/**
 * Only static fields are declared, so the implicit public no-argument constructor is the sole
 * instance member, and an instance gives access to nothing that the class name does not already
 * give.
 */
public class CloudConfigUtil {

    /**
     * The only int among these fields. As a primitive constant it can serve as a case label in a
     * switch over an int, and the code here gives it no meaning beyond the value 2.
     */
    public static final int FUNC_TYPE_TWO = 2;

    public static final String SECTION_CREATE_VIDEO = "createvideo";

    /**
     * No field in this class is initialised from another field, so the order of declaration has no
     * effect on any value; some groups, like this one, put the key before its section.
     */
    public static final String KEY_CHECK_TIME = "checkinterval";
    public static final String SECTION_CHECK_SPACE = "broadcast";

    public static final String SECTION_HTTP_BATCH = "msgbatch";

    public static final String SECTION_HTTP_CONFIG = "http_config";
    public static final String KEY_MAX_FAIL_PER_IP = "max_fail_per_ip";

    public static final String SECTION_NETWORK_HTTP2 = "network_http2";
    public static final String KEY_HTTP2_ENABLED = "http2_enabled";

    public static final String SECTION_NETWORK = "network";
    public static final String KEY_DETECT_TIME = "detect_time";

    /**
     * The two content keys differ only by a suffix: 'sensitive_words_content' plus '_wss' gives
     * KEY_SENSITIVE_CONTENT_WSS, and all three strings in this group are distinct.
     */
    public static final String SECTION_SENSITIVE = "sensitive_words";
    public static final String KEY_SENSITIVE_CONTENT = "sensitive_words_content";
    public static final String KEY_SENSITIVE_CONTENT_WSS = "sensitive_words_content_wss";

    public static final String SECTION_SENSITIVE_SPECIFIC = "live_follow";
    /**
     * This group's section string, 'live_follow', shares no text with SECTION_SENSITIVE, so the
     * two sensitive-word groups are told apart by section as well as by key.
     */
    public static final String KEY_SENSITIVE_SPECIFIC_HOST_UIDS = "userid";
    public static final String KEY_SENSITIVE_SPECIFIC_WORDS = "sensitive_words1";
    public static final String KEY_SENSITIVE_SPECIFIC_WORDS_WSS = "sensitive_words2";

    public static final String SECTION_VIP = "vip";
    public static final String KEY_VIP = "vip_type";

    public static final String SECTION_NUMBER = "number";

    public static final String SECTION_SEVEN_LIVE_ENTRY = "sevenliveentry";
    /**
     * Equal to KEY_GAME_LIVE_ENTRY, KEY_SHOW and 19 other 'show' fields, 21 in all. Identical
     * literals are interned, so these fields are == to one another, and any two of them used as
     * case labels in one switch on a String would not compile as duplicate labels.
     */
    public static final String KEY_SEVEN_LIVE_ENTRY = "show";

    public static final String SECTION_GAME_LIVE_ENTRY = "gameliveentry";
    public static final String KEY_GAME_LIVE_ENTRY = "show";

    public static final String SECTION_H5_GAME_ENTRY = "message_H5game";
    /**
     * 'message_H5game' mixes upper and lower case, and String.equals and String.hashCode are
     * case-sensitive, so 'message_h5game' would not equal this value.
     */
    public static final String KEY_H5_GAME_ENTRY = "switch";

    public static final String SECTION_PK_SUPPORT_ENTRY = "pklivesupport";
    public static final String KEY_PK_SUPPORT_ENTRY = "plan";

    public static final String SECTION_CMIM = "cmim3";
    /**
     * Every cmim3 key starts with the SECTION_CMIM value and an underscore: 'cmim3' plus
     * '_group_enabled' gives KEY_CMIM_GROUP_ENABLED, and the same holds for the other six keys in
     * this group.
     */
    public static final String KEY_CMIM_GROUP_ENABLED = "cmim3_group_enabled";
    public static final String KEY_CMIM_PRIVATE_ENABLED = "cmim3_private_enabled";
    public static final String KEY_CMIM_GROUP_STATE = "cmim3_group_state";
    public static final String KEY_CMIM_LOG_UIDS = "cmim3_log_uids";
    /**
     * These three keys begin with 'cmim3_http', the SECTION_CMIM_HTTP value, yet sit in the
     * SECTION_CMIM group; SECTION_CMIM_HTTP itself is declared further down with no key beside it.
     */
    public static final String KEY_CMIM_HTTP_MESSAGE_FILTER_MODE = "cmim3_http_message_filter_mode";
    public static final String KEY_CMIM_HTTP_MESSAGE_BLACK_LIST = "cmim3_http_message_black_list";
    public static final String KEY_CMIM_HTTP_MESSAGE_WHITE_LIST = "cmim3_http_message_white_list";

    public static final String SECTION_CMIM_GROUP = "cmim3_group";
    /**
     * Both keys begin with 'cmim3_group_', which is the SECTION_CMIM_GROUP value plus an
     * underscore.
     */
    public static final String KEY_CMIM_GROUP_RC_ADAPTER_MSG_IGNORED = "cmim3_group_rc_adapter_msg_ignored";
    public static final String KEY_CMIM_GROUP_RC_IMAGE_ADAPTER_MSG_IGNORED = "cmim3_group_rc_image_adapter_msg_ignored";

    public static final String SECTION_CMIM_PRIVATE = "cmim3_private";
    public static final String KEY_ENCRYPT = "encrypt";

    public static final String SECTION_CMIM_HTTP = "cmim3_http";

    public static final String KEY_BROADCASTER_ACADEMY = "show";
    /**
     * Here the key again precedes its section. KEY_BROADCASTER_ACADEMY is one more 'show' field,
     * so it is the same string as KEY_BROADCASTER_INVITE_SHOW, KEY_OFFLINE_SHOW and
     * KEY_ANCHOR_SHOW_LOADING just below.
     */
    public static final String SECTION_SROADCASTER_ACADEMY = "broadcasterEntarce";

    public static final String KEY_CONTROL_ROLE = "control_role";
    public static final String KEY_BROADCASTER_INVITE_SHOW = "show";
    public static final String SECTION_BROADCASTER_INVITE = "broadcaster_invite";

    public static final String KEY_OFFLINE_SHOW = "show";
    public static final String SECTION_OFFLINE_INVITE = "offline_invite";

    public static final String KEY_ANCHOR_SHOW_LOADING = "show";
    public static final String SECTION_ANCHOR_SHOW_LOADING = "broadcaster_absent";

    public static final String KEY_LIVEPAGE_SWIPE = "closeswipe";
    public static final String SECTION_LIVEPAGE = "livepage";

    /**
     * 'show1' and 'show2' are separate strings from 'show', so a comparison with KEY_SHOW does not
     * match either of them.
     */
    public static final String KEY_SHOW_1 = "show1";
    public static final String KEY_SHOW_2 = "show2";
    public static final String SECTION_SHOW_PLAYGROUND = "playground";
    /**
     * 'switch' is shared by four fields: KEY_H5_GAME_ENTRY, KEY_SHOW_PLAYGROUND, KEY_SHARE_TIP and
     * KEY_BEAUTY_SWITCH.
     */
    public static final String KEY_SHOW_PLAYGROUND = "switch";


    /**
     * Each short recording key is a recorder key with 'short_' in front: 'rec_abr'
     * (KEY_RECORDER_AUDIO_BITRATE) becomes 'short_rec_abr', and the same holds for vbr, vfr and
     * vki.
     */
    public static final String KEY_SHORT_AUDIO_BITRATE = "short_rec_abr";
    public static final String KEY_SHORT_VIDEO_BITRATE = "short_rec_vbr";
    public static final String KEY_SHORT_VIDEO_FRAME_RATE = "short_rec_vfr";
    public static final String KEY_SHORT_VIDEO_KEYFRAME_INTERVAL = "short_rec_vki";
    public static final String SECTION_RECORDER = "recorder";

    /**
     * 'short_rec_level' has no counterpart without the 'short_' prefix among these fields.
     */
    public static final String KEY_SHORT_VIDEO_SIZE_LEVEL = "short_rec_level";
    /**
     * SECTION_SHOW_SHORT_GIFT further down holds the same 'shortvideo' string, so the two section
     * fields cannot be told apart by value.
     */
    public static final String SECTION_SHORT_VIDEO = "shortvideo";
    public static final String KEY_SHORT_VIDEO = "show";

    public static final String KEY_SHOW = "show";

    /**
     * The five invitation keys in this run ('window', 'charge', 'profile', 'invite_mbr_num',
     * 'giftcard') are all distinct from one another.
     */
    public static final String KEY_INVITE_CHATROOM = "window";
    public static final String KEY_INVITE_CHARGE = "charge";
    public static final String KEY_INVITE_PERSONAL = "profile";

    public static final String KEY_INVITE_MBR_NUM = "invite_mbr_num";

    public static final String KEY_INVITE_VALUE = "giftcard";

    //邀请聊天室的总开关
    public static final String SECTION_INVITE = "invitation";

    public static final String SECTION_TOP_RECHARGE_HISTORY = "recharge_information";
    public static final String KEY_TOP_RECHARGE_HISTORY_SHOW = "show";
    public static final String KEY_TOP_RECHARGE_HISTORY_CLICKABLE = "click";
    /**
     * Seven fields hold 'url': the two here, KEY_THIRD_PTM, KEY_THIRD_FT, KEY_SPLASH_URL,
     * KEY_SPLASH_BAK_URL and KEY_PAYMENT_TW_URL. As keys of one Map they address a single entry,
     * so put under one name and then under another replaces the first value.
     */
    public static final String KEY_URL_TRADING_BILL = "url";
    public static final String KEY_TOP_RECHARGE_HISTORY_URL = "url";

    public static final String SECTION_SHOW_TRADING_BILL = "transaction";
    public static final String KEY_SHOW_TRADING_BILL = "show";

    public static final String SECTION_USER_GUIDE = "newuserguide";
    public static final String KEY_USER_GUIDE_SWITCH = "show";
    public static final String KEY_USER_GUIDE_SKIP = "shipinguide";
    public static final String KEY_USER_GUIDE_RES_VERSION = "version";

    public static final String SECTION_TEST_SWITCH = "test_switch";
    public static final String KEY_TEST_SWITCH = "key_test_switch";

    public static final String SECTION_GUIDE_IM = "guide_IM";
    public static final String KEY_AB = "isnew";

    public static final String SECTION_BEAM = "beam";
    public static final String KEY_BEAM_BEAUTY = "beam_player_face_beauty";

    /**
     * LIVE_TRIVIA_DELAY_KEY, declared much later, holds 'time', a value shared with
     * KEY_SPLASH_TIME, KEY_SPLASH_BAK_TIME and KEY_GIFTICON_TIME.
     */
    public static final String LIVE_TRIVIA_DELAY = "trivia_delay";

    public static final String SECTION_SHOW_SHORT_GIFT = "shortvideo";

    public static final String SECTION_VVGIFT = "vvgift";
    /**
     * The key starts with the section value: 'vvgift' plus '_trlmode'.
     */
    public static final String KEY_VVGIFT_THREADMODE = "vvgift_trlmode";


    //菜单样式
    public static final String LIVE_BOTTOM_STYLE = "liveBottomStyle";
    public static final String LIVE_UP_TOP_STYLE_KEY = "uptopstyle";

    //关注引导
    public static final String SECTION_FOLLOW_GUIDE = "follow_message";
    /**
     * These three keys hold generic strings; 'show' here equals KEY_SHOW and the other 'show'
     * fields.
     */
    public static final String FOLLOW_COUNT = "count";
    public static final String FOLLOW_DURATION = "duration";
    public static final String FOLLOW_SHOW = "show";

    //首页留恋挽留
    public static final String SECTION_FEATURE = "featured_dual";
    public static final String VIEWEND_TO_FOLLOW = "viewend_to_follow";//看到底显示关注tab，返回页面（有关注的人）
    public static final String VIEW_TO_FOLLOW = "view_to_follow";//看了一段时间显示关注tab，返回页面（有关注的人）

    //首页刷新
    public static final String HOME_REFRESH = "home_refresh";
    public static final String HOME_STAY_REFRESH = "home_stay_refresh";
    public static final String HOME_LEAVE_RETURN_REFRESH = "home_leave_return_refresh";

    public static final String KEY_SHOW_MARKET = "show";
    public static final String SECTION_MARKET_SHOW = "shopmall_entrance";

    public static final String KEY_SHOW_MARKET_LOTTERY = "show";
    public static final String SECTION_MARKET_LOTTERY_SHOW = "shopmall_show";

    public static final String SECTION_DISCOVER = "discovery_control";
    /**
     * 'show_m' is not 'show', so this key stays distinct from the many 'show' fields.
     */
    public static final String KEY_DISCOVER_SHOW = "show_m";

    //弹幕速度快慢
    public static final String SECTION_DANMAKU = "danmu";
    /**
     * Both danmaku keys begin with 'danmu_', the SECTION_DANMAKU value plus an underscore.
     */
    public static final String KEY_DANMAKU_SPEED = "danmu_speed";

    //弹幕横竖间距
    public static final String KEY_DANMAKU_HSPACE = "danmu_space";

    public static final String SECTION_VIRTUAL_CURRENCY = "virtual_currency";

    // 红点动画引导控制
    public static final String SECTION_FOND = "fond";
    public static final String KEY_FOND_SHOW = "fond_show";

    //抢金币活动URL
    public static final String SECTION_GOLDRUSH = "gamegoldrush";
    /**
     * Java identifiers are case-sensitive, so KEY_SHOW_URl and KEY_SHOW_URL further down are two
     * separate fields, holding 'goldrush_url' and 'show_url'.
     */
    public static final String KEY_SHOW_URl = "goldrush_url";

    public static final String LIVE_TRIVIA_DELAY_KEY = "time";

    // 付费直播
    public static final String SECTION_PAID_LIVE_GOLD = "paidlivegold";
    /**
     * 'gold1' and 'gold2' share a stem but are distinct exact strings.
     */
    public static final String KEY_PAID_LIVE_GOLD_1 = "gold1";
    public static final String KEY_PAID_LIVE_GOLD_2 = "gold2";

    // Trivia 分享文案
    public static final String LIVE_TRIVIA_SHARE = "liveTriviaShare";
    public static final String LIVE_TRIVIA_SHARE_KEY = "sharetxt";

    public static final String SECTION_REGISTER_SMS = "register_sms";
    public static final String KEY_SMS_PERMISSION_SHOW = "sms_permission_show";

    public static final String KEY_FB_LOGOUT = "fb_logout";

    public static final String SECTION_SHARE_OPTIMIZE = "share_time";
    /**
     * The key starts with the section value: 'share_time' plus '_length'.
     */
    public static final String KEY_SHARE_OPTIMIZE = "share_time_length";

    // Share class permission tip
    public static final String SECTION_SHARE_TIP = "sharecontrol";
    public static final String KEY_SHARE_TIP = "switch";

    // 推送提示开关
    public static final String KEY_MSG_LEVEL = "level";
    public static final String KEY_TIP_SWITCH = "toast_switch";
    public static final String SECTION_LOGIN = "login_ab";
    public static final String KEY_LOGIN_HAS_SKIP = "skip_login";
    public static final String SECTION_THIRD_CHANNEL = "recharge_thirdpart_channels";
    public static final String KEY_THIRD_CHANNEL = "show";

    // 绑定手机号引导
    public static final String KEY_THIRD_BIND_PHONE = "third_bind_phone";

    /**
     * 'lossRate', 'highThreshold' and 'lowThreshold' are camel case, while most values here use
     * underscores; matching on any of them must keep the exact case.
     */
    public static final String SECTION_LOSTRATE = "lossRate";

    // 直播间丢包
    public static final String KEY_LOSTRATE_HIGH = "highThreshold";
    public static final String KEY_LOSTRATE_LOW = "lowThreshold";
    public static final String KEY_NUMBER_PEOPLE_MAXIMUM = "people_maximum";

    public static final String SECTION_MESSAGE = "message";

    /**
     * 'interval' is a separate string from 'heart_beat_interval', 'update_interval' and
     * 'group_share_interval', which are declared elsewhere in this class.
     */
    public static final String KEY_INTERVAL = "interval";


    public static final String KEY_LANGUAGE_TYPE = "language_type";

    public static final String SECTION_LANGUAGE = "language";


    // 印尼
    public static final String SECTION_RECHATGE_INDONESIA_CHANNELS = "recharge_channels";
    /**
     * Each Indonesia key starts with the section value 'recharge_channels'; adding '_type' gives
     * KEY_RECHARGE_INDONESIA_ALL, and adding '_bank' gives KEY_RECHARGE_INDONESIA_BANK.
     */
    public static final String KEY_RECHARGE_INDONESIA_ALL = "recharge_channels_type";
    public static final String KEY_RECHARGE_INDONESIA_ANDROID = "recharge_channels_android";
    public static final String KEY_RECHARGE_INDONESIA_BANK = "recharge_channels_bank";
    public static final String KEY_RECHARGE_INDONESIA_711 = "recharge_channels_711";
    public static final String KEY_RECHARGE_INDONESIA_AFAMART = "recharge_channels_afamart";
    public static final String KEY_RECHARGE_INDONESIA_PHONE = "recharge_channels_phone";

    //越南
    public static final String SECTION_RECHATGE_VIETNAM_CHANNELS = "recharge_item";
    /**
     * Each Vietnam key starts with the section value 'recharge_item'; adding '_sms' gives
     * KEY_RECHARGE_VIETNAM_SMS.
     */
    public static final String KEY_RECHARGE_VIETNAM_ALL = "recharge_item_type";
    public static final String KEY_RECHARGE_VIETNAM_BANK = "recharge_item_bankcard";
    public static final String KEY_RECHARGE_VIETNAM_SMS = "recharge_item_sms";
    public static final String KEY_RECHARGE_VIETNAM_CHARGECARD = "recharge_item_chargecard";
    public static final String KEY_RECHARGE_VIETNAM_ANDROID = "recharge_item_android";

    public static final String SECTION_RECHARGE_HOME_CHANNELS = "recharge_home_channels";
    public static final String KEY_RECHARGE_HOME = "recharge_home_url";

    public static final String SECTION_RECHARGE = "live_recharge";
    public static final String KEY_RECHARGE_PAGE = "live_recharge_page";

    // PayPal 充值
    public static final String SECTION_PAYPAL_RECHARGE = "recharge";
    /**
     * The section value 'recharge' is a prefix of many other values ('recharge_channels',
     * 'recharge_item', 'recharge_link' and more). equals matches only this exact string, but
     * startsWith("recharge") would match all of them.
     */
    public static final String KEY_PAYPAL = "paypal";
    public static final String KEY_PAYPAL_STATUS = "paypal_status";
    public static final String KEY_PAYPAL_RECHARGE = "recharge_link";

    //Google Payment Google支付配置
    public static final String SECTION_GOOGLE_PAYMENT_CONFIG = "google_payment_config";
    public static final String KEY_GOOGLE_PAYMENT_MODE = "google_payment_mode";

    public static final String KEY_SHOW_URL = "show_url";
    /**
     * 'is_gift' is the only field holding this string.
     */
    public static final String KEY_SHOW_SHORT_GIFT = "is_gift";


    //local dns
    public static final String KEY_LOCAL_DNS_ENABLED = "local_dns_enabled";
    /**
     * Both DNS expiry and enable keys here start with 'local_dns_'.
     */
    public static final String KEY_LOCAL_DNS_EXPIRE = "local_dns_expire";

    //google dns
    public static final String KEY_GOOGLE_DNS_ENABLED = "google_dns_enabled";

    //系统dns
    public static final String KEY_SYSTEM_DNS_ENABLED = "system_dns_enabled";

    public static final String SECTION_LOGIN_SKIP = "skip";
    /**
     * SECTION_LOGIN_SKIP is 'skip', a separate string from KEY_LOGIN_HAS_SKIP, which is
     * 'skip_login'.
     */
    public static final String KEY_LOGIN_HOST_IP = "login_host_ip";

    // 推流质量
    public static final String SECTION_BEAM_BITRATE = "beambitrate";
    /**
     * The two buffer keys are declared before the section that follows them,
     * SECTION_AUDIENCE_QUALITY.
     */
    public static final String KEY_AUDIENCE_QUALITY_BUFFER_COUNT = "buffer_count";
    public static final String KEY_AUDIENCE_QUALITY_BUFFER_DUR = "buffer_dur";
    public static final String SECTION_AUDIENCE_QUALITY = "audience_quality_hd";

    public static final String KEY_VOICE = "nine_beam_voice_detection";

    public static final String SECTION_NINE_VCALL = "streamer";

    public static final String SECTION_MY_POKEMON = "my_pet";
    /**
     * 'isshow' is held both here and by KEY_SEARCH_FRIENDS below, so the two are equal strings.
     */
    public static final String KEY_MY_POKEMON = "isshow";

    //搜索好友
    public static final String SECTION_SEARCH_FRIENDS = "follow_fans_search";
    public static final String KEY_SEARCH_FRIENDS = "isshow";
    public static final String KEY_US_SWITCH = "us_switch";
    public static final String KEY_TOAST_SWITCH = "liveToastSwitch";


    public static final String SECTION_THIRD_PTM = "recharge_paytm_item";
    /**
     * Another 'url' field, equal to KEY_THIRD_FT just below and to five more 'url' fields.
     */
    public static final String KEY_THIRD_PTM = "url";

    public static final String SECTION_THIRD_FT = "recharge_fortumo_item";
    public static final String KEY_THIRD_FT = "url";

    // Tag切换为专区
    public static final String SECTION_MATCH_DISCOVER = "matchme_discover";
    /**
     * 'prepare_tag' sits beside two match sections ('matchme_discover' and 'matchme'), which are
     * distinct strings.
     */
    public static final String KEY_TAG = "prepare_tag";
    public static final String SECTION_MATCH = "matchme";

    public static final String SECTION_UPLIVE_PREPARE = "uplive_prepare";

    public static final String KEY_TAG_LINKAGE = "intro";

    /**
     * 游戏排行榜入口
     */
    public static final String KEY_GAME_RANK_ENTRANCE = "gameRankListEnableKey";

    /**
     * 游戏排行榜数据
     */
    public static final String SECTION_GAME_RANK = "gameRankList";
    /**
     * The entry key is the SECTION_GAME_RANK value plus 'EnableKey', and the data key is that
     * value plus 'Key'; all three are camel case.
     */
    public static final String KEY_GAME_RANK = "gameRankListKey";

    /**
     * 播放器追帧配置
     */
    public static final String SECTION_PLAYER = "player";
    /**
     * 'player_chasing' is itself a prefix of the other four chasing keys ('_skip', '_start',
     * '_stop', '_rate'), so a prefix match on it would catch all five. The two cache keys below
     * start with 'player_cache' instead.
     */
    public static final String KEY_PLAYER_CHASING = "player_chasing";
    public static final String KEY_PLAYER_CHASING_BY_SKIP = "player_chasing_skip";
    public static final String KEY_PLAYER_CHASING_START_CACHE_DURATION = "player_chasing_start";
    public static final String KEY_PLAYER_CHASING_STOP_CACHE_DURATION = "player_chasing_stop";
    public static final String KEY_PLAYER_CHASING_PLAY_RATE = "player_chasing_rate";

    public static final String KEY_PLAYER_CHASING_CACHE_LAST_WM = "player_cache_last_wm";
    public static final String KEY_PLAYER_CHASING_CACHE_NEXT_WM = "player_cache_next_wm";

    public static final String KEY_PROXY_DEBUG = "proxy_debug";

    /**
     * The slow variants below add '_slow' to these keys: 'rec_qos_t' becomes 'rec_qos_t_slow', and
     * the same holds for dr and fps.
     */
    public static final String KEY_RECORDER_LOW_QOS_DURATION = "rec_qos_t";
    public static final String KEY_RECORDER_LOW_QOS_DROPRATE = "rec_qos_dr";
    public static final String KEY_RECORDER_LOW_QOS_FPS = "rec_qos_fps";

    public static final String KEY_RECORDER_LOW_QOS_DURATION_SLOW = "rec_qos_t_slow";
    public static final String KEY_RECORDER_LOW_QOS_DROPRATE_SLOW = "rec_qos_dr_slow";
    public static final String KEY_RECORDER_LOW_QOS_FPS_SLOW = "rec_qos_fps_slow";

    /**
     * These four keys also have '_slow' variants further down ('rec_abr' becomes 'rec_abr_slow'),
     * and only the video bitrate has a third, '_game', variant.
     */
    public static final String KEY_RECORDER_AUDIO_BITRATE = "rec_abr";
    public static final String KEY_RECORDER_VIDEO_BITRATE = "rec_vbr";
    public static final String KEY_RECORDER_VIDEO_FRAME_RATE = "rec_vfr";
    public static final String KEY_RECORDER_VIDEO_KEYFRAME_INTERVAL = "rec_vki";

    // trivia缓存缓冲时间
    public static final String KEY_RECORDER_MAX_BUFFER_TIME_APPENDIX = "rec_video_buffertime_max";
    /**
     * This field holds 'recorder', the same string as SECTION_RECORDER. The next key is the
     * KEY_RECORDER_MAX_BUFFER_TIME_APPENDIX value plus '_trivia'.
     */
    public static final String KEY_RECORDER_VIDEO_BUFFER_TIME_MAX_TRIVIA = "recorder";
    public static final String KEY_RECORDER_VIDEO_BUFFER_TIME_MAX_TRIVIA_KEY = "rec_video_buffertime_max_trivia";

    public static final String KEY_RECORDER_AUDIO_BITRATE_SLOW = "rec_abr_slow";
    public static final String KEY_RECORDER_VIDEO_BITRATE_SLOW = "rec_vbr_slow";
    public static final String KEY_RECORDER_VIDEO_FRAME_RATE_SLOW = "rec_vfr_slow";
    public static final String KEY_RECORDER_VIDEO_KEYFRAME_INTERVAL_SLOW = "rec_vki_slow";
    public static final String KEY_RECORDER_VIDEO_BITRATE_GAME = "rec_vbr_game";

    // 推流美颜滤镜
    public static final String KEY_RECORDER_FILTER_TYPE = "rec_beauty_type2";
    /**
     * All beauty filter keys begin with 'rec_beauty_'; the type key's value is 'rec_beauty_type2'.
     */
    public static final String KEY_RECORDER_FILTER_LEVEL = "rec_beauty_level";
    public static final String KEY_RECORDER_FILTER_FAIR = "rec_beauty_fair";
    public static final String KEY_RECORDER_FILTER_PINK = "rec_beauty_pink";
    public static final String KEY_RECORDER_FILTER_ROSY = "rec_beauty_rosy";

    /**
     * 社区化屏蔽提示
     */
    public static final String SECTION_MSG_NOT_DISTURB_TIP = "showsettingtip";

    /**
     * The splash group and the backup group below share 'type', 'val', 'time' and 'url'; only this
     * group has 'img', and only the backup group has 'zip'.
     */
    public static final String SECTION_SPLASH = "splash_bgpage";
    public static final String KEY_SPLASH_TYPE = "type";
    public static final String KEY_SPLASH_VAL = "val";
    public static final String KEY_SPLASH_TIME = "time";
    public static final String KEY_SPLASH_URL = "url";
    public static final String KEY_SPLASH_IMG = "img";

    public static final String SECTION_SPLASH_BAK = "splash_bak";
    public static final String KEY_SPLASH_BAK_TYPE = "type";
    public static final String KEY_SPLASH_BAK_VAL = "val";
    public static final String KEY_SPLASH_BAK_TIME = "time";
    public static final String KEY_SPLASH_BAK_ZIP = "zip";
    public static final String KEY_SPLASH_BAK_URL = "url";

    public static final String SECTION_GROUP_ACTIVITY = "KD_activity_ability";
    /**
     * Another 'show' key, equal to KEY_SHOW.
     */
    public static final String KEY_GROUP_ACTIVITY_SHOW = "show";

    //水印
    public static final String SECTION_WATERMARK = "watermark";
    public static final String KEY_SHOW_WATERMARK = "watermark_show";

    public static final String SECTION_INBOX = "inbox";
    /**
     * KEY_LETTER_CHAT_INBOX, two lines down, holds 'inbox', the same string as SECTION_INBOX, so a
     * section value and a key value here coincide.
     */
    public static final String KEY_LETTER_CHAT_INBOX_USER_NOTI = "bar";
    public static final String KEY_LETTER_CHAT_INBOX = "inbox";

    /**
     * 七鱼
     */
    public static final String SECTION_QIYU_SERVICE = "qiyu_service";
    public static final String KEY_QIYU_LOGIN = "login";

    /**
     * 内存相关配置
     */
    public static final String KEY_EXTREME_LOW_MEMORY = "low_memory";
    /**
     * The four memory keys ('low_memory', 'high_memory', 'max_limit_perday', 'max_limit_all') sit
     * with no section field of their own.
     */
    public static final String KEY_HIGH_MEMORY = "high_memory";
    public static final String KEY_MAX_LIMIT_PERDAY = "max_limit_perday";
    public static final String KEY_MAX_LIMIT_ALL = "max_limit_all";

    /**
     * 人脸识别配置
     */
    public static final String KEY_EYE = "eye";
    /**
     * Two sections follow, 'face_recognition' and 'license'; 'eye' and 'facey' are distinct from
     * both.
     */
    public static final String KEY_FACEY = "facey";
    public static final String SECTION_FACE_RECOGNITION = "face_recognition";
    public static final String SECTION_FACE_RECOGNITION_LICENSE = "license";

    /**
     * 美颜配置
     */
    public static final String SECTION_UPLIVE_BEAUTY = "st_beauty";
    public static final String KEY_BEAUTY_SWITCH = "switch";
    public static final String KEY_BLUR = "blur";
    public static final String KEY_WHITENING = "whitening";

    /**
     * 下载相关配置
     */
    public static final String KEY_DOWNLOAD_RESUMING = "is_download_resuming";
    /**
     * The key contains the section value: 'is_' plus 'download_resuming'.
     */
    public static final String SECTION_DOWNLOAD_RESUMING = "download_resuming";

    /**
     * 客服相关配置
     */
    public static final String KEY_SHOW_VIPSERVICE = "normal";
    public static final String SECTION_VIPSERVICE = "chatService";

    /** 版本更新与Web相关 */
    public static final String SECTION_WEB = "web";
    /**
     * These values themselves begin with 'key_', so the literal text, not the field name, is what
     * any comparison sees.
     */
    public static final String KEY_WEB_UPDATE_INFO = "key_web_update_info";
    public static final String KEY_WEB_UPDATE_INTERVAL = "key_web_update_interval";

    /**
     * 'update', 'ver' and 'update_interval' sit with no section field beside them; 'update' is a
     * prefix of 'update_interval'.
     */
    public static final String KEY_UPDATE_VAL = "update";
    public static final String KEY_UPDATE_VERSION = "ver";
    public static final String KEY_UPDATE_INTERVAL = "update_interval";

    /** 新手引导 */
    public static final String SECTION_TRIVIA_GUIDE_VIDEO = "newtriviauserguide";
    public static final String SECTION_UPLIVE_GUIDE = "newanchorguide";
    public static final String KEY_TRIVIA_VIDEO_SHOW = "show";

    public static final String SECTION_WEBVIEW = "sec_webview";
    /**
     * 'trust_switch' is a separate string from the four fields that hold 'switch'.
     */
    public static final String KEY_HTTPS_TRUST_SWITCH = "trust_switch";

    /**
     * SECTION_THIRD_CHECK, SECTION_HOST_CHECK and SECTION_HOST_CHECK_TOAST have no key fields
     * beside them.
     */
    public static final String SECTION_THIRD_CHECK = "third_check";

    public static final String SECTION_HOST_CHECK = "urlcheck";
    public static final String SECTION_HOST_CHECK_TOAST = "host_check_section";


     /** 首充功能开关 */
    public static final String KEY_FIRST_CHARGE_FUNCTION = "open";
    /**
     * 'open' is held only by KEY_FIRST_CHARGE_FUNCTION.
     */
    public static final String SECTION_FIRST_CHARGE = "first_charge";

    /** 首次送礼引导 */
    public static final String SECTION_FIRST_GIFT_GUIDE = "section_first_gift_guide";
    /**
     * This section value itself begins with 'section_', just as the preload and web update values
     * begin with 'key_'.
     */
    public static final String KEY_FIRST_GIFT_GUIDE = "key_first_gift_guide";

    /** 推广引导 */
    public static final String SECTION_PROMOTION_GUIDE = "promotion_guide";
    public static final String KEY_PROMOTION_GUIDE_SHOW = "promotion_guide_show";

    /** 新任务弹窗，礼物包裹弹窗 */
    public static final String SECTION_TASK_POPUP = "task_popup";
    public static final String KEY_TASK_NOTIFICATION_SHOW = "task_notification_show";

     /** WebView缓存清理 */
    public static final String SECTION_WEBVIEW_CLEAR_CASH = "webviewcash";
    /**
     * Three of these four keys hold 'web_clear_cash' or '_web_clear': 'use_web_clear',
     * 'web_clear_cash' and 'manual_web_clear_cash'; 'on_off' is the odd one out.
     */
    public static final String KEY_WEBVIEW_ON_OFF = "on_off";
    public static final String KEY_WEBVIEW_CLEAR_CASH = "web_clear_cash";
    public static final String KEY_WEBVIEW_USER_CLEAR_CASH = "use_web_clear";
    public static final String KEY_MANUAL_WEBVIEW_CLEAR_CASH = "manual_web_clear_cash";

    /* 批量送礼 */
    public static final String SECTION_GIFT_BATCH = "batch_gift";
    /**
     * 'batchCheck' and 'canWait' are camel case, while 'canbatch' is all lower case; the case of
     * each must be kept exactly.
     */
    public static final String KEY_BATCH_CHECK = "batchCheck";
    public static final String KEY_CAN_BATCH = "canbatch";
    public static final String KEY_CAN_WAIT = "canWait";
    public static final String KEY_GIFT_BATCH_SHOW = "show";

    /*收到的消息显示时间*/
    public static final String KEY_MESSAGE_SYSMSG_SHOWTIME = "sysmsg_showtime";

    /**
     * 'invitecode' has no section field beside it.
     */
    public static final String KEY_SHOW_INVITE_CODE = "invitecode";

    /*强制更新*/
    public static final String SECTION_FORCE_UPDATE = "versionupdate";

    public static final String KEY_HEART_BEAT_INTERVAL = "heart_beat_interval";

    /**
     * 'Payment_TW' starts with a capital letter, so case-sensitive lookups must use it as written.
     */
    public static final String SECTION_PAYMENT_TW = "Payment_TW";
    public static final String KEY_PAYMENT_TW_MSG_SHOW = "msg_show";
    public static final String KEY_PAYMENT_TW_MSG_TEXT = "msg_text";
    public static final String KEY_PAYMENT_TW_MSGLINK_TEXT = "msglink_text";
    public static final String KEY_PAYMENT_TW_URL = "url";
    public static final String KEY_PAYMENT_TW_LOWUSER_SHOW1 = "lowuser_show1";
    public static final String KEY_PAYMENT_TW_LOWUSER_CHARGE_TEXT = "lowuser_charge_text";
    public static final String KEY_PAYMENT_TW_HIGHUSER_SHOW1 = "highuser_show1";
    public static final String KEY_PAYMENT_TW_HIGHUSER_CHARGE_DES = "highuser_charge_des";
    public static final String KEY_PAYMENT_TW_HIGHUSER_CHARGE_TITLE = "highuser_charge_title";

    public static final String SECTION_PRELOAD_TIME = "section_preload_time";
    /**
     * 'key_preload_time_ms' begins with 'key_', like the values in the web update group.
     */
    public static final String KEY_PRELOAD_TIME_MS = "key_preload_time_ms";

    public static final String SECTION_JNI_CRASH_REPORTER = "jni_crash_reporter";
    /**
     * The three crash keys ('datareport_enable', 'upload_type', 'dumper_enable') do not repeat the
     * section value.
     */
    public static final String KEY_JNI_CRASH_DATAREPORT_ENABLE = "datareport_enable";
    public static final String KEY_JNI_CRASH_UPLOAD_TYPE = "upload_type";
    public static final String KEY_JNI_CRASH_DUMPER_ENABLE = "dumper_enable";

    public static final String SECTION_GROUP_SHARE = "group_share";
    /**
     * The key starts with the section value: 'group_share' plus '_interval'.
     */
    public static final String KEY_GROUP_SHARE_INTERVAL = "group_share_interval";

    public static final String SECTION_FAM_CONFIG = "fam_config";

    /**
     * 圖片相關配置
     */
    public static final String KEY_USER_COVER_IMAGE_COMPRESS = "cover_compress";

    /**
     * 斷線相關配置
     */
    public static final String KEY_NOTIFICATION_DAY = "notification_day";
    /**
     * Both notification keys start with 'notification_'; the section 'sec_keeprun' does not share
     * that prefix.
     */
    public static final String KEY_NOTIFICATION_WORD = "notification_word";
    public static final String SECTION_KEEP_RUN = "sec_keeprun";

    /**
     * 開啟GA埋點要 若未開啟則用舊的
     */
    public static final String KEY_GA_ENABLED = "ga_enabled";

    /**
     * KEY_NEW_GUIDE is one more 'show' field, placed next to the gift entrance group but equal to
     * every other 'show' field.
     */
    public static final String KEY_NEW_GUIDE = "show";
    public static final String SECTION_GIFTICON = "giftEntrance";
    /**
     * The four gift entrance keys ('regularIcon', 'reverseIcon', 'content', 'time') mix camel case
     * and lower case; 'time' here equals three other 'time' fields.
     */
    public static final String KEY_GIFTICON_ICON = "regularIcon";
    public static final String KEY_GIFTICON_ICON_2 = "reverseIcon";
    public static final String KEY_GIFTICON_CONTENT = "content";
    public static final String KEY_GIFTICON_TIME = "time";

    public static final String SECTION_GIFT_BITMAP_BLEND_CONFIG = "gift_bitmap_blend_config";
    /**
     * Both keys start with 'gift_bitmap_blend_', which is the section value with '_config'
     * dropped.
     */
    public static final String KEY_GIFT_BITMAP_BLEND_MODE = "gift_bitmap_blend_mode";
    public static final String KEY_GIFT_BITMAP_BLEND_LOG = "gift_bitmap_blend_log";

    public static final String KEY_HTTP_FAIL_PERCENT = "http_fail_precent";

    /**
     * These four section strings ('timezone', 'workingday', 'weekend', 'clock') are distinct, and
     * the key declared after them is one more 'show' field.
     */
    public static final String SECTION_SHOW_TRIVIA_NOTIFICATION_TIMEZONE ="timezone";
    public static final String SECTION_SHOW_TRIVIA_NOTIFICATION_WORKINGDAY ="workingday";
    public static final String SECTION_SHOW_TRIVIA_NOTIFICATION_WEEKEND ="weekend";
    public static final String SECTION_SHOW_TRIVIA_NOTIFICATION ="clock";
    public static final String KEY_SHOW_TRIVIA_NOTIFICATION ="show";

    /**
     * KEY_SHOW_TRIVIA_KEY is another 'show' field, while KEY_SHOW_TRIVIA_VALUE holds 'triviagame',
     * a string no other field here holds; both are plain String constants despite the KEY and
     * VALUE in their names.
     */
    public static final String KEY_SHOW_TRIVIA_KEY = "show";

    public static final String KEY_SHOW_TRIVIA_VALUE ="triviagame";

}
