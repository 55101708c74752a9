/*
 * Shows a playground item through a SocialPlaygroundView that is built in code, not inflated from
 * a layout. createViewHolder tags that view with this card and wraps it in a holder that keeps no
 * view references. bindViewHolder looks up the card in HomePageDataMgr by tab id and position and
 * passes it to the view's bindCardData, which does all of the item's drawing.
 */
package com.cmcm.user.social.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.view.SocialPlaygroundView;

public class SocialPlaygroundCard extends BaseCard {

    /**
     * Binds only when the item view is a SocialPlaygroundView.
     */
    public void bindPlayground(View view, CardDataBO dataBO, int position, Context context){
        if(view instanceof  SocialPlaygroundView){
            ((SocialPlaygroundView) view).bindCardData(dataBO);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {

        View view = new SocialPlaygroundView(context);
        view.setTag(R.id.card_id, this);
        SocialPlaygroundCardHolder holder = new SocialPlaygroundCardHolder(view);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {

        if(holder == null || holder.itemView == null || context == null){
            return;
        }

        int total = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,tabId).size();

        // Positions outside the current list are skipped, so a list that shrank since layout
        // causes no out-of-bounds read.
        if(position < 0 || position > total -1){
            return;
        }

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,tabId).get(position);
        bindPlayground(holder.itemView,cardDataBO,position,context);
    }

    /**
     * Keeps no view references; the SocialPlaygroundView item view holds all of its state.
     */
    public static class SocialPlaygroundCardHolder extends RecyclerView.ViewHolder {

        public SocialPlaygroundCardHolder(View itemView) {
            super(itemView);
        }
    }
}
