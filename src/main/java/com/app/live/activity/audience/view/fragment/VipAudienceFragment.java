/*
 * Shows a paged list of audience entries for the id passed in the arguments, with an optional
 * banner that opens a VIP page. onCreate builds the RankPresenter, and onCreateView inflates the
 * layout once and wires up the list. onViewCreated then reads the id and asks for page 1 with
 * query type 0. Replies arrive in showRanking: type 0 rebuilds the list, and type 1 appends a page
 * that the scroll listener asked for. The loading, hasMore and page fields are shared between the
 * scroll listener and these callbacks, so one request runs at a time and paging stops once an
 * empty page arrives.
 */
package com.app.live.activity.audience.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.audience.AudienceAdapter;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ServerImageView;
import com.live.immsgmodel.BaseContent;

import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import audience.ranking.RankEntry;
import audience.ranking.response.AudienceBean;
import audience.ranking.response.RankListResult;
import audience.ranking.callback.RankPresenter;
import audience.ranking.view.RankView;
import app.config.PayUrlUtils;
import app.user.session.UserSession;

public class VipAudienceFragment extends BaseFra implements View.OnClickListener, RankView<RankListResult> {
    public View rootView;
    public ServerImageView vipBgView;
    public TextView vipDescView;
    public TextView vipArrowView;
    public RecyclerView vipList;
    public ProgressBar progressBar;
    public ServerImageView blankImage;
    public TextView blankText;

    /**
     * True while a request is in flight. It is set before refresh or loadMore and cleared in
     * showRanking and showError, and it keeps the scroll listener from sending a second request.
     */
    public boolean loading = false;
    /**
     * Cleared when a page comes back empty, or when the footer is already visible after the first
     * page. Once it is false, the scroll listener never asks for another page again.
     */
    public boolean hasMore = true;
    /**
     * One-based page number. It starts at 1 for the first request and is bumped before each
     * loadMore, so the first scroll to the end asks for page 2.
     */
    public int page = 1;

    public RankPresenter loader;

    /**
     * Id read from the "vid" argument. While it is null or empty, no request is sent.
     */
    public String vid = null;

    public AudienceAdapter adapter;
    public ActionListener listener;
    /**
     * Banner header inflated once in initView. It is added to the adapter or removed from it
     * depending on isShowVipBanner.
     */
    public View headView;
    /**
     * Decides isShowVipBanner for users without VIP status. It is set from outside through
     * setVipEnabled.
     */
    public boolean vipEnabled;

    /**
     * Stores the id under the "vid" key, which onViewCreated reads back from the arguments bundle.
     */
    public static VipAudienceFragment newInstance(String vid) {
        VipAudienceFragment fragment = new VipAudienceFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the blank image and text when passed true and hides them otherwise. The null check
     * covers calls made before initView has found the views.
     */
    @Override
    public void setLoading(boolean loading) {
        if(blankText != null && blankImage != null) {
            blankImage.setVisibility(loading ? View.VISIBLE : View.GONE);
            blankText.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if(progressBar != null)
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if(progressBar != null)
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Finds the last visible position, takes that child and asks whether its view has a global
     * visible rect, to tell whether the adapter's footer row is on screen. It returns false for
     * other layout managers, when no child is found, or when that row is not a footer.
     */
    public final boolean isFootViewVisible() {
        RecyclerView.LayoutManager layoutManager = vipList.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            int lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            View lastItem = vipList.getChildAt(lastPos);
            if(lastItem != null) {
                RecyclerView.ViewHolder holder = vipList.getChildViewHolder(lastItem);
                if(holder instanceof AudienceAdapter.FootViewHolder) {
                    Rect rect = new Rect();
                    return ((AudienceAdapter.FootViewHolder)holder).itemView.getGlobalVisibleRect(rect);
                }
            }
        }
        return false;
    }

    /**
     * Clears the in-flight flag. It passes false to the presenter's setLoading when the adapter
     * already holds rows, and true when it holds none.
     */
    @Override
    public void showError() {
        loading = false;
        if(adapter != null) {
            loader.setLoading(adapter.getItemCount() > 0 ? false : true);
        }
    }

    /**
     * queryType 0 is the reply to refresh and rebuilds the list; queryType 1 is the reply to
     * loadMore and appends to it.
     */
    @Override
    public void showRanking(int queryType, RankListResult dataList) {
        loading = false;
        switch (queryType) {
            case 0:
                if(dataList == null || dataList.getAudiences().size() == 0) {
                    //没有数据
                    if(adapter != null) {
                        // An empty first page drops the banner header from the list. When the
                        // banner is allowed, the banner views above the list are shown instead.
                        adapter.removeHeader();
                    }
                    if(isShowVipBanner() && LVConfigManager.configEnable.is_support_vip) {
                        vipBgView.setVisibility(View.VISIBLE);
                        vipDescView.setVisibility(View.VISIBLE);
                        vipArrowView.setVisibility(View.VISIBLE);
                    }
                    // Passes true to the presenter and tells the host that the list is empty.
                    loader.setLoading(true);
                    if(listener != null) {
                        listener.onEmpty();
                    }
                } else if(adapter != null && headView != null) {
                    // A non-empty first page replaces everything: the old rows go first, then the
                    // header is re-added only when the banner is allowed, then the new rows
                    // follow.
                    adapter.clear();
                    loader.setLoading(false);
                    if(isShowVipBanner() && LVConfigManager.configEnable.is_support_vip) {
                        adapter.addHeader(headView);
                    }
                    adapter.addAudiences(dataList.getAudiences());
                    // If the footer is already visible right after the first page, the whole page
                    // fits on screen and no scroll will reach its end, so paging is marked
                    // finished here.
                    if(dataList.getAudiences().isEmpty() || isFootViewVisible()) {
                        adapter.setEnd(true);
                        hasMore = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if(adapter != null) {
                    adapter.addAudiences(dataList.getAudiences());
                    // An empty page marks the end: the adapter shows its end state, and hasMore
                    // stops further requests.
                    if(dataList.getAudiences().isEmpty()) {
                        adapter.setEnd(true);
                        hasMore = false;
                    } else {
                        loader.setLoading(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host: one for a tapped row and one for a first page with no rows.
     */
    public interface ActionListener {
        void onItemClick(AudienceBean bean);
        void onEmpty();
    }

    /**
     * Needs rootView to be inflated first; onCreateView calls it once. It finds the views and
     * hides the banner views, then builds the adapter, adding the banner header when allowed.
     * Last, it attaches the paging scroll listener, the spacing decoration and the forwarding of
     * row clicks.
     */
    public final void initView() {
        vipBgView = (ServerImageView)rootView.findViewById(R.id.bg_vip);
        vipDescView = (TextView)rootView.findViewById(R.id.audience_vip_desc);
        vipArrowView = (TextView)rootView.findViewById(R.id.audience_vip_arrow);

        vipList = (RecyclerView)rootView.findViewById(R.id.vip_list);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        blankImage = (ServerImageView)rootView.findViewById(R.id.audience_blank_img);
        blankText = (TextView)rootView.findViewById(R.id.audience_blank_txt);
        vipBgView.setOnClickListener(this);
        vipArrowView.setOnClickListener(this);
        vipDescView.setOnClickListener(this);
        vipBgView.setVisibility(View.GONE);
        vipDescView.setVisibility(View.GONE);
        vipArrowView.setVisibility(View.GONE);
        adapter = new AudienceAdapter(1, getActivity());
        headView = View.inflate(getActivity(), R.layout.item_audience_head, null);
        if (isShowVipBanner() && LVConfigManager.configEnable.is_support_vip) {
            adapter.addHeader(headView);
        }
        vipList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vipList.setLayoutManager(new LinearLayoutManager(getContext()));
        vipList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can no longer scroll down
                if(!vipList.canScrollVertically(1) && !loading && hasMore && !TextUtils.isEmpty(vid)) {
                    // page advances before the request. The result comes back through showRanking
                    // with queryType 1.
                    page++;
                    loading = true;
                    loader.loadMore(vid, "level", 1, page);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        vipList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 10dp above it and every other row 2dp. Each row gets 2dp
                // below, so neighbouring rows end up 4dp apart.
                if(parent.getLayoutManager() instanceof LinearLayoutManager){
                    int firstVisibleItemPos = parent.getChildAdapterPosition(view);
                    if(firstVisibleItemPos == 0){
                        outRect.top = DensityUtil.dp2px(10f);
                        outRect.bottom = DensityUtil.dp2px(2f);
                    }else {
                        outRect.top = DensityUtil.dp2px(2f);
                        outRect.bottom = DensityUtil.dp2px(2f);
                    }
                }
            }
        });

        adapter.setClickListener(new AudienceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AudienceBean before) {
                // Row taps reach the host only when a listener is set, and code 5026 is posted
                // through PostALGDataUtil only in that case.
                if(listener != null) {
                    listener.onItemClick(before);
                    PostALGDataUtil.postLmFunction(5026);
                }
            }
        });
    }

    /**
     * Returns false for users whose VIP info has type 2 or a level above 0. For everyone else,
     * including users with no VIP info, it returns vipEnabled. For example, level 3 gives false
     * even when vipEnabled is true.
     */
    @Override
    public boolean isShowVipBanner() {
        boolean open = false;
        BaseContent.VipLevelInfo info = UserSession.getInstance().getCurrentAccount().getVipInfo();
        if (info != null && (info.getVipType() == 2 || info.getVipLevel() > 0))
            open = false;
        else open = vipEnabled;
        return open;
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    /**
     * Syncs follow state in the listed rows from the entry's audience data, then redraws the whole
     * list.
     */
    public void refreshList(RankEntry entry) {
        if(adapter != null) {
            adapter.syncFollowState(entry.getAudience());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shared by the banner background, text and arrow. It posts code 5025 first. It then stops
     * with a toast when isVipBlack is false, or silently when there is no VIP page url. Otherwise
     * it appends pay source 2004 to the url and opens it in an H5 screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.audience_vip_arrow) {
            int bgVipId = R.id.bg_vip;
        }
        PostALGDataUtil.postLmFunction(5025);
        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        if(!accountInfo.isVipBlack()) {
            ToastUtils.showToastFromRes(getActivity(), R.string.vip_reseller_tip, Toast.LENGTH_SHORT);
            return;
        }
        if(accountInfo.getVipInfo() == null || accountInfo.getVipInfo().getVipPageUrl() == null)
            return;
        String vipUrl = PayUrlUtils.appendPaySrcType(
                accountInfo.getVipInfo().getVipPageUrl(),
                2004);
        ActivityAct.launchH5Activity(getActivity(), vipUrl, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, using the base handler, and onDestroy
        // destroys it.
        loader = new RankPresenter(this, mBaseHandler);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup happen only once. Later calls return the same rootView, with its
        // adapter and listeners intact.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vip_audience, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter, then releases the presenter.
        if(adapter != null) adapter.clear();
        loader.destroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            vid = bundle.getString("vid");
            // Without an id nothing is requested, and the loading flag stays false.
            if(TextUtils.isEmpty(vid)) return;
            loading = true;
            loader.refresh(vid, "level", 0, page);
        }
    }
}
