package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quarenor.R;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host D's people screen (browse): without a mode it opens the search list in its container,
 * with the spotlight row shown above it. The list reads the provider's search table (empty here,
 * no server).
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleActivityTest {

    @Test
    public void peopleOpensTheSearchListUnderTheSpotlight() {
        Robolectric.buildContentProvider(TwooContentProvider.class).create(TwooContentProvider.AUTHORITY);
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();

        assertTrue(people.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SearchListFragment);
        SpotlightFragment spotlight = (SpotlightFragment) people.getSupportFragmentManager().findFragmentById(R.id.fragmentSpotlight);
        assertNotNull(spotlight);
        assertTrue(spotlight.isVisible());
        assertEquals("PeopleFragmentTag", people.mListFragment.getTag());
    }
}
