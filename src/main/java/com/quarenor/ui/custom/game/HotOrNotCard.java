/*
 * Card that shows the first user of a Game. bind loads that user's full avatar, a line with a bold
 * name, the age and the location, the game text, and the user's total photo count. getLocation
 * compares the user's country with the current user's location from the State machine and leaves
 * out the country when the two match.
 */
package com.quarenor.ui.custom.game;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.system.state.State;
import com.quarenor.util.DateUtil;
import com.quarenor.util.ImageUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/** Interface provider for the HotorNot game **/

@EViewGroup(R.layout.custom_hotornot)
public class HotOrNotCard extends Card<Game> {
	
	@ViewById(R.id.custom_hotornot_photo)
	ImageView mProfilePicture;

	@ViewById(R.id.custom_hotornot_name_age_location)
	TextView mProfileDetail;

	@ViewById(R.id.custom_hotornot_lookingfor)
	TextView mLookingFor;
	
	@ViewById(R.id.custom_hotornot_photocount)
	TextView mPhotoCount;
	
	// Game object which is passed on the hotornot update
	private Game mGame;
	
	public HotOrNotCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotOrNotCard(Context context) {
		super(context);
	}

	@Override
	public void bind(Game game) {
		mGame = game;
		ImageUtil.setAvatarFull(mProfilePicture, game.getUserone());
		// Name and location are HTML-escaped before being wrapped in markup, so a name containing
		// < is shown as written. Example: Ann, 30, in the viewer's own country Lyon gives
		// "<b>Ann</b>, 30, Lyon" with the name in bold.
		mProfileDetail.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(mGame.getUserone().getFirstName()) + "</b>, " + getAge(mGame) + ", " + TextUtils.htmlEncode(getLocation(mGame))));
		mLookingFor.setText(game.getGametext());
		// Appending "" turns the int count into a String; setText with an int would be read as a
		// resource id.
		mPhotoCount.setText(mGame.getUserone().getPhotos().getPhotoCountTotal() +"");
	}
	
	private int getAge(Game game) {
		return DateUtil.parseAgeFromRawDate(game.getUserone().getBirthdate());
	}
	
	private String getLocation(Game game) {
		// When the current user's country is null, the else branch is taken and the country is
		// appended.
		if (StateMachine.get(State.class).getCurrentUserLocation().getCountry() != null
				&& StateMachine.get(State.class).getCurrentUserLocation().getCountry().equals(game.getUserone().getLocation().getCountry()))
			return game.getUserone().getLocation().getName();
		else 
			return game.getUserone().getLocation().getName() + ", " + game.getUserone().getLocation().getCountry();
	}

	@Override
	public Game getData() {
		return mGame;
	}
	
	
	
}
