package cn.zenbedex.android.core;

/**
 * Values the native helper writes when asked through {@code HelperJNI.exprot} (process check
 * flags, module states, cached readings); they stay unset while the native helper isn't loaded.
 */
public class NativeValues {
    public static String checkFlags;
    public static String primaryStatus;
    public static String secondaryStatus;
    public static String cachedInfo;
    public static String cachedState;
    public static String cachedDetail;
}
