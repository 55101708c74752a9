package com.quarenor.navigation;

import android.content.Context;

/**
 * Opens the app's urls through the router.
 */
public class UrlNavigator {
    private final Context context;
    private final SimpleRouter router;

    public UrlNavigator(Context context, SimpleRouter router) {
        this.context = context;
        this.router = router;
    }
}
