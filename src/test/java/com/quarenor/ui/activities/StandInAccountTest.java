package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Counters;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.profilesilike.ProfilesilikeColumns;
import com.quarenor.system.storage.sql.profilesmatches.ProfilesmatchesColumns;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorColumns;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.dialog.LocationAutoCompleterDialog;
import com.quarenor.ui.dialog.SelectDateDialog;
import com.quarenor.ui.dialog.SelectWorkStatusDialog;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/**
 * Host D's account jobs through the stand-in for the app's servers: two sign-ups from the log-in
 * screen, the second account's people search finds the first, whom it sends a message; the first
 * account's log-in with a wrong password is refused, with the right one it opens home, and its
 * inbox lists the message. Two accounts who like each other in the game match: the likes and
 * matches lists show the other, and the one who opened the other's profile is in her visitors list.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInAccountTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final State state = StateMachine.get(State.class);
    private StandInServer server;
    private User appUser;
    private Settings appSettings;
    private Filter appFilter;
    private Counters appCounters;
    private final List<Action> completed = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // the log-ins fill the state singleton, which outlives the test
        appUser = state.getCurrentUser();
        appSettings = state.getUserSettings();
        appFilter = state.getUserFilter();
        appCounters = state.getUserCounters();
        // the action layers of screens earlier tests left would send the actions too, from apps without a session (401)
        MyProfileTabletActivityTest.unregisterActionLayersLeftByEarlierTests();
        server = StandInServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() {
        // the screens would outlive the test, subscribed to the buses
        screens.get(screens.size() - 1).pause().stop();
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        server.stop();
        // the lists' rows stay in the local store, whose helper outlives the test
        for (Uri list : new Uri[] {ProfilesvisitorColumns.CONTENT_URI, ProfilesmatchesColumns.CONTENT_URI, ProfilesilikeColumns.CONTENT_URI}) {
            RuntimeEnvironment.getApplication().getContentResolver().delete(list, null, null);
        }
        state.setUser(appUser);
        state.setSettings(appSettings);
        state.setFilter(appFilter);
        state.setCounters(appCounters);
    }

    public void onEventMainThread(ActionEvent event) {
        if (event.modifier == ActionEvent.Modifier.ACTION_COMPLETED) {
            completed.add(event.requestedAction);
        }
    }

    @Test
    public void signedUpAccountIsFoundLogsInAndItsInboxListsTheMessageSentToIt() throws Exception {
        signUp("Ann", "ann@example.com");
        signUp("Bob", "bob@example.com");

        // Bob's people search lists Ann
        String annId = listed(IntentHelper.getIntentHome(RuntimeEnvironment.getApplication()), "Ann");
        assertNotNull(annId);

        // and sends her a message
        ConversationActivity conversation = open(ConversationActivity.class,
                IntentHelper.getIntentConversation(RuntimeEnvironment.getApplication(), annId));
        settle();
        ((EditText) conversation.findViewById(R.id.input)).setText("Hello Ann");
        complete(conversation.findViewById(R.id.send), SendMessage.class);

        // Ann's log-in: refused with a wrong password, home with hers
        assertNull(logIn("ann@example.com", "wrong"));
        assertEquals(Sentence.get(R.string.error_wrong_password) + " (E 1015)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(PeopleActivity.class.getName(), logIn("ann@example.com", "secret7").getComponent().getClassName());

        // her inbox lists Bob's message
        InboxActivity inbox = open(InboxActivity.class, IntentHelper.getIntentInbox(RuntimeEnvironment.getApplication()));
        ListView list = inbox.findViewById(R.id.result_list_view);
        Adapter threads = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && threads.getCount() == 0; i++) {
            settle();
        }
        int row = list.getHeaderViewsCount();
        assertEquals("Hello Ann", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.thread_snippet)).getText().toString());
    }

    @Test
    public void likesAVisitAndAMatchShowInTheListsOfBoth() throws Exception {
        signUp("Cora", "cora@example.com");
        signUp("Dirk", "dirk@example.com");

        // Dirk likes Cora in the game and opens her profile; his likes list shows her
        String coraId = voteYes();
        SingleProfileActivity profile = open(SingleProfileActivity.class,
                IntentHelper.getIntentShowProfile(RuntimeEnvironment.getApplication(), coraId));
        for (int i = 0; i < 300 && !String.valueOf(profile.getSupportActionBar().getTitle()).startsWith("Cora"); i++) {
            settle();
        }
        assertEquals(coraId, listed(IntentHelper.getIntentPeopleWhoILike(RuntimeEnvironment.getApplication()), "Cora"));

        // Cora likes him back: her visitors and matches lists show him, his matches list shows her
        assertNotNull(logIn("cora@example.com", "secret7"));
        String dirkId = voteYes();
        assertEquals(dirkId, listed(IntentHelper.getIntentVisitors(RuntimeEnvironment.getApplication()), "Dirk"));
        assertEquals(dirkId, listed(IntentHelper.getIntentMyMatches(RuntimeEnvironment.getApplication()), "Dirk"));
        assertNotNull(logIn("dirk@example.com", "secret7"));
        assertEquals(coraId, listed(IntentHelper.getIntentMyMatches(RuntimeEnvironment.getApplication()), "Cora"));
    }

    /** Signs up from the log-in screen (e-mail and password carried over) with the form's picks; the form then asks for an avatar. */
    private void signUp(String name, String email) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret7");
        login.findViewById(R.id.registerbutton).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        EditText nameInput = register.findViewById(R.id.name_input).findViewById(R.id.input);
        // the field reads what is typed while it has focus (the long form leaves it no size to take focus here)
        nameInput.getOnFocusChangeListener().onFocusChange(nameInput, true);
        nameInput.setText(name);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 4);
        // the dialogs' answers go to the form alone (screens of earlier tests still hear the dialog bus)
        register.onEventMainThread(new DialogEvent(SelectDateDialog.class, DialogEvent.Action.POSITIVE, 0, birthday));
        register.onEventMainThread(new DialogEvent(LocationAutoCompleterDialog.class, DialogEvent.Action.POSITIVE, 0,
                new Gson().fromJson("{\"id\":5,\"name\":\"Gent\",\"country\":\"Belgium\"}", Location.class)));
        register.onEventMainThread(new DialogEvent(SelectWorkStatusDialog.class, DialogEvent.Action.POSITIVE, 0, new String[] {"WORKING", "Working"}));
        settle();
        register.findViewById(R.id.done).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            settle();
            next = shadowOf(register).getNextStartedActivity();
        }
        assertNotNull("signed up", next);
        assertEquals(AddAvatarActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logs in on the log-in screen; the screen it opens, or null once the form is unlocked without one. */
    private Intent logIn(String email, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        EditText emailInput = login.findViewById(R.id.email_edit);
        emailInput.setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        shadowOf(login).clearNextStartedActivities(); // the started screens are the app's, not the log-in's alone
        login.findViewById(R.id.loginbutton).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null && !emailInput.isEnabled(); i++) {
            settle();
            next = shadowOf(login).getNextStartedActivity();
        }
        settle();
        return next != null ? next : shadowOf(login).getNextStartedActivity();
    }

    /** Opens a people screen; the id of the person named once its list shows them, or null if it doesn't. */
    private String listed(Intent intent, String name) throws Exception {
        PeopleActivity people = open(PeopleActivity.class, intent);
        ListView results = people.mListFragment.getView().findViewById(R.id.result_list);
        for (int i = 0; i < 300; i++) {
            settle();
            for (int row = 0; results.getAdapter() != null && row < results.getAdapter().getCount(); row++) {
                Object item = results.getAdapter().getItem(row);
                if (item instanceof Cursor && name.equals(((Cursor) item).getString(((Cursor) item).getColumnIndex("name")))) {
                    // the row is on the screen, laid out with a height
                    View screen = people.getWindow().getDecorView();
                    screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    screen.layout(0, 0, 1080, 1920);
                    View shown = results.getChildAt(row - results.getFirstVisiblePosition());
                    assertTrue(name + "'s row has a height", shown != null && shown.getHeight() > 0);
                    return ((Cursor) item).getString(((Cursor) item).getColumnIndex("userid"));
                }
            }
        }
        return null;
    }

    /** Votes yes on the game's first card; the id of the person on it. */
    private String voteYes() throws Exception {
        GameActivity game = open(GameActivity.class, IntentHelper.getIntentToGame(RuntimeEnvironment.getApplication()));
        Adapter cards = ((SwipeFlingAdapterView) game.findViewById(R.id.fling_adapter_view)).getAdapter();
        for (int i = 0; i < 300 && cards.getCount() == 0; i++) {
            settle();
        }
        String id = ((Game) cards.getItem(0)).getUserone().getUserid();
        complete(game.findViewById(R.id.vote_yes), VoteOnGame.class);
        return id;
    }

    /** Taps the button and waits until the app completes an action of the type (a card flies out in its animation's time). */
    private void complete(View button, Class<? extends Action> type) throws Exception {
        completed.clear();
        Bus.COMPONENT.register(this, ActionEvent.class);
        try {
            button.performClick();
            for (int i = 0; i < 300 && completed.stream().noneMatch(type::isInstance); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } finally {
            Bus.COMPONENT.unregister(this);
        }
        assertTrue(completed.stream().anyMatch(type::isInstance));
    }

    /** Opens a screen over the last one, which stops as on a device (its action handler with it). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
