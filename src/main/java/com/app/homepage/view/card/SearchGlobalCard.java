/*
 * Binds a SearchGlobalView, created in code with the card's start-watch page and source, to the
 * item at dataPosition in the home-page list for resCode. Unlike the other search cards, it passes
 * no click listener and gives the view only the item through bindData. The holder wraps the view
 * and keeps no references, so configView casts the item view itself.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.view.SearchGlobalView;

import app.refresh.index.VideoListItem;

public class SearchGlobalCard extends BaseCard {
    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        SearchGlobalView view = (SearchGlobalView) itemView;
        view.bindData(bean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String resCode, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, Context context, String resCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        // Out-of-range positions return before any binding, and that includes every position for
        // an empty list, where size is -1.
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        SearchGlobalView itemView = new SearchGlobalView(context, mStartWatchPage, mStartWatchSource);
        itemView.setTag(R.id.card_id, this);
        return new SearchGlobalCardHolder(itemView);
    }

    public static class SearchGlobalCardHolder extends RecyclerView.ViewHolder {

        public SearchGlobalCardHolder(View itemView) {
            super(itemView);
        }

    }
}
