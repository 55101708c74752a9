package com.quarenor.ui.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.di.ActivityComponent;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Counters;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.action.actions.SwitchBrowseAnonState;
import com.quarenor.system.activity.ApplicationHelper;
import com.quarenor.system.activity.MainLifecycleDispatcher;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.CounterRequest;
import com.quarenor.system.api.request.TimeoutShownAtChatAttemptRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.nav.NavController;
import com.quarenor.ui.custom.nav.NavDrawer;
import com.quarenor.ui.custom.nav.NavListAdapter;
import com.quarenor.ui.custom.nav.NavSideLayout;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.EventHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.upload.UploaderFragment;
import com.quarenor.util.CounterUtil;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * This class overrides some of {@code android.app.Activity} functionality.
 *
 */
public abstract class AbstractActionBarActivity extends AppCompatActivity implements TwooMainActivity {

    protected UploaderFragment mUploader;

    private boolean hasMainMenu;
    private boolean hasDrawer;

    private NavDrawer navDrawer;

    @Inject
    State state;

    private long lastBackPressTime = 0;

    private ActivityComponent component;

    public AbstractActionBarActivity() {
    }

    /**
     * A's screens say whether they carry the main menu; here the menu shows where the layout
     * holds it (see onPostCreate).
     */
    public AbstractActionBarActivity(boolean hasMainMenu) {
        this.hasMainMenu = hasMainMenu;
    }

    /** A's screens' content view: the tablet layout on tablets. */
    public void setMainContentView(int mainContentView) {
        setContentView(mainContentView);
    }

    public void setMainContentView(int mainContentView, int mainContentViewTablet) {
        setContentView(com.quarenor.BuildConfig.IS_TABLET ? mainContentViewTablet : mainContentView);
    }

    /** Called once the screen's views are in (A's screens' @AfterViews). */
    public void onViewsCreate() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application lifecycle callbacks only exist from ICS on, so on older platforms each
        // lifecycle step is forwarded by hand to the dispatcher.
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityCreated(this, savedInstanceState);
        }

        // A window feature must be requested before any content view is set, so this runs before
        // subclasses set their layout.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Injection must come before anything reads the state field, including onPostCreate and
        // the menu handlers.
        getComponent().inject(this);

        Icepick.restoreInstanceState(this, savedInstanceState);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();

        // The fragments are added only on first creation; after recreation the fragment manager
        // restores them, so the uploader is looked up by the same tag it was added with.
        if (savedInstanceState == null) {
            // add ActionFragment, for all Communications with the Twoo API.
            ActionFragment actionFragment = new ActionFragment();
            ft.add(actionFragment, "actionTag");

            // add UploaderFragment, to upload pictures
            mUploader = new UploaderFragment();
            ft.add(mUploader, "uploaderTag");
        } else {
            mUploader = (UploaderFragment) getSupportFragmentManager().findFragmentByTag("uploaderTag");
        }

        supportInvalidateOptionsMenu();
    }

    /**
     * Views are looked up here rather than in onCreate because subclasses set their layout after
     * calling super.onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        navDrawer = (NavDrawer) findViewById(R.id.navigationDrawer);

        hasDrawer = navDrawer != null;
        View mainMenu = findViewById(R.id.mainNavigationDrawer);
        hasMainMenu = mainMenu != null;

        NavController navController;
        // A layout with the main navigation list must also contain either the drawer or the side
        // layout, otherwise navController is null and the setup call fails.
        if (!hasDrawer) {
            navController = (NavSideLayout) findViewById(R.id.navigationSideLayout);
        } else {
            navController = navDrawer;
        }

        if (hasMainMenu) {
            navController.setupConfiguration((ListView) mainMenu);
            createMenuItems();
        } else {
            // Without a main menu the home button acts as an up button.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        if(hasDrawer){
            // Syncs the toggle icon with the drawer's restored open or closed state.
            navDrawer.getDrawerToggle().syncState();
        }

        // The counter request uses the current user's id, so it only runs for a logged-in user.
        if (state.isLoggedIn()) {
            checkForNewCounters();
        }
        updateHomeIcon();

        // Check for a pending timeout, otherwise launch the first available event.
        if (hasMainMenu) {
            // The show flag is cleared before the timeout is launched, so a later onPostCreate in
            // this process does not show it again.
            if (state.getTimeoutResponse() != null && state.getTimeoutResponse().isShow()) {
                // Show the timeout only once.
                state.getTimeoutResponse().setShow(false);

                Intent intent = IntentHelper.checkForTimeout(this, state, false);
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                EventHelper.checkAndLaunchFirstAvailable(this);
            }
        }
    }

    /**
     * Based on the available <code>data</code> from userSettings, the items
     * are created for the drawer.
     */
    private void createMenuItems() {
        NavController navController;
        if (hasDrawer) {
            navController = navDrawer;
        } else {
            navController = (NavSideLayout) findViewById(R.id.navigationSideLayout);
        }

        Counters counters = state.getUserCounters();

        NavListAdapter adapter = navController.getAdapter();
        adapter.clear();

        //Getting the items from the userSettings.
        ArrayList<String> userSettingsItems = null;
        if(state.getUserSettings().getMenuItems() != null){
            userSettingsItems = new ArrayList<String>(Arrays.asList(state.getUserSettings().getMenuItems()));
        }

        //Checking if we need to add the menu item of myProfile.
        if(userSettingsItems == null || userSettingsItems.contains("myProfile")){
            adapter.addUserItem(state.getCurrentUser(), state.getUserSettings().getCredits());
        }

        //Checking if we need to add the menu item of boost
        if(userSettingsItems == null || userSettingsItems.contains("boost")){
            adapter.addBoostItem(IntentHelper.getIntentBoostProfile(this), state.getUserCounters().getPopularity(), state.getUserSettings().getBoost());
        }

        // The recurring check binds only to the contains test, so with a null menu list the
        // unlimited item is added even for a recurring subscriber.
        if(userSettingsItems == null || userSettingsItems.contains("unlimited") && !getState().getUserSettings().isIsdiamondRecurring()) {
            adapter.addNavItem(ComponentEvent.Action.BUY_UNLIMITED, R.string.general_unlimited_name, R.drawable.unlimited_icon, null);
            adapter.addDivider();
        }

        if(userSettingsItems == null || userSettingsItems.contains("search")){
            adapter.addNavItem(IntentHelper.getIntentHome(this), R.string.home_menu_home, R.drawable.navicon_search);
        }

        if(userSettingsItems == null || userSettingsItems.contains("discover")){
            adapter.addNavItem(IntentHelper.getIntentToGame(this), R.string.game_title, R.drawable.navicon_game);
        }

        //Checking if we need to add the menu counter of messages.
        if(userSettingsItems == null || userSettingsItems.contains("messagesCounter")){
            adapter.addNavItem(ComponentEvent.Action.OPEN_INBOX, R.string.home_menu_my_messages, R.drawable.navicon_messages, counters.getInbox());
        }

        //Checking if we need to add the menu item of connectWithFriends.
        if(userSettingsItems == null || userSettingsItems.contains("connectWithFriends")){
            adapter.addNavItem(IntentHelper.getIntentAddFriends(this), R.string.home_menu_add_friends, R.drawable.navicon_add_friends);
        }

        // Dividers are added whatever items around them were skipped.
        adapter.addDivider();

        //Checking if we need to add the menu counter of whoLikesMe.
        if(userSettingsItems == null || userSettingsItems.contains("whoLikesMeCounter")) {
            adapter.addNavItem(IntentHelper.getIntentPeopleWhoLikeMe(this), R.string.home_menu_who_likes_me, R.drawable.navicon_who_likes_me, counters.getWholikesme());
        }

        //Checking if we need to add the menu counter of visitors.
        if(userSettingsItems == null || userSettingsItems.contains("visitorsCounter")) {
            adapter.addNavItem(ComponentEvent.Action.OPEN_VISITORS, R.string.home_menu_recent_visitors, R.drawable.navicon_visitors, counters.getVisitors());
        }

        //Checking if we need to add the menu counter of whoILike.
        if(userSettingsItems == null || userSettingsItems.contains("whoILikeCounter")){
            adapter.addNavItem(IntentHelper.getIntentPeopleWhoILike(this), R.string.home_menu_who_i_like, R.drawable.navicon_who_i_like, counters.getWhoilike());
        }

        //Checking if we need to add the menu counter of whoIKnow.
        if(userSettingsItems == null || userSettingsItems.contains("whoIKnowCounter")) {
            adapter.addNavItem(IntentHelper.getIntentWhoIknow(this), R.string.home_menu_iknow, R.drawable.navicon_add_friends, counters.getWhoiknow());
        }

        //Checking if we need to add the menu counter of matches.
        if(userSettingsItems == null || userSettingsItems.contains("matchesCounter")) {
            adapter.addNavItem(IntentHelper.getIntentMyMatches(this), R.string.home_menu_my_matches, R.drawable.navicon_matches, counters.getMatches());
        }

        adapter.addDivider();

        //Checking if we need to add the toggle of browseAnon.
        if(userSettingsItems == null || userSettingsItems.contains("toggleBrowseAnon")){
            adapter.addToggleItem(ComponentEvent.Action.TOGGLE_ANON, R.string.home_menu_browseanonymously, 0, state.getUserSettings().getBrowseanonymously());
        }

        //Checking if we need to add the settings menu item.
        if(userSettingsItems == null || userSettingsItems.contains("settings")){
            adapter.addNavItem(IntentHelper.getIntentSettings(this), R.string.home_menu_settings, 0);
        }

        //Checking if we need to add the logout menu item.
        if(userSettingsItems == null || userSettingsItems.contains("logOut")){
            adapter.addNavItem(IntentHelper.getIntentLogout(this), R.string.home_menu_logout, 0);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides every action bar item while the drawer is open, and only when this activity has
        // both a main menu and a drawer.
        boolean visible = true;
        if (hasMainMenu && hasDrawer) {
            visible = !navDrawer.isDrawerOpen();
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnResult = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // if backStack is not empty remove one.
                if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    FragmentHelper.popLastBackStack(getSupportFragmentManager());
                } else if (hasMainMenu && hasDrawer) {
                    // if backStack is empty, let the drawer toggle handle the actionBar Icon.
                    if (!navDrawer.getDrawerToggle().onOptionsItemSelected(item)) {
                        onBackPressed();
                    }
                } else if (!isTaskRoot()) {
                    onBackPressed();
                }
                break;
            default:
                returnResult = super.onOptionsItemSelected(item);
        }
        return returnResult;

    }

    /**
     * Opens the drawer on back press when it is closed.
     * While the drawer is open, a second back press within two seconds leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // just for activities where the menu is possible.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 || !hasMainMenu) {
            super.onBackPressed();
        } else if (hasDrawer) {
            if (navDrawer.isDrawerOpen()) {
                // Example: an open-drawer press at 10000 ms shows the toast and stores 10000; a
                // press at 11500 exits; a press at 12500 shows the toast again. Because the time
                // starts at 0, the first press always shows the toast.
                if (lastBackPressTime < System.currentTimeMillis() - 2000) {
                    Toaster.show(this, R.string.toast_exit_title);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    super.onBackPressed();
                }
            } else {
                navDrawer.openDrawer(Gravity.LEFT);
            }
        } else {
            // nothing to open. Exit!
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStarted(this);
        }

        super.onStart();
        // Clears the window background so it is not drawn underneath the layout.
        getWindow().setBackgroundDrawable(null);
        
    }

    @Override
    protected void onResume() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityResumed(this);
        }

        // Registration is tied to the main menu, matching the unregistration in onPause; with no
        // main menu none of the handlers below are called.
        if (hasMainMenu) {
            // listen to comm, component, action and dialog events.
            Bus.COMM.register(this, "onInternalEvent", CommFinishedEvent.class);
            Bus.COMPONENT.register(this, "onInternalEvent", ComponentEvent.class, ActionEvent.class);
            Bus.DIALOG.register(this, "onInternalEvent", DialogEvent.class);
        }
        super.onResume();
    }

    /************************************************************************************
     * Handle the internal events.
     *
     * Activities with a main menu register to the Bus in onResume and unregister in onPause.
     ************************************************************************************/

    private int mCountersRequestId = -1;
    /**
     * Each field holds the id of the last request of that kind, and an event is acted on only when
     * its id matches.
     */
    private int mBrowseAnonFeatureRequestId = -1;
    private int mDialogAboutBrowseAnonRequestId = -1;
    private int mDialogTurnOffBrowseAnonRequestId = -1;
    private int mBuyUnlimitedFeatureRequestId = -1;

    /**
     * Handle action complete events.
     *
     * @param ae
     * the incoming action event.
     */
    public void onInternalEventMainThread(final ActionEvent ae) {
        Timber.i(ae.toString());

        // Once a browse-anonymously switch or an unlimited purchase completes, the menu is rebuilt
        // so the toggle and unlimited entries show the new settings.
        if (ae.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {

            boolean doUpdatePopularity = false;
            if (mBrowseAnonFeatureRequestId == ae.requestId) {
                doUpdatePopularity = true;
                // The id is cleared so a repeated event with the same id causes no second rebuild.
                mBrowseAnonFeatureRequestId = 0;
            }

            if (mBuyUnlimitedFeatureRequestId == ae.requestId) {
                doUpdatePopularity = true;
                mBuyUnlimitedFeatureRequestId = 0;
            }

            if (doUpdatePopularity && hasMainMenu) {
                createMenuItems();
            }
        }
    }

    /**
     * Handle the componentEvents, created from user interactions in the navigation views.
     *
     * @param ce
     *            (componentEvent) The incoming event.
     */
    public void onInternalEventMainThread(final ComponentEvent ce) {
        Timber.i(ce.toString());

        // Only events raised by the drawer or the side layout are handled.
        boolean fromNavController = ce.componentClass.equals(NavDrawer.class) || ce.componentClass.equals(NavSideLayout.class);

        // browse anonymously toggle is pressed.
        if (fromNavController && ce.action.equals(ComponentEvent.Action.TOGGLE_ANON)) {
            // On free Twoo, only turning browse anonymously on asks first; turning it off goes
            // straight to the request.
            if (state.getUserSettings().isFreeTwooEnabled() && !state.getUserSettings().getBrowseanonymously()) {
                // show message before enabling browse anon

                mDialogAboutBrowseAnonRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mDialogAboutBrowseAnonRequestId,
                        R.string.dialog_browseanon_title,
                        Sentence.get(R.string.dialog_browseanon_body),
                        R.string.ok_button,
                        R.string.cancel_button,
                        R.drawable.navicon_browseanonymously);
            } else {
                // dialog is not needed. Go forward and disable/enable feature.

                mBrowseAnonFeatureRequestId = IntentHelper.generateServiceRequestId();

                ActionFragment.makeRequest(
                        mBrowseAnonFeatureRequestId, /* unique requestId */
                        new SwitchBrowseAnonState(state, !state.getUserSettings().getBrowseanonymously()));
            }
        }

        // visitors list is opened
        if (fromNavController && ce.action.equals(ComponentEvent.Action.OPEN_VISITORS)) {
            // On free Twoo with browse anonymously on, the dialog offers to turn it off; accepting
            // it switches the setting but does not open the visitors list.
            if (state.getUserSettings().isFreeTwooEnabled() && state.getUserSettings().getBrowseanonymously()) {
                // show message before opening visitors list

                mDialogTurnOffBrowseAnonRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mDialogTurnOffBrowseAnonRequestId,
                        R.string.dialog_browseanon_vistoraccess_title,
                        Sentence.get(R.string.dialog_browseanon_vistoraccess_body),
                        R.string.general_turn_off_browseanon,
                        R.string.cancel_button,
                        R.drawable.navicon_browseanonymously);
            } else {
                // dialog is not needed. Go forward to visitors list.

                // Close the drawer before opening the visitors list
                if (hasDrawer) {
                    navDrawer.closeDrawers();
                }

                LaunchHelper.launchIntent(this, IntentHelper.getIntentVisitors(this));
            }
        }

        // messages list is opened
        if (fromNavController && ce.action.equals(ComponentEvent.Action.OPEN_INBOX)) {
            // A pending timeout screen replaces the inbox, and its display is reported to the
            // server.
            Intent intent = IntentHelper.checkForTimeout(this, state, true);
            if (intent == null) {
                intent = IntentHelper.getIntentInbox(this);
            } else {
                // Report that the timeout was shown at a chat attempt.
                Requestor.send(this, new TimeoutShownAtChatAttemptRequest());
            }

            LaunchHelper.launchIntent(this, intent);
        }

        if (fromNavController && ce.action.equals(ComponentEvent.Action.BUY_UNLIMITED)) {
            // start buying unlimited.
            mBuyUnlimitedFeatureRequestId = IntentHelper.generateServiceRequestId();

            ActionFragment.makeRequest(mBuyUnlimitedFeatureRequestId, new BuyUnlimited(state));
        }
    }

    /**
     * Handle the DialogEvent, when a user pressed positive on the DialogFragment
     * @param de
     *     (dialogEvent) The incoming event.
     */
    public void onInternalEventMainThread(final DialogEvent de) {
        // Both dialogs lead to the same switch, and the new value is the negation of the setting
        // at the moment the dialog is accepted.
        if ((de.requestId == mDialogAboutBrowseAnonRequestId || de.requestId == mDialogTurnOffBrowseAnonRequestId) &&
                de.action.equals(DialogEvent.Action.POSITIVE)) {
            // dialog is accepted. So, go forward and disable/enable feature.

            mBrowseAnonFeatureRequestId = IntentHelper.generateServiceRequestId();

            ActionFragment.makeRequest(
                    mBrowseAnonFeatureRequestId, /* unique requestId */
                    new SwitchBrowseAnonState(state, !state.getUserSettings().getBrowseanonymously()));
        }
    }

    /**
     * Handle the communication events, here the menu counters.
     *
     * @param cf
     *            The incoming communication event.
     */
    public void onInternalEventMainThread(CommFinishedEvent cf) {
        Timber.i(cf.toString());
        // Only the counter request this activity sent triggers a rebuild; the id is then cleared
        // so a repeated event is ignored.
        if (cf.requestId == mCountersRequestId) {
            mCountersRequestId = 0;
            if (hasMainMenu) {
                createMenuItems();
            }
            updateHomeIcon();
        }

    }

    /**
     * Update the actionbar icon.
     */
    public void updateHomeIcon() {
        if (hasMainMenu) {
            int newCounts = CounterUtil.getNewCount(this, getState());
            // A badged icon is built only when there are new items; otherwise the plain icon is
            // set.
            if (newCounts > 0) {
                getSupportActionBar().setIcon(CounterUtil.createHomeIcon(this, 2130837594, newCounts));
            } else {
                getSupportActionBar().setIcon(2130838106);
            }
        }
    }

    /**
     * Do server requests to get the latest counters for the drawer menu.
     * Timeout logic present to avoid unnecessary requests.
     */
    protected void checkForNewCounters() {
        // Preferences are kept per user, so each account has its own throttle.
        Preference prefs = new Preference(this, state.getCurrentUser().getUserid());
        // Counters are fetched at most once every 10 seconds: after a fetch at 100000 ms, the next
        // is allowed only after 110000 ms. The time is stored before sending, so a failed request
        // still starts the wait.
        if (prefs.get("com.quarenor.preferences.LAST_GET_MENU_COUNTERS", 0L) + 1000 * 10 < System.currentTimeMillis()) {
            prefs.put("com.quarenor.preferences.LAST_GET_MENU_COUNTERS", System.currentTimeMillis());
            mCountersRequestId = Requestor.send(this, new CounterRequest());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivitySaveInstanceState(this, outState);
        }
        // save the Icepick state
        Icepick.saveInstanceState(this, outState);
        // call superclass
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityPaused(this);
        }
        if (hasMainMenu) {
            // stop listening to the events.
            Bus.COMM.unregister(this);
            Bus.COMPONENT.unregister(this);
            Bus.DIALOG.unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStopped(this);
        }
        super.onStop();
    }

    /**
     * Built on first use and kept, so onCreate and any later caller share one component per
     * activity instance.
     */
    public ActivityComponent getComponent() {
        if(component == null) {
            component = ActivityComponent.Initializer.init(this);
        }
        return component;
    }

    public State getState() {
        return state;
    }
}
