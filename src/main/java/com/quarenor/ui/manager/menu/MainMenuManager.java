/*
 * Builds and drives the app's side navigation menu, which is a sliding drawer on phones and a
 * sliding pane on tablets, chosen by the build flag. setup() must run after the activity's content
 * view is set: it finds the drawer container, inflates the menu rows and creates one view holder
 * per menu key in mItems. Every other method reads mItems by key. Counter badges come from a
 * counter request sent to the API helper; the reply is recognised in onEventMainThread by its
 * request id, and the rows are then refreshed from the shared State. The browse-anonymously row
 * posts a SwitchBrowseAnonState action on the component bus and updates its checkbox when a
 * matching ACTION_COMPLETED event arrives, so registerToEventBus() has to be called for either
 * update to reach the menu.
 */
package com.quarenor.ui.manager.menu;

import android.content.Intent;
import android.graphics.Typeface;
import androidx.fragment.app.FragmentManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.storage.preference.UserPreference;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.CounterEntry;
import com.quarenor.model.data.Counters;
import com.quarenor.system.action.actions.SwitchBrowseAnonState;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.CounterExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooMainActivity;
import com.quarenor.ui.custom.RibbonLayout;
import com.quarenor.ui.custom.actionbar.ActionBarDrawerToggle;
import com.quarenor.ui.helper.IntentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MainMenuManager {

    /**
     * Caches the sub-views of one menu row, which views are looked up may be null when a row's
     * layout lacks them, along with flags read by the slide animation and the intent a click
     * launches; a null intentToLaunch marks a header or toggle row.
     */
    static class MenuItemViewHolder {
        TextView  title;
        ImageView avatar;
        View      item;
        TextView  countertext;
        CheckBox  toggle;
        ImageView newactivity;
        boolean   isVisible;
        boolean   hasnewactivity;
        boolean   istoggle;
        Intent    intentToLaunch;
    }

    /**
     * Menu keys: each one is compared against the menu item list in the user settings, so it must
     * match those strings exactly, and it also keys mItems.
     */
    public static        String               BOOST_PROFILE   = "boost";
    public static        String               MY_PROFILE      = "myProfile";
    public static        String               SEARCH          = "search";
    public static        String               CONNECT         = "connectWithFriends";
    public static        String               PLAYGAMES       = "discover";

    /**
     * Keys containing "internal_" are category headers; fillMenu always adds them to the visible
     * set when the settings supply their own list.
     */
    public static        String               ACTIVITY_HEADER = "internal_activity";
    public static        String               MESSAGES        = "messagesCounter";
    public static        String               VISITORS        = "visitorsCounter";
    public static        String               WHOLIKESME      = "whoLikesMeCounter";
    public static        String               WHOILIKE        = "whoILikeCounter";
    public static        String               WHOIKNOW        = "whoIKnowCounter";
    public static        String               FAVORITES       = "favoritesCounter";
    public static        String               MY_MATCHES      = "matchesCounter";
    public static        String               ACCOUNT_HEADER  = "internal_account";
    public static        String               ANONYMOUS       = "toggleBrowseAnon";
    public static        String               SETTINGS        = "settings";
    public static        String               LOG_OUT         = "logOut";

    private              DrawerLayout         mPhoneDrawer;
    private              RibbonLayout         mTabletDrawer;
    private              ViewGroup            mMenuContainer;
    private              ActionBarDrawerToggle mDrawerToggle;
    /**
     * Holds one holder per menu key, including hidden rows, filled by fillMenu; the init, update
     * and slide methods look keys up here without null checks.
     */
    private              HashMap<String, MenuItemViewHolder> mItems;
    /**
     * Holds every key in the constructor's fixed order; it serves as the visible set when the
     * settings give no list and as the source of the header keys.
     */
    private              ArrayList<String> mAllItems;

    private              AppCompatActivity mActivity;

    /**
     * Holds the id of the pending counter request, or 0 when none is pending; a reply is acted on
     * only when its id matches, and matching resets it to 0 so a repeated event is ignored.
     */
    private              int mCountersRequestId;
    /**
     * Works the same way for the browse-anonymously action: it is set when the switch is requested
     * and cleared when the completed event with that id arrives.
     */
    private              int mBrowseAnonFeatureRequestId;


    /**
     * Only stores the activity and the key list; no views are touched until setup() runs.
     */
    public MainMenuManager(AppCompatActivity activity) {
        mActivity = activity;

        mItems = new HashMap<>();

        mAllItems = new ArrayList<>();
        mAllItems.add(BOOST_PROFILE);
        mAllItems.add(MY_PROFILE);
        mAllItems.add(SEARCH);
        mAllItems.add(CONNECT);
        mAllItems.add(PLAYGAMES);
        mAllItems.add(ACTIVITY_HEADER);
        mAllItems.add(MESSAGES);
        mAllItems.add(VISITORS);
        mAllItems.add(WHOLIKESME);
        mAllItems.add(WHOILIKE);
        mAllItems.add(WHOIKNOW);
        mAllItems.add(FAVORITES);
        mAllItems.add(MY_MATCHES);
        mAllItems.add(ACCOUNT_HEADER);
        mAllItems.add(ANONYMOUS);
        mAllItems.add(SETTINGS);
        mAllItems.add(LOG_OUT);
    }

    /**
     * Events are delivered to the onEventMainThread overloads below; pair every call with
     * unRegisterFromEventBus so the bus does not keep delivering to a manager whose activity has
     * gone.
     */
    public void registerToEventBus() {
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ActionEvent.class);
    }

    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    /**
     * Call after setMainContentView, because both branches look up R.id.panecontainer in the
     * activity's current layout.
     */
    public void setup() {
        // The anonymous toggle forwards drawer slide progress to onSlideOffsetChange so the
        // headers and dots fade together with the drawer, and refreshes counters each time the
        // drawer opens; state changes and closing are ignored.
        mDrawerToggle = new ActionBarDrawerToggle(mActivity,
                                                  R.drawable.ic_drawer,
                                                  R.string.ok_button,
                                                  R.string.cancel_button) {
            @Override
            public void slide(View panel, float slideOffset) { MainMenuManager.this.onSlideOffsetChange(slideOffset); }

            @Override
            public void stateChanged(int newState) {}

            @Override
            public void open(View panel) { MainMenuManager.this.checkForNewCounters(); }

            @Override
            public void close(View panel) {}
        };

        // IS_TABLET is a build-time flag, so a given build uses only one of mTabletDrawer or
        // mPhoneDrawer, and the other stays null for the life of the manager.
        if (BuildConfig.IS_TABLET) {
            try {
                mTabletDrawer = (RibbonLayout) mActivity.findViewById(R.id.panecontainer);
                // Both fade colours are set to 0, so neither the sliding pane nor the content it
                // covers is tinted while the pane moves.
                mTabletDrawer.setSliderFadeColor(0);
                mTabletDrawer.setCoveredFadeColor(0);
                mTabletDrawer.setPanelSlideListener(mDrawerToggle);
                mDrawerToggle.setLayout(mTabletDrawer);
                mMenuContainer = (ViewGroup) mTabletDrawer.findViewById(R.id.mainmenu);
                LayoutInflater.from(mActivity).inflate(R.layout.menu_tablet, mMenuContainer, true);
            } catch (NullPointerException npe) {
                // A NullPointerException here means panecontainer was not found, which happens
                // when setup runs before the layout is set, so it is rethrown with that
                // explanation.
                throw new RuntimeException("You should set up the tablet menu after inflating your activity...");
            }
        } else { // Phone
            try {
                mPhoneDrawer = (DrawerLayout) mActivity.findViewById(R.id.panecontainer);
                mPhoneDrawer.setDrawerListener(mDrawerToggle);
                // The menu is inflated straight into the container found inside the drawer, so the
                // rows exist before fillMenu looks them up by id.
                mPhoneDrawer.setFocusableInTouchMode(false);
                mDrawerToggle.setLayout(mPhoneDrawer);
                mMenuContainer = (ViewGroup) mPhoneDrawer.findViewById(R.id.mainmenu);
                LayoutInflater.from(mActivity).inflate(R.layout.menu_phone, mMenuContainer, true);
            } catch (NullPointerException npe) {
                throw new RuntimeException("You should set up the phone menu after inflating your activity...");
            }
        }

        // The drawer indicator is shown only when the fragment back stack is empty; with any entry
        // pushed the toggle shows its other state instead, and it switches back when the stack is
        // empty again.
        mActivity.getSupportFragmentManager()
                 .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                     @Override
                     public void onBackStackChanged() {
                         int backStackEntryCount = mActivity.getSupportFragmentManager()
                                                            .getBackStackEntryCount();
                         mDrawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
                     }
                 });

        // These checks run after the listener is added but before fillMenu, which would otherwise
        // fail while resolving rows in a missing container.
        if (mMenuContainer == null) {
            throw new RuntimeException("You don't have a menu container declared for this layout!");
        }
        if (!mDrawerToggle.hasLayout()) {
            throw new RuntimeException("The toggler is missing a layout!");
        }

        fillMenu();
    }

    /**
     * Works out which keys are visible, builds a holder for every key, fills the rows, starts a
     * counter request and, in portrait, applies the closed-drawer look.
     */
    private void fillMenu() {
        ArrayList<String> validItems = mAllItems;
        // A null list from the settings keeps the full default set. A non-empty list replaces it,
        // and the two header keys are appended. For example ["search","settings"] becomes search,
        // settings, internal_activity, internal_account, and every other row is set to GONE. A
        // duplicate header key does no harm because only contains() is used.
        if (StateMachine.get(State.class).getUserSettings().getMenuItems() != null) {
            // The settings array is copied into a new ArrayList so the header keys can be appended
            // without touching the array or mAllItems.
            ArrayList<String> menuItemsFromServer = new ArrayList<>(Arrays.asList(StateMachine.get(State.class)
                                                                                              .getUserSettings()
                                                                                              .getMenuItems()));
            if (!menuItemsFromServer.isEmpty()) {
                validItems = menuItemsFromServer;
                // category headers are always shown
                for (String object : mAllItems) {
                    if (object.contains("internal_")) {
                        validItems.add(object);
                    }
                }
            } else {
                validItems = mAllItems;
            }
        }

        // A holder is created for every key whether visible or not, because later code reads each
        // key from mItems without a null check; visibility is applied afterwards in
        // initializeItems.
        mItems.put(BOOST_PROFILE, putHolder(validItems.contains(BOOST_PROFILE),
                                            IntentHelper.getIntentBoostProfile(mActivity),
                                            (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_boostprofile)));
        mItems.put(MY_PROFILE, putHolder(validItems.contains(MY_PROFILE),
                                         IntentHelper.getIntentMyProfile(mActivity),
                                         (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_myprofile)));
        mItems.put(SEARCH, putHolder(validItems.contains(SEARCH),
                                     IntentHelper.getIntentHome(mActivity),
                                     (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_search)));
        mItems.put(PLAYGAMES, putHolder(validItems.contains(PLAYGAMES),
                                        IntentHelper.getIntentToGame(mActivity),
                                        (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_play)));
        mItems.put(CONNECT, putHolder(validItems.contains(CONNECT),
                                      IntentHelper.getIntentAddFriends(mActivity),
                                      (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_invite)));

        // Headers get a null intent and have no toggle, so clicking one does nothing in
        // onListItemClick.
        mItems.put(ACTIVITY_HEADER, putHolder(validItems.contains(ACTIVITY_HEADER),
                                              null,
                                              (ViewGroup) mMenuContainer.findViewById(R.id.menu_category_activity)));
        mItems.put(MESSAGES, putHolder(validItems.contains(MESSAGES),
                                       IntentHelper.getIntentInbox(mActivity),
                                       (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_messages)));
        mItems.put(VISITORS, putHolder(validItems.contains(VISITORS),
                                       IntentHelper.getIntentVisitors(mActivity),
                                       (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_visitors)));
        mItems.put(WHOLIKESME, putHolder(validItems.contains(WHOLIKESME),
                                         IntentHelper.getIntentPeopleWhoLikeMe(mActivity),
                                         (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_likesme)));
        mItems.put(WHOILIKE, putHolder(validItems.contains(WHOILIKE),
                                       IntentHelper.getIntentPeopleWhoILike(mActivity),
                                       (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_ilike)));
        mItems.put(WHOIKNOW, putHolder(validItems.contains(WHOIKNOW),
                                       IntentHelper.getIntentWhoIknow(mActivity),
                                       (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_whoiknow)));
        mItems.put(FAVORITES, putHolder(validItems.contains(FAVORITES),
                                        IntentHelper.getIntentFavorites(mActivity),
                                        (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_favorites)));
        mItems.put(MY_MATCHES, putHolder(validItems.contains(MY_MATCHES),
                                         IntentHelper.getIntentMyMatches(mActivity),
                                         (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_matches)));

        mItems.put(ACCOUNT_HEADER, putHolder(validItems.contains(ACCOUNT_HEADER),
                                             null,
                                             (ViewGroup) mMenuContainer.findViewById(R.id.menu_category_account)));
        // The anonymous row has no intent; its click goes to the toggle branch of onListItemClick
        // instead of starting an activity.
        mItems.put(ANONYMOUS, putHolder(validItems.contains(ANONYMOUS),
                                        null,
                                        (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_anon)));
        mItems.put(SETTINGS, putHolder(validItems.contains(SETTINGS),
                                       IntentHelper.getIntentSettings(mActivity),
                                       (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_settings)));
        mItems.put(LOG_OUT, putHolder(validItems.contains(LOG_OUT),
                                      IntentHelper.getIntentLogout(mActivity),
                                      (ViewGroup) mMenuContainer.findViewById(R.id.menu_item_logout)));

        // Rows are filled first with no counters, so counter text starts hidden; updateCounters
        // then requests fresh numbers, and they are shown when the reply event arrives.
        initializeItems();
        updateCounters();

        // In portrait the drawer starts closed, so applying offset 0 hides the header titles and
        // shows any activity dots, matching what slide callbacks would give.
        if (!UIUtil.isLandscape(mActivity)) {
            onSlideOffsetChange(0.0f);
        }
    }

    /**
     * Throttles counter requests to one per 10 seconds, using a timestamp kept in user
     * preferences. The default of 0 makes the first call always request. For example, a last check
     * at 1,000,000 ms and a current time of 1,005,000 gives 1,010,000, which is not less than
     * 1,005,000, so the cached counters are only remapped.
     */
    protected void checkForNewCounters() {
        long lastCheckedCounters = UserPreference.get("com.quarenor.preferences.LAST_GET_MENU_COUNTERS", 0);

        if (lastCheckedCounters + (10 * 1000) < System.currentTimeMillis()) {
            // The timestamp is stored before the request is sent, so the window runs from when the
            // request went out, not from when it finished.
            UserPreference.store("com.quarenor.preferences.LAST_GET_MENU_COUNTERS", System.currentTimeMillis());
            updateCounters();
        } else {
            mapCountersToItems();
        }
    }

    private void updateCounters() {
        // The returned id is kept so onEventMainThread(CommFinishedEvent) can tell this request's
        // completion apart from other traffic on the COMM bus; a later call replaces the id, so
        // only the most recent request is acted on.
        mCountersRequestId = Apihelper.sendCallToService(mActivity, new CounterExecutor());
    }

    /**
     * Looks up the common sub-view ids inside one row layout. Views the row does not contain stay
     * null, which is why the newactivity and toggle views are null-checked here.
     */
    private MenuItemViewHolder putHolder(boolean isVisible, Intent intent, ViewGroup layout) {
        final MenuItemViewHolder holder = new MenuItemViewHolder();
        holder.title = (TextView) layout.findViewById(R.id.menu_item_title);
        holder.avatar = (ImageView) layout.findViewById(R.id.menu_item_userimage);
        holder.countertext = (TextView) layout.findViewById(R.id.menu_item_counter);
        holder.toggle = (CheckBox) layout.findViewById(R.id.menu_item_toggle);
        holder.newactivity = (ImageView) layout.findViewById(R.id.menu_item_new_activity);
        holder.item = layout;
        holder.isVisible = isVisible;
        // The new-activity dot starts hidden and unflagged; only updateCounterOnItem or the toggle
        // setup turns it on.
        if (holder.newactivity != null) {
            holder.hasnewactivity = false;
            holder.newactivity.setVisibility(View.GONE);
        }
        holder.intentToLaunch = intent;

        // Both the row and its checkbox, when there is one, share the same click handler, so
        // tapping either one has the same effect.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { MainMenuManager.this.onListItemClick(holder); }
        });
        if (holder.toggle != null) {
            holder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { MainMenuManager.this.onListItemClick(holder); }
            });
        }

        return holder;
    }

    /**
     * The browse-anonymously state is read once here and used to set the toggle's first state;
     * later changes come through updateToggleItem.
     */
    private void initializeItems() {
        boolean isAnon = StateMachine.get(State.class).getUserSettings().getBrowseanonymously();

        updateBoostItem();
        initUserItem();
        // Every counter argument is null at this point, which hides the counter text until
        // mapCountersToItems runs with real values.
        initItem(SEARCH, R.string.home_menu_home, R.drawable.icon_menu_search, null);
        initItem(PLAYGAMES, R.string.game_title, R.drawable.menu_icon_games, null);
        initItem(CONNECT, R.string.home_menu_add_friends, R.drawable.menu_icon_addfriends, null);

        initCategory(ACTIVITY_HEADER, R.string.my_activity);
        initItem(MESSAGES,
                 R.string.home_menu_my_messages,
                 R.drawable.icon_menu_messages,
                 null);
        initItem(VISITORS,
                 R.string.home_menu_recent_visitors,
                 R.drawable.icon_menu_recent_visitors,
                 null);
        initItem(WHOLIKESME,
                 R.string.home_menu_who_likes_me,
                 R.drawable.menu_icon_like,
                 null);
        initItem(WHOILIKE,
                 R.string.home_menu_who_i_like,
                 R.drawable.menu_icon_whoilike,
                 null);
        initItem(WHOIKNOW, R.string.home_menu_iknow, R.drawable.menu_icon_addfriends, null);
        initItem(FAVORITES,
                 R.string.home_menu_favorites,
                 R.drawable.menu_icon_favourites,
                 null);
        initItem(MY_MATCHES,
                 R.string.home_menu_my_matches,
                 R.drawable.menu_icon_matches,
                 null);

        initCategory(ACCOUNT_HEADER, R.string.home_menu_account);
        initToggleItem(ANONYMOUS,
                       R.string.home_menu_browseanonymously,
                       R.drawable.menu_icon_anon,
                       isAnon);
        initItem(SETTINGS,
                 R.string.home_menu_settings,
                 R.drawable.icon_menu_settings,
                 null);
        initItem(LOG_OUT, R.string.home_menu_logout, R.drawable.menu_icon_logout, null);
    }

    /**
     * slideOffset runs from 0 (closed) to 1 (open). Header titles use the offset as alpha and
     * become INVISIBLE at exactly 0. Activity dots use 1 minus the offset and become INVISIBLE at
     * exactly 1. At offset 0.25, for example, headers are at 0.25 alpha and dots at 0.75. This
     * needs both header holders, so it can only run after fillMenu.
     */
    protected void onSlideOffsetChange(float slideOffset) {
        MenuItemViewHolder holder = mItems.get(ACTIVITY_HEADER);
        ViewHelper.setAlpha(holder.title, slideOffset);
        holder.title.setVisibility(slideOffset == 0.0f ? View.INVISIBLE : View.VISIBLE);
        MenuItemViewHolder account = mItems.get(ACCOUNT_HEADER);
        ViewHelper.setAlpha(account.title, slideOffset);
        account.title.setVisibility(slideOffset == 0.0f ? View.INVISIBLE : View.VISIBLE);
        for (MenuItemViewHolder viewHolder : mItems.values()) {
            // Toggle rows are included even when their dot is inactive, so the anonymous indicator
            // fades out like the counter dots as the drawer opens.
            if (viewHolder.hasnewactivity || viewHolder.istoggle) {
                ViewHelper.setAlpha(viewHolder.newactivity, 1.0f - slideOffset);
                viewHolder.newactivity.setVisibility(slideOffset == 1.0f
                                                             ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Headers get only their title text; they have no icon or counter, and a hidden header is set
     * to GONE so it takes no space.
     */
    private void initCategory(String menuItem, int id) {
        MenuItemViewHolder holder = mItems.get(menuItem);
        holder.item.setVisibility(holder.isVisible ? View.VISIBLE : View.GONE);
        if (holder.isVisible) {
            holder.title.setText(id);
        }
    }

    /**
     * The avatar thumbnail is loaded through the ImageLoader singleton only when the current user
     * has an avatar; otherwise the image view keeps whatever its layout gives it.
     */
    private void initUserItem() {
        MenuItemViewHolder holder = mItems.get(MY_PROFILE);
        holder.item.setVisibility(holder.isVisible ? View.VISIBLE : View.GONE);
        if (holder.isVisible) {
            holder.title.setText(R.string.home_menu_my_profile);
            if (StateMachine.get(State.class).getCurrentUser().getAvatar() != null) {
                ImageLoader.getInstance()
                           .displayImage(StateMachine.get(State.class)
                                                    .getCurrentUser()
                                                    .getAvatar()
                                                    .getThumbnailUrl(), holder.avatar);
            }
        }
    }

    /**
     * Picks the label suffix and gauge icon from the popularity percentage in inclusive bands: up
     * to 25, up to 50, up to 75, up to 99, and anything above. For example 60 falls in the third
     * band, so it uses the translation stored under 75 and the medium gauge. It runs again after
     * each counter reply, so the gauge tracks fresh popularity.
     */
    private void updateBoostItem() {
        MenuItemViewHolder holder = mItems.get(BOOST_PROFILE);
        holder.item.setVisibility(holder.isVisible ? View.VISIBLE : View.GONE);
        if (holder.isVisible) {
            int mPopularityPercent = StateMachine.get(State.class).getUserCounters().getPopularity();
            if (mPopularityPercent <= 25) {
                // The title is the localized boost label plus a space plus the boost translation
                // for the band's upper bound from the user settings.
                holder.title.setText(Sentence.get(R.string.home_menu_boost_profile) + " " + StateMachine.get(State.class)
                                                                                                         .getUserSettings()
                                                                                                         .getBoost()
                                                                                                         .getTranslations()
                                                                                                         .get(25));
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_gauge_very_low,
                                                                     0,
                                                                     0,
                                                                     0);
            } else if (mPopularityPercent <= 50) {
                holder.title.setText(Sentence.get(R.string.home_menu_boost_profile) + " " + StateMachine.get(State.class)
                                                                                                         .getUserSettings()
                                                                                                         .getBoost()
                                                                                                         .getTranslations()
                                                                                                         .get(50));
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_gauge_low,
                                                                     0,
                                                                     0,
                                                                     0);
            } else if (mPopularityPercent <= 75) {
                holder.title.setText(Sentence.get(R.string.home_menu_boost_profile) + " " + StateMachine.get(State.class)
                                                                                                         .getUserSettings()
                                                                                                         .getBoost()
                                                                                                         .getTranslations()
                                                                                                         .get(75));
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_gauge_medium,
                                                                     0,
                                                                     0,
                                                                     0);
            } else if (mPopularityPercent <= 99) {
                holder.title.setText(Sentence.get(R.string.home_menu_boost_profile) + " " + StateMachine.get(State.class)
                                                                                                         .getUserSettings()
                                                                                                         .getBoost()
                                                                                                         .getTranslations()
                                                                                                         .get(99));
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_gauge_high,
                                                                     0,
                                                                     0,
                                                                     0);
            } else {
                holder.title.setText(Sentence.get(R.string.home_menu_boost_profile) + " " + StateMachine.get(State.class)
                                                                                                         .getUserSettings()
                                                                                                         .getBoost()
                                                                                                         .getTranslations()
                                                                                                         .get(100));
                holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.menu_icon_gauge_very_high,
                                                                     0,
                                                                     0,
                                                                     0);
            }
        }
    }

    /**
     * Visible rows get their text, a left icon and a counter; hidden rows are only set to GONE, so
     * their text and counters are never filled.
     */
    private void initItem(String menuItem, int id, int drawable, CounterEntry counter) {
        MenuItemViewHolder holder = mItems.get(menuItem);
        holder.item.setVisibility(holder.isVisible ? View.VISIBLE : View.GONE);
        if (holder.isVisible) {
            holder.title.setText(id);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            updateCounterOnItem(menuItem, counter);
        }
    }

    /**
     * Counter text is reset to normal weight and grey first, so a row that showed "+N" earlier
     * returns to plain style when it now shows only a recent count.
     */
    private void updateCounterOnItem(String menuItem, CounterEntry counter) {
        MenuItemViewHolder holder = mItems.get(menuItem);
        if (counter != null) {
            holder.countertext.setVisibility(View.VISIBLE);
            holder.countertext.setTypeface(null, Typeface.NORMAL);
            holder.countertext.setTextColor(mActivity.getResources()
                                                     .getColor(R.color.lightGrey));
            // New data beats recent data. newData 3 shows a bold "+3" in the app colour with the
            // dot shown; newData 0 with recent 12 shows a grey "12"; both zero hides the counter.
            if (counter.getNewData() > 0) {
                holder.hasnewactivity = true;
                holder.newactivity.setVisibility(View.VISIBLE);
                holder.countertext.setTypeface(null, Typeface.BOLD);
                holder.countertext.setTextColor(mActivity.getResources()
                                                         .getColor(R.color.appcolor));
                holder.countertext.setText("+" + counter.getNewData());
            } else if (counter.getRecent() > 0) {
                holder.countertext.setText("" + counter.getRecent());
            } else {
                holder.countertext.setVisibility(View.GONE);
            }
        } else {
            holder.countertext.setVisibility(View.GONE);
        }
    }

    /**
     * istoggle marks the row for the slide fade, and hasnewactivity mirrors the active state, so
     * the dot shows the active or inactive image and fades with the drawer.
     */
    private void initToggleItem(String toggleAnon, int id, int drawable, boolean isActive) {
        MenuItemViewHolder holder = mItems.get(toggleAnon);
        holder.item.setVisibility(holder.isVisible ? View.VISIBLE : View.GONE);
        if (holder.isVisible) {
            holder.title.setText(id);
            holder.title.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            holder.toggle.setChecked(isActive);
            holder.istoggle = true;
            holder.hasnewactivity = isActive;
            holder.newactivity.setImageResource(isActive
                                                        ? R.drawable.activity_dot
                                                        : R.drawable.activity_dot_inactive);
        }
    }

    /**
     * Updates only the checkbox and dot and does not check visibility, so it relies on this row's
     * layout having the toggle and dot views.
     */
    private void updateToggleItem(String toggleAnon, boolean isActive) {
        MenuItemViewHolder holder = mItems.get(toggleAnon);
        holder.toggle.setChecked(isActive);
        holder.hasnewactivity = isActive;
        holder.newactivity.setImageResource(isActive
                                                    ? R.drawable.activity_dot
                                                    : R.drawable.activity_dot_inactive);
    }

    /**
     * Every finished call is logged, but only the reply to the latest counter request remaps the
     * counter rows, refreshes the boost gauge and, in TwooMainActivity, asks the activity to
     * update its home icon.
     */
    public void onEventMainThread(CommFinishedEvent commFinishedEvent) {
        Timber.i(commFinishedEvent.toString());

        if (commFinishedEvent.requestId == mCountersRequestId) {
            mCountersRequestId = 0;
            mapCountersToItems();
            updateBoostItem();
            if (mActivity instanceof TwooMainActivity) {
                ((TwooMainActivity) mActivity).updateHomeIcon();
            }
        }
    }

    /**
     * Only completed actions whose id matches the pending anonymous switch change the menu; the
     * toggle is then set from the settings as they stand after the action.
     */
    public void onEventMainThread(ActionEvent actionEvent) {
        if (actionEvent.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            if (mBrowseAnonFeatureRequestId == actionEvent.requestId) {
                mBrowseAnonFeatureRequestId = 0;
                updateToggleItem(ANONYMOUS,
                                 StateMachine.get(State.class)
                                             .getUserSettings()
                                             .getBrowseanonymously());
            }
        }
    }

    /**
     * Reads whatever counters State holds at call time and applies them to the seven counter rows;
     * other rows keep their counter hidden.
     */
    private void mapCountersToItems() {
        Counters allCounters = StateMachine.get(State.class).getUserCounters();

        // updateCounterOnItem does not check visibility, so counters are written to hidden rows as
        // well, which stay GONE.
        updateCounterOnItem(MESSAGES, allCounters.getInbox());
        updateCounterOnItem(VISITORS, allCounters.getVisitors());
        updateCounterOnItem(WHOLIKESME, allCounters.getWholikesme());
        updateCounterOnItem(WHOILIKE, allCounters.getWhoilike());
        updateCounterOnItem(WHOIKNOW, allCounters.getWhoiknow());
        updateCounterOnItem(FAVORITES, allCounters.getFavorites());
        updateCounterOnItem(MY_MATCHES, allCounters.getMatches());
    }

    /**
     * Delegates to the drawer toggle, so it needs setup() to have created mDrawerToggle.
     */
    public void syncState() {
        mDrawerToggle.syncState();
    }

    /**
     * Returns true when the toggle handled the action-bar item, so the caller can skip its own
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    /**
     * Rows with an intent close the menu, start the target activity and finish the current one, so
     * navigating from the menu replaces the current screen instead of adding to the back stack.
     */
    private void onListItemClick(MenuItemViewHolder menuItemViewHolder) {

        if (menuItemViewHolder.intentToLaunch != null) {
            closeMenu();
            mActivity.startActivity(menuItemViewHolder.intentToLaunch);
            mActivity.finish();
        } else if (menuItemViewHolder.toggle != null) {
            // The key is found by scanning mItems for this exact holder; MenuItemViewHolder does
            // not override equals, so this compares by identity.
            for (Map.Entry<String, MenuItemViewHolder> stringMenuItemViewHolderEntry : mItems.entrySet()) {
                if (stringMenuItemViewHolderEntry.getValue().equals(menuItemViewHolder)) {
                    if (stringMenuItemViewHolderEntry.getKey().equals(ANONYMOUS)) {
                        if (mActivity instanceof TwooMainActivity) {
                            // A tap has already flipped the checkbox, so it is reset to the stored
                            // setting first; the checkbox then shows the real state until the
                            // completed event reports the new one.
                            updateToggleItem(ANONYMOUS,
                                             StateMachine.get(State.class)
                                                         .getUserSettings()
                                                         .getBrowseanonymously());
                            // The request carries the inverse of the current setting, and its id
                            // is kept so the completion handler can match it.
                            mBrowseAnonFeatureRequestId = IntentHelper.generateServiceRequestId();
                            Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION,
                                                               new SwitchBrowseAnonState(
                                                                       !StateMachine.get(State.class)
                                                                                    .getUserSettings()
                                                                                    .getBrowseanonymously()),
                                                               mBrowseAnonFeatureRequestId));
                        }
                    }

                    // The scan stops at the first match, since each holder is stored under exactly
                    // one key.
                    break;
                }
            }
        }
    }

    public void setMainContentView(int layoutId) {
        mActivity.setContentView(layoutId);
    }

    /**
     * Picks the phone or tablet layout with the same build flag setup() uses, so the view found as
     * panecontainer matches the drawer type it is cast to.
     */
    public void setMainContentView(int mainContentView, int mainContentViewTablet) {
        if (BuildConfig.IS_TABLET) {
            mActivity.setContentView(mainContentViewTablet);
        } else {
            mActivity.setContentView(mainContentView);
        }
    }

    /**
     * Uses the drawer that matches the build flag, so it requires setup() to have run; phone
     * drawers are asked about the menu container specifically.
     */
    public void toggleMenu() {
        if (BuildConfig.IS_TABLET) {
            if (mTabletDrawer.isOpen()) {
                closeMenu();
            } else {
                openMenu();
            }
        } else {
            if (mPhoneDrawer.isDrawerOpen(mMenuContainer)) {
                closeMenu();
            } else {
                openMenu();
            }
        }
    }

    /**
     * On tablets the pane slides closed with animation; on phones the drawer holding the menu
     * container is closed.
     */
    public void closeMenu() {
        if (BuildConfig.IS_TABLET) {
            mTabletDrawer.smoothSlideClosed();
        } else {
            mPhoneDrawer.closeDrawer(mMenuContainer);
        }
    }

    public void openMenu() {
        if (BuildConfig.IS_TABLET) {
            mTabletDrawer.smoothSlideOpen();
        } else {
            mPhoneDrawer.openDrawer(mMenuContainer);
        }
    }

    /**
     * Reports open state from the same drawer toggleMenu uses, with the same dependency on
     * setup().
     */
    public boolean isMenuVisible() {
        return BuildConfig.IS_TABLET ? mTabletDrawer.isOpen() : mPhoneDrawer.isDrawerOpen(mMenuContainer);
    }

    /**
     * Compares the exact runtime class, so a subclass of objectClass does not count as a match.
     */
    private boolean checkCurrentActivityFor(Class<?> objectClass) {
        return mActivity.getClass().equals(objectClass);
    }
}
