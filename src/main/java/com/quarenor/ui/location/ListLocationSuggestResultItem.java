/*
 * Draws one location suggestion row and bolds the part of the name that matches what the user
 * typed. The constructor inflates the row layout into this LinearLayout and binds mLocationName.
 * The adapter then calls bind for each cursor row, passing the current query and whether results
 * span all countries.
 */
package com.quarenor.ui.location;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.storage.sql.locationsuggestion.LocationsuggestionCursor;
import com.quarenor.util.StringUtil;

/**
 * This class is responsible for drawing the location suggestion results.
 */
public class ListLocationSuggestResultItem extends LinearLayout {

    @Bind(R.id.location_result_location) TextView mLocationName;

    public ListLocationSuggestResultItem(Context context) {
        super(context);

        inflate(context, R.layout.list_location_suggest_result_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Reads name and country through LocationsuggestionCursor, then appends ", country" only when
     * searching all countries, so the prefix match below also runs on that combined text.
     */
    public void bind(Cursor cursor, String query, boolean isAllCountriesSearch) {
        LocationsuggestionCursor locationsuggestionCursor = new LocationsuggestionCursor(cursor);

        String locationname = locationsuggestionCursor.getName();
        String locationCountry = locationsuggestionCursor.getCountry();

        if (isAllCountriesSearch) {
            locationname += ", " + locationCountry;
        }

        // Without a case-insensitive prefix match the text stays plain; an empty query always
        // matches and gives an empty bold part.
        Spanned spannableLocationName = new SpannableString(locationname);

        // For name "Paris" and query "par", the first 3 characters are replaced by the query
        // passed through StringUtil.capitalize in bold, followed by "is", so the matched part is
        // shown with the query's letters rather than the name's.
        if (locationname.toLowerCase().startsWith(query.toLowerCase())) {
            spannableLocationName = Html.fromHtml("<b>" + StringUtil.capitalize(query) + "</b>"
                    + locationname.substring(query.length()));
        }
        mLocationName.setText(spannableLocationName);
    }
}
