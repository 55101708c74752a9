/*
 * Loads one of two favorites lists into the base profile list, chosen by a Mode that is kept
 * across recreation through the saved-instance bundle. getProfiles sends a FavoritesSearchExecutor
 * call, passing false for YOURS and true for OTHERS, and stores its request id for the base class.
 * In OTHERS mode the FAVORITEDME rule can restrict the list. When it does, each load shows a
 * playwall dialog whose positive answer, matched by request id, starts a BrowseFavorites action.
 * Taps on rows past the rule's unblurred count also go through BrowseFavorites instead of opening
 * the profile browser directly.
 */
package com.quarenor.ui.profilelist;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.data.Rule;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseFavorites;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.FavoritesSearchExecutor;
import com.quarenor.system.state.State;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_profilelist)
public class FavoritesListFragment extends AbstractProfileListFragment {

    public static enum Mode {
        YOURS,
        OTHERS
    }

    /**
     * Defaults to YOURS; getProfiles and getBrowsingMode both read it, so setMode has to be called
     * before profiles load.
     */
    private Mode mMode = Mode.YOURS;
    /**
     * Id of the last playwall dialog shown; dialog events with any other id are passed to the base
     * class only.
     */
    private int mShowPlaywallRequesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored mode replaces any value given through setMode; the cast expects a Mode
            // saved under "mode" by onSaveInstanceState.
            mMode = (Mode) savedInstanceState.getSerializable("mode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("mode", mMode);
    }

    @Override
    public void getProfiles() {
        switch (mMode) {
            case YOURS:
                mPaginatedSearchRequestId = Apihelper.sendCallToService(this.getActivity(), new FavoritesSearchExecutor(mResultPager, false));
                break;
            case OTHERS:
                mPaginatedSearchRequestId = Apihelper.sendCallToService(this.getActivity(), new FavoritesSearchExecutor(mResultPager, true));
                break;
            default:
                break;
        }


    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        BrowsingMode mode;
        // An unexpected mode falls back to YOUR_FAVORITES, the same result as YOURS.
        switch (mMode) {
            case YOURS:
                mode = BrowsingMode.YOUR_FAVORITES;
                break;
            case OTHERS:
                mode = BrowsingMode.FAVORITES;
                break;
            default:
                mode = BrowsingMode.YOUR_FAVORITES;
                break;
        }
        return mode;
    }

    public void onLeftEmptyButtonClick() {

    }

    public void onRightEmptyButtonClick() {

    }

    @Override
    public void onProfilesLoaded() {
        Rule rule = StateMachine.get(State.class).getUserSettings().getRules().getRuleFor(Action.Name.FAVORITEDME);

        // The playwall appears only for the FAVORITES browsing mode (OTHERS) under a restricted
        // rule, and is shown again on every load; its amount is the current user's favorites
        // counter.
        if (rule.hasRestriction() && getBrowsingMode().equals(BrowsingMode.FAVORITES)) {
            int favouriters = StateMachine.get(State.class).getUserCounters().getFavorites().getCounter();

            mShowPlaywallRequesId = IntentHelper.generateServiceRequestId();
            DialogHelper.showPlaywallDialog(getFragmentManager(), mShowPlaywallRequesId,
                    Sentence.from(R.string.playwall_favorites_title).put("amount", favouriters).format(),
                    Sentence.from(R.string.playwall_favorites_text).put("amount", favouriters).format()
                    , true);
        }
    }

    @Override
    public void onEventMainThread(DialogEvent event) {
        super.onEventMainThread(event);

        if (event.requestId == mShowPlaywallRequesId) {
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                // Passes position -1 and null pager, gender and avatar, unlike the row-tap path,
                // which passes the tapped row's data.
                ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseFavorites(getBrowsingMode(), -1, null, null, null));
            }
        }
    }


    @Override
    public void onItemClick(int position, Object item) {
        Cursor cursor = (Cursor) item;

        // A cursor already past its last row has no profile to open, so the tap is ignored.
        if (cursor.isAfterLast())
            return;

        Rule rule = StateMachine.get(State.class).getUserSettings().getRules().getRuleFor(Action.Name.FAVORITEDME);
        int unlimitedPrerequisite = rule.getUnblurredUsers();
        // -1 means no unblurred limit. With an unblurred count of 3 in OTHERS mode, positions 0 to
        // 2 open the browser, and position 3 and later go through BrowseFavorites with that row's
        // gender and blurred avatar.
        if (rule.hasRestriction() && unlimitedPrerequisite != -1 && unlimitedPrerequisite <= position && mMode.equals(Mode.OTHERS)) {
            // cursor columns: 9 = blurred avatar url, 3 = gender
            String avatarBlurredUrl = cursor.getString(9);
            String gender = cursor.getString(3);
            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BrowseFavorites(getBrowsingMode(), position, mResultPager, gender, avatarBlurredUrl));
        } else {
            // Opens browsing at the tapped position, handing over the shared result pager.
            Intent intent = IntentHelper.getIntentStartBrowsing(
                    getActivity(), getBrowsingMode(), position, mResultPager, false);
            startActivity(intent);
        }
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }
}
