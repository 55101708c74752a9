/*
 * Declares the service graph: the Service it was built from and injection of RealtimeService.
 */
package com.quarenor.di;

import android.app.Service;

import com.quarenor.TwooApp;
import com.quarenor.system.loppy.service.RealtimeService;

public interface ServiceComponent {

    /**
     * Get the service which was used to construct the graph.
     */
    Service service();

    void inject(RealtimeService service);


    final class Initializer {
        /**
         * The service's application must be a TwooApp, else the cast throws ClassCastException;
         * its AppComponent becomes the parent.
         */
        public static ServiceComponent init(Service service) {
            return DaggerServiceComponent.builder()
                    .appComponent(((TwooApp) service.getApplication()).component())
                    .serviceModule(new ServiceModule(service))
                    .build();
        }
    }
}
