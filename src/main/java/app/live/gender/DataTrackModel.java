/*
 * Carries one analytics tracking event as public, mutable fields, grouped by the kind of event
 * they describe. The numeric type field sits beside all the groups, and nothing in the class
 * checks that the filled fields match it. Unset strings stay null and unset booleans stay false.
 * uid and userArea are filled from UserSession each time an instance is built, so they reflect the
 * session at creation, not at reporting. toString renders the fields as snake_case keys in one
 * line for logging.
 */
package app.live.gender;

import app.user.session.UserSession;

/**
 * 数据埋点实体bean
 **/

public class DataTrackModel {

    //共用
    public int type;
    /**
     * Field initializers run on every construction, so each instance copies the user id current at
     * that moment, and a later session change does not update it.
     */
    public String uid = UserSession.getInstance().getUserId();
    /**
     * Runs right after uid and reads the area from the session's current account at construction
     * time.
     */
    public String userArea = UserSession.getInstance().getCurrentAccount().getArea();

    //直播页面开播观看直播
    public String watchLiveVideoVid;
    /**
     * The pay flag, gold amount, age, levels and follow or guard flags are held as strings, so
     * callers convert numbers before setting them, and toString prints them quoted.
     */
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
    public String watchLiveBroadcasterIsfollow;
    public String watchLiveBroadcasterIsguard;

    //送礼上报
    public String sendGiftId;
    /**
     * The price and the ids in this group are strings too; the PK and official ids stay null
     * unless the caller sets them.
     */
    public String sendGiftPrice;
    public String sendGiftSenderId;
    public String sendGiftRecipientId;
    public String sendGiftVideoId;
    public String sendGiftVideoPkId;
    public String sendGiftOfficialId;

    //关注上报
    public boolean followIsFollow;
    /**
     * followIsFollow, above, is a primitive boolean, so it defaults to false and prints unquoted,
     * unlike these string fields, which default to null.
     */
    public String followUserId;
    public String followFollowersId;
    public String followFollowersGender;
    public String followFollowersAge;
    public String followFollowersNickName;
    public String followFollowersCountry;
    public String followFollowersArea;

    //导航栏上报
    public String tabClickTabName;


    // 开播过程中使用滤镜
    public String useFilterFilterName;

    // 请求权限
    public String requestPermissionPerType;

    //音视频观看
    public String pullStreamSuccVid;

    //客户/主播/其他用户评论发表成功
    public String sendCommentVid;

    public String panelClickVid;

    //客户/主播送礼物成功
    public String sendGiftSuccGiftId;
    /**
     * The gift-success fields are kept apart from the sendGift group above, and each group prints
     * under its own keys.
     */
    public String sendGiftSuccVid;

    public String customerShareVid;

    //事件的取值与视频ID (权限类型、推流状态、评论)
    public String value;
    public String vid;

    //排行榜点击关注
    public boolean rankPageFollowClickFollowStatus;
    /**
     * Pairs with the boolean status above, which reads false when it was never set.
     */
    public String rankPageFollowClickFollowUid;


    /**
     * Builds a one-line string with snake_case keys: string fields are wrapped in single quotes
     * and print as null when unset, while type and the two booleans print bare.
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
                ", watch_live_broadcaster_isfollow='" + watchLiveBroadcasterIsfollow + '\'' +
                ", watch_live_broadcaster_isguard='" + watchLiveBroadcasterIsguard + '\'' +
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
                ", rank_page_follow_click_follow_status=" + rankPageFollowClickFollowStatus +
                ", rank_page_follow_click_follow_uid='" + rankPageFollowClickFollowUid + '\'' +
                '}';
    }
}
