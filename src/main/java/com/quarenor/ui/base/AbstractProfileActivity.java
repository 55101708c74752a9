package com.quarenor.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.Bind;

import com.nineoldandroids.view.ViewHelper;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.PhotoStep;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.LikeOnProfile;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.custom.ObservableScrollView;
import com.quarenor.ui.custom.ProfileMatchBar;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.custom.UserInfoBar;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.photo.PagePhotoHolder;
import com.quarenor.ui.photo.PhotoViewerFragment;
import com.quarenor.util.DateUtil;

/**
 * Base for profile screens. Subclasses supply injectLayout and loadUser and then call bind. The
 * option, match and info bars stay hidden and the outer scroll stays disabled until a user is
 * bound.
 */
public abstract class AbstractProfileActivity extends AbstractActionBarActivity implements ObservableScrollView.ObservableScrollListener
{

	@Bind(R.id.profile_scroll) protected ObservableScrollView mProfileScrollView;
	@Bind(R.id.profile_inner_scroll) protected ScrollView mProfileInfoScrollView;
	@Bind(R.id.profile_placeholder) protected View mPlaceholder;
	@Bind(R.id.userinfo_bar) public UserInfoBar mUserInfoBar;
	@Bind(R.id.profile_match_bar) protected ProfileMatchBar mProfileMatchBar;
	@Bind(R.id.profile_option_bar) protected ProfileOptionBar mProfileOptionBar;

	protected User mUser;

	/**
	 * Request id of the pending vote. Zero means none. While it is nonzero, further VOTE_YES and
	 * VOTE_NO events are ignored. It returns to zero when the request completes or fails, or when
	 * a user with a different id is bound.
	 */
	private int mUserVoteFeatureRequestId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// inject the layout before touching any views
		injectLayout();

		// The scroll views are optional in the layout and may be null. The three bars are
		// required, so they are used without checks.
		if (mProfileScrollView != null)
		{
			mProfileScrollView.setObservableScrollListener(this);
			// enabled again once a user is bound
			mProfileScrollView.setEnabled(false);
		}

		mProfileOptionBar.setVisibility(View.GONE);
		mProfileMatchBar.setVisibility(View.GONE);
		mUserInfoBar.setVisibility(View.GONE);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// update actionbar title + show option bar for an already loaded user
		if (mUser != null)
		{
			// This rebinds only the activity's own views, not the fragments, for example when
			// mUser was restored from saved state.
			bindMyself(mUser);
		}
	}

	@Override
	public void registerToEventBus()
	{
		Bus.COMM.register(this, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, UploadedPhotoEvent.class, UserActionEvent.class, ComponentEvent.class, ActionEvent.class, GameEvent.class);
		Bus.DIALOG.register(this, DialogEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
		Bus.DIALOG.unregister(this);
	}

	protected abstract void injectLayout();

	protected abstract void loadUser();

	/**
	 * Bind a user to the profile screen.
	 * Reset the photo pager if the user is different from the old one.
	 */
	protected void bind(User user)
	{
		Timber.i("Loading new user data (" + user.getUserid() + ")");

		PhotoViewerFragment mPhotoViewer = (PhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.profile_photo);

		// The pager is reset only on the first bind or when the id changes, so rebinding the same
		// user keeps the current photo.
		if (mUser == null || !user.getUserid().equals(mUser.getUserid()))
		{
			mPhotoViewer.resetPager();
		}

		mPhotoViewer.bind(user);

		TwooUserBindableFragment mInfoFragment = (TwooUserBindableFragment) getSupportFragmentManager().findFragmentById(R.id.profile_list);
		mInfoFragment.bind(user);

		bindMyself(user);
	}

	/**
	 * Bind the views held by this activity, without rebinding the fragments.
	 */
	protected void bindMyself(User user)
	{
		// update actionbar title
		getSupportActionBar().setTitle((user.getFirstName()) + ", " + DateUtil.parseAgeFromRawDate((user.getBirthdate())));

		// show option bar
		mProfileOptionBar.setVisibility(View.VISIBLE);
		mProfileMatchBar.setVisibility(View.VISIBLE);
		mUserInfoBar.setVisibility(View.VISIBLE);

		// pass data
		mProfileOptionBar.bind(user, getState());
		mProfileMatchBar.bind(user, getState());
		mUserInfoBar.bind(user, getState());

		PhotoViewerFragment mPhotoViewer = (PhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.profile_photo);
		// In bind the photo viewer is bound just before this, so the step matches the new user.
		mUserInfoBar.setPhotoStep(mPhotoViewer.getCurrentPhotoStep());

		// now the userinfobar and optionbar have a size, enable the scroll view
		if (mProfileScrollView != null)
		{
			mProfileScrollView.setEnabled(true);
		}

		// reset scroll positions, only if user was changed
		if (mUser != null)
		{
			// reset outer scrollview to top if new user
			if (mProfileScrollView != null)
			{
				// mUser still holds the previous user here, because it is assigned only at the end
				// of this method.
				if (!(mUser.getUserid().equals(user.getUserid())))
				{
					mProfileScrollView.fullScroll(View.FOCUS_UP);
				}
			}

			// reset inner scrollview to top if new user
			if (mProfileInfoScrollView != null)
			{
				if (!(mUser.getUserid().equals(user.getUserid())))
				{
					mProfileInfoScrollView.scrollTo(0, 0);
				}
			}

			// reset request id in case we're dealing with a new user
			if (!(mUser.getUserid().equals(user.getUserid())))
			{
				mUserVoteFeatureRequestId = 0;
			}
		}

		// This assignment must stay last; the id comparisons above depend on the old value.
		mUser = user;
	}

	/**
	 * Keeps the option bar below the placeholder until it reaches the top of the outer scroll view.
	 */
	@Override
	public void onScrollChanged(int scrollY)
	{
		// Example: placeholder top 600 and scrollY 250 give gap 350. ScrollY 700 gives -100,
		// clamped to 0, which pins the bar at the top.
		int gap = mPlaceholder.getTop() - mProfileScrollView.getScrollY();
		gap = Math.max(0, gap);

		// On API 11+ the bar is moved by translation. Older versions shift topMargin instead,
		// which needs FrameLayout layout params.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			ViewHelper.setTranslationY(mProfileOptionBar, gap);
		}
		else
		{
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mProfileOptionBar.getLayoutParams();
			p.topMargin = gap;
			mProfileOptionBar.setLayoutParams(p);
		}
	}

	/*
	 *	COMMS
	 */
	public void onEventMainThread(final CommFinishedEvent event)
	{
	}

	/*
	 *	USER ACTIONS
	 */

	public void onEventMainThread(final UserActionEvent event)
	{
		// Only one vote request runs at a time. A second tap while an id is set is dropped.
		if (event.action.equals(UserActionEvent.Action.VOTE_YES) && mUserVoteFeatureRequestId == 0)
		{
			mUserVoteFeatureRequestId = IntentHelper.generateServiceRequestId();
			LikeOnProfile likeOnProfile = new LikeOnProfile(event.user, Vote.YES);
			ActionFragment.makeRequest(mUserVoteFeatureRequestId, likeOnProfile, event.user.getRules());
		}

		if (event.action.equals(UserActionEvent.Action.VOTE_NO) && mUserVoteFeatureRequestId == 0)
		{
			mUserVoteFeatureRequestId = IntentHelper.generateServiceRequestId();
			LikeOnProfile dislikeOnProfile = new LikeOnProfile(event.user, Vote.NO);
			ActionFragment.makeRequest(mUserVoteFeatureRequestId, dislikeOnProfile, event.user.getRules());
		}
	}

	/*
	 *	COMPONENT ACTIONS
	 */

	/**
	 * Updates the userinfobar with a newly shown photo, toggles the profile scroll and opens the photo box.
	 */
	public void onEventMainThread(final ComponentEvent event)
	{
		if (event.componentClass.equals(PhotoViewerFragment.class) && event.action.equals(ComponentEvent.Action.UPDATE))
		{
			mUserInfoBar.setPhotoStep((PhotoStep) event.selectedData);
		}

		if (event.componentClass.equals(ProfileOptionBar.class) && event.action.equals(ComponentEvent.Action.TOGGLE_PROFILE))
		{
			if (mProfileScrollView != null)
			{
				if (mProfileScrollView.getScrollY() == 0)
				{
					// At the top this scrolls down by half the measured height; anywhere else it
					// returns to the top.
					mProfileScrollView.smoothScrollTo(0, mProfileScrollView.getMeasuredHeight() / 2);
				}
				else
				{
					mProfileScrollView.smoothScrollTo(0, 0);
				}
			}
		}

		// from option bar, or from top photo placeholder
		if ((event.componentClass.equals(ProfileOptionBar.class) && event.action.equals(ComponentEvent.Action.GOTOPHOTO)) ||
				(event.componentClass.equals(PagePhotoHolder.class) && event.action.equals(ComponentEvent.Action.CLICK)))
		{
			PhotoViewerFragment mPhotoViewer = (PhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.profile_photo);

			if (mUser != null)
			{
				// Request code 113 is matched in onActivityResult.
				startActivityForResult(IntentHelper.getIntentForPhotoBox(this, mPhotoViewer.getCurrentViewedPosition(), mUser), 113);
			}
			else
			{
				Timber.e("Tried to open photobox with null user");
			}
		}
	}

	public void onEventMainThread(final ActionEvent event)
	{
		// Completion or failure of this screen's own vote request ends it, so a later vote can be
		// sent. The REQUEST_ACTION and ACTION_RULE_TRIGGERED events carry the same id but come
		// before the outcome. Only completion rebinds.
		if (event.requestId == mUserVoteFeatureRequestId
				&& (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) || event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR)))
		{
			mUserVoteFeatureRequestId = 0;
			if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED))
			{
				// bind the user returned by the completed vote
				bind(event.requestedAction.getWithUser());
			}
		}
	}

	/**
	 * Returns from the photo box.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// return from the photo box
		if (requestCode == 113 && resultCode == RESULT_OK)
		{
			Timber.d("Photo box returns with a picture for us.");

			// If the extra is missing, the position falls back to 0.
			int mViewedPhoto = data.getIntExtra("RETURN_VIEWED_PHOTO", 0);
			PhotoViewerFragment mPhotoViewer = (PhotoViewerFragment) getSupportFragmentManager().findFragmentById(R.id.profile_photo);
			mPhotoViewer.setToPosition(mViewedPhoto);

			// the photo box may hand back a changed user
			if (data.hasExtra("RETURN_USER"))
			{
				// bind resets the pager only if the returned user has a different id.
				bind((User) data.getSerializableExtra("RETURN_USER"));
			}
		}
	}
}
