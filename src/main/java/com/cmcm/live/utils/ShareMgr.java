/*
 * Routes a live-video share to one of many social apps or to a share delegate, and builds both the
 * tracked share URL and the ordered list of share targets shown to the user. shareVideo is the
 * entry point: it stores the LiveShareData, video info and share text in fields, adds tracking
 * parameters to the URL, then branches on the liveType code to a per-platform method. Most
 * platform methods take the fragment from the inherited fragmentRef and build an ACTION_SEND or
 * ACTION_VIEW intent aimed at one package; when that app is missing they show a toast and call
 * clearShareState. Work that needs an SDK, a login, a dialog or a screenshot goes to the
 * IShareDelegate made in initDelegate, and most such calls silently do nothing when it is null.
 * Later callbacks, such as the preview dialog and the Facebook video share, read the fields that
 * shareVideo set, so shareVideo has to run first.
 */
package com.cmcm.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.live.share.handler.InstagramShareFailedTask;
import app.live.share.handler.TwitterPublishCallback;
import app.live.share.handler.PreviewEditorActionListener;
import app.live.share.handler.VkShareCallback;
import app.live.share.handler.ImageLoadedCallback;
import app.live.share.handler.ShareFbCallback;
import app.live.share.handler.ShareImageLoadCallback;
import app.live.share.handler.TwitterPageShareTask;
import app.live.share.handler.ShareImageTask;
import app.live.share.handler.ShareBitmapTask;
import app.live.share.handler.InstagramNotInstalledTask;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cm.imageloader.AsyncImageView;
import com.cmcm.GlobalEnv;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.BaseShareModule;
import com.cmcm.cmlive.activity.fragment.DirectShareUIFragment;
import com.cmcm.game.fentetra.PlateShareFragment;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.share.SharePackage;
import com.cmcm.user.snsUtils.SnsBaseFragment;
import com.cmcm.user.snsUtils.SnsUtils;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ShareMgr extends BaseShareModule {

    /**
     * Tag for the android.util.Log calls; the LogHelper calls use the literal tag share instead.
     */
    public static String TAG = "com.cmcm.live.utils.ShareMgr";
    /**
     * Caller-supplied source code. It picks the ShareSourceConfig items, decides whether
     * loadShareConfig reorders them, and the value 524 switches buildShareUrl and
     * ShareImageResult.process to their alternate paths.
     */
    public int shareSource = 0;
    /**
     * Made by initDelegate in both constructors. Nearly every use checks it for null, so with no
     * delegate the login, permission and SDK paths return without sharing.
     */
    public IShareDelegate shareDelegate;
    /**
     * Handed to the delegate on both Facebook share paths, so results come back through
     * ShareFbCallback, which holds this manager.
     */
    public IShareDelegate.FBCallback fbCallback = new ShareFbCallback(this);
    /**
     * The one open preview dialog. setupPreviewDialog dismisses any earlier one first, and
     * dismissPreviewDialog nulls the field so a dialog is never dismissed twice.
     */
    public MyAlertDialog previewDialog;

    /**
     * Set in shareVideo when the fragment implements IShareResult. The Twitter send button reports
     * through it, and resetShare clears it.
     */
    public BaseShareModule.IShareResult shareResultCallback = null;
    /**
     * Passed through to share reporting, to the delegate's direct share and to the group share.
     */
    public String groupName;
    /**
     * The video of the current share, set by shareVideo. Its URL and capture are changed in place,
     * so later calls such as shareCurrentVideoToFb and shareTwitterDirect see the tagged URL.
     */
    public VideoDataInfo videoInfo = null;
    /**
     * Set by shareVideo. buildShareUrl builds every platform URL from this object, not from its
     * own URL argument.
     */
    public BaseShareModule.LiveShareData liveShareData;
    /**
     * Title given to the Facebook and WeChat delegate shares. shareVideo sets it only for promoted
     * or live-allowed videos; otherwise it keeps any earlier value.
     */
    public String mShareTitle;
    /**
     * Kept at zero or above by setShareCount.
     */
    public int shareCount;
    /**
     * Copy of the last LiveShareData.liveType. ShareImageResult.process reads it to choose between
     * a view capture and a screenshot.
     */
    public int shareTo;
    public String shareUrl;
    /**
     * Share text from shareVideo; platform methods append the URL to it, and the preview dialog
     * pre-fills its text box with it.
     */
    public String shareContent;
    /**
     * Mode 0 treats the video capture as a remote image URL. Any other value treats it as a local
     * file decoded with BitmapFactory, as in shareToFacebook, shareInBackground and
     * setupPreviewDialog. It also selects the ShareSourceConfig items.
     */
    public int shareMode = 0;

    /**
     * No fragment is given and loadShareConfig does not run here, so the share arrays stay as
     * BaseShareModule leaves them until getShareTypes or getShareIconIds loads them.
     */
    public ShareMgr() {
        initDelegate();
    }

    /**
     * shareSource is assigned before loadShareConfig runs because loadShareConfig reads it to
     * select and possibly reorder the items.
     */
    public ShareMgr(Fragment fragment, int shareSource) {
        super(fragment);
        this.shareSource = shareSource;
        loadShareConfig();
        initDelegate();
    }

    /**
     * Turns a share target code into the code used in share reports, through
     * ShareUtils.toReportType.
     */
    public static int toPlatformType(int shareTo) {
        return ShareUtils.toReportType(shareTo);
    }

    /**
     * url 增加kid 参数
     *
     * @param url       地址
     * @param shareType 平台类型
     * @return 返回增加kid参数以后的url地址
     */
    public static String addKidParam(String url, int shareType) {
        // A null or empty URL comes back unchanged, with no kid added.
        if (TextUtils.isEmpty(url))
            return url;

        // Each listed shareType maps to kid 1 or kid 2, and any other type returns the URL
        // untouched. Example: shareType 515 adds kid=2 through URLParser.addParam, while 520 is
        // not listed and leaves the URL as it was.
        int kid;
        switch (shareType) {
            case 512:
            case 514:
            case 517:
            case 519:
            case 527:
            case 529:
            case 531:
                kid = 1;
                break;

            case 513:
            case 515:
            case 516:
            case 518:
            case 525:
            case 528:
            case 530:
                kid = 2;
                break;
            default:
                return url;
        }

        return URLParser.addParam(url, "kid", kid + "");
    }

    /**
     * Percent-encodes one query value as UTF-8. Null or empty input gives an empty string, so the
     * Pinterest link gets an empty value instead of the text null.
     */
    public static String urlEncode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch is not expected to run;
            // it logs and falls back to an empty string.
            Log.wtf("", "UTF-8 should always be supported", e);
            LogHelper.d("share", "urlEncode s = " + s + " UnsupportedEncodingException = " + e.toString());
            return "";
        }
    }

    /**
     * When the delegate reports it is publishing, the capture image is loaded and shared with the
     * delegate's title text. Otherwise the activity and video go to the delegate's VK share;
     * without a live fragment nothing happens.
     */
    public final void shareToVk(VideoDataInfo dataInfo) {
        IShareDelegate delegate = this.shareDelegate;
        if(delegate == null) {
            return;
        }
        if (delegate.isPublishing()) {
            shareCaptureWithText(dataInfo, shareDelegate.getShareTitle());
        } else {
            final Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHelper.d("share", "shareToVK fragment == null");
                return;
            }
            shareWithActivity(fragment.getActivity(), dataInfo);
        }
    }

    public final void shareToTwitterPage(VideoDataInfo videoInfo) {
        // TwitterPageShareTask runs on a new named thread, so the caller is not held up while it
        // works.
        Thread shareThread = new Thread(new TwitterPageShareTask(this, videoInfo), "ShareMgr_shareTwitterCallTwitterPage");
        shareThread.start();
    }

    /**
     * Facebook permission counts as valid only when the delegate reports the video as shareable;
     * with no delegate the result is false.
     */
    public boolean isFacebookPermValid() {
        IShareDelegate delegate = this.shareDelegate;
        return delegate != null && delegate.isVideoShareable();
    }

    public void setShareCount(int count) {
        // A negative count is stored as 0, for example setShareCount(-3) leaves shareCount at 0.
        if (count < 0) {
            count = 0;
        }

        shareCount = count;
    }

    /**
     * 分享到直播间
     */
    public final void shareToLiveRoom(VideoDataInfo videoDataInfo) {
        // Returns without effect when the fragment is gone; otherwise the delegate prepares the
        // live-room share against that fragment.
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        IShareDelegate shareDelegate = this.shareDelegate;
        if (shareDelegate != null) {
            shareDelegate.prepareShare(videoDataInfo, fragment);
        }
    }

    /**
     * 是否可以直接分享
     */
    public boolean canShareDirectly() {
        // Direct sharing depends only on the delegate's SNS authorization; with no delegate the
        // answer is false.
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            return delegate.isSnsAuthorized();
        }
        return false;
    }

    public void notifyShareStart() {
        // Clears the delegate's share state at the start of a new share.
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            delegate.resetShareState();
        }
    }

    /**
     * True only when fragmentRef and its fragment both exist, the fragment is added, and its
     * activity is neither finishing nor destroyed. directShareFb checks this first so no share
     * starts on a screen that is going away.
     */
    public final boolean isActivityAlive2() {
        if (fragmentRef == null) {
            return false;
        }
        Fragment fragment = fragmentRef.get();
        if(fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || !fragment.isAdded() || activity.isFinishing()
                || activity.isDestroyed()) {
            return false;
        } else {
            return true;
        }
    }

    public String buildShareUrl(String videoShareUrl, String platform) {
        // An empty input is only passed through URLParser.cleanUrl. For a non-empty input, the
        // argument serves only as this emptiness test.
        if (TextUtils.isEmpty(videoShareUrl)) {
            return URLParser.cleanUrl(videoShareUrl);
        }
        String url;
        // The URL is rebuilt from liveShareData by buildLiveShareUrl. Source 524 only passes it
        // through URLParser.cleanUrl, and every other source adds shareto with the platform name.
        // Example: platform Twitter gives the live URL with scenes, platform, shareuid, an
        // optional buid, then shareto=Twitter.
        String shareUrl1 = buildLiveShareUrl(liveShareData);
        if (shareSource == 524) {
            url = URLParser.cleanUrl(shareUrl1);
        } else {
            url = URLParser.addParam(shareUrl1, "shareto", platform);
        }
        return url;
    }

    /**
     * Sends the text and the URL, joined by a newline, to the Messenger package with protocol
     * version and app id extras. getPackageInfo throws NameNotFoundException when Messenger is
     * absent, so startActivity is skipped. Both kinds of failure show the same toast and clear the
     * share state.
     */
    public final void shareMessengerLink(String shareContent, String shareUrl) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareMessengerLink fragment == null");
            return;
        }

        LogHelper.d("share", "shareMessengerLink shareContent = " + shareContent + " shareUrl = " + shareUrl);

        String facebookAppId = fragment.getActivity().getString(R.string.ahsr_facebook_app_id);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.orca");
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n" + shareUrl);
        shareIntent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
        shareIntent.putExtra("com.facebook.orca.extra.APPLICATION_ID", facebookAppId);
        try {
            fragment.getActivity().getPackageManager().getPackageInfo("com.facebook.orca", 0);
            fragment.getActivity().startActivity(shareIntent);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showTextToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareMessengerLink NameNotFoundException " + e.toString());
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareMessengerLink ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Tells the delegate the share has finished; with no delegate nothing happens.
     */
    public void notifyShareFinished() {
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            delegate.notifyShareDone();
        }
    }

    /**
     * Hands the fragment, the given URL and the stored shareContent to the delegate's text share.
     */
    public final void shareUsingDelegate(String shareUrl) {
        final Fragment fragment = fragmentRef.get();
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            delegate.shareWithText(fragment, shareUrl, shareContent);
        }
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final void shareInstagramVideo(String videoPath) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareInstagramVideo fragment == null");
            return;
        }

        LogHelper.d("share", "shareInstagramVideo videoPath = " + videoPath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setPackage("com.instagram.android");
        File videoFile = new File(videoPath);
        Uri videoUri = UriUtils.getUriForFile(videoFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        try {
            fragment.getActivity().startActivity(shareIntent);
        } catch(Exception e) {
            LogHelper.d("share", "shareInstagramVideo Exception " + e.toString());
            if(fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_instagram_not_install, Toast.LENGTH_SHORT);
                clearShareState();
            }
        }
    }

    /**
     * Targets Kik's landing activity by explicit component. The intent starts only when the
     * package is installed and the component resolves, so a Kik build without that activity gets
     * the not-installed toast instead of an exception.
     */
    public final void shareKikVideo(String videoPath) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            LogHelper.d("share", "shareKikVideo fragment == null || fragment.getActivity() == null");
            return;
        }

        LogHelper.d("share", "shareKikVideo videoPath = " + videoPath);

        ComponentName cn = new ComponentName("kik.android", "kik.android.chat.activity.KikPlatformLanding");
        File videoFile = new File(videoPath);
        Uri videoUri = UriUtils.getUriForFile(videoFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.setComponent(cn);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        try {
            if (AppInstallUtils.isAppInstalled("kik.android") && shareIntent.resolveActivity(ApplicationDelegate.getApplication().getPackageManager()) != null) {
                fragment.getActivity().startActivity(shareIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareKikVideo Kik not install");
            }
        } catch (Exception e) {
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareKikVideo Exception " + e.toString());
        }
    }

    /**
     * Same flow as shareMessengerLink, but the intent carries the file Uri as a video stream
     * instead of text.
     */
    public final void shareVideoFbMessenger(String videoPath) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareVideoFbMessenger fragment == null");
            return;
        }

        LogHelper.d("share", "shareVideoFbMessenger videoPath = " + videoPath);

        String facebookAppId = fragment.getActivity().getString(R.string.ahsr_facebook_app_id);
        File videoFile = new File(videoPath);
        Uri videoUri = UriUtils.getUriForFile(videoFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.orca");
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
        shareIntent.putExtra("com.facebook.orca.extra.APPLICATION_ID", facebookAppId);
        try {
            fragment.getActivity().getPackageManager().getPackageInfo("com.facebook.orca", 0);
            fragment.getActivity().startActivity(shareIntent);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showTextToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareVideoFbMessenger NameNotFoundException " + e.toString());
        } catch (ActivityNotFoundException e) {
            ToastUtils.showTextToast(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareVideoFbMessenger ActivityNotFoundException " + e.toString());
        }
    }

    public final void shareVideoWhatsApp(String videoPath) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareVideoWhatsAPP fragment == null");
            return;
        }

        LogHelper.d("share", "shareVideoWhatsAPP videoPath = " + videoPath);

        File videoFile = new File(videoPath);
        Uri videoUri = UriUtils.getUriForFile(videoFile);

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        share.setPackage("com.whatsapp");
        try {
            if (AppInstallUtils.isAppInstalled("com.whatsapp")) {
                fragment.getActivity().startActivity(share);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareVideoWhatsAPP WhatsApp not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareVideoWhatsAPP WhatsApp not install");
        }
    }

    /**
     * Shares an image Uri with Instagram. getApplicationInfo throws when Instagram is missing,
     * which sends the failure to InstagramShareFailedTask. A null activity or a null Uri goes to
     * InstagramNotInstalledTask instead. Both tasks are posted through MainThreadHandler.post2
     * rather than run inline.
     */
    public final void shareInstagram(Uri bmpUrl) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareInstagram fragment == null");
            return;
        }

        LogHelper.d("share", "shareInstagram bmpUrl = " + bmpUrl);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_STREAM, bmpUrl);
        if (fragment.getActivity() != null && bmpUrl != null) {
            try {
                fragment.getActivity().getPackageManager().getApplicationInfo(
                        "com.instagram.android", 0);
                fragment.getActivity().startActivity(share);
            } catch (Exception e) {
                LogHelper.d("share", "shareInstagram Exception " + e.toString());
                MainThreadHandler.post2(new InstagramShareFailedTask(this, fragment));
            }
        } else {
            LogHelper.d("share", "shareInstagram fragment.getActivity() == null " + (fragment.getActivity() == null) + " bmpUrl = " + bmpUrl);
            MainThreadHandler.post2(new InstagramNotInstalledTask(this));
        }
    }

    /**
     * Passes the current fragment, which may be null, to ShareUtils.shareFragment. Most
     * not-installed and failure branches call this right after their toast.
     */
    public final void clearShareState() {
        Fragment fragment = fragmentRef.get();
        ShareUtils.shareFragment(fragment);
    }

    /**
     * Forwards activity results to the delegate so SDK login and share flows started through it
     * can finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dismisses the preview and nulls the field, so repeated calls are harmless.
     */
    public void dismissPreviewDialog() {
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
    }

    /**
     * Replaces the field with a fresh delegate from ShareUtils.newShareDelegate; both constructors
     * call it last.
     */
    public final void initDelegate() {
        this.shareDelegate = ShareUtils.newShareDelegate();
    }

    public int getShareCount() {
        return shareCount;
    }

    /**
     * Lets the delegate free its resources. The field keeps pointing at the same delegate
     * afterward.
     */
    public void release() {
        IShareDelegate delegate = this.shareDelegate;
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    /**
     * Reloads the config on each call, so the arrays follow the current shareSource, shareMode
     * and, for the reordered sources, installed apps and preferences.
     */
    public int[] getShareIconIds(int index) {
        loadShareConfig();
        return shareIconIds;
    }

    /**
     * Reloads the config the same way before returning the share type codes.
     */
    public int[] getShareTypes(int index) {
        loadShareConfig();
        return shareTypes;
    }

    /**
     * Fetches the items for this source and mode, and for the listed sources filters and reorders
     * them. The three arrays are stored in parallel, so shareTypes[i], shareTitleIds[i] and
     * shareIconIds[i] describe one entry.
     */
    public final void loadShareConfig() {
        ShareSourceConfig.ShareItems items = ShareSourceConfig.get(shareSource, shareMode);
        int source = shareSource;
        if (source == 513 || source == 514 || source == 518 || source == 528 || source == 530 || source == 517
                || source == 527 || source == 529 || source == 544) {
            items = reorderShareConfig(items);
        }
        shareTypes = items.shareTypes;
        shareTitleIds = items.titleIds;
        shareIconIds = items.iconIds;
    }

    /**
     * Destroys the delegate's state, closes any preview and drops the result callback; it always
     * returns true.
     */
    public boolean resetShare() {
        release();
        dismissPreviewDialog();
        shareResultCallback = null;

        return true;
    }

    /**
     * The parameter shadows the videoInfo field, and the method works on a clone, so the stored
     * video keeps its URL. The clone's URL becomes the Facebook URL from buildShareUrl; for a
     * Japan account it is then replaced by URLParser.addUserName applied to that URL and the
     * uploader name.
     */
    public final void shareToFacebook(VideoDataInfo videoInfo) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareFb fragment == null");
            return;
        }
        videoInfo = videoInfo.clone();

        String shareUrl = buildShareUrl(videoInfo.getShareUrl(), "Facebook");
        videoInfo.proxy.access_shareurl(shareUrl, 2);
        String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
        if (GlobalEnv.isJapan(countryCode)) {
            shareUrl = URLParser.addUserName(videoInfo.getShareUrl(), videoInfo.getUname());
            videoInfo.proxy.access_shareurl(shareUrl, 2);
        }
        // build() runs after every URL edit and before the URL is copied into the DirectShareData.
        videoInfo.build();

        DirectShareData directShareData = new DirectShareData();
        directShareData.url = videoInfo.getShareUrl();
        directShareData.text = shareContent;

        LogHelper.d("share", "shareFb shareMode = " + shareMode + " getCaptureUrl = " + videoInfo.getVideoCapture());
        // Mode 0 uses a delegate capture of the fragment view when the fragment is attached, else
        // the capture URL or the fixed default image URL. Other modes decode the capture as a
        // local file; a file that cannot be decoded leaves the thumbnail null.
        if(shareMode == 0) {
            if(shareDelegate != null && shareDelegate.isFragmentAttached(fragment)) {
                directShareData.thumbnail = shareDelegate.captureFragmentView(fragment);
            } else {
                directShareData.imagePath = TextUtils.isEmpty(videoInfo.getVideoCapture()) ? "http://live.ksmobile.net/share/images/share.jpg" : videoInfo.getVideoCapture();
            }
        }
        else {
            directShareData.thumbnail = BitmapFactory.decodeFile(videoInfo.getVideoCapture());
        }

        directShareFb(directShareData);
    }

    /**
     * Shares the stored video, not a clone, through the delegate's Facebook video share.
     */
    public final void shareCurrentVideoToFb() {
        directShareFbVideo(videoInfo);
    }

    /**
     * Posts the work to BackgroundThread, choosing ShareImageTask for mode 0 and ShareBitmapTask
     * otherwise, the same split as for remote and local captures elsewhere.
     */
    public final void shareInBackground(VideoDataInfo videoInfo) {
        if(shareMode == 0) {
            BackgroundThread.post(new ShareImageTask(this, videoInfo));
        }
        else {
            BackgroundThread.post(new ShareBitmapTask(this, videoInfo));
        }
    }

    /**
     * Needs videoInfo set by shareVideo. The clone gets the Twitter URL. With publish permission
     * the Twitter preview dialog opens; otherwise permission is asked, and TwitterPublishCallback
     * keeps the prepared clone.
     */
    public final void shareTwitterDirect() {
        VideoDataInfo info = videoInfo.clone();
        String shareUrl = buildShareUrl(info.getShareUrl(), "Twitter");
        info.proxy.access_shareurl(shareUrl, 2);
        info.build();

        if (isTwitterPermValid()) {
            setupPreviewDialog(false, info);
        } else {
            askTwitterPublish(new TwitterPublishCallback(this, info));
        }
    }

    /**
     * Opens the Pinterest pin-create web link with the encoded share URL, the capture as media,
     * and the uploader name as description.
     */
    public final void shareToPinterest(VideoDataInfo videoInfo, String content) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToPinterest fragment == null");
            return;
        }

        // Each value is encoded on its own. Example: a share URL a?b=1 is sent as url=a%3Fb%3D1,
        // so its own query does not merge into the outer one.
        String shareUrl = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                urlEncode(videoInfo.getShareUrl()),
                urlEncode(videoInfo.getVideoCapture()),
                urlEncode(videoInfo.getUname()));
        Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        // Narrows the VIEW intent to the first resolving package that starts with com.pinterest.
        // With no match the intent stays open, but the install check below decides whether it is
        // started.
        setSharePackage(fragment.getActivity(), pinterestIntent, "com.pinterest");
        try {
            if (AppInstallUtils.isAppInstalled("com.pinterest")) {
                fragment.getActivity().startActivity(pinterestIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareToPinterest Pinterest not install");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareToPinterest ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Main entry. It stores the share data, fixes the text, title, capture and URL, lets the
     * delegate veto, tags the URL, then branches on liveType to one platform.
     */
    public void shareVideo(BaseShareModule.LiveShareData data) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareVideo2 fragment == null");
            return;
        }

        // Validation and the report with from 1 happen before any platform check, so a share that
        // later fails on a missing app has still been reported.
        data.validate();
        reportShareData(data,1);

        // These fields are set before the delegate's canShareVideo check, so even a rejected share
        // leaves them pointing at this data.
        liveShareData = data;
        videoInfo = data.videoData;
        Log.d(TAG, "url1 = "+data.videoData.getShareUrl());
        // Uses the caller's extraText when present; otherwise the text comes from LiveShareData
        // for this activity.
        if(TextUtils.isEmpty(data.extraText)) {
            shareContent = data.getShareText(fragment.getActivity());
        } else {
            shareContent = data.extraText;
        }
        // Promoted videos take their own title. Live-allowed videos then replace the text with a
        // random ShareInfo description, and the title with the video title, or with the ShareInfo
        // title when the video has none. When neither applies, mShareTitle keeps any earlier
        // value.
        if (videoInfo.isPromoted()) {
            mShareTitle = videoInfo.getTitle();
        }

        if(videoInfo.isLiveAllowed()) {
            BaseShareModule.LiveShareData.ShareInfo shareInfo = data.buildRandomShareInfo();
            shareContent = shareInfo.getDescription();
            if(TextUtils.isEmpty(videoInfo.getTitle())) {
                mShareTitle = shareInfo.getTitle();
            } else {
                mShareTitle = videoInfo.getTitle();
            }
        }

        // A video with no capture gets the fixed default share image URL.
        if(TextUtils.isEmpty(videoInfo.getVideoCapture())) {
            videoInfo.proxy.access_videocapture("http://live.ksmobile.net/share/images/share.jpg", 2);
        }

        // The URL is passed through URLParser.cleanUrl before any tagging, so the parameters below
        // are added to that result.
        videoInfo.proxy.access_shareurl(URLParser.cleanUrl(videoInfo.getShareUrl()), 2);

        // The delegate may refuse the share. Returning here skips the URL tagging, the result
        // callback and every platform branch.
        if(shareDelegate != null && !shareDelegate.canShareVideo(videoInfo, fragment)) {
            return;
        }

        // Sources 522 and 523 keep the URL untagged. Others get kid from addKidParam, then s set
        // to the account uid, plus source=native when shareFrom is 524. Example: shareFrom 512
        // gives the cleaned URL with kid=1 and then s=uid.
        if(data.shareFrom != 522 && data.shareFrom != 523) {
            int shareType = data.shareFrom;
            videoInfo.proxy.access_shareurl(addKidParam(videoInfo.getShareUrl(), shareType), 2);
            if (shareType == 524) {
                videoInfo.proxy.access_shareurl(URLParser.addParam(
                        URLParser.addParam(videoInfo.getShareUrl(),
                                "s", AccountManager.getInstance().getUid()), "source", "native"), 2);
            } else {
                videoInfo.proxy.access_shareurl(URLParser.addParam(
                        videoInfo.getShareUrl(), "s",
                                AccountManager.getInstance().getUid()), 2);
            }
        }

        // Stored in the field as well, for ShareImageResult.process.
        int shareTo = data.liveType;
        this.shareTo = shareTo;

        // build() runs after the last URL edit; the logs below and the copy-link branch read the
        // tagged URL.
        videoInfo.build();
        Log.d("dev", "ShareMgr :: shareVideo2() params: mVideoInfo.getShareUrl() = [" + data.videoData.getShareUrl() + "]");
        LogHelper.d("share", "shareVideo2 share url = [" + data.videoData.getShareUrl() + "] share to = "+shareTo);
        // onFragmentShareStart fires here for every target except these nine codes. Code 115 fires
        // it inside its own branch, and the other eight never fire it.
        if(shareTo != 100 && shareTo != 112 && shareTo != 101 && shareTo != 113 &&
                shareTo != 114 && shareTo != 118 && shareTo != 119 && shareTo != 103 && shareTo != 115) {
            if(shareDelegate != null) {
                shareDelegate.onFragmentShareStart(fragment);
            }
        }
        // Only a fragment that implements IShareResult becomes the result callback; otherwise the
        // previous callback stays.
        if (fragment instanceof BaseShareModule.IShareResult) {
            shareResultCallback = (BaseShareModule.IShareResult) fragment;
        }

        // Facebook: a ready or logged-in fragment sends the stored video to the delegate's video
        // share; otherwise a link share goes through shareToFacebook.
        if (shareTo == 100) {
            if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                shareCurrentVideoToFb();
            } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                shareCurrentVideoToFb();
            } else {
                shareToFacebook(videoInfo);
            }
        } else if (shareTo == 101) {
            // Twitter checks run in order: a DirectShareUIFragment or a visible fragment gets the
            // preview or permission flow; a ready or logged-in fragment goes to
            // onTwitterShareVideo; any other fragment gets the page share on a thread.
            if (fragment instanceof DirectShareUIFragment) {
                shareTwitterDirect();
            } else if (shareDelegate != null && shareDelegate.isFragmentVisible(fragment)) {
                shareTwitterDirect();
            } else if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                onTwitterShareVideo(videoInfo);
            } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                onTwitterShareVideo(videoInfo);
            } else {
                VideoDataInfo videoInfo1 = videoInfo.clone();
                // For shareFrom 522 the clone keeps the URL untouched; every other source gets the
                // Twitter URL from buildShareUrl first.
                if (data.shareFrom != 522) {
                    String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Twitter");
                    videoInfo1.proxy.access_shareurl(shareUrl, 2);
                    videoInfo1.build();
                }
                shareToTwitterPage(videoInfo1);
            }
        } else if (shareTo == 102) {
            // The share continues in ShareImageLoadCallback after the capture image loads; an
            // empty capture does nothing.
            if (!TextUtils.isEmpty(videoInfo.getVideoCapture())) {
                CommonsSDK.loadImageSimple(videoInfo.getVideoCapture(), new ShareImageLoadCallback(this));
            }
        } else if (shareTo == 104) {
            // Line gets the text and the Line URL joined by a newline. A null video or a missing
            // Line app clears the state and shows the not-installed toast.
            if (videoInfo != null && SnsUtils.isLineInstalled(fragment.getActivity())) {
                String shareUrl = buildShareUrl(videoInfo.getShareUrl(), "Line");
                SnsUtils.shareToLine(shareContent + "\n" + shareUrl, fragment.getActivity());
            } else {
                clearShareState();
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_line_not_install, Toast.LENGTH_SHORT);
                LogHelper.d("share", "shareVideo2 Line not install");
            }
        } else if (shareTo == 105) {
            if (videoInfo != null) {
                // Link-style platforms first clone the video, so the stored videoInfo keeps a URL
                // without shareto for the other branches; then they add their own platform name.
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Snapchat");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                shareToSnapchat(videoInfo1, shareContent);
            }
        } else if (shareTo == 106) {
            if (videoInfo != null) {

                // Instagram: a ready fragment passes the capture and a logged-in one passes the
                // share URL as the path to shareInstagramVideo. Otherwise live-allowed videos
                // share their local file, and the rest prepare an image in the background from a
                // clone carrying the Instagram URL.
                if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                    shareInstagramVideo(videoInfo.getVideoCapture());
                } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                    shareInstagramVideo(videoInfo.getShareUrl());
                } else {
                    if(videoInfo.isLiveAllowed()) {
                        shareInstagramVideo(videoInfo.getLocalPath());
                        Log.e(TAG,"-----shareVideoLocalPath:"+videoInfo.getLocalPath());
                    } else {
                        VideoDataInfo videoInfo1 = videoInfo.clone();
                        String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Instagram");
                        videoInfo1.proxy.access_shareurl(shareUrl, 2);
                        videoInfo1.build();
                        shareInBackground(videoInfo1);
                    }
                }
            }
        } else if (shareTo == 107) {
            if (videoInfo != null) {
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Skype");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                shareToSkype(videoInfo1, shareContent);
            }
        } else if (shareTo == 113) {
            if (videoInfo != null) {
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "VK");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                shareToVk(videoInfo1);
            }
        } else if (shareTo == 108) {
            if (videoInfo != null) {
                // Kik follows the same order as Instagram: capture when ready, share URL when
                // logged in, otherwise a text share with a clone carrying the Kik URL.
                if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                    shareKikVideo(videoInfo.getVideoCapture());
                } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                    shareKikVideo(videoInfo.getShareUrl());
                } else {
                    VideoDataInfo videoInfo1 = videoInfo.clone();
                    String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Kik");
                    videoInfo1.proxy.access_shareurl(shareUrl, 2);
                    videoInfo1.build();
                    shareToKik(videoInfo1, shareContent);
                }
            }
        } else if (shareTo == 109) {
            if (videoInfo != null) {
                // Messenger: capture or share URL go to the video share when the fragment is ready
                // or logged in; otherwise the text and the Messenger URL go as a link.
                if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                    shareVideoFbMessenger(videoInfo.getVideoCapture());
                } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                    shareVideoFbMessenger(videoInfo.getShareUrl());
                } else {
                    VideoDataInfo videoInfo1 = videoInfo.clone();
                    String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Messenger");
                    videoInfo1.proxy.access_shareurl(shareUrl, 2);
                    videoInfo1.build();
                    shareMessengerLink(shareContent, videoInfo1.getShareUrl());
                }
            }
        } else if (shareTo == 111) {
            if (videoInfo != null) {
                // WhatsApp follows the same order; the last case is a text share with the WhatsApp
                // URL.
                if (shareDelegate != null && shareDelegate.isFragmentReady(fragment)) {
                    shareVideoWhatsApp(videoInfo.getVideoCapture());
                } else if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                    shareVideoWhatsApp(videoInfo.getShareUrl());
                } else {
                    VideoDataInfo videoInfo1 = videoInfo.clone();
                    String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Whatsapp");
                    videoInfo1.proxy.access_shareurl(shareUrl, 2);
                    videoInfo1.build();
                    shareToWhatsApp(videoInfo1, shareContent);
                }
            }
        } else if (shareTo == 110) {
            if (videoInfo != null) {
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Pinterest");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                shareToPinterest(videoInfo1, shareContent);
            }
        } else if (shareTo == 112) {
            if (videoInfo != null) {
                // WeChat goes through the delegate with a clone carrying the Wechat URL, plus the
                // current shareMode and title.
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Wechat");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                shareToWeChat(videoInfo1, shareContent);
            }
        }  else if (shareTo == 114) {
            if (videoInfo != null) {
                // The group from code is chosen by first match: logged in gives 9 with the stored
                // video, so its URL has no shareto; live-allowed gives 5; shareMode 1 sends a
                // capture with 6; a PlateShareFragment with a live activity goes to the delegate's
                // direct share; resumed gives 4; shareable gives 3; otherwise the video's status
                // is used.
                VideoDataInfo videoInfo1 = videoInfo.clone();
                String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "GROUP");
                videoInfo1.proxy.access_shareurl(shareUrl, 2);
                videoInfo1.build();
                if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                    shareToGroup(this.videoInfo, 9);
                } else if (videoInfo1.isLiveAllowed()) {
                    shareToGroup(videoInfo1, 5);
                } else if (shareMode == 1) {
                    shareCaptureToGroup(videoInfo1, 6);
                } else if (fragment instanceof PlateShareFragment) {
                    if (fragment.getActivity() != null
                            && !fragment.getActivity().isDestroyed()) {
                        if (shareDelegate != null) {
                            shareDelegate.shareVideoDirect(videoInfo1, fragment);
                        }
                    }
                } else if (shareDelegate != null && shareDelegate.isFragmentResumed(fragment)) {
                    shareToGroup(videoInfo1, 4);
                } else if (shareDelegate != null && shareDelegate.isFragmentShareable(fragment)) {
                    shareToGroup(videoInfo1, 3);
                } else {
                    shareToGroup(videoInfo1, videoInfo1.getStatus());
                }
            }
        }  else if (shareTo == 115) {
            if (videoInfo != null) {
                // The live-room target fires onFragmentShareStart here, since the shared check
                // above leaves out code 115.
                if (shareDelegate != null) {
                    shareDelegate.onFragmentShareStart(fragment);
                }
                shareToLiveRoom(videoInfo);
            }
        } else if (shareTo == 118) {
            if (videoInfo != null) {
                // Email and SMS get an empty first argument and the tagged URL without shareto.
                SnsUtils.openEmail2("", videoInfo.getShareUrl());
            }
        } else if (shareTo == 119) {
            if (videoInfo != null) {
                SnsUtils.openSms2("", videoInfo.getShareUrl());
            }
        } else if (shareTo == 103) {
            if (videoInfo != null) {
                // Copies the tagged URL to the clipboard and confirms with a toast from the
                // application context, so it works even while the fragment's activity changes.
                data.useNormalShareFrom();
                String shareUrl = videoInfo.getShareUrl();
                SnsUtils.copyToClipboard(shareUrl, ApplicationDelegate.getApplication());
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.share_copy_link_success, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Hands both the given video and the stored videoInfo to the delegate, together with the
     * title, text and fbCallback.
     */
    public final void directShareFbVideo(VideoDataInfo videoInfo) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "directFbShareVideo fragment == null");
            return;
        }

        if(shareDelegate != null) {
            shareDelegate.shareToFacebook(videoInfo, fragment, this.videoInfo, fbCallback, mShareTitle, shareContent);
        }
    }

    /**
     * True when a fragment exists and the delegate reports it as attached; it checks nothing else.
     */
    public final boolean hasFacebookPermission() {
        final Fragment fragment = fragmentRef.get();
        if(fragment == null) {
            return false;
        }

        return shareDelegate != null && shareDelegate.isFragmentAttached(fragment);
    }

    public final void onTwitterShareVideo(VideoDataInfo videoDataInfo) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "onTwitterShareVideo fragment == null");
            return;
        }

        // shareUrl1 keeps the URL from before the Twitter rewrite. A logged-in fragment shares
        // that original URL; otherwise the clone's capture goes to the delegate in the URL
        // position.
        VideoDataInfo videoInfo1 = videoDataInfo.clone();
        String shareUrl1 = videoInfo1.getShareUrl();
        String shareUrl = buildShareUrl(videoInfo1.getShareUrl(), "Twitter");
        videoInfo1.proxy.access_shareurl(shareUrl, 2);
        videoInfo1.build();

        if (shareDelegate != null && shareDelegate.isFragmentLoggedIn(fragment)) {
                shareUsingDelegate(shareUrl1);
        } else {
            shareUsingDelegate(videoInfo1.getVideoCapture());
        }
    }

    /**
     * Holds a bitmap to share and, after process(), the saved file path in mResult. get() turns
     * that path into a Uri, or gives null when nothing was saved, so process() must run before
     * get().
     */
    private class ShareImageResult implements ShareResultSource {

        public String mResult;

        public Bitmap bitmap;

        public ShareImageResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Uri get() {
            if (!TextUtils.isEmpty(mResult)) {
                return UriUtils.getUriForPath(mResult);
            }
            return null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * For shareSource 524 the held bitmap is ignored: target 106 saves a delegate capture of
         * the fragment view, and any other target saves a screenshot. Other sources save the held
         * bitmap with the watermark added without the icon. With no delegate mResult stays null.
         */
        public void process() {
            Fragment fragment;
            if(shareSource == 524) {
                fragment = fragmentRef.get();
                if(fragment == null) {
                    return ;
                }
                if(shareDelegate != null) {
                    Bitmap bitmap = null;
                    if(shareTo == 106) {
                        bitmap = shareDelegate.captureFragmentView(fragment);
                    }
                    else {
                        bitmap = shareDelegate.captureScreenshot(fragment);
                    }
                    mResult = shareDelegate.saveBitmapToPath(bitmap);
                }

                return ;
            }

            if(shareDelegate != null) {
                Bitmap bitmap = processBitmap(getBitmap(), false);
                mResult = shareDelegate.saveBitmapToPath(bitmap);
            }
        }
    }

    /**
     * Adds scenes, platform and shareuid to the video's share URL, in that order, plus buid when
     * the video has a user id. Missing data, a missing video or an empty URL gives an empty
     * string. Example: share tag 3 yields scenes=3, platform=toPlatformType(liveType) and shareuid
     * set to the current uid.
     */
    public final String buildLiveShareUrl(BaseShareModule.LiveShareData liveShareData) {
        String shareUrl = "";
        if(liveShareData != null && liveShareData.videoData != null) {
            VideoDataInfo videoDataInfo = liveShareData.videoData;
            if(!TextUtils.isEmpty(videoDataInfo.getShareUrl())) {
                int platformType = toPlatformType(liveShareData.liveType);
                shareUrl = URLParser.addParam(
                        URLParser.addParam(
                                URLParser.addParam(liveShareData.videoData.getShareUrl(),
                                        "scenes",
                                        liveShareData.getShareTag() + ""),
                                "platform",
                                platformType + ""),
                        "shareuid", AccountManager.getInstance().getUid());

                if (!TextUtils.isEmpty(liveShareData.videoData.getUserId())) {
                    shareUrl = URLParser.addParam(shareUrl, "buid", liveShareData.videoData.getUserId());
                }
            }
        }

        return shareUrl;
    }

    /**
     * Sends the text and the URL, joined by a newline, to WhatsApp as text/plain. The same toast
     * and clearShareState cover both a missing app and any exception.
     */
    public final void shareToWhatsApp(VideoDataInfo info, String content) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToWhatsAPP fragment == null");
            return;
        }

        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");

        waIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + info.getShareUrl());
        waIntent.setPackage("com.whatsapp");

        try {
            if (AppInstallUtils.isAppInstalled("com.whatsapp")) {
                fragment.getActivity().startActivity(waIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareToWhatsAPP WhatsApp not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareToWhatsAPP WhatsApp not install");
        }
    }

    /**
     * Text version of shareKikVideo: the same explicit component and the same install-and-resolve
     * check before starting.
     */
    public final void shareToKik(VideoDataInfo info, String content) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null || fragment.getActivity() == null) {
            LogHelper.d("share", "shareToKik fragment == null || fragment.getActivity() == null");
            return;
        }

        ComponentName cn = new ComponentName("kik.android", "kik.android.chat.activity.KikPlatformLanding");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + info.getShareUrl());
        shareIntent.setComponent(cn);
        try {
            if (AppInstallUtils.isAppInstalled("kik.android") && shareIntent.resolveActivity(ApplicationDelegate.getApplication().getPackageManager()) != null) {
                fragment.getActivity().startActivity(shareIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareToKik Kik not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareToKik Exception " + e.toString());
        }
    }

    /**
     * Tries the com.skype.raider package first, then com.skype.polaris, so only one installed app
     * gets the intent. Only ActivityNotFoundException is caught here.
     */
    public final void shareToSkype(VideoDataInfo info, String content) {
        Intent skypeIntent = new Intent(Intent.ACTION_SEND);
        skypeIntent.setType("text/plain");

        skypeIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + info.getShareUrl());

        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToSkype fragment == null");
            return;
        }
        try {
            if (AppInstallUtils.isAppInstalled("com.skype.raider")) {
                skypeIntent.setPackage("com.skype.raider");
                fragment.getActivity().startActivity(skypeIntent);
            } else if(AppInstallUtils.isAppInstalled("com.skype.polaris")) {
                skypeIntent.setPackage("com.skype.polaris");
                fragment.getActivity().startActivity(skypeIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareToSkype Skype not install");
            }
        } catch ( ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareToSkype ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Snapchat gets the text and the URL joined by a space, not a newline, aimed at its landing
     * activity by explicit component.
     */
    public final void shareToSnapchat(VideoDataInfo info, String content) {
        ComponentName snapCn = new ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity");
        Intent snapchatIntent = new Intent(Intent.ACTION_SEND);
        snapchatIntent.setType("text/plain");

        snapchatIntent.putExtra(Intent.EXTRA_TEXT, content + " " + info.getShareUrl());
        snapchatIntent.setComponent(snapCn);

        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToSnapChat fragment == null");
            return;
        }
        try {
            if (AppInstallUtils.isAppInstalled("com.snapchat.android")) {
                fragment.getActivity().startActivity(snapchatIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
                clearShareState();
                LogHelper.d("share", "shareToSnapChat Snapchat not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
            clearShareState();
            LogHelper.d("share", "shareToSnapChat Snapchat not install");
        }
    }

    /**
     * Passes the shareMode and the stored title along with the given text to the delegate's video
     * share.
     */
    public final void shareToWeChat(VideoDataInfo videoDataInfo, String shareContent1) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToWeChat fragment == null");
            return;
        }

        if(shareDelegate != null) {
                shareDelegate.shareVideo(fragment, videoDataInfo, shareMode
                        , mShareTitle, shareContent1);
        }
    }

    /**
     * Drops share packages that need an app which is not installed, moves the platforms
     * preferred for the account's country and then the configured one to the front.
     */
    public final ShareSourceConfig.ShareItems reorderShareConfig(ShareSourceConfig.ShareItems items) {
        if (items == null) {
            return null;
        }
        // The three arrays are copied into lists that stay index-aligned; every removal and move
        // below changes all three at the same position.
        int[] shareTypes = items.shareTypes;
        int[] iconIds = items.iconIds;
        int[] titleIds = items.titleIds;
        ArrayList<Integer> typeList = new ArrayList<>();
        fillList(shareTypes, typeList);
        ArrayList<Integer> iconList = new ArrayList<>();
        fillList(iconIds, iconList);
        ArrayList<Integer> titleList = new ArrayList<>();
        fillList(titleIds, titleList);
        // The loop runs backward so removing index i does not shift entries still to be checked.
        // An entry stays when its package needs no install, or when its main or alternate package
        // is installed.
        for (int i = typeList.size() - 1; i >= 0; i--) {
            SharePackage sharePackage = SharePackage.fromType(typeList.get(i).intValue());
            if (sharePackage.requireInstall && !AppInstallUtils.isAppInstalled(sharePackage.packageName)
                    && !AppInstallUtils.isAppInstalled(sharePackage.altPackageName)) {
                typeList.remove(i);
                iconList.remove(i);
                titleList.remove(i);
            }
        }
        // Each country group moves three targets to the front in turn, so the last one moved ends
        // up first. Example for Japan: moving 100, then 104, then 101 leaves 101, 104, 100 at the
        // head. Targets removed above are skipped because indexOfType returns -1.
        String countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
        if (GlobalEnv.isUnitedStates(countryCode) || GlobalEnv.isCanada(countryCode)
                || GlobalEnv.isUnitedKingdom(countryCode) || GlobalEnv.isAustralia(countryCode)) {
            int index = indexOfType(typeList, 106);
            if (index != -1) {
                moveToFront(typeList, iconList, titleList, index);
            }
            int index1 = indexOfType(typeList, 101);
            if (index1 != -1) {
                moveToFront(typeList, iconList, titleList, index1);
            }
            int index2 = indexOfType(typeList, 100);
            if (index2 != -1) {
                moveToFront(typeList, iconList, titleList, index2);
            }
        } else if (GlobalEnv.isJapan(countryCode)) {
            int index = indexOfType(typeList, 100);
            if (index != -1) {
                moveToFront(typeList, iconList, titleList, index);
            }
            int index1 = indexOfType(typeList, 104);
            if (index1 != -1) {
                moveToFront(typeList, iconList, titleList, index1);
            }
            int index2 = indexOfType(typeList, 101);
            if (index2 != -1) {
                moveToFront(typeList, iconList, titleList, index2);
            }
        } else if (GlobalEnv.isTaiwan(countryCode)) {
            int index = indexOfType(typeList, 101);
            if (index != -1) {
                moveToFront(typeList, iconList, titleList, index);
            }
            int index1 = indexOfType(typeList, 104);
            if (index1 != -1) {
                moveToFront(typeList, iconList, titleList, index1);
            }
            int index2 = indexOfType(typeList, 100);
            if (index2 != -1) {
                moveToFront(typeList, iconList, titleList, index2);
            }
        } else if (GlobalEnv.isThailand(countryCode) || GlobalEnv.isIndonesia(countryCode)
                || GlobalEnv.isVietnam(countryCode)) {
            int index = indexOfType(typeList, 106);
            if (index != -1) {
                moveToFront(typeList, iconList, titleList, index);
            }
            int index1 = indexOfType(typeList, 104);
            if (index1 != -1) {
                moveToFront(typeList, iconList, titleList, index1);
            }
            int index2 = indexOfType(typeList, 100);
            if (index2 != -1) {
                moveToFront(typeList, iconList, titleList, index2);
            }
        } else if (GlobalEnv.isIndia(countryCode)) {
            int index = indexOfType(typeList, 101);
            if (index != -1) {
                moveToFront(typeList, iconList, titleList, index);
            }
            int index1 = indexOfType(typeList, 111);
            if (index1 != -1) {
                moveToFront(typeList, iconList, titleList, index1);
            }
            int index2 = indexOfType(typeList, 100);
            if (index2 != -1) {
                moveToFront(typeList, iconList, titleList, index2);
            }
        }
        // The configured preferred type, when non-zero and still listed, is moved last, so it goes
        // ahead of every country choice.
        int preferredType = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getPreferredShareType();
        if (preferredType != 0 && typeList.contains(preferredType)) {
            moveToFront(typeList, iconList, titleList, typeList.indexOf(Integer.valueOf(preferredType)));
        }
        // Copies the lists back into fresh parallel arrays; the input items object is left
        // unchanged.
        ShareSourceConfig.ShareItems result = new ShareSourceConfig.ShareItems();
        int size = typeList.size();
        result.shareTypes = new int[size];
        result.iconIds = new int[size];
        result.titleIds = new int[size];
        for (int i = 0; i < size; i++) {
            result.shareTypes[i] = typeList.get(i).intValue();
            result.iconIds[i] = iconList.get(i).intValue();
            result.titleIds[i] = titleList.get(i).intValue();
        }
        return result;
    }

    /**
     * Twitter publish permission comes from the delegate; with no delegate it is false.
     */
    public boolean isTwitterPermValid() {
        IShareDelegate delegate = this.shareDelegate;
        return delegate != null && delegate.hasTwitterPublishPerm();
    }

    /**
     * Hands the capture share, with its from code, to the delegate when a fragment exists.
     */
    public final void shareCaptureToGroup(VideoDataInfo videoDataInfo, int from) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareCapToGroup fragment == null");
            return;
        }
        if(shareDelegate != null) {
            shareDelegate.shareCaptureToGroup(videoDataInfo, fragment, from);
        }
    }

    /**
     * Shares the given text and image through the delegate; the stored shareContent goes with
     * them.
     */
    public final void shareTwitter(String text, Uri imageUri) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareTwitter fragment == null");
            return;
        }
        if(shareDelegate != null) {
            shareDelegate.shareImageWithText(fragment, text, imageUri, shareContent);
        }
    }

    /**
     * Direct share through the delegate, together with the stored liveShareData and groupName.
     */
    public final void shareDirectData(BaseShareModule.DirectShareData data) {
        if(shareDelegate != null) {
            shareDelegate.shareDirect(data, liveShareData, groupName);
        }
    }

    /**
     * Gives the position of the first entry equal to type, or -1 when none is equal.
     */
    public final int indexOfType(ArrayList<Integer> list, int type) {
        for (int i = 0; i < list.size(); i++) {
            if (type == list.get(i).intValue()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the entry from all three lists and reinserts it at index 0, so the other entries
     * keep their order. Since index is an int, remove drops by position, not by value. Example:
     * types 104, 100, 101 with index 2 become 101, 104, 100.
     */
    public final void moveToFront(ArrayList<Integer> typeList, ArrayList<Integer> iconList,
                                  ArrayList<Integer> titleList, int index) {
        int type = typeList.remove(index).intValue();
        int icon = iconList.remove(index).intValue();
        int title = titleList.remove(index).intValue();
        typeList.add(0, Integer.valueOf(type));
        iconList.add(0, Integer.valueOf(icon));
        titleList.add(0, Integer.valueOf(title));
    }

    /**
     * Clears the list before filling it; when either argument is null, nothing changes.
     */
    public final void fillList(int[] values, ArrayList<Integer> list) {
        if (values != null && list != null) {
            list.clear();
            for (int i = 0; i < values.length; i++) {
                list.add(Integer.valueOf(values[i]));
            }
        }
    }

    /**
     * Argument holder for callMethod: the callback for askTwitterPublishPerms, and the data for
     * directShareFB and shareTwitter.
     */
    public static class ParameterType {
        public SnsBaseFragment.ISNSAskPublishCallback askPublishCallback;
        public BaseShareModule.DirectShareData directShareData = null;
    }

    /**
     * Sends the share report with the given from code and the current groupName.
     */
    public final void reportShareData(BaseShareModule.LiveShareData liveShareData, int from) {
        ShareUtils.reportShare(liveShareData, from, groupName);
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShareMode() {
        return shareMode;
    }

    /**
     * Takes effect on the next loadShareConfig and on later Facebook, preview and background image
     * handling.
     */
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Restricts the intent to the first app whose package name starts with the given prefix.
     */
    public void setSharePackage(Context context, Intent intent, String packagePrefix) {
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // Package names are lower-cased before the prefix test, so only a lower-case prefix
            // can match. With no match the intent keeps no package.
            if (info.activityInfo.packageName.toLowerCase().startsWith(packagePrefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * Link share through the delegate with the stored text, the given title and the image.
     */
    public final void shareGooglePlus(String title, Uri imageUri) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareGooglePlus fragment == null");
            return;
        }
        if(shareDelegate != null) {
            shareDelegate.shareWithLink(fragment, shareContent, title, imageUri);
        }
    }

    public final void setupPreviewDialog(final boolean isFacebook, final VideoDataInfo info) {
        // Any earlier preview is closed first, so only one exists at a time.
        dismissPreviewDialog();

        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "setupPreViewDialog fragment == null");
            return;
        }
        LogHelper.d("share", "setupPreViewDialog bFaceBook = " + isFacebook + " shareMode = " + shareMode + " capture = " + (info == null ? "" : info.getVideoCapture()));

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(fragment.getActivity());
        View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_live_share_preview, null);
        builder.setView(contentView, 0, 0, 0, 0);

        final AsyncImageView previewImage = (AsyncImageView) contentView.findViewById(R.id.live_share_preview_img);
        // Mode 0 loads the capture as a remote image, and other modes decode it from a local file.
        // A missing video or capture shows the fixed default image.
        if(info != null && !TextUtils.isEmpty(info.getVideoCapture())) {
            if(shareMode == 0) {
                previewImage.displayImage(info.getVideoCapture(), true);
            }
            else {
                previewImage.setImageBitmap(BitmapFactory.decodeFile(info.getVideoCapture()));
            }
        }
        else {
            previewImage.displayImage("http://live.ksmobile.net/share/images/share.jpg", true);
        }

        final EditText previewText = (EditText) contentView.findViewById(R.id.live_share_preview_text);
        // The text box is hidden only for Facebook in mode 1, where the capture is a local file.
        previewText.setVisibility(shareMode == 1 && isFacebook ? View.GONE : View.VISIBLE);
        previewDialog = builder.create();
        previewDialog.setGravity(Gravity.BOTTOM);
        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.setCanceledOnTouchOutside(true);

        // The dialog is shown before its window attributes are changed; the width is then set to
        // the full screen width, with gravity at the bottom.
        previewDialog.show();
        Window window = previewDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
        // Typed text is limited to 100 characters for Facebook and 70 for Twitter.
        if(isFacebook) {
            previewText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        }
        else {
            previewText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(70)});
        }
        TextView sendView = (TextView) contentView.findViewById(R.id.live_share_preview_send);
        sendView.setText(isFacebook ? R.string.post_to_fb : R.string.post_to_twitter);

        previewText.setOnEditorActionListener(new PreviewEditorActionListener(this, fragment, previewText));

        LiveShareData shareData = new LiveShareData();
        shareData.useNormalShareFrom();
        // The pre-filled text is shareContent cut to the share_max_length integer resource. Since
        // the length filter is already set, setText also cuts it to 100 or 70 characters, and the
        // cursor moves to the end when there is text.
        String shareContent = this.shareContent;
        String shareContentChecked = shareContent.substring(0,
                Math.min(shareContent.length(), fragment.getActivity().getResources().getInteger(R.integer.share_max_length)));
        previewText.setText(shareContentChecked);
        if(!TextUtils.isEmpty(shareContentChecked)) {
            previewText.setSelection(previewText.getText().length());
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes after every send click, even when permission is missing and
                // nothing is sent.
                if(isFacebook) {
                    if (isFacebookPermValid()) {
                        // Facebook sends the edited text, the video URL, the capture or the
                        // default image, and the preview bitmap once it is loaded.
                        String shareContent = previewText.getText().toString();
                        DirectShareData shareData = new DirectShareData();
                        shareData.text = shareContent;
                        shareData.url = info.getShareUrl();
                        shareData.imagePath = info.getVideoCapture();
                        if(TextUtils.isEmpty(shareData.imagePath)) {
                            shareData.imagePath = "http://live.ksmobile.net/share/images/share.jpg";
                        }
                        if(previewImage.getDrawable() instanceof BitmapDrawable) {
                            shareData.thumbnail = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                        }
                        forwardDirectShare(shareData);
                    } else {
                        LogHelper.d("share", "setupPreViewDialog isFaceBookPublishPermValid = false");
                    }
                } else { // twitter
                    if (isTwitterPermValid()) {
                        String shareContent = previewText.getText().toString();

                        DirectShareData shareData = new DirectShareData();
                        shareData.text = shareContent;
                        shareData.url = info.getShareUrl();
                        if(previewImage.getDrawable() != null && previewImage.getDrawable() instanceof BitmapDrawable) {
                            shareData.thumbnail = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                        }
                        // Twitter reports success with code 101 before the data is forwarded, so
                        // the callback does not wait for the delegate's result.
                        BaseShareModule.IShareResult resultCallback = shareResultCallback;
                        if(resultCallback != null) {
                            resultCallback.onShareResult(true, 101);
                        }
                        forwardDirectShareData(shareData);
                    } else {
                        LogHelper.d("share", "setupPreViewDialog isTwitterPublishPermValid = false");
                    }
                }

                dismissPreviewDialog();
            }
        });

        // The close button only dismisses the preview; no share or result is reported.
        previewDialog.findViewById(R.id.dialog_share_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPreviewDialog();
            }
        });
    }

    /**
     * Named entry used by the Facebook preview button; it goes straight to directShareFb.
     */
    public final void forwardDirectShare(BaseShareModule.DirectShareData data) {
        directShareFb(data);
    }

    /**
     * Named entry used by the Twitter preview button and by callMethod; it goes to the delegate's
     * direct share.
     */
    public final void forwardDirectShareData(BaseShareModule.DirectShareData data) {
        shareDirectData(data);
    }

    /**
     * Stops when the activity is not alive. Otherwise the delegate gets the stored videoInfo,
     * fbCallback, shareMode and the current attachment check.
     */
    public final void directShareFb(BaseShareModule.DirectShareData data) {
        if (!isActivityAlive2()) {
            LogHelper.d("share", "directShareFB !isActivityAlive()");
            return;
        }
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "directShareFB fragment == null");
            return;
        }
        if(shareDelegate != null) {
            shareDelegate.directShareFacebook(data, fragment, videoInfo, fbCallback, shareMode, hasFacebookPermission());
        }
    }

    /**
     * Starts the delegate's Twitter permission request for the current fragment; the callback gets
     * the result.
     */
    public void askTwitterPublish(SnsBaseFragment.ISNSAskPublishCallback callback) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "askTwitterPublishPerms fragment == null");
            return;
        }
        if(shareDelegate != null) {
            shareDelegate.askTwitterPublishPerms(fragment, callback);
        }
    }

    /**
     * Dispatches by method name: askFBPublishPerms returns at once, and unknown names do nothing.
     * fbsdkInit and preInit both dismiss the delegate's share dialog, fbsdkInit only when a
     * fragment exists. method must not be null.
     */
    public void callMethod(String method, ParameterType parameter) {
        if(method.equals("askFBPublishPerms")) {
            return;
        }
        if(method.equals("askTwitterPublishPerms")) {
            askTwitterPublish(parameter.askPublishCallback);
        }
        else if (method.equals("directShareFB")) {
            directShareFb(parameter.directShareData);
        }
        else if(method.equals("shareTwitter")) {
            forwardDirectShareData(parameter.directShareData);
        }
        else if(method.equals("onDestory")) {
            dismissPreviewDialog();
        }
        else if (method.equals("fbsdkInit")) {
            final Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHelper.d("share", "callMethod fragment == null");
                return;
            }
            if(shareDelegate != null) {
                shareDelegate.dismissShareDialog();
            }
        }
        else if(method.equals("preInit")) {
            if(shareDelegate != null) {
                shareDelegate.dismissShareDialog();
            }
        }
    }

    /**
     * Hands the video, the stored liveShareData, the groupName and the from code to the delegate's
     * group share.
     */
    public final void shareToGroup(final VideoDataInfo videoDataInfo, int from) {
        final Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "shareToGroup fragment == null");
            return;
        }

        if(shareDelegate != null) {
            shareDelegate.shareLiveData(videoDataInfo, fragment, liveShareData, groupName, from);
        }
    }

    /**
     * Watermarks the bitmap through ShareUtils.addWatermark, with or without the icon.
     */
    public final Bitmap processBitmap(Bitmap bitmap, boolean addWatermarkIc) {
        return ShareUtils.addWatermark(bitmap, addWatermarkIc);
    }

    /**
     * Shares to VK through the share delegate.
     */
    public final void shareWithActivity(Activity activity, VideoDataInfo info) {

        if(shareDelegate != null) {
            // VkShareCallback keeps this manager and the video, so the VK result can finish the
            // share.
            shareDelegate.shareToVk(activity, info, new VkShareCallback(this, info));
        }
    }

    public final void shareCaptureWithText(VideoDataInfo videoDataInfo, final String shareText) {
        // Loads the capture image and continues the share in ImageLoadedCallback with the given
        // text.
        CommonsSDK.loadImage(videoDataInfo.getVideoCapture(), true, false, new ImageLoadedCallback(this, videoDataInfo, shareText));
    }

    /**
     * Has no methods; here only ShareImageResult implements it.
     */
    private interface ShareResultSource {
    }
}
