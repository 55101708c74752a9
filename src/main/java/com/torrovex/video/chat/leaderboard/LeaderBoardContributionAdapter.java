/*
 * Binds a list of contributors into rows for a RecyclerView. Each row shows a medal picked from
 * the contributor's rank, an avatar, a nickname and a diamond count. setData replaces the whole
 * list and redraws it. A tap on a row passes that row's ContributionUserInfo to the click
 * listener.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import java.util.ArrayList;

public class LeaderBoardContributionAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Holds its own copy of the list's elements, filled by setData. getItemCount and binding read
     * only this list.
     */
    public ArrayList<ContributionUserInfo> items = new ArrayList<>();
    public LeaderBoardContributionView.ContributionItemClickListener itemClickListener;

    public LeaderBoardContributionAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ContributionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView rankIcon;
        public final RoundImageView avatarView;
        public final TextView nameView;
        public final TextView diamondView;

        public ContributionViewHolder(@NonNull View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.rank_place_icon);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            diamondView = itemView.findViewById(R.id.diamond_tv);
        }
    }

    /**
     * Ranks 1 to 3 get their own medal. Any other rank, including 0 or 4, falls back to the first
     * medal.
     */
    public final int getMedalDrawable(int rank){
        int id = R.drawable.leaderboard_medal_1;
        switch (rank){
            case 1:
                id = R.drawable.leaderboard_medal_1;
                break;
            case 2:
                id = R.drawable.leaderboard_medal_2;
                break;
            case 3:
                id = R.drawable.leaderboard_medal_3;
                break;
        }
        return id;
    }

    public void setItemClickListener(LeaderBoardContributionView.ContributionItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are skipped, leaving the row's previous content in place.
        if (holder != null && holder instanceof ContributionViewHolder) {
            if (position >=0 && position < items.size()) {
                final ContributionUserInfo info = items.get(position);
                final ContributionViewHolder viewHolder = (ContributionViewHolder) holder;
                viewHolder.rankIcon.setImageResource(getMedalDrawable(info.rank));
                viewHolder.avatarView.loadImage(info.face, R.drawable.default_icon);
                viewHolder.nameView.setText(info.nickname);
                // The integer diamond count is turned into text so that setText does not treat it
                // as a resource id.
                viewHolder.diamondView.setText(new StringBuilder().append(info.diamondNum).toString());

                // The listener captures this row's info, and itemClickListener is read at click
                // time, so a listener set after binding still receives clicks.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onContributionClick(info);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_leader_board_contribution,
                parent, false);
        return new ContributionViewHolder(view);
    }

    /**
     * A null list is ignored and keeps the current rows. Otherwise the old items are replaced and
     * every row is rebound.
     */
    public void setData(ArrayList<ContributionUserInfo> list) {
        if (list == null) {
            return;
        }

        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

}
