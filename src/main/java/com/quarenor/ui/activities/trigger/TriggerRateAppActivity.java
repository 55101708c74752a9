/*
 * Asks the user to rate the app with a dialog shown as soon as the screen is created, and handles
 * the answers that arrive as DialogEvent messages on the DIALOG bus. onEventMainThread sorts each
 * event by dialog class and action. A yes records YES and opens the store listing, and a later
 * records LATER. A no opens a feedback dialog, whose answer is sent as NO with its text or as
 * LATER. Every step is logged to the tracker, and every path except the no answer ends the
 * activity.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.SaveRateOurAppFeedbackRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.dialog.AppFeedbackDialog;
import com.quarenor.ui.dialog.RateAppDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

public class TriggerRateAppActivity extends AbstractActionBarActivity {

    /**
     * Sets no layout of its own, so the action bar title and the rate dialog make up the whole
     * screen.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker.getTracker().trackEvent("splash-rating", "show", "rating", 0);
        getSupportActionBar().setTitle(Sentence.get(R.string.trigger_rateapp_body1));
        DialogHelper.showRateAppDialog(getSupportFragmentManager(), IntentHelper.generateServiceRequestId());
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
    }

    @Override
    public void onBackPressed() {

        Tracker.getTracker().trackEvent("splash-rating", "skip", "", 0);

        super.onBackPressed();
    }

    public void onEventMainThread(DialogEvent event) {

        // The five checks are separate ifs, but one event matches at most one, because each pair
        // of checks differs in dialog class or in action.
        if (event.dialogclass.equals(RateAppDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            Tracker.getTracker().trackEvent("splash-rating", "select", "yes", 0);
            Requestor.send(this, new SaveRateOurAppFeedbackRequest("YES"));
            // The activity is finished first and the store intent is then started from it, so
            // returning from the store does not come back to this screen.
            finish();
            startActivity(IntentHelper.getIntentMarket(this, "market://details?id=com.quarenor"));
        }

        if (event.dialogclass.equals(RateAppDialog.class) && event.action.equals(DialogEvent.Action.NEGATIVE)) {
            Tracker.getTracker().trackEvent("splash-rating", "select", "later", 0);
            Requestor.send(this, new SaveRateOurAppFeedbackRequest("LATER"));
            finish();
        }

        // Neutral is the only rate dialog answer that keeps the activity open, because the
        // feedback dialog shown next still reports its answer here.
        if (event.dialogclass.equals(RateAppDialog.class) && event.action.equals(DialogEvent.Action.NEUTRAL)) {

            Tracker.getTracker().trackEvent("splash-rating", "select", "no", 0);
            DialogHelper.showAppFeedbackDialog(getSupportFragmentManager(), IntentHelper.generateServiceRequestId());
            Tracker.getTracker().trackEvent("splash-rating", "show", "rating-comment", 0);
        }

        if (event.dialogclass.equals(AppFeedbackDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            Tracker.getTracker().trackEvent("splash-rating", "comment", "send", 0);
            Tracker.getTracker().trackEvent("splash-rating", "complete", "", 0);
            // String.valueOf turns whatever the feedback dialog put in selectedData into the
            // comment text sent with NO.
            Requestor.send(this, new SaveRateOurAppFeedbackRequest("NO", String.valueOf(event.selectedData)));
            finish();
        }

        if (event.dialogclass.equals(AppFeedbackDialog.class) && event.action.equals(DialogEvent.Action.NEGATIVE)) {
            Tracker.getTracker().trackEvent("splash-rating", "skip", "", 0);
            Requestor.send(this, new SaveRateOurAppFeedbackRequest("LATER"));
            finish();
        }
    }

}
