/*
 * Shows a share board as a four-column grid of share channels, built when the view is created from
 * the "share_url" and "share_capture" arguments. Each view creation releases any earlier ShareMgr
 * and makes a new one, then wraps the two argument strings in a fresh VideoDataInfo. It loads the
 * channel list into an OtherShareAdapter. When there are more than eight channels, an expand icon
 * appears, and one tap on it makes the adapter show all of them. A channel picked in the adapter
 * is stored in mShareTo and passed to the inherited onClick, and onDestroy cancels and releases
 * the share manager.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.OtherShareAdapter;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;

import app.context.AppState;
import app.share.ShareCallback;
import app.share.ShareStrings;
import app.ui.loading.LoadingOverlay;
import app.config.ShareChannels.ShareChannel;

import java.util.LinkedList;

public class OtherShareFragment extends DirectShareUIFragment {

    /**
     * Both keys are read through getArguments() in onViewCreated, so the fragment needs an
     * arguments Bundle before its view is created.
     */
    public static final String       ARGS_SHARE_URL     = "share_url";
    public static final String       ARGS_SHARE_CAPTURE = "share_capture";
    private RecyclerView             mShareGrid;
    private ImageView                mShareLoad;
    private TextView                 mShareTitle;
    public LoadingOverlay            mWatchLoadingManager;
    private OtherShareAdapter        adapter;
    /**
     * Becomes true on the first tap of the expand icon, so later taps do nothing. It is reset to
     * false whenever a new adapter is built.
     */
    private boolean                  isShow             = false;

    private VideoDataInfo            videoDataInfo;

    @Override
    public int getVidType() {
        return getmShareVidType();
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoDataInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareMgr != null) {
            mShareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getSourceFrom() {
        // The same value is passed to the ShareMgr constructor in onViewCreated.
        return 226;
    }

    @Override
    public void onShareSuccess(int shareTo) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and then reused. onViewCreated can therefore run
        // again on a hierarchy that already holds the grid's decoration and adapter.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.dialog_share_other, null);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The pending share is cancelled before the manager is released.
        if (mShareMgr != null) {
            mShareMgr.onShareCancel();
            mShareMgr.dismissAndRelease();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading overlay each time the fragment resumes, for example after returning
        // from another app's share screen. This creates the overlay if it does not exist yet.
        showLoading(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShareTitle = (TextView) view.findViewById(R.id.share_title_tv);
        mShareGrid = (RecyclerView) view.findViewById(R.id.share_other_list);
        mShareLoad = (ImageView) view.findViewById(R.id.share_other_load);
        mShareGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The first tap makes the adapter show every channel and hides the icon itself; a second
        // tap cannot happen because isShow is already true.
        mShareLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    return;
                }

                isShow = true;
                adapter.setShowAll(true);
                mShareLoad.setVisibility(View.GONE);
            }
        });

        // A manager left from an earlier view creation is cancelled and released first, so only
        // one ShareMgr stays live.
        if (mShareMgr != null) {
            mShareMgr.onShareCancel();
            mShareMgr.dismissAndRelease();
        }
        mShareMgr = new ShareMgr(this, 226);
        mShareMgr.setShareMode(0);
        String shareUrl = getArguments().getString(ARGS_SHARE_URL);
        String shareCapture = getArguments().getString(ARGS_SHARE_CAPTURE);
        //为videoDataInfo填充值
        videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_shareurl(shareUrl, 2);
        videoDataInfo.proxy.access_videocapture(shareCapture, 2);
        videoDataInfo.reload();
        initialShareData();

        // With nine or more channels the expand icon is made visible, since more than two rows of
        // four exist. With eight or fewer, its visibility is left as it is.
        final LinkedList<ShareChannel> shareDataList = getShareDataList();
        if (shareDataList != null && shareDataList.size() > 8) {
            mShareLoad.setVisibility(View.VISIBLE);
        }
        isShow = false;
        adapter = new OtherShareAdapter(shareDataList);
        // Because the root view can be reused, this guard stops a second spacing decoration from
        // stacking its offsets on top of the first.
        if (mShareGrid.getItemDecorationCount() == 0) {
            mShareGrid.addItemDecoration(new TopSpacingItemDecoration(20, 4));
        }
        mShareGrid.setNestedScrollingEnabled(false);
        mShareGrid.setAdapter(adapter);
        // A pick in the adapter records the channel in mShareTo first, then calls the inherited
        // onClick with the root view, which reads that field.
        adapter.setShareListener(new ShareCallback() {
            @Override
            public void onShareResult(int shareTo) {
                mShareTo = shareTo;
                onClick(mRootView);
            }
        });

        // Uses the share text for key 4 when it is non-null and non-empty, and falls back to the
        // packaged title string otherwise.
        String shareBoardTitle = ShareStrings.getShareText(4);
        if (TextUtils.isEmpty(shareBoardTitle)) {
            shareBoardTitle = AppState.getApplication().getString(R.string.other_shareboard_title);
        }
        mShareTitle.setText(shareBoardTitle);
    }

    /**
     * Adds top spacing between grid rows. Positions below spanCount get 0, and every later
     * position gets spacing dp converted to pixels. With spanCount 4, position 3 gets top 0 and
     * position 4 gets 20 dp; the other sides of outRect are left unchanged.
     */
    public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public int spanCount;

        public TopSpacingItemDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        public boolean isFirstRow(int childPosition) {
            return childPosition < spanCount;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getChildLayoutPosition(view);
            int childCount = parent.getChildCount();
            if (isFirstRow(childPosition)) {
                outRect.top = 0;
            } else {
                outRect.top = dip2px(getContext(), spacing);
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        // The overlay is created lazily on first use. When asked to show, it sets its status only
        // if it is not already visible, so repeated calls do not restart it.
        if (mWatchLoadingManager == null) {
            mWatchLoadingManager = new LoadingOverlay(getActivity());
        }
        if (show) {
            if (!mWatchLoadingManager.isShown()) {
                mWatchLoadingManager.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            mWatchLoadingManager.hide();
        }
    }

    @Override
    public int getShareScenes() {
        return 30;
    }
}
