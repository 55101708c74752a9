/*
 * Defines the shared codes, callbacks and share-data model for a share module. Subclasses supply
 * per-source titles, icons and target apps. LiveShareData gathers the video, source code
 * (shareFrom), target, scene and flags through setters, and getShareText turns that state into the
 * text to post, switching on shareFrom and on a comma-separated voice-share user list.
 * getShareText and getShareDes both dereference mVideoInfo, so it must be set first; checkValid
 * tests that together with the shareFrom range.
 */
package com.app.live.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.app.GlobalEnv;
import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.notification.JSShareFragment;
import com.app.user.account.AccountManager;
import com.app.user.share.LVSShareConfig;
import com.app.user.topic.util.TopicUtil;
import com.app.util.ShareContentUtil;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * The per-source lookups below return null or SHARE_ARRAY unless a subclass overrides them.
 */
public abstract class BaseShareModule {

    /**
     * Held weakly so this module does not keep the fragment alive; it is null after the
     * no-argument constructor and its get() may return null once the fragment is collected, so
     * readers must check both.
     */
    public WeakReference<Fragment> mFragment;
    /**
     * Stays null until setmCallBack is called.
     */
    public ILiveShareCallBack mCallBack;
    /**
     * Resource id arrays, null until assigned; nothing in this class fills them.
     */
    public int [] mIconsID = null;
    public int [] mTitlesID = null;

    /**
     * Scene codes; the numbering skips 5, and SHARE_SCENES_NULL is the default.
     */
    public static final int SHARE_SCENES_NULL = 0;      //0 default
    public static final int SHARE_SCENES_LIVE = 1;      //1 直播间
    public static final int SHARE_SCENES_REPLAY = 2;    //2 视频回放
    public static final int SHARE_SCENES_LIVE_END = 3;  //3 直播间黑屏
    public static final int SHARE_SCENES_REPLAY_END = 4;    //4 回放结束界面
    public static final int SHARE_SCENES_MESSAGES_LINE = 6;
    public static final int SHARE_SCENES_UPLIVE_PREPARE = 7;
    public static final int SHARE_SCENES_CAPTURE = 8;
    public static final int SHARE_SCENES_RECORDER = 9;
    public static final int SHARE_SCENES_H5 = 10;
    public static final int SHARE_SCENES_DOLL = 11;     //11 抓娃娃
    public static final int SHARE_SCENES_DOLL_SUCCESS = 12; //12 抓娃娃成功
    public static final int SHARE_SCENES_DOLL_RECORD = 13;  //13 抓娃娃记录弹窗
    public static final int SHARE_SCENES_TRIVIA_PERSON = 14;
    public static final int SHARE_SCENES_TRIVIA_LIFE_MSG = 15;
    public static final int SHARE_SCENES_TRIVIA_LIFE_BUTTOM = 16;
    public static final int SHARE_SCENES_TRIVIA_LIFE_UP = 17;
    public static final int SHARE_SCENES_TRIVIA_FAIL = 18;
    public static final int SHARE_SCENES_TRIVIA_SUCCESS = 19;
    public static final int SHARE_SCENES_TOPIC_DETAIL = 20; //20 话题详情
    public static final int SHARE_SCENES_TOPIC_LIST = 21;   //21 话题列表
    public static final int SHARE_SCENES_SHORT_VIDEO_REC = 22; //22 短视频录制
    public static final int SHARE_SCENES_SHORT_VIDEO_SHARE = 23; //23 短视频分享编辑页
    public static final int SHARE_SCENES_EAT_GAME_END = 24; //24 吃豆子游戏结算页
    public static final int SHARE_SCENES_FOLLOW = 25; //25 关注页推荐部位
    public static final int SHARE_SCENES_DYNAMIC_DETAIL = 26; //26 动态详情页
    public static final int SHARE_SCENES_QR = 27; //27 二维码
    public static final int SHARE_SCENES_TURN_PLATE = 28; //28 背景转盘
    public static final int SHARE_SCENES_FANS_INVITE = 29; //29 好友邀请
    public static final int SHARE_SCENES_OTHER_PAGE = 30; //30 除以上列表外其它页面
    public static final int SHARE_SCENES_NINE_VCALL = 31;   //31 ninevcall
    public static final int SHARE_SCENES_H5_SHARE = 32; //32 js注入直接调起的分享
    public static final int SHARE_SCENES_DOODLE_GAME = 33; //33 你画我猜分享


    /**
     * Video type codes in hexadecimal; 0x06, 0x09 and 0x0A are not used, so these are sparse ids,
     * not a contiguous range.
     */
    public static final int SHARE_VID_TYPE_NULL = 0x00;
    public static final int SHARE_VID_TYPE_NORMAL = 0x01;
    public static final int SHARE_VID_TYPE_GAME = 0x02;
    public static final int SHARE_VID_TYPE_GAME_PC = 0x03;
    public static final int SHARE_VID_TYPE_VCALL_3 = 0x04;
    public static final int SHARE_VID_TYPE_VCALL_7 = 0x05;
    public static final int SHARE_VID_TYPE_DOLL = 0x07;
    public static final int SHARE_VID_TYPE_TRIVIA = 0x08;
    public static final int SHARE_VID_TYPE_PK = 0x0B;
    public static final int SHARE_VID_TYPE_GUESS = 0X0C;
    public static final int SHARE_VID_TYPE_EAT = 0X0D;
    public static final int SHARE_VID_TYPE_POLL = 0x0E;
    public static final int SHARE_VID_TYPE_AUDIO_LIVE = 0X0F;



    /**
     * Share source codes stored in LiveShareData.shareFrom; checkValid accepts only values from
     * 512 to 544 inclusive, so a new source must stay inside that range.
     */
    public static final int SHARE_FROM_UP_LIVE_END = 512;
    public static final int SHARE_FROM_WATCH_LIVE = 513;        //直播间
    public static final int SHARE_FROM_WATCH_MY_REPLAY = 514;       //回放
    public static final int SHARE_FROM_WATCH_LIVE_END = 515;
    public static final int SHARE_FROM_WATCH_VIDEO_END = 516;   //黑屏
    public static final int SHARE_FROM_UP_LIVE_NEW = 517;       //开直播
    public static final int SHARE_FROM_WATCH_OTHER_REPLAY = 518;
    public static final int SHARE_FROM_UP_LIVE_PREPARE = 519;   //预览
    public static final int SHARE_FROM_JS = 520;
    public static final int SHARE_FROM_RECORD_VIDEO = 521;
    public static final int SHARE_FROM_INSTAGRAM_IMAGE = 522;
    public static final int SHARE_FROM_LOCAL_VIDEO = 523;
    public static final int SHARE_FROM_USER_PAGE = 524;
    public static final int SHARE_FROM_SHORT_VIDEO = 525;
    public static final int SHARE_FROM_SHORT_TAG_LIST = 526;
    public static final int SHARE_FROM_GUESS_GAME_MESSAGE_UP_LIVE = 527;
    public static final int SHARE_FROM_GUESS_GAME_MESSAGE_WATCH_LIVE = 528;
    public static final int SHARE_FROM_EAT_GAME_MESSAGE_UP_LIVE = 529;
    public static final int SHARE_FROM_EAT_GAME_MESSAGE_WATCH_LIVE = 530;
    public static final int SHARE_FROM_EAT_GAME_END_DIALOG = 531;
    public static final int SHARE_FROM_GAME_TRIVIAG = 532;
    public static final int SHARE_FROM_DESCRIBE_TRIVIAG = 533;
    public static final int SHARE_FROM_GAME_CATCHDOLL = 534;
    public static final int SHARE_FROM_TOPIC_DETAIL = 535;
    public static final int SHARE_FROM_TOPIC_LIST = 536;
    public static final int SHARE_FROM_GAME_PLATE = 537;
    /**
     * Jumps from 537 to 544 and is the upper bound checkValid accepts.
     */
    public static final int SHARE_FROM_OTHER_PAGE = 544;



    public interface ILiveShareCallBack{
        public void onShareStart(boolean bSilent);
        public void onShareFinish(int commentCount);
    }

    /**
     * Gives a success flag together with the shareTo code the result belongs to.
     */
    public interface IShareResult{
        public void onResult(boolean bSuc, int shareTo);
    }

    /**
     * Null unless a subclass assigns it; getShareSupportApp returns it as is.
     */
    public int [] SHARE_ARRAY;

    /**
     * Default gives no titles for any source, so callers get null unless a subclass overrides
     * this.
     */
    public int[] getShareTitles(int shareFrom)
    {
        return null;
    }

    public int[] getShareIcons(int shareFrom) {
        return null;
    }

    /**
     * Ignores shareFrom and returns the same shared array for every source.
     */
    public int[] getShareSupportApp(int shareFrom){
        return SHARE_ARRAY;
    }

    /**
     * Wraps the fragment in a WeakReference; a null fragment gives a reference whose get() is
     * null.
     */
    public BaseShareModule(Fragment f)
    {
        mFragment = new WeakReference<Fragment>(f);
    }

    /**
     * Leaves mFragment null, so code reading it must handle that.
     */
    public BaseShareModule(){
    }

    public void setmCallBack(ILiveShareCallBack cb) {
        mCallBack = cb;
    }


    /**
     * Plain holder for a ready text, link and a bitmap or bitmap link; nothing here checks which
     * fields are set.
     */
    public static class DirectShareData{
        public String text;
        public String url;
        public Bitmap bmp;
        public String bmpLink;
    }

    /**
     * Describes one share request; most setters return this so calls can be chained, but
     * setVidType, setViewer, setScenes and setKid2 return void and must be separate statements.
     */
    public static class LiveShareData{
        public VideoDataInfo mVideoInfo;
        public int shareFrom;
        public int shareTo;
        public int vidType;
        public int scenes;
        public int viewer;
        public int score;
        /**
         * Defaults to a normal, non-silent share.
         */
        public boolean bSilent = false;
        public String mShareContent = null;

        /**
         * Starts at 1 rather than 0; only getKid2 and setKid2 touch it here.
         */
        public int kid2 = 1;

        public int getKid2(){
            return kid2;
        }

        public void setKid2(int kid2){
            this.kid2 = kid2;
        }

        public LiveShareData setVideo(VideoDataInfo v)
        {
            mVideoInfo = v;
            return this;
        }

        public LiveShareData setScore(int score){
            this.score = score;
            return this;
        }

        public int getVidType() {
            return vidType;
        }

        public void setVidType(int vidType) {
            this.vidType = vidType;
        }

        public void setViewer(int viewer) {
            this.viewer = viewer;
        }

        public int getViewer() {
            return viewer;
        }

        public LiveShareData setSilent(boolean bFlag) {
            bSilent = bFlag;
            return this;
        }

        /**
         * These three shortcuts only set shareFrom; for example setShareFromUpLive stores 512
         * (SHARE_FROM_UP_LIVE_END), not a prepare or new-live code.
         */
        public LiveShareData setShareFromWatchLive()
        {
            shareFrom = BaseShareModule.SHARE_FROM_WATCH_LIVE;
            return this;
        }
        public LiveShareData setShareFromUpLive()
        {
            shareFrom = BaseShareModule.SHARE_FROM_UP_LIVE_END;
            return this;
        }
        public LiveShareData setShareFromReplay()
        {
            shareFrom = BaseShareModule.SHARE_FROM_WATCH_MY_REPLAY;
            return this;
        }

        public LiveShareData setShareTo(int shareTo)
        {
            this.shareTo = shareTo;
            return this;
        }

        public LiveShareData setShareFrom(int shareFrom)
        {
            this.shareFrom = shareFrom;
            return this;
        }

        public int getScenes() {
            return scenes;
        }

        public void setScenes(int scenes) {
            this.scenes = scenes;
        }

        /**
         * Builds the share text from shareFrom, the video title and the uploader name; a shareFrom
         * that matches no branch, such as 540 or the default 0, returns null.
         */
        private String getNormalShareText() {
            String res = null;
            // Reads mVideoInfo before any branch, so a null video throws here even for sources
            // whose text never uses the title.
            String title = this.mVideoInfo.getTitle();
            String nickName = this.mVideoInfo.getUname();
            String specialContent = "";
            // For accounts whose country code GlobalEnv treats as Japan, a fixed handle is
            // appended after the nickname in the prepare, live and replay texts; the other
            // branches ignore it.
            if (GlobalEnv.isJapan(AccountManager.getInst().getAccountInfo().countryCode)) {
                specialContent = " @streamapp4jp ";
            }
            // Example: shareFrom 519 with an empty title gives host content, a space, the
            // nickname, specialContent and a colon; with a title, the title comes first, followed
            // by a fixed hashtag and the nickname.
            if (shareFrom == SHARE_FROM_UP_LIVE_PREPARE) {
                if (TextUtils.isEmpty(title)) {
                    res = ShareContentUtil.getShareHostContent() + " " + nickName + specialContent + ":";
                } else {
                    res = title + " #streamapp " + nickName + specialContent + ":";
                }
            } else if (shareFrom == SHARE_FROM_WATCH_LIVE || shareFrom == SHARE_FROM_UP_LIVE_NEW) {
                // A configured text takes priority; only when it is null or empty is the text
                // built from watch-live content, nickname and title.
                res = LVSShareConfig.getShareConfig(6);
                if (TextUtils.isEmpty(res)) {
                    res = ShareContentUtil.getShareWatchLiveContent() + " " + nickName + specialContent + ":" + title + " ";
                }
            } else if (shareFrom == SHARE_FROM_UP_LIVE_END || shareFrom == SHARE_FROM_WATCH_MY_REPLAY) {
                res = ShareContentUtil.getShareSelfReplay() +" " + nickName + specialContent + ":" + title + " ";
            } else if (shareFrom == SHARE_FROM_WATCH_OTHER_REPLAY || shareFrom == SHARE_FROM_WATCH_LIVE_END ||
                    shareFrom == SHARE_FROM_WATCH_VIDEO_END) {
                res = ShareContentUtil.getShareOtherReplay() + " " + nickName + specialContent +":" + title + " ";
            }else if(shareFrom == BaseShareModule.SHARE_FROM_JS){
                // JS shares take their text from JSShareFragment instead of the video fields,
                // although title and nickname are still read above.
                res = JSShareFragment.getShareContent2();
            }else if(shareFrom == BaseShareModule.SHARE_FROM_RECORD_VIDEO){
                // Host-specific content is used when present, else the generic record content;
                // share_desp is appended in both cases.
                String content = ShareContentUtil.getHostShareContent(mVideoInfo.getUserId());
                if(TextUtils.isEmpty(content)){
                    content = ShareContentUtil.getShareRecordContent();
                    content = content + ApplicationDelegate.getApplication().getString(R.string.share_desp);
                }else{
                    content = content + ApplicationDelegate.getApplication().getString(R.string.share_desp);
                }
                res = content;
            }else if(shareFrom == BaseShareModule.SHARE_FROM_INSTAGRAM_IMAGE) {
                res = ApplicationDelegate.getApplication().getString(R.string.share_ins_content);
            }else if(shareFrom == BaseShareModule.SHARE_FROM_USER_PAGE){
                res = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis, "@" + nickName);
            }else if(shareFrom == BaseShareModule.SHARE_FROM_LOCAL_VIDEO || shareFrom == BaseShareModule.SHARE_FROM_SHORT_VIDEO){
                // Local and short video shares get an empty text, not null.
                res = "";
            }else if (shareFrom == BaseShareModule.SHARE_FROM_SHORT_TAG_LIST){
                res = ApplicationDelegate.getApplication().getString(R.string.short_video_tag_send);
            }else if (shareFrom == BaseShareModule.SHARE_FROM_GUESS_GAME_MESSAGE_UP_LIVE || shareFrom == BaseShareModule.SHARE_FROM_GUESS_GAME_MESSAGE_WATCH_LIVE){
                // Uses the current account's nickname, not the video uploader's.
                res = ApplicationDelegate.getApplication().getString(R.string.game_share_out1,AccountManager.getInst().getAccountInfo().nickname);
            }else if (shareFrom == SHARE_FROM_EAT_GAME_MESSAGE_UP_LIVE || shareFrom == SHARE_FROM_EAT_GAME_MESSAGE_WATCH_LIVE){
                res = ApplicationDelegate.getApplication().getString(R.string.eatgame_share_content_for_live);
            }else if (shareFrom == SHARE_FROM_EAT_GAME_END_DIALOG) {
                // The score is formatted as a string, so setScore(1200) fills the placeholder with
                // "1200".
                res = ApplicationDelegate.getApplication().getString(R.string.eatgame_share_content_for_record_h5, String.valueOf(this.score));
            }else if (shareFrom == SHARE_FROM_GAME_TRIVIAG || shareFrom == SHARE_FROM_DESCRIBE_TRIVIAG || shareFrom == SHARE_FROM_GAME_CATCHDOLL){
                // Trivia, trivia description and catch-doll shares reuse the video title as the
                // whole text, as does the plate game below.
                res = title;
            } else if (shareFrom == SHARE_FROM_TOPIC_DETAIL){
                // Without a ShareMgr the topic name argument is an empty string, so this branch
                // still returns a text.
                res = ApplicationDelegate.getApplication().getString(R.string.topic_detail_share_content, AccountManager.getInst().getAccountInfo().nickname, shareMgr != null?TopicUtil.getFormatTopicName(shareMgr.getUserId()):"");
            } else if (shareFrom == SHARE_FROM_TOPIC_LIST){
                res = ApplicationDelegate.getApplication().getString(R.string.topic_list_share_content);
            }else if (shareFrom == SHARE_FROM_GAME_PLATE){
                res = title;
            } else if (shareFrom == SHARE_FROM_OTHER_PAGE) {
                // Same rule as the watch-live branch: configured text first, then the
                // other_share_text resource.
                res = LVSShareConfig.getShareConfig(3);
                if (TextUtils.isEmpty(res)) {
                    res = ApplicationDelegate.getApplication().getString(R.string.other_share_text);
                }
            }

            new StringBuilder("LiveShareData :: getNormalShareText() res = [ ").append(res).append(" ] title = [ ")
                    .append(title).append(" ] nickName = [ ").append(nickName).append(" ] specialContent = [ ")
                    .append(specialContent).append(" ] shareFrom = [ ").append(shareFrom).append(" ]");

            // Null when no branch matched shareFrom.
            return res;
        }

        /**
         * Read only by the topic-detail branch to get the user id for the formatted topic name;
         * may be null.
         */
        public ShareMgr shareMgr;

        public void setShareMgr(ShareMgr mgr) {
            shareMgr = mgr;
        }

        /**
         * JS and Instagram-image shares always take the normal text; every other source switches
         * to the voice text as soon as the voice-share user list is non-empty, whatever its
         * shareFrom.
         */
        public String getShareText(Context ctx){
            if(shareFrom == BaseShareModule.SHARE_FROM_JS){
                return getNormalShareText();
            }else if(shareFrom == BaseShareModule.SHARE_FROM_INSTAGRAM_IMAGE){
                return getNormalShareText();
            }
            if(!TextUtils.isEmpty(ShareContentUtil.getVoiceShareUser())){
                return getVoiceShareText(ctx);
            }
            return getNormalShareText();
        }

        /**
         * Picks one of three strings: the uploader is in the voice-share list and is the current
         * user, is in the list but is someone else, or is not in the list; each gets the
         * uploader's nickname.
         */
        private String getVoiceShareText(Context ctx){
            String userId = mVideoInfo.getUserId();
            String nickName = mVideoInfo.getUname();
            String myUserId = AccountManager.getInst().getCurrentUserId();
            // Passes the uploader's user id to the list check.
            if(isVideoIdInVoiceShareUser(userId)){
                // Reached only with a non-empty id, since the list check rejects empty ones.
                if(TextUtils.equals(userId, myUserId)){
                    return ctx.getResources().getString(R.string.voice_vote_in_voice_host, nickName);
                }
                return ctx.getResources().getString(R.string.voice_vote_in_voice_other, nickName);
            }
            return ctx.getResources().getString(R.string.voice_vote_not_in_voice_other, nickName);
        }

        /**
         * Splits the comma-separated list and needs an exact whole-entry match with no trimming:
         * with list "12,345", id "345" matches but "34" does not, and "12, 345" does not match
         * "345" because of the space.
         */
        private boolean isVideoIdInVoiceShareUser(String videoId){
            // A null or empty id never matches, even when the list holds empty entries.
            if(TextUtils.isEmpty(videoId)){
                return false;
            }
            // Fetched again here rather than passed in, so the voice path reads the list twice per
            // getShareText call.
            String shareUser = ShareContentUtil.getVoiceShareUser();
            if(TextUtils.isEmpty(shareUser)){
                return false;
            }

            String[] arr = shareUser.split(",");
            for (String s : arr) {
                // Empty entries, as produced by ",,", are skipped.
                if (!TextUtils.isEmpty(s) && TextUtils.equals(s, videoId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Throws RuntimeException unless a video is set and shareFrom lies in 512..544 inclusive;
         * shareTo, vidType and scenes are not checked, and values 538 to 543 pass here yet match
         * no text branch.
         */
        public void checkValid() {
            boolean bValid = mVideoInfo != null && shareFrom >= SHARE_FROM_UP_LIVE_END && shareFrom <= SHARE_FROM_OTHER_PAGE;

            if (!bValid)
                throw new RuntimeException("share data invalid, please check");
        }

        /**
         * Picks one of four title and description pairs with a fresh Random each call, so repeated
         * calls can differ; index 2 puts the bare nickname in qr_share_dis2, while indexes 0 and 3
         * pass the nickname with "'s" appended.
         */
        public ShareInfo getShareDes(){
            ShareInfo shareInfo = new ShareInfo();
            String nickName = mVideoInfo.getUname();
            Random rand = new Random();
            // nextInt(4) yields 0 to 3, so every value hits a case and the switch never leaves
            // title and description unset.
            int index = rand.nextInt(4);
            switch(index){
                case 0:
                    shareInfo.setTitle(ApplicationDelegate.getApplication().getString(R.string.qr_share_title0));
                    shareInfo.setDescription(ApplicationDelegate.getApplication().getString(R.string.qr_share_dis0, nickName + "'s"));
                    break;
                case 1:
                    shareInfo.setTitle(ApplicationDelegate.getApplication().getString(R.string.qr_share_title1, nickName));
                    shareInfo.setDescription(ApplicationDelegate.getApplication().getString(R.string.qr_share_dis1));
                    break;
                case 2:
                    shareInfo.setTitle(ApplicationDelegate.getApplication().getString(R.string.qr_share_title2));
                    shareInfo.setDescription(ApplicationDelegate.getApplication().getString(R.string.qr_share_dis2, nickName));
                    break;
                case 3:
                    shareInfo.setTitle(ApplicationDelegate.getApplication().getString(R.string.qr_share_title3));
                    shareInfo.setDescription(ApplicationDelegate.getApplication().getString(R.string.qr_share_dis3, nickName + "'s"));
                    break;

            }
            return shareInfo;
        }

        /**
         * Inner rather than static, so each instance is tied to the LiveShareData that created it,
         * and outside code needs an enclosing instance to construct one.
         */
        public class ShareInfo{
            public String title;
            public String description;

            public String getDescription() {
                return description;
            }

            public String getTitle() {
                return title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
