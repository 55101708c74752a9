/*
 * Renders a section title row in the home page list. createViewHolder inflates the row and wraps
 * it in a TitleHolder that stores itself as the view tag. bindViewHolder then looks up the card
 * data for the position in HomePageDataMgr and hands it to bindCard, which picks the title text
 * from the item's type. Only type 3 shows the "more" view and reacts to clicks on it, opening the
 * global list screen behind a repeat-click guard. The guard time is kept on the card instance, so
 * every row this card binds shares it.
 */
package com.cmcm.homepage.view.card;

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
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.World.bean.WorldTitleItemBean;

public class WorldTitleCard extends BaseCard {

    // time of the last accepted click on the "more" view, used to drop repeated clicks
    private long lastClickTime;

    /**
     * cardData is stored before any check. The row is then left unchanged when the view's tag is
     * not a TitleHolder or the data object is not a WorldTitleItemBean.
     */
    public void bindCard(View view, final CardDataBO cardData, int pos, final Context context) {
        this.cardData = cardData;
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof TitleHolder)) {
            return;
        }

        final Object object = cardData.object;
        if (object == null || !(object instanceof WorldTitleItemBean)) {
            return;
        }

        TitleHolder titleHolder = (TitleHolder) tag;
        final WorldTitleItemBean item = (WorldTitleItemBean) object;
        // There is no default branch. A type outside 1 to 5 keeps the title text and the more-view
        // visibility that the recycled row last had.
        switch (item.mType) {
            case 1:
                titleHolder.getTitleView().setText(
                        ApplicationDelegate.getApplication().getString(R.string.world_leaderboard));
                titleHolder.getMoreView().setVisibility(View.GONE);
                break;
            case 2:
                titleHolder.getTitleView().setText(
                        ApplicationDelegate.getApplication().getString(R.string.world_tws));
                titleHolder.getMoreView().setVisibility(View.GONE);
                break;
            case 3:
                titleHolder.getTitleView().setText(
                        ApplicationDelegate.getApplication().getString(R.string.world_around));
                titleHolder.getMoreView().setVisibility(View.VISIBLE);
                break;
            case 4:
                titleHolder.getTitleView().setText(ApplicationDelegate.getApplication().getString(R.string.letter_group_live_activity));
                titleHolder.getMoreView().setVisibility(View.GONE);
                break;
            case 5:
                titleHolder.getTitleView().setText(ApplicationDelegate.getApplication().getString(R.string.user_list_live_status));
                titleHolder.getMoreView().setVisibility(View.GONE);
                break;
        }

        // A fresh listener is set on every bind, so it always captures the item currently bound.
        // For types other than 3 the view is hidden and the listener does nothing.
        titleHolder.getMoreView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (3 == item.mType) {
                    // A click that the check reports as recent is dropped. Only accepted clicks
                    // move lastClickTime forward, so a burst of taps opens the screen once.
                    if (CommonsSDK.isRecentEvent(lastClickTime)) {
                        return;
                    }

                    lastClickTime = System.currentTimeMillis();
                    PostALGDataUtil.postLmFunction(11);

                    //点击进入全球list页面
                    CalvaTraClient.getInstance().getLiveInterface().launchGlobalListNewAct(context, System.currentTimeMillis());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,
                                                    String pageKey) {
        // The view is inflated without attaching so RecyclerView can attach it itself. The card is
        // kept under R.id.card_id, while the plain tag is left for the holder that bindCard reads
        // back.
        View cardView = LayoutInflater.from(context).inflate(R.layout.item_social_title, parent, false);
        cardView.setTag(R.id.card_id, this);
        return new TitleHolder(cardView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context,
                               String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // The position must index the current card list for pageKey. With 4 cards, for example,
        // only 0 to 3 pass and position 4 is ignored.
        if (position < 0 || position > HomePageDataMgr.getInstance()
                .getCards(
                        HomePageDataMgr.DataType.HOME_PAGE, pageKey).size() - 1) {
            return;
        }
        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(
                HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindCard(holder.itemView, cardDataBO, position, context);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView moreView;

        /**
         * The constructor registers the holder as the view tag, which is what bindCard checks
         * before binding.
         */
        TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.social_title_tv);
            moreView = view.findViewById(R.id.social_more_tv);
            view.setTag(this);
        }

        TextView getTitleView() {
            return titleView;
        }

        TextView getMoreView() {
            return moreView;
        }
    }
}
