/*
 * Steps a tablet user through a list of profiles held in a cursor, one profile at a time. onCreate
 * reads the optional pager and browsing mode from the intent. Registering to the bus restarts the
 * loader, whose content URI and columns depend on the mode, and onLoadFinished places the cursor
 * at the current index and loads that profile. Next and previous clicks go through checkMove,
 * which adds visitor-specific checks, then move, which shifts cursor and mCurrentPosition together
 * and calls loadUserData. That method requests the current profile, prefetches neighbours and, at
 * the last row, asks for the next page, whose reply onEventMainThread matches by request id.
 */
package com.quarenor.ui.activities;

import com.quarenor.ui.helper.IntentHelper;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.View;
import android.widget.ImageView;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.Rules;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.FavoritesSearchExecutor;
import com.quarenor.system.api.executor.ILikeSearchExecutor;
import com.quarenor.system.api.executor.LikesMeSearchExecutor;
import com.quarenor.system.api.executor.LoadUserExecutor;
import com.quarenor.system.api.executor.MyMatchesSearchExecutor;
import com.quarenor.system.api.executor.SearchExecutor;
import com.quarenor.system.api.executor.VisitorsSearchExecutor;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.ui.base.AbstractTabletProfileActivity;
import com.quarenor.ui.custom.ActionPage;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.profile.OtherUserProfileFragment;
import com.quarenor.ui.qa.OtherUserQAFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Main activity for browsing on Tablets. Shows different fragments, has a "next and previous" button for browsing, and a pager that loads new content automatically
 *
 */
@EActivity
public class BrowsingTabletActivity extends AbstractTabletProfileActivity implements LoaderManager.LoaderCallbacks<Cursor>, ActionPage.ActionPageClicker {

    // Cursor IDs
    private static final int PROFILES_CURSOR_LOADER = 1025;

    // Extras, passed when starting this activity
    public static final String EXTRA_PAGER = "com.quarenor.extra.EXTRA_PAGER";
    /**
     * Start row index, read in onLoadFinished only while mCurrentPosition is still null; it
     * defaults to 0.
     */
    public static final String EXTRA_PROFILE_INDEX = "com.quarenor.extra.EXTRA_PROFILE_INDEX";
    public static final String EXTRA_MODE = "com.quarenor.extra.EXTRA_MODE";
    
    // Next & previous button
    @ViewById(R.id.their_profile_next)
    ImageView mNext;
    @ViewById(R.id.their_profile_previous)
    ImageView mPrevious;


    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";
    public SpotlightFragment mSpotlightFragment;

    public final String mTheirProfileHeaderFragmentTag = "TheirProfileHeaderFragmentTag";
    public ProfileHeaderView mTheirProfileHeaderFragment;
    
    public final String mOtherUserQAFragmentTag = "OtherUserQAFragment";
    public OtherUserQAFragment mOtherUserQAFragment;
    
    public final String mInfoFragmentTag = "InfoFragmentTag";
    
    
    private OtherUserProfileFragment mOtherUserProfileFragment;

    // Cursor handling
    private Cursor mSearchCursor;
    
    /**
     * Stays null when no EXTRA_PAGER was passed; then reply page counts are not recorded and the
     * page number is not advanced.
     */
    private Pager mSearchPager;
    /**
     * SEARCH is used when the intent carries no EXTRA_MODE.
     */
    private BrowsingMode mBrowsingMode = BrowsingMode.SEARCH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMainContentView(R.layout.activity_profile_tablet);
        if (getIntent().hasExtra(EXTRA_PAGER)) {
            mSearchPager = (Pager) getIntent().getSerializableExtra(EXTRA_PAGER);
        }

        if (getIntent().hasExtra(EXTRA_MODE)) {
            // The extra must be the exact name of a BrowsingMode constant, otherwise valueOf
            // throws IllegalArgumentException.
            mBrowsingMode = BrowsingMode.valueOf(getIntent().getStringExtra(EXTRA_MODE));
        }
    }

    @AfterViews
    public void onComplete() {
        mResultFooter.setVisibility(View.VISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mPrevious.setVisibility(View.VISIBLE);
    }

    /**
     * Writes "current of total" into the footer. Current is 1-based, so row 0 shows as 1. Total
     * comes from the user counter that matches the mode; FAVORITES and YOUR_FAVORITES share one
     * counter.
     */
    public void fillfooter() {
        //result footer
        HashMap<String, Object> replacerMap = new HashMap<String, Object>();
        replacerMap.put("current", mCurrentPosition + 1);
        mResultFooter.setVisibility(View.VISIBLE);
        switch (mBrowsingMode) {
            case ILIKE:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getWhoilike().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_search).put(replacerMap).format());
                break;
            case VISITORS:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getVisitors().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_visitors).put(replacerMap).format());
                break;
            case MATCHES:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getMatches().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_mymatches).put(replacerMap).format());
                break;
            case FAVORITES:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getFavorites().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_favourites).put(replacerMap).format());
                break;
            case YOUR_FAVORITES:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getFavorites().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_favourites).put(replacerMap).format());                
                break;
            case LIKESME:
                replacerMap.put("total", StateMachine.get(State.class).getUserCounters().getWholikesme().getCounter());
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_wholikesme).put(replacerMap).format());
                break;                
            case SEARCH:
                //combine both queries
                int total = (Integer) StateMachine.get(State.class).getFromDump("totalsearch");
                total += (Integer) StateMachine.get(State.class).getFromDump("aroundsearch");
                replacerMap.put("total", total);
                mResultFooter.setText(Sentence.from(R.string.their_profile_footer_search).put(replacerMap).format());
                break;
            default:
                mResultFooter.setVisibility(View.GONE); // Special views (like about, spotlight .. ) dont need a counter
                break;
        }

    }

    @Click(R.id.their_profile_next)
    public void onClickNext() {
        resetQAFragment();
        checkMove(true); // Forward
    }

    @Click(R.id.their_profile_previous)
    public void onClickPrevious() {
        resetQAFragment();
        checkMove(false); // Backward
    }

    
    // ****************** HANDLING OF THE BUS ******************

    @Override
    public void registerToEventBus() {
        super.registerToEventBus();
        // Restarting rather than init forces a fresh cursor for the current mode each time the
        // activity registers again.
        getSupportLoaderManager().restartLoader(PROFILES_CURSOR_LOADER, null, this);
    }

    @Override
    public void unRegisterFromEventBus() {
        super.unRegisterFromEventBus();
        getSupportLoaderManager().destroyLoader(PROFILES_CURSOR_LOADER);
        // The loading flag lives on the shared enum constant. Clearing it here keeps an unanswered
        // page request from making move() ignore forward clicks at the last row after the activity
        // comes back.
        mBrowsingMode.setIsLoadingMore(false);
    }

    @Override
    public void onEventMainThread(CommFinishedEvent event) {
        super.onEventMainThread(event);
        // Check, if it is a search result
        if (event.requestId == mPaginatedSearchRequestId) {

            // No more searches executing here
            mPaginatedSearchRequestId = 0;
            // The reply bundle's count becomes the pager's last page count. Clearing the flag
            // below lets the next forward click at the last row go through.
            int count = event.bundle.getInt("count");
            if (mSearchPager != null) {
                mSearchPager.setLastPageCount(count);
            } 
                        
            if (mBrowsingMode.isIsLoadingMore()) {
                mBrowsingMode.setIsLoadingMore(false);
            }
        }

        // After a block reply, the view advances as if Next had been pressed.
        if (event.requestId == mBlockUserRequestId) {
            checkMove(true);
        }

    }
    
    // ****************** DIFFERENT BROWSER ******************
    

    private void seek(boolean ahead, boolean forward) {
        // seek(true, d) steps one row in direction d, and seek(false, d) steps the opposite way.
        // Calling them as a pair peeks at the neighbouring row and leaves the cursor where it was;
        // stepping past an end and back also returns to the end row.
        if (ahead) {
            if (forward) {
                mSearchCursor.moveToNext();
            } else {
                mSearchCursor.moveToPrevious();
            }
        } else {
            if (forward) {
                mSearchCursor.moveToPrevious();
            } else {
                mSearchCursor.moveToNext();
            }
        }
    }

    /**
     * newPos is the target index, for example 4 becomes 5 forward or 3 backward. Every mode except
     * VISITORS simply calls move().
     */
    private void checkMove(boolean forward) {
        int newPos = mCurrentPosition;
        if (forward) {
            newPos++;
        } else {
            newPos--;
        }

        // Handle special cases per browsing mode
        switch (mBrowsingMode) {
            case VISITORS:

                // first check if we can set anything at all
                Action.Name action = Action.Name.VISITORS;
                Rules rules = StateMachine.get(State.class).getUserSettings().getRules();
                seek(true, forward);
                // Reads isanon from the neighbouring row, or 0 when that peek fell off either end.
                // Only the VISITORS projection has this column.
                int isAnon = mSearchCursor.isAfterLast() || mSearchCursor.isBeforeFirst() ? 0 : mSearchCursor.getInt(mSearchCursor.getColumnIndex("isanon"));
                seek(false, forward);
                // With 10 rows, moving forward from 9 gives newPos 10, equal to the count, so the
                // move goes backward instead. This branch does not end the case: the restriction
                // check below still runs with the old newPos.
                if (isAnon == 1) {

                    // anon, but we are at the border of first || last..
                    if (newPos == 0 || mSearchCursor.getCount() == newPos) {

                        // we can step back with impunity
                        move(!forward);
                    } else {

                        // move on in the direction we are trying to..we will find a visible someday
                        move(forward);
                    }
                }

                // ok, are we even limited?
                int blur = rules.getRuleFor(action).getUnblurredUsers();
                // An unblurred-users value of -1 means no limit. With a restriction other than
                // none and a limit of 3, targets 0 to 2 move normally and target 3 or beyond takes
                // the branch below.
                boolean isRestricted = !rules.getRuleFor(action).getRestriction().equals(Rule.Restriction.none.name());
                if (isRestricted && blur != -1 && blur <= newPos) {

                    // we are restricted
                    // is there anyone we can steal a blurr from.

                    seek(true, forward);
                    // Past the last row there is no one to take a blur from, so nothing moves.
                    if (mSearchCursor.isAfterLast() || mSearchCursor.isBeforeFirst()) {
                        seek(false, forward);
                        break;
                    }
                    // Indexes follow the VISITORS projection: 2 is avatar_blur and 3 is gender,
                    // read from the peeked row.
                    String avatarurl = mSearchCursor.getString(2);
                    String gender = mSearchCursor.getString(3);
                    if (avatarurl == null) {
                        avatarurl = mSearchCursor.getString(3);
                    }
                    // The cursor goes back to the current row before the request. This branch
                    // moves nothing, so the cursor and mCurrentPosition stay unchanged.
                    seek(false, forward);
                    // ok..desperate times need desperate measures
                    ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseVisitors(StateMachine.get(State.class), gender, avatarurl));

                } else {
                    move(forward);
                }
                break;
            default:
                // Any default handling (For most/almost all of the browsing modes)
                move(forward);
                break;

        }
    }

    /**
     * The cursor and mCurrentPosition must change together, because onLoadFinished later
     * repositions a new cursor by that index. With a null cursor only the buttons and footer are
     * refreshed.
     */
    private void move(boolean forward) {
        if (mSearchCursor != null) {
            if (forward) {
                if (mSearchCursor.isLast()) {
                    // Check if it is already 'loading more' - ignore user-action
                    if (!mBrowsingMode.isIsLoadingMore()) {
                        // This steps past the last loaded row, so the cursor sits after last and
                        // no profile is requested. onLoadFinished will move the next cursor to
                        // this index.
                        mCurrentPosition++;
                        mSearchCursor.moveToNext();
                        supportInvalidateOptionsMenu();
                    }
                } else if (!mSearchCursor.isLast()) {
                    mCurrentPosition++;
                    mSearchCursor.moveToNext();
                    loadUserData(true, true);
                }
            } else if (!mSearchCursor.isFirst()) {
                mCurrentPosition--;
                mSearchCursor.moveToPrevious();
                loadUserData(true, false);
            }
        }

        // Next and previous buttons
        if (mCurrentPosition == 0) {
            mPrevious.setVisibility(View.INVISIBLE);
        } else {
            mPrevious.setVisibility(View.VISIBLE);
        }
        fillfooter();
    }

    /**
     * Without a direction, neighbours on both sides are prefetched.
     */
    @Override
    public void loadUserData() {
        loadUserData(false, false);
    }

    /**
     * Needs a cursor, so it runs only after onLoadFinished. It does nothing when the cursor is
     * past the end. Column 1 is userid in every projection, and the current request id is kept so
     * that its reply can be told apart.
     */
    public void loadUserData(boolean hasdirection, boolean forward) {
        if (!mSearchCursor.isAfterLast()) {
            // Update the title while the user loads
            getSupportActionBar().setTitle(R.string.loading);
            mCurrentProfileRequestId = Apihelper.sendCallToService(this, new LoadUserExecutor(mSearchCursor.getString(1),
                    mBrowsingMode == BrowsingMode.SPOTLIGHT, false));
            mIsLoadingAProfile = true;
            // load other ones while we are at it.
            // there is a next one and we the we are moving forward or there is no  direction
            boolean next = false;
            boolean previous = false;
            // Moving forward never prefetches the previous row, and moving backward never
            // prefetches the next. For example, moving forward onto row 5 of 10 prefetches only
            // row 6.
            if (hasdirection) {
                // backward with more to go back
                previous = !mSearchCursor.isFirst() && !forward;
            } else {
                // not fixed direction, then if we can go back we should
                previous = !mSearchCursor.isFirst();
            }
            if (previous) {
                // Each prefetch steps to the neighbour and straight back, so the cursor ends on
                // the current row.
                mSearchCursor.moveToPrevious();
                Apihelper.sendCallToService(this, new LoadUserExecutor(mSearchCursor.getString(1),
                        mBrowsingMode == BrowsingMode.SPOTLIGHT, true));
                mSearchCursor.moveToNext();
            }
            if (hasdirection) {
                next = !mSearchCursor.isLast() && forward;
            } else {
                next = !mSearchCursor.isLast();
            }
            if (next) {
                mSearchCursor.moveToNext();
                Apihelper.sendCallToService(this, new LoadUserExecutor(mSearchCursor.getString(1),
                        mBrowsingMode == BrowsingMode.SPOTLIGHT, true));
                mSearchCursor.moveToPrevious();

            } else if (mSearchCursor.isLast() && !mBrowsingMode.equals(BrowsingMode.SPOTLIGHT)) {
                // we are at the end

                // Load next page if possible. Spotlight doesn't do that
                if (mSearchPager != null) {
                    // The page is advanced before the executor is built, so the request asks for
                    // the following page.
                    mSearchPager.nextPage();
                }
                // The stored id is what onEventMainThread compares against to record the page
                // count. SPOTLIGHT never reaches here, and SEARCH and any other mode use the
                // filter-based search.
                switch (mBrowsingMode) {
                    case ILIKE:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new ILikeSearchExecutor(mSearchPager));
                        break;
                    case MATCHES:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new MyMatchesSearchExecutor(mSearchPager));
                        break;
                    case VISITORS:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new VisitorsSearchExecutor(mSearchPager));
                        break;
                    case LIKESME:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new LikesMeSearchExecutor(mSearchPager));
                        break;                        
                    case YOUR_FAVORITES:
                    case FAVORITES:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new FavoritesSearchExecutor(mSearchPager,false));
                        break;
                    default:
                        mPaginatedSearchRequestId = Apihelper.sendCallToService(this, new SearchExecutor(mSearchPager, StateMachine.get(State.class).getUserFilter()));
                        break;
                }

                // The flag lives on the enum constant, so every user of this mode sees it. It
                // stays set until the paginated reply clears it or the activity unregisters.
                mBrowsingMode.setIsLoadingMore(true);
            }
        }
    }

    // ****************** CURSOR HANDLING ******************
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Only one loader exists, so the id is ignored. Every projection has userid at index 1 for
        // loadUserData. Only VISITORS adds avatar_blur, gender and isanon, which checkMove reads
        // by index and name.
        CursorLoader cursorLoader;
        switch (mBrowsingMode) {
            case ILIKE:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESILIKE_URI, new String[] { "_id", "userid" }, null, null, null);
                break;
            case MATCHES:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESMATCHES_URI, new String[] { "_id", "userid" }, null, null, null);
                break;
            case VISITORS:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESVISITOR_URI, new String[] { "_id", "userid", "avatar_blur",
                        "gender", "isanon" }, null, null, null);
                break;
            case SPOTLIGHT:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESSPOTLIGHT_URI, new String[] { "_id", "userid" }, null, null, null);
                break;
            case YOUR_FAVORITES:
            case FAVORITES:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESFAVOURITES_URI, new String[] { "_id", "userid" }, null, null, null);
                break;
            case LIKESME:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESLIKESME_URI, new String[] { "_id", "userid" }, null, null, null);
                break;                
            case SEARCH:
            default:
                cursorLoader = new CursorLoader(this, TwooContentProvider.PROFILESSEARCH_URI, new String[] { "_id", "userid"}, null, null, null);
                break;
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        if (mSearchCursor != null) {
            mSearchCursor.close();
        }

        // From here on the new cursor holds all row reads and moves, including the reads made
        // during checkMove and loadUserData.
        mSearchCursor = cursor;

        // mCurrentPosition is null only before the first load, so later reloads keep the row the
        // user reached instead of the intent's start index.
        if( mCurrentPosition == null ){
            mCurrentPosition = getIntent().getExtras().getInt(EXTRA_PROFILE_INDEX, 0);
        }
        if (mCurrentPosition == 0) {
            mPrevious.setVisibility(View.INVISIBLE);
        } else {
            mPrevious.setVisibility(View.VISIBLE);
        }
        // If the index is at or beyond the row count, the cursor lands after last and loadUserData
        // requests nothing.
        mSearchCursor.moveToPosition(mCurrentPosition);
        fillfooter();
        loadUserData();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Until the next onLoadFinished, move() only refreshes the buttons and footer, and
        // loadUserData must not be called.
        mSearchCursor = null;
        mIsLoadingAProfile = true;
    }

    /**
     * Clicks on the action page are ignored in this activity.
     */
    @Override
    public void onActionButtonClick() {
    }
}
