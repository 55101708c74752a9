/*
 * Fetches a page of the private access list from the server, copies it into the profiles private
 * access content provider and returns how many users the page held. A first page, or a call with
 * no pager, clears the stored table before inserting. A fresh load therefore replaces old rows,
 * while later pages add to them. The pager is the only parceled state.
 */
package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.profilesprivateaccess.ProfilesprivateaccessColumns;
import com.quarenor.system.storage.sql.profilesprivateaccess.ProfilesprivateaccessContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * API request for getting private access people list.
 */
public class PrivateAccessPeopleRequest extends PaginatedSearchRequest {

	public PrivateAccessPeopleRequest(final Pager pager) {
		super(pager);
	}

	@Override
	public Bundle executeRequest() throws ApiException {
		final Bundle bundle = new Bundle();

		final Map<String, Object> searchParams = new HashMap<String, Object>();
		if (mPager != null) {
			searchParams.put(PAGE_START_PARAM, mPager.getStartPageIndex());
			searchParams.put(PAGE_LIMIT_PARAM, mPager.getPageSize());
		}

		// The server returns a plain array of users, and with no pager no paging parameters are
		// sent.
		final User[] users = api.executeSingle("User.getPrivateAccessList", searchParams, User[].class);

		// Deleting before the bulk insert makes a first page a full refresh; on later pages the
		// rows already stored are kept.
		if (mPager == null || mPager.isFirstPage()) {
			context.getContentResolver().delete(ProfilesprivateaccessColumns.CONTENT_URI, null, null);
		}

		final ArrayList<ContentValues> cvs = new ArrayList<ContentValues>();
		for (final User user : users) {
			// A user without an avatar still gets a row, with a null avatar value.
			final String avatarUrl = user.getAvatar() != null ? user.getAvatar().getThumbnailUrl() : null;

			final ProfilesprivateaccessContentValues profilesprivateaccessContentValues = new ProfilesprivateaccessContentValues();
			profilesprivateaccessContentValues.putUserid(user.getUserid());
			profilesprivateaccessContentValues.putName(user.getFirstName());
			profilesprivateaccessContentValues.putAvatar(avatarUrl);
			profilesprivateaccessContentValues.putGender(user.getGender());
			cvs.add(profilesprivateaccessContentValues.values());
		}

		// All rows go in one bulkInsert call. An empty first page therefore leaves the table
		// cleared and empty.
		context.getContentResolver().bulkInsert(ProfilesprivateaccessColumns.CONTENT_URI,
				cvs.toArray(new ContentValues[cvs.size()]));

		// The count is stored as a long here, so readers of this key must use getLong for this
		// request.
		bundle.putLong(PaginatedSearchRequest.SEARCH_COUNT_RESULTS, users.length);

		return bundle;
	}

	// PARCELABLE

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(mPager);
	}

	public static Parcelable.Creator<PrivateAccessPeopleRequest> CREATOR = new Parcelable.Creator<PrivateAccessPeopleRequest>() {

		public PrivateAccessPeopleRequest createFromParcel(final Parcel source) {
			return new PrivateAccessPeopleRequest(source);
		}

		public PrivateAccessPeopleRequest[] newArray(final int size) {
			return new PrivateAccessPeopleRequest[size];
		}

	};

	private PrivateAccessPeopleRequest(final Parcel in) {
		super((Pager) in.readSerializable());
	}

}
