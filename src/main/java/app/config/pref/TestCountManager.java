/*
 * Lazily created shared holder of a single on/off flag, kept in its own store named
 * Test_Count_Manager and read with a default of false, so the flag counts as open until it is
 * closed.
 */
package app.config.pref;

import android.content.Context;

import app.context.AppState;
import app.mmkv.MmkvStore;

import com.app.util.SPHelper;

public class TestCountManager {
    public static TestCountManager instance;
    public Context context;
    public MmkvStore countPrefs;

    /**
     * Both locks are on TestCountManager.class; the first call creates the instance and later
     * calls return it.
     */
    public static synchronized TestCountManager getInstance() {
        TestCountManager testCountManager;
        synchronized (TestCountManager.class) {
            if (instance == null) {
                instance = new TestCountManager();
            }
            testCountManager = instance;
        }
        return testCountManager;
    }

    public TestCountManager() {
        this.context = AppState.getApplication();
        this.countPrefs = MmkvStore.open(this.context, "Test_Count_Manager");
    }

    public boolean isTestCountClosed() {
        return this.countPrefs.getBoolean("Test_Count_close", false);
    }

    public void setTestCountClose(boolean trackEnable) {
        // The write goes to countPrefs, the same store the read uses.
        this.countPrefs.put("Test_Count_close", trackEnable);
    }
}
