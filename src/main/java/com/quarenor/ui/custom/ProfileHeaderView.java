/*
 * Renders a user's profile header in one of six modes and turns taps on its buttons into events on
 * the component bus. A caller sets the mode with setMode, then passes a user to updateUI, which
 * first applies the mode's visibility table from setVisibilityByMode and then fills text, colours
 * and icons for that mode. The user is kept in mUser so that afterViews can replay the fill when
 * the user arrived before the child views were bound, and so that the click handlers can attach it
 * to their events. The interest line reads its gender name from the shared State's user settings,
 * and the own-profile mode reads its filter from that State instead of from the user.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.UIUtil;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.busevents.UserActionEvent;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.BuyCredits;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.util.DateUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Binds the custom_profile_header layout; the annotated TextView fields stay null until binding
 * finishes, which is why updateUI tests mName before it touches any view.
 */
@EViewGroup(R.layout.custom_profile_header)
public class ProfileHeaderView extends LinearLayout
{
	/**
	 * Selects which widgets setVisibilityByMode shows and which branch of updateUI fills them;
	 * TEXTONLY has no branch in updateUI, so it gets only the name, age, location and interest
	 * lines.
	 */
	public enum Mode {MYPROFILE, OTHERPROFILE, HOT_OR_NOT, DO_THEY_MATCH, PICKME, TEXTONLY}

	@ViewById(R.id.profile_header_name) public TextView mName;
	@ViewById(R.id.profile_header_responserate) public TextView mResponseRate;
	@ViewById(R.id.profile_header_age) public TextView mAge;
	@ViewById(R.id.profile_header_responsetime) public TextView mResponseTime;
	@ViewById(R.id.profile_header_location) public TextView mLocation;
	@ViewById(R.id.profile_header_interested) public TextView mInterested;
	@ViewById(R.id.profile_header_matchscore_title) public TextView mMatchscoreTitle;

	@ViewById(R.id.profile_header_responsetime_title) public TextView mResponseTimeTitle;

	@ViewById(R.id.profile_header_matchscore) public TextView mMatchscore;
	@ViewById(R.id.profile_header_responserate_title) public TextView mResponseRateTitle;


	@ViewById(R.id.profile_header_like) public TextView mLike;
	@ViewById(R.id.profile_header_favourite) public TextView mFavourite;
	@ViewById(R.id.profile_header_chat) public TextView mChat;
	@ViewById(R.id.profile_header_photos) public TextView mPhotos;
	@ViewById(R.id.profile_header_profile) public TextView mBoostProfile;
	@ViewById(R.id.profile_header_gotoprofile) public TextView mGotoProfile;
	@ViewById(R.id.profile_header_unlimited) public TextView mUnlimited;
	@ViewById(R.id.profile_header_yes) public TextView mYes;
	@ViewById(R.id.profile_header_no) public TextView mNo;
	@ViewById(R.id.profile_header_maybe) public TextView mMaybe;
	@ViewById(R.id.profile_header_title) public TextView mTitle;
	/**
	 * Last user given to updateUI, kept even when the views were not yet bound; afterViews and
	 * every user-bearing click handler read it, so those handlers expect updateUI to have run
	 * first.
	 */
	private User mUser;

	/**
	 * Defaults to OTHERPROFILE, so a header never given setMode lays out as another member's
	 * profile.
	 */
	private Mode mMode = Mode.OTHERPROFILE;

	public ProfileHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Runs once the child views are injected and replays updateUI for a user passed in earlier,
	 * when the null mName check made updateUI skip all view work.
	 */
	@AfterViews
	public void afterViews()
	{
		if (mUser != null)
		{
			updateUI(mUser);
		}

	}

	@Click(R.id.profile_header_like)
	public void onClickLike()
	{
		// Acts as a toggle: an existing like relation turns the tap into VOTE_NO, otherwise
		// VOTE_YES. In this class the button's icon and label only change when updateUI runs again
		// with the new relation.
		if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation()))
		{
			Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_NO, mUser));
		}
		else
			Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.VOTE_YES, mUser));
	}

	@Click(R.id.profile_header_photos)
	public void onClickPhotos()
	{
		// Posts only the sender class and the action, with no user; the chat and go-to-profile
		// taps do the same, so their listeners must get the profile elsewhere.
		Bus.COMPONENT.post(new ComponentEvent(ProfileHeaderView.class, ComponentEvent.Action.CLICK));
	}

	@Click(R.id.profile_header_favourite)
	public void onClickFavourite()
	{
		Bus.COMPONENT.post(new UserActionEvent(UserActionEvent.Action.ADD_TO_FAVORITES, mUser));
	}

	@Click(R.id.profile_header_profile)
	public void onClickBoostProfile()
	{
		// The cast makes the null argument select the BuyCredits constructor that takes a String.
		Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new BuyCredits((String) null)));
	}

	@Click(R.id.profile_header_chat)
	public void onClickChat()
	{
		Bus.COMPONENT.post(new ComponentEvent(ProfileHeaderView.class, ComponentEvent.Action.OPENCHAT));
	}

	@Click(R.id.profile_header_unlimited)
	public void onClickUnlimited()
	{
		// Hands the current State from the state machine to the purchase action.
		Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new BuyUnlimited(StateMachine.get(State.class))));
	}

	@Click(R.id.profile_header_yes)
	public void onClickYes()
	{
		// Game votes carry only the answer; the user being judged is not part of the event.
		Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_YES));
	}

	@Click(R.id.profile_header_no)
	public void onClickNo()
	{
		Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_NO));
	}

	@Click(R.id.profile_header_maybe)
	public void onClickMaybe()
	{
		Bus.COMPONENT.post(new GameEvent(GameEvent.Action.GAME_MAYBE));
	}

	@Click(R.id.profile_header_gotoprofile)
	public void onClickGotoProfile()
	{
		Bus.COMPONENT.post(new ComponentEvent(ProfileHeaderView.class, ComponentEvent.Action.GOTOPROFILE));
	}

	/**
	 * Fills the header for the given user in the current mode. Visibility is reset by
	 * setVisibilityByMode before any content, so the per-mode code below can still hide single
	 * rows, and a row hidden on an earlier call comes back on the next one. The user must be
	 * non-null, since its gender is read even when the views are not bound.
	 */
	public void updateUI(final User user)
	{
		if (mName != null)
			setVisibilityByMode();

		// Parsed before the binding check; only the game modes use it, to pick the go-to-profile
		// icon.
		GenderEnum gender = GenderEnum.getGenderByName(user.getGender());
		// Stored before the binding check so that afterViews can render this user later.
		mUser = user;

		if (mName != null)
		{
			mName.setText(mUser.getFirstName());
			// The leading comma and space let the age read as a continuation of the name.
			mAge.setText(", " + DateUtil.parseAgeFromRawDate(mUser.getBirthdate()));
			if (mUser.isOnline)
			{
				// Online users get the online icon left of the name with 10 pixels of padding;
				// offline users have every compound drawable cleared, which matters when the
				// header is reused for another user.
				mName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_online), null, null, null);
				mName.setCompoundDrawablePadding(10);
			}
			else
			{
				mName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			String location = user.getLocation().getName();

			if (location != null)
			{
				mLocation.setText(Sentence.from(R.string.lives_in_location).put("location", location).format());
				// A positive accuracy replaces the "lives in" text just set with the "currently
				// in" text; an accuracy of 0 or below keeps "lives in".
				if (user.getLocation().getAccuracy() > 0)
				{
					mLocation.setText(Sentence.from(R.string.currently_in_location).put("location", location).format());
				}
			}
			else
			{
				// INVISIBLE keeps the row's space; setVisibilityByMode turns it back on at the
				// next update.
				mLocation.setVisibility(View.INVISIBLE);
			}

			// Filled in every mode from the shown user's filter; the MYPROFILE branch below
			// overwrites it from the State's own filter.
			if (mUser.getFilter() != null)
			{
				// The age bounds fill the minage and maxage placeholders of whichever string is
				// picked below.
				HashMap<String, Object> replacerMap = new HashMap<>();
				replacerMap.put("minage", mUser.getFilter().getMinAge());
				replacerMap.put("maxage", mUser.getFilter().getMaxAge());
				// When the settings name no gender for the filter (both genders), the friends string
				// is used and no gender key is filled. Otherwise that name is added under "gender".
				if (lookingFor(mUser.getFilter()) == null)
				{
					mInterested.setText(Sentence.from(R.string.their_profile_header_looking_friends).put(replacerMap).format());

				}
				else
				{
					replacerMap.put("gender",
							lookingFor(mUser.getFilter()));
					mInterested.setText(Sentence.from(R.string.their_profile_header_looking).put(replacerMap).format());
				}
			}
			else
			{
				mInterested.setVisibility(View.INVISIBLE);
			}

			// Only OTHERPROFILE, MYPROFILE, the two game modes and PICKME have a branch; TEXTONLY
			// keeps just the common fields filled above.
			switch (mMode)
			{
			// This case keeps the interest text set above and only makes it visible.
			case OTHERPROFILE:
			{

				// Looking for
				if (mUser.getFilter() != null)
				{
					mInterested.setVisibility(View.VISIBLE);
				}
				else
				{
					mInterested.setVisibility(View.INVISIBLE);
				}

				// response rate
				if (mUser.getDetails() != null)
				{
					// Response stats need the details object; without it the titles and values
					// keep whatever text they held before.
					mResponseRateTitle.setText(Sentence.get(R.string.their_profile_header_responserate));
					mResponseRate.setText(Integer.toString(mUser.getDetails().getResponsiveness()) + "%");

					// Colour bands by responsiveness: up to 20 red, 21 to 50 orange, 51 to 79 dark
					// yellow, 80 and above green; for example 50 is orange and 80 is green.
					if (mUser.getDetails().getResponsiveness() <= 20)
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateRed));
					}
					else if (mUser.getDetails().getResponsiveness() <= 50)
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateOrange));
					}
					else if (mUser.getDetails().getResponsiveness() < 80)
					{
						mResponseRate.setTextColor(getResources()
								.getColor(R.color.responseRateDrakYellow));
					}
					else
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateGreen));
					}

					mResponseTimeTitle.setText(Sentence.get(R.string.their_profile_header_responsetime));
					mResponseTime.setText(mUser.getDetails().getAvgresponsetime());
				}

				// Checked again because the match score and both relation flags come from the same
				// details object.
				if (mUser.getDetails() != null)
				{
				// matchscore
				mMatchscoreTitle.setText(Sentence.get(R.string.their_profile_header_matchscore));
				// The score gets a percent sign appended, so a score of 73 shows as "73%".
				mMatchscore.setText(mUser.getDetails().getMatchscore().getScore() + "%");

				// favourite status
				Drawable favoIcon = getResources().getDrawable(R.drawable.btn_favorite);
				// Icon and label start in the not-favourited state so a reused header does not
				// keep a previous user's favourite mark.
				mFavourite.setText(R.string.their_profile_header_favourite);
				if (Relation.containFavorite(mUser.getDetails().getRelation()))
				{
					favoIcon = getResources().getDrawable(R.drawable.btn_favourited);
					mFavourite.setText(R.string.their_profile_header_favourited);
				}

				mFavourite.setCompoundDrawablesWithIntrinsicBounds(favoIcon, null, null, null);

				// like status
				Drawable likeIcon = getResources().getDrawable(R.drawable.btn_like);
				// Same reset-then-check order as the favourite row, driven by the like relation
				// that onClickLike also reads.
				mLike.setText(R.string.their_profile_header_like);
				if (Relation.containsiLikeRelationship(mUser.getDetails().getRelation()))
				{
					likeIcon = getResources().getDrawable(R.drawable.btn_liked);
					mLike.setText(R.string.their_profile_header_liked);
				}

				mLike.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);
				}

				// The chat row is filled whether or not details exist.
				Drawable chatIcon = getResources().getDrawable(R.drawable.btn_chat);
				mChat.setCompoundDrawablesWithIntrinsicBounds(chatIcon, null, null, null);
				mChat.setText(R.string.their_profile_header_chat);

				// The verified mark goes on the end side of the age text and is cleared otherwise,
				// since the header may have shown a verified user before.
				if (mUser.getVerified().isVerified())
				{
					Drawable verifiedIcon = getResources().getDrawable(R.drawable.icon_verified_small_fingers);
					mAge.setCompoundDrawablesWithIntrinsicBounds(null, null, verifiedIcon, null);
				}
				else
				{
					mAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}

				break;
			}

			case MYPROFILE:
			{
				// Looking for
				if (StateMachine.get(State.class).getUserFilter() != null)
				{
					// Set back to VISIBLE because the common code above may have hidden the row
					// when the shown user had no filter.
					mInterested.setVisibility(View.VISIBLE);
					HashMap<String, Object> replacerMap = new HashMap<>();
					replacerMap.put("minage", StateMachine.get(State.class).getUserFilter().getMinAge());
					replacerMap.put("maxage", StateMachine.get(State.class).getUserFilter().getMaxAge());
					// Same rule as the common code: when the settings name no gender, the friends
					// string is used.
					if (lookingFor(StateMachine.get(State.class).getUserFilter()) == null)
					{
						mInterested.setText(Sentence.from(R.string.their_profile_header_looking_friends).put(replacerMap).format());
					}
					else
					{
						replacerMap.put(
								"gender",
								lookingFor(StateMachine.get(State.class).getUserFilter()));
						mInterested.setText(Sentence.from(R.string.their_profile_header_looking).put(replacerMap).format());
					}
				}
				else
				{
					mInterested.setVisibility(View.INVISIBLE);
				}

				// response rate
				if (mUser.getDetails() != null)
				{
					// Uses the same colour bands as the other-profile branch; setVisibilityByMode
					// keeps these rows GONE in this mode.
					mResponseRateTitle.setText(Sentence.get(R.string.their_profile_header_responserate));
					mResponseRate.setText(Integer.toString(mUser.getDetails().getResponsiveness()) + "%");

					if (mUser.getDetails().getResponsiveness() <= 20)
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateRed));
					}
					else if (mUser.getDetails().getResponsiveness() <= 50)
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateOrange));
					}
					else if (mUser.getDetails().getResponsiveness() < 80)
					{
						mResponseRate.setTextColor(getResources()
								.getColor(R.color.responseRateDrakYellow));
					}
					else
					{
						mResponseRate
								.setTextColor(getResources().getColor(R.color.responseRateGreen));
					}

					mResponseTimeTitle.setText(Sentence.get(R.string.their_profile_header_responsetime));
					mResponseTime.setText(mUser.getDetails().getAvgresponsetime());
				}

				// Own-profile actions: photos, buying credits and buying unlimited, each tied to a
				// click handler above.
				mPhotos.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_photos), null, null, null);
				mPhotos.setText(R.string.their_profile_header_photos);
				mBoostProfile.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_credits), null, null, null);
				mBoostProfile.setText(R.string.their_profile_header_boostprofile);
				mUnlimited.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_unlimited), null, null, null);
				mUnlimited.setText(Sentence.get(R.string.their_profile_header_unlimited));

				if (mUser.getVerified().isVerified()) {
					Drawable verifiedIcon = getResources().getDrawable(R.drawable.icon_verified_small_fingers);
					mAge.setCompoundDrawablesWithIntrinsicBounds(null, null, verifiedIcon, null);
				}
				else
				{
					mAge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}

				break;
			}
			// Both game modes share this body; the two checks below only choose the title.
			case DO_THEY_MATCH:
			case HOT_OR_NOT:
			{
				if (mMode == Mode.HOT_OR_NOT)
				{
					// The hot-or-not title fills its user placeholder with the user's raw gender
					// string.
					mTitle.setText(Sentence.from(R.string.game_title_hon).put("user", user.getGender()).format());
				}
				if (mMode == Mode.DO_THEY_MATCH)
				{
					mTitle.setText(Sentence.get(R.string.game_title_dtm));
				}
				Drawable openProfileIcon;
				// Any gender other than MALE gets the female icon; verified users get the verified
				// variant of either.
				if (gender.equals(GenderEnum.MALE))
				{
					if (user.getVerified().isVerified()) {
						openProfileIcon = getResources().getDrawable(R.drawable.profile_option_bar_male_verified);
					} else {
						openProfileIcon = getResources().getDrawable(R.drawable.profile_option_bar_game_male);
					}
				}
				else
				{
					if (user.getVerified().isVerified()) {
						openProfileIcon = getResources().getDrawable(R.drawable.profile_option_bar_female_verified);
					} else {
						openProfileIcon = getResources().getDrawable(R.drawable.profile_option_bar_game_female);
					}
				}
				mGotoProfile.setCompoundDrawablesWithIntrinsicBounds(openProfileIcon, null, null, null);
				mGotoProfile.setText(R.string.profile);

				mYes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_games_yes), null, null, null);
				mYes.setText(R.string.game_yes);
				mNo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_games_no), null, null, null);
				mNo.setText(R.string.game_no);
				mMaybe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_games_maybe), null, null, null);
				mMaybe.setText(R.string.game_maybe);

				break;
			}
			case PICKME:
			{
				// PICKME fills only the title and the yes and no rows; setVisibilityByMode hides
				// the maybe row in this mode.
				mTitle.setText(Sentence.get(R.string.game_title_pickme));
				mYes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_games_yes), null, null, null);
				mYes.setText(R.string.game_yes);
				mNo.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_games_no), null, null, null);
				mNo.setText(R.string.game_no);

				break;
			}
			}
		}
	}

	/**
	 * Only stores the mode; nothing is redrawn until updateUI runs, which applies the new
	 * visibility and content.
	 */
	public void setMode(Mode mode)
	{
		mMode = mode;
	}

	/**
	 * Each case sets only some widgets: the game modes leave photos, unlimited, like, favourite
	 * and chat untouched, and the profile and text-only modes leave yes, no and maybe untouched,
	 * so those keep their layout default or a previous mode's setting.
	 */
	private void setVisibilityByMode()
	{
		switch (mMode)
		{
		case OTHERPROFILE:
		{
			mTitle.setVisibility(GONE);
			mName.setVisibility(VISIBLE);
			mAge.setVisibility(VISIBLE);
			mLocation.setVisibility(VISIBLE);
			mInterested.setVisibility(VISIBLE);

			mMatchscoreTitle.setVisibility(VISIBLE);
			mMatchscore.setVisibility(VISIBLE);
			mResponseRateTitle.setVisibility(VISIBLE);
			mResponseRate.setVisibility(VISIBLE);
			mResponseTimeTitle.setVisibility(VISIBLE);
			mResponseTime.setVisibility(VISIBLE);

			mPhotos.setVisibility(GONE);
			mBoostProfile.setVisibility(GONE);
			mGotoProfile.setVisibility(GONE);
			mUnlimited.setVisibility(GONE);

			mLike.setVisibility(VISIBLE);
			mFavourite.setVisibility(VISIBLE);
			mChat.setVisibility(VISIBLE);

			break;
		}
		case MYPROFILE:
		{
			mTitle.setVisibility(GONE);
			mName.setVisibility(VISIBLE);
			mAge.setVisibility(VISIBLE);
			mLocation.setVisibility(VISIBLE);
			mInterested.setVisibility(VISIBLE);

			// INVISIBLE rather than GONE keeps the match-score space in the own-profile layout
			// while showing nothing.
			mMatchscoreTitle.setVisibility(INVISIBLE);
			mMatchscore.setVisibility(INVISIBLE);
			mResponseRateTitle.setVisibility(GONE);
			mResponseRate.setVisibility(GONE);
			mResponseTimeTitle.setVisibility(GONE);
			mResponseTime.setVisibility(GONE);
			mPhotos.setVisibility(VISIBLE);
			mBoostProfile.setVisibility(VISIBLE);
			mGotoProfile.setVisibility(GONE);
			mUnlimited.setVisibility(VISIBLE);

			mLike.setVisibility(GONE);
			mFavourite.setVisibility(GONE);
			mChat.setVisibility(GONE);

			break;
		}
		case DO_THEY_MATCH:
		{
			mTitle.setVisibility(VISIBLE);
			mName.setVisibility(GONE);
			mAge.setVisibility(GONE);
			mLocation.setVisibility(GONE);
			mInterested.setVisibility(GONE);

			mMatchscoreTitle.setVisibility(GONE);
			mMatchscore.setVisibility(GONE);
			mResponseRateTitle.setVisibility(GONE);
			mResponseRate.setVisibility(GONE);
			mResponseTimeTitle.setVisibility(GONE);
			mResponseTime.setVisibility(GONE);
			mBoostProfile.setVisibility(GONE);
			mGotoProfile.setVisibility(GONE);

			mYes.setVisibility(VISIBLE);
			mNo.setVisibility(VISIBLE);
			mMaybe.setVisibility(VISIBLE);
			break;
		}
		case HOT_OR_NOT:
		{
			mTitle.setVisibility(VISIBLE);
			mName.setVisibility(GONE);
			mAge.setVisibility(GONE);
			mLocation.setVisibility(GONE);
			mInterested.setVisibility(GONE);

			mMatchscoreTitle.setVisibility(GONE);
			mMatchscore.setVisibility(GONE);
			mResponseRateTitle.setVisibility(GONE);
			mResponseRate.setVisibility(GONE);
			mResponseTimeTitle.setVisibility(GONE);
			mResponseTime.setVisibility(GONE);
			mBoostProfile.setVisibility(GONE);

			// On tablet builds whose screen is at least 7 by UIUtil's measure, the go-to-profile
			// button is hidden; elsewhere it is shown.
			if (BuildConfig.IS_TABLET && UIUtil.isScreenOfAtLeast(getContext(), 7))
			{
				mGotoProfile.setVisibility(GONE);
			}
			else
			{
				mGotoProfile.setVisibility(VISIBLE);
			}
			mYes.setVisibility(VISIBLE);
			mNo.setVisibility(VISIBLE);
			mMaybe.setVisibility(VISIBLE);
			break;
		}
		case PICKME:
		{
			mTitle.setVisibility(VISIBLE);
			mName.setVisibility(GONE);
			mAge.setVisibility(GONE);
			mLocation.setVisibility(GONE);
			mInterested.setVisibility(GONE);

			mMatchscoreTitle.setVisibility(GONE);
			mMatchscore.setVisibility(GONE);
			mResponseRateTitle.setVisibility(GONE);
			mResponseRate.setVisibility(GONE);
			mResponseTimeTitle.setVisibility(GONE);
			mResponseTime.setVisibility(GONE);
			mBoostProfile.setVisibility(GONE);
			mGotoProfile.setVisibility(GONE);

			mYes.setVisibility(VISIBLE);
			mNo.setVisibility(VISIBLE);
			mMaybe.setVisibility(GONE);

			break;
		}
		case TEXTONLY:
		{
			mTitle.setVisibility(GONE);
			mName.setVisibility(VISIBLE);
			mAge.setVisibility(VISIBLE);
			mLocation.setVisibility(VISIBLE);
			mInterested.setVisibility(VISIBLE);

			mMatchscoreTitle.setVisibility(GONE);
			mMatchscore.setVisibility(GONE);
			mResponseRateTitle.setVisibility(GONE);
			mResponseRate.setVisibility(GONE);
			mResponseTimeTitle.setVisibility(GONE);
			mResponseTime.setVisibility(GONE);
			mPhotos.setVisibility(GONE);
			mBoostProfile.setVisibility(GONE);
			mGotoProfile.setVisibility(GONE);
			mUnlimited.setVisibility(GONE);

			mLike.setVisibility(GONE);
			mFavourite.setVisibility(GONE);
			mChat.setVisibility(GONE);

			break;
		}
		}
	}

	/**
	 * The gender a filter looks for, as D's filter screen names it: the settings' translation of the
	 * filter's gender orientation (null where the settings hold none, as for both genders).
	 */
	private static String lookingFor(Filter filter)
	{
		return StateMachine.get(State.class).getUserSettings().getGenderOrientationFilterTranslation(filter.getGenderOrientation());
	}
}
