/*
 * Plain search results list. Pages come from a search built from the user's stored filter. Tapping
 * a row opens either the user's own profile or the profile browser at that row, and nothing
 * happens after loading.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.SearchRequest;
import com.quarenor.ui.helper.IntentHelper;

public class SearchListFragment extends AbstractProfileListFragment {

    @Override
    public void getProfiles() {
        // The filter is read from state on each call, so each page uses the filter current at that
        // time.
        mPaginatedSearchRequestId = Requestor.send(getActivity(), new SearchRequest(mResultPager, getState().getUserFilter()));
    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        return BrowsingMode.SEARCH;
    }

    @Override
    public void onProfilesLoaded() {
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof Cursor) {
             Cursor cursor = (Cursor) item;
             if (!cursor.isAfterLast()) {
                // A result showing the current user opens the own profile.
                String userid = cursor.getString(cursor.getColumnIndex("userid"));
                if (userid.equals(getState().getCurrentUser().getUserid())) {
                    startActivity(IntentHelper.getIntentMyProfile(getActivity()));
                } else {
                    if (!cursor.isAfterLast()) {
                        // Browsing starts at the cursor's own position rather than at the position
                        // argument.
                        startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), getBrowsingMode(), cursor.getPosition(), mResultPager, false));
                    }
                }
            }
        }
    }
}
