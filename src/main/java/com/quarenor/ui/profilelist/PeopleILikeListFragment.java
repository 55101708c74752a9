/*
 * Lists the profiles the user likes: getProfiles sends a paged ILikeSearchRequest, and a click on
 * a row opens profile browsing in ILIKE mode at that position.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ILikeSearchRequest;
import com.quarenor.ui.helper.IntentHelper;

public class PeopleILikeListFragment extends AbstractProfileListFragment {


    @Override
    public void getProfiles() {
        mPaginatedSearchRequestId = Requestor.send(getActivity(), new ILikeSearchRequest(mResultPager));
    }


    @Override
    public void onProfilesLoaded() {

    }

    @Override
    public void onItemClick(int position, Object item) {
        // A cursor already past its last row is ignored; otherwise browsing starts at the clicked
        // position with the shared pager.
        Cursor cursor = (Cursor) item;
        if (cursor.isAfterLast()) {
            return;
        }
        startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), getBrowsingMode(), position, mResultPager, false));
    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        return BrowsingMode.ILIKE;
    }
}
