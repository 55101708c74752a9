/*
 * Shows the people who visited the current user's profile, loading pages with a visitors search
 * request and turning taps and dialog answers into follow-up requests. Request ids kept in fields
 * link asynchronous bus events (dialog answers, finished or failed calls, completed actions) back
 * to the step that started them. Each event handler first calls the base class and then checks its
 * own ids. Tapping an anonymous visitor stores its visit id and asks for confirmation, and a
 * positive answer sends the reveal request. When the game unlock state locks visitors, a playwall
 * dialog appears after loading, and useFilter goes into every search and browse request.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.Promo;
import com.quarenor.model.data.Rule;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AnonymousVisitorAskForRevealRequest;
import com.quarenor.system.api.request.GetPromoRequest;
import com.quarenor.system.api.request.VisitorsSearchRequest;
import com.quarenor.system.storage.sql.profilesvisitor.ProfilesvisitorCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class VisitorListFragment extends AbstractProfileListFragment {
	
    /**
     * Set in onItemClick before the confirm dialog opens and read when its positive answer
     * arrives, so a second anonymous tap before answering replaces the visit that gets asked.
     */
    private long mAnonVisitId;   
    
    /**
     * Ids of pending dialogs and calls. Zero means nothing is pending, and handlers reset them so
     * a repeated event with an old id does nothing.
     */
    private int mShowPlaywallRequesId;
    private int mAskRevealIdentityDialogRequestId;
    private int mAskRevealIdentityRequestId;
    
    /**
     * Read each time a request or intent is built, so a change through setUseFilter only affects
     * requests made after it.
     */
    private boolean useFilter = true;

    @Override
    public void getProfiles() {
    	// The id goes into the inherited mPaginatedSearchRequestId, and mResultPager supplies
    	// which page is asked for.
    	mPaginatedSearchRequestId = Requestor.send(getActivity(), new VisitorsSearchRequest(mResultPager, useFilter));
    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        return BrowsingMode.VISITORS;
    }

    @Override
    public void onProfilesLoaded() {
        GameUnlockTriggers gameUnlockTriggers = getState().getGameUnlockTriggers();
        // All three flags must hold: with logic applied and locked but visitors not locked, no
        // dialog appears.
        if (gameUnlockTriggers.isApplyLogic() && gameUnlockTriggers.isLocked() && gameUnlockTriggers.isVisitorsLocked()) {
            // Show playwall dialog
            mShowPlaywallRequesId = IntentHelper.generateServiceRequestId();
            // The title gets the user's visitor counter as "amount", and the text gets the votes
            // still needed.
            DialogHelper.showPlaywallDialog(getFragmentManager(),
                    mShowPlaywallRequesId,
                    Sentence.from(R.string.playwall_visitors_title).put("amount", getState().getUserCounters().getVisitors().getCounter()).format(),
                    Sentence.from(R.string.playwall_visitors_text).put("votesneeded", gameUnlockTriggers.getVotesNeeded()).format(), false);
        }
    }
    
    @Override
    public void onEventMainThread(ActionEvent event) {

        // call base class!
        super.onEventMainThread(event);

        // Only completion of the purchase started in onPromoClick matches. Clearing the id stops a
        // repeated event from fetching the promo again.
        if (event.requestId == mBuyPromoRequestId && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            // Purchasing the visitors promo was successful
            mBuyPromoRequestId = 0;

            // Refresh promo object for visitors
            mGetPromoRequestId = Requestor.send(getActivity(), new GetPromoRequest("visitors"));
        }
    }

    @Override
    public void onEventMainThread(DialogEvent event) {

        // call base class!
        super.onEventMainThread(event);
        
        // Positive answer to the reveal question: the id is cleared first, then the request goes
        // out for the visit stored in mAnonVisitId.
        if (event.requestId == mAskRevealIdentityDialogRequestId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            mAskRevealIdentityDialogRequestId = 0;
            mAskRevealIdentityRequestId = Requestor.send(getActivity(), new AnonymousVisitorAskForRevealRequest(mAnonVisitId));
        }

        if (event.requestId == mShowPlaywallRequesId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            // Position -1 with null pager, gender and blur asks for the visitors action without
            // pointing at any list entry.
            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseVisitors(getState(), getBrowsingMode(), -1, null, null, null, useFilter));
        }
        
        // The neutral button of the same playwall leaves the list for the game screen.
        if (event.requestId == mShowPlaywallRequesId && event.action.equals(DialogEvent.Action.NEUTRAL)) {
            startActivity(IntentHelper.getIntentToGame(getActivity()));
        }
    }

    @Override
    public void onEventMainThread(CommFinishedEvent event) {
        super.onEventMainThread(event);
        
        // The id is cleared on success and on error, but only success shows the toast.
        if (event.requestId == mAskRevealIdentityRequestId) {
            mAskRevealIdentityRequestId = 0;
            Toaster.show(getActivity(), Sentence.get(R.string.visitors_asked_anonymously_sent));
        }
    }

    @Override
    public void onEventMainThread(CommErrorEvent event) {
        super.onEventMainThread(event);
        
        if (event.requestId == mAskRevealIdentityRequestId) {
            mAskRevealIdentityRequestId = 0;
        }
    }

    @Override
    public void onItemClick(int position, Object o) {
        if (o != null && o instanceof Cursor) {
            Cursor c = (Cursor) o;
            // A cursor past its last row has no visitor to read, so the tap is ignored.
            if (!c.isAfterLast()) {
                Rule visitorRule = getState().getUserSettings().getRules().getRuleFor(Action.Name.VISITORS);
                int freeProfileLimit = visitorRule.getUnblurredUsers();
                final ProfilesvisitorCursor pc = new ProfilesvisitorCursor(c);
                // -1 means no limit. With an unblurred limit of 3, positions 0 to 2 open normally,
                // and position 3 and later go through the BrowseVisitors action with that row's
                // gender and blur.
                if (visitorRule.hasRestriction() && freeProfileLimit != -1 && freeProfileLimit <= position) {
                    // Show playwall for profile afterwards
                    ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseVisitors(getState(), getBrowsingMode(), position, mResultPager, pc.getGender(), pc.getAvatarBlur(), useFilter));
                } else if (pc.getIsanon()) {
                    mAnonVisitId = pc.getVisitid();
                    // If a reveal was already asked for this visit, only a toast is shown and no
                    // second request is sent.
                    if (pc.getHasasked()) {
                        Toaster.show(getActivity(), Sentence.from(R.string.visitors_already_asked_anonymously)
                                .put("user", getState().getCurrentUser().getGender()).format());
                    } else {
                        mAskRevealIdentityDialogRequestId = IntentHelper.generateServiceRequestId();
                        DialogHelper.showConfirmSomethingDialog(getFragmentManager(), 
                                                                mAskRevealIdentityDialogRequestId,
                                                                R.string.visitors_asked_title, 
                                                                Sentence.from(R.string.visitors_asked_anonymously)
                                                                        .put("user", getState().getCurrentUser().getGender()).format(), 0);
                    
                    }
                } else {
                    // Start browsing
                    startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), getBrowsingMode(), position, mResultPager, useFilter));
                }
            }
        }
    }

    @Override
    public void onPromoClick(Promo promo) {
        // Show alert
        mClickedPromo = promo;
        mConfirmPromoRequestId = IntentHelper.generateServiceRequestId();
        // The promo's action name is resolved against the current state, and an unknown name ends
        // the click without any dialog.
        Action action = Action.Name.getPromoByName(getState(), promo.getAction());
        if (action == null) {
            return;
        }
        // A non-zero product id means a paid product, so a purchase confirm dialog is shown. A
        // zero id skips the dialog and requests the action directly.
        if (action.getProduct().getId() != 0) {
            SupportedProduct product = SupportedProduct.getById(action.getProduct().getId());
            DialogHelper.showConfirmSomethingDialog(getFragmentManager(),
                                                    mConfirmPromoRequestId,
                                                    product.getBuyTitleStringRes(),
                                                    Sentence.get(product.getBuyStringRes()));
        } else {
            mBuyPromoRequestId = IntentHelper.generateServiceRequestId();
            // Use the current user's gender and blurred avatar
            BrowseVisitors pb = new BrowseVisitors(getState(), getState().getCurrentUser().getGender(), 
            		                               (getState().getCurrentUser().getAvatar() == null) ? null : getState().getCurrentUser().getAvatar()
                    .getSmallBlurUrl());
            // The rule matching the action's own name is attached before the request is made.
            pb.setRule(getState().getUserSettings().getRules().getRuleFor(pb.getName()));
            mBuyPromoRequestId = IntentHelper.generateServiceRequestId();
            // Completion comes back as an ActionEvent with this id, and the handler above then
            // refreshes the visitors promo.
            ActionFragment.makeRequest(mBuyPromoRequestId, pb);
        }
    }
    
    public void setUseFilter(boolean useFilter) {
    	this.useFilter = useFilter;
    }

}
