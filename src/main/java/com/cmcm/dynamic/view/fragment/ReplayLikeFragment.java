/*
 * Shows one feed's list of likes in a fragment, with a "load more" header and a color scheme
 * chosen by source. onCreate reads the feed, the source and the feed's liked flag from the
 * arguments. onCreateView wires the list and header, and onViewCreated builds the adapter and
 * starts the first load through the injected LikePresenter. Like-state changes are posted as a
 * task to the base handler, and LikeLoadCallback receives the loaded pages with this fragment.
 */
package com.cmcm.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.live.dynamic.view.fragment.LikeScrollListener;
import app.live.dynamic.view.fragment.LikeTouchListener;
import app.live.dynamic.view.fragment.LikeStateTask;
import app.live.dynamic.view.fragment.LikeLoadCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.LikePresenter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.view.adapter.ReplayLikeAdapter;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;

public class ReplayLikeFragment extends BaseFra {
    public View mHeaderView = null;
    public ListView likeListView = null;
    public View loadMoreContainer = null;
    public TextView loadMoreText = null;
    public TextView loadMoreDivider = null;
    public TextView firstLikeText = null;
    public ViewGroup firstLikeLayout = null;

    public int mSource;
    public DynamicDetailCallback mCallback;

    public FeedBO feed = null;
    public LikePresenter likePresenter = null;
    public ReplayLikeAdapter likeAdapter = null;
    /**
     * Copied from the feed in onCreate, so it holds the liked state at creation time.
     */
    public boolean isFeedLiked;

    public boolean canLoadMore = true;
    public boolean canRefresh = true;
    public boolean isVisibleToUser = true;

    /**
     * Needs likePresenter to be set by setLikePresenter first; the adapter and loadLikes both use
     * it.
     */
    public final void setupAdapter() {
        if (mSource == 2) {
            firstLikeText.setTextColor(Color.WHITE);
        } else if (mSource == 1) {
            firstLikeText.setTextColor(Color.parseColor("#99333333"));
        }
        likeAdapter = new ReplayLikeAdapter(attachedActivity, likePresenter, mSource);
        likeListView.setAdapter(likeAdapter);

        loadLikes();
    }

    public void notifyLikeChanged(boolean isLike) {
        // Posted to mBaseHandler rather than applied at once, so LikeStateTask runs later on that
        // handler's thread.
        mBaseHandler.post(new LikeStateTask(this, isLike));
    }

    public final void bindViews(View rootView) {
        firstLikeLayout = (ViewGroup) rootView.findViewById(R.id.layout_be_first_like);
        firstLikeText = (TextView) rootView.findViewById(R.id.txt_be_first_like);
        likeListView = (ListView) rootView.findViewById(R.id.list_likes);

        likeListView.setOnScrollListener(new LikeScrollListener(this));

        likeListView.setOnTouchListener(new LikeTouchListener(this));

        // Inflated without a parent; the ListView supplies layout params when it becomes the
        // header.
        mHeaderView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_load_more, null);
        loadMoreContainer = mHeaderView.findViewById(R.id.layout_load_more_container);
        loadMoreText = mHeaderView.findViewById(R.id.txt_load_more);
        loadMoreDivider = mHeaderView.findViewById(R.id.txt_load_more_divider);

        loadMoreText.setText(R.string.load_more_like);

        if (mSource == 2) {
            loadMoreText.setTextColor(Color.WHITE);
            loadMoreDivider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (mSource == 1) {
            loadMoreText.setTextColor(Color.parseColor("#99333333"));
            loadMoreDivider.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }

        // Tapping the header requests the next page through the same loadLikes path.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLikes();
            }
        });

        // Starts hidden until a load shows it.
        loadMoreContainer.setVisibility(View.GONE);

        // Added in onCreateView, before the adapter is set in onViewCreated.
        likeListView.addHeaderView(mHeaderView);
    }

    public void scrollToBottom(){
        if (likeListView != null) {
            // getCount includes the header, so count - 1 is the last row.
            likeListView.setSelection(likeListView.getCount() - 1);
        }
    }

    public final void loadLikes(){
        likePresenter.loadLikes(new LikeLoadCallback(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Source defaults to 1; the keys match newInstance, and feed is read without a null
            // check.
            mSource = getArguments().getInt("param_source", 1);
            feed = getArguments().getParcelable("param_feed");
            isFeedLiked = feed.isLiked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_like, container, false);

        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built and likes are loaded before the superclass handles the created
        // view.
        setupAdapter();

        super.onViewCreated(view, savedInstanceState);
    }

    public static ReplayLikeFragment newInstance(FeedBO feed, int source) {
        ReplayLikeFragment fragment = new ReplayLikeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param_feed", feed);
        args.putInt("param_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLikePresenter(LikePresenter likePresenter) {
        this.likePresenter = likePresenter;
    }

    public void setDynamicCallback(DynamicDetailCallback callback) {
        mCallback = callback;
    }
}
