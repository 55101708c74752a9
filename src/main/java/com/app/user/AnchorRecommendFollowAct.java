/*
 * Shows a pull-to-refresh list of recommended anchors for the uid passed in the "mUid" extra, 30
 * per page, and lets the user follow them one by one through the adapter or all at once through
 * the guide button. Loading goes from loadFriendPage to LiveApi.getRecommendFriends, and then to
 * IFriendGetCallback, which posts to mBaseHandler to update friends, page, the empty layout and
 * the paging mode. Each change to a friend's ship value (adapter callback, EventBus FollowEvent or
 * follow-all result) is followed by allFollowed being recomputed or set, and the button background
 * being redrawn. On finish, the first topLimit friends go back to the caller.
 */
package com.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import app.home.request.NetworkToastHelper;
import app.net.callback.ResultCallback;
import com.app.user.account.AnchorFriend;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.recommend.view.adapter.AncRecommendFollowAdapter;
import app.user.session.LiveApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended follow List.
 */
public class AnchorRecommendFollowAct extends BaseActivity implements
		View.OnClickListener {

	// custom title
	public ActCustomTitleLayout titleLayout = null;
	// listView
	public PullToRefreshListView listView = null;
	// empty tip layout
	public ViewGroup emptyLayout = null;
	// empty tip
	private TextView emptyTipView = null;
	// follow all
	public TextView guideView = null;
	private VideoListDownloadWrapper mWrapper = new VideoListDownloadWrapper();

	/**
	 * Built over the friends list in initData; when a refresh swaps in a new list, setFriends
	 * hands that list to the adapter.
	 */
	public AncRecommendFollowAdapter adapter = null;
	// total follow
	public boolean allFollowed = false;
	// no more pages to load
	public boolean followAllDone = false;

	// friend
	public List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
	// current page,the default first page
	public int page = 1;
	// page size
	public int pageSize = 30;
	// uid
	public String uid = "";
	// first show limit
	public int topLimit = 9;
	// follow id list
	public List<String> followedUids = new ArrayList<String>();

	/**
	 * initView must run before initData, because initData attaches the adapter to listView and
	 * starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_anchor_recommend_follow);
		initView();
		initData();
	}

	public final void initView() {
		titleLayout = ((ActCustomTitleLayout) findViewById(R.id.layout_title));
		titleLayout.withTitleBack();
		titleLayout.withTitleText();
		titleLayout.setTitleText(getString(R.string.profile_recomend_fans_more));
		titleLayout
				.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
					@Override
					public void onComponentClicked(View v, byte id) {
						// 2 is the back button
						if (id == 2)
							finishActWithAnim();
					}
				});
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		// Pulling down reloads from page 1 and pulling up appends the next page; both are turned
		// off once the server reports no next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadFriendPage(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadFriendPage(false);
			}

		});

		emptyLayout = (ViewGroup) this.findViewById(R.id.layout_empty_contact);
		emptyTipView = (TextView) this.findViewById(R.id.no_contact_tv);
		guideView = (TextView) findViewById(R.id.new_guide_follow);
		guideView.setOnClickListener(this);
	}

	public final void initData() {
		// Registered before the first load so FollowEvents reach onEventMainThread; the matching
		// unregister is in onDestroy.
		EventBus.getDefault().register(AnchorRecommendFollowAct.this);
		adapter = new AncRecommendFollowAdapter(this.friends,this);
		adapter.setFollowListener(new AncRecommendFollowAdapter.OnFollowChangedListener() {
			
			@Override
			public void onUnfollowed(int isblock, int position) {
				// A position outside friends throws and is ignored, so recheckAllFollowed still
				// runs.
				try {
					friends.get(position).ship = 0;
				}catch (Exception e){
					
				}
				recheckAllFollowed();
			}
			
			@Override
			public void onFollowed(int isFollowed, int position) {
				try {
					friends.get(position).ship = 1;
				}catch (Exception e){
					
				}
				recheckAllFollowed();
			}
		});
		listView.setAdapter(adapter);

		Intent intent = this.getIntent();
		uid = intent.getStringExtra("mUid");
		loadFriendPage(true);

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(AnchorRecommendFollowAct.this);
		super.onDestroy();
	}

	/**
	 * page only advances in the callback when a non-empty page arrives, so a failed or empty load
	 * retries the same page. Example: refresh sets page to 1, success makes it 2, and the next
	 * pull-up asks for page 2.
	 */
	public final void loadFriendPage(boolean refresh) {
		if (refresh)
			page = 1;

		this.showLoading();
		LiveApi.getRecommendFriends(2, uid, page, pageSize,
				new IFriendGetCallback(this, refresh));
	}

	/**
	 * Holds the activity and the refresh flag explicitly, so the callback knows whether to replace
	 * or extend the list.
	 */
	private static class IFriendGetCallback implements ResultCallback {

		AnchorRecommendFollowAct ctx = null;
		boolean refresh = false;

		protected IFriendGetCallback(AnchorRecommendFollowAct ctx,
				boolean refresh) {
			this.ctx = ctx;
			this.refresh = refresh;
		}

		public void onResult(int code, Object obj) {
			// Posting to the activity's handler moves all list and view updates off the network
			// callback and onto that handler's thread.
			ctx.mBaseHandler.post(new Runnable() {

				@Override
				public void run() {
					ctx.hideLoading();
					ctx.listView.onRefreshComplete();
					// Only code 1 counts as success. On any other code, a refresh shows the empty
					// layout and hides the guide; a load-more leaves the list, page and paging
					// mode as they were.
					if (code != 1) {
						if (refresh) {
							ctx.emptyLayout.setVisibility(View.VISIBLE);
							ctx.guideView.setVisibility(View.GONE);
						}

						return;
					}

					LiveApi.FriendListResult result = (LiveApi.FriendListResult) obj;
					if (obj == null) {
						if (refresh) {
							ctx.emptyLayout.setVisibility(View.VISIBLE);
							ctx.guideView.setVisibility(View.GONE);
						}
						return;
					}
					List<AnchorFriend> temp = result.friends;
					// An empty page leaves page unchanged, but the follow state and paging checks
					// below still run.
					if (temp == null || temp.size() < 1) {
						if (refresh) {
							ctx.emptyLayout.setVisibility(View.VISIBLE);
							ctx.guideView.setVisibility(View.GONE);
						}

					} else {
						ctx.emptyLayout.setVisibility(View.GONE);
						ctx.guideView.setVisibility(View.VISIBLE);
						ctx.page++;
						if (refresh)
							ctx.friends = temp;
						else {
							for (AnchorFriend friend : temp) {
								// Skips friends already in the list, as judged by
								// AnchorFriend.equals, so overlapping pages do not add duplicates.
								if (ctx.friends.indexOf(friend) < 0)
									ctx.friends.add(friend);
							}
						}
						ctx.adapter.setFriends(ctx.friends);
					}
					ctx.recheckAllFollowed();
					// A nextPage below 1 disables both pull directions and records that every page
					// has been loaded, which finish reads.
					if (result.nextPage<1){
						ctx.listView.setMode(Mode.DISABLED);
						ctx.followAllDone = true;
					}
					// topLimit keeps its previous value unless the server sends a positive
					// showNum.
					if (result.showNum>0)
						ctx.topLimit = result.showNum;
				}

			});
		}
	}

	/**
	 * judge all followers
	 */
	public final void recheckAllFollowed() {
		// Starts true and drops to false on any friend with ship 0, so an empty list counts as all
		// followed.
		allFollowed = true;

		for (int i = 0; i < friends.size(); i++) {
			Object obj = friends.get(i);
			if (obj instanceof AnchorFriend) {
				AnchorFriend friend = (AnchorFriend) obj;
				if (friend.ship == 0) {
					allFollowed = false;
				}
			}
		}
		refreshFollowButton();
	}

	/**
	 * follow all
	 */
	public final void followAll() {

		// The request covers every loaded friend, not only unfollowed ones; with no friends the
		// list is empty and no request is made.
		String attentionList = buildUidList();
        if (TextUtils.isEmpty(attentionList))
            return;

		showLoading();
		LiveApi.fetchFollowingUsers("1", attentionList, new ResultCallback() {
			public void onResult(final int code, Object obj) {
				mBaseHandler.post(new Runnable() {
					public void run() {
                        hideLoading();
						// On success every loaded friend is marked followed locally; on any other
						// code the state is left unchanged.
						if (code == 1) {
							Intent intent = new Intent();
							showToast(R.string.follow_select_friends);
                            markAllFollowed();
							allFollowed = true;
							refreshFollowButton();
						} else {
							NetworkToastHelper.showNetworkUnstable("AnchorRecommendFollowAc");
						}
					}
				});
			}
		});
	}

	/**
	 * over checked adt id list
	 */
	public String buildUidList() {
		// followedUids is rebuilt on each call. Uids a, b and c give "a,b,c", because a comma
		// follows every entry except the last index.
		followedUids.clear();
		int i = 0;
		String uids = "";
		for (i = 0; i < friends.size(); i++) {
			Object obj = friends.get(i);
			if (obj instanceof AnchorFriend) {
				AnchorFriend adt = (AnchorFriend) obj;
				uids = uids + adt.accountInfo.uid;
				if (i != friends.size() - 1)
					uids = uids + ",";

				followedUids.add(adt.accountInfo.uid);
			}

		}
		return uids;
	}

	/**
	 * all followers
	 */
	public final void markAllFollowed() {
        // maps holds the same AnchorFriend objects, so setting ship here also updates friends. An
        // empty list leaves the adapter untouched.
        List<AnchorFriend> maps = new ArrayList<>();
        if (friends != null && friends.size() > 0) {
            for (AnchorFriend adt : friends) {
                if (adt instanceof AnchorFriend) {
                    adt.ship = 1;
                }
                maps.add(adt);
            }
            adapter.setFriends(maps);
            
        }
	}

	public final void refreshFollowButton() {
		if (allFollowed)
			guideView.setBackgroundResource(R.drawable.bg_follow_guide_new);
		else
			guideView.setBackgroundResource(R.drawable.bg_unfollow_guide_new);
	}

	@Override
	public void finish() {
		// first topLimit,default nine
		ArrayList<AnchorFriend> data = new ArrayList<>();
		// i is counted before the check. With topLimit 9 and 30 friends, entries 1 to 9 are added,
		// and the loop stops at the tenth.
		int i = 0;
		for (AnchorFriend adt : friends) {
			i++;
			if (i > topLimit)
				break;
			data.add(adt);
		}
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("topdatas", data);
		// hasFollowAll is sent only when every page has been loaded and all loaded friends are
		// followed.
		boolean hasFristFollowedAll = (followAllDone && allFollowed);
		if (hasFristFollowedAll)
			intent.putExtra("hasFollowAll", true);

		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.new_guide_follow) {
			// Clicks on the guide do nothing while everyone is already followed.
			if (!allFollowed) {
				followAll();
			}
		}
	}

	// 处理关注变化
	@SuppressWarnings("unused")
	public void onEventMainThread(final AnchorAct.FollowEvent event) {
		if (friends == null || friends.size() < 0) {
			return;
		}

		// Only the first friend whose uid matches the event is updated. allFollowed is not
		// recomputed here.
		for (int i = 0; i < friends.size(); i++) {
			AnchorFriend friend1 = friends.get(i);
			if (friend1 != null && TextUtils.equals(friend1.accountInfo.uid,  event.userId)) {
				if (event.follow) {
					friend1.ship = 1;
				} else {
                    friend1.ship = 0;
				}
				adapter.setFriends(friends);
				return;
			}
		}
	}
}
