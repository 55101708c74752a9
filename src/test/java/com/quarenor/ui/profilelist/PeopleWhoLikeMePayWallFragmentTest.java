package com.quarenor.ui.profilelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Settings;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.activities.PeopleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Host D's who-likes-me for a user without unlimited whose rules limit the unblurred likers: the
 * menu's entry opens the pay wall, whose header tells how many people like the user, the
 * translation's marked part coloured and its tags gone.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleWhoLikeMePayWallFragmentTest {

    private final List<ActivityController<PeopleActivity>> screens = new ArrayList<>();
    private Settings appSettings;
    private Counters appCounters;

    @After
    public void closeScreens() {
        // the screens would outlive the test, subscribed to the buses; the state outlives it too
        for (ActivityController<PeopleActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        State state = StateMachine.get(State.class);
        state.setSettings(appSettings);
        state.setCounters(appCounters);
    }

    @Test
    public void whoLikesMeWithoutUnlimitedShowsThePayWallWithTheColouredCount() {
        State state = StateMachine.get(State.class);
        appSettings = state.getUserSettings();
        appCounters = state.getUserCounters();
        // the rules as the log-in answer brings them: likers shown unblurred up to two, then unlimited
        state.setSettings(new Gson().fromJson("{\"isdiamond\":false,\"rules\":{\"likesMe\":{\"show\":true,"
                + "\"restriction\":\"unlimited\",\"unblurredUsers\":2}}}", Settings.class));
        Counters counters = new Counters();
        counters.getWholikesme().newData = 4;
        state.setCounters(counters);

        PeopleActivity people = open(null).get();
        ListView menu = people.findViewById(R.id.mainNavigationDrawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.drawer_nav_title);
            if (title != null && Sentence.get(R.string.home_menu_who_likes_me).contentEquals(title.getText())) menu.performItemClick(null, i, i);
        }
        PeopleActivity likesMe = open(shadowOf(people).getNextStartedActivity()).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(likesMe.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PeopleWhoLikeMePayWallFragment);
        CharSequence header = ((TextView) likesMe.findViewById(R.id.wholikesmepaywall_header)).getText();
        assertEquals("4 people like you", header.toString());
        ForegroundColorSpan[] coloured = ((Spanned) header).getSpans(0, header.length(), ForegroundColorSpan.class);
        assertEquals(1, coloured.length);
        assertEquals("4 people", header.subSequence(((Spanned) header).getSpanStart(coloured[0]), ((Spanned) header).getSpanEnd(coloured[0])).toString());
        assertEquals(likesMe.getResources().getColor(R.color.turquoise), coloured[0].getForegroundColor());
        assertEquals("Or play the game to find out",
                ((TextView) likesMe.findViewById(R.id.wholikesmepaywall_playgames)).getText().toString());
    }

    private ActivityController<PeopleActivity> open(android.content.Intent intent) {
        ActivityController<PeopleActivity> screen = Robolectric.buildActivity(PeopleActivity.class, intent).setup();
        screens.add(screen);
        return screen;
    }
}
