/*
 * Mutable data holder for one tracking record: an int type plus public string and boolean fields
 * grouped by prefix for watching live video, sending gifts, following, tab clicks, filters,
 * permissions, streams, comments, panels, sharing and rank-page follows. Callers fill only the
 * fields they need. The constructor stamps the current uid and area from AccountManager. toString
 * prints every field under a snake_case key.
 */
package com.cmcm.livesdk;

import com.cmcm.user.account.AccountManager;

public class KEWLDataTrackModel {

    /**
     * No type values are defined in this class; the field stays 0 until a caller sets it.
     */
    public int type;
    public String uid;
    public String userArea;
    public String watchLiveVideoVid;
    public String watchLiveVideoVtype;
    public String watchLiveVideoNeedPay;
    public String watchLiveVideoNeedPayGold;
    public String watchLiveBroadcasterUid;
    public String watchLiveBroadcasterNickName;
    public String watchLiveBroadcasterGender;
    public String watchLiveBroadcasterAge;
    public String watchLiveBroadcasterBlevel;
    public String watchLiveBroadcasterBverify;
    public String watchLiveBroadcasterUlevel;
    public String watchLiveBroadcasterCountry;
    public String watchLiveBroadcasterArea;
    public String watchLiveBroadcasterIsFollow;
    public String watchLiveBroadcasterIsGuard;
    public String sendGiftId;
    public String sendGiftPrice;
    public String sendGiftSenderId;
    public String sendGiftRecipientId;
    public String sendGiftVideoId;
    public String sendGiftVideoPkId;
    public String sendGiftOfficialId;
    /**
     * followIsFollow and rankPageFollowStatus are the only boolean fields; they default to false
     * and print unquoted in toString.
     */
    public boolean followIsFollow;
    public String followUserId;
    public String followFollowersId;
    public String followFollowersGender;
    public String followFollowersAge;
    public String followFollowersNickName;
    public String followFollowersCountry;
    public String followFollowersArea;

    /**
     * Each field from here on holds one value for a single kind of event, such as a tab name or a
     * video id.
     */
    public String tabClickTabName;
    public String useFilterFilterName;
    public String requestPermissionPerType;
    public String pullStreamSuccVid;
    public String sendCommentVid;
    public String panelClickVid;
    public String sendGiftSuccGiftId;
    public String sendGiftSuccVid;
    public String customerShareVid;
    public boolean rankPageFollowStatus;
    public String rankPageFollowUid;

    /**
     * uid and userArea are captured once, so a model built before a login or an account switch
     * keeps the earlier values.
     */
    public KEWLDataTrackModel() {
        this.uid = AccountManager.getInstance().getUid();
        this.userArea = AccountManager.getInstance().getCurrentAccount().getArea();
    }

    /**
     * String fields print in single quotes, and unset ones print as 'null'. For example, uid "42"
     * gives uid='42', and an unset vid gives watch_live_video_vid='null'. Most keys mirror their
     * field names; userArea prints as user_area, and the rank-page pair uses the longer
     * rank_page_follow_click_ prefix.
     */
    @Override
    public String toString() {
        return "KEWLDataTrackModel{" +
                "type=" + type +
                ", uid='" + uid + '\'' +
                ", user_area='" + userArea + '\'' +
                ", watch_live_video_vid='" + watchLiveVideoVid + '\'' +
                ", watch_live_video_vtype='" + watchLiveVideoVtype + '\'' +
                ", watch_live_video_need_pay='" + watchLiveVideoNeedPay + '\'' +
                ", watch_live_video_need_pay_gold='" + watchLiveVideoNeedPayGold + '\'' +
                ", watch_live_broadcaster_uid='" + watchLiveBroadcasterUid + '\'' +
                ", watch_live_broadcaster_nick_name='" + watchLiveBroadcasterNickName + '\'' +
                ", watch_live_broadcaster_gender='" + watchLiveBroadcasterGender + '\'' +
                ", watch_live_broadcaster_age='" + watchLiveBroadcasterAge + '\'' +
                ", watch_live_broadcaster_blevel='" + watchLiveBroadcasterBlevel + '\'' +
                ", watch_live_broadcaster_bverify='" + watchLiveBroadcasterBverify + '\'' +
                ", watch_live_broadcaster_ulevel='" + watchLiveBroadcasterUlevel + '\'' +
                ", watch_live_broadcaster_country='" + watchLiveBroadcasterCountry + '\'' +
                ", watch_live_broadcaster_area='" + watchLiveBroadcasterArea + '\'' +
                ", watch_live_broadcaster_isfollow='" + watchLiveBroadcasterIsFollow + '\'' +
                ", watch_live_broadcaster_isguard='" + watchLiveBroadcasterIsGuard + '\'' +
                ", send_gift_id='" + sendGiftId + '\'' +
                ", send_gift_price='" + sendGiftPrice + '\'' +
                ", send_gift_sender_id='" + sendGiftSenderId + '\'' +
                ", send_gift_recipient_id='" + sendGiftRecipientId + '\'' +
                ", send_gift_video_id='" + sendGiftVideoId + '\'' +
                ", send_gift_video_pk_id='" + sendGiftVideoPkId + '\'' +
                ", send_gift_offficial_id='" + sendGiftOfficialId + '\'' +
                ", follow_is_follow=" + followIsFollow +
                ", follow_user_id='" + followUserId + '\'' +
                ", follow_followers_id='" + followFollowersId + '\'' +
                ", follow_followers_gender='" + followFollowersGender + '\'' +
                ", follow_followers_age='" + followFollowersAge + '\'' +
                ", follow_followers_nick_name='" + followFollowersNickName + '\'' +
                ", follow_followers_country='" + followFollowersCountry + '\'' +
                ", follow_followers_area='" + followFollowersArea + '\'' +
                ", tab_click_tab_name='" + tabClickTabName + '\'' +
                ", use_filter_filter_name='" + useFilterFilterName + '\'' +
                ", request_permission_per_type='" + requestPermissionPerType + '\'' +
                ", pull_stream_succ_vid='" + pullStreamSuccVid + '\'' +
                ", send_comment_vid='" + sendCommentVid + '\'' +
                ", panel_click_vid='" + panelClickVid + '\'' +
                ", send_gift_succ_gift_id='" + sendGiftSuccGiftId + '\'' +
                ", send_gift_succ_vid='" + sendGiftSuccVid + '\'' +
                ", customer_share_vid='" + customerShareVid + '\'' +
                ", rank_page_follow_click_follow_status=" + rankPageFollowStatus +
                ", rank_page_follow_click_follow_uid='" + rankPageFollowUid + '\'' +
                '}';
    }
}
