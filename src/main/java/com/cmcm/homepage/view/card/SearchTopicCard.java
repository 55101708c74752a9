/*
 * Shows a search topic entry using a SearchTopicView created in code rather than inflated. The
 * holder holds no views of its own; the item view is itself the topic view, and it receives the
 * CardDataBO directly. bindViewHolder checks its arguments, range-checks the position against the
 * home page cards for dataType, then casts the item view and binds the card to it.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.search.view.SearchTopicView;

public class SearchTopicCard extends BaseCard {

    public void bindCardView(final View convertView, final CardDataBO cardData, final int position, final Context context) {
        SearchTopicView topicView = (SearchTopicView) convertView;
        topicView.bindCard(cardData);
        // The top divider is hidden only at position 0. The first row has no divider above it and
        // every later row does.
        topicView.setTopDividerVisible(position > 0);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, Context context, String dataType) {
        View convertView = new SearchTopicView(context);
        convertView.setTag(R.id.card_id, this);
        return new SearchTopicViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if(holder == null || holder.itemView == null || context == null){
            return;
        }
        // Position must lie in 0..size-1; an empty list gives -1 and rejects every position.
        int itemCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).size()-1;
        if(position < 0 || position > itemCount){
            return;
        }
        CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        bindCardView(holder.itemView, cardDataBO, position, context);
    }

    static class SearchTopicViewHolder extends RecyclerView.ViewHolder {

        public SearchTopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
