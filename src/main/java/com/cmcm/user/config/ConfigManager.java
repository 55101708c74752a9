/*
 * Gives app-wide access to stored settings through one lazily created instance. Reads pass the
 * SharedPreferencesStore, whose id is the Env prefix plus "_a", to SPHelper; writes hand only the
 * key and value to SPHelper's put methods. Most methods pair a getter and setter on one fixed key
 * with a default for when the key is missing. Many keys append or prepend the logged-in account's
 * uid, so those values are kept per user and change meaning when the account changes.
 */
package com.cmcm.user.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.sp.SharedPreferencesStore;
import com.cm.crash.Env;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.SPHelper;

public class ConfigManager {
    /**
     * Created on the first getIns call and kept for the life of the process.
     */
    public static ConfigManager sInstance;
    public SharedPreferencesStore mPreferences;
    public SharedPreferences.Editor editor;

    public ConfigManager(final Context context) {
        mPreferences = SharedPreferencesStore.createWithId(context, Env.getPrefsPrefix() + "_a");
        editor = mPreferences.edit();
    }

    /**
     * Synchronized so that threads calling it at the same moment share one instance; the first
     * call needs ApplicationDelegate to already return the application.
     */
    public synchronized static ConfigManager getIns() {

        if (sInstance == null) {
            sInstance = new ConfigManager(ApplicationDelegate.getApplication());
        }
        return sInstance;
    }

    public int getInt(String key, int defaultvalue) {
        return SPHelper.getInt(this.mPreferences, key, defaultvalue);
    }

    public void setIntValue(String key, int value) {
        SPHelper.putInt(key, value);
    }

    public long getLong(String key, long defaultvalue) {
        return SPHelper.getLong(this.mPreferences, key, defaultvalue);
    }

    public void setIMInnerTipTime(long intervalTime) {
        // The getter defaults to 0 when nothing has been stored.
        putLong("config_im_inner_tip_time", intervalTime);
    }

    public void putLong(String key, long defaultvalue) {
        SPHelper.putLong(key, defaultvalue);
    }

    public long getIMInnerTipTime() {
        return getLong("config_im_inner_tip_time", 0L);
    }

    public void setIMOuterTipTime(long intervalTime) {
        putLong("config_im_outer_tip_time", intervalTime);
    }

    public long getIMOuterTipTime() {
        return getLong("config_im_outer_tip_time", 0L);
    }

    public void setIMRecentClose(long closeTime) {
        putLong("config_im_recent_close", closeTime);
    }

    public boolean getBoolean(String key, boolean defaultvalue) {
        return SPHelper.getBoolean(this.mPreferences, key, defaultvalue);
    }

    public void putBoolean(String key, boolean defaultvalue) {
        SPHelper.putBoolean(key, defaultvalue);
    }

    public void setLetterTransOffTip(boolean isShowTip) {
        putBoolean("config_letter_trans_off_tip", isShowTip);
    }

    public boolean isLetterTransOffTip() {
        return getBoolean("config_letter_trans_off_tip", false);
    }

    /**
     * isGet picks the get or send key, both suffixed with the current uid, so for uid 42 the get
     * key is config_first_get_castle42; both default to true until setFirstCastle stores false.
     */
    public boolean isFirstCastleGetOrSend(boolean isGet) {
        if (isGet) {
            return getBoolean("config_first_get_castle" + AccountManager.getInstance().getUid(), true);
        } else {
            return getBoolean("config_first_send_castle" + AccountManager.getInstance().getUid(), true);
        }
    }

    public void setFirstCastle(boolean isGet, boolean value) {
        if (isGet) {
            putBoolean("config_first_get_castle" + AccountManager.getInstance().getUid(), value);
        } else {
             putBoolean("config_first_send_castle" + AccountManager.getInstance().getUid(), value);
        }
    }

    public String getString(String key, String defaultvalue) {
        return SPHelper.getString(this.mPreferences, key, defaultvalue);
    }

    public void setStringValue(String key, String value) {
        SPHelper.putString(key, value);
    }

    public int getFilterType() {
        return getInt("cfg_filter_type", 1);
    }

    public void setFilterType(int value) {
        setIntValue("cfg_filter_type", value);
    }

    public int getClassLevelChange() {
        return getInt("cofig_class_level_change", 0);
    }

    public void setClassLevelChange(int levelChange) {
        setIntValue("cofig_class_level_change", levelChange);
    }

    public String getHostTag(String uid) {
        // Keyed by the host's uid alone, so every account on the device sees the same tag; a
        // missing tag returns an empty string.
        return getString("config_host_tag" + uid, "");
    }

    public void setHostTag(String tag, String uid) {
        setStringValue("config_host_tag" + uid, tag);
    }

    public boolean isHostTagShown(String uid) {
        // The key joins the logged-in uid and the host uid, so each viewer tracks each host
        // separately; it defaults to true.
        return getBoolean(AccountManager.getInstance().getUid() + "config_host_tag_isshow" + uid, true);
    }

    public void setHostTagShown(String uid, boolean isShown) {
        putBoolean(AccountManager.getInstance().getUid() + "config_host_tag_isshow" + uid, isShown);
    }

    public boolean isDanmakuThink() {
        return getBoolean("config_danmaku_isthink" + AccountManager.getInstance().getUid(), false);
    }

    public void setDanmakuThink(boolean b) {
        putBoolean("config_danmaku_isthink" + AccountManager.getInstance().getUid(), b);
    }

    public void setHostBeauty(String beauty) {
        // Logs the value under the UpLiveActivity tag before storing it per account.
        Log.d("UpLiveActivity", "setHostBeauty abab: " + beauty);
        setStringValue("config_uplive_beauty" + AccountManager.getInstance().getUid(), beauty);
    }

    public String getUpliveBeauty() {
        return getString("config_uplive_beauty" + AccountManager.getInstance().getUid(), "");
    }

    public void setUpliveBeautyRed(boolean b) {
        // Uses no uid, so this flag is shared by every account on the device, unlike the free-mine
        // flag below.
        putBoolean("config_uplive_beauty_red", b);
    }

    public void setFreeMineShow(boolean b) {
        putBoolean("config_free_mine_show" + AccountManager.getInstance().getUid(), b);
    }

    public boolean isUpliveGameFloat() {
        // Defaults to true, so the float stays on until a false value is written.
        return getBoolean("config_uplive_game_float", true);
    }

    public void setUpliveGameFloat(boolean b) {
        putBoolean("config_uplive_game_float", b);
    }

    public void setUpliveContinue(boolean value) {
        putBoolean("uplive_continue", value);
    }

    public void setFirstSendGiftBag(boolean isFirst) {
        putBoolean("first_send_gift_bag", isFirst);
    }

    public boolean isFirstSendGiftBag() {
        return getBoolean("first_send_gift_bag", false);
    }

    public void setGiftIconHas(boolean b) {
        putBoolean("cfg_gift_icon_has", b);
    }

    public boolean isRendaBexInvite() {
        // Stored as an int where 1 means true; a missing key defaults to 1, so invites count as on
        // until set to 0.
        return getInt("config_pk_brironor_is_invite" + AccountManager.getInstance().getUid(), 1) == 1;
    }

    public void setRendaBexInvite(boolean invite) {
        setIntValue("config_pk_brironor_is_invite" + AccountManager.getInstance().getUid(), invite ? 1 : 0);
    }

    public boolean shouldShowPkAudienceSendGiftDialog() {
        // 0 means the dialog has not been shown for this account; the setter below writes 1, after
        // which this returns false.
        return getInt("config_pk_audience_show_sendgiftdialog" + AccountManager.getInstance().getUid(), 0) == 0;
    }

    public void setPkAudienceSendGiftDialogShown() {
        setIntValue("config_pk_audience_show_sendgiftdialog" + AccountManager.getInstance().getUid(), 1);
    }

    public boolean isOnlineTestAb() {
        return getBoolean("config_online_test_ab", false);
    }

    public void setOnlineTestAb(boolean b) {
        putBoolean("config_online_test_ab", b);
    }


    public boolean isLiveCloseGuide() {
        return getBoolean("config_live_close_guide" + AccountManager.getInstance().getUid(), true);
    }

    public void disableLiveCloseGuide() {
        putBoolean("config_live_close_guide" + AccountManager.getInstance().getUid(), false);
    }

    public boolean isVideoInfoSwitchOn() {
        // Only a stored value of exactly 1 counts as on; any other value, or a missing key, counts
        // as off.
        return getInt("config_video_info_switch", 0) == 1;
    }

    public boolean isImInnerTipFirst() {
        return getBoolean("config_im_inner_tip_first", false);
    }

    public boolean isImOuterTipFirst() {
        return getBoolean("config_im_outer_tip_first", false);
    }


    public void setImInnerTipFirst(boolean b) {
        putBoolean("config_im_inner_tip_first", b);
    }

    public void setImOuterTipFirst(boolean b) {
        putBoolean("config_im_outer_tip_first", b);
    }

    public boolean isNineBeamAudio() {
        return getBoolean("config_nine_beam_audio", false);
    }

    public void setNineBeamAudio(boolean b) {
        putBoolean("config_nine_beam_audio", b);
    }

    public boolean isFirstNineHostTips() {
        // The value must be read before the write below, or the method would always return false;
        // the first call per account reads 0 and returns true, and every later call reads 1 and
        // returns false.
        int value = getInt("config_nine_host_tips" + AccountManager.getInstance().getUid(), 0);
        // mark the tips as shown so later calls return false
        setIntValue("config_nine_host_tips" + AccountManager.getInstance().getUid(), 1);
        return value == 0;
    }
}
