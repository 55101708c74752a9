/*
 * Holds setUseTestEnv, which the static initializer calls once with false.
 */
package app.rtc.impl.upload;

public class TestEnvironment {
    static {
        setUseTestEnv(false);
    }

    public static void setUseTestEnv(boolean isTestEnv) {
        String msg = "setUseTestEnv: " + isTestEnv;
    }
}
