/*
 * Signs the user out of the server, first logging out of Facebook when a stored preference says
 * the login came through Facebook, and keeps the id of the logout request. Communication events
 * from the bus are matched against that id. A matching completion or error event shows a toast and
 * opens the login screen, and the two cases differ only in the message.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LogoutRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

public class LogoutActivity extends AbstractActivity {

    /**
     * Id returned by Requestor.send for the logout request; events carrying any other id are
     * ignored. It holds 0 until a request is sent.
     */
    private int mLogoutRequestId;
    private SimpleFacebook mSimpleFacebook;

    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903079);
        ButterKnife.bind(this);

        LoppyHelper.disconnectLoppy(this);
    }

    @Override
    public void onResume () {
        // onResume runs each time the screen returns to the foreground, so every resume sends a
        // new logout request and replaces the stored id.
        super.onResume();

        // Also used by onActivityResult to hand Facebook results to this helper.
        mSimpleFacebook = SimpleFacebook.getInstance(LogoutActivity.this);

        // Check if user is currently connected via Facebook. If it is, also logout there
        if (new Preference(this, Preference.APP)
                .get("com.quarenor.preferences.FACEBOOK_ACCESS_LOGIN", false)) {

            // The server logout is sent only from inside this callback, so it follows the Facebook
            // logout; if the callback never runs, no request id is stored.
            OnLogoutListener onLogoutListener = new OnLogoutListener() {
                @Override
                public void onLogout () {
                    Timber.i("You are logged out");
                    mLogoutRequestId = Requestor.send(LogoutActivity.this, new LogoutRequest());
                }
            };

            mSimpleFacebook.logout(onLogoutListener);
        } else {
            mLogoutRequestId = Requestor.send(this, new LogoutRequest());
        }
    }

    @Override
    public void registerToEventBus () {
        // Subscribes only to the two event types handled below.
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus () {
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread (CommErrorEvent event) {
        Timber.i(event.toString());
        // Other requests post on the same bus, so only the event whose id matches the logout
        // request is acted on.
        if (event.requestId == mLogoutRequestId) {
            Toaster.show(this, R.string.error_general);
            startActivity(IntentHelper.getIntentLogin(this));
        }
    }

    public void onEventMainThread (CommFinishedEvent event) {
        Timber.i(event.toString());
        if (event.requestId == mLogoutRequestId) {
            Toaster.show(this, R.string.toast_youareloggedout);
            startActivity(IntentHelper.getIntentLogin(this));
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        // The Facebook helper gets the result before the base class does.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
