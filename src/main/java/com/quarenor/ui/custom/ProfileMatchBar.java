/*
 * Shows a one- or two-line summary: a fixed title for some games, a completeness percentage on the
 * current user's own profile, and otherwise a colored match score plus the other user's search
 * filter. Both bind methods end in setTitles, which hides any line whose text is blank. The whole
 * bar is hidden when it has nothing to show.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.StringUtil;

public class ProfileMatchBar extends LinearLayout {
	@Bind(R.id.title) TextView mTitle;
	@Bind(R.id.subtitle) TextView mSubTitle;

	public ProfileMatchBar(Context context) {
		super(context);
		inflate(context, R.layout.profile_matchbar, this);
		ButterKnife.bind(this);
	}

	public ProfileMatchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.profile_matchbar, this);
		ButterKnife.bind(this);
	}

	public void bind(Game game) {
		// Profile and hotornot games hide the bar; any other game shows the pickme title with no
		// subtitle.
		if (game.isProfileGame() || game.isHotornot()) {
			setVisibility(GONE);
		}
		else {
			setVisibility(VISIBLE);
			setTitles(Sentence.get(R.string.game_title_pickme), null);
		}
	}

	public void bind(User user, State state) {
		String matchscoreTitle = null;
		String filterSubtitle = null;

        setVisibility(VISIBLE);
		//My own profile
		if ((state.getCurrentUser() == null) ? user.getDetails() == null :  user.getUserid().equals(state.getCurrentUser().getUserid())) {
			setTitles(Sentence.from(R.string.your_profile_percentage_complete).put("percentage", "" + calculateProfileCategoryCompleteness(user)).format(), null);
		}
		//Not my own profile
		else {
			Rule profileRule = user.getRules().getRuleFor(Action.Name.LIKE_PROFILE);
			//Find out if we need to show a matchscore or whether one of the parties has missing information
			if (profileRule.isShow() && !user.getDetails().getMatchscore().getAmIMissingInfo() && !user.getDetails().getMatchscore().getOtherMissingInfo()) {
				//Determine the score color, depending on whether the score is above 65%
				String hexColorCode = String.format("#%06X", (0xFFFFFF & (user.getDetails().getMatchscore().getScore() > 65 ? getResources().getColor(R.color.status_ok) : getResources().getColor(R.color.warning))));
				matchscoreTitle = Sentence.from(R.string.match_score).put("score", "<font color=" + hexColorCode + ">" + user.getDetails().getMatchscore().getScore() + "%" + "</font>").format();
			}
			if (profileRule.isShow() && user.getFilter() != null) {
				int genderOrientation = user.getFilter().getGenderOrientation();
				//Get the gender orientation sentence
				String genderOrientationTranslation = state.getUserSettings().getGenderOrientationTranslation(genderOrientation);
				// Falls back to the meet-all sentence when settings are genderless or no
				// translation exists, then appends the age range, e.g. ", 25-40".
				filterSubtitle = (state.getUserSettings().isGenderLess() || genderOrientationTranslation == null ? Sentence.get(R.string.filter_meet_all) : genderOrientationTranslation) + ", " + user.getFilter().getMinAge() + "-" + user.getFilter().getMaxAge();
			}
			setTitles(matchscoreTitle, true, filterSubtitle);

			// Hidden only when neither the score line nor the filter line was built.
			setVisibility((matchscoreTitle == null && filterSubtitle == null) ? GONE : VISIBLE);
		}
	}

	private void setTitles(String title, String subTitle) {
		setTitles(title, false, subTitle);
	}

	private void setTitles(String title, boolean titleIsHtml, String subTitle) {
		// Whitespace-only text counts as empty; an empty line is hidden and keeps its previous
		// text.
		boolean titleFilled = !StringUtil.isEmpty(title != null ? title.trim() : null);
		boolean subTitleFilled = !StringUtil.isEmpty(subTitle != null ? subTitle.trim() : null);
		if (titleFilled) {
			if (titleIsHtml) {
				mTitle.setText(Html.fromHtml(title));
			} else {
				mTitle.setText(title);
			}
		}
		mTitle.setVisibility(titleFilled ? VISIBLE : GONE);
		if (subTitleFilled) {
			mSubTitle.setText(subTitle);
		}
		mSubTitle.setVisibility(subTitleFilled ? VISIBLE : GONE);
	}

	private int calculateProfileCategoryCompleteness(User user) {
		int totalCategories = user.getEditProfileDetails().size();
		int totalPercentage = 0;
		for (ProfileEditDetailCategory category : user.getEditProfileDetails()) {
			totalPercentage += category.calculateCompleteness();
		}
		// totalPercentage / totalCategories is integer division, so Math.round receives an already
		// truncated int: 100 and 55 give 155/2 = 77. With no categories the result is 0 instead of
		// a division by zero.
		return totalCategories == 0 ? 0 : Math.round(totalPercentage / totalCategories);
	}
}
