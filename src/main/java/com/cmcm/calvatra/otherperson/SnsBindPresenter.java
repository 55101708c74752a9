/*
 * A lazily created singleton holder: INSTANCE is built through class initialisation on the first
 * getInstance call, and RefreshDataEvent carries no data.
 */
package com.cmcm.calvatra.otherperson;

public class SnsBindPresenter {

    private static final class SingletonHolder {
        public static final SnsBindPresenter INSTANCE = new SnsBindPresenter();
    }

    public static SnsBindPresenter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SnsBindPresenter() {
    }


    public static class RefreshDataEvent {
    }
}
