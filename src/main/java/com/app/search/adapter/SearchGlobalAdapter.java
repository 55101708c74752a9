/*
 * Shows countries as fixed-width tiles with an icon and a name, and opens a country video list
 * when one is tapped. updateCountries refills the adapter's own list, which getItemCount and
 * onBindViewHolder read. Each tile's click handler launches GlobalVideoListActivity with the
 * current sourceType, then logs a search click. lastClickTime is shared, so the click check spans
 * every tile.
 */
package com.app.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;
import app.config.AppDiagnostics;
import app.search.log.SearchLogger;
import app.search.model.CountryList;
import com.app.homepage.view.card.BaseCard;
import com.app.live.uicommon.R;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.user.global.view.GlobalVideoListActivity;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;

/**
 * 搜索country列表
 */
public class SearchGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; updateCountries copies entries in rather than keeping the caller's
     * list.
     */
    private ArrayList<CountryBo> countries;
    private Context context;
    /**
     * Time of the last accepted tap on any tile, from System.currentTimeMillis.
     */
    private long lastClickTime;
    public byte sourceType;

    private static class SearchGlobalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Computed once, when the class loads.
         */
        static final int itemWidth = DensityUtil.toPx(75f);
        private final FrescoImageWarpper iconView;
        private final TextView nameView;

        SearchGlobalViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.country_icon_iv);
            this.nameView = itemView.findViewById(R.id.country_name_tv);
            BaseCard.setItemParams(itemView, itemWidth);
        }
    }

    public SearchGlobalAdapter(Context context) {
        this.context = context;
        countries = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return countries == null ? 0 : countries.size();
    }

    /**
     * A null argument keeps the current countries; a null or empty countries field clears them.
     */
    public void updateCountries(CountryList list) {
        if (list == null) {
            return;
        }
        ArrayList<CountryBo> newCountries = list.countries;
        if (this.countries != null) {
            countries.clear();
        }
        if (newCountries != null && newCountries.size() > 0) {
            countries.addAll(newCountries);
        }
    }
    /**
     * Only sourceType is stored, and it is read at click time, so a later change affects tiles
     * already bound.
     */
    public void setSourceType(byte sourceType,byte tsType){
        this.sourceType = sourceType;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || !(holder instanceof SearchGlobalViewHolder)) {
            return;
        }
        if (countries == null || position >= countries.size()) {
            return;
        }
        final CountryBo country = countries.get(position);
        if (country == null) {
            return;
        }
        SearchGlobalViewHolder vh = (SearchGlobalViewHolder) holder;
        vh.iconView.setAnimationController(Uri.parse(country.getCountryId()), null);
        vh.nameView.setText(country.getCountryName());


        // Set on every bind so a recycled view opens the country it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from this check on the previous tap drops the click.
                if (AppDiagnostics.isSdkTimeValid(lastClickTime)) {
                    return;
                }
                // Stamped before launching so the next tap is checked against this one.
                lastClickTime = System.currentTimeMillis();
                GlobalVideoListActivity.startWithType(context, country, 1, sourceType);
                // Logging is skipped for a null or empty name.
                if (!TextUtils.isEmpty(country.getCountryName())) {
                    SearchLogger.reportSearchClick(2, "2", country.getCountryName(), "" , "");
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent supplies its layout params, and false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_global, parent, false);
        return new SearchGlobalViewHolder(view);
    }


}
