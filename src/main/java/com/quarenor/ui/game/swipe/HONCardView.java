/*
 * A square, centered card showing one game's first user: avatar, a bold name with age and
 * location, the game text and a photo count. Both constructors run the same setup, which sizes the
 * layout params, inflates the card layout into the card itself and only then binds the fields, so
 * the views exist once construction ends. Callers then pass a game and the current state to bind
 * to fill the views. The location text depends on whether the viewer's country matches that user's
 * country.
 */
package com.quarenor.ui.game.swipe;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.system.state.State;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;

public class HONCardView extends FrameLayout {

    @Bind(R.id.frag_havesomethingtodisplay_HoN_picture)
    ImageView mProfilePicture;
    @Bind(R.id.frag_havesomethingtodisplay_HoN_profile)
    TextView mProfileDetail;
    @Bind(R.id.frag_havesomethingtodisplay_HoN_photocount)
    TextView mPhotoCount;
    @Bind(R.id.frag_havesomethingtodisplay_HoN_text)
    TextView mLookingFor;

    public HONCardView(Context context) {
        super(context);
        init();
    }

    public HONCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final int size = getResources().getDimensionPixelSize(R.dimen.cardSize);
        // Width and height both come from one dimension, so the card is square, and Gravity.CENTER
        // centers it inside a FrameLayout parent.
        setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
        inflate(getContext(), R.layout.view_havesomethingtodisplay_honcardview, this);
        // Binding must come after inflation, because the bound ids live in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    public void bind(Game game, State state) {
        Image.setAvatar(mProfilePicture, game.getUserone());
        // Only the first name is wrapped in bold tags. For the name Ann, age 24 and location
        // Paris, the text reads "Ann, 24, Paris" with Ann in bold.
        mProfileDetail.setText(Html.fromHtml("<b>" + game.getUserone().getFirstName() + "</b>, "
                + DateUtil.parseAgeFromRawDate(game.getUserone().getBirthdate())
                + ", "
                + getLocation(game, state)));
        mLookingFor.setText(game.getGametext());
        // The total is concatenated into text before it is set on the view.
        mPhotoCount.setText(game.getUserone().getPhotos().getPhotoCountTotal() + "");
    }

    /**
     * Returns the place name alone when the viewer's country is non-null and equal to the user's
     * country, and "name, country" otherwise. A viewer in Belgium sees a user in Ghent, Belgium as
     * "Ghent" and a user in Lille, France as "Lille, France". A null viewer country always takes
     * the second branch.
     */
    private String getLocation(Game game, State state) {
        return state.getCurrentUserLocation().getCountry() != null
                && state.getCurrentUserLocation().getCountry().equals(game.getUserone().getLocation().getCountry())
                ? game.getUserone().getLocation().getName()
                : game.getUserone().getLocation().getName() + ", " + game.getUserone().getLocation().getCountry();
    }

}
