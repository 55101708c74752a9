/*
 * Shows a list of GroupAudioUser entries as rank rows in a RecyclerView. onCreateViewHolder
 * inflates a row and wraps it in a RankHolder, which looks up its child views once.
 * onBindViewHolder checks the position and holder type, then bindUser writes the user's fields
 * into those views and styles ranks 1 to 3 apart from the rest. The items list is the shared
 * state: setData replaces it and getItemCount reads it, but nothing here calls a notify method, so
 * the caller must refresh the adapter after setData.
 */
package com.cmcm.game.evnovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;

import java.util.ArrayList;

/**
 * Shows the ranked users of the drawing game.
 */
public class EvnoVikRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * whole user data
     */
    public ArrayList<GroupAudioUser> items = new ArrayList<>();

    /**
     * Used only by onCreateViewHolder, to get a LayoutInflater for the rows.
     */
    public Context mContext;

    public EvnoVikRankAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving the attaching to the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_drawing_game_rank_item, viewGroup, false);
        RankHolder groupAudioItemHolder = new RankHolder(itemView);
        return groupAudioItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binds only indexes from 0 to size - 1; with an empty list size - 1 is -1, so no position
        // passes.
        if (position >= 0 && position <= items.size() - 1) {

            // Holders of any other type are left as they are, not bound.
            if (!(holder instanceof RankHolder)) {
                return;
            }

            GroupAudioUser videoGroupUser = items.get(position);
            bindUser((RankHolder) holder, videoGroupUser);
        }
    }

    /**
     * A null model returns early, so a recycled row keeps whatever the previous user wrote into
     * it.
     */
    public final void bindUser(RankHolder holder, GroupAudioUser model) {
        if (model == null) {
            return;
        }

        // The empty-string concatenation turns the int into text; TextView.setText(int) would
        // treat it as a string resource id instead.
        RankHolder.getRankView(holder).setText("" + model.getRank());
        RankHolder.getNameView(holder).setText(model.getNickname());
        RankHolder.getUserIcon(holder).displayImage(model.getFace(), 0);
        // The gift icon is loaded from the user's level text, passed as the image source.
        RankHolder.getGiftIcon(holder).displayImage(model.getLevelText(), 0);
        // Shows pk in the gift-count column; EvnoVikProgressInfo fills pk from gift_num.
        RankHolder.getGiftNumView(holder).setText("" + model.getPk());
        RankHolder.getScoreView(holder).setText("" + model.getGameScore());

        // Ranks 1, 2 and 3 each get their own colour at 25sp italic, and every other value,
        // including 0, falls to default. Each branch sets text colour, size, typeface and
        // background, so a row first bound as rank 1 and then reused for rank 5 loses all the
        // top-three styling.
        switch (model.getRank()) {

            case 1:
                RankHolder.getRankView(holder).setTextColor(Color.parseColor("#FFFFD41E"));
                RankHolder.getRankView(holder).setTextSize(25.0f);
                RankHolder.getRankView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                // The 33 prefix is the ARGB alpha, about 20% opacity, so the row background is a
                // faint tint of the rank's text colour.
                holder.itemView.setBackgroundColor(Color.parseColor("#33FFD41E"));
                break;
            case 2:
                RankHolder.getRankView(holder).setTextColor(Color.parseColor("#FFCCDAF8"));
                RankHolder.getRankView(holder).setTextSize(25.0f);
                RankHolder.getRankView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                holder.itemView.setBackgroundColor(Color.parseColor("#33CCDAF8"));
                break;
            case 3:
                RankHolder.getRankView(holder).setTextColor(Color.parseColor("#FFFFB362"));
                RankHolder.getRankView(holder).setTextSize(25.0f);
                RankHolder.getRankView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                holder.itemView.setBackgroundColor(Color.parseColor("#33FFB362"));
                break;

            default:
                RankHolder.getRankView(holder).setTextColor(Color.parseColor("#80171717"));
                RankHolder.getRankView(holder).setTextSize(20.0f);
                RankHolder.getRankView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.itemView.setBackgroundColor(Color.parseColor("#1ACB68FD"));
        }
    }

    /**
     * Replaces the list of ranked users; null is ignored.
     */
    public void setData(ArrayList<GroupAudioUser> data) {
        // The list is stored by reference, so later changes the caller makes to it show up in the
        // adapter.
        if (data == null) {
            return;
        }

        items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the six child views found once per inflated row; the static getters take the holder as
     * an argument and return those fields.
     */
    public static class RankHolder extends RecyclerView.ViewHolder {

        public final TextView rankView;
        public final TextView nameView;
        public final TextView giftNumView;
        public final TextView scoreView;
        public final FrescoImageWarpper userIcon;
        public final FrescoImageWarpper giftIcon;

        public RankHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id that is not in view_drawing_game_rank_item, and
            // bindUser would then throw on that view.
            rankView = (TextView) itemView.findViewById(R.id.rank_tv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            giftNumView = (TextView) itemView.findViewById(R.id.gift_num_tv);
            scoreView = (TextView) itemView.findViewById(R.id.score_tv);
            userIcon = (FrescoImageWarpper) itemView.findViewById(R.id.user_icon);
            giftIcon = (FrescoImageWarpper) itemView.findViewById(R.id.gift_icon);
        }

        public static TextView getRankView(RankHolder holder) {
            return holder.rankView;
        }

        public static TextView getNameView(RankHolder holder) {
            return holder.nameView;
        }

        public static FrescoImageWarpper getUserIcon(RankHolder holder) {
            return holder.userIcon;
        }

        public static FrescoImageWarpper getGiftIcon(RankHolder holder) {
            return holder.giftIcon;
        }

        public static TextView getGiftNumView(RankHolder holder) {
            return holder.giftNumView;
        }

        public static TextView getScoreView(RankHolder holder) {
            return holder.scoreView;
        }

    }
}
