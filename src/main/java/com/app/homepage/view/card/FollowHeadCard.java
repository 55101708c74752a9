/*
 * Wraps a FollowHeadView as a RecyclerView card. onCreateViewHolder builds the view from the
 * card's start-watch page and source, and onBindViewHolder looks up the home-page item by position
 * and passes it to the view's onCardDataLoaded. getView returns null, so this card works only
 * through the RecyclerView path.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.user.follow.view.FollowHeadView;

public class FollowHeadCard extends BaseCard {

    /**
     * Holds no view fields, because all binding goes through the FollowHeadView root.
     */
    private static class FollowHeadHolder extends RecyclerView.ViewHolder{

        public FollowHeadHolder(View view) {
            super(view);
            view.setTag(this);
        }
    }


    @Override
    public void configView(View convertView, VideoListItem dataBO, int position, Context context) {
        ((FollowHeadView)convertView).onCardDataLoaded(dataBO);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String suffix) {
        View convertView = new FollowHeadView(context,mStartWatchPage,mStartWatchSource);
        convertView.setTag(R.id.card_id, this);
        FollowHeadHolder holder = new FollowHeadHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String suffix) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // Positions outside 0 to size minus 1 are ignored; an empty list gives maxIndex -1, so
        // nothing is bound.
        int maxIndex = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).size()-1;
        if (position < 0 || position > maxIndex) {
            return;
        }
        VideoListItem dataBO = (VideoListItem) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, suffix).get(position);
        configView(holder.itemView, dataBO, position, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String suffix, Context context) {
        return null;
    }
}
