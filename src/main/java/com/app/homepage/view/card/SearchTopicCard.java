/*
 * Renders a search topic row inside a RecyclerView. onCreateViewHolder builds a SearchTopicView
 * and tags it with this card. onBindViewHolder looks up the item at the position in the home page
 * list for the given page id, and configView then binds that item to the view.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.search.view.SearchTopicView;

public class SearchTopicCard extends BaseCard {

    @Override
    public View getView(int index, View reuseView, ViewGroup parent, String biPageId, Context context) {
        return null;
    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, int index, Context context) {
        SearchTopicView searchTopicView = (SearchTopicView) view;
        searchTopicView.bindData(cardDataBO);
        // The first row (index 0) hides its divider, and every later row shows one.
        searchTopicView.setDividerVisible(index > 0);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String biPageId) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        // Holds the last valid index; for an empty list it is -1, so every position is rejected
        // and nothing is bound.
        int sizeOfData = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, biPageId).size()-1;
        if (position < 0 || position > sizeOfData) {
            return;
        }
        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, biPageId).get(position);
        configView(viewHolder.itemView, cardDataBO, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String biPageId) {
        View view = new SearchTopicView(context);
        // Stores this card on the view under the card_id key, so code holding only the view can
        // reach the card.
        view.setTag(R.id.card_id, this);
        return new SearchTopicViewHolder(view);
    }

    static class SearchTopicViewHolder extends RecyclerView.ViewHolder{
        public SearchTopicViewHolder(View view) {
            super(view);
        }
    }
}
