package com.quarenor.di;

import android.app.Application;

import com.midelin.statemachine.StateMachine;
import com.quarenor.system.state.State;

/**
 * Gives the app component the application and the app state. The state is the one the state
 * machine keeps (kept across runs), so the screens injected here and those that ask the state
 * machine share it.
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application application() {
        return application;
    }

    State state() {
        State state = StateMachine.get(State.class);
        if (state == null) {
            StateMachine.initialize(new State(), true);
            state = StateMachine.get(State.class);
        }
        return state;
    }
}
