/*
 * Keeps a list of ActivityShowListener observers and tells each of them whether an activity is
 * showing. Registering null or an already present observer, and unregistering null or an absent
 * one, return quietly instead of reaching the base Observable, which throws in those cases.
 */
package app.activity.visibility;

import android.database.Observable;

import java.util.ArrayList;

public class ActivityShowObservable extends Observable<ActivityShowObservable.ActivityShowListener> {

    @Override
    public void registerObserver(ActivityShowListener observer) {
        if (observer == null) {
            return;
        }
        if (mObservers.contains(observer)) {
            return;
        }
        super.registerObserver(observer);
    }

    public void dispatchActivityShow(boolean isShow) {
        // The loop runs over a copy, so a listener may register or unregister during its callback
        // without changing the list being walked.
        ArrayList<ActivityShowListener> observers = new ArrayList<>(mObservers);
        int size = observers.size();
        for (int i = 0; i < size; i++) {
            ActivityShowListener listener = observers.get(i);
            if (listener != null) {
                listener.onActivityShow(isShow);
            }
        }
    }

    @Override
    public void unregisterObserver(ActivityShowListener observer) {
        if (observer == null) {
            return;
        }
        if (!mObservers.contains(observer)) {
            return;
        }
        super.unregisterObserver(observer);
    }

    public interface ActivityShowListener {

        void onActivityShow(boolean isShow);
    }
}
