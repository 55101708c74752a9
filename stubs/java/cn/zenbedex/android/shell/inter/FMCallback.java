package cn.zenbedex.android.shell.inter;

/* Stand-in for the device-risk SDK's callback (the SDK's native side and profiling server can't be
 * had): it receives the black box once profiling ends. */
public interface FMCallback {
    void onEvent(String blackbox);
}
