/*
 * Shows the country search module as a four-column grid with a "more" button that opens the full
 * global list. bindData passes a CountryList from the VideoListItem straight to the adapter.
 * Unlike the other search modules it keeps no module data, so onClick depends only on the
 * click-time check and pageType.
 */
package com.app.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.search.adapter.SearchGlobalAdapter;
import com.app.user.global.view.GlobalListNewActivity;

import app.refresh.index.VideoListItem;
import app.search.log.SearchLogger;
import app.search.model.CountryList;
import app.config.AppDiagnostics;

public class SearchGlobalView extends LinearLayout implements View.OnClickListener {
    public LinearLayout rootView;
    public View moreContainer;
    public RecyclerView recyclerView;
    public Context context;

    public SearchGlobalAdapter adapter;
    public long lastClickTime;

    /**
     * Passed to the adapter through setSourceType in initView; both are 0 when the view is built
     * from XML.
     */
    public byte pageType;
    public byte pageSource;

    public SearchGlobalView(@NonNull Context context, byte pageType, byte pageSource) {
        super(context);
        this.pageType = pageType;
        this.pageSource = pageSource;
        initView(context);
    }

    public SearchGlobalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchGlobalView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_search_global, this);
        rootView = findViewById(R.id.root_view);
        // A null listener still makes the root clickable, so taps on blank space stop here.
        rootView.setOnClickListener(null);
        moreContainer = findViewById(R.id.more_container);
        moreContainer.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Four countries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
        adapter = new SearchGlobalAdapter(this.context);
        adapter.setSourceType(pageType, pageSource);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(VideoListItem videoListItem) {
        // Only a CountryList extra is accepted; anything else leaves the grid as it was.
        if (videoListItem == null || videoListItem.extra == null || !(videoListItem.extra
                instanceof CountryList)) {
            return;
        }

        CountryList countryList = (CountryList) videoListItem.extra;
        if (adapter != null) {
            adapter.updateCountries(countryList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view == moreContainer) {
            // Rejected taps return before lastClickTime is written.
            if (AppDiagnostics.isSdkTimeValid(lastClickTime)) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // The current time is read again here and passed as a launch argument, separately from
            // lastClickTime.
            GlobalListNewActivity.launchWithPageType(context, System.currentTimeMillis(), 1, pageType);
            SearchLogger.reportSearchClick(2, "2", "2", "", "");
        }
    }
}
