/*
 * Fetches city suggestions for a search string and saves them into the location suggestion table
 * through the content resolver. executeRequest calls location.suggest, deletes every stored
 * suggestion, then bulk-inserts one row per returned location, so the table holds only the latest
 * query's results. The returned bundle is empty, so the suggestions reach callers only through the
 * table. The query and all-countries flag are parceled as a string and a byte.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Location;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.locationsuggestion.LocationsuggestionColumns;
import com.quarenor.system.storage.sql.locationsuggestion.LocationsuggestionContentValues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSuggestRequest extends Request {

	private final String mQuery;
	private final boolean mAllcountries;

	public LocationSuggestRequest(final String query, final boolean allcountries) {
		this.mQuery = query;
		this.mAllcountries = allcountries;
	}

	@SuppressWarnings({ "deprecation", "serial" })
	@Override
	public Bundle executeRequest() throws ApiException {

		final Bundle bundle = new Bundle();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city", mQuery);
		params.put("allCountries", mAllcountries);

		Type type = new TypeToken<List<Location>>() {
		}.getType();

		// If this call throws, the delete below never runs and the previous suggestions stay in
		// the table.
		final List<Location> locations = (List<Location>) api
				.executeSingle("location.suggest", params, type);
		Timber.d("Results: " + locations.size());

		// clear existing saved locations
		context.getContentResolver().delete(LocationsuggestionColumns.CONTENT_URI, null, null);

		// prepare data for insertion
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		// Each location becomes one ContentValues row; an empty result leaves the table empty
		// after the delete.
		for(Location l : locations) {
			LocationsuggestionContentValues cv = new LocationsuggestionContentValues();
			cv.putName(l.getName());
			cv.putAccuracy(l.getAccuracy());
			cv.putCountry(l.getCountry());
			cv.putLid(l.getId());
			cv.putLattitude(l.getLatitude());
			cv.putLongitude(l.getLongitude());

			values.add(cv.values());
		}

		// The list is copied into an array of its own size so that every row goes to bulkInsert in
		// a single call.
		context.getContentResolver().bulkInsert(LocationsuggestionColumns.CONTENT_URI,
				values.toArray(new ContentValues[values.size()]));

		return bundle;
	}

	// -- Parcelable agreement --

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mQuery);
		dest.writeByte((byte) (mAllcountries ? 1 : 0));
	}

	private LocationSuggestRequest(final Parcel in) {
		mQuery = in.readString();
		mAllcountries = (in.readByte() != 0);
	}

	public static Parcelable.Creator<LocationSuggestRequest> CREATOR = new Parcelable.Creator<LocationSuggestRequest>() {
		@Override
		public LocationSuggestRequest createFromParcel(final Parcel source) {
			return new LocationSuggestRequest(source);
		}

		@Override
		public LocationSuggestRequest[] newArray(final int size) {
			return new LocationSuggestRequest[size];
		}
	};
}
