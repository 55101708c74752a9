/*
 * Displays a current country, with its name and flag icon, in a home-page card. onBindViewHolder
 * fetches the item for the position from HomePageDataMgr and calls configView, which reads a
 * CountryResponse from the item's extra. The icon URL comes from CountryCodes using the country
 * code, with default_bmp shown until it loads or when it fails.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.World.bean.CountryBean;
import com.app.view.ServerImageView;

import app.global.CountryCodes;
import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.world.request.CountryResponse;

public class WorldSelectCountryCard extends HomeCommonCard {

    @Override
    public void configView(View view, final VideoListItem mCardDataBO, int position, final Context context) {
        this.mCardDataBO = mCardDataBO;

        Object tag = view.getTag();
        if (!(tag instanceof SelectHolder)) {
            return;
        }

        SelectHolder holder = (SelectHolder) tag;

        // A null response, null current country or empty name returns before any view is set, so a
        // recycled view keeps the previous country.
        CountryResponse countryResponse = (CountryResponse) mCardDataBO.extra;
        if (countryResponse == null) {
            return;
        }

        CountryBean currentCountry = countryResponse.getCurrentCountry();
        if (currentCountry == null || TextUtils.isEmpty(currentCountry.getCountryName())) {
            return;
        }

        holder.getTextView().setText(currentCountry.getCountryName());
        // The flag is looked up by country code, not by name.
        holder.getImageView()
                .displayImage(CountryCodes.getCountryIconUrl(currentCountry.getCountryCode()),
                        R.drawable.default_bmp);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String key) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size();
        // Positions outside 0..count-1 are skipped. With 2 items, position 2 returns without
        // binding.
        if (position < 0 || position > count - 1) {
            return;
        }

        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(position);
        configView(holder.itemView, item, position, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, Context context, String key) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.card_world_select_country, parent, false);
        // The card_id tag points to this card, while the holder sets the plain tag that configView
        // checks.
        view.setTag(R.id.card_id, this);
        return new SelectHolder(view);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container, String pageId, Context context) {
        return null;
    }

    @Override
    public void setOnComponentClickListener(ItemActionListener listener) {
        // Stored on the card; configView does not read it.
        mListener = listener;
    }

    public class SelectHolder extends HomeCommonCardHolder {
        public ServerImageView imageView;
        public TextView textView;

        public SelectHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.world_select_img);
            textView =  itemView.findViewById(R.id.world_select_txt);
            TextView filter = itemView.findViewById(R.id.world_select_filter);
            // Stored as the view tag so configView can recover the holder.
            itemView.setTag(this);
        }

        public TextView getTextView() {
            return textView;
        }

        public ServerImageView getImageView() {
            return imageView;
        }
    }
}
