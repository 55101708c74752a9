/*
 * Builds a ranking card from a fixed layout and, on each bind, makes the whole item open the
 * leaderboard page for the signed-in user. It reads no list item data.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.notification.ActivityAct;
import app.config.ServerUrls;
import app.refresh.index.VideoListItem;
import app.user.session.UserSession;

/**
 * 榜单卡片
 */
public class FeatureRankCard extends BaseCard {

    /**
     * Keeps no view references because binding touches only the item view.
     */
    public static class FeatureRankCardHolder extends RecyclerView.ViewHolder{
        public FeatureRankCardHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void configView(View itemView, VideoListItem data, int position, Context context) {

    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent, String pageName, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabName) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feature_rank_constraint, parent, false);
        // The view is tagged with this card under card_id, so code holding only the view can reach
        // its card.
        view.setTag(R.id.card_id, this);
        return new FeatureRankCard.FeatureRankCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final Context context, String tabName) {
        // Binding is skipped when the holder, its view or the context is missing; the context is
        // captured by the click listener below.
        if(holder == null || holder.itemView == null || context == null){
            return;
        }
        View itemView = holder.itemView;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the leaderboard page with the current user id appended. Each bind replaces
                // the previous listener.
                ActivityAct.launchH5ActivitySingleBack(context, ServerUrls.leaderBoardUrl() + UserSession.getInstance().getUserId(), true);
            }
        });
    }
}
