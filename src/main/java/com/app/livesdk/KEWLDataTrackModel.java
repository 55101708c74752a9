/*
 * Holds one tracking record as public mutable fields. The constructor stamps the current user's id
 * and area, callers fill whichever event fields apply, and toString renders every field as a
 * single key=value line. Fields left unset stay at their defaults (null, false or 0) and print
 * that way, so a record only shows what its caller chose to set.
 */
package com.app.livesdk;

import com.app.user.account.AccountManager;

public class KEWLDataTrackModel {

    /**
     * Event type number. Nothing here reads it except toString, which prints it unquoted.
     */
    public int type;
    /**
     * Set once in the constructor from the logged-in account, so a later account change does not
     * update a record already built.
     */
    public String uid;
    /**
     * Also taken from the account at construction; it prints under the key user_area.
     */
    public String userArea;

    //直播间信息
    public String watchLiveVideoVid2;         //	视频ID
    public String watchLiveVideoVtype2;               //	视频类型
    public String watchLiveVideoNeedPay2;          //	是否付费
    public String watchLiveVideoNeedPayGold;         //	付费金额
    public String watchLiveBroadcasterUid;             //	用户id
    public String watchLiveBroadcasterNickName;        //	用户昵称
    public String watchLiveBroadcasterGender;           //	用户性别
    public String watchLiveBroadcasterAge;               //	用户年龄
    public String watchLiveBroadcasterBlevel;          //	主播等级
    /**
     * Unlike its neighbours it carries no label; it prints under the key
     * watch_live_broadcaster_bverify.
     */
    public String watchLiveBroadcasterBverify;
    public String watchLiveBroadcasterUlevel;         //	用户等级
    public String watchLiveBroadcasterCountry;        //	用户国家
    public String watchLiveBroadcasterArea;           //	用户地区
    public String watchLiveBroadcasterIsfollow;       //	是否关注
    public String watchLiveBroadcasterIsguard;        //	是否守护
    //送礼信息
    public String sendGiftId;     //	礼物ID
    public String sendGiftPrice;        //	礼物价格
    public String sendGiftSenderId;         //	发送者ID
    public String sendGiftRecipientId;          //	接收者ID
    public String sendGiftVideoId;           //	视频ID
    public String sendGiftVideoPkId;             //	PK视频ID
    public String sendGiftOfficialId;               //	官方ID
    //关注
    public boolean followIsFollow;           //	是否关注
    public String followUserId;               //	用户ID
    public String followFollowersId;          //	被关注用户ID
    public String followFollowersGender;       //	被关注用户性别
    public String followFollowersAge;           //	被关注用户年龄
    public String followFollowersNickName;           //	被关注用户昵称
    public String followFollowersCountry;               //	被关注用户国家
    public String followFollowersArea;              //	被关注用户地区

    public String tabClickTabName;              //	点击入口
    public String useFilterFilterName;               //	使用滤镜
    public String requestPermissionPerType;  //	权限类型
    public String pullStreamSuccVid;         //	拉流成功的视频ID
    public String sendCommentVid;               //	评论
    public String panelClickVid;            //	视频ID

    /**
     * These success fields are separate from the sendGift group above and print under their own
     * send_gift_succ keys, so filling one group leaves the other null.
     */
    public String sendGiftSuccGiftId;        //	礼物ID
    public String sendGiftSuccVid;                //	视频ID
    public String customerShareVid;                //	视频ID

    public boolean rankPageFollowClickFollowStatus;         //	点击关注操作【true-关注，false-取关】
    public String rankPageFollowClickFollowUid;            //	点击关注操作【被关注人的uid】

    public KEWLDataTrackModel()
    {
        // The id and area are read once here. getAccountInfo() must return an object, or the
        // getArea call throws NullPointerException and no record is created.
        uid = AccountManager.getInst().getCurrentUserId();
        userArea = AccountManager.getInst().getAccountInfo().getArea();
    }

    @Override
    public String toString(){
                // Keys are snake_case forms of the field names, and the video fields drop their
                // trailing 2 (watchLiveVideoVid2 prints as watch_live_video_vid). String fields
                // are wrapped in single quotes while type and the two booleans are not, so an
                // unset String shows as 'null' and an unset flag as false.
                return "KEWLDataTrackModel{" +
                        "type=" + type +
                        ", uid='" + uid + '\'' +
                        ", user_area='" + userArea + '\'' +
                        ", watch_live_video_vid='" + watchLiveVideoVid2 + '\'' +
                        ", watch_live_video_vtype='" + watchLiveVideoVtype2 + '\'' +
                        ", watch_live_video_need_pay='" + watchLiveVideoNeedPay2 + '\'' +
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
