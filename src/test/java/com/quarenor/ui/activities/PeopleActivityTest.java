package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.system.state.State;
import com.quarenor.ui.profilelist.MyMatchesListFragment;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.system.translations.Sentence;

import com.quarenor.ui.helper.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's people screen (browse): without a mode it opens the search list in its container,
 * with the spotlight row shown above it; its title's list picks all, online-only or new people. The list reads the provider's search table (empty here,
 * no server). Its navigation drawer lists the host's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

    @Test
    public void peopleOpensTheSearchListUnderTheSpotlight() {
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();

        assertTrue(people.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SearchListFragment);
        SpotlightFragment spotlight = (SpotlightFragment) people.getSupportFragmentManager().findFragmentById(R.id.fragmentSpotlight);
        assertNotNull(spotlight);
        assertTrue(spotlight.isVisible());
        assertEquals("PeopleFragmentTag", people.mListFragment.getTag());

        assertEquals(3, people.getSupportActionBar().getNavigationItemCount());
        people.getSupportActionBar().setSelectedNavigationItem(2);
        people.onNavigationItemSelected(2, 2);
        assertTrue(StateMachine.get(State.class).getUserFilter().isOnlynewpeople());
    }

    @Test
    public void homeMenuOpensTheInbox() {
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();

        ListView menu = people.findViewById(R.id.mainNavigationDrawer);
        int inbox = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.drawer_nav_title);
            if (title != null && Sentence.get(R.string.home_menu_my_messages).contentEquals(title.getText())) inbox = i;
        }
        menu.performItemClick(null, inbox, inbox);

        assertEquals(InboxActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorsWithoutVisitorsOfferTheSpotlight() {
        PeopleActivity visitors = Robolectric.buildActivity(PeopleActivity.class,
                IntentHelper.getIntentVisitors(RuntimeEnvironment.getApplication())).setup().get();

        TextView offer = visitors.findViewById(R.id.textView_empty_button);
        assertEquals(Sentence.get(R.string.empty_spotlight_button), offer.getText().toString());
    }

    @Test
    public void homeMenuMatchesOpenTheMatchesList() {
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();
        ListView menu = people.findViewById(R.id.mainNavigationDrawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.drawer_nav_title);
            if (title != null && Sentence.get(R.string.home_menu_my_matches).contentEquals(title.getText())) menu.performItemClick(null, i, i);
        }

        PeopleActivity matches = Robolectric.buildActivity(PeopleActivity.class, shadowOf(people).getNextStartedActivity()).setup().get();
        assertTrue(matches.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MyMatchesListFragment);
        assertEquals(Sentence.get(R.string.my_matches_empty_title),
                ((TextView) matches.findViewById(R.id.textView_empty_message)).getText().toString());
    }
}
