/*
 * Shows one game card with two users, each with a name and age, a location name, an avatar and a
 * details line. init sizes the card as a square, inflates its layout and binds the views, so
 * bind(Game) can fill both halves the same way. The details line uses the user's free-text
 * information when it is present. Otherwise it falls back to the non-blank values of the profile
 * category whose id is personality.
 */
package com.quarenor.ui.game.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.ProfileDetailCategory;
import com.quarenor.model.data.ProfileDetailEntry;
import com.quarenor.model.data.User;
import com.quarenor.ui.helper.Image;
import com.quarenor.util.DateUtil;
import com.quarenor.util.StringUtil;

import java.util.Map;

public class DTMCardView extends FrameLayout {

    @Bind(R.id.discover_dtm_card_avatar_1) ImageView mAvatar1;
    @Bind(R.id.discover_dtm_card_name_1) TextView mName1;
    @Bind(R.id.discover_dtm_card_location_1) TextView mLocation1;
    @Bind(R.id.discover_dtm_card_details_1) TextView mDetails1;
    @Bind(R.id.discover_dtm_card_avatar_2) ImageView mAvatar2;
    @Bind(R.id.discover_dtm_card_name_2) TextView mName2;
    @Bind(R.id.discover_dtm_card_location_2) TextView mLocation2;
    @Bind(R.id.discover_dtm_card_details_2) TextView mDetails2;

    public DTMCardView(Context context) {
        super(context);
        init();
    }

    public DTMCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final int size = getResources().getDimensionPixelSize(R.dimen.discover_v2_card_length);
        // The same dimension is used for width and height, so the card is a square centred in a
        // FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        inflate(getContext(), R.layout.widget_game_swipe_dtm_card, this);
        // Binding must come after inflate, because the bound fields are looked up among the views
        // the layout has just added.
        ButterKnife.bind(this);
    }

    /**
     * The game must carry two users, each with a location, or the calls below throw a
     * NullPointerException.
     */
    public void bind(Game game) {

        // Set variables
        User user1 = game.getUserone();
        User user2 = game.getUsertwo();

        mName1.setText(user1.getFirstName() + ", " + DateUtil.parseAgeFromRawDate(user1.getBirthdate()));
        mLocation1.setText(user1.getLocation().getName());
        Image.setAvatar(mAvatar1, user1);

         // When a user has no profile details, mDetails1 keeps whatever text it already had.
         if (user1.getProfileDetails() != null) {
                // Free-text information wins. Only when it is empty does the loop look for the
                // personality category.
                if (StringUtil.isEmpty(user1.getProfileDetails().getMyInformation())) {
                    String personality= "";
                    for(ProfileDetailCategory thisdetailcategory : user1.getProfileDetails().getDetails()){
                        // The id is matched case-insensitively and the search stops at the first
                        // match. If no category matches, the details line is set to an empty
                        // string.
                        if(thisdetailcategory.getId().equalsIgnoreCase("personality")) {
                            personality = buildInterestsFromCategory(thisdetailcategory.getDetails());
                            break;
                        }
                    }
                    mDetails1.setText(personality);
                } else mDetails1.setText(user1.getProfileDetails().getMyInformation());
            }

        // The second user goes through the same steps as the first, writing to the user-two views.
        mName2.setText(user2.getFirstName() + ", " + DateUtil.parseAgeFromRawDate(user2.getBirthdate()));
        mLocation2.setText(user2.getLocation().getName());
        Image.setAvatar(mAvatar2, user2);

        if (user2.getProfileDetails() != null) {
            if (StringUtil.isEmpty(user2.getProfileDetails().getMyInformation())) {
                String personality= "";
                for(ProfileDetailCategory thisdetailcategory : user2.getProfileDetails().getDetails()){
                    if(thisdetailcategory.getId().equalsIgnoreCase("personality")) {
                        personality = buildInterestsFromCategory(thisdetailcategory.getDetails());
                        break;
                    }
                }
                mDetails2.setText(personality);
            } else mDetails2.setText(user2.getProfileDetails().getMyInformation());
        }
    }

    /**
     * Appends each entry value that is not blank after trimming, each followed by a comma and a
     * space, in the map's iteration order. For example, the values calm, a blank string and kind
     * give "calm, kind, ", and an empty map gives an empty string.
     */
    private String buildInterestsFromCategory(Map<String,ProfileDetailEntry> interests){
        String interestsstring = "";
        for(Map.Entry<String,ProfileDetailEntry> thisinterest : interests.entrySet()){
            if(!thisinterest.getValue().getValue().trim().equalsIgnoreCase(""))
            interestsstring +=thisinterest.getValue().getValue()+", ";
        }
        return interestsstring;
    }
}
