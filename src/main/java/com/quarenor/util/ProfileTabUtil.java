/*
 * Turns a profile ComponentEvent.Action into three answers: the fragment to show, whether the
 * fragment already open serves that action, and a tab index. The three methods switch on the same
 * actions, so an action added to one should be handled consistently in the others. QA_MINE_ANSWER
 * currently builds a fragment but falls to the default case in the other two methods, giving false
 * and 0. A null action makes every switch throw a NullPointerException.
 */
package com.quarenor.util;

import androidx.fragment.app.Fragment;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.User;
import com.quarenor.ui.profile.MyProfileEditCategoryFragment;
import com.quarenor.ui.profile.MyProfileEditFragment;
import com.quarenor.ui.profile.MyProfileEditFragment_;
import com.quarenor.ui.profile.OtherUserOptionsFragment;
import com.quarenor.ui.profile.OtherUserOptionsFragment_;
import com.quarenor.ui.profile.OtherUserProfileFragment;
import com.quarenor.ui.qa.MyProfileQAFragment;
import com.quarenor.ui.qa.MyProfileQAFragment_;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment;
import com.quarenor.ui.qa.MyProfileQAQuestionFragment_;
import com.quarenor.ui.qa.OtherUserAskQAFragment;
import com.quarenor.ui.qa.OtherUserQAFragment;
import com.quarenor.ui.qa.OtherUserQAFragment_;
import com.quarenor.ui.qa.OtherUserQAQuestionFragment;

public class ProfileTabUtil {

	/**
	 * Returns null for any action not listed. inputData is read only for QA_MINE_ANSWER, where it
	 * must be the question id String, or the cast throws.
	 */
	public static Fragment generateFragmentFromEvent(User user, ComponentEvent.Action inputAction, Object inputData) {

		final Fragment fragment;

		switch (inputAction) {
		case TOGGLE_OTHERPROFILE:
			// D's fragment (no AA builder): it binds the held user once its view exists
			fragment = new OtherUserProfileFragment();
			((OtherUserProfileFragment) fragment).setUser(user);
			break;
		case QA_OTHER:
			fragment = OtherUserQAFragment_.builder().mUser(user).build();
			break;
		case OPEN_OPTIONS:
			fragment = OtherUserOptionsFragment_.builder().mUser(user).build();
			break;
		case TOGGLE_MYPROFILE:
			fragment = MyProfileEditFragment_.builder().mUser(user).build();
			break;
		case QA_MINE:
			// The user argument is not passed to the own-profile QA fragment.
			fragment = MyProfileQAFragment_.builder().build();
			break;
		case QA_MINE_ANSWER:
			fragment = MyProfileQAQuestionFragment_.builder().questionid((String) inputData).build();
			break;
		default:
			fragment = null;
			break;
		}
		return fragment;
	}

	/**
	 * An action counts as already open when any fragment of its family is showing; for example,
	 * QA_OTHER is satisfied by the question or ask screens, so a nested screen is not replaced.
	 */
	public static boolean isCorrectFragmentOpen(Fragment actualOpen, ComponentEvent.Action inputAction) {

		if (actualOpen == null)
			return false;

		boolean correctFragmentAlreadyOpen = false;
		switch (inputAction) {
		case TOGGLE_OTHERPROFILE:
			correctFragmentAlreadyOpen = actualOpen instanceof OtherUserProfileFragment;
			break;
		case QA_OTHER:
			correctFragmentAlreadyOpen = (actualOpen instanceof OtherUserQAFragment || actualOpen instanceof OtherUserQAQuestionFragment || actualOpen instanceof OtherUserAskQAFragment);
			break;
		case OPEN_OPTIONS:
			correctFragmentAlreadyOpen = actualOpen instanceof OtherUserOptionsFragment;
			break;
		case TOGGLE_MYPROFILE:
			correctFragmentAlreadyOpen = (actualOpen instanceof MyProfileEditFragment || actualOpen instanceof MyProfileEditCategoryFragment);
			break;
		case QA_MINE:
			correctFragmentAlreadyOpen = (actualOpen instanceof MyProfileQAFragment || actualOpen instanceof MyProfileQAQuestionFragment);
			break;
		default:
			correctFragmentAlreadyOpen = false;
			break;

		}

		return correctFragmentAlreadyOpen;
	}

	/**
	 * Profile actions map to tab 1, QA to 2 and options to 3; any other action, including
	 * QA_MINE_ANSWER, gets 0.
	 */
	public static int getTabIndex(ComponentEvent.Action inputAction) {
		switch (inputAction) {
		case TOGGLE_OTHERPROFILE:
			return 1;
		case TOGGLE_MYPROFILE:
			return 1;
		case QA_OTHER:
			return 2;
		case QA_MINE:
			return 2;
		case OPEN_OPTIONS:
			return 3;
		}
		return 0;
	}
}
