/*
 * Lists the user's matches. getProfiles sends a paged matches search, and a click on a cursor row
 * opens profile browsing in MATCHES mode at that position. A promo click either asks for
 * confirmation or runs the promo's action at once, and when that direct action completes, the
 * promos for matches are fetched again. Request ids held in inherited fields tie the requests sent
 * here to the events that come back.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;

import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Promo;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetPromoRequest;
import com.quarenor.system.api.request.MyMatchesSearchRequest;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

public class MyMatchesListFragment extends AbstractProfileListFragment {


    @Override
    public void getProfiles() {
        // The returned request id is stored in the inherited paged-search field, and mResultPager
        // supplies the page to request.
        mPaginatedSearchRequestId = Requestor.send(getActivity(), new MyMatchesSearchRequest(mResultPager));
    }

    @Override
    public void onProfilesLoaded() {

    }

    @Override
    public void onEventMainThread(ActionEvent event) {
        super.onEventMainThread(event);
        // Only the completion of the direct promo action started in onPromoClick leads to a
        // refetch; its id is cleared to 0 before the matches promos are requested again.
        if (event.requestId == mBuyPromoRequestId) {
            if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
                mBuyPromoRequestId = 0;
                mGetPromoRequestId = Requestor.send(getActivity(), new GetPromoRequest("matches"));
            }
        }

    }


    @Override
    public void onItemClick(int position, Object item) {
        // Clicks on anything other than a cursor, or on a cursor past its last row, are ignored.
        if (!(item instanceof Cursor)) {
            return;
        }
        Cursor cursor = (Cursor) item;
        if (cursor.isAfterLast()) {
            return;
        }
        startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), getBrowsingMode(), position, mResultPager, false));
    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        return BrowsingMode.MATCHES;
    }


    @Override
    public void onPromoClick(Promo promo) {
        // A product id of 0 runs the action at once under a fresh buy id, which onEventMainThread
        // watches for. Any other id shows a confirm dialog, titled and worded from the
        // SupportedProduct, under the confirm id generated here. Nothing happens when no action
        // matches the promo's name.
        mClickedPromo = promo;
        mConfirmPromoRequestId = IntentHelper.generateServiceRequestId();
        Action action = Action.Name.getPromoByName(getState(), promo.getAction());
        if (action != null) {
            if (action.getProduct().getId() != 0) {
                SupportedProduct product = SupportedProduct.getById(action.getProduct().getId());
                DialogHelper.showConfirmSomethingDialog(getFragmentManager(), mConfirmPromoRequestId, product.getBuyTitleStringRes(), Sentence.get(product.getBuyStringRes()));
            } else {
                mBuyPromoRequestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(mBuyPromoRequestId, action);
            }
        }
    }
}
