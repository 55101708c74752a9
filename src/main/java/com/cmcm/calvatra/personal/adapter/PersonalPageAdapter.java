/*
 * A ListView adapter for a personal page whose cards live in HomePageDataMgr under a key built
 * from the current uid and a hash code. Every count, view-type lookup and bind reads the card list
 * from the manager again, and dataChanged, the manager's callback, refreshes the list view.
 */
package com.cmcm.calvatra.personal.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.calvatra.personal.card.PersonalFixedItemCard;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;

public class PersonalPageAdapter extends BaseAdapter implements HomePageDataMgr.DataChanged {
    public OnCardListener cardListener = null;
    public Activity mAct;
    public String mUid;
    /**
     * Combined with mUid by toAnchorPageKey to pick this page's card list in HomePageDataMgr.
     */
    public int mHashCode;


    public void setCardListener(OnCardListener cardListener) {
        this.cardListener = cardListener;
    }

    public PersonalPageAdapter(Activity activity, int hashCode) {
        mAct = activity;
        // The uid is read once at construction, so a later account change doesn't move the adapter
        // to another key.
        mUid = AccountManager.getInstance().getUid();
        mHashCode = hashCode;
    }

    @Override
    public void dataChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing card list counts as 0 rows.
        ArrayList<CardDataBO> cards = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
        if (cards != null) {
            return cards.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per CardType value, so the ordinals from getItemViewType stay within
        // range.
        return BaseCard.CardType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> cards = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
        // A selected card maps to CARD_VIDEO_LAST and a card of type 1008 to
        // CARD_PERSONAL_FIXED_ITEM; any other card, or a position past the end, gets -1.
        if (null != cards && position < cards.size()) {
            CardDataBO cardDataBO = cards.get(position);
            if (cardDataBO.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (cardDataBO.mType == 1008) {
                return BaseCard.CardType.CARD_PERSONAL_FIXED_ITEM.ordinal();
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        if (viewType == -1) {
            // Rows without a view type get convertView back, or an empty view when there is none.
            return convertView != null ? convertView : new View(parent.getContext());
        }
        // Any card with a view type is drawn by a new PersonalFixedItemCard, which is stored on
        // the view under card_id.
        final PersonalFixedItemCard card = new PersonalFixedItemCard();
        card.setCardListener(cardListener);
        card.setBaseHandler(HandlerUtils.getHandlerFor(mAct));
        View view = card.getView(position, convertView, parent, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode), mAct);
        view.setTag(R.id.card_id, card);
        return view;
    }



}
