/*
 * Base fragment for a swipe-to-refresh list screen. Subclasses supply the layout, layout manager,
 * adapter, and the view, data and refresh hooks. onCreateView inflates and wires views only while
 * `mRootView` is null, then reuses the same root, but calls initData on every call. The layout
 * must contain `swipe_refresh` and `recycler_view`.
 */
package com.app.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;

public abstract class AbstractTemplateFragment extends BaseFra {
    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void pullToRefresh();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    public abstract void initData();

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;

    /**
     * Runs before initView, so subclasses can use both fields there.
     */
    public void setupViews() {
        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull gesture is forwarded to the subclass.
                pullToRefresh();
            }
        });

        recyclerView = mRootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle arguments) {
        // The root is kept across view recreation, so wiring happens once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            setupViews();
            initView();
        }
        // Runs on every onCreateView, including when the root is reused.
        initData();
        return mRootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
