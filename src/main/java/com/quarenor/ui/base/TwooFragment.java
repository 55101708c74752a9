package com.quarenor.ui.base;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.quarenor.di.ActivityComponent;
import com.quarenor.system.state.State;

import javax.inject.Inject;

/**
 * Base of the app's fragments: gets the app state injected when attached, and is on the event
 * buses while resumed (through the subclass's registerToEventBus / unRegisterFromEventBus).
 */
public abstract class TwooFragment extends Fragment {

    @Inject
    State state;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ActivityComponent.Initializer.init(activity).inject(this);
    }

    @Override
    public void onResume() {
        registerToEventBus();
        super.onResume();
    }

    @Override
    public void onPause() {
        unRegisterFromEventBus();
        super.onPause();
    }

    public State getState() {
        return state;
    }

    public abstract void registerToEventBus();

    public abstract void unRegisterFromEventBus();
}
