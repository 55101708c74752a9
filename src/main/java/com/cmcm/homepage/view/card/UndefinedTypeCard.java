/*
 * Fallback card that inflates a fixed layout and, on bind, only records the card data for the
 * position, leaving every view as inflated. The item view carries two tags: the holder as its
 * plain tag and this card under R.id.card_id. bindViewHolder reads the data from the shared
 * HomePageDataMgr home-page list for the type and skips positions outside that list.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;

public class UndefinedTypeCard extends HomeCommonCard {

    public static class UndefinedTypHolder extends RecyclerView.ViewHolder {

        public UndefinedTypHolder(View itemView) {
            super(itemView);
			// The plain tag holds the holder, while the card is stored separately under the
			// R.id.card_id key, so the two tags do not overwrite each other.
			itemView.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_undefined_type_card, parent, false);
        v.setTag(R.id.card_id, this);
        return new UndefinedTypHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String type) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position >= 0 && position <= (count - 1)) {
            CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindDefaultView(viewHolder.itemView, cardData, position, context);
        }
    }

    public void bindDefaultView(View itemView, CardDataBO cardData, int position, Context context) {
        // Only the card-level cardData field changes here; no view is updated.
        this.cardData = cardData;
    }

}
