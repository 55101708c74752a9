/*
 * Shows a game result in search. onCreateViewHolder constructs a SearchGameView with
 * mStartWatchPage and mStartWatchSource and wraps it in a holder that holds nothing else.
 * onBindViewHolder takes the item at dataPosition from the home-page list for resCode, and
 * configView passes it to the view's bindData. The cast in configView relies on the item view
 * being that SearchGameView.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.view.SearchGameView;

import app.search.listener.SearchVideoListener;
import app.refresh.index.VideoListItem;

//search结果中的游戏
public class SearchGameCard  extends BaseCard {
    public SearchVideoListener clickListener;

    public void setClickListener(SearchVideoListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        SearchGameView view = (SearchGameView) itemView;
        view.bindData(bean);
        // The current clickListener is handed over on each bind; it is null if setClickListener
        // was never called.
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

        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        // Only positions from 0 to the list size minus one are accepted: with 4 items, index 4
        // returns early.
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        SearchGameView itemView = new SearchGameView(context, mStartWatchPage, mStartWatchSource);
        itemView.setTag(R.id.card_id, this);
        return new SearchGameCard.SearchGameCardHolder(itemView);
    }

    public static class SearchGameCardHolder extends RecyclerView.ViewHolder {

        public SearchGameCardHolder(View itemView) {
            super(itemView);
        }

    }
}
