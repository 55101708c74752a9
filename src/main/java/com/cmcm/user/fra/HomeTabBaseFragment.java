/*
 * An abstract tab page that decides when to show list content or an empty view, and keeps a
 * swipe-refresh spinner in step with data requests. Results arrive through dataRequestCallback,
 * which moves onto the main thread before touching views. refreshData reconciles adapter contents
 * with the screen. It runs when the tab becomes visible after onCreate, when view state is
 * restored while the tab is showing, and when pageShowListener reports a show.
 * hasSavedInstanceState records whether state was saved since the last start.
 */
package com.cmcm.user.fra;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.homepage.IDataRequestCallback;
import com.cmcm.homepage.view.card.PageShowListener;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.user.GenderSelectDialog;
import com.cmcm.user.HomePageFra;
import com.ralviria.recordlib.service.util.LogHelper;

public abstract class HomeTabBaseFragment extends PostALGBaseFrag {
    private static final String TAG = "HomeTabBaseFragment";

    public long lastLoadTime;
    /**
     * Set in onCreate; setUserVisibleHint ignores visibility before this, since the hint can be
     * delivered before creation.
     */
    public boolean hasCreated = false;
    /**
     * Turned true only inside refreshData once an adapter has items; it decides whether a success
     * shows content and whether an error shows the empty view.
     */
    public boolean dataLoaded = false;

    /**
     * True from onSaveInstanceState until the next onStart, and cleared in onDestroy when the host
     * activity is going away.
     */
    public boolean hasSavedInstanceState;

    public boolean isVisibleToUser = false;
    public boolean pageSelected = false;

    public int tabIndex;

    /**
     * The default null means no refresh spinner to stop after a request.
     */
    @Nullable
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    public abstract RecyclerView.Adapter getAdapter();

    public PageShowListener pageShowListener = new PageShowListener() {
        @Override
        public void onPageShow(boolean isShow) {
            if (isShow) {
                refreshData();
            }
        }
    };

    public abstract void showEmptyView();

    public abstract void showContent(int from);

    public IDataRequestCallback dataRequestCallback = new IDataRequestCallback() {
        @Override
        public void onDataRequestSuccess(final int request) {
            // The callback may arrive on any thread; posting to the main handler keeps view
            // updates on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Until refreshData has marked data loaded, a success only stops the spinner;
                    // the request code is passed through as showContent's source.
                    if (dataLoaded)
                        showContent(request);

                    SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        @Override
        public void onDataRequestError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // An error shows the empty view only when nothing has loaded yet, so content
                    // already on screen stays.
                    if (!dataLoaded) {
                        showEmptyView();
                    }
                }
            });
        }
    };

    public void handleMessage2(Message msg) {

    }

    public PagerAdapter getPagerAdapter() {
        return null;
    }

    public boolean isPagerMode() {
        return false;
    }

    public boolean isTabShowing() {
        // A host that is not alive, or is not the home activity, makes this return true; only a
        // HomePageFra current fragment in the home activity can answer false.
        if (isActivityAlive()) {
            FragmentActivity fragmentActivity = getActivity();

            if (ApplicationDelegate.getCommonInfo().isHomeActivity(fragmentActivity)) {
                Fragment fragment = CalvaTraClient.getInstance().getLiveInterface().getCurrentFragmentFromHome((BaseActivity) fragmentActivity);
                if (fragment instanceof HomePageFra) {
                    return ((HomePageFra)fragment).isCurrentFragmentOfClass(this.getClass());
                }
            }
        }

        return true;
    }

    public boolean isUserVisible() {
        return this.isVisibleToUser;
    }

    public void refreshData() {
        RecyclerView.Adapter adapter = getAdapter();
        PagerAdapter pagerAdapter = getPagerAdapter();
        // Example in list mode: dataLoaded false and 5 items gives showContent(1), a notify and
        // dataLoaded true; the next call with 5 items only notifies. If the items drop to 0, the
        // first branch shows the empty view and dataLoaded stays true.
        if (!this.isPagerMode() && (!this.dataLoaded || adapter != null && adapter.getItemCount() == 0)) {
            if (adapter != null && adapter.getItemCount() > 0) {
                showContent(1);
                adapter.notifyDataSetChanged();
                this.dataLoaded = true;
            } else {
                showEmptyView();
            }
        } else if (this.isPagerMode() && (!this.dataLoaded || pagerAdapter != null && pagerAdapter.getCount() == 0)) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                showContent(1);
                pagerAdapter.notifyDataSetChanged();
                this.dataLoaded = true;
            } else {
                showEmptyView();
            }
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setPageSelected(boolean selected) {
        if (this.pageSelected != selected) {
            this.pageSelected = selected;
        }
    }

    public void onGenderSelected(GenderSelectDialog.GENDER gender) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasCreated = true;
        LogHelper.d(TAG, "onCreate() className: " + getClass().getSimpleName()
                + ", savedInstanceState = " + savedInstanceState + ", hash = " + this.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the host is gone, no state restore follows, so the saved flag is reset; a live host
        // keeps it.
        if (this.attachedActivity == null
                || attachedActivity.isFinishing()
                || attachedActivity.isDestroyed()) {
            this.hasSavedInstanceState = false;
        }
        LogHelper.d(TAG, "onDestroy() className: " + getClass().getSimpleName() + "  " + "hasSaveInstanceState = " + this.hasSavedInstanceState
                + ", hash = " + this.hashCode());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.hasSavedInstanceState = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.hasSavedInstanceState = false;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After a restore, data is refreshed only if this tab is the one showing.
        boolean tabShowing = this.isTabShowing();
        LogHelper.d(TAG, "onViewStateRestored className = " + getClass().getSimpleName()
                + ", savedInstanceState = " + savedInstanceState
                + ", tabShowing = " + tabShowing + ", hash = " + this.hashCode() +  getThreadInfo());
        if (tabShowing) {
            this.refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogHelper.d(TAG, "setUserVisibleHint() className = " + getClass().getSimpleName()
                + ", isVisibleToUser = [" + isVisibleToUser
                + "], hasOnCreated = " + this.hasCreated + ", hash = " + this.hashCode() +  getThreadInfo());

        this.isVisibleToUser = isVisibleToUser;
        // A hint that arrives before onCreate is recorded in the field but triggers no refresh.
        if (!this.hasCreated) {
            return;
        }

        if (isVisibleToUser) {
            this.refreshData();
        }
    }

}
