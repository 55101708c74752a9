package com.quarenor.system.event;

import android.os.Handler;
import android.os.Looper;

import com.quarenor.model.busevents.BusEvent;
import com.quarenor.model.busevents.CommStartedEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event buses, one per kind of traffic. A subscriber registers for some event types (or
 * all) under a method name, "onEvent" unless given: its public one-argument methods
 * {@code <name>(E)}, {@code <name>MainThread(E)}, {@code <name>BackgroundThread(E)} and
 * {@code <name>Async(E)} receive each posted event of type E or a subtype, on the poster's thread,
 * the main thread, a background thread (the poster's unless that is the main thread) or a new
 * task. An event posted off the main thread reaches the main thread's methods that are registered
 * when the main thread takes it, as a screen that asks while it is created and listens once it is
 * resumed is by then (on the device its launch is one turn of the main thread). COMM also keeps
 * the ids of the API requests that have started and not yet ended (a CommStartedEvent opens one;
 * the finished, error or offline event of the same id closes it), for the progress indicator.
 */
public enum Bus {
    COMPONENT,
    COMM,
    DIALOG,
    LOCATION,
    CONNECTIVITY;

    private static final String DEFAULT_METHOD_NAME = "onEvent";
    private static final String[] THREAD_SUFFIXES = {"", "MainThread", "BackgroundThread", "Async"};
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();

    private final Set<Integer> mPending = new HashSet<Integer>();

    private Handler mMainHandler;

    public void register(Object subscriber) {
        subscribe(subscriber, DEFAULT_METHOD_NAME, null);
    }

    public void register(Object subscriber, Class<?> eventType, Class<?>... moreEventTypes) {
        subscribe(subscriber, DEFAULT_METHOD_NAME, types(eventType, moreEventTypes));
    }

    public void register(Object subscriber, String methodName, Class<?> eventType, Class<?>... moreEventTypes) {
        subscribe(subscriber, methodName, types(eventType, moreEventTypes));
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                if (mSubscriptions.get(i).subscriber == subscriber) {
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    public void post(final Object event) {
        if (event instanceof BusEvent) {
            synchronized (mPending) {
                if (event instanceof CommStartedEvent) {
                    mPending.add(((BusEvent) event).requestId);
                } else {
                    mPending.remove(((BusEvent) event).requestId);
                }
            }
        }
        final boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription subscription : receivers(event)) {
            if (onMainThread || subscription.threadMode != 1) {
                deliver(subscription, event, onMainThread);
            }
        }
        if (!onMainThread) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (Subscription subscription : receivers(event)) {
                        if (subscription.threadMode == 1) {
                            subscription.invoke(event);
                        }
                    }
                }
            });
        }
    }

    private List<Subscription> receivers(Object event) {
        List<Subscription> receivers = new ArrayList<Subscription>();
        synchronized (mSubscriptions) {
            for (Subscription subscription : mSubscriptions) {
                if (subscription.method.getParameterTypes()[0].isInstance(event)) {
                    receivers.add(subscription);
                }
            }
        }
        return receivers;
    }

    public boolean hasAPendingRequest() {
        synchronized (mPending) {
            return !mPending.isEmpty();
        }
    }

    public boolean hasPendingRequests() {
        return hasAPendingRequest();
    }

    public void clearPending() {
        synchronized (mPending) {
            mPending.clear();
        }
    }

    private static List<Class<?>> types(Class<?> eventType, Class<?>... moreEventTypes) {
        List<Class<?>> types = new ArrayList<Class<?>>();
        types.add(eventType);
        types.addAll(Arrays.asList(moreEventTypes));
        return types;
    }

    private void subscribe(Object subscriber, String methodName, List<Class<?>> eventTypes) {
        synchronized (mSubscriptions) {
            for (Method method : subscriber.getClass().getMethods()) {
                int mode = threadMode(method.getName(), methodName);
                Class<?>[] parameters = method.getParameterTypes();
                if (mode < 0 || parameters.length != 1 || Modifier.isStatic(method.getModifiers())
                        || eventTypes != null && !eventTypes.contains(parameters[0])
                        || isSubscribed(subscriber, method)) {
                    continue;
                }
                mSubscriptions.add(new Subscription(subscriber, method, mode));
            }
        }
    }

    private static int threadMode(String name, String methodName) {
        for (int mode = 0; mode < THREAD_SUFFIXES.length; mode++) {
            if (name.equals(methodName + THREAD_SUFFIXES[mode])) {
                return mode;
            }
        }
        return -1;
    }

    private boolean isSubscribed(Object subscriber, Method method) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber && subscription.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    private void deliver(final Subscription subscription, final Object event, boolean onMainThread) {
        Runnable invocation = new Runnable() {
            @Override
            public void run() {
                subscription.invoke(event);
            }
        };
        switch (subscription.threadMode) {
            case 2:
                if (onMainThread) {
                    EXECUTOR.execute(invocation);
                } else {
                    invocation.run();
                }
                break;
            case 3:
                EXECUTOR.execute(invocation);
                break;
            default:
                invocation.run();
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final int threadMode;

        Subscription(Object subscriber, Method method, int threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadMode = threadMode;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Invoking " + method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
