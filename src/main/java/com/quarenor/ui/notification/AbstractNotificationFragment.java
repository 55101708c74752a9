/*
 * Base for short in-app notification dialogs. A subclass is given a type id, a user and a message
 * through the setters, builds its own dialog, and implements onPress for the tap action. onCreate
 * restores those three fields from the Bundle written by onSaveInstanceState, so the keys must
 * match in both methods, and then schedules a dismissal five seconds later. Each dismissal goes
 * through onDismiss and is logged with the type id, whether it comes from the timer, a touch
 * outside or a subclass's onPress.
 */
package com.quarenor.ui.notification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.Message;
import com.quarenor.model.data.User;
import com.quarenor.system.analytics.Tracker;

/**
 * All Inside Notifications should implement this Class
 */
public abstract class AbstractNotificationFragment extends DialogFragment {

    /**
     * Sent as the numeric value of every analytics event and saved under the key requestid.
     */
    protected int mTypeId;
    protected User mUser;
    protected Message mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A theme of 0 lets DialogFragment choose its default theme for the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);

        if (savedInstanceState != null) {
            mTypeId = savedInstanceState.getInt("requestid");
            mUser = (User) savedInstanceState.getSerializable("user");
            mMessage = (Message) savedInstanceState.getParcelable("message");
        }

        // Runs on each creation, including a restore, so a recreated dialog gets a new five-second
        // timer.
        autoDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // A touch outside the dialog cancels it, which also ends in onDismiss and its tracking
        // call.
        getDialog().setCanceledOnTouchOutside(true);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("requestid", mTypeId);
        outState.putSerializable("user", mUser);
        outState.putParcelable("message", mMessage);
    }

    private void autoDismiss() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // in onCreate, so dismiss runs there.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    dismiss(); // may throw if the Activity has already been
                    // paused, ignore
                } catch (Exception e) {
                }
            }
        };
        handler.postDelayed(r, 5000);
    }

    public abstract void onPress();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Tracker.getTracker().trackEvent("notification", "dismiss", "inside", mTypeId);
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int requestid) {
        this.mTypeId = requestid;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
}
