/*
 * Supplies a home-page list card whose item is a horizontal topic-video scroll view, built in code
 * rather than inflated from a layout. createViewHolder tags that view with this card under
 * R.id.card_id and wraps it in a bare holder. bindViewHolder finds the card data for the position
 * in the shared HomePageDataMgr home-page list for the given type, and bindScrollView hands that
 * data and the page-show listener to the view.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.topic.view.TopicVideoHorizontalScrollView;

public class TopicVideoHorizontalScrollCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        TopicVideoHorizontalScrollView scrollView = new TopicVideoHorizontalScrollView(context);
        scrollView.setTag(R.id.card_id, this);
        return new TopicVideoHolder(scrollView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String type) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        // The list size is read on each bind, so a position outside 0..count-1 binds nothing. For
        // example, with count 3, position 3 is skipped.
        int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position >= 0 && position <= (count - 1)) {
            CardDataBO dataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindScrollView(viewHolder.itemView, dataBO, position, context);
        }
    }

    public void bindScrollView(View itemView, CardDataBO cardData, int position, Context context) {
        // This cast holds only for views made by createViewHolder; any other item view would throw
        // ClassCastException here.
        TopicVideoHorizontalScrollView scrollView = (TopicVideoHorizontalScrollView) itemView;
        scrollView.setPageShowListener(pageShowListener);
        scrollView.bindData(cardData);
        // The divider is hidden for the first card (position 0) and shown from position 1 onward.
        scrollView.setDividerVisible(position > 0);
    }

    private static class TopicVideoHolder extends RecyclerView.ViewHolder {
        public TopicVideoHolder(View itemView) {
            super(itemView);
        }
    }
}
