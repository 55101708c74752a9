/*
 * Contract for an activity display: a liveness check, an int-keyed display state, data binding,
 * refresh by vid and child views per type.
 */
package app.live.chat.ui.callback;

import android.view.View;

import com.app.view.utils.ActivityData;

import java.util.List;

public interface ActivityCallback {
    boolean isActive();

    void setDisplayState(int type);

    void showActivityData(ActivityData data);

    void onInfoUpdated(String vid);

    List<View> getChildViews(int type);
}
