package com.quarenor.react;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.proto.ApplicationDeepLinkingModel;
import com.quarenor.proto.EventEnum;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReactContextDecoratorTest {

  /** Events sent while React starts (a deep link at launch) reach JS in order once it is up. */
  @Test
  public void eventsBeforeTheContextAreReplayedInOrder() {
    ReactInstanceManager manager = new ReactInstanceManager(RuntimeEnvironment.getApplication(),
        Collections.<ReactPackage>emptyList(), "index", "main.android.jsbundle", false);
    ReactContextDecorator decorator = new ReactContextDecorator(manager, new ReactSerializer());
    ApplicationDeepLinkingModel deepLink = new ApplicationDeepLinkingModel();
    deepLink.setUrl("twoo://profile/1");

    decorator.sendEvent(EventEnum.DEEP_LINKING, deepLink);
    decorator.sendEvent(EventEnum.LOGOUT);
    manager.createReactContextInBackground();

    List<ReactContext.EmittedEvent> events = manager.getCurrentReactContext().getEmittedEvents();
    assertEquals(2, events.size());
    assertEquals("DEEP_LINKING", events.get(0).getName());
    assertEquals(new ReactSerializer().serialize(deepLink), events.get(0).getData());
    assertEquals("LOGOUT", events.get(1).getName());
  }
}
