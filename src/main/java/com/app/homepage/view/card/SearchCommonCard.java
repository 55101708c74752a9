/*
 * Binds a search result row by building a SearchCommonVideoListView in code with the card's
 * start-watch page and source, then handing it the item found for resCode in the home-page list.
 * The view is itself the holder's item view, which is why configView can cast itemView directly
 * and the holder keeps no child references. Clicks are handled by the view, which receives the
 * card's clickListener on every bind.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.view.SearchCommonVideoListView;

import app.search.listener.SearchVideoListener;
import app.refresh.index.VideoListItem;

public class SearchCommonCard extends BaseCard {
    public SearchVideoListener clickListener;

    public void setClickListener(SearchVideoListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        SearchCommonVideoListView view = (SearchCommonVideoListView) itemView;
        // The listener is read at bind time, so a listener set through setClickListener after a
        // row is bound reaches that row only on its next bind.
        view.bindData(bean);
        view.setOnVideoClickListener(this.clickListener);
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

        // For an empty list, size is -1 and every position returns early.
        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        SearchCommonVideoListView itemView = new SearchCommonVideoListView(context, mStartWatchPage, mStartWatchSource);
        itemView.setTag(R.id.card_id, this);
        return new SearchCommonCardHolder(itemView);
    }

    public static class SearchCommonCardHolder extends RecyclerView.ViewHolder {

        public SearchCommonCardHolder(View itemView) {
            super(itemView);
        }

    }
}
