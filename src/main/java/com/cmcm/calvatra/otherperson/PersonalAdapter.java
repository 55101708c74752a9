/*
 * RecyclerView adapter for a personal page that keeps no list of its own: item count and view
 * types are read on each call from the HomePageDataMgr singleton, under a key built from uid and
 * hash code. View types are CardType ordinals, and onCreateViewHolder turns one back into a card
 * through CardFactoryImpl. onBindViewHolder finds the card on the item view's tag and feeds it
 * account data, the last-video status and the shared listener. HomePageDataMgr reports changes
 * through dataChanged, which refreshes every row.
 */
package com.cmcm.calvatra.otherperson;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.calvatra.personal.card.CardFactoryImpl;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.util.HandlerUtils;

import java.util.List;

public class PersonalAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {

    public Context mContext;

    /**
     * Together with mUid it forms the HomePageDataMgr key, so two pages for the same uid keep
     * separate card lists.
     */
    public int mHashCode;
    public String mUid;
    public int lastVideoPosition = 0;

    public AccountInfo accountInfo;

    /**
     * Only stores the reference; cards receive it on their next bind.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public PersonalAdapter(Context context, int hashCode, String uid) {
        mContext = context;
        mHashCode = hashCode;
        mUid = uid;
    }

    public void setLastVideoPosition(int lastVideoPosition) {
        this.lastVideoPosition = lastVideoPosition;
    }

    /**
     * Clears this page's cards in the shared manager; getItemCount then reports whatever the
     * manager returns for that key.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clear(HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: the view type is a CardType ordinal, so values()[viewType]
        // recovers the card type.
        BaseCard baseCard = CardFactoryImpl.createCard(BaseCard.CardType.values()[viewType]);
        return baseCard.createViewHolder(parent, viewType, mContext, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
    }

    public OnCardListener cardListener = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // A holder whose item view has no BaseCard under card_id is left unbound.
        Object obj = holder.itemView.getTag(R.id.card_id);
        if (obj instanceof BaseCard) {
            BaseCard card = (BaseCard) obj;
            if (card instanceof PersonalBadgeCard) {
                PersonalBadgeCard badgeCard = (PersonalBadgeCard) card;
                badgeCard.setAccountInfo(accountInfo);
            } else if (card instanceof PersonalMsgCard) {
                PersonalMsgCard msgCard = (PersonalMsgCard) card;
                msgCard.setAccountInfo(accountInfo);
            } else if (card instanceof VideoLastCard) {
                VideoLastCard vlCard = (VideoLastCard) card;
                // VideoLastCard takes lastVideoPosition as its status.
                int status = lastVideoPosition;
                vlCard.setStatus(status);
            }
            card.setCardListener(cardListener);
            card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
            card.bindViewHolder(holder, position, mContext, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
        }
    }

    @Override
    public int getItemViewType(int position) {

        List<CardDataBO> list = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
        // A missing list or a position past its end falls through to CARD_UNDEFINED_TYPE_CARD. A
        // selected entry becomes CARD_VIDEO_LAST whatever its mType; otherwise an mType of 1071,
        // for example, maps to CARD_ANCHOR_PERSONAL_BADGE.
        if (list != null && position < list.size()) {
            CardDataBO cardDataBO = list.get(position);
            if (cardDataBO.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }

            switch (cardDataBO.mType) {
                case 1070:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BOARD.ordinal();
                case 1071:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_BADGE.ordinal();
                case 1073:
                    return BaseCard.CardType.CARD_ANCHOR_PERSONAL_MSG.ordinal();
            }
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public int getItemCount() {
        List<CardDataBO> list = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.toAnchorPageKey(mUid, mHashCode));
        // A missing list counts as empty.
        return list != null ? list.size() : 0;
    }

}
