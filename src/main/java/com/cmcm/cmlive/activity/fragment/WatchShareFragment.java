/*
 * Shows a share panel during playback and forwards every share event to a host-supplied
 * OnShareCallback. onCreateView inflates the root view once and keeps it, and onViewCreated then
 * binds the views and a fresh adapter through initView. The host then calls show or showPortrait,
 * which store the video, create the ShareMgr once, set its mode and load the share list.
 * updateShareLayout then limits the grid to eight entries and updateGridLayout sizes the
 * RecyclerView to its rows. The overridden hooks doShare, onShareTypeSelected, onShareStateChanged
 * and onShareHidden each forward to the callback when one is set, and onResume finishes a share
 * after returning from another app.
 */
package com.cmcm.cmlive.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.video.fragment.callback.HideAnimationListener;
import app.live.video.fragment.callback.ShareAdapterListener;
import app.live.video.fragment.callback.ShowAnimationListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.user.share.CMSShareConfig;
import com.cmcm.user.share.ShareAdapter;
import com.cmcm.util.TriviaReportUtil;

import java.util.LinkedList;

public class WatchShareFragment extends DirectShareUIFragment {
    /**
     * Optional host listener; every forward below checks it for null first.
     */
    public OnShareCallback shareCallback;
    public RecyclerView mRecyclerView;
    public TextView mShareTitle;
    public boolean isLandscape;
    public TextView shareCountView;
    public View mRootView;
    public ShareAdapter shareAdapter;
    public View moreIcon;
    public LoadingDlgManager loadingDialog;
    /**
     * Set by show and showPortrait; doShare does nothing while it is null, and getSnsType reads it
     * when shareScene is 0.
     */
    public VideoDataInfo videoInfo4;

    public int shareScene = 0; // shareScene != 0 表示为特殊的分享类型，单独传
    @Override
    public int getShareScene() {
        return getShareMode();
    }

    @Override
    public int getShareType() {
        return getShareLayout();
    }

    @Override
    public void doShare(int type) {
        // Without a video there is no extra data to report, so neither the report nor the callback
        // fires.
        if(videoInfo4 == null){
            return;
        }
        // The adapter type is turned into a platform code before it is posted with the video's
        // extra data.
        int platformType = ShareMgr.toPlatformType(type);
        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
        postALGDataUtil.postStringIntFlagTask(videoInfo4.getExtraC(),platformType);
        if(shareCallback!=null){
            shareCallback.onShareReported(type);
        }
        // Only scene 532 sends the extra channel report, with the owner uid, video id and the raw
        // adapter type.
        if(shareScene == 532){
            String ownerUid = videoInfo4 == null ? "":videoInfo4.getUserId();
            String videoId = videoInfo4 == null ? "":videoInfo4.getVideoId();
            TriviaReportUtil.reportShareChannel(1, ownerUid, videoId, type);
        }
    }

    @Override
    public void onShareTypeSelected(int type) {
        if (shareCallback != null){
            shareCallback.onPlatformSelected(type);
        }
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }
    public void setShareCount(int shareCount) {
        if(shareCountView !=null) {
            shareCountView.setText(shareCount + "");
        }
    }

    @Override
    public boolean isPageReady() {
        // Reads mRootView directly, so it can only be called after onCreateView has run.
        return mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo4;
    }

    @Override
    public int getSnsType() {
        // shareScene 非0时直接使用，否则按视频状态返回分享类型
        if(shareScene !=0)return shareScene;
        // Checks run in order: live allowed gives 525, else online gives 525's neighbour 513, else
        // the viewer being the owner gives 514, otherwise 518.
        return videoInfo4.isLiveAllowed() ? 525 : (videoInfo4.isOnline()?513:(TextUtils.equals(videoInfo4.getUserId(), AccountManager.getInstance().getUid()) ? 514 : 518));
    }

    @SuppressWarnings("WeakerAccess")
    public interface OnShareCallback {
        public void onPlatformSelected(int sns);
        public void onShareVisibilityChanged(boolean isVisible);
        public void onShareReported( int shareTo);

        public void onShareDismissed();

    }

    public void showLoading(boolean isShow){
        // The dialog is created lazily with the current activity and reused afterwards.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDlgManager(getActivity());
        }
        if(isShow){
            // Skips show when the dialog is already up, so repeated calls do not stack dialogs.
            if(!loadingDialog.isShowing()){
                loadingDialog.show(1 , R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog.hide();
        }
    }

    @Override
    public void onShareStateChanged(boolean isVisible) {
        if (shareCallback != null) {
            shareCallback.onShareVisibilityChanged(isVisible);
        }
    }
	public void animateShareBar(Boolean bShow) {
        Animation animationShowBar;
        if (bShow) {
            // The view is made visible before the show animation starts so that the animation can
            // be seen; the hide path leaves visibility unchanged here.
            mRootView.setVisibility(View.VISIBLE);
            mRootView.requestFocus();
            animationShowBar = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
            animationShowBar.setAnimationListener(new ShowAnimationListener(this));
        } else {
            animationShowBar = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_hide);
            animationShowBar.setAnimationListener(new HideAnimationListener(this));
        }
        mRootView.startAnimation(animationShowBar);
    }
    public final void updateShareLayout(boolean isLandspace) {
	    // Returns before storing the orientation, so isLandscape keeps its old value when the
	    // activity is gone.
	    if(!isActivityAlive()){
	        return;
        }
        this.isLandscape = isLandspace;
        LinkedList<ShareResUtil.ShareResData> dataList = new LinkedList<>();
        // With more than eight entries only the first eight are shown and null entries are
        // skipped, so fewer may appear; e.g. 11 entries show 8 plus the more icon, and tapping it
        // shows all 11.
        if (shareResList.size() > 8) {
            moreIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < 8; i++) {
                ShareResUtil.ShareResData resData = shareResList.get(i);
                if (resData != null) {
                    dataList.add(resData);
                }
            }
            if(shareAdapter != null){
                shareAdapter.setData(dataList);
            }
        } else {
            moreIcon.setVisibility(View.GONE);
            if(shareAdapter != null){
                shareAdapter.setData(shareResList);
            }
        }
        
        if (isLandspace) {
            mShareTitle.setGravity(Gravity.CENTER);
        } else {
            mShareTitle.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Must run after setData, because the row count comes from the adapter's current data
        // size.
        updateGridLayout();
	}


    public void initView() {
        mShareTitle = (TextView) mRootView.findViewById(R.id.tv_watch_share_title);
        shareCountView = (TextView) mRootView.findViewById(R.id.tv_share_num);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        moreIcon = mRootView.findViewById(R.id.more_icon);

        // A new adapter is made on every initView, so after a view recreation the old adapter is
        // dropped.
        shareAdapter = new ShareAdapter(getActivity());
        shareAdapter.setListener(new ShareAdapterListener(this));
        // Tapping more shows the full list, hides the icon and resizes the grid for the extra
        // rows.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreIcon.setVisibility(View.GONE);
                shareAdapter.setData(shareResList);
                updateGridLayout();
            }
        });
        String cloudShareText = CMSShareConfig.getShareText(1);
        // Prefers the cloud-configured text for key 1 and falls back to the built-in string when
        // that text is empty.
        mShareTitle.setText(TextUtils.isEmpty(cloudShareText)?ApplicationDelegate.getApplication().getString(R.string.share_dialog_content):cloudShareText);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareMgr != null){
            // Forwards the result to the share manager so that it can handle results from share
            // activities.
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and returned again on later calls, so field references to its
        // children stay valid.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_watch_share,null);
        }
        return mRootView;
    }
    @Override
    public void onDestroy() {
        if (shareMgr != null) {
            // The share manager is notified and reset before super.onDestroy runs.
            shareMgr.notifyShareFinished();
            shareMgr.resetShare();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
	    showLoading(false);
        // 100、101、113 这几种分享去向不做分享成功处理
        if(shareTo != 100 && shareTo != 101 && shareTo != 113){
            if(videoInfo4 != null && !videoInfo4.isLiveAllowed()){
                handleShareSuccess(shareClicked);
            }
        }
        shareClicked = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onShareHidden() {
        if(shareCallback!=null){
            shareCallback.onShareDismissed();
        }
    }

    public final void updateGridLayout() {
        int spanCount = isLandscape ? 8 : 4;
        int dataSize = shareAdapter.getData().size();
        int yushu = dataSize%spanCount;
        // Rounds up: portrait has 4 columns, so 6 items give 6%4=2, which adds 1 to 6/4=1 for 2
        // rows and a height of 152dp; landscape with 8 items gives 1 row.
        int rows = (yushu == 0 ? 0 : 1)+ dataSize/spanCount;
        if (mRecyclerView != null && shareAdapter != null) {
            // The layout manager is rebuilt on each call so the column count follows the current
            // orientation.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            mRecyclerView.setAdapter(shareAdapter);
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.dp2px(76)*rows);
            mRecyclerView.setLayoutParams(linearLp);
        }
    }

    public void setDefaultShareTitle() {
        if (mShareTitle != null)
            mShareTitle.setText(getString(R.string.short_video_share));
    }

    public void show(boolean isLandspace, VideoDataInfo info, int shareMode) {
        
	    // The video is stored first because getSnsType reads it when shareScene is 0.
	    this.videoInfo4 = info;
        // The manager is created only once, so the type from the first call stays fixed; later
        // calls only change its mode.
        if (shareMgr == null) {
            int shareType = shareScene == 0?getSnsType():shareScene;
            shareMgr = new ShareMgr(this,shareType);
        }
        shareMgr.setShareMode(shareMode);
	    loadShareList();
	    updateShareLayout(isLandspace);

    }

    /**
     * Same steps as show, with the layout fixed to portrait.
     */
    public void showPortrait(VideoDataInfo info, int shareMode) {
        this.videoInfo4 = info;
        if (shareMgr == null) {
            int shareType = shareScene == 0?getSnsType():shareScene;
            shareMgr = new ShareMgr(this,shareType);
        }
        shareMgr.setShareMode(shareMode);
        loadShareList();
        updateShareLayout(false);
    }

    public void setShareCallback(OnShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

}
