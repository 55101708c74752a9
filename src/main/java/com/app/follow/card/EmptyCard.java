/*
 * Shows a single empty-state message: the card inflates a layout that holds an EmptyLayout, and
 * binding copies the tip text from the public emptyBean into it.
 */
package com.app.follow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.EmptyBean;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.view.EmptyLayout;

public class EmptyCard extends BaseCard {

    /**
     * Must be assigned before the card is bound, since onBindViewHolder reads it without a null
     * check.
     */
    public EmptyBean emptyBean;

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String type, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        // The view is not attached to the parent, and the card_id tag points it back to this card.
        View cardView = LayoutInflater.from(context).inflate(R.layout.empty_card, parent, false);
        cardView.setTag(R.id.card_id,this);
        ViewHolder holder = new ViewHolder(cardView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, Context context, String type) {
        Object obj = viewHolder.itemView.getTag();
        // Only a holder built by this card's ViewHolder, which tags its item view with itself,
        // gets its tip text set.
        if(obj == null || !(obj instanceof ViewHolder)){
            return;
        }

        final ViewHolder emptyHolder = (ViewHolder) viewHolder.itemView.getTag();
        emptyHolder.emptyLayout.setTipText(emptyBean.getEmptyTag());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        EmptyLayout emptyLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            emptyLayout = itemView.findViewById(R.id.empty_card_error);
            itemView.setTag(this);
        }
    }
}
