package com.quarenor.locationautocompleter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.proto.LocationModel;

/**
 * One suggested place in the autocompleter's list: its name and country, with the location icon
 * where the place shows no country flag.
 */
public class LocationSuggestionView extends FrameLayout {

    ImageView itemSuggestionIcon;
    TextView itemSuggestionText;

    public LocationSuggestionView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_location_suggestion, this, true);
        new LocationSuggestionView_ViewBinding(this);
    }

    public void bind(LocationModel location) {
        itemSuggestionText.setText(location.getCountry() == null
                ? location.getName() : location.getName() + ", " + location.getCountry());
        itemSuggestionIcon.setVisibility(location.isShowCountryFlag() ? View.INVISIBLE : View.VISIBLE);
    }
}
