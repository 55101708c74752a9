/*
 * Typed accessors for cloud-configured settings. Each method asks CloudConfigExtra for one key in
 * one section, passing the same first argument 2 and a default as the last argument. Most boolean
 * switches treat only a stored 1 as on. Nothing is cached here, so each call goes back to
 * CloudConfigExtra.
 */
package com.cmcm.util;

import com.cmcm.cms_cloud_config.CloudConfigExtra;

public class CloudConfigDefine {

    /**
     * Any value other than 1, such as 2, reads as off, and the default 0 keeps the switch off.
     */
    public static boolean isTestSwitchOn() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "test_switch", "key_test_switch", 0) == 1;
    }

    /**
     * 开播美颜配置
     */
    public static int getBeamPlayerFaceBeauty() {
        // Returns the raw int with 1 as the default, leaving its meaning to callers.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "beam", "beam_player_face_beauty", 1);
    }

    /**
     * 美颜-磨皮
     */
    public static int getBeautyBlur() {
        // The four st_beauty strengths share one section: blur, eye and facey pass 10 as the
        // default, and whitening passes 0.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "st_beauty", "blur", 10);
    }

    /**
     * 美颜-大眼
     */
    public static int getBeautyEye() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "st_beauty", "eye", 10);
    }

    /**
     * 美颜-小脸
     */
    public static int getBeautyFaceY() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "st_beauty", "facey", 10);
    }

    /**
     * 美颜-美白
     */
    public static int getBeautyWhitening() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "st_beauty", "whitening", 0);
    }

    /**
     * 高清直播缓冲包个数
     */
    public static int getHdBufferCount() {
        // Buffer count and duration come from the same audience_quality_hd section, with defaults
        // 3 and 5.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "audience_quality_hd", "buffer_count", 3);
    }

    /**
     * 高清直播缓冲时长
     */
    public static int getHdBufferDuration() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "audience_quality_hd", "buffer_dur", 5);
    }

    /**
     * 直播码率调整角色机型
     */
    public static String getControlRole() {
        // Returns a string rather than a switch; the default is the literal "androidzhubo".
        return CloudConfigExtra.getString(Integer.valueOf(2), "beambitrate", "control_role", "androidzhubo");
    }

    /**
     * 低内存配置
     */
    public static int getLowMemoryThreshold() {
        // Low and high thresholds are separate keys of the broadcast section, with defaults 150
        // and 200; nothing here checks that low stays below high.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "broadcast", "low_memory", 150);
    }

    /**
     * 高内存配置
     */
    public static int getHighMemoryThreshold() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "broadcast", "high_memory", 200);
    }

    /**
     * 邀请好友窗口配置
     */
    public static int getInvitationWindow() {
        // The window defaults to 0 and the gift card to 25; both are returned as raw ints.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "invitation", "window", 0);
    }

    /**
     * 邀请好友礼品卡配置
     */
    public static int getInvitationGiftCard() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "invitation", "giftcard", 25);
    }

    /**
     * 云配获得inbox消息最大显示等级
     */
    public static int getInboxLevel() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "inbox", "level", 3);
    }

    /**
     * 创建直播上传tag的弹框内容
     */
    public static String getPrepareIntro() {
        return CloudConfigExtra.getString(Integer.valueOf(2), "prepare_tag", "intro", "");
    }

    /**
     * 是否展示观众端吐司
     */
    public static boolean isLiveToastEnabled() {
        // The ternary is the same as comparing with 1, and the default 1 leaves the toast on.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "lossRate", "liveToastSwitch", 1) == 1 ? true : false;
    }

    /**
     * 观众端吐司阈值1
     */
    public static int getLossRateHighThreshold() {
        // The two loss-rate thresholds default to 60 and 5, and their order is not checked here.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "lossRate", "highThreshold", 60);
    }

    /**
     * 观众端吐司阈值2
     */
    public static int getLossRateLowThreshold() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "lossRate", "lowThreshold", 5);
    }

    public static int getPaidLiveGold1() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "paidlivegold", "gold1", 100);
    }

    public static int getPaidLiveGold2() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "paidlivegold", "gold2", 500);
    }

    public static int getSectionPreloadTimeMs() {
        // The default of 300000 ms is five minutes.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "section_preload_time", "key_preload_time_ms", 300000);
    }

    /**
     * Returns a constant true and reads no configuration.
     */
    public static boolean isEnabledByDefault() {
        return true;
    }

    /**
     * chatService云配信息
     * @return int
     */
    public static int getChatServiceNormal() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "chatService", "normal", 0);
    }

    public static int getShareTimeLength() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "share_time", "share_time_length", 0);
    }

    public static int getTriviaDelayTime() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "trivia_delay", "time", 3);
    }

    public static int getGroupShareInterval() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "group_share", "group_share_interval", 30);
    }

    public static boolean isMsgBatchCheckEnabled() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "msgbatch", "batchCheck", 0) == 1;
    }

    /**
     * Replaces every literal "%1$s" with url through String.replace rather than formatting, so
     * text "Watch %1$s now" with url "x" returns "Watch x now". A null url makes replace throw
     * NullPointerException.
     */
    public static String getTriviaShareText(String url) {
        String text = CloudConfigExtra.getString(Integer.valueOf(2), "liveTriviaShare", "sharetxt", "");
        return text.replace("%1$s", url);
    }

    public static boolean isLiveCloseSwipeEnabled() {
        // Reads a boolean directly, unlike the int-based switches, with false as the default.
        return CloudConfigExtra.getBoolean(Integer.valueOf(2), "livepage", "closeswipe", false);
    }

    /**
     * The key is built from the channel: "abc" gives "abc.rec_video_buffertime_max_trivia", and a
     * null channel gives "null.rec_video_buffertime_max_trivia".
     */
    public static int getRecorderBufferTimeMax(String flavorChannel) {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "recorder", flavorChannel + ".rec_video_buffertime_max_trivia", 1);
    }

    /**
     * canbatch, canWait and batchCheck are three separate keys of the msgbatch section, and each
     * is off unless set to 1.
     */
    public static boolean isMsgCanBatch(){
        return CloudConfigExtra.getInt(Integer.valueOf(2), "msgbatch", "canbatch", 0)  == 1;
    }

    /**
     * 九人直播间声音检测开关
     */
    public static boolean isNineBeamVoiceDetectionEnabled() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "streamer", "nine_beam_voice_detection", 0) == 1;
    }

    public static boolean isMsgCanWait(){
        return CloudConfigExtra.getInt(Integer.valueOf(2), "msgbatch", "canWait", 0)  == 1;
    }

    /**
     * 首充开启/关闭
     */
    public static boolean isFirstChargeOpen() {
        // The default is 1, so first charge stays open unless configured otherwise.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "first_charge", "open", 1) == 1;
    }

    /**
     * 直播间关注消息开启/关闭
     */
    public static boolean isFollowMessageShown() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "follow_message", "show", 1) == 1;
    }

    /**
     * 美颜模块开关
     */
    public static boolean isBeautySwitchOn() {
        // The default 1 keeps the beauty module on; this switch is independent of the strength
        // values above.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "st_beauty", "switch", 1) == 1;
    }

    /**
     * 共享控制
     */
    public static boolean isShareControlOn() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "sharecontrol", "switch", 0) == 1;
    }

    public static boolean isBroadcasterAbsentShown() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "broadcaster_absent", "show", 0) == 1;
    }

    /**
     * 直播间游戏引导开关
     */
    public static boolean isGameLiveEntryShown() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "gameliveentry", "show", 0) == 1;
    }

    public static boolean isGameRankListEnabled() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "gameRankList", "gameRankListEnableKey", 0) == 1;
    }

    public static String getGameRankListKey() {
        return CloudConfigExtra.getString(Integer.valueOf(2), "gameRankList", "gameRankListKey", "");
    }

    public static boolean isKdActivityShown() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "KD_activity_ability", "show", 0) == 1;
    }

    /**
     * paypal开关
     */
    public static boolean isPaypalEnabled() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "paypal", "paypal_status", 0) == 1;
    }

    /**
     * Defaults to 1, unlike the other entry switches, which default to 0.
     */
    public static boolean isSevenLiveEntryShown() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "sevenliveentry", "show", 1) == 1;
    }

    /**
     * Http信任开关
     *
     */
    public static boolean isHttpTrustSwitchOn() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "http_config", "trust_switch", 0) == 1;
    }

    public static boolean isVvGiftTrlMode() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "vvgift", "vvgift_trlmode", 0) == 1;
    }

    public static boolean isLiveBottomUpStyle() {
        // Unlike the other switches, this one compares with 2 and defaults to 2, so it is true
        // unless another value is configured.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "liveBottomStyle", "uptopstyle", 2) == 2;
    }

    public static boolean isVipEnabled() {
        // Only vip_type 1 enables it; any other type reads as false.
        return CloudConfigExtra.getInt(Integer.valueOf(2), "vip", "vip_type", 0 ) == 1;
    }

    public static boolean isVirtualCurrencyUsEnabled() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "virtual_currency", "us_switch", 0 ) == 1;
    }



    public static boolean isMessageH5GameOn() {
        return CloudConfigExtra.getInt(Integer.valueOf(2), "message_H5game", "switch", 0 ) == 1;
    }
}
