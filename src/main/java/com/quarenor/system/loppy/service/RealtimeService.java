/*
 * An Android service that owns one websocket client and acts on command extras sent by
 * LoppyHelper. Connect opens the socket from the stored URI. Reconnect first requests fresh server
 * details, waits for the matching CommFinishedEvent, and saves the details (which rebuilds the
 * URI) before connecting. Incoming text reaches process through the connection handler. Failures
 * to get details or to parse the URI are routed into the handler's onDisconnect, so its retry
 * delays apply.
 */
package com.quarenor.system.loppy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.quarenor.di.ServiceComponent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.LoppyServerDetails;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetLoppyServerRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.state.State;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.websocket.WebSocketClient;

import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

public class RealtimeService extends Service {

    @Inject State state;

    private ServiceComponent component;
    private WebSocketClient mClient;
    private LoppyConnectionHandler mConnectionHandler;
    private Preference userPreference;
    private int mGetUriDetailsRequestId;
    private ParserExecutor mParserExecutor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Creating Component and injecting ourselves into it.
        component = ServiceComponent.Initializer.init(this);
        component.inject(this);

        mConnectionHandler = new LoppyConnectionHandler(this);
        // The client starts with no URI. connect() sets one before each connection.
        mClient = new WebSocketClient(null, mConnectionHandler, null);

        mParserExecutor = new ParserExecutor();

        // The preference is bound to the user who is current at creation.
        userPreference = new Preference(this, state.getCurrentUser().getUserid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle bd = intent.getExtras();

        // Each extra is checked on its own, so one intent could trigger connect, reconnect and
        // disconnect in that order.
        if (bd != null) {
            if (bd.getBoolean("com.quarenor.extra.LOPPY_EXTRA_CONNECT_CLIENT", false)) {
                Timber.i("Loppy :: Connecting Client");
                connect(userPreference.get("com.stepout.pref.URI", "no URI set"));
            }

            if (bd.getBoolean("com.quarenor.extra.LOPPY_EXTRA_RECONNECT_CLIENT", false)) {
                Timber.i("Loppy :: Reconnecting Client.. Get URI");
                // Unregistering first keeps repeated reconnect commands from registering twice.
                registerToEventBus();
                // The request id is kept, so only this request's completion triggers the
                // connection.
                mGetUriDetailsRequestId = Requestor.send(this, new GetLoppyServerRequest());
            }

            if (bd.getBoolean("com.quarenor.extra.LOPPY_EXTRA_DISCONNECT_CLIENT", false)) {
                Timber.i("Loppy :: Disconnecting Client");
                disconnect();
            }

        }

        // START_NOT_STICKY means the system does not restart the service after killing it.
        // Reconnects come only from new commands.
        return START_NOT_STICKY;
    }

    public void registerToEventBus(){
        unRegisterFromEventBus();
        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    public void unRegisterFromEventBus(){
        Bus.COMM.unregister(this);
    }

    private void connect(String uri) {
        if(! mClient.isConnected()) {
            Timber.i("Loppy :: Connecting... (" + uri + ")");
            try {
                mClient.setURI(new URI(uri));
                mClient.connect();
            } catch (URISyntaxException e) {
                Timber.e("Loppy :: URISyntaxException on " + uri + ". Can't connect!");
                mConnectionHandler.onDisconnect(412, "No URI set.");
            }
        } else {
            Timber.i("Loppy :: already connected : "+ mClient.isConnected());
        }
    }

    /**
     * The bus listener is removed first, then pending reconnects are cancelled, then the socket is
     * closed.
     */
    protected void disconnect() {
        unRegisterFromEventBus();
        mConnectionHandler.disconnect();
        mClient.disconnect();
    }

    protected void process(String payload) {
        Timber.d("Loppy :: Got a payload, parsing...");
        // Each payload gets its own LoppyPayloadHandler with the injected state.
        mParserExecutor.submit(new LoppyPayloadHandler(this, state, payload));
    }

    public void onEventMainThread(CommFinishedEvent event){
        // Completions of other requests are ignored and leave the registration in place.
        if(event.requestId == mGetUriDetailsRequestId){
            unRegisterFromEventBus();
            if(event.bundle.containsKey("com.quarenor.services.executor.GetLoppyServerExecutor.SERVER")){
                Timber.i("Loppy :: Reconnecting Client now...");
                LoppyServerDetails loppyDetails = (LoppyServerDetails) event.bundle.getSerializable("com.quarenor.services.executor.GetLoppyServerExecutor.SERVER");
                LoppyHelper.saveDetailsForLoppy(this, state, loppyDetails);
                connect(userPreference.get("com.stepout.pref.URI", "no URI set"));
            } else {
                // A missing server entry is treated as a 400, which retries after 25 s.
                mConnectionHandler.onDisconnect(400, "Couldn't get Loppy Details...");
            }
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("Loppy :: Destroyed...");
        disconnect();
    }
}
