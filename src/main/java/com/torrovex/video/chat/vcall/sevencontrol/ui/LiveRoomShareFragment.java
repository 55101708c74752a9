/*
 * Shows a grid of share channels for a live room, works out the numeric share source from host and
 * viewer state, and hands a tapped channel to the inherited share handling. onCreate creates the
 * ShareMgr. onCreateView inflates the root view once. onViewCreated then runs initView before
 * initData, so the adapter exists before items are given to it. A channel tap stores its id in the
 * inherited mShareTo and then calls the inherited onClick with the root view. showShare can later
 * swap in new video info and a new share mode.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.share.ShareAdapter;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.core.SuccessCallback;
import app.user.session.UserSession;
import app.share.ShareCallback;

public class LiveRoomShareFragment extends DirectShareUIFragment {

    public VideoDataInfo videoInfo;
    public int shareType;

    public ImageView shareButton;
    public ShareAdapter shareAdapter;
    public RecyclerView recyclerView;
    public View loadingView;

    /**
     * Writes the inherited mShareTo and returns the same value, so the anonymous item callback can
     * set the chosen channel.
     */
    public static int setShareTo(LiveRoomShareFragment fra, int val) {
        fra.mShareTo = val;
        return val;
    }

    public static View getFragmentRootView(LiveRoomShareFragment fra) {
        return fra.mRootView;
    }

    public LiveRoomShareFragment() {
    }

    /**
     * The success callback is empty, so completing the match share has no local follow-up.
     */
    private void onShareButtonClick(View v) {
        onShareClickForMatch(videoInfo, new SuccessCallback() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * The values are assigned straight to fields rather than through an arguments Bundle.
     */
    public static LiveRoomShareFragment newInstance(VideoDataInfo videoInfo, int sourceFrom , boolean isHost) {
        LiveRoomShareFragment fra = new LiveRoomShareFragment();
        fra.videoInfo = videoInfo;
        fra.isHost = isHost;
        fra.shareType = sourceFrom;
        return fra;
    }

    /**
     * Creates the manager lazily. onCreate and showShare both call this, so whichever runs first
     * builds it and the other reuses it.
     */
    public final void initShareMgr() {
        if(mShareMgr == null) {
            mShareMgr = new ShareMgr(this,getSourceFrom());
        }
    }

    @Override
    public int getShareScenes() {
        return getmShareScenes();
    }

    @Override
    public int getSourceFrom() {
        // A nonzero explicit source always wins. Otherwise a host gives 205. A viewer is checked
        // in this order: recording 213, status zero 201, own video 202, otherwise 206. For
        // example, a viewer on their own recording gets 213, because the recording check comes
        // first.
        if (mShareSource != 0) {
            return mShareSource;
        }

        if (videoInfo == null) {
            return 0;
        }

        if (isHost) {
            return 205;
        } else {
            if (this.videoInfo.isRecording()) {
                return 213;
            }
            if(this.videoInfo.isStatusZero()) {
                return 201;
            }
            if (TextUtils.equals(this.videoInfo.getUserId(), UserSession.getInstance().getUserId())) {
                return 202;
            }

            return 206;
        }
    }

    @Override
    public int getVidType() {
        return getmShareVidType();
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Needs shareAdapter from initView; if it is still null the list is built but never shown.
     */
    public final void initData() {
        initialShareData();

        // private videos only keep the share channel 114
        if(shareAdapter != null && videoInfo != null && videoInfo.getIsPvt() == 2){
            // Walks backwards so each removal shifts only indices already visited. Example:
            // channels [101, 114, 113] become [114].
            for(int i = mShareDataList.size() - 1; i >= 0; i--){
                if(mShareDataList.get(i).channelId != 114){
                    mShareDataList.remove(mShareDataList.get(i));
                }
            }
            shareAdapter.setShareItems(mShareDataList);
        } else if(shareAdapter != null) {
            shareAdapter.setShareItems(mShareDataList);
        }
    }

    public void initView() {
        loadingView = mRootView.findViewById(R.id.layout_loading);
        setShareType(shareType);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        shareButton = (ImageView) mRootView.findViewById(R.id.iv_share);
        // The direct share button appears only when the isToB config flag is set.
        shareButton.setVisibility(LVConfigManager.configEnable.isToB ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(v -> onShareButtonClick(v));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        shareAdapter = new ShareAdapter(getActivity());
        shareAdapter.setTintColor(Color.parseColor("#FF999999"));
        // Stores the tapped channel before calling onClick, so the inherited click handling reads
        // the new mShareTo.
        shareAdapter.setItemClickListener(new ShareCallback() {
            @Override
            public void onShareResult(int shareTo) {
                setShareTo(LiveRoomShareFragment.this, shareTo);
                LiveRoomShareFragment.this.onClick(getFragmentRootView(LiveRoomShareFragment.this));
            }
        });
        recyclerView.setAdapter(shareAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d("share", "LiveRoomShareFragment onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Results arriving before the manager exists are dropped here after the super call.
        if (mShareMgr != null){
            mShareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initShareMgr();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once and reused whenever the view is recreated. Setting a listener,
        // even an empty one, makes the root clickable, so taps on its blank area stop here.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fra_vcall_invite_social, null);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share-task reward is skipped for channels 100, 101 and 113. The flag is then reset
        // so a later resume does not show the reward again.
        if (mShareTo != 100 && mShareTo != 101 && mShareTo != 113) {
            showShareTaskReward(mClickedShare);
        }
        mClickedShare = false;

        showLoading(false);
    }

    @Override
    public void onShareSuccess(int channelId) {
        // Only non-host viewers with video info post the share event.
        if(videoInfo != null && !this.isHost) {
            new PostALGDataUtil().postShare(videoInfo.getCodeC(), ShareMgr.getShareLabel(channelId));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public void setShareType(int shareType) {}

    @Override
    public void showLoading(boolean show) {
        if(loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Updates the video and share mode on the manager but does not rebuild the channel list.
     */
    public void showShare(boolean isRefreshData, VideoDataInfo videoInfo, int shareType) {
        this.videoInfo = videoInfo;
        initShareMgr();
        mShareMgr.setShareMode(shareType);
    }
}
