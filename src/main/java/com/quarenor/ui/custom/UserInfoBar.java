/*
 * A profile bar showing a user's location line, with an optional distance prefix and an online
 * icon, plus a photo progress counter. The constructor inflates the layout and hides both text
 * views; bind or setLocation reveals the location, and setPhotoStep reveals the counter only when
 * there is a total. The mode from setMode decides inside setLocation whether a distance is
 * prefixed, so it must be set before setLocation to take effect.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.ProfileBarsMode;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.PhotoStep;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.util.LocationUtil;

public class UserInfoBar extends LinearLayout {
    @Bind(R.id.location)
    TextView mLocation;
    @Bind(R.id.progress)
    TextView mPhotoStep;

    private ProfileBarsMode mMode;

    public UserInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default mode, so the distance prefix is on unless setMode changes it.
        mMode = ProfileBarsMode.PROFILE_OTHER;

        inflate(context, R.layout.twoo_ui_custom_profile_userinfobar, this);
        // Must follow inflate, since binding looks up the views in the freshly inflated layout.
        ButterKnife.bind(this);

        mLocation.setVisibility(GONE);
        mPhotoStep.setVisibility(GONE);
    }

    /**
     * Leaves the photo counter alone; only the location text and its icons are updated.
     */
    public void bind(User user, State state) {
        setLocation(state, user.getLocation());

        isOnline(user.getIsOnline());
    }

    public void isOnline(boolean isOnline) {
        if (isOnline) {
            // Each call replaces all four compound drawables, so the else branch also removes an
            // online icon set earlier.
            mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, R.drawable.icon_online, 0);
        } else {
            mLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, 0, 0);
        }
    }

    public void setLocation(State state, Location location) {
        mLocation.setVisibility(VISIBLE);

        String locationText = "";
        String distanceText = "";

        // If the mode is profile others
        // We must show the distance between both
        // But if the distance is 0, don't show it
        if (mMode.equals(ProfileBarsMode.PROFILE_OTHER)) {
            // Coordinates go as current latitude, other latitude, current longitude, other
            // longitude.
            if (LocationUtil.getDistanceBetween(state.getCurrentUserLocation().getLatitude(), location.getLatitude(), state.getCurrentUserLocation().getLongitude(), location.getLongitude()) > 0) {
                distanceText = LocationUtil.getShortDistanceBetween(
                        state.getCurrentUserLocation().getLatitude(),
                        location.getLatitude(),
                        state.getCurrentUserLocation().getLongitude(),
                        location.getLongitude()
                ) + ", ";
            }
        }

        // If the user country is the same as the location country
        // Only show the location name and not the country
        if (state.getCurrentUserLocation().getCountry() != null && state.getCurrentUserLocation().getCountry().equals(location.getCountry())) {
            locationText = distanceText + location.getName();
        } else {
            // Also taken when the current user's country is null; e.g. name Lyon and country
            // France with no distance give "Lyon, France".
            locationText = distanceText + location.getName() + ", " + location.getCountry();
        }

        mLocation.setText(locationText);
    }

    public void setPhotoStep(PhotoStep step) {
        // A total of zero or less hides the counter; step 2 of total 5 shows "2/5".
        if (step.total > 0) {
            mPhotoStep.setVisibility(VISIBLE);
            mPhotoStep.setText(step.step + "/" + step.total);
        } else {
            mPhotoStep.setVisibility(GONE);
        }
    }

    public void setMode(ProfileBarsMode mode) {
        mMode = mode;
    }

}
