// Stand-in for React Native (no JS engine here): the Context native modules and views run in.
// It tracks the current activity and lifecycle state, notifies lifecycle and activity-event
// listeners, holds the native modules registered by ReactInstanceManager, and getJSModule(Class)
// returns an emitter whose emit(name, data) calls are recorded (see getEmittedEvents()) instead of
// reaching JS. A ThemedReactContext shares all of this with the context it was made from.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.common.LifecycleState;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {

  /** One emit(name, data) call made on a JS module obtained from getJSModule. */
  public static final class EmittedEvent {
    private final Class<? extends JavaScriptModule> module;
    private final String name;
    private final Object data;

    EmittedEvent(Class<? extends JavaScriptModule> module, String name, Object data) {
      this.module = module;
      this.name = name;
      this.data = data;
    }

    public Class<? extends JavaScriptModule> getModule() {
      return module;
    }

    public String getName() {
      return name;
    }

    public Object getData() {
      return data;
    }

    @Override
    public String toString() {
      return module.getSimpleName() + ".emit(" + name + ", " + data + ")";
    }
  }

  /** State shared between a context and the ThemedReactContexts built from it. */
  private static final class State {
    WeakReference<Activity> currentActivity = new WeakReference<>(null);
    LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;
    final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners =
        new CopyOnWriteArraySet<>();
    final CopyOnWriteArraySet<ActivityEventListener> activityListeners =
        new CopyOnWriteArraySet<>();
    final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    final Map<Class<?>, Object> jsModules = new HashMap<>();
    final List<EmittedEvent> emittedEvents = new CopyOnWriteArrayList<>();
  }

  private final State state;

  public ReactContext(Context base) {
    super(base);
    this.state = new State();
  }

  /** A context over {@code base} that shares everything else with {@code shareWith}. */
  protected ReactContext(Context base, ReactContext shareWith) {
    super(base);
    this.state = shareWith.state;
  }

  // ---- current activity and lifecycle ----

  public Activity getCurrentActivity() {
    return state.currentActivity.get();
  }

  public boolean hasCurrentActivity() {
    return getCurrentActivity() != null;
  }

  public LifecycleState getLifecycleState() {
    return state.lifecycleState;
  }

  /** Adds the listener; if the host is already resumed it gets onHostResume right away. */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    state.lifecycleListeners.add(listener);
    if (state.lifecycleState == LifecycleState.RESUMED) {
      listener.onHostResume();
    }
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    state.lifecycleListeners.remove(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    state.activityListeners.add(listener);
  }

  public void removeActivityEventListener(ActivityEventListener listener) {
    state.activityListeners.remove(listener);
  }

  public void onHostResume(Activity activity) {
    state.currentActivity = new WeakReference<>(activity);
    state.lifecycleState = LifecycleState.RESUMED;
    for (LifecycleEventListener listener : state.lifecycleListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    state.lifecycleState = LifecycleState.BEFORE_RESUME;
    for (LifecycleEventListener listener : state.lifecycleListeners) {
      listener.onHostPause();
    }
  }

  /** Listeners run while the activity is still current; it is cleared afterwards. */
  public void onHostDestroy() {
    state.lifecycleState = LifecycleState.BEFORE_CREATE;
    for (LifecycleEventListener listener : state.lifecycleListeners) {
      listener.onHostDestroy();
    }
    state.currentActivity = new WeakReference<>(null);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : state.activityListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    if (activity != null) {
      state.currentActivity = new WeakReference<>(activity);
    }
    for (ActivityEventListener listener : state.activityListeners) {
      listener.onNewIntent(intent);
    }
  }

  /** Starts the activity from the current activity; false when there is none. */
  public boolean startActivityForResult(Intent intent, int requestCode, Bundle options) {
    Activity activity = getCurrentActivity();
    if (activity == null) {
      return false;
    }
    activity.startActivityForResult(intent, requestCode, options);
    return true;
  }

  // ---- native modules ----

  /** Registers modules under their getName(); a later module with the same name replaces one. */
  public void registerNativeModules(Collection<? extends NativeModule> modules) {
    synchronized (state.nativeModules) {
      for (NativeModule module : modules) {
        state.nativeModules.put(module.getName(), module);
      }
    }
  }

  /** The first registered module that is an instance of {@code type}, or null. */
  public <T> T getNativeModule(Class<T> type) {
    synchronized (state.nativeModules) {
      for (NativeModule module : state.nativeModules.values()) {
        if (type.isInstance(module)) {
          return type.cast(module);
        }
      }
    }
    return null;
  }

  public NativeModule getNativeModule(String name) {
    synchronized (state.nativeModules) {
      return state.nativeModules.get(name);
    }
  }

  public <T> boolean hasNativeModule(Class<T> type) {
    return getNativeModule(type) != null;
  }

  public Collection<NativeModule> getNativeModules() {
    synchronized (state.nativeModules) {
      return new ArrayList<>(state.nativeModules.values());
    }
  }

  // ---- JS modules (event emitters) ----

  /**
   * Returns one instance per interface. Its emit(name, data) method records an EmittedEvent;
   * any other method of the interface throws UnsupportedOperationException (there is no JS).
   */
  public <T extends JavaScriptModule> T getJSModule(final Class<T> type) {
    synchronized (state.jsModules) {
      Object module = state.jsModules.get(type);
      if (module == null) {
        module = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
            new InvocationHandler() {
              @Override
              public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                  switch (method.getName()) {
                    case "equals":
                      return proxy == args[0];
                    case "hashCode":
                      return System.identityHashCode(proxy);
                    default:
                      return type.getSimpleName() + " (recording emitter)";
                  }
                }
                if (method.getName().equals("emit") && args != null && args.length >= 1) {
                  state.emittedEvents.add(
                      new EmittedEvent(type, (String) args[0], args.length > 1 ? args[1] : null));
                  return null;
                }
                throw new UnsupportedOperationException(
                    "No JS engine: " + type.getSimpleName() + "." + method.getName());
              }
            });
        state.jsModules.put(type, module);
      }
      return type.cast(module);
    }
  }

  /** Every event emitted through getJSModule emitters so far, oldest first. */
  public List<EmittedEvent> getEmittedEvents() {
    return Collections.unmodifiableList(new ArrayList<>(state.emittedEvents));
  }

  public void clearEmittedEvents() {
    state.emittedEvents.clear();
  }
}
