/*
 * Embeds a fragment's view inside a React Native layout. When the view is attached to a window and
 * a current activity exists, it adds the fragment through that activity's support fragment manager
 * and places the fragment's view inside itself, filling it. The constructor subscribes to host
 * lifecycle events. On host destroy the fragment is removed and the field is cleared, so a later
 * attach builds a new fragment.
 */
package com.quarenor.reactmodules.components;

import android.os.Build;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.CalvaTraFragment;

/**
 * Hosts a CalvaTraFragment inside a React Native view. It registers as a lifecycle listener so that
 * a host destroy removes the fragment from the activity.
 */
public class CalvaTraView extends LinearLayout implements LifecycleEventListener {

    private CalvaTraFragment mCalvaTraFragment;


    public CalvaTraView(ReactContext context) {
        super(context);
        init();
        context.addLifecycleEventListener(this);
    }

    public ReactContext getReactContext() {
        return (ReactContext)getContext();
    }

    @Override
    public void onAttachedToWindow() {
        // The fragment is created only while the field is null, so attaching a second time adds
        // nothing new. With no current activity the view stays empty.
        if (getReactContext().hasCurrentActivity() && mCalvaTraFragment == null) {
            mCalvaTraFragment = CalvaTraFragment.newInstance();
            // The cast requires the current activity to be a ReactActivity, otherwise a
            // ClassCastException is thrown here.
            FragmentManager fragmentManager = ((ReactActivity)getReactContext().getCurrentActivity()).getSupportFragmentManager();
            fragmentManager.beginTransaction().add(mCalvaTraFragment, "CALVATRA").commitAllowingStateLoss();
            // Runs the queued add right away so the fragment's view exists before getView is read
            // on the next line. A plain commit would only schedule it.
            fragmentManager.executePendingTransactions();
            addView(mCalvaTraFragment.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        super.onAttachedToWindow();
    }

    public void init() {
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (getReactContext().hasCurrentActivity()) {
            FragmentManager fragmentManager = ((ReactActivity)getReactContext().getCurrentActivity()).getSupportFragmentManager();
      // Returns without removing anything when no fragment was added or, from KitKat on, when the
      // activity is already destroyed. In both cases the field keeps its value.
      if (mCalvaTraFragment == null
          || (Build.VERSION.SDK_INT
              >= Build.VERSION_CODES.KITKAT && getReactContext().getCurrentActivity().isDestroyed())) {
                return;
            }
            fragmentManager.beginTransaction().remove(mCalvaTraFragment).commitAllowingStateLoss();
            // Cleared so the next onAttachedToWindow creates and adds a new fragment.
            mCalvaTraFragment = null;
        }
    }
}
