/*
 * Keeps app settings and one-time UI flags in a key-value preferences store, shared through one
 * instance from getIns. Each typed getter and setter pair maps to a fixed string key. Many keys
 * have the current account's user id appended, so each logged-in user keeps separate flags. Every
 * getter reads through SPHelper against the store opened in the constructor, while every setter
 * passes only the key and value to SPHelper. Many flags follow one pattern: the getter returns a
 * "not yet done" default until the setter records a different value.
 */
package com.app.user.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.sp.SharedPreferencesStore;
import com.app.crash.Env;
import com.app.user.account.AccountManager;
import com.app.util.SPHelper;

/**
 * 配置管理器
 * <p>
 * <p>
 * 读取一些简单的配置信息
 */

public class ConfigManager {

    /**
     * The string values of these constants are the keys on disk. Saved data is found only by the
     * exact string, so changing a value makes values stored under the old key unreachable.
     * Constants used with an appended user id or suffix act as prefixes, and the full key is the
     * concatenation.
     */
    public static final String CONFIG_FIRST_SEND_CASTLE = "config_first_send_castle";
    public static final String CONFIG_FIRST_GET_CASTLE = "config_first_get_castle";
    public static final String CONFIG_SEVEN_AUDIENCE_SHOW = "config_seven_audience_show";
    public static final String CONFIG_SEVEN_HOST_SHOW = "config_seven_host_show";
    public static final String CONFIG_HOST_TAG = "config_host_tag";
    public static final String CONFIG_HOST_TAG_ISSHOW = "config_host_tag_isshow";

    public static final String CONFIG_PK_GAME_AUDIENCE_SHOW_SENDGIFTDIALOG = "config_pk_audience_show_sendgiftdialog";
    public static final String CONFIG_PK_GAME_IS_INVITE = "config_pk_brironor_is_invite";

    public static final String CONFIG_CATCHDOLL_OPENORCLOSE_CAMERA = "config_catchdoll_openorclose_camera";
    public static final String CONFIG_CATCHDOLL_FIRST_DIALOG_SHOW = "config_catchdoll_first_dialog_show";

    public static final String CONFIG_UPLIVE_BEAUTY = "config_uplive_beauty";
    public static final String CONFIG_UPLIVE_BEAUTY_REDDOT = "config_uplive_beauty_red";
    public static final String CONFIG_UPLIVE_GAME_FLOAT = "config_uplive_game_float";
    /**
     * Used as a prefix; the trailing underscore sits between it and the user id. For example, user
     * id 123 gives the key "config_effect_init_123".
     */
    public static final String CONFIG_EFFECT_INIT_ = "config_effect_init_";

    public static final String CONFIG_DANMAKU_ISTHINK = "config_danmaku_isthink";

    public static final String CONFIG_GHOST_MIN = "config_ghost_min";
    public static final String CONFIG_CHRISTMAS_MIN = "config_christmas_min";

    public static final String CONFIG_GIFT_BAG_FIRST = "first_send_gift_bag";

    public static final String CONFIG_IM_RECENT_CLOSE = "config_im_recent_close";
    public static final String CONFIG_IM_INNER_TIP_FIRST = "config_im_inner_tip_first";
    public static final String CONFIG_IM_INNER_TIP_TIME = "config_im_inner_tip_time";
    public static final String CONFIG_IM_OUTER_TIP_FIRST = "config_im_outer_tip_first";
    public static final String CONFIG_IM_OUTER_TIP_TIME = "config_im_outer_tip_time";
    public static final String CONFIG_LETTER_TRANS_OFF_TIP = "config_letter_trans_off_tip";
    //云测AB测试
    public static final String CONFIG_ONLINE_TEST_AB = "config_online_test_ab";

    public static final String CONFIG_VIDEO_INFO_SWITCH = "config_video_info_switch";

    public static final String CONFIG_GAME_LIVE_SWITCH = "config_game_live_switch";
    public static final String CONFIG_NORMAL_LIVE_ACTIVE = "config_normal_live_active";

    /**
     * These two keys, and the translation keys below, are spelled with "cofig_". The stored data
     * depends on the exact spelling, so they must stay as written.
     */
    public static final String CONFIG_CLASS_LEVEL_CHANGE = "cofig_class_level_change";
    public static final String CONFIG_CLASS_LEVEL_DIALOG_SHOW = "cofig_class_level_dialog_show";

    public static final String CONFIG_NINE_HOST_TIPS = "config_nine_host_tips";

    public static final String CONFIG_FREE_MINE_SHOW = "config_free_mine_show";

    public static final String CONFIG_NINE_AUDIO_DIALOG = "config_nine_beam_audio";

    public static final String CONFIG_LIVE_CLOSE_GUIDE = "config_live_close_guide";

    public static final String CONFIG_GUIDE_SCHEME = "config_guide_scheme";

    public static final String CONFIG_UPLIVE_CONTINUE = "uplive_continue";

    public static final String CONFIG_FIRST_PING = "config_first_ping";
    public static final String CONFIG_FORCING_BCAST_SOLUTION = "config_force_bcast";

    public static final String CONFIG_RECORD_TIP = "config_record_tip";

    //匹配直播引导
    public static final String MATCH_LIVE_LIKE_GUIDE = "match_live_like_guide";
    public static final String MATCH_LIVE_LIKE_GUIDE_TWO = "match_live_like_guide_two";
    public static final String MATCH_LIVE_CLOSE = "match_live_close";
    public static final String MATCH_LIVE_RELESE = "match_live_relese";

    public static final String CONFIG_LOGIN_SKIP = "config_login_skip";

    /**
     * Holds one timestamp for the task entry. Per-item timestamps use the item id appended to the
     * prefix on the next line.
     */
    public static final String CONFIG_TASK_CLICK_TIME = "task_entry_click_time";
    public static final String CONFIG_TASK_ID_PREX = "task_item_click_prex";

    public static final String CONFIG_TWOO_STATUS = "twoo_status";
    //总的时长以及已经使用的时长
    public static final String CONFIG_TWOO_CONFIG_LEN = "twoo_config_len";
    public static final String CONFIG_TWOO_CURRENT_LEN = "twoo_current_len";

    /**
     * TWOO 状态
     */
    public static final class TwooStatus{
        /**
         * getTwooStatus falls back to TWOO_STATUS_LIMIT (0), so a status that was never stored
         * reads as limited.
         */
        public static final int TWOO_STATUS_NO_LIMIT = 1;//没有限制
        public static final int TWOO_STATUS_LIMIT = 0;//有限制
    }

    /** 字幕翻译语言 */
    public static final String CONFIG_TRANS_LANG = "cofig_trans_lang";
    public static final String CONFIG_TRANS_TEXT_HINT = "cofig_trans_text_hint";
    public static final String CONFIG_TRANS_AUDIO_CLICK = "cofig_trans_audio_click";
    public static final String CONFIG_TRANS_TEXT_LANG = "cofig_trans_text_lang";

    public static final String SHARE_REWARD_VALUE = "share_reward_value";

    /**
     * Stays null until the first getIns call creates the instance.
     */
    public static ConfigManager ins;
    /**
     * Every getter in this class reads from this store by passing it to SPHelper.
     */
    public SharedPreferencesStore mPreferences;
    /**
     * Obtained once in the constructor from the store.
     */
    public SharedPreferences.Editor mEditor;

    /**
     * The preferences file name is the package name plus "_a". For example, package "com.example"
     * opens "com.example_a". The store is looked up by that name through
     * SharedPreferencesStore.getByNameWithMigration.
     */
    public ConfigManager(Context context) {
        final String prefFile = Env.getPkgName() + "_a";
        mPreferences = SharedPreferencesStore.getByNameWithMigration(context, prefFile);
        mEditor = mPreferences.edit();
    }

    /**
     * Synchronized so that two threads making the first call at the same time build only one
     * instance. It is built with the application context from ApplicationDelegate, not a caller's
     * context.
     */
    public static synchronized ConfigManager getIns() {
        if (ins == null) {
            ins = new ConfigManager(ApplicationDelegate.getApplication());
        }
        return ins;
    }

    public void setGiftIconHasClick(boolean hasclick) {
        setBooleanValue("cfg_gift_icon_has", hasclick);
    }

    public boolean getGiftIconHasClick() {
        return getBooleanValue("cfg_gift_icon_has", false);
    }

    public void setEmojiKeyboradClicked(boolean emoji) {
        setBooleanValue("cfg_emoji_keyboard_clicked", emoji);
    }

    public boolean getEmojiKeyboradClicked() {
        return getBooleanValue("cfg_emoji_keyboard_clicked", false);
    }

    public void setTransLang(String code) {
        setStringValue(CONFIG_TRANS_LANG, code);
    }

    public String getTransLang() {
        // Returns the empty string when no language has been saved, so callers must treat "" as
        // "none chosen".
        return getStringValue(CONFIG_TRANS_LANG, "");
    }

    public void setFilterType(int filterType) {
        setIntValue("cfg_filter_type",filterType);
    }

    public int getFilterType(){
        // Falls back to filter type 1 when nothing has been stored.
        return getIntValue("cfg_filter_type",1);
    }

    public void setUpLiveShareTwitterDef(boolean isDef){
        setBooleanValue("cfg_share_uplive_twitter_def",isDef);
    }

    public boolean getUpLiveShareTwitterDef(){
        return getBooleanValue("cfg_share_uplive_twitter_def",false);
    }

    public void setUpLiveShareFacebookDef(boolean isDef){
        setBooleanValue("cfg_share_uplive_facebook_def",isDef);
    }

    public boolean getUpLiveShareFacebookDef(){
        return getBooleanValue("cfg_share_uplive_facebook_def",false);
    }

    public void setUpLiveSetMoreUsed(boolean isDef){
        setBooleanValue("cfg_use_uplive_set_more",isDef);
    }

    public boolean getUpLiveSetMoreUsed(){
        return getBooleanValue("cfg_use_uplive_set_more",false);
    }

    public void setTransTextLang(String assistId, String code) {
        // The key is built per assist id. For example, assistId "42" gives
        // "cofig_trans_text_lang42". A null id is appended by Java string concatenation as the
        // text "null".
        setStringValue(CONFIG_TRANS_TEXT_LANG + assistId, code);
    }

    public String getTransTextLang(String assistId) {
        return getStringValue(CONFIG_TRANS_TEXT_LANG + assistId, "");
    }

    public void setTextHintClicked(int times) {
        // Stores whatever count the caller passes and does not increment it. Callers read
        // getTextHintClicked, add to it and write it back.
        setIntValue(CONFIG_TRANS_TEXT_HINT, times);
    }

    public int getTextHintClicked() {
        return getIntValue(CONFIG_TRANS_TEXT_HINT, 0);
    }

    public void setAudioTransClicked(int times) {
        setIntValue(CONFIG_TRANS_AUDIO_CLICK, times);
    }

    public int getAudioTransClicked() {
        return getIntValue(CONFIG_TRANS_AUDIO_CLICK, 0);
    }

    public void setLiveCloseGuideShow() {
        // Only ever writes false. The getter falls back to true, so the guide reads as "show"
        // until this runs for the current user id. Another account starts at true again.
        setBooleanValue(CONFIG_LIVE_CLOSE_GUIDE + AccountManager.getInst().getCurrentUserId(), false);
    }

    public boolean getLiveCloseGuideShow() {
        return getBooleanValue(CONFIG_LIVE_CLOSE_GUIDE + AccountManager.getInst().getCurrentUserId(), true);
    }

    public void setRendaBexIsShowSendGiftDialog() {
        // Writes the int 1 under a per-user key. The getter treats the default 0 as "show the
        // dialog", so after this call it returns false for this user.
        setIntValue(CONFIG_PK_GAME_AUDIENCE_SHOW_SENDGIFTDIALOG + AccountManager.getInst().getCurrentUserId(), 1);
    }

    public boolean getRendaBexIsShowSendGiftDialog() {
        return getIntValue(CONFIG_PK_GAME_AUDIENCE_SHOW_SENDGIFTDIALOG + AccountManager.getInst().getCurrentUserId(), 0) == 0;
    }

    public void setClassLevelUpDialogShow(int show) {
        setIntValue(CONFIG_CLASS_LEVEL_DIALOG_SHOW, show);
    }

    public int getClassLevelUpDialogShow() {
        return getIntValue(CONFIG_CLASS_LEVEL_DIALOG_SHOW, 0);
    }

    public void setClassLevelChange(int show) {
        setIntValue(CONFIG_CLASS_LEVEL_CHANGE, show);
    }

    public int getClassLevelChange() {
        return getIntValue(CONFIG_CLASS_LEVEL_CHANGE, 0);
    }

    public void setFreeMineShow(boolean freemineshow) {
        setBooleanValue(CONFIG_FREE_MINE_SHOW + AccountManager.getInst().getCurrentUserId(), freemineshow);
    }

    public boolean getFreeMineShow() {
        return getBooleanValue(CONFIG_FREE_MINE_SHOW + AccountManager.getInst().getCurrentUserId(), true);
    }

    public void setNineBeamAudio(boolean show) {
        setBooleanValue(CONFIG_NINE_AUDIO_DIALOG, show);
    }

    public boolean getNineBeamAudio() {
        return getBooleanValue(CONFIG_NINE_AUDIO_DIALOG, false);
    }

    // Returns true only on the first call per user; marks the tips as shown.
    public boolean getNineHostTips() {
        // The stored value is read before the marker is written. Swapping the two steps would make
        // every call return false. For example, the first call reads 0, writes 1 and returns true;
        // later calls read 1 and return false.
        int show = getIntValue(CONFIG_NINE_HOST_TIPS + AccountManager.getInst().getCurrentUserId(), 0);
        setIntValue(CONFIG_NINE_HOST_TIPS + AccountManager.getInst().getCurrentUserId(), 1);
        return show == 0;
    }

    /** Whether a normal (vtype 1) live of this device is on; the broadcast screen clears it when the live stops. */
    public void setNormalLiveActive(boolean active) {
        setBooleanValue(CONFIG_NORMAL_LIVE_ACTIVE, active);
    }

    public void setGameLiveSwitch(int live) {
        setIntValue(CONFIG_GAME_LIVE_SWITCH, live);
    }

    public boolean getGameLiveSwitch() {
        // True only when the stored int is exactly 1. The default 0, or any other value such as 2,
        // gives false.
        return getIntValue(CONFIG_GAME_LIVE_SWITCH, 0) == 1;
    }

    public void setVideoInfoSwitch(int live) {
        setIntValue(CONFIG_VIDEO_INFO_SWITCH, live);
    }

    public boolean getVideoInfoSwitch() {
        // Same rule as getGameLiveSwitch: only a stored 1 counts as on.
        return getIntValue(CONFIG_VIDEO_INFO_SWITCH, 0) == 1;
    }

    public void setOnliveTestAB(boolean ab) {
        setBooleanValue(CONFIG_ONLINE_TEST_AB, ab);
    }

    public boolean getOnliveTestAB() {
        return getBooleanValue(CONFIG_ONLINE_TEST_AB, false);
    }

    public void setLetterTransOffTip(boolean first) {
        setBooleanValue(CONFIG_LETTER_TRANS_OFF_TIP, first);
    }

    public boolean getLetterTransOffTip() {
        return getBooleanValue(CONFIG_LETTER_TRANS_OFF_TIP, false);
    }

    public void setImInnerTipFirst(boolean first) {
        setBooleanValue(CONFIG_IM_INNER_TIP_FIRST, first);
    }

    public boolean hasImInnerTipFirst() {
        // Returns false until setImInnerTipFirst(true) has been stored.
        return getBooleanValue(CONFIG_IM_INNER_TIP_FIRST, false);
    }

    public void setImOuterTipFirst(boolean first) {
        setBooleanValue(CONFIG_IM_OUTER_TIP_FIRST, first);
    }

    public boolean hasImOuterTipFirst() {
        return getBooleanValue(CONFIG_IM_OUTER_TIP_FIRST, false);
    }

    public void setImInnerTipTime(long time) {
        // Stored as a long under a shared (not per-user) key. The getter returns 0 when nothing
        // has been recorded.
        setLongValue(CONFIG_IM_INNER_TIP_TIME, time);
    }

    public long getImInnerTipTime() {
        return getLongValue(CONFIG_IM_INNER_TIP_TIME, 0);
    }

    public void setImOuterTipTime(long time) {
        setLongValue(CONFIG_IM_OUTER_TIP_TIME, time);
    }

    public long getImOuterTipTime() {
        return getLongValue(CONFIG_IM_OUTER_TIP_TIME, 0);
    }

    public void setImRecentCloseTime(long time) {
        // A getter result of 0 means no close time has been recorded yet.
        setLongValue(CONFIG_IM_RECENT_CLOSE, time);
    }

    public long getImRecentCloseTime() {
        return getLongValue(CONFIG_IM_RECENT_CLOSE, 0);
    }

    public void setGiftBagFirst(boolean isis) {
        setBooleanValue(CONFIG_GIFT_BAG_FIRST, isis);
    }

    public boolean getGiftBagFirst() {
        return getBooleanValue(CONFIG_GIFT_BAG_FIRST, false);
    }

    public void setChristmasActiveMin(boolean mmin) {
        // Per-user key, so each account keeps its own flag. The getter falls back to false.
        setBooleanValue(CONFIG_CHRISTMAS_MIN + AccountManager.getInst().getCurrentUserId(), mmin);
    }

    public boolean getChristmasActiveMin() {
        return getBooleanValue(CONFIG_CHRISTMAS_MIN + AccountManager.getInst().getCurrentUserId(), false);
    }

    //鬼节活动新手指导
    public boolean getGhostActiveMin() {
        return getBooleanValue(CONFIG_GHOST_MIN + AccountManager.getInst().getCurrentUserId(), false);
    }

    //鬼节活动新手指导
    public void setGhostActiveMin(boolean isis) {
        setBooleanValue(CONFIG_GHOST_MIN + AccountManager.getInst().getCurrentUserId(), isis);
    }


    public void setDanmakuIsThink(boolean isthink) {
        // Per-user flag; it reads false until set for the current user id.
        setBooleanValue(CONFIG_DANMAKU_ISTHINK + AccountManager.getInst().getCurrentUserId(), isthink);
    }

    public boolean getDanmakuIsThink() {
        return getBooleanValue(CONFIG_DANMAKU_ISTHINK + AccountManager.getInst().getCurrentUserId(), false);
    }

    public int getEffectInitState() {
        // Returns 1 until setEffectInitState has run for the current user, then 0. The state is
        // kept per user id.
        return getIntValue(CONFIG_EFFECT_INIT_ + AccountManager.getInst().getCurrentUserId(), 1);
    }

    public void setEffectInitState() {
        setIntValue(CONFIG_EFFECT_INIT_ + AccountManager.getInst().getCurrentUserId(),0);
    }

    public void setUpliveGameFloat(boolean floa) {
        setBooleanValue(CONFIG_UPLIVE_GAME_FLOAT, floa);
    }

    public boolean getUpliveGameFloat() {
        // Defaults to true when nothing has been stored, unlike most boolean flags here.
        return getBooleanValue(CONFIG_UPLIVE_GAME_FLOAT, true);
    }


    public void setBeatyReddot(boolean bea) {
        setBooleanValue(CONFIG_UPLIVE_BEAUTY_REDDOT, bea);
    }

    public boolean getBeatyReddot() {
        // Defaults to true, so the red dot reads as pending until setBeatyReddot(false) is stored.
        return getBooleanValue(CONFIG_UPLIVE_BEAUTY_REDDOT, true);
    }

    public void setHostBeauty(String json) {
        Log.d("UpLiveActivity", "setHostBeauty lxzlxz: "+json);
        // Saves the caller's JSON text unchanged under a per-user key. Nothing here parses or
        // checks it.
        setStringValue(CONFIG_UPLIVE_BEAUTY + AccountManager.getInst().getCurrentUserId(), json);
    }

    public String getHostBeauty() {
        // Returns "" when the current user has no saved beauty settings.
        return getStringValue(CONFIG_UPLIVE_BEAUTY + AccountManager.getInst().getCurrentUserId(), "");
    }

    public void setCatchDollDialogIsShow(int i) {
        setIntValue(CONFIG_CATCHDOLL_FIRST_DIALOG_SHOW + AccountManager.getInst().getCurrentUserId(), i);
    }

    public int getCatchDollDialogIsShow() {
        return getIntValue(CONFIG_CATCHDOLL_FIRST_DIALOG_SHOW + AccountManager.getInst().getCurrentUserId(), 0);
    }

    public void setCatchDollCameraIsShow(boolean i) {
        // The boolean is stored as the int 1 or 0. The getter falls back to 1, which reads as
        // true.
        setIntValue(CONFIG_CATCHDOLL_OPENORCLOSE_CAMERA + AccountManager.getInst().getCurrentUserId(),i?1:0);
    }

    public boolean getCatchDollCameraIsShow() {
        return getIntValue(CONFIG_CATCHDOLL_OPENORCLOSE_CAMERA + AccountManager.getInst().getCurrentUserId(), 1)==1;
    }


    public void setRendaBexIsInvite(boolean i) {
        setIntValue(CONFIG_PK_GAME_IS_INVITE+AccountManager.getInst().getCurrentUserId(),i?1:0);
    }

    public boolean getRendaBexIsInvite() {
        // A missing per-user value falls back to 1, so this returns true until false has been
        // stored for the user.
        return getIntValue(CONFIG_PK_GAME_IS_INVITE+AccountManager.getInst().getCurrentUserId(), 1)==1;
    }


    /**
     * Writes only 1, so once set for a user the getter returns true until the key is cleared
     * elsewhere.
     */
    public void setSevenHostIsShow() {
        setIntValue(CONFIG_SEVEN_HOST_SHOW + AccountManager.getInst().getCurrentUserId(), 1);
    }

    public boolean getSevenHostIsShow() {
        return getIntValue(CONFIG_SEVEN_HOST_SHOW + AccountManager.getInst().getCurrentUserId(), 0) == 1;
    }

    public void setSevenAudienceIsShow() {
        setIntValue(CONFIG_SEVEN_AUDIENCE_SHOW + AccountManager.getInst().getCurrentUserId(), 1);
    }

    public boolean getSevenAudienceIsShow() {
        return getIntValue(CONFIG_SEVEN_AUDIENCE_SHOW + AccountManager.getInst().getCurrentUserId(), 0) == 1;
    }

    public void setFirstSendOrGetCastle(boolean isget, boolean isfirst) {
        // isget picks which of the two per-user keys is written. isfirst is the value stored.
        if(isget) {
            setBooleanValue(CONFIG_FIRST_GET_CASTLE + AccountManager.getInst().getCurrentUserId(), isfirst);
        }else{
            setBooleanValue(CONFIG_FIRST_SEND_CASTLE + AccountManager.getInst().getCurrentUserId(), isfirst);
        }
    }

    public boolean getFirstSendOrGetCastle(boolean isget) {
        if(isget) {
            // Both keys fall back to true, so "first" holds until the matching setter stores
            // false.
            return getBooleanValue(CONFIG_FIRST_GET_CASTLE + AccountManager.getInst().getCurrentUserId(), true);
        }else{
            return getBooleanValue(CONFIG_FIRST_SEND_CASTLE + AccountManager.getInst().getCurrentUserId(), true);
        }

    }

    public boolean getPingFirstConfig() {
        // True only when setPingFirstConfig stored exactly 1.
        return getIntValue(CONFIG_FIRST_PING, 0) == 1;
    }

    public void setPingFirstConfig(int first) {
        setIntValue(CONFIG_FIRST_PING, first);
    }

    /**
     * The caller's key is used as is, with no prefix. It must not equal any other key in this
     * store, or the two values overwrite each other.
     */
    public int getRawFileVersion(String key) {
        return getIntValue(key, 0);
    }

    public void setRawFileVersion(String key, int version) {
        setIntValue(key, version);
    }

    public void setHostTag(String coun, String ism) {
        // The first argument is the stored value and the second is appended to CONFIG_HOST_TAG to
        // form the key. Swapping the arguments at a call site writes to a different key.
        setStringValue(CONFIG_HOST_TAG + ism, coun);
    }

    public String getHostTag(String ism) {
        return getStringValue(CONFIG_HOST_TAG + ism, "");
    }

    public void setHostTagIsshow(String ism, boolean show) {
        // Here the user id comes before the constant, then ism is appended. For example, user 123
        // and ism "x" give "123config_host_tag_isshowx". The getter must build the same order, and
        // it falls back to true.
        setBooleanValue( AccountManager.getInst().getCurrentUserId()+CONFIG_HOST_TAG_ISSHOW + ism, show);
    }

    public boolean getHostTagIsshow(String ism) {
        return getBooleanValue( AccountManager.getInst().getCurrentUserId()+CONFIG_HOST_TAG_ISSHOW + ism, true);
    }

    public boolean getConfigUpliveContinue() {
        return getBooleanValue(CONFIG_UPLIVE_CONTINUE, false);
    }

    public void setConfigUpliveContinue(boolean con) {
        setBooleanValue(CONFIG_UPLIVE_CONTINUE, con);
    }

    public boolean getMatchLike() {
        // True while the stored int is still the default 0. Any non-zero value passed to
        // setMatchLike turns it false.
        return getIntValue(MATCH_LIVE_LIKE_GUIDE,0)==0;
    }

    public boolean getMatchLikeTwo() {
        return getIntValue(MATCH_LIVE_LIKE_GUIDE_TWO,0)==0;
    }

    public void setMatchLike(int isis) {
        setIntValue(MATCH_LIVE_LIKE_GUIDE,isis);
    }

    public void setMatchLikeTwo(int isis) {
        setIntValue(MATCH_LIVE_LIKE_GUIDE_TWO,isis);
    }

    public boolean getMatchrele() {
        return getIntValue(MATCH_LIVE_RELESE,0)==0;
    }

    public void setMatchrele(int isis) {
        setIntValue(MATCH_LIVE_RELESE,isis);
    }

    public boolean getMatchClose() {
        // True until setMatchClose stores a non-zero value. MATCH_LIVE_LIKE_GUIDE_TWO and
        // MATCH_LIVE_RELESE follow the same 0-means-pending rule.
        return getIntValue(MATCH_LIVE_CLOSE,0)==0;
    }

    public void setMatchClose(int isis) {
        setIntValue(MATCH_LIVE_CLOSE,isis);
    }

    public long getTaskEntryClickTime() {
        return getLongValue(CONFIG_TASK_CLICK_TIME, 0);
    }

    public void setTaskEntryClickTime(long time){
        setLongValue(CONFIG_TASK_CLICK_TIME,time);
    }

    public long getTaskItemClickTime(int id) {
        // Each task id gets its own key. For example, id 7 gives "task_item_click_prex7". The
        // default is 0 when the item has no recorded time.
        return getLongValue(CONFIG_TASK_ID_PREX + id, 0);
    }

    public void setTaskItemClickTime(int id, long len){
        setLongValue(CONFIG_TASK_ID_PREX +id,len);
    }

    public void setTwooStatus(int status){
        setIntValue(CONFIG_TWOO_STATUS, status);
    }

    public int getTwooStatus(){
        // The stored status falls back to TwooStatus.TWOO_STATUS_LIMIT.
        return getIntValue(CONFIG_TWOO_STATUS, TwooStatus.TWOO_STATUS_LIMIT);
    }

    public void setTwooConfigLen(long len){
        setLongValue(CONFIG_TWOO_CONFIG_LEN, len);
    }

    public long getTwooConfigLen(){
        // Together with getTwooCurrentLen this gives the total and used lengths. Both fall back to
        // 0 when never stored.
        return getLongValue(CONFIG_TWOO_CONFIG_LEN, 0);
    }

    public void setTwooCurrentLen(long len){
        setLongValue(CONFIG_TWOO_CURRENT_LEN, len);
    }

    public long getTwooCurrentLen() {
        return getLongValue(CONFIG_TWOO_CURRENT_LEN, 0);
    }

    public String getStringValue(String key, String defVal) {
        // Every typed getter above funnels into one of these readers, which pass mPreferences and
        // the default to SPHelper. The default is returned when the key is absent.
        return SPHelper.getString(mPreferences, key, defVal);
    }

    public void setStringValue(String key, String value) {
        // Every typed setter funnels into one of these writers. Only the key and value are passed,
        // so the store that receives the write is the one SPHelper uses, not mPreferences
        // directly.
        SPHelper.putString(key, value);
    }

    public int getIntValue(String key, int defVal) {
        return SPHelper.getInt(mPreferences, key, defVal);
    }

    public void setIntValue(String key, int value) {
        SPHelper.putInt(key, value);
    }

    public boolean getBooleanValue(String key, boolean defVal) {
        // Reads a boolean key from mPreferences through SPHelper, returning defVal when the key is
        // absent.
        return SPHelper.getBoolean(mPreferences, key, defVal);
    }

    public void setBooleanValue(String key, boolean value) {
        SPHelper.putBoolean(key, value);
    }

    public long getLongValue(String key, long defVal) {
        // Reads long timestamps and durations. Callers receive defVal, usually 0, when nothing has
        // been saved.
        return SPHelper.getLong(mPreferences, key, defVal);
    }

    public void setLongValue(String key, long value) {
        SPHelper.putLong(key, value);
    }

}
