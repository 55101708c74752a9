/*
 * Sends named events from native code to JavaScript through the device event emitter, serializing
 * any payload to a string first. While no React context exists, events are queued in polledEvents,
 * then replayed in order and cleared once the instance manager reports the context initialized.
 */
package com.quarenor.react;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quarenor.proto.EventEnum;
import com.quarenor.proto.UIUpdateModel;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ReactContextDecorator {

  final ReactSerializer serializer;
  final List<Pair<EventEnum, Object>> polledEvents = new ArrayList<>();
  private ReactContext context;

  private final ReactInstanceManager.ReactInstanceEventListener reactInstanceEventListener =
      new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
          // The context must be assigned before the replay, or sendEvent would queue each event
          // again while the list is being iterated.
          context = reactContext;
          if (!polledEvents.isEmpty()) {
            for (Pair<EventEnum, Object> event : polledEvents) {
              sendEvent(event.first, event.second);
            }
            polledEvents.clear();
          }
        }
      };

  public ReactContextDecorator(ReactInstanceManager reactInstanceManager,
      ReactSerializer serializer) {
    this.serializer = serializer;
    if (reactInstanceManager.getCurrentReactContext() == null) {
      reactInstanceManager.addReactInstanceEventListener(reactInstanceEventListener);
    } else {
      context = reactInstanceManager.getCurrentReactContext();
    }
  }

  public ReactContextDecorator(ReactApplicationContext context, ReactSerializer serializer) {
    this.context = context;
    this.serializer = serializer;
  }

  public void sendEvent(EventEnum event, Object data) {
    String eventName = event.getName();

    if (event.equals(EventEnum.UI_UPDATE)) {
      // UI_UPDATE events get the update's identifier name appended after an underscore, giving
      // each identifier its own event name; data must then be a UIUpdateModel.
      eventName = event.getName() + "_" + ((UIUpdateModel) data).getIdentifier().getName();
    }

    Timber.i("Sending Event to react: "
        + eventName
        + " with "
        + (data == null ? "no data." : data.getClass().getSimpleName()));

    if (context != null) {
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, data == null ? null : serializer.serialize(data));
    } else {
      // The enum and data are queued, not the computed name, so the suffix is recomputed on
      // replay.
      polledEvents.add(new Pair<EventEnum, Object>(event, data));
    }
  }

  public void sendEvent(EventEnum event) {
    Timber.i("Sending Event to react: " + event.getName());
    if (context != null) {
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(event.getName(),
              null);
    } else {
      polledEvents.add(new Pair<EventEnum, Object>(event, null));
    }
  }

  /**
   * Returns null while the context is still pending.
   */
  public ReactContext get() {
    return context;
  }

  public String serialize(Object obj) {
    return serializer.serialize(obj);
  }
}
