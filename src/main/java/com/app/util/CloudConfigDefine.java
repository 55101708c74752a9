/*
 * Exposes the app's remote-config switches, numbers, strings and URLs as static getters, each
 * resolving one section/key pair through PelreTo when called. Switch getters compare the stored
 * integer against a constant. Numeric and string getters return the stored value or a hard-coded
 * fallback, with no range or ordering checks. A few getters depart from this: two return a
 * constant true, one builds a URL from HostUrls, and three check the CommonsSDK build flavor
 * before or instead of reading config. The getters share no state beyond the constants, and they
 * can be called in any order.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;

import app.pelreto.PelreTo;
import app.hostcheck.HostUrls;

import java.util.Locale;

/**
 * Thin accessors over remote config: each call reads one section/key through PelreTo with the
 * literal 2 as first argument and returns the given default when the entry is absent. Nothing is
 * cached here. For boolean switches, only the stored value 1 counts as on; any other integer, such
 * as 2 or -1, reads as off.
 */
public class CloudConfigDefine {

    public static final String LIVE_NEWS = "live_news";
    public static final String LIVE_NEWS_CONTENT_1 = "live_news_content_1";
    public static final String LIVE_NEWS_CONTENT_2 = "live_news_content_2";
    public static final String LIVE_NEWS_CONTENT_3 = "live_news_content_3";
    public static final String LIVE_NEWS_CONTENT_4 = "live_news_content_4";
    public static final String LIVE_NEWS_CONTENT_5 = "live_news_content_5";

    /**
     * Section and key that getInviteUrl passes to PelreTo; changing either string points that
     * getter at a different config entry.
     */
    public static final String INVITE_SECTION = "invite";
    public static final String INVITE_VALUE = "invite_link";

    public static final String KCOIN = "diamond";
    public static final String ANCHOR_TIP = "diamond_anchor";
    public static final String WATCHER_TIP = "diamond_watcher";

    // 审核开关**************************************************************************


    public static boolean isAuditShow() {
        // With a default of 1, the audit view shows when check/show is absent. Once the entry
        // exists, a value of 0 or any number other than 1 hides it.
        return PelreTo.getInt(2, "check", "show", 1) == 1;
    }

    /**
     * Fallback that getFaceLicense returns when the cloud license is missing or empty. It is an
     * opaque value, returned exactly as written.
     */
    private static final String defaultLicense = "AAAAAAADQTsAAAAAAAK3egAAAAAAAG/8AAAAAAAG6pQAAAAAAAJAOwAAAAAAA9ikAAAAAAACt3oAAAAAAAK3egAAAAAAArYuAAAAAAACQAIAAAAAAAYRiAAAAAAAAkACAAAAAAADAmUAAAAAAAYRiAAAAAAAA5yzAAAAAAADAmUAAAAAAAMCZQ";
    public static String getFaceLicense() {
        // The empty-string default lets the single isEmpty check below cover both an absent entry
        // and a stored empty value.
        String license = PelreTo.getString(2, "face_recognition", "license", "");
        // TextUtils.isEmpty is true for null as well as "", so a null from the store also falls
        // back to the bundled license.
        if (TextUtils.isEmpty(license)) {
            return defaultLicense;
        }
        return license;
    }

    /**
     * Returns a constant without reading config, so no remote value can switch the new style off.
     */
    public static boolean isLiveShowNewStyle() {
        return true;
    }

    public static boolean getLuckyFentetraMsgAble() {
        return PelreTo.getInt(2, "turntable_msg", "show", 0) == 1;
    }

    /**
     * Shares the broadcast section with getHighMemory. The defaults 150 and 200 keep low below
     * high when neither is set, but remote values are not checked against each other.
     */
    public static int getExtremeLowMemory() {
        return PelreTo.getInt(2, "broadcast", "low_memory", 150);
    }

    /** Seconds a trivia question waits for the stream when the message carries no timing. */
    public static int getTriviaDelay() {
        return PelreTo.getInt(2, "trivia_delay", "time", 3);
    }

    public static int getHighMemory() {
        return PelreTo.getInt(2, "broadcast", "high_memory", 200);
    }

    /**
     * 消息批量拉取开关
     */
    public static boolean isProfileApiSwitchOpen() {
        // Reads user/profileapi, not the msgbatch section used by the three getters below.
        return PelreTo.getInt(2, "user", "profileapi", 0) == 1;
    }

    public static boolean isBatchCloudSwitchOpen() {
        // This is the first of three msgbatch switches (canbatch, batchCheck, canWait). Each is
        // read on its own, so turning one on does not turn on the others.
        return PelreTo.getInt(2, "msgbatch", "canbatch", 0) == 1;
    }

    /**
     * 消息是否审核开关
     */
    public static boolean isBatchCheckSwitchOpen() {
        return PelreTo.getInt(2, "msgbatch", "batchCheck", 0) == 1;
    }

    public static boolean isBatchWaitSwitchOpen() {
        return PelreTo.getInt(2, "msgbatch", "canWait", 0) == 1;
    }

    public static boolean isShowMarketLottery() {
        // On by default: shopmall_show/show must hold a value other than 1 to hide the lottery.
        // This entry is separate from shopmall_entrance, which isShowMarket reads.
        return PelreTo.getInt(2, "shopmall_show", "show", 1) == 1;
    }

    public static boolean isAnchorTask() {
        return PelreTo.getInt(2, "active_center_mission", "show", 0) == 1;
    }

    public static String getFeedbackHiringUrl() {
        // Unlike most string getters here, the fallback is null rather than "", so callers get
        // null when feedback_hiring_url is absent.
        return PelreTo.getString(2, "feedback", "feedback_hiring_url", null);
    }

    public static boolean isShowHiringInFeedback() {
        // Read separately from getFeedbackHiringUrl, so this switch can be 1 while the URL getter
        // still returns null.
        return PelreTo.getInt(2, "feedback", "feedback_is_hiring", 0) == 1;
    }

    public static String getTradingBillUrl() {
        // Empty string when absent; isShowTradingBill is a separate entry in the same section, so
        // a shown bill can have no URL.
        return PelreTo.getString(2, "transaction", "url", "");
    }

    public static boolean isShowTradingBill() {
        return PelreTo.getInt(2, "transaction", "show", 0) == 1;
    }

    public static boolean isShowWatermark() {
        // The only watermark switch here, and it is on by default: the watermark shows unless the
        // stored value differs from 1.
        return PelreTo.getInt(2, "watermark", "watermark_show", 1) == 1;
    }

    public static boolean showGuardStarInRoom() {
        return PelreTo.getInt(2, "guard", "room_enter", 0) == 1;
    }

    // start 招呼功能配置**************************************************************************
    public static String getSayHiGiftId() {
        // Returns "" when no gift id is configured; callers must treat that as no gift.
        return PelreTo.getString(2, "lm_section_sayhi", "lm_sayhi_giftid", "");
    }
    // end 招呼功能配置*************************************************************************

    public static boolean isFondShow() {
        return PelreTo.getInt(2, "fond", "fond_show", 0) == 1;
    }

    public static boolean isVirtualCurrencyOpen() {
        return PelreTo.getInt(2, "virtual_currency", "us_switch", 0) == 1;
    }

    // start 清除缓存**************************************************************************
    public static boolean isWebClearCash() {
        return PelreTo.getInt(2, "webviewcash", "web_clear_cash", 0) == 1;
    }

    public static boolean isManualWebClearCash() {
        return PelreTo.getInt(2, "webviewcash", "manual_web_clear_cash", 0) == 1;
    }

    public static boolean isUseWebClear() {
        return PelreTo.getInt(2, "webviewcash", "use_web_clear", 0) == 1;
    }

    // end 清除缓存**************************************************************************

    public static boolean isThreadRunlooperMode() {
        return PelreTo.getInt(2, "vvgift", "vvgift_trlmode", 0) == 1;
    }

    public static int praiseConfig() {
        // Returns the raw integer, not a switch, so values other than 0 and 1 reach the caller
        // unchanged.
        return PelreTo.getInt(2, "livepraise", "christmas", 0);
    }

    public static boolean isHostCheckTipSwitch() {
        return PelreTo.getInt(2, "host_check_section", "toast_switch",0) == 1;
    }

    public static String checkHostUrl() {
        // Reads no config. It appends the fixed /dns/v2/index path to whatever base
        // HostUrls.getApiUrl returns at the time of the call.
        return HostUrls.getApiUrl() + "/dns/v2/index";
    }

    public static int checkHostInterval() {
        // Reads the urlcheck section, not host_check_section like its neighbours; default 1.
        return PelreTo.getInt(2, "urlcheck", "checkinterval", 1);
    }

    public static int isHostCheckFailPercent() {
        // Despite the is- prefix, this returns an int (default 70). The key spelling
        // http_fail_precent must match the remote entry exactly.
        return PelreTo.getInt(2, "host_check_section", "http_fail_precent",70);
    }

    // start 家族**************************************************************************
    public static boolean isShowGroupActivity() {
        return PelreTo.getInt(2, "KD_activity_ability", "show", 0) == 1;
    }

    public static int groupShareInterval() {
        // Raw interval with default 30; not clamped, so 0 or a negative value passes through.
        return PelreTo.getInt(2, "group_share", "group_share_interval", 30);
    }
    // end 家族**************************************************************************

    // star 游戏排行榜***************************************************
    public static boolean isShowGameRankEntrance() {
        // The switch and the URL (gameRankListKey) live in the same gameRankList section, but are
        // read independently.
        return PelreTo.getInt(2, "gameRankList", "gameRankListEnableKey", 0) == 1;
    }
    public static String getGameRankUrl() {
        return PelreTo.getString(2, "gameRankList", "gameRankListKey", "");
    }
    // end 游戏排行榜***************************************************

    public static boolean isShowRechargeSuccessTipsDialog() {
        // show1 gates the success dialog and show2 the failure dialog. Both dialogs share the one
        // show_url from getRechargeTipsUrl.
        return PelreTo.getInt(2, "guide_IM", "show1", 0) == 1;
    }

    public static boolean isShowRechargeFailedTipsDialog() {
        return PelreTo.getInt(2, "guide_IM", "show2", 0) == 1;
    }

    public static String getRechargeTipsUrl() {
        return PelreTo.getString(2, "guide_IM", "show_url", "");
    }

    public static String getInviteUrl() {
        return PelreTo.getString(2, INVITE_SECTION, INVITE_VALUE, "");
    }
    public static boolean isSslOpen() {
        return PelreTo.getInt(2, "http_config", "trust_switch", 0) == 1;
    }

    public static boolean showRating() {
        return PelreTo.getInt(2, "versionupdate", "update_rating", 0) == 1;
    }

    public static boolean openAudienceTextureIn() {
        // Defaults to 1, so audience texture input stays on unless the entry holds another value.
        return PelreTo.getInt(2, "section_live_config", "key_zego_audience_tex", 1) == 1;
    }

    public static boolean isShowOfflineInviteCode() {
        return PelreTo.getInt(2, "offline_invite", "show", 0) == 1;
    }

    public static boolean needLogoutFbCheck() {
        return PelreTo.getInt(2, "third_check", "fb_logout", 0) == 1;
    }

    public static int getInviteRewardValue() {
        // Returned as a raw amount with default 25; no lower bound is applied.
        return PelreTo.getInt(2, "invitation", "giftcard", 25);
    }

    public static int getInvitePersonalShow() {
        // The three invitation placements (profile, window, charge) are raw integers defaulting to
        // 0. Any stored value, not just 0 or 1, reaches the caller.
        return PelreTo.getInt(2, "invitation", "profile", 0);
    }

    public static int getInviteChatroomShow() {
        return PelreTo.getInt(2, "invitation", "window", 0);
    }

    public static int getInviteRechargeShow() {
        return PelreTo.getInt(2, "invitation", "charge", 0);
    }

    // start 秒开**************************************************************************
    public static int getPreloadTime() {
        // The key name marks milliseconds; the default 300000 ms is five minutes.
        return PelreTo.getInt(2, "section_preload_time", "key_preload_time_ms", 300000);
    }

    // end 秒开**************************************************************************

    // start WebView预加载**************************************************************************
    public static boolean isWebPreloadOnOff() {
        return PelreTo.getInt(2, "sec_webview", "on_off", 0) == 1;
    }

    public static int getWebPreloadInterval() {
        // Raw interval with default 24; the unit is not fixed by this code.
        return PelreTo.getInt(2, "sec_webview", "update_interval", 24);
    }
    // end WebView预加载**************************************************************************

    public static int getIMBoostDialogShowInterval() {
        // The four boost_pop-up_occasion keys contain hyphens and must match the remote names
        // exactly. Defaults: 360 for the IM interval, 15 for both show durations, 30 for the
        // banner refresh.
        return PelreTo.getInt(2, "boost_pop-up_occasion", "is_two-interval", 360);
    }

    public static int getIMBoostDialogShowDuration() {
        return PelreTo.getInt(2, "boost_pop-up_occasion", "is_twopop-up", 15);
    }

    public static int getLiveBoostDialogShowDuration() {
        return PelreTo.getInt(2, "boost_pop-up_occasion", "is_onepop-up", 15);
    }

    public static int getBoostBannerRefreshInterval() {
        return PelreTo.getInt(2, "boost_pop-up_occasion", "is_partypop-up", 30);
    }

    public static int getServiceStyle() {
        // Raw style number with default 0; callers interpret the value.
        return PelreTo.getInt(2, "chatService", "normal", 0);
    }

    public static boolean isCloseSwipeDownAndup() {
        // The one getter here that uses PelreTo.getBoolean instead of the int-equals-1 test. An
        // absent entry leaves swiping enabled.
        return PelreTo.getBoolean(2, "livepage", "closeswipe", false);
    }

    public static int defaultLiveOrMoments() {
        // Raw value with default 1, not a switch; callers decide between live and moments from the
        // number.
        return PelreTo.getInt(2, "follow_Locate", "is_show", 1);
    }

    // get cloud config**************************************************************************
    public static int getCloudLanguageType(int defaultLanguage) {
        // The caller supplies the fallback, so the result for an absent entry depends on the call
        // site.
        return PelreTo.getInt(2, "language", "language_type", defaultLanguage);

    }

    public static int getKeepRunInterval(int defaultInterval) {
        // Same pattern as getCloudLanguageType: the caller's defaultInterval is returned when
        // sec_keeprun/interval is absent.
        return PelreTo.getInt(2, "sec_keeprun", "interval", defaultInterval);
    }

    // jump to Anchor from**************************************************************************
    public static boolean isShowAnchorFrom() {
        return (PelreTo.getInt(2, "anchor_source_plat", "plat_show", 0) == 1);
    }

    public static int getWelvarexAdUpliveTime() {
        // The welvarex_ad section backs ten getters, all defaulting to 0 or "". With no config,
        // the ad switch and every popup are off, and times, counts and intervals read 0.
        return PelreTo.getInt(2, "welvarex_ad", "live_broadcast_time", 0);
    }

    public static int getWelvarexAdWatchTime() {
        return PelreTo.getInt(2, "welvarex_ad", "watch_broadcast_time", 0);
    }

    public static boolean isWelvarexAdSwitchOpen() {
        return PelreTo.getInt(2, "welvarex_ad", "switch", 0) == 1;
    }

    public static boolean isWelvarexAdUpliveEndOpen() {
        return PelreTo.getInt(2, "welvarex_ad", "broadcast_over_popup", 0) == 1;
    }

    public static boolean isWelvarexAdWatchEndOpen() {
        return PelreTo.getInt(2, "welvarex_ad", "watch_broadcast_over_popup", 0) == 1;
    }

    public static boolean isWelvarexAdBeamOpen() {
        return PelreTo.getInt(2, "welvarex_ad", "mic_leave_popup", 0) == 1;
    }

    public static String getWelvarexAdH5Link() {
        // Returns "" when no link is set; isWelvarexAdSwitchOpen is read separately, so a
        // switched-on ad can have an empty link.
        return PelreTo.getString(2, "welvarex_ad", "h5_link", "");
    }

    public static String getWelvarexAdDownloadLink() {
        return PelreTo.getString(2, "welvarex_ad", "welvarex_download", "");
    }

    public static int getWelvarexAdDisPlayCount() {
        return PelreTo.getInt(2, "welvarex_ad", "display_times", 0);
    }

    public static int getWelvarexAdInterval() {
        return PelreTo.getInt(2, "welvarex_ad", "interval_days", 0);
    }

    public static boolean isUplivePrepareUiAB() {
        // Defaults to 1, so the new prepare UI is used unless the entry holds another value.
        return PelreTo.getInt(2, "uplive_prepare", "isnew", 1) == 1;
    }

    public static String getNewBroadcasterSticky() {
        // The key is spelled defult_sticker_id and must match the remote entry as written.
        return PelreTo.getString(2, "new_master_guide", "defult_sticker_id", "");
    }

    public static boolean isFollowMessageGuide() {
        return PelreTo.getInt(2, "follow_message", "show", 1) == 1;
    }

    public static boolean isGuideNewAnchorUplive() {
        return PelreTo.getInt(2, "newanchorguide", "show", 0) == 1;
    }

    public static String getOldBroadcasterGuide(int i) {
        // Builds the key per index, e.g. i = 2 gives message_2. Locale.US keeps the digits ASCII
        // on devices whose locale would otherwise format %d with other numerals.
        return PelreTo.getString(2, "old_master_ml_guide", String.format(Locale.US, "message_%d", i), "");
    }

    public static boolean isUpLiveTopShowNewStyle() {
        // Compares against 2, not 1, and defaults to 2. The new style is on unless the entry holds
        // another value; for example, 1 turns it off.
        return PelreTo.getInt(2, "liveBottomStyle", "uptopstyle", 2) == 2;
    }

    public static boolean isCloseVoiceMute() {
        return PelreTo.getInt(2, "streamer", "nine_beam_voice_detection", 0) == 1;
    }

    public static int getPaidLiveGold1() {
        // The two paid-live amounts default to 100 and 500. They are returned unchecked, so a
        // remote config can make gold1 exceed gold2.
        return PelreTo.getInt(2, "paidlivegold", "gold1", 100);
    }

    public static int getPaidLiveGold2() {
        return PelreTo.getInt(2, "paidlivegold", "gold2", 500);
    }

    public static boolean showFBLogoutTip() {
        // On by default, unlike most switches here.
        return PelreTo.getInt(2, "section_fb_bind", "key_fb_bind_show", 1) == 1;
    }

    public static String getOrionLicense() {
        return PelreTo.getString(2, "section_orion_license_arab", "key_orion_license_arab", "");
    }

    public static boolean sendGiftVibrate() {
        return PelreTo.getInt(2, "send_gift_effect", "vibrate", 1) == 1;
    }

    public static boolean isOpenPKZalmeRio() {
        return PelreTo.getInt(2, "section_pk", "key_super_screen_open", 1) == 1;
    }

    public static boolean getBrabeZaOpen() {
        return PelreTo.getInt(2, "Team_PK", "Team_PK_Open", 0) == 1;
    }

    public static String getSplashClickUrl() {
        // The five splash_bak entries are read independently. The validity value comes back as an
        // unparsed string, the countdown defaults to 2 and the jump type to 0.
        return PelreTo.getString(2, "splash_bak", "url", "");
    }

    public static String getSplashZipUrl() {
        return PelreTo.getString(2, "splash_bak", "zip", "");
    }

    public static String getSplashZipValidDate() {
        return PelreTo.getString(2, "splash_bak", "val", "");
    }

    public static int getSplashCountdownTime() {
        return PelreTo.getInt(2, "splash_bak", "time", 2);
    }

    public static int getSplashJumpType() {
        return PelreTo.getInt(2, "splash_bak", "type", 0);
    }

    public static boolean isPrivateLiveLockShow() {
        // The partner flavor reads section Private_Live_twoo and every other flavor reads
        // Private_Live. Both use the is_show key, so each build can be switched separately.
        String switchName = CommonsSDK.isPartnerFlavor() ? "Private_Live_twoo" : "Private_Live";
        return PelreTo.getInt(2, switchName, "is_show", 0) == 1;
    }

    public static boolean isOpenPKMatchFilter() {
        return PelreTo.getInt(2, "section_pk_filter", "key_match_filter_show", 0) == 1;
    }

    public static boolean isOpenPKRidicule() {
        // Ridicule is on by default, while the match filter above is off by default.
        return PelreTo.getInt(2, "section_pk_ridicule", "key_ridicule_open", 1) == 1;
    }

    public static String getHuaWeiHIAIImg() {
        // The four section_huawei getters split into two URL strings defaulting to "" and two
        // switches defaulting to off.
        return PelreTo.getString(2, "section_huawei", "key_huawei_hiai_URL", "");
    }

    public static String getHuaWeiHIAIThum() {
        return PelreTo.getString(2, "section_huawei", "key_huawei_hiai_THUM", "");
    }

    public static boolean getHuaWeiHIAIOpen() {
        return (PelreTo.getInt(2, "section_huawei", "key_huawei_hiai_open", 0) == 1);
    }

    public static boolean getHuaWeiDVKITOpen() {
        return (PelreTo.getInt(2, "section_huawei", "key_huawei_DVKIT_open", 0) == 1);
    }

    // start H5游戏**************************************************************************
    public static boolean showH5GameEntry() {
        return PelreTo.getInt(2, "message_H5game", "switch", 0) == 1;
    }

    public static boolean isShowSenvenLiveEntry() {
        // On by default, unlike the H5 game switch above.
        return PelreTo.getInt(2, "sevenliveentry", "show", 1) == 1;
    }

    public static boolean isShowGameLiveEntry() {
        // Outside the main flavor this returns false before reading config, so the remote switch
        // takes effect only in that flavor.
        if (!CommonsSDK.isMainFlavor()) {
            return false;
        }
        return PelreTo.getInt(2, "gameliveentry", "show", 0) == 1;
    }

    public static boolean isShowPlayground() {
        // Only the main and secondary flavors read playground/switch; every other flavor gets
        // false.
        if (!CommonsSDK.isMainFlavor() && !CommonsSDK.isSecondaryFlavor()) {
            return false;
        }
        return PelreTo.getInt(2, "playground", "switch", 0) == 1;
    }

    public static boolean isShowMyPokemon() {
        return PelreTo.getInt(2, "my_pet", "isshow", 0) == 1;
    }

    public static boolean isShowMarket() {
        // Defaults to on and reads shopmall_entrance, a different section from the lottery switch.
        return PelreTo.getInt(2, "shopmall_entrance", "show", 1) == 1;
    }

    public static boolean isDefaultShowForYouSlide() {
        // recommend_entrance holds two independent keys: is_show chooses the default slide, and
        // is_open enables it at all.
        return PelreTo.getInt(2, "recommend_entrance", "is_show", 0) == 1;
    }

    public static boolean isOpenForYouSlide() {
        return PelreTo.getInt(2, "recommend_entrance", "is_open", 0) == 1;
    }

    public static int getShowCommunityRule() {
        // Raw integer with default 0; the rule URL comes from a separate key and may be "" while
        // this is non-zero.
        return PelreTo.getInt(2, "rule", "rule_show", 0);
    }

    public static String getCommunityRuleUrl() {
        return PelreTo.getString(2, "rule", "rule_url", "");
    }

    public static boolean isShareTipOpen() {
        return PelreTo.getInt(2, "sharecontrol", "switch", 0) == 1;
    }

    public static boolean isOpenmMoments() {
        return PelreTo.getInt(2, "moments", "is_show", 0) == 1;
    }

    public static int defauleChildMomentsShow() {
        // Two moments values are raw integers: placement defaults to 3 and shield to 0.
        return PelreTo.getInt(2, "moments", "is_place", 3);
    }

    public static int childMomentsShield() {
        return PelreTo.getInt(2, "moments", "is_shield", 0);
    }

    /** VIP gifts offered in the gift panel (cloud switch vip/vip_type, off by default). */
    public static boolean isVipAccessOpen() {
        return PelreTo.getInt(2, "vip", "vip_type", 0) == 1;
    }

    public static boolean isSubsCoinPayOpen() {
        // Both subscription payment switches default to on and are read independently of
        // vip/vip_type.
        return PelreTo.getInt(2, "vip", "vip_cointype", 1) == 1;
    }

    public static boolean isSubsGpPayOpen() {
        return PelreTo.getInt(2, "vip", "vip_officialtype", 1) == 1;
    }

    public static boolean isSTBeautyOpen() {
        return PelreTo.getInt(2, "st_beauty", "switch", 1) == 1;
    }

    public static int getBeautyBlur() {
        // The beauty levels default to blur 10, eye 10, whitening 0 and facey 10. They are not
        // clamped here, so any stored integer is passed on.
        return PelreTo.getInt(2, "st_beauty", "blur", 10);
    }

    public static int getBeautyEye() {
        return PelreTo.getInt(2, "st_beauty", "eye", 10);
    }

    public static int getBeautyWhitening() {
        return PelreTo.getInt(2, "st_beauty", "whitening", 0);
    }

    public static int getBeautyFacey() {
        return PelreTo.getInt(2, "st_beauty", "facey", 10);
    }

    public static boolean enableLMBeauty() {
        return PelreTo.getInt(2, "lmbeauty", "enable", 0) == 1;
    }

    public static int getUpLiveAudioType() {
        // The section name is spelled newuesr_broadcast_beam; seat_number defaults to 0.
        return PelreTo.getInt(2, "newuesr_broadcast_beam", "voice_video", 1);
    }

    public static int getNineBeamSeatNum() {
        return PelreTo.getInt(2, "newuesr_broadcast_beam", "seat_number", 0);
    }

    public static boolean getNineBeamShowOtherMode() {
        return PelreTo.getInt(2, "ninebeam_mode", "ninebeam_show_other_mode", 1) == 1;
    }

    public static String getNineBeamDefMode() {
        // String default four_mode is returned when ninebeam_def_mode is absent; callers must
        // recognise the string.
        return PelreTo.getString(2, "ninebeam_mode", "ninebeam_def_mode", "four_mode");
    }

    public static boolean isShowQiyuEntrance() {
        return PelreTo.getInt(2, "qiyu_service", "login", 0) == 1;
    }

    public static int getMultiInitTime() {
        // Both multi_downgrade limits default to -1 and are returned unchanged, so callers see -1
        // whenever the entry is missing.
        return PelreTo.getInt(2, "multi_downgrade", "multiple_init_time_limit", -1);
    }

    public static int getMultiShowTime() {
        return PelreTo.getInt(2, "multi_downgrade", "multiple_stream_empty_time_limit", -1);
    }

    public static boolean isSubsAccessOpen()    {
        // Constant true: no config entry controls subscription access.
        return true;
    }

    public static int getLoseRateHighNum() {
        // The loss-rate thresholds default to high 60 and low 5. Nothing here checks that low
        // stays below high.
        return PelreTo.getInt(2, "lossRate", "highThreshold", 60);
    }

    public static boolean getLiveQualityOpen() {
        return PelreTo.getInt(2, "lossRate", "liveToastSwitch", 1) == 1;
    }

    public static int getLoseRateLowNum() {
        return PelreTo.getInt(2, "lossRate", "lowThreshold", 5);
    }

    public static String getActivityCenterFiveYearsIcon() {
        return PelreTo.getString(2, "home_page_activity_center_entrance", "activity_extrance_icon_url", "");
    }


    public static String getActivityCenterFiveYearsH5() {
        return PelreTo.getString(2, "home_page_activity_center_entrance", "activity_center_url", "");
    }

    public static boolean getActivityCenterFiveYearsIsShow() {
        // Stored and compared as a string: only the exact text "1" counts as shown, and the
        // default "0" hides the entry.
        return PelreTo.getString(2, "home_page_activity_center_entrance", "is_show", "0").equals("1");
    }

    public static String getPayPalH5Url() {
        return PelreTo.getString(2, "recharge", "recharge_link", "");
    }


    public static int getBeamBeauty() {
        // Raw integer with default 1, not a switch, so callers compare it themselves.
        return PelreTo.getInt(2, "beam", "beam_player_face_beauty", 1);
    }

    public static int getLevelToMessage() {
        // The level threshold defaults to 3; the value is returned without bounds.
        return PelreTo.getInt(2, "inbox", "level", 3);
    }

    public static int getGuideFollowDialogTime() {
        return PelreTo.getInt(2, "new_user", "follow_view_guide_delay_time", 300);
    }

    public static boolean getUpliveBottomMusicLive() {
        return PelreTo.getInt(2, "lm_section_uplive_bottomentry", "lm_uplive_bottomentry_music", 0) == 1;
    }

    public static boolean isBoostOpen() {
        return PelreTo.getInt(2, "beam_boost_entrance", "is_show", 0) == 1;
    }

    public static boolean isShowPaypal() {
        return PelreTo.getInt(2, "paypal", "paypal_status", 0) == 1;
    }

    public static int getBufferCount() {
        // The two audience_quality_hd values are raw integers defaulting to a count of 3 and a
        // duration of 5.
        return PelreTo.getInt(2, "audience_quality_hd", "buffer_count", 3);
    }

    public static int getShareOptimizeShowTime() {
        return PelreTo.getInt(2, "share_time", "share_time_length", 0);
    }

    public static int getBufferTimeOnce() {
        return PelreTo.getInt(2, "audience_quality_hd", "buffer_dur", 5);
    }

    public static Integer getShortGift() {
        // Returns the raw value, default 1, boxed as Integer rather than reduced to a boolean.
        return PelreTo.getInt(2, "shortvideo", "is_gift", 1);
    }

    public static boolean showPersonalGameSwitch() {
        return PelreTo.getInt(2, "me_game_entrance", "is_show", 0) == 1;
    }

    public static String getPersonalGameUrl() {
        return PelreTo.getString(2, "me_game_entrance", "game_url", "");
    }

    public static boolean isShowAnchorShowLoading() {
        return PelreTo.getInt(2, "broadcaster_absent", "show", 0) == 1;
    }

    public static boolean showPartyPage() {
        return PelreTo.getInt(2, "new_user_party", "into_party", 0) == 1;
    }

    public static String getH5PayUrl() {
        return PelreTo.getString(2, "Payment_TW", "url", "");
    }

    public static String getFemaleSpeakGuide() {
        // The three speak-guide texts come from separate keys, each defaulting to "". Callers
        // choose the female, male or common text.
        return PelreTo.getString(2, "live_speak_guide", "texts_female", "");
    }

    public static String getMaleSpeakGuide() {
        return PelreTo.getString(2, "live_speak_guide", "texts_male", "");
    }

    public static String getCommonSpeakGuide() {
        return PelreTo.getString(2, "live_speak_guide", "texts", "");
    }

    public static String getControlRole() {
        // String default androidzhubo is returned when control_role is absent.
        return PelreTo.getString(2, "beambitrate", "control_role", "androidzhubo");

    }

    public static String getGameGoldRushURL() {
        return PelreTo.getString(2, "gamegoldrush", "goldrush_url", "");
    }

    public static String getLinkageTags() {
        return PelreTo.getString(2, "prepare_tag", "intro", "");
    }

    public static String getFailedMsgText() {
        // The Payment_TW section also backs getH5PayUrl and the recharge-page entries below. The
        // message texts and the msg_show switch are read separately.
        return PelreTo.getString(2, "Payment_TW", "msg_text", "");
    }

    public static String getFailedMsgLinkText() {
        return PelreTo.getString(2, "Payment_TW", "msglink_text", "");
    }

    public static boolean isFailedMsgAvailable() {
        return PelreTo.getInt(2, "Payment_TW", "msg_show", 0) == 1;
    }

    public static boolean isHighViewShowInRechargePage() {
        // High- and low-user views each have their own show1 switch and text keys, all defaulting
        // to off or "".
        return PelreTo.getInt(2, "Payment_TW", "highuser_show1", 0) == 1;
    }

    public static String getHighTitleInRechargePage() {
        return PelreTo.getString(2, "Payment_TW", "highuser_charge_title", "");
    }

    public static String getHighDescInRechargePage() {
        return PelreTo.getString(2, "Payment_TW", "highuser_charge_des", "");
    }

    public static boolean isLowViewShowInRechargePage() {
        return PelreTo.getInt(2, "Payment_TW", "lowuser_show1", 0) == 1;
    }

    public static String getLowTextInRechargePage() {
        return PelreTo.getString(2, "Payment_TW", "lowuser_charge_text", "");
    }

    public static boolean isTopRechargeHistoryClickable() {
        // click defaults to 0 and show to 1, so the history entry is visible but not clickable
        // unless configured.
        return PelreTo.getInt(2, "recharge_information", "click", 0) == 1;
    }

    public static boolean isTopRechargeHistoryShow() {
        return PelreTo.getInt(2, "recharge_information", "show", 1) == 1;
    }

    public static String getTopRechargeHistoryH5() {
        return PelreTo.getString(2, "recharge_information", "url", "");
    }

    public static int getRechargePage() {
        // Raw page value with default 1; callers map the number to a page.
        return PelreTo.getInt(2, "live_recharge", "live_recharge_page", 1);
    }

    public static boolean isFirstChargeOpen() {
        return PelreTo.getInt(2, "first_charge", "open", 1) == 1;
    }

    public static boolean isRouletteShow() {
        return PelreTo.getInt(2, "roulette", "is_show", 0) == 1;
    }

    public static boolean showStarRankTab() {
        // On by default: the star tab shows unless the entry holds another value.
        return PelreTo.getInt(2, "rank_page_switch", "show_star_tab", 1) == 1;
    }

    public static boolean IsTestGroup() {
        return PelreTo.getInt(2, "test_switch", "key_test_switch", 0) == 1;
    }

    public static boolean getAudioWebGameFlyChessGameIsOpen() {
        // Off by default: the fly-chess game stays closed unless lm_audio_webgame_flychess is
        // exactly 1.
        return PelreTo.getInt(2, "lm_section_audio_webgame", "lm_audio_webgame_flychess", 0) == 1;
    }

}
