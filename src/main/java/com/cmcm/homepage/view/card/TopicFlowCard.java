/*
 * Shows a topic flow using a TopicFlowView created in code. The holder adds nothing; the item view
 * itself is bound by passing the card to its bindCard method. bindViewHolder returns early on a
 * null holder, item view or context. It also returns when the position falls outside the home page
 * cards for dataType. Unlike the video cards, it records no card video after binding.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.topic.view.TopicFlowView;

public class TopicFlowCard extends BaseCard {

    public void bindCardView(final View convertView, final CardDataBO cardData, final int position, final Context context) {
        TopicFlowView topicFlowView = (TopicFlowView) convertView;
        topicFlowView.bindCard(cardData);

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, Context context, String dataType) {
        View convertView = new TopicFlowView(context);
        convertView.setTag(R.id.card_id, this);
        return new TopicFlowViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataType) {
        if(holder == null || holder.itemView == null || context == null){
            return;
        }
        // Position must lie in 0..size-1; for an empty list the bound is -1, so every position is
        // rejected.
        int itemCount = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).size()-1;
        if(position < 0 || position > itemCount){
            return;
        }
        CardDataBO cardDataBO = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, dataType).get(position);
        bindCardView(holder.itemView, cardDataBO, position, context);
    }

    private static class TopicFlowViewHolder extends RecyclerView.ViewHolder{

        public TopicFlowViewHolder(View itemView) {
            super(itemView);
        }
    }
}
