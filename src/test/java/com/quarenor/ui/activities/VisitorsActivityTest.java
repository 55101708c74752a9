package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.pages.MIABEmptyPage;
import com.quarenor.ui.empty.pages.SpotlightEmptyPage;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Host A's visitors list: the spotlight over the visitors list; an empty list swaps in the empty
 * page fragment, a pager of the four promotion pages; the spotlight page's row asks for a spotlight,
 * the message-in-a-bottle page's button opens the bottle composer.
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

    public final List<ActionEvent> requests = new ArrayList<>();

    public void onEventMainThread(ActionEvent event) {
        requests.add(event);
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

        SpotlightEmptyPage spotlight = null;
        MIABEmptyPage bottle = null;
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c) instanceof SpotlightEmptyPage) spotlight = (SpotlightEmptyPage) pager.getChildAt(c);
                if (pager.getChildAt(c) instanceof MIABEmptyPage) bottle = (MIABEmptyPage) pager.getChildAt(c);
            }
        }
        bottle.findViewById(R.id.custom_aep_button).performClick();
        assertEquals(MIABActivity.class.getName(), shadowOf(visitors).getNextStartedActivity().getComponent().getClassName());
        Bus.COMPONENT.register(this, ActionEvent.class);
        try {
            spotlight.findViewById(R.id.custom_aep_linearlayout_button).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            Bus.COMPONENT.unregister(this);
        }
        boolean asked = false;
        for (ActionEvent request : requests) {
            asked |= request.modifier == ActionEvent.Modifier.REQUEST_ACTION && request.requestedAction instanceof Spotlight;
        }
        assertTrue(asked);
    }
}
