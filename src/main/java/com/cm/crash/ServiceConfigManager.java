/*
 * Keeps app-wide settings in one multi-process SharedPreferences-backed store and exposes them as
 * typed getters and setters over fixed or composed string keys. Every setter goes through
 * setIntValue, setLongValue, setBooleanValue or setStringValue, which stage the value in one
 * shared editor and in an in-memory cache. Every getter asks the cache first and falls back to the
 * store with its own default. The cache is cleared and the editor applied once ten keys are cached
 * or the app is not known to be in the foreground, and clearAndCommit forces a commit. One
 * instance is shared through getInstance, which sets the static context before the holder class is
 * first touched.
 */
package com.cm.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm.common.sp.SharedPreferencesStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局的配置管理
 */
public class ServiceConfigManager {

    /**
     * Lazy holder: instance is built when this class is first loaded and reads the static context
     * at that moment. getInstance assigns context before reading instance, so the store is created
     * from the first caller's application context and later contexts never reach the singleton.
     */
    private static class InstanceHolder {
        public static final ServiceConfigManager instance = new ServiceConfigManager(
                context);
    }

    /**
     * Foreground check used by putCached; while it reports true, writes stay in the cache until
     * ten distinct keys build up.
     */
    public interface IAppStatus {
        public boolean isForeground();
    }

    /**
     * Application context, overwritten by each getInstance call; only its value at first holder
     * load reaches the constructor.
     */
    public static Context context;
    /**
     * Set from outside this class; while it is null, putCached treats the app as in the background
     * and applies after every write.
     */
    public static IAppStatus appStatus;
    /**
     * Values written since the last apply, under the same keys as the store; also the lock for
     * every cache access and for clearAndCommit. A getter trusts an entry only when its type
     * matches the getter's type.
     */
    public final Map<String, Object> cache = new HashMap<String, Object>();
    /**
     * Same id the store is opened with.
     */
    public String prefsName = null;
    public SharedPreferencesStore prefsStore = null;
    public volatile boolean dirty = false;

    /**
     * Single editor taken in the constructor and reused for every write; each setter stages into
     * it, and apply or clearAndCommit flush everything staged so far.
     */
    public SharedPreferences.Editor editor = null;

    /**
     * Opens the multi-process store whose id is Env.getPrefsPrefix() plus "_preferences" and takes
     * its one editor, so the editor exists before any setter can run.
     */
    public ServiceConfigManager(Context con) {
        prefsName = new String(Env.getPrefsPrefix() + "_preferences");
        prefsStore = SharedPreferencesStore.createMultiProcessWithId(con, Env.getPrefsPrefix() + "_preferences");
        editor = getPrefsStore().edit();
    }

    // clears the cache and commits pending edits
    public void clearAndCommit() {
        // The cache is cleared and everything still pending in the editor committed under the
        // cache lock, so later reads go to the store once it holds the values.
        synchronized (cache) {
            if (cache.isEmpty() == false) {
                cache.clear();
            }
            // commit on a SharedPreferences.Editor writes synchronously, so the store holds the
            // staged values when this returns.
            editor.commit();
        }
    }

    /**
     * The key is prefix, then postfix, then the boolean as text; for example ("cnt", true, "_x")
     * reads "cnt_xtrue". Returns 0 when the key is absent.
     */
    public int getCompositeInt(String prefix, boolean bool, String postfix) {
        return getInt2(prefix + postfix + bool, 0);
    }

    /**
     * Same key as getCompositeInt but -1 when absent, so callers can tell an unset key from a
     * stored 0.
     */
    public int getCompositeIntDefault(String prefix, boolean bool,
                                      String postfix) {
        return getInt2(prefix + postfix + bool, -1);
    }

    /**
     * Writes the key that both composite getters read.
     */
    public void setCompositeInt(String prefix, boolean bool, int value, String postfix) {
        setIntValue(prefix + postfix + bool, value);
    }

    /**
     * Identical to setCompositeInt.
     */
    public void putCompositeInt(String prefix, boolean bool, int value, String postfix) {
        setIntValue(prefix + postfix + bool, value);
    }

	public String getLoginData() {
		return getStringValue("com.cm.show.LOGIN_DATA", "");
	}

	public void setLoginData(String data) {
		setStringValue("com.cm.show.LOGIN_DATA", data);
	}

	public void setLocationInfo(String info) {
		setStringValue("location_info", info);
	}

	public void setLoginSidInit(String data){
		setStringValue("com.cm.show.LOGIN_SID_INIT", data);
	}

	public String getEatResMd5() {
		return getStringValue("eat_res_md5", "");
	}

	public void setEatResMd5(String md5) {
		setStringValue("eat_res_md5", md5);
	}

	/**
	 * One entry per version string: the key is "bag_product_list_" plus versionNo.
	 */
	public void setBagProductList(String versionNo, String list) {
		setStringValue("bag_product_list_" + versionNo, list);
	}

	public String getBagProductList(String versionNo) {
		return getStringValue("bag_product_list_" + versionNo, "");
	}

	/**
	 * Stored as text; "0" when never set.
	 */
	public String getQueryFollowingType() {
		return getStringValue("query_following_type", "0");
	}

	public void setQueryFollowingType(String type) {
		setStringValue("query_following_type", type);
	}

	/**
	 * Key is uidOther followed by "new_user_follow".
	 */
	public void setNewUserFollow(String uidOther, boolean isNewUserFollow) {
		setBooleanValue(uidOther + "new_user_follow", isNewUserFollow);
	}

	public void setGropuShareIsSelected(String roomId, boolean isRoomIdSelected) {
		setBooleanValue(roomId + "group_share_is_selected", isRoomIdSelected);
	}

	/**
	 * Returns true for any user name never written.
	 */
	public boolean getRecordShareSaveVideo(String userName) {
		return getBooleanValue("record_share_save_video" + userName, true);
	}

	public void setRecordShareSaveVideo(String userName, boolean bSelect) {
		setBooleanValue("record_share_save_video" + userName, bSelect);
	}

	/**
	 * Key is roomId, then "group_share_time", then uid; 0 when absent.
	 */
	public long getGroupShareTime(String roomId, String uid) {
		return getLongValue(roomId + "group_share_time" + uid, 0);
	}

	/**
	 * Starts at 2 for a room and user pair never written.
	 */
	public int getAtCount(String roomId, String uid) {
		return getInt2("at_count" + roomId + uid, 2);
	}

	/**
	 * Resets the pair's count to 2, whatever it held.
	 */
	public void setAtCount(String roomId, String uid) {
		setIntValue("at_count" + roomId + uid, 2);
	}

	/**
	 * Reads the current count (2 if unset) and stores one less: 2 becomes 1, then 0, then -1; no
	 * lower bound is applied.
	 */
	public void decrementAtCount(String roomId, String uid) {
		int count = getAtCount(roomId, uid);
		setIntValue("at_count" + roomId + uid, --count);
	}

	public long getAtTime(String roomId, String uid) {
		return getLongValue("at_time" + roomId + uid, 0);
	}

	public void setAtTime(String roomId, String uid, long targetTime) {
		setLongValue("at_time" + roomId + uid, targetTime);
	}

	public int getPlateType(String roomId) {
		return getInt2("plate_type" + roomId, 0);
	}

	public void setPlateType(String roomId, int type) {
		setIntValue("plate_type" + roomId, type);
	}

	/**
	 * True until hidePlateDiamondDialog stores false for the same version.
	 */
	public boolean isPlateDiamondDialogShown(String versionNo) {
		return getBooleanValue("plate_diamond_dialog_show" + versionNo, true);
	}

	public void hidePlateDiamondDialog(String versionNo) {
		setBooleanValue("plate_diamond_dialog_show" + versionNo, false);
	}

	public boolean isWhatLiveGiftGuide() {
		return getBooleanValue("what_live_gift_guide", false);
	}

	public void setWhatLiveGiftGuide(boolean isShow) {
		setBooleanValue("what_live_gift_guide", isShow);
	}

	public boolean isWeakFollowGuide() {
		return getBooleanValue("weak_follow_guide", false);
	}

	public boolean isWeakChatGuide() {
		return getBooleanValue("weak_chat_guide", false);
	}

	public boolean isMonsterGuideShow() {
		return getBooleanValue("monster_guide_show", false);
	}

	public void setMonsterGuideShow(boolean isShow) {
		setBooleanValue("monster_guide_show", isShow);
	}

	public void setScreenRecordTip(String userName, boolean bSelect) {
		setBooleanValue("screen_record_tip" + userName, bSelect);
	}

	public void setProfileClose(String userName, boolean isClose) {
		setBooleanValue("profile_close" + userName, isClose);
	}

	public boolean isLiveFollowBtnClicked(String cid) {
		return getBooleanValue("is_user_click_live_follow_btn_" + cid, false);
	}

	public void setLiveFollowClicked(String cid, boolean value) {
		setBooleanValue("is_user_click_live_follow_btn_" + cid, value);
	}

	public boolean isNewGiftVersionGuideShown() {
		return getBooleanValue("new_gift_version_guide_show", false);
	}

	public void setNewGiftVersionGuideShow(boolean isShow) {
		setBooleanValue("new_gift_version_guide_show", isShow);
	}

	public boolean isStickerPanelHasShow() {
		return getBooleanValue("sticker_panel_has_show", false);
	}

	public void setStickerPanelHasShow(boolean isShow) {
		setBooleanValue("sticker_panel_has_show", isShow);
	}

	public void setUpLiveLastVid(String vid) {
		setStringValue("up_live_last_vid", vid);
	}

	public void setWatchLiveLastVid(String vid) {
		setStringValue("watch_live_last_vid", vid);
	}

	public String getLetterRemindDialogInfo() {
		return getStringValue("letter_remind_dialog_info", "");
	}

	public void setLetterRemindDialogInfo(String detail) {
		setStringValue("letter_remind_dialog_info", detail);
	}

	public String getLetterUnfollowClick() {
		return getStringValue("letter_unfollow_click", "");
	}

	public void setLetterUnfollowClick(String click) {
		setStringValue("letter_unfollow_click", click);
	}

	public void setUpliveprepareLocationShow(boolean isShow) {
		setBooleanValue("uplive_prepare_location_show", isShow);
	}

	public boolean isUpliveprepareLocationShow() {
		return getBooleanValue("uplive_prepare_location_show", false);

	}

	public void setUpliveprepareUnionShow(boolean isShow) {
		setBooleanValue("uplive_prepare_union_show", isShow);
	}

	public boolean isUpliveprepareUnionShow() {
		return getBooleanValue("uplive_prepare_union_show", false);
	}

	public void setGidFamilyUpgrade(String gid) {
		setStringValue("gid_family_upgrade", gid);
	}

	public String getGidFamilyUpgrade() {
		return getStringValue("gid_family_upgrade", "");
	}

	/**
	 * True until hideGidFamilyGuide stores false.
	 */
	public boolean isGidFamilyGuide() {
		return getBooleanValue("gid_family_guide", true);
	}

	public String getCountryCodeLocal() {
		return getStringValue("country_code_local", "");
	}

	public String getServerCountryCode() {
		return getStringValue("server_country_code", "");
	}

	/**
	 * Overwrites the static context with con's application context on every call, then returns the
	 * singleton; a null con throws NullPointerException.
	 */
	public static ServiceConfigManager getInstance(Context con) {
		context = con.getApplicationContext();
		return InstanceHolder.instance;
	}

	/**
	 * Every read that misses the cache goes through this store.
	 */
	public final SharedPreferencesStore getPrefsStore() {
		return prefsStore;
	}

	/**
	 * 调试网络下的Server地址。
	 */
	public String getDebugServerUrl(){
		// Falls back to a built-in address when no override is stored.
		return getStringValue("debug_server_url", "http://qa-server.example");
	}

	public String getGuideResMd5() {
		return getStringValue("GUIDE_RES_MD5", "");
	}

	public int getGuideResVersion() {
		return getInt2("GUIDE_RES_VERSION", 0);
	}

	/**
	 * versionNo comes first in the key, for example "5_local_bulletin"; the content variant adds
	 * "_content".
	 */
	public String getLocalBulletin(String versionNo) {
		return getStringValue(versionNo + "_local_bulletin", "");
	}

	public String getLocalBulletinContent(String versionNo) {
		return getStringValue(versionNo + "_local_bulletin_content", "");
	}

	public void setLocalBulletin(String versionNo, String content) {
		setStringValue(versionNo + "_local_bulletin", content);
	}

	public void setLocalBulletinContent(String versionNo, String content) {
		setStringValue(versionNo + "_local_bulletin_content", content);
	}

	public String getLocalShopBulletin(String versionNo) {
		return getStringValue(versionNo + "_local_shop_bulletin", "");
	}

	public void setLocalShopBulletin(String versionNo, String content) {
		setStringValue(versionNo + "_local_shop_bulletin", content);
	}

	public String getOrderOfSocial() {
		return getStringValue("order_of_social", "");
	}

	public String getOrderOfNavigation() {
		return getStringValue("order_of_navigation", "");
	}

	public void setLatestCheckInDate(String userId, String date) {
		setStringValue("latest_check_in_date_" + userId, date);
	}

	public void setShowInviteDialog(String cid, boolean isShowInviteDialog) {
		setBooleanValue(cid + "show_invite_dialog", isShowInviteDialog);
	}

	public boolean isShowInviteDialog(String cid) {
		return getBooleanValue(cid + "show_invite_dialog", false);
	}

	/**
	 * Text "-1" when unset.
	 */
	public String getVideoNewSelect() {
		return getStringValue("video_new_select", "-1");
	}

	/**
	 * isFollowGuideLive returns true until this stores false.
	 */
	public void hideFollowGuideLive() {
		setBooleanValue("follow_guide_live", false);
	}

	public boolean isFollowGuideLive() {
		return getBooleanValue("follow_guide_live", true);
	}

	public void setFirstIntoNotification(boolean isFirstIntoNotification) {
		setBooleanValue("first_into_notification", isFirstIntoNotification);
	}

	public boolean isFirstIntoNotification() {
		return getBooleanValue("first_into_notification", false);
	}

	public void setNotifiOfficialLetterOpened(boolean isNotifiOfficialLetterOpened) {
		setBooleanValue("notifi_official_letter_is_opened", isNotifiOfficialLetterOpened);
	}

	public boolean isNotifiOfficialLetterOpened() {
		return getBooleanValue("notifi_official_letter_is_opened", true);
	}

	public void setNotifiEventmeDisturb(boolean isNotifiEventmeDisturb) {
		setBooleanValue("notifi_eventme_disturb", isNotifiEventmeDisturb);
	}

	public boolean isNotifiEventmeDisturb() {
		return getBooleanValue("notifi_eventme_disturb", false);
	}

	public void setNotifiSystemDisturb(boolean isNotifiSystemDisturb) {
		setBooleanValue("notifi_system_disturb", isNotifiSystemDisturb);
	}

	public boolean isNotifiSystemDisturb() {
		return getBooleanValue("notifi_system_disturb", false);
	}

	public void setNotifiShopmeDisturb(boolean isNotifiShopmeDisturb) {
		setBooleanValue("notifi_shopme_disturb", isNotifiShopmeDisturb);
	}

	public boolean isNotifiShopmeDisturb() {
		return getBooleanValue("notifi_shopme_disturb", false);
	}

	public void setNotifiCalvatraDisturb(boolean isNotifiCalvatraDisturb) {
		setBooleanValue("notifi_calvatra_disturb", isNotifiCalvatraDisturb);
	}

	public boolean isNotifiCalvatraDisturb() {
		return getBooleanValue("notifi_calvatra_disturb", false);
	}

	public void setNotifiNoDisturb(String notifiNoDisturb) {
		setStringValue("notifi_no_disturb", notifiNoDisturb);
	}

	public String getNotifiNoDisturb() {
		return getStringValue("notifi_no_disturb", "");
	}

	public void setNotifiBlockTime(boolean isNotifiBlockTime) {
		setBooleanValue("notifi_block_time", isNotifiBlockTime);
	}

	public boolean isNotifiBlockTime() {
		return getBooleanValue("notifi_block_time", false);
	}

	public void setNotifiStartHour(int startHour) {
		setIntValue("notifi_start_hour", startHour);
	}

	/**
	 * Default 22; with getNotifiEndHour's 8 and both minute getters' 0, an unset window runs from
	 * 22:00 to 8:00.
	 */
	public int getNotifiStartHour() {
		return getInt2("notifi_start_hour", 22);
	}

	public void setNotifiStartMin(int startMin) {
		setIntValue("notifi_start_min", startMin);
	}

	public int getNotifiStartMin() {
		return getInt2("notifi_start_min", 0);
	}

	public void setNotifiEndHour(int endHour) {
		setIntValue("notifi_end_hour", endHour);
	}

	public int getNotifiEndHour() {
		return getInt2("notifi_end_hour", 8);
	}

	public void setNotifiEndMin(int endMin) {
		setIntValue("notifi_end_min", endMin);
	}

	public int getNotifiEndMin() {
		return getInt2("notifi_end_min", 0);
	}

	public void setNotifiManagerOpened(boolean isOpen) {
		setBooleanValue("notifi_manager_sp_notifi_is_opened", isOpen);
	}

	public boolean isNotifiManagerOpened() {
		return getBooleanValue("notifi_manager_sp_notifi_is_opened", true);
	}

	public void setNotifiBlockUser(boolean isNotifiBlockUser) {
		setBooleanValue("notifi_block_user", isNotifiBlockUser);
	}

	public boolean isNotifiBlockUser() {
		return getBooleanValue("notifi_block_user", true);
	}

	public void setWatchLiveNormalExit(boolean isWatchLiveNormalExit) {
		setBooleanValue("watch_live_normal_exit", isWatchLiveNormalExit);
	}

	public void setUpLiveNormalExit(boolean isUpLiveNormalExit) {
		setBooleanValue("up_live_normal_exit", isUpLiveNormalExit);
	}

	public void hideUpliveWarning() {
		setBooleanValue("has_uplive_warning", false);
	}

	public boolean isHasUpliveWarning() {
		return getBooleanValue("has_uplive_warning", true);
	}

	public void setMyatrriUpToLevelNine(boolean myatrriUpToLevelNine) {
		setBooleanValue("myatrri_up_to_level_nine", myatrriUpToLevelNine);
	}

	public void setUpToLevelNineRedpoint(boolean upToLevelNineRedpoint) {
		setBooleanValue("up_to_level_nine_redpoint", upToLevelNineRedpoint);
	}

	public void setUnreadNoticeCount(String cid, long unreadNoticeCount) {
		setLongValue("unread_notice_count" + cid, unreadNoticeCount);
	}

	/**
	 * When never written, returns the current time, so any elapsed time computed from it comes out
	 * as about 0 rather than time since the epoch.
	 */
	public long getLastTimeMomentEntry() {
		return getLongValue("last_time_moment_entry", System.currentTimeMillis());
	}

	/**
	 * Same current-time fallback as getLastTimeMomentEntry.
	 */
	public long getLastTimeMomentMsg() {
		return getLongValue("last_time_moment_msg", System.currentTimeMillis());
	}

	public void setLastTimeMomentMsg(long lastTimeMomentMsg) {
		setLongValue("last_time_moment_msg", lastTimeMomentMsg);
	}

	/**
	 * Stored under "first_recharge_gift_banner_show".
	 */
	public void setGarteViaGiftBannerShow(long garteViaGiftBannerShow) {
		setLongValue("first_recharge_gift_banner_show", garteViaGiftBannerShow);
	}

	public void setLastTimeNoFolEntry(long lastTimeNoFolEntry) {
		setLongValue("last_time_no_fol_entry", lastTimeNoFolEntry);
	}

	public void setLastShowPushTipTimeOfFollow(long showTime) {
		setLongValue("last_show_push_tip_time_of_follow", showTime);
	}

	public void setClosePushTipNumOfFollow(int closedTime) {
		setIntValue("close_push_tip_num_of_follow", closedTime);
	}

	public long getLastShowPushTipTimeOfFollow() {
		return getLongValue("last_show_push_tip_time_of_follow", 0);
	}

	public int getClosePushTipNumOfFollow() {
		return getInt2("close_push_tip_num_of_follow", 0);
	}

	public boolean isFirstToOpen() {
		return getBooleanValue("first_to_open", true);
	}

	public long getGifticonClickTime(String gifticon) {
		return getLongValue("gifticon_click_time" + gifticon, 0);
	}

	public void setGifticonClickTime(String gifticon, long clickTime) {
		setLongValue("gifticon_click_time" + gifticon, clickTime);
	}

	public long getSendGiftToastTime(String stickerType) {
		return getLongValue("sendgift_toast_time" + stickerType, 0);
	}

	public void setSendGiftToastTime(String stickerType, long sendGiftToastTime) {
		setLongValue("sendgift_toast_time" + stickerType, sendGiftToastTime);
	}

	public void setPrepareRedPoint(String cid, boolean isPrepareRedPoint) {
		setBooleanValue("prepare_red_point" + cid, isPrepareRedPoint);
	}

	public boolean isPrepareRedPoint(String cid) {
		return getBooleanValue("prepare_red_point" + cid, false);
	}

	public void setBadgeRedPoint(boolean badgeRedPoint) {
		setBooleanValue("badge_red_point", badgeRedPoint);
	}

	public boolean isBadgeRedPoint() {
		return getBooleanValue("badge_red_point", false);
	}

	public void setEatGameRedPoint(boolean eatGameRedPoint) {
		setBooleanValue("eat_game_red_point_show", eatGameRedPoint);
	}

	public boolean isEatGameRedPointShown() {
		return getBooleanValue("eat_game_red_point_show", false);
	}

	public void setRendaBexRedPoint(boolean rendaBexRedPoint) {
		setBooleanValue("pk_brironor_red_point_show", rendaBexRedPoint);
	}

	public boolean isRendaBexRedPointShown() {
		return getBooleanValue("pk_brironor_red_point_show", false);
	}

	public int getNumWatchLive(String liver) {
		return getInt2("num_watch_live_" + liver, 0);
	}

	public void setNumWatchLive(String liver, int count) {
		setIntValue("num_watch_live_" + liver, count);
	}

	public long getLastTimeFamEntry() {
		return getLongValue("last_time_fam_entry", 0);
	}

	public void setLastTimeFamEntry(long lastTimeFamEntry) {
		setLongValue("last_time_fam_entry", lastTimeFamEntry);
	}

	public void setHasShowBagGiftAnim(String id, boolean isShow) {
		setBooleanValue("has_show_bag_gift_anim_" + id, isShow);
	}

	public boolean isHasShowBagGiftAnim(String id) {
		return getBooleanValue("has_show_bag_gift_anim_" + id, false);
	}

	/**
	 * Kept as an int, not a boolean; 0 when unset.
	 */
	public void setHasWatchLive(String cid, int hasWatchLive) {
		setIntValue("has_watch_live" + cid, hasWatchLive);
	}

	public int getHasWatchLive(String cid) {
		return getInt2("has_watch_live" + cid, 0);
	}

	/**
	 * The index becomes part of the key; for example 3 gives "live_star_pop3".
	 */
	public void setLiveStarPop(int index, boolean isPop) {
		setBooleanValue("live_star_pop" + index, isPop);
	}

	public boolean isLiveStarPop(int index) {
		return getBooleanValue("live_star_pop" + index, false);
	}

	public void setNumFollowAction(String key, int value) {
		setIntValue("num_follow_action_" + key, value);
	}

	public int getNumFollowAction(String key) {
		return getInt2("num_follow_action_" + key, 0);
	}

	public void setCheckInPushNext(String key, boolean value) {
		setBooleanValue("check_in_push_next_" + key, value);
	}

	/**
	 * Key is "map_cache_prepare" with key appended and no separator.
	 */
	public void setMapCachePrepare(String key, String value) {
		setStringValue("map_cache_prepare" + key, value);
	}

	public String getMapCachePrepare(String key) {
		return getStringValue("map_cache_prepare" + key, "");
	}

	/**
	 * On only when the stored int is exactly 1; unset (0) or any other value counts as off.
	 */
	public boolean isUserFunctionSwitchOn(String uid) {
		return getInt2("user_function_switch" + uid, 0) == 1;
	}

	public void setUserFunctionSwitch(String uid, int switchValue) {
		setIntValue("user_function_switch" + uid, switchValue);
	}

	public void setLastShareChannel(int nLastShareChannel) {
		setIntValue("last_share_channel", nLastShareChannel);
	}

	public int getLastShareChannel() {
		return getInt2("last_share_channel", 0);
	}

	public void setLastShareType(int nLastShareType) {
		setIntValue("last_share_type", nLastShareType);
	}

	/**
	 * -1 when unset, while getLastShareChannel defaults to 0.
	 */
	public int getLastShareType() {
		return getInt2("last_share_type", -1);
	}

	public long getShareToastShowTime() {
		return getLongValue("share_toast_show_time", 0);
	}

	public String getDbRedunChaterIds() {
		return getStringValue("db_redun_chater_ids", "");
	}

	public void setDbRedunChaterIds(String ids) {
		setStringValue("db_redun_chater_ids", ids);
	}

	public void setUserFirstWatchLive(boolean isFirst) {
		setBooleanValue("user_first_watch_live", isFirst);
	}

	public void setDbRedunCheckFlag(boolean isCheck) {
		setBooleanValue("db_redun_check_flag", isCheck);
	}

	public boolean isDbRedunCheckFlag() {
		return getBooleanValue("db_redun_check_flag", false);
	}

	public void setDbRedunCheckTime(long checkTime) {
		setLongValue("db_redun_check_time", checkTime);
	}

	public long getDbRedunCheckTime() {
		return getLongValue("db_redun_check_time", 0);
	}

	public void setWeatherShared(boolean sShared) {
		setBooleanValue("weather_shared", sShared);
	}

	public void setWebLocalUpdateTime(long updateTime) {
		setLongValue("web.local_web_update_time", updateTime);
	}

	public long getWebLocalUpdateTime() {
		return getLongValue("web.local_web_update_time", 0L);
	}

	/**
	 * The key constant is declared further down; a static constant may be used in a method body
	 * before its declaration.
	 */
	public void setUpLivePreviewTipShowTimes(int count) {
		setIntValue(UP_LIVE_PREVIEW_TIP_SHOW_TIMES, count);
	}

	public int getUpLivePreviewTipShowTimes() {
		return getInt2(UP_LIVE_PREVIEW_TIP_SHOW_TIMES, 0);
	}

	public void setGreetMsgShowTime(long showTime) {
		setLongValue("greet_msg_show_time", showTime);
	}

	public void setGreetMsgNotDisturbStatus(String pid, int status) {
		setIntValue("greet_msg_not_disturb_status_" + pid, status);
	}

	public int getGreetMsgNotDisturbStatus(String pid) {
		return getInt2("greet_msg_not_disturb_status_" + pid, 0);
	}

	public void setGreetMsgNotDisturbTotal30(String pid, int total) {
		setIntValue("greet_msg_not_disturb_total_30_" + pid, total);
	}

	public int getGreetMsgNotDisturbTotal30(String pid) {
		return getInt2("greet_msg_not_disturb_total_30_" + pid, 0);
	}

	/**
	 * Joins both times with "_": a start of 1000 and an end of 2000 store "1000_2000". The getter
	 * returns that raw string, or "" when unset.
	 */
	public void setGreetMsgNotDisturbEveryday(String pid, long greetMsgNotDisturbStartTime, long greetMsgNotDisturbEndTime) {
		String time = greetMsgNotDisturbStartTime + "_" + greetMsgNotDisturbEndTime;
		setStringValue("greet_msg_not_disturb_everyday_10_" + pid, time);
	}

	public String getGreetMsgNotDisturbEveryday(String pid) {
		return getStringValue("greet_msg_not_disturb_everyday_10_" + pid, "");
	}

	/**
	 * Reads the current count (0 when unset) and stores it plus delta in two separate steps; for
	 * example 3 with delta 2 stores 5, and a negative delta lowers it.
	 */
	public void increaseUpliveTimes(String key, int delta){
		int val = getUpliveTimes(key);
		setIntValue("uplive_times" + key, val + delta);
	}

	public int getUpliveTimes(String key) {
		return getInt2("uplive_times"+key, 0);
	}

	/**
	 * 查询是否开启rongyun消息上报
	 */
	public boolean isRongyunMsgReport() {
		return getBooleanValue("rongyun_msg_report", false);
	}

	/**
	 * Returns null when nothing is staged for the key; the typed getters then read the store.
	 */
	public final Object getCachedValue(String key) {
		synchronized (cache) {
			return cache.get(key);
		}
	}

	/**
	 * Runs after the editor already holds the value, so the apply it may trigger flushes that
	 * value too. Example: in the foreground with nine other keys cached, a tenth distinct key
	 * brings the size to 10 and applies. Rewriting a key that is already cached keeps the size and
	 * does not trigger apply.
	 */
	public final void putCached(String key, Object value) {
		synchronized (cache) {
			cache.put(key, value);
			// appStatus is checked on every write, so a move to the background takes effect on the
			// next set.
			boolean foreground = (appStatus != null ? appStatus.isForeground() : false);
			if ((cache.size() >= 10) || !foreground) {
				apply();
			}
		}
	}

	/**
	 * Empties the cache, so later getters read the store, then hands the shared editor with all
	 * staged writes to SharePreferenceUtil.applyEditor.
	 */
	public final void apply() {
		cache.clear();
		SharePreferenceUtil.applyEditor(editor);
	}


	public int getDefaultValue() {
		return 0;
	}

	// no-op
	public void setReservedValue(int value) {
	}

	/**
	 * A cached value is used only when it is an Integer. Otherwise, whether the key is absent or
	 * cached under another type, the store's getInt answers with defaultValue.
	 */
	public int getInt2(String key, int defaultValue) {
		Object cached = getCachedValue(key);
		return cached != null && cached instanceof Integer ? (int)cached : getPrefsStore().getInt(key, defaultValue);
	}

	/**
	 * True when the key is staged in the cache or already in the store; both checks run under the
	 * cache lock.
	 */
	public boolean containsKey(String key) {
		synchronized (cache) {
			return cache.containsKey(key) ? true : getPrefsStore().contains(key);
		}
	}

	/**
	 * Same cache-then-store lookup as getInt2, for String values.
	 */
	public String getStringValue(String key, String defaultValue) {
		Object cached = getCachedValue(key);
		return cached != null && cached instanceof String ? (String)cached : getPrefsStore().getString(key, defaultValue);
	}

	/**
	 * Same cache-then-store lookup as getInt2, for Boolean values.
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		Object cached = getCachedValue(key);
		return cached != null && cached instanceof Boolean ? (boolean)cached : getPrefsStore().getBoolean(key, defaultValue);
	}

	/**
	 * Same cache-then-store lookup as getInt2, for Long values.
	 */
	public long getLongValue(String key, long defaultValue) {
		Object cached = getCachedValue(key);
		return cached != null && cached instanceof Long ? (long)cached : getPrefsStore().getLong(key, defaultValue);
	}

	/**
	 * The editor gets the value before putCached, because putCached may apply the editor at once.
	 */
	public void setLongValue(String key, long value) {
		editor.putLong(key, value);
		putCached(key, value);
	}

	/**
	 * Same editor-then-cache order as setLongValue.
	 */
	public void setIntValue(String key, int value) {
		editor.putInt(key, value);
		putCached(key, value);
	}

	/**
	 * Same editor-then-cache order as setLongValue.
	 */
	public void setBooleanValue(String key, boolean value) {
		editor.putBoolean(key, value);
		putCached(key, value);
	}

	/**
	 * Same editor-then-cache order as setLongValue.
	 */
	public void setStringValue(String key, String value) {
		editor.putString(key, value);
		putCached(key, value);
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed to long.
	 */
	public void setCheckAllRetryTimeout(Long checkAllRetryTimeout) {
		setLongValue("check_allRetryTimeout", checkAllRetryTimeout);
	}

	/**
	 * Boxed result; 15000 when unset.
	 */
	public Long getCheckAllRetryTimeout() {
		return getLongValue("check_allRetryTimeout", 15000);
	}

	public void setCheckLastBatchCheckTime(Long checkBatchCheckTime) {
		setLongValue("check_lastBatchCheckTime", checkBatchCheckTime);
	}

	public Long getCheckLastBatchCheckTime() {
		return getLongValue("check_lastBatchCheckTime", 0);
	}

	public void setCheckSingleRetryTimeout(Long checkSingleRetryTimeout) {
		setLongValue("check_singleRetryTimeout", checkSingleRetryTimeout);
	}

	/**
	 * 5000 when unset.
	 */
	public Long getCheckSingleRetryTimeout() {
		return getLongValue("check_singleRetryTimeout", 5000);
	}

	public void setCheckHasBatchCheckFail(boolean checkHasBatchCheckFail) {
		setBooleanValue("check_hasBatchCheckFail", checkHasBatchCheckFail);
	}

	public boolean isCheckHasBatchCheckFail() {
		return getBooleanValue("check_hasBatchCheckFail", false);
	}

	public void hideGidFamilyGuide() {
		setBooleanValue("gid_family_guide", false);
	}

	private final static String UP_LIVE_PREVIEW_TIP_SHOW_TIMES = "uplive_preview_tip_show_times";

	public boolean isFirstChargeTipsShown() {
		return getBooleanValue("firstcharge_tips_show", true);
	}

	public void hideFirstChargeTips() {
		setBooleanValue("firstcharge_tips_show", false);
	}

	public boolean isFirstChargeDialogShown() {
		return getBooleanValue("firstcharge_dialog_show", true);
	}

	public void hideFirstChargeDialog() {
		setBooleanValue("firstcharge_dialog_show", false);
	}

	private final static String SHOW_VCALL_INVITE = "show_vcall_invite";

	/**
	 * True until resetVcallInvite stores false.
	 */
	public boolean isShowVcallInvite() {
		return getBooleanValue(SHOW_VCALL_INVITE, true);
	}

	public void resetVcallInvite() {
		setBooleanValue(SHOW_VCALL_INVITE, false);
	}

	private final static String TEXT_VCALL_INVITE = "text_vcall_invite";

	public String getTextVcallInvite() {
		return  getStringValue(TEXT_VCALL_INVITE, "");
	}

	public void setTextVcallInvite(String value) {
		setStringValue(TEXT_VCALL_INVITE, value);
	}

	public boolean isSensorDebugSwitch() {
		return getBooleanValue("sensor_debug_switch", true);
	}

	/**
	 * Writes the key that getMultiVcallPlayEmptyTimeout reads.
	 */
	public void setMultiVcallPlayEmptyTimeout(int timeout) {
		setIntValue("set_multivcallplay_emptytimeout", timeout);
	}

	/**
	 * The init timeout (the server's multiple_init_time_limit), 10 when nothing is stored.
	 */
	public int getMultiVcallPlayEmptyTimeoutFallback() {
		return getInt2("set_multivcallplay_inittimeout", 10);
	}

	/**
	 * Writes the key that getMultiVcallPlayEmptyTimeoutFallback reads, not the one
	 * getMultiVcallPlayEmptyTimeout reads.
	 */
	public void setMultiVcallPlayEmptyTimeoutAlt(int timeout) {
		setIntValue("set_multivcallplay_inittimeout", timeout);
	}

	/**
	 * 30 when unset.
	 */
	public int getMultiVcallPlayEmptyTimeout() {
		return getInt2("set_multivcallplay_emptytimeout", 30);
	}

	public boolean isShowPkGuide() {
		return getBooleanValue("show_pk_guide", true);
	}

	public void hidePkGuide() {
		setBooleanValue("show_pk_guide", false);
	}

	public boolean isNetworkEnv() {
		return getBooleanValue("network_env", true);
	}

	/**
	 * True for any room never written.
	 */
	public boolean isSwipeLive(String roomid) {
		return getBooleanValue("swipe_live" + roomid, true);
	}
}
