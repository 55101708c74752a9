/*
 * Creates the card object for a card type on the personal pages. When a view is given and already
 * holds a card under the R.id.card_id tag, that card is returned as is. Otherwise five personal
 * card types are built here, and any other type goes to CardFactory.createCard with the same view.
 */
package com.app.live.personal.card;

import android.view.View;

import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.live.otherperson.AnchorPageAboutMeCard;
import com.app.live.otherperson.PersonalBadgeCard;
import com.app.live.otherperson.PersonalMsgCard;
import com.app.live.otherperson.SpacePlaceHolderCard;
import com.app.matchui.R;

public class CardFactoryImpl {

	/**
	 * Convenience form with no view, so the tag lookup is skipped and a new card is always built
	 * or delegated.
	 */
	public static BaseCard createCard(BaseCard.CardType cardType){
		return createCard(cardType,null);
	}

	public static BaseCard createCard(BaseCard.CardType cardType,View view){
		BaseCard card;
		if (view != null) {
			card= (BaseCard) view.getTag(R.id.card_id);
			if (card != null) { //不为空直接返回，不要再次创建
				return card ;
			}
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
				// Passes the view along, so the shared factory can also apply its own reuse for
				// types not handled here.
				return CardFactory.createCard(cardType,view);
		}
		return card ;
	}
}
