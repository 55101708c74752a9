/*
 * Base class for share panels: it lists share channels in up to fourteen fixed layout slots and
 * sends the current video through mShareMgr when a slot is clicked. Subclasses supply the manager,
 * the video, the scene and the video type, and react through onShareSuccess and the empty progress
 * hooks. initialShareData builds mShareDataList from the manager's list filtered through
 * ShareChannels, and one of the initShareView variants binds that list to views. onClick then
 * builds a ShareData, resolves the target channel and shares. For one channel and source pair, it
 * instead asks for storage permission and watermarks the video, and the share is sent from the
 * watermark callback.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.snsUtils.SnsBaseFragment;
import com.app.util.PermissionUtil;
import com.app.view.ServerImageUtils;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.vcall.sevencontrol.ui.LiveRoomShareFragment;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.prefs.AppPreferences;
import app.live.report.LiveShareBase;
import app.config.PackageUtils;
import app.config.ShareChannels;
import app.user.session.UserSession;
import app.video.WatermarkVideoMaker;
import app.task.TaskManager;
import app.task.TaskRequester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class DirectShareUIFragment extends SnsBaseFragment implements LiveShareBase.ShareResultListener, View.OnClickListener {
    private static final String TAG = DirectShareUIFragment.class.getCanonicalName();
    /**
     * Parallel tables of slot ids: index i in this, mShareIconID and mShareTitleID names the
     * layout, icon and title of the i-th entry in mShareDataList, so the panel has at most
     * fourteen slots.
     */
    private final int[] mShareLayoutID = {
            R.id.dlg_uplive_share_first,R.id.dlg_uplive_share_second,R.id.dlg_uplive_share_third,
            R.id.dlg_uplive_share_fourth,R.id.dlg_uplive_share_fifth,R.id.dlg_uplive_share_sixth,
            R.id.dlg_uplive_share_seventh,R.id.dlg_uplive_share_eighth,R.id.dlg_uplive_share_ninth,
            R.id.dlg_uplive_share_tenth,R.id.dlg_uplive_share_eleventh,R.id.dlg_uplive_share_twelfth,
            R.id.dlg_uplive_share_thirteenth,R.id.dlg_uplive_share_fourteenth,
    };
    private final int[] mShareIconID = {
            R.id.dlg_uplive_share_first_icon,R.id.dlg_uplive_share_second_icon,
            R.id.dlg_uplive_share_third_icon,R.id.dlg_uplive_share_fourth_icon,
            R.id.dlg_uplive_share_fifth_icon,R.id.dlg_uplive_share_sixth_icon,
            R.id.dlg_uplive_share_seventh_icon,R.id.dlg_uplive_share_eighth_icon,
            R.id.dlg_uplive_share_ninth_icon,R.id.dlg_uplive_share_tenth_icon,
            R.id.dlg_uplive_share_eleventh_icon,R.id.dlg_uplive_share_twelfth_icon,
            R.id.dlg_uplive_share_thirteenth_icon,R.id.dlg_uplive_share_fourteenth_icon,
    };
    private final int[] mShareTitleID = {
            R.id.dlg_uplive_share_first_title,R.id.dlg_uplive_share_second_title,
            R.id.dlg_uplive_share_third_title,R.id.dlg_uplive_share_fourth_title,
            R.id.dlg_uplive_share_fifth_title,R.id.dlg_uplive_share_sixth_title,
            R.id.dlg_uplive_share_seventh_title,R.id.dlg_uplive_share_eighth_title,
            R.id.dlg_uplive_share_ninth_title,R.id.dlg_uplive_share_tenth_title,
            R.id.dlg_uplive_share_eleventh_title,R.id.dlg_uplive_share_twelfth_title,
            R.id.dlg_uplive_share_thirteenth_title,R.id.dlg_uplive_share_fourteenth_title,
    };
    public static final String URL_CAP_DEFAULT = ServerImageUtils.DEFAULT_SERVER_NEW() + "share_default.webp";
    public ShareMgr mShareMgr = null;

    private View[] mShareLayout;
    private TextView[] mShareTitle;
    private ImageView[] mShareIcon;
    /**
     * Visible channels in slot order; rebuilt by initialShareData and read by position in onClick.
     */
    public LinkedList<ShareChannels.ShareChannel> mShareDataList = new LinkedList<ShareChannels.ShareChannel>();
    public int mShareSource;
    private String mShortId;
    /**
     * Set to true on every click that gets past the null-video check; it is never reset here.
     */
    public boolean mClickedShare = false;
    /**
     * Target channel id; onClick sets it from the clicked slot only for fragments outside the four
     * special kinds, which otherwise keep whatever value was assigned before.
     */
    public int mShareTo = 0;

    /**
     * Per-click copy of the video info; the proxy changes in onClick and the watermark path work
     * on this clone, not on the object getVideoInfo returns.
     */
    private VideoDataInfo tmpVideoInfo;
    public boolean isHost;
    private int mShareScenes;
    private Activity mActivity;
    private LiveShareBase.ShareData mSharedata;
    private int mShareVidType;
    public WatermarkVideoMaker mWatermarkMgr;


    /**
     * Plays the show or hide animation on mRootView, which must already be inflated.
     */
    public void show(Boolean isShow) {
        Animation ani = null;
        if (isShow) {
            // Made visible before the show animation starts so the animation can be seen.
            mRootView.setVisibility(View.VISIBLE);
            mRootView.requestFocus();
            ani = AnimationUtils.loadAnimation(AppState.getApplication(),
                    R.anim.chat_giftbar_show);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    mRootView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ani = AnimationUtils.loadAnimation(AppState.getApplication(),
                    R.anim.chat_giftbar_hide);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Hidden only when the hide animation ends, so the animation plays on a
                    // visible view.
                    mRootView.setVisibility(View.GONE);
                }
            });
        }
        mRootView.startAnimation(ani);
    }

    public abstract void showLoading(boolean isShow);

    /**
     * Keeps the manager's channel order but keeps only ids that ShareChannels knows, storing the
     * ShareChannels entries. For example, manager ids [a, b, c] with b missing from the map give
     * two entries, a then c. mShareMgr must be set before this is called.
     */
    public void initialShareData() {
        mShareDataList.clear();
        HashMap<Integer, ShareChannels.ShareChannel> chatMap = ShareChannels.getChannelMap();
        List<ShareChannels.ShareChannel> localMap = mShareMgr.getShareList();
        Iterator<ShareChannels.ShareChannel> i = localMap.iterator();
        while (i.hasNext()) {
            ShareChannels.ShareChannel channel = i.next();
            ShareChannels.ShareChannel matchChannel = chatMap.get(channel.channelId);
            if (matchChannel != null) {
                mShareDataList.add(matchChannel);
            }
        }
    }

    /**
     * Binds each channel to its slot and makes that slot visible and clickable. The loop has no
     * cap, so it relies on the list holding at most fourteen entries.
     */
    public void initShareView(View view) {
        initialShareData();
        int max = mShareDataList.size();
        mShareLayout = new View[max];
        mShareIcon = new ImageView[max];
        mShareTitle = new TextView[max];
        for (int i = 0; i < max; i++) {
            ShareChannels.ShareChannel channel = mShareDataList.get(i);
            mShareLayout[i] = view.findViewById(mShareLayoutID[i]);
            mShareLayout[i].setOnClickListener(this);
            mShareLayout[i].setVisibility(View.VISIBLE);

            mShareIcon[i] = (ImageView)view.findViewById(mShareIconID[i]);
            mShareIcon[i].setImageResource(channel.iconRes);

            mShareTitle[i] = (TextView)view.findViewById(mShareTitleID[i]);
            mShareTitle[i].setText(channel.nameRes);
        }
    }

    /**
     * Same binding as initShareView, but it stops at the fourteenth slot; extra channels get no
     * view, and their array entries stay null.
     */
    public void initShareViewNew(View view) {
        initialShareData();
        int max = mShareDataList.size();
        mShareLayout = new View[max];
        mShareIcon = new ImageView[max];
        mShareTitle = new TextView[max];
        for (int i = 0; i < max && i < mShareLayoutID.length; i++) {
            ShareChannels.ShareChannel channel = mShareDataList.get(i);
            mShareLayout[i] = view.findViewById(mShareLayoutID[i]);
            mShareLayout[i].setOnClickListener(this);
            mShareLayout[i].setVisibility(View.VISIBLE);

            mShareIcon[i] = (ImageView)view.findViewById(mShareIconID[i]);
            mShareIcon[i].setImageResource(channel.iconRes);

            mShareTitle[i] = (TextView)view.findViewById(mShareTitleID[i]);
            mShareTitle[i].setText(channel.nameRes);
        }
    }

    /**
     * Binds icons only; mShareTitle is not rebuilt, so title views from an earlier bind stay as
     * they were.
     */
    public void initShareViewNoTitle(View view) {
        initialShareData();
        int max = mShareDataList.size();
        mShareLayout = new View[max];
        mShareIcon = new ImageView[max];
        for (int i = 0; i < max; i++) {
            ShareChannels.ShareChannel channel = mShareDataList.get(i);
            mShareLayout[i] = view.findViewById(mShareLayoutID[i]);
            mShareLayout[i].setOnClickListener(this);
            mShareLayout[i].setVisibility(View.VISIBLE);

            mShareIcon[i] = (ImageView)view.findViewById(mShareIconID[i]);
            mShareIcon[i].setImageResource(channel.iconRes);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. For example, 10 dip at density
     * 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onResult(boolean isSuccess, int index) {
        showShareTaskReward(isSuccess);
    }

    /**
     * Marks a successful share in preferences and, when task 6 is enabled, consumes that task for
     * the current user, keyed by the activity's hashCode. Failures change nothing.
     */
    public void showShareTaskReward(boolean isSuccess) {
        if (isSuccess) {
            AppPreferences.initInstance(mActivity).setWeatherShared(true);
        }
        if (isSuccess && TaskManager.getInstance().isGiftBroadcastEnabledFor(6)) {
            TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(), "6",
                    getActivity().hashCode(), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the permission request, toasts and watermark maker all need the
        // activity after creation.
        mActivity = this.getActivity();
    }

    /**
     * The score becomes the manager's max length, which onClick copies into the ShareData extra.
     */
    public void setEatGameScore(int score) {
        mShareMgr.setMaxLength(score);
    }

    /**
     * Cancels any pending share and then releases the manager before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (mShareMgr != null) {
            mShareMgr.onShareCancel();
            mShareMgr.dismissAndRelease();
        }

        super.onDestroy();
    }


    /**
     * Only a LinearLayout is affected: its direct children become GONE, and any other view is left
     * unchanged.
     */
    public void makeChildrenInvisible(View content) {
        if (content instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout)content;
            int max = linearLayout.getChildCount();
            for (int i = 0; i < max; i++) {
                View child = linearLayout.getChildAt(i);
                child.setVisibility(View.GONE);
            }
        }
    }

    public void setShareSource(int source) {
        this.mShareSource = source;
    }

    public void setShortId(String shortId) {
        this.mShortId = shortId;
    }

    public String getShortId() {
        return this.mShortId;
    }

    /**
     * Share entry point for every slot. A null video stops with a toast; otherwise a ShareData is
     * built from the cloned video and sent for the chosen channel, and onShareSuccess is called
     * right after the share request, not on a confirmed result.
     */
    @Override
    public void onClick(final View v) {

        if (getVideoInfo() == null) {
            ToastUtils.showToastFromRes(mActivity, R.string.data_null_tip, Toast.LENGTH_SHORT);
            LogHelper.d("share", "onClick getVideoInfo() == null");
            return;
        }

        tmpVideoInfo = getVideoInfo().clone();

        // For source 219, the clone's share URL is updated through its proxy with the manager's
        // caption and then reloaded, before it goes into the ShareData.
        if (getSourceFrom() == 219) {
            tmpVideoInfo.proxy.access_shareurl(mShareMgr.getCaption(), 2);
            tmpVideoInfo.reload();
        }

        mClickedShare = true;
        mSharedata = new LiveShareBase.ShareData();
        mSharedata.setVideoInfo(tmpVideoInfo);
        mSharedata.setShareFrom(getSourceFrom());
        // The index first holds the manager's first channel; get(0) needs a non-empty list, and
        // the index is overwritten with mShareTo before any share is sent.
        List<ShareChannels.ShareChannel> mList = mShareMgr.getShareList();
        mSharedata.setIndex(mList.get(0).channelId);
        mSharedata.setSkipCheck(false);
        mSharedata.setExtra(mShareMgr.getMaxLength());
        mSharedata.setVidType(getVidType());
        mSharedata.setShareStyle(getShareScenes());
        mSharedata.setPkHost(isHost);
        mSharedata.desc = mSharedata.getShareText();
        // These four subclass kinds skip the slot-id lookup below and share to the channel already
        // in mShareTo.
        boolean isGuide = this instanceof WatchShareFragment;
        boolean isLive = this instanceof LiveShareFragment;
        boolean isNotReplay = this instanceof LiveRoomShareFragment;
        boolean isOtherLive = this instanceof OtherShareFragment;
        // Each slot id maps to the same position in mShareDataList. For example, a click on the
        // third slot shares to mShareDataList.get(2).
        if (!isGuide && !isLive && !isNotReplay && !isOtherLive) {
            int id = v.getId();
            if (id == R.id.dlg_uplive_share_first) {
                mShareTo = mShareDataList.get(0).channelId;
            } else if (id == R.id.dlg_uplive_share_second) {
                mShareTo = mShareDataList.get(1).channelId;
            } else if (id == R.id.dlg_uplive_share_third) {
                mShareTo = mShareDataList.get(2).channelId;
            } else if (id == R.id.dlg_uplive_share_fourth) {
                mShareTo = mShareDataList.get(3).channelId;
            } else if (id == R.id.dlg_uplive_share_fifth) {
                mShareTo = mShareDataList.get(4).channelId;
            } else if (id == R.id.dlg_uplive_share_sixth) {
                mShareTo = mShareDataList.get(5).channelId;
            } else if (id == R.id.dlg_uplive_share_seventh) {
                mShareTo = mShareDataList.get(6).channelId;
            } else if (id == R.id.dlg_uplive_share_eighth) {
                mShareTo = mShareDataList.get(7).channelId;
            } else if (id == R.id.dlg_uplive_share_ninth) {
                mShareTo = mShareDataList.get(8).channelId;
            } else if (id == R.id.dlg_uplive_share_tenth) {
                mShareTo = mShareDataList.get(9).channelId;
            } else if (id == R.id.dlg_uplive_share_eleventh) {
                mShareTo = mShareDataList.get(10).channelId;
            } else if (id == R.id.dlg_uplive_share_twelfth) {
                mShareTo = mShareDataList.get(11).channelId;
            } else if (id == R.id.dlg_uplive_share_thirteenth) {
                mShareTo = mShareDataList.get(12).channelId;
            } else if (id == R.id.dlg_uplive_share_fourteenth) {
                mShareTo = mShareDataList.get(13).channelId;
            }
        }

        // Records the chosen channel in preferences before sharing, even when the permission path
        // below ends without sharing.
        AppPreferences.initInstance(AppState.getApplication()).setLastShareChannel(mShareTo);
        LogHelper.d("share", "onClick mShareTo = " + mShareTo + " class = " + getClass().getSimpleName());
        // Channel 106 from the first three fragment kinds returns here. Source 213 goes through
        // the permission and watermark path, and onShareSuccess is then called from the callback;
        // other sources share directly.
        if (mShareTo == 106 && (isGuide || isLive || isNotReplay)) {
            if (getSourceFrom() == 213){
                checkStoragePermission();
            }else {
                // The share mode is read and written back unchanged around setting the index, so
                // sharing uses the mode the manager already had.
                int oldMode = mShareMgr.getShareMode();
                mSharedata.setIndex(mShareTo);
                mShareMgr.setShareMode(oldMode);
                mShareMgr.shareVideo(mSharedata);
                onShareSuccess(mShareTo);
            }
            return;
        }
        // For channel 114 on a live fragment, the clone's status is updated through its proxy and
        // reloaded before the share.
        if(mShareTo == 114 && isLive){
            tmpVideoInfo.proxy.access_status(3, 2);
            tmpVideoInfo.reload();
        }

        mSharedata.setIndex(mShareTo);
        mShareMgr.shareVideo(mSharedata);
        onShareSuccess(mShareTo);


    }


    /**
     * Request code 2 links this request to onRequestPermissionsResult, which resumes the watermark
     * share once permission is granted.
     */
    private void checkStoragePermission() {
        if(PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)){
            PermissionUtil.requestPermission(mActivity,PermissionUtil.PERMISSIONS_STORAGE,2);
        }else{
            shareShortVideoToIns();
        }

    }

    /**
     * Only request code 2 is handled. If storage permission is still missing after the result, a
     * missing-permission dialog is shown instead of sharing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2){
            if(!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)){
                shareShortVideoToIns();
            }else{
                PermissionUtil.showMissingPermissionDialog(mActivity,permissions,false,291,null);
            }
        }
    }

    // Watermarks the video first; the result is shared from waterMarkCallback.
    private void shareShortVideoToIns() {

        // Stops quietly if the activity is gone, because the maker, toasts and resources below all
        // need it.
        if (!isActivityAlive()) return;

        // The maker is created before the package check, so the error path below can still go
        // through waterMarkCallback.
        mWatermarkMgr = new WatermarkVideoMaker(this.mActivity, mBaseHandler, waterMarkCallback);
        // If the required app is missing, the user sees a toast and the failure hook runs through
        // onError; the progress UI is hidden and nothing is shared.
        if (!PackageUtils.isPackageInstalled("com.instagram.android")) {
            ToastUtils.showToastFromText(mActivity, mActivity.getResources().getString(R.string.share_error_instagram_not_install), Toast.LENGTH_SHORT);
            waterMarkCallback.onError();
            showShareInsProgress(false);
            return;
        }
        // Progress stays shown until onSuccess hides it; onError does not hide it here, so
        // subclasses handle it in shareInsWatermarkFailed.
        showShareInsProgress(true);
        WatermarkVideoMaker.WatermarkInfo waterInfo = new WatermarkVideoMaker.WatermarkInfo();
        tmpVideoInfo.getVid();
        // The watermark input is the clone's video source, and the overlay text is the uploader
        // name from the same clone.
        waterInfo.path = tmpVideoInfo.getVideoSource();
        waterInfo.text = tmpVideoInfo.getUname();
        mWatermarkMgr.startWatermark(waterInfo);
    }

    private void clip(String vid)
    {

        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("", vid);
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * Receives the watermark maker's results; onSuccess finishes the share that onClick started
     * for channel 106 with source 213.
     */
    private WatermarkVideoMaker.WatermarkCallback waterMarkCallback = new WatermarkVideoMaker.WatermarkCallback() {
        @Override
        public void onError() {
            shareInsWatermarkFailed();
        }

        @Override
        public void onSuccess(Object retObj) {
            // The result is cast to EditVideoInfo, so the maker must return that type on success.
            BaseMediaHelper.EditVideoInfo mEditVideoInfo = (BaseMediaHelper.EditVideoInfo) retObj;
            // Sets the ShareData video's entry id to the watermarked file's output path before
            // sharing it to mShareTo.
            mSharedata.videoInfo.setEntryId(mEditVideoInfo.mOutputPath);
            mSharedata.setIndex(mShareTo);
            mShareMgr.shareVideo(mSharedata);
            onShareSuccess(mShareTo);

            showShareInsProgress(false);
        }

        @Override
        public void onProgress(int progress) {
            shareInsProgress(progress);
        }
    };

    /**
     * Hook for watermark failure and a missing app; empty here, and subclasses may override it.
     */
    public void shareInsWatermarkFailed(){

    }

    /**
     * Hook that receives each progress value from the watermark maker; empty here.
     */
    public void shareInsProgress(int progress){

    }

    /**
     * Subclasses return the share style that onClick puts into ShareData.
     */
    public abstract int getShareScenes();

    public int getmShareScenes() {
        return mShareScenes;
    }

    public void setmShareScenes(int mShareScenes) {
        this.mShareScenes = mShareScenes;
    }

    public int getmShareVidType() {
        return mShareVidType;
    }

    public void setmShareVidType(int mShareVidType) {
        this.mShareVidType = mShareVidType;
    }

    public LinkedList<ShareChannels.ShareChannel> getShareDataList() {
        return this.mShareDataList;
    }

    /**
     * Called right after each share request is handed to the manager, with the channel id used.
     */
    public abstract void onShareSuccess(int shareChannel);

    public abstract VideoDataInfo getVideoInfo();

    public abstract int getVidType();

    /**
     * Hook to show or hide watermark progress; empty here.
     */
    public void showShareInsProgress(boolean isShow) {

    }


    public enum FromType {
        FROM_QR,
        FROM_USER_PAGE,
        FROM_ANCHOR_PAGE,
        FROM_SEARCH_PAGE
    }
}
