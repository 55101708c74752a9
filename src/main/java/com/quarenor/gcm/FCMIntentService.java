/*
 * Firebase messaging service that turns each incoming data message into an FcmNotification and
 * broadcasts it. On a token refresh it stores the new token locally, then sends it to the server
 * in the background. Its injected fields are filled only inside onNewToken, so onMessageReceived
 * cannot rely on them.
 */
package com.quarenor.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarenor.broadcast.Broadcaster;
import com.quarenor.config.LocalUserConfig;
import com.quarenor.di.InjectingApplication;
import com.quarenor.user.UserProxy;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FCMIntentService extends FirebaseMessagingService {

    public static final String EXTRA_NOTIFICATION = "com.quarenor.intent.EXTRA_NOTIFICATION";

    @Inject
    LocalUserConfig localUserConfig;

    @Inject
    UserProxy userProxy;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();

        Timber.i("From: " + from);
        Timber.i("onMessage (" + data + ")");

        // Absent keys come back null from the map and are passed on as null.
        String ticker = data.get("ticker");
        String title = data.get("contentTitle");
        String type = data.get("type");
        String url = data.get("url");

        // A missing userid becomes 0; a value that is present but not a whole number makes
        // parseLong throw NumberFormatException out of this handler.
        long userid = data.containsKey("userid") ? Long.parseLong(data.get("userid")) : 0;
        String name = data.containsKey("name") ? data.get("name") : null;
        String icon = data.containsKey("icon") ? data.get("icon") : null;
        String subTitle = data.get("contentText");

        FcmNotification notification = FcmNotification.newInstance(ticker,title,type,url,userid,name,icon,subTitle);

        // Nothing is stored here; the notification only goes out through the broadcaster.
        Broadcaster.broadcastGcmNotification(this, notification );
    }

    @Override
    public void onNewToken(String token) {
        Timber.i("Refreshed token: " + token);

        // The cast requires the application class to be an InjectingApplication; anything else
        // throws ClassCastException.
        InjectingApplication application = (InjectingApplication) getApplicationContext();
        // Injection has to run before the fields below are read, or they are still null.
        application.getApplicationComponentInjector().inject(FCMIntentService.this);

        // The token is saved locally before the server call, so it is kept even if that call
        // fails.
        localUserConfig.storeNewGcmRegId(token);

        // defer postpones calling putGcmToken until subscription, so the call itself runs on the
        // IO scheduler and not on the service's calling thread.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return userProxy.putGcmToken(token);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Timber.i("Registration " + aBoolean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; nothing here retries.
                        Timber.e(throwable,"Couldn't refresh instanceID token.");
                    }
                });
    }
}
