/*
 * Asks through a confirm dialog whether to open a received bottle. Confirming opens the bottle
 * screen with the Bottle from the intent and closes this activity. Declining shows a progress
 * dialog and sends a throw-back request for the bottle's id; when the matching COMM event arrives,
 * success or failure, the progress dialog is hidden, a toast is shown and the activity finishes.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Bottle;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ThrowBackMIABRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractTriggerActivity;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class TriggerMIABActivity extends AbstractTriggerActivity {

    /**
     * Must hold a serialized Bottle, because both dialog answers read it; the key string differs
     * from MIABActivity.EXTRA_BOTTLE.
     */
    public static final String EXTRA_BOTTLE = "com.quarenor.extra.EXTRA_BOTTLE";

    /**
     * Id returned by Requestor for the throw-back; the COMM handlers act only on events carrying
     * it and reset it to 0 afterwards.
     */
    private int mRethrowMIABRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The answer does not come back from this call; it arrives later as a DialogEvent on the
        // DIALOG bus.
        DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), 0,
                R.string.message_in_a_bottle_dialog_title,
                R.string.message_in_a_bottle_dialog_message,
                R.string.message_in_a_bottle_dialog_ok,
                R.string.message_in_a_bottle_dialog_cancel,
                R.drawable.ic_miab_big);
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
        Bus.COMM.unregister(this);
    }


    /** Triggered when a dialog was closed **/
    @SuppressWarnings("unused")
    public void onEventMainThread(DialogEvent event) {
        // Other dialog classes are ignored, so only the confirm dialog's answers act here.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class)) {
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                startActivity(IntentHelper.getIntentMIABOpen(this, (Bottle)getIntent().getSerializableExtra(EXTRA_BOTTLE)));
                finish();
            }
            if (event.action.equals(DialogEvent.Action.NEGATIVE)) {
                // The progress dialog stays up while the request is in flight and is hidden by
                // whichever COMM handler receives the matching id.
                DialogHelper.showProgressDialog(getSupportFragmentManager(), 0);

                mRethrowMIABRequestId = Requestor.send(this, new ThrowBackMIABRequest(
                        ((Bottle) getIntent().getSerializableExtra(EXTRA_BOTTLE)).getBottleid())
                );

            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mRethrowMIABRequestId) {
            mRethrowMIABRequestId = 0;
            // Closes the progress dialog before the toast and finish.
            DialogHelper.hideAnyOpenDialog(getSupportFragmentManager());

            Toaster.show(this, Sentence.get(R.string.message_in_a_bottle_rethrow_success));
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommErrorEvent event) {
        // A failed throw-back also closes the activity after its toast, so either outcome ends
        // this screen.
        if (event.requestId == mRethrowMIABRequestId) {
            mRethrowMIABRequestId = 0;
            DialogHelper.hideAnyOpenDialog(getSupportFragmentManager());

            Toaster.show(this, R.string.message_in_a_bottle_rethrow_fail);
            finish();
        }
    }
}
