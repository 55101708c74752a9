/*
 * Shows one in-app notification at a time for a new message, like, match, favorite or visit. Each
 * show method first asks hasOpenNotifications whether the fragment manager still holds a fragment
 * under TAG. If none is found, it builds the notification, sets its type id and user (plus the
 * message for new messages), shows it under TAG and tracks a "show" event carrying the type id.
 * Otherwise nothing is shown and an "ignore" event is tracked with the same number, written as a
 * literal.
 */
package com.quarenor.ui.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarenor.model.data.Message;
import com.quarenor.model.data.User;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.ui.notification.NewFavoriteNotification;
import com.quarenor.ui.notification.NewLikeNotification;
import com.quarenor.ui.notification.NewMatchNotification;
import com.quarenor.ui.notification.NewMessageNotification;
import com.quarenor.ui.notification.NewVisitNotification;

@SuppressWarnings("UnusedDeclaration")
public class InAppNotificationHelper {

    /**
     * Every notification type is shown under this one tag, so an open notification of any type
     * blocks a new one of any other type.
     */
    public static final String TAG = "InAppNotificationFragment";
    /**
     * These ids are passed to setTypeId and used as the value of the tracked "show" and "ignore"
     * events, so changing one changes the analytics value for that type.
     */
    public static final int NEW_MESSAGE_ID = 0;
    public static final int LIKE_ID = 1;
    public static final int MATCH_ID = 2;
    public static final int VISIT_ID = 3;
    public static final int TYPING_ID = 4;
    public static final int FAVORITE_ID = 5;

    public static void showNewMessageNotification(FragmentManager fm, User user, Message message) {
        // The same guard opens every show method: a fragment still registered under TAG means a
        // notification is on screen.
        if (!hasOpenNotifications(fm, TAG)) {
            NewMessageNotification notification = new NewMessageNotification();
            notification.setTypeId(NEW_MESSAGE_ID);
            notification.setUser(user);
            notification.setMessage(message);
            notification.show(fm, TAG);

            // Tracked only after show, so "show" events count notifications actually handed to the
            // fragment manager.
            Tracker.getTracker().trackEvent("notification", "show",
                    "inside", NEW_MESSAGE_ID);
        } else Tracker.getTracker().trackEvent("notification", "ignore",
                "inside", 0);
    }

    public static void showNewLikeNotification(FragmentManager fm, User user) {
        if (!hasOpenNotifications(fm, TAG)) {
            NewLikeNotification notification = new NewLikeNotification();
            notification.setTypeId(LIKE_ID);
            notification.setUser(user);
            notification.show(fm, TAG);
            Tracker.getTracker().trackEvent("notification", "show",
                    "inside", LIKE_ID);
        } else Tracker.getTracker().trackEvent("notification", "ignore",
                "inside", 1);
    }

    public static void showNewMatchNotification(FragmentManager fm, User user) {
        if (!hasOpenNotifications(fm, TAG)) {
            NewMatchNotification notification = new NewMatchNotification();
            notification.setTypeId(MATCH_ID);
            notification.setUser(user);
            notification.show(fm, TAG);
            Tracker.getTracker().trackEvent("notification", "show",
                    "inside", MATCH_ID);
        } else Tracker.getTracker().trackEvent("notification", "ignore",
                "inside", 2);
    }

    public static void showNewFavoriteNotification(FragmentManager fm, User user) {
        if (!hasOpenNotifications(fm, TAG)) {
            NewFavoriteNotification notification = new NewFavoriteNotification();
            notification.setTypeId(FAVORITE_ID);
            notification.setUser(user);
            notification.show(fm, TAG);
            Tracker.getTracker().trackEvent("notification", "show",
                    "inside", FAVORITE_ID);
        } else Tracker.getTracker().trackEvent("notification", "ignore",
                "inside", 5);
    }

    public static void showNewVisitNotification(FragmentManager fm, User user) {
        if (!hasOpenNotifications(fm, TAG)) {
            NewVisitNotification notification = new NewVisitNotification();
            notification.setTypeId(VISIT_ID);
            notification.setUser(user);
            notification.show(fm, TAG);
            Tracker.getTracker().trackEvent("notification", "show",
                    "inside", VISIT_ID);
        } else Tracker.getTracker().trackEvent("notification", "ignore",
                "inside", 3);
    }

    /**
     * Returns true whenever findFragmentByTag finds any fragment under the tag, whatever its type
     * or visibility.
     */
    private static boolean hasOpenNotifications(FragmentManager fm, String tag) {
        Fragment prev = fm.findFragmentByTag(tag);
        return prev != null;
    }
}
