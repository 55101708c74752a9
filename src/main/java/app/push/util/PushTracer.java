/*
 * Lazily created singleton whose trace method discards its input, so trace calls throughout the
 * push code produce nothing.
 */
package app.push.util;

public class PushTracer {
    public static PushTracer instance = null;

    public static PushTracer getInstance() {
        if (instance == null) {
            instance = new PushTracer();
        }
        return instance;
    }

    public PushTracer() {
        long initTime = System.currentTimeMillis() / 1000;
    }

    public void trace(String msg) {
        // Tracing output is disabled.
    }
}
