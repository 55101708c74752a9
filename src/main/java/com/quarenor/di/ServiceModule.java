/*
 * Holds the Service a service component is built for and hands it back unchanged.
 */
package com.quarenor.di;

import android.app.Service;

public class ServiceModule {

    private final Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    Service service() {
        return this.service;
    }
}
