package com.quarenor.ui.custom.actionbar;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Ties the action bar's home button to the main menu, which is a DrawerLayout on phones (the drawer
 * at the start edge) and a sliding pane (RibbonLayout) on tablets: the home button shows the drawer icon and toggles the
 * menu; both layouts' slide, open, close and state events go to the subclass.
 */
public abstract class ActionBarDrawerToggle implements DrawerLayout.DrawerListener, SlidingPaneLayout.PanelSlideListener {

    private final AppCompatActivity mActivity;
    private final int mDrawerImageResource;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;

    private DrawerLayout mDrawerLayout;
    private SlidingPaneLayout mPaneLayout;
    private boolean mDrawerIndicatorEnabled = true;

    public ActionBarDrawerToggle(AppCompatActivity activity, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerImageResource = drawerImageRes;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
    }

    public abstract void slide(View panel, float slideOffset);

    public abstract void stateChanged(int newState);

    public abstract void open(View panel);

    public abstract void close(View panel);

    public void setLayout(DrawerLayout layout) {
        mDrawerLayout = layout;
        mPaneLayout = null;
    }

    public void setLayout(SlidingPaneLayout layout) {
        mPaneLayout = layout;
        mDrawerLayout = null;
    }

    public boolean hasLayout() {
        return mDrawerLayout != null || mPaneLayout != null;
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        mDrawerIndicatorEnabled = enable;
        syncState();
    }

    private boolean isOpen() {
        if (mPaneLayout != null) {
            return mPaneLayout.isOpen();
        }
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Shows the drawer icon (or the plain up arrow when the indicator is off) with the content
     * description of what a tap does.
     */
    public void syncState() {
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (mDrawerIndicatorEnabled) {
            actionBar.setHomeAsUpIndicator(mDrawerImageResource);
            actionBar.setHomeActionContentDescription(isOpen() ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        } else {
            actionBar.setHomeAsUpIndicator(null);
        }
    }

    /**
     * The home button toggles the menu while the drawer indicator shows; other items are left to
     * the caller.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home || !mDrawerIndicatorEnabled) {
            return false;
        }
        if (mPaneLayout != null) {
            if (mPaneLayout.isOpen()) {
                mPaneLayout.closePane();
            } else {
                mPaneLayout.openPane();
            }
            return true;
        }
        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        slide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
        open(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
        close(drawerView);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        stateChanged(newState);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        slide(panel, slideOffset);
    }

    @Override
    public void onPanelOpened(View panel) {
        syncState();
        open(panel);
    }

    @Override
    public void onPanelClosed(View panel) {
        syncState();
        close(panel);
    }
}
