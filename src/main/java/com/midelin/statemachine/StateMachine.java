package com.midelin.statemachine;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the app's state objects, one per class, for the whole process. A state initialized as
 * persistent is written to the app's files when an activity is destroyed and read back when the
 * process starts again. Every state also goes into the saved instance state of an activity; a
 * saved instance state written by an earlier process (the app was killed in the background)
 * replaces the states, one written by this process leaves the live states as they are.
 */
public final class StateMachine {

    private static final String PREFIX = "statemachine.";
    private static final String PROCESS = "statemachine:process";

    private static final Map<Class<?>, Object> sStates = new HashMap<>();
    private static final Set<Class<?>> sPersistent = new HashSet<>();
    private static Context sContext;

    private StateMachine() {
    }

    public static synchronized void initialize(Object state, boolean persistent) {
        Class<?> type = state.getClass();
        if (persistent) {
            sPersistent.add(type);
            Object saved = load(type);
            if (saved != null) {
                state = saved;
            }
        }
        sStates.put(type, state);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        return (T) sStates.get(type);
    }

    public static synchronized void set(Object state) {
        sStates.put(state.getClass(), state);
    }

    public static synchronized void onCreate(Context context, Bundle savedInstanceState) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        onRestoreInstanceState(context, savedInstanceState);
    }

    public static synchronized void onResume(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized void onSaveInstanceState(Bundle outState) {
        outState.putInt(PROCESS, Process.myPid());
        for (Map.Entry<Class<?>, Object> entry : sStates.entrySet()) {
            if (entry.getValue() instanceof Serializable) {
                outState.putSerializable(PREFIX + entry.getKey().getName(), (Serializable) entry.getValue());
            }
        }
    }

    public static synchronized void onRestoreInstanceState(Context context, Bundle savedInstanceState) {
        if (savedInstanceState == null || savedInstanceState.getInt(PROCESS) == Process.myPid()) {
            return;
        }
        for (String key : savedInstanceState.keySet()) {
            if (key.startsWith(PREFIX)) {
                Object state = savedInstanceState.getSerializable(key);
                if (state != null) {
                    sStates.put(state.getClass(), state);
                }
            }
        }
    }

    public static synchronized void onDestroy() {
        for (Class<?> type : sPersistent) {
            Object state = sStates.get(type);
            if (state instanceof Serializable) {
                save(type, (Serializable) state);
            }
        }
    }

    private static File file(Class<?> type) {
        return sContext == null ? null : new File(sContext.getFilesDir(), PREFIX + type.getName());
    }

    private static Object load(Class<?> type) {
        File file = file(type);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object state = in.readObject();
            return type.isInstance(state) ? state : null;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    private static void save(Class<?> type, Serializable state) {
        File file = file(type);
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(state);
        } catch (Exception e) {
            file.delete();
        }
    }
}
