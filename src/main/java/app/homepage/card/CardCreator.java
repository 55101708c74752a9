/*
 * Maps a BaseCard.CardType to a new card instance, with one shortcut: a view that already carries
 * a card under the card_id key yields that card. The cards' onCreateViewHolder methods set that
 * key, so a view a card created resolves back to the same card. Types listed in the switch are
 * built here with no arguments. Every other type is passed to CardFactory together with the view.
 */
package app.homepage.card;

import android.view.View;

import com.app.homepage.view.card.AnchorFeedCard;
import com.app.homepage.view.card.AnchorShortVideoCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.GlobalCountryCard;
import com.app.homepage.view.card.GlobalHeadCard;
import com.app.homepage.view.card.GroupBannerCard;
import com.app.homepage.view.card.GroupVideoCard;
import com.app.homepage.view.card.MineRecordCard;
import com.app.homepage.view.card.PKVideoCard;
import com.app.homepage.view.card.PersonalBadgeCard;
import com.app.homepage.view.card.PersonalBoardCard;
import com.app.homepage.view.card.PersonalFixedItemCard;
import com.app.homepage.view.card.PersonalFootprintItemCard;
import com.app.homepage.view.card.PersonalGroupItemCard;
import com.app.homepage.view.card.PersonalInformationCard;
import com.app.homepage.view.card.PersonalInsNotBindCard;
import com.app.homepage.view.card.PersonalInsTokenErrorCard;
import com.app.homepage.view.card.PersonalLivingItemCard;
import com.app.homepage.view.card.PersonalMsgCard;
import com.app.homepage.view.card.PersonalShortVideoCard;
import com.app.homepage.view.card.PersonalTopFansCard;
import com.app.homepage.view.card.PlaygroundGameHeightCard;
import com.app.homepage.view.card.PlaygroundGameNormalCard;
import com.app.homepage.view.card.PlaygroundGameTitleCard;
import com.app.homepage.view.card.SearchCommonCard;
import com.app.homepage.view.card.SearchGameCard;
import com.app.homepage.view.card.SearchGlobalCard;
import com.app.homepage.view.card.SearchHeadCard;
import com.app.homepage.view.card.SearchInterestCard;
import com.app.homepage.view.card.VideoActivityHeaderCard;
import com.app.homepage.view.card.VideoGlobalCard;
import com.app.homepage.view.card.VideoPlaygroundCard;
import com.app.live.uicommon.R;

/**
 * Creates cards by type, reusing the card already tagged on a view.
 */

public class CardCreator {

    /**
     * Never reuses a card, because a null view skips the tag lookup.
     */
    public static BaseCard createCard(BaseCard.CardType cardType) {
        return createCardForView(cardType, null);
    }

    /**
     * When the view carries a card, that card is returned whatever cardType is passed. The type is
     * consulted only when the view is null or untagged.
     */
    public static BaseCard createCardForView(BaseCard.CardType cardType, View view) {
        BaseCard card = null;
        if (view != null) {
            // The tag must be a BaseCard or null; anything else stored under card_id makes this
            // cast throw ClassCastException.
            card = (BaseCard) view.getTag(R.id.card_id);
        }
        // 如果已经创建了就不再创建了
        if (card != null) {
            return card;
        }
        // Each case builds its card with the no-argument constructor and returns at once, so no
        // case falls through. A new type needs either a case here or handling in CardFactory.
        switch (cardType) {
            case CARD_ANCHOR_SHORT_VIDEO:
                return new AnchorShortVideoCard();
            case CARD_PERSONAL_FIXED_ITEM:
                return new PersonalFixedItemCard();
            case CARD_PERSONAL_INS_TOKEN_ERROR:
                return new PersonalInsTokenErrorCard();
            case CARD_PERSONAL_INS_NOT_BIND:
                return new PersonalInsNotBindCard();
            case CARD_PERSONAL_INS_EMPTY:
                return new PersonalInsEmptyCard();
            case CARD_PERSONAL_LIVING_ITEM:
                return new PersonalLivingItemCard();
            case CARD_PERSONAL_FOOTPRINT_ITEM:
                return new PersonalFootprintItemCard();
            // CARD_PERSONAL_EMPTY_ITEM is served by AnchorNoItemsCard, which inflates the no-items
            // layout.
            case CARD_PERSONAL_EMPTY_ITEM:
                return new AnchorNoItemsCard();
            case CARD_PERSONAL_GROUP_ITEM:
                return new PersonalGroupItemCard();
            case CARD_PERSONAL_SHORT_VIDEO:
                return new PersonalShortVideoCard();
            case CARD_PERSONAL_INFORMATION_ITEM:
                return new PersonalInformationCard();
            case CARD_FEATURE_SUB_TAG_ITEM:
                return new FeatureTagCard();
            case CARD_PROFILE_FEED_ITEM:
                return new AnchorFeedCard();
            case CARD_PERSONAL_TOP_FANS_ITEM:
                return new PersonalTopFansCard();
            case CARD_GLOBAL_ITEM:
                return new VideoGlobalCard();
            case CARD_VIDEO_GLOBAL_COUNTRY:
                return new GlobalCountryCard();
            case CARD_SHORT_ACTIVITY_HEADER:
                return new VideoActivityHeaderCard();
            case CARD_GLOBAL_HEAD:
                return new GlobalHeadCard();
            case CARD_SEARCH_GLOBAL:
                return new SearchGlobalCard();
            case CARD_SEARCH_GAME:
                return new SearchGameCard();
            case CARD_SEARCH_COMMON:
                return new SearchCommonCard();
            case CARD_SEARCH_INTEREST:
                return new SearchInterestCard();
            case CARD_SEARCH_TITLE_ITEM:
                return new SearchHeadCard();
            case CARD_PLAYGROUND_VIDEO:
                return new VideoPlaygroundCard();
            case CARD_PLAYGROUND_GAME_NORMAL_CARD:
                return new PlaygroundGameNormalCard();
            case CARD_PLAYGROUND_GAME_HEIGHT_CARD:
                return new PlaygroundGameHeightCard();
            case CARD_PLAYGROUND_GAME_TITLE_CARD:
                return new PlaygroundGameTitleCard();
            case CARD_PK:
                return new PKVideoCard();
            case CARD_GROUP_VIDEO:
                return new GroupVideoCard();
            case CARD_GROUP_BANNER:
                return new GroupBannerCard();
            case CARD_ANCHOR_PERSONAL_BOARD:
                return new PersonalBoardCard();
            case CARD_ANCHOR_PERSONAL_BADGE:
                return new PersonalBadgeCard();
            case CARD_ANCHOR_PERSONAL_TAG:
                return new TagCard();
            case CARD_ANCHOR_PERSONAL_MSG:
                return new PersonalMsgCard();
            case CARD_SHORT_ADD:
                return new MineRecordCard();
            // Unlike the cases above, CardFactory also receives the view. At this point the view
            // is either null or carries no card tag.
            default:
                // other types are created by CardFactory
                return CardFactory.createCard(cardType, view);
        }

    }
}
