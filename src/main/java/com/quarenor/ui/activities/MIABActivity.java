/*
 * Shows either the bottle composer or the received-bottle view, chosen by the mode extra, and
 * turns the fragments' bus events into outgoing requests. Throwing a bottle goes through
 * ActionFragment and reports back as an ActionEvent, while rethrowing and replying go through
 * Requestor and report back as CommFinishedEvent or CommErrorEvent. Each handler matches the
 * event's request id against the id stored when the request was sent, then resets that field to 0.
 * Depending on the outcome it finishes the screen, opens a conversation or shows a toast.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Pair;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Bottle;
import com.quarenor.model.data.ReplyToMIABData;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.ThrowMIAB;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ReplyMIABRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.ThrowBackMIABRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.messagebottle.MIABComposerFragment;
import com.quarenor.ui.messagebottle.MIABOpenFragment;

public class MIABActivity extends AbstractActionBarActivity {

    /**
     * Intent extra key for the serialized Bottle; only the OPEN branch reads it.
     */
    public static final String EXTRA_BOTTLE = "EXTRA_BOTTLE";
    /**
     * Intent extra key for a MIABMode value; callers must supply it, because onCreate switches on
     * the mode.
     */
    public static final String EXTRA_MODE = "EXTRA_MODE";

    /**
     * COMPOSING hosts MIABComposerFragment for writing a new bottle; OPEN hosts MIABOpenFragment
     * for a received one.
     */
    public enum MIABMode { COMPOSING, OPEN }

    private MIABComposerFragment mMIABComposerFragment;
    private MIABOpenFragment mMIABOpenFragment;

    /**
     * Tags let onCreate find the same fragment again after the activity is recreated.
     */
    private String mMIABComposerFragmentTag = "MIABComposerTag";
    private String mMIABOpenFragmentTag = "MIABOpenTag";

    private MIABMode mMIABMode;

    /**
     * Ids of pending requests; each reply handler acts only when the event's id equals one of
     * these, and resetting to 0 afterwards stops a repeated event from being handled twice.
     */
    private int mThrowFeatureRequestId;
    private int mRethrowMIABRequestId;
    private int mReplyMIABRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_in_a_bottle);
        ButterKnife.bind(this);

        if(getIntent().hasExtra(EXTRA_MODE)) {
            mMIABMode = (MIABMode) getIntent().getSerializableExtra(EXTRA_MODE);
        }

        FragmentTransaction ft = FragmentHelper.getMainTransaction();

        switch(mMIABMode){
            case COMPOSING:
                getSupportActionBar().setTitle(Sentence.get(R.string.message_in_a_bottle_title));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // A fresh fragment is added only on first creation; after recreation the fragment
                // manager has already restored it, so it is looked up by tag to avoid adding a
                // duplicate.
                if(savedInstanceState == null) {
                    mMIABComposerFragment = new MIABComposerFragment();
                    ft.add(R.id.message_in_a_bottle_frame, mMIABComposerFragment, mMIABComposerFragmentTag);
                } else {
                    mMIABComposerFragment = (MIABComposerFragment) getSupportFragmentManager().findFragmentByTag(mMIABComposerFragmentTag);
                }
                break;
            case OPEN:
                getSupportActionBar().setTitle(Sentence.get(R.string.message_in_a_bottle_open_title));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                if(savedInstanceState == null) {
                    Bundle arg = new Bundle();
                    arg.putSerializable("bottle", getIntent().getSerializableExtra(EXTRA_BOTTLE));

                    // The fragment receives the Bottle taken from the intent extra.
                    mMIABOpenFragment = MIABOpenFragment.newInstance((Bottle) getIntent().getSerializableExtra(EXTRA_BOTTLE));
                    ft.add(R.id.message_in_a_bottle_frame, mMIABOpenFragment, mMIABOpenFragmentTag);
                } else {
                    mMIABOpenFragment = (MIABOpenFragment) getSupportFragmentManager().findFragmentByTag(mMIABOpenFragmentTag);
                }
                break;
        }
    }

    @Override
    public void registerToEventBus() {
        // Component events carry the fragments' user actions, action events report the throw, and
        // COMM events report the Requestor calls.
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ComponentEvent event) {
        // The throw request id is generated locally rather than returned by Requestor, because the
        // throw runs as an action whose outcome comes back as an ActionEvent.
        if(event.componentClass.equals(MIABComposerFragment.class) && event.action.equals(ComponentEvent.Action.THROW_MESSAGE_IN_A_BOTTLE)) {
            mThrowFeatureRequestId = IntentHelper.generateServiceRequestId();
            // Unchecked cast: the composer is expected to send a pair of message text and integer,
            // and both are passed on to ThrowMIAB together with the current state.
            Pair<String,Integer> data = (Pair<String, Integer>)event.selectedData;
            ActionFragment.makeRequest(mThrowFeatureRequestId, new ThrowMIAB(getState(), data.first, data.second.intValue()));
        }

        if(event.componentClass.equals(MIABOpenFragment.class) && event.action.equals(ComponentEvent.Action.RETHROW_MESSAGE_IN_A_BOTTLE)) {
            // Here selectedData must be the bottle id as a Long; Requestor.send returns the id
            // that the COMM handlers later match.
            mRethrowMIABRequestId = Requestor.send(this, new ThrowBackMIABRequest((Long)event.selectedData));
        }

        if(event.componentClass.equals(MIABOpenFragment.class) && event.action.equals(ComponentEvent.Action.OPENCHAT)) {
            // Carries the recipient user id, the bottle id and the reply text for the reply
            // request.
            ReplyToMIABData miabData = (ReplyToMIABData)event.selectedData;
            mReplyMIABRequestId = Requestor.send(this, new ReplyMIABRequest(miabData.toUserId, miabData.bottleId, miabData.reply));
        }
    }

    /** Closes the screen once the throw action has completed or failed **/
    @SuppressWarnings("unused")
    public void onEventMainThread(ActionEvent event) {
        // Completion and error are handled alike, and events from any other request are ignored by
        // the id check.
        if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) && event.requestId == mThrowFeatureRequestId) {
            mThrowFeatureRequestId = 0;
            finish();
        }

        if (event.modifier.equals(ActionEvent.Modifier.ACTION_ERROR) && event.requestId == mThrowFeatureRequestId) {
            mThrowFeatureRequestId = 0;
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommFinishedEvent event) {
        // A finished rethrow confirms with a toast and closes the screen.
        if (event.requestId == mRethrowMIABRequestId) {
            mRethrowMIABRequestId = 0;
            Toaster.show(this, Sentence.get(R.string.message_in_a_bottle_rethrow_success));
            finish();
        }

        if (event.requestId == mReplyMIABRequestId) {
            mReplyMIABRequestId = 0;
            // A finished reply may still have failed on the server, so the success flag in the
            // result bundle decides; on success the conversation with the returned user id opens
            // and this screen closes, and on failure the screen stays open.
            if(event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                startActivity(IntentHelper.getIntentConversation(this, event.bundle.getString("RESULT_USER_ID")));
                finish();
            } else {
                Toaster.show(this, Sentence.get(R.string.message_in_a_bottle_reply_fail));
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommErrorEvent event) {
        // Transport errors only show a toast and leave the screen open, unlike a finished rethrow,
        // which closes it.
        if (event.requestId == mRethrowMIABRequestId) {
            mRethrowMIABRequestId = 0;
            Toaster.show(this, Sentence.get(R.string.message_in_a_bottle_rethrow_fail));
        }

        if (event.requestId == mReplyMIABRequestId) {
            mReplyMIABRequestId = 0;
            Toaster.show(this, Sentence.get(R.string.message_in_a_bottle_reply_fail));
        }
    }
}
