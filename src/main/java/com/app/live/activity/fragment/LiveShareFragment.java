/*
 * Bottom share panel for a live or video item, built on DirectShareUIFragment. onCreate registers
 * with the hosting UpLiveEventBaseActivity and with UserSession, and creates the ShareMgr that
 * receives activity results. onDestroy cancels and releases that ShareMgr and unregisters both
 * listeners. The view shows share targets in a four-column grid. A tap stores the target in
 * mShareTo and forwards to onClick, and the more icon expands the grid to the full list. Video
 * info arrives through onVideoInfo and is reloaded with the account avatar when the state changes
 * to 2.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.user.session.UserSession;
import app.share.ShareCallback;
import app.share.ShareStrings;
import app.ui.loading.LoadingOverlay;

import com.app.live.activity.UpLiveEventBaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.share.ShareAdapter;

public class LiveShareFragment extends DirectShareUIFragment implements UpLiveEventBaseActivity.UpLiveEventListener, UserSession.OnAccountChangeListener {
	public View moreIcon;
	public TextView titleView;
	public LoadingOverlay loadingDialog;
	public RecyclerView recyclerView;
	public ShareAdapter shareAdapter;
	public VideoDataInfo videoInfo;
	public int sourceFrom;

	@Override
	public void onVideoInfo(VideoDataInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public int getShareScenes() {
		return getmShareScenes();
	}

	@Override
	public int getSourceFrom() {
		// 0 means no source was set and falls back to 205.
		return sourceFrom == 0 ? 205 : sourceFrom;
	}

	@Override
	public int getVidType() {
		return getmShareVidType();
	}

	@Override
	public VideoDataInfo getVideoInfo() {
		return videoInfo;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return from a share target the overlay is hidden. The task reward is offered for
		// every target except 100, 101 and 113, and mClickedShare is then cleared so one click is
		// considered once.
		showLoading(false);
		if (mShareTo != 100 && mShareTo != 101 && mShareTo != 113) {
			showShareTaskReward(mClickedShare);
		}
		mClickedShare = false;
	}

	public final void initView() {
		titleView = (TextView) mRootView.findViewById(R.id.tv_watch_share_title);
		TextView text2 = (TextView) mRootView.findViewById(R.id.tv_share_num);
		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		moreIcon = mRootView.findViewById(R.id.more_icon);

		shareAdapter = new ShareAdapter(getActivity());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(shareAdapter);

		shareAdapter.setItemClickListener(new ShareCallback() {
			@Override
			public void onShareResult(int shareid) {
				// The chosen target is stored before onClick runs, so the click handling sees the
				// target that was just picked.
				mShareTo = shareid;
				onClick(mRootView);
			}
		});

		moreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Expands to the full share list once: the icon hides itself and the grid height
				// is recomputed for the new item count.
				moreIcon.setVisibility(View.GONE);
				shareAdapter.setShareItems(mShareDataList);
				updateRecyclerHeight();
			}
		});

		String parseTitle = ShareStrings.getShareText(1);
		// Falls back to the built-in share text when ShareStrings returns an empty title.
		titleView.setText(TextUtils.isEmpty(parseTitle) ? AppState.getApplication().getString(R.string.share_dialog_content) : parseTitle);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (mShareMgr != null) {
			mShareMgr.onActivityResult(arg0, arg1, arg2);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((UpLiveEventBaseActivity)getActivity()).addListener(this);
		UserSession.getInstance().addListener(this);
		// sourceFrom is 0 here unless it was assigned before onCreate, in which case ShareMgr gets
		// 205 from getSourceFrom.
		mShareMgr = new ShareMgr(this, sourceFrom == 0 ? getSourceFrom() : sourceFrom);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mRootView == null) {
			// Inflated once without a parent and reused on later calls.
			mRootView = View.inflate(getActivity(), R.layout.fragment_watch_share, null);
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		if (mShareMgr != null) {
			mShareMgr.onShareCancel();
			mShareMgr.dismissAndRelease();
		}
		UserSession.getInstance().removeListener(this);
		super.onDestroy();
		((UpLiveEventBaseActivity)getActivity()).removeListener(this);
	}

	@Override
	public void onShareSuccess(int shareTag) {
		if (videoInfo == null) {
			return;
		}
	}

	@Override
	public void showLoading(boolean cancelable) {
		if (null == loadingDialog) {
			loadingDialog = new LoadingOverlay(getActivity());
		}
		if (cancelable) {
			if (null != loadingDialog && !loadingDialog.isShown()) {
				loadingDialog.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
			}
		} else {
			loadingDialog.hide();
		}
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onStateChanged(int state) {
		// Only state 2 sets the share capture to the current account's avatar and reloads the video info.
		if (isActivityAlive() && videoInfo != null && state == 2) {
			videoInfo.proxy.access_videocapture(UserSession.getInstance().getCurrentAccount().face, 2);
			videoInfo.reload();
		}
	}

	@Override
	public void onStateChanged2(int state) {
		// Any state value forwards "onDestory" to ShareMgr through callMethod.
		if (mShareMgr != null) {
			mShareMgr.callMethod("onDestory", null);
		}
	}

	/**
	 * Sizes the grid to fit every row: rows are the item count divided by 4, rounded up, at 76 dp
	 * each. Nine items give 3 rows, or 228 dp, and an empty list gives a height of 0.
	 */
	public final void updateRecyclerHeight() {
		int size = shareAdapter.getShareItems().size();
		int row = 4;
		int row_num = size % row == 0 ? size / row : size / row + 1;
		if (recyclerView != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(76.0F) * row_num);
			recyclerView.setLayoutParams(layoutParams);
		}
	}
}
