/*
 * Shows a paged, pull-to-refresh list of recommended accounts for the uid and fuid passed in the
 * arguments, and reports which rows were seen or acted on to the inherited PostALGDataUtil.
 * onCreateView inflates the layout once and calls initView to wire the list, adapter and
 * listeners. onViewCreated then reads the arguments and starts the first load through initData.
 * Each loadPage sends a RecommendFollowRequest and handles the reply on mBaseHandler: a non-empty
 * result goes to renderFriends, which fills the adapter and advances page. impFriends and
 * impSource are shared by the scroll listener, renderFriends and onStartPostALGData.
 */
package com.app.user.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.adapter.FollowAdapter;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.live.request2.RecommendFollowRequest;
import app.recommend.model.UserItem;
import app.recommend.friend.model.AnchorFriendBundle;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RecommendFra extends PostALGBaseFrag implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Read from the "uid" argument in onViewCreated; when it is empty, no data is loaded.
     */
    public String uid;
    public String fuid;
    public PullToRefreshListView pullToRefreshList;
    public ListView listView;
    public FollowAdapter adapter;
    /**
     * Number of the next page to request. Only renderFriends advances it, so an empty or failed
     * response leaves it as it was and the next onPullUpToRefresh asks for the same page again.
     */
    public int page;
    public ProgressBar progressBar;
    public LinearLayout blankLayout;
    public List<AnchorFriend> friends;
    public View rootView;

    /**
     * Label of the last successful response, sent as the source of impression and click reports;
     * it stays "" until a reply arrives.
     */
    public String impSource = "";
    /**
     * Rows counted as seen: filled by renderFriends and the scroll listener, and emptied on every
     * onScroll callback.
     */
    public List<AnchorFriend> impFriends = new ArrayList<>();//曝光上报列表
    /**
     * Set on the first non-empty page so the automatic visible-row report in renderFriends runs
     * once per fragment instance.
     */
    public boolean impReported = false;

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "RecommendFra";
    }

    // Reloads from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting page before the request makes renderFriends clear the adapter instead of
        // appending, once the reply comes back.
        page = 1;
        loadPage(1);
    }


    public static RecommendFra newInstance(String uid, String fuid) {
        RecommendFra recommendFra = new RecommendFra();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("fuid", fuid);
        recommendFra.setArguments(bundle);
        return recommendFra;
    }

    // Loads the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page already points past the last page shown, because renderFriends advanced it after
        // the previous success.
        loadPage(page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getString("uid");
            fuid = arguments.getString("fuid");
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        initData();
    }


    public final void renderFriends(List<AnchorFriend> friends) {

        // Any reply that reaches here ends the spinner and the refresh animation, whether or not
        // it holds rows.
        progressBar.setVisibility(View.GONE);
        blankLayout.setVisibility(View.GONE);
        pullToRefreshList.onRefreshComplete();
        // A null or empty list leaves the adapter and page untouched, so only the blank-state
        // check below runs.
        if (null != friends && friends.size() > 0) {
            // Page 1 means a fresh load or pull-down, so the old rows are replaced, not kept.
            if (page == 1) {
                adapter.clearFriends();
            }
            adapter.addFriends(friends);
            adapter.notifyDataSetChanged();

            if (!impReported && getmPostUtil() != null && listView != null) {
                // 列表加载完成时,上报所有可见条目
                impReported = true;
                // Goes over every row on screen, ends included; for example, first 0 and last 5
                // gives six rows. The instanceof check skips entries that are not AnchorFriend.
                for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
                    if (listView != null && listView.getAdapter() != null) {
                        Object data = listView.getAdapter().getItem(i);
                        if (data instanceof AnchorFriend) {
                            AnchorFriend friend = (AnchorFriend) data;
                            impFriends.add(friend);
                        }
                    }
                }
                getmPostUtil().addImpInfoRecommend(impSource, impFriends, "RecommendFra");
            }
            // For example, after page 1 is shown, page becomes 2 and the next pull-up asks for
            // page 2.
            page += 1;
        }
        // The blank layout shows only when the adapter is still empty after this render.
        blankLayout.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
    }


    public final void initData() {
        // The spinner shows only when nothing is on screen yet, so a reload over existing rows
        // does not cover them.
        if (adapter == null || adapter.getCount() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        page = 1;
        loadPage(page);
    }

    public final void initView() {
        pullToRefreshList = rootView.findViewById(R.id.recommend_list);
        blankLayout = rootView.findViewById(R.id.blank_layout);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // BOTH turns on pull-down and pull-up; both reach this fragment through the
        // OnRefreshListener2 callbacks.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the rows now on screen are collected and setHandler2Post
                // is called with true and a 500 ms delay; every other scroll state calls it with
                // false.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Needs at least two visible rows; when only one row is on screen, nothing is
                    // collected.
                    if (view.getFirstVisiblePosition() < view.getLastVisiblePosition()) {
                        for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
                            if (view != null && view.getAdapter() != null) {
                                Object data = view.getAdapter().getItem(i);
                                if (data instanceof AnchorFriend) {
                                    AnchorFriend friend = (AnchorFriend) data;
                                    impFriends.add(friend);
                                }
                            }
                        }
                        setHandler2Post(true, 500L);
                    }
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll step, so once scrolling ends impFriends holds only the rows
                // collected at the final idle state.
                impFriends.clear();
            }
        });
        listView = pullToRefreshList.getRefreshableView();
        adapter = new FollowAdapter(act);
        adapter.setListener(new FollowAdapter.FollowListener() {
            @Override
            public void onFollowToggled(UserItem userItem) {
                PostALGDataUtil postUtil = getmPostUtil();
                if (postUtil != null && userItem != null) {
                    // A follow toggle is reported with the user's own fields and code 13.
                    postUtil.addAndPostImpRecommend(userItem.nickname, userItem.uid, userItem.face, userItem.relation, "RecommendFra", 13);
                }
            }

            @Override
            public void onAnchorClicked(AccountInfo info) {
                PostALGDataUtil postUtil = getmPostUtil();
                if (postUtil != null && info != null) {
                    // An anchor tap is reported with impSource and code 12, so the two actions
                    // reach the report under different codes.
                    postUtil.addAndPostImpRecommend(impSource, info.uid, info.getDisplayName(), info.getAliasName(), "RecommendFra", 12);
                }
            }
        });
        adapter.setPageInfo(UserUtils.PageType.RECOMMEND, UserUtils.FollowType.FOLLOWING, UserUtils.PageKind.RECOMMEND);
        adapter.setCurrentUser(uid);
        listView.setAdapter(adapter);
    }

    /**
     * The page argument shadows the field; the request uses the argument, and only renderFriends
     * changes the field.
     */
    public final void loadPage(final int page) {
        RecommendFollowRequest request = new RecommendFollowRequest(uid, fuid, page, new ResultCallback() {
            @Override
            public void onResult(final int statusCode, final Object obj) {
                // The reply is handled through mBaseHandler, so every view update below runs on
                // that handler.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 1 with an AnchorFriendBundle counts as success; every other
                        // reply goes to the else branch.
                        if (statusCode == 1 && (obj instanceof AnchorFriendBundle)) {
                            AnchorFriendBundle bundle = (AnchorFriendBundle) obj;
                            if (bundle != null && bundle.getAnchorFriends().size() > 0) {
                                friends = bundle.getAnchorFriends();
                                renderFriends(friends);
                            } else {
                                pullToRefreshList.onRefreshComplete();
                                progressBar.setVisibility(View.GONE);
                                if (adapter != null) {
                                    blankLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                            // The label is stored even when the bundle has no rows.
                            impSource = bundle.getLabel();
                        } else {
                            // On failure, the refresh animation and spinner stop, and the blank
                            // layout shows only if nothing was loaded before.
                            pullToRefreshList.onRefreshComplete();
                            progressBar.setVisibility(View.GONE);
                            if (adapter != null) {
                                blankLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so initView and its adapter are built once per
        // fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fra_recommend_layout,container,false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Sends any pending impression data before the fragment is torn down.
        if (getmPostUtil() != null) {
            getmPostUtil().forceReportData();
        }
        super.onDestroy();
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil dataUtil) {
        // Adds the current impFriends under impSource only after initView has built the list and
        // the adapter.
        if (pullToRefreshList != null && adapter != null) {
            dataUtil.addImpInfoRecommend(impSource, impFriends, "RecommendFra");
        }
    }
}
