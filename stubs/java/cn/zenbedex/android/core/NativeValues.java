package cn.zenbedex.android.core;

/*
 * Stand-in for the Java side of the device-risk SDK's native helper's values (the native library
 * isn't had): the fields it writes when asked through HelperJNI.exprot (process check flags, module
 * states, cached readings). With no native library they stay unset.
 */
public class NativeValues {
    public static String checkFlags;
    public static String primaryStatus;
    public static String secondaryStatus;
    public static String cachedInfo;
    public static String cachedState;
    public static String cachedDetail;
}
