/*
 * Shows a list of countries, passed in as fragment arguments, in a four-column grid and reports
 * the tapped country to a listener supplied by the caller. The factory getInstance packs the
 * continent, the country list and the currently selected country into the arguments. onViewCreated
 * unpacks them and then builds the adapter, so initView, run from onCreateView, must already have
 * looked up the views. When the list is empty, a blank image and text are shown instead of grid
 * content.
 */
package com.app.user.World;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.World.adapter.CountryAdapter;
import com.app.user.World.bean.CountryBean;
import com.app.user.fra.BaseFra;
import com.app.view.ServerImageView;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WorldCountryListFra extends BaseFra {
    private static final String CONTINENT = "continent";
    private static final String COUNTRY_LIST = "country_list";
    private static final String COUNTRY = "country";

    private View mRootView;
    private TextView mCountryBlankTxt;
    private ServerImageView mCountryBlankImg;
    private RecyclerView mCountryList;
    private ProgressBar mProgressBar;
    private OnCountrySelectedListener listener;
    private String continent;
    private List<CountryBean> data = new ArrayList<>();
    private CountryBean current_country;
    private CountryAdapter mAdapter;


    /**
     * Factory that stores the continent, the list and the current country in the argument bundle
     * so onViewCreated can read them back; the listener is kept only in the field, not in the
     * bundle.
     */
    public static WorldCountryListFra getInstance(String continent, ArrayList<CountryBean> country_list, CountryBean current_country, OnCountrySelectedListener listener) {
        WorldCountryListFra fra = new WorldCountryListFra();
        Bundle bundle = new Bundle();
        bundle.putString(CONTINENT, continent);
        bundle.putParcelableArrayList(COUNTRY_LIST, country_list);
        bundle.putParcelable(COUNTRY, current_country);
        fra.setListener(listener);
        fra.setArguments(bundle);
        return fra;
    }

    private void initData() {
        // The adapter receives the preselected country along with the list; this runs after
        // onViewCreated has filled data, and it relies on initView having set mCountryList.
        mAdapter = new CountryAdapter(data, getContext(), current_country);
        mCountryList.setAdapter(mAdapter);
        mAdapter.setListener(new CountryAdapter.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(CountryBean countryBean) {
                // Forwards the adapter's selection to the fragment's listener; when no listener
                // was set, the tap goes nowhere.
                if (listener != null) {
                    listener.onCountrySelected(countryBean);
                }
            }
        });
        // Empty-state check: with zero items the blank image and text become visible, otherwise
        // both are removed from the layout.
        if (mAdapter.getItemCount() == 0) {
            mCountryBlankImg.setVisibility(View.VISIBLE);
            mCountryBlankTxt.setVisibility(View.VISIBLE);
        } else {
            mCountryBlankImg.setVisibility(View.GONE);
            mCountryBlankTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults, so data stays the empty list created
        // at field initialisation and the blank state is shown.
        if (bundle != null) {
            continent = bundle.getString(CONTINENT);
            data = bundle.getParcelableArrayList(COUNTRY_LIST);
            current_country = bundle.getParcelable(COUNTRY);
        }
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mAdapter is null until initData has run, so a configuration change that arrives earlier
        // skips the rebind.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so inflation and initView happen once per fragment instance
        // even if onCreateView is called again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_world_country_list, container, false);
            initView();
        }

        return mRootView;
    }

    private void initView() {
        mCountryList = (RecyclerView) mRootView.findViewById(R.id.country_list);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        mCountryBlankImg = (ServerImageView) mRootView.findViewById(R.id.country_blank_img);
        mCountryBlankTxt = (TextView) mRootView.findViewById(R.id.country_blank_txt);

        // The progress bar is hidden at start, and nothing in this class shows it again.
        mProgressBar.setVisibility(View.GONE);
        mCountryList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mCountryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 5 dp of space on every side, only while the layout manager is a
                // grid; with four columns, two neighbouring cells therefore sit 10 dp apart.
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    outRect.top = DensityUtil.dpToPx(5.0F);
                    outRect.left = DensityUtil.dpToPx(5.0F);
                    outRect.right = DensityUtil.dpToPx(5.0F);
                    outRect.bottom = DensityUtil.dpToPx(5.0F);
                }
            }
        });
    }


    public void setListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryBean countryBean);
    }

}
