/*
 * Renders a section title row on the social home page and, for some sections, a "more" link that
 * opens a full list. onCreateViewHolder inflates the row, and the holder stores itself as the item
 * view's plain tag. configView relies on that tag to reach the title and more views, and reads the
 * section kind from the item's extra, which must be a ScoreHolder. onBindViewHolder resolves the
 * item by position in the HOME_PAGE list for the key before calling configView.
 */
package com.app.user.social.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.LinkliveSDK;
import com.app.util.PostALGDataUtil;
import app.context.AppState;
import app.homepage.cache.HomePageManager;
import app.social.match.ScoreHolder;
import app.refresh.index.VideoListItem;

public class SocialTitleItemCard extends BaseCard {
    @Override
    public void configView(View view, VideoListItem data, int position, Context ctx) {
        // The item is recorded on the card before the checks below, so it is kept even when the
        // view or its extra is unusable.
        mCardDataBO = data;
        final Object cacheObj = view.getTag();
        // The holder is found through the plain tag, not the R.id.card_id keyed tag. A view not
        // built by onCreateViewHolder has no such tag, so its views are left as they are.
        if (cacheObj != null && cacheObj instanceof SocialTitleItemCard.SocialTitleItemCardHolder) {
            final Object fexStr = data.extra;
            if (fexStr != null && fexStr instanceof ScoreHolder) {
                final SocialTitleItemCard.SocialTitleItemCardHolder cardHolder = (SocialTitleItemCard.SocialTitleItemCardHolder) cacheObj;
                final ScoreHolder holder = (ScoreHolder) fexStr;
                // score picks the section. With 1, the playground title shows and the more link is
                // hidden. With 2 or 3, the section's title shows, and the more link shows only
                // when the social page does not contain the tab "32" or "33" respectively. Any
                // other score changes neither view.
                switch (holder.score) {
                    case 1:
                        SocialTitleItemCard.SocialTitleItemCardHolder.getTitleView(cardHolder).setText(AppState.getApplication().getString(R.string.social_title_item_playground));
                        SocialTitleItemCard.SocialTitleItemCardHolder.getMoreView(cardHolder).setVisibility(View.GONE);
                        break;
                    case 2:
                        SocialTitleItemCard.SocialTitleItemCardHolder.getTitleView(cardHolder).setText(AppState.getApplication().getString(R.string.social_title_item_pk));
                        SocialTitleItemCard.SocialTitleItemCardHolder.getMoreView(cardHolder).setVisibility(HomePageManager.getInstance().getSocialPage().containsTab("32") ? View.GONE : View.VISIBLE);
                        break;
                    case 3:
                        SocialTitleItemCard.SocialTitleItemCardHolder.getTitleView(cardHolder).setText(AppState.getApplication().getString(R.string.social_title_item_beam));
                        SocialTitleItemCard.SocialTitleItemCardHolder.getMoreView(cardHolder).setVisibility(HomePageManager.getInstance().getSocialPage().containsTab("33") ? View.GONE : View.VISIBLE);
                        break;
                }
                // A new listener is set on every bind, so a click always acts on the score of the
                // item bound last. Score 2 calls launchPKVideoListAct with 1, score 3 calls
                // launchVCallVideoListAct, and each posts its own function number. Any other score
                // does nothing on click.
                SocialTitleItemCard.SocialTitleItemCardHolder.getMoreView(cardHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (2 == holder.score) {
                            LinkliveSDK.getInstance().getCalvaTraInterface().launchPKVideoListAct(ctx, 1);
                            PostALGDataUtil.postLmFunction(6);
                        } else if (3 == holder.score) {
                            LinkliveSDK.getInstance().getCalvaTraInterface().launchVCallVideoListAct(ctx);
                            PostALGDataUtil.postLmFunction(4);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, Context ctx, String key) {
        if (holder != null && holder.itemView != null && ctx != null) {
            // The same bounds check as the other cards: with 3 items lastPosition is 2, so only
            // positions 0 to 2 reach configView.
            int lastPosition = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size() - 1;
            if ((pos >= 0 && pos <= lastPosition)) {
                VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(pos);
                configView(holder.itemView, data, pos, ctx);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String key) {
        LayoutInflater layoutInf = LayoutInflater.from(ctx);
        View viewItem = layoutInf.inflate(R.layout.item_social_title, parent, false);
        // The keyed tag records the owning card. The plain tag is set separately by the holder
        // constructor, so the two tags do not overwrite each other.
        viewItem.setTag(R.id.card_id, this);
        return new SocialTitleItemCard.SocialTitleItemCardHolder(viewItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String key, Context ctx) {
        return null;
    }

    public static class SocialTitleItemCardHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView moreView;

        public SocialTitleItemCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.social_title_tv);
            moreView = itemView.findViewById(R.id.social_more_tv);
            // configView finds this holder again through this plain tag.
            itemView.setTag(this);
        }

        /**
         * These static accessors read the public final fields. configView uses them to reach the
         * views of the holder it found on the tag.
         */
        public static TextView getTitleView(SocialTitleItemCard.SocialTitleItemCardHolder holder) {
            return holder.titleView;
        }

        public static TextView getMoreView(SocialTitleItemCard.SocialTitleItemCardHolder holder) {
            return holder.moreView;
        }
    }
}
