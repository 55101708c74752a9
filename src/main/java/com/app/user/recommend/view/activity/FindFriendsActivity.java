/*
 * Shows recommended friends in a list that loads 30 at a time from the RecommendPresenter and
 * appends a new page when the user pulls up from the end. Each page is filtered: users already
 * followed are dropped, and recFriendMap (keyed by uid) keeps any uid from being added twice,
 * while recFriends backs the adapter. recommendPager shares that same list and is handed back to
 * the presenter when the activity stops. Verified-state changes arrive as UserItem events over
 * EventBus.
 */
package com.app.user.recommend.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.recommend.presenter.BO.RecFriendBO;
import com.app.user.recommend.view.adapter.FriendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.recommend.friend.model.FriendRecommendBundle;
import app.recommend.presenter.RecommendPresenter;
import app.recommend.model.UserItem;
import analytics.EventBuilder;
import analytics.ClientEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFriendsActivity extends BaseActivity implements View.OnClickListener {
	private ActCustomTitleLayout titleLayout = null;
	private PullToRefreshListView friendListView = null;

	/**
	 * Given the recFriends list in initData, so the copy handed to the presenter in onStop holds
	 * exactly the rows on screen.
	 */
	private FriendRecommendBundle recommendPager = new FriendRecommendBundle();
	private List<RecFriendBO> recFriends = new ArrayList<RecFriendBO>();
	/**
	 * Mirrors recFriends by uid; it keeps each uid once across pages and lets onEventMainThread
	 * find a row to update.
	 */
	private Map<String, RecFriendBO> recFriendMap = new HashMap<String, RecFriendBO>();

	private FriendAdapter friendAdapter = null;
	/**
	 * Next page to request: starts at 1 and is either incremented or reset from the response's
	 * tag.
	 */
	private int page = 1;
	/**
	 * Once false, a pull-up only ends the refresh animation and requests nothing.
	 */
	private boolean hasMore = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friends);
		parseIntent();
		initView();
		initData();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initData() {
		// The pager, the adapter and the map's source all share this one list instance, so
		// appended items show up everywhere.
		recommendPager.setFriends(recFriends);
		friendAdapter = new FriendAdapter(recFriends, this);
		friendListView.setAdapter(friendAdapter);
		loadRecFriends();
	}

	private void loadRecFriends() {
		boolean append = true;

		// Code 1 is the success path; any other code, or a result that is not a
		// FriendRecommendBundle, only stops the refresh.
		RecommendPresenter.getInstance().loadFriends("recommend", 30, page, append, new ResultCallback() {

			@Override
			public void onResult(int code, Object result) {
				if (code == 1) {
					if (result != null && result instanceof FriendRecommendBundle) {
						final FriendRecommendBundle bundle = (FriendRecommendBundle) result;
						final List<RecFriendBO> friends = bundle.getFriends();
						// When both uid and avatar are filled, uid acts as a more-pages flag ("1"
						// means more) and page advances by one; otherwise page comes from the tag,
						// so a tag of "4" makes the next request ask for page 4.
						if (!TextUtils.isEmpty(bundle.getUid()) &&
								!TextUtils.isEmpty(bundle.getAvatar())) {
							hasMore = bundle.getUid().equals("1");
							page++;
						} else {
							page = Integer.parseInt(bundle.getTag());
						}
						// List and view changes run on the main thread, where the adapter reads
						// recFriends.
						MainThreadExecutor.post(new Runnable() {

							@Override
							public void run() {
								recommendPager.setRemark(bundle.getRemark());
								recommendPager.setNickname(bundle.getNickname());
								// Records the page the next load would ask for, so the presenter's
								// copy can resume from it.
								recommendPager.setTag("" + page);
								if (friends != null && friends.size() != 0) {
									for (int i = 0; i < friends.size(); i++) {
										// Keeps only unfollowed users whose uid is not listed yet;
										// a later page repeating a uid from page 1 adds nothing
										// for it.
										if (!friends.get(i).isFollowed() &&
												!recFriendMap.containsKey(friends.get(i).getUid())) {
											recFriends.add(friends.get(i));
											recFriendMap.put(friends.get(i).getUid(), friends.get(i));
										}
									}
									friendAdapter.notifyDataSetChanged();
									friendListView.onRefreshComplete();
								} else {
									// An empty page adds nothing, so only the refresh indicator is
									// ended.
									stopRefreshingDelayed();
								}
							}
						});
					} else {
						stopRefreshingDelayed();
					}
				} else {
					stopRefreshingDelayed();
				}
			}
		});
	}

	/**
	 * Ends the pull-up refresh 500 ms later; every path that adds no rows uses this instead of the
	 * direct onRefreshComplete call.
	 */
	private void stopRefreshingDelayed() {
		MainThreadExecutor.postDelayed(new Runnable() {

			@Override
			public void run() {
				friendListView.onRefreshComplete();
			}
		}, 500L);
	}

	/**
	 * Reports how many rows the adapter held when the activity is destroyed; the count stays 0 if
	 * no adapter was created.
	 */
	private void reportListShow() {
		int count = 0;
		if (friendAdapter != null) {
			count = friendAdapter.getCount();
		}

		EventBuilder event = new ClientEvent("kewl_recommend_list_sh");
		event.addIntParam("kid", count);
		event.addParam("source", mPageFrom);
		event.send();
	}

	private void initView() {
		titleLayout = (ActCustomTitleLayout)findViewById(R.id.layout_title);
		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText(getString(R.string.recommendations));
		titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {

			@Override
			public void onComponentClicked(View view, byte actionCode) {
				// 2 is the back button
				if (actionCode == 2) {
					finishActWithAnim();
				}
			}
		});

		friendListView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_friend_list);
		// Only pulling from the end is enabled, which is why onPullDownToRefresh is empty and
		// loading works purely as paging.
		friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		friendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pull) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pull) {
				if (hasMore) {
					loadRecFriends();
				} else {
					stopRefreshingDelayed();
				}
			}
		});
		friendListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});

		friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Returns the pager (remark, nickname, tag and list) to the presenter only if at least one
		// friend was shown.
		if (recFriends.size() != 0) {
			RecommendPresenter.getInstance().setFriends(recommendPager);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		reportListShow();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			default:
				break;
		}
	}

	/**
	 * EventBus calls onEventMainThread methods on the main thread; a uid not in the list is
	 * ignored.
	 */
	public void onEventMainThread(UserItem user) {
		if (null != user) {
			if (recFriendMap.containsKey(user.uid)) {
				recFriendMap.get(user.uid).setVerified(user.verified);
				friendAdapter.notifyDataSetChanged();
			}
		}
	}
}
