/*
 * Declares the activity-level graph: the activity it was built from, and member injection for the
 * listed activity, fragment and handler types. Initializer builds it over the application's
 * AppComponent, so activity graphs can reach application-wide objects.
 */
package com.quarenor.di;

import android.app.Activity;

import com.quarenor.TwooApp;
import com.quarenor.ui.activities.SplashActivity;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.handler.MultiSelectCABHandler;

public interface ActivityComponent {

    /**
     * Get the activity which was used to construct the graph.
     */
    Activity activity();

    void inject(AbstractActivity activity);

    void inject(AbstractActionBarActivity activity);

    void inject(SplashActivity activity);

    void inject(TwooFragment fragment);

    void inject(MultiSelectCABHandler multiSelectCABHandler);


    final class Initializer {
        /**
         * The activity's application must be a TwooApp, or the cast throws ClassCastException;
         * each call builds a new component.
         */
        public static ActivityComponent init(Activity activity) {
            return DaggerActivityComponent.builder()
                    .appComponent(((TwooApp) activity.getApplication()).component())
                    .activityModule(new ActivityModule(activity))
                    .build();
        }
    }
}
