/*
 * Keeps app settings and per-user flags as typed key-value entries behind one lazily created
 * shared instance. Each getter builds a key, sometimes by appending or prefixing the logged-in
 * user id from UserSession, and reads it through SPHelper from the store opened in the
 * constructor, falling back to a fixed default. Setters build the same key and pass it to
 * SPHelper's put methods, which take no store argument, so SPHelper decides where those values
 * land. A getter and setter pair match only when both build the identical key string.
 */
package app.config.pref;

import android.content.Context;

import app.context.AppState;
import app.mmkv.MmkvStore;
import app.prefs.AppVersion;
import app.user.session.UserSession;

import com.app.util.SPHelper;

public class ConfigPrefs {
    /**
     * Set by getInstance on first use and reused afterwards; because it is public, any code can
     * also read or replace it.
     */
    public static ConfigPrefs instance = null;
    /**
     * Store named after the app channel plus "_a", so each channel reads its own file; every get
     * helper below passes it to SPHelper.
     */
    public MmkvStore prefs;

    public ConfigPrefs(Context context) {
        this.prefs = MmkvStore.open(context, AppVersion.getChannel() + "_a");
        this.prefs.edit();
    }

    /**
     * Both the static synchronized modifier and the inner block lock ConfigPrefs.class, so the
     * lock is simply re-entered. The first caller builds the instance from the application
     * context, and later callers get that same object.
     */
    public static synchronized ConfigPrefs getInstance() {
        ConfigPrefs configPrefs;
        synchronized (ConfigPrefs.class) {
            if (instance == null) {
                instance = new ConfigPrefs(AppState.getApplication());
            }
            configPrefs = instance;
        }
        return configPrefs;
    }

    public void setUpliveBeautyRed(boolean isRed) {
        putBoolean("config_uplive_beauty_red", isRed);
    }

    public void setImRecentClose(long time) {
        putLong("config_im_recent_close", time);
    }

    /**
     * Returns 0 when nothing has been stored, as do getImOuterTipTime and getImInnerTipTime.
     */
    public long getImRecentClose() {
        return getLong("config_im_recent_close", 0);
    }

    public void setImOuterTipTime(long time) {
        putLong("config_im_outer_tip_time", time);
    }

    public long getImOuterTipTime() {
        return getLong("config_im_outer_tip_time", 0);
    }

    public void setImInnerTipTime(long time) {
        putLong("config_im_inner_tip_time", time);
    }

    public long getImInnerTipTime() {
        return getLong("config_im_inner_tip_time", 0);
    }

    /**
     * The key ends with the current user id, so each account keeps its own value. If the id is 42,
     * the key is config_uplive_beauty42, which is the same key getUpliveBeauty reads.
     */
    public void setHostBeauty(String beauty) {
        String logMessage = "setHostBeauty devdev: " + beauty;
        putString("config_uplive_beauty" + UserSession.getInstance().getUserId(), beauty);
    }

    /**
     * Reads the same per-user key as setHostBeauty and returns an empty string when the current
     * user has none.
     */
    public String getUpliveBeauty() {
        return getString("config_uplive_beauty" + UserSession.getInstance().getUserId(), "");
    }

    public void setWelvarexAdEnable(boolean isEnable) {
        putBoolean("config_welvarex_ad_enable", isEnable);
    }

    /**
     * Defaults to true, so ads count as enabled until false is stored.
     */
    public boolean isWelvarexAdEnable() {
        return getBoolean("config_welvarex_ad_enable", true);
    }

    public void setWelvarexAdFirst(long time) {
        putLong("config_welvarex_ad_first", time);
    }

    public long getWelvarexAdFirst() {
        return getLong("config_welvarex_ad_first", 0);
    }

    public void setWelvarexAdTimes(int times) {
        putInt("config_welvarex_ad_times", times);
    }

    public int getWelvarexAdTimes() {
        return getInt("config_welvarex_ad_times", 0);
    }

    public void setUpliveContinue(boolean isUpliveContinue) {
        putBoolean("uplive_continue", isUpliveContinue);
    }

    public void setOnlineTestAb(boolean isOnlineTestAb) {
        putBoolean("config_online_test_ab", isOnlineTestAb);
    }

    public void setLiveDetailsTestAb(boolean isOnlineTestAb) {
        putBoolean("config_live_details_test_ab", isOnlineTestAb);
    }

    public boolean isLiveDetailsTestAb() {
        return getBoolean("config_live_details_test_ab", false);
    }

    public void setDanmakuIsThink(boolean isThink) {
        putBoolean("config_danmaku_isthink" + UserSession.getInstance().getUserId(), isThink);
    }

    /**
     * Uses the same per-user key as setDanmakuIsThink and returns false when it is unset.
     */
    public boolean isDanmakuIsThink() {
        return getBoolean("config_danmaku_isthink" + UserSession.getInstance().getUserId(), false);
    }

    /**
     * The key depends only on the host uid, not on the logged-in user, so every account on the
     * device sees the same tag for a given host.
     */
    public void setHostTag(String content, String uid) {
        putString("config_host_tag" + uid, content);
    }

    public String getHostTag(String uid) {
        return getString("config_host_tag" + uid, "");
    }

    /**
     * The key is the current user id, then the constant, then the host uid, so visibility is
     * tracked per viewer and per host. For viewer 5 and host 9 it is 5config_host_tag_isshow9.
     */
    public void setHostTagShow(String uid, boolean isShow) {
        putBoolean(UserSession.getInstance().getUserId() + "config_host_tag_isshow" + uid, isShow);
    }

    /**
     * Defaults to true, so a tag shows until it is hidden for this viewer and host pair.
     */
    public boolean isHostTagShow(String uid) {
        return getBoolean(UserSession.getInstance().getUserId() + "config_host_tag_isshow" + uid, true);
    }

    public void setUpliveEndAb(boolean isUpliveEndAb) {
        putBoolean("config_uplive_end_ab", isUpliveEndAb);
    }

    public void setFirstSendGiftBag(boolean isHas) {
        putBoolean("first_send_gift_bag", isHas);
    }

    public boolean isFirstSendGiftBag() {
        return getBoolean("first_send_gift_bag", false);
    }

    public void setGiftIconHas(boolean isShow) {
        putBoolean("cfg_gift_icon_has", isShow);
    }

    /**
     * Only ever writes true; no method in this class sets the flag back to false.
     */
    public void enableGamecenterShowAni() {
        putBoolean("config_gamecenter_show_ani", true);
    }

    public boolean isGamecenterShowAni() {
        return getBoolean("config_gamecenter_show_ani", false);
    }

    public void setGameLiveSwitch(int j) {
        putInt("config_game_live_switch", j);
    }

    /**
     * Only a stored 1 counts as on. A stored 0 or 2, any other value, or no value at all reads as
     * false.
     */
    public boolean isGameLiveSwitch() {
        return getInt("config_game_live_switch", 0) == 1;
    }

    public void setVideoInfoSwitch(int j) {
        putInt("config_video_info_switch", j);
    }

    /**
     * Follows the same rule as isGameLiveSwitch: only 1 reads as true.
     */
    public boolean isVideoInfoSwitch() {
        return getInt("config_video_info_switch", 0) == 1;
    }

    public void setUpliveGameFloat(boolean b) {
        putBoolean("config_uplive_game_float", b);
    }

    /**
     * Defaults to true until false is stored.
     */
    public boolean isUpliveGameFloat() {
        return getBoolean("config_uplive_game_float", true);
    }

    /**
     * True until hideLiveCloseGuide runs for the current user. The key carries the user id, so
     * another account still sees the guide.
     */
    public boolean isLiveCloseGuide() {
        return getBoolean("config_live_close_guide" + UserSession.getInstance().getUserId(), true);
    }

    public void hideLiveCloseGuide() {
        putBoolean("config_live_close_guide" + UserSession.getInstance().getUserId(), false);
    }

    public void setFreeMineShow(boolean isView) {
        putBoolean("config_free_mine_show" + UserSession.getInstance().getUserId(), isView);
    }

    public void setTwooConfigLen(long time) {
        putLong("twoo_config_len", time);
    }

    public long getTwooConfigLen() {
        return getLong("twoo_config_len", 0);
    }

    public void setTwooCurrentLen(long time) {
        putLong("twoo_current_len", time);
    }

    public long getTwooCurrentLen() {
        return getLong("twoo_current_len", 0);
    }

    public void setTwooStatus(int i) {
        putInt("twoo_status", i);
    }

    public int getTwooStatus() {
        return getInt("twoo_status", 0);
    }

    public void setFilterType(int type) {
        putInt("cfg_filter_type", type);
    }

    /**
     * Defaults to 1 when no type has been stored.
     */
    public int getFilterType() {
        return getInt("cfg_filter_type", 1);
    }

    /**
     * Writes 0 for the current user. Because getEffectInit defaults to 1, it reads 1 until this
     * runs for that user and 0 afterwards.
     */
    public void resetEffectInit() {
        putInt("config_effect_init_" + UserSession.getInstance().getUserId(), 0);
    }

    public int getEffectInit() {
        return getInt("config_effect_init_" + UserSession.getInstance().getUserId(), 1);
    }

    public void setClassLevelChange(int b) {
        putInt("cofig_class_level_change", b);
    }

    public int getClassLevelChange() {
        return getInt("cofig_class_level_change", 0);
    }

    public void setDynamicNewuserTip(boolean notTip) {
        putBoolean("dynamic_newuser_tip", notTip);
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public boolean isDynamicNewuserTip() {
        return getBoolean("dynamic_newuser_tip", true);
    }

    public void setMusicMode(int mode) {
        putInt("config_music_mode", mode);
    }

    /**
     * Defaults to 2 when no mode has been stored.
     */
    public int getMusicMode() {
        return getInt("config_music_mode", 2);
    }

    public void setMusicList(String list) {
        putString("config_music_list", list);
    }

    /**
     * Returns the stored text as it is, or an empty string when there is none.
     */
    public String getMusicList() {
        return getString("config_music_list", "");
    }

    /**
     * Both this and isOpenDebugLiveState default to true until false is stored.
     */
    public boolean isOpenBreakpad() {
        return getBoolean("config_open_breakpad", true);
    }

    public void setOpenBreakpad(boolean isOpen) {
        putBoolean("config_open_breakpad", isOpen);
    }

    public boolean isOpenDebugLiveState() {
        return getBoolean("config_open_debug_live_state", true);
    }

    public void setOpenDebugLiveState(boolean isOpen) {
        putBoolean("config_open_debug_live_state", isOpen);
    }

    /**
     * Returns 15 when the key has no value; this class has no method that writes it.
     */
    public int getShopStartBroadcastTime() {
        return getInt("shop_start_broadcast_time", 15);
    }

    /**
     * Goes through the shared instance rather than this object, so it uses the singleton's store
     * even when called on a separately constructed ConfigPrefs.
     */
    public boolean isNotShowRouletteTip() {
        return getInstance().getBoolean("not_show_roulette_tip", false);
    }

    /**
     * Also routed through the shared instance; the write itself goes through SPHelper like every
     * other setter.
     */
    public void setNotShowRouletteTip(boolean tip) {
        getInstance().putBoolean("not_show_roulette_tip", tip);
    }

    /**
     * Every typed getter funnels into one of these four helpers. SPHelper reads the key from this
     * object's store and returns defValue when the key is absent.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return SPHelper.getBoolean(this.prefs, key, defValue);
    }

    public long getLong(String key, long defValue) {
        return SPHelper.getLong(this.prefs, key, defValue);
    }

    public String getString(String key, String defValue) {
        return SPHelper.getString(this.prefs, key, defValue);
    }

    public int getInt(String key, int defValue) {
        return SPHelper.getInt(this.prefs, key, defValue);
    }

    /**
     * Despite its name, defValue is the value written. The call passes no store, so SPHelper picks
     * the destination, and the other put helpers below follow the same pattern.
     */
    public void putBoolean(String key, boolean defValue) {
        SPHelper.putBoolean(key, defValue);
    }

    public void putLong(String key, long defValue) {
        SPHelper.putLong(key, defValue);
    }

    public void putString(String key, String defValue) {
        SPHelper.putString(key, defValue);
    }

    public void putInt(String key, int defValue) {
        SPHelper.putInt(key, defValue);
    }
}
