/*
 * Fills a profile card for one user: name with age, a joined list of profile details, an optional
 * job, a location, an avatar thumbnail and a verified badge. updateUI is the single entry point
 * and may be called again for another user, so each part is set or reset on every call. The
 * location format depends on the country stored in the app's State, read through the state
 * machine. Interests are collected from six named detail categories, in a fixed order.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.ProfileDetailCategory;
import com.quarenor.model.data.ProfileDetailEntry;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.util.DateUtil;
import com.quarenor.util.ImageUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.custom_game_dotheymatch_view)
public class DoTheyMatchView extends LinearLayout {

	@ViewById(R.id.custom_game_dtm_username)
	TextView mUserName;

	@ViewById(R.id.custom_game_dtm_location)
	TextView mLocation;

	@ViewById(R.id.custom_game_dtm_job)
	TextView mJob;

	@ViewById(R.id.custom_game_dtm_interests)
	TextView mInterests;

	@ViewById(R.id.custom_game_dtm_profilepicture)
	ImageView mProfilePicture;

	public DoTheyMatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateUI(User user) {
		mUserName.setText(buildProfileName(user));
		mInterests.setText(buildInterests(user));
		// The job line is hidden first so that a previous user's job does not stay visible when
		// this user has none.
		mJob.setVisibility(View.GONE);

		if (user.getJob() != null) {
			mJob.setVisibility(View.VISIBLE);
			mJob.setText(user.getJob().getJob());
		}

		// If the current user's country is known and equal to this user's country, only the place
		// name is shown, for example "Lyon". Otherwise the country is appended, giving "Lyon,
		// France". A null current country always takes the second branch.
		if (StateMachine.get(State.class).getCurrentUserLocation().getCountry() != null && StateMachine.get(State.class).getCurrentUserLocation().getCountry().equals(user.getLocation().getCountry())) {
			mLocation.setText(user.getLocation().getName());
		} else {
			mLocation.setText(user.getLocation().getName() + ", " + user.getLocation().getCountry());
		}

		ImageUtil.setAvatarThumbnail(mProfilePicture, user);

		// The badge is cleared explicitly in the else branch so that a reused view does not keep
		// it from the last verified user.
		if (user.getVerified().isVerified()) {
			mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_verified_small_fingers, 0);
		} else {
			mUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	private String buildProfileName(User user) {
		// Produces text such as "Anna, 29", with the age derived from the raw birthdate.
		return user.getFirstName() + ", " + DateUtil.parseAgeFromRawDate(user.getBirthdate());
	}

	private String buildInterests(User user) {
		String favourites = "";
		String body = "";
		String personality = "";
		String lifestyle = "";
		String ideal = "";
		String id = "";

		// Categories are matched by id regardless of case. The result always follows the order
		// favourites, body, personality, lifestyle, ideal, id, whatever order the list has. If an
		// id appears twice, the later category replaces the earlier text.
		for (ProfileDetailCategory category : user.getProfileDetails().getDetails()) {
			if (category.getId().equalsIgnoreCase("favourites")) {
				favourites = buildInterestsFromCategory(category.getDetails());
			}
			if (category.getId().equalsIgnoreCase("body")) {
				body = buildInterestsFromCategory(category.getDetails());
			}
			if (category.getId().equalsIgnoreCase("personality")) {
				personality = buildInterestsFromCategory(category.getDetails());
			}
			if (category.getId().equalsIgnoreCase("lifestyle")) {
				lifestyle = buildInterestsFromCategory(category.getDetails());
			}
			if (category.getId().equalsIgnoreCase("ideal")) {
				ideal = buildInterestsFromCategory(category.getDetails());
			}
			if (category.getId().equalsIgnoreCase("id")) {
				id = buildInterestsFromCategory(category.getDetails());
			}
		}
		String result = favourites + body + personality + lifestyle + ideal + id;
		// Every category string ends with ", ". For example, "Music, Tennis, " trims to "Music,
		// Tennis,", and the substring below then drops the comma to give "Music, Tennis".
		result = result.trim();
		// drop the trailing separator comma
		if (result.length() > 1) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private String buildInterestsFromCategory(Map<String, ProfileDetailEntry> details) {
		String detailValue = "";
		Iterator<Entry<String, ProfileDetailEntry>> it = details.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, ProfileDetailEntry> entry = it.next();
			// Values that are blank after trimming are skipped, so they add no empty items.
			// Entries keep the map's iteration order.
			if (!entry.getValue().getValue().trim().equalsIgnoreCase("")) {
				detailValue = detailValue + entry.getValue().getValue() + ", ";
			}
		}

		return detailValue;
	}
}
