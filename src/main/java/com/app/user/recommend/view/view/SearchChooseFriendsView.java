/*
 * Builds the search-friends header, whose scan row opens the scan screen and tells a registered
 * GoOutListener that the user left. It also pages recommended friends: each successful load
 * advances or resets page, then copies remark, nickname and page into friendsData on the main
 * thread.
 */
package com.app.user.recommend.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.recommend.presenter.RecommendPresenter;
import app.recommend.friend.model.FriendRecommendBundle;

public class SearchChooseFriendsView extends LinearLayout implements View.OnClickListener {

	public LinearLayout scanLayout;
	public Context context;
	/**
	 * Next page to request; it starts at 1 and is rewritten by each successful load.
	 */
	public int page = 1;
	public boolean hasMore;
	public FriendRecommendBundle friendsData = new FriendRecommendBundle();

	public SearchChooseFriendsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchChooseFriendsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public final void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_search_friends_header, this);
		scanLayout = (LinearLayout) findViewById(R.id.layout_scan);
		// The scan row is shown and clickable only outside the alternate flavor, so clicks can
		// only reach startScan there.
		if (!CommonsSDK.isAlternateFlavor()) {
			scanLayout.setVisibility(VISIBLE);
			scanLayout.setOnClickListener(this);
		}
	}

	public final void startScan() {
		AppState.getInstance().startScanActivity(context);
		if (goOutListener != null) {
			// Target 0 is reported after the scan activity has been asked to start.
			goOutListener.onGoOut(0);
		}
	}

	public void getRecommendFriends() {
		// Requests 30 recommend entries for the current page.
		RecommendPresenter.getInstance().loadFriends("recommend", 30, page,
				true, new ResultCallback() {
					@Override
					public void onResult(int result, Object errMsg) {
						// The second callback argument carries the payload, and only result 1 with
						// a FriendRecommendBundle is handled; anything else leaves page and
						// friendsData unchanged.
						if (result == 1 && errMsg != null && errMsg instanceof FriendRecommendBundle) {
							final FriendRecommendBundle bundle = (FriendRecommendBundle) errMsg;
							bundle.getFriends();
							// With uid and avatar both present, hasMore becomes true exactly when
							// uid equals "1", and page goes up by one. Otherwise page is taken
							// from the tag, and a non-numeric tag throws NumberFormatException out
							// of onResult.
							if (!TextUtils.isEmpty(bundle.getUid()) && !TextUtils.isEmpty(bundle.getAvatar())){
								hasMore = bundle.getUid().equals("1");
								page++;
							} else {
								page = Integer.parseInt(bundle.getTag());
							}
							// friendsData is written on the main thread; page is read when the
							// runnable runs, not when it is posted.
							MainThreadExecutor.post(new Runnable() {
								@Override
								public void run() {
									friendsData.setRemark(bundle.getRemark());
									friendsData.setNickname(bundle.getNickname());
									friendsData.setTag(page+"");

								}
							});
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_scan) {
			startScan();
		}
	}

	public GoOutListener goOutListener = null;

	public void setGoOutLitener(GoOutListener goOutListener){
		this.goOutListener = goOutListener;
	}

	public interface GoOutListener{
		public void onGoOut(int target);
	}

}
