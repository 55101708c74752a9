package app.graphics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the "appgraphics" native library at most once per process. Later calls return true without
 * loading, even if the first attempt failed.
 */
public class GraphicsLoader {
    public static AtomicBoolean firstLoad = new AtomicBoolean(true);

    public static boolean loadNativeLibrary() {
        boolean canLoad = false;
        synchronized (GraphicsLoader.class){
            // Only the first caller wins the flag and attempts the load.
            if (firstLoad.compareAndSet(true, false)) {
                firstLoad.set(false);
                canLoad = true;
            }
        }
        if (!canLoad) {
            return  true;
        }
        try {
            System.loadLibrary("appgraphics");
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
