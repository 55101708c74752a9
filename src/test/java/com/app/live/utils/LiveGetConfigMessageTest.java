package com.app.live.utils;

import static org.junit.Assert.assertEquals;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveGetConfigMessageTest {

    @Test
    public void audienceTimeoutsAreKeptInMilliseconds() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        String answer = "{\"status\":200,\"data\":{\"ddconfig\":{\"audience_config\":"
                + "{\"first_frame_timeout\":5,\"timeout\":30}}}}";

        new LiveGetConfigMessage().onRawResultContent(answer);

        ServiceConfigManager config = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
        assertEquals(5000L, (long) config.getSingleRetryTimeOut());
        assertEquals(30000L, (long) config.getAllRetryTimeout());
    }

    @Test
    public void multiVcallInitAndEmptyTimeoutsAreKeptApart() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        String answer = "{\"status\":200,\"data\":{\"ddconfig\":{\"audience_config\":"
                + "{\"multiple_init_time_limit\":8,\"multiple_stream_empty_time_limit\":20}}}}";

        new LiveGetConfigMessage().onRawResultContent(answer);

        ServiceConfigManager config = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
        assertEquals(8, config.getMultiVcallPlayInitTimeOut());
        assertEquals(20, config.getMultiVcallPlayEmptyTimeOut());
    }
}
