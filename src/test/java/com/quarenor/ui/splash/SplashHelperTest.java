package com.quarenor.ui.splash;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {

    @Test
    public void splashStepsRunOneAtATimeInOrderThenStop() {
        final List<String> steps = new ArrayList<>();
        SplashFlow flow = new SplashFlow() {
            public void start() { steps.add("start"); }
            public void getConfig() { steps.add("config"); }
            public void checkVersioning() { steps.add("versioning"); }
            public void checkAndSetTranslations() { steps.add("translations"); }
            public void getCurrentLocation() { steps.add("location"); }
            public void checkLocalUser() { steps.add("localuser"); }
            public void initialize() { steps.add("initialize"); }
            public void autoLogin() { steps.add("autologin"); }
            public void normalLogin() { steps.add("normallogin"); }
        };
        SplashHelper helper = new SplashHelper(flow);
        for (int i = 0; i < SplashHelper.MAX_STEPS + 2; i++) {
            helper.runNext();
        }
        assertEquals(Arrays.asList("start", "config", "versioning", "location", "translations", "localuser"), steps);
    }
}
