/*
 * Sends one video share to the external channel picked by the numeric index in the current share
 * data. shareVideo stores and clones that data, reports the start and fills in share URLs. For
 * live-room fragments or SDK callers it first waits for a short link, then calls realShare, whose
 * switch hands off to one per-channel method. Those methods either call the VideoActionHandler
 * presenter made in the constructor, or build ACTION_SEND or ACTION_VIEW intents pinned to a fixed
 * package, falling back to a toast plus cleanupFragment when that app is missing. The constructor
 * also builds the channel list, filtered and reordered for some share types, and asynchronous
 * callbacks re-run isContextValid before touching the fragment.
 */
package com.app.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.imageloader.AsyncImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.livesdk.R;
import com.app.user.snsUtils.SnsBaseFragment;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.vcall.sevencontrol.ui.LiveRoomShareFragment;

import app.global.CountryCodes;
import app.core.SuccessCallback;
import app.context.AppState;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.prefs.AppPreferences;
import app.config.FileUriUtils;
import app.config.PackageUtils;
import app.config.ShareChannelRouter;
import app.config.ShareChannels;
import app.config.ShareHelper;
import app.config.ThrowableHolder;
import app.config.VideoActionHandler;
import app.live.report.LiveShareBase;
import app.user.session.UserSession;
import app.share.SharePackage;
import app.share2.SnsUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * All per-share state lives in instance fields, so an instance serves the fragment it was built
 * with and the most recent shareVideo call; fragmentRef and the callbacks channel list are
 * inherited from LiveShareBase.
 */
public class ShareMgr extends LiveShareBase {

    /**
     * Used as the tag of the share-URL log in shareVideo; almost every other log call in this
     * class uses the literal tag "share".
     */
    public static String TAG = "com.app.live.utils.ShareMgr";

    /**
     * Written by setCaption and read by getCaption; the preview dialog fills its text box from
     * liveShareData.desc, not from this field.
     */
    public String caption;

    /**
     * Handed to the presenter by shareToDefaultApp through shareWithType; null unless
     * setShareCallback was called.
     */
    public SuccessCallback shareCallback;

    /**
     * Passed along to ShareHelper.reportShare, to the presenter's shareText and to its shareVideo,
     * so it should be set before shareVideo runs.
     */
    public String userId;

    /**
     * Presenter built once by initShareService in the constructor; most methods skip their work
     * when it is null.
     */
    public VideoActionHandler shareService;

    /**
     * Set by shareVideo; nearly every channel method reads this and its videoInfo without a null
     * check, so they are only meant to run after shareVideo has stored it.
     */
    public LiveShareBase.ShareData liveShareData;

    /**
     * Filled in shareVideo when the fragment implements ShareResultListener and cleared by
     * dismissAndRelease; the Twitter branch of the preview dialog reports to it, and the VK image
     * share passes it to the presenter.
     */
    public LiveShareBase.ShareResultListener resultListener = null;

    /**
     * Fixed by the constructor; it selects the router's channel set, decides whether
     * filterShareList runs, and the value 211 switches MediaImageBuilder to fragment captures.
     */
    public int shareType = 0;

    /**
     * With 0 the video capture is treated as an image URL for the image loader; any other value
     * treats it as a local file path (decodeFile, getUriForPath). It is still 0 when the
     * constructor builds the channel list, and setShareMode does not rebuild that list.
     */
    public int shareMode = 0;

    /**
     * Kept at zero or above by setMaxLength.
     */
    public int maxLength;

    /**
     * Callback with no overrides, handed to the presenter by shareLocalVideoToFb and
     * directShareFb.
     */
    public VideoActionHandler.ActionCallback defaultCallback = new VideoActionHandler.ActionCallback() {
    };

    /**
     * When true, shareVideo takes the same short-link path as a live-room fragment.
     */
    public boolean fromSdk;


    /**
     * At most one preview dialog is held: showPreviewDialog dismisses the old one first and
     * dismissPreviewDialog sets this back to null.
     */
    public AlertDialogBase previewDialog;

    /**
     * shareType must be set before initShareList, because it picks the channels and the filtering;
     * shareMode is still its default 0 here. The presenter is created last.
     */
    public ShareMgr(Fragment fragment, int type) {
        super(fragment);
        shareType = type;
        initShareList();
        initShareService();
    }

    /**
     * Maps a channel index to a share type purely through ShareHelper.channelToShareType.
     */
    public static int getShareLabel(int shareIndex) {
        return ShareHelper.channelToShareType(shareIndex);
    }

    /**
     * Null or empty input gives "" without encoding. Other input is form-encoded as UTF-8, so "a
     * b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform must support, so the catch
     * branch is not expected to run.
     */
    public static String urlEncode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("", "UTF-8 should always be supported", e);
            LogHelper.d("share", "urlEncode s = " + s + " UnsupportedEncodingException = " + e.toString());
            return "";
        }
    }

    /**
     * Pins the intent to the first resolving activity whose lowercased package name starts with
     * prefix, in the order queryIntentActivities returns. If none matches, the intent is left
     * unpinned. The prefix should be lowercase, or it can never match.
     */
    public void setPackageByPrefix(Context ctx, Intent intent, String prefix) {
        final PackageManager pm = ctx.getPackageManager();

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(prefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getCaption() {
        return caption;
    }


    /**
     * Linear scan by channelId: returns the first matching position, or -1 when the list has no
     * such channel.
     */
    public final int indexOfShareType(ArrayList<ShareChannels.ShareChannel> list, int what) {
        for (int i = 0; i < list.size(); i++) {
            if (what == list.get(i).channelId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the inherited callbacks list itself rather than a copy, so a caller's changes reach
     * the channels this object holds.
     */
    public ArrayList<ShareChannels.ShareChannel> getShareList() {
        return callbacks;
    }

    public int getShareMode() {
        return shareMode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Rebuilds the channel list for the current shareType and shareMode. Running it again after
     * setShareMode is the only way to pick up a new mode.
     */
    public final void initShareList() {
        ArrayList<ShareChannels.ShareChannel> list = ShareChannelRouter.getShareChannels(shareType, shareMode);
        // Only these share types get the install filter and country reordering; every other type
        // keeps the router's list in the order given.
        if (shareType == 201 || shareType == 202
                || shareType == 206
                || shareType == 216
                || shareType == 218
                || shareType == 205
                || shareType == 215
                || shareType == 217
                || shareType == 226
                || shareType == 228) {
            filterShareList(list);
        }
        // The same list object is cleared and refilled rather than replaced, so a reference taken
        // earlier from getShareList sees the new contents.
        if (callbacks == null) {
            callbacks = new ArrayList<ShareChannels.ShareChannel>();
        }
        callbacks.clear();
        callbacks.addAll(list);
    }

    /**
     * Main entry point. It records the data, reports status 1, prepares URLs on the video info,
     * then either waits for a short link or calls realShare directly.
     */
    public void shareVideo(LiveShareBase.ShareData liveShareData) {
        LogHelper.d("share", "shareVideo2");
        // Stored before the check below because isContextValid reads liveShareData; if the check
        // fails the method returns without reporting or sharing.
        this.liveShareData = liveShareData;
        if (!isContextValid()) return;

        setVideoShareStatus(liveShareData, 1);
        Fragment fragment = fragmentRef.get();
        // The URL and capture edits that follow go to this clone, which then replaces videoInfo in
        // the share data.
        this.liveShareData.videoInfo = this.liveShareData.videoInfo.clone();
        VideoDataInfo vdi = this.liveShareData.videoInfo;
        LogHelper.d(TAG, "shareVideo2 = " + vdi.getShareUrl());
        // With no capture, the default capture URL is written through the proxy so later image
        // loads and previews have a source.
        if (TextUtils.isEmpty(vdi.getVideoCapture())) {
            vdi.proxy.access_videocapture(DirectShareUIFragment.URL_CAP_DEFAULT, 2);
        }
        // Order matters: an override URL is applied first, defaults fill anything still empty, and
        // shareWithUrls runs on the result; reload then refreshes the info after the proxy writes.
        ShareHelper.applyShareUrlOverride(this.liveShareData);
        ShareHelper.fillDefaultShareUrl(this.liveShareData);
        ShareHelper.shareWithUrls(this.liveShareData, this.shareService, fragment);
        vdi.reload();

        LogHelper.d("share", "shareVideo2 share url = [" + vdi.getShareUrl() + "] shareTo = " + this.liveShareData.index + ", shareFrom = " + this.liveShareData.shareFrom);

        // Only a fragment that implements the listener interface gets results; otherwise the field
        // keeps whatever value it had.
        if (fragment instanceof LiveShareBase.ShareResultListener) {
            resultListener = (LiveShareBase.ShareResultListener) fragment;
        }

        // Live-room fragments and SDK callers always get prepareFragment, then a short link
        // replaces the share URL before dispatch.
        if (isLiveRoomFragment() || fromSdk) {
            shareService.prepareFragment(fragment);
            ShareHelper.requestShortLink(this.liveShareData.videoInfo.getShareUrl(),
                    new ShareHelper.ShortLinkCallback() {
                        @Override
                        public void onShortLink(String url, final String shortUrl) {
                            // The short-link callback's work is posted through MainThreadExecutor,
                            // so the URL update and the channel call run on the main thread.
                            MainThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the fragment or activity may have gone
                                    // away while the short link was requested.
                                    if (!isContextValid()) {
                                        return;
                                    }
                                    // An empty short link keeps the long URL already in the video
                                    // info.
                                    if (!TextUtils.isEmpty(shortUrl)) {
                                        liveShareData.videoInfo.proxy.access_shareurl(shortUrl, 2);
                                        liveShareData.videoInfo.reload();
                                    }
                                    // For channels that show no preview, cleanupFragment runs
                                    // before dispatch; for index 104, for example, needsPreview is
                                    // true, so it is skipped.
                                    if (!needsPreview()) {
                                        cleanupFragment();
                                    }
                                    realShare();
                                }
                            });
                        }
                    });
        } else {
            // Outside the short-link path, prepareFragment runs only for channels that need a
            // preview, and realShare runs at once on the caller's thread.
            if (needsPreview()) {
                shareService.prepareFragment(fragment);
            }
            realShare();
        }
    }

    /**
     * Same as sendShareData; kept as the name the preview dialog's Twitter branch calls.
     */
    public final void sendPost(LiveShareBase.ShareTextItem item) {
        sendShareData(item);

    }

    /**
     * Sends the text item with the current share data and userId; does nothing when there is no
     * presenter.
     */
    public final void sendShareData(LiveShareBase.ShareTextItem item) {
        if (shareService != null) {
            shareService.shareText(item, liveShareData, userId);
        }
    }

    /**
     * Each code is moved to index 0 in turn, so the last code ends up first. With whats {106, 101,
     * 100} and a list [100, 101, 104, 106], the steps give [106, 100, 101, 104], then [101, 106,
     * 100, 104], then [100, 101, 106, 104].
     */
    public final void moveAllToFront(ArrayList<ShareChannels.ShareChannel> list, int[] whats) {
        for (int what : whats) {
            moveToFront(list, what);
        }
    }

    /**
     * A code missing from the list is ignored; otherwise the entry is removed and put back at
     * position 0, moving the earlier entries down by one.
     */
    public final void moveToFront(ArrayList<ShareChannels.ShareChannel> list, int what) {
        int index = indexOfShareType(list, what);
        if (index != -1) {
            list.add(0, list.remove(index));
        }
    }

    /**
     * Returns false for the indexes realShare sends to shareToFacebook, shareToWeChat,
     * shareToTwitter, shareToVk, shareToDefaultApp, shareToGenericApp, copyShareText and
     * shareCopyLink. Every other index, including ones realShare ignores, returns true.
     */
    public final boolean needsPreview() {
        int shareTo = liveShareData.index;
        if (shareTo == 100
                || shareTo == 112
                || shareTo == 101
                || shareTo == 113
                || shareTo == 114
                || shareTo == 118
                || shareTo == 119
                || shareTo == 103) {
            return false;
        }
        return true;
    }

    /**
     * Drops channels whose apps are missing, then reorders by the account's country and finally by
     * the last channel used. A null list is left alone.
     */
    public final void filterShareList(ArrayList<ShareChannels.ShareChannel> list) {
        if (list == null) {
            return;
        }

        // Walks from the end so a removal does not shift entries that have not been checked yet.
        for (int index = list.size() - 1; index >= 0; --index) {
            SharePackage sp = SharePackage.forPlatform(list.get(index).channelId);
            // Only entries whose SharePackage is enabled are checked; one is removed only when
            // neither its main nor its secondary package is installed.
            if (sp.enabled) {
                if (!PackageUtils.isPackageInstalled(sp.packageName)
                        && !PackageUtils.isPackageInstalled(sp.secondaryPackageName)) {
                    list.remove(index);
                }
            }
        }

        // channels moved to the front depending on the account's country
        String cn = UserSession.getInstance().getCurrentAccount().countryCode;
        // Stays null for countries not matched below, leaving only the last-used reordering.
        int lead[] = null;
        // Because moveAllToFront reverses the array's order, this group ends with 100, 101, 106 at
        // the front, each one present only if it survived the install filter.
        if (CountryCodes.isUs(cn) || CountryCodes.isGermany(cn)
                || CountryCodes.isBrazil(cn) || CountryCodes.isGbAuNz(cn)) {
            lead = new int[]{
                    106,
                    101,
                    100,
            };
        } else if (CountryCodes.isJapan(cn)) {
            lead = new int[]{
                    100,
                    104,
                    101,
            };
        } else if (CountryCodes.isTaiwan(cn)) {
            lead = new int[]{
                    101,
                    104,
                    100,
            };
        } else if (CountryCodes.isIndonesia(cn) || CountryCodes.isIndia(cn) || CountryCodes.isVietnam(cn)) {
            lead = new int[]{
                    106,
                    104,
                    100,
            };
        } else if (CountryCodes.isGccCountry(cn)) {
            lead = new int[]{
                    101,
                    111,
                    100,
            };
        }
        if (lead != null) {
            moveAllToFront(list, lead);
        }
        // Runs last, so the last-used channel ends at index 0 ahead of the country codes; a
        // channel no longer in the list changes nothing.
        moveToFront(list, AppPreferences.initInstance(AppState.getApplication()).getLastShareChannel());
    }

    /**
     * Forwards activity results to the presenter so it can finish flows it started; ignored when
     * there is no presenter.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("share", "ShareMgr onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (shareService != null) {
            shareService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards the resume event to the presenter, if one exists.
     */
    public void onShareResume() {
        if (shareService != null) {
            shareService.onResume();
        }
    }

    /**
     * Reports the presenter's isReady, and false when no presenter exists.
     */
    public boolean isShareAvailable() {
        if (shareService != null) {
            return shareService.isReady();
        }
        return false;
    }

    /**
     * The presenter is destroyed first, then the preview dialog closed and the listener cleared;
     * the result is true in every case.
     */
    public boolean dismissAndRelease() {
        onDestroyShare();
        dismissPreviewDialog();
        resultListener = null;
        return true;
    }

    /**
     * Hands the fragment, video info, shareMode, title and desc to openVideoShare; the fragment is
     * read from the weak reference and may be null.
     */
    public final void shareToWeChat() {
        LogHelper.d("share", "shareToWeChat");
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.openVideoShare(fragment, liveShareData.videoInfo, shareMode,
                    liveShareData.title, liveShareData.desc);
        }
    }

    /**
     * True only when a presenter exists and its isShareEnabled returns true.
     */
    public boolean hasFacebookPublishPerm() {
        return shareService != null && shareService.isShareEnabled();
    }

    /**
     * True only when a presenter exists and its isBusy returns true.
     */
    public boolean hasTwitterPublishPerm() {
        return shareService != null && shareService.isBusy();
    }

    /**
     * Checks whether the presenter can share from the current fragment; false when there is no
     * presenter.
     */
    public final boolean hasPublishPermission() {
        Fragment fragment = fragmentRef.get();
        return shareService != null && shareService.canShareFragment(fragment);
    }

    /**
     * The short id drawn on the bitmap comes only from a DirectShareUIFragment; for any other
     * fragment an empty string is passed.
     */
    public final Bitmap applyWatermark(Bitmap bitmap, boolean bRoundAvatar) {
        Fragment fragment = fragmentRef.get();
        String shortId = fragment instanceof DirectShareUIFragment ?
                ((DirectShareUIFragment) fragment).getShortId() : "";
        return ShareHelper.drawShortIdWatermark(bitmap, bRoundAvatar, shortId);
    }

    /**
     * Passes the same video info as both the first and third arguments of updateVideo, together
     * with the empty default callback.
     */
    public final void shareLocalVideoToFb() {
        LogHelper.d("share", "shareLocalVideoToFB");
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null) {
            shareService.updateVideo(info, fragment, info, defaultCallback,
                    liveShareData.title, liveShareData.desc);
        }
    }

    /**
     * Names are matched exactly and case-sensitively; unknown names do nothing, a null name would
     * throw, and args is never read.
     */
    public void callMethod(String methodName, ShareCallbackArgs args) {
        Fragment fragment;
        if (methodName.equals("onDestory")) {
            dismissPreviewDialog();
        } else if (methodName.equals("fbsdkInit")) {
            fragment = fragmentRef.get();
            if (fragment == null) {
                LogHelper.d("share", "callMethod fragment == null");
                return;
            }
            if (shareService != null) {
                shareService.reload();
            }
        } else if (methodName.equals("preInit")) {
            if (shareService != null) {
                shareService.reload();
            }
        }
    }


    /**
     * 这里负责做服务类的初始化
     */
    public final void initShareService() {
        // Called from the constructor; every later call replaces the presenter field with a new
        // one.
        shareService = ShareHelper.createPresenter();
    }

    /**
     * False when the reference or fragment is gone, the fragment is not added, or its activity is
     * missing, finishing or destroyed.
     */
    public final boolean isActivityAlive() {
        if (fragmentRef == null) {
            return false;
        }
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && fragment.isAdded() && !activity.isFinishing()
                && !activity.isDestroyed();
    }

    /**
     * Runs the checks in a fixed order and logs only the first one that fails; callbacks in this
     * class call it before using the fragment or share data.
     */
    public final boolean isContextValid() {
        if (!isActivityAlive()) {
            LogHelper.d("share", "isContextValid false !isActivityAlive");
            return false;
        }
        if (shareService == null) {
            LogHelper.d("share", "isContextValid false mShare == null");
            return false;
        }
        LiveShareBase.ShareData data = liveShareData;
        if (data == null) {
            LogHelper.d("share", "isContextValid false mLiveShareData == null");
            return false;
        }
        VideoDataInfo info = data.videoInfo;
        if (info == null) {
            LogHelper.d("share", "isContextValid false videoDataInfo == null");
            return false;
        }
        // Beyond the null checks, the share data must pass its own isShareable test and the
        // presenter must accept the video for this fragment.
        if (!data.isShareable()) {
            LogHelper.d("share", "isContextValid false !mLiveShareData.checkValid");
            return false;
        }
        Fragment fragment = fragmentRef.get();
        if (!shareService.canAction(info, fragment)) {
            LogHelper.d("share", "isContextValid false !mShare.checkVideo");
            return false;
        }
        return true;
    }

    /**
     * prev is forwarded as the status value; shareVideo passes 1 when a share starts.
     */
    public final void setVideoShareStatus(LiveShareBase.ShareData cur, int prev) {
        ShareHelper.reportShare(cur, prev, userId);
    }

    /**
     * Negative limits are clamped: setMaxLength(-5) stores 0, and setMaxLength(40) stores 40.
     */
    public void setMaxLength(int max) {
        if (max < 0) {
            max = 0;
        }
        maxLength = max;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setShareCallback(SuccessCallback callback) {
        shareCallback = callback;
    }

    /**
     * Changes only later share behaviour; the channel list built in the constructor is not
     * rebuilt.
     */
    public void setShareMode(int shareMode) {
        this.shareMode = shareMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFromSdk(boolean val) {
        fromSdk = val;
    }

    /**
     * Lets the presenter release its resources; does nothing when there is no presenter.
     */
    public void onDestroyShare() {
        if (shareService != null) {
            shareService.onDestroy();
        }
    }


    /**
     * 提交带预览框展示的分享
     *
     * @param bFaceBook
     * @param videoDataInfo
     */
    public final void showPreviewDialog(final boolean bFaceBook, final VideoDataInfo videoDataInfo) {
        LogHelper.d("share", "setupPreViewDialog bFaceBook = " + bFaceBook + " shareMode = " + shareMode + " capture = " + (videoDataInfo == null ? "" : videoDataInfo.getVideoCapture()));
        // Closes any dialog still open so only one preview is held in previewDialog.
        dismissPreviewDialog();
        // The fragment must still be attached: its activity is used directly below without a null
        // check.
        final Fragment fragment = fragmentRef.get();
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(fragment.getActivity());
        View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_live_share_preview, null);
        builder.setViewWithPadding(contentView, 0, 0, 0, 0);
        final AsyncImageView previewImage = (AsyncImageView) contentView.findViewById(R.id.live_share_preview_img);

        // With mode 0 the capture is loaded as an image URL; otherwise it is decoded as a local
        // file on the calling thread. With no capture the default capture URL is shown.
        if (videoDataInfo != null && !TextUtils.isEmpty(videoDataInfo.getVideoCapture())) {
            if (shareMode == 0) {
                previewImage.displayImage(videoDataInfo.getVideoCapture(), true);
            } else {
                previewImage.setImageBitmap(BitmapFactory.decodeFile(videoDataInfo.getVideoCapture()));
            }
        } else {
            previewImage.displayImage(DirectShareUIFragment.URL_CAP_DEFAULT, true);
        }

        final EditText captionInput = (EditText) contentView.findViewById(R.id.live_share_preview_text);
        // The caption box is hidden only for a Facebook preview in shareMode 1; in every other
        // case it is shown.
        captionInput.setVisibility(shareMode == 1 && bFaceBook ? View.GONE : View.VISIBLE);

        previewDialog = builder.create();
        previewDialog.setIconResource(Gravity.BOTTOM);
        previewDialog.setCanceledOnTouchOutside(true);

        previewDialog.setCanceledOnTouchOutside(true);
        previewDialog.show();
        // Window width and gravity are set after show(), making the dialog span the application's
        // full display width at the bottom.
        Window window = previewDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
        lp.width = width;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        // Input is limited to 100 characters for Facebook and 70 otherwise; TextView applies these
        // filters to setText too, so the text set below is cut again.
        if (bFaceBook) {
            captionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        } else {
            captionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        }
        final TextView sendButton = (TextView) contentView.findViewById(R.id.live_share_preview_send);
        sendButton.setText(bFaceBook ? R.string.post_to_fb : R.string.post_to_twitter);

        // Enter or the Done action only hides the keyboard and consumes the event; other actions
        // return false and take the default handling.
        captionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Called before desc is read, as shareCopyLink also does before using the share data.
        liveShareData.useLiveShareFrom();
        String caption = liveShareData.desc;

        // desc must be non-null. It is cut to the share_max_length integer resource: a
        // 150-character desc with a limit of 100 keeps its first 100 characters.
        caption = caption.substring(0, Math.min(caption.length(), fragment.getActivity().getResources().getInteger(R.integer.share_max_length)));

        captionInput.setText(caption);

        // Places the cursor at the end of non-empty text so typing appends.
        if (!TextUtils.isEmpty(caption)) {
            captionInput.setSelection(captionInput.getText().length());
        }

        // The dialog is dismissed after every click, even when the permission check fails and
        // nothing is sent.
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享到Fb
                if (bFaceBook) {
                    if (hasFacebookPublishPerm()) {
                        // In this branch the item text is the capture URL, or the default capture
                        // URL, and the item goes to directShareFb.
                        String caption = captionInput.getText().toString();
                        LiveShareBase.ShareTextItem item = new LiveShareBase.ShareTextItem();
                        String url = videoDataInfo.getShareUrl();
                        item.text = videoDataInfo.getVideoCapture();
                        if (TextUtils.isEmpty(item.text)) {
                            item.text = DirectShareUIFragment.URL_CAP_DEFAULT;
                        }
                        Bitmap bitmap = null;
                        if (previewImage.getDrawable() instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                        }
                        directShareFb(item);
                    } else {
                        LogHelper.d("share", "setupPreViewDialog isFaceBookPublishPermValid = false");
                    }
                } else {
                    if (hasTwitterPublishPerm()) {
                        String caption = captionInput.getText().toString();
                        LiveShareBase.ShareTextItem item = new LiveShareBase.ShareTextItem();
                        // Here the typed caption becomes the item text; the listener is told of
                        // success for index 101 before the post is sent.
                        item.text = caption;
                        String url = videoDataInfo.getShareUrl();
                        Bitmap bitmap = null;
                        if (previewImage.getDrawable() != null && previewImage.getDrawable() instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                        }
                        if (resultListener != null) {
                            resultListener.onResult(true, 101);
                        }
                        sendPost(item);
                    } else {
                        LogHelper.d("share", "setupPreViewDialog isTwitterPublishPermValid = false");
                    }
                }
                dismissPreviewDialog();
            }
        });

        // The close button is looked up through the dialog, which only works once show() has
        // created its view tree.
        previewDialog.findViewById(R.id.dialog_share_preview_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPreviewDialog();
            }
        });

    }

    /**
     * Safe to call repeatedly: after the first dismiss the field is null and later calls do
     * nothing.
     */
    public void dismissPreviewDialog() {
        if (previewDialog != null) {
            previewDialog.dismiss();
            previewDialog = null;
        }
    }

    /**
     * Either presenter check sends the video through shareLocalVideoToFb; only when both fail does
     * shareFb share by link and capture.
     */
    public final void shareToFacebook() {
        Fragment fragment = fragmentRef.get();
        if (shareService != null && shareService.hasFragment(fragment)) {
            shareLocalVideoToFb();
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareLocalVideoToFb();
        } else {
            shareFb();
        }
    }

    /**
     * Chooses a source from shareMode, then passes only the text item to directShareFb.
     */
    public final void shareFb() {
        LogHelper.d("share", "shareFb");
        Fragment fragment = fragmentRef.get();
        VideoDataInfo videoDataInfo = liveShareData.videoInfo;

        LiveShareBase.ShareTextItem item = new LiveShareBase.ShareTextItem();
        String url = videoDataInfo.getShareUrl();
        String caption = this.liveShareData.desc;
        Bitmap bitmap = null;
        LogHelper.d("share", "shareFb shareMode = " + shareMode + " getCaptureUrl = " + videoDataInfo.getVideoCapture());

        // With mode 0 and canShareFragment, a fragment snapshot is taken and item.text stays
        // unset; without that permission item.text is the capture URL, or the default when empty.
        if (shareMode == 0) {
            if (shareService != null && shareService.canShareFragment(fragment)) {
                bitmap = shareService.getFragmentSnapshot(fragment);
            } else {
                item.text = TextUtils.isEmpty(videoDataInfo.getVideoCapture()) ? DirectShareUIFragment.URL_CAP_DEFAULT : videoDataInfo.getVideoCapture();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(videoDataInfo.getVideoCapture());
        }

        directShareFb(item);
    }

    /**
     * Re-runs isContextValid because it is reached from shareFb and from the dialog's send button;
     * the current permission result is passed to the presenter.
     */
    public final void directShareFb(LiveShareBase.ShareTextItem item) {
        LogHelper.d("share", "directShareFB");
        if (!isContextValid()) return;
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null) {
            shareService.updateShareItem(item, fragment, info,
                    defaultCallback, shareMode, hasPublishPermission());
        }
    }

    /**
     * Hands the fragment, share URL, image URI and desc to the presenter's updateShareUri; bmpUri
     * may be null when no media file was made.
     */
    public final void shareTwitterImage(String url, Uri bmpUri) {
        LogHelper.d("share", "shareTwitter url = " + url + ", bmpUrl = " + bmpUri);
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.updateShareUri(fragment, url, bmpUri, liveShareData.desc);
        }
    }

    /**
     * path is whatever onTwitterShareVideo chose, which can be the share URL or the capture value.
     */
    public final void directTwitterShareVideo(String path) {
        LogHelper.d("share", "directTwitterShareVideo videoPath = " + path);
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.resetFragment(fragment, path, liveShareData.desc);
        }
    }

    /**
     * canHandleFragment picks the share URL as the path; otherwise the capture value is used.
     */
    public final void onTwitterShareVideo() {
        LogHelper.d("share", "onTwitterShareVideo");
        Fragment fragment = fragmentRef.get();
        if (shareService != null && shareService.canHandleFragment(fragment)) {
            directTwitterShareVideo(liveShareData.videoInfo.getShareUrl());
        } else {
            directTwitterShareVideo(liveShareData.videoInfo.getVideoCapture());
        }
    }

    /**
     * Checks run in order: a DirectShareUIFragment or an active fragment goes to the preview or
     * permission flow, then the two video checks, and otherwise the page share on a background
     * thread.
     */
    public final void shareToTwitter() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (fragment instanceof DirectShareUIFragment
                || (shareService != null && shareService.isFragmentActive(fragment))) {
            onTwitterShareClick();
        } else if (shareService != null && shareService.hasFragment(fragment)) {
            onTwitterShareVideo();
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            onTwitterShareVideo();
        } else {
            shareTwitterPage(info);
        }
    }

    /**
     * Runs ShareTwitterTask on a new named thread, so its image load and file work stay off the
     * caller's thread.
     */
    public final void shareTwitterPage(VideoDataInfo video) {
        LogHelper.d("share", "shareTwitterCallTwitterPage");
        AppExecutors.startNamedThread(new ShareTwitterTask(this, video),
                "ShareMgr_shareTwitterCallTwitterPage");
    }

    /**
     * With permission, the preview dialog opens; without it, a granted permission leads straight
     * to the page share with no preview, and every rejection callback does nothing.
     */
    public final void onTwitterShareClick() {
        LogHelper.d("share", "onTwitterShareClick");
        final VideoDataInfo videoInfo = liveShareData.videoInfo;
        if (hasTwitterPublishPerm()) {
            showPreviewDialog(false, videoInfo);
        } else {
            askTwitterPublishPerms(new SnsBaseFragment.SnsActionListener() {
                @Override
                public void onPermGranted() {
                    shareTwitterPage(videoInfo);
                }

                @Override
                public void onAskPermReject() {
                }

                @Override
                public void onPermReject() {
                }

                @Override
                public void onAppPermReject() {
                }
            });
        }
    }

    /**
     * The first matching branch wins, and each passes a fixed type code to the presenter.
     * shareMode 1 goes to shareCapToGroup(6) before the pending and visible checks, and the last
     * branch uses the video's status as the type.
     */
    public final void shareToDefaultApp() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareWithType(9, shareCallback);
        } else if (shareService != null && shareService.checkFragment(fragment)) {
            shareWithType(10, shareCallback);
        } else if (info.isRecording()) {
            shareWithType(5, shareCallback);
        } else if (shareMode == 1) {
            shareCapToGroup(6);
        } else if (shareService != null && shareService.isPending(fragment)) {
            shareWithType(4, shareCallback);
        } else if (shareService != null && shareService.isVisible(fragment)) {
            shareWithType(3, shareCallback);
        } else {
            shareWithType(info.getStatus(), shareCallback);
        }
    }

    /**
     * Lets the presenter handle the video for the current fragment; used by shareToLiveRoom after
     * prepareFragment.
     */
    public final void shareDirectWithFragment(VideoDataInfo videoDataInfo) {
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.handleVideo(videoDataInfo, fragment);
        }
    }

    /**
     * Hands the fragment, desc, share URL and image URI to the presenter's saveImage.
     */
    public final void shareGooglePlus(String shareUrl, Uri capUrl) {
        LogHelper.d("share", "shareGooglePlus url = " + shareUrl + ", bmpUrl = " + capUrl);
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.saveImage(fragment, liveShareData.desc, shareUrl, capUrl);
        }
    }

    /**
     * With no capture nothing happens, not even cleanupFragment. Otherwise the capture is loaded,
     * written to a media file, and its URI, which may be null, is shared with the share URL.
     */
    public final void shareToGoogle() {
        final VideoDataInfo videoData = liveShareData.videoInfo;
        if (!TextUtils.isEmpty(videoData.getVideoCapture())) {
            CommonsSDK.loadImage(videoData.getVideoCapture(), new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The load finishes later, so the context is checked again before any media
                    // work.
                    if (!isContextValid()) return;
                    MediaImageBuilder mib = new MediaImageBuilder(loadedImage);
                    mib.processMedia();
                    Uri capUrl = mib.getMediaUri();
                    String shareUrl = videoData.getShareUrl();
                    shareGooglePlus(shareUrl, capUrl);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    LogHelper.d("share", "shareToGoogle SHARE_GOOGLE onLoadingFailed "
                            + (failReason != null && failReason.getThrowable() != null ? failReason.getThrowable().toString() : "")
                            + " uriStr = " + imageUri);
                    // On a failed load, cleanupFragment runs only while the context is still
                    // valid.
                    if (!isContextValid()) return;
                    cleanupFragment();
                }
            });
        }
    }

    /**
     * Shares an image URI only to the Instagram package. A null activity or URI, or any exception
     * from the install check or start, leads to cleanup posted through MainThreadExecutor, so the
     * UI work runs on the main thread whichever thread called this.
     */
    public final void shareInstagram(Uri bmpUrl) {
        LogHelper.d("share", "shareInstagram bmpUrl = " + bmpUrl);
        final Fragment fragment = fragmentRef.get();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.setPackage("com.instagram.android");
        share.putExtra(Intent.EXTRA_STREAM, bmpUrl);
        boolean b = false;
        if (fragment.getActivity() == null || bmpUrl == null) {
            LogHelper.d("share", "shareInstagram fragment.getActivity() == null "
                    + (fragment.getActivity() == null ? true : b)
                    + " bmpUrl = " + bmpUrl);
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    cleanupFragment();
                }
            });
        } else {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent; the
                // generic catch below turns that into the not-installed toast.
                fragment.getActivity().getPackageManager().getApplicationInfo("com.instagram.android", 0);
                fragment.getActivity().startActivity(share);
            } catch (Exception e) {
                LogHelper.d("share", "shareInstagram Exception " + e.toString());
                MainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_instagram_not_install, Toast.LENGTH_SHORT);
                        cleanupFragment();
                    }
                });
            }
        }
    }

    /**
     * There is no install check before startActivity; a missing app surfaces as an exception, and
     * the toast and cleanup run only while the activity exists and is not destroyed.
     */
    public final void shareInstagramVideo(String videoPath) {
        LogHelper.d("share", "shareInstagramVideo videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.setPackage("com.instagram.android");
        // The path is wrapped as a file URI; callers may pass the capture, the share URL or the
        // entry id.
        share.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getUriForFile(new File(videoPath)));

        try {
            fragment.getActivity().startActivity(share);
        } catch (Exception e) {
            LogHelper.d("share", "shareInstagramVideo Exception " + e.toString());
            if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_instagram_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
            }
        }
    }

    /**
     * Uses the same presenter checks as the other video channels, then recording state, where the
     * entry id is used as the file path, and finally the image share.
     */
    public final void shareToInstagram() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null && shareService.hasFragment(fragment)) {
            shareInstagramVideo(info.getVideoCapture());
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareInstagramVideo(info.getShareUrl());
        } else if (info.isRecording()) {
            shareInstagramVideo(info.getEntryId());
        } else {
            shareToInstagramImage();
        }
    }

    /**
     * Both branches post work through HandlerPool. Mode 0 loads the capture image and turns it
     * into a media file; other modes pass the capture path's URI straight on.
     */
    public final void shareToInstagramImage() {
        LogHelper.d("share", "shareToInstargam");
        final VideoDataInfo videoInfo = liveShareData.videoInfo;
        if (shareMode == 0) {
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    // In mode 0 an empty capture does nothing, and the context is checked only
                    // once the image has loaded.
                    if (!TextUtils.isEmpty(videoInfo.getVideoCapture())) {
                        CommonsSDK.loadImage(videoInfo.getVideoCapture(), new ImageUtils.ImageLoadListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (!isContextValid()) return;
                                MediaImageBuilder mib = new MediaImageBuilder(loadedImage);
                                mib.processMedia();
                                Uri capUrl = mib.getMediaUri();
                                shareInstagram(capUrl);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                                LogHelper.d("share", "shareToInstargam onLoadingFailed "
                                        + (failReason != null && failReason.getThrowable() != null ? failReason.getThrowable().toString() : "")
                                        + " uriStr = " + imageUri);
                                if (!isContextValid()) return;
                                cleanupFragment();
                            }
                        });
                    }
                }
            });
        } else {
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    // In file mode the context is checked before the path is read; an empty
                    // capture again does nothing.
                    if (!isContextValid()) return;
                    if (!TextUtils.isEmpty(videoInfo.getVideoCapture())) {
                        Uri uri = FileUriUtils.getUriForPath(videoInfo.getVideoCapture());
                        shareInstagram(uri);
                    }
                }
            });
        }
    }

    /**
     * Sends desc, a newline and the share URL when the video info exists and Line is installed;
     * otherwise cleanupFragment runs, then the toast.
     */
    public final void shareToLine() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (info != null && SnsUtils.isLineInstalled(fragment.getActivity())) {
            String text = liveShareData.desc + "\n" + info.getShareUrl();
            SnsUtils.shareToLine(text, fragment.getActivity());
        } else {
            cleanupFragment();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_line_not_install, Toast.LENGTH_SHORT);
            LogHelper.d("share", "shareToLine Line not install");
        }
    }

    /**
     * The text is desc, a space, then the share URL. The install check comes first; any exception
     * from starting the activity leads to the same toast and cleanup.
     */
    public final void shareToSnapChat() {
        LogHelper.d("share", "shareToSnapChat");
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, liveShareData.desc + " "
                + liveShareData.videoInfo.getShareUrl());
        intent.setPackage("com.snapchat.android");
        Fragment fragment = fragmentRef.get();
        try {
            if (PackageUtils.isPackageInstalled("com.snapchat.android")) {
                fragment.getActivity().startActivity(intent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareToSnapChat Snapchat not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_snapchat_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareToSnapChat Snapchat not install");
        }
    }

    /**
     * getPackageInfo serves as the install check and throws NameNotFoundException when the app is
     * absent; that and ActivityNotFoundException both give the same toast and cleanup.
     */
    public final void shareVideoToMessenger(String videoPath) {
        LogHelper.d("share", "shareVideoFbMessenger");
        Fragment fragment = fragmentRef.get();
        LogHelper.d("share", "shareVideoFbMessenger videoPath = " + videoPath);
        String messengerAppId = fragment.getActivity().getString(R.string.facebook_app_id);
        Uri uri = FileUriUtils.getUriForFile(new File(videoPath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.orca");
        shareIntent.setType("video/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The application id extra is read from the facebook_app_id string resource; the protocol
        // version extra is a fixed value.
        shareIntent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
        shareIntent.putExtra("com.facebook.orca.extra.APPLICATION_ID", messengerAppId);
        try {
            fragment.getActivity().getPackageManager().getPackageInfo("com.facebook.orca", 0);
            fragment.getActivity().startActivity(shareIntent);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToastFromText(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareVideoFbMessenger NameNotFoundException " + e.toString());
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastFromText(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareVideoFbMessenger ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Same install check and error handling as shareVideoToMessenger, but sends desc, a newline
     * and the share URL as plain text.
     */
    public final void shareMessengerLink() {
        LogHelper.d("share", "shareMessengerLink");
        Fragment fragment = fragmentRef.get();
        String messengerAppId = fragment.getActivity().getString(R.string.facebook_app_id);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, liveShareData.desc
                + "\n" + liveShareData.videoInfo.getShareUrl());
        intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
        intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", messengerAppId);
        try {
            fragment.getActivity().getPackageManager()
                    .getPackageInfo("com.facebook.orca", 0);
            fragment.getActivity().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToastFromText(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareMessengerLink NameNotFoundException " + e.toString());
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToastFromText(fragment.getActivity(), "Haven't installed Messenger yet!", Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareMessengerLink ActivityNotFoundException " + e.toString());
        }
    }

    /**
     * Same three-way choice as WhatsApp and Kik: capture path, share URL as a path, or a text
     * link.
     */
    public final void shareToMessenger() {
        final Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null && shareService.hasFragment(fragment)) {
            shareVideoToMessenger(info.getVideoCapture());
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareVideoToMessenger(info.getShareUrl());
        } else {
            shareMessengerLink();
        }
    }

    /**
     * The file URI is built before the install check, so videoPath must be non-null even when
     * WhatsApp is missing.
     */
    public final void shareVideoToWhatsApp(final String videoPath) {
        LogHelper.d("share", "shareVideoWhatsAPP videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        Uri uri = FileUriUtils.getUriForFile(new File(videoPath));

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("video/*");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        whatsappIntent.setPackage("com.whatsapp");
        try {
            if (PackageUtils.isPackageInstalled("com.whatsapp")) {
                fragment.getActivity().startActivity(whatsappIntent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareVideoWhatsAPP WhatsApp not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareVideoWhatsAPP WhatsApp not install");
        }
    }

    /**
     * Sends desc, a newline and the share URL as plain text, with the same install check and error
     * handling as the video share.
     */
    public final void shareLinkToWhatsApp() {
        Fragment fragment = fragmentRef.get();
        LogHelper.d("share", "shareLinkToWhatsAPP");
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, liveShareData.desc + "\n" + liveShareData.videoInfo.getShareUrl());
        whatsappIntent.setPackage("com.whatsapp");
        try {
            if (PackageUtils.isPackageInstalled("com.whatsapp")) {
                fragment.getActivity().startActivity(whatsappIntent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareLinkToWhatsAPP WhatsApp not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_whatsapp_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareLinkToWhatsAPP WhatsApp not install");
        }
    }

    /**
     * The checks run in order and the first one that passes wins.
     */
    public final void shareToWhatsApp() {
        final Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        if (shareService != null && shareService.hasFragment(fragment)) {
            shareVideoToWhatsApp(info.getVideoCapture());
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareVideoToWhatsApp(info.getShareUrl());
        } else {
            shareLinkToWhatsApp();
        }
    }

    /**
     * Every query value goes through urlEncode, so a null or empty field becomes an empty
     * parameter, and an uname of "a b" becomes description=a+b.
     */
    public final void shareLinkToPinterest() {
        LogHelper.d("share", "shareLinkToPinterest");
        Fragment fragment = fragmentRef.get();
        final VideoDataInfo videoInfo = liveShareData.videoInfo;
        final String url = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                urlEncode(videoInfo.getShareUrl()), urlEncode(videoInfo.getVideoCapture()), urlEncode(videoInfo.getUname()));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pins the view intent to a matching Pinterest activity if one resolves; otherwise it
        // stays unpinned.
        setPackageByPrefix(fragment.getActivity(), intent, "com.pinterest");
        try {
            // Even an unpinned intent is started only when the com.pinterest package is installed;
            // only ActivityNotFoundException is caught.
            if (PackageUtils.isPackageInstalled("com.pinterest")) {
                fragment.getActivity().startActivity(intent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareLinkToPinterest Pinterest not install");
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_pinterest_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareLinkToPinterest ActivityNotFoundException " + e.toString());
        }
    }

    public final void shareToPinterest() {
        shareLinkToPinterest();
    }

    /**
     * Starts the activity only when Kik is installed and the intent resolves through the
     * application's PackageManager; any exception gives the same toast and cleanup.
     */
    public final void shareKikVideo(final String videoPath) {
        LogHelper.d("share", "shareKikVideo videoPath = " + videoPath);
        Fragment fragment = fragmentRef.get();
        Uri uri = FileUriUtils.getUriForFile(new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.setPackage("kik.android");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            if (PackageUtils.isPackageInstalled("kik.android")
                    && intent.resolveActivity(AppState.getApplication().getPackageManager()) != null) {
                fragment.getActivity().startActivity(intent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareKikVideo Kik not install");
            }
        } catch (Exception e) {
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareKikVideo Exception " + e.toString());
        }
    }

    /**
     * Same two checks as shareKikVideo, with desc, a newline and the share URL as plain text.
     */
    public final void shareLinkToKik() {
        LogHelper.d("share", "shareLinkToKik");
        Fragment fragment = fragmentRef.get();

        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, liveShareData.desc + "\n" + liveShareData.videoInfo.getShareUrl());
        intent.setPackage("kik.android");
        try {
            if (PackageUtils.isPackageInstalled("kik.android")
                    && intent.resolveActivity(AppState.getApplication().getPackageManager()) != null) {
                fragment.getActivity().startActivity(intent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareToKik Kik not install");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_kik_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareToKik Exception " + e.toString());
        }
    }

    /**
     * Same three-way choice as the Messenger and WhatsApp channels.
     */
    public final void shareToKik() {
        Fragment fragment = this.fragmentRef.get();
        VideoDataInfo info = this.liveShareData.videoInfo;
        if (shareService != null && shareService.hasFragment(fragment)) {
            shareKikVideo(info.getVideoCapture());
        } else if (shareService != null && shareService.canHandleFragment(fragment)) {
            shareKikVideo(info.getShareUrl());
        } else {
            shareLinkToKik();
        }
    }

    /**
     * Tries the first Skype package and then the second, pinning the intent to whichever is
     * installed; with neither, it shows the toast and runs cleanupFragment.
     */
    public final void shareLinkToSkype() {
        LogHelper.d("share", "shareLinkToSkype");
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, liveShareData.desc + "\n"
                + liveShareData.videoInfo.getShareUrl());
        Fragment fragment = fragmentRef.get();

        try {
            if (PackageUtils.isPackageInstalled("com.skype.raider")) {
                intent.setPackage("com.skype.raider");
                fragment.getActivity().startActivity(intent);
            } else if (PackageUtils.isPackageInstalled("com.skype.polaris")){
                intent.setPackage("com.skype.polaris");
                fragment.getActivity().startActivity(intent);
            } else {
                ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
                cleanupFragment();
                LogHelper.d("share", "shareToSkype Skype not install");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToastFromRes(fragment.getActivity(), R.string.share_error_skype_not_install, Toast.LENGTH_SHORT);
            cleanupFragment();
            LogHelper.d("share", "shareLinkToSkype ActivityNotFoundException " + e.toString());
        }
    }

    public final void shareToSkype() {
        shareLinkToSkype();
    }

    /**
     * A logged-in presenter gets an image share with getShareBaseUrl as the uid; otherwise the
     * presenter shows its dialog on the fragment's activity.
     */
    public final void shareToVk() {
        if (shareService.isLoggedIn()) {
            directShareToVk(liveShareData.videoInfo, shareService.getShareBaseUrl());
        } else {
            Activity activity = this.fragmentRef.get().getActivity();
            directShareVideo(activity, liveShareData.videoInfo);
        }
    }

    /**
     * Preloads the capture, draws the short-id watermark without rounding, and passes the result
     * to the presenter's shareWithImage.
     */
    public final void directShareToVk(final VideoDataInfo videoInfo, final String uid) {
        LogHelper.d("share", "directShareToVK vkUid = " + uid);

        CommonsSDK.preloadImage(videoInfo.getVideoCapture(), true, false, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bmp) {
                if (!isContextValid()) return;
                Fragment fragment = fragmentRef.get();
                // A nested fragment uses its parent's child FragmentManager, and a top-level one
                // its own.
                FragmentManager fm = (fragment.getParentFragment() == null ? fragment.getFragmentManager()
                        : fragment.getParentFragment().getChildFragmentManager());
                bmp = applyWatermark(bmp, false);
                if (shareService != null) {
                    shareService.shareWithImage(videoInfo, bmp, fm,
                            fragment, resultListener, liveShareData.desc, uid);
                }
            }

            @Override
            public void onLoadingFailed(String uriStr, View view, ThrowableHolder failInfo) {
                LogHelper.d("share", "directShareToVK onLoadingFailed "
                        + (failInfo != null && failInfo.getThrowable() != null ? failInfo.getThrowable().toString() : "")
                        + " uriStr = " + uriStr);
                if (!isContextValid()) return;
                cleanupFragment();
            }
        });
    }

    /**
     * Passes a ShareCallback with no overrides to the presenter's showDialog; does nothing when
     * there is no presenter.
     */
    public final void directShareVideo(Activity activity, VideoDataInfo videoDataInfo) {
        if (shareService != null) {
            shareService.showDialog(activity, videoDataInfo, new VideoActionHandler.ShareCallback() {
            });
        }
    }

    /**
     * Copies only the share URL, not desc; the success toast is always shown once the copy call
     * returns.
     */
    public final void shareCopyLink() {
        liveShareData.useLiveShareFrom();
        SnsUtils.copyToClipboard(liveShareData.videoInfo.getShareUrl(), AppState.getApplication());
        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.share_copy_link_success, Toast.LENGTH_SHORT);
    }

    /**
     * Passes an empty first argument and desc, a space and the share URL to SnsUtils.openEmail2;
     * realShare calls this for index 119.
     */
    public final void copyShareText() {
        SnsUtils.openEmail2("", liveShareData.desc + " " + liveShareData.videoInfo.getShareUrl());
    }

    /**
     * The argument, logged as videoType, is passed as the presenter's action code;
     * shareToDefaultApp passes 6.
     */
    public final void shareCapToGroup(int orientation) {
        LogHelper.d("share", "shareCapToGroup videoType = " + orientation);
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            shareService.onVideoAction(liveShareData.videoInfo, fragment, orientation);
        }
    }

    /**
     * Every failure path in this class ends here; the fragment, possibly null, is handed to
     * ShareHelper.showShareDialog.
     */
    public final void cleanupFragment() {
        Fragment fragment = fragmentRef.get();
        ShareHelper.showShareDialog(fragment);
    }

    /**
     * prepareFragment runs before the video is handed to the presenter.
     */
    public final void shareToLiveRoom() {
        Fragment fragment = fragmentRef.get();
        VideoDataInfo info = liveShareData.videoInfo;
        shareService.prepareFragment(fragment);
        shareDirectWithFragment(info);
    }

    /**
     * False when there is no reference, and also when the referenced fragment has been collected.
     */
    public final boolean isLiveRoomFragment() {
        if (fragmentRef == null) {
            return false;
        }
        Fragment fragment = fragmentRef.get();
        return fragment instanceof LiveRoomShareFragment;
    }


    /**
     * Hands desc, a space and the share URL to SnsUtils.openSms2 with an empty first argument.
     */
    public final void shareToGenericApp() {
        SnsUtils.openSms2("",
                liveShareData.desc + " " + liveShareData.videoInfo.getShareUrl());
    }

    public void onShareCancel() {
        if (shareService != null) shareService.release();
    }

    /**
     * Shares the current video info and share data with the given type code and listener; does
     * nothing when there is no presenter.
     */
    public final void shareWithType(int type, SuccessCallback listener) {
        Fragment fragment = fragmentRef.get();
        if (shareService != null) {
            LiveShareBase.ShareData data = this.liveShareData;
            shareService.shareVideo(data.videoInfo, fragment, data, userId, type, listener);
        }
    }

    /**
     * Indexes 116, 117 and any value without a case fall to default and do nothing, with no
     * cleanup.
     */
    public final void realShare() {
        int shareTo = this.liveShareData.index;
        LogHelper.d("share", "realShare shareTo = " + shareTo + ", name = " + ShareHelper.getShareToName(shareTo));
        switch (shareTo) {
            case 100:
                shareToFacebook();
                break;
            case 101:
                shareToTwitter();
                break;
            case 102:
                shareToGoogle();
                break;
            case 103:
                shareCopyLink();
                break;
            case 104:
                shareToLine();
                break;
            case 105:
                shareToSnapChat();
                break;
            case 106:
                shareToInstagram();
                break;
            case 107:
                shareToSkype();
                break;
            case 108:
                shareToKik();
                break;
            case 109:
                shareToMessenger();
                break;
            case 110:
                shareToPinterest();
                break;
            case 111:
                shareToWhatsApp();
                break;
            case 112:
                shareToWeChat();
                break;
            case 113:
                shareToVk();
                break;
            case 114:
                shareToDefaultApp();
                break;
            case 115:
                shareToLiveRoom();
                break;
            case 118:
                shareToGenericApp();
                break;
            case 119:
                copyShareText();
                break;
            default:
                break;
        }
    }

    /**
     * Registers the listener with the presenter; its callbacks fire later. A missing fragment only
     * logs and returns.
     */
    public void askTwitterPublishPerms(SnsBaseFragment.SnsActionListener listener) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogHelper.d("share", "askTwitterPublishPerms fragment == null");
            return;
        }
        if (shareService != null) {
            shareService.setSnsListener(fragment, listener);
        }
    }

    /**
     * Inner class, so it reads shareType, liveShareData and the presenter of its ShareMgr. Use it
     * as: construct, call processMedia, then getMediaUri.
     */
    public class MediaImageBuilder {
        public Bitmap bitmap;
        public String mediaPath;

        public MediaImageBuilder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Returns null until processMedia has written a path; that also covers an invalid context
         * or a missing presenter.
         */
        public Uri getMediaUri() {
            if (!TextUtils.isEmpty(mediaPath)) {
                return FileUriUtils.getUriForPath(mediaPath);
            } else {
                return null;
            }
        }

        public Bitmap getBitmap2() {
            return bitmap;
        }

        /**
         * For share type 211 the loaded bitmap is ignored and the fragment is captured instead: a
         * snapshot for index 106, a fragment bitmap otherwise. All other types watermark the
         * loaded bitmap. The chosen bitmap is written out with bitmapToPath.
         */
        public void processMedia() {
            LogHelper.d("share", "MediaImageBuilder process");
            if (!isContextValid()) return;
            if (shareType == 211) {
                Fragment fragment = fragmentRef.get();
                if (shareService != null) {
                    Bitmap bitmap2 = liveShareData.index == 106 ? shareService.getFragmentSnapshot(fragment) : shareService.getFragmentBitmap(fragment);
                    this.mediaPath = shareService.bitmapToPath(bitmap2);
                }
            } else {
                if (shareService != null) {
                    Bitmap bitmap2 = applyWatermark(getBitmap2(), false);
                    this.mediaPath = shareService.bitmapToPath(bitmap2);
                }
            }
        }
    }

    /**
     * Argument holder with no fields, passed to callMethod, which does not read it.
     */
    public static class ShareCallbackArgs {
    }

}
