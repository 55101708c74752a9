/*
 * Pages two supporter rank lists, one per tab, where each page is a vertical RecyclerView backed
 * by a NewPkRankAdapter. The caller fills both lists with setRankData() and can update a user's
 * following flag in both through updateSelection(); each change rebinds every page. A page stays
 * blank until data is set, and shows its empty view when its list is empty.
 */
package com.app.game.pk.rendabex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pk.rendabex.NewPkRankAdapter;
import com.app.game.pk.rendabex.PkRankAdapter;
import com.app.livesdk.R;

import app.pk.challenge.PkSupportList;

import java.util.ArrayList;
import java.util.List;

public class PKRankTabAdapter extends RecyclerView.Adapter<PKRankTabAdapter.ViewHolder> {
    private Context context;
    /**
     * Passed to every page's NewPkRankAdapter, which is why ViewHolder is an inner class.
     */
    private boolean host;
    /**
     * Null until setRankData() runs; after that the same list object is cleared and refilled
     * instead of replaced.
     */
    private List<PkSupportList.SupportUser> rankList;
    private List<PkSupportList.SupportUser> otherRankList;
    private PkRankAdapter.OnRankActionListener listener;
    // one page per tab: 1 for the first rank list, 2 for the other one
    private List<Integer> tabs = new ArrayList<>();

    public PKRankTabAdapter(Context context, boolean host, PkRankAdapter.OnRankActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.host = host;
        tabs.add(1);
        tabs.add(2);
        // No views are attached yet at construction, so this call only marks the two fixed pages
        // as changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tab value 1 shows rankList and any other value otherRankList.
        List<PkSupportList.SupportUser> orders = tabs.get(position) == 1 ? rankList : otherRankList;
        // Null means setRankData() has not run, so both the list and the empty view stay hidden.
        if (orders == null) {
            holder.recyclerView.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
        } else {
            if (orders.isEmpty()) {
                holder.recyclerView.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.VISIBLE);
                // Hands this adapter's own list object to the page adapter.
                holder.adapter.setItems(orders);
                holder.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recylerview, parent, false);
        return new ViewHolder(context, itemView, listener);
    }

    /**
     * Sets the following flag on every supporter whose userId matches, in both lists, since the
     * same user can appear in each; a null userId only matches entries whose userId is null.
     */
    public void updateSelection(String userId, boolean following) {
        if (rankList != null) {
            for (PkSupportList.SupportUser supporter : rankList) {
                if (TextUtils.equals(supporter.userId, userId)) {
                    supporter.following = following;
                }
            }
        }

        if (otherRankList != null) {
            for (PkSupportList.SupportUser user : otherRankList) {
                if (TextUtils.equals(user.userId, userId)) {
                    user.following = following;
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private NewPkRankAdapter adapter;
        private View emptyView;

        public ViewHolder(Context context, @NonNull View itemView, PkRankAdapter.OnRankActionListener listener) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The false argument and the listener are the same for every page; only the items
            // differ.
            adapter = new NewPkRankAdapter(context, host, false, listener);
            recyclerView.setAdapter(adapter);

            emptyView = itemView.findViewById(R.id.txt_empty);
        }
    }

    /**
     * Copies the given entries into lists owned by this adapter, so later changes to the caller's
     * lists are not seen. Both arguments must be non-null, because addAll throws on a null
     * collection.
     */
    public void setRankData(List<PkSupportList.SupportUser> rankList, List<PkSupportList.SupportUser> otherRankList) {
        if (this.rankList == null) {
            this.rankList = new ArrayList<>();
        }
        this.rankList.clear();
        this.rankList.addAll(rankList);

        if (this.otherRankList == null) {
            this.otherRankList = new ArrayList<>();
        }
        this.otherRankList.clear();
        this.otherRankList.addAll(otherRankList);

        notifyDataSetChanged();
    }
}
