/*
 * Shows the users who liked a feed in a list, with a tappable header row that loads more likes and
 * an empty layout shown when there are none. setPresenter must be called before the view is
 * created, because initData builds the adapter from the presenter and starts a load at once. Each
 * load goes through the presenter and ends in LikesResultCallback. That callback switches the
 * empty and load-more views, reports the count to the listener and to a parent
 * CommentLikeFragment, and refreshes the adapter. A scroll listener records whether the list sits
 * exactly at its top, and the touch listener reads that flag to decide when to call the listener's
 * onLoadMore.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.feed.callback.FeedListener;
import app.dynamic.feed.detail.LikePresenter;
import app.user.session.UserSession;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.presenter.bo.LikeConfig;
import com.app.dynamic.view.adapter.ReplayLikeAdapter;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;

import java.util.List;

public class ReplayLikeFragment extends BaseFra {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String PARAM_FEED = "param_feed";
    private static final String PARAM_SOURCE = "param_source";
    /**
     * Header view added above the likes; 加载更多容器 is a container inside it whose visibility decides
     * whether the header row is seen.
     */
    public View loadMoreView = null;

    public View 加载更多容器 = null;

    public TextView 更多文字 = null;
    public TextView 分隔线 = null;
    public TextView 第一个喜欢 = null;

    public ViewGroup 空布局容器 = null;

    public ListView 列表 = null;
    public FeedBO feed = null;

    public FeedListener 监听器;

    /**
     * True only while the first row is at position 0 with its top edge at 0. scrollLensaInner
     * writes it and the touch listener reads it.
     */
    public boolean 是不是最顶部 = true;

    /**
     * Cleared by the first successful result, so the header reveal and restoreTabState run once
     * per fragment.
     */
    public boolean 是不是第一次加载 = true;
    public LikePresenter presenter = null;
    public ReplayLikeAdapter adapter = null;
    public int source;

    /**
     * Mirrors setUserVisibleHint; onLoadMore is only fired from touches while this is true.
     */
    public boolean 用户可见 = true;

    /**
     * Handles every result of loadLikes. Code 1 updates the views, code 2 shows a connection
     * toast, code 4 shows the empty state, and any other code does nothing.
     */
    class LikesResultCallback implements ResultCallback {
        LikesResultCallback() {
        }

        @Override
        public void onResult(int resultCode, Object data) {
            if (resultCode == 1) {
                if (data != null && (data instanceof LikeConfig)) {
                    LikeConfig likeConfig = (LikeConfig) data;
                    // A count of 0 shows the empty layout; any other count hides it.
                    if (likeConfig.getCount() != 0) {
                        ReplayLikeFragment.this.空布局容器.setVisibility(View.GONE);
                    } else {
                        ReplayLikeFragment.this.空布局容器.setVisibility(View.VISIBLE);
                    }
                    // The parent is only used when it is a CommentLikeFragment; other parents get
                    // no tab count or tab restore.
                    Fragment fragment = ReplayLikeFragment.this.getParentFragment();
                    if (ReplayLikeFragment.this.监听器 != null) {
                        ReplayLikeFragment.this.监听器.onProgressChanged(likeConfig.getCount());
                    }
                    if (fragment != null && (fragment instanceof CommentLikeFragment)) {
                        ((CommentLikeFragment) fragment).getTabLayout().setLikeNum(likeConfig.getCount());
                    }
                    // Runs on the first successful result only. The header appears when the count
                    // is above 10: a count of 11 shows it, while 10 leaves it hidden as set in
                    // initView.
                    if (ReplayLikeFragment.this.是不是第一次加载) {
                        ReplayLikeFragment.this.是不是第一次加载 = false;
                        if (likeConfig.getCount() > 10 && ReplayLikeFragment.this.加载更多容器 != null) {
                            ReplayLikeFragment.this.加载更多容器.setVisibility(View.VISIBLE);
                        }
                        if (fragment != null && (fragment instanceof CommentLikeFragment)) {
                            ((CommentLikeFragment) fragment).restoreTabState();
                        }
                    }
                    // Every like is already loaded: nothing more to fetch
                    if (fragment != null && (fragment instanceof CommentLikeFragment) && ReplayLikeFragment.this.presenter.getLikes().size() >= ((CommentLikeFragment) fragment).feed.getLikeCount() && ReplayLikeFragment.this.加载更多容器 != null) {
                        ReplayLikeFragment.this.加载更多容器.setVisibility(View.GONE);
                    }
                }
                // Runs for every code-1 result, even when data is null or not a LikeConfig.
                ReplayLikeFragment.this.adapter.notifyDataSetChanged();
            } else if (resultCode == 2) {
                ToastUtils.showToastFromRes(ReplayLikeFragment.this.act, R.string.connect_failure, Toast.LENGTH_SHORT);
            } else if (resultCode == 4) {
                // The header is hidden only while the activity is still alive, but the empty
                // layout is shown in every code-4 case.
                if (ReplayLikeFragment.this.getActivity() != null && !ReplayLikeFragment.this.getActivity().isFinishing() && !ReplayLikeFragment.this.getActivity().isDestroyed() && ReplayLikeFragment.this.加载更多容器 != null) {
                    ReplayLikeFragment.this.加载更多容器.setVisibility(View.GONE);
                }
                ReplayLikeFragment.this.空布局容器.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onCreate reads the feed back and calls prepare on it, so the fragment should be built
     * through this method.
     */
    public static ReplayLikeFragment newInstance(FeedBO feed, int source) {
        ReplayLikeFragment fragment = new ReplayLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_FEED, feed);
        bundle.putInt(PARAM_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps 是不是最顶部 current on every scroll callback.
     */
    public class scrollLensaInner implements AbsListView.OnScrollListener {
        private scrollLensaInner() {
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem == 0) {
                View firstVisibileChild = ReplayLikeFragment.this.列表.getChildAt(0);
                // A list with no child views and a partly scrolled first row both count as not at
                // the top.
                if (firstVisibileChild == null || firstVisibileChild.getTop() != 0) {
                    ReplayLikeFragment.this.是不是最顶部 = false;
                } else {
                    ReplayLikeFragment.this.是不是最顶部 = true;
                }
            } else {
                ReplayLikeFragment.this.是不是最顶部 = false;
            }
        }
    }

    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(R.layout.fragment_like, paramViewGroup, false);
        initView(localView);
        return localView;
    }

    /**
     * initView has already bound every view in onCreateView, so initData can use them here.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
        super.onViewCreated(view, savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 1 when no source was passed.
            this.source = getArguments().getInt(PARAM_SOURCE, 1);
            this.feed = (FeedBO) getArguments().getParcelable(PARAM_FEED);
            this.feed.prepare();
        }
    }

    /**
     * Source 2 and source 1 each pick a text colour, and any other value keeps the layout's
     * colour. presenter must already be set here.
     */
    public final void initData() {
        int i = this.source;
        if (i == 2) {
            this.第一个喜欢.setTextColor(Color.WHITE);
        } else if (i == 1) {
            this.第一个喜欢.setTextColor(Color.parseColor("#99333333"));
        }
        // The adapter shares the presenter, so it shows the same likes list that the callbacks and
        // updateSelfLike change.
        this.adapter = new ReplayLikeAdapter(this.act, this.presenter, this.source);
        this.列表.setAdapter(this.adapter);
        loadLikes();
    }

    public final void initView(View rootView) {
        this.空布局容器 = (ViewGroup) rootView.findViewById(R.id.layout_be_first_like);
        this.第一个喜欢 = (TextView) rootView.findViewById(R.id.txt_be_first_like);
        ListView listView = (ListView) rootView.findViewById(R.id.list_likes);
        this.列表 = listView;
        listView.setOnScrollListener(new scrollLensaInner());
        this.列表.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Fires on every touch event, not once per gesture, when the list is at the top or
                // cannot scroll further up.
                if ((ReplayLikeFragment.this.是不是最顶部 || !ReplayLikeFragment.this.列表.canScrollVertically(-1)) && ReplayLikeFragment.this.监听器 != null && ReplayLikeFragment.this.用户可见) {
                    ReplayLikeFragment.this.监听器.onLoadMore();
                }
                // Turns off the player's ViewPager scrolling whenever it is currently allowed.
                if ((ReplayLikeFragment.this.act instanceof LiveVideoPlayerActivity) && ReplayLikeFragment.this.isActivityAlive() && ((LiveVideoPlayerActivity) ReplayLikeFragment.this.getActivity()).getViewPager().canScroll()) {
                    ((LiveVideoPlayerActivity) ReplayLikeFragment.this.getActivity()).getViewPager().setIsCanScroll(false);
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });
        // Inflated without a parent and attached as a list header, so it sits above every like
        // row.
        this.loadMoreView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_load_more, null);
        this.加载更多容器 = loadMoreView.findViewById(R.id.layout_load_more_container);
        this.更多文字 = loadMoreView.findViewById(R.id.txt_load_more);
        this.分隔线 = loadMoreView.findViewById(R.id.txt_load_more_divider);
        this.更多文字.setText(R.string.load_more_like);
        int i = this.source;
        if (i == 2) {
            this.更多文字.setTextColor(Color.WHITE);
            this.分隔线.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (i == 1) {
            this.更多文字.setTextColor(Color.parseColor("#99333333"));
            this.分隔线.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }
        this.loadMoreView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ReplayLikeFragment.this.loadLikes();
            }
        });
        // Stays hidden until the first result reports more than 10 likes.
        this.加载更多容器.setVisibility(View.GONE);
        // initView runs before initData, so the header is in place before setAdapter is called.
        this.列表.addHeaderView(this.loadMoreView);
    }

    public final void loadLikes() {
        // Each call gets a new callback, and all of them share the same result handling.
        this.presenter.loadLikes(new LikesResultCallback());
    }

    public void onDetach() {
        super.onDetach();
    }

    public void setPresenter(LikePresenter likePresenter) {
        this.presenter = likePresenter;
    }

    public void setListener(FeedListener listener) {
        this.监听器 = listener;
    }

    /**
     * Posted to mBaseHandler, which then edits the presenter's list and refreshes the adapter.
     * When like is true the current account is appended as a like; otherwise every entry with the
     * account's uid is removed.
     */
    public void updateSelfLike(final boolean like) {
        this.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LikeBO> likes = ReplayLikeFragment.this.presenter.getLikes();
                AccountInfo account = UserSession.getInstance().getCurrentAccount().clone();
                if (like) {
                    LikeBO like = new LikeBO();
                    like.setUserId(account.uid);
                    like.setFace(account.bigFace);
                    like.setUserName(account.nickname);
                    like.setUserId(account.uid);
                    like.setLevel((int) account.level);
                    like.setVerified(account.isVerified);
                    likes.add(like);
                } else if (likes.size() != 0) {
                    // The i-- after a removal keeps the index on the item that shifted down, so
                    // neighbouring matches are all caught. For example, ids [a, me, me] end as
                    // [a].
                    for (int i = 0; i < likes.size(); i++) {
                        if (TextUtils.equals(likes.get(i).getUserId(), account.uid)) {
                            likes.remove(i);
                            i--;
                        }
                    }
                }
                // An empty list shows the empty layout and hides the header whatever the server
                // count was.
                if (likes.size() == 0) {
                    ReplayLikeFragment.this.空布局容器.setVisibility(View.VISIBLE);
                    if (ReplayLikeFragment.this.加载更多容器 != null) {
                        ReplayLikeFragment.this.加载更多容器.setVisibility(View.GONE);
                    }
                } else {
                    ReplayLikeFragment.this.空布局容器.setVisibility(View.GONE);
                }
                ReplayLikeFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.用户可见 = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void scrollToBottom() {
        ListView listView = this.列表;
        if (listView != null) {
            // getCount includes the header row, so an empty list selects position 0, which is the
            // header itself.
            listView.setSelection(listView.getCount() - 1);
        }
    }
}
