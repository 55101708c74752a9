/*
 * Maps a CardType to a new BaseCard subclass, unless the supplied view already carries a card
 * under its R.id.card_id tag, in which case that instance is returned unchanged. Types with an
 * explicit case get their dedicated card; all others reach the default branch, which yields null
 * when CommonConflict.mainThreadCheckEnabled is set and a DefaultCardDemo otherwise. The
 * one-argument overload skips the tag lookup.
 */
package com.cmcm.homepage.view.card;

import android.view.View;

import com.cmcm.live.utils.CommonConflict;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.card.SocialBeamVideoCard;
import com.cmcm.user.social.card.SocialPKVideoCard;
import com.cmcm.user.social.card.SocialPlaygroundCard;
import com.cmcm.user.social.card.SocialTitleItemCard;

import java.util.HashMap;

public class CardFactory {
    public static HashMap<BaseCard.CardType, BaseCard> cardMap = new HashMap<>();

    /**
     * Without a reusable tag each call constructs a fresh instance; this method only reads the tag
     * and never sets it, so reuse works only if the view's R.id.card_id tag already holds a card.
     */
    public static BaseCard createCard(BaseCard.CardType cardType, View cardView) {
        BaseCard ret = null;
        if (cardView != null) {
            // The cast throws ClassCastException if the tag holds something other than a BaseCard;
            // a null view or missing tag falls through to the switch.
            ret = (BaseCard) cardView.getTag(R.id.card_id);
        }
        if (ret != null)
            return ret;

        // Switching on a null cardType throws NullPointerException, but only after the tag lookup
        // fails, so a tagged view with a null type still returns its card.
        switch (cardType) {
            case CARD_VIDEO_LAST:
                ret = new VideoLastCard();
                break;
            case CARD_VIDEO_FEATURE:
                ret = new VideoFeatureCard();
                break;
            case CARD_VIDEO_FOLLOW:
                ret = new VideoFollowCard();
                break;
            case CARD_VIDEO_NEARBY:
                ret = new VideoNearbyCard();
                break;
            case CARD_VIDEO_NEW:
                ret = new VideoNewCard();
                break;
            case CARD_INS_IMG:
                ret = new InsImgCard();
                break;
            case CARD_INS_VIDEO:
                ret = new InsVideoCard();
                break;
            case CARD_FEED_REPLAY:
                ret = new FeedReplayCard();
                break;
            case CARD_FEED_TOP_ITEM:
                ret = new FeedTopItemCard();
                break;
            case CARD_BANNER_ITEM:
                ret = new BannerCard();
                break;
            case CARD_NEARBY_LOCATION_ITEM:
                ret = new VideoNearbyHeaderCard();
                break;
            case CARD_VIDEO_GAME:
                ret = new VideoGameCard();
                break;
            case CARD_FOLLOW_SHORT_VIDEO:
                ret = new ShortVideoCard();
                break;
            case CARD_HEADER_SELECT_ITEM:
                ret = new VideoSelectGenderCard();
                break;
            case CARD_VIDEO_SHORT:
                ret = new HomeVideoShortCard();
                break;
            case CARD_UPLOAD_SHORT_VIDEO:
                ret = new VideoShortCard();
                break;
            case CARD_FOLLOW_HEAD_SUB_ITEM:
                ret = new HomeFollowHeadCard();
                break;
            case CARD_VIDEO_GENDER_OR_TALENT:
                ret = new VideoGenderTalentCard();
                break;
            case CARD_FEATURE_OPERATION:
                ret = new VideoFeatureOperationCard();
                break;
            case CARD_GAME_OPERATION_ITEM:
                ret = new GameOperationCard();
                break;
            case CARD_FOLLOW_HEAD_ITEM:
                ret = new FollowHeadCard();
                break;
            case CARD_FOLLOW_TOPIC_FLOW_ITEM:
                ret = new TopicFlowCard();
                break;
            case CARD_FOLLOW_TOPIC_VIDEO_ITEM:
                ret = new TopicVideoHorizontalScrollCard();
                break;
            case CARD_FOLLOW_TITLE_ITEM:
                ret = new FollowTitleItemCard();
                break;
            case CARD_HEADER_SELECT_DIMENSION_ITEM:
                ret = new VideoNearBySelectCard();
                break;
            case CARD_AUDIO_ITEM:
                ret = new AudioLiveItemCard();
                break;
            case CARD_FEATURE_GAME_BANNER:
                ret = new GameBannerCard();
                break;
            case CARD_UNDEFINED_TYPE_CARD:
                ret = new UndefinedTypeCard();
                break;
            case CARD_SEVEN_VCALL:
                ret = new VideoSevenVcallCard();
                break;
            case CARD_REPLAY_END_VIDEO_ITEM:
                ret = new ReplayEndVideoCard();
                break;
            case CARD_SOCIAL_PK_VIDEO:
                ret = new SocialPKVideoCard();
                break;
            case CARD_SOCIAL_BEAM_VIDEO:
                ret = new SocialBeamVideoCard();
                break;
            case CARD_SOCIAL_TITLE_ITEM:
                ret = new SocialTitleItemCard();
                break;
            case CARD_SOCIAL_PLAYGROUND_ITEM:
                ret = new SocialPlaygroundCard();
                break;
            case CARD_SEARCH_TOPIC_FLOW_ITEM:
                ret = new SearchTopicCard();
                break;
            case CARD_RECOMMEND_LIVE:
                ret = new VideoFollowRecommendCard();
                break;
            case CARD_FOLLOW_EMPTY_LIVE:
                ret = new VideoFollowEmptyCard();
                break;
            case CARD_WORLD_LEADERBOARD:
                ret = new WorldLeaderBoardCard();
                break;
            case CARD_WORLD_TWS_HEAD:
                ret = new WorldTwsHeadCard();
                break;
            case CARD_WORLD_TWS_BOTTOM:
                ret = new WorldTwsBottomCard();
                break;
            case CARD_WORLD_AROUND:
                ret = new WorldAroundCard();
                break;
            case CARD_WORLD_TITLE:
                ret = new WorldTitleCard();
                break;

            // Reached by every type without a case, e.g. CARD_PK. With the main-thread check flag
            // on, ret stays null; otherwise a DefaultCardDemo is returned.
            default:
                if (CommonConflict.mainThreadCheckEnabled)
                    break;
                ret = new DefaultCardDemo();
        }

        if (ret == null) {
            new NullPointerException(" Type not Supported");
        }
        // Null is possible here only through the flagged default branch, so callers must handle
        // it.
        return ret;
    }

    /**
     * Always builds a new card since there is no view to check; unhandled types still give null
     * when the flag is on.
     */
    public static BaseCard createCard(BaseCard.CardType cardType) {
        return createCard(cardType, null);
    }
}
