package com.quarenor.system.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.quarenor.model.busevents.BusEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.event.Bus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommServiceTest {

    private final List<BusEvent> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch ended = new CountDownLatch(1);

    public void onEvent(BusEvent event) {
        events.add(event);
        if (!(event instanceof CommStartedEvent)) {
            ended.countDown();
        }
    }

    @After
    public void unregister() {
        Bus.COMM.unregister(this);
    }

    private Intent request(int id, Executor executor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommService_.class);
        intent.putExtra(CommService.EXTRA_SERVICE_REQUEST_ID, id);
        if (executor != null) {
            intent.putExtra(CommService.EXTRA_SERVER_REQUEST_TYPE, executor);
        }
        return intent;
    }

    @Test
    public void executorRunsOnThePoolAndItsResultIsPostedForTheRequest() throws Exception {
        Bus.COMM.register(this);
        final Bundle result = new Bundle();
        result.putBoolean(Executor.RESULT_SUCCESS, true);
        Executor executor = new Executor() {
            @Override
            public Bundle execute(Api adapter, Context context) {
                return result;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        };
        Intent intent = request(7, executor);
        Robolectric.buildService(CommService_.class, intent).create().startCommand(0, 1);

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertTrue(events.get(0) instanceof CommStartedEvent);
        CommFinishedEvent finished = (CommFinishedEvent) events.get(1);
        assertEquals(7, finished.requestId);
        assertSame(result, finished.bundle);
    }

    @Test
    public void requestWithoutExecutorIsStartedThenFails() throws Exception {
        Bus.COMM.register(this);
        Robolectric.buildService(CommService_.class, request(9, null)).create().startCommand(0, 1);

        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof CommStartedEvent);
        assertTrue(events.get(1) instanceof CommErrorEvent);
        assertEquals(9, events.get(1).requestId);
        assertTrue(!Bus.COMM.hasAPendingRequest());
    }

    @Test(expected = RuntimeException.class)
    public void requestWithoutIdIsRefused() {
        Robolectric.buildService(CommService_.class, request(0, null)).create().startCommand(0, 1);
    }
}
