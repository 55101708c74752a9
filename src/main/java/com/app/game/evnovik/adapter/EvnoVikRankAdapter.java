/*
 * Shows the game's ranking rows in a RecyclerView and marks the top three ranks with their own
 * text color, size, italic style and row tint. setData keeps the caller's list itself and does not
 * notify the RecyclerView, so rows change only after a notify call or a rebind. onBindViewHolder
 * checks the position and holder type, then bindRank writes the texts and images and picks the
 * styling from the rank value.
 */
package com.app.game.evnovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.letter.vcall.GroupAudioUser;

import java.util.ArrayList;

public class EvnoVikRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * After setData this is the caller's own list, so changes the caller makes to it show up at
     * the next bind.
     */
    public ArrayList<GroupAudioUser> rankList = new ArrayList();
    public Context context;

    public EvnoVikRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.rankList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips positions outside rankList, such as a bind after setData swapped in a shorter
        // list.
        if(position < 0 || position > this.rankList.size() - 1) {
            return;
        }

        if(!(holder instanceof EvnoVikRankAdapter.RankHolder)) {
            return;
        }

        EvnoVikRankAdapter.RankHolder rankHolder = (EvnoVikRankAdapter.RankHolder)holder;
        GroupAudioUser rank = this.rankList.get(position);
        this.bindRank(rankHolder, rank);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_drawing_game_rank_item, parent, false);
        return new EvnoVikRankAdapter.RankHolder(view);
    }

    /**
     * A null list is ignored and the previous rows stay; an empty list clears the rows at the next
     * refresh.
     */
    public void setData(ArrayList<GroupAudioUser> data) {
        if(data == null) {
            return ;
        }

        this.rankList = data;
    }

    /**
     * Every case in the switch sets text color, size, typeface and row background, so a recycled
     * row never keeps medal styling from an earlier rank.
     */
    public final void bindRank(RankHolder holder, GroupAudioUser rank) {
        if(rank == null) {
            return ;
        }

        // Appending "" turns the int rank into text, e.g. 2 becomes "2".
        holder.getRankText().setText(rank.getRank() + "");
        holder.getNameText().setText(rank.getNickname());
        holder.getUserIcon().displayImage(rank.getFaceUrl(),0);
        holder.getGiftIcon().displayImage(rank.getGiftIcon(),0);
        holder.getGiftNumText().setText(rank.getGiftNum()+"");
        holder.getScoreText().setText(rank.getGameScore() + "");
        // Styling follows the rank value, not the position; ranks 1 to 3 get medal styling and
        // anything else, including 0 or negatives, falls to default.
        switch (rank.getRank()) {
            case 1://金
                holder.getRankText().setTextColor(Color.parseColor("#FFFFD41E"));
                // setTextSize with one argument is in sp, so medal ranks use 25sp against 20sp in
                // the default case.
                holder.getRankText().setTextSize(25);
                holder.getRankText().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                // The row background reuses the rank text's RGB with alpha 0x33, making it a
                // translucent tint of the same color.
                holder.itemView.setBackgroundColor(Color.parseColor("#33FFD41E"));
                break;
            case 2://银
                holder.getRankText().setTextColor(Color.parseColor("#FFCCDAF8"));
                holder.getRankText().setTextSize(25);
                holder.getRankText().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                holder.itemView.setBackgroundColor(Color.parseColor("#33CCDAF8"));
                break;
            case 3://铜
                holder.getRankText().setTextColor(Color.parseColor("#FFFFB362"));
                holder.getRankText().setTextSize(25);
                holder.getRankText().setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                holder.itemView.setBackgroundColor(Color.parseColor("#33FFB362"));
                break;
            default:
                holder.getRankText().setTextColor(Color.parseColor("#80171717"));
                holder.getRankText().setTextSize(20);
                holder.getRankText().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.itemView.setBackgroundColor(Color.parseColor("#1ACB68FD"));
                break;
        }

    }

    /**
     * Looks up the row views once when the holder is created; bindRank reaches them through the
     * private getters.
     */
    public static class RankHolder extends RecyclerView.ViewHolder {
        public final TextView rankText;
        public final TextView nameText;
        public final TextView scoreText;
        public final TextView giftNumText;
        public final FrescoImageWarpper userIcon;
        public final FrescoImageWarpper giftIcon;

        public RankHolder(View itemView) {
            super(itemView);
            this.rankText = itemView.findViewById(R.id.rank_tv);
            this.nameText = itemView.findViewById(R.id.name_tv);
            this.giftNumText = itemView.findViewById(R.id.gift_num_tv);
            this.scoreText = itemView.findViewById(R.id.score_tv);
            this.userIcon =  itemView.findViewById(R.id.user_icon);
            this.giftIcon =  itemView.findViewById(R.id.gift_icon);

        }

        private TextView getRankText() {
            return this.rankText;
        }

        private TextView getNameText() {
            return this.nameText;
        }

        private FrescoImageWarpper getUserIcon() {
            return this.userIcon;
        }

        private FrescoImageWarpper getGiftIcon() {
            return this.giftIcon;
        }

        private TextView getGiftNumText() {
            return this.giftNumText;
        }

        private TextView getScoreText() {
            return this.scoreText;
        }

    }
}
