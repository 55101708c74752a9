/*
 * Shows a paged gift ranking for a feed. Page 1 loads when the view is first built, and the next
 * page loads each time the user pulls past the end of the list. requestGiftRank sends a
 * GiftRankRequest for the current page and passes the result to handler in a Message holding the
 * result code, the data and the page number. The handler hides the spinner and ends the pull. It
 * then replaces or appends the adapter rows and stores whether another page exists, or on failure
 * shows a network toast and steps the page counter back. feedId goes into the request, while
 * videoId is only handed to the adapter.
 */
package com.app.dynamic.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.gift.rank.GiftRankRequest;
import app.home.request.NetworkToastHelper;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.adapter.ShortVideoGiftRankAdapter;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 短视频礼物排行
 */
public class ShortVideoGiftRankFragment extends BaseFra {
    public String feedId = "";
    public String videoId = "";
    /**
     * Last page requested. It is raised before each next-page request and lowered again when that
     * request fails.
     */
    public int page = 1;
    /**
     * Taken from the last successful page; a pull with this false only ends the refresh.
     */
    public boolean hasMore = true;
    public ShortVideoGiftRankAdapter adapter;
    public PullToRefreshListView rankList;
    public ProgressBar loadingBar;
    public View backButton, rootView;
    public static ShortVideoGiftRankFragment newInstance(String feedId, String videoId) {
        ShortVideoGiftRankFragment shortVideoGiftRankFragment = new ShortVideoGiftRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("feedid", feedId);
        bundle.putString("vid", videoId);
        shortVideoGiftRankFragment.setArguments(bundle);
        return shortVideoGiftRankFragment;
    }

    public final void requestGiftRank() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int errType, Object obj) {
                // Handing the result to the handler moves the adapter updates onto the handler's
                // looper thread.
                Message msg =  Message.obtain();
                msg.what = 1;
                msg.obj = obj;
                msg.arg1 = errType;
                // Carries the page number so the handler can tell the first page from later ones.
                msg.arg2 = page;
                handler.sendMessage(msg);
            }

        };
        HttpManager.getInstance().send(new GiftRankRequest(feedId, page, callback));
    }

    /**
     * Bound to the looper of the thread that builds the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadingBar.setVisibility(View.GONE);
                rankList.onRefreshComplete();
                // Only code 1 with a RankPage counts as success; any other outcome takes the
                // failure branch.
                if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof GiftRankRequest.RankPage) {
                    GiftRankRequest.RankPage rankPage = (GiftRankRequest.RankPage) msg.obj;
                    // The first page replaces the list, later pages are appended
                    if (msg.arg2 == 1) {
                        adapter.replaceRankItems(rankPage.users);
                    } else {
                        adapter.addRankItems(rankPage.users);
                    }
                    // A next value of 1 allows another pull; any other value stops paging.
                    hasMore = rankPage.next == 1;
                } else {
                    NetworkToastHelper.showNetworkUnstable("ShortVideoGiftRankFragm");
                    // Step back so the next pull asks for the same page again.
                    if (msg.arg2 > 1 && msg.arg2 == page) {
                        // For example, if page 3 fails the counter goes back to 2 and the next
                        // pull asks for 3 again. A failed page 1 is never lowered.
                        page--;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the fragment needs the arguments set by
        // newInstance.
        feedId = getArguments().getString("feedid");
        videoId = getArguments().getString("vid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // rootView outlives view recreation, so setup and the first request run only once per
        // fragment instance.
        if (rootView == null) {
            rootView = paramLayoutInflater.inflate(R.layout.fragment_short_gift_rank_list, paramViewGroup, false);
            initView();
            requestGiftRank();
        }
        return rootView;
    }

    public final void initView() {
        // An empty click listener makes the root clickable, so taps on it are consumed.
        rootView.findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        backButton = rootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        rankList = rootView.findViewById(R.id.gift_rank_list);
        adapter = new ShortVideoGiftRankAdapter(getActivity(), this.videoId);
        rankList.setAdapter(adapter);
        // Only pulling past the end of the list fires onPullUpToRefresh, which requests the next page.
        rankList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        rankList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no further pages the pull is still ended, posted to the list's queue
                // instead of called directly.
                if (hasMore) {
                    page++;
                    requestGiftRank();
                } else {
                    rankList.post(new Runnable() {
                        @Override
                        public void run() {
                            rankList.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        loadingBar = rootView.findViewById(R.id.progress_loading);
        // Stays visible until the first result reaches the handler.
        loadingBar.setVisibility(View.VISIBLE);
    }
}
