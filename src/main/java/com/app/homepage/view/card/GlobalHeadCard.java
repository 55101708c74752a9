/*
 * Renders a country header row with an icon, the country name and a "more" control, from a list
 * item whose extra is a CountryBo. onBindViewHolder checks the position, looks up the tab's item
 * and calls configView. configView returns early unless the view's tag is a GlobalHeadCardHolder
 * and the extra is a CountryBo. Taps on the more view go to the CountryClickListener set through
 * setListener, which is read when the tap happens. getView returns null, so only the RecyclerView
 * path is used.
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
import com.app.user.global.presenter.bo.CountryBo;
import com.app.view.FrescoImageWarpper;

import app.refresh.index.VideoListItem;

public class GlobalHeadCard extends BaseCard {
    public CountryClickListener listener;

    public GlobalHeadCard() {

    }

    public void setListener(CountryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, int index, Context context) {
        mCardDataBO = cardDataBO;
        Object tag = view.getTag();

        if (tag == null) {
            return;
        }

        if (!(tag instanceof GlobalHeadCardHolder)) {
            return;
        }

        // A missing or non-CountryBo extra leaves a recycled row showing its previous country and
        // click handler.
        if (mCardDataBO.extra == null) {
            return;
        }

        if (!(mCardDataBO.extra instanceof CountryBo)) {
            return;
        }

        GlobalHeadCardHolder holder = (GlobalHeadCardHolder) tag;
        final CountryBo countryBo = (CountryBo) mCardDataBO.extra;

        // The icon is loaded from the country id itself; no separate image field is read.
        holder.iconImage.displayImage(countryBo.getCountryId(), 0);
        holder.nameView.setText(countryBo.getCountryName());

        // The handler captures this bind's countryBo, and rebinding the row replaces it.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set the tap does nothing.
                if (listener != null) {
                    listener.onCountryClick(countryBo);
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent, String tabId, final Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_head_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new GlobalHeadCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, String tabId) {
        if (holder == null) {
            return;
        }
        if (holder.itemView == null || context == null) {
            return;
        }

        // count is the last valid index. 6 items give 5, so positions 0 to 5 are bound.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).size() - 1;
        if (position < 0 || position > count) {
            return;
        }

        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        configView(holder.itemView, cardDataBO, position, context);
    }

    public static class GlobalHeadCardHolder extends RecyclerView.ViewHolder {
        public FrescoImageWarpper iconImage;
        public TextView nameView;
        public View moreView;

        public GlobalHeadCardHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_country_icon);
            nameView = itemView.findViewById(R.id.tv_country_name);
            moreView = itemView.findViewById(R.id.ll_more);
            itemView.setTag(this);
        }
    }

    /**
     * Receives the CountryBo bound to the row whose more control was tapped.
     */
    public interface CountryClickListener {
        public void onCountryClick(CountryBo countryBo);
    }
}
