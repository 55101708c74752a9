/*
 * Shows a paged list of users who liked one feed, fetched with FeedLikerListRequest using the feed
 * id and a cursor. items holds FeedInfo rows plus one LoadState footer as the last element, and
 * the adapter renders both types through their registered binders. Scrolling to the end asks for
 * the next page only when no request is in flight, a cursor exists and the last reply said there
 * is more. updateLikeList inserts or removes the current user's row locally. Touches and item
 * clicks hide the soft keyboard.
 */
package com.app.follow.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.follow.card.LikesProvider;
import com.app.follow.impl.LoadMoreListener;
import com.app.follow.recyadapter.DynamicRecyclerAdapter;
import com.app.homepage.R;
import com.app.user.fra.BaseFra;
import com.app.view.EmptyLayout;

import feed.info.FeedInfo;
import app.recycler.binder.LoadMoreBinder;
import app.recycler.binder.ItemClickListener;
import app.net.callback.ResultCallback;
import app.feed.api.FeedLikerListRequest;
import app.user.session.UserSession;

import java.util.LinkedList;
import java.util.List;

public class LikesFragment extends BaseFra {
    public RecyclerView recyclerView;
    public String feedId;
    public String nextCursor;
    /**
     * Rule kept by every writer: the list is either empty, or FeedInfo rows followed by exactly
     * one LoadState, so later pages are inserted at size() - 1.
     */
    public final LinkedList<Object> items = new LinkedList();
    public DynamicRecyclerAdapter adapter;
    public EmptyLayout emptyLayout;
    public LoadMoreBinder footerProvider;
    public boolean loading = false;
    public int loadState = 0; //1 还有更多

    /**
     * Stores the feed id and source in the arguments; onCreateView reads the feed id back before
     * initView runs.
     */
    public static LikesFragment newInstance(String feedId, int dynamicSource) {
        LikesFragment dynamicRootFragment = new LikesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_FEED_ID", feedId);
        bundle.putInt("DYNAMIC_SOURCE", dynamicSource);
        dynamicRootFragment.setArguments(bundle);
        return dynamicRootFragment;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses emptyLayout's window token, so it only works once initView has run.
        imm.hideSoftInputFromWindow(emptyLayout.getWindowToken(), 0);
    }

    public final void initView(View rootView) {
        emptyLayout = rootView.findViewById(R.id.likes_error_layout);
        emptyLayout.setTipText(getResources().getString(R.string.dynamic_no_likes_yet));
        recyclerView = rootView.findViewById(R.id.likes_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(act));
        adapter = new DynamicRecyclerAdapter();
        adapter.register(FeedInfo.class, new LikesProvider());
        footerProvider = new LoadMoreBinder();
        adapter.register(LoadMoreBinder.LoadState.class, footerProvider);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch to the RecyclerView, so scrolling still works.
                return false;
            }
        });
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideKeyboard();
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer switches to state 0 before the request and goes back to 1 when the
                // reply arrives.
                if (!loading && !TextUtils.isEmpty(nextCursor) && loadState == 1) {
                    footerProvider.setLoadState(0);
                    adapter.notifyDataSetChanged();
                    requestLikes();
                }
            }
        });
        // The first page is requested with a null cursor.
        requestLikes();
    }

    public final void requestLikes(){
        // Without a feed id there is nothing to load, so the fragment closes itself.
        if (TextUtils.isEmpty(feedId)) {
            finish();
            return;
        }
        // The flag is set before sending, so scroll events during the request do not start a
        // second one.
        loading = true;
        FeedLikerListRequest request = new FeedLikerListRequest(feedId, nextCursor, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // The request answers off the main thread. The list and the views are updated
                // together on the UI thread, so the adapter is notified in the same step.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if(code == 1 && result instanceof FeedLikerListRequest.LikerListResult) {
                            FeedLikerListRequest.LikerListResult likerResult = (FeedLikerListRequest.LikerListResult) result;
                            List<FeedInfo> newItems = likerResult.users;
                            if (newItems != null) {
                                // A first page adds its rows and then the footer; an empty first
                                // page adds nothing, so the empty layout appears. For example, [A,
                                // B, footer] with new rows [C] becomes [A, B, C, footer].
                                if(items.size() == 0 && newItems.size() > 0) {
                                    items.addAll(newItems);
                                    items.add(new LoadMoreBinder.LoadState());
                                } else if (items.size() > 0) {
                                    items.addAll(items.size() - 1, newItems);
                                }
                            }
                            // The cursor and hasMore change only on success. On failure only
                            // loading is reset, so a later scroll retries the same cursor.
                            nextCursor = likerResult.lastId;
                            loadState = likerResult.hasMore;
                        }
                        if (items.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            footerProvider.setLoadState(1);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.likes_fragment, container, false);
        Bundle sessionBundle = getArguments();
        feedId = sessionBundle.getString("DYNAMIC_FEED_ID");
        initView(rootView);
        return rootView;
    }

    /**
     * Type 1 puts the current account at the top, with its nickname, face and uid stored in the
     * tag, feedId and label fields. Any other type removes every row whose label matches the
     * session user id.
     */
    public void updateLikeList(int type){
        if (!isActivityAlive() || items == null) {
            return;
        }
        if (type == 1) {
            FeedInfo feedInfo = new FeedInfo();
            feedInfo.setTag(UserSession.getInstance().getCurrentAccount().nickname);
            feedInfo.setFeedId(UserSession.getInstance().getCurrentAccount().face);
            feedInfo.setLabel(UserSession.getInstance().getCurrentAccount().uid);
            items.add(0, feedInfo);
            // Adding the footer when the user's row is the only item keeps the list in its
            // rows-then-footer shape.
            if (items.size() == 1) {
                items.add(new LoadMoreBinder.LoadState());
            }
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < items.size(); i++) {
                Object bean = items.get(i);
                if (bean instanceof FeedInfo && TextUtils.equals(((FeedInfo) bean).getLabel(), UserSession.getInstance().getUserId())) {
                    items.remove(i);
                    // Stepping back after a removal stops the loop from skipping the element that
                    // shifted into slot i.
                    i--;
                    // If only the footer is left, the list is cleared and the empty layout shown,
                    // so a lone footer is never displayed.
                    if (items.size() == 1) {
                        items.clear();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
