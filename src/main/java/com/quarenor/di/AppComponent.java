/*
 * Declares the application-wide graph: the Application, Android system services, shared
 * preferences, the HTTP client and the State object, plus member injection for the app, the
 * payment receiver and the request class. Initializer builds a DaggerAppComponent from an
 * AppModule and a SystemServicesModule, both wrapping the same TwooApp.
 */
package com.quarenor.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.squareup.okhttp.OkHttpClient;
import com.quarenor.TwooApp;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.billing.PaymentStatusReceiver;
import com.quarenor.system.state.State;

public interface AppComponent {

    /**
     * Get the application context.
     */
    Application application();

    ConnectivityManager provideConnManager();

    NotificationManager provideNotifManager();

    TelephonyManager provideTelephoneManager();

    LocalBroadcastManager provideLocalBroadcastManager();

    SharedPreferences providePreferenceManager();

    OkHttpClient provideOkHttpClient();

    State state();

    void inject(TwooApp twooApp);

    void inject(PaymentStatusReceiver broadcastReceiver);

    void inject(Requestor requestor);

    final class Initializer {
        /**
         * Both modules receive the same TwooApp; the builder rejects a missing module, so neither
         * call can be dropped.
         */
        public static AppComponent init(TwooApp twooApp) {
            return DaggerAppComponent.builder()
                    .appModule(new AppModule(twooApp))
                    .systemServicesModule(new SystemServicesModule(twooApp))
                    .build();
        }

    }
}
