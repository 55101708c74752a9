/*
 * Holds the data and text-building logic for sharing a live room or video. LiveShareData is filled
 * through setters, checked by validate(), and then asked for share text. getShareText sends most
 * sources to the voice-vote text when ShareContentUtil supplies a voice anchor id list, and
 * otherwise to the per-source switch in getNormalShareText2. The abstract module keeps a weak
 * fragment reference and arrays for share types, icons and titles, and nests a result callback
 * interface and a direct-share payload holder.
 */
package com.cmcm.cmlive.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.GlobalEnv;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.notification.JSShareFragment;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.share.CMSShareConfig;
import com.cmcm.user.topic.util.TopicUtil;
import com.cmcm.util.ShareContentUtil;

import java.lang.ref.WeakReference;
import java.util.Random;

public abstract class BaseShareModule {
    /**
     * Weak, so this module does not keep the fragment alive; it stays null when the no-arg
     * constructor is used, so both the reference and get() need checking.
     */
    public WeakReference<Fragment> fragmentRef;

    public BaseShareModule() {

    }

    public BaseShareModule(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Setters other than setShareMode, setShareId and setShareTag return this for chaining.
     * videoData must be set before any text method is called, because those methods dereference it
     * without a null check.
     */
    public static class LiveShareData {
        public ShareMgr shareMgr;
        public VideoDataInfo videoData;
        public int shareFrom;
        public int liveType;
        public int shareId;
        public int shareTag;
        public boolean showDialog = false;
        public String extraText = null;
        public int score;
        public int shareMode = 1;

        /**
         * Non-static inner class, so each instance belongs to a LiveShareData;
         * buildRandomShareInfo sets its fields directly.
         */
        public class ShareInfo {
            public String title;
            public String description;

            public String getDescription() {
                return description;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * nextInt(4) yields 0 to 3, so one of the four cases always runs and neither field stays
         * null; pairs 0 and 3 append "'s" to the nickname, so "Ann" becomes "Ann's".
         */
        public ShareInfo buildRandomShareInfo() {
            ShareInfo shareInfo = new ShareInfo();
            String nickName = videoData.getUname();
            int index = new Random().nextInt(4);
            switch (index) {
                case 0:
                    shareInfo.title = ApplicationDelegate.getApplication().getString(R.string.qr_share_title0);
                    shareInfo.description = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis0, nickName + "'s");
                    break;
                case 1:
                    shareInfo.title = ApplicationDelegate.getApplication().getString(R.string.qr_share_title1, nickName);
                    shareInfo.description = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis1);
                    break;
                case 2:
                    shareInfo.title = ApplicationDelegate.getApplication().getString(R.string.qr_share_title2);
                    shareInfo.description = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis2, nickName);
                    break;
                case 3:
                    shareInfo.title = ApplicationDelegate.getApplication().getString(R.string.qr_share_title3);
                    shareInfo.description = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis3, nickName + "'s");
                    break;
            }
            return shareInfo;
        }

        public LiveShareData setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        /**
         * Sets 512, a value that the self-replay branch of getNormalShareText2 handles.
         */
        public LiveShareData useNormalShareFrom() {
            shareFrom = 512;
            return this;
        }

        public void setShareMode(int shareMode){
            this.shareMode = shareMode;
        }

        public void setShareId(int shareId) {
            this.shareId = shareId;
        }

        public void setShareTag(int shareTag) {
            this.shareTag = shareTag;
        }

        public int getShareTag() {
            return shareTag;
        }

        public int getShareId() {
            return shareId;
        }

        /**
         * Grouped cases share one template. specialContent inserts a fixed handle between nickname
         * and colon only when GlobalEnv.isJapan accepts the current account's country code.
         */
        public final String getNormalShareText2() {
            String title = videoData.getTitle();
            String nickName = videoData.getUname();
            String specialContent = "";
            if(GlobalEnv.isJapan(AccountManager.getInstance().getCurrentAccount().countryCode)){
                specialContent = " @sampleapp4jp ";
            }

            String res = "";
            switch (shareFrom) {
                case 519:
                    if (TextUtils.isEmpty(title)) {
                        res = ShareContentUtil.getSelfLiveShareText()
                                + " " + nickName + specialContent + ":";
                    } else {
                        res = title + " #sampleapp " + nickName + specialContent + ":";
                    }
                    break;
                case 513:
                case 517:
                    // The CMSShareConfig text for key 6 wins; the built text is used only when
                    // that config is empty.
                    res = CMSShareConfig.getShareText(6);
                    if (TextUtils.isEmpty(res)) {
                        res = ShareContentUtil.getWatchLiveShareText()
                                + " " + nickName + specialContent + ":" + title + " ";
                    }
                    break;
                case 512:
                case 514:
                    // With nickname "Ann" and title "Hi" outside Japan, the self-replay text is
                    // followed by " Ann:Hi ".
                    res = ShareContentUtil.getSelfReplayShareText()
                            + " " + nickName + specialContent + ":" + title + " ";
                    break;
                case 515:
                case 516:
                case 518:
                    res = ShareContentUtil.getWatchReplayShareText()
                            + " " + nickName + specialContent + ":"
                            + title + " ";
                    break;
                case 522:
                    res = ApplicationDelegate.getApplication().getString(R.string.share_ins_content);
                    break;
                case 521:
                    String specialText = ShareContentUtil.getShareText(videoData.getUserId());
                    if (TextUtils.isEmpty(specialText)) {
                        res = ShareContentUtil.getScreenRecordShareText();
                    } else {
                        res = specialText;
                    }
                    // share_desp is appended to either the user-specific text or the screen-record
                    // fallback.
                    res += ApplicationDelegate.getApplication().getString(R.string.share_desp);
                    break;
                case 520:
                    res = JSShareFragment.getContent();
                    break;
                case 523:
                // These sources return the empty string set above, unlike sources with no case,
                // which get null.
                case 525:
                    break;
                case 532:
                case 533:
                case 534:
                case 537:
                    res = title;
                    break;
                case 524:
                    res = ApplicationDelegate.getApplication().getString(R.string.qr_share_dis,"@"+nickName);
                    break;
                case 526:
                    res = ApplicationDelegate.getApplication().getString(R.string.short_video_tag_send);
                    break;
                case 529:
                case 530:
                    res = ApplicationDelegate.getApplication()
                            .getString(R.string
                            .eatgame_share_content_for_live);
                    break;
                case 527:
                case 528: {
                    res = ApplicationDelegate.getApplication().getString(R.string.game_share_out1,
                            AccountManager.getInstance().getCurrentAccount().nickName);
                }
                break;
                case 531:
                    res = ApplicationDelegate.getApplication().getString(R.string
                            .eatgame_share_content_for_record_h5, String.valueOf(score));
                    break;
                case 535:
                    res = ApplicationDelegate.getApplication().getString(R.string
                            .topic_detail_share_content,
                            AccountManager.getInstance().getCurrentAccount().nickName,
                            shareMgr != null?TopicUtil.withHashPrefix(shareMgr.getGroupName()):"");
                    break;
                case 536:
                    res = ApplicationDelegate.getApplication().getString(R.string
                            .topic_list_share_content);
                    break;
                case 544: {
                    res = CMSShareConfig.getShareText(3);
                    if (TextUtils.isEmpty(res)) {
                        res = ApplicationDelegate.getApplication().getString(R.string.other_share_text);
                    }
                }
                break;
                default:
                    // Sources with no case return null, including in-range values such as 538, so
                    // callers must handle a null text.
                    res = null;
                    break;
            }


            Log.d("sharelog", "LiveShareData :: getNormalShareText() res = [ "
                    + res + " ] title = [ " + title + " ] nickName = [ " + nickName
                    + " ] specialContent = [ " + specialContent + " ] shareFrom = [ " + shareFrom + " ]");
            return res;
        }

        public LiveShareData setVideoData(VideoDataInfo videoDataInfo) {
            videoData = videoDataInfo;
            return this;
        }

        public LiveShareData setLiveType(int liveType) {
            this.liveType = liveType;
            return this;
        }

        public LiveShareData setScore(int score) {
            this.score = score;
            return this;
        }

        public LiveShareData setShareFrom(int shareFrom) {
            this.shareFrom = shareFrom;
            return this;
        }

        /**
         * Passing means only that videoData is set and shareFrom is in range; it does not ensure
         * getNormalShareText2 returns text.
         */
        public void validate() {
            // share sources are numbered 512 to 544
            if (!(videoData != null && shareFrom >= 512
                    && shareFrom <= 544)) {
                throw new RuntimeException("share data invalid, please check");
            }
        }

        public final String getVoiceVoteText(Context context){
            String anchorId = videoData.getUserId();
            String nickName = videoData.getUname();
            String mySelf = AccountManager.getInstance().getUid();
            String res;
            // Anchors on the list get the host text when the current user is the anchor and the
            // other-viewer text otherwise; anchors off the list get the not-in-voice text, each
            // formatted with the nickname.
            if(isInShareList(anchorId)){
                if(TextUtils.equals(anchorId,mySelf)){
                    res  = context.getResources().getString(R.string.voice_vote_in_voice_host,nickName);
                }else{
                    res  = context.getResources().getString(R.string.voice_vote_in_voice_other,nickName);
                }

            }else{
                res = context.getResources().getString(R.string.voice_vote_not_in_voice_other,nickName);
            }

            return res;
        }

        /**
         * Splits the list on commas and looks for an exact, case-sensitive match, skipping empty
         * entries; list "12,,34" with id "34" gives true and id "3" gives false. An empty id or
         * list gives false.
         */
        public final boolean isInShareList(String id){
            if(TextUtils.isEmpty(id)){
               return false;
            }
            String ids =  ShareContentUtil.getVoiceAnchorShareText();
            if(TextUtils.isEmpty(ids)){
                return false;
            }
            String[] split = ids.split(",");
            for(String item:split){
                if(TextUtils.isEmpty(item)){
                    continue;
                }
                if(TextUtils.equals(item,id)){
                    return true;
                }
            }

            return false;
        }


        public String getShareText(Context context) {
            // Sources 522 and 520 always use the normal text, as does every source while the voice
            // anchor list is empty; with a non-empty list, all other sources get the voice-vote
            // text.
            if (shareFrom == 522
                    || shareFrom == 520
                    || TextUtils.isEmpty(ShareContentUtil.getVoiceAnchorShareText())) {
                return getNormalShareText2();
            }
            return getVoiceVoteText(context);
        }
    }

    /**
     * share分享处理的结果回调
     */
    public interface IShareResult {
        void onShareResult(boolean shareSuccess, int shareId);
    }

    public interface ILiveShareCallBack {

    }

    /**
     * Returns the shareTypes field whatever shareFrom is passed, so it is null until something
     * assigns it.
     */
    public int[] getShareTypes(int shareFrom) {
        return shareTypes;
    }

    public int[] shareTypes;
    public int[] shareIconIds = null;
    public int[] shareTitleIds = null;

    /**
     * Plain holder for a direct share's text, url, local image path and thumbnail bitmap.
     */
    public static class DirectShareData {
        public String text;
        public String url;
        public String imagePath;
        public Bitmap thumbnail;
    }
}
