/*
 * Shows a section-title row in a home-page card list. createViewHolder inflates the row and builds
 * a TitleHolder, which stores itself as the row's tag. bindViewHolder looks up the card at the
 * adapter position in HomePageDataMgr's list for the page key and hands it to bindItemView.
 * bindItemView picks the title text and whether the "more" link shows from the bean's mType.
 * Tapping the link opens a video list activity and posts a function report.
 */
package com.cmcm.user.social.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.social.bean.SocialTitleItemBean;
import com.cmcm.user.social.util.SocialUtil;

public class SocialTitleItemCard extends BaseCard {
    /**
     * Stores cardData before any check, so the card keeps the latest data even when the bind is
     * rejected. It returns without touching the views if the row was not built by
     * createViewHolder, since the tag would not be a TitleHolder, or if the card carries no
     * SocialTitleItemBean.
     */
    public void bindItemView(View view, final CardDataBO cardData,
            int position, final Context context) {
    	this.cardData = cardData;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof TitleHolder)) {
            return;
        }
        if (cardData.object == null || !(cardData.object instanceof SocialTitleItemBean)) {
            return;
        }
        TitleHolder holder = (TitleHolder) tag;
        final SocialTitleItemBean item = (SocialTitleItemBean) cardData.object;
        // Type 1 always hides the "more" link. Types 2 and 3 hide it when SocialUtil.containsTab
        // reports the given tab id, and show it otherwise. Any other type sets nothing, so a
        // recycled row keeps its earlier text and visibility.
        switch (item.mType) {
            case 1:
                TitleHolder.getTitleTv(holder).setText(ApplicationDelegate.getApplication().getString(R.string.social_title_item_playground));
                TitleHolder.getMoreTv(holder).setVisibility(View.GONE);
                break;
            case 2:
                TitleHolder.getTitleTv(holder).setText(ApplicationDelegate.getApplication().getString(R.string.social_title_item_pk));
                TitleHolder.getMoreTv(holder).setVisibility(SocialUtil.containsTab("32") ? View.GONE : View.VISIBLE);
                break;
            case 3:
                TitleHolder.getTitleTv(holder).setText(ApplicationDelegate.getApplication().getString(R.string.social_title_item_beam));
                TitleHolder.getMoreTv(holder).setVisibility(SocialUtil.containsTab("33") ? View.GONE : View.VISIBLE);
                break;
        }
        // The listener is replaced on every bind so the click acts on the item now bound to this
        // row. A type 1 click does nothing.
        TitleHolder.getMoreTv(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (3 == item.mType) {
                    CalvaTraClient.getInstance().getLiveInterface().launchVCallVideoListAct(context);
                    PostALGDataUtil.postLmFunction(4);
                } else if (2 == item.mType){
                    CalvaTraClient.getInstance().getLiveInterface().launchPKVideoListAct(context, 1);
                    PostALGDataUtil.postLmFunction(6);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent,
            int type, Context context, String pageKey) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_social_title, parent, false);
        // The card is tagged under the R.id.card_id key, which keeps it apart from the untagged
        // slot that TitleHolder fills with itself.
        view.setTag(R.id.card_id, this);
        return new TitleHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position,
            Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey).size();
        // Bounds check against the current card count. With 5 cards, positions 0 to 4 pass. With 0
        // cards, size - 1 is -1, so every position returns early.
        if (position < 0 || position > size - 1) {
            return;
        }

        CardDataBO data = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindItemView(holder.itemView, data, position, context);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView titleTv;
        public final TextView moreTv;

        public TitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.social_title_tv);
            moreTv = (TextView) itemView.findViewById(R.id.social_more_tv);
            // bindItemView finds the holder through this plain tag, so it must be set here.
            itemView.setTag(this);
        }

        public static TextView getTitleTv(TitleHolder h) {
            return h.titleTv;
        }

        public static TextView getMoreTv(TitleHolder h) {
            return h.moreTv;
        }
    }
}
