package app.crash;

/**
 * The dump key groups crashes of one cause: a hash of the throwable's class and its top frames.
 */
public class CrashUtils {

    public static String getDumpKey(Throwable ex) {
        Throwable root = ex;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StringBuilder sb = new StringBuilder(root.getClass().getName());
        StackTraceElement[] stack = root.getStackTrace();
        for (int i = 0; i < stack.length && i < 5; i++) {
            sb.append('\n').append(stack[i].getClassName()).append('.').append(stack[i].getMethodName());
        }
        return Long.toString(sb.toString().hashCode() & 0xffffffffL);
    }
}
