package com.quarenor.navigation;

import android.content.Context;

/**
 * Routes the app's urls to its screens, with the application's context.
 */
public class SimpleRouter {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
