/*
 * Shows a list of CountryBean rows, each with a name, a flag image loaded from a URL built from
 * the country code, and a hot badge, and highlights the row whose code equals the current country.
 * The current country starts as the one passed to the constructor. Tapping a row makes it current,
 * calls the registered listener and rebinds every row so the old highlight is cleared.
 * RecyclerView calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it, and the
 * holder keeps the four child views it looked up once.
 */
package com.app.user.World.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.World.bean.CountryBean;
import com.app.user.view.RoundImageView;

import app.global.CountryCodes;

import java.util.List;

/**
 * Grid of countries. The row whose code matches the current country (given to the constructor,
 * then the last tapped one) is drawn as selected.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    /**
     * Backing list, shared with the caller; a null list counts as empty in getItemCount and
     * onBindViewHolder.
     */
    private List<CountryBean> mData;
    private Context mContext;
    private String code;
    /**
     * Its code decides which row is highlighted, and each tap replaces it. While it is null,
     * binding leaves every row's background and text colour as they were.
     */
    private CountryBean curent_country;

    public CountryAdapter(List<CountryBean> list, Context mContext, CountryBean country) {
        this.mData = list;
        this.mContext = mContext;
        curent_country = country;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Called with the tapped CountryBean after the adapter has already made it the current
     * country.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryBean item);
    }

    private OnCountrySelectedListener listener;

    public void setListener(OnCountrySelectedListener listener) {
        this.listener = listener;

    }


    @Override
    public void onBindViewHolder(final CountryViewHolder holder, int postion) {
        int position = holder.getAdapterPosition();
        if (mData == null || mData.size() == 0) {
            return;
        }
        final CountryBean item = mData.get(position);
        if (item != null) {
            holder.getCountryText().setText(item.getName());
            // The flag URL is built from the item's code, and default_bmp is passed along with it
            // to displayImage.
            holder.getCountryImage().displayImage(CountryCodes.getCountryFlagUrl(item.getCode()), R.drawable.default_bmp);
            if (curent_country != null) {
                // TextUtils.equals treats two null codes as equal, so an item with no code matches
                // a current country with no code.
                if (TextUtils.equals(curent_country.getCode(), item.getCode())) {
                    holder.getCountryRoot().setBackgroundResource(R.drawable.bg_world_country_selected);
                    holder.getCountryText().setTextColor(mContext.getResources().getColor(R.color.home_country_text_select));
                } else {
                    holder.getCountryText().setTextColor(mContext.getResources().getColor(R.color.home_country_txt_normal));
                    holder.getCountryRoot().setBackgroundResource(R.drawable.bg_world_select_default);
                }

            }
            // Visibility is set in both branches because holders are recycled and may still show
            // the previous row's badge.
            if (item.isHot()) {
                holder.getHotLayout().setVisibility(View.VISIBLE);
            } else {
                holder.getHotLayout().setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the tapped row at once. The full rebind below then resets the
                    // previously highlighted row, because curent_country has changed to this item.
                    holder.getCountryRoot().setBackgroundResource(R.drawable.bg_world_country_selected);
                    holder.getCountryText().setTextColor(mContext.getResources().getColor(R.color.home_country_text_select));
                    code = item.getCode();
                    curent_country = item;
                    if (listener != null) {
                        listener.onCountrySelected(item);
                    }
                    CountryAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params be resolved
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_world_select_country, parent, false);
        return new CountryViewHolder(view);
    }


    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout countryRoot;
        public RoundImageView countryImage;
        public TextView countryText;
        public LinearLayout hotLayout;

        /**
         * Child views are looked up once here, so binding does not search the view tree again for
         * each row.
         */
        public CountryViewHolder(View view) {
            super(view);
            countryRoot = (ConstraintLayout) view.findViewById(R.id.country_root);
            countryImage = (RoundImageView) view.findViewById(R.id.country_img);
            countryText = (TextView) view.findViewById(R.id.country_txt);
            hotLayout = (LinearLayout) view.findViewById(R.id.country_hot_layout);
        }

        public TextView getCountryText() {
            return countryText;
        }

        public RoundImageView getCountryImage() {
            return countryImage;
        }

        public ConstraintLayout getCountryRoot() {
            return countryRoot;
        }

        public LinearLayout getHotLayout() {
            return hotLayout;
        }

    }


}
