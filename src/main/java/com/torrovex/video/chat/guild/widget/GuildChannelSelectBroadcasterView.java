/*
 * Lets the user pick a broadcaster for a guild channel slot from a pull-to-refresh list that
 * switches between a paged member list and search results. A UnionMemberLoader created with this
 * view as its UnionCallback does the loading; its replies come back through onMemberList,
 * onSearchResult, onShowList and the error callbacks. Checking an item stores the broadcaster and
 * marks the confirm button; tapping confirm sends the change through the loader and reports the
 * event. setChannelInfo must be called before confirming, and a successful change reaches the host
 * through ModifyListener after the view resets itself.
 */
package com.torrovex.video.chat.guild.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.guild.channel.GuildChannelReporterKt;
import app.guild.channel.ShowItem;
import app.guild.channel.UnionCallback;
import app.guild.channel.UnionMember;
import app.guild.channel.UnionMemberLoader;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;

import java.util.List;

public class GuildChannelSelectBroadcasterView extends FrameLayout
        implements GuildSearchView.SearchListener, GuildChannelBroadcasterAdapter.OnCheckChangeListener, UnionCallback,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener, GuildChannelBroadcasterAdapter.OnItemClickListener {
    /**
     * Two adapters share one list view. adapter holds the member list and searchAdapter the search
     * results. Only one is attached at a time: onSearchClick swaps in searchAdapter and onCancel
     * swaps adapter back.
     */
    public GuildChannelBroadcasterAdapter adapter;
    public GuildChannelBroadcasterAdapter searchAdapter;
    public TextView confirmButton;
    public GuildBroadcasterRecyclerView broadcasterList;
    public UnionMemberLoader presenter;

    /**
     * The one broadcaster that confirmSelection will apply. It is null when nothing is checked or
     * after clearAll.
     */
    public UnionMember selectedBroadcaster;

    public ModifyListener modifyListener;
    public GuildChannelBroadcasterAdapter.OnItemClickListener avatarClickListener;
    public ShowItem channelInfo;
    public String channelId;

    /**
     * sourceType and keyword are only read when confirmSelection reports the event.
     */
    public int sourceType;
    public String keyword;

    public GuildChannelSelectBroadcasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuildChannelSelectBroadcasterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onSearch(CharSequence text) {
        if (presenter != null) {
            if (searchAdapter != null) {
                // Search results are appended, so the previous query's rows must go before page 1
                // of the new one arrives.
                searchAdapter.clear();
            }
            presenter.startSearch(text, 1);
        }
    }

    @Override
    public void onCancel() {
        if (searchAdapter != null) {
            searchAdapter.clear();
        }
        if (adapter != null && broadcasterList != null && broadcasterList.getRefreshableView() != null) {
            // Restores the member list and allows pulling from both ends again, undoing the
            // PULL_FROM_END mode that onSearchClick sets.
            broadcasterList.getRefreshableView().swapAdapter(adapter, true);
            broadcasterList.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    @Override
    public void onMemberList(List<UnionMember> list) {
        if (broadcasterList == null) {
            return;
        }
        // An empty page leaves the adapter's rows as they are and only ends the list's refresh
        // state.
        if (list == null || list.isEmpty()) {
            broadcasterList.w();
            return;
        }
        PullToRefreshBase.Mode mode = broadcasterList.getCurrentMode();
        if (mode != null) {
            // A pull from the start is a reload, so the page replaces the rows. Any other mode
            // means load-more, so the page is appended.
            if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                if (adapter != null) {
                    adapter.setBroadcasters(list);
                }
            } else {
                adapter.appendBroadcasters(list);
            }
        }
        broadcasterList.w();
    }

    @Override
    public void onMemberError(int error, String errorMsg) {
        ToastUtils.makeToastFromText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchResult(List<UnionMember> list) {
        // Results are appended, not replaced. Old results go through clear() when a new search
        // starts, in onCancel or in clearAll.
        if (list == null || list.isEmpty()) {
            if (searchAdapter != null) {
                searchAdapter.setShowEmpty(true);
            }
        } else if (broadcasterList != null) {
            searchAdapter.setShowEmpty(false);
            searchAdapter.appendBroadcasters(list);
            broadcasterList.w();
        }
    }

    @Override
    public void onSearchError() {
        if (searchAdapter != null) {
            searchAdapter.setShowEmpty(true);
        }
    }

    /**
     * Uses the same loader call as confirmSelection, with an empty string where that method passes
     * the selected user's ID. Its reply also lands in onShowList.
     */
    public void loadBroadcasters(String unionId, String uid) {
        if (presenter != null) {
            presenter.modifyShowList(unionId, "", uid);
        }
    }

    /**
     * Resets everything a selection touched: the confirm button state, rows in both adapters and
     * the stored broadcaster.
     */
    public void clearAll() {
        if (confirmButton != null) {
            confirmButton.setSelected(false);
        }
        if (searchAdapter != null) {
            searchAdapter.clear();
        }
        if (adapter != null) {
            adapter.clear();
        }
        selectedBroadcaster = null;
    }

    /**
     * The presenter is created before the view, so it exists before any listener set in initView
     * can fire.
     */
    public final void init() {
        initPresenter();
        initView();
    }

    public final void initPresenter() {
        presenter = new UnionMemberLoader(this);
    }

    public final void initAdapter() {
        adapter = new GuildChannelBroadcasterAdapter();
        adapter.setCheckListener(this);
        adapter.setClickListener(this);
    }

    public final void initSearchAdapter() {
        searchAdapter = new GuildChannelBroadcasterAdapter();
        searchAdapter.setCheckListener(this);
        searchAdapter.setClickListener(this);
    }

    @Override
    public void onCheckChanged(boolean isChecked, int position, UnionMember broadcaster) {
        if (confirmButton != null) {
            confirmButton.setSelected(isChecked);
        }
        if (isChecked) {
            selectedBroadcaster = broadcaster;
        } else {
            selectedBroadcaster = null;
        }
    }

    @Override
    public void onSearchClick() {
        if (broadcasterList != null && broadcasterList.getRefreshableView() != null) {
            if (adapter != null) {
                broadcasterList.getRefreshableView().swapAdapter(searchAdapter, true);
            }
            // In search mode only pull-up, which loads more, is offered, because
            // onPullDownToRefresh ignores request type 1.
            broadcasterList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

    }

    @Override
    public void onShowListError(int code, String message) {
        ToastUtils.makeToastFromText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guild_room_confirm_select_button) {
            confirmSelection();
        }
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_guild_room_select_broadcaster, this);
        GuildSearchView searchView = findViewById(R.id.guild_select_brocaster_search_view);
        confirmButton = findViewById(R.id.guild_room_confirm_select_button);
        broadcasterList = findViewById(R.id.guild_select_brocaster_recycler_view);
        broadcasterList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        initSearchAdapter();
        // Gives every row a 16dp bottom gap.
        broadcasterList.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DensityUtil.dpToPx(16.0F));
            }
        });
        broadcasterList.getRefreshableView().setAdapter(adapter);
        broadcasterList.setOnRefreshListener(this);
        searchView.setOnSearchListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Clears the spinner at once and asks the loader for the page it tracks. A search
        // continues with the keyword the loader stored, not the text now in the search box.
        refreshView.setRefreshing(false);
        int type = getRequestType();
        switch (type) {
            case 0:
                if (presenter != null) {
                    presenter.reloadFrom(presenter.getPage());
                }
                break;
            case 1:
                if (presenter != null) {
                    presenter.startSearch(presenter.getKeyword(), presenter.getPage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        int type = getRequestType();
        switch (type) {
            // Pull-down only reloads the member list, restarting at page 1.
            case 0:
                loadFirstPage();
                break;
            default:
                break;
        }
    }

    public int getRequestType() {
        // 0: member list, 1: search results
        return presenter == null ? 0 : presenter.getMode();
    }

    public void loadFirstPage() {
        if (presenter != null) {
            presenter.reloadFrom(1);
        }
    }

    /**
     * Must run before confirmSelection, which does nothing while channelInfo is null.
     */
    public void setChannelInfo(ShowItem channelInfo, int sourceType, String keyword, String channelId) {
        this.channelInfo = channelInfo;
        this.channelId = channelId;
        this.sourceType = sourceType;
    }

    /**
     * Only stores the keyword and hands the union ID and keyword to the loader. No request is
     * started here.
     */
    public void searchKeyword(String unionId, String keyword) {
        this.keyword = keyword;
        if (presenter != null) {
            presenter.setUnionAndUser(unionId, keyword);
        }
    }

    public void setOnGuildAvatarClickListener(GuildChannelBroadcasterAdapter.OnItemClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public void setOnModifyListener(ModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    public final void confirmSelection() {
        // With no channel set or nothing checked, confirming does nothing and shows no message.
        if (channelInfo == null || selectedBroadcaster == null) {
            return;
        }
        if (presenter != null) {
            presenter.modifyShowList(channelInfo.getIndex(), selectedBroadcaster.getUserId(), channelId);
            // The report is sent right after the request, before any reply. Its second argument is
            // 1 when isShowing() is 1 and 2 otherwise; for example, 0 gives 2.
            GuildChannelReporterKt.reportChannelEvent(sourceType, channelInfo.isShowing() == 1 ? 1 : 2, keyword, channelInfo.getIndex(), selectedBroadcaster.getUserId(), channelInfo.getUid());
        }
    }

    @Override
    public void onShowList(List<ShowItem> list) {
        // With no listener set, the reply is dropped and the current selection stays in place.
        if (modifyListener == null) {
            return;
        }
        clearAll();
        modifyListener.onSelected(list);
    }

    @Override
    public void onItemClick(View view, int position, String uid) {
        // Both adapters route avatar taps here, so one external listener handles taps from the
        // member list and from search results.
        if (avatarClickListener != null) {
            avatarClickListener.onItemClick(view, position, uid);
        }
    }

    public interface ModifyListener {
        void onSelected(List<ShowItem> list);
    }
}
