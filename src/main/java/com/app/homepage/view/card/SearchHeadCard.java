/*
 * Draws a section header in search results and chooses its title, and which of two areas to show,
 * from the SearchInterest object carried in the item's extra. onCreateViewHolder inflates the
 * header layout, and the holder stores itself as the view's tag. onBindViewHolder fetches the item
 * for resCode from the home-page list, and configView applies it. The more area opens the interest
 * video list and logs a search click. clickTime is a single field on the card, so every header row
 * this card binds shares it.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.search.activity.InterestVideoListAct;

import app.config.AppDiagnostics;
import app.context.AppState;
import app.search.log.SearchLogger;
import app.search.model.SearchInterest;
import app.refresh.index.VideoListItem;

/**
 * 推荐理由
 */
public class SearchHeadCard extends BaseCard {
    public long clickTime;

    @Override
    public void configView(View itemView, VideoListItem bean, int postion, Context context) {
        // mCardDataBO is replaced before the checks, so it holds this bean even when the view or
        // the extra is rejected below.
        mCardDataBO = bean;
        final Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof SearchHeadCardHolder)) {
            return;
        }

        Object extra = mCardDataBO.extra;
        // An extra that is missing or of another type leaves the header as this recycled view last
        // showed it.
        if (extra == null || !(extra instanceof SearchInterest)) {
            return;
        }

        SearchHeadCardHolder holder = (SearchHeadCardHolder) tag;
        int type = ((SearchInterest)extra).type;
        // Types 1 and 3 each set their own title, hide the more area and show the bottom layout,
        // and type 2 does the reverse; any other value changes neither the title nor the
        // visibility.
        if (type == 1) {
            holder.getTitleText(holder).setText(AppState.getApplication().getString(R.string.search_topics));
            holder.getMoreContainer(holder).setVisibility(View.GONE);
            holder.getBottomLayout(holder).setVisibility(View.VISIBLE);
        } else if (type == 2){
            holder.getTitleText(holder).setText(AppState.getApplication().getString(R.string.search_interest));
            holder.getMoreContainer(holder).setVisibility(View.VISIBLE);
            holder.getBottomLayout(holder).setVisibility(View.GONE);
        } else if (type == 3) {
            holder.getTitleText(holder).setText(AppState.getApplication().getString(R.string.search_title_game_topics));
            holder.getMoreContainer(holder).setVisibility(View.GONE);
            holder.getBottomLayout(holder).setVisibility(View.VISIBLE);
        }

        // The listener is set for every accepted type, including those where the more area is
        // hidden.
        holder.getMoreContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isSdkTimeValid accepts the time of the last accepted click, the tap is
                // ignored; otherwise the time is recorded before launching, so the next tap is
                // checked against this one.
                if (AppDiagnostics.isSdkTimeValid(clickTime)) {
                    return;
                }
                clickTime = System.currentTimeMillis();
                // The context used here is the one passed to configView for this bind.
                InterestVideoListAct.launch(context, 1, mStartWatchPage);
                SearchLogger.reportSearchClick(2,"6","2","","");
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String resCode, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int dataPosition, Context context, String resCode) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }

        int size = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).size() - 1;
        if (dataPosition < 0 || dataPosition > size) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, resCode).get(dataPosition);
        configView(viewHolder.itemView, item, dataPosition, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String resCode) {
        View itemView = LayoutInflater.from(context)
                                      .inflate(R.layout.view_search_head, parent, false);
        itemView.setTag(R.id.card_id, this);
        return new SearchHeadCardHolder(itemView);
    }

    public static class SearchHeadCardHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final View moreContainer;
        public final View bottomLayout;

        public SearchHeadCardHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.head_title_tv);
            this.moreContainer = itemView.findViewById(R.id.more_container);
            this.bottomLayout = itemView.findViewById(R.id.bottom_layout);
            itemView.setTag(this);
        }

        public static TextView getTitleText(SearchHeadCardHolder holder){
            return holder.titleText;
        }

        public static View getMoreContainer(SearchHeadCardHolder holder){
            return holder.moreContainer;
        }

        public static View getBottomLayout(SearchHeadCardHolder holder){
            return holder.bottomLayout;
        }

    }

}
