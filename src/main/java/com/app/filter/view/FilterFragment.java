/*
 * Shows FilterItem entries in a grid through a FilterAdapter and reports taps to an
 * OnFilterClickListener. newInstance stores the initially selected path, the item list and the
 * listener. onCreateView inflates the layout, and initView builds the adapter, wires the click
 * handler and applies the initial selection. findItemView, refreshAdapter and selectFilter let the
 * owner update the grid later and depend on the view having been created.
 */
package com.app.filter.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;

import app.filter.model.FilterAdapter;
import app.filter.model.FilterItem;

import app.user.session.UserSession;

import java.util.List;

public class FilterFragment extends BaseFra {

    public BaseActivity activity;
    public OnFilterClickListener listener;
    public GridView gridView;
    public FilterAdapter adapter;
    public List<FilterItem> filterItems;
    public String selected;
    public View rootView;

    public static FilterFragment newInstance(String selected, List<FilterItem> filterItems,
                                                 OnFilterClickListener listener) {
        FilterFragment dialog = new FilterFragment();
        dialog.selected = selected;
        dialog.filterItems = filterItems;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_dialog_uplive_fragment, container, false);
        initView();
        return rootView;
    }

    /**
     * Must run after inflation because it reads the grid from rootView; activity is set earlier,
     * in onCreate.
     */
    public final void initView() {
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        adapter = new FilterAdapter(activity);
        adapter.setFilters(filterItems);
        gridView.setAdapter(adapter);
        setupItemClick();
    }

    public final void setupItemClick() {
        // If any of these holds, neither the click handler nor the initial selection is applied,
        // so taps on the grid do nothing.
        if ((filterItems == null) || (activity == null) || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes filterItems directly; this relies on the adapter showing
                    // that same list in the same order.
                    FilterItem filterItem = filterItems.get(position);
                    AccountInfo mUserAccountInfo = UserSession.getInstance().getCurrentAccount();
                    // In test mode, a tap is ignored when the item's getCount exceeds the
                    // account's anchorLevel, for example anchorLevel 3 against count 5.
                    if (CalvaTraCommonFlavor.isTestMode() && (mUserAccountInfo.anchorLevel < filterItem.getCount())) {
                        return;
                    }
                    if (null != listener) {
                        listener.onFilterClick(view, filterItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        selectFilter(selected);
    }

    /**
     * Only children currently attached to the grid are scanned, so an item scrolled off screen
     * gives null. The first child whose item's zip path matches is returned; TextUtils.equals also
     * matches two null paths.
     */
    public FilterItemView findItemView(String path) {
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View child = gridView.getChildAt(i);
                if (child != null && (child instanceof FilterItemView)) {
                    FilterItemView fivChild = (FilterItemView) child;
                    FilterItem filterItem = fivChild.getData();
                    if ((filterItem != null) && TextUtils.equals(filterItem.getZipPath(), path)) {
                        return fivChild;
                    }
                }
            }
        }
        return null;
    }

    public void refreshAdapter() {
        // Throws NullPointerException if called before initView has created the adapter.
        adapter.notifyDataSetChanged();
    }

    public void selectFilter(String path) {
        // A null or empty path leaves the selection unchanged; before initView has run, the call
        // has no effect.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (adapter != null) {
            adapter.onSelectionChanged(path);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnFilterClickListener {
        void onFilterClick(View view, FilterItem filter);
    }
}
