/*
 * A paged list of ordinary audience members for one vid that implements RankView, so its
 * RankPresenter reports loading state and results back to it. onViewCreated reads vid from the
 * arguments and calls presenter.refresh for the current page. Scrolling to the bottom calls
 * presenter.loadMore for page + 1. showRanking handles request code 0 by replacing the list and
 * request code 1 by appending to it and advancing page. The loading and hasMore flags stop
 * load-more requests from overlapping or continuing past the end. The presenter is created in
 * onCreate and destroyed in onDestroy, so every call that uses it depends on that lifetime.
 */
package com.app.live.activity.audience.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerImageView;

import app.net.callback.DensityUtil;
import audience.ranking.RankEntry;
import audience.ranking.response.AudienceBean;
import audience.ranking.response.RankListResult;
import audience.ranking.callback.RankPresenter;
import audience.ranking.view.RankView;

public class NormalAudienceFragment extends BaseFra implements RankView<RankListResult> {
    public RecyclerView recyclerView;
    public LinearLayout blankLayout;
    public ProgressBar progressBar;

    public AudienceAdapter adapter;
    public View rootView;
    /**
     * Set to true before each presenter request and cleared in showRanking or showError. This
     * blocks a second load-more while a request is still pending.
     */
    public boolean loading = false;
    /**
     * Cleared when a response has no audiences. Nothing in this class sets it back to true, so
     * load-more stays off after the end is reached.
     */
    public boolean hasMore = true;

    public ItemSelectListener listener;
    public RankPresenter presenter;
    /**
     * Starts at 1 and is incremented after each successful loadMore, so the first load-more asks for page 2.
     */
    public int page = 1;
    /**
     * Read from the arguments in onViewCreated. If it is empty, no refresh is made and the scroll
     * listener never loads more.
     */
    public String vid = null;

    public static NormalAudienceFragment newInstance(String vid) {
        NormalAudienceFragment fragment = new NormalAudienceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (blankLayout != null) {
            blankLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        // Clearing loading lets the next scroll to the bottom retry the request. The blank layout
        // is asked for only when the adapter is empty: with 0 items it gets true, with 5 items it
        // gets false.
        loading = false;
        if (adapter != null) {
            presenter.setLoading(adapter.getItemCount() <= 0);
        }
    }

    @Override
    public void showRanking(int requestCode, RankListResult result) {
        loading = false;
        switch (requestCode) {
            case 0: {
                // An empty first page shows the blank layout, marks the adapter as ended and turns
                // off load-more.
                if (result == null || result.getAudiences().isEmpty()) {
                    presenter.setLoading(true);
                    adapter.setEnd(true);
                    hasMore = false;
                    return;
                }
                if (adapter != null) {
                    // Clearing before adding makes a refresh replace the rows instead of appending
                    // them.
                    adapter.clear();
                    presenter.setLoading(false);
                    adapter.addAudiences(result.getAudiences());
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                // page advances on every load-more response, including an empty one. For example,
                // page 1 leads to a request for page 2, and after that response page becomes 2, so
                // the next request asks for page 3.
                page++;
                if (adapter != null) {
                    adapter.addAudiences(result.getAudiences());
                    if (result.getAudiences().isEmpty()) {
                        adapter.setEnd(true);
                        hasMore = false;
                    } else {
                        presenter.setLoading(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(AudienceBean bean);
    }

    /**
     * Needs rootView to be inflated already. It runs once, from onCreateView.
     */
    public final void initView() {

        recyclerView = rootView.findViewById(R.id.normal_list);
        blankLayout = rootView.findViewById(R.id.blank_layout);
        ServerImageView serverImageView = rootView.findViewById(R.id.blank_icon);
        if (CommonsSDK.isWelvarexFlavor()) {
            serverImageView.displayImageByTag("welvarex_empty_icon.png");
        }
        progressBar = rootView.findViewById(R.id.progress_bar);

        adapter = new AudienceAdapter(0, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1)) {
                    // A request goes out only when nothing is in flight, more pages remain and a
                    // vid is known. Setting loading at once stops repeated scroll-state callbacks
                    // from sending duplicate requests.
                    if (!loading && hasMore && !TextUtils.isEmpty(vid)) {
                        loading = true;
                        presenter.loadMore(vid, "level", 1, page + 1);
                    }
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 10dp of top space only. Every other row gets 6dp above and
                // 6dp below, so two neighbouring non-first rows sit 12dp apart.
                if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = DensityUtil.dp2px(10.0F);
                    } else {
                        outRect.top = DensityUtil.dp2px(6.0F);
                        outRect.bottom = DensityUtil.dp2px(6.0F);
                    }
                }
            }
        });
        adapter.setClickListener(new AudienceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AudienceBean audienceBean) {
                if (listener != null) {
                    listener.onItemSelected(audienceBean);
                    // The report is posted only when a listener is set, the same condition under
                    // which the selection is passed on.
                    PostALGDataUtil.postLmFunction(5027);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated and the scroll listener call it. It uses
        // BaseFra's mBaseHandler.
        presenter = new RankPresenter(this, mBaseHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_normal_audience, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            vid = bundle.getString("vid");
            if (TextUtils.isEmpty(vid)) {
                return;
            }
            // Marking the first load as in flight stops a scroll during it from also starting a
            // load-more.
            loading = true;
            presenter.refresh(vid, "level", 0, page);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
        }
        // Releases the presenter created in onCreate after the adapter's rows have been cleared.
        presenter.destroy();
    }

    /**
     * The dialog calls this for rank 1 events. It syncs the follow state of the entry's audience
     * into the adapter and then redraws the whole list.
     */
    public void onLiveEvent(RankEntry entry) {
        if (adapter != null) {
            adapter.syncFollowState(entry.getAudience());
            adapter.notifyDataSetChanged();
        }
    }
}
