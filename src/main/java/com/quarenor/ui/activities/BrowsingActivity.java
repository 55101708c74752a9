/*
 * Shows one profile at a time from a locally stored list chosen by the browsing mode, and lets the
 * user step through it with previous and next menu items. A CursorLoader supplies the list.
 * onLoadFinished moves the cursor to mCurrentPosition, and loadUser then requests that row's
 * profile and prefetches its neighbours. At the end of the list loadUser asks for another page.
 * Replies arrive as CommFinishedEvents, matched by request id, which bind the profile and refresh
 * the menu. In visitors mode checkMove first peeks at the next row for anonymity and limits, and
 * may start a BrowseVisitors action instead of moving. mCurrentPosition and the cursor's position
 * are always stepped together.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.Rules;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ILikeSearchRequest;
import com.quarenor.system.api.request.LikesMeSearchRequest;
import com.quarenor.system.api.request.LoadUserRequest;
import com.quarenor.system.api.request.MyMatchesSearchRequest;
import com.quarenor.system.api.request.SearchRequest;
import com.quarenor.system.api.request.VisitRequest;
import com.quarenor.system.api.request.VisitorsSearchRequest;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.system.storage.sql.profilesilike.ProfilesilikeColumns;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeColumns;
import com.quarenor.system.storage.sql.profilesmatches.ProfilesmatchesColumns;
import com.quarenor.system.storage.sql.profilessearch.ProfilessearchColumns;
import com.quarenor.system.storage.sql.profilesspotlight.ProfilesspotlightColumns;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorColumns;
import com.quarenor.ui.base.AbstractProfileActivity;
import com.quarenor.ui.helper.IntentHelper;

public class BrowsingActivity extends AbstractProfileActivity implements LoaderManager.LoaderCallbacks<Cursor>
{

	/**
	 * Intent extras: EXTRA_PAGER is a serializable Pager, EXTRA_MODE is a BrowsingMode constant
	 * name, EXTRA_FILTER is a boolean, and EXTRA_PROFILE_INDEX is the starting row read in
	 * onLoadFinished.
	 */
	public static final String EXTRA_PAGER = "com.quarenor.extra.EXTRA_PAGER";
	public static final String EXTRA_PROFILE_INDEX = "com.quarenor.extra.EXTRA_PROFILE_INDEX";
	public static final String EXTRA_FILTER = "com.quarenor.extra.EXTRA_FILTER";
	public static final String EXTRA_MODE = "com.quarenor.extra.EXTRA_MODE";

	/**
	 * Ids returned by Requestor.send, compared with CommFinishedEvent.requestId to route replies;
	 * the paginated id is reset to 0 once its reply arrives, so non-zero means a page request is
	 * still outstanding.
	 */
	private int mCurrentProfileRequestId;
	private int mPaginatedSearchRequestId;

	// init to unknown
	protected int mCurrentPosition = -100;

	/**
	 * Stays null when the intent has no EXTRA_PAGER; page requests are then sent with a null
	 * pager.
	 */
	private Pager mSearchPager;

	/**
	 * True from sending the current profile's request until its reply, and after a loader reset;
	 * it disables both menu arrows.
	 */
	private boolean mIsLoadingAProfile = false;

	private static final int PROFILES_CURSOR_LOADER = 1025;
	/**
	 * The activity holds this cursor and closes it when the loader delivers a different one.
	 */
	private Cursor mSearchCursor;
	private boolean mUseFilter;

	/**
	 * Used when the intent has no EXTRA_MODE; it also selects the loader URI and the page request
	 * type.
	 */
	private BrowsingMode mBrowsingMode = BrowsingMode.SEARCH;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getIntent().hasExtra(EXTRA_PAGER))
			mSearchPager = (Pager) getIntent().getSerializableExtra(EXTRA_PAGER);

		if (getIntent().hasExtra(BrowsingActivity.EXTRA_MODE))
		{
			// valueOf throws IllegalArgumentException if the string names no BrowsingMode
			// constant.
			mBrowsingMode = BrowsingMode.valueOf(getIntent().getStringExtra(BrowsingActivity.EXTRA_MODE));
		}

		if (getIntent().hasExtra(BrowsingActivity.EXTRA_FILTER))
		{
			mUseFilter = getIntent().getBooleanExtra(EXTRA_FILTER, false);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	protected void injectLayout()
	{
		setContentView(R.layout.activity_browsing);
		// Binding must follow setContentView so the annotated views can be found.
		ButterKnife.bind(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Clearing mUser makes onLoadFinished reload the profile on every resume; initLoader
		// reuses an existing loader and redelivers its last cursor.
		mUser = null;
		getSupportLoaderManager().initLoader(PROFILES_CURSOR_LOADER, null, this);
	}

	@Override
	public void onDestroy()
	{
		// The loading-more flag sits on the shared enum constant, so it is cleared here if this
		// activity's page request never got a reply.
		if (mPaginatedSearchRequestId != 0)
			mBrowsingMode.setIsLoadingMore(false);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.browsing, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			case R.id.previous:
				{
					checkMove(false);
					result = true;
					break;
				}
			case R.id.next:
				{
					checkMove(true);
					result = true;
					break;
				}
			default:
				{
					result = super.onOptionsItemSelected(item);
					break;
				}
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.findItem(R.id.previous).setEnabled(!mIsLoadingAProfile);

		// Next also stays disabled while a page load for this mode is pending, because the cursor
		// has no rows beyond the last yet.
		if (mBrowsingMode.isIsLoadingMore())
		{
			menu.findItem(R.id.next).setEnabled(Boolean.FALSE);
		}
		else
		{
			menu.findItem(R.id.next).setEnabled(!mIsLoadingAProfile);
		}

		// The arrows are hidden at the cursor's ends; with a single row, isFirst and isLast are
		// both true, so both arrows are hidden.
		if (mSearchCursor != null)
		{
			menu.findItem(R.id.previous).setVisible(!mSearchCursor.isFirst());
			menu.findItem(R.id.next).setVisible(!mSearchCursor.isLast());
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * With forward true, steps one row in the travel direction given by order; with forward false,
	 * steps back. For example, seek(true, false) moves previous and seek(false, false) moves next,
	 * so each pair leaves the cursor where it began.
	 */
	private void seek(boolean forward, boolean order)
	{
		if (forward)
		{
			if (order)
				mSearchCursor.moveToNext();
			else
				mSearchCursor.moveToPrevious();
		}
		else
		{
			if (order)
				mSearchCursor.moveToPrevious();
			else
				mSearchCursor.moveToNext();
		}
	}

	private void checkMove(boolean forward)
	{
		// nextProfile is the index being moved to; for example, position 4 going back gives 3.
		int nextProfile = mCurrentPosition;
		if (forward)
			nextProfile++;
		else
			nextProfile--;

		switch (mBrowsingMode)
		{
			// limit anonymous visitors
			case VISITORS:
				{
					Action.Name action = Action.Name.VISITORS;
					Rules rules = getState().getUserSettings().getRules();

					seek(true, forward);
					// The neighbour exists only if the peek did not run off either end of the
					// cursor.
					boolean moved = !mSearchCursor.isBeforeFirst() && !mSearchCursor.isAfterLast();
					seek(false, forward);

					if (moved)
					{
						seek(true, forward);
						boolean isAnon = mSearchCursor.getInt(mSearchCursor.getColumnIndex("isanon")) == 1;
						seek(false, forward);
						if (isAnon)
						{
							// An anonymous neighbour gets an extra move before the final move, so
							// it is stepped over. When the target index is 0 or equals the row
							// count, that extra move goes the other way instead.
							if (nextProfile == 0 || mSearchCursor.getCount() == nextProfile)
								move(!forward);
							else
								move(forward);
						}

						// A limit of -1 disables the check. Otherwise, with limit 3, moving from
						// index 2 to 3 passes 3 <= 3 and triggers the BrowseVisitors request
						// instead of a move.
						int limit = rules.getRuleFor(action).getUnblurredUsers();
						boolean isRestrictiveRule = !rules.getRuleFor(action).getRestriction().equals(Rule.Restriction.none.name());

						// The peek below needs a row beyond the current one; an anonymous skip may have
						// reached the last row.
						if (isRestrictiveRule && limit != -1 && limit <= nextProfile && !(forward ? mSearchCursor.isLast() : mSearchCursor.isFirst()))
						{
							seek(true, forward);

							// get next and current
							String next = mSearchCursor.getString(2);
							String current = mSearchCursor.getString(3);

							if (next == null)
								next = mSearchCursor.getString(3);

							seek(false, forward);

							// The break skips move, so the cursor and mCurrentPosition stay on the
							// current profile.
							ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseVisitors(getState(), current, next));
							break;
						}
					}
					move(forward);
					break;
				}

			default:
				{
					move(forward);
					break;
				}
		}
	}

	/**
	 * Does nothing without a cursor or at the matching end. Otherwise it bumps the counter and the
	 * cursor together and passes posLoaded true, so loadUser prefetches only in the direction of
	 * travel.
	 */
	private void move(boolean forward)
	{
		if (mSearchCursor != null)
			if (forward)
			{
				if (!mSearchCursor.isLast())
				{
					mCurrentPosition++;
					mSearchCursor.moveToNext();
					loadUser(true, true);
				}
			}
			else
			{
				if (!mSearchCursor.isFirst())
				{
					mCurrentPosition--;
					mSearchCursor.moveToPrevious();
					loadUser(true, false);
				}
			}
	}

	@Override
	public void loadUser()
	{
		loadUser(false, false);
	}

	/**
	 * Needs a non-null cursor. It requests the current row with the last argument false and
	 * neighbours with true, and restores the cursor after each peek. On an initial load (posLoaded
	 * false) both neighbours are prefetched; after a move, only the one ahead is.
	 */
	public void loadUser(boolean posLoaded, boolean forward)
	{
		if (!mSearchCursor.isAfterLast())
		{
			getSupportActionBar().setTitle(R.string.loading);

			String userid = mSearchCursor.getString(mSearchCursor.getColumnIndex("userid"));
			Timber.i("Browsing : get user @" + mSearchCursor.getPosition() + " : current : " + userid);
			// Only this id is tracked, so only the current profile's reply binds the view;
			// neighbour replies are not matched here.
			mCurrentProfileRequestId = Requestor.send(this, new LoadUserRequest(userid, mBrowsingMode == BrowsingMode.SPOTLIGHT, false));
			mIsLoadingAProfile = true;

			if (posLoaded ? !mSearchCursor.isFirst() && !forward : !mSearchCursor.isFirst())
			{
				mSearchCursor.moveToPrevious();
				String prev = mSearchCursor.getString(mSearchCursor.getColumnIndex("userid"));
				Timber.i("Browsing : get user @" + mSearchCursor.getPosition() + " : previous : " + prev);
				Requestor.send(this, new LoadUserRequest(prev, mBrowsingMode == BrowsingMode.SPOTLIGHT, true));
				mSearchCursor.moveToNext();
			}

			if (posLoaded ? !mSearchCursor.isLast() && forward : !mSearchCursor.isLast())
			{
				mSearchCursor.moveToNext();
				String next = mSearchCursor.getString(mSearchCursor.getColumnIndex("userid"));
				Timber.i("Browsing : get user @" + mSearchCursor.getPosition() + " : next : " + next);
				Requestor.send(this, new LoadUserRequest(next, mBrowsingMode == BrowsingMode.SPOTLIGHT, true));
				mSearchCursor.moveToPrevious();
			}
			else if (mSearchCursor.isLast() && !mBrowsingMode.equals(BrowsingMode.SPOTLIGHT))
			{
				Timber.i("Browsing : get user : end reached, loading more...");

				if (mSearchPager != null)
					mSearchPager.nextPage();

				switch (mBrowsingMode)
				{
					case ILIKE:
						mPaginatedSearchRequestId = Requestor.send(this, new ILikeSearchRequest(mSearchPager));
						break;
					case LIKESME:
						mPaginatedSearchRequestId = Requestor.send(this, new LikesMeSearchRequest(mSearchPager, mUseFilter));
						break;
					case MATCHES:
						mPaginatedSearchRequestId = Requestor.send(this, new MyMatchesSearchRequest(mSearchPager));
						break;
					case VISITORS:
						mPaginatedSearchRequestId = Requestor.send(this, new VisitorsSearchRequest(mSearchPager, mUseFilter));
						break;
					default:
						mPaginatedSearchRequestId = Requestor.send(this, new SearchRequest(mSearchPager, getState().getUserFilter()));
						break;
				}
				// The flag lives on the enum constant, so every user of this mode shares it until
				// the reply or onDestroy clears it.
				mBrowsingMode.setIsLoadingMore(true);
			}
		}
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 200 with RESULT_OK is acted on, and then only to log.
		if (requestCode == 200)
		{
			if (resultCode == RESULT_OK)
			{
				Timber.d("Photo uploaded successfully.");
			}
		}
	}

	@Override
	public void onEventMainThread(final ActionEvent event)
	{
		super.onEventMainThread(event);
		// A completed block always advances; a completed like advances only in LIKESME mode. Both
		// go through checkMove, so visitor rules still apply.
		if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED))
		{
			if (event.requestedAction.getName().equals(Action.Name.BLOCK_USER))
			{
				// user has been blocked, go to next
				checkMove(true);
			}

			if (mBrowsingMode.equals(BrowsingMode.LIKESME) && event.requestedAction.getName().equals(Action.Name.LIKE_PROFILE))
			{
				// user has been liked, go to next
				checkMove(true);
			}
		}
	}

	@Override
	public void onEventMainThread(CommFinishedEvent event)
	{
		// Binds the profile, re-enables the arrows, and records a visit unless the user's settings
		// ask to browse anonymously.
		if (event.requestId == mCurrentProfileRequestId)
		{
			mIsLoadingAProfile = false;
			User user = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
			bind(user);
			supportInvalidateOptionsMenu();

			if (!getState().getUserSettings().getBrowseanonymously())
			{
				Requestor.send(this, new VisitRequest(user.getUserid()));
			}
		}

		// A page reply stores its row count on the pager, clears the id and the shared flag, and
		// refreshes the menu so next can be enabled again.
		if (event.requestId == mPaginatedSearchRequestId)
		{
			mPaginatedSearchRequestId = 0;
			int count = event.bundle.getInt("count");

			if (mSearchPager != null)
				mSearchPager.setLastPageCount(count);

			if (mBrowsingMode.isIsLoadingMore())
			{
				mBrowsingMode.setIsLoadingMore(Boolean.FALSE);
				supportInvalidateOptionsMenu();
			}
		}
		// The parent handler runs after this class has matched its own request ids.
		super.onEventMainThread(event);
	}

	// /////////
	// LOADER //
	// /////////

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		Loader<Cursor> loader;
		// Each mode reads its own table; FAVORITES and YOUR_FAVORITES share one URI, and SEARCH
		// and any other mode use the search table. The null projection returns all columns, which
		// the index reads in checkMove rely on.
		switch (mBrowsingMode)
		{
			case ILIKE:
				loader = new CursorLoader(this, ProfilesilikeColumns.CONTENT_URI, null, null, null, null);
				break;
			case LIKESME:
				loader = new CursorLoader(this, ProfileslikesmeColumns.CONTENT_URI, null, null, null, null);
				break;
			case MATCHES:
				loader = new CursorLoader(this, ProfilesmatchesColumns.CONTENT_URI, null, null, null, null);
				break;
			case SPOTLIGHT:
				loader = new CursorLoader(this, ProfilesspotlightColumns.CONTENT_URI, null, null, null, null);
				break;
			case VISITORS:
				loader = new CursorLoader(this, ProfilesvisitorColumns.CONTENT_URI, null, null, null, null);
				break;
			case FAVORITES:
			case YOUR_FAVORITES:
				loader = new CursorLoader(this, TwooContentProvider.PROFILESFAVOURITES_URI, null, null, null, null);
				break;
			default:
				loader = new CursorLoader(this, ProfilessearchColumns.CONTENT_URI, null, null, null, null);
				break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		if (mSearchCursor != null && mSearchCursor != data)
		{
			mSearchCursor.close();
		}

		mSearchCursor = data;
		// -100 marks a position not yet set: the first load takes EXTRA_PROFILE_INDEX (default 0),
		// while later loads and restored state keep the saved position.
		if (mCurrentPosition == -100)
		{
			mCurrentPosition = getIntent().getExtras().getInt(EXTRA_PROFILE_INDEX, 0);
		}
		mSearchCursor.moveToPosition(mCurrentPosition);

		// Only loads when no profile is bound, which onResume ensures by clearing mUser.
		if (mUser == null)
		{
			loadUser();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		mSearchCursor = null;
		// Setting this true keeps both arrows disabled until a new cursor and profile arrive.
		mIsLoadingAProfile = true;
	}
}
