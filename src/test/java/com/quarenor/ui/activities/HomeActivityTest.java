package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.system.state.State;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host A's people search: the spotlight strip over the search list; the action bar's list picks
 * all, online-only or new people (its three entries) and the search filter follows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Thread.UncaughtExceptionHandler appHandler;

    @Before
    public void keepAppHandler() {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** The screen registers HockeyApp's handler, which ends the JVM (exit 10) on a later test's crash. */
    @After
    public void restoreAppHandler() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    @Test
    public void homeSearchesOnlineOnlyWhenPicked() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.spotlightframe) instanceof SpotlightFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.listframe) instanceof SearchListFragment);

        home.getSupportActionBar().setSelectedNavigationItem(1);
        home.onNavigationItemSelected(1, 1);

        assertTrue(StateMachine.get(State.class).getUserFilter().isOnlyonline());
        assertFalse(StateMachine.get(State.class).getUserFilter().isOnlynewpeople());

        assertEquals(3, home.getSupportActionBar().getNavigationItemCount());
        home.getSupportActionBar().setSelectedNavigationItem(2);
        home.onNavigationItemSelected(2, 2);
        assertTrue(StateMachine.get(State.class).getUserFilter().isOnlynewpeople());
    }
}
