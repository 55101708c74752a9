/*
 * Prepares share links and share text for a video and reports share events. buildShareLink layers
 * tracking parameters onto the video's share URL through buildShareUrl. shareWithUrls hands a
 * series of URL variants to the video info's proxy and then reloads the video info. Two methods
 * rewrite shareData.desc for recording and mirror videos. Share dialogs go through a
 * VideoActionHandler built by reflection from the registered presenterClass. The remaining helpers
 * map channel ids to report codes or labels, draw an ID watermark on an image, and fetch short
 * links through ShareShortLinkRequest.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.report.LiveShareBase;
import app.user.session.UserSession;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;

import java.lang.reflect.Constructor;

public class ShareHelper {

    public interface ShortLinkCallback {
        void onShortLink(String longUrl, String shortLink);
    }

    /**
     * The class must have a public no-argument constructor, because createPresenter uses
     * getConstructor(). While this is null, createPresenter returns null and showShareDialog does
     * nothing.
     */
    public static Class<? extends VideoActionHandler> presenterClass;

    /**
     * 构建分享 URL
     */
    public static String buildShareUrl(LiveShareBase.ShareData shareData) {
        if (shareData == null || shareData.videoInfo == null ||
               TextUtils.isEmpty(shareData.videoInfo.getShareUrl())) {
            // Returns "" rather than null, so callers can append to the result without a null
            // check.
            return "";
        }
        String str = shareData.videoInfo.getShareUrl();
        // Parameters are appended in a fixed order: scenes (share style), platform (report code
        // from channelToShareType, 0 for unmapped ids), shareuid (current user), then buid only
        // when the video has an owner id. For example, channel 111 gives platform=2.
        String scenes = shareData.getShareStyle() + "";
        str = UrlUtils.appendParam(str,"scenes",scenes);
        str = UrlUtils.appendParam(str,"platform",channelToShareType(shareData.index)+"");
        str = UrlUtils.appendParam(str,"shareuid", UserSession.getInstance().getUserId());
        if(!TextUtils.isEmpty(shareData.videoInfo.getUserId())) {
            str = UrlUtils.appendParam(str,"buid",shareData.videoInfo.getUserId());
        }
        return str;
    }

    /**
     * 填充默认分享文本
     */
    public static void fillDefaultShareUrl(LiveShareBase.ShareData shareData) {
        if (shareData == null) return;
        VideoDataInfo videoInfo = shareData.videoInfo;
        if (videoInfo == null) return;

        // A caller-supplied desc is kept only for videos that are not recording.
        if (TextUtils.isEmpty(shareData.desc)){
            shareData.desc = shareData.getShareText();
        }

        // For a recording video the QR content title always overwrites desc, even one the caller
        // set.
        if (videoInfo.isRecording()) {
            LiveShareBase.ShareData.QrShareContent qrShareContent = shareData.createQrShareContent();
            shareData.desc = qrShareContent.getTitle();
        }
    }

    /**
     * 镜像直播和录制直播的分享文案覆盖逻辑。
     */
    public static void applyShareUrlOverride(LiveShareBase.ShareData shareData) {
        if (shareData == null) return;
        VideoDataInfo viewInfo = shareData.videoInfo;
        if (viewInfo == null) return;

        // 镜像直播：分享文案优先用视频标题
        if (viewInfo.isMirror()) {
            shareData.desc = viewInfo.getVideoTitle();
        }

        // 录制直播：分享文案用视频标题或录制 content
        if (viewInfo.isRecording()) {
            LiveShareBase.ShareData.QrShareContent qrShareContent = shareData.createQrShareContent();
            String title = viewInfo.getVideoTitle();
            if (TextUtils.isEmpty(title)) {
                shareData.desc = qrShareContent.getContent();
            } else {
                shareData.desc = viewInfo.getVideoTitle();
            }
        }
    }

    /**
     * 分享 URL 处理流程：
     * 1. 设置主分享链接
     * 2. 按分享来源附加参数
     * 3. 允许分享时按渠道设置最终分享链接
     * 4. reload
     */
    public static void shareWithUrls(LiveShareBase.ShareData shareData, VideoActionHandler presenter, Fragment fragment) {
        if (shareData == null) return;
        VideoDataInfo videoInfo = shareData.videoInfo;
        if (videoInfo == null) return;
        if (presenter == null) return;

        // The formatted share URL is always passed first, for every share source.
        videoInfo.proxy.access_shareurl(UrlUtils.formatUrl(videoInfo.getShareUrl()), 2);
        int sharefrom = shareData.shareFrom;
        // Sources 210 and 212 skip the extra variants. Every other source passes the kid-tagged
        // URL, then the URL with the sharer's id as "s", and source 211 additionally gets
        // "source=native". Each variant re-reads getShareUrl() rather than reusing a local.
        if(sharefrom!=210 && sharefrom!=212){
            String str = appendKidParam(videoInfo.getShareUrl(), shareData.shareFrom);
            videoInfo.proxy.access_shareurl(str, 2);
            if(shareData.shareFrom == 211){
                videoInfo.proxy.access_shareurl(UrlUtils.appendParam(UrlUtils.appendParam(videoInfo.getShareUrl(), "s", UserSession.getInstance().getUserId()), "source", "native"),2);
            }else{
                videoInfo.proxy.access_shareurl(UrlUtils.appendParam(videoInfo.getShareUrl(), "s", UserSession.getInstance().getUserId()),2);
            }
        }

        // If the presenter reports either restriction for the fragment, no channel link is built
        // and only the reload below runs.
        if (!presenter.isShareRestricted(fragment)
                && !presenter.isShareDisabled(fragment)) {
            int index = shareData.index;
            // && binds tighter than ||, so each extra condition applies only to its own id. Ids
            // 100, 102, 104, 105 and 107 to 114 always qualify. 101 qualifies unless the source is
            // 210, and 106 only for a video that is not recording. 103 and every other id do not
            // qualify.
            boolean needShare = (index == 100
                    || index == 101 && shareData.shareFrom != 210
                    || index == 102
                    || index == 104
                    || index == 105
                    || index == 106 && !videoInfo.isRecording()
                    || index == 107
                    || index == 108
                    || index == 109
                    || index == 111
                    || index == 110
                    || index == 112
                    || index == 113
                    || index == 114);

            if (needShare){
                videoInfo.proxy.access_shareurl(buildShareLink(shareData), 2);
            }
            // Reload runs on both paths, after all URL hand-offs.
            videoInfo.reload();
            return;
        }

        videoInfo.reload();
    }

    /**
     * 弹出分享弹窗（经由 VideoActionHandler 接口解耦实现类）
     */
    public static void showShareDialog(Fragment fragment) {
        // A new presenter instance is created on each call.
        VideoActionHandler presenter = createPresenter();
        if (null != presenter) {
            presenter.openShareDialog(fragment);
        }
    }

    /**
     * 通过反射创建 VideoActionHandler 实现类。
     * 若 presenterClass 未注册则返回 null。
     */
    public static VideoActionHandler createPresenter() {
        VideoActionHandler handler = null;
        if (null != presenterClass) {
            try {
                Constructor<? extends VideoActionHandler> constructor =
                        presenterClass.getConstructor();
                if (null != constructor) {
                    handler = constructor.newInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handler;
    }

    public static String appendKidParam(String url, int sharefrom){
        // An empty or null url is returned unchanged. Sources in the first group get kid=1,
        // sources in the second group get kid=2, and any other source leaves the URL untouched;
        // for example, source 213 yields url + kid=2.
        if(!TextUtils.isEmpty(url)){
            int kidValue;
            switch (sharefrom){
                case 200:
                case 202:
                case 205:
                case 207:
                case 215:
                case 217:
                case 219:
                    kidValue = 1;
                    break;
                case 201:
                case 203:
                case 204:
                case 206:
                case 213:
                case 216:
                case 218:
                    kidValue = 2;
                    break;
                default:
                    return url;
            }
            return UrlUtils.appendParam(url, "kid", "" + kidValue);
        } else {
            return url;
        }
    }

    /**
     * 构建分享包含的完整链接。
     */
    public static String buildShareLink(LiveShareBase.ShareData shareData) {
        if (shareData == null) return "";
        VideoDataInfo videoInfo = shareData.videoInfo;
        if (videoInfo == null) return "";

        if (TextUtils.isEmpty(videoInfo.getShareUrl())){
            return "";
        }

        String str = buildShareUrl(shareData);

        // Source 211 gets its URL passed through UrlUtils.formatUrl with no shareto. Every other
        // source gets shareto set to the channel label, which is "" for id 103 and for ids with no
        // channel.
        if(shareData.shareFrom==211){
            str = UrlUtils.formatUrl(str);
        }else {
            str = UrlUtils.appendParam(str,"shareto",getShareToName(shareData.index));
        }

        return str;
    }

    /**
     * 根据渠道 ID 获取分享来源名称。
     */
    public static String getShareToName(int sharewhom) {
        ShareChannels.ShareChannel channel = ShareChannels.getChannelMap().get(sharewhom);
        if (channel == null) return "";
        return channel.label;
    }

    public static Bitmap createShortIdBitmap(String shortId) {
        // The layout is inflated with no parent and then measured with UNSPECIFIED specs, so the
        // view takes its natural size. It is laid out at the origin and read back through the
        // drawing cache. An empty shortId hides the text view.
        View shortIdView = LayoutInflater.from(AppState.getAppContext()).inflate(R.layout.layout_share_short_id, null);
        TextView idTv = (TextView) shortIdView.findViewById(R.id.shortId_tv);
        if (!TextUtils.isEmpty(shortId)) {
            idTv.setVisibility(View.VISIBLE);
            idTv.setText("ID:" + shortId);
        } else {
            idTv.setVisibility(View.GONE);
        }
        shortIdView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shortIdView.layout(0, 0, shortIdView.getMeasuredWidth(), shortIdView.getMeasuredHeight());
        shortIdView.buildDrawingCache();
        return shortIdView.getDrawingCache();
    }

    /**
     * 图片上写ID
     *
     * @param isMutable 为 true 时直接在原图上绘制，否则在副本上绘制
     */
    public static Bitmap drawShortIdWatermark(Bitmap bitmap, boolean isMutable, String shortId) {
        Bitmap bit = null;
        if (null != bitmap) {
            // An immutable input is copied to a mutable ARGB_8888 bitmap so that the caller's
            // bitmap stays untouched. With isMutable true, the caller's bitmap is drawn on in
            // place and returned.
            if (!isMutable) {
                bit = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                bit = bitmap;
            }
            Canvas canvas = new Canvas(bit);
            int orignalHeight = bitmap.getHeight();
            int orignalWidth = bitmap.getWidth();

            Bitmap idBitmap = createShortIdBitmap(shortId);
            if (null != idBitmap) {
                int idWidth = idBitmap.getWidth();
                int idHeight = idBitmap.getHeight();
                // The ID image is drawn at 40% size in the top-right corner, with a margin of 24dp
                // × 0.4. For example, a 1080-pixel-wide image and a 200×50 ID give an 80×20 box at
                // left = 1080 − 80 − margin, top = margin. Nothing is drawn if the ID has zero
                // width or the box would start at or left of 0.
                float ratio = 0.4f;
                float newW = idWidth * ratio;
                float newH = idHeight * ratio;

                if (idWidth > 0) {
                    float paddingX = DensityUtil.dpToPx(24.0f) * ratio;
                    float left = orignalWidth - newW - paddingX;
                    float top = paddingX;
                    float right = left + newW;
                    float bottom = top + newH;
                    if (left > 0) {
                        RectF rectF = new RectF(left, top, right, bottom);
                        canvas.drawBitmap(idBitmap, null, rectF, new Paint());
                    }
                }
            }
        }
        return bit;
    }

    /**
     * 上报分享统计事件。
     */
    public static void reportShare(LiveShareBase.ShareData shareData, int act, String topic) {
        if (shareData == null || shareData.videoInfo == null) return;
        // kid is the channel report code from channelToShareType. kid2 is 1 when the current user
        // owns the video and 2 otherwise.
        int kid = channelToShareType(shareData.index);
        int kid2 = TextUtils.equals(UserSession.getInstance().getUserId(), shareData.videoInfo.getUserId()) ? 1 : 2;
        int source = shareData.getShareStyle();
        String liveId = shareData.videoInfo.getVid();
        int vidtype = shareData.getVidType();
        ShareReporter.reportShareEvent(kid, kid2, source, liveId,
                shareData.videoInfo.getUserId(), act,
                shareData.videoInfo.getWatchNumber(), vidtype, topic);
    }


    /**
     * 调用短链接接口
     *
     * @param longUrl
     * @param shortLinkCallback
     */
    public static void requestShortLink(String longUrl, ShortLinkCallback shortLinkCallback) {
        ShareShortLinkRequest shareShortLinkRequest = new ShareShortLinkRequest(longUrl, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObject) {
                // The callback always receives the original longUrl. It gets the parsed short link
                // only on result code 1 with a ShortLinkResult, and "" on every other outcome; a
                // null callback is tolerated.
                if (resultCode == 1 && resultObject instanceof ShareShortLinkRequest.ShortLinkResult) {
                    ShareShortLinkRequest.ShortLinkResult shorLinkResult = (ShareShortLinkRequest.ShortLinkResult) resultObject;
                    if (null != shortLinkCallback) {
                        shortLinkCallback.onShortLink(longUrl, shorLinkResult.shortLink);
                    }
                } else {
                    if (null != shortLinkCallback) {
                        shortLinkCallback.onShortLink(longUrl, "");
                    }
                }
            }
        });
        HttpManager.getInstance().send(shareShortLinkRequest);
    }

    /**
     * Maps channel ids to report codes. Ids without a case, such as 102 or 116, give 0; for
     * example, 109 maps to 1 and 111 maps to 2.
     */
    public static int channelToShareType(int channelIndex) {
        switch (channelIndex) {
            case 100: return 5;
            case 101: return 6;
            case 103: return 13;
            case 104: return 12;
            case 105: return 3;
            case 106: return 4;
            case 107: return 7;
            case 108: return 8;
            case 109: return 1;
            case 110: return 9;
            case 111: return 2;
            case 112: return 14;
            case 113: return 15;
            case 114: return 16;
            default:  return 0;
        }
    }
}
