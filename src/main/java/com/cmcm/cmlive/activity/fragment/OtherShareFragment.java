/*
 * Shows a share board for a URL and picture passed as fragment arguments under share_url and
 * share_capture. onViewCreated does all setup: it binds the views, replaces any earlier ShareMgr
 * with one of type 544 and mode 0, builds the VideoDataInfo from the arguments, loads the share
 * list and hands it to an OtherShareAdapter in a four-column grid whose item clicks go to
 * OtherShareItemClickListener. onDestroy finishes and resets the ShareMgr, and onResume closes the
 * loading dialog.
 */
package com.cmcm.cmlive.activity.fragment;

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

import core.kit.client.app.callback.OtherShareItemClickListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.OtherShareAdapter;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.livesdk.R;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.user.share.CMSShareConfig;

import java.util.LinkedList;

public class OtherShareFragment extends DirectShareUIFragment {

	public boolean moreClicked = false;

	public TextView mShareTitle;
    public RecyclerView shareRecycler;
    public ImageView moreIcon;
    public OtherShareAdapter adapter;

	public LoadingDlgManager loadingDlg;

	public VideoDataInfo videoData;

	@Override
	public VideoDataInfo getVideoData() {
		return videoData;
	}

	public void toggleLoading(boolean on) {
		// Created on first use; show is skipped while the dialog is already visible.
		if (loadingDlg == null) {
			loadingDlg = new LoadingDlgManager(getActivity());
		}
		if (on) {
			if (!loadingDlg.isShowing()) {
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
		return 544;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareMgr != null) {
			shareMgr.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = View.inflate(getActivity(), R.layout.dialog_share_other, null);
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		if (shareMgr != null) {
			shareMgr.notifyShareFinished();
			shareMgr.resetShare();
		}
		super.onDestroy();
	}

	@Override
	public void doShare(int shareTo) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		toggleLoading(false);
	}
	
	@Override
	public int getShareScene() {
		return 30;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mShareTitle = (TextView)view.findViewById(R.id.share_title_tv);
		shareRecycler = (RecyclerView)view.findViewById(R.id.share_other_list);
		moreIcon = (ImageView)view.findViewById(R.id.share_other_load);

		shareRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
		moreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guard makes only the first tap expand the list, and the icon then hides
				// itself.
				if (!moreClicked) {
					moreClicked = true;
					adapter.setShowAll(true);
					moreIcon.setVisibility(View.GONE);
				}
			}
		});

		// A ShareMgr left from an earlier view of this fragment is finished and reset before it is
		// replaced, so only one stays active.
		if (shareMgr != null) {
			shareMgr.notifyShareFinished();
			shareMgr.resetShare();
		}
		shareMgr = new ShareMgr(this, 544);
		shareMgr.setShareMode(0);

		// getArguments() must be non-null here, or this throws a NullPointerException.
		String shareUrl = getArguments().getString("share_url");
		String picUrl = getArguments().getString("share_capture");
		videoData = new VideoDataInfo("");
		videoData.shareInfo.access_shareurl(shareUrl, 2);
		videoData.shareInfo.access_videocapture(picUrl, 2);
		videoData.build();

		loadShareList();
		LinkedList<ShareResUtil.ShareResData> list = getShareResList();
		if (list != null) {
			// The more icon is made visible only for more than eight targets; otherwise its
			// visibility stays as the layout sets it.
			if (list.size() > 8) {
				moreIcon.setVisibility(View.VISIBLE);
			}
		}

		// Reset with each new adapter so the more icon can expand the new list once.
		moreClicked = false;
		adapter = new OtherShareAdapter(list);
		// Added only once, so recreating the view does not stack extra spacing.
		if (shareRecycler.getItemDecorationCount() == 0) {
			shareRecycler.addItemDecoration(new ItemSpacingDecoration(20, 4));
		}
		shareRecycler.setNestedScrollingEnabled(false);
		shareRecycler.setAdapter(adapter);
		adapter.setListener(new OtherShareItemClickListener(this));

		final String content = CMSShareConfig.getShareText(4);
		mShareTitle.setText(TextUtils.isEmpty(content) ? ApplicationDelegate.getApplication().getString(R.string.other_shareboard_title) : content);
	}

	class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
		public int space;
		public int column;

		public ItemSpacingDecoration(int space, int column) {
			this.space = space;
			this.column = column;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// With column 4, positions 0 to 3 get no top offset and positions from 4 on get space
			// dp, 20 here, converted to pixels.
			int index = parent.getChildLayoutPosition(view);
			int count = parent.getChildCount();

			boolean firstRow = isFirstRow(index);

			// only rows after the first get a top gap
			if (firstRow) {
				outRect.top = 0;
			} else {
				outRect.top = dpToPx(getContext(), space);
			}
		}

		public boolean isFirstRow(int index) {
			return index < column;
		}
	}
}
