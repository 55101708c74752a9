package com.app.riskcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.context.AppState;
import app.pelreto.manager.CmsPullManager;
import app.pelreto.model.ConfigInfo;

@RunWith(RobolectricTestRunner.class)
public class TDMangerTest {

    /** The cloud config outlives the test: the profile goes off again, so later starts send no black box. */
    @After
    public void turnTheProfileOff() {
        setProfileOpen(0);
    }

    /** The cloud config's device-risk profile switch (tongdunv2's open). */
    private static void setProfileOpen(int open) {
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"open\":" + open + "}");
        HashMap<String, ConfigInfo> config = new HashMap<String, ConfigInfo>();
        config.put("tongdunv2", info);
        CmsPullManager.getInstance().updateConfigMap(config);
    }

    /** Cloud config turns the device-risk profile on; its black box is stored once, then not re-fetched at once. */
    @Test
    public void profileBlackBoxIsStoredOnceWithinTheInterval() throws Exception {
        final List<String> stored = new ArrayList<String>();
        AppState.initialize(RuntimeEnvironment.getApplication());
        AppState.setActions((AppState.AppActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppState.AppActions.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setBackbox") && Boolean.TRUE.equals(args[1])) {
                            stored.add((String) args[0]);
                        }
                        return null;
                    }
                }));
        CmsPullManager.initContext(RuntimeEnvironment.getApplication(), false, false);
        setProfileOpen(1);

        new RiskControlManager().initTDManger();
        for (int i = 0; i < 1000 && stored.isEmpty(); i++) { // the collector's worker may be slow under load
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isEmpty());
        assertTrue(stored.get(0).length() <= 1024);

        new RiskControlManager().initTDManger();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored.size());
    }
}
