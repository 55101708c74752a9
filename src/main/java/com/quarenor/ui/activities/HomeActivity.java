/*
 * Shows the home search: a spotlight strip above a profile list, with an action bar spinner
 * choosing to search all people, only online ones or only new ones. Each search writes the chosen
 * filter into the shared state through FilterUtil and records an analytics event. It then scrolls
 * the list to the top and reloads it. The spinner starts on the entry that matches the stored
 * filter, and a refresh button or a successful return from the advanced filter screen reruns the
 * search. Crash reporting is registered on each resume, and a spotlight action can be requested
 * when the activity starts with an extra.
 */
package com.quarenor.ui.activities;

import com.quarenor.system.state.State;
import com.midelin.statemachine.StateMachine;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.FilterUtil;

import net.hockeyapp.android.CrashManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public class HomeActivity extends AbstractActionBarActivity implements ActionBar.OnNavigationListener {

    public SpotlightFragment mSpotlightFragment;
    public SearchListFragment mListFragment;

    public final String mProfileListFragmentTag   = "ProfileListFragmentTag";
    public final String mSpotlightFragmentTag     = "SpotlightFragmentTag";

    private MenuSpinnerAdapter menuSpinnerAdapter;

    private int mVerifyUnlimitedRequestId = 0;
    private int mVerifyCreditRequestId = 0;

    /**Constructor*/
    public HomeActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //empty title because we have custom navigation widget with title
        getSupportActionBar().setTitle("");
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);

        final FragmentTransaction ft = FragmentHelper.getMainTransaction();

        // On a first launch both fragments are created and added under fixed tags, and after a
        // rotation they are found again by those tags.
        if(savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            mListFragment = new SearchListFragment();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
        } else {
            mListFragment = (SearchListFragment) getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
        }


        //reset too original filter should be done before any request for search (function call, change filter action, etc)
        FilterUtil.resetToOriginalFilter(getState());
        // The initial spinner entry follows the stored filter: all selects 0, only online selects
        // 1, and only new selects 2. If more than one check holds, the last call wins.
        if(FilterUtil.isSearchForAll(getState()))
            getSupportActionBar().setSelectedNavigationItem(0);
        if(FilterUtil.isSearchForOnlyOnline(getState()))
            getSupportActionBar().setSelectedNavigationItem(1);
        if(FilterUtil.isSearchForOnlyNew(getState()))
            getSupportActionBar().setSelectedNavigationItem(2);

        // The adapter shows the translated home title above the search entries taken from the
        // resource array.
        menuSpinnerAdapter = new MenuSpinnerAdapter(this,
                Sentence.get(R.string.home_title),
                this.getResources().getStringArray(R.array.action_list_search));
        getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
    }


    @AfterViews
    @Override
    public void onViewsCreate() {
        super.onViewsCreate();
        // A Spotlight action request is posted on the component bus for whatever handles
        // ActionEvent. Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("EXTRA_DO_SPOTLIGHT"))
            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new Spotlight()));
    }

    @Override
    public void onStart() {
        super.onStart();
        mSpotlightFragment.refreshSpotlight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Crash reporting is registered on every resume, with the app id resource and a listener
        // that is given the shared State.
        CrashManager.register(this, getString(R.string.hockeyapp_app_id), new HockeyCrashListener(StateMachine.get(State.class)));
    }

    /**
     * This activity subscribes to no bus events, so both hooks are empty.
     */
    @Override
    public void registerToEventBus() {
    }

    @Override
    public void unRegisterFromEventBus() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_search_filter_button:
            startActivityForResult(IntentHelper.getIntentFilter(this, FilterFragment.FilterMode.ADVANCED), 106);
            return true;
        case R.id.menu_refresh:
            runSearch();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The search mode comes from the spinner's current index rather than a parameter, so the
     * refresh button and the filter-screen result both rerun the active mode. An index outside 0
     * to 2 skips the filter change but still reloads the list.
     */
    private void runSearch() {
        switch (getSupportActionBar().getSelectedNavigationIndex()) {
        case 0:
            Tracker.getTracker().trackEvent("searchfilter", "people", "all", 0);
            FilterUtil.searchForAll(getState());
            break;
        case 1:
            Tracker.getTracker().trackEvent("searchfilter", "people", "online", 0);
            FilterUtil.searchOnylOnline(getState());
            break;
        case 2:
            Tracker.getTracker().trackEvent("searchfilter", "people", "new", 0);
            FilterUtil.searchForOnlyNewPeople(getState());
            break;
        }
        // The list is reset and scrolled to the top before getProfiles, so the reload starts from
        // a reset list.
        mListFragment.scrollToTopAndReset();
        mListFragment.getProfiles();
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // The adapter is told the selection before the search runs. Positions 0 to 2 each run the
        // search for their mode, and returning false reports the selection as not handled.
        menuSpinnerAdapter.selected(itemPosition);
        switch (itemPosition) {
            case 0:
            case 1:
            case 2:
                runSearch();
                break;
        }
        return false;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the filter screen, started with request code 106, reruns
        // the search with the changed filter.
        if(requestCode == 106 && resultCode == Activity.RESULT_OK) {
            runSearch();
            mListFragment.scrollToTopAndReset();
        }
    }
}
