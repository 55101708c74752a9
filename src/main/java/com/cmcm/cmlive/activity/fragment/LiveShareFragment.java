/*
 * Shows the live-room share panel: a four-column grid of share targets with a title, a share count
 * and a more button that expands the grid past eight entries. onCreate registers with the host
 * UpLiveEventBaseActivity and AccountManager and creates a ShareMgr; onDestroy finishes the share
 * and unregisters both. onViewCreated binds the views, so prepareShare must come after it, since
 * it stores the video data, loads the share list and fills the grid.
 */
package com.cmcm.cmlive.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import core.kit.client.app.callback.LiveShareHideAnimListener;
import core.kit.client.app.callback.LiveShareItemClickListener;
import core.kit.client.app.callback.LiveShareShowAnimListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.UpLiveEventBaseActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.user.share.CMSShareConfig;
import com.cmcm.user.share.ShareAdapter;

import java.util.LinkedList;

/**
 * Live直播分享面板容器
 */
public class LiveShareFragment extends DirectShareUIFragment implements UpLiveEventBaseActivity.IUpLiveEventCallback, AccountManager.StatusChangeListener {
	public TextView mShareTitle;
	public TextView shareCountView;
	public RecyclerView mRecyclerView;
    public ShareAdapter shareAdapter;
	public View mRootView;
	public View moreIcon;
	public VideoDataInfo videoData;
	public int shareType;
	public LoadingDlgManager loadingDlg;

	public void setShareType(int type) {
		this.shareType = type;
	}

	public void setShareCount(int count) {
		if (shareCountView != null) {
			// Concatenating with an empty string passes a CharSequence; the bare int would call
			// setText(int) and be read as a string resource id. The null check covers calls made
			// before initView binds the view.
			shareCountView.setText("" + count);
		}
	}

	@Override
	public void onLiveEvent(int event) {
		// Every event code is handled the same way: an existing ShareMgr receives the "onDestory"
		// event name.
		if (shareMgr != null) {
			shareMgr.handleEvent("onDestory", (ShareMgr.ParameterType) null);
		}
	}

	@Override
	public void onLiveStarted() {

	}

	@Override
	public void onLiveStopped() {

	}

	@Override
	public void onStatusChanged(int status) {
		// Only status 2 refreshes the share data. It is skipped until videoData is set by setVideoData or
		// prepareShare. The capture is set before build() so the built data includes the current
		// avatar.
		if (status == 2 && videoData != null) {
			videoData.shareInfo.access_videocapture(AccountManager.getInstance().getCurrentAccount().face, 2);
			videoData.build();
		}
	}

	@Override
	public VideoDataInfo getVideoData() {
		return videoData;
	}

	@Override
	public void setVideoData(VideoDataInfo videoData) {
		this.videoData = videoData;
	}

	@Override
	public int getShareScene() {
		return getShareMode();
	}

	public void toggleLoading(boolean on) {
		// The dialog is created on first use and reused, and show is skipped while it is already
		// visible, so repeated true calls do not stack dialogs.
		if (loadingDlg == null) {
			loadingDlg = new LoadingDlgManager(getActivity());
		}
		if (on) {
			if (loadingDlg != null && !loadingDlg.isShowing()) {
				loadingDlg.show(1, R.string.photostrim_tag_str_loading);
			}
		} else {
			loadingDlg.hide();
		}
	}

	@Override
	public int getShareType() {
		return getShareLayout();
	}

	@Override
	public int getSnsType() {
		// A shareType of 0 means setShareType was never called with another value, so 517 is used
		// instead.
		return shareType == 0 ? 517 : shareType;
	}

	@Override
	public void doShare(int shareTo) {
		if (videoData == null) {
			return;
		}
	}

	public final void initView() {
		mShareTitle = (TextView)mRootView.findViewById(R.id.tv_watch_share_title);
		shareCountView = (TextView) mRootView.findViewById(R.id.tv_share_num);
		mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.recycler_view);
		moreIcon = mRootView.findViewById(R.id.more_icon);

		shareAdapter = new ShareAdapter(getActivity());
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
	    mRecyclerView.setLayoutManager(layoutManager);
	    mRecyclerView.setAdapter(shareAdapter);
	    shareAdapter.setListener(new LiveShareItemClickListener(this));
	    
	    moreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding swaps the eight-item subset for the whole shareResList and then
				// resizes the list for the extra rows.
				moreIcon.setVisibility(View.GONE);
				shareAdapter.setData(shareResList);
				adjustRecyclerHeight();
			}
		});

	    final String content = CMSShareConfig.getShareText(1);
	    mShareTitle.setText(TextUtils.isEmpty(content) ? ApplicationDelegate.getApplication().getString(R.string.share_dialog_content) : content);
	}

	public final void updateShareIcons() {
		if (!isActivityAlive()) {
			return;
		}
		// With more than eight targets only the first eight slots are shown, skipping null
		// entries, so fewer than eight can appear; the more icon reveals the rest.
		if (shareResList.size() > 8) {
			moreIcon.setVisibility(View.VISIBLE);

			LinkedList<ShareResUtil.ShareResData> resList = new LinkedList<ShareResUtil.ShareResData>();
			for (int i = 0; i < 8; i++) {
				ShareResUtil.ShareResData res = shareResList.get(i);
				if (res != null) {
					resList.add(res);
				}
			}

			if (shareAdapter != null) {
				shareAdapter.setData(resList);
			}
		} else {
			moreIcon.setVisibility(View.GONE);
			if (shareAdapter != null) {
				shareAdapter.setData(shareResList);
			}
		}

		adjustRecyclerHeight();
	}
	
	public final void adjustRecyclerHeight() {
		int count = shareAdapter.getData().size();
		// Rows are count divided by 4, rounded up: 10 items give 2 rows plus 1 for the remainder
		// of 2, so 3 rows of 76dp, 228dp in all; an empty adapter gives a height of 0.
		int row = count / 4;
		if (count % 4 != 0) {
			row += 1;
		}
		
		// each row is 76dp high
		if (mRecyclerView != null) {
			int height = DimenUtils.dp2px(76.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, row * height);
			mRecyclerView.setLayoutParams(params);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	public void prepareShare(VideoDataInfo videoData, int shareScene) {
		this.videoData = videoData;

		// The ShareMgr from onCreate is kept and a new one is built only if none exists; the scene
		// is applied either way.
		if (shareMgr == null) {
			shareMgr = new ShareMgr(this, getSnsType());
		}
		shareMgr.setShareMode(shareScene);

		// loadShareList fills shareResList, which updateShareIcons then splits into the visible
		// grid, so this order must stay.
		loadShareList();
		updateShareIcons();
	}

	public void showWithAnimation(Boolean show) {
		Animation animation;
		// Showing makes the root visible and focused before animating; hiding does not change
		// visibility here. Both listeners receive this fragment.
		if (show) {
			mRootView.setVisibility(View.VISIBLE);
			mRootView.requestFocus();
			animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
			animation.setAnimationListener(new LiveShareShowAnimListener(this));
		} else {
			animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_hide);
			animation.setAnimationListener(new LiveShareHideAnimListener(this));
		}
		mRootView.startAnimation(animation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareMgr != null) {
			shareMgr.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((UpLiveEventBaseActivity)getActivity()).addCallback(this);
		AccountManager.getInstance().addStatusChangeListener(this);
		// Since getSnsType already maps 0 to 517, this ShareMgr gets 517 when no type was set and
		// shareType otherwise.
		shareMgr = new ShareMgr(this, shareType == 0 ? getSnsType() : shareType);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mRootView == null) {
			// Inflated once without a parent and reused when the view is recreated, so initView
			// rebinds the same views.
			mRootView = View.inflate(getActivity(), R.layout.fragment_watch_share, null);
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		if (shareMgr != null) {
			// The share is finished and reset before the listeners go; the activity callback is
			// removed after super.onDestroy, which still requires an UpLiveEventBaseActivity host.
			shareMgr.notifyShareFinished();
			shareMgr.resetShare();
		}
		AccountManager.getInstance().removeStatusChangeListener(this);
		super.onDestroy();
		((UpLiveEventBaseActivity)getActivity()).removeCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		toggleLoading(false);
		// handleShareSuccess receives the shareClicked flag unless shareTo is 100, 101 or 113; the
		// flag is cleared either way, so the next resume starts from false.
		if (shareTo != 100 && shareTo != 101 && shareTo != 113) {
			handleShareSuccess(shareClicked);
		}
		shareClicked = false;
	}
}
