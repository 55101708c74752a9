/*
 * Shows a single operation banner: a cover image, an optional title, and a tap that opens the
 * target page built from the item's GameOperationBo. onBindViewHolder checks the position, looks
 * up the tab's item and passes it to configView. configView returns early unless the view's tag is
 * a GameOperationCardHolder and the extra is a GameOperationBo. Each configView with banner data
 * sends a "kewl_game_operation" event with act 1, and each tap sends one with act 2; both carry
 * the image and the banner's order as position. getView returns null, so only the RecyclerView
 * path is used.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.GotoStaticUtil;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

import app.refresh.index.VideoListItem;
import app.jump.source.OperationGotoSource;
import app.user.session.UserSession;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;

public class GameOperationCard extends BaseCard {
    @Override
    public void configView(View view, final VideoListItem cardDataBO, int index, final Context context) {
        mCardDataBO = cardDataBO;
        Object tag = view.getTag();
        // Both tag checks guard the cast below: a view from another card, or one without a holder,
        // is left untouched.
        if (tag == null) {
            return;
        }
        if (!(tag instanceof GameOperationCardHolder)) {
            return;
        }
        if (mCardDataBO.extra == null || !(mCardDataBO.extra instanceof GameOperationBo)) {
            return;
        }
        GameOperationCardHolder holder = (GameOperationCardHolder) tag;
        final GameOperationBo operation = (GameOperationBo) mCardDataBO.extra;
        BannerItemData bannerItemData = operation.bannerItemData;
        // Cover and title are refreshed only when banner data exists. Without it a recycled view
        // keeps its previous cover and title, although the click listener below is still replaced.
        if (bannerItemData != null){
            String img = bannerItemData.img;
            // An empty img leaves the previous image in place instead of clearing it.
            if (!TextUtils.isEmpty(img)) {
                GameOperationCardHolder.getCoverImage(holder)
                        .setAnimationController(Uri.parse(img), null);
            }
            String operationTitle = operation.operationTitle;
            // An empty title hides the view entirely, so it takes no space.
            if (TextUtils.isEmpty(operationTitle)) {
                GameOperationCardHolder.getTitleView(holder).setVisibility(View.GONE);
            } else {
                GameOperationCardHolder.getTitleView(holder).setVisibility(View.VISIBLE);
                GameOperationCardHolder.getTitleView(holder).setText(operationTitle);
            }
            {
                // Sent on every configView call, so rebinding the same item, for example after
                // scrolling back, logs the impression again. It is sent even when img is empty.
                EventBuilder clientEvent = new ClientEvent("kewl_game_operation");
                clientEvent.put("img", bannerItemData.img);
                clientEvent.put("userid2", UserSession.getInstance().getUserId());// display
                clientEvent.putInt("act", 1);
                clientEvent.put("position", bannerItemData.order);
                clientEvent.send();
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs an Activity. With any other Context, such as an application
                // context, the tap only logs the click event.
                if(context instanceof Activity) {
                    AppState.getActions().gotoPage((Activity)context,new OperationGotoSource(operation), GotoStaticUtil.getBannerFromOperation(operation));
                }
                BannerItemData item = operation.bannerItemData;
                // Unlike the impression event, the click event needs a non-empty image.
                if (item != null && !TextUtils.isEmpty(item.img)) {
                    EventBuilder clientEvent = new ClientEvent("kewl_game_operation");
                    clientEvent.put("img", operation.bannerItemData.img);
                    clientEvent.put("userid2", UserSession.getInstance().getUserId());
                    clientEvent.putInt("act", 2);
                    clientEvent.put("position", operation.bannerItemData.order);
                    clientEvent.send();
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String tabId, Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_operation_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new GameOperationCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabId) {
        if (holder == null) {
            return;
        }
        if (holder.itemView == null || context == null) {
            return;
        }

        // count is the last valid index. A list of 4 gives 3, so positions 0 to 3 are bound.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType
                .HOME_PAGE, tabId).size() - 1;
        if (position < 0 || position > count) {
            return;
        }

        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr
                .DataType.HOME_PAGE, tabId).get(position);
        configView(holder.itemView, cardDataBO, position, context);
    }

    public static class GameOperationCardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageWarpper coverImage;
        public final TextView titleView;

        public GameOperationCardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.operation_title_tv);
            coverImage = itemView.findViewById(R.id.operation_cover_iv);
            itemView.setTag(this);
        }

        /**
         * configView reaches the holder's views through these static accessors.
         */
        public static FrescoImageWarpper getCoverImage(GameOperationCardHolder holder) {
            return holder.coverImage;
        }

        public static TextView getTitleView(GameOperationCardHolder holder) {
            return holder.titleView;
        }
    }
}
