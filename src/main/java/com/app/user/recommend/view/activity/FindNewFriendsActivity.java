/*
 * Lists people returned by a ReverseRelationRequest and lets the user follow them one by one
 * through the adapter, or all at once with the follow button. Entries that are AnchorFriend carry
 * a code, which groups them into three counted kinds, and a ship value, which is 1 once followed
 * and 0 when unfollowed. allFollowed is recomputed from the ship values; it picks the button
 * background and blocks a repeat bulk follow. On destroy the counts of followed friends per code
 * are rebuilt and sent as analytics events.
 */
package com.app.user.recommend.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AnchorFriend;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.recommend.view.adapter.NewFriendsAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;
import app.follow.recommend.ReverseRelationRequest;
import app.video.feed.follow.FollowSuggestHelper;
import app.user.session.LiveApi;
import app.home.request.NetworkToastHelper;
import analytics.EventBuilder;
import analytics.ClientEvent;

import java.util.ArrayList;
import java.util.List;

public class FindNewFriendsActivity extends BaseActivity implements View.OnClickListener {
	private ActCustomTitleLayout titleLayout = null;
	private PullToRefreshListView listView = null;
	private ViewGroup emptyLayout = null;
	private TextView followButton = null;

	private VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();

	private NewFriendsAdapter adapter = null;
	/**
	 * Replaced by the loaded list on success; items that are not AnchorFriend are skipped by every
	 * loop.
	 */
	private List<Object> friends = new ArrayList<Object>();

	/**
	 * True when no AnchorFriend has ship 0; it is also set directly after a successful bulk
	 * follow.
	 */
	private boolean allFollowed = false;

	/**
	 * Uids of the AnchorFriend entries, refilled by collectSelectedFriendIds and used to report
	 * each follow after a bulk follow.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	/**
	 * These three counters are filled by both collectSelectedFriendIds and
	 * buildFriendIdsAndCounts, with different rules; onDestroy reports the latter's values.
	 */
	private int newFollowCount = 0;
	private int pendingFollowCount = 0;
	private int otherFollowCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_new_friends);
		initView();
		initData();
	}

	private void initData() {
		adapter = new NewFriendsAdapter(friends, this);
		adapter.setListener(new NewFriendsAdapter.FollowListener() {

			@Override
			public void onFollowAdded(int followedCount, int position) {
				// Returns RESULT_OK so the caller learns that a follow happened.
				setResult(Activity.RESULT_OK, new Intent());
				// A bad index or a non-AnchorFriend item makes this throw; the exception is
				// swallowed and ship stays unchanged.
				try {
					((AnchorFriend)friends.get(position)).ship = 1;
				} catch (Exception e) {
				}
				if (friends != null && friends.size() > position && friends.get(position) instanceof AnchorFriend) {
					AnchorFriend f = (AnchorFriend)friends.get(position);
					sendFollowEvents(f.accountInfo.uid, null);
				}
				// Recomputes the flag so the button switches to its followed-all background once
				// the last friend is followed.
				updateAllFollowedFlag();
			}

			@Override
			public void onFollowRemoved(int followedCount, int position) {
				// Same swallowed-exception guard as in onFollowAdded, here marking the friend as
				// unfollowed.
				try {
					((AnchorFriend)friends.get(position)).ship = 0;
				} catch (Exception e) {
				}
				updateAllFollowedFlag();
			}
		});
		listView.setAdapter(adapter);
		loadNewFriends();
	}

	/**
	 * Sends one event per nonzero counter: section "1" for code 1, "2" for code 3 and "3" for
	 * other follows, so two followed code-1 friends give section "1" with result "2".
	 */
	private void reportVideoRecordStats() {
		if (newFollowCount > 0) {
			EventBuilder event = new ClientEvent("kewl_video_record");
			event.addStringParam("section", "1");
			event.addStringParam("action", "4");
			event.addStringParam("result", newFollowCount + "");
			event.send();
		}

		if (pendingFollowCount > 0) {
			EventBuilder event = new ClientEvent("kewl_video_record");
			event.addStringParam("section", "2");
			event.addStringParam("action", "4");
			event.addStringParam("result", pendingFollowCount + "");
			event.send();
		}

		if (otherFollowCount > 0){
			EventBuilder event = new ClientEvent("kewl_video_record");
			event.addStringParam("section", "3");
			event.addStringParam("action", "4");
			event.addStringParam("result", otherFollowCount + "");
			event.send();
		}
	}

	/**
	 * Recounts only followed friends (ship 1) by code and returns the uids of all AnchorFriend
	 * entries joined by commas, such as "a,b,c"; onDestroy uses only the counters.
	 */
	public String buildFriendIdsAndCounts() {
		String friendIds = "";
		newFollowCount = 0;
		pendingFollowCount = 0;
		otherFollowCount = 0;
		for (int i = 0; i < friends.size(); i++) {
			Object o = friends.get(i);
			if (o instanceof AnchorFriend) {
				AnchorFriend f = (AnchorFriend)o;
				if (f.code == 1 && f.ship == 1) {
					newFollowCount++;
				} else if (f.code == 3 && f.ship == 1) {
					pendingFollowCount++;
				} else if (f.code == 2 && f.ship == 1) {
					otherFollowCount++;
				}
				friendIds += f.accountInfo.uid;
				if (i != friends.size() - 1) {
					friendIds += ",";
				}
			}
		}
		return friendIds;
	}

	private void loadNewFriends() {
		showLoading();
		ReverseRelationRequest request = new ReverseRelationRequest(new ResultCallback() {

			@Override
			public void onResult(int code, final Object result) {
				if (code == 1) {
					MainThreadExecutor.post(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							if (result != null) {
								@SuppressWarnings("unchecked")
								List<Object> listItems = (List<Object>)result;
								// An empty result shows the empty layout and hides the follow
								// button.
								if (listItems.size() < 1) {
									emptyLayout.setVisibility(View.VISIBLE);
									followButton.setVisibility(View.GONE);
								} else {
									adapter.setItems(listItems);
									collectSelectedFriendIds();
								}
								// From here on, the adapter's follow callbacks index into this
								// list by position.
								friends = listItems;
							} else {
								// A null result also shows the empty layout and hides the button,
								// and clears the current list.
								emptyLayout.setVisibility(View.VISIBLE);
								followButton.setVisibility(View.GONE);
								friends.clear();
							}
						}
					});
				} else {
					MainThreadExecutor.post(new Runnable() {

						@Override
						public void run() {
							hideLoading();
							emptyLayout.setVisibility(View.VISIBLE);
							followButton.setVisibility(View.GONE);
						}
					});
				}
			}
		}, 2);
		HttpManager.getInstance().send(request);
	}

	/**
	 * Counts every AnchorFriend by code whatever its ship value (1, 3, anything else), refills
	 * selectedIds and returns the comma-joined uids; codes 1, 3 and 2 give one in each counter.
	 */
	public String collectSelectedFriendIds() {
		String selectedids = "";
		newFollowCount = 0;
		pendingFollowCount = 0;
		otherFollowCount = 0;
		selectedIds.clear();
		for (int i = 0; i < friends.size(); i++) {
			Object o = friends.get(i);
			if (o instanceof AnchorFriend) {
				AnchorFriend anchorFriend = (AnchorFriend)o;
				if (anchorFriend.code == 1) {
					newFollowCount++;
				} else if (anchorFriend.code == 3) {
					pendingFollowCount++;
				} else {
					otherFollowCount++;
				}
				selectedIds.add(anchorFriend.accountInfo.uid);
				selectedids += anchorFriend.accountInfo.uid;
				if (i != friends.size() - 1) {
					selectedids += ",";
				}
			}
		}
		return selectedids;
	}

	/**
	 * The list form wins when it is non-empty; each uid is reported with the same fixed arguments.
	 */
	private void sendFollowEvents(String uid, List<String> uids) {

		if (uids != null && uids.size() > 0) {
			for (String uidItem : uids) {
				FollowSuggestHelper.reportFollowSuggest(6, uidItem, 0);
			}
		} else if (!TextUtils.isEmpty(uid)) {
			FollowSuggestHelper.reportFollowSuggest(6, uid, 0);
		}
	}

	private void followSelectedFriends() {
		// 调用关注接口
		String uids = collectSelectedFriendIds();

		// With no AnchorFriend the id string is empty, so no request is sent and no loading view
		// appears.
		if (TextUtils.isEmpty(uids)) {
			return;
		}

		showLoading();
		// One call follows every collected uid.
		LiveApi.fetchFollowingUsers("1", uids, new ResultCallback() {

			@Override
			public void onResult(final int code, final Object result) {

				MainThreadExecutor.postNow(new Runnable() {

					@Override
					public void run() {
						hideLoading();
						if (code == 1) {
							Intent intent = new Intent();
							setResult(1, intent);
							showToast(R.string.follow_select_friends);
							// 将adapter里的关注状态修改
							markAllFollowed();
							sendFollowEvents(null, selectedIds);
							allFollowed = true;
							updateFollowButtonBackground();
						} else {
							NetworkToastHelper.showNetworkUnstable("FindNewFriendsActivity");
						}
					}
				});
			}
		});
	}

	/**
	 * Sets ship to 1 on each AnchorFriend and gives the adapter a new list of the same items so it
	 * redraws in the followed state; an empty list leaves the adapter untouched.
	 */
	private void markAllFollowed() {
		List<Object> items = new ArrayList<Object>();
		if (null != friends && friends.size() > 0) {
			for (int i = 0; i < friends.size(); i++) {
				Object o = friends.get(i);
				if (o instanceof AnchorFriend) {
					AnchorFriend anchorFriend = (AnchorFriend)o;
					anchorFriend.ship = 1;
				}
				items.add(o);
			}
			adapter.setItems(items);
		}
	}

	private void initView() {
		titleLayout = (ActCustomTitleLayout)findViewById(R.id.layout_title);
		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText(getString(R.string.friends_on_live));
		titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {

			@Override
			public void onComponentClicked(View v, byte action) {
				// 2 is the back button
				if (action == 2) {
					setResult(Activity.RESULT_OK, new Intent());
					finishActWithAnim();
				}
			}
		});

		listView = (PullToRefreshListView)findViewById(R.id.pull_to_refresh_list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		emptyLayout = (ViewGroup)findViewById(R.id.layout_empty_contact);
		TextView tvNoConcatTips = (TextView)findViewById(R.id.no_contact_tv);

		followButton = (TextView)findViewById(R.id.new_guide_follow);
		followButton.setOnClickListener(this);
	}

	/**
	 * Any AnchorFriend with ship 0 makes the flag false; a list with no AnchorFriend leaves it
	 * true.
	 */
	private void updateAllFollowedFlag() {
		allFollowed = true;
		for (int i = 0; i < friends.size(); i++) {
			Object o = friends.get(i);
			if (o instanceof AnchorFriend) {
				AnchorFriend anchorFriend = (AnchorFriend)o;
				if (anchorFriend.ship == 0) {
					allFollowed = false;
				}
			}
		}
		updateFollowButtonBackground();
	}

	private void updateFollowButtonBackground() {
		if (allFollowed) {
			followButton.setBackgroundResource(R.drawable.bg_followed_all);
		} else {
			followButton.setBackgroundResource(R.drawable.bg_follow_all);
		}
	}

	@Override
	public void onClick(View v) {
		// Ignored once everyone is followed, so the bulk follow is not sent again.
		if (v.getId() == R.id.new_guide_follow && !allFollowed) {
			followSelectedFriends();
		}
	}

	@Override
	public void onDestroy() {
		// Recounts only the friends actually followed before reporting, replacing the counts made
		// by collectSelectedFriendIds.
		buildFriendIdsAndCounts();
		reportVideoRecordStats();
		super.onDestroy();
	}
}
