/*
 * Same navigation wiring as the drawer variant, but on a LinearLayout with no drawer toggle.
 * setupConfiguration creates the adapter, binds the list, registers this view as the click
 * listener and installs a back-stack listener. Clicks go through onItemClick to selectMenuItem,
 * which launches intent rows directly with nothing to close and posts a ComponentEvent for the
 * others. setupConfiguration must be called before highlightMenuItem or selectMenuItem, which read
 * the fields it sets.
 */
package com.quarenor.ui.custom.nav;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.LaunchHelper;

/**
 * Always-visible navigation panel without a drawer toggle. The context must be an
 * AppCompatActivity, because it is cast without checking.
 */
public class NavSideLayout extends LinearLayout implements AdapterView.OnItemClickListener, NavController {

    private ListView lvDrawer;
    private NavListAdapter drawerAdapter;

    public NavSideLayout(Context context) {
        super(context);
    }

    public NavSideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupConfiguration(ListView drawerListView) {
        // Init dependencies
        drawerAdapter = new NavListAdapter(getActivity());
        lvDrawer = drawerListView;
        lvDrawer.setAdapter(drawerAdapter);
        lvDrawer.setOnItemClickListener(this);
        // Setup Control
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int backStackEntryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                // For example, one stacked fragment gives a count of 1 and shows the up arrow, and
                // popping back to 0 hides it.
                getSupportActionBar().setDisplayHomeAsUpEnabled(backStackEntryCount > 0);
            }
        });
    }

    @Override
    public NavListAdapter getAdapter() {
        return drawerAdapter;
    }

    @Override
    public void highlightMenuItem(int position) {
        lvDrawer.setItemChecked(position, true);
    }

    @Override
    public void selectMenuItem(int position) {
        NavItemView item = (NavItemView) drawerAdapter.getItem(position);
        if (item.intent != null) {
            LaunchHelper.launchIntent(getActivity(), item.intent);
        } else {
            // Posting with getClass() tags the event with NavSideLayout as its source, which sets
            // it apart from events NavDrawer posts.
            Bus.COMPONENT.post(new ComponentEvent(getClass(), item.action));
        }
    }

    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    private ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectMenuItem(position);
    }

}
