/*
 * Renders section headers for the world home page, choosing the title string from the mType code
 * of a WorldTitleItemBean. Only type 3 shows the "more" text and icon. Only a tap on that text
 * opens the global list screen, throttled through lastClickTime. onBindViewHolder finds the item
 * by position in HomePageDataMgr and calls configView.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.World.bean.WorldTitleItemBean;
import com.app.util.PostALGDataUtil;

import app.context.AppState;
import app.refresh.index.VideoListItem;

public class WorldTitleCard extends BaseCard{



    /**
     * Time in milliseconds of the last accepted "more" tap. Every header bound through this card
     * instance shares it, so a tap on one header also throttles the others.
     */
    public long lastClickTime;

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        this.mCardDataBO = mCardDataBO;
        Object tag = view.getTag();
        // Requires the TitleHolder tag and a WorldTitleItemBean extra; otherwise the view is left
        // as it was.
        if (tag == null || !(tag instanceof TitleHolder)) {
            return;
        }
        if (mCardDataBO.extra == null || !(mCardDataBO.extra instanceof WorldTitleItemBean)) {
            return;
        }
        TitleHolder holder = (TitleHolder) tag;
        final WorldTitleItemBean item = (WorldTitleItemBean) mCardDataBO.extra;
        // Types 1, 2 and 4 to 6 hide the more text and icon, and type 3 shows both. Any other
        // value changes neither title nor visibility, so a recycled view keeps its previous
        // header.
        switch (item.mType) {
            case 1:
                // Titles come from the application's resources, not from the Context passed to the
                // bind.
                holder.getTitleView().setText(AppState.getApplication().getString(R.string.world_leaderboard));
                holder.getMoreView().setVisibility(View.GONE);
                holder.getMoreIcon().setVisibility(View.GONE);
                break;
            case 2:
                holder.getTitleView().setText(AppState.getApplication().getString(R.string.world_tws));
                holder.getMoreView().setVisibility(View.GONE);
                holder.getMoreIcon().setVisibility(View.GONE);
                break;
            case 3:
                holder.getTitleView().setText(AppState.getApplication().getString(R.string.world_around));
                holder.getMoreView().setVisibility(View.VISIBLE);
                holder.getMoreIcon().setVisibility(View.VISIBLE);

                break;
            case 4:

                holder.getTitleView().setText(AppState.getApplication().getString(R.string.letter_group_live_activity));
                holder.getMoreView().setVisibility(View.GONE);
                holder.getMoreIcon().setVisibility(View.GONE);
                break;
            case 5:
                holder.getTitleView().setText(AppState.getApplication().getString(R.string.user_list_live_status));
                holder.getMoreView().setVisibility(View.GONE);
                holder.getMoreIcon().setVisibility(View.GONE);
                break;
            case 6:
                holder.getTitleView().setText(AppState.getApplication().getString(R.string.world_global_title));
                holder.getMoreView().setVisibility(View.GONE);
                holder.getMoreIcon().setVisibility(View.GONE);
                break;
        }

        // Installed for every type, so the handler checks mType again and ignores taps on any
        // header other than type 3.
        holder.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (3 != item.mType) {
                    return;
                }
                // lastClickTime is updated only after this check passes, so taps rejected inside
                // the window do not extend it.
                if(CommonsSDK.isWithinRapidWindow(lastClickTime)){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Reports function code 11, then opens the global list screen with the current
                // time.
                PostALGDataUtil.postLmFunction(11);
                LinkliveSDK.getInstance().getCalvaTraInterface().launchGlobalListNewAct(context, System.currentTimeMillis());


            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        // Positions outside 0..count-1 are skipped. For example, with 6 items, position 6 returns
        // without binding.
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_social_title, parent, false);
        // The card_id tag points to this card, while the TitleHolder constructor sets the plain
        // tag.
        view.setTag(R.id.card_id, this);
        return new TitleHolder(view);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup container, String pageId, Context context) {
        // Returns null; this card builds its views only through onCreateViewHolder.
        return null;
    }

    /**
     * Static holder on RecyclerView.ViewHolder with final fields, each looked up once from the
     * item_social_title layout.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView moreView;
        public final ImageView moreIcon;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.social_title_tv);
            moreView = itemView.findViewById(R.id.social_more_tv);
            moreIcon = itemView.findViewById(R.id.social_more_icon);
            // Stored as the view tag so configView's instanceof check can find the holder.
            itemView.setTag(this);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getMoreView() {
            return moreView;
        }

        public ImageView getMoreIcon() {
            return moreIcon;
        }
    }

}
