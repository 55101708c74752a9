package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.VisitorListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Host A's visitors list: the spotlight over the visitors list; an empty list swaps in the empty
 * page fragment, a pager of the four promotion pages.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorsActivityTest {

    private Thread.UncaughtExceptionHandler appHandler;

    @Before
    public void keepAppHandler() {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreAppHandler() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    @Test
    public void emptyVisitorsListShowsThePromotionPages() {
        VisitorsActivity visitors = Robolectric.buildActivity(VisitorsActivity_.class).setup().get();
        assertTrue(visitors.getSupportFragmentManager().findFragmentById(R.id.spotlightframe) instanceof SpotlightFragment);
        assertTrue(visitors.getSupportFragmentManager().findFragmentById(R.id.listframe) instanceof VisitorListFragment);

        Bus.COMPONENT.post(new ComponentEvent(AbstractProfileListFragment.class, ComponentEvent.Action.SHOW_EMPTY_PAGE));
        ShadowLooper.idleMainLooper();
        visitors.getSupportFragmentManager().executePendingTransactions();

        EmptyPageFragment empty = (EmptyPageFragment) visitors.getSupportFragmentManager().findFragmentById(R.id.listframe);
        ViewPager pager = empty.getView().findViewById(R.id.empty_page_pager);
        assertEquals(4, pager.getAdapter().getCount());
    }
}
