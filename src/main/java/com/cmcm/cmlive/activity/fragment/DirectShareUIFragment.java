/*
 * Base fragment for a share sheet that lists share channels in up to fourteen fixed slots and
 * turns a tap on a slot into a share. loadShareList builds the ordered channel list from ShareMgr,
 * and the bind methods show one list entry per slot, so the position of a slot is also its index
 * in shareResList. On a tap, onClick clones the subclass's video info, fills a LiveShareData,
 * picks the target channel from the tapped slot, and either passes the data to shareMgr and
 * doShare or, for channel 106 on live or video share fragments, takes a permission-and-watermark
 * path or a copy-link path. Expected order: onCreate creates the list, then a bind method runs,
 * then clicks arrive.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.share.fragment.callback.ShareDialogClickListener;
import app.live.share.fragment.callback.ShareWatermarkCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.chatcommon.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.fentetra.PlateShareFragment;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.AppInstallUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.shortvideo.ShortVidWatermarkManager;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.snsUtils.SnsBaseFragment;
import com.cmcm.util.PermissionUtil;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Subclasses supply the video, share type, share scene and the final doShare step; this class
 * receives share outcomes through onShareResult and slot taps through onClick.
 */
public abstract class DirectShareUIFragment extends SnsBaseFragment implements BaseShareModule.IShareResult, View.OnClickListener {
    public int shareLayout;
    public int shareMode;
    public LinkedList<ShareResUtil.ShareResData> shareResList;

    public BaseShareModule.LiveShareData liveShareData;
    public VideoDataInfo videoInfo;
    /**
     * Slot ids for the fourteen tappable share items; index k here, in shareIconIds and in
     * shareTitleIds all refer to the same slot, and onClick maps each of these ids to shareResList
     * index k.
     */
    public final int[] shareItemIds = new int[]{
        R.id.dlg_uplive_share_first,
        R.id.dlg_uplive_share_second,
        R.id.dlg_uplive_share_third,
        R.id.dlg_uplive_share_fourth,
        R.id.dlg_uplive_share_fifth,
        R.id.dlg_uplive_share_sixth,
        R.id.dlg_uplive_share_seventh,
        R.id.dlg_uplive_share_eighth,
        R.id.dlg_uplive_share_ninth,
        R.id.dlg_uplive_share_tenth,
        R.id.dlg_uplive_share_eleventh,
        R.id.dlg_uplive_share_twelfth,
        R.id.dlg_uplive_share_thirteenth,
        R.id.dlg_uplive_share_fourteenth,
    };

    public final int[] shareIconIds = new int[]{
        R.id.dlg_uplive_share_first_icon,
        R.id.dlg_uplive_share_second_icon,
        R.id.dlg_uplive_share_third_icon,
        R.id.dlg_uplive_share_fourth_icon,
        R.id.dlg_uplive_share_fifth_icon,
        R.id.dlg_uplive_share_sixth_icon,
        R.id.dlg_uplive_share_seventh_icon,
        R.id.dlg_uplive_share_eighth_icon,
        R.id.dlg_uplive_share_ninth_icon,
        R.id.dlg_uplive_share_tenth_icon,
        R.id.dlg_uplive_share_eleventh_icon,
        R.id.dlg_uplive_share_twelfth_icon,
        R.id.dlg_uplive_share_thirteenth_icon,
        R.id.dlg_uplive_share_fourteenth_icon,
    };

    public final int[] shareTitleIds = new int[]{
        R.id.dlg_uplive_share_first_title,
        R.id.dlg_uplive_share_second_title,
        R.id.dlg_uplive_share_third_title,
        R.id.dlg_uplive_share_fourth_title,
        R.id.dlg_uplive_share_fifth_title,
        R.id.dlg_uplive_share_sixth_title,
        R.id.dlg_uplive_share_seventh_title,
        R.id.dlg_uplive_share_eighth_title,
        R.id.dlg_uplive_share_ninth_title,
        R.id.dlg_uplive_share_tenth_title,
        R.id.dlg_uplive_share_eleventh_title,
        R.id.dlg_uplive_share_twelfth_title,
        R.id.dlg_uplive_share_thirteenth_title,
        R.id.dlg_uplive_share_fourteenth_title,
    };

    /**
     * These three arrays are sized to shareResList in the bind methods, so they stay null until
     * one of those methods has run.
     */
    public View[] shareViews;
    public ImageView[] mShareIcon;
    public TextView[] mShareTitle;

    public Activity mActivity;
    public ShortVidWatermarkManager watermarkManager;

    public ShareMgr shareMgr = null;

    /**
     * Set to true on every click that has video info; it is not read in this class.
     */
    public boolean shareClicked = false;

    /**
     * Channel id chosen by the last click; 0 until a slot is first resolved, and it keeps its old
     * value when onClick skips the slot lookup.
     */
    public int shareTo = 0;

    public static BaseShareModule.LiveShareData getLiveShareData(DirectShareUIFragment fragment) {
        return fragment.liveShareData;
    }

    public abstract VideoDataInfo getVideoInfo2();

    public abstract int getShareType();

    public abstract void doShare(int mShareTo);

    public abstract int getShareScene();

    /**
     * Stores the position as the manager's share count, which onClick later sends as the
     * LiveShareData score.
     */
    public void setShareMgrIndex(int position) {
        shareMgr.setShareCount(position);
    }

    public int getShareMode() {
        return shareMode;
    }

    public void setShareMode(int mode) {
        this.shareMode = mode;
    }

    public int getShareLayout() {
        return shareLayout;
    }

    public void setShareLayout(int mode) {
        this.shareLayout = mode;
    }


    /**
     * Request code 2 here must match the check in onRequestPermissionsResult, which resumes the
     * watermark share once storage access is granted.
     */
    public final void requestSharePermission() {
        if (PermissionUtil.hasMissingPermission(PermissionUtil.STORAGE_PERMISSIONS)) {
            PermissionUtil.requestPermissions(this.mActivity, PermissionUtil.STORAGE_PERMISSIONS, 2);
        } else {
            this.shareWithWatermark();
        }

    }

    @Override
    public void onShareResult(boolean suc, int shareChannel) {
        this.handleShareSuccess(suc);
    }

    public final void copyToClipboard(String shareUrl) {
        ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is saved with an empty label; only the URL text matters to whoever pastes it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", shareUrl));
    }

    /**
     * Empty hooks that subclasses may override; this class itself calls only onShareStateChanged,
     * from shareWithWatermark.
     */
    public void onShareTypeSelected(int type) {
    }

    public void onShareHidden() {
    }

    public void onShareStateChanged(boolean suc) {
    }

    public void handleShareSuccess(boolean suc) {
        // A successful share sets the shared flag in the service config, and when task 6 is
        // pending it also reports that task for the current user, keyed by the activity's hash
        // code.
        if (suc) {
            ServiceConfigManager.getInstance(this.mActivity).setWeatherShared(true);
        }

        if (suc && TaskManager.getInstance().isTaskPending(6)) {
            TaskRequestManager.getInstance().reportTask(AccountManager.getInstance().getUid(), "6", this.getActivity()
                .hashCode(), null);
        }

    }

    public LinkedList<ShareResUtil.ShareResData> getShareResList() {
        return this.shareResList;
    }

    public void loadShareList() {
        // The list is rebuilt from scratch, so calling this twice gives no duplicates; it needs
        // shareResList, which onCreate creates.
        this.shareResList.clear();
        HashMap<Integer, ShareResUtil.ShareResData> map = ShareResUtil.getShareResMap();
        // Channel ids come in the manager's order and are resolved through the resource map; ids
        // with no entry are dropped, so later entries move up a slot. For ids [a, b, c] with b
        // missing, the list becomes [A, C] and slot 2 shows C.
        int[] shareIds = this.shareMgr.getShareIcons(shareMgr.shareSource);
        int[] ids = shareIds;
        int count = shareIds.length;

        for(int i = 0; i < count; ++i) {
            int id = ids[i];
            ShareResUtil.ShareResData data = (ShareResUtil.ShareResData)map.get(id);
            if(data != null) {
                this.shareResList.add(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no video info, only a toast and a log entry result; no share state is changed.
        if(this.getVideoInfo2() == null) {
            ToastUtils.showToastRes(this.mActivity, R.string.data_null_tip, 0);
            LogHelper.d("share", "onClick getVideoInfo() == null");
        } else {
            videoInfo = this.getVideoInfo2().clone();
            // For sns type 531, the manager's share URL is written into the cloned video's proxy,
            // and build() is called so the change takes effect.
            if(getSnsType() == 531) {
                videoInfo.proxy.access_shareurl(shareMgr.getShareUrl(), 2);
                videoInfo.build();
            }
            this.shareClicked = true;
            this.liveShareData = new BaseShareModule.LiveShareData();
            this.liveShareData.setVideoData(videoInfo);
            this.liveShareData.setShareFrom(this.getSnsType());
            BaseShareModule.LiveShareData shareData = this.liveShareData;
            ShareMgr mgr = this.shareMgr;
            // The first entry of the manager's share types is only a default live type; the normal
            // share path replaces it with shareTo before sharing.
            int id = mgr.getShareTypes(shareMgr.shareSource)[0];
            shareData.setLiveType(id);
            this.liveShareData.setShowDialog(false);
            this.liveShareData.setScore(this.shareMgr.getShareCount());
            this.liveShareData.setShareId(this.getShareType());
            this.liveShareData.setShareTag(this.getShareScene());
            // The share text is worked out after the other fields are set, so it can use the video
            // data, type and tag already stored.
            shareData.extraText = shareData.getShareText(this.mActivity);
            ChatSDKUtil chatSdk = ChatSDKUtil.getInstance();
            boolean isLiveShare = chatSdk.getChatInterface().isLiveShareFragment(this);
            // A slot is mapped to a channel only for fragments that are not live, video or custom
            // share fragments; for those three, shareTo keeps its earlier value. Each slot id
            // reads the entry at the matching index, so the list must be at least as long as the
            // tapped slot's position.
            if(!isLiveShare && !ChatSDKUtil.getInstance().getChatInterface().isVideoShareFragment(this) && !ChatSDKUtil.getInstance().getChatInterface().isCustomShareFragment(this)) {
                id = view.getId();
                if(id == R.id.dlg_uplive_share_first) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(0)).id;
                } else if(id == R.id.dlg_uplive_share_second) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(1)).id;
                } else if(id == R.id.dlg_uplive_share_third) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(2)).id;
                } else if(id == R.id.dlg_uplive_share_fourth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(3)).id;
                } else if(id == R.id.dlg_uplive_share_fifth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(4)).id;
                } else if(id == R.id.dlg_uplive_share_sixth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(5)).id;
                } else if(id == R.id.dlg_uplive_share_seventh) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(6)).id;
                } else if(id == R.id.dlg_uplive_share_eighth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(7)).id;
                } else if(id == R.id.dlg_uplive_share_ninth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(8)).id;
                } else if(id == R.id.dlg_uplive_share_tenth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(9)).id;
                } else if(id == R.id.dlg_uplive_share_eleventh) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(10)).id;
                } else if(id == R.id.dlg_uplive_share_twelfth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(11)).id;
                } else if(id == R.id.dlg_uplive_share_thirteenth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(12)).id;
                } else if(id == R.id.dlg_uplive_share_fourteenth) {
                    this.shareTo = ((ShareResUtil.ShareResData)this.shareResList.get(13)).id;
                }
            }

            // The last channel is saved before any branch, even when the PlateShareFragment path
            // returns early below.
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLastShareChannel(this.shareTo);
            LogHelper.d("share", "onClick mShareTo = " + this.shareTo + " class = " + this.getClass().getSimpleName());
            // Instagram: share a watermarked video, or copy the link to the clipboard
            if(this.shareTo == 106 && (ChatSDKUtil.getInstance().getChatInterface().isLiveShareFragment(this) || ChatSDKUtil.getInstance().getChatInterface().isVideoShareFragment(this))) {
                // For sns type 525, the video is shared with a watermark after the storage
                // permission check. Any other type shows a dialog whose OK button goes to
                // ShareDialogClickListener with the current share mode, and the link is copied at
                // once, without waiting for OK.
                if(getSnsType() == 525) {
                    this.requestSharePermission();
                } else {
                    int shareMode = this.shareMgr.getShareMode();
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.getContext());
                    builder.setMessage(this.getString(R.string.share_url_tip));
                    builder.setPositiveButton(R.string.ok, new ShareDialogClickListener(this, shareMode));
                    MyAlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    String url = this.shareMgr.buildShareUrl(videoInfo.getShareUrl(), "Instagram");
                    this.copyToClipboard(ShareMgr.addKidParam(url, this.getSnsType()));
                }
            } else {
                // A PlateShareFragment that has no share info yet asks for the share image and
                // returns before shareVideo and doShare, so a later tap has to complete the share.
                if(this instanceof PlateShareFragment) {
                    if(!((PlateShareFragment)this).hasShareInfo()) {
                        ((PlateShareFragment)this).requestShareImage(view);
                        return;
                    }
                } else if(this.shareTo == 114 && ChatSDKUtil.getInstance().getChatInterface().isVideoShareFragment(this)) {
                    videoInfo.proxy.access_status(3, 2);
                    videoInfo.build();
                }

                // The chosen channel replaces the default live type, then the manager gets the
                // data before the subclass's doShare runs.
                this.liveShareData.setLiveType(this.shareTo);
                this.shareMgr.shareVideo(this.liveShareData);
                this.doShare(this.shareTo);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured here and used for toasts, dialogs and config, so methods that
        // use mActivity rely on onCreate having run.
        this.mActivity = this.getActivity();
        this.shareResList = new LinkedList<>();
    }

    @Override
    public void onDestroy() {
        // shareMgr starts as null and is not set in this class, so when nothing has assigned it,
        // teardown is skipped.
        if(this.shareMgr != null) {
            this.shareMgr.notifyShareFinished();
            this.shareMgr.resetShare();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission state is checked again instead of reading grantResults; if storage is
        // still missing, the denied-permission dialog is shown.
        if(requestCode == 2) {
            if(!PermissionUtil.hasMissingPermission(PermissionUtil.STORAGE_PERMISSIONS)) {
                this.shareWithWatermark();
            } else {
                PermissionUtil.showPermissionDeniedDialog(this.mActivity, permissions, false, 291, null);
            }
        }

    }

    public final void shareWithWatermark() {
        // Each call creates a new watermark manager bound to the shared watermarkCallback; it uses
        // videoInfo, which only onClick sets.
        if(this.isActivityAlive()) {
            this.watermarkManager = new ShortVidWatermarkManager(this.mActivity, this.mBaseHandler, watermarkCallback);
            // If the target app's package is not installed, the user sees a toast, the callback
            // gets onError, and the subclass is told the share did not start.
            if(!AppInstallUtils.isAppInstalled("com.instagram.android")) {
                ToastUtils.showToastText(this.mActivity, this.mActivity.getResources()
                        .getString(R.string.share_error_instagram_not_install), 0);
                watermarkCallback.onError();
                this.onShareStateChanged(false);
            } else {
                this.onShareStateChanged(true);
                // Watermark input comes from the clicked video: its id, source URL and uploader
                // name, with source fixed at 1.
                ShortVidWatermarkManager.VideoWatermarkInfo info = new ShortVidWatermarkManager.VideoWatermarkInfo();
                info.videoid = videoInfo.getVideoId();
                info.url = videoInfo.getVideoSource();
                info.source = 1;
                info.text = videoInfo.getUname();
                this.watermarkManager.addWatermark(info);
            }
        }
    }

    /**
     * Expects at most fourteen list entries, one per slot id; each shown slot is made visible and
     * gets this fragment as its click listener.
     */
    public void bindShareViews(View view) {
        this.loadShareList();
        int count = this.shareResList.size();
        shareViews = new View[count];

        mShareIcon = new ImageView[count];

        mShareTitle = new TextView[count];
        for(int i = 0; i < count; ++i) {
            ShareResUtil.ShareResData data = this.shareResList.get(i);
                this.shareViews[i] = view.findViewById(this.shareItemIds[i]);
                this.shareViews[i].setOnClickListener(this);
                this.shareViews[i].setVisibility(View.VISIBLE);

                this.mShareIcon[i] = view.findViewById(this.shareIconIds[i]);
                this.mShareIcon[i].setImageResource(data.iconRes);

                this.mShareTitle[i] = view.findViewById(this.shareTitleIds[i]);
                this.mShareTitle[i].setText(data.titleRes);
        }
    }

    public void bindShareViewsBounded(View view) {
        this.loadShareList();
        int count = this.shareResList.size();
        shareViews = new View[count];

        mShareIcon = new ImageView[count];

        mShareTitle = new TextView[count];
        // The loop stops at the shorter of the list and the fourteen slot ids, so extra channels
        // get no slot and their array entries stay null.
        for(int i = 0; i < count && i < shareItemIds.length; ++i) {
            ShareResUtil.ShareResData data = this.shareResList.get(i);
            this.shareViews[i] = view.findViewById(this.shareItemIds[i]);
            this.shareViews[i].setOnClickListener(this);
            this.shareViews[i].setVisibility(View.VISIBLE);

            this.mShareIcon[i] = view.findViewById(this.shareIconIds[i]);
            this.mShareIcon[i].setImageResource(data.iconRes);

            this.mShareTitle[i] = view.findViewById(this.shareTitleIds[i]);
            this.mShareTitle[i].setText(data.titleRes);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Created when the fragment is constructed, before onCreate, and shared by every watermark
     * manager this fragment makes.
     */
    public ShortVidWatermarkManager.ShortVidWaterMarkCallback watermarkCallback = new ShareWatermarkCallback(this);

}
