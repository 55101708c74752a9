/*
 * Wires a drawer-based navigation list. setupConfiguration creates the adapter on the host
 * activity, attaches it to the given list, registers this view as the click listener and installs
 * a drawer toggle on the action bar. A click goes through onItemClick to selectMenuItem. That
 * method either closes the drawer and launches the row's intent, or posts a ComponentEvent
 * carrying the row's action on the component bus. The toggle's drawer indicator is shown only
 * while the fragment back stack is empty. setupConfiguration must run first, because the other
 * public methods read fields it assigns.
 */
package com.quarenor.ui.custom.nav;

import android.content.Context;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.helper.LaunchHelper;

/**
 * Navigation in a sliding drawer. The context must be an AppCompatActivity, because getActivity
 * and getSupportActionBar cast it without checking.
 */
public class NavDrawer extends DrawerLayout implements AdapterView.OnItemClickListener, NavController {

    private ActionBarDrawerToggle drawerToggle;
    private ListView lvDrawer;
    private NavListAdapter drawerAdapter;

    public NavDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NavDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavDrawer(Context context) {
        super(context);
    }

    @Override
    public void setupConfiguration(ListView drawerListView) {
        // Init dependencies
        drawerAdapter = new NavListAdapter(getActivity());
        lvDrawer = drawerListView;
        lvDrawer.setAdapter(drawerAdapter);
        lvDrawer.setOnItemClickListener(this);
        // Registering the toggle as the drawer listener is what makes its onDrawerOpened and
        // onDrawerClosed overrides run.
        drawerToggle = setupDrawerToggle();
        setDrawerListener(drawerToggle);
        // Setup Control
        drawerToggle.setDrawerIndicatorEnabled(true);
        setFocusableInTouchMode(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // With one or more fragments stacked, the drawer indicator is turned off so the
                // home button acts as up. When the count returns to 0, the indicator comes back.
                int backStackEntryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                drawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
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
            // Only intent rows close the drawer. Action rows leave it as it is and only post the
            // event.
            closeDrawer(lvDrawer);
            LaunchHelper.launchIntent(getActivity(), item.intent);
        } else {
            // The event names this class as its source, along with the row's action.
            Bus.COMPONENT.post(new ComponentEvent(getClass(), item.action));
        }
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    private ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        // The two string resources are passed as the open and close accessibility descriptions for
        // the toggle.
        return new ActionBarDrawerToggle(getActivity(), this, R.drawable.ic_drawer, R.string.ok_button, R.string.cancel_button) {

            @Override
            public void onDrawerClosed(View view) {
                // Invalidating on each open and close makes the activity rebuild its options menu
                // for the new drawer state.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getActivity().supportInvalidateOptionsMenu();
            }
        };
    }

    /**
     * Checks the list view itself, so lvDrawer must already have been set by setupConfiguration.
     */
    public boolean isDrawerOpen() {
        return isDrawerOpen(lvDrawer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectMenuItem(position);
    }

}
