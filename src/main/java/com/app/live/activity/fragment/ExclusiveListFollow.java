/*
 * Shows a paged, pull-to-refresh list of AnchorFriend accounts loaded with LiveApi.getFollowList,
 * passing 2 as the first argument, and lets the user toggle each account in
 * ExclusiveListFragment's static requested set. loadData marks loading and sends a 20-item request
 * whose callback forwards status and data to the handler as message 20002. The handler clears
 * loading, stops the spinner and replaces the list for page 1 or appends for later pages. Refresh
 * resets page to 1, scrolling to the end raises it, and failure lowers it back. Tapping a row
 * toggles its requested state, posts ShareSpacer and rebinds the list.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.utils.CommonsSDK;
import com.app.live.view.OnLoadMoreListListener;
import com.app.livesdk.R;
import com.app.user.account.AnchorFriend;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.util.UserUtils;
import com.app.view.AnchorLevelView;

import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;
import app.live.share.model.ShareSpacer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveListFollow extends BaseFra {
    private RecyclerView recyclerView = null;
    private ViewGroup emptyView = null;
    /**
     * Set while a request is pending and cleared only by the handler; refresh, load-more and
     * loadData all bail out while it is true.
     */
    private boolean loading = false;
    /**
     * The page last requested; loadMore increments it first, so a failed request must decrement
     * it.
     */
    private int     page    = 1;
    private SwipeRefreshLayout refreshLayout;
    private FollowAdapter      adapter;
    private LinearLayoutManager layoutManager;
    View rootView;
    /**
     * Handler bound to the constructing thread's Looper, so list and view updates from network
     * results happen on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // result posted by loadData
            if(msg.what == 20002) {
                // Cleared on every result, success or not, so the next refresh or scroll can load
                // again.
                loading = false;
                refreshLayout.setRefreshing(false);
                // Only status 1 counts as success; the rows are left as they were on failure.
                if (msg.arg1 == 1) {
                    List<AnchorFriend> data = (List<AnchorFriend>) msg.obj;
                    if (data != null) {
                        // Page 1 replaces the rows and shows the empty view only when it came back
                        // empty; a later empty page changes nothing.
                        if (page == 1) {
                            if (data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            adapter.clear();
                        }
                        adapter.addItems(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Steps back over the failed page so the next load-more retries it: failing on
                    // page 2 leaves page at 1. Page 1 itself stays.
                    if (page > 1) {
                        page--;
                    }
                    NetworkToastHelper.showNetworkError("ExclusiveListFollow");
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FollowAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exclusive_follow,null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the current page value, which is 1 on first creation, so the first response
        // replaces the list.
        loadData(page);
    }

    /**
     * Rebinds rows from the current seen and requested sets without reloading; the adapter is null
     * until onCreate runs.
     */
    public void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.list_msg);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = rootView.findViewById(R.id.layout_no_message);
        // With no item animator, the notifyDataSetChanged calls redraw rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while loading and stops its spinner, since no response will be
                // delivered for it.
                if (loading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                page = 1;
                loadData(page);
            }
        });
        recyclerView.addOnScrollListener(new OnLoadMoreListListener() {
            @Override
            public void loadMore() {
                if (loading) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Advanced only past the loading check, so page is never raised without a matching
                // request.
                page++;
                loadData(page);
            }
        });
    }

    /**
     * Requests page reqPage, 20 rows, for the signed-in user; onResult only wraps status and data
     * into message 20002 for the handler.
     */
    private void loadData(int reqPage) {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        LiveApi.getFollowList(2,UserSession.getInstance().getUserId(),reqPage,20,new ResultCallback() {
            @Override
            public void onResult(int status, Object data) {
                Message msg = handler.obtainMessage(20002);
                msg.arg1 = status;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Accumulates rows across pages in items and binds each AnchorFriend to
     * item_exclusive_list_layout.
     */
    class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
        private Activity context;
        private List<AnchorFriend> items = new ArrayList<>();
        public FollowAdapter(Activity context) {
            this.context = context;
            mBaseHandler = HandlerUtils.getBaseHandlerForContext(context);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView      deleteIcon;
            RoundImageView avatar;
            TextView nameView;
            ImageView levelIcon;
            AnchorLevelView levelView;
            ImageView      img_isfollow;
            TextView       chatView;
            View itemView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                deleteIcon = itemView.findViewById(R.id.riv_del);
                avatar = itemView.findViewById(R.id.exclusive_img);
                nameView = itemView.findViewById(R.id.tv_name);
                levelIcon = itemView.findViewById(R.id.follow_user_level);
                img_isfollow = itemView.findViewById(R.id.img_friend);
                levelView = itemView.findViewById(R.id.class_level);
                chatView = itemView.findViewById(R.id.tv_chat);
            }
        }

        public void clear() {
            if(items!=null)items.clear();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * A null or empty page leaves items unchanged.
         */
        public void addItems(List<AnchorFriend> data) {
            if (data != null && data.size() > 0) {
                items.addAll(data);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder,int position) {
            if (baseHolder instanceof ItemViewHolder) {
                ItemViewHolder holder = (ItemViewHolder) baseHolder;
                AnchorFriend friend = items.get(position);
                holder.avatar.loadImage(friend.accountInfo.face, R.drawable.default_icon);
                holder.nameView.setText(friend.accountInfo.nickname);
                UserUtils.setLevelViewSrc(holder.levelIcon, (int) friend.accountInfo.level);
                // Sets the anchor level for every row, zero included; levelView's visibility is
                // not changed here.
                holder.levelView.setLevel(friend.accountInfo.anchorLevel);


                // Seen accounts are marked added and disabled, which stops a View from performing
                // clicks; each branch resets enabled and chatView so recycled rows lose the prior
                // state.
                if(ExclusiveListFragment.isSeen(friend.accountInfo.uid)){
                    holder.itemView.setEnabled(false);
                    holder.chatView.setText(R.string.exclusive_list_invite_added);
                    holder.chatView.setVisibility(View.VISIBLE);
                    holder.deleteIcon.setBackgroundResource(R.drawable.icon_excuvise_selected);
                }else{
                    holder.chatView.setVisibility(View.GONE);
                    // The select icon reflects whether the uid is in the requested set.
                    if(!ExclusiveListFragment.isRequested(friend.accountInfo.uid)) {
                        holder.deleteIcon.setBackgroundResource(R.drawable.item_exclusive_unselect);
                    }else{
                        holder.deleteIcon.setBackgroundResource(R.drawable.icon_excuvise_select);

                    }
                    holder.itemView.setEnabled(true);
                }


                // Captures this row's friend; the next bind of the holder replaces the listener,
                // so taps always act on the displayed account.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Flips the uid in or out of the requested set, posts ShareSpacer, then
                        // rebinds every row so icons match.
                        if(ExclusiveListFragment.isRequested(friend.accountInfo.uid)) {
                            ExclusiveListFragment.removeRequested(friend.accountInfo.uid);
                        }else{
                            ExclusiveListFragment.addRequested(friend.accountInfo.uid);
                        }
                        EventBus.getDefault().post(new ShareSpacer());
                        FollowAdapter.this.notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public void onClick(View v) {
            if(CommonsSDK.isRapidClick()) return;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with the RecyclerView as parent but not attached; RecyclerView attaches
                // it and applies the parent's layout params.
                View view   = LayoutInflater.from(context)
                        .inflate(R.layout.item_exclusive_list_layout, parent, false);
                return new ItemViewHolder(view);
        }
    }
}
