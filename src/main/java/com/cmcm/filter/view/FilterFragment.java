/*
 * Fragment that shows filter items in a grid. newInstance stores the selected name, item list and
 * click interface in fields. onCreateView inflates the layout, and initView wraps the list in a
 * FilterGridAdapter and calls bindItemClick. bindItemClick attaches an ItemClickListener and marks
 * the selected name, but only while the activity is alive. setSelectedView and notifyDataChanged
 * later refresh the grid through the same adapter.
 */
package com.cmcm.filter.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.live.filter.listener.ItemClickListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;

import java.util.List;

public class FilterFragment extends BaseFra {
    public GridView gridView;
    public BaseActivity mAct;
    public List<FilterItem> filterItems;
    public FilterGridAdapter gridAdapter;
    public View mRootView;
    public String selectedName;
    public FilterGridInterface gridListener;

    /**
     * Returns the raw list, for code that holds the fragment.
     */
    public static List getFilterItems(FilterFragment fragment) {
        return fragment.filterItems;
    }

    public static FilterGridInterface getGridListener(FilterFragment fragment) {
        return fragment.gridListener;
    }

    /**
     * The values live only in fields, so they are present only on an instance made here.
     */
    public static FilterFragment newInstance(final String selectedName, List<FilterItem> filterItems, final FilterGridInterface gridListener) {
        final FilterFragment fragment = new FilterFragment();
        fragment.selectedName = selectedName;
        fragment.filterItems = filterItems;
        fragment.gridListener = gridListener;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.filter_dialog_uplive_fragment, container, false);
        initView();
        return mRootView;
    }

    public final void initView() {
        gridView = mRootView.findViewById(R.id.gridview);
        gridAdapter = new FilterGridAdapter(mAct);
        // The adapter gets the list as passed, which may be null.
        gridAdapter.setData(filterItems);
        gridView.setAdapter(gridAdapter);
        bindItemClick();
    }

    /**
     * 通知数据改变
     */
    public void notifyDataChanged() {
        // Needs the view to exist first; before onCreateView gridAdapter is null.
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选中的滤镜item
     *
     * @param name 滤镜名字
     */
    public void setSelectedView(String name) {
        // A null or empty name is ignored, so the previous selection stays.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Before the view is created there is no adapter and nothing changes.
        if (gridAdapter != null) {
            gridAdapter.setSelectedView(name);
            gridAdapter.notifyDataSetChanged();
        }
    }

    public final void bindItemClick() {
        // With no list, no click listener is attached and nothing is marked selected.
        if (filterItems != null) {
            Activity activity = mAct;
            // Skips binding while the activity is finishing or destroyed.
            if (activity != null &&
                    !activity.isFinishing() &&
                    !mAct.isDestroyed()) {
                gridView.setOnItemClickListener(new ItemClickListener(this));
                setSelectedView(selectedName);
            }
        }
    }

    public interface FilterGridInterface {
        public void onItemClick(View v, FilterItem filterBO);
    }
}
