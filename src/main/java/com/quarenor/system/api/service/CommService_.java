package com.quarenor.system.api.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * The service class that AndroidAnnotations generates for the @EService CommService; this is the
 * one that is declared and started.
 */
public final class CommService_ extends CommService {

    public static CommService_.IntentBuilder_ intent(Context context) {
        return new CommService_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<CommService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CommService_.class);
        }
    }
}
