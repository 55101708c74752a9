/*
 * Builds the text used when sharing a live stream, a replay or other content. ShareData collects a
 * video, a vidType and a shareFrom code through setters, some of them chainable. getShareText then
 * sends the work by vidType either to getVideoShareText or to getNormalShareText2, which picks a
 * template by shareFrom. createQrShareContent picks one of four random QR text pairs. Much of the
 * text comes from string resources read through AppState's application. LiveShareBase itself holds
 * only a weak fragment reference and a channel list for its subclasses, and ShareResultListener
 * reports results.
 */
package app.live.report;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.config.ShareChannels;
import app.context.AppState;
import app.share.ShareStrings;
import app.topic.util.TopicUtils;
import app.user.session.UserSession;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.JSShareFragment;
import com.app.util.ShareContentUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public abstract class LiveShareBase {

    public ArrayList<ShareChannels.ShareChannel> callbacks;

    public WeakReference<Fragment> fragmentRef;

    public LiveShareBase(Fragment fragment) {
        // A weak reference lets the fragment be garbage-collected while this object lives, so
        // fragmentRef.get() can return null and callers must check for it.
        fragmentRef = new WeakReference<>(fragment);
    }


    /**
     * Interface allowing the consumer of sharing to know results
     */
    public interface ShareResultListener {
        public void onResult(boolean succeeded, int socialTypeId);
    }

    /**
     * Responsible for remembering the {type} of share, {title}, {index}, {desc} and the content
     */

    public static class ShareData {
        public String title = "";
        /**
         * setDesc ignores its argument, so desc stays "" unless the field is assigned directly.
         */
        public String desc = "";
        public int index;
        /**
         * getShareText reads this: 1, 4, 5 and 11 select the live text, and any other value
         * selects the shareFrom-based text.
         */
        public int vidType;
        /**
         * Source code that picks the template in getNormalShareText2; isShareable accepts only 200
         * to 228.
         */
        public int shareFrom;
        /**
         * Takes effect only together with vidType 11, where it selects the PK host text.
         */
        public boolean pkHost;
        public VideoDataInfo videoInfo;

        /**
         * May be null; only shareFrom 223 reads it, and it falls back to "" in that case.
         */
        public ShareMgr shareMgr;
        /**
         * Formatted as a string into the shareFrom 219 text.
         */
        public int extra;
        public int shareStyle;

        /**
         * Both bounds are inclusive, so 200 and 228 pass while 199 and 229 fail, and a null
         * videoInfo fails for any code.
         */
        public boolean isShareable() {
            if (videoInfo == null || shareFrom < 200 || shareFrom > 228) {
                return false;
            }
            return true;
        }

        /**
         * @return the String to be shared
         */
        public final String getVideoShareText() {
            // Null name or title, or a null videoInfo, become "", so this method never
            // dereferences null.
            String videoTitle = "";
            String uname = "";

            if (videoInfo != null) {
                uname = videoInfo.getUname() == null ? "" : videoInfo.getUname();
                videoTitle = videoInfo.getVideoTitle() == null ? "" : videoInfo.getVideoTitle();
            }
            String res = "";

            // vidType 4 or 5 gives the beam-host text, and vidType 11 with pkHost gives the
            // PK-host text. For example, vidType 1, or vidType 11 without pkHost, leaves res empty
            // and falls through to the default text.
            if (vidType == 4 || vidType == 5) {
                res = AppState.getApplication().getString(R.string.live_share_text_beam_host, videoTitle);
            } else if (pkHost && vidType == 11) {
                res = AppState.getApplication().getString(R.string.live_share_text_pk_host, videoTitle);
            }
            if (TextUtils.isEmpty(res)) {
                res = AppState.getApplication().getString(R.string.live_share_text_default, uname, videoTitle);
            }
            return res;
        }

        /**
         * Share text chosen by where the share was started from
         *
         * @return String to be shared
         */
        public final String getNormalShareText2() {
            String res;

            // videoInfo is dereferenced for every shareFrom, so it must be set before this call;
            // null name or title are not replaced and concatenate as "null".
            String videoTitle = videoInfo.getVideoTitle();
            String uname = videoInfo.getUname();
            String specialContent = "";

            if (shareFrom == 200 || shareFrom == 202) {
                // For example, uname "Ann" and title "Hi" give the self-replay prefix followed by
                // " Ann:Hi ".
                res = ShareContentUtil.getShareSelfReplay() + " " + uname + ":" + videoTitle + " ";
            } else if (shareFrom == 201 || shareFrom == 205) {
                // Server-provided text type 6 wins, and the local watch-live text is used only
                // when that is empty.
                res = ShareStrings.getShareText(6);
                if (TextUtils.isEmpty(res)) {
                    res = ShareContentUtil.getShareWatchLiveContent() + " " + uname + ":" + videoTitle + " ";
                }
            } else if (shareFrom == 206 ||
                    shareFrom == 203 ||
                    shareFrom == 204) {
                res = ShareContentUtil.getShareOtherReplay() + " " + uname + ":" + videoTitle + " ";
            } else if (shareFrom == 207) {
                // With an empty title the result is host content plus " Ann:". Otherwise title
                // "Hi" gives "Hi #streamhub Ann:" in the main flavor and "Hi Ann:" elsewhere.
                if (TextUtils.isEmpty(videoTitle)) {
                    res = ShareContentUtil.getShareHostContent() + " " + uname + ":";
                } else {
                    if (CommonsSDK.isMainFlavor()) {
                        res = videoTitle + " #streamhub " + uname + ":";
                    } else {
                        res = videoTitle + " " + uname + ":";
                    }
                }
            } else if (shareFrom == 208) {
                res = JSShareFragment.getShareContent2();
            } else if (shareFrom == 209) {
                // Per-host text keyed by the video's user id is preferred over the generic record
                // text; share_desp is appended in both cases.
                String userContent = ShareContentUtil.getHostShareContent(videoInfo.getUserId());
                if (TextUtils.isEmpty(userContent)) {
                    res = ShareContentUtil.getShareRecordContent() + AppState.getApplication().getString(R.string.share_desp);
                } else {
                    res = userContent + AppState.getApplication().getString(R.string.share_desp);
                }

            } else if (shareFrom == 210) {
                res = AppState.getApplication().getString(R.string.share_ins_content);
            } else if (shareFrom == 213) {
                // 212 and 213 give an empty string rather than null.
                res = "";
            } else if (shareFrom == 211) {
                res = AppState.getApplication().getString(R.string.qr_share_dis, "@" + uname);
            }else if (shareFrom == 212) {
                res = "";
            } else if (shareFrom == 215 ||
                    shareFrom == 216 ) {
                // Uses the current account's nickname, so a logged-in account is required here and
                // for 223.
                res = AppState.getApplication().getString(R.string.game_share_out1,
                        UserSession.getInstance().getCurrentAccount().nickname);
            }else if (shareFrom == 217 ||
                    shareFrom == 218) {
                res = AppState.getApplication().getString(R.string.eatgame_share_content_for_live);
            }else if (shareFrom == 214) {
                res = AppState.getApplication().getString(R.string.short_video_tag_send);
            }else if (shareFrom == 219) {
                res = AppState.getApplication().getString(R.string.eatgame_share_content_for_record_h5,
                        String.valueOf(extra));
            } else if (shareFrom == 223) {
                // With a ShareMgr present, its user id is passed through TopicUtils.withHashPrefix
                // before being formatted in.
                res = AppState.getApplication().getString(R.string.topic_detail_share_content, UserSession.getInstance().getCurrentAccount().nickname, shareMgr == null ? "" : TopicUtils.withHashPrefix(shareMgr.getUserId()));
            } else if (shareFrom == 224) {
                res = AppState.getApplication().getString(R.string.topic_list_share_content);
            } else if (shareFrom == 222 ) {
                res = videoTitle;
            } else if (shareFrom == 225) {
                res = videoTitle;
            } else if (shareFrom == 226) {
                res = ShareStrings.getShareText(3);
                if (TextUtils.isEmpty(res)) {
                    res = AppState.getApplication().getString(R.string.other_share_text);
                }
            } else {
                // Codes not listed above return null. This includes 220, 221, 227 and 228, which
                // isShareable still accepts.
                res = null;
            }
            LogHelper.d("share", "LiveShareData :: getNormalShareText() res = [ " + res + " ] title = [ " + videoTitle + " ] nickName = [ " + uname + " ] specialContent = [ " + specialContent + " ] shareFrom = [ " + shareFrom + " ]");
            return res;
        }

        public int getShareStyle() {
            return shareStyle;
        }

        public void setShareStyle(int share_style) {
            this.shareStyle = share_style;
        }

        /**
         * Requires videoInfo to be set; the single random draw picks a matching content and title
         * pair.
         */
        public QrShareContent createQrShareContent(){
            QrShareContent content = new QrShareContent();
            String uname = videoInfo.getUname();
            Random r = new Random();
            //0~3区间
            int rand = r.nextInt(4);
            switch (rand) {
                case 0:
                    content.content = AppState.getApplication().getString(R.string.qr_share_title0);
                    break;
                case 1:
                    content.content = AppState.getApplication().getString(R.string.qr_share_title1, uname);
                    break;
                case 2:
                    content.content = AppState.getApplication().getString(R.string.qr_share_title2);
                    break;
                case 3:
                    content.content = AppState.getApplication().getString(R.string.qr_share_title3);
                    break;
                default:
                    break;
            }
            // The same rand is reused, so content and title always come from the same index. For
            // example, rand 2 pairs qr_share_title2 with qr_share_dis2 formatted with uname. Since
            // nextInt(4) only yields 0 to 3, neither default branch runs.
            switch (rand) {
                case 0:
                    content.title = AppState.getApplication().getString(R.string.qr_share_dis0,uname+"'s");
                    break;
                case 1:
                    content.title = AppState.getApplication().getString(R.string.qr_share_dis1);
                    break;
                case 2:
                    content.title = AppState.getApplication().getString(R.string.qr_share_dis2, uname);
                    break;
                case 3:
                    content.title = AppState.getApplication().getString(R.string.qr_share_dis3,uname+"'s");
                    break;
                default:
                    break;
            }
            return content;
        }

        /**
         * A non-static inner class, so each instance is bound to the ShareData that created it.
         */
        public class QrShareContent {
            public String content;
            public String title;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Text to be shared.
         */
        public String getShareText() {
            LogHelper.d("share", "getShareText vidType = " + vidType);
            // getVideoShareText tolerates a missing videoInfo, but the getNormalShareText2 path
            // does not.
            if (vidType == 1 ||
                    vidType == 11 ||
                    vidType == 4 ||
                    vidType == 5) {
                //分享的是直播
                return getVideoShareText();
            } else {
                return getNormalShareText2();
            }
        }

        public int getVidType() {
            return vidType;
        }

        public void setPkHost(boolean pkHost) {
            this.pkHost = pkHost;
        }

        /**
         * Returns this for chaining, like setExtra, setShareFrom, setIndex and useLiveShareFrom;
         * the void setters cannot be chained.
         */
        public ShareData setVideoInfo(VideoDataInfo videoInfo) {
            this.videoInfo = videoInfo;
            return this;
        }

        public void setVidType(int vidType) {
            this.vidType = vidType;
        }

        /**
         * 设置额外分享文案的额外数据
         */
        public ShareData setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        public ShareData setShareFrom(int shareFrom) {
            this.shareFrom = shareFrom;
            return this;
        }

        public ShareData useLiveShareFrom() {
            // Code 200 maps to the self-replay text in getNormalShareText2.
            this.shareFrom = 200;
            return this;
        }

        /**
         * No-op.
         */
        public ShareData setSkipCheck(boolean skip) {
            // Returning this keeps the method usable inside a setter chain even though the flag is
            // dropped.
            return this;
        }

        /**
         * No-op.
         */
        public void setPageIndex(int viewPageIndex) {
        }

        public ShareData setIndex(int vHolderIndex) {
            this.index = vHolderIndex;
            return this;
        }

        public void setShareMgr(ShareMgr shareMgr) {
            this.shareMgr = shareMgr;
        }

        /**
         * No-op.
         */
        public void setDesc(String desc) {
        }


    }




    public static class ShareTextItem {
        public String text;
    }

}
