/*
 * Binds one home-page list item to a SocialPlaygroundView used as a RecyclerView card.
 * onCreateViewHolder builds the view in code and tags it with this card. onBindViewHolder looks
 * the item up by position in the HOME_PAGE list for the given key and passes it to configView,
 * which hands it to the view's bindData.
 */
package com.app.user.social.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.livesdk.R;
import com.app.user.social.view.SocialPlaygroundView;

import app.refresh.index.VideoListItem;

public class SocialPlaygroundCard extends BaseCard {
    @Override
    public void configView(View view, VideoListItem data, int position, Context ctx) {
        // Views of any other type are skipped, so a mismatched view holder gets no data and no
        // error.
        if (view instanceof SocialPlaygroundView) {
            ((SocialPlaygroundView) view).bindData(data);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, Context ctx, String key) {
        if (holder != null && holder.itemView != null && ctx != null) {
            // The list is fetched again on the next line. A position outside 0..size-1 is skipped:
            // for example, with 5 items lastPosition is 4, so pos 5 binds nothing.
            int lastPosition = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size() - 1;
            if ((pos >= 0 && pos <= lastPosition)) {
                VideoListItem data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(pos);
                configView(holder.itemView, data, pos, ctx);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context ctx, String key) {
        View viewItem = new SocialPlaygroundView(ctx);
        viewItem.setTag(R.id.card_id, this);
        return new SocialPlaygroundCardHolder(viewItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String key, Context ctx) {
        // This card supplies no view through getView; its views come from onCreateViewHolder.
        return null;
    }

    public static class SocialPlaygroundCardHolder extends RecyclerView.ViewHolder {
        public SocialPlaygroundCardHolder(View itemView) {
            super(itemView);
        }
    }
}
