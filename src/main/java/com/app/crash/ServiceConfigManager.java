/*
 * Keeps the app's settings and flags in a single process-wide object backed by one
 * SharedPreferencesStore, named after the package plus "_preferences", and reached through
 * getInstanse or getInstance. Most named getters and setters only build a key and a default, often
 * a constant joined to a user, room or group id, and then call one of the five typed setXValue or
 * getXValue primitives. Each write goes into one shared Editor and also into
 * mSharedPreferenceCache, so typed reads can return values still waiting in the editor. cache
 * flushes the editor and empties the map once ten keys are pending, or on any write made while the
 * app is not known to be in the foreground. forceCommit empties the map and commits at once, and
 * three rotating slots keep recent crash times for one-day and one-week checks.
 */
package com.app.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.check.HostDefine;
import com.app.common.sp.SharedPreferencesStore;
import com.torrovex.push.common.utils.SharePreferenceUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ServiceConfigManager {

    /**
     * Consulted by cache on every write to decide whether to flush; while it is null every write
     * counts as a background write and is applied at once. It is static, so setAppStatus affects
     * the single shared instance.
     */
    public static IAppStatus sAppStatus;

    /**
     * 12 * 3600 * 1000 is evaluated in int arithmetic as 43,200,000 ms and only then widened to
     * long.
     */
    public static final long HALF_DAY = 12 * 3600 * 1000;
    /**
     * 14 * 24 * 3600 * 1000 is also computed as an int, 1,209,600,000 ms, which stays below the
     * int limit of 2,147,483,647 before it is widened to long.
     */
    public static final long FOURTEEN_DAY = 14 * 24 * 3600 * 1000;
    /**
     * The string values, not the constant names, are what is persisted, so changing any literal in
     * this list leaves data saved under the old text unreachable; keys in this block carry the
     * "com.cm.show." prefix.
     */
    public final static String SHINE_LOGIN_USER_INFO = "com.cm.show.SHINE_LOGIN_USER_INFO";
    public final static String SHINE_USER_CENTER_INFO = "com.cm.show.SHINE_USER_CENTER_INFO";
    public final static String SHINE_CHAT_WITH_OPENID = "com.cm.show.SHINE_CHAT_WITH_OPENID";
    public final static String LOGIN_LAST_TIME_FRESH_TOKEN_FOR_GOOGLE = "com.cm.show.LOGIN_LAST_TIME_FRESH_TOKEN_FOR_GOOGLE";
    public final static String SHINE_LOGIN_TOKEN_TIME = "com.cm.show.SHINE_LOGIN_TOKEN_TIME";
    public final static String SHINE_SHOW_VERIFY_TIME = "com.cm.show.SHINE_SHOW_VERIFY_TIME";
    public final static String SHINE_CREATE_SHORTCUT = "com.cm.show.SHINE_CREATE_SHORTCUT";
    public final static String FACEBOOK_LOGIN_INFO = "com.cm.show.FACEBOOK_LOGIN_INFO";
    public final static String LOGIN_GOOGLE_ACCOUNT_DATA = "com.cm.show.LOGIN_GOOLE_ACCOUNT_DATA";
    public final static String LOGIN_DATA = "com.cm.show.LOGIN_DATA";
    public final static String LOGIN_BY_GOOGLE_ACCOUNT = "com.cm.show.LOGIN_BY_GOOGLE_ACCOUNT";
    public final static String LOGIN_USER_INFO = "com.cm.show.LOGIN_USER_INFO";
    public final static String LAST_LOGIN_USER_INFO = "com.cm.show.LAST_LOGIN_USER_INFO";

    public final static String LOGIN_USER_EMAIL = "com.cm.show.LOGIN_EMAIL";
    public final static String LOGIN_USER_EMAIL_VERIFY = "com.cm.show.LOGIN_EMAIL_VERIFY";
    public final static String CLEAN_USER_INFO = "com.cm.show.CLEAN_USER_INFO";
    public final static String LOGIN_SID_INIT = "com.cm.show.LOGIN_SID_INIT";
    public final static String LOGIN_UPLOAD_FAILED_DATA = "com.cm.show.LOGIN_UPLOAD_FAILED_DATA";
    public final static String LOGIN_CM_STATE = "com.cm.show.LOGIN_CM_STATE";
    public final static String LOGIN_OPENID = "com.cm.show.LOGIN_OPENID";
    public final static String LOGIN_LAST_UPLOAD_DATA_TIME = "com.cm.show.LOGIN_LAST_UPLOAD_DATA_TIME";
    public final static String LOGIN_LAST_ADDRESS = "com.cm.show.LOGIN_LAST_ADDRESS";
    public final static String LOGIN_REGIST_CM_CAPTURE_CODE_URL = "com.cm.show.LOGIN_REGIST_CM_CAPTURE_CODE_URL";
    public final static String LOGIN_LOGIN_CM_CAPTURE_CODE_URL = "com.cm.show.LOGIN_LOGIN_CM_CAPTURE_CODE_URL";
    public final static String LOGIN_GOOGLE_CM_CAPTURE_CODE_URL = "com.cm.show.LOGIN_GOOGLE_CM_CAPTURE_CODE_URL";
    public final static String LOGIN_WITH_PHONE_CODE_URL = "com.cm.show.LOGIN_WITH_PHONE_CODE_URL";
    /**
     * The stored text says THIRD; getLoginThirdCMCaptureCodeUrl and setLoginThirdCMCaptureCodeUrl
     * read and write this entry.
     */
    public final static String LOGIN_FACEBOOK_CM_CAPTURE_CODE_URL = "com.cm.show.LOGIN_THIRD_CM_CAPTURE_CODE_URL";
    public final static String LOGIN_WITH_IDENTIFYING_CODE_URL = "com.cm.show.LOGIN_WITH_IDENTIFYING_CODE_URL";


    /**
     * Holds the wall-clock time that setServerUpClickOk writes when it is called;
     * getServerUpClickOk returns 0 before that.
     */
    public final static String SERVER_UPDATE_OK_TIME = "server_up_click_ok";
    /**
     * Read by getCampaignTrackingTime with a default of -1, so an unset value can be told apart
     * from a stored 0.
     */
    public static final String CAMPAIGNTRACKINGTIME = "CampaignTrackingTime";
    public static final String CAMPAIGNTRACKINGSOURCE = "CampaignTrackingSource";
    public static final String APPCHANNELID = "appChannelId";
    public static final String APPVERSIONCODE = "AppVersionCode";
    public static final String APPCHANNELID2 = "appChannelId2";
    /**
     * setSoVersion skips null and empty strings, so through that method this entry is only ever
     * replaced by a non-empty value.
     */
    public static final String SO_VERSION = "SoVersion_new";
    public static final String REGISTER_APP_LIFE_STATUS = "register_app_life_status";
    public static final String LOGIN_OPTION = "login_option";
    public static final String LOGIN_BASIC_STATE = "com.cm.show.LOGIN_BASIC_STATE";
    public static final String IC_ACTIVE = "ic_active";
    public static final String IC_TYPE = "ic_type";
    /**
     * isAllowedReportInfo defaults to true, so reporting counts as allowed until false is stored.
     */
    public static final String ISALLOWEDREPORTINFO = "isAllowedReportInfo";
    /**
     * Kept as an int by setAuthorize and read back by isAuthorized with default 0.
     */
    public static final String AUTHORIZED = "privacy_authorized";

    public final static String LOCAL_WEB_UPDATE_TIME = "web.local_web_update_time";

    public final static String GID_FAMILY_GUIDE = "gid_family_guide";
    public static final String GID_FAMILY_UPGRADE = "gid_family_upgrade";
    public static final String SNS_BIND_HINT = "sns_bind_hint";

    // splash screen
    public final static String SPLASH_OPEN_COUNT = "splash_open_count";

    public final static String SPLASH_OPEN_TIME = "splash_open_time";

    public final static String AD_SPLASH_TYPE = "ad_splash_type";

    public final static String AD_SPLASH_VAL = "ad_splash_val";

    public final static String AD_SPLASH_TIME = "ad_splash_time";

    public final static String AD_VIDEO_REPLAY_TIMESTAMP = "ad_video_replay_timestamp";

    public final static String AD_SPLASH_URL = "ad_splash_url";

    public final static String SPLASH_IMG_DOWNLOAD_SUCCESS = "splash_img_download_success";

    public final static String SPLASH_BAK_ZIP_DOWNLOAD_URL = "splash_bak_zip_download_url";

    /**
     * 缓存客户端落包安装的app的邀请人uid
     */
    public final static String INSTALL_FROM_BROADCAST_WITH_INVITE_UID = "install_from_broadcast_with_invite_uid";

    public final static String HAS_SKIP_FROM_AD = "has_skip_from_ad";

    /**
     * Prefix for report public data: setDataReportPublicData with key "k" stores under "ifcpds_k".
     */
    public final static String DATAREPORT_PUB_DATA_SEC_PREFIX = "ifcpds_";
    /**
     * Holds a "time-data" string built by setDataReportRepPrivateDataAval; the reader falls back
     * to "0-1" when nothing is stored.
     */
    public final static String REPORTPRIVATEDATAAVAILABLE = "ReportAvailable";
    /**
     * Prefix for per-key active-report times: key "x" is stored as "ra_x".
     */
    public final static String REPORTACTIVEPREFIX = "ra_";

    //Batch Report
    public final static String LAST_BATCH_REPORT_TIME = "last_batch_report_time";

    /**
     * getNetworkEnv defaults to true when nothing has been stored.
     */
    public final static String NETWORK_ENV = "network_env";
    //CM ID
    public static final String LV_ID = "cmidcmidcmid";

    /**
     * getAllRetryTimeout falls back to 15 * 1000 = 15,000 ms.
     */
    public static final String ALL_RETRY_TIME_OUT = "check_allRetryTimeout";
    /**
     * getSingleRetryTimeOut falls back to 5 * 1000 = 5,000 ms.
     */
    public static final String SiNGLE_RETRY_TIME_OUT = "check_singleRetryTimeout";
    public static final String DATAREPORT_BATCH_NUM = "check_datareportBatchNum";
    //上次日志/Crash 上传的时间
    public static final String LAST_LOG_UPLOAD_TIME = "check_lastLogUploadTime";
    //上次Batch检测域名的时间
    public static final String LAST_BATCH_CHECK_TIME = "check_lastBatchCheckTime";
    //上次Host检测域名的时间
    public static final String LAST_HOST_CHECK_TIME = "check_lastHostCheckTime";
    // Batch检测域名 有没有失败过
    public static final String HAS_BATCH_CHECK_FAIl = "check_hasBatchCheckFail";


    // 上次登陆成功的用户信息
    public static final String LAST_LOGIN_EMAIL = "last_login_email";
    public static final String LAST_LOGIN_PHONE = "last_login_phone";

    /**
     * getFilterType returns 2 when nothing has been stored.
     */
    public final static String FILTER_TYPE = "filter_type";

    public final static String IS_SHOW_BUBBLE_TAG_PAGE = "is_show_bubble_tag_page";
    public final static String IS_SHOW_VIDEO_BEFORE_LOGIN = "is_show_video_before_login";

    /**
     * Used as a prefix with the user id appended directly, e.g. user "42" gives
     * "new_user_skip_live42".
     */
    public final static String RECOMMEND_NEW_USER_SKIP_LIVE = "new_user_skip_live";
    public final static String IS_NEW_USER = "is_new_user";

    public final static String DOWN_CATCH_DOLL_PREF = "down_catchDollPref";
    public final static String DOWN_EAT_GAME_PREF = "down_eatGamePref";
    public final static String DOWN_TRIVIA_PREF = "down_triviaPref";

    public static final String LAST_SHARE_CHANNEL = "last_share_channel";

    public static final String LAST_SHARE_TYPE = "last_share_type";

    // tag
    public final static String TAG_NAME = "tag_name";
    public final static String TAG_DESC = "tag_desc";
    /**
     * An int flag: 0 until setIsNewData writes 1; no other value is written through that method.
     */
    public final static String TAG_IS_NEW_DATA = "tag_is_new_data";
    /**
     * getTagIsFirstSave defaults to true, so a fresh install counts as first save.
     */
    public final static String TAG_FIRST_SAVE = "tag_first_save";
    public final static String TAG_USED_NAME = "tag_used_name";
    public final static String TAG_USED_DESC = "tag_used_desc";

    //关注页潜客推荐
    public final static String VISITOR_RECOMMEND_TIME = "visitor_recommend_time";
    /**
     * Used as a suffix after the user id, e.g. "42visitor_recommend_isshow".
     */
    public final static String VISITOR_RECOMMEND_ISSHOWN = "visitor_recommend_isshow";
    public final static String LAST_TIME_NO_FOL_ENTRY = "last_time_no_fol_entry";

    //将要发布直播，联动广场点
    public static final String PREPARE_RED_POINT = "prepare_red_point";

    public final static String PROFILE_EDIT_POINT = "profile_edit_point";
    public final static String WEAK_FOLLOW_GUIDE = "weak_follow_guide";
    public final static String PROFILE_ANI_TIP = "profile_ani_tip";
    public final static String WEAK_CHAT_GUIDE = "weak_chat_guide";

    //inside contacts
    public static final String CONTACTS_LATEST_SYNC_DATE = "contacts_latest_sync_date";
    /**
     * The user id is appended with no separator, e.g. "contacts_latest_update_timestamp42".
     */
    public static final String CONTACTS_LATEST_UPDATE_TIMESTAMP = "contacts_latest_update_timestamp";

    // 收信箱提醒
    public static final String LAST_TIME_SYS_ENTRY = "last_time_sys_entry";
    public static final String LAST_TIME_FAM_ENTRY = "last_time_fam_entry";
    /**
     * getLastTimeMomentEntry defaults to the current time, so an unset entry reads as just now.
     */
    public static final String LAST_TIME_MOMENT_ENTRY = "last_time_moment_entry";

    //广场充值成功
    public static final String RECHARGE_SUCCESS_TIME = "recharge_success_time";
    /**
     * isFistToHomePage defaults to true until false is stored.
     */
    public static final String FIRST_TO_HOME_PAGE = "first_to_home_page";

    //今日转播弹窗 关注标签页 关注页相关
    public static final String TIME_MOMENT_MSG = "last_time_moment_msg";
    public static final String TIME_FOLLOW_BUBBLE = "time_follow_bubble";
    /**
     * Prefix for per-feature int switches; isSwitchOff treats only the stored value 1 as off.
     */
    public static final String USER_FUNCTION_SWITCH = "user_function_switch";
    /**
     * Read as a string whose default is "0", not as a long.
     */
    public final static String QUERY_FOLLOWING_TIME = "query_following_type";
    //关注页外部强制展示推荐
    public static final String PROFILE_CLOSE_RECMMENDS = "profile_close";

    /**
     * isFirstFilterGuide defaults to true.
     */
    public static final String FILTER_GUIDE_STATE = "filter_guide_state";
    /**
     * getFilterShortVideoIndex defaults to 0.
     */
    public static final String FILTER_SHORT_VIDEO_INDEX = "filter_short_video_index";

    // 转播礼包ICON点击
    public static final String GIFTICON_CLICK_TIME = "gifticon_click_time";

    public static final String LAST_DOWNLOAD_FILE_SHRINK_TIME = "last_download_file_shrink_time";
    /**
     * setLastBugFeedTime and getLastBugFeedTime keep this as a long, default 0.
     */
    public final static String LAST_BUG_FEED_TIME = "LastBugFeedTime";
    /**
     * Paired count for the same bug-feed entry, stored as an int with default 0.
     */
    public final static String LAST_BUG_FEED_COUNT = "LastBugFeedCount";
    public static final String SEARCH_RED_HOT_CLICKED = "search_red_hot_clicked";
    public static final String SEARCH_RED_HOT_FIRST = "search_red_hot_first";

    // API切换
    public static final String API_SWITCH = "api_switch";
    /**
     * Boolean companion of API_SWITCH; defaults to false.
     */
    public static final String API_SWITCH_IS_PUSH = "api_switch_is_push";

    //录制
    public static final String RECORD_SHARE_SAVE_VIDEO = "record_share_save_video";
    public final static String HAS_SHOW_HOME_SOCIAL_GUIDE = "has_show_home_social_guide";
    public static final String VIP_FIRST_LOOK = "vip_first_look";
    public static final String INVITE_FIRST_LOOK = "invite_friends_first_look";
    public static final String PARTS_FIRST_LOOK = "partner_ship_first_look";

    public static final String TASK_FIRST_LOOK = "task_first_look";

    public static final String USER_FIRST_WATCH_LIVE = "user_first_watch_live";

    public static final String ACTIVE_USER_RECOMMENDED = "active_user_recommended";
    public static final String ADDRESS_FIRST_SAVE = "address_first_save";
    /**
     * Joined to a user id with "_", e.g. "is_agree_policy_version_42"; the reader's default is
     * 10001.
     */
    public static final String AGREE_POLICY_VERSION = "is_agree_policy_version";
    public static final String ALL_FOLLOW = "all_follow";
    /**
     * The same text as the literal that setAppLan and getAppLan pass, so both reach one entry.
     */
    public static final String APP_LAN = "app_lan";
    public static final String AUTHORIZE_BIND_OR_RECOMMEND_SHOW_COUNT = "authorize_bind_or_recommend_show_count";
    public static final String AUTHORIZE_BIND_OR_RECOMMEND_SHOW_DATE = "authorize_bind_or_recommend_show_date";
    public static final String BADGEUTIL_CRASH_FLAG = "badgeutil_crash_flag";
    public static final String BADGE_RED_POINT = "badge_red_point";
    /**
     * Ends with "_" because a region is appended, e.g. region "r1" gives "bag_product_list_r1".
     */
    public static final String BAG_PRODUCT_LIST = "bag_product_list_";
    public static final String BATCH_CALL = "batch_call";
    public static final String BROADCAST_START_SUCCESS = "broadcast_started_success";
    public static final String CHAT_SEND_STRANGERS_LIST = "chat_send_strangers_list";
    public static final String CHECKIN_DAILY_LIVE_COUNT = "checkin_live_count";
    public static final String CHECKIN_DAILY_LIVE_TIME = "checkin_live_time";
    public static final String CHECKIN_DAILY_WATCH_COUNT = "checkin_watch_count";
    public static final String CHECKIN_DAILY_WATCH_TIME = "checkin_watch_time";
    public static final String CHECK_IN_PUSH_NEXT = "check_in_push_next";
    public static final String CHOOSE_COVER_STATE = "choose_cover_state";
    public static final String CHRISTMAS_TREE_STEP = "christmas_tree";
    public static final String CLICK_GUIARDIAN_COUNT = "click_guardian_count";
    public static final String CLICK_TRINKET_WALL_COUNT = "click_trinket_wall_count";
    public static final String CLICK_VIP_COUNT = "click_vip_count";
    public static final String CLOSE_PUSH_TIP_NUM_OF_FOLLOW = "close_push_tip_num_of_follow";
    /**
     * Stored text differs from the constant name; setClosePushTipNum and getClosePushTipNum use it
     * for the home push-tip count.
     */
    public static final String CLOSE_PUSH_TIP_NUM_OF_HOME = "close_num_check_system_notification";
    public static final String CM_CRASH_SO_FAILED_REPORTED = "crash_so_reported";
    /**
     * Read by getFirstInstallTime with default 0.
     */
    public static final String CM_FIRST_INSTALL_TIME = "cm_first_install_time";
    public static final String CONTENT_FOND_HAS_REPORT = "content_preferences_report";
    public static final String COUNTRY_CODE_LOCAL = "country_code_local";
    /**
     * Holds the last crash feedback time as a long, read with default 0.
     */
    public static final String CRASHFEEDBACKINTERVAL = "CrashFeedbackInterval";
    /**
     * The key text itself ends in " : ", and the user id follows it, e.g. "date_email_verify :
     * 42".
     */
    public static final String DATE_EMAIL_VERIFY = "date_email_verify : ";
    public static final String DB_REDUN_CHATER_IDS = "db_redun_chater_ids";
    public static final String DB_REDUN_CHECK_FLAG = "db_redun_check_flag";
    public static final String DB_REDUN_CHECK_TIME = "db_redun_check_time";
    public static final String DEBUG_FAKE_COUNTRY = "debug_fake_country";
    public static final String DEVICE_FORBIDDEN = "device_forbidden";
    /**
     * Used as a suffix after an open id, e.g. "7websocket_token".
     */
    public static final String DISPATCH_TOKEN = "websocket_token";
    /**
     * Also a suffix after the open id, e.g. "7dispatch_websocket_time".
     */
    public static final String DISPATCH_TOKEN_TIME = "dispatch_websocket_time";
    public static final String DISPATCH_WEBSOCKET = "dispatch_websocket";
    public static final String EAT_GAME_RED_POINT_SHOW = "eat_game_red_point_show";
    public static final String EAT_RES_MD5 = "eat_res_md5";
    public static final String EMAIL_ACTIVE_ADDRESS = "email_active_address";
    public static final String EMAIL_ACTIVE_PASSWORD = "email_active_password";
    public static final String EMAIL_ACTIVE_STATUS = "email_active_status";
    public static final String EMAIL_REG_TIME = "email_reg_time";
    public static final String ENTER_RECHARGE_PAGE = "enter_recharge_page";
    public static final String EVER_AUTO_SHOW_GUIDE = "EVER_AUTO_SHOW_GUIDE";
    public static final String EVER_SHOW_BULLETIN_HINT = "ever_show_bulletin_hint";
    public static final String EXPORT_BIG_SIZE_IMAGE = "export_big_size_image";
    public static final String FAVOR_BTN_GUIDE = "favor_btn_guide";
    public static final String FB_LATEST_SYNC_DATE = "fb_latest_sync_date";
    public static final String FEATURE_REFRESH_COUNT_AFTER_REGISTER = "feature_refresh_count_after_register";
    public static final String FILTER_SHORT_VIDEO_BEAUTY_OPEN = "filter_short_video_beauty_open";
    public static final String GARTEVIA_DIALOG_SHOWDATE = "gartevia_dialog_showdate";
    public static final String FIRST_CHARGE_DIALOG_SHOW = "firstcharge_dialog_show";
    public static final String FIRST_CHARGE_TIPS_SHOW = "firstcharge_tips_show";
    public static final String FIRST_CONNECT_ATRRI_RED_POINT = "first_connect_atrri_red";
    public static final String FIRST_CONNECT_FREE_COINS = "first_connect_free_coins";
    public static final String FIRST_CONNECT_HOMEPAGE_RED_POINT = "first_connect_homepage_red";
    public static final String FIRST_INTO_NOTIFICATION = "first_into_notification";
    public static final String FIRST_RECHARGE_GIFT_BANNER_SHOW = "first_recharge_gift_banner_show";
    public static final String FIRST_SERVICE_ACTIVE = "first_service_active";
    public static final String FIRST_TO_INVITE_ACT_FROM_LETTER = "first_to_invite_act_from_letter";
    public static final String FIRST_TO_OPEN = "first_to_open";
    public static final String FOLLOW_GUIDE_LIVE = "follow_guide_live";
    public static final String FOLLOW_REDPOINT_TIME = "follow_red_time";
    public static final String FOND_RED_POINT_HAS_SHOW = "fond_red_point_show";
    public static final String FOND_RED_POINT_SHOW_DATE = "fond_red_point_show_date";
    public static final String GAME_GUESS_DELECT = "game_guess_delect";
    public static final String GAME_GUESS_TASK = "game_guess_task";
    public static final String GAME_GUESS_WORDS = "game_guess_words";
    public static final String GRADE_APK_VER = "grade_apk_ver";
    public static final String GRADE_CLOSE_COUNT = "grade_close_count";
    public static final String GRADE_FIRST_CLOSE_TIME = "grade_first_close_time";
    public static final String GRADE_LAST_POPUP_TIME = "grade_last_popup_time";
    public static final String GRADE_LIVE_COUNT = "grade_live_count";
    public static final String GRADE_LIVE_TIME_COUNT = "grade_live_time_count";
    public static final String GRADE_USER_SOCRED = "grade_user_has_grade";
    public static final String GREET_MSG_NOT_DISTURB_EVERYDAY_10 = "greet_msg_not_disturb_everyday_10";
    public static final String GREET_MSG_NOT_DISTURB_STATUS = "greet_msg_not_disturb_status";
    public static final String GREET_MSG_NOT_DISTURB_TOTAL_30 = "greet_msg_not_disturb_total_30";
    public static final String GREET_MSG_SHOW_TIME = "greet_msg_show_time";
    /**
     * Prefix followed by group id and user id with no separator, e.g. "at_count" + "g1" + "u2"
     * gives "at_countg1u2".
     */
    public static final String GROUP_AT_ALL_COUNT = "at_count";
    /**
     * Built the same way as GROUP_AT_ALL_COUNT, e.g. "at_timeg1u2".
     */
    public static final String GROUP_AT_ALL_TIME = "at_time";
    public static final String GROUP_SHARE_IS_SELECTED = "group_share_is_selected";
    public static final String GROUP_SHARE_STATUS = "group_share_status";
    public static final String GROUP_SHARE_TIME = "group_share_time";
    public static final String GUIDE_NEW_ANCHOR = "guide_new_anchor";
    public static final String GUIDE_NEW_LEVEL = "guide_new_level";
    public static final String GUIDE_RES_MD5 = "GUIDE_RES_MD5";
    public static final String GUIDE_RES_VERSION = "GUIDE_RES_VERSION";
    public static final String GUIDE_VCALL_INVITE = "show_vcall_invite";
    /**
     * Holds the same text as IS_LAST_CLOSE_PUSH_TIP_OF_HOME, so both names reach one stored
     * boolean.
     */
    public static final String HAS_CLOSE_CHECK_SYSTEM_NOTIFICATION = "has_close_check_system_notification";
    public static final String HAS_SHOW_BAG_GIFT_ANIM = "has_show_bag_gift_anim";
    public static final String HAS_SHOW_BEAM_GUIDE_NEW_USER = "has_show_beam_guide_new_user";
    public static final String HAS_SHOW_LOGIN_REWARD_DIALOG = "has_show_login_reward_dialog";
    public static final String HAS_UPLIVE_WARNING = "has_uplive_warning";
    public static final String HAS_WATCH_LIVE = "has_watch_live";
    public static final String HOME_DOUBLE_COLUMN = "home_double_column";
    public static final String HOME_FOLLOW_RED_POINT_CLICK = "home_follow_red_point_click";
    public static final String HOME_FOLLOW_RED_POINT_SHOW = "home_follow_red_point_show";
    public static final String HOME_GENDER_SELECT = "home_gender_select";
    public static final String HOME_GUIDE_VIEW_SHOW = "home_guide_view_show";
    public static final String HTTPS_PACK_CAPTURE = "https_pack_capture";
    public static final String INTERACTED_SINGLE_ANCHORS_REPORTED = "interacted_single_anchor_reported";
    public static final String INTERACTED_WITCH_ALL_ANCHORS = "interacted_with_all_anchors";
    public static final String INTERACTED_WITCH_SINGLE_ANCHORS = "interacted_with_single_anchor";
    public static final String IS_AGREE_POLICY = "is_agree_policy_from_home";
    public static final String IS_LANGUAGE_AR = "is_language_ar";
    public static final String IS_LAST_CLOSE_PUSH_TIP_OF_FOLLOW = "is_last_close_push_tip_of_follow";
    /**
     * Same string as HAS_CLOSE_CHECK_SYSTEM_NOTIFICATION; setLastClosePushTip writes it.
     */
    public static final String IS_LAST_CLOSE_PUSH_TIP_OF_HOME = "has_close_check_system_notification";
    public static final String IS_USER_CLICK_LIVE_FOLLOW_BTN = "is_user_click_live_follow_btn";
    public static final String JSON_ARRAY_STRING_CHECK_PHONE_NUMBER = "json_array_string_check_phone_number";
    /**
     * Same string as LAST_SHOW_PUSH_TIP_TIME_OF_HOME, so both names address one long entry.
     */
    public static final String LAST_CHECK_SYSTEM_NOTIFICATION_TIME = "last_check_system_notification_time";
    public static final String LAST_MSGID_WEBSOCKET = "last_msgid_websocket";
    public static final String LAST_SHOW_PUSH_TIP_TIME_OF_FOLLOW = "last_show_push_tip_time_of_follow";
    /**
     * Shares its text with LAST_CHECK_SYSTEM_NOTIFICATION_TIME; getLastShowPushTipTime reads it
     * with default 0.
     */
    public static final String LAST_SHOW_PUSH_TIP_TIME_OF_HOME = "last_check_system_notification_time";
    public static final String LAST_SHOW_RATING_DIALOG = "last_show_rating_dialog";
    public static final String LATEST_ANIM_ACTIVITY_DATE = "latest_anim_activity_date";
    public static final String LATEST_CHECK_IN_DATE = "latest_check_in_date";
    public static final String LATEST_CHECK_IN_DIALOG_SHOW_DATE = "latest_check_in_dialog_show_date";
    public static final String LATEST_CHECK_IN_SHOW_DATE = "latest_check_in_show_date";
    public static final String LATEST_CLICK_ACTIVITY_DATE = "latest_click_activity_date";
    public static final String LATEST_TIME_LIMIT_SHOW_DATE = "latest_time_limit_show_date";
    public static final String LEAK_CANARY_SWITCH = "leak_canary_switch";
    public static final String LETTER_REMIND_DIALOG = "letter_remind_dialog_info";
    public static final String LETTER_UNFLLOW_CLICK = "letter_unfollow_click";
    public static final String LIST_MSGID_WEBSOCKET = "list_msgid_websocket";
    public static final String LIVE_END_REWARD_THANKS_HAS_SEND = "live_end_reward_thanks_has_send";
    public static final String LIVE_END_REWARD_THANKS_SHOW = "live_end_reward_thanks_show";
    public static final String LIVE_GAME_POP_SHOW = "live_game_pop_show_new";
    public static final String LIVE_RECOMMEND_CLOSE_CLICK_DATE = "live_recommend_close_click_date";
    public static final String LIVE_STAR_POP = "live_star_pop";
    public static final String LOCAL_BULLETIN = "local_bulletin";
    public static final String LOCAL_BULLETIN_CONTENT = "local_bulletin_content";
    public static final String LOCAL_PIC_PUSH = "local_pic_push";
    public static final String LOCAL_PUSH_COUNT_AR = "local_push_count_ar";
    public static final String LOCAL_SHOP_BULLETIN = "local_shop_bulletin";
    public static final String LOCATION_INFO = "location_info";
    public static final String LOGIN_COMPLETE_ONCE = "login_complete_once";
    public static final String LOGIN_HOME_TIMES = "login_home_times";
    public static final int LOGIN_OUT = 0;
    public static final String MAINUI_POSITION_CHECK_TIME = "mainui_position_check_time";
    public static final String MAP_CACHE_PREPARE = "map_cache_prepare";
    /**
     * Ends with "_" so a suffix can be appended, e.g. "market_enter_reddot_x".
     */
    public static final String MARKET_ENTER_REDDOT = "market_enter_reddot_";
    public static final String MATCH_DIALOG_SHOW = "match_dialog_show";
    public static final String MATCH_USE_CLICK = "match_use_click";
    public static final String MATCH_USE_STATUS = "match_use_status";
    public static final String MATCH_VIDEO_STATUS = "match_video_status";
    public static final String MONSTER_GUIDE_SHOW = "monster_guide_show";
    /**
     * getMultiVcallPlayEmptyTimeOut falls back to 30 when unset.
     */
    public static final String MULTI_VCALLPLAY_EMPTY_TIMEOUT = "set_multivcallplay_emptytimeout";
    /**
     * getMultiVcallPlayInitTimeOut falls back to 10 when unset.
     */
    public static final String MULTI_VCALLPLAY_INIT_TIMEOUT = "set_multivcallplay_inittimeout";
    public static final String NEW_GIFT_VERSION_GUIDE_SHOW = "new_gift_version_guide_show";
    /**
     * A separate entry from NEW_USER1: this one is a boolean read by getNewUserOld, the other a
     * string.
     */
    public static final String NEW_USER = "recommend_is_new_user";
    /**
     * Holds a single string that setIsNewUser replaces on each call.
     */
    public static final String NEW_USER1 = "recommend_is_new_user1";
    public static final String NEW_USER_FOLLOW = "new_user_follow";
    public static final String NEW_USER_FOLLOW_show = "new_user_follow_show";
    public static final String NEW_USER_RECOMMENDED = "new_user_recommended";
    /**
     * Long entry read by getNewUsersRegistTimeOld; NEW_USER_REGIST_TIME1 is a separate string
     * entry.
     */
    public static final String NEW_USER_REGIST_TIME = "new_user_regist_time";
    public static final String NEW_USER_REGIST_TIME1 = "new_user_regist_time1";
    /**
     * Boolean for the time block; the four hour and minute keys below default to 22, 0, 8 and 0.
     */
    public static final String NOTIFI_BLOCK_TIME = "notifi_block_time";
    public static final String NOTIFI_BLOCK_TIME_ENDHOUR = "notifi_end_hour";
    public static final String NOTIFI_BLOCK_TIME_ENDMIN = "notifi_end_min";
    public static final String NOTIFI_BLOCK_TIME_STARTHOUR = "notifi_start_hour";
    public static final String NOTIFI_BLOCK_TIME_STARTMIN = "notifi_start_min";
    public static final String NOTIFI_BLOCK_USER = "notifi_block_user";
    public static final String NOTIFI_EVENTME_DISTURB = "notifi_eventme_disturb";
    public static final String NOTIFI_CALVATRA_DISTURB = "notifi_calvatra_disturb";
    public static final String NOTIFI_MAMAGER_SP_NOTIFI_IS_OPENED = "notifi_manager_sp_notifi_is_opened";
    public static final String NOTIFI_NO_DISTURB = "notifi_no_disturb";
    public static final String NOTIFI_OFFICIAL_LETTER_IS_OPENED = "notifi_official_letter_is_opened";
    public static final String NOTIFI_READ_TIME = "notifi_read_time";
    public static final String NOTIFI_RECEIVE_GREET = "notifi_receive_greet";
    public static final String NOTIFI_SHOPME_DISTURB = "notifi_shopme_disturb";
    public static final String NOTIFI_SYSTEM_DISTURB = "notifi_system_disturb";
    public static final String NUM_FOLLOW_ACTION = "num_follow_action";
    public static final String NUM_WATCH_LIVE = "num_watch_live";
    public static final String ORDER_OF_NAVIGATION = "order_of_navigation";
    public static final String ORDER_OF_SOCIAL = "order_of_social";
    public static final String PHOTO_TRIM_IS_LOGIN = "phototrim_islogin";
    public static final String PK_GAME_RED_POINT_SHOW = "pk_brironor_red_point_show";
    public static final String PLATE_DIAMOND_DIALOG_SHOW = "plate_diamond_dialog_show";
    public static final String PLATE_TYPE = "plate_type";
    public static final String PRE_PUBLISH = "pre_publish";
    /**
     * Used as a suffix after a user id, e.g. "42rankgame_dialog_show_0002".
     */
    public static final String RANKGAME_DIALOG_SHOW = "rankgame_dialog_show_0002";
    public static final String RANK_NEW_STAR_LIVING_TIPS_COUNT = "rank_new_star_living_tips_count";
    /**
     * The three RECENT_CRASH_TIME slots are filled and overwritten by saveRecentCrashTime; they
     * are not kept in time order.
     */
    public static final String RECENT_CRASH_TIME_ONE = "recent_crash_time_one";
    public static final String RECENT_CRASH_TIME_THREE = "recent_crash_time_three";
    public static final String RECENT_CRASH_TIME_TWO = "recent_crash_time_two";
    public static final String RECHARGE_RECORD = "recharge_record";
    public static final String RECHARGE_SUCCESS_PAGE = "recharge_success_page";
    /**
     * Fixed key holding one string, unlike the prefixed RECOMMEND_ entries that take an id.
     */
    public static final String RECOMMEND_ACT_USER_NOTIFIED = "act_user_notified_list";
    public static final String RECOMMEND_CANCEL_CLICKED = "recommend_cancel_clicked";
    /**
     * Ends with "_" and takes a uid through String.concat, e.g. "recommend_contact_upload_42".
     */
    public static final String RECOMMEND_CONTACT_UPLOAD = "recommend_contact_upload_";
    /**
     * Takes an rid through concat, e.g. "recommend_data_empty_r1".
     */
    public static final String RECOMMEND_DATA_EMPTY = "recommend_data_empty_";
    public static final String RECOMMEND_NEW_USER_NOTIFIED = "new_user_notified_list";
    public static final String RECOMMEND_PREPARE_NOTIFIED = "prepare_notified_list";
    /**
     * Takes an id through concat, e.g. "recommend_request_time_r1".
     */
    public static final String RECOMMEND_REQUEST_TIME = "recommend_request_time_";
    public static final String RONGYUN_MSG_REPORT = "rongyun_msg_report";
    public static final String SCREEN_RECORD_TIP = "screen_record_tip";
    public static final String SELECT_RECHARGE_GRADE = "select_recharge_grade";
    public static final String SENDGIFT_TOAST_TIME = "sendgift_toast_time";
    public static final String SEND_GIFT = "send_gift";
    public static final String SEND_PRIVATE_LETTER = "send_private_letter";
    public static final String SENSOR_DEBUG_SWITCH = "sensor_debug_switch";
    public static final String SERVER_COUNTRY_CODE = "server_country_code";
    public static final String SHARED_FLAG = "weather_shared";
    public static final String SHARE_TOAST_SHOW_TIME = "share_toast_show_time";
    public static final String SHORT_OPEN = "shortvideo_open";
    public static final String SHORT_VIDEO_NEW = "short_video_new";
    /**
     * isBackCamera defaults to false.
     */
    public static final String SHORT_VID_IS_BACK_CAMERA = "is_back_camera";
    public static final String SHORT_VID_SHOW_HINT = "short_vid_show_hint";
    public static final String SHOW_AR_CHECK_IN_GUIDE = "show_ar_check_in_guide";
    public static final String SHOW_INVITE_DIALOG = "show_invite_dialog";
    public static final String SHOW_LOGO_GUIDE = "show_logo_guide";
    public static final String SHOW_NORMAL_CHECK_IN_GUIDE = "show_normal_check_in_guide";
    public static final String SHOW_NO_SCREEN = "show_no_screen";
    public static final String SHOW_PK_GUIDE = "show_pk_guide";
    public static final String STICKER_PANEL_HAS_SHOW = "sticker_panel_has_show";
    public static final String STICKER_POP_HAS_SHOW = "sticker_pop_has_show";
    public static final String SWIPE_LIVE = "swipe_live";
    public static final String TAG_PRIVATE_MESSAGE_RECEIVED_COUNT = "tag_private_message_received_count";
    public static final String TAG_PRIVATE_MESSAGE_SEND_COUNT = "tag_private_message_send_count";
    public static final String TAG_PRIVATE_MESSAGE_TICKTIME = "tag_private_message_startwork_time";
    public static final String TEST_SWITCH_SHOW = "test_switch_show";
    public static final String TEXT_VCALL_INVITE = "text_vcall_invite";
    public static final String THIRD_REG_HEAD = "third_reg_head";
    public static final String TIME_TRIVIA_ALARM = "time_trivia_alarm";
    public static final String TIP_SCENE2_SHOW_STATE = "scene2_tip_showned";
    public static final String TMX_SESSION_ID = "tmx_session_id";
    public static final String TRIVIA_GUIDE = "trivia_guide";
    public static final String TW_GP_PAY_FAILED_MSG_SEND_DATE = "tw_gp_pay_failed_msg_send_date";
    public static final String UNREAD_NOTICE_COUNT = "unread_notice_count";
    public static final String UNREAD_OPENID_LIST = "unread_openid_list";
    public static final String UPLIVE_PREPARE_GAME_SHOW = "uplive_prepare_game_show";
    public static final String UPLIVE_PREPARE_LOCATION_SHOW = "uplive_prepare_location_show";
    public static final String UPLIVE_PREPARE_UNION_SHOW = "uplive_prepare_union_show";
    public static final String UPLIVE_PREVIEW_TIP_SHOW_TIMES = "uplive_preview_tip_show_times";
    public static final String UPLIVE_TIMES = "uplive_times";
    public static final String UP_LIVE_LAST_VID = "up_live_last_vid";
    public static final String UP_LIVE_NORMAL_EXIT = "up_live_normal_exit";
    public static final String UP_TO_LEVEL_9 = "up_to_level_nine";
    public static final String UP_TO_LIVEL_9_HOMEPAGE_RED_POINT = "up_to_level_nine_redpoint";
    public static final String UP_TO_LIVEL_9_MYATRRI_RED_POINT = "myatrri_up_to_level_nine";
    public static final String USER_FILTER_HISTORY_AGE_MAX = "user_filter_history_age_max";
    public static final String USER_FILTER_HISTORY_AGE_MIN = "user_filter_history_age_min";
    public static final String USER_FILTER_HISTORY_DISTANCE_MAX = "user_filter_history_distance_max";
    public static final String USER_FILTER_HISTORY_DISTANCE_MIN = "user_filter_history_distance_min";
    public static final String USER_FILTER_HISTORY_ENTER = "user_filter_history_enter";
    public static final String USER_FILTER_HISTORY_GENDER = "user_filter_history_gender";
    public static final String USER_FILTER_HISTORY_LOC_LAT = "user_filter_history_loc_lat";
    public static final String USER_FILTER_HISTORY_LOC_LOG = "user_filter_history_loc_log";
    public static final String USER_PROFILE_UPLOAD = "user_profile_upload";
    public static final String USER_PROFILE_UPLOAD_V2 = "user_profile_upload_v2";
    public static final String USER_REGION_IDENTIFY_LIST = "region_identify_user_list";
    public static final String USER_REGIST_TIME = "user_regist_time";
    public static final String VIDEO_NEW_SELECT = "video_new_select";
    public static final String VIDEO_TRIVIA_ALARM = "video_trivia_alarm";
    public static final int WATCH_ACT_LIVE_EXIT = 4;
    public static final String WATCH_LIVE_LAST_VID = "watch_live_last_vid";
    public static final String WATCH_LIVE_MINS_COUNT = "watch_live_mins_count";
    public static final String WATCH_LIVE_NORMAL_EXIT = "watch_live_normal_exit";
    public static final String WEB_SOCKET_CONFIG = "websocket_config";
    public static final String WEB_SOCKET_PUSH_NO_ACK = "web_socket_push_no_ack";
    public static final String WEB_SOCKET_TOKEN_EXPIRE = "web_socket_token_expire";
    public static final String WHAT_LIVE_GIFT_GUIDE = "what_live_gift_guide";
    public static final String WORLD_SELECT_COUNTRY = "world_select_country";
    /**
     * Holds the same text as WORLD_SELECT_POPUP; getSelectCountryCode puts the user id in front,
     * e.g. "42world_select_popup".
     */
    public static final String WORLD_SELECT_COUNTRY_CODE = "world_select_popup";
    /**
     * Shares its text with WORLD_SELECT_COUNTRY_CODE, so both names reach one stored entry.
     */
    public static final String WORLD_SELECT_POPUP = "world_select_popup";

    /**
     * Replaced on every getInstanse call; only its value at the first call reaches the
     * constructor.
     */
    public static Context context;

    /**
     * Values written since the last flush, keyed like the store; the map also serves as the lock
     * for cache, containsKey and forceCommit.
     */
    public final Map<String, Object> mSharedPreferenceCache = new HashMap<String, Object>();

    /**
     * Built in the constructor as the package name plus "_preferences".
     */
    public String mstrSharedPreferenceName = null;
    /**
     * Opened once in the constructor; every read goes through getSharedPreference.
     */
    public SharedPreferencesStore mshardPreferences = null;
    public volatile boolean mCommiting = false;
    /**
     * The one editor every setter writes into; it is created once and never replaced, so pending
     * puts build up in it until a flush.
     */
    public SharedPreferences.Editor editor = null;

    /**
     * Number of distinct pending keys that forces a flush while the app is in the foreground;
     * rewriting a key already pending does not raise the count.
     */
    public static final int THRESHOLD_APPLY = 10;

    public int getDataReprotBatchNum() {
        return 0;
    }

    public void setDataReprotBatchNum(int num) {
    }

    /**
     * Register once early; until then, or with null, cache treats every write as a background
     * write and applies it at once.
     */
    public static void setAppStatus(IAppStatus appStatus) {
        sAppStatus = appStatus;
    }

    /**
     * Asked for foreground state on each write; true lets writes collect in the cache until
     * THRESHOLD_APPLY keys are pending.
     */
    public static interface IAppStatus {
        boolean isAppForeground();
    }

    /**
     * Runs once, from the holder initializer, with the static context that getInstanse set just
     * before.
     */
    private ServiceConfigManager(Context context) {
        // The preference file name comes from the package name, so it is the same for every
        // process of the app.
        mstrSharedPreferenceName = new String(Env.getPkgName());
        mstrSharedPreferenceName += "_preferences";
        // Opened through SharedPreferencesStore.getMultiProcessByNameWithMigration;
        // getSharedPreference returns this store.
        mshardPreferences = SharedPreferencesStore.getMultiProcessByNameWithMigration(context, mstrSharedPreferenceName);
        // The editor comes from the store just assigned, so this line must follow the one above.
        editor = getSharedPreference().edit();
    }

    /**
     * Sets the static context before touching the holder, because the holder's initializer reads
     * it; on the first call this order decides which context opens the store. Later calls only
     * replace the field, and the built instance keeps its store. A null argument throws
     * NullPointerException at getApplicationContext.
     */
    public static ServiceConfigManager getInstanse(Context ct) {
        context = ct.getApplicationContext();
        return InnerConfigManager.instanse;
    }

    // The name the report builders call it by.
    public static ServiceConfigManager getInstance(Context ct) {
        // Delegating keeps the same side effect of refreshing the static context before the
        // instance is returned.
        return getInstanse(ct);
    }

    /**
     * Holder idiom: the JVM initializes this class on the first read of instanse, once and under
     * the class-initialization lock, so the constructor runs a single time.
     */
    private static class InnerConfigManager {

        /**
         * Reads ServiceConfigManager.context at initialization time, which is why getInstanse must
         * assign it first.
         */
        public final static ServiceConfigManager instanse = new ServiceConfigManager(ServiceConfigManager.context
        );

        public InnerConfigManager() {
        }
    }

    /**
     * Single point of access to the store.
     */
    private SharedPreferencesStore getSharedPreference() {
        return mshardPreferences;
    }

    /**
     * A key counts as present when it is pending in the cache, even before a flush, and otherwise
     * when the store has it.
     */
    public boolean containsKey(String strKey) {
        synchronized (mSharedPreferenceCache) {
            // Checking the cache first covers keys that were put into the editor but not yet
            // applied.
            if (mSharedPreferenceCache.containsKey(strKey)) {
                return true;
            }
            return getSharedPreference().contains(strKey);
        }
    }

    /**
     * Returns 0 until a batch report time has been stored.
     */
    public long getLastBatchReportTime() {
        return getLongValue(LAST_BATCH_REPORT_TIME, 0);
    }

    public void setLastBatchReportTime(long time) {
        setLongValue(LAST_BATCH_REPORT_TIME, time);
    }

    /**
     * Prefers a pending cached value only when it is a Boolean; a value of another type under the
     * same key falls through to the store's getBoolean with def.
     */
    public boolean getBooleanValue(String strKey, boolean def) {
        Object obj = getFromCache(strKey);
        // The instanceof test also rejects null, so an absent cache entry goes to the store.
        if (obj != null && obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        } else {
            // Once a flush has emptied the cache, the value comes from the store, which answers
            // def when the key is missing.
            return getSharedPreference().getBoolean(strKey, def);
        }
    }

    /**
     * Same read-through as getBooleanValue: a pending String wins, otherwise the store's getString
     * answers, with def when missing.
     */
    public String getStringValue(String strKey, String def) {
        Object obj = getFromCache(strKey);
        if (obj != null && obj instanceof String) {
            return (String) obj;
        } else {
            return getSharedPreference().getString(strKey, def);
        }
    }

    /**
     * A pending Integer wins; a Long cached under the same key does not match and the store is
     * read instead.
     */
    public int getIntValue(String strKey, int def) {
        Object obj = getFromCache(strKey);
        if (obj != null && obj instanceof Integer) {
            return ((Integer) obj).intValue();
        } else {
            return getSharedPreference().getInt(strKey, def);
        }
    }

    /**
     * A pending Long wins; values written by setLongValue box to Long, so they match here.
     */
    public long getLongValue(String strKey, long def) {
        Object obj = getFromCache(strKey);
        if (obj != null && obj instanceof Long) {
            return ((Long) obj).longValue();
        } else {
            return getSharedPreference().getLong(strKey, def);
        }
    }

    /**
     * A pending Float wins; otherwise the store's getFloat answers with def.
     */
    public float getFloatValue(String strKey, float def) {
        Object obj = getFromCache(strKey);
        if (obj != null && obj instanceof Float) {
            return ((Float) obj).floatValue();
        } else {
            return getSharedPreference().getFloat(strKey, def);
        }
    }

    /**
     * strKey goes first and the constant is appended, e.g. "u1" gives "u1follow_red_time"; the
     * default is 0.
     */
    public long getFollowRedPointTime(String strKey) {
        return getLongValue(strKey + FOLLOW_REDPOINT_TIME, 0);
    }

    public void setFollowRedPointTime(String strKey, long value) {
        setLongValue(strKey + FOLLOW_REDPOINT_TIME, value);
    }

    /**
     * Defaults to false, so the front camera counts as chosen until true is stored.
     */
    public boolean isBackCamera() {
        return getBooleanValue(SHORT_VID_IS_BACK_CAMERA, false);
    }

    public void setIsBackCamera(boolean value) {
        setBooleanValue(SHORT_VID_IS_BACK_CAMERA, value);
    }

    /**
     * Key is the constant, "_" and the user id, e.g. "content_preferences_report_42"; a null
     * userId is joined as the text "null".
     */
    public boolean getContentFondHasReport(String userId) {
        return getBooleanValue(CONTENT_FOND_HAS_REPORT + "_" + userId, false);
    }

    public void setContentFondHasReport(boolean flag, String userId) {
        setBooleanValue(CONTENT_FOND_HAS_REPORT + "_" + userId, flag);
    }

    /**
     * Index of the chosen short-video filter; 0 when unset.
     */
    public int getFilterShortVideoIndex() {
        return getIntValue(FILTER_SHORT_VIDEO_INDEX, 0);
    }

    public void setFilterShortVideoIndex(int index) {
        setIntValue(FILTER_SHORT_VIDEO_INDEX, index);
    }

    /**
     * Key per room, e.g. room "9" gives "has_show_bag_gift_anim_9"; false until set.
     */
    public boolean isShowBagGiftAnim(String roomId) {
        return getBooleanValue(HAS_SHOW_BAG_GIFT_ANIM + "_" + roomId, false);
    }

    public void setHasShowBagGiftAnim(String roomId, boolean value) {
        setBooleanValue(HAS_SHOW_BAG_GIFT_ANIM + "_" + roomId, value);
    }

    /**
     * Per-user policy version with default 10001 when nothing has been stored for that user.
     */
    public int getAgreePolicyVersion(String userId) {
        return getIntValue(AGREE_POLICY_VERSION + "_" + userId, 10001);
    }

    /**
     * Global flag, not per user, unlike the policy entries around it.
     */
    public void setFilterShortVideoBeautyOpen(boolean value) {
        setBooleanValue(FILTER_SHORT_VIDEO_BEAUTY_OPEN, value);
    }

    public boolean getFilterShortVideoBeautyOpen() {
        return getBooleanValue(FILTER_SHORT_VIDEO_BEAUTY_OPEN, false);
    }

    /**
     * Writes the per-user key that getAgreePolicyVersion reads, e.g. "is_agree_policy_version_42".
     */
    public void setAgreePolicyVersion(String userId, int value) {
        setIntValue(AGREE_POLICY_VERSION + "_" + userId, value);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHomeFollowRedPointShow() {
        return getBooleanValue(HOME_FOLLOW_RED_POINT_SHOW, false);
    }

    public void setHomeFollowRedPointShow(boolean isShow) {
        setBooleanValue(HOME_FOLLOW_RED_POINT_SHOW, isShow);
    }

    /**
     * Separate flag from the show state, also default false.
     */
    public boolean getHomeFollowRedPointClick() {
        return getBooleanValue(HOME_FOLLOW_RED_POINT_CLICK, false);
    }

    public void setHomeFollowRedPointClick(boolean isClick) {
        setBooleanValue(HOME_FOLLOW_RED_POINT_CLICK, isClick);
    }

    /**
     * User id goes first, e.g. "42home_double_column".
     */
    public void setHomeDoubleColumn(String userId, int home_double_column) {
        setIntValue(userId + HOME_DOUBLE_COLUMN, home_double_column);
    }

    public int getHomeDoubleColumn(String userId) {
        return getIntValue(userId + HOME_DOUBLE_COLUMN, 0);
    }

    /**
     * Key is the user id followed by "home_gender_select".
     */
    public void setHomeGenderSelect(String userId, int home_gender_select) {
        setIntValue(userId + HOME_GENDER_SELECT, home_gender_select);
    }

    /**
     * Returns 1, not 0, when nothing has been stored for the user.
     */
    public int getHomeGenderSelect(String userId) {
        return getIntValue(userId + HOME_GENDER_SELECT, 1);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHomeGuideViewShow() {
        return getBooleanValue(HOME_GUIDE_VIEW_SHOW, false);
    }

    public void setHomeGuideViewShow(boolean isShow) {
        setBooleanValue(HOME_GUIDE_VIEW_SHOW, isShow);
    }

    /**
     * Null and empty strings are dropped, so a previously stored version stays in place.
     */
    public void setSoVersion(String strValue) {
        if (strValue != null && strValue.length() != 0) {
            setStringValue(SO_VERSION, strValue);
        }
    }

    /**
     * Returns "" until a non-empty version has been stored.
     */
    public String getSoVersion() {
        return getStringValue(SO_VERSION, "");
    }

    /**
     * The key is the .so name plus "_2", e.g. "libx.so" gives "libx.so_2".
     */
    public void setLibSoSize2(String soName, long soSize) {
        setLongValue(soName + "_2", soSize);
    }

    /**
     * Returns 0 when no size has been stored for that name.
     */
    public long getLibSoSize2(String soName) {
        return getLongValue(soName + "_2", 0);
    }

    /**
     * A null md5 is stored as "", so the getter never returns null for a name that was set; the
     * key is mappingName + "_hm5".
     */
    public void setLibSoHeadMd5(String mappingName, String headMd5) {
        setStringValue(mappingName + "_hm5", (headMd5 == null ? "" : headMd5));
    }

    public String getLibSoHeadMd5(String mappingName) {
        return getStringValue(mappingName + "_hm5", "");
    }

    /**
     * Writes the flag that isAllowedReportInfo reads.
     */
    public void setAllowedReportInfoFlag(boolean value) {
        setBooleanValue(ISALLOWEDREPORTINFO, value);
    }

    /**
     * Defaults to true, unlike most flags here.
     */
    public boolean isAllowedReportInfo() {
        return getBooleanValue(ISALLOWEDREPORTINFO, true);
    }

    /**
     * Skips the write when key or value is null or empty, so an empty string can never replace a
     * stored value through this method.
     */
    public void setDataReportPublicData(String key, String value) {
        if (key == null || key.equals("")
                || value == null || value.equals("")) {
            return;
        }
        setStringValue(DATAREPORT_PUB_DATA_SEC_PREFIX + key, value);
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public String getDataReprotPublicData(String key) {
        return getStringValue(DATAREPORT_PUB_DATA_SEC_PREFIX + key, "");
    }

    /**
     * Stores the time and the data joined by "-", e.g. 1000 and "1" give "1000-1".
     */
    public void setDataReportRepPrivateDataAval(long reprotTime, String data) {
        String tmpValue = Long.toString(reprotTime) + "-" + data;
        setStringValue(REPORTPRIVATEDATAAVAILABLE, tmpValue);
    }

    /**
     * The default "0-1" keeps the same time-dash-data shape as written values.
     */
    public String getDataReportRepPrivateDataAval() {
        return getStringValue(REPORTPRIVATEDATAAVAILABLE, "0-1");
    }

    /**
     * Key "x" becomes "ra_x".
     */
    public void setLastReportActiveTime(String key, long value) {
        setLongValue(REPORTACTIVEPREFIX + key, value);
    }

    /**
     * Returns 0 for a key with no recorded time.
     */
    public long getLastReportActiveTime(String key) {
        return getLongValue(REPORTACTIVEPREFIX + key, 0);
    }

    /**
     * The boxed Long is unboxed for setLongValue, so passing null throws NullPointerException.
     */
    public void setAllRetryTimeout(Long value) {
        setLongValue(ALL_RETRY_TIME_OUT, value);
    }

    /**
     * Unset returns 15,000 as a boxed Long.
     */
    public Long getAllRetryTimeout() {
        return getLongValue(ALL_RETRY_TIME_OUT, (long) 15 * 1000);
    }

    /**
     * Same unboxing as setAllRetryTimeout: null throws NullPointerException.
     */
    public void setSingleRetryTimeOut(Long value) {
        setLongValue(SiNGLE_RETRY_TIME_OUT, value);
    }

    /**
     * Unset returns 5,000 as a boxed Long.
     */
    public Long getSingleRetryTimeOut() {
        return getLongValue(SiNGLE_RETRY_TIME_OUT, (long) 5 * 1000);
    }

    /**
     * Boxed parameter; null throws NullPointerException on unboxing.
     */
    public void setLastLogUploadTime(Long time) {
        setLongValue(LAST_LOG_UPLOAD_TIME, time);
    }

    /**
     * Returns 0 before any upload time is stored.
     */
    public Long getLastLogUploadTime() {
        return getLongValue(LAST_LOG_UPLOAD_TIME, 0);
    }

    /**
     * Returns 0 when no batch check time has been stored.
     */
    public Long getLastBatchCheckTime() {
        return getLongValue(LAST_BATCH_CHECK_TIME, 0);

    }

    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public void setLastBatchCheckTime(Long time) {
        setLongValue(LAST_BATCH_CHECK_TIME, time);
    }

    /**
     * Returns 0 when no host check time has been stored.
     */
    public Long getLastHostCheckTime() {
        return getLongValue(LAST_HOST_CHECK_TIME, 0);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed.
     */
    public void setLastHostCheckTime(Long time) {
        setLongValue(LAST_HOST_CHECK_TIME, time);
    }

    /**
     * Global flag read by getHasBatchCheckFail with default false.
     */
    public void setHasBatchCheckFail(boolean value) {
        setBooleanValue(HAS_BATCH_CHECK_FAIl, value);
    }

    public boolean getHasBatchCheckFail() {
        return getBooleanValue(HAS_BATCH_CHECK_FAIl, false);
    }

    /**
     * Stores the value as given, null included; the getter falls back to "".
     */
    public void setLastLoginEmail(String value) {
        setStringValue(LAST_LOGIN_EMAIL, value);
    }

    public void setLastLoginPhone(String value) {
        setStringValue(LAST_LOGIN_PHONE, value);
    }

    /**
     * Returns "" when no email has been stored.
     */
    public String getLastLoginEmail() {
        return getStringValue(LAST_LOGIN_EMAIL, "");
    }

    public String getLastLoginPhone() {
        return getStringValue(LAST_LOGIN_PHONE, "");
    }

    /**
     * Global batch-call switch.
     */
    public void setBatchCallSwitch(boolean batch_call_switch) {
        setBooleanValue(BATCH_CALL, batch_call_switch);
    }

    /**
     * Defaults to true, so batch calling is on until false is stored.
     */
    public boolean getBatchCallSwitch() {
        return getBooleanValue(BATCH_CALL, true);
    }

    /**
     * User id appended directly, e.g. "contacts_latest_sync_date42".
     */
    public void setContactsLatestSyncDate(String userId, String date) {
        setStringValue(CONTACTS_LATEST_SYNC_DATE + userId, date);
    }

    public String getContactsLatestSyncDate(String userId) {
        return getStringValue(CONTACTS_LATEST_SYNC_DATE + userId, "");
    }

    /**
     * Key form "contacts_latest_update_timestamp" + userId.
     */
    public void setContactsLatestUpdateTimestamp(String userId, long timestamp) {
        setLongValue(CONTACTS_LATEST_UPDATE_TIMESTAMP + userId, timestamp);
    }

    /**
     * Returns 0 for a user with no stored timestamp.
     */
    public long getContactsLatestUpdateTimestamp(String userId) {
        return getLongValue(CONTACTS_LATEST_UPDATE_TIMESTAMP + userId, 0);
    }

    /**
     * Uses a literal suffix with a leading "_", e.g. "42_ever_show_bulletin_hint", so it is a
     * different entry from the bare EVER_SHOW_BULLETIN_HINT constant.
     */
    public void setEverShowBulletinHint(String uid, boolean value) {
        setBooleanValue(uid + "_ever_show_bulletin_hint", value);
    }

    public boolean getEverShowBulletinHint(String uid) {
        return getBooleanValue(uid + "_ever_show_bulletin_hint", false);
    }

    /**
     * Per-user bulletin under uid + "_local_bulletin".
     */
    public void setLocalBulletin(String uid, String bulletin) {
        setStringValue(uid + "_local_bulletin", bulletin);
    }

    public String getLocalBulletin(String uid) {
        return getStringValue(uid + "_local_bulletin", "");
    }

    /**
     * Keyed by a version string, e.g. "v3" gives "v3_local_shop_bulletin".
     */
    public void setLocalShopBulletin(String bulletin_shop_version, String value) {
        setStringValue(bulletin_shop_version + "_local_shop_bulletin", value);
    }

    public String getLocalShopBulletin(String bulletin_shop_version) {
        return getStringValue(bulletin_shop_version + "_local_shop_bulletin", "");
    }

    /**
     * Global flag with default false.
     */
    public void setLocalPicPush(boolean value) {
        setBooleanValue(LOCAL_PIC_PUSH, value);
    }

    public boolean getLocalPicPush() {
        return getBooleanValue(LOCAL_PIC_PUSH, false);
    }

    /**
     * Per-user content under uid + "_local_bulletin_content".
     */
    public void setLocalBulletinContent(String uid, String bulletin_push_content) {
        setStringValue(uid + "_local_bulletin_content", bulletin_push_content);
    }

    public String getLocalBulletinContent(String uid) {
        return getStringValue(uid + "_local_bulletin_content", "");
    }

    //聊天
    public String getTalkStrangersList() {
        // Returns "" when nothing has been stored.
        return getStringValue(CHAT_SEND_STRANGERS_LIST, "");
    }

    public void setTalkStrangersList(String strangers_list) {
        setStringValue(CHAT_SEND_STRANGERS_LIST, strangers_list);
    }

    /**
     * Global flag read back with default false.
     */
    public void setTestSwitchShowFlag(boolean bool) {
        setBooleanValue(TEST_SWITCH_SHOW, bool);
    }

    public boolean getTestSwitchShowFlag() {
        return getBooleanValue(TEST_SWITCH_SHOW, false);
    }

    /**
     * Key is "is_agree_policy_from_home_" + uid, e.g. uid "42" gives
     * "is_agree_policy_from_home_42".
     */
    public void setIsAgreePolicy(String uid, boolean agree) {
        setBooleanValue(IS_AGREE_POLICY + "_" + uid, agree);
    }

    public boolean getIsAgreePolicy(String uid) {
        return getBooleanValue(IS_AGREE_POLICY + "_" + uid, false);
    }

    //通知过滤
    public int getTimeBlockStartHour() {
        // Returns 22 when no start hour is stored; with the other defaults the unset window runs
        // from 22:00 to 8:00.
        return getIntValue(NOTIFI_BLOCK_TIME_STARTHOUR, 22);
    }

    public void setTimeBlockStartHour(int hour) {
        setIntValue(NOTIFI_BLOCK_TIME_STARTHOUR, hour);
    }

    /**
     * Start minute, 0 when unset.
     */
    public int getTimeBlockStartMin() {
        return getIntValue(NOTIFI_BLOCK_TIME_STARTMIN, 0);
    }

    public void setTimeBlockStartMin(int min) {
        setIntValue(NOTIFI_BLOCK_TIME_STARTMIN, min);
    }

    /**
     * Returns 8 when no end hour is stored.
     */
    public int getTimeBlockEndHour() {
        return getIntValue(NOTIFI_BLOCK_TIME_ENDHOUR, 8);
    }

    public void setTimeBlockEndHour(int hour) {
        setIntValue(NOTIFI_BLOCK_TIME_ENDHOUR, hour);
    }

    /**
     * End minute, 0 when unset.
     */
    public int getTimeBlockEndMin() {
        return getIntValue(NOTIFI_BLOCK_TIME_ENDMIN, 0);
    }

    public void setTimeBlockEndMin(int min) {
        setIntValue(NOTIFI_BLOCK_TIME_ENDMIN, min);
    }

    /**
     * The window values above are returned whether or not this flag is on; it defaults to false.
     */
    public boolean getIsOpenTimeBlock() {
        return getBooleanValue(NOTIFI_BLOCK_TIME, false);
    }

    public void setIsOpenTimeBlock(boolean isOpenTime) {
        setBooleanValue(NOTIFI_BLOCK_TIME, isOpenTime);
    }

    /**
     * Defaults to true.
     */
    public boolean getIsReceiveGreetMsg() {
        return getBooleanValue(NOTIFI_RECEIVE_GREET, true);
    }

    public void setIsReceiveGreetMsg(boolean isReceive) {
        setBooleanValue(NOTIFI_RECEIVE_GREET, isReceive);
    }

    /**
     * Defaults to true.
     */
    public boolean getIsBlockUser() {
        return getBooleanValue(NOTIFI_BLOCK_USER, true);
    }

    public void setIsBlockUser(boolean block) {
        setBooleanValue(NOTIFI_BLOCK_USER, block);
    }

    /**
     * Long timestamp with default 0 in the getter.
     */
    public void setGreetMsgShowTime(long showTime) {
        setLongValue(GREET_MSG_SHOW_TIME, showTime);
    }

    public long getGreetMsgShowTime() {
        return getLongValue(GREET_MSG_SHOW_TIME, 0);
    }

    /**
     * Holds the string written by the setter below, or "" when unset.
     */
    public String getGreetMsgNotDisturbEveryday10(String userId) {
        return getStringValue(GREET_MSG_NOT_DISTURB_EVERYDAY_10 + "_" + userId, "");
    }

    /**
     * Joins the two numbers with "_", e.g. 3 and 1000 give "3_1000"; readers must split on "_".
     */
    public void setGreetMsgNotDisturbEveryday10(String userId, long time, long timeNow) {
        setStringValue(GREET_MSG_NOT_DISTURB_EVERYDAY_10 + "_" + userId, time + "_" + timeNow);
    }

    /**
     * Per-user int status, 0 when unset.
     */
    public int getGreetMsgNotDisturbStatus(String userId) {
        return getIntValue(GREET_MSG_NOT_DISTURB_STATUS + "_" + userId, 0);
    }

    public void setGreetMsgNotDisturbStatus(String userId, int status) {
        setIntValue(GREET_MSG_NOT_DISTURB_STATUS + "_" + userId, status);
    }

    /**
     * Per-user int count, 0 when unset.
     */
    public int getGreetMsgNotDisturbTotal30(String userId) {
        return getIntValue(GREET_MSG_NOT_DISTURB_TOTAL_30 + "_" + userId, 0);
    }

    public void setGreetMsgNotDisturbTotal30(String userId, int count) {
        setIntValue(GREET_MSG_NOT_DISTURB_TOTAL_30 + "_" + userId, count);
    }

    /**
     * Each of the four no-disturb flags below has its own key and defaults to false.
     */
    public boolean getSystemNoDisturb() {
        return getBooleanValue(NOTIFI_SYSTEM_DISTURB, false);
    }

    public void setSystemNoDisturb(boolean systemNoDisturb) {
        setBooleanValue(NOTIFI_SYSTEM_DISTURB, systemNoDisturb);
    }

    /**
     * Same pattern as getSystemNoDisturb with its own key.
     */
    public boolean getCalvatraNoDisturb() {
        return getBooleanValue(NOTIFI_CALVATRA_DISTURB, false);
    }

    public void setCalvatraNoDisturb(boolean calvatraNoDisturb) {
        setBooleanValue(NOTIFI_CALVATRA_DISTURB, calvatraNoDisturb);
    }

    /**
     * Same pattern with the eventme key.
     */
    public boolean getEventmeNoDisturb() {
        return getBooleanValue(NOTIFI_EVENTME_DISTURB, false);
    }

    public void setEventmeNoDisturb(boolean eventmeNoDisturb) {
        setBooleanValue(NOTIFI_EVENTME_DISTURB, eventmeNoDisturb);
    }

    /**
     * Reads NOTIFI_SHOPME_DISTURB, the key that setShopmeNoDisturb writes.
     */
    public boolean getShopmemeNoDisturb() {
        return getBooleanValue(NOTIFI_SHOPME_DISTURB, false);
    }

    public void setShopmeNoDisturb(boolean shopmeNoDisturb) {
        setBooleanValue(NOTIFI_SHOPME_DISTURB, shopmeNoDisturb);
    }

    // checkin
    public void setLatestCheckInDate(String userId, String date) {
        // Key is the constant, "_" and the user id, e.g. "latest_check_in_date_42".
        setStringValue(LATEST_CHECK_IN_DATE + "_" + userId, date);
    }

    public String getLatestCheckInDate(String userId) {
        return getStringValue(LATEST_CHECK_IN_DATE + "_" + userId, "");
    }

    /**
     * Same key shape as the check-in date, with the dialog constant.
     */
    public void setLatestCheckInDialogShowDate(String userId, String date) {
        setStringValue(LATEST_CHECK_IN_DIALOG_SHOW_DATE + "_" + userId, date);
    }

    public String getLatestCheckInDialogShowDate(String userId) {
        return getStringValue(LATEST_CHECK_IN_DIALOG_SHOW_DATE + "_" + userId, "");
    }

    // upload
    public void setLastBugFeedTime(long time) {
        // Paired with setLastBugFeedCount; the two are written separately.
        setLongValue(LAST_BUG_FEED_TIME, time);
    }

    public long getLastBugFeedTime() {
        return getLongValue(LAST_BUG_FEED_TIME, 0);
    }

    /**
     * Stored as an int with default 0.
     */
    public void setLastBugFeedCount(int count) {
        setIntValue(LAST_BUG_FEED_COUNT, count);
    }

    public int getLastBugFeedCount() {
        return getIntValue(LAST_BUG_FEED_COUNT, 0);
    }

    // fb
    public void setFbLatestSyncDate(String userId, String date) {
        // User id appended directly, e.g. "fb_latest_sync_date42".
        setStringValue(FB_LATEST_SYNC_DATE + userId, date);
    }

    public String getFbLatestSyncDate(String userId) {
        return getStringValue(FB_LATEST_SYNC_DATE + userId, "");
    }

    /**
     * Global flag with default false.
     */
    public boolean getWeakChatGuide() {
        return getBooleanValue(WEAK_CHAT_GUIDE, false);
    }

    public void setWeakChatGuide(boolean weakChatGuide) {
        setBooleanValue(WEAK_CHAT_GUIDE, weakChatGuide);
    }

    /**
     * Global flag with default false.
     */
    public boolean getFollowWeakGuide() {
        return getBooleanValue(WEAK_FOLLOW_GUIDE, false);
    }

    public void setFollowWeakGuide(boolean followWeakGuide) {
        setBooleanValue(WEAK_FOLLOW_GUIDE, followWeakGuide);
    }

    //signIn
    public String getDailyWatchLiveTime() {
        // Calendar.getInstance uses the default time zone and locale, and the default is built on
        // every call, stored value or not.
        Calendar calendar = Calendar.getInstance();

        // Reads CHECKIN_DAILY_LIVE_TIME, which setDailyWatchLiveTime writes. The leading "" turns
        // the + chain into string concatenation, so year and day are appended as text without
        // padding; day 5 appends "5" and day 45 appends "45".
        return getStringValue(CHECKIN_DAILY_LIVE_TIME, "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR));
    }

    public String getDailyLiveTime() {
        Calendar calendar = Calendar.getInstance();

        // Reads CHECKIN_DAILY_WATCH_TIME, the key setDailyLiveTime writes, with the same
        // year-then-day default.
        return getStringValue(CHECKIN_DAILY_WATCH_TIME, "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Writes the key that getDailyWatchLiveTime reads.
     */
    public void setDailyWatchLiveTime(String dailySignTime) {
        setStringValue(CHECKIN_DAILY_LIVE_TIME, dailySignTime);
    }

    /**
     * Writes the key that getDailyLiveTime reads.
     */
    public void setDailyLiveTime(String dailySignTime) {
        setStringValue(CHECKIN_DAILY_WATCH_TIME, dailySignTime);
    }

    /**
     * Int count under CHECKIN_DAILY_LIVE_COUNT, 0 when unset.
     */
    public int getDailyLiveCount() {
        return getIntValue(CHECKIN_DAILY_LIVE_COUNT, 0);
    }

    /**
     * Int count under CHECKIN_DAILY_WATCH_COUNT, 0 when unset.
     */
    public int getDailyWatchLiveCount() {
        return getIntValue(CHECKIN_DAILY_WATCH_COUNT, 0);
    }

    public void setDailyLiveCount(int dailyLiveTime) {
        setIntValue(CHECKIN_DAILY_LIVE_COUNT, dailyLiveTime);
    }

    public void setDailyWatchLiveCount(int dailyWatchLiveTime) {
        setIntValue(CHECKIN_DAILY_WATCH_COUNT, dailyWatchLiveTime);
    }

    /**
     * Returns "" when no show date has been stored.
     */
    public String getLatestCheckInShow() {
        return getStringValue(LATEST_CHECK_IN_SHOW_DATE, "");
    }

    public void setLatestCheckInShow(String date) {
        setStringValue(LATEST_CHECK_IN_SHOW_DATE, date);
    }

    /**
     * Int counter, 0 when unset.
     */
    public int getLiveCount() {
        return getIntValue(GRADE_LIVE_COUNT, 0);
    }

    public void setLiveCount(int count) {
        setIntValue(GRADE_LIVE_COUNT, count);
    }

    /**
     * Long total, 0 when unset.
     */
    public long getLiveTimeCount() {
        return getLongValue(GRADE_LIVE_TIME_COUNT, 0);
    }

    public void setLiveTimeCount(long timeCount) {
        setLongValue(GRADE_LIVE_TIME_COUNT, timeCount);
    }

    public int getIsNewData() {
        return getIntValue(TAG_IS_NEW_DATA, 0);
    }

    /**
     * Always writes 1; getIsNewData returns 0 until this has run.
     */
    public void setIsNewData() {
        setIntValue(TAG_IS_NEW_DATA, 1);
    }

    /**
     * Returns "" when no tag name has been stored.
     */
    public String getTagName() {
        return getStringValue(TAG_NAME, "");
    }

    public void setTagName(String tag_name) {
        setStringValue(TAG_NAME, tag_name);
    }

    public String getTagDesc() {
        return getStringValue(TAG_DESC, "");
    }

    public void setTagDesc(String tag_desc) {
        setStringValue(TAG_DESC, tag_desc);
    }

    /**
     * Defaults to true.
     */
    public boolean getTagIsFirstSave() {
        return getBooleanValue(TAG_FIRST_SAVE, true);
    }

    /**
     * Takes a boxed Boolean; null throws NullPointerException on unboxing.
     */
    public void setTagIsFirstSave(Boolean boo) {
        setBooleanValue(TAG_FIRST_SAVE, boo);
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public String getTagUsedName() {
        return getStringValue(TAG_USED_NAME, "");
    }

    public void setTagUsedName(String name) {
        setStringValue(TAG_USED_NAME, name);
    }

    public String getTagUsedDesc() {
        return getStringValue(TAG_USED_DESC, "");
    }

    public void setTagUsedDesc(String desc) {
        setStringValue(TAG_USED_DESC, desc);
    }

    /**
     * Concatenates appKey and buildId with no separator, e.g. "k" and "7" give key "k7".
     */
    public void setCrashTip(String appKey, String buildId, boolean flag) {
        setBooleanValue(appKey + buildId, flag);
    }

    /**
     * Reads the same concatenated key, false when unset.
     */
    public boolean getCrashTip(String appKey, String buildId) {
        return getBooleanValue(appKey + buildId, false);
    }

    /**
     * Int kept under LV_ID, 0 when unset.
     */
    public int getCMID() {

        return getIntValue(LV_ID, 0);

    }

    public void setCMID(int CMID) {

        setIntValue(LV_ID, CMID);

    }

    /**
     * Stores the code as given.
     */
    public void setServerCountryCode(String code) {
        setStringValue(SERVER_COUNTRY_CODE, code);
    }

    public String getServerCountryCode() {
        return getStringValue(SERVER_COUNTRY_CODE, "");
    }

    /**
     * Room id appended directly, e.g. "sendgift_toast_time9".
     */
    public long getSendGiftToastTime(String roomId) {
        return getLongValue(SENDGIFT_TOAST_TIME + roomId, 0);
    }

    public void setSendGiftToastTime(String roomId, long time) {
        setLongValue(SENDGIFT_TOAST_TIME + roomId, time);
    }

    /**
     * An unset value returns the current time, which changes from call to call until a real value
     * is stored.
     */
    public long getUserRegistTime() {
        return getLongValue(USER_REGIST_TIME, System.currentTimeMillis());
    }

    public void setUserRegistTime(long registTime) {
        setLongValue(USER_REGIST_TIME, registTime);
    }

    /**
     * Writes the campaign source as given.
     */
    public void setCampaignTrackingSource(String campaignTrackingSource) {
        setStringValue(CAMPAIGNTRACKINGSOURCE, campaignTrackingSource);
    }

    /**
     * -1 marks that no tracking time has been stored.
     */
    public long getCampaignTrackingTime() {

        return getLongValue(CAMPAIGNTRACKINGTIME, -1);

    }

    /**
     * Version code stored as an int, 0 when unset.
     */
    public void setVersionCode(int code) {
        setIntValue(APPVERSIONCODE, code);
    }

    public int getVersionCode() {
        return getIntValue(APPVERSIONCODE, 0);
    }

    /**
     * Channel id stored as an int, 0 when unset.
     */
    public void setAppChannelId(int nAppChannelId) {
        setIntValue(APPCHANNELID, nAppChannelId);
    }

    public int getAppChannelId() {
        return getIntValue(APPCHANNELID, 0);
    }

    /**
     * The string channel id uses its own key.
     */
    public void setAppChannelId2(String appChannelId2) {
        setStringValue(APPCHANNELID2, appChannelId2);
    }

    public String getAppChannelId2() {
        return getStringValue(APPCHANNELID2, "");
    }

    /**
     * Global flag with default false.
     */
    public boolean getChooseCoverSate() {
        return getBooleanValue(CHOOSE_COVER_STATE, false);
    }

    public void setChooseCoverSate(boolean state) {
        setBooleanValue(CHOOSE_COVER_STATE, state);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHasSkipFromAd() {
        return getBooleanValue(HAS_SKIP_FROM_AD, false);
    }

    public void setHasSkipFromAd(boolean flag) {
        setBooleanValue(HAS_SKIP_FROM_AD, flag);
    }

    /**
     * Global flag with default false.
     */
    public boolean getSnsBindHintStatus() {
        return getBooleanValue(SNS_BIND_HINT, false);
    }

    public void setSnsBindHintStatus(boolean value) {
        setBooleanValue(SNS_BIND_HINT, value);
    }

    /* 多人视频礼物栏 */
    public boolean isInviteGuideShow() {
        // Defaults to true; setInviteGuideShow below only writes false, so the guide shows until
        // that runs.
        return getBooleanValue(GUIDE_VCALL_INVITE, true);
    }

    /**
     * Writes false with no argument.
     */
    public void setInviteGuideShow() {
        setBooleanValue(GUIDE_VCALL_INVITE, false);
    }

    //订阅按钮分组分享的时间
    public long getGroupShareTime(String gid){
        // Group id goes first, e.g. "g1group_share_time".
        return getLongValue(gid + GROUP_SHARE_TIME, 0);
    }

    /**
     * Writes the same key shape as getGroupShareTime.
     */
    public void setGroupShareTime(String gid,long groupShareTime){
        setLongValue(gid + GROUP_SHARE_TIME, groupShareTime);
    }

    /**
     * Appends the type after the shared-time key, e.g. "g1group_share_timeA", so each type has its
     * own entry beside the plain one.
     */
    public long getGroupSelectShareTime(String gid, String type){
        return getLongValue(gid + GROUP_SHARE_TIME + type, 0);
    }

    public void setGroupSelectShareTime(String gid, String type, long groupShareTime){
        setLongValue(gid + GROUP_SHARE_TIME + type, groupShareTime);
    }

    /**
     * Default is the string "-1", not an empty string.
     */
    public String getVideoNewFraSelect() {
        return getStringValue(VIDEO_NEW_SELECT, "-1");
    }

    public void setVideoNewFraSelect(String id) {
        setStringValue(VIDEO_NEW_SELECT, id);
    }

    /**
     * false until setLevelTip runs.
     */
    public boolean getLevelTip() {
        return getBooleanValue(GUIDE_NEW_LEVEL, false);
    }

    /**
     * Writes true with no argument.
     */
    public void setLevelTip() {
        setBooleanValue(GUIDE_NEW_LEVEL, true);
    }

    /**
     * Stores the invite text as given.
     */
    public void setInviteText(String text) {
        setStringValue(TEXT_VCALL_INVITE, text);
    }

    public String getInviteText() {
        return getStringValue(TEXT_VCALL_INVITE, "");
    }

    /**
     * The caller supplies the default, so an unset user returns isNew; key example
     * "new_user_skip_live42".
     */
    public boolean isEnterLiveRoom(String userId, boolean isNew) {
        return getBooleanValue(RECOMMEND_NEW_USER_SKIP_LIVE + userId, isNew);
    }

    /**
     * Writes the same per-user key.
     */
    public void setIsEnterLiveRoom(String userId, boolean enter) {
        setBooleanValue(RECOMMEND_NEW_USER_SKIP_LIVE + userId, enter);
    }

    /**
     * Replaces the single stored string with this user id; earlier ids are not kept.
     */
    public void setIsNewUser(String userId) {
        setStringValue(NEW_USER1, userId);
    }

    /**
     * Returns "" when no id has been stored.
     */
    public String getNewUserIds() {
        return getStringValue(NEW_USER1, "");
    }

    /**
     * User id first, e.g. "42new_user_follow".
     */
    public void setIsNewUserFollow(String userId, boolean isFollow) {
        setBooleanValue(userId + NEW_USER_FOLLOW, isFollow);
    }

    /**
     * false when unset.
     */
    public boolean isNewUserFollow(String userId) {
        return getBooleanValue(userId + NEW_USER_FOLLOW, false);
    }

    /**
     * Key userId + "new_user_follow_show".
     */
    public void setIsNewUserGuideFollowShow(String userId, boolean isShow) {
        setBooleanValue(userId + NEW_USER_FOLLOW_show, isShow);
    }

    public boolean isNewUserGuideFollowShow(String userId) {
        return getBooleanValue(userId + NEW_USER_FOLLOW_show, false);
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public String getLetterUnfollowClickUser() {
        return getStringValue(LETTER_UNFLLOW_CLICK, "");
    }

    public void setLetterUnfollowClickUser(String user) {
        setStringValue(LETTER_UNFLLOW_CLICK, user);
    }


    /**
     * User id goes first, e.g. "42show_invite_dialog"; false when unset.
     */
    public boolean getShowInviteDialog(String userId) {
        return getBooleanValue(userId + SHOW_INVITE_DIALOG, false);
    }

    /**
     * Writes the same per-user key.
     */
    public void setShowInviteDialog(String userId, boolean isFollow) {
        setBooleanValue(userId + SHOW_INVITE_DIALOG, isFollow);
    }

    // 获取新用户注册时间戳
    public long getNewUsersRegistTimeOld() {
        // Reads the long entry NEW_USER_REGIST_TIME, which the setter below does not touch.
        return getLongValue(NEW_USER_REGIST_TIME, 0);
    }

    /**
     * Stores a string under NEW_USER_REGIST_TIME1, separate from the long entry read above.
     */
    public void setNewUsersRegistTime(String regist_time) {
        setStringValue(NEW_USER_REGIST_TIME1, regist_time);
    }

    /**
     * Returns "" when unset.
     */
    public String getNewUsersRegistTime() {
        return getStringValue(NEW_USER_REGIST_TIME1, "");
    }

    /**
     * A string value, "" when unset.
     */
    public String getIsNoDisturb() {
        return getStringValue(NOTIFI_NO_DISTURB, "");
    }

    public void setIsNoDisturb(String isNoDisturb) {
        setStringValue(NOTIFI_NO_DISTURB, isNoDisturb);
    }

    /**
     * Long time, 0 when unset.
     */
    public void setFirstCloseTime(long time) {
        setLongValue(GRADE_FIRST_CLOSE_TIME, time);
    }

    public long getFirstCloseTime() {
        return getLongValue(GRADE_FIRST_CLOSE_TIME, 0);
    }

    /**
     * Long time, 0 when unset.
     */
    public void setLastGradeWindowPopupTime(long time) {
        setLongValue(GRADE_LAST_POPUP_TIME, time);
    }

    public long getLastGradeWindowPopupTime() {
        return getLongValue(GRADE_LAST_POPUP_TIME, 0);
    }

    /**
     * Stores the version string as given.
     */
    public void recordApkVersion(String version) {
        setStringValue(GRADE_APK_VER, version);
    }

    /**
     * The caller supplies the default returned when no version has been stored.
     */
    public String getRecordApkVersion(String defValue) {
        return getStringValue(GRADE_APK_VER, defValue);
    }

    /**
     * Int count, 0 when unset.
     */
    public int getCloseCount() {
        return getIntValue(GRADE_CLOSE_COUNT, 0);
    }

    public void setCloseCount(int closeCount) {
        setIntValue(GRADE_CLOSE_COUNT, closeCount);
    }

    /**
     * Global flag with default false.
     */
    public boolean getUserHasGrade() {
        return getBooleanValue(GRADE_USER_SOCRED, false);
    }

    public void setUserHasGrade(boolean grade) {
        setBooleanValue(GRADE_USER_SOCRED, grade);
    }

    /**
     * Int count, 0 when unset.
     */
    public int getRankNewStarLivingTipsCount() {
        return getIntValue(RANK_NEW_STAR_LIVING_TIPS_COUNT, 0);
    }

    public void setRankNewStarLivingTipsCount(int count) {
        setIntValue(RANK_NEW_STAR_LIVING_TIPS_COUNT, count);
    }

    /**
     * Defaults to true; setShowPrepareWarning only writes false.
     */
    public boolean isShowPrepareWarning() {
        return getBooleanValue(HAS_UPLIVE_WARNING, true);
    }

    /**
     * Writes false with no argument.
     */
    public void setShowPrepareWarning() {
        setBooleanValue(HAS_UPLIVE_WARNING, false);
    }

    /**
     * Global flag with default false.
     */
    public boolean getShowShortVideo() {
        return getBooleanValue(SHORT_OPEN, false);
    }

    public void setShowShortVideo(boolean show) {
        setBooleanValue(SHORT_OPEN, show);
    }

    /**
     * Reads PHOTO_TRIM_IS_LOGIN with default false.
     */
    public boolean getIsLogin() {
        return getBooleanValue(PHOTO_TRIM_IS_LOGIN, false);
    }

    /**
     * Group id appended directly, e.g. "gifticon_click_timeg1".
     */
    public void setGiftIconClickTime(String gid, long time) {
        setLongValue(GIFTICON_CLICK_TIME + gid, time);
    }

    /**
     * 0 when unset.
     */
    public long getGiftIconClickTime(String gid) {
        return getLongValue(GIFTICON_CLICK_TIME + gid, 0);
    }

    public void setFirstWatchLive(boolean isFirstWatchLive) {
        setBooleanValue(USER_FIRST_WATCH_LIVE, isFirstWatchLive);
    }

    /**
     * Defaults to true until false is stored.
     */
    public boolean getFirstWatchLive() {
        return getBooleanValue(USER_FIRST_WATCH_LIVE, true);
    }

    /**
     * Long value, 0 when unset.
     */
    public void setFirstServiceActive(long sId) {
        setLongValue(FIRST_SERVICE_ACTIVE, sId);
    }

    public long getFirstServiceActive() {
        return getLongValue(FIRST_SERVICE_ACTIVE, 0);
    }

    /**
     * Long value under FIRST_RECHARGE_GIFT_BANNER_SHOW, 0 when unset.
     */
    public void setGarteViaGiftBannerShow(long sId) {
        setLongValue(FIRST_RECHARGE_GIFT_BANNER_SHOW, sId);
    }

    public long getGarteViaGiftBannerShow() {
        return getLongValue(FIRST_RECHARGE_GIFT_BANNER_SHOW, 0);
    }

    /**
     * Global flag with default false.
     */
    public void setSharedFlag(boolean sharedFlag) {
        setBooleanValue(SHARED_FLAG, sharedFlag);
    }

    public boolean getSharedFlag() {
        return getBooleanValue(SHARED_FLAG, false);
    }

    /**
     * The time argument is appended to the prefix, e.g. "market_enter_reddot_t1", and startTime is
     * the stored long.
     */
    public void setMarketRedDotTime(String time, long startTime) {
        setLongValue(MARKET_ENTER_REDDOT + time, startTime);
    }

    /**
     * 0 when unset.
     */
    public long getMarketRedDotTime(String time) {
        return getLongValue(MARKET_ENTER_REDDOT + time, 0);
    }

    /**
     * Global flag with default false.
     */
    public boolean getBadgeRedPointFlag() {
        return getBooleanValue(BADGE_RED_POINT, false);
    }

    public void setBadgeRedPointFlag(boolean blockOfficial) {
        setBooleanValue(BADGE_RED_POINT, blockOfficial);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLastTimeSysEntry() {
        return getLongValue(LAST_TIME_SYS_ENTRY, 0);
    }

    public void setLastTimeSysEntry(long lastTimeSysEntry) {
        setLongValue(LAST_TIME_SYS_ENTRY, lastTimeSysEntry);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLastTimeFamEntry() {
        return getLongValue(LAST_TIME_FAM_ENTRY, 0);
    }

    public void setLastTimeFamEntry(long lastTimeFamEntry) {
        setLongValue(LAST_TIME_FAM_ENTRY, lastTimeFamEntry);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLastTimeNoFolEntry() {
        return getLongValue(LAST_TIME_NO_FOL_ENTRY, 0);
    }

    public void setLastTimeNoFolEntry(long lastTimeNoFolEntry) {
        setLongValue(LAST_TIME_NO_FOL_ENTRY, lastTimeNoFolEntry);
    }

    public long getMomentTime() {

        // Unset returns the current time, so a first read reports no gap since the last message.
        return getLongValue(TIME_MOMENT_MSG, System.currentTimeMillis());
    }

    public void setMomentTime(long time) {

        setLongValue(TIME_MOMENT_MSG, time);
    }

    public long getLastTimeMomentEntry() {
        // Unset also returns the current time.
        return getLongValue(LAST_TIME_MOMENT_ENTRY, System.currentTimeMillis());
    }

    public void setLastTimeMomentEntry(long time) {
        setLongValue(LAST_TIME_MOMENT_ENTRY, time);
    }

    //关注页气泡提示
    public long getFollowBubbleTime() {
        // Long time, 0 when unset.
        return getLongValue(TIME_FOLLOW_BUBBLE, 0);
    }

    public void setFollowBubbleTime(long time) {
        setLongValue(TIME_FOLLOW_BUBBLE, time);
    }

    //关注页当前显示页面的标识
    public String getFollowingPageTime() {
        // A string entry whose default is "0".
        return getStringValue(QUERY_FOLLOWING_TIME, "0");
    }

    public void setFollowingPageTime(String isRecommend) {
        setStringValue(QUERY_FOLLOWING_TIME, isRecommend);
    }

    /**
     * 0 until setServerUpClickOk runs.
     */
    public long getServerUpClickOk() {
        return getLongValue(SERVER_UPDATE_OK_TIME, 0);
    }


    /**
     * Stores the current wall-clock time, not a caller value.
     */
    public void setServerUpClickOk() {
        setLongValue(SERVER_UPDATE_OK_TIME, System.currentTimeMillis());
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLastShinkTime() {
        return getLongValue(LAST_DOWNLOAD_FILE_SHRINK_TIME, 0);
    }

    public void setLastShinkTime(long looseLockTime) {
        setLongValue(LAST_DOWNLOAD_FILE_SHRINK_TIME, looseLockTime);
    }

    /**
     * Global flag with default false.
     */
    public boolean isNewUser() {
        return getBooleanValue(IS_NEW_USER, false);
    }

    public void setNewUser(boolean isNewUser) {
        setBooleanValue(IS_NEW_USER, isNewUser);
    }

    /**
     * Writes under IS_LAST_CLOSE_PUSH_TIP_OF_HOME, whose text is shared with
     * HAS_CLOSE_CHECK_SYSTEM_NOTIFICATION.
     */
    public void setLastClosePushTip(boolean bClose) {
        setBooleanValue(IS_LAST_CLOSE_PUSH_TIP_OF_HOME, bClose);
    }

    public boolean isLastClosePushTip() {
        return getBooleanValue(IS_LAST_CLOSE_PUSH_TIP_OF_HOME, false);
    }

    /**
     * Stored under the text "close_num_check_system_notification".
     */
    public void setClosePushTipNum(int num) {
        setIntValue(CLOSE_PUSH_TIP_NUM_OF_HOME, num);
    }

    public int getClosePushTipNum() {
        return getIntValue(CLOSE_PUSH_TIP_NUM_OF_HOME, 0);
    }


    /**
     * Reads LAST_SHOW_PUSH_TIP_TIME_OF_HOME, the same entry as
     * LAST_CHECK_SYSTEM_NOTIFICATION_TIME; 0 when unset.
     */
    public long getLastShowPushTipTime() {
        return getLongValue(LAST_SHOW_PUSH_TIP_TIME_OF_HOME, 0);

    }

    public void setLastShowPushTipTime(long time) {
        setLongValue(LAST_SHOW_PUSH_TIP_TIME_OF_HOME, time);
    }

    /**
     * The follow-page variant keeps its own three keys, apart from the home entries.
     */
    public void setLastClosePushTipOfFollow(boolean bClose) {
        setBooleanValue(IS_LAST_CLOSE_PUSH_TIP_OF_FOLLOW, bClose);
    }

    public boolean isLastClosePushTipOfFollow() {
        return getBooleanValue(IS_LAST_CLOSE_PUSH_TIP_OF_FOLLOW, false);
    }

    public void setClosePushTipNumOfFollow(int num) {
        setIntValue(CLOSE_PUSH_TIP_NUM_OF_FOLLOW, num);
    }

    public int getClosePushTipNumOfFollow() {
        return getIntValue(CLOSE_PUSH_TIP_NUM_OF_FOLLOW, 0);
    }


    public long getLastShowPushTipTimeOfFollow() {
        return getLongValue(LAST_SHOW_PUSH_TIP_TIME_OF_FOLLOW, 0);

    }

    public void setLastShowPushTipTimeOfFollow(long time) {
        setLongValue(LAST_SHOW_PUSH_TIP_TIME_OF_FOLLOW, time);
    }

    /**
     * Writes false with no argument; the getter below defaults to true.
     */
    public void setIsFirstChargeDialogShow() {
        setBooleanValue(FIRST_CHARGE_DIALOG_SHOW, false);
    }

    public boolean getIsFirstChargeDialogShow() {
        return getBooleanValue(FIRST_CHARGE_DIALOG_SHOW, true);
    }

    /**
     * Defaults to true until setIsFirstChargeTipsShow writes false.
     */
    public boolean getIsFirstChargeTipsShow() {
        return getBooleanValue(FIRST_CHARGE_TIPS_SHOW, true);
    }

    public void setIsFirstChargeTipsShow() {
        setBooleanValue(FIRST_CHARGE_TIPS_SHOW, false);
    }

    /**
     * Global flag with default false.
     */
    public boolean getVidShowState() {
        return getBooleanValue(SHORT_VID_SHOW_HINT, false);
    }

    public void setVidShowState(boolean bShow) {
        setBooleanValue(SHORT_VID_SHOW_HINT, bShow);
    }

    /**
     * Defaults to true.
     */
    public boolean isShowBubbleTagPage() {
        return getBooleanValue(IS_SHOW_BUBBLE_TAG_PAGE, true);
    }

    public void setShowBubbleTagPage(boolean state) {
        setBooleanValue(IS_SHOW_BUBBLE_TAG_PAGE, state);
    }

    /**
     * Defaults to true.
     */
    public boolean isShowVideoBeforeLogin() {
        return getBooleanValue(IS_SHOW_VIDEO_BEFORE_LOGIN, true);
    }

    public void setShowVideoBeforeLogin(boolean state) {
        setBooleanValue(IS_SHOW_VIDEO_BEFORE_LOGIN, state);
    }

    /**
     * Returns 2 when unset.
     */
    public int getFilterType() {
        return getIntValue(FILTER_TYPE, 2);
    }

    public void setFilterType(int type) {
        setIntValue(FILTER_TYPE, type);
    }


    //直播火焰开播引导
    public boolean isNewBroadcast() {
        // Defaults to true.
        return getBooleanValue(GUIDE_NEW_ANCHOR, true);
    }

    public void setNewBroadcast(boolean isNewBroadcast) {
        setBooleanValue(GUIDE_NEW_ANCHOR, isNewBroadcast);
    }

    //关注页引导
    public boolean isShowFollowGuide() {
        // Defaults to true; setShowFollowGuide below only writes false.
        return getBooleanValue(FOLLOW_GUIDE_LIVE, true);
    }

    public void setShowFollowGuide() {
        setBooleanValue(FOLLOW_GUIDE_LIVE, false);
    }

    //新手引导
    public void setFirstToOpen(boolean value) {
        // Writes the flag that isFirstToOpen reads with default true.
        setBooleanValue(FIRST_TO_OPEN, value);
    }

    public boolean isFirstToOpen() {
        return getBooleanValue(FIRST_TO_OPEN, true);
    }

    /**
     * Defaults to true.
     */
    public boolean isRegisterLifeStatus() {
        return getBooleanValue(REGISTER_APP_LIFE_STATUS, true);
    }

    public void setIsRegisterLifeStatus(boolean b) {
        setBooleanValue(REGISTER_APP_LIFE_STATUS, b);
    }

    /**
     * Writes the flag that isFirstToInviteFromLetter reads with default true.
     */
    public void setFirstToInviteFromLetter(boolean value) {
        setBooleanValue(FIRST_TO_INVITE_ACT_FROM_LETTER, value);
    }

    public boolean isFirstToInviteFromLetter() {
        return getBooleanValue(FIRST_TO_INVITE_ACT_FROM_LETTER, true);
    }

    /**
     * Vid appended directly, e.g. "swipe_livev1".
     */
    public void setSwipeLive(String liveVid, boolean value) {
        setBooleanValue(SWIPE_LIVE + liveVid, value);
    }

    /**
     * Defaults to true for a vid never stored.
     */
    public boolean getSwipeLive(String liveVid) {
        return getBooleanValue(SWIPE_LIVE + liveVid, true);
    }

    /**
     * Defaults to true.
     */
    public boolean getAddressIsFirst() {
        return getBooleanValue(ADDRESS_FIRST_SAVE, true);
    }

    public void setAddressIsFirst(boolean b) {
        setBooleanValue(ADDRESS_FIRST_SAVE, b);
    }

    /**
     * Bid appended directly, e.g. "map_cache_prepareb1"; the stored value is the given string.
     */
    public void setPrepareSwitchMap(String bid, String time) {
        setStringValue(MAP_CACHE_PREPARE + bid, time);
    }

    public String getPrepareSwitchMap(String bid) {
        return getStringValue(MAP_CACHE_PREPARE + bid, "");
    }

    /**
     * Returns "" when unset.
     */
    public String getLastLoginUserInfo() {
        return getStringValue(LAST_LOGIN_USER_INFO, "");
    }

    public void setLastLoginUserInfo(String value) {
        setStringValue(LAST_LOGIN_USER_INFO, value);
    }


    /**
     * Broadcaster id appended directly, e.g. "prepare_red_point7".
     */
    public void setPrepareRedPointShow(String broadcasterId, boolean value) {
        setBooleanValue(PREPARE_RED_POINT + broadcasterId, value);
    }

    public boolean getPrepareRedPointShow(String broadcasterId) {
        return getBooleanValue(PREPARE_RED_POINT + broadcasterId, false);
    }

    /**
     * Stores the string as given.
     */
    public void setShineLoginUserInfo(String value) {
        setStringValue(SHINE_LOGIN_USER_INFO, value);
    }

    public String getShineLoginUserInfo() {
        return getStringValue(SHINE_LOGIN_USER_INFO, "");
    }

    /**
     * Stores the string as given.
     */
    public void setUserCenterInfo(String value) {
        setStringValue(SHINE_USER_CENTER_INFO, value);
    }

    public String getUserCenterInfo() {
        return getStringValue(SHINE_USER_CENTER_INFO, "");
    }

    /**
     * Stores the open id as given.
     */
    public void setChatWithOpenid(String openid) {
        setStringValue(SHINE_CHAT_WITH_OPENID, openid);
    }

    public String getChatWithOpenid() {
        return getStringValue(SHINE_CHAT_WITH_OPENID, "");
    }

    /**
     * Long time, 0 when unset.
     */
    public void setLastTimeFreshGoogleToken(long time) {
        setLongValue(LOGIN_LAST_TIME_FRESH_TOKEN_FOR_GOOGLE, time);
    }

    public long getLastTimeFreshGoogleToken() {
        return getLongValue(LOGIN_LAST_TIME_FRESH_TOKEN_FOR_GOOGLE, 0);
    }

    public void setShineLoginTokenTime(String value) {
        setStringValue(SHINE_LOGIN_TOKEN_TIME, value);
    }

    /**
     * The default is null, not "", so callers must handle a null result when nothing is stored.
     */
    public String getShineLoginTokenTime() {
        return getStringValue(SHINE_LOGIN_TOKEN_TIME, null);
    }

    /**
     * Stores the string as given.
     */
    public void setShineShowVerifyTime(String value) {
        setStringValue(SHINE_SHOW_VERIFY_TIME, value);
    }

    public String getShineShowVerifyTime() {
        return getStringValue(SHINE_SHOW_VERIFY_TIME, "");
    }

    /**
     * Stores the string as given.
     */
    public void setCreateShortcut(String value) {
        setStringValue(SHINE_CREATE_SHORTCUT, value);
    }

    public String getCreateShortcut() {
        return getStringValue(SHINE_CREATE_SHORTCUT, "");
    }


    /**
     * Stores the string as given.
     */
    public void setFacebookLoginInfo(String value) {
        setStringValue(FACEBOOK_LOGIN_INFO, value);
    }

    public String getFacebookLoginInfo() {
        return getStringValue(FACEBOOK_LOGIN_INFO, "");
    }

    /**
     * Stores the string as given.
     */
    public void setLoginData(String string) {
        setStringValue(LOGIN_DATA, string);
    }

    public String getLoginData() {
        return getStringValue(LOGIN_DATA, "");
    }


    /**
     * Returns "" when nothing is stored under LOGIN_GOOGLE_ACCOUNT_DATA.
     */
    public String getGoogleAccountData() {
        return getStringValue(LOGIN_GOOGLE_ACCOUNT_DATA, "");
    }

    /**
     * Uses the literal "app_lan", the same text as the APP_LAN constant.
     */
    public void setAppLan(int n) {
        setIntValue("app_lan", n);
    }

    public int getAppLan() {
        return getIntValue("app_lan", 0);
    }

    /**
     * Stores the string as given.
     */
    public void setLoginUserInfo(String string) {
        setStringValue(LOGIN_USER_INFO, string);
    }

    public String getLoginUserInfo() {
        return getStringValue(LOGIN_USER_INFO, "");
    }

    /**
     * Global flag with default false.
     */
    public boolean isLoginByGoogleAccount(){
        return getBooleanValue(LOGIN_BY_GOOGLE_ACCOUNT, false);
    }

    /**
     * Stores under the text "com.cm.show.LOGIN_EMAIL".
     */
    public void setLoginUserEmail(String string) {
        setStringValue(LOGIN_USER_EMAIL, string);
    }

    /**
     * Stores under the text "com.cm.show.LOGIN_EMAIL_VERIFY".
     */
    public void setEmailVerify(String s) {
        setStringValue(LOGIN_USER_EMAIL_VERIFY, s);
    }

    /**
     * Stores the string as given.
     */
    public void setCleanUserInfo(String string) {
        setStringValue(CLEAN_USER_INFO, string);
    }

    public String getCleanUserInfo() {
        return getStringValue(CLEAN_USER_INFO, "");
    }

    /**
     * Stores the string as given.
     */
    public void setLoginSidInit(String s) {
        setStringValue(LOGIN_SID_INIT, s);
    }

    public String getLoginSidInit() {
        return getStringValue(LOGIN_SID_INIT, "");
    }

    /**
     * getUploadFailedData reads it back with default "".
     */
    public void setUploadFailedData(String s) {
        setStringValue(LOGIN_UPLOAD_FAILED_DATA, s);
    }

    /**
     * getLoginCmState reads it back with default 0.
     */
    public void setLoginCmState(int state) {
        setIntValue(LOGIN_CM_STATE, state);
    }

    /**
     * getLoginBasicState reads it back with default 0.
     */
    public void setLoginBasicState(int state) {
        setIntValue(LOGIN_BASIC_STATE, state);
    }

    /**
     * getLoginOpenId reads it back with default 0.
     */
    public void setLoginOpenId(long openId) {
        setLongValue(LOGIN_OPENID, openId);
    }

    /**
     * Stores the string as given.
     */
    public void setLoginLastAddress(String adrs) {
        setStringValue(LOGIN_LAST_ADDRESS, adrs);
    }

    public String getLoginLastAddress() {
        return getStringValue(LOGIN_LAST_ADDRESS, "");
    }

    /**
     * Each code-url setter has a matching getter with default "".
     */
    public void setRegistCmCaptureCodeUrl(String value) {
        setStringValue(LOGIN_REGIST_CM_CAPTURE_CODE_URL, value);
    }

    public void setLoginCmCaptureCodeUrl(String value) {
        setStringValue(LOGIN_LOGIN_CM_CAPTURE_CODE_URL, value);
    }

    public void setLoginGoogleCaptureCodeUrl(String value) {
        setStringValue(LOGIN_GOOGLE_CM_CAPTURE_CODE_URL, value);
    }

    public void setLoginWithPhoneCodeUrl(String value) {
        setStringValue(LOGIN_WITH_PHONE_CODE_URL, value);
    }

    public String getRegistCmCaptureCodeUrl() {
        return getStringValue(LOGIN_REGIST_CM_CAPTURE_CODE_URL, "");
    }

    public String getLoginCmCaptureCodeUrl() {
        return getStringValue(LOGIN_LOGIN_CM_CAPTURE_CODE_URL, "");
    }

    /**
     * Reads the entry stored under LOGIN_FACEBOOK_CM_CAPTURE_CODE_URL.
     */
    public String getLoginThirdCMCaptureCodeUrl() {
        return getStringValue(LOGIN_FACEBOOK_CM_CAPTURE_CODE_URL, "");
    }

    public String getLoginWithIdentifyingCodeUrl() {
        return getStringValue(LOGIN_WITH_IDENTIFYING_CODE_URL, "");
    }

    public String getLoginWithPhoneCodeUrl() {
        return getStringValue(LOGIN_WITH_PHONE_CODE_URL, "");
    }

    /**
     * Writes the entry the getter above reads.
     */
    public void setLoginThirdCMCaptureCodeUrl(String value) {
        setStringValue(LOGIN_FACEBOOK_CM_CAPTURE_CODE_URL, value);
    }

    public void setLoginWithIdentifyingCodeUrl(String value) {
        setStringValue(LOGIN_WITH_IDENTIFYING_CODE_URL, value);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLocalWebUpdateTime() {
        return getLongValue(LOCAL_WEB_UPDATE_TIME, 0);
    }

    public void setLocalWebUpdateTime(long localWebUpdateTime) {
        setLongValue(LOCAL_WEB_UPDATE_TIME, localWebUpdateTime);
    }

    /**
     * Int option, 0 when unset.
     */
    public int getLoginOption() {
        return getIntValue(LOGIN_OPTION, 0);
    }

    public void setLoginOption(int option) {
        setIntValue(LOGIN_OPTION, option);
    }

    /**
     * 0 when unset.
     */
    public int getLoginBasicState() {
        return getIntValue(LOGIN_BASIC_STATE, 0);
    }

    public int getLoginCmState() {
        return getIntValue(LOGIN_CM_STATE, 0);
    }

    /**
     * 0 when unset.
     */
    public long getLoginOpenId() {
        return getLongValue(LOGIN_OPENID, 0);
    }

    /**
     * Int count; getLoginHomeTimes returns 0 when unset.
     */
    public void setLoginHomeTimes(int times) {
        setIntValue(LOGIN_HOME_TIMES, times);
    }

    public int getLoginHomeTimes() {
        return getIntValue(LOGIN_HOME_TIMES, 0);
    }

    public String getUploadFailedData() {
        return getStringValue(LOGIN_UPLOAD_FAILED_DATA, "");
    }

    /**
     * Stores the code as given.
     */
    public void setCountryCodeLocal(String countryCode) {
        setStringValue(COUNTRY_CODE_LOCAL, countryCode);
    }

    public String getCountryCodeLocal() {
        return getStringValue(COUNTRY_CODE_LOCAL, "");
    }

    /**
     * Global flag with default false.
     */
    public boolean getTipScene2ShowState() {
        return getBooleanValue(TIP_SCENE2_SHOW_STATE, false);
    }

    public void setTipScene2ShowState(boolean flag) {
        setBooleanValue(TIP_SCENE2_SHOW_STATE, flag);
    }

    //礼物气泡
    public void setWhatchLiveGiftGuide(boolean liveGiftGuide){
        // Global flag read back with default false.
        setBooleanValue(WHAT_LIVE_GIFT_GUIDE, liveGiftGuide);
    }

    public boolean getWhatchLiveGiftGuide(){
        return getBooleanValue(WHAT_LIVE_GIFT_GUIDE, false);
    }

    //邮箱今天是否弹出
    public String getEmailVerifyDialogDate(String userId) {
        // Key is the constant text, which already ends in " : ", followed by the user id.
        return getStringValue(DATE_EMAIL_VERIFY + userId, "");
    }

    /**
     * Writes the same key shape as the getter.
     */
    public void setEmailVerifyDialogDate(String userId,String date) {
        setStringValue(DATE_EMAIL_VERIFY + userId, date);
    }

    //评论图片尺寸
    public boolean getExportBigSizeImage(){
        // Global flag with default false.
        return getBooleanValue(EXPORT_BIG_SIZE_IMAGE, false);
    }

    public void setExportBigSizeImage(boolean isBigSizeImage){
        setBooleanValue(EXPORT_BIG_SIZE_IMAGE, isBigSizeImage);
    }

    /**
     * User id goes first, e.g. "42world_select_popup"; returns "" when unset.
     */
    public String getSelectCountryCode(String userID) {
        return getStringValue(userID+WORLD_SELECT_COUNTRY_CODE, "");
    }

    /**
     * Writes the same key the getter reads.
     */
    public void setSelectCountryCode(String userId,String countryCode) {
        setStringValue(userId+WORLD_SELECT_COUNTRY_CODE, countryCode);
    }

    /**
     * Writes userId + "world_select_country", a separate entry from the code.
     */
    public void setSelectCountry(String userId,String country){
        setStringValue(userId+WORLD_SELECT_COUNTRY,country);
    }

    /**
     * The three game preference flags each default to false.
     */
    public void setCatchDollPref(boolean startShowGuide) {
        setBooleanValue(DOWN_CATCH_DOLL_PREF, startShowGuide);
    }

    public boolean getCatchDollPref() {
        return getBooleanValue(DOWN_CATCH_DOLL_PREF, false);
    }

    public void setEatGamePref(boolean startShowGuide) {
        setBooleanValue(DOWN_EAT_GAME_PREF, startShowGuide);
    }

    public boolean getEatGamePref() {
        return getBooleanValue(DOWN_EAT_GAME_PREF, false);
    }

    public void setTriviaPref(boolean startShowGuide) {
        setBooleanValue(DOWN_TRIVIA_PREF, startShowGuide);
    }

    public boolean getTriviaPref() {
        return getBooleanValue(DOWN_TRIVIA_PREF, false);
    }


    /**
     * Int channel, 0 when unset.
     */
    public int getLastShareChannel() {
        return getIntValue(LAST_SHARE_CHANNEL, 0);
    }

    public void setLastShareChannel(int channel) {
        setIntValue(LAST_SHARE_CHANNEL, channel);
    }

    /**
     * Returns -1 when unset, so 0 remains a usable type.
     */
    public int getShareType() {
        return getIntValue(LAST_SHARE_TYPE, -1);
    }

    public void setShareType(int type) {
        setIntValue(LAST_SHARE_TYPE, type);
    }

    /**
     * Defaults to true until false is stored.
     */
    public boolean isFirstFilterGuide() {
        return getBooleanValue(FILTER_GUIDE_STATE, true);
    }

    public void setFirstFilterGuideState(boolean isGuideState) {
        setBooleanValue(FILTER_GUIDE_STATE, isGuideState);
    }

    /**
     * Global flag with default false.
     */
    public boolean isFavorBtnGuided() {
        return getBooleanValue(FAVOR_BTN_GUIDE, false);
    }

    public void setFavorBtnGuide(boolean isGuided) {
        setBooleanValue(FAVOR_BTN_GUIDE, isGuided);
    }

    /**
     * The caller supplies the default returned when unset.
     */
    public int getSearchRedHotClicked(int defaultValue) {
        return getIntValue(SEARCH_RED_HOT_CLICKED, defaultValue);
    }

    public void setSearchRedHotClicked(int value) {
        setIntValue(SEARCH_RED_HOT_CLICKED, value);
    }

    /**
     * The caller supplies the default returned when unset.
     */
    public int getSearchRedHotFirst(int defaultValue) {
        return getIntValue(SEARCH_RED_HOT_FIRST, defaultValue);
    }

    public void setSearchRedHotFirst(int value) {
        setIntValue(SEARCH_RED_HOT_FIRST, value);
    }

    /**
     * String value, "" when unset.
     */
    public String getApiSwitch() {
        return getStringValue(API_SWITCH, "");
    }

    public void setApiSwitch(String value) {
        setStringValue(API_SWITCH, value);
    }

    /**
     * True only when the stored int is exactly 1; unset gives 0 and therefore false, and any other
     * value also gives false. Key example: "user_function_switchchat".
     */
    public boolean isSwitchOff(String key) {
        return getIntValue(USER_FUNCTION_SWITCH + key, 0) == 1;
    }

    /**
     * Stores the status as given; only 1 makes isSwitchOff return true.
     */
    public void setSwitchStatus(String key, int status) {
        setIntValue(USER_FUNCTION_SWITCH + key, status);
    }

    /**
     * String config, "" when unset.
     */
    public String getWebSocketConfig() {
        return getStringValue(WEB_SOCKET_CONFIG, "");
    }

    public void setWebSocketConfig(String config) {
        setStringValue(WEB_SOCKET_CONFIG, config);
    }

    /**
     * String value, "" when unset.
     */
    public String getWebSocketDispatch() {
        return getStringValue(DISPATCH_WEBSOCKET, "");
    }

    public void setWebSocketDispatch(String dispatch) {
        setStringValue(DISPATCH_WEBSOCKET, dispatch);
    }

    /**
     * Open id goes first, e.g. "7websocket_token".
     */
    public String getWebSocketToken(String openId) {
        return getStringValue(openId + DISPATCH_TOKEN, "");
    }

    /**
     * Writes the same open-id key.
     */
    public void setWebSocketToken(String openId, String id) {
        setStringValue(openId + DISPATCH_TOKEN, id);
    }

    /**
     * Key openId + "dispatch_websocket_time"; 0 when unset.
     */
    public long getWebSocketTokenTime(String openId) {
        return getLongValue(openId + DISPATCH_TOKEN_TIME, 0);
    }

    public void setWebSocketTokenTime(String openId, long time) {
        setLongValue(openId + DISPATCH_TOKEN_TIME, time);
    }

    /**
     * The open id comes after the prefix, e.g. "list_msgid_websocket7", unlike the other
     * per-open-id keys here.
     */
    public String getWebSocketMsId(String openId) {
        return getStringValue(LIST_MSGID_WEBSOCKET + openId, "");
    }

    public void setWebSocketMsId(String openId, String msid) {
        setStringValue(LIST_MSGID_WEBSOCKET + openId, msid);
    }

    /**
     * Open id first, e.g. "7last_msgid_websocket"; a long, kept apart from the string list above.
     */
    public long getWebSocketMsgId(String openId) {
        return getLongValue(openId + LAST_MSGID_WEBSOCKET, 0);
    }

    public void setWebSocketMsgId(String openId, long msgid) {
        setLongValue(openId + LAST_MSGID_WEBSOCKET, msgid);
    }

    /**
     * Global flag with default false.
     */
    public boolean getWebSocketNoPushAck() {
        return getBooleanValue(WEB_SOCKET_PUSH_NO_ACK, false);
    }

    public void setWebSocketNoPushAck(boolean no_ack) {
        setBooleanValue(WEB_SOCKET_PUSH_NO_ACK, no_ack);
    }

    /**
     * Global flag with default false.
     */
    public boolean getWebSocketTokenExpire() {
        return getBooleanValue(WEB_SOCKET_TOKEN_EXPIRE, false);
    }

    public void setWebSocketTokenExpire(boolean expire) {
        setBooleanValue(WEB_SOCKET_TOKEN_EXPIRE, expire);
    }

    /**
     * Global flag with default false.
     */
    public boolean getFirstTaskLookStatus() {
        return getBooleanValue(TASK_FIRST_LOOK, false);
    }

    /**
     * A boxed parameter; null throws NullPointerException on unboxing.
     */
    public void setFirstTaskLookStatus(Boolean isFirstDimond) {
        setBooleanValue(TASK_FIRST_LOOK, isFirstDimond);
    }

    public boolean getInviteFirstLookStatus() {
        return getBooleanValue(INVITE_FIRST_LOOK, false);
    }

    /**
     * A boxed parameter; null throws NullPointerException on unboxing.
     */
    public void setInviteFirstLookStatus(Boolean isFirstDimond) {
        setBooleanValue(INVITE_FIRST_LOOK, isFirstDimond);
    }


    public boolean getPartnerShipLookStatus() {
        return getBooleanValue(PARTS_FIRST_LOOK, false);
    }

    /**
     * A boxed parameter; null throws NullPointerException on unboxing.
     */
    public void setPartnerShipLookStatus(Boolean isFirstDimond) {
        setBooleanValue(PARTS_FIRST_LOOK, isFirstDimond);
    }

    /**
     * Global flag with default false.
     */
    public boolean getVipFirstLooktatus() {
        return getBooleanValue(VIP_FIRST_LOOK, false);
    }

    public void setVipFirstLooktatus(boolean isFirstDimond) {
        setBooleanValue(VIP_FIRST_LOOK, isFirstDimond);
    }
    //系统通知
    public boolean getMessageAlerts() {
        // Defaults to true.
        return getBooleanValue(NOTIFI_MAMAGER_SP_NOTIFI_IS_OPENED, true);
    }

    public void setMessageAlerts(boolean isOpenedMsgAlert) {
        setBooleanValue(NOTIFI_MAMAGER_SP_NOTIFI_IS_OPENED, isOpenedMsgAlert);
    }

    /**
     * Returns the stored int despite the is-prefix; 0 when unset.
     */
    public int isAuthorized() {
        return getIntValue(AUTHORIZED, 0);
    }

    public void setAuthorize(int authorize) {
        setIntValue(AUTHORIZED, authorize);
    }


    /**
     * Defaults to true.
     */
    public boolean getOfficialLetterAlerts() {
        return getBooleanValue(NOTIFI_OFFICIAL_LETTER_IS_OPENED, true);
    }

    public void setOfficialLetterAlerts(boolean isOpenedOfcLtr) {
        setBooleanValue(NOTIFI_OFFICIAL_LETTER_IS_OPENED, isOpenedOfcLtr);
    }

    /**
     * Int type, 0 when unset.
     */
    public int getIcType() {
        return getIntValue(IC_TYPE, 0);
    }

    public void setIcType(int icType) {
        setIntValue(IC_TYPE, icType);
    }

    /**
     * String value, "" when unset.
     */
    public String getIcActiveTime() {
        return getStringValue(IC_ACTIVE, "");
    }

    public void setIcActiveTime(String activeTime) {
        setStringValue(IC_ACTIVE, activeTime);
    }

    /**
     * 开播次数
     */
    public int getUpLiveTimes(String id) {
        // The id is appended directly, e.g. "uplive_times42"; 0 when unset.
        return getIntValue(UPLIVE_TIMES + id, 0);
    }

    public void setUpLiveTimes(String id, int times) {
        // Adds rather than replaces: with 3 stored and times 2, the new value is 5. The current
        // count is read through the cache, so pending increments are included.
        setIntValue(UPLIVE_TIMES + id, getUpLiveTimes(id) + times);
    }

    /**
     * String value, "" when unset.
     */
    public String getThirdRegHead() {
        return getStringValue(THIRD_REG_HEAD, "");
    }

    public void setThirdRegHead(String thirdRegHead) {
        setStringValue(THIRD_REG_HEAD, thirdRegHead);
    }

    /**
     * Global flag with default false.
     */
    public boolean getUpToLev9() {
        return getBooleanValue(UP_TO_LEVEL_9, false);
    }

    public void setUpToLev9(boolean result) {
        setBooleanValue(UP_TO_LEVEL_9, result);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHomePageUpToLev9() {
        return getBooleanValue(UP_TO_LIVEL_9_HOMEPAGE_RED_POINT, false);
    }

    public void setHomePageUpToLev9P(boolean result) {
        setBooleanValue(UP_TO_LIVEL_9_HOMEPAGE_RED_POINT, result);
    }

    /**
     * Global flag with default false.
     */
    public boolean getMyAtrriUpToLev9P() {
        return getBooleanValue(UP_TO_LIVEL_9_MYATRRI_RED_POINT, false);
    }

    public void setMyAttriUpToLev9P(boolean result) {
        setBooleanValue(UP_TO_LIVEL_9_MYATRRI_RED_POINT, result);
    }

    /**
     * Global flag with default false.
     */
    public boolean getFirstAtrriConnectRedP() {
        return getBooleanValue(FIRST_CONNECT_ATRRI_RED_POINT, false);
    }

    public void setFirstAtrriConnectRedP(boolean result) {
        setBooleanValue(FIRST_CONNECT_ATRRI_RED_POINT, result);
    }

    /**
     * Global flag with default false.
     */
    public boolean getFirstHomePageConnectRedP() {
        return getBooleanValue(FIRST_CONNECT_HOMEPAGE_RED_POINT, false);
    }

    public void setFirstHomePageConnectRedP(boolean result) {
        setBooleanValue(FIRST_CONNECT_HOMEPAGE_RED_POINT, result);
    }

    /**
     * Global flag with default false.
     */
    public boolean getConnectFreeCoinsRedp() {
        return getBooleanValue(FIRST_CONNECT_FREE_COINS, false);
    }

    public void setConnectFreeCoinsRedP(boolean result) {
        setBooleanValue(FIRST_CONNECT_FREE_COINS, result);
    }

    /**
     * Defaults to true.
     */
    public boolean isShowNoScreenPK() {
        return getBooleanValue(SHOW_NO_SCREEN, true);
    }

    public void setShowNoScreenPK(boolean isShow) {
        setBooleanValue(SHOW_NO_SCREEN, isShow);
    }

    /**
     * Defaults to true; setShowPkGuide only writes false.
     */
    public boolean isShowPkGuide() {
        return getBooleanValue(SHOW_PK_GUIDE, true);
    }

    public void setShowPkGuide() {
        setBooleanValue(SHOW_PK_GUIDE, false);
    }

    /**
     * Global flag with default false.
     */
    public boolean getMonsterGuideShow() {
        return getBooleanValue(MONSTER_GUIDE_SHOW, false);
    }

    public void setMonsterGuideShow(boolean show) {
        setBooleanValue(MONSTER_GUIDE_SHOW,show);
    }

    /**
     * Global flag with default false.
     */
    public boolean getShowLogoGuide() {
        return getBooleanValue(SHOW_LOGO_GUIDE, false);
    }

    public void setShowLogoGuide(boolean isShow) {
        setBooleanValue(SHOW_LOGO_GUIDE, isShow);
    }

    public int getTribeWarThreeStep(String id, boolean openStar, String type){
        // Key is id + type + openStar, with the boolean written as "true" or "false", e.g. "5",
        // "pk", true give "5pktrue"; returns -1 when unset.
        return getIntValue(id+type+openStar, -1);
    }

    public void setTribeWarThreeStep(String id,boolean openStar, int status, String type){
        // Writes the key shape id + type + openStar.
        setIntValue(id+type+openStar, status);
    }

    public int getTempletThreeStep(String id, boolean openStar, String type){
        // Builds the same key as getTribeWarThreeStep, so for equal arguments both read one entry,
        // with the same -1 default.
        return getIntValue(id+type+openStar, -1);
    }

    public void setTempletThreeStep(String id, boolean openStar, int status, String type){
        setIntValue(id+type+openStar, status);
    }

    public int getTempletNormalTip(String id,boolean openStar,String type){
        // Same id + type + openStar key again, but the default is 0 rather than -1.
        return getIntValue(id+type+openStar, 0);
    }

    public void setTempletNormalTip(String id,boolean openStar,int status,String type){
        setIntValue(id+type+openStar, status);
    }

    // check in push
    public void setCheckInPushNext(String user, boolean boo) {
        // Key is the constant, "_" and the user, e.g. "check_in_push_next_u1".
        setBooleanValue(CHECK_IN_PUSH_NEXT+"_"+user, boo);
    }

    public boolean getCheckInPushNext(String user) {
        return getBooleanValue(CHECK_IN_PUSH_NEXT+"_"+user, false);
    }

    /**
     * Key "feature_refresh_count_after_register_" + user; 0 when unset.
     */
    public int getFeatureRefreshCount(String user) {
        return getIntValue(FEATURE_REFRESH_COUNT_AFTER_REGISTER+"_"+user, 0);
    }

    public void setFeatureRefreshCount(int count, String user) {
        setIntValue(FEATURE_REFRESH_COUNT_AFTER_REGISTER+"_"+user, count);
    }

    /**
     * Global flag read back with default false.
     */
    public void setFirstIntoNotification(boolean hasInto) {
        setBooleanValue(FIRST_INTO_NOTIFICATION, hasInto);
    }

    public boolean getFirstIntoNotification() {
        return getBooleanValue(FIRST_INTO_NOTIFICATION, false);
    }

    public void setEmailActiveStatus(int status) {
        setIntValue(EMAIL_ACTIVE_STATUS, status);
    }

    /**
     * Returns 1, not 0, when unset.
     */
    public int getEmailActiveStatus() {
        return getIntValue(EMAIL_ACTIVE_STATUS, 1);
    }

    /**
     * Stores the address as given.
     */
    public void setEmailActiveAddress(String address) {
        setStringValue(EMAIL_ACTIVE_ADDRESS, address);
    }

    public String getEmailActiveAddress() {
        return getStringValue(EMAIL_ACTIVE_ADDRESS, "");
    }

    /**
     * Stores the password string as given under EMAIL_ACTIVE_PASSWORD.
     */
    public void setEmailActivePassword(String password) {
        setStringValue(EMAIL_ACTIVE_PASSWORD, password);
    }

    public String getEmailActivePassword() {
        return getStringValue(EMAIL_ACTIVE_PASSWORD, "");
    }

    /**
     * Writes false for this uid; the getter defaults to true, so the dialog counts as pending
     * until this runs.
     */
    public void setPlateDiamondDialogShow(String uid) {
        setBooleanValue(PLATE_DIAMOND_DIALOG_SHOW + uid,false);
    }

    /**
     * Uid appended directly, e.g. "plate_diamond_dialog_show42".
     */
    public boolean getPlateDiamondDialogShow(String uid) {
        return getBooleanValue(PLATE_DIAMOND_DIALOG_SHOW+uid,true);
    }

    /**
     * Key "plate_type" + value, e.g. "plate_typeA"; the type is the stored int.
     */
    public void setPlateType(String value, int type) {
        setIntValue(PLATE_TYPE + value, type);
    }

    public int getPlateType(String value) {
        return getIntValue(PLATE_TYPE + value, 0);
    }

    /**
     * String list, "" when unset.
     */
    public String getRegionIdentifyUserList() {
        return getStringValue(USER_REGION_IDENTIFY_LIST, "");
    }

    public void setRegionIdentifyUserList(String userList) {
        setStringValue(USER_REGION_IDENTIFY_LIST, userList);
    }

    /**
     * Uid first, e.g. "42match_use_status"; defaults to true.
     */
    public boolean getIsFirstUseMatch(String uid) {
        return getBooleanValue(uid + MATCH_USE_STATUS, true);
    }

    public void setIsFirstUseMatch(String uid, boolean status) {
        setBooleanValue(uid + MATCH_USE_STATUS, status);
    }

    /**
     * Defaults to false.
     */
    public boolean getIsClickMatch(String uid) {
        return getBooleanValue(uid + MATCH_USE_CLICK, false);
    }

    public void setIsClickMatch(String uid, boolean status) {
        setBooleanValue(uid + MATCH_USE_CLICK, status);
    }

    /**
     * Defaults to true.
     */
    public boolean getIsShowMatchVideo(String uid) {
        return getBooleanValue(uid + MATCH_VIDEO_STATUS, true);
    }

    public void setIsShowMatchVideo(String uid, boolean status) {
        setBooleanValue(uid + MATCH_VIDEO_STATUS, status);
    }

    /**
     * Defaults to false.
     */
    public boolean getIsMatchDialogShow(String uid) {
        return getBooleanValue(uid + MATCH_DIALOG_SHOW, false);
    }

    public void setIsMatchDialogShow(String uid, boolean status) {
        setBooleanValue(uid + MATCH_DIALOG_SHOW, status);
    }

    /**
     * Key is the constant, "_" and the user, e.g. "fond_red_point_show_u1".
     */
    public void setFondRedPointHasShow(boolean bHasShow, String user) {
        setBooleanValue(FOND_RED_POINT_HAS_SHOW+"_"+user, bHasShow);
    }

    public boolean getFondRedPointHasShow(String user) {
        return getBooleanValue(FOND_RED_POINT_HAS_SHOW+"_"+user, false);
    }

    /**
     * Key "fond_red_point_show_date_" + user.
     */
    public void setFondRedPointShowDate(String user, String date) {
        setStringValue(FOND_RED_POINT_SHOW_DATE+"_"+user, date);
    }

    public String getFondRedPointShowDate(String user) {
        return getStringValue(FOND_RED_POINT_SHOW_DATE+"_"+user, "");
    }

    /**
     * Global flag read back with default false.
     */
    public void setStickerPanelHasShow(boolean has) {
        setBooleanValue(STICKER_PANEL_HAS_SHOW, has);
    }

    public boolean getStickerPanelHasShow() {
        return getBooleanValue(STICKER_PANEL_HAS_SHOW, false);
    }

    /**
     * Global flag read back with default false.
     */
    public void setStickerPopHasShow(boolean has) {
        setBooleanValue(STICKER_POP_HAS_SHOW, has);
    }

    public boolean getStickerPopHasShow() {
        return getBooleanValue(STICKER_POP_HAS_SHOW, false);
    }

    /** Whether the broadcast screen has once put on the default sticker (the list's second entry). */
    public boolean hasDefaultStickerApplied() {
        return getBooleanValue("sticker_default_applied", false);
    }

    /**
     * Uses a literal key with no matching constant; hasDefaultStickerApplied reads the same text.
     */
    public void setDefaultStickerApplied(boolean applied) {
        setBooleanValue("sticker_default_applied", applied);
    }

    /**
     * Stores the string as given.
     */
    public void setLastShowRatingDialog(String date) {
        setStringValue(LAST_SHOW_RATING_DIALOG, date);
    }

    public String getLastShowRatingDialog() {
        return getStringValue(LAST_SHOW_RATING_DIALOG, "");
    }

    /**
     * Global flag read back with default false.
     */
    public void setRedunCheckFlag(boolean bFlag) {
        setBooleanValue(DB_REDUN_CHECK_FLAG, bFlag);
    }

    public boolean getRedunCheckFlag() {
        return getBooleanValue(DB_REDUN_CHECK_FLAG, false);
    }

    /**
     * getLastRedunCheckTime reads it back with default 0.
     */
    public void setRedunCheckTime(long time) {
        setLongValue(DB_REDUN_CHECK_TIME, time);
    }

    public long getLastRedunCheckTime() {
        return getLongValue(DB_REDUN_CHECK_TIME, 0);
    }

    /**
     * Stores the id list string as given.
     */
    public void setRedunChaters(String chaters) {
        setStringValue(DB_REDUN_CHATER_IDS, chaters);
    }

    public String getRedunChaters() {
        return getStringValue(DB_REDUN_CHATER_IDS, "");
    }

    public void saveUserFilterHistoryGender(byte gender) {
        // Widens the byte to int for storage; the getter narrows it back, so values from -128 to
        // 127 round-trip unchanged.
        setIntValue(USER_FILTER_HISTORY_GENDER, gender);
    }

    public byte getUserFilterHistoryGender(byte def) {
        // The caller's byte default is widened for getIntValue and the result is cast back to
        // byte.
        return (byte) getIntValue(USER_FILTER_HISTORY_GENDER, def);
    }

    /**
     * Global flag with default false.
     */
    public boolean isUserFilterHistoryEnter() {
        return getBooleanValue(USER_FILTER_HISTORY_ENTER, false);
    }

    public void setUserFilterHistoryEnter(boolean bHasEnter) {
        setBooleanValue(USER_FILTER_HISTORY_ENTER, bHasEnter);
    }

    public void saveUserFilterHistoryAge(int ageMin, int ageMax) {
        // The two bounds are separate writes; each goes through cache on its own, so a flush can
        // fall between them.
        setIntValue(USER_FILTER_HISTORY_AGE_MIN, ageMin);
        setIntValue(USER_FILTER_HISTORY_AGE_MAX, ageMax);
    }

    /**
     * The caller supplies the default returned when unset.
     */
    public int getUserFilterHistoryAgeMin(int defMin) {
        return getIntValue(USER_FILTER_HISTORY_AGE_MIN, defMin);
    }

    /**
     * The caller supplies the default returned when unset.
     */
    public int getUserFilterHistoryAgeMax(int defMax) {
        return getIntValue(USER_FILTER_HISTORY_AGE_MAX, defMax);
    }

    public void saveUserFilterHistoryDistance(int distenceMin, int distenceMax) {
        // Two separate writes, as with the age range.
        setIntValue(USER_FILTER_HISTORY_DISTANCE_MIN, distenceMin);
        setIntValue(USER_FILTER_HISTORY_DISTANCE_MAX, distenceMax);
    }

    /**
     * The caller supplies the default returned when unset.
     */
    public int getUserFilterHistoryDistanceMin(int defMin) {
        return getIntValue(USER_FILTER_HISTORY_DISTANCE_MIN, defMin);
    }

    public int getUserFilterHistoryDistanceMax(int defMax) {
        return getIntValue(USER_FILTER_HISTORY_DISTANCE_MAX, defMax);
    }

    public void saveUserFilterHistoryLocation(float lng, float lat) {
        // Longitude is written before latitude; each is stored as a float.
        setFloatValue(USER_FILTER_HISTORY_LOC_LOG, lng);
        setFloatValue(USER_FILTER_HISTORY_LOC_LAT, lat);
    }

    /**
     * 0f when unset.
     */
    public float getUserFilterHistoryLocationLog() {
        return getFloatValue(USER_FILTER_HISTORY_LOC_LOG, 0f);
    }

    /**
     * 0f when unset.
     */
    public float getUserFilterHistoryLocationLat() {
        return getFloatValue(USER_FILTER_HISTORY_LOC_LAT, 0f);
    }

    public void setSplashOpenCount(String date, boolean value){
        // The date string goes first, e.g. "d1splash_open_count".
        setBooleanValue(date+SPLASH_OPEN_COUNT,value);
    }

    /**
     * Defaults to true for a date never stored.
     */
    public boolean getSplashOpenCount(String date){
        return getBooleanValue(date+SPLASH_OPEN_COUNT,true);
    }

    /**
     * Key date + "splash_open_time".
     */
    public void setSplashOpenTime(String date, long time){
        setLongValue(date+SPLASH_OPEN_TIME,time);
    }

    public long getSplashOpenTime(String date){
        return getLongValue(date+SPLASH_OPEN_TIME,0);
    }

    /**
     * Int type, 0 when unset.
     */
    public void setAdSplashType(int type){
        setIntValue(AD_SPLASH_TYPE,type);
    }

    public int getAdSplashType(){
        return getIntValue(AD_SPLASH_TYPE,0);
    }

    /**
     * Stores the value as given.
     */
    public void setAdSplashVal(String val){
        setStringValue(AD_SPLASH_VAL,val);
    }

    public String getAdSplashVal(){
        return getStringValue(AD_SPLASH_VAL,"");
    }

    public void setAdVideoReplayTimestamp(String date, String adString, int type, long timestamp){
        // Key is date, the constant, the ad string and the type, e.g. "d1", "a", 2 give
        // "d1ad_video_replay_timestampa2".
        setLongValue(date + AD_VIDEO_REPLAY_TIMESTAMP+adString+type,timestamp);
    }

    /**
     * Reads the same four-part key; 0 when unset.
     */
    public long getAdVideoReplayTimestamp(String date, String adString, int type){
       return getLongValue(date + AD_VIDEO_REPLAY_TIMESTAMP+adString+type, 0);
    }

    /**
     * Int value under AD_SPLASH_TIME.
     */
    public void setAdSplashTime(int time){
        setIntValue(AD_SPLASH_TIME, time);
    }

    /**
     * Returns 3 when unset.
     */
    public int getAdSplashTime(){
        return getIntValue(AD_SPLASH_TIME,3);
    }

    /**
     * Stores the url string as given.
     */
    public void setAdSplashUrl(String url){
        setStringValue(AD_SPLASH_URL,url);
    }

    public String getAdSplashUrl(){
        return getStringValue(AD_SPLASH_URL,"");
    }

    /**
     * Global flag read back with default false.
     */
    public void setAdSplashImgSuc(boolean isSuc){
        setBooleanValue(SPLASH_IMG_DOWNLOAD_SUCCESS,isSuc);
    }

    public boolean getAdSplashImgSuc(){
        return getBooleanValue(SPLASH_IMG_DOWNLOAD_SUCCESS,false);
    }

    /**
     * Stores the url string as given.
     */
    public void setSplashBakZipDownloadUrl(String url){
        setStringValue(SPLASH_BAK_ZIP_DOWNLOAD_URL,url);
    }

    public String getSplashBakZipDownloadUrl(){
        return getStringValue(SPLASH_BAK_ZIP_DOWNLOAD_URL,"");
    }

    /**
     * 设置邀请人的id
     * @param uid 邀请人的id
     */
    public void setInstallFromBroadcastWithInviteUid(String uid){
        // Stores the uid as given under INSTALL_FROM_BROADCAST_WITH_INVITE_UID.
        setStringValue(INSTALL_FROM_BROADCAST_WITH_INVITE_UID,uid);
    }

    /**
     * 获取邀请人的id
     */
    public String getInstallFromBroadcastWithInviteUid(){
        // Returns "" when no uid has been stored.
        return getStringValue(INSTALL_FROM_BROADCAST_WITH_INVITE_UID,"");
    }

    /**
     * Global flag read back with default false.
     */
    public void setHasShowHomeSocialGuide(boolean show) {
        setBooleanValue(HAS_SHOW_HOME_SOCIAL_GUIDE, show);
    }

    public boolean getHasShowHomeSocialGuide() {
        return getBooleanValue(HAS_SHOW_HOME_SOCIAL_GUIDE, false);
    }

    public void setRecommendDataEmpty(String rid, boolean value) {
        // String.concat throws NullPointerException for a null rid, whereas the + keys elsewhere
        // would just join the text "null".
        setBooleanValue(RECOMMEND_DATA_EMPTY.concat(rid), value);
    }

    /**
     * Same concat key; false when unset.
     */
    public boolean getRecommendDataEmpty(String rid) {
        return getBooleanValue(RECOMMEND_DATA_EMPTY.concat(rid), false);
    }

    /**
     * Global flag read back with default false.
     */
    public void setRecommendCancelClicked(boolean value) {
        setBooleanValue(RECOMMEND_CANCEL_CLICKED, value);
    }

    public boolean getRecommendCancelClicked() {
        return getBooleanValue(RECOMMEND_CANCEL_CLICKED, false);
    }

    /**
     * Concat key, e.g. "recommend_request_time_r1"; a null id throws NullPointerException.
     */
    public void setRecommendRequestTime(String ids, long value) {
        setLongValue(RECOMMEND_REQUEST_TIME.concat(ids), value);
    }

    /**
     * 0 when unset.
     */
    public long getRecommendRequestTime(String rid) {
        return getLongValue(RECOMMEND_REQUEST_TIME.concat(rid), 0);
    }

    /**
     * Stores the user list string as given.
     */
    public void setActiveUserNotified(String users) {
        setStringValue(RECOMMEND_ACT_USER_NOTIFIED, users);
    }

    public String getActiveUserNotified() {
        return getStringValue(RECOMMEND_ACT_USER_NOTIFIED, "");
    }

    /**
     * Stores the user list string as given.
     */
    public void setNewUserNotified(String users) {
        setStringValue(RECOMMEND_NEW_USER_NOTIFIED, users);
    }

    public String getNewUserNotified() {
        return getStringValue(RECOMMEND_NEW_USER_NOTIFIED, "");
    }

    /**
     * Reads the boolean NEW_USER entry with default false.
     */
    public boolean getNewUserOld() {
        return getBooleanValue(NEW_USER, false);
    }

    /**
     * Stores the user list string as given.
     */
    public void setPrepareNotifyUsers(String users) {
        setStringValue(RECOMMEND_PREPARE_NOTIFIED, users);
    }

    public String getPrepareNotifyUsers() {
        return getStringValue(RECOMMEND_PREPARE_NOTIFIED, "");
    }

    /**
     * getMainuiPositionCheckTime reads it back with default 0.
     */
    public void setMainuiPositionCheckTime(long time) {
        setLongValue(MAINUI_POSITION_CHECK_TIME, time);
    }

    public long getMainuiPositionCheckTime() {
        return getLongValue(MAINUI_POSITION_CHECK_TIME, 0);
    }

    /**
     * Concat key per uid, e.g. "recommend_contact_upload_42"; a null uid throws
     * NullPointerException.
     */
    public void setRecommendContactUpload(String uid, boolean value) {
        setBooleanValue(RECOMMEND_CONTACT_UPLOAD.concat(uid), value);
    }

    public boolean getRecommendContactUpload(String uid) {
        return getBooleanValue(RECOMMEND_CONTACT_UPLOAD.concat(uid), false);
    }

    /**
     * Stores the JSON text as given; nothing here parses it.
     */
    public void setJsonArrayStringCheckPhoneNumber(String jsonList) {
        setStringValue(JSON_ARRAY_STRING_CHECK_PHONE_NUMBER, jsonList);
    }

    public String getJsonArrayStringCheckPhoneNumber() {
        return getStringValue(JSON_ARRAY_STRING_CHECK_PHONE_NUMBER, "");
    }

    /**
     * Int count, read back with default 0.
     */
    public void setAuthorizeBindOrRecommendShowCount(int count) {
        setIntValue(AUTHORIZE_BIND_OR_RECOMMEND_SHOW_COUNT, count);
    }

    public int getAuthorizeBindOrRecommendShowCount() {
        return getIntValue(AUTHORIZE_BIND_OR_RECOMMEND_SHOW_COUNT, 0);
    }

    /**
     * Stores the date string as given.
     */
    public void setAuthorizeBindOrRecommendShowDate(String date) {
        setStringValue(AUTHORIZE_BIND_OR_RECOMMEND_SHOW_DATE, date);
    }

    public String getAuthorizeBindOrRecommendShowDate() {
        return getStringValue(AUTHORIZE_BIND_OR_RECOMMEND_SHOW_DATE, "");
    }

    /**
     * Key "gartevia_dialog_showdate_" + userId; "" when unset.
     */
    public String getGarteviaDialogShowdate(String userId) {
        return getStringValue(GARTEVIA_DIALOG_SHOWDATE + "_" + userId, "");
    }

    public void setGarteviaDialogShowdate(String userId, String date) {
        setStringValue(GARTEVIA_DIALOG_SHOWDATE + "_" + userId, date);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getShareToastShowTime() {
        return getLongValue(SHARE_TOAST_SHOW_TIME, 0);
    }

    public void setShareToastShowTime(long time) {
        setLongValue(SHARE_TOAST_SHOW_TIME, time);
    }

    /**
     * Key "num_follow_action_" + userId; 0 when unset.
     */
    public int getNumFollowAction(String userId) {
        return getIntValue(NUM_FOLLOW_ACTION + "_" +userId, 0);
    }

    public void setNumFollowAction(String userId, int num) {
        setIntValue(NUM_FOLLOW_ACTION + "_" +userId, num);
    }

    /**
     * Key "num_watch_live_" + userId; 0 when unset.
     */
    public int getNumWatchLive(String userId) {
        return getIntValue(NUM_WATCH_LIVE + "_" +userId, 0);
    }

    public void setNumWatchLive(String userId, int num) {
        setIntValue(NUM_WATCH_LIVE + "_" +userId, num);
    }

    /**
     * Returns the stored int, 0 when unset, under "has_watch_live" + userId.
     */
    public int isShowUpLiveAnim(String userId) {
        return getIntValue(HAS_WATCH_LIVE + userId, 0);
    }

    public void setShowUpLiveAnim(String userId, int show) {
        setIntValue(HAS_WATCH_LIVE + userId, show);
    }

    /**
     * Key "is_user_click_live_follow_btn_" + liveId; false when unset.
     */
    public boolean isUserClickLiveFollowBtn(String liveId) {
        return getBooleanValue(IS_USER_CLICK_LIVE_FOLLOW_BTN + "_" +liveId, false);
    }

    public void setUserClickLiveFollowBtn(String liveId, boolean value) {
        setBooleanValue(IS_USER_CLICK_LIVE_FOLLOW_BTN + "_" +liveId, value);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHasShowLoginRewardDialog() {
        return getBooleanValue(HAS_SHOW_LOGIN_REWARD_DIALOG, false);
    }

    public void setHasShowLoginRewardDialog(boolean bool) {
        setBooleanValue(HAS_SHOW_LOGIN_REWARD_DIALOG, bool);
    }

    /**
     * 获取当前国家定位
     *
     * */
    public String getFakeCountry() {
        // String country, "" when unset.
        return getStringValue(DEBUG_FAKE_COUNTRY,"");
    }

    /**
     *debug组设置当前国家定位
     * */
    public void setFakeCountry(String country) {
        // Stores the country as given under DEBUG_FAKE_COUNTRY.
        setStringValue(DEBUG_FAKE_COUNTRY,country);
    }

    /**
     * Defaults to true.
     */
    public boolean isSensorDebug() {
        return getBooleanValue(SENSOR_DEBUG_SWITCH, true);
    }

    /**
     *开关设置传感器输出日志
     * */
    public void setSensorDebug(boolean open) {
        setBooleanValue(SENSOR_DEBUG_SWITCH,open);
    }

    /**
     * Global flag with default false.
     */
    public boolean getLeakCanarySwitch() {
        return getBooleanValue(LEAK_CANARY_SWITCH,false);
    }

    public void setLeakCanarySwitch(boolean open) {
        setBooleanValue(LEAK_CANARY_SWITCH,open);
    }

    /**
     * Int timeout; the getter falls back to 30.
     */
    public void setMultiVcallPlayEmptyTimeOut(int timeout) {
        setIntValue(MULTI_VCALLPLAY_EMPTY_TIMEOUT,timeout);
    }

    public int getMultiVcallPlayEmptyTimeOut() {
        return getIntValue(MULTI_VCALLPLAY_EMPTY_TIMEOUT, 30);
    }

    /**
     * Returns 10 when unset.
     */
    public int getMultiVcallPlayInitTimeOut() {
        return getIntValue(MULTI_VCALLPLAY_INIT_TIMEOUT,10);
    }

    public void setMultiVcallPlayInitTimeOut(int timeout) {
        setIntValue(MULTI_VCALLPLAY_INIT_TIMEOUT,timeout);
    }

    /**
     * Defaults to true; setNewFamilyGuide only writes false.
     */
    public boolean getNewFamilyGuide() {
        return getBooleanValue(GID_FAMILY_GUIDE,true);
    }

    public void setNewFamilyGuide() {
        setBooleanValue(GID_FAMILY_GUIDE,false);
    }

    /**
     * JSON text, "" when unset.
     */
    public String getFamilyUpgrade() {
        return getStringValue(GID_FAMILY_UPGRADE,"");
    }

    public void setFamilyUpgrade(String json) {
        setStringValue(GID_FAMILY_UPGRADE, json);
    }

    /**
     * String id, "" when unset.
     */
    public String getTmxSessionId() {
        return getStringValue(TMX_SESSION_ID, "");
    }

    public void setTmxSessionId(String tmxSessionId) {
        setStringValue(TMX_SESSION_ID, tmxSessionId);
    }

    /**
     * Share name appended directly, e.g. "record_share_save_videox"; defaults to true.
     */
    public boolean getRecordVideo(String share) {
        return getBooleanValue(RECORD_SHARE_SAVE_VIDEO+share,true);
    }

    public void setRecordVideo(String share, boolean save) {
        setBooleanValue(RECORD_SHARE_SAVE_VIDEO+share, save);
    }

    /**
     * User id appended directly; false when unset.
     */
    public boolean getScreenRecordTip(String userid) {
        return getBooleanValue(SCREEN_RECORD_TIP+userid, false);
    }

    public void setScreenRecordTip(String userid, boolean show) {
        setBooleanValue(SCREEN_RECORD_TIP+userid, show);
    }

    /**
     * The three prepare-pop flags each default to false.
     */
    public boolean getShowPrepareGamePop() {
        return getBooleanValue(UPLIVE_PREPARE_GAME_SHOW, false);
    }

    public void setShowPrepareGamePop(boolean show) {
        setBooleanValue(UPLIVE_PREPARE_GAME_SHOW, show);
    }

    public boolean getShowPrepareUnionPop() {
        return getBooleanValue(UPLIVE_PREPARE_UNION_SHOW, false);
    }

    public void setShowPrepareUnionPop(boolean show) {
        setBooleanValue(UPLIVE_PREPARE_UNION_SHOW, show);
    }

    public boolean getShowPrepareLocationPop() {
        return getBooleanValue(UPLIVE_PREPARE_LOCATION_SHOW, false);
    }

    public void setShowPrepareLocationPop(boolean show) {
        setBooleanValue(UPLIVE_PREPARE_LOCATION_SHOW, show);
    }

    /**
     * Global flag with default false.
     */
    public boolean getShowThanksPop() {
        return getBooleanValue(LIVE_END_REWARD_THANKS_SHOW, false);
    }

    public void setShowThanksPop(boolean show) {
        setBooleanValue(LIVE_END_REWARD_THANKS_SHOW, show);
    }

    /**
     * Global flag with default false.
     */
    public boolean getHasSendThanksLetter() {
        return getBooleanValue(LIVE_END_REWARD_THANKS_HAS_SEND, false);
    }

    public void setHasSendThanksLetter(boolean hasSend) {
        setBooleanValue(LIVE_END_REWARD_THANKS_HAS_SEND, hasSend);
    }

    /**
     * Stored under "live_game_pop_show_new"; defaults to false.
     */
    public boolean getLiveGamePopShow() {
        return getBooleanValue(LIVE_GAME_POP_SHOW, false);
    }

    public void setLiveGamePopShow(boolean isShow) {
        setBooleanValue(LIVE_GAME_POP_SHOW, isShow);
    }

    /**
     * Int count, 0 when unset.
     */
    public int getShowPreviewTipTimes() {
        return getIntValue(UPLIVE_PREVIEW_TIP_SHOW_TIMES, 0);
    }

    public void setShowPreviewTipTimes(int times) {
        setIntValue(UPLIVE_PREVIEW_TIP_SHOW_TIMES, times);
    }

    /**
     * Int count, 0 when unset.
     */
    public int getLocalPushCountAr() {
        return getIntValue(LOCAL_PUSH_COUNT_AR, 0);
    }

    public void setLocalPushCountAr(int count) {
        setIntValue(LOCAL_PUSH_COUNT_AR, count);
    }

    /**
     * Defaults to true, so with nothing stored the last session counts as a normal exit.
     */
    public boolean isUpLiveNormalExit() {
        return getBooleanValue(UP_LIVE_NORMAL_EXIT, true);
    }

    public void setUpLiveNormalExit(boolean normal) {
        setBooleanValue(UP_LIVE_NORMAL_EXIT, normal);
    }

    /**
     * String vid, "" when unset.
     */
    public String getUpLiveLastVid() {
        return getStringValue(UP_LIVE_LAST_VID, "");
    }

    public void setUpLiveLastVid(String vid) {
        setStringValue(UP_LIVE_LAST_VID, vid);
    }

    /**
     * String vid, "" when unset.
     */
    public String getWatchLiveLastVid() {
        return getStringValue(WATCH_LIVE_LAST_VID, "");
    }

    public void setWatchLiveLastVid(String vid) {
        setStringValue(WATCH_LIVE_LAST_VID, vid);
    }

    /**
     * Defaults to true, as for the up-live exit flag.
     */
    public boolean isWatchLiveNormalExit() {
        return getBooleanValue(WATCH_LIVE_NORMAL_EXIT, true);
    }

    public void setWatchLiveNormalExit(boolean normal) {
        setBooleanValue(WATCH_LIVE_NORMAL_EXIT, normal);
    }

    /**
     * Global flag with default false.
     */
    public boolean isDeviceForbidden() {
        return getBooleanValue(DEVICE_FORBIDDEN, false);
    }

    public void setDeviceForbidden(boolean forbidden) {
        setBooleanValue(DEVICE_FORBIDDEN, forbidden);
    }

    /**
     * Int version, 0 when unset.
     */
    public void setGuideResVersion(int nGuideResVer) {
        setIntValue(GUIDE_RES_VERSION, nGuideResVer);
    }

    public int getGuideResVersion() {
        return getIntValue(GUIDE_RES_VERSION, 0);
    }

    /**
     * Stores the md5 string as given.
     */
    public void setGuideResMD5(String strGuideResMD5) {
        setStringValue(GUIDE_RES_MD5, strGuideResMD5);
    }

    public String getGuideResMD5() {
        return getStringValue(GUIDE_RES_MD5, "");
    }

    /**
     * Stores the md5 string as given.
     */
    public void setEatResMd5(String md5) {
        setStringValue(EAT_RES_MD5, md5);
    }

    public String getEatResMd5() {
        return getStringValue(EAT_RES_MD5, "");
    }

    /**
     * Global flag read back with default false.
     */
    public void setEatGameRedPointShow(boolean show) {
        setBooleanValue(EAT_GAME_RED_POINT_SHOW, show);
    }

    public boolean getEatGameRedPointShow() {
        return getBooleanValue(EAT_GAME_RED_POINT_SHOW, false);
    }

    /**
     * The int id is appended as decimal text, e.g. 3 gives "live_star_pop3".
     */
    public boolean getLiveStarPopHasShow(int id) {
        return getBooleanValue(LIVE_STAR_POP + id, false);
    }

    public void setLiveStarPopShow(int id, boolean show) {
        setBooleanValue(LIVE_STAR_POP + id, show);
    }

    /**
     * Stores the list string as given.
     */
    public void setUnreadOpenIdList(String openIdsList) {
        setStringValue(UNREAD_OPENID_LIST, openIdsList);
    }

    public String getUnreadOpenIdList() {
        return getStringValue(UNREAD_OPENID_LIST, "");
    }

    /**
     * Key "unread_notice_count" + userId; stored as a long.
     */
    public void setUnreadNoticeCount(String userId, long noticeCount) {
        setLongValue(UNREAD_NOTICE_COUNT+userId, noticeCount);
    }

    public long getUnreadNoticeCount(String userId) {
        return getLongValue(UNREAD_NOTICE_COUNT+userId, 0);
    }

    /**
     * Id first, e.g. "7time_trivia_alarm"; 0 when unset.
     */
    public long getTriviaAlarmTime(String id) {
        return getLongValue(id + TIME_TRIVIA_ALARM, 0);
    }

    public void setTriviaAlarmTime(String id, long time) {
        setLongValue(id + TIME_TRIVIA_ALARM, time);
    }

    /**
     * Writes true under id + "video_trivia_alarm"; this method never writes false.
     */
    public void setTriviaAlarm(String id) {
        setBooleanValue(id + VIDEO_TRIVIA_ALARM, true);
    }

    public boolean getTriviaAlarm(String id) {
        return getBooleanValue(id + VIDEO_TRIVIA_ALARM, false);
    }

    /**
     * String date, "" when unset.
     */
    public String getTWGpPayFailedMsgSendDate() {
        return getStringValue(TW_GP_PAY_FAILED_MSG_SEND_DATE, "");
    }

    public void setTWGpPayFailedMsgSendDate(String date) {
        setStringValue(TW_GP_PAY_FAILED_MSG_SEND_DATE, date);
    }

    /**
     * Key "bag_product_list_" + region; "" when unset.
     */
    public String getBagProducts(String region) {
        return getStringValue(BAG_PRODUCT_LIST + region, "");
    }

    public void setBagProducts(String region, String productList) {
        setStringValue(BAG_PRODUCT_LIST + region, productList);
    }

    /**
     * Defaults to true.
     */
    public boolean getNetworkEnv() {
        return getBooleanValue(NETWORK_ENV, true);
    }

    public void setNetworkEnv(boolean flag) {
        setBooleanValue(NETWORK_ENV, flag);
    }

    /**
     * Key is type + id + openStar, e.g. "pk", "5", true give "pk5true"; this is a different order
     * from the id + type + openStar keys above.
     */
    public void setHasTripWarGuide(String id,boolean openStar,String type,boolean isGuide){
        setBooleanValue(type+id+openStar,isGuide);
    }

    /**
     * Reads the type + id + openStar key, false when unset.
     */
    public boolean hasTripWarGuide(String id,boolean openStar,String type){
        return getBooleanValue(type+id+openStar,false);
    }

    /**
     * Builds the same type + id + openStar key as setHasTripWarGuide, so for equal arguments the
     * two write one entry.
     */
    public void setGameConfig(String id,boolean openStar,String type,boolean isConfig){
        setBooleanValue(type+id+openStar,isConfig);
    }

    public boolean hasGameConfig(String id,boolean openStar,String type){
        return getBooleanValue(type+id+openStar,false);
    }

    /**
     * Same key shape as setGameConfig and setHasTripWarGuide.
     */
    public void setCardGameConfig(String id,boolean openStar,String type,boolean isConfig){
        setBooleanValue(type+id+openStar,isConfig);
    }

    public boolean hasCardGameConfig(String id,boolean openStar,String type){
        return getBooleanValue(type+id+openStar,false);
    }

    /**
     * Same key shape again; the four config and guide pairs differ only in name.
     */
    public void setMaskGameConfig(String id,boolean openStar,String type,boolean isConfig){
        setBooleanValue(type+id+openStar,isConfig);
    }

    public boolean hasMaskGameConfig(String id,boolean openStar,String type){
        return getBooleanValue(type+id+openStar,false);
    }

    /**
     * Key "profile_close" + id.
     */
    public void setProfileCloseRecmmends(String id, boolean close) {
        setBooleanValue(PROFILE_CLOSE_RECMMENDS + id, close);
    }

    /**
     * Defaults to true.
     */
    public boolean getProfileCloseRecmmends(String id) {
        return getBooleanValue(PROFILE_CLOSE_RECMMENDS + id, true);
    }

    /**
     * Global flag read back with default false.
     */
    public void setRechargeRecord(boolean hasRecord){
        setBooleanValue(RECHARGE_RECORD,hasRecord);
    }

    public boolean hasRechargeRecord(){
        return getBooleanValue(RECHARGE_RECORD,false);
    }

    /**
     * Global flag with default false.
     */
    public boolean getIsLanguageAr() {
        return getBooleanValue(IS_LANGUAGE_AR, false);
    }

    public void setIsLanguageAr(boolean languageAr) {
        setBooleanValue(IS_LANGUAGE_AR, languageAr);
    }

    /**
     * Key "trivia_guide" + uid; false until setTriviaGuide runs.
     */
    public boolean getTriviaGuide(String uid) {
        return getBooleanValue(TRIVIA_GUIDE + uid, false);
    }

    /**
     * Writes true with no flag argument.
     */
    public void setTriviaGuide(String uid) {
        setBooleanValue(TRIVIA_GUIDE + uid, true);
    }

    /**
     * Key "game_guess_words" + guessId; "" when unset.
     */
    public String getSaveGuessWords(String guessId) {
        return getStringValue(GAME_GUESS_WORDS + guessId, "");
    }

    /**
     * The words come first in the arguments but are the stored value; guessId forms the key.
     */
    public void setSaveGuessWords(String game_words, String guessId) {
        setStringValue(GAME_GUESS_WORDS + guessId, game_words);
    }

    /**
     * Global flag with default false.
     */
    public boolean getGameGuessDelect() {
        return getBooleanValue(GAME_GUESS_DELECT, false);
    }

    public void setGameGuessDelect(boolean game_guess_delect) {
        setBooleanValue(GAME_GUESS_DELECT, game_guess_delect);
    }

    /**
     * Global flag with default false.
     */
    public boolean getGameGuessTask() {
        return getBooleanValue(GAME_GUESS_TASK, false);
    }

    public void setGameGuessTask(boolean isTask) {
        setBooleanValue(GAME_GUESS_TASK, isTask);
    }

    /**
     * Global flag with default false.
     */
    public boolean canHttpsPackCapture() {
        return getBooleanValue(HTTPS_PACK_CAPTURE, false);
    }

    public void setHttpsPackCapture(boolean value) {
        setBooleanValue(HTTPS_PACK_CAPTURE, value);
    }

    /**
     * Global flag read back with default false.
     */
    public void setApiSwitchIsPush(boolean isPush) {
        setBooleanValue(API_SWITCH_IS_PUSH, isPush);
    }

    public boolean getApiSwitchIsPush() {
        return getBooleanValue(API_SWITCH_IS_PUSH, false);
    }

    /**
     * Group id first, e.g. "g1group_share_is_selected"; defaults to true.
     */
    public boolean isGroupShareSelected(String groupId) {
        return getBooleanValue(groupId + GROUP_SHARE_IS_SELECTED, true);
    }

    public void setGroupShareSelected(String groupId, boolean isSelected) {
        setBooleanValue(groupId + GROUP_SHARE_IS_SELECTED, isSelected);
    }

    /**
     * Starts at 2 when unset; the key is "at_count" + gid + userId.
     */
    public int getGroupAtAllCount(String gid,String userId) {
        return getIntValue(GROUP_AT_ALL_COUNT+gid+userId,2);
    }

    public void setGroupAtAllCount(String gid,String userId) {
        // Decrements from the current value with no lower bound: unset gives 1 on the first call,
        // then 0, then -1.
        int atAllCount = getGroupAtAllCount(gid,userId);
        setIntValue(GROUP_AT_ALL_COUNT+gid+userId,atAllCount-1);
    }

    public void resetGroupAtAllCount(String gid,String userId) {
        // Restores the starting value 2.
        setIntValue(GROUP_AT_ALL_COUNT+gid+userId,2);
    }

    /**
     * Same gid + userId key shape with the time prefix; 0 when unset.
     */
    public long getGroupAtAllTime(String gid,String userId) {
        return getLongValue(GROUP_AT_ALL_TIME+gid+userId,0);
    }

    public void setGroupAtAllTime(String gid,String userId,long time) {
        setLongValue(GROUP_AT_ALL_TIME+gid+userId,time);
    }

    /**
     * Int value, 0 when unset.
     */
    public int getPrePublish() {
        return getIntValue(PRE_PUBLISH, 0);
    }

    public void setPrePublish(int isPrePublish) {
        setIntValue(PRE_PUBLISH,isPrePublish);
    }

    /**
     * Global flag with default false.
     */
    public boolean getRongyunMessageReport() {
        return getBooleanValue(RONGYUN_MSG_REPORT, false);
    }

    public void setRongyunMessageReport(boolean value) {
        setBooleanValue(RONGYUN_MSG_REPORT, value);
    }

    /**
     * Global flag read back with default false.
     */
    public void setSoFailedCrashReported(boolean reported) {
        setBooleanValue(CM_CRASH_SO_FAILED_REPORTED, reported);
    }

    public boolean getSoFailedCrashReported() {
        return getBooleanValue(CM_CRASH_SO_FAILED_REPORTED, false);
    }

    /**
     * Global flag read back with default false.
     */
    public void setNewGiftVersionGuideShow(boolean show) {
        setBooleanValue(NEW_GIFT_VERSION_GUIDE_SHOW,show);
    }

    public boolean getNewGiftVersionGuideShow() {
        return getBooleanValue(NEW_GIFT_VERSION_GUIDE_SHOW,false);
    }

    /**
     * Reads USER_PROFILE_UPLOAD_V2, not USER_PROFILE_UPLOAD.
     */
    public boolean isUserProfileUpload() {
        return getBooleanValue(USER_PROFILE_UPLOAD_V2, false);
    }

    /**
     * Writes true to the V2 key with no argument.
     */
    public void setUserProfileUpload() {
        setBooleanValue(USER_PROFILE_UPLOAD_V2, true);
    }

    /**
     * Global flag with default false.
     */
    public boolean getBadgeutilCrashFlag() {
        return getBooleanValue(BADGEUTIL_CRASH_FLAG, false);
    }

    /**
     * Writes true with no argument.
     */
    public void setBadgeutilCrashFlag() {
        setBooleanValue(BADGEUTIL_CRASH_FLAG, true);
    }

    /**
     * The default is computed by HostDefine.hostLiveLinkVNetDebug on every call, even when a url
     * is stored, because Java evaluates arguments first.
     */
    public String getDebugServer() {
        return getStringValue("debug_server_url", HostDefine.hostLiveLinkVNetDebug());
    }

    /**
     * Literal key shared with getDebugServer.
     */
    public void setDebugServer(String url) {
        setStringValue("debug_server_url", url);
    }

    /**
     * Returns 0 when unset.
     */
    public long getFirstInstallTime() {
        return getLongValue(CM_FIRST_INSTALL_TIME, 0);
    }

    /**
     * Reads the long stored under CRASHFEEDBACKINTERVAL, 0 when unset.
     */
    public long getLastCrashFeedbackTime() {
        return getLongValue(CRASHFEEDBACKINTERVAL, 0);
    }

    public void setLastCrashFeedbackTime(long time) {
        setLongValue(CRASHFEEDBACKINTERVAL, time);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getLastReadedMessageTime() {
        return getLongValue(NOTIFI_READ_TIME, 0);
    }

    public void setLastReadedMessageTime(long time) {
        setLongValue(NOTIFI_READ_TIME, time);
    }

    /**
     * String date, "" when unset.
     */
    public String getLatestAnimActivityDate() {
        return getStringValue(LATEST_ANIM_ACTIVITY_DATE, "");
    }

    public void setLatestAnimActivityDate(String date) {
        setStringValue(LATEST_ANIM_ACTIVITY_DATE, date);
    }

    /**
     * String date, "" when unset.
     */
    public String getLatestClickActivityDate() {
        return getStringValue(LATEST_CLICK_ACTIVITY_DATE, "");
    }

    public void setLatestClickActivityDate(String date) {
        setStringValue(LATEST_CLICK_ACTIVITY_DATE, date);
    }

    /**
     * String date, "" when unset.
     */
    public String getLatestTimeLimitShow() {
        return getStringValue(LATEST_TIME_LIMIT_SHOW_DATE, "");
    }

    public void setLatestTimeLimitShow(String date) {
        setStringValue(LATEST_TIME_LIMIT_SHOW_DATE, date);
    }

    /**
     * String info, "" when unset.
     */
    public String getLetterDialogInfo() {
        return getStringValue(LETTER_REMIND_DIALOG, "");
    }

    public void setLetterDialogInfo(String info) {
        setStringValue(LETTER_REMIND_DIALOG, info);
    }

    /**
     * String date, "" when unset.
     */
    public String getLiveRecommendCloseClickDate() {
        return getStringValue(LIVE_RECOMMEND_CLOSE_CLICK_DATE, "");
    }

    public void setLiveRecommendCloseClickDate(String date) {
        setStringValue(LIVE_RECOMMEND_CLOSE_CLICK_DATE, date);
    }

    /**
     * String info, "" when unset.
     */
    public String getLocationInfo() {
        return getStringValue(LOCATION_INFO, "");
    }

    public void setLocationInfo(String info) {
        setStringValue(LOCATION_INFO, info);
    }

    /**
     * Global flag with default false.
     */
    public boolean getLoginCompleteOnce() {
        return getBooleanValue(LOGIN_COMPLETE_ONCE, false);
    }

    public void setLoginCompleteOnce(boolean complete) {
        setBooleanValue(LOGIN_COMPLETE_ONCE, complete);
    }

    /**
     * Order string, "" when unset.
     */
    public String getNavigationOrder() {
        return getStringValue(ORDER_OF_NAVIGATION, "");
    }

    public void setNavigationOrder(String order) {
        setStringValue(ORDER_OF_NAVIGATION, order);
    }

    /**
     * Order string, "" when unset.
     */
    public String getSocialOrder() {
        return getStringValue(ORDER_OF_SOCIAL, "");
    }

    public void setSocialOrder(String order) {
        setStringValue(ORDER_OF_SOCIAL, order);
    }

    /**
     * Stored under PK_GAME_RED_POINT_SHOW; default false.
     */
    public boolean getRendaBexRedPointShow() {
        return getBooleanValue(PK_GAME_RED_POINT_SHOW, false);
    }

    public void setRendaBexRedPointShow(boolean show) {
        setBooleanValue(PK_GAME_RED_POINT_SHOW, show);
    }

    /**
     * Long count, 0 when unset.
     */
    public long getPrivateMessageSendCount() {
        return getLongValue(TAG_PRIVATE_MESSAGE_SEND_COUNT, 0);
    }

    public void setTagPrivateMessageSendCount(long count) {
        setLongValue(TAG_PRIVATE_MESSAGE_SEND_COUNT, count);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getPrivateMessageStartWorkTime() {
        return getLongValue(TAG_PRIVATE_MESSAGE_TICKTIME, 0);
    }

    public void setPrivateMessageStartWorkTime(long time) {
        setLongValue(TAG_PRIVATE_MESSAGE_TICKTIME, time);
    }

    /**
     * Long count, 0 when unset.
     */
    public long getTagPrivateMessageReceivedCount() {
        return getLongValue(TAG_PRIVATE_MESSAGE_RECEIVED_COUNT, 0);
    }

    public void setTagPrivateMessageReceivedCount(long count) {
        setLongValue(TAG_PRIVATE_MESSAGE_RECEIVED_COUNT, count);
    }

    /**
     * Long time, 0 when unset.
     */
    public long getRechargeSuccessTime() {
        return getLongValue(RECHARGE_SUCCESS_TIME, 0);
    }

    public void setRechargeSuccessTime(long time) {
        setLongValue(RECHARGE_SUCCESS_TIME, time);
    }

    /**
     * Defaults to true.
     */
    public boolean getShowProfileAniTip() {
        return getBooleanValue(PROFILE_ANI_TIP, true);
    }

    public void setShowProfileAniTip(boolean show) {
        setBooleanValue(PROFILE_ANI_TIP, show);
    }

    /**
     * Defaults to true.
     */
    public boolean getShowProfileEditPoint() {
        return getBooleanValue(PROFILE_EDIT_POINT, true);
    }

    public void setShowProfileEditPoint(boolean show) {
        setBooleanValue(PROFILE_EDIT_POINT, show);
    }

    /**
     * The key is used as given, with no prefix, so it shares the namespace with every constant
     * key; a null key returns null without a store read.
     */
    public String getUserOriginalTime(String key) {
        if (key == null) {
            return null;
        }
        return getStringValue(key, "");
    }

    /**
     * Skips the write when either argument is null, so an existing value cannot be cleared to null
     * here.
     */
    public void setUserOriginalTime(String key, String time) {
        if (key != null && time != null) {
            setStringValue(key, time);
        }
    }

    /**
     * User id first, e.g. "42visitor_recommend_isshow"; false when unset.
     */
    public boolean getVisitorRecommendShow(String userId) {
        return getBooleanValue(userId + VISITOR_RECOMMEND_ISSHOWN, false);
    }

    /**
     * User id first, e.g. "42rankgame_dialog_show_0002"; false when unset.
     */
    public boolean getVoiceDialogShowed(String userId) {
        return getBooleanValue(userId + RANKGAME_DIALOG_SHOW, false);
    }

    /**
     * Writes true with no flag argument.
     */
    public void setVoiceDialogShowed(String userId) {
        setBooleanValue(userId + RANKGAME_DIALOG_SHOW, true);
    }

    /**
     * Global flag with default false.
     */
    public boolean isEverAutoShowGuide() {
        return getBooleanValue(EVER_AUTO_SHOW_GUIDE, false);
    }

    /**
     * Writes true with no argument.
     */
    public void markEverAutoShowGuide() {
        setBooleanValue(EVER_AUTO_SHOW_GUIDE, true);
    }

    /**
     * Defaults to true.
     */
    public boolean isFistToHomePage() {
        return getBooleanValue(FIRST_TO_HOME_PAGE, true);
    }

    public void setFirstToHomePage(boolean value) {
        setBooleanValue(FIRST_TO_HOME_PAGE, value);
    }

    /**
     * Writes the flag as given.
     */
    public void setHasShowBeamGuideNewUser(boolean show) {
        setBooleanValue(HAS_SHOW_BEAM_GUIDE_NEW_USER, show);
    }

    // 记录最近一次崩溃时间，覆盖三个槽位中最旧的一个
    public void saveRecentCrashTime(long time) {
        // Unset slots read as 0, so with no crashes yet slot one is the oldest and is written
        // first.
        long timeOne = getLongValue(RECENT_CRASH_TIME_ONE, 0);
        long timeTwo = getLongValue(RECENT_CRASH_TIME_TWO, 0);
        long timeThree = getLongValue(RECENT_CRASH_TIME_THREE, 0);
        // Ties go to the earlier slot in order one, two, three: from (0,0,0) the writes fill one,
        // then two, then three, and later writes replace whichever time is smallest.
        if (timeOne <= timeTwo && timeOne <= timeThree) {
            setLongValue(RECENT_CRASH_TIME_ONE, time);
        } else if (timeTwo <= timeOne && timeTwo <= timeThree) {
            setLongValue(RECENT_CRASH_TIME_TWO, time);
        } else {
            setLongValue(RECENT_CRASH_TIME_THREE, time);
        }
    }

    // 最近三次崩溃是否都发生在一周内
    private boolean isCrashExceedThreeTimesWithinOneWeek() {
        // A slot still at 0 is far more than a week before now, so this is false until all three
        // slots hold times.
        long now = System.currentTimeMillis();
        long timeOne = getLongValue(RECENT_CRASH_TIME_ONE, 0);
        long timeTwo = getLongValue(RECENT_CRASH_TIME_TWO, 0);
        long timeThree = getLongValue(RECENT_CRASH_TIME_THREE, 0);
        // 604800000 ms is 7 * 24 * 3600 * 1000, one week; all three differences must be within it.
        return now - timeOne <= 604800000L && now - timeTwo <= 604800000L
                && now - timeThree <= 604800000L;
    }

    // 一天内是否发生过崩溃
    private boolean isCrashedWithInOneDay() {
        // True as soon as any one slot is within a day; the three checks run in slot order.
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 * 3600 * 1000, one day. A slot later than now gives a negative
        // difference and also counts.
        if (now - getLongValue(RECENT_CRASH_TIME_ONE, 0) <= 86400000L) {
            return true;
        }
        if (now - getLongValue(RECENT_CRASH_TIME_TWO, 0) <= 86400000L) {
            return true;
        }
        return now - getLongValue(RECENT_CRASH_TIME_THREE, 0) <= 86400000L;
    }

    /**
     * Puts into the shared editor first, then records the value in the cache, which may flush the
     * editor.
     */
    public void setStringValue(String strKey, String strValue) {

        this.editor.putString(strKey, strValue);
        cache(strKey, strValue);
    }

    /**
     * Same two steps as setStringValue; the long is boxed to Long in the cache, so getLongValue
     * matches it.
     */
    public void setLongValue(String strKey, long lValue) {

        this.editor.putLong(strKey, lValue);
        cache(strKey, lValue);
    }

    /**
     * The int is boxed to Integer, which getIntValue matches.
     */
    public void setIntValue(String strKey, int nValue) {

        this.editor.putInt(strKey, nValue);
        cache(strKey, nValue);
    }

    /**
     * The float is boxed to Float, which getFloatValue matches.
     */
    public void setFloatValue(String strKey, float fValue) {

        this.editor.putFloat(strKey, fValue);
        cache(strKey, fValue);
    }

    /**
     * The boolean is boxed to Boolean, which getBooleanValue matches.
     */
    public void setBooleanValue(String strKey, boolean bValue) {

        this.editor.putBoolean(strKey, bValue);
        cache(strKey, bValue);
    }

    // 缓存满或应用不在前台（含状态未知）时立即 apply
    private void cache(String strKey, Object obj) {
        // Starts as not-foreground, so a missing sAppStatus counts as background.
        int foreground = 0;
        // The map's own lock covers the put, the foreground check and the flush, so no other cache
        // call can empty the map in between.
        synchronized (mSharedPreferenceCache) {
            mSharedPreferenceCache.put(strKey, obj);
            // sAppStatus.isAppForeground is called on every write while the lock is held.
            if (sAppStatus != null) {
                foreground = sAppStatus.isAppForeground() ? 1 : 0;
            }

            // Flushes when distinct pending keys reach 10 or the app is not in the foreground;
            // e.g. with 9 pending keys in the foreground, a new 10th key flushes, while rewriting
            // one of the 9 does not.
            if (mSharedPreferenceCache.size() >= THRESHOLD_APPLY || foreground == 0) {
                apply();
            }
        }
    }

    /**
     * Synchronous flush for callers that need the data on disk now; it runs under the cache lock,
     * so writers that reach cache wait for it.
     */
    public void forceCommit() {
        synchronized (mSharedPreferenceCache) {
            // Pending values are about to be committed, so the cache copies are dropped and later
            // reads go to the store.
            if (!mSharedPreferenceCache.isEmpty()) {
                mSharedPreferenceCache.clear();
            }
            // SharedPreferences.Editor.commit() writes synchronously and returns a success flag,
            // which is ignored here. The call runs inside the cache lock.
            editor.commit();
        }
    }

    /**
     * Called from cache only while the cache lock is held.
     */
    private void apply() {
        // Cleared before the flush so later reads fall through to the store.
        mSharedPreferenceCache.clear();
        // Hands the shared editor to SharePreferenceUtil.applyToEditor; the editor itself stays in
        // use for later writes.
        SharePreferenceUtil.applyToEditor(editor);
    }

    /**
     * Same clearing as apply, followed by a synchronous Editor.commit.
     */
    private void commit() {
        mSharedPreferenceCache.clear();
        editor.commit();
    }

    /**
     * Holds the lock only for the lookup; the typed getters then read the store outside it.
     */
    private Object getFromCache(String strKey) {
        Object obj;
        synchronized (this.mSharedPreferenceCache) {
            obj = this.mSharedPreferenceCache.get(strKey);
        }
        return obj;
    }

}
