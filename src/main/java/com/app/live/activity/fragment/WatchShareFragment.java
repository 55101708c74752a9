/*
 * Shows a grid of share channels for a video, trimmed to the first eight channels behind a more
 * icon until the user expands it. bindVideo must run first. It stores the video, creates the share
 * manager once with a source code from getSourceFrom, loads the channel data and calls
 * refreshShareList. That method picks the visible items and sizes the grid through
 * updateGridLayout. A tapped item stores its channel in mShareTo and goes through the inherited
 * onClick, while share results, watermark failures and progress are passed on to an optional
 * ShareInsCallback.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.share.ShareAdapter;
import com.app.util.PostALGDataUtil;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.ShareChannels;
import app.user.session.UserSession;
import app.share.ShareCallback;
import app.share.ShareStrings;
import app.ui.loading.LoadingOverlay;

import java.util.LinkedList;

public class WatchShareFragment
        extends DirectShareUIFragment {
    public View moreIcon;
    public ShareAdapter shareAdapter;
    public TextView titleView;
    public RecyclerView shareRecyclerView;
    /**
     * True when the grid uses eight columns instead of four; it also decides whether the title is
     * centred.
     */
    public boolean compactMode;
    public VideoDataInfo videoInfo;
    public ShareInsCallback shareInsCallback;
    public LoadingOverlay loadingDialog;

    /**
     * Rebuilds the grid and sets the list height to 76dp for each row, so the list is exactly as
     * tall as the current items need.
     */
    public final void updateGridLayout() {
        int columnCount;
        if (compactMode) {
            columnCount = 8;
        } else {
            columnCount = 4;
        }
        int itemCount = shareAdapter.getShareItems().size();

        // Rounds up the division. Example: 10 items in normal mode gives 4 columns, 10/4 = 2 plus
        // 1 for the remainder, so 3 rows and a height of 228dp.
        int rowNum = itemCount / columnCount + (itemCount % columnCount == 0 ? 0 : 1);

        if (shareRecyclerView != null && shareAdapter != null) {
            shareRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
            shareRecyclerView.setAdapter(this.shareAdapter);

            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(76.0F) * rowNum);
            shareRecyclerView.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * Returns without changes once the activity is gone. The flag is stored as compactMode and
     * chooses both the column count and the title gravity. Needs initView to have bound moreIcon
     * and titleView.
     */
    public final void refreshShareList(boolean paramBoolean) {
        if (!isActivityAlive()) {
            return;
        }
        compactMode = paramBoolean;
        // Example: with 12 channels, items 0 to 7 are shown and the more icon appears. With 8 or
        // fewer, all of them are shown and the icon is removed. Null entries among the first eight
        // are dropped, so fewer than eight may appear.
        if (mShareDataList.size() > 8) {
            moreIcon.setVisibility(View.VISIBLE);
            LinkedList<ShareChannels.ShareChannel> localLinkedList = new LinkedList<>();
            for (int i = 0; i < 8; i++) {
                ShareChannels.ShareChannel localShareChannel = mShareDataList.get(i);
                if (localShareChannel != null) {
                    localLinkedList.add(localShareChannel);
                }
            }
            if (shareAdapter != null) {
                shareAdapter.setShareItems(localLinkedList);
            }
        } else {
            moreIcon.setVisibility(View.GONE);
            if (shareAdapter != null) {
                shareAdapter.setShareItems(mShareDataList);
            }
        }
        if (paramBoolean) {
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        updateGridLayout();
    }

    public void setShareInsCallback(ShareInsCallback shareInsCallback) {
        this.shareInsCallback = shareInsCallback;
    }

    public void setDefaultTitle() {
        if (this.titleView != null) {
            this.titleView.setText(getString(R.string.short_video_share));
        }
    }

    /**
     * Stores the video before the manager is built, because getSourceFrom reads videoInfo when
     * mShareSource is 0. Later binds reuse the same manager and only update its share mode. The
     * list is then rebuilt in non-compact mode.
     */
    public void bindVideo(VideoDataInfo localVideoDataInfo, int currShareTo) {
        videoInfo = localVideoDataInfo;
        if (mShareMgr == null) {
            mShareMgr = new ShareMgr(this, mShareSource != 0 ? mShareSource : getSourceFrom());
        }
        mShareMgr.setShareMode(currShareTo);
        initialShareData();
        refreshShareList(false);
    }

    public void cancelWatermark() {
        if (mWatermarkMgr != null) {
            mWatermarkMgr.release();
        }
    }

    @Override
    public int getShareScenes() {
        return getmShareScenes();
    }

    /**
     * An explicitly set source wins. Otherwise the code is chosen from the video state in this
     * order: recording gives 213, status zero gives 201, and then 202 if the video's user id
     * equals the signed-in user's id, or 206 if not. Requires a bound video whenever mShareSource
     * is 0.
     */
    @Override
    public int getSourceFrom() {
        if (mShareSource != 0) {
            return mShareSource;
        }
        if (videoInfo.isRecording()) {
            return 213;
        }
        if (videoInfo.isStatusZero()) {
            return 201;
        }
        return TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()) ? 202 : 206;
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
     * Binds views from the root created in onCreateView, so it must run after it; onViewCreated
     * calls it.
     */
    public void initView() {
        titleView = (TextView) mRootView.findViewById(R.id.tv_watch_share_title);
        TextView textShareNum = (TextView) mRootView.findViewById(R.id.tv_share_num);
        shareRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        moreIcon = mRootView.findViewById(R.id.more_icon);
        shareAdapter = new ShareAdapter(getActivity());
        // A tap records the chosen channel in mShareTo, then reuses the inherited click handler on
        // the root view.
        shareAdapter.setItemClickListener(new ShareCallback() {
            @Override
            public void onShareResult(int target) {
                mShareTo = target;
                onClick(mRootView);
            }
        });

        // Expanding swaps the trimmed list for the full one and resizes the grid. The icon stays
        // hidden until refreshShareList runs again.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreIcon.setVisibility(View.GONE);
                shareAdapter.setShareItems(mShareDataList);
                updateGridLayout();
            }
        });

        // Uses the configured share text when it is non-empty, and the bundled default string
        // otherwise.
        String shareTitle = ShareStrings.getShareText(1);
        titleView.setText(TextUtils.isEmpty(shareTitle) ?
                AppState.getApplication().getString(R.string.share_dialog_content) : shareTitle);
    }

    @Override
    public boolean isShow() {
        return this.mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (this.mShareMgr != null) {
            this.mShareMgr.onActivityResult(paramInt1, paramInt2, paramIntent);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once and returns the same root on later calls.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_watch_share, null);
        }
        return mRootView;
    }

    /**
     * Cancels any pending share and releases the manager before the base class tears down.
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
     * Runs when the user returns from a share and always hides the loading overlay. The reward
     * step is skipped for channels 100, 101 and 113, when no video is bound, and for recording
     * videos. mClickedShare is reset each time, so every resume starts from false.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading(false);
        if ((mShareTo != 100)
                && (mShareTo != 101)
                && (mShareTo != 113)
                && (videoInfo != null)
                && (!videoInfo.isRecording())) {
            showShareTaskReward(mClickedShare);
        }
        mClickedShare = false;
    }

    /**
     * Without a bound video, nothing is reported and the callback is not notified. Otherwise the
     * share is posted with the video's code and the label mapped from the mode, then passed to the
     * callback.
     */
    @Override
    public void onShareSuccess(int shareMode) {
        if (videoInfo == null) {
            return;
        }
        int shareLabel = ShareMgr.getShareLabel(shareMode);
        PostALGDataUtil locPostALGDataUtil = new PostALGDataUtil();
        locPostALGDataUtil.postShare(videoInfo.getCodeC(), shareLabel);

        if (this.shareInsCallback != null) {
            shareInsCallback.onShareSucceeded(shareMode);
        }
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        initView();
    }

    @Override
    public void shareInsProgress(int paramInt) {
        if (shareInsCallback != null) {
            shareInsCallback.onShareInsProgressUpdate(paramInt);
        }
    }

    @Override
    public void shareInsWatermarkFailed() {
        if (shareInsCallback != null) {
            shareInsCallback.onWatermarkFailed();
        }
    }

    /**
     * Creates the overlay lazily on first use. When asked to show, it does nothing if the overlay
     * is already shown, so repeated calls don't reset its status text.
     */
    @Override
    public void showLoading(boolean paramBoolean) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(getActivity());
        }
        if (paramBoolean) {
            if (!loadingDialog.isShown()) {
                loadingDialog.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog.hide();
        }
    }

    @Override
    public void showShareInsProgress(boolean paramBoolean) {
        if (shareInsCallback != null) {
            shareInsCallback.onShareInsProgressVisible(paramBoolean);
        }
    }

    /**
     * Receives share success, watermark failure and progress visibility and value from the
     * fragment. Each forwarding method checks for null first, so a listener is optional.
     */
    public static abstract interface ShareInsCallback {
        public abstract void onShareSucceeded(int paramInt);

        public abstract void onWatermarkFailed();

        public abstract void onShareInsProgressVisible(boolean paramBoolean);

        public abstract void onShareInsProgressUpdate(int paramInt);
    }
}
