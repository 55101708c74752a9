package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.crash.ServiceConfigManager;

/**
 * The SDK's own settings and one-time flags, kept in one SharedPreferences file. A value that
 * belongs to a user, a room or a group is stored under its name followed by those ids
 * ("name_uid_gid"); an unset flag reads false, an unset number 0, an unset text "" (the first-run
 * flags read true).
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static volatile AppPreferences instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppPreferences initInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }
        return instance;
    }

    public static AppPreferences getInstance(Context context) {
        return initInstance(context);
    }

    public Context getApplicationContext() {
        return context;
    }

    private static String key(String name, Object... ids) {
        StringBuilder sb = new StringBuilder(name);
        for (Object id : ids) {
            sb.append('_').append(id);
        }
        return sb.toString();
    }

    /** The first-PK settings prompt (RendaBexFristSettingTipDialog) waits until it is dismissed once. */
    public boolean isPkSettingPromptPending() { return prefs.getBoolean(key("PkSettingPromptPending"), true); }

    public void dismissPkSetting() { prefs.edit().putBoolean(key("PkSettingPromptPending"), false).apply(); }

    /** True the first time only. */
    public boolean consumeShowSwitchBigGuide() {
        String k = key("ShowSwitchBigGuide");
        boolean show = !prefs.getBoolean(k, false);
        prefs.edit().putBoolean(k, true).apply();
        return show;
    }
    public int getAppLan() { return prefs.getInt(key("AppLan"), 0); }
    public int getAtCount(Object k0, Object k1) { return prefs.getInt(key("AtCount", k0, k1), 0); }
    public long getAtTime(Object k0, Object k1) { return prefs.getLong(key("AtTime", k0, k1), 0L); }
    public String getBagProductList(Object k0) { return prefs.getString(key("BagProductList", k0), ""); }
    public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    public String getByteResourceUrl() { return prefs.getString(key("ByteResourceUrl"), ""); }
    public int getChallengePk() { return prefs.getInt(key("ChallengePk"), 0); }
    public long getCheckAllRetryTimeout() { return prefs.getLong(key("CheckAllRetryTimeout"), 0L); }
    public int getClosePushTipNumOfFollow() { return prefs.getInt(key("ClosePushTipNumOfFollow"), 0); }
    public String getContactsLatestSyncDate(Object k0) { return prefs.getString(key("ContactsLatestSyncDate", k0), ""); }
    public long getContactsLatestUpdateTimestamp(Object k0) { return prefs.getLong(key("ContactsLatestUpdateTimestamp", k0), 0L); }
    /** The local country code is the one ServiceConfigManager keeps, where GlobalEnv reads it too. */
    public String getCountryCodeLocal() { return ServiceConfigManager.getInstanse(context).getCountryCodeLocal(); }
    public String getDbRedunChaterIds() { return prefs.getString(key("DbRedunChaterIds"), ""); }
    public long getDbRedunCheckTime() { return prefs.getLong(key("DbRedunCheckTime"), 0L); }
    public String getDebugServerUrl() { return prefs.getString(key("DebugServerUrl"), ""); }
    public int getDoNotDisturbBeginHour() { return prefs.getInt(key("DoNotDisturbBeginHour"), 0); }
    public int getDoNotDisturbBeginMinute() { return prefs.getInt(key("DoNotDisturbBeginMinute"), 0); }
    public int getDoNotDisturbEndHour() { return prefs.getInt(key("DoNotDisturbEndHour"), 0); }
    public int getDoNotDisturbEndMinute() { return prefs.getInt(key("DoNotDisturbEndMinute"), 0); }

    public String getEatResMd5() { return prefs.getString(key("EatResMd5"), ""); }

    /** The time of the first run, recorded then. */
    public long getFirstInstallTime() {
        String k = key("FirstInstallTime");
        if (!prefs.contains(k)) {
            prefs.edit().putLong(k, System.currentTimeMillis()).apply();
        }
        return prefs.getLong(k, 0L);
    }
    public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    public int getFriendsPk() { return prefs.getInt(key("FriendsPk"), 0); }
    public String getGarteViaDialogShowdate(Object k0) { return prefs.getString(key("GarteViaDialogShowdate", k0), ""); }
    public int getGreetReplyStatus(Object k0) { return prefs.getInt(key("GreetReplyStatus", k0), 0); }
    public String getGreetReplyText(Object k0) { return prefs.getString(key("GreetReplyText", k0), ""); }
    public long getGroupShareTime(Object k0, Object k1) { return prefs.getLong(key("GroupShareTime", k0, k1), 0L); }
    public int getHasWatchLive(Object k0) { return prefs.getInt(key("HasWatchLive", k0), 0); }
    public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    public String getLastBroadcastOption(Object k0) { return prefs.getString(key("LastBroadcastOption", k0), ""); }
    public long getLastLetterBoostInviteDialogShowTime() { return prefs.getLong(key("LastLetterBoostInviteDialogShowTime"), 0L); }
    public int getLastShareChannel() { return prefs.getInt(key("LastShareChannel"), 0); }
    public int getLastShareType() { return prefs.getInt(key("LastShareType"), 0); }
    public long getLastShowPushTipTimeOfFollow() { return prefs.getLong(key("LastShowPushTipTimeOfFollow"), 0L); }
    public String getLetterRemindDialogInfo() { return prefs.getString(key("LetterRemindDialogInfo"), ""); }
    public int getLevelConfig(Object uid, Object isHost, String name) { return prefs.getInt(key("IntByKeysRaw", uid, isHost, name), 0); }
    public String getLocalBulletin(Object k0) { return prefs.getString(key("LocalBulletin", k0), ""); }
    public String getLocalBulletinContent(Object k0) { return prefs.getString(key("LocalBulletinContent", k0), ""); }
    public int getLocalPushCountAr() { return prefs.getInt(key("LocalPushCountAr"), 0); }
    public String getLocalShopBulletin(Object k0) { return prefs.getString(key("LocalShopBulletin", k0), ""); }
    public String getLoginData() { return prefs.getString(key("LoginData"), ""); }
    public String getLoginLoginCmCaptureCodeUrl() { return prefs.getString(key("LoginCmCaptureCodeUrl"), ""); }
    public String getLoginSidInit() { return prefs.getString(key("LoginSidInit"), ""); }
    public String getLoginThirdCmCaptureCodeUrl() { return prefs.getString(key("ThirdCmCaptureCodeUrl"), ""); }
    public String getLoginWithIdentifyingCodeUrl() { return prefs.getString(key("LoginWithIdentifyingCodeUrl"), ""); }
    public String getLoginWithPhoneCodeUrl() { return prefs.getString(key("LoginWithPhoneCodeUrl"), ""); }
    public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    public String getMapCachePrepare(Object k0) { return prefs.getString(key("MapCachePrepare", k0), ""); }
    public int getMsgOffState(Object k0) { return prefs.getInt(key("MsgOffState", k0), 0); }
    public int getNumFollowAction(Object k0) { return prefs.getInt(key("NumFollowAction", k0), 0); }
    public int getNumWatchLive(Object k0) { return prefs.getInt(key("NumWatchLive", k0), 0); }
    public String getOrderOfNavigation() { return prefs.getString(key("OrderOfNavigation"), ""); }
    public String getOrderOfSocial() { return prefs.getString(key("OrderOfSocial"), ""); }
    public long getPrepareTimeoutMillis() { return prefs.getLong(key("CheckSingleRetryTimeout"), 0L); }
    public int getPrivacyAuthorized() { return prefs.getInt(key("PrivacyAuthorized"), 0); }
    public long getRechargeSuccessTime() { return prefs.getLong(key("RechargeSuccessTime"), 0L); }
    public String getRegistCmCaptureCodeUrl() { return prefs.getString(key("RegistCmCaptureCodeUrl"), ""); }
    public String getSayHiLastShowTime(Object k0) { return prefs.getString(key("SayHiLastShowTime", k0), ""); }
    public String getServerCountryCode() { return prefs.getString(key("ServerCountryCode"), ""); }
    public long getSplashOpenTime(Object k0) { return prefs.getLong(key("SplashOpenTime", k0), 0L); }
    public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    public String getTdBlackBox() { return prefs.getString(key("TdBlackBox"), ""); }
    public String getTextVcallInvite() { return prefs.getString(key("TextVcallInvite"), ""); }
    public int getTipConfig(Object uid, Object isHost, String name) { return prefs.getInt(key(name, uid, isHost), 0); }
    public String getTmxSessionId() { return prefs.getString(key("TmxSessionId"), ""); }
    public String getUserFollowAutoreplyTips(Object k0) { return prefs.getString(key("UserFollowAutoreplyTips", k0), ""); }
    public int getUserFollowOffon(Object k0) { return prefs.getInt(key("UserFollowOffon", k0), 0); }
    public int getUserMessageOff(Object k0) { return prefs.getInt(key("UserMessageOff", k0), 0); }
    public long getUserRegistTime() { return prefs.getLong(key("UserRegistTime"), 0L); }
    public int getVcallPrepareTimeoutSeconds() { return prefs.getInt(key("MultiInitTimeLimit"), 0); }
    public String getVideoNewSelect() { return prefs.getString(key("VideoNewSelect"), ""); }
    public String getVisitorTempPwd() { return prefs.getString(key("VisitorTempPwd"), ""); }
    public long getVisitorRecommendTime(Object k0) { return prefs.getLong(key("VisitorRecommendTime", k0), 0L); }
    public String getWorldSelectCountry(Object k0) { return prefs.getString(key("WorldSelectCountry", k0), ""); }
    public String getWorldSelectPopup(Object k0) { return prefs.getString(key("WorldSelectPopup", k0), ""); }
    public boolean hasDiamondGiftGuide(Object k0) { return prefs.getBoolean(key("DiamondGiftGuide", k0), false); }
    public boolean hasKey(String key) { return prefs.contains(key); }
    public boolean hasNewBadge() { return prefs.getBoolean(key("HasNewBadge"), false); }

    public boolean hasShowBagGiftAnim(Object k0) { return prefs.getBoolean(key("ShowBagGiftAnim", k0), false); }

    /** The follow bubble is shown once. */
    public void hideFollowGuideLive() { prefs.edit().putBoolean(key("FollowGuideLive"), true).apply(); }
    public void hideUpLiveEndTip() { prefs.edit().putBoolean(key("ShowUpLiveEndTip"), false).apply(); }
    public boolean isAudioModeGuideShown() { return prefs.getBoolean(key("AudioModeGuideShown"), false); }
    public boolean isAutoOpenForYou() { return prefs.getBoolean(key("AutoOpenForYou"), false); }
    public boolean isBackCamera() { return prefs.getBoolean(key("BackCamera"), false); }
    public boolean isBadgeRedPoint() { return prefs.getBoolean(key("BadgeRedPoint"), false); }
    public boolean isBatchCall() { return prefs.getBoolean(key("BatchCall"), false); }
    public boolean isBeamCallConfirm(Object k0) { return prefs.getBoolean(key("BeamCallConfirm", k0), false); }
    public boolean isUpLiveSelviTecBottomTip(Object k0) { return prefs.getBoolean(key("UpLiveSelviTecBottomTip", k0), false); }
    public boolean isBoostEntranceShown(Object k0) { return prefs.getBoolean(key("BoostEntranceShown", k0), false); }
    public boolean isCenterKingdomGuide(Object k0) { return prefs.getBoolean(key("CenterKingdomGuide", k0), false); }
    public boolean isCheckInPushNext(Object k0) { return prefs.getBoolean(key("CheckInPushNext", k0), false); }
    public boolean isCloseForYou() { return prefs.getBoolean(key("CloseForYou"), false); }
    public boolean isDbRedunCheckFlag() { return prefs.getBoolean(key("DbRedunCheckFlag"), false); }
    public boolean isDisabled(Object k0) { return prefs.getBoolean(key("Disabled", k0), false); }
    public boolean isDoNotDisturbEnabled() { return prefs.getBoolean(key("DoNotDisturbEnabled"), false); }
    public boolean isEatGameRedPointShown() { return prefs.getBoolean(key("EatGameRedPointShown"), false); }
    public boolean isExportBigSizeImage() { return prefs.getBoolean(key("ExportBigSizeImage"), false); }
    public boolean isFeatureSwitchOn() { return prefs.getBoolean(key("FeatureSwitchOn"), false); }
    public boolean isFirstToHomePage() { return prefs.getBoolean(key("FirstToHomePage"), true); }
    public boolean isPersonalBoardShown(Object k0) { return prefs.getBoolean(key("PersonalBoardShown", k0), true); }

    public boolean isFirstToOpen() { return prefs.getBoolean(key("FirstToOpen"), true); }
    public boolean isFollowGuideLive() { return prefs.getBoolean(key("FollowGuideLive"), false); }
    public boolean isHttpsPackCapture() { return prefs.getBoolean(key("HttpsPackCapture"), false); }
    public boolean isLeakCanarySwitch() { return prefs.getBoolean(key("LeakCanarySwitch"), false); }
    public boolean isLetterBoostInviteDialogFloatingOpen(Object k0) { return prefs.getBoolean(key("LetterBoostInviteDialogFloatingOpen", k0), false); }
    public boolean isLetterBoostInviteDialogOpen(Object k0) { return prefs.getBoolean(key("LetterBoostInviteDialogOpen", k0), false); }
    public boolean isLiveEndRewardThanksSent() { return prefs.getBoolean(key("LiveEndRewardThanksSent"), false); }
    public boolean isLiveEndRewardThanksShown() { return prefs.getBoolean(key("LiveEndRewardThanksShown"), false); }
    public boolean isLiveStarPopShown(Object k0) { return prefs.getBoolean(key("LiveStarPopShown", k0), false); }
    public boolean isMonsterGuideShown() { return prefs.getBoolean(key("MonsterGuideShown"), false); }
    public boolean isMsgGuideShown(Object k0) { return prefs.getBoolean(key("MsgGuideShown", k0), false); }
    public boolean isNetworkEnv() { return prefs.getBoolean(key("NetworkEnv"), false); }
    public boolean isNewAnchorGuideEnabled() { return prefs.getBoolean(key("NewAnchorGuideEnabled"), false); }
    public boolean isNewBroadcasterGuideFirstBlockMessageShown(Object k0) { return prefs.getBoolean(key("NewBroadcasterGuideFirstBlockMessageShown", k0), false); }
    public boolean isNewBroadcasterGuideFirstShown(Object k0) { return prefs.getBoolean(key("NewBroadcasterGuideFirstShown", k0), false); }
    public boolean isNewBroadcasterGuideFirstWelcomeMessageShown(Object k0) { return prefs.getBoolean(key("NewBroadcasterGuideFirstWelcomeMessageShown", k0), false); }
    public boolean isNewUser() { return prefs.getBoolean(key("NewUser"), false); }
    public boolean isNotifiBlockTime() { return prefs.getBoolean(key("NotifiBlockTime"), false); }
    public boolean isNotifiBlockUser() { return prefs.getBoolean(key("NotifiBlockUser"), false); }
    public boolean isNotifiManagerOpened() { return prefs.getBoolean(key("NotifiManagerOpened"), false); }
    public boolean isNotifiOfficialLetterOpened() { return prefs.getBoolean(key("NotifiOfficialLetterOpened"), false); }
    public boolean isPrepareRedPointShown(Object k0) { return prefs.getBoolean(key("PrepareRedPointShown", k0), false); }
    public boolean isPrivateLiveDialogRule(Object k0) { return prefs.getBoolean(key("PrivateLiveDialogRule", k0), false); }
    public boolean isPrivateLiveGuide(Object k0) { return prefs.getBoolean(key("PrivateLiveGuide", k0), false); }
    public boolean isProfileClose(Object k0) { return prefs.getBoolean(key("ProfileClose", k0), false); }
    public boolean isRecordShareSaveVideo(Object k0) { return prefs.getBoolean(key("RecordShareSaveVideo", k0), false); }
    public boolean isRendaBexRedPointShown() { return prefs.getBoolean(key("RendaBexRedPointShown"), false); }
    public boolean isRongyunMsgReport() { return prefs.getBoolean(key("RongyunMsgReport"), false); }
    public boolean isSensorDebugSwitch() { return prefs.getBoolean(key("SensorDebugSwitch"), false); }
    public boolean isTestSwitchShown() { return prefs.getBoolean(key("TestSwitchShown"), false); }
    public boolean isShortvideoOpen() { return prefs.getBoolean(key("ShortvideoOpen"), false); }
    public boolean isShowUpLiveEndTip() { return prefs.getBoolean(key("ShowUpLiveEndTip"), true); }
    public boolean isSplashFirstOpen(Object k0) { return prefs.getBoolean(key("SplashFirstOpen", k0), true); }
    public boolean isSwipeLiveEnabled(Object k0) { return prefs.getBoolean(key("SwipeLiveEnabled", k0), false); }
    public boolean isSwipeLiveOf(Object k0) { return prefs.getBoolean(key("SwipeLiveOf", k0), false); }
    public boolean isSwitchOnFor1270300564240080896() { return prefs.getBoolean(key("SwitchOnFor1270300564240080896"), false); }
    public boolean isSwitchOnFor1338371949725884417() { return prefs.getBoolean(key("SwitchOnFor1338371949725884417"), false); }
    public boolean isSwitchOnFor1And30002() { return prefs.getBoolean(key("SwitchOnFor1And30002"), false); }
    public boolean isSwitchOnFor790643910363185152() { return prefs.getBoolean(key("SwitchOnFor790643910363185152"), false); }
    public boolean isSwitchOnFor790647015033274368() { return prefs.getBoolean(key("SwitchOnFor790647015033274368"), false); }
    public boolean isSwitchOnFor790648249609879552() { return prefs.getBoolean(key("SwitchOnFor790648249609879552"), false); }
    public boolean isUpLivePrepareLocationShown() { return prefs.getBoolean(key("UpLivePrepareLocationShown"), false); }
    public boolean isUpLivePrepareUnionShown() { return prefs.getBoolean(key("UpLivePrepareUnionShown"), false); }
    public boolean isUserClickLiveFollowBtn(Object k0) { return prefs.getBoolean(key("UserClickLiveFollowBtn", k0), false); }
    public boolean isUserFunctionSwitchOn(Object k0) { return prefs.getInt(key("UserFunctionSwitchOn", k0), 0) == 1; }
    public boolean isVisitorRecommendShown(Object k0) { return prefs.getBoolean(key("VisitorRecommendShown", k0), false); }
    public boolean isWeakChatGuide() { return prefs.getBoolean(key("WeakChatGuide"), false); }
    public boolean isWebSocketPushNoAck() { return prefs.getBoolean(key("WebSocketPushNoAck"), false); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
    public void putFloat(String key, float value) { prefs.edit().putFloat(key, value).apply(); }
    public void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
    public void putLong(String key, long value) { prefs.edit().putLong(key, value).apply(); }
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public void resetAtCount(Object gid, Object uid) { prefs.edit().putInt(key("AtCount", gid, uid), 0).apply(); }
    public void setAppLan(int value) { prefs.edit().putInt(key("AppLan"), value).apply(); }
    public void setAudioModeGuideShow(boolean value) { prefs.edit().putBoolean(key("AudioModeGuideShown"), value).apply(); }
    public void setAutoOpenForYou(boolean value) { prefs.edit().putBoolean(key("AutoOpenForYou"), value).apply(); }
    public void setBackCamera(boolean value) { prefs.edit().putBoolean(key("BackCamera"), value).apply(); }
    public void setBadgeRedPoint(boolean value) { prefs.edit().putBoolean(key("BadgeRedPoint"), value).apply(); }
    public void setBagProductList(Object k0, String value) { prefs.edit().putString(key("BagProductList", k0), value).apply(); }
    public void setBatchCall(boolean value) { prefs.edit().putBoolean(key("BatchCall"), value).apply(); }
    public void setBeamCallConfirm(Object k0) { prefs.edit().putBoolean(key("BeamCallConfirm", k0), true).apply(); }
    public void setByteResourceUrl(String value) { prefs.edit().putString(key("ByteResourceUrl"), value).apply(); }
    public void setCenterKingdomGuide(Object k0, boolean value) { prefs.edit().putBoolean(key("CenterKingdomGuide", k0), value).apply(); }
    public void setCenterKingdomGuideFor(Object k0, boolean value) { prefs.edit().putBoolean(key("CenterKingdomGuide", k0), value).apply(); }
    public void setChallengePk(int value) { prefs.edit().putInt(key("ChallengePk"), value).apply(); }
    public void setCheckAllRetryTimeout(long value) { prefs.edit().putLong(key("CheckAllRetryTimeout"), value).apply(); }
    public void setCheckInPushNext(Object k0, boolean value) { prefs.edit().putBoolean(key("CheckInPushNext", k0), value).apply(); }
    public void setCheckLastHostCheckTime(long value) { prefs.edit().putLong(key("CheckLastHostCheckTime"), value).apply(); }
    public void setCheckSingleRetryTimeout(long value) { prefs.edit().putLong(key("CheckSingleRetryTimeout"), value).apply(); }
    public void setCloseForYou(boolean value) { prefs.edit().putBoolean(key("CloseForYou"), value).apply(); }
    public void setClosePushTipNumOfFollow(int value) { prefs.edit().putInt(key("ClosePushTipNumOfFollow"), value).apply(); }
    public void setContactsLatestSyncDate(Object k0, String value) { prefs.edit().putString(key("ContactsLatestSyncDate", k0), value).apply(); }
    public void setContactsLatestUpdateTimestamp(Object k0, long value) { prefs.edit().putLong(key("ContactsLatestUpdateTimestamp", k0), value).apply(); }
    public void setContentPreferencesReport(boolean value, Object k0) { prefs.edit().putBoolean(key("ContentPreferencesReport", k0), value).apply(); }
    public void setCountryCodeLocal(String value) { ServiceConfigManager.getInstanse(context).setCountryCodeLocal(value); }
    public void setDbRedunChaterIds(String value) { prefs.edit().putString(key("DbRedunChaterIds"), value).apply(); }
    public void setDbRedunCheckFlag(boolean value) { prefs.edit().putBoolean(key("DbRedunCheckFlag"), value).apply(); }
    public void setDbRedunCheckTime(long value) { prefs.edit().putLong(key("DbRedunCheckTime"), value).apply(); }
    public void setDiamondGiftGuide(Object k0) { prefs.edit().putBoolean(key("DiamondGiftGuide", k0), true).apply(); }
    public void setEatGameRedPointShown(boolean value) { prefs.edit().putBoolean(key("EatGameRedPointShown"), value).apply(); }
    public void setEatResMd5(String value) { prefs.edit().putString(key("EatResMd5"), value).apply(); }
    public void setExportBigSizeImage(boolean value) { prefs.edit().putBoolean(key("ExportBigSizeImage"), value).apply(); }
    public void setFilterPk(int value) { prefs.edit().putInt(key("FilterPk"), value).apply(); }
    public int getFilterPk() { return prefs.getInt(key("FilterPk"), 0); }
    public void setFirstToHomePage(boolean value) { prefs.edit().putBoolean(key("FirstToHomePage"), value).apply(); }
    public void setGifticonClickTime(Object k0, long value) { prefs.edit().putLong(key("GifticonClickTime", k0), value).apply(); }
    public void setUserFirstWatchLive(boolean value) { prefs.edit().putBoolean(key("UserFirstWatchLive"), value).apply(); }
    public void setFondRedPointShow(boolean value, Object k0) { prefs.edit().putBoolean(key("FondRedPointShow", k0), value).apply(); }
    public void setFondRedPointShowDate(Object k0, String value) { prefs.edit().putString(key("FondRedPointShowDate", k0), value).apply(); }
    public void setFriendsPk(int value) { prefs.edit().putInt(key("FriendsPk"), value).apply(); }
    public void setGarteViaDialogShowdate(Object k0, String value) { prefs.edit().putString(key("GarteViaDialogShowdate", k0), value).apply(); }
    public void setGidFamilyUpgrade(String value) { prefs.edit().putString(key("GidFamilyUpgrade"), value).apply(); }
    public void setGreetMsgShowTime(long value) { prefs.edit().putLong(key("GreetMsgShowTime"), value).apply(); }
    public void setGroupShareSelected(Object k0, boolean value) { prefs.edit().putBoolean(key("GroupShareSelected", k0), value).apply(); }
    public void setGroupShareTime(Object k0, Object k1, long value) { prefs.edit().putLong(key("GroupShareTime", k0, k1), value).apply(); }
    public void setHasNewBadge(boolean value) { prefs.edit().putBoolean(key("HasNewBadge"), value).apply(); }
    public void setHasShowBagGiftAnim(Object k0, boolean value) { prefs.edit().putBoolean(key("ShowBagGiftAnim", k0), value).apply(); }
    public void setHasShowBeamGuideNewUser(boolean value) { prefs.edit().putBoolean(key("HasShowBeamGuideNewUser"), value).apply(); }
    public void setHasWatchLive(Object k0, int value) { prefs.edit().putInt(key("HasWatchLive", k0), value).apply(); }
    public void setHttpsPackCapture(boolean value) { prefs.edit().putBoolean(key("HttpsPackCapture"), value).apply(); }
    public int getTimesFlagDefault(Object uid, Object isHost, Object roomId) { return prefs.getInt(key("IntByKeysRaw", uid, isHost, roomId), 0); }
    public void setIntByKeysRaw(Object uid, Object isHost, int value, Object roomId) { prefs.edit().putInt(key("IntByKeysRaw", uid, isHost, roomId), value).apply(); }
    public void setUpliveSelviTecBottomTip(Object k0, boolean value) { prefs.edit().putBoolean(key("UpLiveSelviTecBottomTip", k0), value).apply(); }
    public void setLastBroadcastOption(Object k0, String value) { prefs.edit().putString(key("LastBroadcastOption", k0), value).apply(); }
    public void setLastLetterBoostInviteDialogShowTime(long value) { prefs.edit().putLong(key("LastLetterBoostInviteDialogShowTime"), value).apply(); }
    public void setLastShareChannel(int value) { prefs.edit().putInt(key("LastShareChannel"), value).apply(); }
    public void setLastShareType(int value) { prefs.edit().putInt(key("LastShareType"), value).apply(); }
    public void setLastShowPushTipTimeOfFollow(long value) { prefs.edit().putLong(key("LastShowPushTipTimeOfFollow"), value).apply(); }
    public void setLatestCheckInDate(Object k0, String value) { prefs.edit().putString(key("LatestCheckInDate", k0), value).apply(); }
    public void setLeakCanarySwitch(boolean value) { prefs.edit().putBoolean(key("LeakCanarySwitch"), value).apply(); }
    public void setLetterBoostInviteDialogFloatingOpen(Object k0, boolean value) { prefs.edit().putBoolean(key("LetterBoostInviteDialogFloatingOpen", k0), value).apply(); }
    public void setLetterBoostInviteDialogOpen(Object k0, boolean value) { prefs.edit().putBoolean(key("LetterBoostInviteDialogOpen", k0), value).apply(); }
    public void setLetterRemindDialogInfo(String value) { prefs.edit().putString(key("LetterRemindDialogInfo"), value).apply(); }
    public void setLiveEndRewardThanksHasSend(boolean value) { prefs.edit().putBoolean(key("LiveEndRewardThanksSent"), value).apply(); }
    public void setLiveEndRewardThanksShown(boolean value) { prefs.edit().putBoolean(key("LiveEndRewardThanksShown"), value).apply(); }
    public void setLiveStarPop(Object k0, boolean value) { prefs.edit().putBoolean(key("LiveStarPopShown", k0), value).apply(); }
    public void setLocalBulletin(Object k0, String value) { prefs.edit().putString(key("LocalBulletin", k0), value).apply(); }
    public void setLocalBulletinContent(Object k0, String value) { prefs.edit().putString(key("LocalBulletinContent", k0), value).apply(); }
    public void setLocalPushCountAr(int value) { prefs.edit().putInt(key("LocalPushCountAr"), value).apply(); }
    public void setLocalShopBulletin(Object k0, String value) { prefs.edit().putString(key("LocalShopBulletin", k0), value).apply(); }
    public void setLocationInfo(String value) { prefs.edit().putString(key("LocationInfo"), value).apply(); }
    public void setLoginCmCaptureCodeUrl(String value) { prefs.edit().putString(key("LoginCmCaptureCodeUrl"), value).apply(); }
    public void setLoginData(String value) { prefs.edit().putString(key("LoginData"), value).apply(); }
    public void setLoginSidInit(String value) { prefs.edit().putString(key("LoginSidInit"), value).apply(); }
    public void setLoginUserInfo(String value) { prefs.edit().putString(key("LoginUserInfo"), value).apply(); }
    public void setLoginWithIdentifyingCodeUrl(String value) { prefs.edit().putString(key("LoginWithIdentifyingCodeUrl"), value).apply(); }
    public void setLoginWithPhoneCodeUrl(String value) { prefs.edit().putString(key("LoginWithPhoneCodeUrl"), value).apply(); }
    public void setMapCachePrepare(Object k0, String value) { prefs.edit().putString(key("MapCachePrepare", k0), value).apply(); }
    public void setMonsterGuideShown(boolean value) { prefs.edit().putBoolean(key("MonsterGuideShown"), value).apply(); }
    public void setMsgGuideShown(Object k0, boolean value) { prefs.edit().putBoolean(key("MsgGuideShown", k0), value).apply(); }
    public void setMultiInitTimeLimit(int value) { prefs.edit().putInt(key("MultiInitTimeLimit"), value).apply(); }
    public void setMultiStreamEmptyTimeLimit(int value) { prefs.edit().putInt(key("MultiStreamEmptyTimeLimit"), value).apply(); }
    public void setMyatrriUpToLevelNine(boolean value) { prefs.edit().putBoolean(key("MyatrriUpToLevelNine"), value).apply(); }
    public void setNetworkEnv(boolean value) { prefs.edit().putBoolean(key("NetworkEnv"), value).apply(); }
    public void setNewBroadcasterGuideFirstShown(Object k0, boolean value) { prefs.edit().putBoolean(key("NewBroadcasterGuideFirstShown", k0), value).apply(); }
    public void setNewUserFollow(Object k0, boolean value) { prefs.edit().putBoolean(key("NewUserFollow", k0), value).apply(); }
    public void setNewUserFollowShow(Object k0, boolean value) { prefs.edit().putBoolean(key("NewUserFollowShow", k0), value).apply(); }
    public void setNotifiBlockUser(boolean value) { prefs.edit().putBoolean(key("NotifiBlockUser"), value).apply(); }
    public void setNotifiManagerOpened(boolean value) { prefs.edit().putBoolean(key("NotifiManagerOpened"), value).apply(); }
    public void setNumFollowAction(Object k0, int value) { prefs.edit().putInt(key("NumFollowAction", k0), value).apply(); }
    public void setNumWatchLive(Object k0, int value) { prefs.edit().putInt(key("NumWatchLive", k0), value).apply(); }
    public void setOrderOfNavigation(String value) { prefs.edit().putString(key("OrderOfNavigation"), value).apply(); }
    public void setPrepareRedPoint(Object k0, boolean value) { prefs.edit().putBoolean(key("PrepareRedPointShown", k0), value).apply(); }
    public void setPrivacyAuthorized(int value) { prefs.edit().putInt(key("PrivacyAuthorized"), value).apply(); }
    public void setPrivateLiveDialogRule(Object k0) { prefs.edit().putBoolean(key("PrivateLiveDialogRule", k0), true).apply(); }
    public void setPrivateLiveGuide(Object k0) { prefs.edit().putBoolean(key("PrivateLiveGuide", k0), true).apply(); }
    public void setProfileClose(Object k0, boolean value) { prefs.edit().putBoolean(key("ProfileClose", k0), value).apply(); }
    public void setRechargeSuccessTime(long value) { prefs.edit().putLong(key("RechargeSuccessTime"), value).apply(); }
    public void setRecordShareSaveVideo(Object k0, boolean value) { prefs.edit().putBoolean(key("RecordShareSaveVideo", k0), value).apply(); }
    public void setRegistCmCaptureCodeUrl(String value) { prefs.edit().putString(key("RegistCmCaptureCodeUrl"), value).apply(); }
    public void setRendaBexRedPointShown(boolean value) { prefs.edit().putBoolean(key("RendaBexRedPointShown"), value).apply(); }
    public void setRongyunMsgReport(boolean value) { prefs.edit().putBoolean(key("RongyunMsgReport"), value).apply(); }
    public void setSayHiLastShowTime(Object k0, String value) { prefs.edit().putString(key("SayHiLastShowTime", k0), value).apply(); }
    public void setSensorDebugSwitch(boolean value) { prefs.edit().putBoolean(key("SensorDebugSwitch"), value).apply(); }
    public void setTestSwitchShown(boolean value) { prefs.edit().putBoolean(key("TestSwitchShown"), value).apply(); }
    public void setShortvideoOpen(boolean value) { prefs.edit().putBoolean(key("ShortvideoOpen"), value).apply(); }
    public void setShowHasNewUserGuideHot(Object k0, boolean value) { prefs.edit().putBoolean(key("Disabled", k0), value).apply(); }
    public void setShowNoScreen(boolean value) { prefs.edit().putBoolean(key("ShowNoScreen"), value).apply(); }
    public void setSplashOpenCount(Object k0, boolean value) { prefs.edit().putBoolean(key("SplashFirstOpen", k0), value).apply(); }
    public void setSplashOpenTime(Object k0, long value) { prefs.edit().putLong(key("SplashOpenTime", k0), value).apply(); }
    public void setStickerPanelShown(boolean value) { prefs.edit().putBoolean(key("StickerPanelShown"), value).apply(); }
    public void setSwipeLiveEnabled(Object k0, boolean value) { prefs.edit().putBoolean(key("SwipeLiveEnabled", k0), value).apply(); }
    public void setSwipeLiveFlag(Object k0, boolean value) { prefs.edit().putBoolean(key("SwipeLiveEnabled", k0), value).apply(); }
    public void setSwipeLiveState(Object k0, boolean value) { prefs.edit().putBoolean(key("SwipeLiveOf", k0), value).apply(); }
    public void setSwitchOnFor1270300564240080896(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor1270300564240080896"), value).apply(); }
    public void setSwitchOnFor1338371949725884417(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor1338371949725884417"), value).apply(); }
    public void setSwitchOnFor1And30002(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor1And30002"), value).apply(); }
    public void setSwitchOnFor790643910363185152(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor790643910363185152"), value).apply(); }
    public void setSwitchOnFor790647015033274368(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor790647015033274368"), value).apply(); }
    public void setSwitchOnFor790648249609879552(boolean value) { prefs.edit().putBoolean(key("SwitchOnFor790648249609879552"), value).apply(); }
    public void setTdBlackBox(String value) { prefs.edit().putString(key("TdBlackBox"), value).apply(); }
    public void setTextVcallInvite(String value) { prefs.edit().putString(key("TextVcallInvite"), value).apply(); }
    public void setThirdCmCaptureCodeUrl(String value) { prefs.edit().putString(key("ThirdCmCaptureCodeUrl"), value).apply(); }
    public void setTipConfig(Object uid, Object isHost, int value, String name) { prefs.edit().putInt(key(name, uid, isHost), value).apply(); }
    public void setTmxSessionId(String value) { prefs.edit().putString(key("TmxSessionId"), value).apply(); }
    public void setUnfollowReadTime(long value) { prefs.edit().putLong(key("UnfollowReadTime"), value).apply(); }
    public void setUnreadNoticeCount(Object k0, int value) { prefs.edit().putInt(key("UnreadNoticeCount", k0), value).apply(); }
    public void setUpLiveLastVid(String value) { prefs.edit().putString(key("UpLiveLastVid"), value).apply(); }
    public void setUpLivePrepareLocationShow(boolean value) { prefs.edit().putBoolean(key("UpLivePrepareLocationShown"), value).apply(); }
    public void setUpLivePrepareUnionShow(boolean value) { prefs.edit().putBoolean(key("UpLivePrepareUnionShown"), value).apply(); }
    public void setUpToLevelNineRedpoint(boolean value) { prefs.edit().putBoolean(key("UpToLevelNineRedpoint"), value).apply(); }
    public void setUserClickLiveFollowBtn(Object k0, boolean value) { prefs.edit().putBoolean(key("UserClickLiveFollowBtn", k0), value).apply(); }
    public void setUserFollowAutoreplyTips(Object k0, String value) { prefs.edit().putString(key("UserFollowAutoreplyTips", k0), value).apply(); }
    public void setUserFollowOffon(Object k0, int value) { prefs.edit().putInt(key("UserFollowOffon", k0), value).apply(); }
    public void setUserFunctionSwitch(Object k0, int value) { prefs.edit().putInt(key("UserFunctionSwitchOn", k0), value).apply(); }
    public void setUserMessageOff(Object k0, int value) { prefs.edit().putInt(key("UserMessageOff", k0), value).apply(); }
    public void setVisitorRecommendIsShow(Object k0, boolean value) { prefs.edit().putBoolean(key("VisitorRecommendShown", k0), value).apply(); }
    public void setVisitorRecommendTime(Object k0, long value) { prefs.edit().putLong(key("VisitorRecommendTime", k0), value).apply(); }
    public void setWatchLiveLastVid(String value) { prefs.edit().putString(key("WatchLiveLastVid"), value).apply(); }
    public void setWatchLiveNormalFlag(int value) { prefs.edit().putInt(key("WatchLiveNormalFlag"), value).apply(); }
    public void setWeakFollowGuide(boolean value) { prefs.edit().putBoolean(key("WeakFollowGuide"), value).apply(); }
    public void setWeatherShared(boolean value) { prefs.edit().putBoolean(key("WeatherShared"), value).apply(); }
    public void setWebSocketPushNoAck(boolean value) { prefs.edit().putBoolean(key("WebSocketPushNoAck"), value).apply(); }
    public void setWorldSelectCountry(Object k0, String value) { prefs.edit().putString(key("WorldSelectCountry", k0), value).apply(); }

    public void setWorldSelectPopup(Object k0, String value) { prefs.edit().putString(key("WorldSelectPopup", k0), value).apply(); }

}
