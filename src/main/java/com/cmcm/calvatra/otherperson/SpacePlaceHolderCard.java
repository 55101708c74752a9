/*
 * A list card with no data of its own: it inflates the item_space_place_holder layout into a
 * holder and binds nothing to it.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.matchui.R;

public class SpacePlaceHolderCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String cardId) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_space_place_holder, parent, false);
        // The view is tagged with this card under R.id.card_id, and the holder sets itself as the
        // view's plain tag, so code holding only the view can reach both.
        view.setTag(R.id.card_id, this);
        SpacePlaceHolderCardHolder placeHolderCardHolder = new SpacePlaceHolderCardHolder(view);
        return placeHolderCardHolder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String cardId) {

    }

    public static class SpacePlaceHolderCardHolder extends RecyclerView.ViewHolder {
        public SpacePlaceHolderCardHolder(View view) {
            super(view);
            view.setTag(this);
        }
    }
}
