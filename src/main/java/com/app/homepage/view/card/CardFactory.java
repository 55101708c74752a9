/*
 * Maps a card type to the card object that renders it, reusing a card already stored on a parent
 * view's tag when there is one. The static sCards map is shared state that clearInstance empties
 * while holding the CardFactory class lock; createCard itself never reads or writes it. Some types
 * pick their class from the Welvarex flavor check on every call, so the same type can yield
 * different classes. Callers must handle a null result: CARD_FOLLOW_NO_LIVE gives null, and so
 * does any unlisted type when FeatureFlags.enabled is true.
 */
package com.app.homepage.view.card;

import android.view.View;

import com.app.follow.card.DynamicCard;
import com.app.follow.card.DynamicPicCard;
import com.app.follow.card.DynamicVideoCard;
import com.app.follow.card.EmptyCard;
import com.app.follow.recyadapter.DynamicVideoLastCard;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.social.card.SocialBeamVideoCard;
import com.app.user.social.card.SocialPKVideoCard;
import com.app.user.social.card.SocialPlaygroundCard;
import com.app.user.social.card.SocialTitleItemCard;

import app.config.FeatureFlags;
import app.homepage.card.FollowActiveCard;
import app.homepage.card.FollowTitleCard;
import app.homepage.card.PlaceholderCard;
import app.homepage.card.SearchTopicCard;
import app.homepage.card.TopicFlowCard;
import app.homepage.card.TopicVideoCard;

import java.util.HashMap;

public class CardFactory {

	/**
	 * Static map from card type to card; the code here only ever empties it.
	 */
	public static HashMap<BaseCard.CardType, BaseCard> sCards = new HashMap<BaseCard.CardType, BaseCard>();

	public static final int CARD_TYPE = 100;

	// 清空使用过的card对象
	public static void clearInstance() {
		// Locks on the class object, so any code that touches sCards under the same lock cannot
		// run during the clear.
		synchronized (CardFactory.class) {
			sCards.clear();
		}
	}

	/**
	 * With no parent there is no tag to reuse, so this always builds a fresh card or returns null.
	 */
	public static BaseCard createCard(BaseCard.CardType cardType) {
		return createCard(cardType, null);
	}

	public static BaseCard createCard(BaseCard.CardType cardType, View parent) {
		BaseCard card = null;

		// A recycled row view may already carry its card under R.id.card_id; the cast throws
		// ClassCastException if that tag holds some other object.
		if (parent != null) {
			card = (BaseCard) parent.getTag(R.id.card_id);
		}

		// The tagged card is returned as is, whatever cardType was asked for, so a view must only
		// be reused for the type that first tagged it.
		if (card != null) {
			return card;
		}
		// Switching on an enum reference throws NullPointerException when cardType is null, before
		// any case is tried.
		switch (cardType) {
		case CARD_VIDEO_FEATURE:
			card = new VideoFeatureCard();
			break;
			
		case CARD_VIDEO_LAST:
			card = new VideoLastCard();
			break;

		case CARD_VIDEO_FOLLOW:
			// Checked on each call rather than cached, so both follow classes can be built within
			// the same run.
			if(CommonsSDK.isWelvarexFlavor()){
				card = new VideoWelvarexFollowCard() ;
			}else{
				card = new VideoFollowCard();
			}
			break;

		case CARD_VIDEO_NEARBY:
			card = new VideoNearbyCard();
			break;

		case CARD_VIDEO_NEW:
			card = new VideoNewCard();
			break;

		case CARD_INS_IMG:
			card = new InsImgCard();
			break;

		case CARD_INS_VIDEO:
			card = new InsVideoCard();
			break;

		case CARD_FEED_TOP_ITEM:
			card = new FeedTopItemCard();
			break;

		case CARD_BANNER_ITEM:
			card = new BannerCard();
			break;

		case CARD_NEARBY_LOCATION_ITEM:
			card = new NearbyLocationCard();
			break;
		case CARD_VIDEO_GAME:
			card = new VideoGameCard();
			break;
		case CARD_FOLLOW_SHORT_VIDEO:
			card = new ShortVideoCard();
			break;
		case CARD_HEADER_SELECT_ITEM:
			card = new VideoSelectGenderCard();
			break;
		case CARD_VIDEO_SHORT:
			card = new HomeVideoShortCard();
			break;
		case CARD_UPLOAD_SHORT_VIDEO:
			card = new VideoShortCard();
			break;
		case CARD_FOLLOW_HEAD_SUB_ITEM:
			card = new HomeFollowActiveCard();
			break;
		case CARD_VIDEO_GENDER_OR_TALENT:
			card = new VideoGenderTalentCard();
			break;
		case CARD_FEATURE_OPERATION:
			card = new VideoFeatureOperationCard();
			break;
		case CARD_GAME_OPERATION_ITEM:
			card = new GameOperationCard();
			break;
		case CARD_FOLLOW_ACTIVE_ITEM:
			card = new FollowActiveCard();
			break;
		case CARD_FOLLOW_TOPIC_FLOW_ITEM:
			card = new TopicFlowCard();
			break;
		case CARD_FOLLOW_TOPIC_VIDEO_ITEM:
			card = new TopicVideoCard();
			break;
		case CARD_FOLLOW_TITLE_ITEM:
			card = new FollowTitleCard();
			break;
		case CARD_HEADER_SELECT_DIMENSION_ITEM:
			card = new VideoNearBySelectCard();
			break;
		case CARD_UNDEFINED_TYPE_CARD:
			card = new UndefinedTypeCard();
			break;
			
		case CARD_SEVEN_VCALL:
			card = new VideoSevenVcallCard();
			break;
			
		case CARD_REPLAY_END_VIDEO_ITEM:
			card = new ReplayEndVideoCard();
			break;
		case CARD_SOCIAL_PK_VIDEO:
			card = new SocialPKVideoCard();
			break;
		case CARD_SOCIAL_BEAM_VIDEO:
			card = new SocialBeamVideoCard();
			break;
		case CARD_SOCIAL_TITLE_ITEM:
			card = new SocialTitleItemCard();
			break;
		case CARD_SOCIAL_PLAYGROUND_ITEM:
			card = new SocialPlaygroundCard();
			break;
		case CARD_SEARCH_TOPIC_FLOW_ITEM:
			card = new SearchTopicCard();
			break;
		// Under the Welvarex flavor this shares VideoWelvarexFollowCard with CARD_VIDEO_FOLLOW.
		// Otherwise it uses a separate recommend card.
		case CARD_RECOMMEND_LIVE:
			// Example: with the Welvarex flavor on, CARD_VIDEO_FOLLOW and CARD_RECOMMEND_LIVE both
			// return a VideoWelvarexFollowCard.
			if(CommonsSDK.isWelvarexFlavor()){
				card = new VideoWelvarexFollowCard() ;
			}else{
				card = new VideoFollowRecommendCard() ;
			}
			break;
		case CARD_FOLLOW_EMPTY_LIVE:
			card = new VideoFollowEmptyCard() ;
			break;
		case CARD_FOLLOW_NO_LIVE:
			// Deliberately yields no card; the caller must skip rendering for this type.
			card = null;
			break;
		case CARD_WORLD_LEADERBOARD:
			card = new WorldLeaderBoardCard() ;
			break;
		// Under the Welvarex flavor this type builds the same VideoWorldCard class as
		// CARD_WORLD_CURRENT_RANK.
		case CARD_WORLD_RANK_HEAD:
			// With the flavor off, the head row gets its own VideoWorldHeadCard instead.
			if(CommonsSDK.isWelvarexFlavor()){
				card = new VideoWorldCard() ;
			}else{
				card = new VideoWorldHeadCard() ;
			}
			break ;
		case CARD_WORLD_AROUND:
			card = new WorldAroundCard() ;
			break ;
		case CARD_WORLD_TITLE:
			card = new WorldTitleCard() ;
			break ;
		case CARD_FEATURE_GAME_BANNER:
			card = new GameBannerCard() ;
			break ;
		case CARD_AUDIO_ITEM:
			card = new AudioLiveItemCard() ;
			break ;
		case CARD_WORLD_SELECT_COUNTRY:
			card = new WorldSelectCountryCard() ;
			break ;
		case CARD_WORLD_LAST_RANK:
			card = new WorldLastRankCard() ;
			break ;
		case CARD_WORLD_CURRENT_RANK:
			card = new VideoWorldCard() ;
			break ;
		case CARD_WORLD_LOW_DATA_ITEM:
			card = new WorldLowDataCard() ;
			break ;
		case CARD_WATCH_LIVE_END_VIDEO:
			card = new EndWatchVideoCard() ;
			break ;
		case CARD_FEATURE_RANK_ITEM:
			card = new FeatureRankCard() ;
			break ;
		case CARD_RECENTLY:
			card = new VideoRecentlyCard() ;
			break ;
		case CARD_DYNAMIC_ITEM:
			card = new DynamicCard() ;
			break ;
		case CARD_DYNAMIC_IMG_ITEM:
			card = new DynamicPicCard() ;
			break ;
		case CARD_DYNAMIC_VIDEO:
			card = new DynamicVideoCard();
			break ;
		// Constant name is used as declared in BaseCard.CardType.
		case CAED_EMPTY_NORMAL:
			card = new EmptyCard();
			break;
		case DYNAMIC_CARD_FOOTER:
			card = new DynamicVideoLastCard();
			break;
		default:
			// Unlisted types fall back to a PlaceholderCard only while the flag is off; with it
			// on, card stays null.
			if (!FeatureFlags.enabled) {
				card = new PlaceholderCard();
			}
			break;
		}
		// Null here means either the no-live type or an unlisted type with the flag enabled.
		return card;
	}
}
