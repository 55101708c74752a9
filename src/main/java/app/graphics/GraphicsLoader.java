package app.graphics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the "appgraphics" native library at most once per process. Later calls return the result of
 * the first attempt without loading again.
 */
public class GraphicsLoader {
    public static AtomicBoolean firstLoad = new AtomicBoolean(true);
    private static boolean loaded;

    public static synchronized boolean loadNativeLibrary() {
        // Only the first caller wins the flag and attempts the load.
        if (!firstLoad.compareAndSet(true, false)) {
            return  loaded;
        }
        try {
            System.loadLibrary("appgraphics");
            loaded = true;
            return true;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            unsatisfiedLinkError.printStackTrace();
            return false;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }
}
