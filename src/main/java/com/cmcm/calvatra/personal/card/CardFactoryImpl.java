/*
 * Maps card types of the personal page to card objects, reusing a card already stored on a view
 * before creating a new one. Five personal types get cards from this package or the other-person
 * package, and every other type is passed on to the shared CardFactory.
 */
package com.cmcm.calvatra.personal.card;

import android.view.View;

import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.calvatra.otherperson.AnchorPageAboutMeCard;
import com.cmcm.calvatra.otherperson.PersonalBadgeCard;
import com.cmcm.calvatra.otherperson.PersonalMsgCard;
import com.cmcm.calvatra.otherperson.SpacePlaceHolderCard;
import com.cmcm.matchui.R;

public class CardFactoryImpl {

    /**
     * The view's R.id.card_id tag takes precedence over cardType: a stored card is returned as is,
     * even if its type differs. A new card is built only when there is no view or no stored card,
     * and it is not stored on the view here.
     */
    public static BaseCard createCard(BaseCard.CardType cardType, View view) {
        BaseCard card = null;

        if (view != null) {
            card = (BaseCard) view.getTag(R.id.card_id);
        }
        if (card != null) {
            return card;
        }
        switch (cardType) {
            case CARD_PERSONAL_FIXED_ITEM:
                card = new PersonalFixedItemCard();
                break;
            case CARD_ANCHOR_PERSONAL_BOARD:
                card = new AnchorPageAboutMeCard();
                break;
            case CARD_ANCHOR_PERSONAL_BADGE:
                card = new PersonalBadgeCard();
                break;
            case CARD_ANCHOR_PERSONAL_MSG:
                card = new PersonalMsgCard();
                break;
            case CARD_VIDEO_LAST:
                card = new SpacePlaceHolderCard();
                break;
            default:
                // Types not listed above are delegated to CardFactory with the same view.
                return CardFactory.createCard(cardType, view);
        }
        return card;
    }

    /**
     * Form without a view, so no stored card can be reused and a card is always built here or by
     * CardFactory.
     */
    public static BaseCard createCard(BaseCard.CardType cardType) {
        return createCard(cardType, null);
    }
}
